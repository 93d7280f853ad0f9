/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Wave_Size_ConstraintBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint.class, null); }
    public void setMax_No_Of_Shipments(long value) { setValue("MAX_NO_OF_SHIPMENTS", value); }
    public void setMax_No_Of_Cases(long value) { setValue("MAX_NO_OF_CASES", value); }
    public int getMax_No_Of_Skus() { return (int) getDoubleValue("MAX_NO_OF_SKUS"); }
    public long getMax_No_Of_Cases() { return (long) getDoubleValue("MAX_NO_OF_CASES"); }
    public long getMax_No_Of_Shipment_Lines() { return (long) getDoubleValue("MAX_NO_OF_SHIPMENT_LINES"); }
    public double getMax_Volume() { return getDoubleValue("MAX_VOLUME"); }
    public java.lang.String getResource_Pool_Key() { return getValue("RESOURCE_POOL_KEY", java.lang.String.class); }
    public long getMax_No_Of_Loads() { return (long) getDoubleValue("MAX_NO_OF_LOADS"); }
    public long getMax_No_Of_Shipments() { return (long) getDoubleValue("MAX_NO_OF_SHIPMENTS"); }
    public java.lang.String getMulti_Case_Shipment() { return getValue("MULTI_CASE_SHIPMENT", java.lang.String.class); }
    public java.lang.String getMulti_Line_Shipment() { return getValue("MULTI_LINE_SHIPMENT", java.lang.String.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Wave_Size_ConstraintBase.class, group); }
    public java.lang.String getDo_Not_Mix_ProfileID() { return getValue("DO_NOT_MIX_PROFILEID", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public double getShmnt_Profile_Threshold() { return getDoubleValue("SHMNT_PROFILE_THRESHOLD"); }
    public java.lang.Long getMax_Effort() { return getValue("MAX_EFFORT", java.lang.Long.class); }
    public java.lang.String getEffort_UOM() { return getValue("EFFORT_UOM", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Wave_Size_ConstraintBase.class); }
    public com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Wave_Size_ConstraintBase.class); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Wave_Size_ConstraintBase.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getShipment_Group_Key() { return getValue("SHIPMENT_GROUP_KEY", java.lang.String.class); }
}
