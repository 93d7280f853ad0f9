/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptDocumentStruct {
    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return null; } //gen
    public void setReadFromHistory(boolean p0) { } //gen?
    public void setRelevantLineItems(boolean p0) { } //gen?
    public void setTemplateElem(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
}
