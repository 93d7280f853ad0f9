/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Productivity_TypeBase extends YFCEntity {
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getCapture_Trip_Level_Metrics() { return getValue("CAPTURE_TRIP_LEVEL_METRICS", java.lang.String.class); }
    public java.lang.String getProductivity_Type() { return getValue("PRODUCTIVITY_TYPE", java.lang.String.class); }
    public java.lang.String getProductivity_Type_Key() { return getValue("PRODUCTIVITY_TYPE_KEY", java.lang.String.class); }
    public java.util.List getApplicableSAMList() { return getValue("APPLICABLESAMLIST", java.util.List.class); }
    public java.util.List getApplicablePlanningSAMList() { return getValue("APPLICABLEPLANNINGSAMLIST", java.util.List.class); }
    public double getAllowed_Mins_Per_Source_Locn() { return getDoubleValue("ALLOWED_MINS_PER_SOURCE_LOCN"); }
    public double getAllowed_Mins_Per_Source_Aisle() { return getDoubleValue("ALLOWED_MINS_PER_SOURCE_AISLE"); }
    public double getAllowed_Mins_Constant() { return getDoubleValue("ALLOWED_MINS_CONSTANT"); }
    public double getAllowed_Mins_Per_Item() { return getDoubleValue("ALLOWED_MINS_PER_ITEM"); }
    public java.lang.String getIs_Allowed_Mins_Per_Unit_Weight_Appl() { return getValue("IS_ALLOWED_MINS_PER_UNIT_WEIGHT_APPL", java.lang.String.class); }
    public java.lang.String getIs_Allowed_Mins_Per_Source_Level_Appl() { return getValue("IS_ALLOWED_MINS_PER_SOURCE_LEVEL_APPL", java.lang.String.class); }
    public java.lang.String getIs_Allowed_Mins_Per_Target_Level_Appl() { return getValue("IS_ALLOWED_MINS_PER_TARGET_LEVEL_APPL", java.lang.String.class); }
    public java.lang.String getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl() { return getValue("IS_ALLOWED_MINS_PER_UNIT_HORIZONTAL_DISTANCE_APPL", java.lang.String.class); }
    public java.lang.String getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl() { return getValue("IS_ALLOWED_MINS_PER_UNIT_VERTICAL_DISTANCE_APPL", java.lang.String.class); }
    public java.lang.String getIs_Planned_Per_Unit_Wt_Appl() { return getValue("IS_PLANNED_PER_UNIT_WT_APPL", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Productivity_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Productivity_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Productivity_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Productivity_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Productivity_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Productivity_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Productivity_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Productivity_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Productivity_TypeBase.class); }
    public java.lang.String getEquipment_Type() { return getValue("EQUIPMENT_TYPE", java.lang.String.class); }
}
