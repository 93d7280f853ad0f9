/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentContainerManifestElementStruct {
    private com.pelmevel.yfc.dom.YFCElement manifestElement;
    private com.pelmevel.shared.dbi.YFS_Shipment_Container container;
    private java.lang.String node;

    public com.pelmevel.yfc.dom.YFCElement getManifestElement() { return manifestElement; }
    public void setManifestElement(com.pelmevel.yfc.dom.YFCElement manifestElement) { this.manifestElement = manifestElement; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return container; }
    public void setContainer(com.pelmevel.shared.dbi.YFS_Shipment_Container container) { this.container = container; }
    public java.lang.String getNode() { return node; }
    public void setNode(java.lang.String node) { this.node = node; }
}
