/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMShipmentLineElementStruct {
    private com.pelmevel.yfc.dom.YFCElement shipmentLineElement;
    private com.pelmevel.yfc.dom.YFCElement templateElement;
    private com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine;

    public com.pelmevel.yfc.dom.YFCElement getShipmentLineElement() { return shipmentLineElement; }
    public void setShipmentLineElement(com.pelmevel.yfc.dom.YFCElement shipmentLineElement) { this.shipmentLineElement = shipmentLineElement; }
    public com.pelmevel.yfc.dom.YFCElement getTemplateElement() { return templateElement; }
    public void setTemplateElement(com.pelmevel.yfc.dom.YFCElement templateElement) { this.templateElement = templateElement; }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return shipmentLine; }
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line shipmentLine) { this.shipmentLine = shipmentLine; }
}
