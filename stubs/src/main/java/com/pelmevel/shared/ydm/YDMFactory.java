/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class YDMFactory {
    public static com.pelmevel.shared.ydm.YDMTransactionCache getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static com.pelmevel.shared.ydm.YDMFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.ydm.PackingManager getPackingManager() { return null; } //gen
    public static com.pelmevel.shared.ydm.YDMFactory getCache(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.ydm.YDMInboundCompliance getInboundComplianceImpl() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment_Container getShipmentContainer(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.ydm.ShipmentStatusModify getShipmentStatusModify() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument getShipmentSplitterOutputDoc(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.ydm.YDMChangeShipmentContainerIntrfc getChangeShipmentContainer() { return null; } //gen
    public com.pelmevel.shared.ydm.ShipmentManager getShipmentManager() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, boolean p2, boolean p3, boolean p4) { return null; } //gen
}
