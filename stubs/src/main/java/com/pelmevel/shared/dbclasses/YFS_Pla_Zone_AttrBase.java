/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Zone_AttrBase extends YFCEntity {
    public java.lang.String getValue() { return getValue("VALUE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr.class, null); }
    public void setPlaZoneSet(com.pelmevel.wms.customdb.YFS_Item_Pick_Pla_Zone_SetImpl value) { setValue("PLAZONESET", value); }
    public void setPlaZoneSet(com.pelmevel.shared.dbi.YFS_Pla_Zone_Set value) { setValue("PLAZONESET", value); }
    public void setAttr_Name(java.lang.String value) { setValue("ATTR_NAME", value); }
    public void setValue(java.lang.Object value) { setValue("VALUE", value); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Zone_Set getPlaZoneSet() { return getValue("PLAZONESET", com.pelmevel.shared.dbi.YFS_Pla_Zone_Set.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr) super.readXML(element); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Zone_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Zone_AttrBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Zone_AttrBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Zone_AttrBase.class); }
    public java.lang.String getPla_Zone_Set_Key() { return getValue("PLA_ZONE_SET_KEY", java.lang.String.class); }
    public java.lang.String getAttr_Name() { return getValue("ATTR_NAME", java.lang.String.class); }
}
