/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_EquipmentBase extends YFCEntity {
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
    public java.lang.String getEquipment_Id() { return getValue("EQUIPMENT_ID", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Equipment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Equipment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Equipment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_EquipmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Equipment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Equipment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_EquipmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_EquipmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_EquipmentBase.class); }
}
