/*
 * Fills in a task type, chosen by the move task manager, for each task that lacks one and is not a
 * summary task. Every task is then queued in the creation helper for the node, and all are created
 * in one call at the end.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSPutawayTaskCreator;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.yfc.core.YFCObject;

import java.util.Iterator;
import java.util.List;

public class WMSPutawayTaskCreatorImpl implements WMSPutawayTaskCreator {

	
	public void createPutawayTasks(YFSContext oEnv, String node, List tasks) {
		WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(oEnv, node);
		WMSMoveTaskManager mtm = new WMSMoveTaskManager(oEnv);
		
		for (Iterator i = tasks.iterator(); i.hasNext(); ) {
			YFS_Task oTask = (YFS_Task) i.next();
			if (YFCObject.isVoid(oTask.getTask_Type()) && !oTask.isSummaryTask()){
				YFS_Task_Type oTaskType = mtm.determineTaskType(oTask); 
				// When no type is found, the task is still queued with its type left void.
				if (oTaskType != null) {
					oTask.setTask_Type(oTaskType.getTask_Type());
					oTask.setTaskType(oTaskType);
				}
			}
			tch.addTask(oTask);
		}
		tch.createAllTasks();
	}

}
