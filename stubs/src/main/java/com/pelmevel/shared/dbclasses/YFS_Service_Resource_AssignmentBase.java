/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Resource_AssignmentBase extends YFCEntity {
    public void setAssigned_To_Resource_Pool_Key(java.lang.Object p0) { setValue("ASSIGNED_TO_RESOURCE_POOL_KEY", p0); } //gen?
    public void setService_Resource_Key(java.lang.Object p0) { setValue("SERVICE_RESOURCE_KEY", p0); } //gen?
    public void setServiceResource(com.pelmevel.shared.dbi.YFS_Service_Resource p0) { setValue("SERVICERESOURCE", p0); } //gen?
    public void setAssignedToResourcePool(com.pelmevel.shared.dbi.YFS_Res_Pool p0) { setValue("ASSIGNEDTORESOURCEPOOL", p0); } //gen?
    public void setAssignment_Start_Date(java.lang.Object p0) { setValue("ASSIGNMENT_START_DATE", p0); } //gen?
    public void setAssignment_End_Date(java.lang.Object p0) { setValue("ASSIGNMENT_END_DATE", p0); } //gen?
}
