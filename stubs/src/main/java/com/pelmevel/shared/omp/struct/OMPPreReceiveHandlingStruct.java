/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPPreReceiveHandlingStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return null; } //gen
    public java.lang.String getTransactionId() { return null; } //gen
    public void setOutDoc(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
}
