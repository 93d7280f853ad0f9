/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas;

public class VASItemUtils {
    public static java.lang.String getTag(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order_Tag p1) { return null; } //gen
    public static void setExtnTagAttributes(com.pelmevel.yfc.dom.YFCElement p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    public static java.lang.String getTag(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag p1) { return null; } //gen
}
