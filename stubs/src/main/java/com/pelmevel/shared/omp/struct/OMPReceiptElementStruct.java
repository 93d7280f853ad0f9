/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptElementStruct {
    private com.pelmevel.yfc.dom.YFCElement receiptElement;

    public com.pelmevel.yfc.dom.YFCElement getReceiptElement() { return receiptElement; }
    public void setReceiptElement(com.pelmevel.yfc.dom.YFCElement receiptElement) { this.receiptElement = receiptElement; }
}
