/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.wf;

public class YFSWorkFlowMessageLine {
    public void setDropStatus(java.lang.Object p0) { } //gen?
    public void setPipelineKey(java.lang.Object p0) { } //gen?
    public void setKeyMap(java.util.HashMap p0) { } //gen?
}
