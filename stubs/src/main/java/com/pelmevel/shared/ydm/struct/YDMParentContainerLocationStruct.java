/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMParentContainerLocationStruct {
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer;
    private com.pelmevel.yfc.dom.YFCElement containerElement;
    private java.lang.String location;

    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getParentContainer() { return parentContainer; }
    public void setParentContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container parentContainer) { this.parentContainer = parentContainer; }
    public com.pelmevel.yfc.dom.YFCElement getContainerElement() { return containerElement; }
    public void setContainerElement(com.pelmevel.yfc.dom.YFCElement containerElement) { this.containerElement = containerElement; }
    public java.lang.String getLocation() { return location; }
    public void setLocation(java.lang.String location) { this.location = location; }
}
