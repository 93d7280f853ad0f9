/*
 * Before a task is created and completed for a work order activity, copies the activity detail's
 * LPN number and type to both target and source of the task. Location ids are not set here.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskWorkOrderActivityDetailStruct;

public class WMSSCPlatformBeforeCreateAndCompleteTaskWorkOrderEP implements
		YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeCreateAndCompleteTask(oEnv, (YCPTaskWorkOrderActivityDetailStruct) context);
	}

	private void beforeCreateAndCompleteTask(YFSContext oEnv, YCPTaskWorkOrderActivityDetailStruct struct) {
		YFS_Task oTask = struct.getTask();
		YFS_Work_Order_Activity_Dtl oActivityDtl = struct.getWorkOrderActivityDetail();

		// Source and target receive the same LPN, so the task describes work on one LPN in place.
		oTask.setTarget_LPN_No(oActivityDtl.getLPN_No());
		oTask.setTarget_LPN_Type(oActivityDtl.getLPN_Type());
		oTask.setSource_LPN_No(oActivityDtl.getLPN_No());
		oTask.setSource_LPN_Type(oActivityDtl.getLPN_Type());
	}

}
