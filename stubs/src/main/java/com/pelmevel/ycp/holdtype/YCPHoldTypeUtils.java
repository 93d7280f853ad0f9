/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.holdtype;

public class YCPHoldTypeUtils {
    public static java.util.List getHoldTypeListForBaseProcessType(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
