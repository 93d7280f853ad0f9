/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentContainerInventoryUpdateStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public java.lang.String getLocation() { return null; } //gen
    public java.lang.String getEnterpriseCode() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public boolean isHasContainerDetails() { return false; } //gen
    public boolean isRetainAsContainer() { return false; } //gen
}
