/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

public class YCPDocumentTypeListManager {
    public static com.pelmevel.ycp.wf.server.YCPDocumentTypeListManager getInstance() { return null; } //gen
    public java.util.List getDocumentTypeList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
}
