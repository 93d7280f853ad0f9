/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPGetDefaultDispositionCodeStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private com.pelmevel.shared.dbi.YFS_Receiving_Preference receivingPreference;
    private java.lang.String dispositionCode;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public com.pelmevel.shared.dbi.YFS_Receiving_Preference getReceivingPreference() { return receivingPreference; }
    public void setReceivingPreference(com.pelmevel.shared.dbi.YFS_Receiving_Preference receivingPreference) { this.receivingPreference = receivingPreference; }
    public java.lang.String getDispositionCode() { return dispositionCode; }
    public void setDispositionCode(java.lang.String dispositionCode) { this.dispositionCode = dispositionCode; }
}
