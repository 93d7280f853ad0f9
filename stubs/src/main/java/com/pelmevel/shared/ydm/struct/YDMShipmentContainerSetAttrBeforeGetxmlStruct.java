/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentContainerSetAttrBeforeGetxmlStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getRetval() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getTemplate() { return null; } //gen
}
