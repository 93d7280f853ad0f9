/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container outermostContainer;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer;
    private java.lang.String transactionId;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getOutermostContainer() { return outermostContainer; }
    public void setOutermostContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container outermostContainer) { this.outermostContainer = outermostContainer; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return shipmentContainer; }
    public void setShipmentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container shipmentContainer) { this.shipmentContainer = shipmentContainer; }
    public java.lang.String getTransactionId() { return transactionId; }
    public void setTransactionId(java.lang.String transactionId) { this.transactionId = transactionId; }
}
