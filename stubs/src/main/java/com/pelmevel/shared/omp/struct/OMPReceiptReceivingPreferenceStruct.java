/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptReceivingPreferenceStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader;
    private com.pelmevel.shared.dbi.YFS_Receiving_Preference receivingPreference;
    private java.lang.String dispositionCode;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return receiptHeader; }
    public void setReceiptHeader(com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader) { this.receiptHeader = receiptHeader; }
    public com.pelmevel.shared.dbi.YFS_Receiving_Preference getReceivingPreference() { return receivingPreference; }
    public void setReceivingPreference(com.pelmevel.shared.dbi.YFS_Receiving_Preference receivingPreference) { this.receivingPreference = receivingPreference; }
    public java.lang.String getDispositionCode() { return dispositionCode; }
    public void setDispositionCode(java.lang.String dispositionCode) { this.dispositionCode = dispositionCode; }
}
