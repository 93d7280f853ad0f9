/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

public class OMPReceiveOrderStruct {
    public com.pelmevel.yfc.dom.YFCDocument getTemplateDoc() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return null; } //gen
    public boolean isRaiseEvent() { return false; } //gen
    public java.lang.String getLpnNo() { return null; } //gen
    public java.lang.String getTransactionId() { return null; } //gen
    public java.lang.String getLpnType() { return null; } //gen
    public java.util.List getReceivingLineList() { return null; } //gen
    public void setOutputDoc(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
}
