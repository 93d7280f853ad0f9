/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_ResourceBase extends YFCEntity {
    public void setCalendar_Key(java.lang.Object p0) { setValue("CALENDAR_KEY", p0); } //gen?
    public java.util.List getServiceResourceAssignmentList() { return getValue("SERVICERESOURCEASSIGNMENTLIST", java.util.List.class); } //gen
    public java.lang.String getCalendar_Key() { return getValue("CALENDAR_KEY", java.lang.String.class); } //gen?
    public java.lang.String getService_Resource_Key() { return getValue("SERVICE_RESOURCE_KEY", java.lang.String.class); } //gen?
    public void setService_Resource_ID(java.lang.Object p0) { setValue("SERVICE_RESOURCE_ID", p0); } //gen?
    public void setNode_Key(java.lang.Object p0) { setValue("NODE_KEY", p0); } //gen?
    public void setResource_Pool_Key(java.lang.Object p0) { setValue("RESOURCE_POOL_KEY", p0); } //gen?
}
