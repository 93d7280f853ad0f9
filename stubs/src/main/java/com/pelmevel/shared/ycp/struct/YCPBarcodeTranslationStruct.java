/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPBarcodeTranslationStruct {
    public com.pelmevel.yfc.dom.YFCDocument getDocument() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_BarCode_Translation getBarcodeTranslation() { return null; } //gen
    public void setWMSSpecific(boolean p0) { } //gen?
    public void setBarcodeTranslator(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
}
