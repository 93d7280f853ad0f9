/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentContainerLoadStopStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getShipmentContainerElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop() { return null; } //gen
    public void setLocation(java.lang.String p0) { } //gen?
}
