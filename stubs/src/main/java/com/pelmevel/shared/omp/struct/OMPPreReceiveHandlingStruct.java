/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPPreReceiveHandlingStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine;
    private java.lang.String transactionId;
    private com.pelmevel.yfc.dom.YFCDocument outDoc;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return receiptLine; }
    public void setReceiptLine(com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine) { this.receiptLine = receiptLine; }
    public java.lang.String getTransactionId() { return transactionId; }
    public void setTransactionId(java.lang.String transactionId) { this.transactionId = transactionId; }
    public com.pelmevel.yfc.dom.YFCDocument getOutDoc() { return outDoc; }
    public void setOutDoc(com.pelmevel.yfc.dom.YFCDocument outDoc) { this.outDoc = outDoc; }
}
