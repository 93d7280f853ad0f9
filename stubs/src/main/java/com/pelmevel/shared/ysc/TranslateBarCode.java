/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

public class TranslateBarCode {
    public com.pelmevel.yfc.dom.YFCDocument translateBarcode(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
