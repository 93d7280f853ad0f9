/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Service_Resource_AssignmentBase extends YFCEntity {
    public void setAssigned_To_Resource_Pool_Key(java.lang.Object value) { setValue("ASSIGNED_TO_RESOURCE_POOL_KEY", value); }
    public void setService_Resource_Key(java.lang.Object value) { setValue("SERVICE_RESOURCE_KEY", value); }
    public void setServiceResource(com.pelmevel.shared.dbi.YFS_Service_Resource value) { setValue("SERVICERESOURCE", value); }
    public void setAssignedToResourcePool(com.pelmevel.shared.dbi.YFS_Res_Pool value) { setValue("ASSIGNEDTORESOURCEPOOL", value); }
    public void setAssignment_Start_Date(java.lang.Object value) { setValue("ASSIGNMENT_START_DATE", value); }
    public void setAssignment_End_Date(java.lang.Object value) { setValue("ASSIGNMENT_END_DATE", value); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Service_Resource_AssignmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Service_Resource_Assignment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Service_Resource_AssignmentBase.class); }
}
