package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSInventoryLookup {
    default com.pelmevel.yfc.dom.YFCDocument getNodeInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    default com.pelmevel.yfc.dom.YFCDocument getNodeInventory(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    default com.pelmevel.yfc.dom.YFCDocument getNodeInventory(com.pelmevel.yfc.dblayer.YFCDBContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
