/*
 * Handles the release-work-order extension point by creating retrieval move requests for the work
 * order's first activity. releaseWorkOrder picks the activity with the lowest sequence number and
 * computes the allocated but unreleased quantity. A full-LPN work order gets a single move request
 * for the activity's first detail. Any other work order has that quantity spread over the activity
 * details that still have quantity to release and a location, and each detail's released quantity
 * is updated. The work order's released quantity is then raised by the amount placed.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.vas.struct.VASReleaseWorkOrderStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;

public class WMSValueAddedServicesOnReleaseWorkOrderEP implements YCPExtension {
	
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSValueAddedServicesOnReleaseWorkOrderEP.class);
    
    

	/**
	 * The context must be a VASReleaseWorkOrderStruct; any other type fails with a
	 * ClassCastException.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		
			releaseWorkOrder(oEnv, (VASReleaseWorkOrderStruct) context);
			
	}

	private void releaseWorkOrder(YFSContext oEnv, VASReleaseWorkOrderStruct struct) {
		
		YFS_Work_Order oWorkOrder = struct.getWorkOrder();
		boolean createTasks = struct.isCreateTasks();
		
		long nMinAct = Long.MAX_VALUE;
		List oWorkOrderActList = oWorkOrder.getWorkOrderActivityList();
		YFS_Work_Order_Activity oFirstActivity = null;
		// Keeps the activity with the smallest sequence number; because the comparison is strict,
		// the earliest in the list wins a tie, and an empty list leaves no activity so nothing is
		// released.
		for(int i=0; i<oWorkOrderActList.size(); i++){
			YFS_Work_Order_Activity oWorkOrderAct = (YFS_Work_Order_Activity) oWorkOrderActList.get(i);
			if(oWorkOrderAct.getActivity_Seq_No() < nMinAct){
				nMinAct = oWorkOrderAct.getActivity_Seq_No();
				oFirstActivity = oWorkOrderAct;
			}
		}

		// Clamped at zero so an over-released work order never yields a negative quantity to move.
		double dQtyToMove = Math.max(oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Released(), 0);
		
		if(!YFCObject.isVoid(oFirstActivity)){
			
			// A work order with an LPN number and no requested quantity is treated as a full LPN.
			if((!YFCObject.isVoid(oWorkOrder.getLPN_No())) && (oWorkOrder.getQuantity_Requested() <= 0)){
				
				_cat.debug("Wo is for Full LPN");
				List oActvityDtlList = oFirstActivity.getWork_Order_Activity_DtlList();
				if (oActvityDtlList.size() > 0) {
					YFS_Work_Order_Activity_Dtl oActDtl = (YFS_Work_Order_Activity_Dtl) oActvityDtlList.get(0);
					_cat.debug("creating Move Req");						
					// The full-LPN move request is created with quantity 0, and no released
					// quantity is updated on this path.
					WMSFactory.getInstance().getWMSWorkOrderManager().createRetreivalMoveRequest(oEnv, oWorkOrder, oFirstActivity, oActDtl, 0, createTasks);
				}		
					
				
			}
			else
			{
				
				double dQtyMoved = dQtyToMove;
			
				List oActvityDtlList = oFirstActivity.getWork_Order_Activity_DtlList();
				// Details are used in list order until the quantity to move runs out.
				for(int i=0; i<oActvityDtlList.size() && (dQtyToMove > 0); i++){
					YFS_Work_Order_Activity_Dtl oActDtl = (YFS_Work_Order_Activity_Dtl) oActvityDtlList.get(i);
					
					// A detail takes part only if its requested quantity exceeds its released
					// quantity and it has an activity location; a detail without a location is
					// only logged.
					if((oActDtl.getQuantity_Requested() > oActDtl.getQuantity_Released()) && (!YFCObject.isVoid(oActDtl.getActivity_Location_Id()))){
						double dQtyStillTobeMoved = oActDtl.getQuantity_Requested() - oActDtl.getQuantity_Released();
						// Example: with 5 to move and details needing 3 and 4, the first takes 3
						// and the second takes 2.
						if(dQtyStillTobeMoved > dQtyToMove){
							dQtyStillTobeMoved = dQtyToMove;
						}
						dQtyToMove = dQtyToMove - dQtyStillTobeMoved;
						if(dQtyStillTobeMoved > 0){
							// Move requests are only created when the work order has components
							if(oWorkOrder.getWorkOrderComponentList().size() > 0){
								WMSFactory.getInstance().getWMSWorkOrderManager().createRetreivalMoveRequest(oEnv, oWorkOrder, oFirstActivity, oActDtl, dQtyStillTobeMoved, createTasks);
							}
							// The detail's released quantity is raised and saved even when no move
							// request was created because the work order has no components.
							oActDtl.setQuantity_Released(oActDtl.getQuantity_Released() + dQtyStillTobeMoved);
							oActDtl.update();
						}
					} 
					else if (YFCObject.isVoid(oActDtl.getActivity_Location_Id())) {
						_cat.debug("Activity Location ID is not populated. Move req. WILL NOT BE created.");
					}
				}
				if(dQtyToMove < 0){
					dQtyToMove = 0;
				}
				// The amount actually placed is the starting quantity minus what is left, so in
				// the example 5 is added to the work order's released quantity.
				dQtyMoved = dQtyMoved - dQtyToMove;
				oWorkOrder.setQuantity_Released(oWorkOrder.getQuantity_Released() + dQtyMoved);
				
			}

		}
		
	}

}
