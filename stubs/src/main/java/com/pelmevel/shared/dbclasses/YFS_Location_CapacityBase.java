/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_CapacityBase extends YFCEntity {
    public java.lang.String getItem_Classification_Code() { return getValue("ITEM_CLASSIFICATION_CODE", java.lang.String.class); }
    public java.lang.String getPackaging_Type() { return getValue("PACKAGING_TYPE", java.lang.String.class); }
    public long getNo_Of_Packages() { return (long) getDoubleValue("NO_OF_PACKAGES"); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getLocation_Size_Code() { return getValue("LOCATION_SIZE_CODE", java.lang.String.class); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    /** The node of the location size the capacity belongs to (with LOCATION_SIZE_CODE). */
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Location_Capacity newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Capacity.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Capacity newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Capacity.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_CapacityBase.class); }
    public com.pelmevel.shared.dbi.YFS_Location_Capacity readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Capacity) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_CapacityBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_CapacityBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_CapacityBase.class); }
}
