/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskSchedulerInputStruct {
    public void setCanProceed(boolean p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return null; } //gen
    public void setTaskTypeList(java.util.List p0) { } //gen?
    public void setInputElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void setTask(com.pelmevel.shared.dbi.YFS_Task p0) { } //gen?
    public void setUser(com.pelmevel.shared.dbi.YFS_User p0) { } //gen?
}
