/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Pla_Activity_DeterBase extends YFCEntity {
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getShip_Mode() { return getValue("SHIP_MODE", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public java.lang.String getUOM() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getSingle_Line_Shipment() { return getValue("SINGLE_LINE_SHIPMENT", java.lang.String.class); }
    public java.lang.String getSingle_Unit_Shipment() { return getValue("SINGLE_UNIT_SHIPMENT", java.lang.String.class); }
    public long getMin_Shmnts_Same_ProfileID() { return (long) getDoubleValue("MIN_SHMNTS_SAME_PROFILEID"); }
    public java.lang.String getActivity_Code() { return getValue("ACTIVITY_CODE", java.lang.String.class); }
    public java.lang.String getPla_Activity_Deter_Key() { return getValue("PLA_ACTIVITY_DETER_KEY", java.lang.String.class); }
    public java.lang.String getConsider_Demand() { return getValue("CONSIDER_DEMAND", java.lang.String.class); }
    public double getMin_No_Of_Packages() { return getDoubleValue("MIN_NO_OF_PACKAGES"); }
    public java.lang.String getMin_No_Of_Packages_UOM() { return getValue("MIN_NO_OF_PACKAGES_UOM", java.lang.String.class); }
    public java.lang.String getOrder_Pick_Task_Type() { return getValue("ORDER_PICK_TASK_TYPE", java.lang.String.class); }
    public java.util.List getPlaItemPickStagingZoneList() { return getValue("PLAITEMPICKSTAGINGZONELIST", java.util.List.class); }
    public long getMin_No_Of_Single_Unit_Shipment() { return (long) getDoubleValue("MIN_NO_OF_SINGLE_UNIT_SHIPMENT"); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Pla_Activity_DeterBase.class); }
    public com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Pla_Activity_DeterBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Pla_Activity_DeterBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Pla_Activity_DeterBase.class); }
    public java.lang.String getPick_Strategy_Key() { return getValue("PICK_STRATEGY_KEY", java.lang.String.class); }
}
