/*
 * Declares the warehouse work behind a work order. It covers making sure an activity's LPN exists
 * and moving it to the activity location, and fetching components through retrieval move requests
 * and move tasks. It also covers moving, adjusting and counting the location inventory being
 * consumed, and settling activity demands. cancelMoveRequests undoes the retrieval side for a
 * whole work order.
 */
package com.pelmevel.shared.wms;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * Warehouse side of work orders: the LPNs and location inventory an activity works on, the move
 * requests and tasks that bring the components to the activity location, and the activity demands
 * a work order consumes.
 */
public interface WMSWorkOrderManager
{
	public boolean createLPNIfNotPresent(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oActivity, YFS_Work_Order_Activity_Dtl oActivityDtl);

	public void moveLPNToActivityLocation(YFSContext oCtx, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oActivity, YFS_Work_Order_Activity_Dtl oActivityDtl);

	/**
	 * bNegative picks the status used for a decrease instead of an increase at that location.
	 */
	public String getTargetInventoryStatus(YFSContext oCtx, String sNodeKey, String sLocationId, boolean bNegative);

	public String getActivityLocationForActivityDetail(YFSContext oCtx, YFS_Work_Order_Activity_Dtl oActDtl, YFS_Work_Order_Activity oWorkOrderActivity);

	/**
	 * dQtyStillTobeMoved is what remains after earlier moves, and generateTasks chooses whether
	 * tasks are created for the request now.
	 */
	public void createRetreivalMoveRequest(YFSContext oCtx, YFS_Work_Order oWorkOrder, YFS_Work_Order_Activity oFirstActivity, YFS_Work_Order_Activity_Dtl oActDtl, double dQtyStillTobeMoved, boolean generateTasks);

	public void cancelMoveRequests(YFSContext oCtx, YFS_Work_Order oWorkOrder);

	public void createMoveTask(YFSContext oCtx, YFS_Task oNewTask);

	/**
	 * Returns the quantity it could move.
	 */
	public double moveInvBeingConsumedIfPresent(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oSourceActivityDtl, YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem, double dQtyToMove);

	/**
	 * Takes the same source detail and detail element as moveInvBeingConsumedIfPresent, so a
	 * caller can check what is there before asking to move dQtyToMove.
	 */
	public double getAvailableQty(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oSourceActivityDtl, YFCElement detailElem);

	public void adjustLocationInventory(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFS_Work_Order_Component oWorkOrderComp, YFS_Work_Order_Activity_Dtl oActivityDtl, YFCElement detailElem, double dQtyToAdjust, YFS_Global_Serial_Num oParentSerial);

	/**
	 * Returns a quantity; dQtyToCancelActDemand is how much activity demand the call should
	 * cancel.
	 */
	public double handleActivityDemandsForWorkOrder(YFSContext oCtx, YFCElement inDocElem, YFS_Work_Order oWorkOrder, double dQtyToCancelActDemand);
}
