/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_LocationBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return getValue("BATCH", com.pelmevel.shared.dbi.YFS_Batch.class); }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch value) { setValue("BATCH", value); }
    public void setBatch_Key(java.lang.Object value) { setValue("BATCH_KEY", value); }
    public void setCart_Location_Id(java.lang.Object value) { setValue("CART_LOCATION_ID", value); }
    public void setSlot_Number(int value) { setValue("SLOT_NUMBER", value); }
    public void setTote_Id(java.lang.Object value) { setValue("TOTE_ID", value); }
    public void setShipment_Container_Key(java.lang.Object value) { setValue("SHIPMENT_CONTAINER_KEY", value); }
    public void setShipment_Key(java.lang.Object value) { setValue("SHIPMENT_KEY", value); }
    public java.lang.String getCart_Location_Id() { return getValue("CART_LOCATION_ID", java.lang.String.class); }
    public void setCart_Location_Id(java.lang.String value) { setValue("CART_LOCATION_ID", value); }
    public java.lang.String getTote_Id() { return getValue("TOTE_ID", java.lang.String.class); }
    public java.lang.String getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return getValue("CONTAINER", com.pelmevel.shared.dbi.YFS_Shipment_Container.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public java.lang.String getContainer_Type() { return getValue("CONTAINER_TYPE", java.lang.String.class); }
    public java.lang.String getContainer_Scm() { return getValue("CONTAINER_SCM", java.lang.String.class); }
    public java.lang.String getContainer_No() { return getValue("CONTAINER_NO", java.lang.String.class); }
    public java.lang.String getShipment_No() { return getValue("SHIPMENT_NO", java.lang.String.class); }
    public java.lang.String getSeller_Organization_Code() { return getValue("SELLER_ORGANIZATION_CODE", java.lang.String.class); }
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public java.lang.String getIs_Product_Placing_Complete() { return getValue("IS_PRODUCT_PLACING_COMPLETE", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Location newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Location.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Batch_Location newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Batch_Location.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Batch_LocationBase.class); }
    public com.pelmevel.shared.dbi.YFS_Batch_Location readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Batch_Location) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Batch_LocationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Batch_LocationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Batch_LocationBase.class); }
    public java.lang.String getBatch_Key() { return getValue("BATCH_KEY", java.lang.String.class); }
}
