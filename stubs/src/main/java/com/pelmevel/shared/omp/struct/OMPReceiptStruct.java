/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiptStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader() { return null; } //gen
    public void setCloseReceiptPreference(java.lang.String p0) { } //gen?
    public void setCanCloseReceipt(boolean p0) { } //gen?
}
