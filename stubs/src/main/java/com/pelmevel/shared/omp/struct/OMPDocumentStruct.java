/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class OMPDocumentStruct {
    private com.pelmevel.shared.dbi.YFS_Receipt_Header receipt;
    private boolean canProceed;
    private java.lang.String activityGroupId;
    private java.lang.String enterpriseCode;

    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceipt() { return receipt; }
    public void setReceipt(com.pelmevel.shared.dbi.YFS_Receipt_Header receipt) { this.receipt = receipt; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public java.lang.String getActivityGroupId() { return activityGroupId; }
    public void setActivityGroupId(java.lang.String activityGroupId) { this.activityGroupId = activityGroupId; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
}
