/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_ResourceBase extends YFCEntity {
    public void setCalendar_Key(java.lang.Object value) { setValue("CALENDAR_KEY", value); }
    public java.util.List getServiceResourceAssignmentList() { return getValue("SERVICERESOURCEASSIGNMENTLIST", java.util.List.class); }
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); }
    public java.lang.String getService_Resource_Key() { return getValue("SERVICE_RESOURCE_KEY", java.lang.String.class); }
    public void setService_Resource_ID(java.lang.Object value) { setValue("SERVICE_RESOURCE_ID", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setResource_Pool_Key(java.lang.Object value) { setValue("RESOURCE_POOL_KEY", value); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Service_ResourceBase.class); }
    public com.pelmevel.shared.dbi.YFS_Service_Resource readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Service_Resource) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Service_ResourceBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Service_ResourceBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Service_ResourceBase.class); }
    public java.lang.String getResource_Pool_Key() { return getValue("RESOURCE_POOL_KEY", java.lang.String.class); }
    public java.lang.String getService_Resource_Id() { return getValue("SERVICE_RESOURCE_ID", java.lang.String.class); }
}
