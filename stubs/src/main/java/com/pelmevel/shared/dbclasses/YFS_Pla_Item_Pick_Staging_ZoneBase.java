/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Item_Pick_Staging_ZoneBase extends YFCEntity {
    public java.lang.String getPla_Activity_Deter_Key() { return getValue("PLA_ACTIVITY_DETER_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone) super.readXML(element); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Item_Pick_Staging_ZoneBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Item_Pick_Staging_ZoneBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Item_Pick_Staging_ZoneBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Item_Pick_Staging_ZoneBase.class); }
}
