/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_UOMBase extends YFCEntity {
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setLength_Uom(java.lang.Object value) { setValue("LENGTH_UOM", value); }
    public void setWidth_Uom(java.lang.Object value) { setValue("WIDTH_UOM", value); }
    public void setHeight_Uom(java.lang.Object value) { setValue("HEIGHT_UOM", value); }
    public void setWeight_Uom(java.lang.Object value) { setValue("WEIGHT_UOM", value); }
    public double getLength() { return getDoubleValue("LENGTH"); }
    public double getWidth() { return getDoubleValue("WIDTH"); }
    public double getHeight() { return getDoubleValue("HEIGHT"); }
    public double getWeight() { return getDoubleValue("WEIGHT"); }
    public void setLength(java.lang.Object value) { setValue("LENGTH", value); }
    public void setWidth(java.lang.Object value) { setValue("WIDTH", value); }
    public void setHeight(java.lang.Object value) { setValue("HEIGHT", value); }
    public double getVolume() { return getDoubleValue("VOLUME"); }
    public void setWeight(java.lang.Object value) { setValue("WEIGHT", value); }
    public void setItem(com.pelmevel.shared.dbi.YFS_Item value) { setValue("ITEM", value); }
    public void setItem_Key(java.lang.Object value) { setValue("ITEM_KEY", value); }
    public void setQuantity(java.lang.Object value) { setValue("QUANTITY", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Item getItem() { return getValue("ITEM", com.pelmevel.shared.dbi.YFS_Item.class); }
    public java.lang.String getLength_Uom() { return getValue("LENGTH_UOM", java.lang.String.class); }
    public java.lang.String getWidth_Uom() { return getValue("WIDTH_UOM", java.lang.String.class); }
    public java.lang.String getHeight_Uom() { return getValue("HEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getWeight_Uom() { return getValue("WEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getItem_Key() { return getValue("ITEM_KEY", java.lang.String.class); }
    public java.lang.String getVolume_Uom() { return getValue("VOLUME_UOM", java.lang.String.class); }
    public void setQuantity(int value) { setValue("QUANTITY", value); }
    public void setIs_Operational_Uom(java.lang.String value) { setValue("IS_OPERATIONAL_UOM", value); }
    public void setIs_Ordering_Uom(java.lang.String value) { setValue("IS_ORDERING_UOM", value); }
    public double getPositive_Package_Tolerance_Qty() { return getDoubleValue("POSITIVE_PACKAGE_TOLERANCE_QTY"); }
    public double getNegative_Package_Tolerance_Qty() { return getDoubleValue("NEGATIVE_PACKAGE_TOLERANCE_QTY"); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_UOMBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_UOM readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Item_UOM) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_UOMBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_UOMBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_UOMBase.class); }
}
