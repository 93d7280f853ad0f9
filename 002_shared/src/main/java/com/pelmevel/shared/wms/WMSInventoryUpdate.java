package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSInventoryUpdate {
    default void setReasonCodeMandatory(boolean p0) { } //gen?
    default void createLPN(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void deleteLPN(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void adjustLocationInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void modifyLPN(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void changeLocationInventoryAttributes(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void moveLocationInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    default void transferLocationInventoryOwnership(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
}
