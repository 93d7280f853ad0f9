/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class VASActivityDemandValidatorStruct {
    private com.pelmevel.yfc.dblayer.PLTQueryBuilder filterClause;
    private java.util.List activityDemandList;

    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getFilterClause() { return filterClause; }
    public void setFilterClause(com.pelmevel.yfc.dblayer.PLTQueryBuilder filterClause) { this.filterClause = filterClause; }
    public java.util.List getActivityDemandList() { return activityDemandList; }
    public void setActivityDemandList(java.util.List activityDemandList) { this.activityDemandList = activityDemandList; }
}
