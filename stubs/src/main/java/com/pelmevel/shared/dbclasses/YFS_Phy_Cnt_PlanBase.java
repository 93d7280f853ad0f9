/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Phy_Cnt_PlanBase extends YFCEntity {
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getPhysical_Count_Start_Date() { return getValue("PHYSICAL_COUNT_START_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getPhy_Cnt_Plan_Key() { return getValue("PHY_CNT_PLAN_KEY", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan.class, null); }
    public void setPhy_Cnt_Plan_Key(java.lang.Object value) { setValue("PHY_CNT_PLAN_KEY", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setDuration_Uom(java.lang.Object value) { setValue("DURATION_UOM", value); }
    public void setPhy_Cnt_Plan_Name(java.lang.Object value) { setValue("PHY_CNT_PLAN_NAME", value); }
    public void setPhysical_Count_Duration(java.lang.Object value) { setValue("PHYSICAL_COUNT_DURATION", value); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
    public void setPhysical_Count_Start_Date(java.lang.Object value) { setValue("PHYSICAL_COUNT_START_DATE", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public java.lang.String getPhy_Cnt_Plan_Name() { return getValue("PHY_CNT_PLAN_NAME", java.lang.String.class); }
    public void setCancellation_Reason_Code(java.lang.Object value) { setValue("CANCELLATION_REASON_CODE", value); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Phy_Cnt_PlanBase.class); }
    public com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Phy_Cnt_Plan) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Phy_Cnt_PlanBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Phy_Cnt_PlanBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Phy_Cnt_PlanBase.class); }
    /** The plan's activities (YFS_PHY_CNT_PLAN_ACT rows carrying this plan's key). */
    public java.util.List getPhysicalCountPlanActList() {
        if (!isRelatedLoaded("PHYSICALCOUNTPLANACTLIST") && getDBContext() != null && !isNewRecord()) {
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            b.appendString("PHY_CNT_PLAN_KEY", "=", getPhy_Cnt_Plan_Key());
            setValue("PHYSICALCOUNTPLANACTLIST", new java.util.ArrayList(YFS_Phy_Cnt_Plan_ActDBHome.getInstance().listWithWhere(getDBContext(), b, Integer.MAX_VALUE)));
        }
        return getValue("PHYSICALCOUNTPLANACTLIST", java.util.List.class);
    }
    /** A plan is deleted with its activities. */
    public void deleteRecursive() {
        getPhysicalCountPlanActList();
        super.deleteRecursive();
    }
}
