/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMContainerLocationStruct {
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private java.lang.String node;
    private boolean canProceed;
    private java.lang.String activityGroupId;
    private java.lang.String enterpriseCode;
    private java.lang.String locationId;
    private com.pelmevel.yfc.dom.YFCElement sourceElement;
    private java.lang.String sourceScm;
    private java.lang.String destinationScm;

    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public java.lang.String getActivityGroupId() { return activityGroupId; }
    public void setActivityGroupId(java.lang.String activityGroupId) { this.activityGroupId = activityGroupId; }
    public java.lang.String getEnterpriseCode() { return enterpriseCode; }
    public void setEnterpriseCode(java.lang.String enterpriseCode) { this.enterpriseCode = enterpriseCode; }
    public java.lang.String getLocationId() { return locationId; }
    public void setLocationId(java.lang.String locationId) { this.locationId = locationId; }
    public com.pelmevel.yfc.dom.YFCElement getSourceElement() { return sourceElement; }
    public void setSourceElement(com.pelmevel.yfc.dom.YFCElement sourceElement) { this.sourceElement = sourceElement; }
    public java.lang.String getSourceScm() { return sourceScm; }
    public void setSourceScm(java.lang.String sourceScm) { this.sourceScm = sourceScm; }
    public java.lang.String getDestinationScm() { return destinationScm; }
    public void setDestinationScm(java.lang.String destinationScm) { this.destinationScm = destinationScm; }
}
