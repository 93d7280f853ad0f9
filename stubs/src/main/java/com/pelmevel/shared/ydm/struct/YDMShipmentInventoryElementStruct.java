/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentInventoryElementStruct {
    private com.pelmevel.yfc.dom.YFCElement inventoryElement;
    private boolean useSortLocation;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private java.lang.String node;
    private com.pelmevel.yfc.dom.YFCElement sourceElement;

    public com.pelmevel.yfc.dom.YFCElement getInventoryElement() { return inventoryElement; }
    public void setInventoryElement(com.pelmevel.yfc.dom.YFCElement inventoryElement) { this.inventoryElement = inventoryElement; }
    public boolean isUseSortLocation() { return useSortLocation; }
    public void setUseSortLocation(boolean useSortLocation) { this.useSortLocation = useSortLocation; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public com.pelmevel.yfc.dom.YFCElement getSourceElement() { return sourceElement; }
    public void setSourceElement(com.pelmevel.yfc.dom.YFCElement sourceElement) { this.sourceElement = sourceElement; }
}
