/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiveOrderStruct {
    private com.pelmevel.yfc.dom.YFCDocument templateDoc;
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private boolean raiseEvent;
    private java.lang.String lpnNo;
    private java.lang.String transactionId;
    private java.lang.String lpnType;
    private java.util.List receivingLineList;
    private com.pelmevel.yfc.dom.YFCDocument outputDoc;

    public com.pelmevel.yfc.dom.YFCDocument getTemplateDoc() { return templateDoc; }
    public void setTemplateDoc(com.pelmevel.yfc.dom.YFCDocument templateDoc) { this.templateDoc = templateDoc; }
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public boolean isRaiseEvent() { return raiseEvent; }
    public void setRaiseEvent(boolean raiseEvent) { this.raiseEvent = raiseEvent; }
    public java.lang.String getLpnNo() { return lpnNo; }
    public void setLpnNo(java.lang.String lpnNo) { this.lpnNo = lpnNo; }
    public java.lang.String getTransactionId() { return transactionId; }
    public void setTransactionId(java.lang.String transactionId) { this.transactionId = transactionId; }
    public java.lang.String getLpnType() { return lpnType; }
    public void setLpnType(java.lang.String lpnType) { this.lpnType = lpnType; }
    public java.util.List getReceivingLineList() { return receivingLineList; }
    public void setReceivingLineList(java.util.List receivingLineList) { this.receivingLineList = receivingLineList; }
    public com.pelmevel.yfc.dom.YFCDocument getOutputDoc() { return outputDoc; }
    public void setOutputDoc(com.pelmevel.yfc.dom.YFCDocument outputDoc) { this.outputDoc = outputDoc; }
}
