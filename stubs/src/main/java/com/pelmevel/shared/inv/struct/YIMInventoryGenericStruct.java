/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YIMInventoryGenericStruct {
    private java.lang.String nodeKey;
    private java.lang.String purposeForTransactionLock;

    public java.lang.String getNodeKey() { return nodeKey; }
    public void setNodeKey(java.lang.String nodeKey) { this.nodeKey = nodeKey; }
    public java.lang.String getPurposeForTransactionLock() { return purposeForTransactionLock; }
    public void setPurposeForTransactionLock(java.lang.String purposeForTransactionLock) { this.purposeForTransactionLock = purposeForTransactionLock; }
}
