/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMMassageSerialElementStruct {
    public com.pelmevel.yfc.dom.YFCElement getSerialElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getContainer() { return null; } //gen
}
