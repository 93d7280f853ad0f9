/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_UserBase extends YFCEntity {
    public java.lang.String getData_Security_Group_Id() { return getValue("DATA_SECURITY_GROUP_ID", java.lang.String.class); }
    public java.lang.String getOrganization_Key() { return getValue("ORGANIZATION_KEY", java.lang.String.class); }
    public java.lang.String getUsername() { return getValue("USERNAME", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_User newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_User.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_User newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_User.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_UserBase.class); }
    public com.pelmevel.shared.dbi.YFS_User readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_User) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_UserBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_UserBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_UserBase.class); }
    public java.lang.String getLoginid() { return getValue("LOGINID", java.lang.String.class); }
}
