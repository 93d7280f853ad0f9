/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_LocationBase extends YFCEntity {
    public com.pelmevel.shared.dbclasses.Batch getBatch() { return getValue("BATCH", com.pelmevel.shared.dbclasses.Batch.class); } //gen
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch p0) { setValue("BATCH", p0); } //gen?
    public void setBatch_Key(java.lang.Object p0) { setValue("BATCH_KEY", p0); } //gen?
    public void setCart_Location_Id(java.lang.Object p0) { setValue("CART_LOCATION_ID", p0); } //gen?
    public void setSlot_Number(int p0) { setValue("SLOT_NUMBER", p0); } //gen?
    public void setTote_Id(java.lang.Object p0) { setValue("TOTE_ID", p0); } //gen?
    public void setShipment_Container_Key(java.lang.Object p0) { setValue("SHIPMENT_CONTAINER_KEY", p0); } //gen?
    public void setShipment_Key(java.lang.Object p0) { setValue("SHIPMENT_KEY", p0); } //gen?
    public java.lang.Object getCart_Location_Id() { return getValue("CART_LOCATION_ID", java.lang.Object.class); } //gen?
    public void setCart_Location_Id(java.lang.String p0) { setValue("CART_LOCATION_ID", p0); } //gen?
    public java.lang.String getTote_Id() { return getValue("TOTE_ID", java.lang.String.class); } //gen
    public java.lang.Object getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase getContainer() { return getValue("CONTAINER", com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase.class); } //gen
    public java.lang.Object getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.Object.class); } //gen?
    public com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbclasses.YFS_Batch_LocationBase.class); } //gen
    public double getContainer_Type() { return getDoubleValue("CONTAINER_TYPE"); } //gen
    public int getContainer_Scm() { return (int) getDoubleValue("CONTAINER_SCM"); } //gen
    public int getContainer_No() { return (int) getDoubleValue("CONTAINER_NO"); } //gen
    public int getShipment_No() { return (int) getDoubleValue("SHIPMENT_NO"); } //gen
    public int getSeller_Organization_Code() { return (int) getDoubleValue("SELLER_ORGANIZATION_CODE"); } //gen
    public int getShipnode_Key() { return (int) getDoubleValue("SHIPNODE_KEY"); } //gen
    public int getIs_Product_Placing_Complete() { return (int) getDoubleValue("IS_PRODUCT_PLACING_COMPLETE"); } //gen
}
