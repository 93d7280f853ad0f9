/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Resource_AssignmentBase extends YFCEntity {
    public void setAssigned_To_Resource_Pool_Key(java.lang.Object p0) { setValue("ASSIGNED_TO_RESOURCE_POOL_KEY", p0); }
    public void setService_Resource_Key(java.lang.Object p0) { setValue("SERVICE_RESOURCE_KEY", p0); }
    public void setServiceResource(com.pelmevel.shared.dbi.YFS_Service_Resource p0) { setValue("SERVICERESOURCE", p0); }
    public void setAssignedToResourcePool(com.pelmevel.shared.dbi.YFS_Res_Pool p0) { setValue("ASSIGNEDTORESOURCEPOOL", p0); }
    public void setAssignment_Start_Date(java.lang.Object p0) { setValue("ASSIGNMENT_START_DATE", p0); }
    public void setAssignment_End_Date(java.lang.Object p0) { setValue("ASSIGNMENT_END_DATE", p0); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Service_Resource_AssignmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class); }
}
