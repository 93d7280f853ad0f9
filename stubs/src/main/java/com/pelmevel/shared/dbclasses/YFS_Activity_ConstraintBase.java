/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Activity_ConstraintBase extends YFCEntity {
    public java.lang.String getMix_Carrier_Service() { return getValue("MIX_CARRIER_SERVICE", java.lang.String.class); }
    public java.lang.String getMix_Load() { return getValue("MIX_LOAD", java.lang.String.class); }
    public java.lang.String getMix_Shipment() { return getValue("MIX_SHIPMENT", java.lang.String.class); }
    public java.lang.String getMix_Scac() { return getValue("MIX_SCAC", java.lang.String.class); }
    public java.lang.String getMix_Ship_Date() { return getValue("MIX_SHIP_DATE", java.lang.String.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public java.util.List getLocation_PreferenceList() { return getValue("LOCATION_PREFERENCELIST", java.util.List.class); }
    public java.lang.String getSplit_Pallet() { return getValue("SPLIT_PALLET", java.lang.String.class); }
    public void setSplit_Pallet(java.lang.String value) { setValue("SPLIT_PALLET", value); }
    public java.lang.String getActivity_Constraint_Key() { return getValue("ACTIVITY_CONSTRAINT_KEY", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getConstraint_Description() { return getValue("CONSTRAINT_DESCRIPTION", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    /** SingleSku, MultiSku, ... (callers compare it with those names). */
    public java.lang.String getInventory_Type() { return getValue("INVENTORY_TYPE", java.lang.String.class); }
    /** The node and the activity the constraint applies to (the putaway rules query them). */
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getFor_Activity_Code() { return getValue("FOR_ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getFrom_Activity_Group() { return getValue("FROM_ACTIVITY_GROUP", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Activity_Constraint readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Activity_Constraint) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Constraint newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Constraint.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Activity_Constraint newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Activity_Constraint.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Activity_ConstraintBase.class); }
    public java.lang.String getUOM() { return getValue("UOM", java.lang.String.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Activity_ConstraintBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Activity_ConstraintBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Activity_ConstraintBase.class); }
    public java.lang.String getActivity_Key() { return getValue("ACTIVITY_KEY", java.lang.String.class); }
}
