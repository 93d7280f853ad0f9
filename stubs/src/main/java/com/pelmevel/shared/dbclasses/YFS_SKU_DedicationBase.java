/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_SKU_DedicationBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_SKU_Dedication readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_SKU_Dedication) super.readXML(element); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public boolean isLocationLoaded() { return isRelatedLoaded("LOCATION"); }
    public void setLocation(com.pelmevel.shared.dbi.YFS_Location value) { setValue("LOCATION", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_SKU_DedicationBase.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public double getMax_Qty() { return getDoubleValue("MAX_QTY"); }
    public double getMin_Qty() { return getDoubleValue("MIN_QTY"); }
    /** The dedicated location (read on first use through loadlocation). */
    public com.pelmevel.shared.dbi.YFS_Location getLocation() {
        if (!isRelatedLoaded("LOCATION")) {
            loadlocation();
        }
        return getValue("LOCATION", com.pelmevel.shared.dbi.YFS_Location.class);
    }
    /** Reads the location of the dedication's node and location id. */
    protected void loadlocation() {
        if (getDBContext() == null) {
            return;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        b.appendString("NODE_KEY", "=", getNode_Key()).appendAND().appendString("LOCATION_ID", "=", getLocation_Id());
        setValue("LOCATION", YFS_LocationDBHome.getInstance().selectWithWhere(getDBContext(), b));
    }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public void setLocation(java.lang.Object value) { setValue("LOCATION", value); }
    public static com.pelmevel.shared.dbi.YFS_SKU_Dedication newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_SKU_Dedication.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_SKU_Dedication newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_SKU_Dedication.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_SKU_DedicationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_SKU_DedicationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_SKU_DedicationBase.class); }
}
