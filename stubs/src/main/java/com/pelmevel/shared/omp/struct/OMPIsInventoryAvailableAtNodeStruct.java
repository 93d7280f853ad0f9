/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPIsInventoryAvailableAtNodeStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public java.lang.String getReceiptHeaderKey() { return null; } //gen
    public void setIsInventoryAvailableAtNode(boolean p0) { } //gen?
}
