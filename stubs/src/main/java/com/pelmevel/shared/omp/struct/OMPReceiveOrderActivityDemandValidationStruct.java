/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiveOrderActivityDemandValidationStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public java.lang.Object getLpnNo() { return null; } //gen?
    public java.lang.Object getLPNType() { return null; } //gen?
    public java.lang.Object getParentLPNNo() { return null; } //gen?
    public java.lang.Object getParentLPNType() { return null; } //gen?
    public boolean isRaiseLPNEvent() { return false; } //gen?
    public java.lang.Object getReceivingLineList() { return null; } //gen?
    public java.lang.Object getCloseFlag() { return null; } //gen?
    public java.lang.Object getLocationToUpd() { return null; } //gen?
    public java.lang.Object getReceivingLpnList() { return null; } //gen?
}
