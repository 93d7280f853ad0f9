package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds move-request tasks and single tasks for a node. It holds the context, a task manager and
 * an allocation manager.
 */
public class WMSMoveTaskManager
{
	private YFSContext _oEnv;
	private YCPTaskManagerInterface oTaskMgr;
	private WMSAllocationManager oAllocMgr;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveTaskManager.class);
	public WMSMoveTaskManager(YFSContext oEnv)
	{
		_oEnv = oEnv;
		init();
	}
	/**
	 * This runs from the constructor and again at the start of each public entry point. The null
	 * checks keep the two managers from being rebuilt, but createTaskDocument() runs on every
	 * call.
	 */
	private void init()
	{
		if(oTaskMgr == null)
		{
			oTaskMgr = YSCFactory.getInstance().getTaskManagerImpl();
		}
		if(oAllocMgr == null)
		{
			oAllocMgr = new WMSAllocationManager(getContext());
		}
		createTaskDocument();
	}
	private YFSContext getContext()
	{
		return(_oEnv);
	}

	public YFS_Task createTask(YFS_Task oTask)
	{
		return(createTask(oTask, true));
	}
	public YFS_Task createTask(YFS_Task oTask, boolean allocate)
	{
		return createTask(oTask,allocate,false);
		
	}
	public YFS_Task createTask(YFS_Task oTask, boolean allocate, boolean isAdhocMove)
	{
		return createTask(oTask,allocate, isAdhocMove, true);
	}

	/**
	 * All createTask overloads end here. The defaults are allocate=true, isAdhocMove=false and
	 * updateUserActivity=true.
	 */
	public YFS_Task createTask(YFS_Task oTask, boolean allocate, boolean isAdhocMove, boolean updateUserActivity)
	{
		init();
		
		
		
		// The status is set before anything else, so the task-type logic, the user exit and
		// createTask() all see it.
		oTask.setTask_Status(oTask.determineTaskStatusExcludeDraft());
		if(cat.isDebugEnabled())
		{
			cat.debug("Task Status : " + oTask.getTask_Status());
			if (!YFCObject.isVoid(oTask.getPredecessor_Task_Id()))
			{
				cat.debug("Predecessor TaskId : " + oTask.getPredecessor_Task_Id());
			}
		}



		if(cat.isDebugEnabled())
		{
			cat.debug("task at hand -  TaskType:"+oTask.getTaskType()+"  Is Summary Task :"+oTask.getIs_Summary_Task());
		}
		// A task type is derived only when none was supplied and the task is not a summary task. A
		// caller-supplied type is never overwritten.
		if(YFCObject.isVoid(oTask.getTask_Type()) && !YFCObject.equals(oTask.getIs_Summary_Task(), "Y"))
		{
			YFS_Task_Type oTaskType = determineTaskType(oTask, isAdhocMove);
			if(cat.isDebugEnabled())
			{
				cat.debug("determineTaskType returned tasktype:"+oTaskType.getTask_Type());
			}
			doTaskTypeProcessing(oTask, oTaskType);

		}
		if(cat.isDebugEnabled())
		{
			cat.debug("creating task with tasktype:"+oTask.getTask_Type());

		}
		// Summary tasks never allocate location inventory and never flag task availability for the
		// node.
		if(!YFCObject.equals(oTask.getIs_Summary_Task(), "Y"))
		{
			if(allocate)
			{
				allocateLocationInventory(oTask);
			}
			if (updateUserActivity)
			{
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(getContext(), oTask.getNode_Key(),true);
			}
		}
		// The object returned by the user exit replaces oTask. That object is the one created and
		// returned, so it may differ from the argument.
		oTask = callBeforeCreateTaskUE(getContext(), oTask);
		oTask.createTask();
		return(oTask);
		
	}
	private YFS_Task callBeforeCreateTaskUE(YFSContext env, YFS_Task newTask)
	{
		WMSTaskCreationHelper oTCHelper = WMSTaskCreationHelper.getInstance(env, newTask.getNode_Key());
		return(oTCHelper.callBeforeCreateTaskUE(env, newTask));
	}
	private void allocateLocationInventory(YFS_Task oTask)
	{
		oAllocMgr.allocateLocationInventory(oTask);
	}
	public YFS_Task getSummaryTaskObject(YFS_Move_Request oMoveRequest, YFCElement sourceElement)
	{
		init();
		YFS_Task oSummaryTask = getTaskObject(oMoveRequest, null, true, sourceElement);
		return(oSummaryTask);
	}
	/**
	 * Expands one move request line into TaskTree entries. Lines rejected by the checks below get
	 * loadException() and return null, because oTaskList is still unset there. Callers must handle
	 * null as well as an empty list.
	 */
	public List createTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, String sActivityGroup)
	{
		init();
		List oList = new ArrayList();

		List oTaskList = null;
		String sNode=oMoveRequest.getNode_Key();
		String sSourceLocation = oMoveRequestLine.getSource_Location_Id();
		String sTargetLocation = oMoveRequestLine.getTarget_Location_Id();
		String sItemId = oMoveRequestLine.getItem_Id();
		String sUom = oMoveRequestLine.getUnit_Of_Measure();
		String sProductClass = oMoveRequestLine.getProduct_Class();
		String sLPN = oMoveRequestLine.getLPN_No();
		double requestedQty = oMoveRequestLine.getRequest_Quantity();
		String sEnterpriseKey=oMoveRequestLine.getEnterprise_Code();
		// Any existing task on this LPN in one of the statuses listed in getPLTQBForTasks blocks
		// the line. Only the first row's status picks the error: 1050 raises YCP0139, and anything
		// else raises WMS00169.
		if (!YFCObject.isVoid(sLPN))
		{
			List oTaskForLPN = getTasksForLPN(getContext(),sNode,sEnterpriseKey,sLPN);
			if (oTaskForLPN.size() >= 1)
			{
				if(YFCObject.equals(((YFS_Task)oTaskForLPN.get(0)).getTask_Status(), "1050"))
				{
					cat.xmltrace("Awaiting_allocations_for_tasks_in_draft_status");
					throw new YFCException("YCP0139");
				}
				cat.xmltrace("License_plate_cannot_be_allocated_as_it_has_already_an_allocation_against_it");
				throw new YFCException("WMS00169");
			}
		}
		
		if(cat.isDebugEnabled())
		{
			cat.debug("Creating Tasks for: "+sActivityGroup);
		}
		// Target checks run only when both node and target location are present. A line without a
		// target skips the frozen-for-putaway and storage-constraint checks.
		if(	!YFCObject.isVoid(sNode) && !YFCObject.isVoid(sTargetLocation))
		{
			YFS_Location oLoc = getLocation(sTargetLocation,sNode);		
			if (oMoveRequestLine.isLocationFrozenForPutaway(oLoc))
			{
				cat.xmltrace("Target_Location_is_frozen_for_putaway");
				cat.xmlTraceDetail("Target_Location", sTargetLocation);
				loadException(oMoveRequest, oMoveRequestLine);
				return(oTaskList);
			}
			if((!YFCObject.isVoid(sItemId)) &&
					!oMoveRequestLine.canItemBeStoredInLocation(oLoc))
			{
				cat.xmltrace("Item_voilates_storage_constraint_in_location");
				cat.xmlTraceDetail("ITEM_ID", sItemId);
				cat.xmlTraceDetail("Location_ID", sTargetLocation);
				loadException(oMoveRequest, oMoveRequestLine);
				return(oTaskList);
			}
		}
		// The line's own move request is preferred. The passed-in request is used only when the
		// line has none.
		if (!YFCCommon.isVoid(oMoveRequestLine.getMove_Request()))
			waitForPendingAllocationsToBeCompleted(oMoveRequestLine.getMove_Request());
		else
			waitForPendingAllocationsToBeCompleted(oMoveRequest);

		// A serial number takes precedence over the activity group. PUTAWAY is handled again
		// inside the serial path.
		if(!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
		{
			oTaskList = createSerialTask(oMoveRequest, oMoveRequestLine, oSummaryTask, sActivityGroup);
		}
		else
		{
			if(YFCObject.equals(sActivityGroup, "PUTAWAY"))
			{
				oTaskList = createPutawayTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
			}
			else if(YFCObject.equals(sActivityGroup, "RETRIEVAL"))
			{
				// Item-level retrieval needs no LPN and no source location, and it needs item, UOM
				// and product class. Any other combination becomes a plain move task.
				if(YFCObject.isVoid(sLPN) && 
					YFCObject.isVoid(sSourceLocation) && 
					!YFCObject.isVoid(sItemId) && 
					!YFCObject.isVoid(sUom) &&
					!YFCObject.isVoid(sProductClass))
				{
					// Written as !(q > 0) so zero, negative and NaN quantities are all rejected.
					if(!(requestedQty > 0.0))
					{
						cat.xmltrace("Requested_Quantity_cannot_be_zero_for_the_Item");
						cat.xmlTraceDetail("ITEM_ID", sItemId);
						loadException(oMoveRequest, oMoveRequestLine);
						return(oTaskList);
					}
					// Requests coming from RECEIPT use move tasks even for item-level retrieval.
					if (YFCObject.equals(oMoveRequest.getFrom_Activity_Group(), "RECEIPT"))
					{
						oTaskList = createMoveTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
					}
					else
					{
						oTaskList = createRetrievalTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
					}
				}
				else
				{
					oTaskList = createMoveTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
				}
			}
		}
		// An activity group other than PUTAWAY or RETRIEVAL, with no serial, leaves oTaskList null
		// and returns an empty list.
		if(!YFCObject.isNull(oTaskList) && oTaskList.size() > 0)
			oList.addAll(oTaskList);
		return(oList);
	}
	private List getTasksForLPN(YFSContext oEnv,String sNode,String sEnterpriseKey,String sLPNNo)
	{

		PLTQueryBuilder builder = getPLTQBForTasks(sNode,sEnterpriseKey,sLPNNo);
        cat.debug("The where clause inside getTasksForLPN is " + builder.getReadableWhereClause());
        return(YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder,1));
    }
	/**
	 * The condition is node, enterprise, source LPN, and TaskStatus IN
	 * ('1050','1100','1200','1300','1400'). The status list is written as literal SQL text, while
	 * the other three values go through appendString.
	 */
	PLTQueryBuilder getPLTQBForTasks(String sNode,String sEnterpriseKey,String sLPNNo)
	{
		PLTQueryBuilder sWhereClause = new PLTQueryBuilder();
		sWhereClause.appendString(YFS_TaskDBHome.getInstance().getTableName() + "." + YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode"), "=", sNode);
		sWhereClause.appendAND();
		sWhereClause.appendString(YFS_TaskDBHome.getInstance().getColumnName("EnterpriseKey"), "=", sEnterpriseKey);
		sWhereClause.appendAND();
		sWhereClause.appendString(YFS_TaskDBHome.getInstance().getTableName() + "." + YFS_TaskDBHome.getInstance().getColumnName("SourceLPNNo"), "=", sLPNNo);
		sWhereClause.appendAND();
		sWhereClause.append(YFS_TaskDBHome.getInstance().getTableName()).append(".");
		sWhereClause.append(YFS_TaskDBHome.getInstance().getColumnName("TaskStatus")).append(" IN ('").append("1050").append("','").
		append("1100").append("','");
		sWhereClause.append("1200").append("','").append("1300").append("','").
		append("1400").append("')");
		return sWhereClause;
	}
	/**
	 * The serial record is looked up with the line's attributes. Tasks are built only if it exists
	 * and is not new. It must also be unrestricted by source location, or match the line's source
	 * location, or sit in an LPN, whatever its location. Otherwise the failure details are traced,
	 * loadException() runs, and an empty list is returned.
	 */
	private List createSerialTask(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, String sActivityGroup)
	{
		List oTaskList = new ArrayList();
		YFCDocument inDoc = getInputXMLForSerial(oMoveRequest, oMoveRequestLine);
		YFCElement eSerialElem = inDoc.getDocumentElement();
		if (cat.isDebugEnabled())
			cat.debug("Input XML getSerialNum: " + eSerialElem.toString());
		YFS_Global_Serial_Num oSerialRecord = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(getContext(), eSerialElem);
		if (cat.isDebugEnabled())
				{
						cat.debug("Location For the Serial is "+oSerialRecord.getLocation_Id());
						cat.debug("Source Location For picking "+oMoveRequestLine.getSource_Location_Id());
				}
		if((oSerialRecord != null) && !oSerialRecord.isNewRecord() && 
				(YFCObject.isVoid(oMoveRequestLine.getSource_Location_Id()) ||
						(!YFCObject.isVoid(oMoveRequestLine.getSource_Location_Id()) &&
								YFCObject.equals(oSerialRecord.getLocation_Id(), oMoveRequestLine.getSource_Location_Id())) ||
								!YFCObject.isVoid(oSerialRecord.getLPN_No())))
		{
			if(cat.isDebugEnabled())
			{
				cat.debug("Serial Record exist: " + oMoveRequestLine.getSerial_No());
			}
			oTaskList = createSerialTask(oMoveRequest, oMoveRequestLine, oSummaryTask, oSerialRecord, sActivityGroup);
		}
		else
		{
			if(!YFCObject.isNull(oMoveRequestLine))
			{
				cat.xmltrace("Unable_to_find_inventory_for_Serial" + oMoveRequestLine.getSerial_No());
				cat.xmlTraceDetail("SerialNo", oMoveRequestLine.getSerial_No());
				if(!YFCObject.isVoid(oMoveRequestLine.getSource_Location_Id()))
				{
					cat.xmlTraceDetail("Source_Location", oMoveRequestLine.getSource_Location_Id());
				}
				if(!YFCObject.isVoid(oSerialRecord) && !YFCObject.isVoid(oSerialRecord.getLocation_Id()))
				{
					cat.xmlTraceDetail("Serial_Location", oSerialRecord.getLocation_Id());
				}
				if(!YFCObject.isVoid(oMoveRequestLine.getEnterprise_Code()))
				{
					cat.xmlTraceDetail("Enterprise_Code", oMoveRequestLine.getEnterprise_Code());
				}
				if(!YFCObject.isVoid(oMoveRequestLine.getLPN_No()))
				{
					cat.xmlTraceDetail("Pallet/Case_ID", oMoveRequestLine.getLPN_No());
				}
				if(!YFCObject.isVoid(oMoveRequestLine.getItem_Id()))
				{
					cat.xmlTraceDetail("ITEM_ID", oMoveRequestLine.getItem_Id());
				}
				if(!YFCObject.isVoid(oMoveRequestLine.getUnit_Of_Measure()))
				{
					cat.xmlTraceDetail("UOM", oMoveRequestLine.getUnit_Of_Measure());
				}
				if(!YFCObject.isVoid(oMoveRequestLine.getProduct_Class()))
				{
					cat.xmlTraceDetail("Product_Class", oMoveRequestLine.getProduct_Class());
				}
			}
			if(cat.isDebugEnabled())
			{
				cat.debug("Serial Record doesn't exist: " + oMoveRequestLine.getSerial_No());
			}
			loadException(oMoveRequest, oMoveRequestLine);
		}
		return(oTaskList);
	}
	/**
	 * PUTAWAY ignores the serial record and uses the normal putaway path. Every other group builds
	 * exactly one task for the serial.
	 */
	private List createSerialTask(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, YFS_Global_Serial_Num oSerialRecord, String sActivityGroup)
	{
		List oTaskList = new ArrayList();
		if(YFCObject.equals(sActivityGroup, "PUTAWAY"))
		{
			oTaskList = createPutawayTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
		}
		else
		{
			YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
			loadTaskObject(oTask, oSerialRecord);

			// The source location resolved from the serial or LPN is copied back onto the line, so
			// later processing of the line sees it.
			if(!YFCObject.isVoid((oTask.getSource_Location_Id())))
				oMoveRequestLine.setSource_Location_Id(oTask.getSource_Location_Id());
			YFS_Task_Type oTaskType = null;
			
			String sFromActivityGroup = oMoveRequest.getFrom_Activity_Group();
			// The activity code is "Replenishment" only for requests from REPLENISHMENT, and
			// "RETRIEVAL" for every other source.
			String sActivityCode = YFCObject.equals(sFromActivityGroup, "REPLENISHMENT")?"Replenishment":"RETRIEVAL";

			//Getting the alternate UOM
			YFS_Item_UOM oAlternateUom=getAlternateUom(oTask);
			
			oTaskType = determineRetrievalTaskType(oTask,sFromActivityGroup,sActivityCode,oAlternateUom.getUom(), false);
			doTaskTypeProcessing(oTask, oTaskType);

			TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
			oTaskList.add(oTaskTree);
		}
		return(oTaskList);
	}
	/**
	 * Copies serial identity onto the task. Item, UOM and product class are set with a fixed
	 * quantity of 1.0 only when the serial has an inventory item.
	 */
	private void loadTaskObject(YFS_Task oTask, YFS_Global_Serial_Num oSerialRecord)
	{
		oTask.setSerial_No(oSerialRecord.getSerial_No());
		oTask.setSegment(oSerialRecord.getSegment());
		oTask.setSegment_Type(oSerialRecord.getSegment_Type());
		oTask.setTag_Number(oSerialRecord.getTag_Number());
		YFS_Inventory_Item oInvItem =  oSerialRecord.getInventory_Item();
		if(oInvItem != null)
		{
			oTask.setQuantity(1.0);
			oTask.setItem_Id(oInvItem.getItem_Id());
			oTask.setUnit_Of_Measure(oInvItem.getUom());
			oTask.setProduct_Class(oInvItem.getProduct_Class());
		}
		String sSrcLoc = oSerialRecord.getLocation_Id();
		if(!YFCObject.isVoid(sSrcLoc))
		{
			YFS_Location oSrcLoc = getLocation(sSrcLoc, oTask.getNode_Key());
			if(oSrcLoc != null)
			{
				oTask.setSource_Location_Id(oSrcLoc.getLocation_Id());
				oTask.setSource_Zone_Id(oSrcLoc.getZone_Id());
				oTask.setSource_Aisle(oSrcLoc.getAisle_Number());
			}
		}
		// This runs after the serial's own location. When the LPN is found, its location
		// overwrites the source location, zone and aisle set above.
		String sLPN = oSerialRecord.getLPN_No();
		if(!YFCObject.isVoid(sLPN))
		{
			
			
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), sLPN,false,false,true);
			
			
			if(!YFCObject.isVoid(oLPN))
			{
				YFS_Location oSrcLoc = oLPN.getLPN_Location().getLocation();
				oTask.setSource_Location_Id(oSrcLoc.getLocation_Id());
				oTask.setSource_Zone_Id(oSrcLoc.getZone_Id());
				oTask.setSource_Aisle(oSrcLoc.getAisle_Number());
			}
		}
	}
	private YFCDocument getInputXMLForSerial(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine)
	{
		// OrganizationCode is filled from the line's enterprise code, and ShipNode from the
		// request's node.
		YFCDocument oDoc = YFCDocument.createDocument("SerialDetail");
		YFCElement oElem = oDoc.getDocumentElement();
		oElem.setAttribute("LocationId", oMoveRequestLine.getSource_Location_Id());
		oElem.setAttribute("SerialNo",oMoveRequestLine.getSerial_No());
		oElem.setAttribute("ItemID", oMoveRequestLine.getItem_Id());
		oElem.setAttribute("UnitOfMeasure",oMoveRequestLine.getUnit_Of_Measure());
		oElem.setAttribute("ProductClass",oMoveRequestLine.getProduct_Class());
		oElem.setAttribute("OrganizationCode", oMoveRequestLine.getEnterprise_Code());
		oElem.setAttribute("LPNNo",oMoveRequestLine.getLPN_No());
		oElem.setAttribute("LPNType",oMoveRequestLine.getLPN_Type());
		oElem.setAttribute("Segment", oMoveRequestLine.getSegment());
		oElem.setAttribute("SegmentType", oMoveRequestLine.getSegment_Type());
		oElem.setAttribute("TagNumber", oMoveRequestLine.getTag_Number());
		oElem.setAttribute("ShipNode", oMoveRequest.getNode_Key());
		return(oDoc);
	}
	private List createMoveTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask)
	{
		List oTaskList = new ArrayList();
		// This task is never created. It only supplies the inventory search criteria.
		YFS_Task oDummyTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		loadInventoryStruct(oInvStruct, oDummyTask);
		if(cat.isDebugEnabled())
		{
			printInventoryCriteria(oInvStruct);
		}
		WMSGetNodeInventory oNodeInv = null;
		// With AssumeLargeInventory=Y, no node inventory is fetched up front, and a null
		// WMSGetNodeInventory is passed on.
		if(!YFCObject.equals((Object)oMoveRequest.getAttribute("AssumeLargeInventory"),"Y"))
		{
			oNodeInv = new WMSGetNodeInventory(getContext(),oInvStruct);
		}
		createMoveTasks(oNodeInv,oInvStruct,oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);
		return(oTaskList);
	}
	/**
	 * Guards itself, so it is safe to call without checking the debug level first.
	 */
	private void printInventoryCriteria(WMSInventoryStruct oInvStruct)
	{
		if (!cat.isDebugEnabled())
		{
			return;
		}
		
		cat.debug("Printing Inventory Criteria to getNodeInventory");
		cat.debug("ItemId: " + oInvStruct.sItemId);
		cat.debug("UOM: " + oInvStruct.sUOM);
		cat.debug("ProductClass: " + oInvStruct.sProductClass);
		cat.debug("EnterpriseCode: " + oInvStruct.sEnterpriseCode);
		cat.debug("InvOrgCode: " + oInvStruct.sInventoryOrgCode);
		cat.debug("InventoryStatus: " + oInvStruct.sInventoryStatus);
		cat.debug("LPN: " + oInvStruct.sLPN);
		cat.debug("LPNType: " + oInvStruct.sLPNType);
		cat.debug("ReceiptHeaderKey: " + oInvStruct.sReceiptHeaderKey);
		cat.debug("ReceiptNo: " + oInvStruct.sReceiptNo);
		cat.debug("SegmentType: " + oInvStruct.sSegmentType);
		cat.debug("Segment: " + oInvStruct.sSegment);
		cat.debug("LocationId: " + oInvStruct.sLocationId);
		cat.debug("InventoryItemKey: " + oInvStruct.sInventoryItemKey);
		cat.debug("InventoryTagKey: " + oInvStruct.sInventoryTagKey);

	}
	
}
