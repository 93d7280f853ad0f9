/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPGenericReceiptDocumentStruct {
    private com.pelmevel.yfc.dom.YFCDocument receiptDocument;
    private java.lang.String lpnNo;
    private java.lang.String lpnType;
    private java.lang.String parentLpnno;
    private java.lang.String parentLpnType;
    private java.lang.String closeFlag;
    private java.lang.String location;
    private boolean parentLpnFound;
    private com.pelmevel.shared.dbi.YFS_Ship_Node receivingNode;

    public com.pelmevel.yfc.dom.YFCDocument getReceiptDocument() { return receiptDocument; }
    public void setReceiptDocument(com.pelmevel.yfc.dom.YFCDocument receiptDocument) { this.receiptDocument = receiptDocument; }
    public java.lang.String getLpnNo() { return lpnNo; }
    public void setLpnNo(java.lang.String lpnNo) { this.lpnNo = lpnNo; }
    public java.lang.String getLpnType() { return lpnType; }
    public void setLpnType(java.lang.String lpnType) { this.lpnType = lpnType; }
    public java.lang.String getParentLpnno() { return parentLpnno; }
    public void setParentLpnno(java.lang.String parentLpnno) { this.parentLpnno = parentLpnno; }
    public java.lang.String getParentLpnType() { return parentLpnType; }
    public void setParentLpnType(java.lang.String parentLpnType) { this.parentLpnType = parentLpnType; }
    public java.lang.String getCloseFlag() { return closeFlag; }
    public void setCloseFlag(java.lang.String closeFlag) { this.closeFlag = closeFlag; }
    public java.lang.String getLocation() { return location; }
    public void setLocation(java.lang.String location) { this.location = location; }
    public boolean isParentLpnFound() { return parentLpnFound; }
    public void setParentLpnFound(boolean parentLpnFound) { this.parentLpnFound = parentLpnFound; }
    public com.pelmevel.shared.dbi.YFS_Ship_Node getReceivingNode() { return receivingNode; }
    public void setReceivingNode(com.pelmevel.shared.dbi.YFS_Ship_Node receivingNode) { this.receivingNode = receivingNode; }
}
