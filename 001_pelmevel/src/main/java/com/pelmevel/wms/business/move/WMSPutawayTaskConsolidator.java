/*
 * Gathers putaway tasks that share a source LPN under one new parent task. consolidateTask is
 * called once per candidate. The first accepted task seeds the list and a fresh consolidated task
 * copied from it, and later tasks join only if canBeConsolidated agrees, blanking any reference
 * attribute on which they differ. performConsolidation then proceeds only if the listed tasks move
 * the whole LPN. It locks every member, creates the parent, makes each member its successor, and
 * leaves the parent as the list's only entry.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskConsolidator;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.task.WMSGetNextDepositLocationManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements {@link YCPTaskConsolidator}. Makes the arrangements to combine
 * putaway tasks from the same source LPN
 */
public class WMSPutawayTaskConsolidator implements YCPTaskConsolidator { 

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSPutawayTaskConsolidator.class);

	private YFSContext oEnv = null;

	/**
	 * Built in setConsolidatedTask when the first task is added, but not created until
	 * performConsolidation calls createTask. Its id is generated up front so members can name it
	 * as their predecessor.
	 */
	private YFS_Task oConsolidatedTask;

	/**
	 * Holds candidate tasks in acceptance order. Index 0 is the seeding task that
	 * canBeConsolidated compares against.
	 */
	private List oTaskList;
	WMSGetNextDepositLocationManager oGetNextDepLocMgr =null;

	private int iPriority = 0;

	// creating the equality criteria for this object
	private static Map considerFields = new HashMap();
	static {
		considerFields.put("SourceLPNNo",
				"Y");
	}

	public Map getConsiderFieldsMap() {
		return considerFields;
	}

	public WMSPutawayTaskConsolidator(YFSContext oEnv) {
		this.oTaskList = new ArrayList();
		this.oEnv = oEnv;
		if (cat.isDebugEnabled()) {
			cat.debug("Getting putaway task consolidator");
			cat.debug("oTaskList.size(): " + oTaskList.size());
		}
	}

	private YFSContext getContext() {
		return oEnv;
	}

	public YFS_Task getConsolidatedTask() {
		return oConsolidatedTask;
	}

	private void setConsolidatedTask(YFS_Task oTask) {
		// This is a new task rather than a copy of oTask. Only source LPN, ownership, type, node,
		// status, source location and references are carried over, so quantity, item and target
		// are not copied.
		this.oConsolidatedTask = YFS_Task.newInstance(getContext());
		this.oConsolidatedTask.setTask_Id(oConsolidatedTask.generateTaskId());
		this.oConsolidatedTask.setIs_Summary_Task("N");
		this.oConsolidatedTask.setSource_LPN_No(oTask.getSource_LPN_No());
		this.oConsolidatedTask.setSource_LPN_Type(oTask.getSource_LPN_Type());
		this.oConsolidatedTask.setEnterprise_Key(oTask.getEnterprise_Key());
		this.oConsolidatedTask
				.setOrganization_Code(oTask.getOrganization_Code());
		this.oConsolidatedTask.setTask_Type(oTask.getTask_Type());
		this.oConsolidatedTask.setTaskType(oTask.getTaskType());
		this.oConsolidatedTask.setNode_Key(oTask.getNode_Key());
		this.oConsolidatedTask.setTask_Status(oTask.getTask_Status());
		this.oConsolidatedTask.setSource_Location_Id(oTask
				.getSource_Location_Id());
		this.oConsolidatedTask.setSource_Zone_Id(oTask.getSource_Zone_Id());
		this.oConsolidatedTask.setSource_Aisle(oTask.getSource_Aisle());
		this.oConsolidatedTask.copyReferences(oTask);
	}

	public List getTaskList() {
		return oTaskList;
	}

	public boolean performConsolidation() {
		List consolTaskList = getTaskList();
		// A set that does not cover the whole LPN returns false before any task is locked or
		// changed.
		if(!isFullLPN()) {
			return false;
		}
		

		if (consolTaskList.size() > 0) {
			String sPredTaskId = oConsolidatedTask.getTask_Id();
			
			// If any lock cannot be taken at once, nothing has been created or changed and the
			// caller gets false. The list may already hold some re-read task objects by then.
			if(!obtainLockOnAllConsolidatedTasks()){ 
				return false;
			}
			
			oConsolidatedTask.createTask(); 
			
 			Iterator i = consolTaskList.iterator();

			while (i.hasNext())
			{
				YFS_Task o = (YFS_Task) i.next();
				WMSTaskUtil.setSource_Location(o, null);
				
				o.setPredecessor_Task_Id(sPredTaskId);
				o.setTask_Status("1400");
				o.setInternal_App("Y");
				o.changeTask();
			}

			// Replacing the members with the parent makes getTaskList return only the consolidated
			// task.
			consolTaskList.clear();
			consolTaskList.add(oConsolidatedTask);
		}
		return true;
	}

	private boolean obtainLockOnAllConsolidatedTasks() {
		List consolTaskList = getTaskList();
		
		// lock the tasks in task id order
		Collections.sort(consolTaskList, new Comparator(){

			@Override
			public int compare(Object o1, Object o2) {
				// This call resolves to the private YFS_Task overload below, not to itself,
				// because that overload is the more specific match for the cast arguments.
				return compare((YFS_Task) o1, (YFS_Task) o2);
			}

			private int compare(YFS_Task t1, YFS_Task t2) {
				return t1.getTask_Id().compareTo(t2.getTask_Id());
			}});
		
		int size = consolTaskList.size();
		YFS_Task oLockedTask =null;
		for(int i=0; i < size; i++){
			YFS_Task oTask = (YFS_Task) consolTaskList.get(i);
			// Each task is re-read with NO_WAIT and the returned object replaces it in the list,
			// so later changes go through the locked copy. A null result ends the loop with false.
			oLockedTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(
					oEnv, oTask.getTask_Key(), oTask.getTask_Id(), "NO_WAIT", false);
			if(oLockedTask == null) {
				return false;
			}
			consolTaskList.set(i,oLockedTask);
		}

		return true;
	}

	/**
	 * Sums LPN detail quantities per inventory item key, subtracts each task's quantity for its
	 * item, and requires every total to be zero or below. Example: an LPN holds item A 10 and item
	 * B 5. Tasks A 6, A 4 and B 5 leave A 0 and B 0, giving true, while tasks A 6 and B 5 leave A
	 * 4, giving false. Tasks whose item is not found are skipped.
	 */
	private boolean isFullLPN() {
		Map oInventoryItemQtyMap = new HashMap();
		
		String sLPN = oConsolidatedTask.getSource_LPN_No();
		
		PLTQueryBuilder builder = getPLTQBForLPNDtl(sLPN);
		List lpnDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(), builder,Integer.MAX_VALUE);
		YFS_LPN_Dtl oLpnDtl = null; 
		Iterator iter = lpnDtlList.iterator();
		while(iter.hasNext()) {
			oLpnDtl = (YFS_LPN_Dtl) iter.next();
			
			updateQtyOnInventoryItemMap(oInventoryItemQtyMap, oLpnDtl.getInventory_Item_Key(), oLpnDtl.getQuantity());
		}
		
		List taskList = getTaskList();
		YFS_Task oTask = null;
		YFS_Inventory_Item oInvItem = null;
		for(Iterator iter1=taskList.iterator(); iter1.hasNext();){
			oTask = (YFS_Task) iter1.next();
			
			oInvItem = getInventoryItem(oTask);
			if(!YFCObject.isVoid(oInvItem)) {
				updateQtyOnInventoryItemMap(oInventoryItemQtyMap, oInvItem.getInventory_Item_Key(), -oTask.getQuantity());
			}
		}
		
		for(Iterator iter2 =oInventoryItemQtyMap.values().iterator(); iter2.hasNext();){
			Double dQty = (Double) iter2.next();
			if(dQty == null || dQty > 0.00) return false;
		}
		return true;
	}

	PLTQueryBuilder getPLTQBForLPNDtl(String sLPN) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder.appendString(
				YFS_LPN_DtlDBHome.getInstance().getColumnName("LPNNo"), "=", sLPN);
		return builder;
	}

	private YFS_Inventory_Item getInventoryItem(YFS_Task oTask) {
		
		// The item is looked up by item id, product class, unit of measure, and the task's
		// enterprise key passed as EnterpriseCode.
		YFCElement eInvElem = YFCDocument.createDocument("InventoryItem").getDocumentElement();
		eInvElem.setAttribute("ItemID", oTask.getItem_Id());
		eInvElem.setAttribute("EnterpriseCode", oTask.getEnterprise_Key());
		eInvElem.setAttribute("ProductClass", oTask.getProduct_Class());
		eInvElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		
		return WMSInventoryBridge.getInventoryItem(getContext(), eInvElem);
	}

	/**
	 * Adds the signed amount to the running total for sKey, starting from dQty the first time the
	 * key is seen, so negative values subtract.
	 */
	private void updateQtyOnInventoryItemMap(Map oInventoryItemQtyMap, String sKey, double dQty) {
		Double dMapQty = (Double)oInventoryItemQtyMap.get(sKey);
		if(dMapQty == null){
			dMapQty = new Double(dQty);
		} else {
			dMapQty = new Double(dMapQty.doubleValue() + dQty);
		}
		oInventoryItemQtyMap.put(sKey, dMapQty);
	}

	public boolean consolidateTask(YFS_Task oTask) {

		List oTaskList = getTaskList();

		// Duplicates are detected by task key and rejected, so a task offered twice is counted
		// once in isFullLPN.
		if(consolListHasTask(oTask)){
			return false;
		}

		if (cat.isDebugEnabled()) {
			cat.debug("consolidateTask: " + oTask.getTask_Id());
			cat.debug("oTaskList.size(): " + oTaskList.size());
		}

		if (oTaskList.size() == 0) {
			if (cat.isDebugEnabled())
				cat.debug("Just adding task " + oTask.getTask_Id()
						+ " to the consol task list");
			oTaskList.add(oTask);
			setConsolidatedTask(oTask);
			return true;
		} else if (canBeConsolidated(oTask)) {
			if (cat.isDebugEnabled()) {
				cat.debug("Consolidating oTask " + oTask.getTask_Id());
			}

			Set refAttributes = YFS_Task
					.getXMLAttributeNames("TaskReferences");
			Iterator oIter = refAttributes.iterator();
			while (oIter.hasNext()) {
				String refAttribute = (String) oIter.next();
				// Once an attribute is blanked to a single space, later tasks differ from it
				// unless they hold that space too, so it stays blank.
				if (!equals(oConsolidatedTask, oTask, refAttribute)) {
					oConsolidatedTask.setAttrForXMLName(refAttribute, " ");
				}
			}

			oTaskList.add(oTask);
			return true;
		}
		if (cat.isDebugEnabled()) {
			cat.debug("Cannot consolidate oTask " + oTask.getTask_Id());
		}
		return false;
	}

	private boolean equals(YFS_Task oTask1, YFS_Task oTask2,
			String refAttribute) {
		if (cat.isDebugEnabled()) {
			cat.debug("refAttribute: " + refAttribute);
			cat.debug("oTask1: " + oTask1.getAttrForXMLName(refAttribute)
					+ "| oTask2: " + oTask2.getAttrForXMLName(refAttribute));

		}
		return YFCObject.equals((Object) oTask1.getAttrForXMLName(refAttribute), (Object) oTask2
				.getAttrForXMLName(refAttribute));
	}

	private WMSGetNextDepositLocationManager getGetNextDepositLocationManagerInstance(YFS_Task oTask) {
		
		// Created once, from the node of the first task passed in, and reused for all later checks
		// on this consolidator.
		if (oGetNextDepLocMgr == null) 
		{
			YFCDocument inDoc = YFCDocument.createDocument("GetNextDepositLocation");
			YFCElement element = inDoc.getDocumentElement();
			element.setAttribute("Node", oTask.getNode_Key());
			
			oGetNextDepLocMgr = new WMSGetNextDepositLocationManager(element);
		}
		return oGetNextDepLocMgr;
	}

	private boolean consolListHasTask(YFS_Task oTask) {
		List taskList = getTaskList();
		for ( Iterator i = taskList.iterator();i.hasNext(); ) {
			YFS_Task task = (YFS_Task) i.next();
			if(YFCObject.equals(oTask.getTask_Key(), task.getTask_Key())){
				return true;
			}
		}
		return false;
	}

	private boolean canBeConsolidated(YFS_Task oTask) {

		//no consolidation for voice based tasks
		if(!YFCObject.isVoid(oTask.getTaskType().getVoice_Work_Flow_Id()) ){
			cat.debug("Voice Based Tasks are not consolidated.");
			return false;
		}
		
		// condition 1 - same source LPN
		YFS_Task firstTask = (YFS_Task) getTaskList().get(0);
		boolean retVal = YFCObject.equals(firstTask.getSource_LPN_No(), oTask
				.getSource_LPN_No());

		if (!retVal) {
			cat.debug("Different source Lpns: "
					+ firstTask.getSource_LPN_No() + "|"
					+ oTask.getSource_LPN_No());
			return retVal;
		}

		// condition2 - if target locations are same, then consolidate
		// irrespective of consolidate across dropoff
		retVal = YFCObject.equals(firstTask.getTarget_Location_Id(), oTask
				.getTarget_Location_Id());
		if (retVal) {
			return retVal;
		}

		// The targets differ at this point. If either is void the task is rejected. If both are
		// set, the first task's type must allow execution through drop off and the manager must
		// find a common drop off location.
		if (!YFCObject.isVoid(firstTask.getTarget_Location_Id()) 
				&& !YFCObject.isVoid(oTask.getTarget_Location_Id())) {

			YFS_Task_Type oTaskType = firstTask.getTaskType();
			boolean bExecThruDropOff = YFCObject.equals(oTaskType
					.getExec_Tasks_Thru_Dropoff(), "Y");
	
			if (!bExecThruDropOff)
			{

				if (!retVal)
					cat.debug("Different target locations: "
							+ firstTask.getTarget_Location_Id()
							+ "|" + oTask.getTarget_Location_Id());

				return retVal;

			}

			WMSGetNextDepositLocationManager oMgr = getGetNextDepositLocationManagerInstance(firstTask);

			List taskList = new ArrayList();
			taskList.add(oTask);
			// The first task joins the check only while it is still the sole member; after that
			// the candidate is checked alone.
			if (getTaskList().size() == 1)
				taskList.add(firstTask);

			cat.debug("Size of taskList: " + taskList.size());
			retVal = oMgr.hasCommonTargetDropoff(oEnv, taskList);
			if (!retVal)
				cat.debug("No common drop off locations");

			return retVal;
		} else {
			cat.debug("Target Location is void");
			return false;
		}
	}

	public int getPriority() {
		return iPriority;
	}

	public void setPriority(int priority) {
		iPriority = priority;
	}

	/**
	 * Defaults to true and is only read by its getter in this class.
	 */
	private boolean bConsolidateAcrossBatchReference = true;
	public boolean isConsolidateAcrossBatchReference() {
		return bConsolidateAcrossBatchReference;
	}

	@Override
	public void setConsolidateAcrossBatchReference(
			boolean consolidateAcrossBatchReference) {
		this.bConsolidateAcrossBatchReference = consolidateAcrossBatchReference;
	}
}
