/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentDontMixAttributesStruct {
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTemplate() { return null; } //gen
}
