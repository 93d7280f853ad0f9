/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Planned_TaskBase extends YFCEntity {
    public void setCompleted(java.lang.String value) { setValue("COMPLETED", value); }
    public java.lang.String getPlanned_Task_Key() { return getValue("PLANNED_TASK_KEY", java.lang.String.class); }
    public java.lang.String getEntity_Name() { return getValue("ENTITY_NAME", java.lang.String.class); }
    public java.lang.String getEntity_Key() { return getValue("ENTITY_KEY", java.lang.String.class); }
    public double getRequired_Capacity() { return getDoubleValue("REQUIRED_CAPACITY"); }
    public static com.pelmevel.shared.dbi.YFS_Planned_Task newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Planned_Task.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Planned_Task newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Planned_Task.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Planned_TaskBase.class); }
    public com.pelmevel.shared.dbi.YFS_Planned_Task readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Planned_Task) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Planned_TaskBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Planned_TaskBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Planned_TaskBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getCompleted() { return getValue("COMPLETED", java.lang.String.class); }
    public java.lang.String getResource_Pool_Key() { return getValue("RESOURCE_POOL_KEY", java.lang.String.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
}
