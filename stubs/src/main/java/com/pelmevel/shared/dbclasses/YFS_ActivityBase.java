/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_ActivityBase extends YFCEntity {
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Base_Activity_Group getBaseActivityGroup() { return getValue("BASEACTIVITYGROUP", com.pelmevel.shared.dbi.YFS_Base_Activity_Group.class); }
    public java.util.List getActivity_ConstraintList() { return getValue("ACTIVITY_CONSTRAINTLIST", java.util.List.class); }
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getDescription() { return getValue("DESCRIPTION", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Activity newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Activity newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_ActivityBase.class); }
    public com.pelmevel.shared.dbi.YFS_Activity readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Activity) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_ActivityBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_ActivityBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_ActivityBase.class); }
}
