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

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Puts the open and held tasks (status 1100, 1400) that are in no batch yet into batches: the
 * tasks of {@code <Batch OrganizationCode=".." ActivityGroupId=".."><TaskReferences WaveNo=".."/>}
 * (node, activity group, references), one batch per task type.
 */
public class YCPBatchCreator {
    public void createBatchForReferences(YFSContext ctx, YFCDocument input) {
        YFCElement in = input.getDocumentElement();
        PLTQueryBuilder b = TaskQueries.where(ctx, in);
        if (b == null) {
            return;
        }
        if (b.hasQueryAdded()) {
            b.appendAND();
        }
        b.appendStringForIN("TASK_STATUS", new String[] {TaskQueries.OPEN, TaskQueries.HELD});
        b.appendAND().append(" (BATCH_KEY IS NULL OR TRIM(BATCH_KEY) = '') ");
        b.appendOrderBy("TASK_TYPE, TASK_KEY");
        List tasks = YFS_TaskDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        Map<String, List> byType = new LinkedHashMap<>();
        for (Object o : tasks) {
            String type = ((YFS_Task) o).getTask_Type();
            byType.computeIfAbsent(type == null ? "" : type, k -> new ArrayList()).add(o);
        }
        YCPBatchManager manager = new YCPBatchManager();
        for (Map.Entry<String, List> e : byType.entrySet()) {
            YFS_Task first = (YFS_Task) e.getValue().get(0);
            YFS_Batch batch = YFS_BatchDBHome.getInstance().newEntity(ctx);
            batch.setOrganization_Code(first.getOrganization_Code());
            batch.setTask_Type(e.getKey());
            batch.setAttrForXMLName("ActivityGroupId", in.getAttribute("ActivityGroupId"));
            batch.setAttrForXMLName("WaveNo", first.getAttrForXMLName("WaveNo"));
            batch.setStatus(TaskQueries.OPEN);
            batch.setManually_Created("N");
            manager.createBatch(ctx, batch, e.getValue(), true);
        }
    }
}
