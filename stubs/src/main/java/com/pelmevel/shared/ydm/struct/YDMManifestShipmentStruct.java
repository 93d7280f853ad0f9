/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMManifestShipmentStruct {
    private com.pelmevel.shared.dbi.YFS_Ship_Node shipNode;
    private java.lang.String manifestKey;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;

    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() { return shipNode; }
    public void setShipNode(com.pelmevel.shared.dbi.YFS_Ship_Node shipNode) { this.shipNode = shipNode; }
    public java.lang.String getManifestKey() { return manifestKey; }
    public void setManifestKey(java.lang.String manifestKey) { this.manifestKey = manifestKey; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
}
