/*
 * Builds and looks up warehouse tasks that move a whole LPN (container), and turns a task's
 * inventory attributes into a WMSInventoryStruct for inventory lookup or matching.
 * createContainerTask first reloads the LPN. It then asks getContainerTask for a single existing
 * task on that LPN and reuses it. Otherwise it builds a new task from the current one and passes
 * it through the private createTask. The inventory methods fill the struct field by field from a
 * task. TaskInventoryConsolidator then compares two structs only on the attributes the task itself
 * has set.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

/*
 * Helper class to abstract some of the code used within WMS for
 * task execution.
 */
public class WMSTaskExecutionHelper {

	/**
	 * Category used for logging
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSTaskExecutionHelper.class);

	// adds container from source of task, creates new task if necessary
	public static YFS_Task createContainerTask(YFSContext oEnv,
			YFS_Task oCurrentTask, YFS_LPN_Hdr oLPN,
			YFS_Location oTargetLocation) {

		// The LPN is fetched again by number from the cache so that its location reflects the
		// latest state rather than whatever the caller's object held.
		oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv,
				oLPN.getLPN_No());
		YFS_Location oLPNLocation = oLPN.getLPN_Location().getLocation();

		// reuse an existing container task on the LPN if there is one
		YFS_Task oNewTask = getContainerTask(oEnv, oLPN);
		// When a container task already exists for the LPN, only its source location, zone and
		// aisle are moved to the LPN's current location and it is saved; no new task is created
		// and registerTaskInProgress is not called on this path.
		if (!YFCObject.isNull(oNewTask)) {
			oNewTask.setSource_Location_Id(oLPNLocation.getLocation_Id());
			oNewTask.setSource_Zone_Id(oLPNLocation.getZone_Id());
			oNewTask.setSource_Aisle(oLPNLocation.getAisle_Number());
			oNewTask.setInternal_App("Y");
			oNewTask.changeTask();
			if (cat.isDebugEnabled()) {
				cat.debug("returning new task 1: " + oNewTask.getTask_Id());
			}
			return oNewTask;
		}

		oNewTask = YFS_Task.newInstance(oEnv);
		oNewTask.setOrganization_Code(oCurrentTask.getOrganization_Code());
		// The enterprise comes from the LPN's organization, while the organization code and
		// transfer organization come from the current task.
		oNewTask.setEnterprise_Key(oLPN.getOrganization_Code());
		oNewTask.setInventory_Org_To_Transfer(oCurrentTask
				.getInventory_Org_To_Transfer());
		oNewTask.setSource_Location_Id(oLPNLocation.getLocation_Id());
		oNewTask.setSource_Zone_Id(oLPNLocation.getZone_Id());
		oNewTask.setSource_Aisle(oLPNLocation.getAisle_Number());
		oNewTask.setSource_LPN_No(oLPN.getLPN_No());
		oNewTask.setSource_LPN_Type(oLPN.getLPN_Type());
		// The target is set only when a target location was passed, so a call without one yields a
		// task with no target location.
		if (!YFCObject.isVoid(oTargetLocation))
			WMSTaskUtil.setTarget_Location(oTargetLocation, oNewTask);
		oNewTask.setTask_Type(oCurrentTask.getTask_Type());

		// set the references explicitly.
		Set refAttrList = YFS_Task
				.getXMLAttributeNames("TaskReferences");
		for (Iterator i = refAttrList.iterator(); i.hasNext();) {
			String attrName = (String) i.next();
			oNewTask.setAttrForXMLName(attrName, oCurrentTask
					.getAttrForXMLName(attrName));
		}
		YFS_Task retval = createTask(oEnv, oNewTask, true);
		// Assignment and equipment are copied after createTask because createTask overwrites both
		// equipment fields with a single space before creating the task.
		retval.setAssigned_To_User_Id(oCurrentTask.getAssigned_To_User_Id());
		retval.setEquipment_Id(oCurrentTask.getEquipment_Id());
		retval
				.setEquipment_Location_Id(oCurrentTask
						.getEquipment_Location_Id());
		if (cat.isDebugEnabled()) {
			cat.debug("returning new task 2: " + oNewTask.getTask_Id());
		}
		retval.registerTaskInProgress();
		return retval;

	}

	// Finds a container task on the same LPN.
	public static YFS_Task getContainerTask(YFSContext oEnv, YFS_LPN_Hdr oLPN) {

		// Builds a task query document and returns the single matching task, null when none
		// matches, or throws when more than one does.
		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(oEnv);
		YCPTaskManagerInterface oTaskMgrImpl = YSCFactory.getInstance()
				.getTaskManagerImpl();

		YFCDocument oDoc = oMgr.getTaskDocument();
		YFCElement elem = oDoc.getDocumentElement();
		elem.setAttribute("TaskStatus", "1300");
		YFCElement inElem = elem.getChildElement("Inventory", true);
		inElem.setAttribute("ItemIdQryType", "VOID");
		// The attribute name is assembled from the LPN type, so an LPN of type X is matched
		// through an attribute named "SourceXId".
		inElem.setAttribute("Source" + oLPN.getLPN_Type() + "Id", oLPN
				.getLPN_No());
		inElem.setAttribute("Quantity", 0L);
		
		if (cat.isDebugEnabled()) {
			cat.debug("i/p Task XML for LPN: " + elem.toString());
		}
		List taskList = oTaskMgrImpl.getTaskList(oEnv, oDoc);
		// A null or empty result means the LPN has no such task, and the caller then creates one.
		if (YFCObject.isNull(taskList) || taskList.size() == 0)
			return null;

		// More than one match is treated as an error, and the exception carries the query criteria
		// (table code, LPN number, item query type, status) used for the lookup.
		if (taskList.size() > 1) {
			YFCException ex = new YFCException("WMS00003");
			ex.setAttribute("TableName", YFS_Task.getTableCode());
			ex.setAttribute("SourceLPNNo", oLPN.getLPN_No());
			ex.setAttribute("ItemIdQryType", "VOID");
			ex.setAttribute("TaskStatus", "1300");
			throw ex;
		}

		return (YFS_Task) taskList.get(0);
	}

	// Create a task
	private static com.pelmevel.shared.dbi.YFS_Task createTask(
			com.pelmevel.shared.ycp.YFSContext oEnv,
			com.pelmevel.shared.dbi.YFS_Task oTask, boolean allocate) {

		// Clears the status and blanks both equipment fields before creation, so whatever the
		// caller set there is discarded; callers must apply equipment on the returned task.
		oTask.setTask_Status("");
		WMSMoveTaskManager oMgr = new WMSMoveTaskManager(oEnv);
		oTask.setEquipment_Id(" ");
		oTask.setEquipment_Location_Id(" ");
		// Task-type processing runs only when a task type is set.
		if (!YFCObject.isVoid(oTask.getTask_Type())) {
			oMgr.doTaskTypeProcessing(oTask);
		}

		// A missing ship-by date is defaulted to the high date; the consolidator below skips the
		// ship-by comparison for a task whose date is the high date.
		if (oTask.getShip_By_Date() == null) {
			oTask.setShip_By_Date(YFCDate.HIGH_DATE);
		}

		// The allocate flag is passed through from the caller; the two trailing flags are always
		// false here.
		return oMgr.createTask(oTask, allocate, false, false);

	}

	/**
	 * Fills a fresh inventory struct from the task, logs it when debug is on, and wraps it in a
	 * WMSGetNodeInventory for the caller to query.
	 */
	public static WMSGetNodeInventory getInventory(YFSContext oEnv,
			YFS_Task oTask, boolean bCheckEquipment) {
		WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
		loadInventoryStruct(oInventoryStruct, oTask, bCheckEquipment);

		if (cat.isDebugEnabled()) {
			printInventoryStruct(oInventoryStruct);
		}
		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(oEnv, oInventoryStruct);
		return oNodeInv;

	}

