/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPValidateChangeReceiptStruct {
    private com.pelmevel.yfc.dom.YFCDocument receiptDocument;
    private java.lang.String rootNodeName;

    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return receiptDocument; }
    public void setReceiptDocument(com.pelmevel.yfc.dom.YFCDocument receiptDocument) { this.receiptDocument = receiptDocument; }
    public java.lang.String getRootNodeName() { return rootNodeName; }
    public void setRootNodeName(java.lang.String rootNodeName) { this.rootNodeName = rootNodeName; }
}
