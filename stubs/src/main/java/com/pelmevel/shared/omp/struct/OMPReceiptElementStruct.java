/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getReceiptElement() { return null; } //gen
}
