/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Global_Serial_NumBase extends YFCEntity {
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public void setLocation_Id(java.lang.String value) { setValue("LOCATION_ID", value); }
    public java.lang.String getGlobal_Serial_Key() { return getValue("GLOBAL_SERIAL_KEY", java.lang.String.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public java.lang.String getAt_Node() { return getValue("AT_NODE", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_1() { return getValue("SECONDARY_SERIAL_1", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_2() { return getValue("SECONDARY_SERIAL_2", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_3() { return getValue("SECONDARY_SERIAL_3", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_4() { return getValue("SECONDARY_SERIAL_4", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_5() { return getValue("SECONDARY_SERIAL_5", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_6() { return getValue("SECONDARY_SERIAL_6", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_7() { return getValue("SECONDARY_SERIAL_7", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_8() { return getValue("SECONDARY_SERIAL_8", java.lang.String.class); }
    public java.lang.String getSecondary_Serial_9() { return getValue("SECONDARY_SERIAL_9", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getTag_Number() { return getValue("TAG_NUMBER", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Tag getInventory_Tag() { return getValue("INVENTORY_TAG", com.pelmevel.shared.dbi.YFS_Inventory_Tag.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Item getInventory_Item() { return getValue("INVENTORY_ITEM", com.pelmevel.shared.dbi.YFS_Inventory_Item.class); }
    public java.lang.String getTask_Id() { return getValue("TASK_ID", java.lang.String.class); }
    public void setTask_Id(java.lang.Object value) { setValue("TASK_ID", value); }
    public void setCountry_Of_Origin(java.lang.String value) { setValue("COUNTRY_OF_ORIGIN", value); }
    public void setFifo_No(long value) { setValue("FIFO_NO", value); }
    public void setInventory_Status(java.lang.String value) { setValue("INVENTORY_STATUS", value); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public void setShip_By_Date(com.pelmevel.yfc.date.YDate value) { setValue("SHIP_BY_DATE", value); }
    public void setInventory_Item(com.pelmevel.shared.dbi.YFS_Inventory_Item value) { setValue("INVENTORY_ITEM", value); }
    public long getFifo_No() { return (long) getDoubleValue("FIFO_NO"); }
    public java.lang.String getCountry_Of_Origin() { return getValue("COUNTRY_OF_ORIGIN", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public java.lang.String getReceipt_Header_Key() { return getValue("RECEIPT_HEADER_KEY", java.lang.String.class); }
    public void setAt_Node(java.lang.String value) { setValue("AT_NODE", value); }
    public void setLPN_No(java.lang.String value) { setValue("LPN_NO", value); }
    public void setLPN_Type(java.lang.String value) { setValue("LPN_TYPE", value); }
    public void setShipnode_Key(java.lang.String value) { setValue("SHIPNODE_KEY", value); }
    public static com.pelmevel.shared.dbi.YFS_Global_Serial_Num newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Global_Serial_Num.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Global_Serial_Num newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Global_Serial_Num.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Global_Serial_NumBase.class); }
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Global_Serial_Num) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Global_Serial_NumBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Global_Serial_NumBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Global_Serial_NumBase.class); }
}
