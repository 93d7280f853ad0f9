/*
 * Before a work-order task is created and completed, copies the activity detail's LPN number and
 * type onto both the target and the source LPN fields of the task; the task's locations are not
 * set here. contribute casts the context to the activity detail struct and calls addAttributes,
 * which does nothing when the struct holds no activity detail.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskWorkOrderActivityDetailStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSOMPlatformBeforeCreateAndCompleteTaskWorkorderEP implements  YCPExtension {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSOMPlatformBeforeCreateAndCompleteTaskWorkorderEP.class);

	
	public void contribute(YFSContext oEnv, String extensionPoint, Object struct) {

		cat.debug("<----WMSOMPlatformBeforeCreateAndCompleteTaskWorkorderEP--->");

		addAttributes(oEnv, (YCPTaskWorkOrderActivityDetailStruct) struct);
	}

	private void addAttributes (YFSContext oEnv,
			YCPTaskWorkOrderActivityDetailStruct struct) {
		
		YFS_Work_Order_Activity_Dtl oActivityDtl=struct.getWorkOrderActivityDetail();
		YFS_Task oTask = struct.getTask();

		if(!YFCObject.isNull(oActivityDtl))
		{
			
			// Target and source receive the same LPN number and type, so the task's source and
			// target LPN always match.
			oTask.setTarget_LPN_No(oActivityDtl.getLPN_No());
			oTask.setTarget_LPN_Type(oActivityDtl.getLPN_Type());
			oTask.setSource_LPN_No(oActivityDtl.getLPN_No());
			oTask.setSource_LPN_Type(oActivityDtl.getLPN_Type());
		}
		
	}
}
