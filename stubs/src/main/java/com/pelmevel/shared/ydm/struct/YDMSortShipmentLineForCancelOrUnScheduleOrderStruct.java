/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMSortShipmentLineForCancelOrUnScheduleOrderStruct {
    private java.util.List shipmentLineList;

    public java.util.List getShipmentLineList() { return shipmentLineList; }
    public void setShipmentLineList(java.util.List shipmentLineList) { this.shipmentLineList = shipmentLineList; }
}
