/*
 * Before tasks are accepted, this checks each task in the struct's task list to see whether the
 * user may take it, based on its aisle. The decision comes from YFS_User_AisleCustomDBHome. The
 * first refused task raises YFCException YSC80_0008, which carries the task's source aisle, source
 * location and task id. Later tasks in the list are not checked, and a void list is skipped
 * entirely.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCValidateInDocBeforeAcceptTasksStruct;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;

/**
 * Contributes the aisle restriction test for the tasks being accepted.
 * If the user is not allowed to accept a task because of its aisle,
 * an exception is thrown.
 */
public class WMSSCPlatformValidateInDocBeforeAcceptTasksEP implements
		YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint,
			Object context) {

		validateInDoc(oEnv,
				(YSCValidateInDocBeforeAcceptTasksStruct) context);

		return;
	}

	private void validateInDoc(YFSContext oEnv,
			YSCValidateInDocBeforeAcceptTasksStruct struct) {

		List outTaskList = struct.getTaskList();
		String sUserId = struct.getUserId();

		if (!YFCObject.isVoid(outTaskList)) {
			Iterator itr = outTaskList.iterator();
			while (itr.hasNext()) {
				YFS_Task oTask = (YFS_Task) itr.next();

				if (!canTaskBeAccepted(oEnv, oTask, sUserId)) {
					YFCException ex = new YFCException("YSC80_0008");
					// Concatenating with an empty string turns the aisle value into text for the
					// attribute.
					ex.setAttribute("SourceAisle", oTask.getSource_Aisle()
							+ "");
					ex.setAttribute("SourceLocationId", oTask
							.getSource_Location_Id());
					ex.setAttribute("TaskId", oTask.getTask_Id());
					throw ex;

				}

			}
		}

	}

	/**
	 * Returns the custom DB home's answer unchanged: rVal starts as true and becomes false only
	 * when that check refuses.
	 */
	private boolean canTaskBeAccepted(YFSContext oEnv, YFS_Task oTask,
			String sUserId) {

		boolean rVal = true;

		YFS_User_AisleCustomDBHome oAisleUser = YFS_User_AisleCustomDBHome
				.getInstance();

		if (!oAisleUser.canTaskBeAccepted(oEnv, oTask, sUserId)) {
			rVal = false;
		}

		return rVal;

	}

}
