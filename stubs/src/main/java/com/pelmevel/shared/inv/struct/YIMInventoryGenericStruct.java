/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv.struct;

public class YIMInventoryGenericStruct {
    public java.lang.String getNodeKey() { return null; } //gen
    public java.lang.String getPurposeForTransactionLock() { return null; } //gen
}
