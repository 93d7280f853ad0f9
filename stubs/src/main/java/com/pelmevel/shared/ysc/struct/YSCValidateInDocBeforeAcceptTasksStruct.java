/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCValidateInDocBeforeAcceptTasksStruct {
    public java.util.List getTaskList() { return null; } //gen
    public java.lang.String getUserId() { return null; } //gen
}
