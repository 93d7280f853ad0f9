/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_QueueDBHome;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/**
 * Agent over the task queue (YFS_TASK_Q): every due row of the agent's transaction becomes one job
 * message; executeTask processes it. Rows are read in pages of NumRecordsToBuffer, each page
 * starting after the TaskQKey of the last message executed.
 *
 * <p>The criteria name the transaction with TransactionKey or TransactionId (YFS_TRANSACTION.TRANID).
 * A job message is the task queue row, {@code <TaskQueue TaskQKey=".." DataKey=".." ...>}, with a
 * {@code TransactionFilters} child that carries the attributes of the criteria.
 */
public abstract class YCPTaskQueueAgent extends YCPAbstractAgent {
    public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
        YFSContext ctx = (YFSContext) env;
        Element crit = criteria.getDocumentElement();
        String transactionKey = getTransactionKey(ctx, crit);
        int max = 5000;
        if (crit.hasAttribute("NumRecordsToBuffer")) {
            max = Integer.parseInt(crit.getAttribute("NumRecordsToBuffer").trim());
        }
        String lastKey = "";
        if (lastMessageCreated != null && lastMessageCreated.getDocumentElement() != null) {
            lastKey = lastMessageCreated.getDocumentElement().getAttribute("TaskQKey");
        }
        List rows = getTaskQueueDataList(ctx, transactionKey, max, lastKey, null,
            YFCDocument.getDocumentFor(criteria), lastMessageCreated);
        List messages = new ArrayList();
        if (rows != null) {
            for (Object row : rows) {
                messages.add(toMessage((YFCEntity) row, crit));
            }
        }
        massageDocumentList(ctx, messages);
        return messages;
    }

    /** Runs executeTask; a row still due afterwards is moved on by getNextTaskQIntervalDefaultTime hours. */
    public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
        Timestamp started = new Timestamp(System.currentTimeMillis());
        executeTask(env, executionMessage);
        double hours = getNextTaskQIntervalDefaultTime();
        String key = executionMessage.getDocumentElement().getAttribute("TaskQKey");
        if (hours > 0 && key != null && !key.isEmpty() && env instanceof YFSContext) {
            postpone((YFSContext) env, key, started, hours);
        }
    }

    /** Processes the task queue row named by the message. */
    public abstract void executeTask(YFSEnvironment env, Document executionMessage) throws Exception;

    /**
     * The due rows of the transaction after sLastQKey, in TASK_Q_KEY order, at most iMaxRecs.
     * Subclasses narrow the rows with the criteria.
     */
    protected List getTaskQueueDataList(YFSContext ctx, String sCurrentTransaction, int iMaxRecs, String sLastQKey,
        Set columnsToFetch, YFCDocument criteria, Document lastExecutionMessage) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("TRANSACTION_KEY", "=", sCurrentTransaction);
        builder.appendAND().append(" AVAILABLE_DATE <= " + ctx.getSysdateLiteral() + " ");
        if (sLastQKey != null && !sLastQKey.isEmpty()) {
            builder.appendAND().appendString("TASK_Q_KEY", ">", sLastQKey);
        }
        builder.appendOrderBy("TASK_Q_KEY");
        return YFS_Task_QueueDBHome.getInstance().listWithWhere(ctx, builder, iMaxRecs, columnsToFetch);
    }

    /** Lets the agent change the messages of a page before they are handed out. */
    protected void massageDocumentList(YFSContext ctx, List messages) {
        massageDocumentList(messages);
    }

    public void massageDocumentList(List messages) {
    }

    /** Hours after which a row that executeTask left due is offered again; 0 leaves it as it is. */
    protected double getNextTaskQIntervalDefaultTime() {
        return 0;
    }

    static String getTransactionKey(YFSContext ctx, Element crit) {
        String key = crit.getAttribute("TransactionKey");
        if (key != null && !key.isEmpty()) {
            return key;
        }
        String id = crit.getAttribute("TransactionId");
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("task queue agent criteria need TransactionKey or TransactionId");
        }
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("TRANID", "=", id);
        List<YFS_Transaction> found = YFS_TransactionDBHome.getInstance().listWithWhere(ctx, builder, 1);
        Object foundKey = found == null || found.isEmpty() ? null : found.get(0).getAttrForXMLName("TransactionKey");
        if (foundKey != null) {
            return String.valueOf(foundKey);
        }
        return id;
    }

    static Document toMessage(YFCEntity row, Element crit) {
        String name = YFS_Task_QueueDBHome.getInstance().getXMLName();
        YFCDocument doc = YFCDocument.createDocument(name == null || name.isEmpty() ? "TaskQueue" : name);
        YFCElement root = doc.getDocumentElement();
        root.setAttributes(row.getXML(doc, null).getAttributes());
        Document d = doc.getDocument();
        Element filters = d.createElement("TransactionFilters");
        NamedNodeMap attrs = crit.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            filters.setAttribute(a.getName(), a.getValue());
        }
        d.getDocumentElement().appendChild(filters);
        return d;
    }

    private static void postpone(YFSContext ctx, String taskQKey, Timestamp started, double hours) throws SQLException {
        String table = YFS_Task_QueueDBHome.getInstance().getTableName();
        Connection c = ctx.getConnection();
        try (PreparedStatement ps = c.prepareStatement("UPDATE " + table
            + " SET AVAILABLE_DATE = ? WHERE TASK_Q_KEY = ? AND AVAILABLE_DATE <= ?")) {
            ps.setTimestamp(1, new Timestamp(System.currentTimeMillis() + (long) (hours * 3600000L)));
            ps.setString(2, taskQKey);
            ps.setTimestamp(3, started);
            ps.executeUpdate();
        }
    }
}
