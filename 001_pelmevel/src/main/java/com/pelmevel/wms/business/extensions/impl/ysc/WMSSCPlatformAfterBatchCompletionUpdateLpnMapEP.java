/*
 * When a task is handed to this point, it is recorded in the struct's LPN map, keyed by its target
 * LPN number. This happens only if its task type has pack-while-pick set to Y and a
 * containerization scheme other than SYSTEM. Tasks without a target LPN number are not added.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCLPNMapFromTaskStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Map;

public class WMSSCPlatformAfterBatchCompletionUpdateLpnMapEP implements
		YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSSCPlatformAfterBatchCompletionUpdateLpnMapEP.class);

	@Override
	public void contribute(YFSContext oEnv, String extensionPoint,
			Object lPNMapFromTaskStruct) {
		YSCLPNMapFromTaskStruct oStruct = (YSCLPNMapFromTaskStruct) lPNMapFromTaskStruct;
		YFS_Task oTask = oStruct.getTask();
		Map lpnMap = oStruct.getLpnMap();
		boolean bCloseContainerRequired = YFCObject.equals (
				oTask.getTaskType().getPack_While_Pick(), "Y")
				&& !YFCObject.equals(oTask.getTaskType() .getContainerization_Scheme(), "SYSTEM");
		if (bCloseContainerRequired) {
			if (!YFCObject.isVoid(oTask.getTarget_LPN_No())) {
				cat.debug("Adding into LPN Map 3:" + oTask.getTarget_LPN_No());
				// Because the key is the LPN number, a later task with the same target LPN
				// replaces the earlier one, leaving one task per LPN.
				lpnMap.put(oTask.getTarget_LPN_No(), oTask);
			}
		}
	}
}
