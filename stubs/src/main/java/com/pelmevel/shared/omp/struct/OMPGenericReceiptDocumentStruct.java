/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPGenericReceiptDocumentStruct {
    public java.lang.Object getReceiptDocument() { return null; } //gen?
    public void setLpnNo(java.lang.String p0) { } //gen?
    public void setLpnType(java.lang.String p0) { } //gen?
    public void setParentLpnno(java.lang.String p0) { } //gen?
    public void setParentLpnType(java.lang.String p0) { } //gen?
    public void setCloseFlag(java.lang.String p0) { } //gen?
    public void setLocation(java.lang.String p0) { } //gen?
    public void setParentLpnFound(boolean p0) { } //gen?
    public void setReceivingNode(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { } //gen?
}
