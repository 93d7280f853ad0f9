/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentTaskUpdateStruct {
    public java.util.List getDeletedShipmentLineList() { return null; } //gen
    public java.util.Map getModifiedShipmentLineMap() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
}
