/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

public class YFSWorkFlowMessageData {
    public void setMessageLineList(java.util.List p0) { } //gen?
    public void setEntityKey(java.lang.String p0) { } //gen?
}
