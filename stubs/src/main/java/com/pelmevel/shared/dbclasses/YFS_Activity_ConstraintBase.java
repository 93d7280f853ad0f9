/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Activity_ConstraintBase extends YFCEntity {
    public void setAttributes(java.lang.Object p0) { setValue("ATTRIBUTES", p0); } //gen?
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
    public java.lang.Object getMix_Carrier_Service() { return getValue("MIX_CARRIER_SERVICE", java.lang.Object.class); } //gen?
    public java.lang.Object getMix_Load() { return getValue("MIX_LOAD", java.lang.Object.class); } //gen?
    public java.lang.Object getMix_Shipment() { return getValue("MIX_SHIPMENT", java.lang.Object.class); } //gen?
    public java.lang.Object getMix_Scac() { return getValue("MIX_SCAC", java.lang.Object.class); } //gen?
    public java.lang.Object getMix_Ship_Date() { return getValue("MIX_SHIP_DATE", java.lang.Object.class); } //gen?
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); } //gen?
    public java.util.List getLocation_PreferenceList() { return getValue("LOCATION_PREFERENCELIST", java.util.List.class); } //gen
    public java.lang.Object getSplit_Pallet() { return getValue("SPLIT_PALLET", java.lang.Object.class); } //gen?
    public void setSplit_Pallet(java.lang.String p0) { setValue("SPLIT_PALLET", p0); } //gen?
    public java.lang.Object p0; //gen
    public java.lang.Object getActivity_Constraint_Key() { return getValue("ACTIVITY_CONSTRAINT_KEY", java.lang.Object.class); } //gen?
    public double getLPN_Type() { return getDoubleValue("LPN_TYPE"); } //gen
    public java.lang.String getConstraint_Description() { return getValue("CONSTRAINT_DESCRIPTION", java.lang.String.class); } //gen
    public int getSegment_Type() { return (int) getDoubleValue("SEGMENT_TYPE"); } //gen
    public int getSegment() { return (int) getDoubleValue("SEGMENT"); } //gen
    public double getInventory_Type() { return getDoubleValue("INVENTORY_TYPE"); } //gen
    public com.pelmevel.shared.dbclasses.Product_Class getProduct_Class() { return getValue("PRODUCT_CLASS", com.pelmevel.shared.dbclasses.Product_Class.class); } //gen
    public com.pelmevel.shared.dbclasses.Inventory_Status getInventory_Status() { return getValue("INVENTORY_STATUS", com.pelmevel.shared.dbclasses.Inventory_Status.class); } //gen
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); } //gen
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); } //gen
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); } //gen
}
