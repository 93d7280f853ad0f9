/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMBeforeAddToContainerStruct {
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public java.lang.Object getShipment() { return null; } //gen?
    public java.lang.Object getLoad() { return null; } //gen?
    public java.lang.Object getSourceContainer() { return null; } //gen?
    public java.lang.Object getTargetContainer() { return null; } //gen?
    public boolean isCancelTasksOnShipmentPacked() { return false; } //gen
    public boolean isAutoPickTaskCompleted() { return false; } //gen
    public boolean getDoWMSUpdatesOffline() { return false; } //gen
    public void setCanProceed(boolean p0) { } //gen?
    public void setActivityGroupId(java.lang.String p0) { } //gen?
    public void setEnterpriseCode(java.lang.String p0) { } //gen?
    public void setShipment(java.lang.Object p0) { } //gen?
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public void setSourceContainer(java.lang.Object p0) { } //gen?
    public void setTargetContainer(java.lang.Object p0) { } //gen?
    public void setIsNotLPN(java.lang.Object p0) { } //gen?
    public void setDontConsiderHierarchy(java.lang.Object p0) { } //gen?
    public void setIsAutoPickTaskComplete(java.lang.Object p0) { } //gen?
    public void setContainerScm(java.lang.Object p0) { } //gen?
    public void setContainerMap(java.lang.Object p0) { } //gen?
    public void setContainerDetailListMap(java.lang.Object p0) { } //gen?
}
