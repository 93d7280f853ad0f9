/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMWaveValidationStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return null; } //gen
    public java.lang.Object getNode() { return null; } //gen?
    public boolean isWithLock() { return false; } //gen?
    public boolean isWait() { return false; } //gen?
    public boolean isThrowException() { return false; } //gen?
    public void setNode(java.lang.Object p0) { } //gen?
}
