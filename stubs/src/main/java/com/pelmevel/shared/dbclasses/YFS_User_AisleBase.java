/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_AisleBase extends YFCEntity {
    public java.lang.String getUser_Aisle_Key() { return getValue("USER_AISLE_KEY", java.lang.String.class); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public static com.pelmevel.shared.dbi.YFS_User_Aisle newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Aisle.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_User_Aisle newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Aisle.class, null); }
    public void setSession_Id(java.lang.String value) { setValue("SESSION_ID", value); }
    public void setUser_Id(java.lang.String value) { setValue("USER_ID", value); }
    public void setAisle_Number(java.lang.Object value) { setValue("AISLE_NUMBER", value); }
    public void setZone_Id(java.lang.Object value) { setValue("ZONE_ID", value); }
    public void setLocation_Id(java.lang.Object value) { setValue("LOCATION_ID", value); }
    public void setAisle_Suffix(java.lang.Object value) { setValue("AISLE_SUFFIX", value); }
    public long getAisle_Number() { return (long) getDoubleValue("AISLE_NUMBER"); }
    public java.lang.String getAisle_Suffix() { return getValue("AISLE_SUFFIX", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_User_AisleBase.class); }
    public com.pelmevel.shared.dbi.YFS_User_Aisle readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_User_Aisle) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_User_AisleBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_User_AisleBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_User_AisleBase.class); }
}
