/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentConsolidatorStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private boolean overrideMode;
    private boolean canAddline;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public boolean isOverrideMode() { return overrideMode; }
    public void setOverrideMode(boolean overrideMode) { this.overrideMode = overrideMode; }
    public boolean isCanAddline() { return canAddline; }
    public void setCanAddline(boolean canAddline) { this.canAddline = canAddline; }
}
