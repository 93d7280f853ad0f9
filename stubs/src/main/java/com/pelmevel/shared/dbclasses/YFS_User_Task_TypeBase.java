/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_Task_TypeBase extends YFCEntity {
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Task_Type getTaskType() { return getValue("TASKTYPE", com.pelmevel.shared.dbi.YFS_Task_Type.class); }
    public long getTask_Type_Priority() { return (long) getDoubleValue("TASK_TYPE_PRIORITY"); }
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_User_Task_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Task_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_User_Task_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Task_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_User_Task_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_User_Task_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_User_Task_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_User_Task_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_User_Task_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_User_Task_TypeBase.class); }
}
