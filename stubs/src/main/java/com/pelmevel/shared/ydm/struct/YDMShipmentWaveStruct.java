/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentWaveStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public void setBShipBeMonitored(boolean p0) { } //gen?
    public boolean isBShipBeMonitored() { return false; } //gen?
    public void setWaveRelease(boolean p0) { } //gen?
}
