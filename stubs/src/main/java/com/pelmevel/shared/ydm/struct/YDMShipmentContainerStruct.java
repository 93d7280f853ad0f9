/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMShipmentContainerStruct {
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getOutermostContainer() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer() { return null; } //gen
    public java.lang.String getTransactionId() { return null; } //gen
}
