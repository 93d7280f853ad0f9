/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_PlanBase extends YFCEntity {
    public com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanBase getStatus() { return getValue("STATUS", com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanBase.class); } //gen
    public com.pelmevel.yfc.date.YTimestamp getPhysical_Count_Start_Date() { return getValue("PHYSICAL_COUNT_START_DATE", com.pelmevel.yfc.date.YTimestamp.class); } //gen
    public java.lang.String getPhy_Cnt_Plan_Key() { return getValue("PHY_CNT_PLAN_KEY", java.lang.String.class); } //gen
    public java.lang.Object getNode_Key() { return getValue("NODE_KEY", java.lang.Object.class); } //gen?
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void setPhy_Cnt_Plan_Key(java.lang.Object p0) { setValue("PHY_CNT_PLAN_KEY", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public void setDuration_Uom(java.lang.Object p0) { setValue("DURATION_UOM", p0); } //gen?
    public void setPhy_Cnt_Plan_Name(java.lang.Object p0) { setValue("PHY_CNT_PLAN_NAME", p0); } //gen?
    public void setPhysical_Count_Duration(java.lang.Object p0) { setValue("PHYSICAL_COUNT_DURATION", p0); } //gen?
    public void setStatus(java.lang.String p0) { setValue("STATUS", p0); } //gen?
    public void setPhysical_Count_Start_Date(java.lang.Object p0) { setValue("PHYSICAL_COUNT_START_DATE", p0); } //gen?
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); } //gen?
    public void insert() { } //gen?
    public java.lang.Object getPhy_Cnt_Plan_Name() { return getValue("PHY_CNT_PLAN_NAME", java.lang.Object.class); } //gen?
    public void updateRecursive() { } //gen?
    public void setCancellation_Reason_Code(java.lang.Object p0) { setValue("CANCELLATION_REASON_CODE", p0); } //gen?
    public void update() { } //gen?
    public void deleteRecursive() { } //gen?
    public java.lang.Object getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.Object.class); } //gen?
}
