/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPActivityDemandValidationStruct {
    private java.lang.String lpnNo;
    private java.lang.String lpnType;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;

    public java.lang.String getLpnNo() { return lpnNo; }
    public void setLpnNo(java.lang.String lpnNo) { this.lpnNo = lpnNo; }
    public java.lang.String getLpnType() { return lpnType; }
    public void setLpnType(java.lang.String lpnType) { this.lpnType = lpnType; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
}
