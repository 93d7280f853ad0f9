/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReRecordSerialStruct {
    public com.pelmevel.yfc.dom.YFCElement getSerialElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Line getReceiptLine() { return null; } //gen
}
