/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptValidatorStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return receiptHeader; }
    public void setReceiptHeader(com.pelmevel.shared.dbi.YFS_Receipt_Header receiptHeader) { this.receiptHeader = receiptHeader; }
}
