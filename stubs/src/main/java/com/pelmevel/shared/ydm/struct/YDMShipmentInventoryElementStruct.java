/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentInventoryElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getInventoryElement() { return null; } //gen
    public boolean isUseSortLocation() { return false; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public void setSourceElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
