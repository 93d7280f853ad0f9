/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMInventoryDocumentStruct {
    private com.pelmevel.yfc.dom.YFCDocument invDocument;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;

    public com.pelmevel.yfc.dom.YFCDocument getInvDocument() { return invDocument; }
    public void setInvDocument(com.pelmevel.yfc.dom.YFCDocument invDocument) { this.invDocument = invDocument; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
}
