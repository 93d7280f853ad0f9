/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPInspectOrderStruct {
    private com.pelmevel.yfc.dom.YFCDocument receiptDocument;
    private com.pelmevel.shared.dbi.YFS_Ship_Node receivingNode;

    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return receiptDocument; }
    public void setReceiptDocument(com.pelmevel.yfc.dom.YFCDocument receiptDocument) { this.receiptDocument = receiptDocument; }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getReceivingNode() { return receivingNode; }
    public void setReceivingNode(com.pelmevel.shared.dbi.YFS_Ship_Node receivingNode) { this.receivingNode = receivingNode; }
}
