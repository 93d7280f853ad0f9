/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReRecordSerialStruct {
    private com.pelmevel.yfc.dom.YFCElement serialElement;
    private com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine;

    public com.pelmevel.yfc.dom.YFCElement getSerialElement() { return serialElement; }
    public void setSerialElement(com.pelmevel.yfc.dom.YFCElement serialElement) { this.serialElement = serialElement; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return receiptLine; }
    public void setReceiptLine(com.pelmevel.shared.dbi.YFS_Receipt_Line receiptLine) { this.receiptLine = receiptLine; }
}
