/*
 * Before a task is created and completed for a receipt line, fills the task from that line.
 * Location id, LPN number and LPN type are copied to both source and target, so the task starts
 * and ends at the same place. Every value is set unconditionally, so an empty field on the receipt
 * line overwrites the task's field as well.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbi.YFS_Receipt_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.struct.YCPTaskReceiptLineStruct;

public class WMSSCPlatformBeforeCreateAndCompleteTaskReceiptEP implements YCPExtension {
	
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeCreateAndCompleteTaskForReceipt(oEnv, (YCPTaskReceiptLineStruct) context);
	}

	private void beforeCreateAndCompleteTaskForReceipt(YFSContext oEnv, YCPTaskReceiptLineStruct struct) {
		
		YFS_Task oTask = struct.getTask();
		YFS_Receipt_Line oReceiptLine = struct.getReceiptLine();
		
		oTask.setSource_Location_Id(oReceiptLine.getLocation_Id());
		oTask.setSource_LPN_No(oReceiptLine.getLPN_No());
		oTask.setSource_LPN_Type(oReceiptLine.getLPN_Type());
		
		oTask.setTarget_Location_Id(oReceiptLine.getLocation_Id());
		oTask.setTarget_LPN_No(oReceiptLine.getLPN_No());
		oTask.setTarget_LPN_Type(oReceiptLine.getLPN_Type());
	}

}
