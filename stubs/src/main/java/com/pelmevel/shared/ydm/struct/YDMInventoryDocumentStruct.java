/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMInventoryDocumentStruct {
    public com.pelmevel.yfc.dom.YFCDocument getInvDocument() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
}
