/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPProcessReceiveOrderItemValidationStruct {
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public void setAllowNewItemReceipt(java.lang.String p0) { } //gen?
}
