package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This clss is the proxy impl class related to replenishment move request tasks.
 * Attributes of the base class can be overridden by the methods of this class
 * to perform any functionality specific to replenishment tasks 
 *
 */
public class WMSReplenishmentMoveTaskProxyImpl extends WMSMoveTaskProxyImpl{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReplenishmentMoveTaskProxyImpl.class);

	// Add static map that contains details of fields that cannot be modified during release
	private static Map preventedFieldsMap = new HashMap();
	static {
		// Fields listed here cannot be modified during release. Every value is Y, so callers can
		// test for the presence of a key.
		preventedFieldsMap.put("ItemId" ,"Y");
		preventedFieldsMap.put("ProductClass" ,"Y");
		preventedFieldsMap.put("UnitOfMeasure" ,"Y");
		preventedFieldsMap.put("EnterpriseKey" ,"Y");
		preventedFieldsMap.put("ReceiptHeaderKey" ,"Y");
		preventedFieldsMap.put("Segment" ,"Y");
		preventedFieldsMap.put("SegmentType" ,"Y");
		preventedFieldsMap.put("WaveNo" ,"Y");		
		preventedFieldsMap.put("ShipmentNo" ,"Y");
		preventedFieldsMap.put("ShipmentKey" ,"Y");
		preventedFieldsMap.put("ShipmentContainerKey" ,"Y");
		preventedFieldsMap.put("OrderHeaderKey" ,"Y");
		preventedFieldsMap.put("OrderNo" ,"Y");
		preventedFieldsMap.put("OrderReleaseKey" ,"Y");
		preventedFieldsMap.put("ReleaseNo" ,"Y");
		preventedFieldsMap.put("PrimeLineNo" ,"Y");
		preventedFieldsMap.put("SubLineNo" ,"Y");
		preventedFieldsMap.put("OrderLineKey" ,"Y");
		preventedFieldsMap.put("MoveRequestNo" ,"Y");
		preventedFieldsMap.put("MoveRequestKey" ,"Y");
		preventedFieldsMap.put("MoveRequestLineKey" ,"Y");

	}

	/**
	 * the target location is not mandatory; when missing it is copied from the original task
	 */
	@Override
	protected void validateTargetLocation(YFS_Task oCurrentTask,YFS_Task oOriginalTask){
		
		// Fills in the target location only when the current task has none and the original task
		// has one. An existing target is never replaced.
		YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
		String sActivityGroup = oTaskType.getActivity_Group_Id();

		cat.debug("Target location being re-assigned for task " + oCurrentTask.getTask_Id() + " belonging to activity " + sActivityGroup);
		
		if(YFCObject.isVoid(oCurrentTask.getTarget_Location_Id())){
			if (!YFCObject.isVoid(oOriginalTask.getTarget_Location_Id()))
			{
				YFS_Location oTargetLocn = getLocation(oOriginalTask.getTarget_Location_Id(),oOriginalTask.getNode_Key());
				WMSTaskUtil.setTarget_Location(oTargetLocn,oCurrentTask);
			}
		}
	}
	

	/**
	 * Over picking is allowed only when the task type allows it.
	 */
	public boolean isOverPickingAllowed(YFSContext oEnv,YFS_Task oTask)
	{
		YFS_Task_Type oTaskType = oTask.getTaskType();
		// Only an exact Y allows over picking. Any other value, including empty, returns false.
		return (YFCObject.equals(oTaskType.getAllow_Over_Picking(),"Y"));
	}

	@Override
	public Map getPreventedFieldMap(){
		// Returns the shared static map itself. A change to it affects every instance of this
		// class.
		return preventedFieldsMap;
	}

}
