/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentPickDateStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public void setShipmentPickDate(com.pelmevel.yfc.date.YTimestamp p0) { } //gen?
}
