/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_WMS_Item_AttributesBase extends YFCEntity {
    public java.lang.Double getPacked_Length() { return getValue("PACKED_LENGTH", java.lang.Double.class); }
    public java.lang.Double getPacked_Width() { return getValue("PACKED_WIDTH", java.lang.Double.class); }
    public java.lang.Double getPacked_Height() { return getValue("PACKED_HEIGHT", java.lang.Double.class); }
    public java.lang.Double getStacked_Height_Inc() { return getValue("STACKED_HEIGHT_INC", java.lang.Double.class); }
    public static com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_WMS_Item_AttributesBase.class); }
    public com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_WMS_Item_Attributes) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_WMS_Item_AttributesBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_WMS_Item_AttributesBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_WMS_Item_AttributesBase.class); }
    public java.lang.String getIs_Deformable() { return getValue("IS_DEFORMABLE", java.lang.String.class); }
    public java.lang.String getIs_Stackable() { return getValue("IS_STACKABLE", java.lang.String.class); }
    public java.lang.String getIs_Constrained_By_Height() { return getValue("IS_CONSTRAINED_BY_HEIGHT", java.lang.String.class); }
    public java.lang.String getDont_Track_Dimensions_In_Cntr() { return getValue("DONT_TRACK_DIMENSIONS_IN_CNTR", java.lang.String.class); }
}
