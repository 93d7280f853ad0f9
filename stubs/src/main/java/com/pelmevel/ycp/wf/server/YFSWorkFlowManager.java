/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.wf.YFSPipelineStatusStruct;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageData;
import com.pelmevel.shared.ycp.wf.YFSWorkFlowMessageLine;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.util.YFCDataBuf;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The host's workflow: transactions (YFS_TRANSACTION), pipelines (YFS_PIPELINE), the steps of the
 * pipelines (YFSPipelineTransitions) and the task queue (YFS_TASK_QUEUE) through which records
 * move from one transaction to the next.
 *
 * A transaction derives from a base transaction (BASE_TRANSACTION_KEY) for a document type and
 * process type. Where no transaction is configured for a base transaction, the base transaction
 * itself is used (its id and key are the base transaction's id). A status is a pickup status of a
 * transaction only where a step of the pipeline says so.
 */
public class YFSWorkFlowManager {

    private static boolean isVoid(Object s) {
        return s == null || s.toString().trim().length() == 0;
    }

    private static String str(Object o) {
        return o == null ? null : o.toString();
    }

    // ------------------------------------------------------------------ transactions

    private static YFS_Transaction selectTransaction(YFSContext ctx, String column, String value) {
        if (isVoid(value))
            return null;
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString(column, "=", value);
        return YFS_TransactionDBHome.getInstance().selectWithWhere(ctx, q);
    }

    /** The transaction with the id, or null. */
    public static YFS_Transaction getTransaction(YFSContext ctx, String tranId) {
        return selectTransaction(ctx, "TRANID", tranId);
    }

    /**
     * The transaction derived from the base transaction for the document type (one configured
     * without document type serves every document type), or the base transaction's own row; null
     * when there is neither.
     */
    public static YFS_Transaction getTransaction(YFSContext ctx, String documentType, String baseProcessType,
            String baseTranId) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("BASE_TRANSACTION_KEY", "=", baseTranId);
        List l = YFS_TransactionDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        YFS_Transaction generic = null;
        if (l != null) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                YFS_Transaction t = (YFS_Transaction) i.next();
                if (!isVoid(documentType) && documentType.equals(t.getDocument_Type()))
                    return t;
                if (isVoid(t.getDocument_Type()) && generic == null)
                    generic = t;
            }
        }
        return generic != null ? generic : getTransaction(ctx, baseTranId);
    }

    public static String getTransactionIdForDocumentType(YFSContext ctx, String documentType,
            String baseProcessType, String baseTranId) {
        YFS_Transaction t = getTransaction(ctx, documentType, baseProcessType, baseTranId);
        return t != null && !isVoid(t.getTranid()) ? t.getTranid() : baseTranId;
    }

    /** The transaction derived from the base transaction in the process type of the pipeline. */
    public static String getTransactionIdForBaseTransactionId(YFSContext ctx, String pipelineKey,
            String baseProcessType, String baseTranId) {
        String processType = getProcessTypeForPipeline(ctx, pipelineKey);
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("BASE_TRANSACTION_KEY", "=", baseTranId);
        List l = YFS_TransactionDBHome.getInstance().listWithWhere(ctx, q, Integer.MAX_VALUE);
        String generic = null;
        if (l != null) {
            for (Iterator i = l.iterator(); i.hasNext();) {
                YFS_Transaction t = (YFS_Transaction) i.next();
                if (!isVoid(processType) && processType.equals(t.getProcess_Type_Key()))
                    return t.getTranid();
                if (isVoid(t.getProcess_Type_Key()) && generic == null)
                    generic = t.getTranid();
            }
        }
        return !isVoid(generic) ? generic : baseTranId;
    }

    public static String getTransactionIdForBaseTransactionId(YFSContext ctx, Object pipelineKey,
            String baseProcessType, String baseTranId) {
        return getTransactionIdForBaseTransactionId(ctx, str(pipelineKey), baseProcessType, baseTranId);
    }

    public static String getTransactionIdForTransactionKey(YFSContext ctx, String tranKey) {
        YFS_Transaction t = selectTransaction(ctx, "TRANSACTION_KEY", tranKey);
        return t != null && !isVoid(t.getTranid()) ? t.getTranid() : tranKey;
    }

    public static String getTransactionKeyForTransactionId(YFSContext ctx, String tranId) {
        YFS_Transaction t = getTransaction(ctx, tranId);
        return t != null && !isVoid(t.getTransaction_Key()) ? str(t.getTransaction_Key()) : tranId;
    }

    /**
     * The key of the base transaction with the id: the key of its own transaction row, else the id
     * (base transactions are keyed by their id).
     */
    public static String getBaseTransactionKeyForBaseTransactionId(YFSContext ctx, String baseTranId) {
        YFS_Transaction t = getTransaction(ctx, baseTranId);
        return t != null && !isVoid(t.getTransaction_Key()) && isVoid(t.getBase_Transaction_Key())
                ? str(t.getTransaction_Key()) : baseTranId;
    }

    /** The transaction of a task queue entry. */
    public static String getTransactionIdFromTaskQueue(YFSContext ctx, YFS_Task_Queue tq) {
        if (tq == null)
            return null;
        if (!isVoid(tq.getTranId()))
            return tq.getTranId();
        return getTransactionIdForTransactionKey(ctx, tq.getTransaction_Key());
    }

    /** Whether the transaction is the base transaction or derives from it. */
    public static boolean isBaseTransaction(YFSContext ctx, String tranId, String baseTranId) {
        if (isVoid(tranId) || isVoid(baseTranId))
            return false;
        if (tranId.equals(baseTranId))
            return true;
        YFS_Transaction t = getTransaction(ctx, tranId);
        return t != null && baseTranId.equals(t.getBase_Transaction_Key());
    }

    /** The id and key of the transaction and its base transaction, to find its pipeline steps by any. */
    private static String[] names(YFSContext ctx, String tranIdOrKey) {
        Set s = new LinkedHashSet();
        if (!isVoid(tranIdOrKey)) {
            s.add(tranIdOrKey);
            YFS_Transaction t = getTransaction(ctx, tranIdOrKey);
            if (t == null)
                t = selectTransaction(ctx, "TRANSACTION_KEY", tranIdOrKey);
            if (t != null) {
                if (!isVoid(t.getTranid()))
                    s.add(t.getTranid());
                if (!isVoid(t.getTransaction_Key()))
                    s.add(str(t.getTransaction_Key()));
                // the steps of the base transaction apply to the transactions derived from it
                if (!isVoid(t.getBase_Transaction_Key()))
                    s.add(t.getBase_Transaction_Key());
            }
        }
        return (String[]) s.toArray(new String[s.size()]);
    }

    /**
     * The transactions that pick records up in the status in the pipeline. A step naming a
     * transaction that has no row of its own gives a transaction object with that id.
     */
    public static List getAllowedTransactions(YFSContext ctx, String pipelineKey, String status) {
        List result = new ArrayList();
        Set seen = new LinkedHashSet();
        for (Iterator i = YFSPipelineTransitions.stepsPickingUp(ctx, pipelineKey, status).iterator(); i.hasNext();) {
            String name = ((YFSPipelineTransitions.Step) i.next()).transactionKey;
            if (!seen.add(name))
                continue;
            YFS_Transaction t = getTransaction(ctx, name);
            if (t == null)
                t = selectTransaction(ctx, "TRANSACTION_KEY", name);
            if (t != null)
                result.add(t);
        }
        return result;
    }

    public static List getAllowedTransactions(YFSContext ctx, Object pipelineKey, Object status) {
        return getAllowedTransactions(ctx, str(pipelineKey), str(status));
    }

    // ------------------------------------------------------------------ pipelines

    public static String getProcessTypeForPipeline(YFSContext ctx, String pipelineKey) {
        if (isVoid(pipelineKey))
            return null;
        YFS_Pipeline p = YFS_PipelineDBHome.getInstance().selectWithPK(ctx, pipelineKey);
        return p == null ? null : str(p.getProcess_Type_Key());
    }

    public static String getProcessTypeForPipeline(YFSContext ctx, Object pipelineKey) {
        return getProcessTypeForPipeline(ctx, str(pipelineKey));
    }

    /**
     * The pipeline for a record of the process type. Pipeline conditions are not evaluated: the
     * first pipeline of the process type (by PIPELINE_ID) serves every record; null when the process
     * type has none.
     */
    public static String determinePipeline(YFSContext ctx, String processTypeKey, YFCDataBuf conditionData) {
        PLTQueryBuilder q = new PLTQueryBuilder();
        q.appendString("PROCESS_TYPE_KEY", "=", processTypeKey);
        q.appendOrderBy("PIPELINE_ID");
        List l = YFS_PipelineDBHome.getInstance().listWithWhere(ctx, q, 1);
        return l == null || l.isEmpty() ? null : str(((YFS_Pipeline) l.get(0)).getPipeline_Key());
    }

    /**
     * Whether the transaction may pick up a record in the status in the pipeline: only when the
     * status is one of its pickup statuses there.
     */
    public static boolean isStatusInPipelinePickupTran(YFSContext ctx, Object pipelineKey, String tranId,
            Object status) {
        List steps = YFSPipelineTransitions.steps(ctx, str(pipelineKey), names(ctx, tranId));
        for (Iterator i = steps.iterator(); i.hasNext();) {
            YFSPipelineTransitions.Step s = (YFSPipelineTransitions.Step) i.next();
            if (s.pickupStatus != null && s.pickupStatus.equals(str(status)))
                return true;
        }
        return false;
    }

    /** The pickup statuses of the transaction in each of the pipelines. */
    public static List getPickupStatus(YFSContext ctx, List pipelineKeys, String tranId) {
        List result = new ArrayList();
        if (pipelineKeys == null)
            return result;
        String[] names = names(ctx, tranId);
        for (Iterator p = pipelineKeys.iterator(); p.hasNext();) {
            String pipelineKey = str(p.next());
            Set statuses = new LinkedHashSet();
            for (Iterator i = YFSPipelineTransitions.steps(ctx, pipelineKey, names).iterator(); i.hasNext();) {
                YFSPipelineTransitions.Step s = (YFSPipelineTransitions.Step) i.next();
                if (!isVoid(s.pickupStatus) && statuses.add(s.pickupStatus))
                    result.add(new YFSPipelineStatusStruct(s.pickupStatus, pipelineKey));
            }
        }
        return result;
    }

    /** The status the transaction drops records in by default (its step valid in every pipeline first). */
    public static String getBaseDropStatusForTransaction(YFSContext ctx, String tranKey) {
        List steps = YFSPipelineTransitions.steps(ctx, null, names(ctx, tranKey));
        String any = null;
        for (Iterator i = steps.iterator(); i.hasNext();) {
            YFSPipelineTransitions.Step s = (YFSPipelineTransitions.Step) i.next();
            if (isVoid(s.dropStatus))
                continue;
            if (isVoid(s.pipelineKey))
                return s.dropStatus;
            if (any == null)
                any = s.dropStatus;
        }
        return any;
    }

    public static String getBaseDropStatusForTransaction(YFSContext ctx, Object tranKey) {
        return getBaseDropStatusForTransaction(ctx, str(tranKey));
    }

    /**
     * The status a record picked up in pickupStatus by the transaction drops in: the drop status of
     * the pipeline's step for that pickup status, else the one of its steps that lies under the base
     * drop status, else the base drop status. The result is also added to the given list.
     */
    public static YFSPipelineStatusStruct getDropStatus(YFSContext ctx, String pickupStatus, String tranId,
            String baseDropStatus, YFCDataBuf conditionData, Object pipelineKey, List dropStatusList) {
        String pipeline = str(pipelineKey);
        String drop = null;
        List steps = YFSPipelineTransitions.steps(ctx, pipeline, names(ctx, tranId));
        for (Iterator i = steps.iterator(); i.hasNext() && drop == null;) {
            YFSPipelineTransitions.Step s = (YFSPipelineTransitions.Step) i.next();
            if (!isVoid(s.dropStatus) && s.pickupStatus != null && s.pickupStatus.equals(pickupStatus))
                drop = s.dropStatus;
        }
        for (Iterator i = steps.iterator(); i.hasNext() && drop == null;) {
            YFSPipelineTransitions.Step s = (YFSPipelineTransitions.Step) i.next();
            if (!isVoid(s.dropStatus) && !isVoid(baseDropStatus) && s.dropStatus.startsWith(baseDropStatus))
                drop = s.dropStatus;
        }
        if (drop == null)
            drop = baseDropStatus;
        YFSPipelineStatusStruct result = new YFSPipelineStatusStruct(drop, pipeline);
        if (dropStatusList != null && !isVoid(drop))
            dropStatusList.add(result);
        return result;
    }

    // ------------------------------------------------------------------ task queue

    /** Puts the entries in the task queue, available now unless they say otherwise. */
    public static void createTasks(YFSContext ctx, List taskQueueEntries, Object unused, boolean bUnused) {
        if (taskQueueEntries == null)
            return;
        for (Iterator i = taskQueueEntries.iterator(); i.hasNext();) {
            YFS_Task_Queue tq = (YFS_Task_Queue) i.next();
            if (tq.getAvailable_Date() == null)
                tq.setAvailable_Date(ctx.getDBDate());
            YFS_Task_QueueDBHome.getInstance().insert(ctx, tq);
        }
    }

    /**
     * Records the entries as waiting for a user to trigger their transaction (table
     * YFS_USER_TRIGGER, created on first use); they do not enter the task queue.
     */
    public static void createUserTriggers(YFSContext ctx, List taskQueueEntries) {
        if (taskQueueEntries == null || taskQueueEntries.isEmpty())
            return;
        try {
            Connection c = ctx.getConnection();
            boolean exists;
            try (java.sql.ResultSet rs = c.getMetaData().getTables(null, null, "YFS_USER_TRIGGER", null)) {
                exists = rs.next();
            }
            if (!exists) {
                // on a connection of its own: DDL ends the open transaction of its connection
                try (Connection own = YFCDBContext.openConnection(); Statement s = own.createStatement()) {
                    s.execute("CREATE TABLE IF NOT EXISTS YFS_USER_TRIGGER (TRANSACTION_KEY VARCHAR(40), "
                            + "TRANID VARCHAR(40), DATA_KEY VARCHAR(40), DATA_TYPE VARCHAR(40), "
                            + "CREATETS TIMESTAMP)");
                    own.commit();
                }
            }
            try (PreparedStatement ps = c.prepareStatement(
                    "INSERT INTO YFS_USER_TRIGGER VALUES (?, ?, ?, ?, CURRENT_TIMESTAMP)")) {
                for (Iterator i = taskQueueEntries.iterator(); i.hasNext();) {
                    YFS_Task_Queue tq = (YFS_Task_Queue) i.next();
                    ps.setString(1, tq.getTransaction_Key());
                    ps.setString(2, tq.getTranId());
                    ps.setString(3, tq.getData_Key());
                    ps.setString(4, str(tq.getData_Type()));
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
    }

    /**
     * A transaction has processed a task queue entry. With bKeepTaskOpen the entry stays, available
     * again at nextAvailableDate (now when none is given); otherwise it leaves the queue. Every
     * record of the message data that reached a drop status is queued for each transaction that
     * picks it up in that status in its pipeline.
     */
    public static void registerProcessCompletion(YFSContext ctx, YFS_Task_Queue tq, boolean bKeepTaskOpen,
            YTimestamp nextAvailableDate, YFSWorkFlowMessageData messageData, boolean bUnused) {
        if (tq != null) {
            if (bKeepTaskOpen) {
                tq.setAvailable_Date(nextAvailableDate != null ? nextAvailableDate : ctx.getDBDate());
                YFS_Task_QueueDBHome.getInstance().update(ctx, tq);
            } else {
                YFS_Task_QueueDBHome.getInstance().delete(ctx, tq);
            }
        }
        if (messageData == null)
            return;
        for (Iterator i = messageData.getMessageLineList().iterator(); i.hasNext();) {
            YFSWorkFlowMessageLine line = (YFSWorkFlowMessageLine) i.next();
            if (isVoid(line.getDropStatus()))
                continue;
            List next = YFSPipelineTransitions.stepsPickingUp(ctx, line.getPipelineKey(), line.getDropStatus());
            Set queued = new LinkedHashSet();
            for (Iterator s = next.iterator(); s.hasNext();) {
                String name = ((YFSPipelineTransitions.Step) s.next()).transactionKey;
                if (!queued.add(name))
                    continue;
                YFS_Transaction t = getTransaction(ctx, name);
                if (t == null)
                    t = selectTransaction(ctx, "TRANSACTION_KEY", name);
                for (Iterator k = line.getKeyMap().entrySet().iterator(); k.hasNext();) {
                    Map.Entry e = (Map.Entry) k.next();
                    YFS_Task_Queue entry = new YFS_Task_Queue();
                    entry.setTransaction_Key(t != null && !isVoid(t.getTransaction_Key()) ? str(t.getTransaction_Key()) : name);
                    entry.setTranId(t != null && !isVoid(t.getTranid()) ? t.getTranid() : name);
                    entry.setData_Type(t != null && !isVoid(t.getTask_Q_Key_Type()) ? str(t.getTask_Q_Key_Type()) : str(e.getKey()));
                    entry.setData_Key(str(e.getValue()));
                    entry.setAvailable_Date(ctx.getDBDate());
                    YFS_Task_QueueDBHome.getInstance().insert(ctx, entry);
                }
            }
        }
    }
}
