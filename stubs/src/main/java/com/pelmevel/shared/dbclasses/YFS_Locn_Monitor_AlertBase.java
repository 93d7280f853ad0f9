/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_AlertBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert.class, null); }
    public void setNode_Key(java.lang.String p0) { setValue("NODE_KEY", p0); }
    public void setAlert_Id(java.lang.String p0) { setValue("ALERT_ID", p0); }
    public void setLocn_Monitor_Rule_Key(java.lang.Object p0) { setValue("LOCN_MONITOR_RULE_KEY", p0); }
    public void setLocation_Id(java.lang.String p0) { setValue("LOCATION_ID", p0); }
    public void setItem_Id(java.lang.String p0) { setValue("ITEM_ID", p0); }
    public void setEnterprise_Code(java.lang.String p0) { setValue("ENTERPRISE_CODE", p0); }
    public void setUom(java.lang.String p0) { setValue("UOM", p0); }
    public void setProduct_Class(java.lang.String p0) { setValue("PRODUCT_CLASS", p0); }
    public void setInventory_Status(java.lang.String p0) { setValue("INVENTORY_STATUS", p0); }
    public void setNext_Alert_Ts(com.pelmevel.yfc.util.YFCDate p0) { setValue("NEXT_ALERT_TS", p0); }
    public com.pelmevel.yfc.date.YTimestamp getNext_Alert_Ts() { return getValue("NEXT_ALERT_TS", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setNext_Alert_Ts(java.lang.Object p0) { setValue("NEXT_ALERT_TS", p0); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Locn_Monitor_AlertBase.class); }
    public com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert) super.readXML(p0); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class); }
}
