/*
 * Before a batch completion is registered, passes the struct's task and LPN map to WMSTaskUtil,
 * which fills the map from the task's values.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPBatchStatusUpdationStruct;

import java.util.Map;

public class WMSSCPlatformBeforeRegisterBatchCompletionEP  implements YCPExtension{

	public WMSSCPlatformBeforeRegisterBatchCompletionEP() {
		super();
	}

	/**
	 * Updates the LPN map of the struct with the values of its task.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object batchStatusUpdationStruct) {
		YCPBatchStatusUpdationStruct oStruct = (YCPBatchStatusUpdationStruct)batchStatusUpdationStruct;
		Map lpnMap = oStruct.getLpnMap();
		YFS_Task oTask = oStruct.getTask();
		// No setter follows, so the caller sees any update only through the map instance the
		// struct already holds.
		WMSTaskUtil.updateLPNMapFromTask(oTask, lpnMap);
		
	}

}
