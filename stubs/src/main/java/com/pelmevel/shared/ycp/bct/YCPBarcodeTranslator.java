/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.bct;

public interface YCPBarcodeTranslator {
    default com.pelmevel.yfc.dom.YFCDocument translateBarcode(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    java.lang.String tranElem = null; //gen
}
