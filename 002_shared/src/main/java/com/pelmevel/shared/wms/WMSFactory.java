package com.pelmevel.shared.wms;

/* SKELETON */
public class WMSFactory {
    public static com.pelmevel.shared.wms.WMSFactory getInstance() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    public com.pelmevel.shared.wms.WMSTransactionCache getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, boolean p7) { return null; } //gen
    public java.lang.Object getWMSNodeManager() { return null; } //gen?
    public com.pelmevel.shared.wms.WMSReceivingManager getWMSReceivingManager() { return null; } //gen
    public com.pelmevel.shared.wms.WMSWorkOrderManager getWMSWorkOrderManager() { return null; } //gen
    public com.pelmevel.shared.wms.WMSInventoryLookup getWMSInventoryLookup() { return null; } //gen
    public java.lang.Object getWMSShipmentManager() { return null; } //gen?
    public com.pelmevel.shared.wms.WMSWavePack getWMSWavePack() { return null; } //gen
    public java.lang.Object getTranslator(java.lang.String p0) { return null; } //gen?
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
    public com.pelmevel.shared.ydm.Cache getCache(com.pelmevel.yfc.dblayer.YFCDBContext p0) { return null; } //gen
    public com.pelmevel.shared.wms.WMSInventoryUpdate getWMSInventoryUpdate() { return null; } //gen
    public com.pelmevel.wms.business.pickplanning.waverelease.WMSWRMoveRequest getMoveRequestCreator(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item getNodeItemDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6) { return null; } //gen
}
