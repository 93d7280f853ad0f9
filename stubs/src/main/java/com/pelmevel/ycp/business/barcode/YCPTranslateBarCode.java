/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.barcode;

public class YCPTranslateBarCode {
    public com.pelmevel.yfc.dom.YFCDocument translateBarcode(java.lang.Object p0, java.lang.Object p1) { return null; } //gen
    public java.util.List getBarcodeSourceList(java.lang.Object p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument translateBarcode(java.lang.Object p0, com.pelmevel.yfc.dom.YFCDocument p1, com.pelmevel.shared.dbi.YFS_BarCode_Translation p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument translateBarcode(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
