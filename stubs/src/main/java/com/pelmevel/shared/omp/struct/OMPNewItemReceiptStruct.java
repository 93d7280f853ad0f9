/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPNewItemReceiptStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return null; } //gen
    public void setAllowNewItemInReceipt(java.lang.String p0) { } //gen?
}
