/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Count_ProgramBase extends YFCEntity {
    public java.util.List getAllCountRequest() { return getValue("ALLCOUNTREQUEST", java.util.List.class); }
    public java.lang.String getRequestAdditional() { return getValue("REQUESTADDITIONAL", java.lang.String.class); }
    public void setRequestAdditional(java.lang.String value) { setValue("REQUESTADDITIONAL", value); }
    public com.pelmevel.yfc.date.YDate getEffective_From_Date() { return getValue("EFFECTIVE_FROM_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setEffective_From_Date(java.lang.Object value) { setValue("EFFECTIVE_FROM_DATE", value); }
    public com.pelmevel.yfc.date.YDate getEffective_To_Date() { return getValue("EFFECTIVE_TO_DATE", com.pelmevel.yfc.date.YDate.class); }
    public void setEffective_To_Date(java.lang.Object value) { setValue("EFFECTIVE_TO_DATE", value); }
    public void setStatus(java.lang.String value) { setValue("STATUS", value); }
    public java.util.List getCount_Program_ConditionList() { return getValue("COUNT_PROGRAM_CONDITIONLIST", java.util.List.class); }
    public java.lang.String getCount_Program_Key() { return getValue("COUNT_PROGRAM_KEY", java.lang.String.class); }
    public java.lang.String getCount_Program_Name() { return getValue("COUNT_PROGRAM_NAME", java.lang.String.class); }
    public java.lang.String getOwner_Key() { return getValue("OWNER_KEY", java.lang.String.class); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public long getPriority() { return (long) getDoubleValue("PRIORITY"); }
    public java.lang.String getRequesting_User_Id() { return getValue("REQUESTING_USER_ID", java.lang.String.class); }
    public java.lang.String getRegion_Key() { return getValue("REGION_KEY", java.lang.String.class); }
    public java.lang.String getRequest_Type() { return getValue("REQUEST_TYPE", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Calendar getCalendar() { return getValue("CALENDAR", com.pelmevel.shared.dbi.YFS_Calendar.class); }
    public com.pelmevel.shared.dbi.YFS_Region getRegion() { return getValue("REGION", com.pelmevel.shared.dbi.YFS_Region.class); }
    public java.lang.String getCount_Entity_Name() { return getValue("COUNT_ENTITY_NAME", java.lang.String.class); }
    /** The organization that owns the program (its OWNER_KEY), or null. */
    public com.pelmevel.shared.dbi.YFS_Organization getOrganization() {
        com.pelmevel.shared.dbi.YFS_Organization org = getValue("ORGANIZATION", com.pelmevel.shared.dbi.YFS_Organization.class);
        if (org == null && getDBContext() != null && getOwner_Key() != null) {
            org = com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), getOwner_Key());
        }
        return org;
    }
    public com.pelmevel.yfc.date.YTimestamp getFinish_No_Later_Than() { return getValue("FINISH_NO_LATER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.yfc.date.YTimestamp getStart_No_Earlier_Than() { return getValue("START_NO_EARLIER_THAN", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.shared.dbi.YFS_Count_Program readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count_Program) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count_Program newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count_Program.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Count_ProgramBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Count_ProgramBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Count_ProgramBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Count_ProgramBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getCount_Calendar_Key() { return getValue("COUNT_CALENDAR_KEY", java.lang.String.class); }
}
