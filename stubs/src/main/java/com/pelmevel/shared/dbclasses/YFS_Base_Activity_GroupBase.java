/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Base_Activity_GroupBase extends YFCEntity {
    public java.lang.String getActivity_Group_Id() { return getValue("ACTIVITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getActivity_Group_Name() { return getValue("ACTIVITY_GROUP_NAME", java.lang.String.class); }
    /** Y when tasks of the group involve more than one location (moves), N for single-location work. */
    public java.lang.String getMulti_Location() { return getValue("MULTI_LOCATION", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Base_Activity_Group newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Base_Activity_Group.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Base_Activity_Group newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Base_Activity_Group.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Base_Activity_GroupBase.class); }
    public com.pelmevel.shared.dbi.YFS_Base_Activity_Group readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Base_Activity_Group) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Base_Activity_GroupBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Base_Activity_GroupBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Base_Activity_GroupBase.class); }
}
