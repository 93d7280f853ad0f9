/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPActivityDemandValidationStruct {
    public java.lang.String getLpnNo() { return null; } //gen
    public java.lang.String getLpnType() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
}
