/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMDocumentStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private boolean canProceed;
    private java.lang.String activityGroupId;
    private java.lang.String enterpriseCode;

    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public java.lang.String getActivityGroupId() { return activityGroupId; }
    public void setActivityGroupId(java.lang.String activityGroupId) { this.activityGroupId = activityGroupId; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
}
