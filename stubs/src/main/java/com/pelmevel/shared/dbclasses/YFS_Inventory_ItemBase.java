/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_ItemBase extends YFCEntity {
    public void setInventory_Item_Key(java.lang.String value) { setValue("INVENTORY_ITEM_KEY", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setOrganization_Code(java.lang.String value) { setValue("ORGANIZATION_CODE", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public void setOrganization_Code(java.lang.Object value) { setValue("ORGANIZATION_CODE", value); }
    public void setItem_Id(java.lang.Object value) { setValue("ITEM_ID", value); }
    public void setUom(java.lang.Object value) { setValue("UOM", value); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Item newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Item.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Item newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Item.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_ItemBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Item readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Item) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_ItemBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_ItemBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_ItemBase.class); }
}
