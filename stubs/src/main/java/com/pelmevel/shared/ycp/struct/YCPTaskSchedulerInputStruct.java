/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskSchedulerInputStruct {
    private boolean canProceed;
    private com.pelmevel.shared.dbi.YFS_Task task;
    private com.pelmevel.yfc.dom.YFCElement root;
    private java.util.List taskTypeList;
    private com.pelmevel.yfc.dom.YFCElement inputElement;
    private com.pelmevel.shared.dbi.YFS_User user;

    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return task; }
    public void setTask(com.pelmevel.shared.dbi.YFS_Task task) { this.task = task; }
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return root; }
    public void setRoot(com.pelmevel.yfc.dom.YFCElement root) { this.root = root; }
    public java.util.List getTaskTypeList() { return taskTypeList; }
    public void setTaskTypeList(java.util.List taskTypeList) { this.taskTypeList = taskTypeList; }
    public com.pelmevel.yfc.dom.YFCElement getInputElement() { return inputElement; }
    public void setInputElement(com.pelmevel.yfc.dom.YFCElement inputElement) { this.inputElement = inputElement; }
    public com.pelmevel.shared.dbi.YFS_User getUser() { return user; }
    public void setUser(com.pelmevel.shared.dbi.YFS_User user) { this.user = user; }
}
