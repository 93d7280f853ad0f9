/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMManifestShipmentStruct {
    public com.pelmevel.shared.dbi.YFS_Ship_Node getShipNode() { return null; } //gen
    public java.lang.String getManifestKey() { return null; } //gen
    public void setShipment(com.pelmevel.shared.dbi.YFS_Shipment p0) { } //gen?
    public void setShipment(java.lang.Object p0) { } //gen?
}
