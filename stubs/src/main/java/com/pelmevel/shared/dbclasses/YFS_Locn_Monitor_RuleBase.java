/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_RuleBase extends YFCEntity {
    public void setAttributes(java.lang.Object p0) { setValue("ATTRIBUTES", p0); } //gen?
    public void setAttributes(com.pelmevel.yfc.dom.YFCElement p0) { setValue("ATTRIBUTES", p0); } //gen?
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); } //gen
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); } //gen
    public java.lang.Object getNode_Key() { return getValue("NODE_KEY", java.lang.Object.class); } //gen?
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public java.lang.Object getLocn_Monitor_Rule_Key() { return getValue("LOCN_MONITOR_RULE_KEY", java.lang.Object.class); } //gen?
    public java.lang.Object getFlow_Key() { return getValue("FLOW_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleBase getRealert_Time_UOM() { return getValue("REALERT_TIME_UOM", com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleBase.class); } //gen
    public long getRealert_Time_Interval() { return (long) getDoubleValue("REALERT_TIME_INTERVAL"); } //gen
    public java.lang.Object getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.Object.class); } //gen?
    public java.lang.Object getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.Object.class); } //gen?
    public java.lang.Object getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.Object.class); } //gen?
    public double getTrigger_Percent() { return getDoubleValue("TRIGGER_PERCENT"); } //gen
    public java.lang.Object getAlert_Id() { return getValue("ALERT_ID", java.lang.Object.class); } //gen?
    public java.lang.Object getRule_Id() { return getValue("RULE_ID", java.lang.Object.class); } //gen?
    public com.pelmevel.yfc.dblayer.YFCDBContext getDBContext() { return getValue("DBCONTEXT", com.pelmevel.yfc.dblayer.YFCDBContext.class); } //gen
    public void setEnterprise_Code(java.lang.Object p0) { setValue("ENTERPRISE_CODE", p0); } //gen?
    public java.lang.Object element; //gen
    public java.lang.Object p0; //gen
}
