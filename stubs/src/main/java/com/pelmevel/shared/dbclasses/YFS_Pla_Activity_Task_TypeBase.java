/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Activity_Task_TypeBase extends YFCEntity {
    public java.lang.String getActivity() { return getValue("ACTIVITY", java.lang.String.class); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Activity_Task_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Activity_Task_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Activity_Task_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Activity_Task_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Activity_Task_TypeBase.class); }
    public java.lang.String getPla_Zone_Set_Key() { return getValue("PLA_ZONE_SET_KEY", java.lang.String.class); }
}
