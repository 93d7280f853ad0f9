/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCDocumentStruct {
    private com.pelmevel.yfc.dom.YFCDocument inDocument;
    private boolean canProceed;
    private java.lang.String activityGroupId;
    private java.lang.String eCode;

    public com.pelmevel.yfc.dom.YFCDocument getInDocument() { return inDocument; }
    public void setInDocument(com.pelmevel.yfc.dom.YFCDocument inDocument) { this.inDocument = inDocument; }
    public boolean isCanProceed() { return canProceed; }
    public void setCanProceed(boolean canProceed) { this.canProceed = canProceed; }
    public java.lang.String getActivityGroupId() { return activityGroupId; }
    public void setActivityGroupId(java.lang.String activityGroupId) { this.activityGroupId = activityGroupId; }
    public java.lang.String getECode() { return eCode; }
    public void setECode(java.lang.String eCode) { this.eCode = eCode; }
}
