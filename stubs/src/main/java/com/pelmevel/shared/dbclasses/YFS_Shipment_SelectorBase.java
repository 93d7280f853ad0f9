/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_SelectorBase extends YFCEntity {
    public java.util.List getShipmentSelectAttrList() { return getValue("SHIPMENTSELECTATTRLIST", java.util.List.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_SelectorBase.class, group); }
    public long getShip_Date_Within() { return (long) getDoubleValue("SHIP_DATE_WITHIN"); }
    public long getDel_Cancel_Date_Risk_Shipment() { return (long) getDoubleValue("DEL_CANCEL_DATE_RISK_SHIPMENT"); }
    public java.lang.String getShip_Date_Past_Due() { return getValue("SHIP_DATE_PAST_DUE", java.lang.String.class); }
    public java.lang.String getPick_Date_Past_Due() { return getValue("PICK_DATE_PAST_DUE", java.lang.String.class); }
    public java.lang.Long getPick_Date_Within() { return getValue("PICK_DATE_WITHIN", java.lang.Long.class); }
    public java.lang.String getDel_Cancel_Date_Past_Due() { return getValue("DEL_CANCEL_DATE_PAST_DUE", java.lang.String.class); }
    public long getDel_Cancel_Date_Delq_Shipment() { return (long) getDoubleValue("DEL_CANCEL_DATE_DELQ_SHIPMENT"); }
    public java.lang.String getInclude_Only_Planned_Shipments() { return getValue("INCLUDE_ONLY_PLANNED_SHIPMENTS", java.lang.String.class); }
    public java.lang.String getCurrency() { return getValue("CURRENCY", java.lang.String.class); }
    public double getShipment_Value() { return getDoubleValue("SHIPMENT_VALUE"); }
    public java.lang.String getCustom_Condition() { return getValue("CUSTOM_CONDITION", java.lang.String.class); }
    public java.lang.String getFrom_Zip() { return getValue("FROM_ZIP", java.lang.String.class); }
    public java.lang.String getTo_Zip() { return getValue("TO_ZIP", java.lang.String.class); }
    public long getZip_Code_Length() { return (long) getDoubleValue("ZIP_CODE_LENGTH"); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Selector newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Selector.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Selector newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Selector.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_SelectorBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Selector readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Selector) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_SelectorBase.class); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_SelectorBase.class); }
    public java.lang.String getShipment_Group_Key() { return getValue("SHIPMENT_GROUP_KEY", java.lang.String.class); }
    public java.lang.String getItem_Classification_1() { return getValue("ITEM_CLASSIFICATION_1", java.lang.String.class); }
    public java.lang.String getItem_Classification_2() { return getValue("ITEM_CLASSIFICATION_2", java.lang.String.class); }
    public java.lang.String getItem_Classification_3() { return getValue("ITEM_CLASSIFICATION_3", java.lang.String.class); }
}
