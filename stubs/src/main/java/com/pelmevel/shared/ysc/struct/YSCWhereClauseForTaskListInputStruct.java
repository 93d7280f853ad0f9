/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCWhereClauseForTaskListInputStruct {
    public com.pelmevel.shared.dbi.YFS_Task getCriteria() { return null; } //gen
    public java.util.List getActivityGroupList() { return null; } //gen
    public java.util.List getTaskStatusList() { return null; } //gen
    public void setWhereClause(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0) { } //gen?
}
