/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCValidateInDocBeforeAcceptTasksStruct {
    private java.util.List taskList;
    private java.lang.String userId;

    public java.util.List getTaskList() { return taskList; }
    public void setTaskList(java.util.List taskList) { this.taskList = taskList; }
    public java.lang.String getUserId() { return userId; }
    public void setUserId(java.lang.String userId) { this.userId = userId; }
}
