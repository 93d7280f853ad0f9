/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPIsInventoryAvailableAtNodeStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.lang.String receiptHeaderKey;
    private boolean isInventoryAvailableAtNode;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.lang.String getReceiptHeaderKey() { return receiptHeaderKey; }
    public void setReceiptHeaderKey(java.lang.String receiptHeaderKey) { this.receiptHeaderKey = receiptHeaderKey; }
    public boolean isIsInventoryAvailableAtNode() { return isInventoryAvailableAtNode; }
    public void setIsInventoryAvailableAtNode(boolean isInventoryAvailableAtNode) { this.isInventoryAvailableAtNode = isInventoryAvailableAtNode; }
}
