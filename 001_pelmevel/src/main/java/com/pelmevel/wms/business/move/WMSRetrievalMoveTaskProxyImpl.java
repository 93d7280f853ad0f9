package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.wms.business.picking.WMSShipmentManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This clss is the proxy impl class related to retrieval move request tasks.
 * Attributes of the base class can be overridden by the methods of this class
 * to perform any functionality specific to retrieval tasks 
 *
 */
public class WMSRetrievalMoveTaskProxyImpl extends WMSMoveTaskProxyImpl{

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSRetrievalMoveTaskProxyImpl.class);

	// Add static map that contains details of fields that cannot be modified during release
	private static Map preventedFieldsMap = new HashMap();
	static {
		// Fields listed here cannot be modified during release. The list is the same as the one in
		// the replenishment proxy.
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
	
	@Override
	public Map getPreventedFieldMap(){
		// Returns the shared static map itself. A change to it affects every instance of this
		// class.
		return preventedFieldsMap;
	}

	/**
	 * Tasks executed using voice are not consolidated.
	 */
	@Override
	public YCPTaskConsolidator getTaskConsolidator(YFSContext oEnv,YFS_Task oTask)
	{
		// A task executed using voice gets no consolidator. Any other task gets a new retrieval
		// consolidator on each call.
		if (!oTask.isExecutedUsingVoice())
		{
			return new WMSRetrievalTaskConsolidator();
		}
		else
		  return null;	
	}
	/**
	 * When the current task has no target location, the original task's target location is used.
	 */
	@Override
	protected void validateTargetLocation(YFS_Task oCurrentTask,YFS_Task oOriginalTask){
		
		YFS_Task_Type oTaskType = oCurrentTask.getTaskType();
		String sActivityGroup = oTaskType.getActivity_Group_Id();

		cat.debug("Target location being re-assigned for task " + oCurrentTask.getTask_Id() + " belonging to activity " + sActivityGroup);
		
		// Fills in the target location only when the current task has none and the original task
		// has one. An existing target is never replaced.
		if(YFCObject.isVoid(oCurrentTask.getTarget_Location_Id())){
				if (!YFCObject.isVoid(oOriginalTask.getTarget_Location_Id()))
				{
					YFS_Location oTargetLocn = getLocation(oOriginalTask.getTarget_Location_Id(),oOriginalTask.getNode_Key());
					WMSTaskUtil.setTarget_Location(oTargetLocn,oCurrentTask);
				}
		}
	}
	
	/**
     * Returns the operation used for tag capture: 2 for shipment tasks that need no packing
     * or are being packed, 7 otherwise.
     */
    @Override
    protected int getOperationForTagCapture(YFS_Task oTask) {
        // A task without a shipment always returns 7. A task with a shipment returns 2 when
        // packing is not required or the task is already being packed.
        int iOperation = 7;
        if (!YFCObject.isVoid(oTask.getShipment())) {
        		if (!WMSTaskUtil.isPackingRequired(oTask) || oTask.isBeingPacked()) {
        			   iOperation = 2;    
        		}
        }
        return iOperation;
    }
    
    
    /**
     * The method handles the events for consolidated  task i.e summary task
     */
    @Override
    protected void handleEventsForConsolidatedTasks(YFS_Task consolidatedTask, YFS_Task oChildTask){
    	// Shipment events are raised through the child task only when the consolidated task has no
    	// shipment key.
    	if (YFCObject.isVoid(consolidatedTask.getShipment_Key())){
     		(new WMSShipmentManagerImpl()).checkAndRaiseEventForShipment(_oEnv,oChildTask,getTaskMgrImpl()); 				    			
			}
    }
    
}
