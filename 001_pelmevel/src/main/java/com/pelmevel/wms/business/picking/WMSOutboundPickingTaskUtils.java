package com.pelmevel.wms.business.picking;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.yfc.core.YFCObject;

public class WMSOutboundPickingTaskUtils {
	
	/**
	 * Over-picking needs all four: the task type flag "Y", no pick into an outbound container, no
	 * pack while pick, and contents required. The last check also attaches the shipment to the
	 * task.
	 */
	static boolean isOverPickingAllowed(YFSContext oEnv, YFS_Task oTask)
	{
		
			YFS_Task_Type oTaskType = oTask.getTaskType();
			return YFCObject.equals(oTaskType.getAllow_Over_Picking(),"Y")
				&& !isTaskPickIntoOutboundContainer(oTask) 
				&& !isBeingPacked(oTask)
				&& contentsRequired(oEnv,oTask) ;
    }
	
	/**
	 * Checks whether the serial on the task will be included in the consolidated task 
	 * 
	 * @param oEnv Environment variable
	 * @param oTask The task in consideration
	 * @return true if the task is eligible for consolidation, false otherwise 
	 */
	static boolean isTaskEligibleForConsolidation(YFSContext oEnv, YFS_Task oTask) {
		
		// Tasks executed using voice are not eligible for consolidation
		boolean bIsTaskEligibleForConsolidation = !oTask.isExecutedUsingVoice();
		
		// check if the pack requires contents for this task
		bIsTaskEligibleForConsolidation = bIsTaskEligibleForConsolidation && contentsRequired(oEnv, oTask);
		
		// stop serial items from consolidation
		if(bIsTaskEligibleForConsolidation && !YFCObject.equals(oTask.getAttribute("ConsolidateSerials"),"Y")) {
			
			// Stays false when the task has no shipment; the serial check then treats it as not a
			// transfer.
			boolean bIsTransfer = false;
			
			YFS_Shipment oShipment = oTask.getShipment();
    	    if(!YFCObject.isVoid(oShipment)) {
			
				bIsTransfer = oShipment.isTransfer();
    	    }
	    		
			// Reached only when ConsolidateSerials is not "Y"; a serial-required item then makes
			// the task ineligible, overriding the earlier result.
			bIsTaskEligibleForConsolidation = !WMSItemUtils.isSerialRequired(oEnv,
												oTask.getNode_Key(),
												oTask.getEnterprise_Key(),
												oTask.getItem_Id(),
												oTask.getUnit_Of_Measure(),
												"",
												"", 
												"SHIPPING",
												oTask.getBuyer(), 
												bIsTransfer);
		}
		
		return bIsTaskEligibleForConsolidation;
	}
	
	static boolean isTaskPickIntoOutboundContainer(YFS_Task oTask) {
    	// Any non-void value other than "N" on the task type counts as picking into an outbound container.
    	String sPickIntoOC = oTask.getTaskType().getPick_Into_Outbound_Container();
    	return !YFCObject.isVoid(sPickIntoOC) && !YFCObject.equals(sPickIntoOC, "N");
    }
	
	public static boolean contentsRequired(YFSContext oEnv,
										   YFS_Task oTask)
	{
		// Attaches the fetched shipment and line to the task as a side effect. If the shipment is
		// not found or the line is not on it, contents are treated as required.
		YFS_Shipment oShipment = YDMFactory.getInstance().getCache(oEnv).getShipment(oEnv,oTask.getShipment_Key(),false,false,false);
		if(oShipment!= null) {
			YFS_Shipment_Line oShipmentLine = oShipment.getShipmentLine(oTask.getShipment_Line_Key());
			oTask.setShipment(oShipment);
			oTask.setShipment_Line(oShipmentLine);
			return (oTask.getShipment_Line()!=null)?new WMSPackUtil(oEnv, oTask.getShipment_Line().getShipment()).
					isContainerContentsRequired():true;
		}
		
		return true;
	}

    /**
     * Determines whether the task needs to be packed while it is being picked.
     */
    public static boolean isBeingPacked(YFS_Task oTask) {
        return YFCObject.equals("Y", oTask.getTaskType().getPack_While_Pick());
    }
}
