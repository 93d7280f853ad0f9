/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPTaskTypeWhereClauseStruct {
    private com.pelmevel.yfc.dom.YFCElement root;
    private java.util.List taskTypeList;

    public com.pelmevel.yfc.dom.YFCElement getRoot() { return root; }
    public void setRoot(com.pelmevel.yfc.dom.YFCElement root) { this.root = root; }
    public java.util.List getTaskTypeList() { return taskTypeList; }
    public void setTaskTypeList(java.util.List taskTypeList) { this.taskTypeList = taskTypeList; }
}
