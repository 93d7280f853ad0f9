/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_User_ZoneBase extends YFCEntity {
    public java.lang.String getRecord_Type() { return getValue("RECORD_TYPE", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public long getAisle() { return (long) getDoubleValue("AISLE"); }
    public static com.pelmevel.shared.dbi.YFS_User_Zone newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Zone.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_User_Zone newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_User_Zone.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_User_ZoneBase.class); }
    public com.pelmevel.shared.dbi.YFS_User_Zone readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_User_Zone) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_User_ZoneBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_User_ZoneBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_User_ZoneBase.class); }
}