	/**
	 * Copies the task's node, location, LPN and SKU attributes into the given struct, overwriting
	 * the fields it sets and leaving the others as they were.
	 */
	public static void loadInventoryStruct(WMSInventoryStruct oInventoryStruct,
			YFS_Task oTask, boolean bCheckEquipment) {
		oInventoryStruct.sShipNode = oTask.getNode_Key();
		String sLocationId = oTask.getSource_Location_Id();

		// With equipment checking on, the equipment location wins whenever it is set; for example
		// source L1 with equipment location E1 yields E1, and with no equipment location it falls
		// back to L1.
		if (bCheckEquipment) {
			sLocationId = YFCObject.isVoid(oTask.getEquipment_Location_Id())
					? oTask.getSource_Location_Id()
					: oTask.getEquipment_Location_Id();
		}
		cat.debug("sLocationId is:" + sLocationId);

		oInventoryStruct.sLocationId = sLocationId;
		oInventoryStruct.sLPNType = oTask.getSource_LPN_Type();
		oInventoryStruct.sLPN = oTask.getSource_LPN_No();
		oInventoryStruct.sItemId = oTask.getItem_Id();
		oInventoryStruct.sProductClass = oTask.getProduct_Class();
		oInventoryStruct.sUOM = oTask.getUnit_Of_Measure();
		oInventoryStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInventoryStruct.sInventoryStatus = oTask.getInventory_Status();
		oInventoryStruct.sSegment = oTask.getSegment();
		oInventoryStruct.sSegmentType = oTask.getSegment_Type();
		// A tag detail element is built only when the task has a tag number; otherwise oTagNode is
		// left untouched.
		if (!YFCObject.isVoid(oTask.getTag_Number())) {
			oInventoryStruct.oTagNode = YFCDocument.createDocument("TagDetail")
					.getDocumentElement();
			oInventoryStruct.oTagNode.setAttribute("TagNumber", oTask
					.getTag_Number());
		}
		oInventoryStruct.oShipByDate = oTask.getShip_By_Date();
		oInventoryStruct.sCountryOfOrigin = oTask.getCountry_Of_Origin();
		oInventoryStruct.sReceiptHeaderKey = oTask.getReceipt_Header_Key();
		oInventoryStruct.sReceiptNo = oTask.getReceipt_No();
		// A FIFO number of zero is treated as unset and leaves lFifoNo as it was; any other value
		// is stored as its decimal string, for example 42 becomes "42".
		if (oTask.getFifo_No() != 0)
			oInventoryStruct.lFifoNo = Long.toString(oTask.getFifo_No());

	}

