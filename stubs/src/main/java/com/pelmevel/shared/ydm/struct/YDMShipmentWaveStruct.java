/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentWaveStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private boolean bShipBeMonitored;
    private boolean waveRelease;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public boolean isBShipBeMonitored() { return bShipBeMonitored; }
    public void setBShipBeMonitored(boolean bShipBeMonitored) { this.bShipBeMonitored = bShipBeMonitored; }
    public boolean isWaveRelease() { return waveRelease; }
    public void setWaveRelease(boolean waveRelease) { this.waveRelease = waveRelease; }
}
