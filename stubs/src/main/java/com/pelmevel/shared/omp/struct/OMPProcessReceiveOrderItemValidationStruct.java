/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPProcessReceiveOrderItemValidationStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.lang.String allowNewItemReceipt;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.lang.String getAllowNewItemReceipt() { return allowNewItemReceipt; }
    public void setAllowNewItemReceipt(java.lang.String allowNewItemReceipt) { this.allowNewItemReceipt = allowNewItemReceipt; }
}
