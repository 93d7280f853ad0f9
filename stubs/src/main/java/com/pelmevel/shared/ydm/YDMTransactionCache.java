/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class YDMTransactionCache {
    public void clear(java.lang.Object p0) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2, boolean p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipmentWithUniqueKeys(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Load getLoadWithUniqueKeys(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2, boolean p3) { return null; } //gen
    public void clear(java.lang.Object p0, java.lang.Object p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public java.lang.Object getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public void addShipmentToCache(com.pelmevel.shared.dbi.YFS_Shipment p0, boolean p1) { } //gen?
}
