/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCWhereClauseForTaskListInputStruct {
    private com.pelmevel.shared.dbi.YFS_Task criteria;
    private java.util.List activityGroupList;
    private java.util.List taskStatusList;
    private com.pelmevel.yfc.dblayer.PLTQueryBuilder whereClause;

    public com.pelmevel.shared.dbi.YFS_Task getCriteria() { return criteria; }
    public void setCriteria(com.pelmevel.shared.dbi.YFS_Task criteria) { this.criteria = criteria; }
    public java.util.List getActivityGroupList() { return activityGroupList; }
    public void setActivityGroupList(java.util.List activityGroupList) { this.activityGroupList = activityGroupList; }
    public java.util.List getTaskStatusList() { return taskStatusList; }
    public void setTaskStatusList(java.util.List taskStatusList) { this.taskStatusList = taskStatusList; }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClause() { return whereClause; }
    public void setWhereClause(com.pelmevel.yfc.dblayer.PLTQueryBuilder whereClause) { this.whereClause = whereClause; }
}
