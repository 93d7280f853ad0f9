/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader;
    private java.lang.String closeReceiptPreference;
    private boolean canCloseReceipt;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return receiptHeader; }
    public void setReceiptHeader(com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader) { this.receiptHeader = receiptHeader; }
    public java.lang.String getCloseReceiptPreference() { return closeReceiptPreference; }
    public void setCloseReceiptPreference(java.lang.String closeReceiptPreference) { this.closeReceiptPreference = closeReceiptPreference; }
    public boolean isCanCloseReceipt() { return canCloseReceipt; }
    public void setCanCloseReceipt(boolean canCloseReceipt) { this.canCloseReceipt = canCloseReceipt; }
}
