/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMGetNodeInventoryStruct {
    private com.pelmevel.yfc.dom.YFCDocument inputDocument;
    private com.pelmevel.yfc.dom.YFCDocument outputDocument;

    public com.pelmevel.yfc.dom.YFCDocument getInputDocument() { return inputDocument; }
    public void setInputDocument(com.pelmevel.yfc.dom.YFCDocument inputDocument) { this.inputDocument = inputDocument; }
    public com.pelmevel.yfc.dom.YFCDocument getOutputDocument() { return outputDocument; }
    public void setOutputDocument(com.pelmevel.yfc.dom.YFCDocument outputDocument) { this.outputDocument = outputDocument; }
}
