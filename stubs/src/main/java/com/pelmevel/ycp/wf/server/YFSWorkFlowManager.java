/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

public class YFSWorkFlowManager {
    public static boolean isBaseTransaction(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public static java.lang.String getTransactionIdFromTaskQueue(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task_Queue p1) { return null; } //gen
    public static boolean isStatusInPipelinePickupTran(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3) { return false; } //gen
    public static void registerProcessCompletion(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task_Queue p1, boolean p2, com.pelmevel.yfc.date.YTimestamp p3, com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData p4, boolean p5) { } //gen?
    public static com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct getDropStatus(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, com.pelmevel.yfc.util.YFCDataBuf p4, java.lang.Object p5, java.util.List p6) { return null; } //gen
    public static java.util.List getAllowedTransactions(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2) { return null; } //gen
    public static java.util.List getAllowedTransactions(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public static java.lang.String getBaseTransactionKeyForBaseTransactionId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public static java.lang.String getTransactionIdForBaseTransactionId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public static void registerProcessCompletion(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task_Queue p1, boolean p2, java.lang.Object p3, java.lang.Object p4, boolean p5) { } //gen?
    public static java.lang.String getTransactionIdForTransactionKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public static java.lang.String getBaseDropStatusForTransaction(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public static java.lang.String getTransactionKeyForTransactionId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public static java.lang.String getBaseDropStatusForTransaction(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public static java.lang.String getTransactionIdForBaseTransactionId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public static java.util.List getPickupStatus(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1, java.lang.String p2) { return null; } //gen
    public static java.lang.String getTransactionIdForDocumentType(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public static void createTasks(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1, java.lang.Object p2, boolean p3) { } //gen?
    public static void createUserTriggers(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1) { } //gen?
    public static java.lang.String getTransactionIdForDocumentType(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Transaction getTransaction(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public static void registerProcessCompletion(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, boolean p2, java.lang.Object p3, com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData p4, boolean p5) { } //gen?
    public static void registerProcessCompletion(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Task_Queue p1, boolean p2, com.pelmevel.yfc.date.YTimestamp p3, java.lang.Object p4, boolean p5) { } //gen?
    public static com.pelmevel.shared.dbi.YFS_Transaction getTransaction(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public static java.lang.String determinePipeline(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.util.YFCDataBuf p2) { return null; } //gen
    public static java.lang.String getProcessTypeForPipeline(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
}
