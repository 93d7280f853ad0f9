/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Location_Inventory_AuditBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit.class, null); }
    public void setLocationId(java.lang.Object value) { setValue("LOCATIONID", value); }
    public void setNode_Key(java.lang.Object value) { setValue("NODE_KEY", value); }
    public void setLPN_Type(java.lang.Object value) { setValue("LPN_TYPE", value); }
    public void setOuter_Most_LPN_Type(java.lang.Object value) { setValue("OUTER_MOST_LPN_TYPE", value); }
    public void setLPN_No(java.lang.Object value) { setValue("LPN_NO", value); }
    public void setEnterprise_Code(java.lang.Object value) { setValue("ENTERPRISE_CODE", value); }
    public void setOuter_Most_LPN_No(java.lang.Object value) { setValue("OUTER_MOST_LPN_NO", value); }
    public void setQuantity(double value) { setValue("QUANTITY", value); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return getValue("INVENTORY_ITEM", com.pelmevel.shared.dbi.YFS_Inventory_Item.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Location_Inventory_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Location_Inventory_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Location_Inventory_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Location_Inventory_AuditBase.class); }
    public com.pelmevel.yfc.date.YTimestamp getModifyts() { return getValue("MODIFYTS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getEnterprise_Code() { return getValue("ENTERPRISE_CODE", java.lang.String.class); }
    // the columns of the audit row: what was adjusted, where, in which direction and why
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getZone_Id() { return getValue("ZONE_ID", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YTimestamp.class); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getLpn_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getLpn_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getOuter_Most_Lpn_No() { return getValue("OUTER_MOST_LPN_NO", java.lang.String.class); }
    public java.lang.String getOuter_Most_Lpn_Type() { return getValue("OUTER_MOST_LPN_TYPE", java.lang.String.class); }
    public java.lang.String getAudit_Operation() { return getValue("AUDIT_OPERATION", java.lang.String.class); }
    public java.lang.String getAdjustment_Type() { return getValue("ADJUSTMENT_TYPE", java.lang.String.class); }
    public java.lang.String getReason_Code() { return getValue("REASON_CODE", java.lang.String.class); }
    public java.lang.String getReason_Text() { return getValue("REASON_TEXT", java.lang.String.class); }
    public long getSequence_No() { return (long) getDoubleValue("SEQUENCE_NO"); }
    public java.lang.String getTask_Type() { return getValue("TASK_TYPE", java.lang.String.class); }
    public java.lang.String getReference_1() { return getValue("REFERENCE_1", java.lang.String.class); }
    public java.lang.String getReference_2() { return getValue("REFERENCE_2", java.lang.String.class); }
    public java.lang.String getReference_3() { return getValue("REFERENCE_3", java.lang.String.class); }
    public java.lang.String getReference_4() { return getValue("REFERENCE_4", java.lang.String.class); }
    public java.lang.String getReference_5() { return getValue("REFERENCE_5", java.lang.String.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public java.lang.String getRelease_No() { return getValue("RELEASE_NO", java.lang.String.class); }
    public java.lang.String getShipment_No() { return getValue("SHIPMENT_NO", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public com.pelmevel.yfc.date.YTimestamp getCreatets() { return getValue("CREATETS", com.pelmevel.yfc.date.YTimestamp.class); }
    public java.lang.String getCreateuserid() { return getValue("CREATEUSERID", java.lang.String.class); }
}
