/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentPickDateStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private com.pelmevel.yfc.date.YTimestamp shipmentPickDate;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public com.pelmevel.yfc.date.YTimestamp getShipmentPickDate() { return shipmentPickDate; }
    public void setShipmentPickDate(com.pelmevel.yfc.date.YTimestamp shipmentPickDate) { this.shipmentPickDate = shipmentPickDate; }
}
