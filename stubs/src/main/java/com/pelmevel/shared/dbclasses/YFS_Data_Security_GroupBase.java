/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Data_Security_GroupBase extends YFCEntity {
    public java.util.List getUserZoneList() { return getValue("USERZONELIST", java.util.List.class); }
    public java.util.List getUserTaskTypeList() { return getValue("USERTASKTYPELIST", java.util.List.class); }
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getData_Security_Group_Key() { return getValue("DATA_SECURITY_GROUP_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Data_Security_Group newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Data_Security_Group.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Data_Security_Group newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Data_Security_Group.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Data_Security_GroupBase.class); }
    public com.pelmevel.shared.dbi.YFS_Data_Security_Group readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Data_Security_Group) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Data_Security_GroupBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Data_Security_GroupBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Data_Security_GroupBase.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
}
