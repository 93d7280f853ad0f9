package com.pelmevel.shared.wms;

/* SKELETON */
public class WMSTaskUtil {
    public static java.util.List getTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.shared.dbi.YFS_Productivity_Type p2, java.util.List p3) { return null; } //gen
    public static java.util.List getProductivityList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, com.pelmevel.shared.dbi.YFS_Productivity_Type p2) { return null; } //gen
    public static com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClause(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, com.pelmevel.yfc.dom.YFCElement p2, com.pelmevel.shared.dbi.YFS_Productivity_Type p3) { return null; } //gen
    public static void updateLPNMapFromTask(com.pelmevel.shared.dbi.YFS_Task p0, java.util.Map p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Equipment getEquipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public void setEquipment(com.pelmevel.shared.dbi.YFS_Equipment p0) { } //gen?
    public void populatePerformableTaskTypes(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Equipment p1, java.lang.String p2) { } //gen?
    public static java.util.List filterTaskTypesBasedOnVoiceWorkflow(java.util.List p0, java.lang.String p1) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Count getTaskTypesForEquipmentType() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder updateWhereClause(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.shared.dbi.YFS_Equipment p2) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForUnConstrainedEquipmentType() { return null; } //gen
    public static java.util.List getTasksHeldForPartialDeposit(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Task getCopy(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1) { return null; } //gen
    public static void setTarget_Location(java.lang.Object p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    public static void setTarget_Location(com.pelmevel.shared.dbi.YFS_Location p0, com.pelmevel.shared.dbi.YFS_Task p1) { } //gen?
    public static boolean isTaskHeldForPartialDeposit(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isOverPickingAllowed(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static java.util.List getRecentlyCompletedTaskForLPN(com.pelmevel.shared.dbi.YFS_Task p0) { return null; } //gen
    public static boolean isContentsRequiredForTaskHeirarchy(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isContentsRequired(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isScmRequiredForTaskHeirarchy(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static boolean isPackingRequired(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static void setSource_Location(com.pelmevel.shared.dbi.YFS_Task p0, com.pelmevel.shared.dbi.YFS_Location p1) { } //gen?
    public static boolean isEquipmentUsed(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static void setSource_Location(com.pelmevel.shared.dbi.YFS_Task p0, java.lang.Object p1) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Task getTaskObject(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTaskForTaskId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { return null; } //gen
    public java.util.List getTasksToCompleteForShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.String p6, java.lang.String p7, java.lang.Object p8, java.lang.String p9, java.util.List p10, java.lang.String p11) { return null; } //gen
    public java.util.List getTasksToCompleteForShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.ArrayList p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6, java.lang.String p7, java.util.List p8, java.lang.String p9) { return null; } //gen
    public java.util.List getTasksToCompleteForWave(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6) { return null; } //gen
    public java.util.List getTasksToCompleteForShipment(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.util.List p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, java.lang.Object p6, java.lang.String p7, java.util.List p8, java.lang.String p9) { return null; } //gen
    public static boolean isTargetLPNUsed(com.pelmevel.shared.dbi.YFS_Task p0) { return false; } //gen
    public static java.util.List getTasksPickedWithoutUsingEquipmentAndContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task p1) { return null; } //gen
}
