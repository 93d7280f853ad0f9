package com.pelmevel.shared.wms;

/* SKELETON */
public interface WMSWorkOrderManager {
    default void cancelMoveRequests(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1) { } //gen?
    default void createMoveTask(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    default boolean createLPNIfNotPresent(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3) { return false; } //gen
    default void moveLPNToActivityLocation(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3) { } //gen?
    default double moveInvBeingConsumedIfPresent(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Component p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p4, com.pelmevel.yfc.dom.YFCElement p5, double p6) { return 0; } //gen
    default void adjustLocationInventory(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Component p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3, com.pelmevel.yfc.dom.YFCElement p4, double p5, com.pelmevel.shared.dbi.YFS_Global_Serial_Num p6) { } //gen?
    default double getAvailableQty(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Component p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3, com.pelmevel.yfc.dom.YFCElement p4) { return 0; } //gen
    default java.lang.String getActivityLocationForActivityDetail(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p1, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p2) { return null; } //gen
    default void createRetreivalMoveRequest(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3, int p4, boolean p5) { } //gen?
    default void createRetreivalMoveRequest(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Work_Order p1, com.pelmevel.shared.dbi.YFS_Work_Order_Activity p2, com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p3, double p4, boolean p5) { } //gen?
    default java.lang.String getTargetInventoryStatus(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, boolean p3) { return null; } //gen
    default double handleActivityDemandsForWorkOrder(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.shared.dbi.YFS_Work_Order p2, double p3) { return 0; } //gen
}
