/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPReceiveOrderActivityDemandValidationStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private java.lang.String lpnNo;
    private java.lang.String lPNType;
    private java.lang.String parentLPNNo;
    private java.lang.String parentLPNType;
    private boolean raiseLPNEvent;
    private java.util.List receivingLineList;
    private java.lang.String closeFlag;
    private java.lang.String locationToUpd;
    private java.util.List receivingLpnList;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public java.lang.String getLpnNo() { return lpnNo; }
    public void setLpnNo(java.lang.String lpnNo) { this.lpnNo = lpnNo; }
    public java.lang.String getLPNType() { return lPNType; }
    public void setLPNType(java.lang.String lPNType) { this.lPNType = lPNType; }
    public java.lang.String getParentLPNNo() { return parentLPNNo; }
    public void setParentLPNNo(java.lang.String parentLPNNo) { this.parentLPNNo = parentLPNNo; }
    public java.lang.String getParentLPNType() { return parentLPNType; }
    public void setParentLPNType(java.lang.String parentLPNType) { this.parentLPNType = parentLPNType; }
    public boolean isRaiseLPNEvent() { return raiseLPNEvent; }
    public void setRaiseLPNEvent(boolean raiseLPNEvent) { this.raiseLPNEvent = raiseLPNEvent; }
    public java.util.List getReceivingLineList() { return receivingLineList; }
    public void setReceivingLineList(java.util.List receivingLineList) { this.receivingLineList = receivingLineList; }
    public java.lang.String getCloseFlag() { return closeFlag; }
    public void setCloseFlag(java.lang.String closeFlag) { this.closeFlag = closeFlag; }
    public java.lang.String getLocationToUpd() { return locationToUpd; }
    public void setLocationToUpd(java.lang.String locationToUpd) { this.locationToUpd = locationToUpd; }
    public java.util.List getReceivingLpnList() { return receivingLpnList; }
    public void setReceivingLpnList(java.util.List receivingLpnList) { this.receivingLpnList = receivingLpnList; }
}
