/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMBeforeShipmentPackProcessCompleteStruct {
    public com.pelmevel.yfc.dom.YFCElement getContainerElem() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return null; } //gen
}
