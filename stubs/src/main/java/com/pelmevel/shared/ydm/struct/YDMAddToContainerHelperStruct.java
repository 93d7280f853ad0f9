/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMAddToContainerHelperStruct {
    public void setShipment(java.lang.Object p0) { } //gen?
    public void setLoad(java.lang.Object p0) { } //gen?
    public void setSourceContainer(java.lang.Object p0) { } //gen?
    public void setTargetContainer(java.lang.Object p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public com.pelmevel.shared.dbclasses.Load getLoad() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getSourceContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getTargetContainer() { return null; } //gen
    public boolean getIsParentLPN() { return false; } //gen
    public boolean getDontConsiderHierarchy() { return false; } //gen
    public java.lang.Object getIsAutoPickTaskComplete() { return null; } //gen?
    public java.lang.Object getLocation() { return null; } //gen?
    public java.lang.Object getStation() { return null; } //gen?
    public java.lang.Object getStationType() { return null; } //gen?
    public java.lang.Object getContainerScm() { return null; } //gen?
    public java.lang.Object getContainerMap() { return null; } //gen?
    public java.lang.Object getContainerDetailListMap() { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getGetNodeInvXML() { return null; } //gen
    public java.lang.String getNode() { return null; } //gen
    public void setGetNodeInvXML(com.pelmevel.yfc.dom.YFCDocument p0) { } //gen?
    public void setLocation(java.lang.String p0) { } //gen?
    public void setTargetContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { } //gen?
    public void setIsAutoPickTaskComplete(boolean p0) { } //gen?
    public void setContainerScm(java.lang.String p0) { } //gen?
    public void setContainerMap(java.util.Map p0) { } //gen?
    public void setContainerDetailListMap(java.util.Map p0) { } //gen?
    public void setIsParentLPN(boolean p0) { } //gen?
    public void setSourceContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container p0) { } //gen?
    public void setDontConsiderHierarchy(boolean p0) { } //gen?
    public void setStation(java.lang.String p0) { } //gen?
    public void setStationType(java.lang.Object p0) { } //gen?
    public void setStation(java.lang.Object p0) { } //gen?
    public void setNode(java.lang.String p0) { } //gen?
}
