/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPInventoryUpdateStruct {
    public com.pelmevel.yfc.dom.YFCElement getReceiptElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return null; } //gen
    public java.util.Map getReceiptMap() { return null; } //gen
    public java.util.List getReceiptLineList() { return null; } //gen
}