	private static void printInventoryStruct(
			WMSInventoryStruct oInventoryStruct) {
		cat.debug("oInventoryStruct.sShipNode: "
				+ oInventoryStruct.sShipNode);
		cat.debug("oInventoryStruct.sLocationId: "
				+ oInventoryStruct.sLocationId);
		cat.debug("oInventoryStruct.sLPNType:"
				+ oInventoryStruct.sLPNType);
		cat.debug("oInventoryStruct.sLPN :"
				+ oInventoryStruct.sLPN);
		cat.debug("oInventoryStruct.sItemId: "
				+ oInventoryStruct.sItemId);
		cat.debug("oInventoryStruct.sProductClass: "
				+ oInventoryStruct.sProductClass);
		cat.debug("oInventoryStruct.sUOM :"
				+ oInventoryStruct.sUOM);
		cat.debug("oInventoryStruct.sEnterpriseCode :"
				+ oInventoryStruct.sEnterpriseCode);
		cat.debug("oInventoryStruct.sInventoryStatus :"
				+ oInventoryStruct.sInventoryStatus);
		cat.debug("oInventoryStruct.sSegment :"
				+ oInventoryStruct.sSegment);
		cat.debug("oInventoryStruct.sSegmentType :"
				+ oInventoryStruct.sSegmentType);
		cat.debug("oInventoryStruct.oShipByDate :"
				+ oInventoryStruct.oShipByDate);
		cat.debug("oInventoryStruct.sCountryOfOrigin :"
				+ oInventoryStruct.sCountryOfOrigin);
		cat.debug("oInventoryStruct.sReceiptHeaderKey :"
				+ oInventoryStruct.sReceiptHeaderKey);
		cat.debug("oInventoryStruct.sReceiptNo :"
				+ oInventoryStruct.sReceiptNo);
		cat.debug("oInventoryStruct.lFifoNo :"
				+ oInventoryStruct.lFifoNo);

	}

