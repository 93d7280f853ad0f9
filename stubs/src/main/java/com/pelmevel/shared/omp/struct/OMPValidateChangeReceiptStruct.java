/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPValidateChangeReceiptStruct {
    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return null; } //gen
    public java.lang.String getRootNodeName() { return null; } //gen
}
