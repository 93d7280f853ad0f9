/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiptDocumentStruct {
    private com.pelmevel.yfc.dom.YFCDocument receiptDocument;
    private boolean readFromHistory;
    private boolean relevantLineItems;
    private com.pelmevel.yfc.dom.YFCElement templateElem;

    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return receiptDocument; }
    public void setReceiptDocument(com.pelmevel.yfc.dom.YFCDocument receiptDocument) { this.receiptDocument = receiptDocument; }
    public boolean isReadFromHistory() { return readFromHistory; }
    public void setReadFromHistory(boolean readFromHistory) { this.readFromHistory = readFromHistory; }
    public boolean isRelevantLineItems() { return relevantLineItems; }
    public void setRelevantLineItems(boolean relevantLineItems) { this.relevantLineItems = relevantLineItems; }
    public com.pelmevel.yfc.dom.YFCElement getTemplateElem() { return templateElem; }
    public void setTemplateElem(com.pelmevel.yfc.dom.YFCElement templateElem) { this.templateElem = templateElem; }
}