	/**
	 * Compares nine SKU-level attributes and stops at the first mismatch; location, LPN, country
	 * of origin, receipt and FIFO are not compared, so tasks at different locations can still
	 * count as the same SKU.
	 */
	public static boolean isSameSkuTasks(YFS_Task oTask1, YFS_Task oTask2) {

		boolean same = true;
		same = YFCObject.equals(oTask1.getItem_Id(), oTask2.getItem_Id());
		same = same
				&& YFCObject
						.equals(oTask1.getUnit_Of_Measure(), oTask2
								.getUnit_Of_Measure());
		same = same
				&& YFCObject.equals(oTask1.getProduct_Class(), oTask2
						.getProduct_Class());
		same = same
				&& YFCObject.equals(oTask1.getEnterprise_Key(), oTask2
						.getEnterprise_Key());
		same = same
				&& YFCObject.equals(oTask1.getTag_Number(), oTask2
						.getTag_Number());
		same = same
				&& YFCObject.equals(oTask1.getShip_By_Date(), oTask2
						.getShip_By_Date());
		same = same
				&& YFCObject.equals(oTask1.getSegment(), oTask2.getSegment());
		same = same
				&& YFCObject.equals(oTask1.getSegment_Type(), oTask2
						.getSegment_Type());
		same = same
				&& YFCObject.equals(oTask1.getInventory_Status(), oTask2
						.getInventory_Status());
		return same;
	}

	/**
	 * TaskInventoryConsolidator is a non-static inner class, so it can only be created through an
	 * instance of this helper, as done here.
	 */
	public WMSConsolidator getTaskInventoryConsolidator(YFS_Task oTask) {
		return new TaskInventoryConsolidator(oTask);
	}

	/**
	 * Decides whether two inventory structs match for a given task, comparing only the attributes
	 * the task has set and treating each unset one as a wildcard.
	 */
	public class TaskInventoryConsolidator implements WMSConsolidator {

		YFS_Task oTask = null;

		public TaskInventoryConsolidator(YFS_Task oTask) {
			this.oTask = oTask;
		}

