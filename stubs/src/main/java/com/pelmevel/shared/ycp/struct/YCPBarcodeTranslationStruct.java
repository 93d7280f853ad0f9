/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YCPBarcodeTranslationStruct {
    private com.pelmevel.yfc.dom.YFCDocument document;
    private com.pelmevel.shared.dbi.YFS_BarCode_Translation barcodeTranslation;
    private boolean wMSSpecific;
    private com.pelmevel.yfc.dom.YFCDocument barcodeTranslator;

    public com.pelmevel.yfc.dom.YFCDocument getDocument() { return document; }
    public void setDocument(com.pelmevel.yfc.dom.YFCDocument document) { this.document = document; }
    public com.pelmevel.shared.dbi.YFS_BarCode_Translation getBarcodeTranslation() { return barcodeTranslation; }
    public void setBarcodeTranslation(com.pelmevel.shared.dbi.YFS_BarCode_Translation barcodeTranslation) { this.barcodeTranslation = barcodeTranslation; }
    public boolean isWMSSpecific() { return wMSSpecific; }
    public void setWMSSpecific(boolean wMSSpecific) { this.wMSSpecific = wMSSpecific; }
    public com.pelmevel.yfc.dom.YFCDocument getBarcodeTranslator() { return barcodeTranslator; }
    public void setBarcodeTranslator(com.pelmevel.yfc.dom.YFCDocument barcodeTranslator) { this.barcodeTranslator = barcodeTranslator; }
}
