/*
 * Handles the cancel-work-order extension point by taking quantity back off a work order's
 * released tasks and then off its activity demands. contribute unpacks the context struct and
 * cancelWorkOrder works out how much of the de-allocation falls on released quantity, which is
 * passed first to the task step and then to the activity-demand step. For a work order whose
 * service item group code is DKIT, tasks are looked up against the work order's own item. For any
 * other work order, tasks are looked up per component, and the cancellable quantity is held back
 * to whole parent units across all components. Tasks are cancelled one at a time through
 * changeTask with an Inventory quantity.
 */
package com.pelmevel.wms.business.extensions.impl.vas;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Work_Order_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.shared.vas.VASFactory;
import com.pelmevel.shared.vas.VASItemUtils;
import com.pelmevel.shared.vas.struct.VASDeAllocateWorkOrderQuantityStruct;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.ysc.api.YSCApiImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSValueAddedServicesOnCancelWorkOrderEP implements YCPExtension {

	private static YFCLogCategory _cat = YFCLogCategory.instance(WMSValueAddedServicesOnCancelWorkOrderEP.class);
	
	/**
	 * The context must be a VASDeAllocateWorkOrderQuantityStruct; any other type fails with a
	 * ClassCastException here.
	 */
	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		
		cancelWorkOrder(oEnv, (VASDeAllocateWorkOrderQuantityStruct) context);
		
	}

	private void cancelWorkOrder(YFSContext oEnv, VASDeAllocateWorkOrderQuantityStruct struct) {
		
		YFS_Work_Order oWorkOrder = struct.getWorkOrder();
		YFCElement workOrderElem = struct.getWorkOrderElement();
		double dQtyToDeAllocate = struct.getQuantityToDeAllocate();
		
		cancelWorkOrder(oEnv, oWorkOrder, workOrderElem, dQtyToDeAllocate);                  
                               
    }

	/**
	 * Quantity that is allocated but not yet released is taken first, so tasks and activity
	 * demands are touched only for the excess; when the de-allocation fits within the unreleased
	 * quantity nothing is called.
	 */
	private void cancelWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, YFCElement inDocElem, double dQtyToDeAllocate) {
		
		double dQtyToUnRelease = oWorkOrder.getQuantity_Released();                    
		// Example: allocated 10 and released 6 give 4 unreleased; de-allocating 7 leaves 3 to take
		// off released work.
		double dQtyNotReleased = oWorkOrder.getQuantity_Allocated() - oWorkOrder.getQuantity_Released();
		
		// Only the part of the de-allocation beyond the unreleased quantity has to be taken off released tasks
		if(dQtyToDeAllocate > dQtyNotReleased){
			
			dQtyToUnRelease = dQtyToDeAllocate - dQtyNotReleased;
			
			if(YFCLogUtil.isVerboseEnabled()){
				_cat.verbose("Quantity to unrelease is : " + dQtyToUnRelease);
			}
			
			// Tasks are handled before activity demands, and both steps receive the same quantity
			// to unrelease, not the remainder of the first step.
			double dQtyFailedToUnRelease = handleTasksForWorkOrder(oEnv, inDocElem, oWorkOrder, dQtyToUnRelease);
		    double dQtyForWhichNoActivityDemand = handleActivityDemandsForWorkOrder(oEnv, inDocElem, oWorkOrder, dQtyToUnRelease);       
		    
		    if(YFCLogUtil.isVerboseEnabled()){
				_cat.verbose("Quantity for which no activity demand is : " + dQtyForWhichNoActivityDemand);
				_cat.verbose("Quantity that failed to release is : " + dQtyFailedToUnRelease);
			}

					      
		    if(dQtyFailedToUnRelease < 0){
		    	dQtyFailedToUnRelease = 0.0;
		    }
		}
		
	}

	/**
	 * Delegates to the WMS work order manager, which returns the quantity it found no activity
	 * demand for.
	 */
	private double handleActivityDemandsForWorkOrder(YFSContext oEnv, YFCElement inDocElem, YFS_Work_Order oWorkOrder, double dQtyToCancelActDemand) {		
		return WMSFactory.getInstance().getWMSWorkOrderManager().handleActivityDemandsForWorkOrder(oEnv, inDocElem, oWorkOrder, dQtyToCancelActDemand);
	}

	/**
	 * 
	 * Cancels quantity on the open and held tasks of the work order one by one, till the given
	 * quantity is consumed. Returns the quantity that could not be cancelled on tasks.
	 * 
	 */
	private double handleTasksForWorkOrder(YFSContext oEnv, YFCElement inDocElem, YFS_Work_Order oWorkOrder, double dQtyToDeAllocate) {
						
		// Filled by getOpenAndHeldTasksForWorkOrder in the non-DKIT case, mapping each work order
		// component key to the summed quantity of its tasks in status 1100 or 1400.
		Map oComponentMap = new HashMap();
		List oTaskList = getOpenAndHeldTasksForWorkOrder(oEnv, oWorkOrder, oComponentMap);
		// A single CANCEL request element is reused for every changeTask call; only TaskKey and a
		// fresh Inventory child change between calls, and the reason code and text come from the
		// input element.
		YFCElement taskElem = YFCDocument.createDocument("Task").getDocumentElement();
		taskElem.setAttribute("Action", "CANCEL");
		taskElem.setAttribute("ReasonCode", inDocElem.getAttribute("ReasonCode"));
		taskElem.setAttribute("ReasonText", inDocElem.getAttribute("ReasonText"));
		YSCApiImpl oYCPApi = new YSCApiImpl();
		
		
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT")){
			for(int i=0; i<oTaskList.size(); i++){
				
				YFS_Task oTask = (YFS_Task) oTaskList.get(i);
				taskElem.setAttribute("TaskKey", oTask.getTask_Key());
				// The Inventory child is added before each call and removed right after it, so
				// each request carries exactly one quantity.
				YFCElement inventoryElem = taskElem.createChild("Inventory");
				double dTempQty = 0.0;
				_cat.debug("Task quantity : " + oTask.getQuantity());
				// Each task gives up at most its own quantity: with 5 left and a task of 3, 3 is
				// cancelled and 2 carries on to the next task.
				if(dQtyToDeAllocate > oTask.getQuantity()){
					dTempQty = oTask.getQuantity();					
				}else{
					dTempQty = dQtyToDeAllocate;
				}
				
				dQtyToDeAllocate = dQtyToDeAllocate - dTempQty;
				inventoryElem.setDoubleAttribute("Quantity", dTempQty);
				_cat.verbose("change task input : " + taskElem);
				oYCPApi.changeTask(oEnv, taskElem.getOwnerDocument().getDocument());
				taskElem.removeChild(inventoryElem);
				if(dQtyToDeAllocate <= 0){
					// Once the requested quantity is used up, the remaining tasks are left alone.
					return 0.0;
				}
			}
		}
		else{
		
			oWorkOrder.getWorkOrderComponent("", true);
			// Parent quantity that can be cancelled is limited by the component with the least cancellable quantity
			double dMinParentQty = Double.MAX_VALUE;
			Iterator iter = oComponentMap.entrySet().iterator();
			while (iter.hasNext()){
		        _cat.verbose("in for loop");
		        Map.Entry oEntry = (Map.Entry) iter.next();
		        String sWorkOrderComponentKey = (String) oEntry.getKey();
		        double sCompQtyAvailToCancel = ((Double) oEntry.getValue()).doubleValue();
		        _cat.verbose("getting comp qty as : " + sCompQtyAvailToCancel);
		        // If any component has nothing cancellable, no task is changed and the full
		        // requested quantity is returned as not cancelled.
		        if(sCompQtyAvailToCancel <= 0){
		        	return dQtyToDeAllocate;
		        }
		        YFS_Work_Order_Component oWOComponent = oWorkOrder.getWorkOrderComponent(sWorkOrderComponentKey, false);
		        // Cancellable component quantity is turned into parent units: with 6 cancellable
		        // and 2 per parent this gives 3, and the smallest value over all components is
		        // kept.
		        double dTempParentQty = sCompQtyAvailToCancel/oWOComponent.getComponent_Quantity();
		        if(dTempParentQty < dMinParentQty){
		        	dMinParentQty = dTempParentQty;
		        }
			}
			// Example: component A gives 3 parent units and B gives 5, so the minimum is 3; with 4
			// requested, 3 parent units are cancelled and 1 is returned as remaining.
			dMinParentQty = Math.min(dMinParentQty, dQtyToDeAllocate);
			_cat.verbose("dMinParentQty : " + dMinParentQty);
			if(dMinParentQty <= 0){
				return dQtyToDeAllocate;
			}
			dQtyToDeAllocate = dQtyToDeAllocate - dMinParentQty;
			iter = oComponentMap.entrySet().iterator();
			while (iter.hasNext()){
				Map.Entry oEntry = (Map.Entry) iter.next();
				String sWorkOrderComponentKey = (String) oEntry.getKey();
				 YFS_Work_Order_Component oWOComponent = oWorkOrder.getWorkOrderComponent(sWorkOrderComponentKey, false);
				 _cat.verbose("putting again : " + (oWOComponent.getComponent_Quantity() * dMinParentQty));
				 // Each component's budget becomes its quantity per parent times the parent units
				 // to cancel, so in the example A gets 6 and B gets 3, regardless of how much each
				 // had available.
				 oComponentMap.put(sWorkOrderComponentKey, new Double(oWOComponent.getComponent_Quantity() * dMinParentQty));		        
			}
			_cat.verbose("task list size : " + oTaskList.size());
			for(int i=0; i<oTaskList.size(); i++){
				YFS_Task oTask = (YFS_Task) oTaskList.get(i);
				taskElem.setAttribute("TaskKey", oTask.getTask_Key());
				YFCElement inventoryElem = taskElem.createChild("Inventory");
				// The component key was stamped on the task while the task list was built, so each
				// task draws on its own component's budget.
				double dCompQtyToDeAllocate = ((Double) oComponentMap.get(oTask.getAttribute("WorkOrderComponentKey"))).doubleValue();
				_cat.verbose("getting again : " + dCompQtyToDeAllocate);
				// A component whose budget is used up skips its remaining tasks, and its unused
				// Inventory child is removed first.
				if(dCompQtyToDeAllocate <= 0){
					taskElem.removeChild(inventoryElem);
					continue;
				}
				double dTempQty = 0.0;
				if(dCompQtyToDeAllocate > oTask.getQuantity()){
					dTempQty = oTask.getQuantity();					
				}else{
					dTempQty = dCompQtyToDeAllocate;
				}
				dCompQtyToDeAllocate = dCompQtyToDeAllocate - dTempQty;
				inventoryElem.setDoubleAttribute("Quantity", dTempQty);
				_cat.verbose("change task input : " + taskElem);
				oYCPApi.changeTask(oEnv, taskElem.getOwnerDocument().getDocument());
				taskElem.removeChild(inventoryElem);
				// The reduced budget is written back so later tasks of the same component only
				// take what is left.
				oComponentMap.put(oTask.getAttribute("WorkOrderComponentKey"), new Double(dCompQtyToDeAllocate));
			}
			
		}
				
		// Returns the parent quantity still not cancelled, which is 0 for DKIT work orders whose
		// tasks covered the whole amount.
		return dQtyToDeAllocate;
		
	}

	/**
	 * Builds one task query from the work order's enterprise inventory organization, node and work
	 * order reference, then narrows it by item and tag, once for a DKIT work order or once per
	 * component otherwise. In the non-DKIT case it also fills oComponentMap and stamps each task
	 * with its component key; before returning it drops every task whose status is not 1100 or
	 * 1400.
	 */
	private List getOpenAndHeldTasksForWorkOrder(YFSContext oEnv, YFS_Work_Order oWorkOrder, Map oComponentMap) {
		
		List oTaskList = new ArrayList();
		YFCElement taskElem = YFCDocument.createDocument(YFS_TaskDBHome.getInstance().getXMLName()).getDocumentElement();
    	// The EnterpriseKey of the query is the inventory organization code of the work order's
    	// enterprise, not the enterprise code itself.
    	String sInventoryOrgCode = (YCPFactory.getInstance().getOrganization(oEnv, oWorkOrder.getEnterprise_Code())).getInventory_Organization_Code();
    	taskElem.setAttribute("EnterpriseKey", sInventoryOrgCode);    	
    	taskElem.setAttribute("Node", oWorkOrder.getNode_Key());    	
    	YFCElement taskRefElem = taskElem.createChild("TaskReferences");
    	taskRefElem.setAttribute("WorkOrderKey", oWorkOrder.getWork_Order_Key());
		if(YFCObject.equals(oWorkOrder.getService_Item_Group_Code(), "DKIT")){
			
	    	YFCElement inventoryElem = taskElem.createChild("Inventory");
	    	inventoryElem.setAttribute("ItemId", oWorkOrder.getItem_ID());
			inventoryElem.setAttribute("ProductClass", oWorkOrder.getProduct_Class());
			inventoryElem.setAttribute("UnitOfMeasure", oWorkOrder.getUom());
			inventoryElem.setAttribute("Segment", oWorkOrder.getSegment());
			inventoryElem.setAttribute("SegmentType", oWorkOrder.getSegment_Type());
			inventoryElem.setAttribute("SerialNo", oWorkOrder.getSerial_No());
			inventoryElem.setAttribute("TagNumber", oWorkOrder.getTag_Number());
			YFCElement template = VASFactory.getInstance().getWorkOrderManager(oEnv).getWorkOrderTagTemplate(oEnv);
			YFS_Work_Order_Tag oWorkOrderTag = oWorkOrder.getWorkOrderTag();
			if (!YFCObject.isVoid(oWorkOrderTag)){
				YFCElement tagAttrsElem = inventoryElem.createChild("TagAttributes");
				YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_TagDBHome.getInstance().getXMLName());
				YFCElement tempElem = tempDoc.getDocumentElement(); 
				tempElem = oWorkOrderTag.getXML(tempDoc, template);
				tagAttrsElem.setAttributes(tempElem.getAttributes());
				// Extended tag attributes are copied onto the query only in this DKIT branch.
				VASItemUtils.setExtnTagAttributes(tempElem, tagAttrsElem);
			}
			
			if(YFCLogUtil.isVerboseEnabled()){
				_cat.verbose("task query elem : " + taskElem);
			}
			
			oTaskList = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv, taskElem.getOwnerDocument());
		}
		else{
				
			List oComponentList = oWorkOrder.getWorkOrderComponentList();
			// One query per component: the shared element gets this component's Inventory child,
			// is queried, and loses the child again before the next component.
			for(int i=0; i<oComponentList.size(); i++){
				YFS_Work_Order_Component oWOComp = (YFS_Work_Order_Component) oComponentList.get(i);
				YFCElement inventoryElem = taskElem.createChild("Inventory");
				inventoryElem.setAttribute("ItemId", oWOComp.getItem_ID());
				inventoryElem.setAttribute("ProductClass", oWOComp.getProduct_Class());
				inventoryElem.setAttribute("UnitOfMeasure", oWOComp.getUom());
				inventoryElem.setAttribute("Segment", oWOComp.getSegment());
				inventoryElem.setAttribute("SegmentType", oWOComp.getSegment_Type());
				inventoryElem.setAttribute("SerialNo", oWOComp.getSerial_No());
				inventoryElem.setAttribute("TagNumber", oWOComp.getTag_Number());
				YFCElement template = VASFactory.getInstance().getWorkOrderManager(oEnv).getWorkOrderTagTemplate(oEnv);
				YFS_Work_Order_Component_Tag oWorkOrderCompTag = oWOComp.getWorkOrderComponentTag();
				if (!YFCObject.isVoid(oWorkOrderCompTag)){
					YFCElement tagAttrsElem = inventoryElem.createChild("TagAttributes");
					YFCDocument tempDoc = YFCDocument.createDocument(YFS_Work_Order_Component_TagDBHome.getInstance().getXMLName());
					YFCElement tempElem = tempDoc.getDocumentElement(); 
					tempElem = oWorkOrderCompTag.getXML(tempDoc, template);
					tagAttrsElem.setAttributes(tempElem.getAttributes());
				}
		    	
				if(YFCLogUtil.isVerboseEnabled()){
					_cat.verbose("task query elem : " + taskElem);
				}
				
				List oCompTaskList = YSCFactory.getInstance().getTaskManagerImpl().getTaskList(oEnv, taskElem.getOwnerDocument());
				double dComponentQty = 0.0;
				for(int j=0; j<oCompTaskList.size(); j++){
					YFS_Task oTask = (YFS_Task) oCompTaskList.get(j);
					// The component key is set as an attribute on the task object so
					// handleTasksForWorkOrder can find its budget in oComponentMap.
					oTask.setAttribute("WorkOrderComponentKey", oWOComp.getWork_Order_Component_Key());
					if(YFCLogUtil.isVerboseEnabled()){
						_cat.verbose("Putting comp key on task as : " + oTask.getAttribute("WorkOrderComponentKey"));						
					}
					// Only tasks in status 1100 or 1400 add to the component's cancellable
					// quantity, matching the filter applied before the list is returned.
					if(YFCObject.equals(oTask.getTask_Status(), "1100") || YFCObject.equals(oTask.getTask_Status(), "1400")){
						dComponentQty += oTask.getQuantity();
					}
				}
				_cat.verbose("putting comp qty as: " + dComponentQty);
				oComponentMap.put(oWOComp.getWork_Order_Component_Key(), new Double(dComponentQty));
				oTaskList.addAll(oCompTaskList);
				taskElem.removeChild(inventoryElem);
			}
		}
		
		for(int i=0; i<oTaskList.size(); i++){
			YFS_Task oTask = (YFS_Task) oTaskList.get(i);
			if(!YFCObject.equals(oTask.getTask_Status(), "1100") && !YFCObject.equals(oTask.getTask_Status(), "1400")){
				oTaskList.remove(oTask);
				// Removing shifts later tasks down by one, so the index is stepped back to check
				// the task that moved into this slot.
				i--;
			}
		}
		return oTaskList;
	}
	
}
