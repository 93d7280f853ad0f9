/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_SupplyBase extends YFCEntity {
    public void setSupply_Type(java.lang.Object value) { setValue("SUPPLY_TYPE", value); }
    public void setShipnode_Key(java.lang.String value) { setValue("SHIPNODE_KEY", value); }
    public void setSegment(java.lang.Object value) { setValue("SEGMENT", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.Object value) { setValue("SEGMENT_TYPE", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setShip_By_Date(com.pelmevel.yfc.util.YFCDate value) { setValue("SHIP_BY_DATE", value); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSupply_Type() { return getValue("SUPPLY_TYPE", java.lang.String.class); }
    public void setSupply_Type(java.lang.String value) { setValue("SUPPLY_TYPE", value); }
    public void setShip_By_Date(java.lang.Object value) { setValue("SHIP_BY_DATE", value); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Supply newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Supply.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Supply newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Supply.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_SupplyBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Supply readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Supply) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_SupplyBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_SupplyBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_SupplyBase.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
}
