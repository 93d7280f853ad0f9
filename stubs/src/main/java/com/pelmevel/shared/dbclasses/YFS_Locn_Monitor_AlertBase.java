/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Locn_Monitor_AlertBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert.class, null); }
    public void setNode_Key(java.lang.String value) { setValue("NODE_KEY", value); }
    public void setAlert_Id(java.lang.String value) { setValue("ALERT_ID", value); }
    public void setLocn_Monitor_Rule_Key(java.lang.Object value) { setValue("LOCN_MONITOR_RULE_KEY", value); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public void setItem_Id(java.lang.String value) { setValue("ITEM_ID", value); }
    public void setEnterprise_Code(java.lang.String value) { setValue("ENTERPRISE_CODE", value); }
    public void setUom(java.lang.String value) { setValue("UOM", value); }
    public void setProduct_Class(java.lang.String value) { setValue("PRODUCT_CLASS", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setNext_Alert_Ts(com.pelmevel.yfc.util.YFCDate value) { setValue("NEXT_ALERT_TS", value); }
    public com.pelmevel.yfc.date.YTimestamp getNext_Alert_Ts() { return getValue("NEXT_ALERT_TS", com.pelmevel.yfc.date.YTimestamp.class); }
    public void setNext_Alert_Ts(java.lang.Object value) { setValue("NEXT_ALERT_TS", value); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Locn_Monitor_AlertBase.class); }
    public com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Locn_Monitor_Alert) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Locn_Monitor_AlertBase.class); }
}
