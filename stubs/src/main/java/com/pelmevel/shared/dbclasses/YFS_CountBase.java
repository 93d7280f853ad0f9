/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_CountBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Count_Tag getCount_Tag() { return getValue("COUNT_TAG", com.pelmevel.shared.dbi.YFS_Count_Tag.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getOrganization_Code() { return getValue("ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getLPN_No() { return getValue("LPN_NO", java.lang.String.class); }
    public java.lang.String getItem_Id() { return getValue("ITEM_ID", java.lang.String.class); }
    public java.lang.String getParent_LPN_No() { return getValue("PARENT_LPN_NO", java.lang.String.class); }
    public java.lang.String getLPN_Type() { return getValue("LPN_TYPE", java.lang.String.class); }
    public void setTask_Id(java.lang.Object value) { setValue("TASK_ID", value); }
    public java.lang.String getCount_Request_Key() { return getValue("COUNT_REQUEST_KEY", java.lang.String.class); }
    public java.lang.String getTask_Id() { return getValue("TASK_ID", java.lang.String.class); }
    public void setCount_Quantity(java.lang.Object value) { setValue("COUNT_QUANTITY", value); }
    public double getCount_Quantity() { return getDoubleValue("COUNT_QUANTITY"); }
    public java.lang.String getCount_Key() { return getValue("COUNT_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getUom() { return getValue("UOM", java.lang.String.class); }
    public java.lang.String getProduct_Class() { return getValue("PRODUCT_CLASS", java.lang.String.class); }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public com.pelmevel.yfc.date.YDate getShip_By_Date() { return getValue("SHIP_BY_DATE", com.pelmevel.yfc.date.YDate.class); }
    public java.lang.String getInventory_Tag_Key() { return getValue("INVENTORY_TAG_KEY", java.lang.String.class); }
    public java.lang.String getInvItemOrg() { return getValue("INVITEMORG", java.lang.String.class); }
    public void setSegment(java.lang.String value) { setValue("SEGMENT", value); }
    public void setSegment_Type(java.lang.String value) { setValue("SEGMENT_TYPE", value); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Count readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Count) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Count newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Count newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Count.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_CountBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_CountBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_CountBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_CountBase.class); }
}
