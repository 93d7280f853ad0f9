/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentDontMixAttributesStruct {
    private com.pelmevel.yfc.dom.YFCElement root;
    private com.pelmevel.shared.dbi.YFS_Shipment shipment;
    private com.pelmevel.yfc.dom.YFCElement template;

    public com.pelmevel.yfc.dom.YFCElement getRoot() { return root; }
    public void setRoot(com.pelmevel.yfc.dom.YFCElement root) { this.root = root; }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return shipment; }
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment shipment) { this.shipment = shipment; }
    public com.pelmevel.yfc.dom.YFCElement getTemplate() { return template; }
    public void setTemplate(com.pelmevel.yfc.dom.YFCElement template) { this.template = template; }
}
