/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentTaskUpdateStruct {
    private java.util.List deletedShipmentLineList;
    private java.util.Map modifiedShipmentLineMap;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;

    public java.util.List getDeletedShipmentLineList() { return deletedShipmentLineList; }
    public void setDeletedShipmentLineList(java.util.List deletedShipmentLineList) { this.deletedShipmentLineList = deletedShipmentLineList; }
    public java.util.Map getModifiedShipmentLineMap() { return modifiedShipmentLineMap; }
    public void setModifiedShipmentLineMap(java.util.Map modifiedShipmentLineMap) { this.modifiedShipmentLineMap = modifiedShipmentLineMap; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
}
