/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Batch_LocationBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return getValue("BATCH", com.pelmevel.shared.dbi.YFS_Batch.class); }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch p0) { setValue("BATCH", p0); } //gen?
    public void setBatch_Key(java.lang.Object p0) { setValue("BATCH_KEY", p0); } //gen?
    public void setCart_Location_Id(java.lang.Object p0) { setValue("CART_LOCATION_ID", p0); } //gen?
    public void setSlot_Number(int p0) { setValue("SLOT_NUMBER", p0); } //gen?
    public void setTote_Id(java.lang.Object p0) { setValue("TOTE_ID", p0); } //gen?
    public void setShipment_Container_Key(java.lang.Object p0) { setValue("SHIPMENT_CONTAINER_KEY", p0); } //gen?
    public void setShipment_Key(java.lang.Object p0) { setValue("SHIPMENT_KEY", p0); } //gen?
    public java.lang.String getCart_Location_Id() { return getValue("CART_LOCATION_ID", java.lang.String.class); } //gen?
    public void setCart_Location_Id(java.lang.String p0) { setValue("CART_LOCATION_ID", p0); } //gen?
    public java.lang.String getTote_Id() { return getValue("TOTE_ID", java.lang.String.class); } //gen
    public java.lang.String getShipment_Container_Key() { return getValue("SHIPMENT_CONTAINER_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return getValue("CONTAINER", com.pelmevel.shared.dbi.YFS_Shipment_Container.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public double getContainer_Type() { return getDoubleValue("CONTAINER_TYPE"); } //gen
    public int getContainer_Scm() { return (int) getDoubleValue("CONTAINER_SCM"); } //gen
    public int getContainer_No() { return (int) getDoubleValue("CONTAINER_NO"); } //gen
    public int getShipment_No() { return (int) getDoubleValue("SHIPMENT_NO"); } //gen
    public int getSeller_Organization_Code() { return (int) getDoubleValue("SELLER_ORGANIZATION_CODE"); } //gen
    public int getShipnode_Key() { return (int) getDoubleValue("SHIPNODE_KEY"); } //gen
    public int getIs_Product_Placing_Complete() { return (int) getDoubleValue("IS_PRODUCT_PLACING_COMPLETE"); } //gen
    public static com.pelmevel.shared.dbi.YFS_Batch_Location newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
}
