/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentConsolidatorStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public boolean isOverrideMode() { return false; } //gen
    public void setCanAddline(boolean p0) { } //gen?
}
