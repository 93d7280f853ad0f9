/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMContainerStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return null; } //gen
    public java.util.Map getShipmentLineMap() { return null; } //gen
    public java.util.Map getComponentCountMap() { return null; } //gen
    public java.util.List getDeletedShipmentContainerList() { return null; } //gen
    public void setValidateModification(boolean p0) { } //gen?
}
