/*
 * Before remaining minutes are read, runs the trip manager's effort computation over a batch's
 * open and held tasks, using the productivity type of the batch's task type.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCEffortCalculationStruct;
import com.pelmevel.wms.em.server.WMSTripManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WMSSCPlatformBeforeGetRemainingMinsComputeEffortEP implements YCPExtension{

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object effortCalculationStruct) {
		YSCEffortCalculationStruct oStruct = (YSCEffortCalculationStruct) effortCalculationStruct;
		YFS_Batch oBatch = oStruct.getBatch();
		computeEffort(oEnv,oBatch);
	}

	private long computeEffort(YFSContext oCtx, YFS_Batch oBatch) {
		// The productivity type is taken from the batch's task type and handed to the trip manager
		// along with the filtered tasks.
		YFS_Productivity_Type productivityType = oBatch.getTaskType().getProductivityType();
		List taskList = oBatch.getTaskListUnCommited();
		List openTaskList = new ArrayList();
		YFS_Task task = null;
		for (Iterator iter = taskList.iterator(); iter.hasNext();) {
			task = (YFS_Task) iter.next();
			// Tasks in any status other than open or held are left out of the list passed to the
			// trip manager.
			if (task.isTaskInOpenStatus() || task.isTaskInHeldStatus())
				openTaskList.add(task);
		}
		long effort = 0;
		// A new trip manager is created on the same context on every call.
		WMSTripManager tripMgr = new WMSTripManager(oCtx);
		
		tripMgr.computeEffort(oCtx, productivityType, openTaskList, true);
		return effort;
	}
}
