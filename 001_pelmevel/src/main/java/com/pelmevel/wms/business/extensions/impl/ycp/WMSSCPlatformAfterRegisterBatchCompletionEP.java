/*
 * After a batch completion is registered, passes the struct's task and LPN map to
 * WMSTaskUtil.updateLPNMapFromTask.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchStatusUpdationStruct;

import java.util.Map;

/**
 * Calling the WMSTaskUtil.updateLPNMapFromTask() method which has some pack updation logic.
 *
 */

public class WMSSCPlatformAfterRegisterBatchCompletionEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object batchStatusUpdationStruct) {
		YCPBatchStatusUpdationStruct oStruct = (YCPBatchStatusUpdationStruct) batchStatusUpdationStruct;
		// The map is the struct's own object, so any change the utility makes to it is visible
		// through the struct afterwards.
		Map lpnMap = oStruct.getLpnMap();
		YFS_Task oTask = oStruct.getTask();
		WMSTaskUtil.updateLPNMapFromTask(oTask, lpnMap);
	}
}
