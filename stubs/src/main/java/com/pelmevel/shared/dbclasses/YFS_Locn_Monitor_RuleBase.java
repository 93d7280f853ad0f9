/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_RuleBase extends YFCEntity {
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule.class, null); }
    public java.lang.String getLocn_Monitor_Rule_Key() { return getValue("LOCN_MONITOR_RULE_KEY", java.lang.String.class); }
    public java.lang.String getFlow_Key() { return getValue("FLOW_KEY", java.lang.String.class); }
    public java.lang.String getRealert_Time_UOM() { return getValue("REALERT_TIME_UOM", java.lang.String.class); }
    public long getRealert_Time_Interval() { return (long) getDoubleValue("REALERT_TIME_INTERVAL"); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
    public double getTrigger_Percent() { return getDoubleValue("TRIGGER_PERCENT"); }
    public java.lang.String getAlert_Id() { return getValue("ALERT_ID", java.lang.String.class); }
    public java.lang.String getRule_Id() { return getValue("RULE_ID", java.lang.String.class); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Locn_Monitor_RuleBase.class); }
    public com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Locn_Monitor_RuleBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Locn_Monitor_RuleBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Locn_Monitor_RuleBase.class); }
}