		/**
		 * Each check is skipped when the task's own value is void, so a task with only an item id
		 * treats two structs as equal whenever their item ids match, even if their LPNs or
		 * locations differ.
		 */
		public boolean equalsKey(WMSInventoryStruct obj1,
				WMSInventoryStruct obj2) {

			boolean equal = true;

			if (!YFCObject.isVoid(oTask.getNode_Key())) {
				equal = equal
						&& YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
				if (cat.isDebugEnabled()) {
					cat.debug("same node: "
							+ obj1.sShipNode + "|" + obj2.sShipNode);
				}
			}

			if (!YFCObject.isVoid(oTask.getSource_LPN_Type())) {
				equal = equal
						&& YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
				if (cat.isDebugEnabled()) {
					cat.debug("same lpn type: "
							+ obj1.sLPNType + "|" + obj2.sLPNType);
				}
			}

			if (!YFCObject.isVoid(oTask.getSource_LPN_No())) {
				equal = equal && YFCObject.equals(obj1.sLPN, obj2.sLPN);
				if (cat.isDebugEnabled()) {
					cat.debug("same lpn : "
							+ obj1.sLPN + "|" + obj2.sLPN);
				}
			}

			if (!YFCObject.isVoid(oTask.getItem_Id())) {
				equal = equal
						&& YFCObject.equals(obj1.sItemId, obj2.sItemId);
				if (cat.isDebugEnabled()) {
					cat.debug("same item : "
							+ obj1.sItemId + "|" + obj2.sItemId);
				}
			}

			if (!YFCObject.isVoid(oTask.getProduct_Class())) {
				equal = equal
						&& YFCObject.equals(obj1.sProductClass,
								obj2.sProductClass);
				if (cat.isDebugEnabled()) {
					cat.debug("same product class : "
							+ obj1.sProductClass + "|"
							+ obj2.sProductClass);
				}
			}

			if (!YFCObject.isVoid(oTask.getUnit_Of_Measure())) {
				equal = equal && YFCObject.equals(obj1.sUOM, obj2.sUOM);
				if (cat.isDebugEnabled()) {
					cat.debug("same uom : "
							+ obj1.sUOM + "|" + obj2.sUOM);
				}
			}

			if (!YFCObject.isVoid(oTask.getInventory_Status())) {
				equal = equal
						&& YFCObject.equals(obj1.sInventoryStatus,
								obj2.sInventoryStatus);
				if (cat.isDebugEnabled()) {
					cat.debug("same inventory status : "
							+ obj1.sInventoryStatus + "|"
							+ obj2.sInventoryStatus);
				}
			}

			if (!YFCObject.isVoid(oTask.getSegment())) {
				equal = equal
						&& YFCObject.equals(obj1.sSegment, obj2.sSegment);
				if (cat.isDebugEnabled()) {
					cat.debug("same segment : "
							+ obj1.sSegment + "|" + obj2.sSegment);
				}
			}

			if (!YFCObject.isVoid(oTask.getSegment_Type())) {
				equal = equal
						&& YFCObject.equals(obj1.sSegmentType,
								obj2.sSegmentType);
				if (cat.isDebugEnabled()) {
					cat.debug("same segment type : "
							+ obj1.sSegmentType + "|"
							+ obj2.sSegmentType);
				}
			}

			// The ship-by date is compared only when the task's date is set and is not the high,
			// low or null date.
			if (!YFCObject.isVoid(oTask.getShip_By_Date())
					&& !YFCCommon.equals(oTask.getShip_By_Date(), YDate
							.getHighDate())
					&& !YFCCommon.equals(oTask.getShip_By_Date(), YDate
							.getLowDate())
					&& !YFCCommon.equals(oTask.getShip_By_Date(), YDate
							.getNullDate())) {
				equal = equal
						&& YFCObject.equals(obj1.oShipByDate, obj2.oShipByDate);
				if (cat.isDebugEnabled()) {
					cat.debug("same ship by date : "
							+ obj1.oShipByDate.toLocaleString() + "|"
							+ obj2.oShipByDate.toLocaleString());
				}
			}

			if (!YFCObject.isVoid(oTask.getCountry_Of_Origin())) {
				equal = equal
						&& YFCObject.equals(obj1.sCountryOfOrigin,
								obj2.sCountryOfOrigin);
				if (cat.isDebugEnabled()) {
					cat.debug("same country of origin : "
							+ obj1.sCountryOfOrigin + "|"
							+ obj2.sCountryOfOrigin);
				}
			}

			// The receipt check runs when the task has either a receipt header key or a receipt
			// number, and passes when the structs agree on either one. For example, header keys H1
			// and H2 with the same receipt number R1 still pass.
			if (!YFCObject.isVoid(oTask.getReceipt_Header_Key())
					|| !YFCObject.isVoid(oTask.getReceipt_No())) {
				equal = equal
						&& (YFCObject.equals(obj1.sReceiptHeaderKey,
								obj2.sReceiptHeaderKey) 
								|| YFCObject.equals (obj1.sReceiptNo, obj2.sReceiptNo));
				if (cat.isDebugEnabled()) {
					cat.debug("same receipt header key : "
							+ obj1.sReceiptHeaderKey + "|"
							+ obj2.sReceiptHeaderKey);
				}
				if (cat.isDebugEnabled()) {
					cat.debug("same receipt no : "
							+ obj1.sReceiptNo + "|"
							+ obj2.sReceiptNo);
				}
			}

			// A task FIFO number of zero disables this check. Otherwise the structs' FIFO strings
			// must be equal, and two structs that both lack lFifoNo compare through
			// YFCObject.equals on their null values.
			if (oTask.getFifo_No() != 0) {
				equal = equal && YFCObject.equals(obj1.lFifoNo, obj2.lFifoNo);
				if (cat.isDebugEnabled()) {
					cat.debug("same fifo : "
							+ obj1.lFifoNo + "|" + obj2.lFifoNo);
				}
			}
			return equal;
		}
	}
}
