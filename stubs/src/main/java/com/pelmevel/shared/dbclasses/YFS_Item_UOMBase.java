/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Item_UOMBase extends YFCEntity {
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public void setUom(java.lang.String p0) { setValue("UOM", p0); }
    public void setLength_Uom(java.lang.Object p0) { setValue("LENGTH_UOM", p0); }
    public void setWidth_Uom(java.lang.Object p0) { setValue("WIDTH_UOM", p0); }
    public void setHeight_Uom(java.lang.Object p0) { setValue("HEIGHT_UOM", p0); }
    public void setWeight_Uom(java.lang.Object p0) { setValue("WEIGHT_UOM", p0); }
    public double getLength() { return getDoubleValue("LENGTH"); }
    public double getWidth() { return getDoubleValue("WIDTH"); }
    public double getHeight() { return getDoubleValue("HEIGHT"); }
    public double getWeight() { return getDoubleValue("WEIGHT"); }
    public void setLength(java.lang.Object p0) { setValue("LENGTH", p0); }
    public void setWidth(java.lang.Object p0) { setValue("WIDTH", p0); }
    public void setHeight(java.lang.Object p0) { setValue("HEIGHT", p0); }
    public double getVolume() { return getDoubleValue("VOLUME"); }
    public void setWeight(java.lang.Object p0) { setValue("WEIGHT", p0); }
    public void setItem(com.pelmevel.shared.dbi.YFS_Item p0) { setValue("ITEM", p0); }
    public void setItem_Key(java.lang.Object p0) { setValue("ITEM_KEY", p0); }
    public void setQuantity(java.lang.Object p0) { setValue("QUANTITY", p0); }
    public void setQuantity(double p0) { setValue("QUANTITY", p0); }
    public double getQuantity() { return getDoubleValue("QUANTITY"); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Item getItem() { return getValue("ITEM", com.pelmevel.shared.dbi.YFS_Item.class); }
    public java.lang.String getLength_Uom() { return getValue("LENGTH_UOM", java.lang.String.class); }
    public java.lang.String getWidth_Uom() { return getValue("WIDTH_UOM", java.lang.String.class); }
    public java.lang.String getHeight_Uom() { return getValue("HEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getWeight_Uom() { return getValue("WEIGHT_UOM", java.lang.String.class); }
    public java.lang.String getItem_Key() { return getValue("ITEM_KEY", java.lang.String.class); }
    public java.lang.String getVolume_Uom() { return getValue("VOLUME_UOM", java.lang.String.class); }
    public void setQuantity(int p0) { setValue("QUANTITY", p0); }
    public void setIs_Operational_Uom(java.lang.String p0) { setValue("IS_OPERATIONAL_UOM", p0); }
    public void setIs_Ordering_Uom(java.lang.String p0) { setValue("IS_ORDERING_UOM", p0); }
    public double getPositive_Package_Tolerance_Qty() { return getDoubleValue("POSITIVE_PACKAGE_TOLERANCE_QTY"); }
    public double getNegative_Package_Tolerance_Qty() { return getDoubleValue("NEGATIVE_PACKAGE_TOLERANCE_QTY"); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Item_UOM.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Item_UOMBase.class); }
    public com.pelmevel.shared.dbi.YFS_Item_UOM readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Item_UOM) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Item_UOMBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Item_UOMBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Item_UOMBase.class); }
}
