/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.Iterator;
import java.util.List;

/** The host's batch manager: a batch groups tasks (YFS_TASK.BATCH_KEY / BATCH_NO) done in one go. */
public class YCPBatchManager {

    /**
     * Saves the batch (inserted when new, with the next number of SEQ_YFS_BATCH when it has none)
     * and puts the tasks in it; with saveTasks the tasks are written at once.
     */
    public YFS_Batch createBatch(YFSContext ctx, YFS_Batch batch, List tasks, boolean saveTasks) {
        if (TaskQueries.isVoid(batch.getBatch_No())) {
            batch.setBatch_No(String.valueOf(ctx.getNextDBSeqNo("SEQ_YFS_BATCH", 1)));
        }
        if (batch.isNewRecord() || TaskQueries.isVoid(batch.getBatch_Key())) {
            YFS_BatchDBHome.getInstance().insert(ctx, batch);
        } else {
            YFS_BatchDBHome.getInstance().update(ctx, batch);
        }
        if (tasks != null) {
            for (Iterator i = tasks.iterator(); i.hasNext();) {
                YFS_Task t = (YFS_Task) i.next();
                t.setBatch_Key(batch.getBatch_Key());
                t.setBatch_No(batch.getBatch_No());
                if (saveTasks) {
                    YFS_TaskDBHome.getInstance().update(ctx, t);
                }
            }
        }
        return batch;
    }

    /**
     * The batch as XML (shaped by the template set on the context for apiName, when there is one)
     * with its tasks under TaskList.
     */
    public static YFCDocument getBatchDetails(YFSContext ctx, YFS_Batch batch, String apiName) {
        YFCDocument out = YFCDocument.createDocument(YFS_BatchDBHome.getInstance().getXMLName());
        if (batch == null) {
            return out;
        }
        YFCElement root = out.getDocumentElement();
        YFCElement template = YCPTaskManagerImpl.templateElement(ctx.getApiTemplate(apiName));
        root.setAttributes(batch.getXML(out, template).getAttributes());
        YFCElement list = root.createChild("TaskList");
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("BATCH_KEY", "=", batch.getBatch_Key());
        b.appendOrderBy("TASK_KEY");
        List tasks = YFS_TaskDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        YFCElement taskTemplate = template == null ? null : template.getChildElement("TaskList");
        taskTemplate = taskTemplate == null ? null : taskTemplate.getFirstChildElement();
        if (tasks != null) {
            for (Object o : tasks) {
                list.appendChild(((YFS_Task) o).getXML(out, taskTemplate, "Task"));
            }
        }
        return out;
    }
}
