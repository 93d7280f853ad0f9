/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentLineElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getShipmentLineElement() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTemplateElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Line getShipmentLine() { return null; } //gen
}
