/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPDocumentStruct {
    public com.pelmevel.shared.omp.struct.Receipt getReceipt() { return null; } //gen
    public void setCanProceed(boolean p0) { } //gen?
    public void setActivityGroupId(java.lang.String p0) { } //gen?
    public void setEnterpriseCode(java.lang.String p0) { } //gen?
}
