/*
 * Before a receipt task is created and completed, copies the receipt line's location, LPN number
 * and LPN type onto both the source and the target of the task. contribute casts the context to
 * the task receipt-line struct and calls populateWMSAttributes, which leaves the task untouched
 * when the struct has no receipt line.
 */
package com.pelmevel.wms.business.extensions.impl.omp;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskReceiptLineStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

public class WMSOMPlatformBeforeCreateAndCompleteTaskReceiptEP implements YCPExtension {
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSOMPlatformBeforeCreateAndCompleteTaskReceiptEP.class);

	public void contribute(YFSContext oEnv, String extensionPoint, Object struct) {
		
		cat.verbose("<----WMSOMPlatformBeforeCreateAndCompleteTaskReceiptEP--->");
		
		populateWMSAttributes(oEnv, (YCPTaskReceiptLineStruct)struct);		
	}


	private void populateWMSAttributes(YFSContext oEnv,
	 YCPTaskReceiptLineStruct taskStruct) {
	
		YFS_Receipt_Line oReceiptLine = taskStruct.getReceiptLine();
	YFS_Task oTask = taskStruct.getTask();

	if(!YFCObject.isNull(oReceiptLine))
	{
		// Source and target get identical values, e.g. a line at location L1 in LPN P1 yields
		// source L1/P1 and target L1/P1.
		oTask.setSource_Location_Id(oReceiptLine.getLocation_Id());
		oTask.setSource_LPN_No(oReceiptLine.getLPN_No());
		oTask.setSource_LPN_Type(oReceiptLine.getLPN_Type());
		oTask.setTarget_Location_Id(oReceiptLine.getLocation_Id());
		oTask.setTarget_LPN_No(oReceiptLine.getLPN_No());
		oTask.setTarget_LPN_Type(oReceiptLine.getLPN_Type());
	}
	
	}
}
