/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.common.offline;

public class YSCServiceCaller {
    public static com.pelmevel.ysc.common.offline.YSCServiceCaller getInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void callApi(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { } //gen?
    public void callApi(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public java.lang.String getRequestNumber(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
