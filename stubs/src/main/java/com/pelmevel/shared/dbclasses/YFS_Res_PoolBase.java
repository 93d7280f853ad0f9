/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Res_PoolBase extends YFCEntity {
    public void setService_Supervisor_Id(java.lang.String value) { setValue("SERVICE_SUPERVISOR_ID", value); }
    public void setService_Slot_Group_Id(java.lang.Object value) { setValue("SERVICE_SLOT_GROUP_ID", value); }
    public java.util.List getServiceResourceList() { return getValue("SERVICERESOURCELIST", java.util.List.class); }
    public java.util.List getResourcePoolAssignmentList() { return getValue("RESOURCEPOOLASSIGNMENTLIST", java.util.List.class); }
    public java.lang.String getCapacity_Organization_Code() { return getValue("CAPACITY_ORGANIZATION_CODE", java.lang.String.class); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setProvider_Organization_Code(java.lang.Object value) { setValue("PROVIDER_ORGANIZATION_CODE", value); }
    public void setCapacity_Organization_Code(java.lang.String value) { setValue("CAPACITY_ORGANIZATION_CODE", value); }
    public void setResource_Pool_Id(java.lang.String value) { setValue("RESOURCE_POOL_ID", value); }
    public void setPurpose(java.lang.String value) { setValue("PURPOSE", value); }
    public void setItem_Group_Code(java.lang.String value) { setValue("ITEM_GROUP_CODE", value); }
    public void setCapacity_Uom(java.lang.String value) { setValue("CAPACITY_UOM", value); }
    public void setCap_Maintain_At_Resource_Level(java.lang.String value) { setValue("CAP_MAINTAIN_AT_RESOURCE_LEVEL", value); }
    public void setCapacity_Info_Available(java.lang.String value) { setValue("CAPACITY_INFO_AVAILABLE", value); }
    public void setRestrict_Max_Concurrent_Appt(java.lang.String value) { setValue("RESTRICT_MAX_CONCURRENT_APPT", value); }
    public java.lang.String getResource_Pool_Key() { return getValue("RESOURCE_POOL_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Res_Pool newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Res_Pool.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Res_Pool newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Res_Pool.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Res_PoolBase.class); }
    public com.pelmevel.shared.dbi.YFS_Res_Pool readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Res_Pool) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Res_PoolBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Res_PoolBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Res_PoolBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getResource_Pool_Id() { return getValue("RESOURCE_POOL_ID", java.lang.String.class); }
    public java.lang.String getResource_Pool_Desc() { return getValue("RESOURCE_POOL_DESC", java.lang.String.class); }
}
