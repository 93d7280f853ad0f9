/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPTaskManagerImpl implements com.pelmevel.shared.ycp.task.YCPTaskManagerInterface {
    public void cancelTaskForReferences(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getTaskDetails(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
}
