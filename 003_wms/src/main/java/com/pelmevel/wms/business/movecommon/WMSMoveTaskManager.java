/*
 * Turns move request lines into unsaved warehouse tasks, activity demands or cancellations of
 * existing putaway tasks, and saves single tasks through createTask. createTasks sends each line
 * down a serial, putaway, item retrieval or inventory move path. Each path fills fresh YFS_Task
 * objects through getTaskObject and the loadTaskObject overloads, picks a task type (given on the
 * line, from the pick location service, or from putaway strategy rules) and applies it with
 * doTaskTypeProcessing, then wraps the result in a TaskTree. Many lines that cannot be served are
 * only flagged through loadException, while other failures throw YFCException. The instance shares
 * its context, a task manager, an allocation manager, a Task document rebuilt on every init(), and
 * lookup caches that last as long as the instance.
 */
package com.pelmevel.wms.business.movecommon;
import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_StrategyDBHome;
import com.pelmevel.shared.dbclasses.YFS_Putaway_Strategy_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy;
import com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface;
import com.pelmevel.shared.ycp.task.YCPTaskInterfaceHandler;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.pickplanning.pla.WMSMoveReqestLinePLA;
import com.pelmevel.wms.business.pickplanning.task.WMSTaskTypeDetermination;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.business.put.WMSItemBridge;
import com.pelmevel.wms.business.put.WMSPutawayManager;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.customdb.YFS_User_ActivityCustomDBHome;
import com.pelmevel.ycp.em.server.YCPTaskManagerImpl;
import com.pelmevel.ycp.util.YCPBestMatch;
import com.pelmevel.ycp.util.YCPBestMatchCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSMoveTaskManager
{
	/**
	 * Context passed to every database, cache and factory call; set once by the constructor and
	 * never replaced.
	 */
	private YFSContext _oEnv;
	/**
	 * Looked up lazily in init; only the cancel methods use it, through a cast to
	 * YCPTaskManagerImpl, so they need that implementation at run time.
	 */
	private YCPTaskManagerInterface oTaskMgr;
	/**
	 * Shared allocation manager used by allocateLocationInventory;
	 * filterOutInventoryThatIsAlreadyAllocated and waitForPendingAllocationsToBeCompleted build
	 * their own local managers instead of reusing this one.
	 */
	private WMSAllocationManager oAllocMgr;
	/**
	 * init runs straight away, so both managers and the Task document exist before any other
	 * method is called.
	 */
	public WMSMoveTaskManager(YFSContext oEnv)
	{
		_oEnv = oEnv;
		init();
	}
	/**
	 * The manager lookups run only the first time, but createTaskDocument runs on every call. So
	 * each public method that calls init replaces oDoc with a new empty Task document, and
	 * anything written earlier into a document from getTaskDocument is no longer what oDoc holds.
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

	/**
	 * The overload chain fills in defaults: allocate true, isAdhocMove false, updateUserActivity
	 * true.
	 */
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
	 * Saves one task in a fixed order: recompute status, derive a type if none is set, allocate
	 * and mark user activity for non-summary tasks, call the before-create user exit, then create.
	 * The task returned by the exit is what gets saved and returned, so callers must keep the
	 * return value rather than the object they passed in.
	 */
	public YFS_Task createTask(YFS_Task oTask, boolean allocate, boolean isAdhocMove, boolean updateUserActivity)
	{
		init();
		
		
		
		// The status always comes from the task's own determineTaskStatusExcludeDraft, so any
		// status the caller set is overwritten here.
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
		// A type is derived only when none is set and the task is not a summary task; a type the
		// caller set is kept as is, and a summary task never gets one here.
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
		// Summary tasks skip both allocation and the user activity update. Allocation runs before
		// the user exit so the exit sees the allocated task.
		if(!YFCObject.equals(oTask.getIs_Summary_Task(), "Y"))
		{
			if(allocate)
			{
				allocateLocationInventory(oTask);
			}
			if (updateUserActivity)
			{
				// Marks tasks as available for the task's node, through the custom user activity
				// store, before the task row is written.
				YFS_User_ActivityCustomDBHome.getInstance().setTaskAvailabilityForOrganization(getContext(), oTask.getNode_Key(),true);
			}
		}
		// The exit may hand back a different task object; only that object goes on to createTask.
		oTask = callBeforeCreateTaskUE(getContext(), oTask);
		oTask.createTask();
		return(oTask);
		
	}
	/**
	 * The helper is fetched per node key, so the user exit that runs follows the task's node.
	 */
	private YFS_Task callBeforeCreateTaskUE(YFSContext env, YFS_Task newTask)
	{
		WMSTaskCreationHelper oTCHelper = WMSTaskCreationHelper.getInstance(env, newTask.getNode_Key());
		return(oTCHelper.callBeforeCreateTaskUE(env, newTask));
	}
	private void allocateLocationInventory(YFS_Task oTask)
	{
		oAllocMgr.allocateLocationInventory(oTask);
	}
	/**
	 * Builds, but does not save, a summary task: it gets a generated id and the request-level
	 * fields, no line fields, and Is_Summary_Task Y. Its task type is blanked later when a
	 * TaskTree links child tasks to it.
	 */
	public YFS_Task getSummaryTaskObject(YFS_Move_Request oMoveRequest, YFCElement sourceElement)
	{
		init();
		YFS_Task oSummaryTask = getTaskObject(oMoveRequest, null, true, sourceElement);
		return(oSummaryTask);
	}
	/**
	 * Routes one move request line to a task-building path and returns the TaskTree (or activity
	 * demand) entries it made. An LPN already tied to an open task throws. A frozen or unsuitable
	 * target, or a zero quantity, flags the line through loadException and returns early.
	 * Otherwise the method waits for pending draft allocations and dispatches on serial number,
	 * activity group and which line fields are filled.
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
		// getTasksForLPN fetches at most one task whose source LPN matches and whose status is one
		// of the five codes in getPLTQBForTasks. If that task has the draft status 1050 the error
		// is YCP0139, otherwise WMS00169, so any such task stops task creation for this line.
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
		// The target checks run only when both node and target location are set. A failed check
		// flags the request and line and returns oTaskList, which is still null at this point, so
		// callers get null on these exits rather than a list.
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
			// The storage constraint test needs an item, so a target given for a pure LPN move
			// skips it.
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
		// Uses the line's own move request when it has one, otherwise the one passed in. In
		// delayed allocation mode this blocks until the node's draft allocations are done, so the
		// tasks created below see current allocations.
		if (!YFCCommon.isVoid(oMoveRequestLine.getMove_Request()))
			waitForPendingAllocationsToBeCompleted(oMoveRequestLine.getMove_Request());
		else
			waitForPendingAllocationsToBeCompleted(oMoveRequest);

		// A serial number takes precedence over the activity group: serial lines always go through
		// createSerialTask, which handles PUTAWAY itself.
		if(!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
		{
			oTaskList = createSerialTask(oMoveRequest, oMoveRequestLine, oSummaryTask, sActivityGroup);
		}
		else
		{
			// Activity groups other than PUTAWAY and RETRIEVAL match no branch, leaving oTaskList
			// null, and the method returns an empty list.
			if(YFCObject.equals(sActivityGroup, "PUTAWAY"))
			{
				oTaskList = createPutawayTasks(oMoveRequest, oMoveRequestLine, oSummaryTask);
			}
			else if(YFCObject.equals(sActivityGroup, "RETRIEVAL"))
			{
				// Only a pure item request (no LPN, no source location, full item key) is checked
				// for quantity and may go to the pick location service. Any retrieval with an LPN
				// or a source location goes to createMoveTasks, which works from the inventory at
				// that source.
				if(YFCObject.isVoid(sLPN) && 
					YFCObject.isVoid(sSourceLocation) && 
					!YFCObject.isVoid(sItemId) && 
					!YFCObject.isVoid(sUom) &&
					!YFCObject.isVoid(sProductClass))
				{
					// The test uses the full request quantity, not the unreleased remainder.
					// Written as !(x > 0) it flags zero and negative quantities alike. The line is
					// flagged and no tasks are built.
					if(!(requestedQty > 0.0))
					{
						cat.xmltrace("Requested_Quantity_cannot_be_zero_for_the_Item");
						cat.xmlTraceDetail("ITEM_ID", sItemId);
						loadException(oMoveRequest, oMoveRequestLine);
						return(oTaskList);
					}
					// Retrieval lines raised from RECEIPT move existing inventory through
					// createMoveTasks; every other from-group asks the pick location service
					// through createRetrievalTasks.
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
		// Copies into a new list so the result is never null on the normal path, even when a
		// sub-path built nothing.
		if(!YFCObject.isNull(oTaskList) && oTaskList.size() > 0)
			oList.addAll(oTaskList);
		return(oList);
	}
	private List getTasksForLPN(YFSContext oEnv,String sNode,String sEnterpriseKey,String sLPNNo)
	{

		// The query is limited to one row, which is enough because the caller only tests for
		// presence and looks at the first task.
		PLTQueryBuilder builder = getPLTQBForTasks(sNode,sEnterpriseKey,sLPNNo);
        cat.debug("The where clause inside getTasksForLPN is " + builder.getReadableWhereClause());
        return(YFS_TaskDBHome.getInstance().listWithWhere(oEnv, builder,1));
    }
	/**
	 * Where clause for open tasks on one LPN: the node is matched against the OrganizationCode
	 * column, then enterprise, source LPN, and task status in 1050, 1100, 1200, 1300 or 1400. The
	 * enterprise column is not qualified with the table name, unlike the others.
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
	 * Looks up the global serial record for the line, then either builds tasks for it or records
	 * why it could not. The lookup input comes from getInputXMLForSerial, so the line's source
	 * location, LPN, item, segment and tag all go into the search.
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
						cat.debug("Location For the Serial is "+(oSerialRecord == null ? null : oSerialRecord.getLocation_Id()));
						cat.debug("Source Location For picking "+oMoveRequestLine.getSource_Location_Id());
				}
		// Proceeds only for a saved serial record when the line gives no source location, the
		// serial sits at that source, or the serial is in an LPN. Example: source L1 and serial at
		// L2 with no LPN is flagged; the same serial inside LPN P proceeds, because the LPN's
		// location is used later.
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
				// The trace records every search attribute the line supplied, so a failed serial
				// lookup can be matched against the request in the trace.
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
			// A missing serial flags the request and line instead of throwing, and the empty list
			// from above is returned.
			loadException(oMoveRequest, oMoveRequestLine);
		}
		return(oTaskList);
	}
	/**
	 * For PUTAWAY the serial record is ignored and the normal putaway path runs with the line's
	 * own fields. For any other group one task is built for the single serial unit, with a
	 * retrieval task type resolved without the putaway fallback.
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
			// Fills item, quantity 1, tag, segment and source location from the serial record,
			// overwriting what getTaskObject copied from the line.
			loadTaskObject(oTask, oSerialRecord);

			// The source found for the serial is written back onto the line itself, so the
			// caller's line now names that location.
			if(!YFCObject.isVoid((oTask.getSource_Location_Id())))
				oMoveRequestLine.setSource_Location_Id(oTask.getSource_Location_Id());
			YFS_Task_Type oTaskType = null;
			
			String sFromActivityGroup = oMoveRequest.getFrom_Activity_Group();
			// Replenishment requests use activity code Replenishment; every other from-group uses
			// RETRIEVAL.
			String sActivityCode = YFCObject.equals(sFromActivityGroup, "REPLENISHMENT")?"Replenishment":"RETRIEVAL";

			//Getting the alternate UOM
			YFS_Item_UOM oAlternateUom=getAlternateUom(oTask);
			
			// The final false turns off the putaway fallback, so when the pick location service
			// gives no type, determineRetrievalTaskType throws YCP0134.
			oTaskType = determineRetrievalTaskType(oTask,sFromActivityGroup,sActivityCode,oAlternateUom.getUom(), false);
			doTaskTypeProcessing(oTask, oTaskType);

			// No successors; the TaskTree links the task to the summary task when one is given.
			TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
			oTaskList.add(oTaskTree);
		}
		return(oTaskList);
	}
	/**
	 * Copies the serial record onto the task. Item fields and quantity 1 are set only when the
	 * record has an inventory item. The source location is taken from the serial's location and
	 * then, if the serial is in an LPN found in the cache, replaced by that LPN's location.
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
			// A serial always stands for exactly one unit.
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
		String sLPN = oSerialRecord.getLPN_No();
		if(!YFCObject.isVoid(sLPN))
		{
			
			
			// When the LPN is found, its location wins over the serial's own location. A serial
			// that records a stale location inside a moved LPN still gets the LPN's current place.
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
	/**
	 * Builds the SerialDetail search document from the line. The line's enterprise code goes in as
	 * OrganizationCode and the request's node as ShipNode. Both createSerialTask and
	 * isMatchingInventoryForSerial use it, so a change here changes both lookups.
	 */
	private YFCDocument getInputXMLForSerial(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine)
	{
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
	/**
	 * Builds a throwaway task from the request and line only to derive inventory search criteria.
	 * The node inventory is queried unless the request carries AssumeLargeInventory Y; in that
	 * case a null lookup is passed on and the line's own criteria stand in for the inventory.
	 */
	private List createMoveTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask)
	{
		List oTaskList = new ArrayList();
		YFS_Task oDummyTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		// loadInventoryStruct also resolves the inventory organization from the line's enterprise
		// and throws YCP0011 if that organization is missing.
		loadInventoryStruct(oInvStruct, oDummyTask);
		if(cat.isDebugEnabled())
		{
			printInventoryCriteria(oInvStruct);
		}
		WMSGetNodeInventory oNodeInv = null;
		if(!YFCObject.equals((Object)oMoveRequest.getAttribute("AssumeLargeInventory"),"Y"))
		{
			oNodeInv = new WMSGetNodeInventory(getContext(),oInvStruct);
		}
		createMoveTasks(oNodeInv,oInvStruct,oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);
		return(oTaskList);
	}
	/**
	 * Logs the search criteria field by field; it returns at once when debug logging is off, so it
	 * can be called unguarded.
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

 /**
	 * Creates the move tasks for a move request line from the inventory returned by getNodeInventory.
	 * Without a node inventory lookup, the line's own inventory structure is used with an unlimited quantity.
	 */
	private void createMoveTasks(WMSGetNodeInventory oNodeInv, WMSInventoryStruct oLineInvStruct, 
																														YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
																														List oTaskList, YFS_Task oSummaryTask) {

	    YFS_Task oTask = null;
			
	    // An LPN without an item is moved as a single task.

	    boolean isLPNPassed = !YFCObject.isVoid(oMoveRequestLine.getLPN_No());
	    boolean isItemIdPassed = !YFCObject.isVoid(oMoveRequestLine.getItem_Id());

	    // A pure LPN move needs no inventory lookup: one task covers the whole LPN. Its type is
	    // the line's own type, validated through getTaskObject's copy, or else comes from putaway
	    // strategy rules.
	    if (isLPNPassed && !isItemIdPassed) {
	      oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);

		  // if task type is specified then that is used to create tasks. Otherwise delegate to Task Type Determination mechanism 
		  YFS_Task_Type oTaskType = null;
		  if (YFCObject.isVoid(oTask.getTask_Type())) {
			oTaskType = determineTaskType (oTask);
		  }else {
			oTaskType = oTask.getTaskType();
		  }
		  
	      doTaskTypeProcessing(oTask, oTaskType);
	      
	      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
	      oTaskList.add(oTaskTree);
	      return;
	    }

	    // getLPNs gives one entry per LPN; getInventory gives SKU entries, both loose and inside
	    // LPNs.
	    List oLPNList = new ArrayList();
	    List oSKUList = new ArrayList();
	    
	    // We store the list of LPNs and SKUs returned in different lists
	    if (oNodeInv != null) {
	      oLPNList = oNodeInv.getLPNs();
	      oSKUList = oNodeInv.getInventory();
	    } else {
	    		// With no inventory query, the line's criteria stand in as a single entry with
	    		// quantity Integer.MAX_VALUE. The loose SKU pass then caps it at the requested
	    		// remainder; with no requested quantity, the task carries that huge quantity.
	    		oLineInvStruct.dQuantity = Integer.MAX_VALUE;
	    		oSKUList.add(oLineInvStruct);

	    }
	    if (cat.isDebugEnabled()) {
	      cat.debug("oLPNList.size(): " + oLPNList.size());
	      cat.debug("oSKUList.size(): " + oSKUList.size());
	    }
	    
	    // Raise an exception if there is no inventory suggestion found for the passed in criteria
	    if (oLPNList.size() == 0 && oSKUList.size() == 0) {

	      cat.xmltrace("No_inventory_for_the_passed_criteria");

	      if (cat.isDebugEnabled()) {
	        cat.debug("getNodeInventory did not return anything. Hence Exception in move request.");
	      }
	      loadException(oMoveRequest, oMoveRequestLine);
	      return;
	    }
	    
			// The lists are changed in place: LPNs that cannot be allocated, and the SKUs inside
			// them, are removed, and pending quantities are set on what is left.
			filterOutInventoryThatIsAlreadyAllocated(oMoveRequest.getNode_Key(), oLPNList, oSKUList);
	    if (cat.isDebugEnabled()) {
	      cat.debug("After filtering out already allocated inventory.");
	      cat.debug("oLPNList.size(): " + oLPNList.size());
	      cat.debug("oSKUList.size(): " + oSKUList.size());
	    }   
	    // Raise an exception if all inventory found is already allocated
	    if (oLPNList.size() == 0 && oSKUList.size() == 0) {

	      cat.xmltrace("Inventory_found_for_the_passed_criteria_is_already_allocated");

	      if (cat.isDebugEnabled()) {
	        cat.debug("getNodeInventory returned already allocated inventory. Hence Exception in move request.");
	      }
	      loadException(oMoveRequest, oMoveRequestLine);
	      return;
	    }
      // For an LPN line that also names an item, LPN tasks are tried first. createLPNMoveTasks
      // builds nothing while a quantity is still requested, so in that case the SKU entries inside
      // LPNs stay listed and the loose pass takes quantity from them.
      if (!YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
       createLPNMoveTasks(oLPNList, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);

       // Remainder still to release, for example 10 requested and 4 released leaves 6.
       double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
       boolean qtyPassed = false;
       if (requestedQty > 0) {
         qtyPassed = true;
       }
       
       // without a requested quantity the LPN tasks cover the SKUs held in LPNs
       if (!qtyPassed && oLPNList.size() > 0) {
         Iterator oIter = oSKUList.iterator();
         while (oIter.hasNext()) {
           WMSInventoryStruct oInvStruct = (WMSInventoryStruct)oIter.next();
           if (!YFCObject.isVoid(oInvStruct.sLPN )) {
             oIter.remove();
           }
         }
       }
      }

	    
	    //Loose SKU move tasks based on the consolidated inventory.
      createLooseSKUMoveTasks(oSKUList, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);    
	}
	
	/**
	 * getNodeInventory() does not exclude inventory that has already been allocated, so this removes
	 * LPNs that cannot be allocated along with the SKUs held in them, and sets the pending quantities
	 * on the remaining SKUs.
	 */
	private void filterOutInventoryThatIsAlreadyAllocated(String sShipNode, List oLPNList, List oSKUList) {
		// The helper is per node and supplies both the second allocatability test and the pending
		// quantity fill-in for SKU entries.
		WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(getContext(), sShipNode);
		
		// A local manager, not the oAllocMgr field.
		WMSAllocationManager oAllocMgr = new WMSAllocationManager(getContext());
		Set oLPNSet = new HashSet();
		Iterator i = oLPNList.iterator();
		while(i.hasNext()) {
			WMSInventoryStruct oStruct  = (WMSInventoryStruct)i.next();
			
			 // The LPN header comes from the per-context cache.
			 YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oStruct.sLPN, false, false, true);
			 
			 // An LPN is dropped if either the allocation manager rejects its free quantity or the
			 // helper rejects the entry. Free quantity is quantity minus pending out, for example
			 // 10 on hand with 4 pending out tests 6.
			 if (!oAllocMgr.isLPNAllocatable(oLPN, oStruct.sLpnDtlKey, oStruct.dQuantity - oStruct.dPendOutQty) || !tch.isLPNAllocatable(oStruct)  ){
				 oLPNSet.add(oStruct.sLPN);
				 i.remove();
			 }
		}
		Iterator i1 = oSKUList.iterator();
		while(i1.hasNext()) {
			WMSInventoryStruct oStruct  = (WMSInventoryStruct)i1.next();
			// SKUs inside a dropped LPN go too. Loose SKUs, which have no LPN, always survive this
			// step and only get their pending in and out quantities set.
			if (!YFCObject.isVoid(oStruct.sLPN) && oLPNSet.contains(oStruct.sLPN) ) {
				i1.remove();
			} else {
				tch.setPendInQty(oStruct);
				tch.setPendOutQty(oStruct);
			}
			 
			
		}
	}

 /**
   * Will prepare tasks for all passed-in lpns by using the task template
   * @param oLPNList
   * @param oMoveRequest
   * @param oMoveRequestLine
   * @param oTaskList
   * @param oSummaryTask
   */
  private void createLPNMoveTasks(List oLPNList, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {
    
      // Whole-LPN tasks are built only when no quantity remains to release; otherwise the loose
      // SKU pass serves the quantity.
      double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
      if(requestedQty >0){
        return; //no tasks will be created when the request qty is still there
      }

    YFS_Task oTask = null;
    
    boolean isItemIdPassed = !YFCObject.isVoid(oMoveRequestLine.getItem_Id());
    
    // The from-group picks the activity code for the retrieval type lookup, Replenishment or
    // RETRIEVAL.
    String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
    String sActivityCode = (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) ? "Replenishment" : "RETRIEVAL";

    for (Iterator oIter = oLPNList.iterator(); oIter.hasNext();) {

      WMSInventoryStruct oInvStruct = (WMSInventoryStruct) oIter.next();

      //move tasks are created per inventory suggestion
      oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);

      // Fills the task from the LPN entry. The source location is kept if the line already set
      // one, and the quantity becomes quantity minus pending out.
      loadTaskObject(oTask, oInvStruct);
      

      // The line's receipt, segment, tag, serial and country of origin then overwrite the
      // inventory's values, even when the line leaves them blank.
      loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

      YFS_Task_Type oTaskType = null;
      // A type on the line wins. Otherwise a pure LPN move uses putaway strategy rules, and an
      // item LPN move asks the pick location service with the alternate UOM, falling back to
      // putaway rules.
      if (YFCObject.isVoid(oTask.getTask_Type())) {

        if (!isItemIdPassed) {
          oTaskType = determineTaskType(oTask);
        }else {
          
          YFS_Item_UOM oAlternateUom = getAlternateUom(oTask);      
          oTaskType = determineRetrievalTaskType(oTask, sActivityGroup, sActivityCode, oAlternateUom.getUom(), true);
        }
        
      }else {
        oTaskType = oTask.getTaskType();
      }
      
      
      doTaskTypeProcessing(oTask,oTaskType);

      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      
      oTaskList.add(oTaskTree);
    }
  }
 

  /**
   * Turns the remaining SKU entries into loose move tasks. It consolidates them per location and
   * item, sorts them by item, and spends the requested remainder across them in that order.
   */
  private void createLooseSKUMoveTasks(List oSKUList, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {
        
      WMSInventoryUtil oInvUtil = new WMSInventoryUtil();

      // InventoryConsolidator decides which entries count as one; its key widens with every
      // optional attribute the line specifies.
      List oConsolList = oInvUtil.consolidate(oSKUList, new InventoryConsolidator(oMoveRequest, oMoveRequestLine));
      
      if (cat.isDebugEnabled()) {
        cat.debug("oConsolList.size(): " + oConsolList.size());  
      }
      
      WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil(); 
      if (oConsolList.size() > 0) {
        // sort the entries by item
        Collections.sort(oConsolList, oUtil.getInvStructItemComparator());
      }
      // the requested quantity is spread over the tasks created below
      
      double requestedQty = oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity();
      // Without a requested quantity each consolidated entry becomes a task for its whole free
      // quantity.
      boolean qtyPassed = false;
      if (requestedQty > 0) {
        qtyPassed = true;
      }

       YFS_Task oTask = null;
    
       String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
       String sActivityCode = (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) ? "Replenishment" : "RETRIEVAL";
       
       double consumedQty  = 0D;
       int numInventoryAllocated = 0;
      // Stops once the requested remainder is used up. Example: 12 requested over entries with 5
      // and 10 free gives a task of 5, then the second entry is cut to 7 and consumedQty rises to
      // at least 12, which ends the loop.
      for (Iterator oIter = oConsolList.iterator();oIter.hasNext() && ( (qtyPassed && requestedQty - consumedQty > 0) || !qtyPassed) ;) {
        
        WMSInventoryStruct oInvStruct = (WMSInventoryStruct) oIter.next();
        // The transaction lock on the entry's node and inventory item is taken before its
        // quantities are read.
        oUtil.acquireTransactionLock(getContext(), oInvStruct.sShipNode, oInvStruct.sInventoryItemKey);
        // Free quantity is quantity minus pending out; an entry at zero or below is counted in
        // numInventoryAllocated and skipped.
        double currentQty = (oInvStruct.dQuantity -  oInvStruct.dPendOutQty);
        
        // nothing left that is not already pending out
        if (currentQty <=0 ){
          // Each entry with nothing left is counted and skipped. The loop still goes on
          // to the remaining entries.
          ++numInventoryAllocated;
         
          continue;
          
        }
        
        // An entry is used in full while more than its free quantity is still needed; otherwise it
        // is cut to the remainder.
        if (qtyPassed ){
          if ((requestedQty - consumedQty) >currentQty ){
            consumedQty +=  currentQty;
          }else{
            // Setting the remainder as quantity and zeroing pending out makes loadTaskObject
            // compute a task quantity of exactly the remainder.
            oInvStruct.dQuantity = requestedQty - consumedQty;
            oInvStruct.dPendOutQty = 0D;
            consumedQty = consumedQty +  requestedQty;            
          }
        }
    
        //move tasks are created per inventory suggestion;
        oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
        
        loadTaskObject(oTask, oInvStruct);

        // keep the source LPN so that it can be restored for putaway tasks
        String sSourceLPNNo = oTask.getSource_LPN_No();
        String sSourceLPNType = oTask.getSource_LPN_Type();
         
        // For a line without an LPN the task's source LPN is blanked, so both the task and the
        // putaway fallback treat the stock as loose even if the entry sat in an LPN.
        if (YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
          oTask.setSource_LPN_No( " ");
          oTask.setSource_LPN_Type( " " );
        }
        
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        YFS_Task_Type oTaskType = null;
        // The alternate UOM is looked up even when the line fixes the type; it is only used when
        // the type is determined here.
        YFS_Item_UOM oAlternateUom = getAlternateUom(oTask); 
 
        if (YFCObject.isVoid(oTask.getTask_Type())) {
          oTaskType = determineRetrievalTaskType(oTask, sActivityGroup, sActivityCode, oAlternateUom.getUom(), true);
        }else {
          oTaskType = oTask.getTaskType();          
        }
        
        // If the chosen type belongs to PUTAWAY, the blanked source LPN is put back so the putaway
        // task still names its container.
        if (YFCObject.equals(oTaskType.getActivity_Group_Id(),"PUTAWAY") && !YFCObject.isVoid(sSourceLPNNo) ) {
          oTask.setSource_LPN_No( sSourceLPNNo );
          oTask.setSource_LPN_Type( sSourceLPNType );
        }
         
        doTaskTypeProcessing(oTask,oTaskType);        

        TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);

        oTaskList.add(oTaskTree);
      }
    
      if (cat.isDebugEnabled()) {
        cat.debug("numInventoryAllocated: " + numInventoryAllocated);
       }
      
      // A trace is written when every entry was skipped. The line is flagged only if at least one
      // entry existed, so an empty consolidated list (for example when only LPNs were found)
      // leaves the line unflagged.
      if (numInventoryAllocated == oConsolList.size()) {

        cat.xmltrace("Inventory_found_for_the_passed_criteria_is_already_allocated");

        if (cat.isDebugEnabled()) {
          cat.debug("getNodeInventory returned already allocated inventory. Hence Exception in move request.");
        }
        if (numInventoryAllocated > 0) {
          loadException(oMoveRequest, oMoveRequestLine);
        }
        
      }

  }


    
  // Returns the first UOM of the package break-up with a positive count, otherwise the task's own UOM
  private YFS_Item_UOM getAlternateUom(YFS_Task oTask) {
     
    // Breaks the task quantity into the item's package UOMs and returns the first entry, in the
    // map's own iteration order, whose count is positive. When none is positive, a new UOM object
    // carrying the task's own UOM is returned.
    Map oMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(), 
        oTask.getItem_Id(), 
        oTask.getUnit_Of_Measure(), 
        oTask.getProduct_Class(), 
        oTask.getEnterprise_Key(), 
        oTask.getNode_Key(), 
        oTask.getQuantity());
     
    YFS_Item_UOM oUOM = null;
    Iterator i = oMap.entrySet().iterator();
    
    while (i.hasNext()) {
      Map.Entry oEntry = (Map.Entry) i.next();
      int num = ((Integer) oEntry.getValue()).intValue();
      if (num > 0) {
        oUOM = (YFS_Item_UOM) oEntry.getKey();
        break;
      }
    }    
    // The fallback object is never saved and only carries the UOM code for the task type lookup.
    if (oUOM == null ) {
      oUOM = YFS_Item_UOM.newInstance(getContext());
      oUOM.setUom( oTask.getUnit_Of_Measure());
    }
    
    return oUOM;

  }
  
  /**
   * Groups inventory by location and item attributes, plus the attributes
   * that the move request line specifies.
   */
   
    private class InventoryConsolidator implements WMSConsolidator {
      
      /**
       * The line decides which optional attributes join the consolidation key.
       */
      private YFS_Move_Request_Line oMoveRequestLine;
      
      InventoryConsolidator(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        this.oMoveRequestLine = oMoveRequestLine;
      }

      /**
       * Location, item, inventory organization, product class and UOM always have to match. Every
       * other attribute has to match only when the line specifies it. Example: a line with segment
       * S1 keeps entries with segments S1 and S2 apart; a line without a segment lets them merge.
       */
      @Override
      public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {

        boolean retVal = true;
        retVal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId) && 
                      YFCObject.equals(obj1.sItemId, obj2.sItemId) && 
                      YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode) && 
                      YFCObject.equals(obj1.sProductClass, obj2.sProductClass) &&                       
                      YFCObject.equals(obj1.sUOM, obj2.sUOM);

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getCountry_Of_Origin())) {
          retVal = retVal && YFCObject.equals(obj1.sCountryOfOrigin, obj2.sCountryOfOrigin);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getInventory_Status())) {
          retVal = retVal && YFCObject.equals(obj1.sInventoryStatus, obj2.sInventoryStatus);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getReceipt_Header_Key())) {
          retVal = retVal && YFCObject.equals(obj1.sReceiptHeaderKey, obj2.sReceiptHeaderKey);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment())) {
          retVal = retVal && YFCObject.equals(obj1.sSegment, obj2.sSegment);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment_Type())) {
          retVal = retVal && YFCObject.equals(obj1.sSegmentType, obj2.sSegmentType);
        }

        // A line ship-by date of HIGH_DATE means none was given, so dates are compared only for
        // other values.
        if (retVal && !YFCDateUtils.EQ(oMoveRequestLine.getShip_By_Date(), YFCDate.HIGH_DATE, false)) {
          retVal = retVal && YFCDateUtils.EQ(obj1.oShipByDate, obj2.oShipByDate, true);
        }

        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getTag_Number())) {
          retVal = retVal && YFCObject.equals(obj1.oTagNode, obj2.oTagNode);
        }
        
        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSerial_No())) {
          retVal = retVal && YFCObject.equals(obj1.oSerialElement, obj2.oSerialElement);
        }

        // Entries in different LPNs are told apart only when the line itself names an LPN.
        if (retVal && !YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
          retVal = retVal && YFCObject.equals(obj1.sLPN, obj2.sLPN);
        }

        
        return retVal;
      }
    }
  
  
  // Determines the retrieval task type; if none is found it can fall back to the putaway task type
  private YFS_Task_Type determineRetrievalTaskType(YFS_Task oTask, String sActivityGroup, String sActivityCode, String sAlternateUom, boolean ifNotFoundGetPtwyTaskType) {
    
    // Builds the same kind of request used for pick locations, with node, activity, source zone,
    // the target location and zone, the alternate UOM and the item, and passes it to
    // WMSTaskTypeDetermination.
    YFCDocument inDoc = YFCDocument.createDocument("getPickLocationsForMoves");
    YFCElement root = inDoc.getDocumentElement();
    root.setAttribute("Node", oTask.getNode_Key());
    root.setAttribute("ActivityGroup", sActivityGroup);
    root.setAttribute("Activity", sActivityCode);
    
    root.setAttribute("EnterpriseCode",oTask.getEnterprise_Key());
    root.setAttribute("SourceZoneId",oTask.getSource_Zone_Id());

    YFCElement target = root.createChild("Target");
    target.setAttribute("LocationId", oTask.getTarget_Location_Id());
    target.setAttribute("ZoneId", oTask.getTarget_Zone_Id());
    target.setAttribute("AlternateUom", sAlternateUom);

    YFCElement inventory = target.createChild("Inventory");
    YFCElement inventoryItem = inventory.createChild("InventoryItem");
    inventoryItem.setAttribute("ItemID", oTask.getItem_Id());
    inventoryItem.setAttribute("ProductClass", oTask.getProduct_Class());
    inventoryItem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
    
        
    if (cat.isDebugEnabled()){
      cat.debug("Input to determine retrieval task type: " + root.toString());
    }
    
    String sTaskType = "";
 
    
    // Error WMS00189 from the determination is swallowed and leaves the type blank; any other
    // YFCException propagates to the caller.
    try{
      sTaskType = WMSTaskTypeDetermination.determineTaskType(getContext(), inDoc);
    }catch(YFCException e){
      // only WMS00189 is tolerated here; every other error is rethrown
      if (!YFCObject.equals(e.getLastErrorCode(), "WMS00189")){
        throw e;
      }
      
      if (cat.isDebugEnabled()) {
        cat.debug(e.toString());
      }
      
    }
    
    // With the fallback on, putaway strategy rules are tried next. They either return a type,
    // which is used directly, or throw on their own when no strategy or detail matches.
    if ( YFCObject.isVoid(sTaskType) && ifNotFoundGetPtwyTaskType) {
      YFS_Task_Type oTaskType = determineTaskType(oTask);      

      if (!YFCObject.isNull(oTaskType)) {
        return oTaskType;
      }
      sTaskType = "";
    }

    // No type from either source ends task creation for the line with YCP0134.
    if (YFCObject.isVoid(sTaskType)) {
      YFCException ex = new YFCException("YCP0134");
      throw ex;

    }     
     
    // The code found is stored on the task and then validated against the node's task types, which
    // throws WMS00002 if the code is unknown there.
    oTask.setTask_Type(sTaskType);

    return validateTaskType(oTask);
  }

 
  
  /**
   * Defaults isAdhocMove to false.
   */
  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask) {
    
    return createPutawayTasks (oMoveRequest,  oMoveRequestLine,  oSummaryTask, false);    
  }

  /**
   * Defaults forceMove to false.
   */
  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, boolean isAdhocMove) {

    return createPutawayTasks (oMoveRequest,  oMoveRequestLine,  oSummaryTask,  isAdhocMove, false) ;
  }
  
  

  /**
   * Builds putaway tasks for one line: it prepares the getPutawayLocations input, waits for draft
   * allocations when needed, lets WMSGetPutawayLocations load the inventory and strategy state,
   * and hands the resulting putaway manager to the worker overload.
   */
  public List createPutawayTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, boolean isAdhocMove, boolean forceMove) {

    YFCDocument inDoc = prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, isAdhocMove);

    cat.debug("Input to getPutawayLocations %s", inDoc.getDocumentElement(), null);    

    // Ad hoc moves turn off quantity adjustment in the putaway location lookup.
    boolean doQuantityAdjustment = !(isAdhocMove);
    boolean bOverride = isPendingAllocationForAdhocMoveOverridden(isAdhocMove);

    // A node that supports draft status runs in delayed allocation mode and must finish pending
    // allocations first, unless the ad hoc override property is on.
    boolean isDelayedAllocationMode = YCPFactory.getCache(getContext()).getShipNode(getContext(), oMoveRequest.getNode_Key()).isDraftStatusSupported();

    cat.debug("isDelayedAllocationMode :" +  isDelayedAllocationMode);
    
    if (isDelayedAllocationMode && !bOverride) {
    waitForPendingAllocationsToBeCompleted(oMoveRequest);
    }
    
    WMSGetPutawayLocations oGetPutawayLocations = new WMSGetPutawayLocations(getContext(), inDoc, false, doQuantityAdjustment);

    
    WMSPutawayManager oPutawayManager = oGetPutawayLocations.getPutawayManager();
    
    List oTaskList = createPutawayTasks(oPutawayManager, oMoveRequest, oMoveRequestLine, oSummaryTask, isAdhocMove, forceMove);
    
    return oTaskList;
  }

  /**
   * Returns true only for an ad hoc move when yfs.override.pendingallocations.for.adhocmoves is Y;
   * the property defaults to N.
   */
  private boolean isPendingAllocationForAdhocMoveOverridden(boolean isAdhocMove) {
    
    boolean retVal = false;
    
    String sProp = YFCConfigurator.getInstance().getProperty("yfs.override.pendingallocations.for.adhocmoves", "N");
    
    retVal = (isAdhocMove && YFCObject.equals(sProp, "Y")) ;
    
    cat.debug("isPendingAllocationForAdhocMoveOverridden ---> " + retVal);
    
    return retVal;
  }


  // Query for the draft tasks (status 1050) of the node
  PLTQueryBuilder getPLTQBForDraftTasks(String sNodeKey) {
    // Package-level where clause: task status 1050 for the given node, matched on
    // ORGANIZATION_CODE.
    PLTQueryBuilder sWhere = new PLTQueryBuilder();

    sWhere.appendString("TASK_STATUS","=","1050");
      sWhere.appendAND();

      sWhere.appendString("ORGANIZATION_CODE","=",sNodeKey);

      return sWhere;
  }

	/**
	 * One logger shared by all instances; many messages go to the XML trace through xmltrace and
	 * xmlTraceDetail rather than to debug.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSMoveTaskManager.class);

	/**
	 * In delayed allocation mode, triggers the ALLOCATE_TASK agent for the node and then waits in
	 * arePendingAllocationsComplete until no draft tasks remain by the draft query. Outside that
	 * mode it returns at once.
	 */
	private void waitForPendingAllocationsToBeCompleted(
			YFS_Move_Request oMoveRequest) {
		boolean isDelayedAllocationMode = YCPFactory.getCache(getContext())
				.getShipNode(getContext(), oMoveRequest.getNode_Key())
				.isDraftStatusSupported();
		cat.debug("isDelayedAllocationMode :" + isDelayedAllocationMode);

		if (isDelayedAllocationMode) {
			String sNode = oMoveRequest.getNode_Key();
			WMSAllocationManager oAllocMgr = new WMSAllocationManager(
					getContext());

			/*
			 * Trigger the allocate task agent for the node.
			 */
			YCPAgentTrigger.triggerAgents(getContext(), "ALLOCATE_TASK", "OrganizationCode", sNode, true);

			/*
			 * Wait for the draft allocation transactions to be completed.
			 */
			oAllocMgr.arePendingAllocationsComplete(getContext(),
					getPLTQBForDraftTasks(sNode), true);
		}
	}

	/**
	 * Reads the allocate task agent's sleep time in milliseconds, default 5000.
	 */
	private int getTaskSleepTime() {
		/*
		 * Default to 5 seconds
		 */
		int iSleepTime = YFCConfigurator.getInstance().getIntProperty(
				"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime",
				5000);
		return iSleepTime;
	}

	/**
	 * Reads the allowed number of rounds without progress, default 50.
	 */
	private int getMaxIterationsWithNoProgress() {
		int iMaxIterations = YFCConfigurator
				.getInstance()
				.getIntProperty(
						"com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.maxIterationWithNoProgress",
						50);
		return iMaxIterations;
	}

	/**
	 * Picks the inventory entry an ad hoc move refers to. With ConsiderCurrentInventory N the
	 * first entry is taken as is, so the list must not be empty. Otherwise summaries and their
	 * details are matched against the line or serial.
	 */
	private WMSInventoryStruct getMatchingStruct(YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, List inventoryList) {
		Object oConsiderCurrentInventory = oMoveRequest
				.getAttribute("ConsiderCurrentInventory");
		if (!YFCObject.isVoid(oConsiderCurrentInventory)
				&& YFCObject.equals(oConsiderCurrentInventory.toString(),
						"N")) {
			return (WMSInventoryStruct) inventoryList.get(0);
		} else {
			WMSInventoryStruct matchingInventoryStruct = null;
			for (Iterator iter = inventoryList.iterator(); iter.hasNext();) {
				WMSInventoryStruct inventoryStruct = (WMSInventoryStruct) iter
						.next();
				// An entry's summary can match only when the line has no ship-by date (void or
				// HIGH_DATE); a summary match ends the whole search.
				if ((YFCObject.isVoid(oMoveRequestLine.getShip_By_Date()) || oMoveRequestLine
						.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) == 0)
						&& isMatchingInventory(oMoveRequest,
								oMoveRequestLine, inventoryStruct)) {
					/*
					 * We don't need to visit the details, exit from here
					 */
					cat.debug("Summary inventory struct can be used.");
					matchingInventoryStruct = inventoryStruct;
					break;
				}

				// The break below leaves only the detail loop, so the outer loop goes on: the
				// result is the last detail matched across the entries visited, unless a later
				// summary match takes its place.
				List dtlList = inventoryStruct.oDetailsList;
				for (Iterator innerIter = dtlList.iterator(); innerIter
						.hasNext();) {
					WMSInventoryStruct dtlStruct = (WMSInventoryStruct) innerIter
							.next();
					if (isMatchingInventory(oMoveRequest,
							oMoveRequestLine, dtlStruct)) {
						matchingInventoryStruct = dtlStruct;
						break;
					}
				}
			}

			return matchingInventoryStruct;
		}
	}

	/**
	 * Serial lines are matched on the serial record's attributes, other lines on the line's own
	 * attributes.
	 */
	private boolean isMatchingInventory(YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		if (!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
			return isMatchingInventoryForSerial(oMoveRequest,
					oMoveRequestLine, inventoryStruct);
		else
			return isMatchingInventoryForItem(oMoveRequestLine,
					inventoryStruct);
	}

	/**
	 * Matches an inventory entry against the line's serial record. The LPN must always be equal,
	 * and status, segment type, segment, ship-by date and tag are compared only when the record
	 * carries them. A missing record flags the request and line as a side effect and returns
	 * false.
	 */
	private boolean isMatchingInventoryForSerial(
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		boolean retVal = false;

		YFCDocument inDoc = getInputXMLForSerial(oMoveRequest,
				oMoveRequestLine);
		YFCElement eSerialElem = inDoc.getDocumentElement();
		if (cat.isDebugEnabled()) {
			cat.debug("Input XML getSerialNum: " + eSerialElem.toString());
		}
		/*
		 * Condition 1:- LPN Number MUST match always
		 */
		YFS_Global_Serial_Num oSerialRecord = INVFactory.getInstance()
				.getGlobalSerialManager().getSerialNum(getContext(), eSerialElem);
		if (oSerialRecord == null) {
			cat.xmltrace("Serial_Record_doesn't_exist");
			cat.xmlTraceDetail("SerialNo", oMoveRequestLine.getSerial_No());
			if (cat.isDebugEnabled()) {
				cat.debug("Serial Record doesn't exist: "
						+ oMoveRequestLine.getSerial_No());
			}
			loadException(oMoveRequest, oMoveRequestLine);
			return false;
		} else {
			// The LPN comparison is unconditional, so a loose serial matches only entries whose
			// LPN is also blank as YFCObject.equals sees it.
			retVal = YFCObject.equals(oSerialRecord.getLPN_No(),
					inventoryStruct.sLPN);

			if (!retVal) {
				cat.debug("LPN No mis-match: " + oSerialRecord.getLPN_No()
						+ "|" + inventoryStruct.sLPN);
			}
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getInventory_Status())) {
			retVal = YFCObject.equals(oSerialRecord.getInventory_Status(),
					inventoryStruct.sInventoryStatus);
			if (!retVal) {
				cat.debug("Inventory status mis-match: "
						+ oSerialRecord.getInventory_Status()
						+ "|" + inventoryStruct.sInventoryStatus);
			}
		} else {
			cat.debug("No inventory status match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getSegment_Type())) {
			retVal = YFCObject.equals(oSerialRecord.getSegment_Type(),
					inventoryStruct.sSegmentType);
		} else {
			cat.debug("No segment type match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getSegment())) {
			retVal = YFCObject.equals(oSerialRecord.getSegment(),
					inventoryStruct.sSegment);
		} else {
			cat.debug("No segment match required");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getShip_By_Date())) {
			cat.debug("Serial Num ShipByDate: "
					+ oSerialRecord.getShip_By_Date().toString());
			// A HIGH_DATE ship-by date on the record counts as none, so no date comparison is
			// made.
			if (oSerialRecord.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0) {
				retVal = YFCDateUtils.EQ(oSerialRecord.getShip_By_Date(),
						inventoryStruct.oShipByDate, false);
			}
		} else {
			cat.debug("No ship by date match required.");
		}

		if (retVal && !YFCObject.isVoid(oSerialRecord.getTag_Number())) {
			cat.debug("Serial Num tag number : "
					+ oSerialRecord.getTag_Number());
			// The tag number comes from the entry's tag element when present, otherwise from the
			// inventory tag read by key. An entry with neither cannot match a tagged serial, and
			// an unknown tag key returns false at once.
			YFCElement tagElem = inventoryStruct.oTagNode;
			if (tagElem != null) {
				String tagNo = tagElem
						.getAttribute("TagNumber");
				cat.debug("Tag Element tag number: " + tagNo);
				retVal = YFCObject.equals(tagNo, oSerialRecord.getTag_Number());
			} else if (!YFCObject.isVoid(inventoryStruct.sInventoryTagKey)){
				YFS_Inventory_Tag oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(getContext(), inventoryStruct.sInventoryTagKey);
				if ( YFCObject.isNull(oTag)) {
					cat.debug("Invalid tag: " + inventoryStruct.sInventoryTagKey);
					return false;
				}
				retVal = YFCObject.equals(oSerialRecord.getTag_Number(), oTag.getTag_Number());
			} else {
				cat.debug("Tag number element not passed");
				retVal = false;
			}
		} else {
			cat.debug("No tag number match required.");
		}

		cat.debug("isMatchingInventoryForSerial ? " + retVal);
		return retVal;
	}

	/**
	 * Same chain as the serial match, driven by the line's values, and it adds country of origin
	 * and receipt header. Each test runs only while the previous ones matched, so the first
	 * mismatch decides the result.
	 */
	private boolean isMatchingInventoryForItem(
			YFS_Move_Request_Line oMoveRequestLine,
			WMSInventoryStruct inventoryStruct) {
		boolean retVal = false;

		/*
		 * Condition 1:- LPN Number MUST match always.
		 */
		retVal = YFCObject.equals(oMoveRequestLine.getLPN_No(),
				inventoryStruct.sLPN);
		if (!retVal) {
			cat.debug("LPN No mis-match: " + oMoveRequestLine.getLPN_No()
					+ "|" + inventoryStruct.sLPN);
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getInventory_Status())) {
			retVal = YFCObject.equals(oMoveRequestLine.getInventory_Status(),
					inventoryStruct.sInventoryStatus);
			if (!retVal) {
				cat.debug("Inventory status mis-match: "
						+ oMoveRequestLine.getInventory_Status()
						+ "|" + inventoryStruct.sInventoryStatus);
			}
		} else {
			cat.debug("No inventory status match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment_Type())) {
			retVal = YFCObject.equals(oMoveRequestLine.getSegment_Type(),
					inventoryStruct.sSegmentType);
		} else {
			cat.debug("No segment type match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getSegment())) {
			retVal = YFCObject.equals(oMoveRequestLine.getSegment(),
					inventoryStruct.sSegment);
		} else {
			cat.debug("No segment match required");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getCountry_Of_Origin())) {
			retVal = YFCObject.equals(oMoveRequestLine.getCountry_Of_Origin(),
					inventoryStruct.sCountryOfOrigin);
		} else {
			cat.debug("No coo match required.");
		}

		if (retVal
				&& !YFCObject.isVoid(oMoveRequestLine.getReceipt_Header_Key())) {
			retVal = YFCObject.equals(oMoveRequestLine.getReceipt_Header_Key(),
					inventoryStruct.sReceiptHeaderKey);
		} else {
			cat.debug("No receipt header match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
			cat.debug("MoveRequestLine ShipByDate: "
					+ oMoveRequestLine.getShip_By_Date().toString());

			// As in the serial match, a HIGH_DATE ship-by date on the line is treated as no date.
			if (oMoveRequestLine.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0) {
				retVal = YFCDateUtils.EQ(oMoveRequestLine.getShip_By_Date(),
						inventoryStruct.oShipByDate, false);
			}
		} else {
			cat.debug("No ship by date match required.");
		}

		if (retVal && !YFCObject.isVoid(oMoveRequestLine.getTag_Number())) {
			cat.debug("Move Request Line tag number : "
					+ oMoveRequestLine.getTag_Number());

			YFCElement tagElem = inventoryStruct.oTagNode;
			if (tagElem != null) {
				String tagNo = tagElem
						.getAttribute("TagNumber");
				cat.debug("Tag Element tag number: " + tagNo);
				retVal = YFCObject.equals(tagNo, oMoveRequestLine.getTag_Number());
			} else if (!YFCObject.isVoid((inventoryStruct.sInventoryTagKey))){
				YFS_Inventory_Tag oTag = YFS_Inventory_TagDBHome.getInstance().selectWithPK(getContext(), inventoryStruct.sInventoryTagKey);
				
				if ( YFCObject.isNull (oTag)) {
					cat.debug("Invalid tag: " + inventoryStruct.sInventoryTagKey);
					return false;
				}
				retVal = YFCObject.equals(oMoveRequestLine.getTag_Number(), oTag.getTag_Number());
			} else {
				cat.debug("Tag number element not passed");
				retVal = false;
			}
		} else {
			cat.debug("No tag number match required.");
		}

		cat.debug("isMatchingInventoryForItem ? " + retVal);
		return retVal;

	}

	/**
	 * Asks the allocation manager whether any task in the listed activity groups already holds the
	 * serial. A force move checks only PUTAWAY; otherwise picking, retrieval and replenishment
	 * allocations block it too.
	 */
	private boolean isSerialAllocatable(YFS_Task oTaskCriteria,
			boolean bForceMove) {

		cat.debug("Looking for item %s serial %s at %s location in %s node",
				oTaskCriteria.getItem_Id(), oTaskCriteria.getSerial_No(),
				oTaskCriteria.getSource_Location_Id(), oTaskCriteria
						.getNode_Key());

		List activityGroupList = new ArrayList();
		activityGroupList.add("PUTAWAY");

		if (!bForceMove) {

			// Without a force move, allocations for picking, retrieval and
			// replenishment also block the serial
			activityGroupList.add("OUTBOUND_PICKING");
			activityGroupList.add("RETRIEVAL");
			activityGroupList.add("REPLENISHMENT");
		}

		WMSAllocationManager oMgr = new WMSAllocationManager(getContext());
		return !oMgr.isSerialAllocated(oTaskCriteria, activityGroupList);

	}

	/**
	 * Worker behind the public createPutawayTasks overloads. It takes the putaway manager's
	 * inventory, applies ad hoc validation and trimming, blocks serials that are already
	 * allocated, then asks for putaway suggestions per inventory entry and turns each non-empty
	 * suggestion list into tasks.
	 */
	private List createPutawayTasks(WMSPutawayManager oPutawayManager,
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask,
			boolean isAdhocMove, boolean forceMove) {

		List inventoryList = oPutawayManager.getInventoryForPutaway();

		// Task-shaped criteria, without a generated id, used to find in-progress and existing
		// putaway tasks for this line.
		YFS_Task oTaskCriteria = getCriteriaForExistingPutawayTasks(
				oMoveRequest, oMoveRequestLine);

		// Ad hoc processing replaces the list's contents with the one matched entry, trimmed to
		// the moved quantity, and for force moves cancels or shrinks existing putaway tasks.
		if (isAdhocMove) {
			this.doProcessingForAdhocMove(oPutawayManager, oMoveRequest,
					oMoveRequestLine, inventoryList, forceMove, oTaskCriteria);
		}

		// Runs after ad hoc processing, which for a force move may already have cancelled the
		// serial's putaway task; it throws WMS00289 with serial, item and node.
		if (!YFCObject.isVoid(oMoveRequestLine.getSerial_No())
				&& !this.isSerialAllocatable(oTaskCriteria, forceMove)) {
			YFCException ex = new YFCException("WMS00289");
			ex.setAttribute("SerialNo", oMoveRequestLine.getSerial_No());
			ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
			ex.setAttribute("Node", oMoveRequest.getNode_Key());
			throw ex;

		}

		// TargetZoneId is a loose attribute, set for instance by getDummyMoveRequestLine from a
		// task's target zone.
		String sTargetZoneId = (String) oMoveRequestLine
				.getAttribute("TargetZoneId");

		List oTaskList = new ArrayList();
		WMSItemBridge oItemBridge = oPutawayManager.getItemBridge();

		for (Iterator oIter = inventoryList.iterator(); oIter.hasNext();) {

			WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oIter
					.next();

			// Already allocated inventory is skipped with a trace, unless the move is forced.
			if (!forceMove
					&& oPutawayManager.isInventoryAlreadyAllocated(oInventoryStruct)) {
				cat.xmltrace("Inventory_is_already_allocated");
				cat.xmlTraceDetail("ITEM_ID",
						oInventoryStruct.sItemId);
				cat.xmlTraceDetail("UOM",
						oInventoryStruct.sUOM);
				cat.xmlTraceDetail("Product_Class",
						oInventoryStruct.sProductClass);
				cat.xmlTraceDetail(
						"Inventory_Organization_Code",
						oInventoryStruct.sInventoryOrgCode);
				cat.xmlTraceDetail("LPN_No",
						oInventoryStruct.sLPN);
				continue;
			}

			/*
			 * Attempt to create putaway tasks for this inventory. If a
			 * TargetLocationId has been specified, attempt to put to that
			 * specific TargetLocationId. If not, find putaway locations based
			 * on putaway strategy.
			 */
			List oPutList = new ArrayList();

			// Three ways to get suggestions: a fixed target location, a fixed target zone, or the
			// full putaway strategy.
			if (YFCObject.isVoid(oMoveRequestLine.getTarget_Location_Id())) {
				/*
				 * Put away to the target zone when one is specified.
				 */

				if (!YFCObject.isVoid(sTargetZoneId)) {
					String sZone[] = {sTargetZoneId};
					oPutawayManager.suggestPutawayTasks(sZone, "", oInventoryStruct, oPutList);
				}
				else {
					oPutawayManager.suggestPutawayTasks(oInventoryStruct,
						oPutList);
				}
			} else {
				// For a fixed target a dummy activity demand pointed at that location drives the
				// suggestion. Without an activity the list stays empty and the line is flagged
				// below.
				YFS_Activity oActivity = oPutawayManager.getActivity();
				if (!YFCObject.isNull(oActivity)) {
					YFS_Activity_Demand oDummyActivityDemand = oPutawayManager
							.getDummyActivityDemandRecord(oInventoryStruct,
									oActivity);

					oDummyActivityDemand
							.setDemand_Location_Id(oMoveRequestLine
									.getTarget_Location_Id());

					oPutawayManager.suggestPutawayTasks(oInventoryStruct,
							oDummyActivityDemand, new ArrayList(), oPutList,
							null, oMoveRequest.getFrom_Activity_Group());
				}
			}

			// No feasible location flags the request and line, and processing goes on with the
			// next inventory entry instead of stopping.
			if (oPutList.size() == 0) {
				// cannot find any feasible locations. Generate WMS exception.
				loadException(oMoveRequest, oMoveRequestLine);
				continue;
			}

			oTaskList.addAll(createPutawayTasks(oInventoryStruct, oPutList,
					oMoveRequest, oMoveRequestLine, oSummaryTask, oItemBridge, isAdhocMove));

		}

		return oTaskList;
	}

	/**
	 * @param inventoryList List of inventory structs. Caution: gets modified based on the actual move
	 */
	private void doProcessingForAdhocMove(WMSPutawayManager oPutawayManager,
			YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, List inventoryList,
			boolean forceMove, YFS_Task oPutawayTaskCriteria) {
		// The matched entry becomes the only inventory for the move; none found throws WMS79_001
		// carrying every search attribute of the line.
		WMSInventoryStruct matchingStruct = getMatchingStruct(
				oMoveRequest, oMoveRequestLine, inventoryList);

		if (YFCObject.isVoid(matchingStruct)) {
			YFCException ex = new YFCException("WMS79_001");
			ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
			ex.setAttribute("UnitOfMeasure", oMoveRequestLine
					.getUnit_Of_Measure());
			ex.setAttribute("ProductClass", oMoveRequestLine
					.getProduct_Class());
			ex.setAttribute("EnterpriseCode", oMoveRequestLine
					.getEnterprise_Code());
			ex
					.setAttribute("InventoryStatus", oMoveRequestLine
							.getInventory_Status());
			// The LPN number is reported under an attribute named from the line's LPN type
			// followed by Id.
			ex.setAttribute(oMoveRequestLine.getLPN_Type() + "Id",
					oMoveRequestLine.getLPN_No());
			ex.setAttribute("ReceiptHeaderKey", oMoveRequestLine
					.getReceipt_Header_Key());
			ex.setAttribute("Segment", oMoveRequestLine.getSegment());
			ex.setAttribute("SegmentType", oMoveRequestLine.getSegment_Type());
			ex.setAttribute("TagNumber", oMoveRequestLine.getTag_Number());
			ex.setAttribute("SourceLocationId", oMoveRequestLine
					.getSource_Location_Id());
			ex.setAttribute("Node", oMoveRequest.getNode_Key());

			throw ex;
		}

		// Quantity checks apply only to item moves; a pure LPN move moves whatever the LPN holds.
		boolean itemMove = (!YFCObject.isVoid(oMoveRequestLine.getItem_Id()));
        
		double matchingAvailableSystemQty = 0;
		double qtyBeingMoved = 0;
		double pendOutQtyToConsider = 0;

		if (itemMove) {
			qtyBeingMoved = oMoveRequestLine.getRequest_Quantity()
					- oMoveRequestLine.getReleased_Quantity();
			double inProgressQty = getInprogressQuantity(oPutawayTaskCriteria);

			// When picking from a case, the free stock is summed over all node inventory matching
			// the criteria rather than taken from the matched entry.
			if (isPickingFromCase(oMoveRequestLine) ) {
				WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
				fillInventoryCriteria(oInvStruct, oPutawayTaskCriteria);
				WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(
						getContext(), oInvStruct);
				List oInvList = oNodeInv.getInventory();

				Iterator oIter = oInvList.iterator();

				while (oIter.hasNext()) {
					WMSInventoryStruct oSrcInv = (WMSInventoryStruct) oIter
							.next();
					matchingAvailableSystemQty += oSrcInv.dQuantity;
					pendOutQtyToConsider += oSrcInv.dPendOutQty;
				}
			} else {
				matchingAvailableSystemQty = matchingStruct.dQuantity;

				double matchingSystemPendOutQty = matchingStruct.dPendOutQty;
				double availableSystemQty = oPutawayManager
						.getAvailableSystemQuantity();
				double systemPendoutQty = oPutawayManager
						.getSystemPendoutQuantity();

				pendOutQtyToConsider = matchingSystemPendOutQty;

				// Pending out quantity above the stock outside the matched entry must be taking
				// from the matched entry too. Example: system 100 available with 90 pending out,
				// matched 40 with 20 pending out, gives (90 - 20) - (100 - 40) = 10, so 30 pending
				// out is considered.
				double overAllocatedQty = (systemPendoutQty - matchingSystemPendOutQty)
						- (availableSystemQty - matchingAvailableSystemQty);
				if (overAllocatedQty > 0) {
					// over-allocated quantity is in some other pend-out
					// so it would not be considered in the matching struct
					pendOutQtyToConsider += overAllocatedQty;
				}

				cat.debug("Available System Qty: " + availableSystemQty);
				cat.debug("System pendout Qty: " + systemPendoutQty);
				cat.debug("pendout Qty to consider: " + pendOutQtyToConsider);
			}

			cat.debug("Matching Available System Qty: "
					+ matchingAvailableSystemQty);
			cat.debug("Matching System pendout Qty: "
					+ pendOutQtyToConsider);
			cat.debug("Inprogress Qty: " + inProgressQty);

			// Quantity already picked into in-progress tasks is taken off both figures. Example:
			// 40 matched and 30 pending out with 5 in progress leaves 35 and 25.
			matchingAvailableSystemQty -= inProgressQty;
			pendOutQtyToConsider -= inProgressQty;

			cat.debug("Matching Available System Qty: "
					+ matchingAvailableSystemQty);
			cat.debug("Matching System pendout Qty: " + pendOutQtyToConsider);

			// Throws if the move needs more than the stock allows; the check depends on forceMove.
			doQuantityValidation(matchingAvailableSystemQty,
					pendOutQtyToConsider, qtyBeingMoved, forceMove);
		}

		// The caller's list is changed in place and now holds only the matched entry.
		inventoryList.clear();
		inventoryList.add(matchingStruct);
        
		cat.debug("Matching Struct is:");
		matchingStruct.printInventoryStruct();
		// An entry without details gets a clone of itself as its only detail, so later steps that
		// walk details always find at least one.
		if ((matchingStruct.oDetailsList == null)
				|| (matchingStruct.oDetailsList.size() == 0)) {
			matchingStruct.oDetailsList = new ArrayList();
			matchingStruct.oDetailsList.add(matchingStruct.clone());
		}

		// Only a force move touches existing putaway tasks, using the quantities adjusted above.
		if (forceMove) {
			adjustExistingPutawayTasks(matchingAvailableSystemQty,
					pendOutQtyToConsider, oPutawayTaskCriteria,
					oMoveRequestLine);
		}

		// Trims the entry to the moved quantity and zeroes pending out, so putaway sees exactly
		// what is being moved.
		adjustQtyBeingMoved(itemMove, inventoryList, qtyBeingMoved);
	}

	/**
	 * Copies the task criteria into a node inventory search. The receipt is left out for serial
	 * tasks, and a tag number becomes a TagAttributes element.
	 */
	private void fillInventoryCriteria(WMSInventoryStruct oInvStruct,
			YFS_Task oCurrentTask) {
		oInvStruct.sShipNode = oCurrentTask.getNode_Key();
		oInvStruct.sLocationId = oCurrentTask.getSource_Location_Id();
		oInvStruct.sLPN = oCurrentTask.getSource_LPN_No();
		oInvStruct.sItemId = oCurrentTask.getItem_Id();
		oInvStruct.sUOM = oCurrentTask.getUnit_Of_Measure();
		oInvStruct.sProductClass = oCurrentTask.getProduct_Class();
		oInvStruct.sEnterpriseCode = oCurrentTask.getEnterprise_Key();
		oInvStruct.sInventoryStatus = oCurrentTask.getInventory_Status();
		oInvStruct.sSegment = oCurrentTask.getSegment();
		oInvStruct.sSegmentType = oCurrentTask.getSegment_Type();
		oInvStruct.oShipByDate = oCurrentTask.getShip_By_Date();
		if (YFCObject.isVoid(oCurrentTask.getSerial_No())) {
			oInvStruct.sReceiptHeaderKey = oCurrentTask.getReceipt_Header_Key();
		}
		if (!YFCObject.isVoid(oCurrentTask.getTag_Number())) {
			YFCDocument inDoc = YFCDocument.createDocument("TagAttributes");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("TagNumber", oCurrentTask.getTag_Number());
			oInvStruct.oTagNode = inElem;
		}
	}

	/**
	 * Sums the quantity of tasks returned by
	 * WMSTaskUtil.getTasksPickedWithoutUsingEquipmentAndContainer for these criteria.
	 */
	private double getInprogressQuantity(YFS_Task oPutawayTaskCriteria) {
		double inProgressQty = 0.0;
		List inProgressTasks = WMSTaskUtil
				.getTasksPickedWithoutUsingEquipmentAndContainer(
						getContext(), oPutawayTaskCriteria);

		for (Iterator iter = inProgressTasks.iterator(); iter
				.hasNext();) {
			YFS_Task inProgressTask = (YFS_Task) iter.next();
			inProgressQty += inProgressTask.getQuantity();
		}
		return inProgressQty;
	}

	/**
	 * For an LPN move, pending out is zeroed on the entry and its details so the whole content
	 * moves. For an item move, details are cut in order to the moved quantity. Example: 8 moved
	 * over details of 5 and 6 keeps 5, cuts the next to 3, and the entry totals 8; later details
	 * and empty entries are removed.
	 */
	private void adjustQtyBeingMoved(boolean itemMove, List inventoryList,
			double qtyBeingMoved) {
		for (Iterator oIter = inventoryList.iterator(); oIter.hasNext();) {
			WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oIter.next();
			List oDetailList = oInventoryStruct.oDetailsList;

			if (itemMove == false) {
				oInventoryStruct.dPendOutQty = 0;
				if (oDetailList != null) {
					for (Iterator iter = oDetailList.iterator(); iter
							.hasNext();) {
						WMSInventoryStruct oDtlStruct = (WMSInventoryStruct) iter
								.next();
						oDtlStruct.dPendOutQty = 0;
					}
				}
			} else {
				if ((oInventoryStruct.dQuantity <= 0)
						|| (qtyBeingMoved <= 0)) {
					oIter.remove();
					continue;
				}

				if ((oDetailList != null) && (oDetailList.size() > 0)) {
					oInventoryStruct.dQuantity = 0;

					for (Iterator iter = oDetailList.iterator(); iter
							.hasNext();) {
						WMSInventoryStruct oDtlStruct = (WMSInventoryStruct) iter
								.next();

						if ((oDtlStruct.dQuantity <= 0)
								|| (qtyBeingMoved <= 0)) {
							iter.remove();
							continue;
						}

						if (oDtlStruct.dQuantity > qtyBeingMoved) {
							oDtlStruct.dQuantity = qtyBeingMoved;
						}

						oDtlStruct.dPendOutQty = 0;
						qtyBeingMoved -= oDtlStruct.dQuantity;
						oInventoryStruct.dQuantity += oDtlStruct.dQuantity;
					}

					oInventoryStruct.dPendOutQty = 0;
				} else {
					if (oInventoryStruct.dQuantity > qtyBeingMoved) {
						oInventoryStruct.dQuantity = qtyBeingMoved;
					}

					oInventoryStruct.dPendOutQty = 0;
					qtyBeingMoved -= oInventoryStruct.dQuantity;
				}
			}
		}
	}

	/**
	 * A force move may use stock that is pending out elsewhere; a normal move may not. Example: 10
	 * available, 4 pending out, moving 7 fails with WMS00276 unlessforced; forced, 10 is enough. A
	 * forced move beyond 10 fails with WMS00277.
	 */
	private void doQuantityValidation(double availableSystemQty,
			double systemPendoutQty, double qtyBeingMoved, boolean forceMove) {
		double systemQuantityToConsider = 0;

		if (forceMove) {
			systemQuantityToConsider = availableSystemQty;
		} else {
			systemQuantityToConsider = availableSystemQty - systemPendoutQty;
		}

		if (systemQuantityToConsider < qtyBeingMoved) {
			YFCException ex = null;

			if (forceMove) {
				ex = new YFCException("WMS00277");
			} else {
				ex = new YFCException("WMS00276");
			}

			ex.setAttribute("Available Quantity in the system: ", ""
					+ systemQuantityToConsider);
			ex.setAttribute("Quantity being moved: ", "" + qtyBeingMoved);

			throw ex;
		}
	}

	/**
	 * Finds this line's putaway tasks in statuses 1100, 1400, 1050 or 1200, orders them by how
	 * well they match the criteria, and cancels or shrinks them according to the move kind.
	 */
	private void adjustExistingPutawayTasks(double availableSystemQty,
			double pendOutQtyToConsider, YFS_Task oPutawayTaskCriteria,
			YFS_Move_Request_Line oMoveRequestLine) {

		boolean itemMove = (!YFCObject.isVoid(oMoveRequestLine.getItem_Id()));
		boolean lpnMove = (!YFCObject.isVoid(oMoveRequestLine.getLPN_No()));
		double quantityBeingMoved = oMoveRequestLine.getRequest_Quantity()
				- oMoveRequestLine.getReleased_Quantity();

		List taskStatusList = new ArrayList();
		taskStatusList.add("1100");
		taskStatusList.add("1400");
		taskStatusList.add("1050");
		taskStatusList.add("1200");

		List activityGroupList = new ArrayList();
		activityGroupList.add("PUTAWAY");

		List existingPutawayTaskList = getExistingTaskList(
				oPutawayTaskCriteria, activityGroupList, taskStatusList);
		cat.debug("Number of existing putaway tasks Before Match: "
				+ existingPutawayTaskList.size());
		existingPutawayTaskList = getSortedListForBestMatchCriteria(
				existingPutawayTaskList, oPutawayTaskCriteria);
		cat.debug("Number of existing putaway tasks After Match: "
				+ existingPutawayTaskList.size());

		cancelExistingPutawayTasks(itemMove, lpnMove, availableSystemQty,
				pendOutQtyToConsider, quantityBeingMoved,
				existingPutawayTaskList, oPutawayTaskCriteria.getItem_Id(),
				oMoveRequestLine);
	}

	/**
	 * Each attribute the criteria carry adds a rule that prefers tasks with the same value over
	 * tasks with a blank (or HIGH_DATE) value, ranked serial, tag, ship-by date, segment, segment
	 * type, then country of origin. Without any rule the list is returned unsorted.
	 */
	private List getSortedListForBestMatchCriteria(
			List existingPutawayTaskList, YFS_Task putawayTaskCriteria) {
		List criteriaList = new ArrayList();
		YCPBestMatchCriteria oCriteria = null;

		if (!YFCObject.isVoid(putawayTaskCriteria.getSerial_No())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("SerialNo");
			oCriteria.setAttributePriority(1);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getSerial_No());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getTag_Number())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("TagNumber");
			oCriteria.setAttributePriority(2);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getTag_Number());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCCommon.equals(putawayTaskCriteria.getShip_By_Date(),YDate.getHighDate())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("ShipByDate");
			oCriteria.setAttributePriority(3);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getShip_By_Date().getString());
			oCriteria.appendPossibleValues(YDate.getHighDate().getString());
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getSegment())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("Segment");
			oCriteria.setAttributePriority(4);
			oCriteria.appendPossibleValues(putawayTaskCriteria.getSegment());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject.isVoid(putawayTaskCriteria.getSegment_Type())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("SegmentType");
			oCriteria.setAttributePriority(5);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getSegment_Type());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (!YFCObject
				.isVoid(putawayTaskCriteria.getCountry_Of_Origin())) {
			oCriteria = new YCPBestMatchCriteria();
			oCriteria.setAttributeName("CountryOfOrigin");
			oCriteria.setAttributePriority(6);
			oCriteria.appendPossibleValues(putawayTaskCriteria
					.getCountry_Of_Origin());
			oCriteria.appendPossibleValues(" ");
			criteriaList.add(oCriteria);
		}

		if (criteriaList.size() > 0) {
			YCPBestMatch oBestMatch = new YCPBestMatch();
			return (oBestMatch.getSortedListForBestMatchCriteria(
					existingPutawayTaskList, criteriaList));
		} else {
			return existingPutawayTaskList;
		}
	}

	private List getExistingTaskList(YFS_Task oTaskCriteria,
			List activityGroupList, List taskStatusList) {
		return YFS_TaskCustomDBHome.getInstance().getTaskList(
				getContext(), oTaskCriteria, activityGroupList,
				taskStatusList);
	}

	/**
	 * Item without LPN, item inside an LPN, and whole LPN each have their own cancel rule; a line
	 * with neither item nor LPN cancels nothing.
	 */
	private void cancelExistingPutawayTasks(boolean itemMove, boolean lpnMove,
			double systemQuantityToConsider, double pendOutQtyToConsider,
			double quantityBeingMoved, List existingPutawayTaskList,
			String itemId, YFS_Move_Request_Line oMoveRequestLine) {
		if (itemMove) {
			if (!lpnMove) {
				cat.debug("Cancelling loose putaway tasks for loose move");
				cancelExistingLoosePutawayTasksForLooseMove(
						existingPutawayTaskList, systemQuantityToConsider,
						pendOutQtyToConsider, quantityBeingMoved, oMoveRequestLine);
			} else {
				cat.debug("Cancelling lpn tasks for lpn dtl move");
				cancelExistingLPNPutawayTasksForLPNDtlMove(
						existingPutawayTaskList, systemQuantityToConsider,
						pendOutQtyToConsider, quantityBeingMoved, itemId);
			}
		} else if (lpnMove) {
			cat.debug("Cancelling lpn tasks for pure lpn move");
			cancelExistingLPNPutawayTasksForLPNMove(existingPutawayTaskList);
		}
	}

	/**
	 * A serial move cancels one unit of the first putaway task for that serial and returns; it
	 * goes on to the quantity rule only if no such task or no PUTAWAY proxy is found. The quantity
	 * rule cancels (moved + pending out) - available: 7 moved, 6 pending, 10 available cancels 3.
	 */
	private void cancelExistingLoosePutawayTasksForLooseMove(
			List existingPutawayTaskList, double systemQuantityToConsider,
			double pendOutQtyToConsider, double quantityBeingMoved, 
			YFS_Move_Request_Line oMoveRequestLine) {

		if(!YFCObject.isVoid(oMoveRequestLine.getSerial_No()))
		{
			cat.debug("Force Move: moving serial no: %s",oMoveRequestLine.getSerial_No());
			YFS_Task serialPutawaytask = null;
			for(Iterator itr = existingPutawayTaskList.iterator();itr.hasNext();) {
				serialPutawaytask = (YFS_Task)itr.next();
				if(!YFCObject.isVoid(serialPutawaytask.getSerial_No()) && 
						YFCObject.equals(serialPutawaytask.getSerial_No(), oMoveRequestLine.getSerial_No())) {

					cat.debug("Cancelling serial task: " + serialPutawaytask.getTask_Id());

					YFCDocument inpDoc = getInputDocumentForChangeTask(serialPutawaytask, 1.0);
					cat.debug("Cancelling i/p xml: "+inpDoc.getDocumentElement().toString());
					YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
					YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass("PUTAWAY");

					if(o!=null) {
						cat.debug("Calling proxy method for change task");
						o.changeTaskProxy(getContext(), serialPutawaytask, inpDoc);
						return;
					}
				}
			}
		}
		if (systemQuantityToConsider >= (pendOutQtyToConsider + quantityBeingMoved)) {
			cat.debug("DO NOTHING as " + systemQuantityToConsider + " >= "
					+ pendOutQtyToConsider + "+" + quantityBeingMoved);
		} else {
			cancelExistingPutawayTasks(existingPutawayTaskList,
					(quantityBeingMoved + pendOutQtyToConsider)
							- (systemQuantityToConsider));
		}
	}

	/**
	 * Sorts the LPN's putaway tasks into the whole-LPN task, tasks for other items, and tasks for
	 * this item. The cancel step runs when stock is short or when only a whole-LPN task covers
	 * this item.
	 */
	private void cancelExistingLPNPutawayTasksForLPNDtlMove(
			List existingPutawayTaskList, double systemQuantityToConsider,
			double pendOutQtyToConsider, double quantityBeingMoved, String itemId) {
		YFS_Task pureLPNPutawayTask = null;
		List lpnDtlTasks = new ArrayList();
		boolean anotherItemTaskExists = false, onlyPureLPNTaskExistsForCurrentItem = false;

		for (Iterator iter = existingPutawayTaskList.iterator(); iter.hasNext();) {
			YFS_Task existingPutawayTask = (YFS_Task) iter.next();
			if (YFCObject.isVoid(existingPutawayTask.getItem_Id())) {
				pureLPNPutawayTask = existingPutawayTask;
			} else if (!YFCObject.equals(itemId,existingPutawayTask.getItem_Id())) {
				anotherItemTaskExists = true;
			} else {
				lpnDtlTasks.add(existingPutawayTask);
			}
		}

		if (lpnDtlTasks.size() <= 0) {
			if (pureLPNPutawayTask != null) {
				onlyPureLPNTaskExistsForCurrentItem = true;
			}
		}

		// Same shortfall as the loose case, for example 7 moved plus 6 pending out against 10
		// available gives 3.
		double qtyToCancel = (pendOutQtyToConsider + quantityBeingMoved)
				- systemQuantityToConsider;

		if ((qtyToCancel > 0) || onlyPureLPNTaskExistsForCurrentItem) {
			cancelExistingLPNPutawayTasksForLPNDtlMove(pureLPNPutawayTask,
					lpnDtlTasks, systemQuantityToConsider, quantityBeingMoved,
					pendOutQtyToConsider, anotherItemTaskExists);
		} else {
			cat.debug("DO NOTHING as " + systemQuantityToConsider + " >= "
					+ pendOutQtyToConsider + "+" + quantityBeingMoved);
		}
	}
  
  /**
   * A pure LPN move cancels every existing putaway task for the LPN, whole-LPN tasks first, then
   * detail tasks. It uses the PUTAWAY proxy without a null check.
   */
  private void cancelExistingLPNPutawayTasksForLPNMove(List results) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);

    List pureLPNPutawayTasks = new ArrayList();
    List lpnDtlTasks = new ArrayList();

    for (Iterator iter = results.iterator(); iter.hasNext();) {
      YFS_Task existingPutawayTask = (YFS_Task) iter.next();
      if (YFCObject.isVoid(existingPutawayTask.getItem_Id()))
        pureLPNPutawayTasks.add(existingPutawayTask);
      else
        lpnDtlTasks.add(existingPutawayTask);
    }

    if (pureLPNPutawayTasks.size() > 0) {
      for (Iterator Itr = pureLPNPutawayTasks.iterator(); Itr.hasNext();) {
        YFS_Task pureLPNPutawayTask = (YFS_Task) Itr.next();
        cat.debug("Cancelling pure LPN putaway task: " + pureLPNPutawayTask.getTask_Id());
        o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
      }
    }
    if (lpnDtlTasks.size() >  0) {
      for (Iterator iter = lpnDtlTasks.iterator(); iter.hasNext();) {
        YFS_Task lpnDtlTask = (YFS_Task) iter.next();
        cat.debug("Cancelling LPN detail task: " + lpnDtlTask.getTask_Id());
        o.cancelTaskProxy(getContext(), lpnDtlTask);
      }
    }
  }

  //no quantity check done for the pure LPN putaway task
  private void cancelExistingLPNPutawayTasksForLPNDtlMove(YFS_Task pureLPNPutawayTask, List lpnDtlTasks, 
      double systemQuantityToConsider, double quantityBeingMoved, double pendOutQtyToConsider, boolean anotherItemTaskExists) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);

    // When other items share the LPN, only the shortfall is cut from this item's tasks. When this
    // item is alone and the move takes at least all the stock, the whole-LPN task is cancelled if
    // there is one, otherwise the considered pending out quantity.
    if (lpnDtlTasks.size() > 0) {
      //LPN has another item, cancel putaway tasks of quantity = pendingout qty to be considered + quantity being moved - system qty
      if (anotherItemTaskExists) {
        cancelExistingPutawayTasks(lpnDtlTasks, (pendOutQtyToConsider + quantityBeingMoved - systemQuantityToConsider));
      } else {
        if (systemQuantityToConsider <= quantityBeingMoved) {
          if (pureLPNPutawayTask != null) {
            o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
          } else {
            cancelExistingPutawayTasks(lpnDtlTasks, pendOutQtyToConsider);
          }
        } else { //cancel putaway tasks of quantity = pendingout qty to be considered + quantity being moved - system qty
          cancelExistingPutawayTasks(lpnDtlTasks, (pendOutQtyToConsider + quantityBeingMoved - systemQuantityToConsider));
        }
      }
    } else { //pure LPN task exists
      // With no detail tasks for this item, the whole-LPN task is cancelled without any quantity
      // test.
      if (pureLPNPutawayTask != null) {
        o.cancelTaskProxy(getContext(), pureLPNPutawayTask);
      }
    }
  }

  /**
   * Built without a task id, because it only serves as search criteria.
   */
  private YFS_Task getCriteriaForExistingPutawayTasks(YFS_Move_Request oMoveRequest,
      YFS_Move_Request_Line oMoveRequestLine) {
    YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, false, null);
    return oTask;
  }

  /**
   * Walks the sorted tasks, cancelling each in full until the rest of the total fits in one.
   * Example: 7 over tasks of 5 and 4 cancels 5, then 2 of the second. Without a PUTAWAY proxy the
   * amounts are counted but nothing is sent.
   */
  private void cancelExistingPutawayTasks(List existingPutawayTaskList, 
      double totalQuantityToCancel) {
    final String sActGrpName = "PUTAWAY";
    YCPTaskInterfaceHandler handler = new YCPTaskInterfaceHandler();
    YCPActivityGroupProxyInterface o = handler.getActivityGroupProxyClass(sActGrpName);
    Iterator iter = existingPutawayTaskList.iterator();
    double quantityToCancel = 0;

    cat.debug("Total qty to cancel: " + totalQuantityToCancel + " for " + existingPutawayTaskList.size() + " putaway tasks");

    while (iter.hasNext()) {
      if (totalQuantityToCancel <= 0)
        break;
      YFS_Task existingPutawayTask = (YFS_Task) iter.next();
      double existingPutawayTaskQuantity = existingPutawayTask.getQuantity();
      if (totalQuantityToCancel > existingPutawayTaskQuantity) {
        quantityToCancel = existingPutawayTaskQuantity;
      } else quantityToCancel = totalQuantityToCancel;
      totalQuantityToCancel -= quantityToCancel;
      cat.debug("Cancelling task: " + existingPutawayTask.getTask_Id() + " with quantity: " + quantityToCancel);
      YFCDocument inpDoc = getInputDocumentForChangeTask(existingPutawayTask, quantityToCancel);
      cat.debug("Cancelling i/p xml: " + inpDoc.getDocumentElement().toString());
      if (o != null) {
      	cat.debug("Calling proxy method for change task");
        o.changeTaskProxy(getContext(), existingPutawayTask, inpDoc);
      }
    }
  }

  /**
   * getTaskDocument calls init, which builds a new Task document, so each cancel request gets its
   * own document with TaskId, Action CANCEL and the quantity on Inventory.
   */
  private YFCDocument getInputDocumentForChangeTask(YFS_Task putawayTask, double quantityToCancel) {
    YFCDocument doc = getTaskDocument();
    YFCElement elem = doc.getDocumentElement();
    elem.setAttribute("TaskId", putawayTask.getTask_Id());
    elem.setAttribute("Action", "CANCEL");
    YFCElement invElem = elem.getChildElement("Inventory", true);
    invElem.setAttribute("Quantity", quantityToCancel);
    return doc;
  }

  /**
   * An LPN with several suggestions goes to pallet splitting, an LPN with one suggestion becomes
   * one LPN task, and loose stock gets one task per suggestion. The caller only gets here with at
   * least one suggestion, so get(0) has an element.
   */
  private List createPutawayTasks(WMSInventoryStruct oInventoryStruct,
      List oPutList, YFS_Move_Request oMoveRequest,
      YFS_Move_Request_Line oMoveRequestLine, YFS_Task oSummaryTask, WMSItemBridge oItemBridge, 
      boolean isAdhocMove) {
    List oTaskList = new ArrayList();
    WMSPutawayManager.Task oPutTask = null;
    boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
    if (isLPN) {
      YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, null);
      oTask.setSource_LPN_No(oInventoryStruct.sLPN);
      oTask.setSource_LPN_Type(oInventoryStruct.sLPNType);
      if (oPutList.size() > 1) {
        oTaskList.addAll(handlePalletSpliting(oTask, oSummaryTask, oPutList, oMoveRequest, oMoveRequestLine, oInventoryStruct, oItemBridge, isAdhocMove));
      } else {
        oPutTask = (WMSPutawayManager.Task) oPutList.get(0);
        oTaskList.addAll(createLPNPutawayTask(oPutTask, oTask, oSummaryTask, oMoveRequest,
            oMoveRequestLine, isAdhocMove));
      }
    } else {
      for (Iterator oIter = oPutList.iterator(); oIter.hasNext(); ) {
        oPutTask = (WMSPutawayManager.Task) oIter.next();
        oTaskList.addAll(createLoosePutawayTask(oPutTask, oSummaryTask, oMoveRequest,
            oMoveRequestLine, isAdhocMove));
      }
    }
    
    return oTaskList;
  }

  /*
   * Invoked when the putaway of an LPN is split across several
   * suggestions. There are two cases:
   * 1) Full LPN is suggested and the task is not paper based:
   * 		Only build one Parent Task with the suggested tasks as children.
   * 	 	The Parent Task keeps the FROM Loc of the Move.
   * 2) Otherwise:
   * 		Build one independent Task tree for each suggested task,
   * 		each starting at the FROM Loc of the Move.
   */
  private List handlePalletSpliting(YFS_Task oTask, YFS_Task oSummaryTask, List oPutList, YFS_Move_Request oMoveRequest,
			YFS_Move_Request_Line oMoveRequestLine, WMSInventoryStruct oInventoryStruct, WMSItemBridge oItemBridge, 
  		boolean isAdhocMove) {
  	
		
  	List oTaskList = new ArrayList();
  	boolean isFullLPNSuggested = detectIfFullLPNInventoryGotSuggested(oInventoryStruct, oPutList);
  	if (cat.isDebugEnabled()) {
  	  cat.debug("isFullLPNSuggested: " + isFullLPNSuggested);
  	}
  	YFS_Task_Type oTaskType = null;
  	TaskTree oTaskTree = null;
  	List oSuccessorTasks = null;
  	WMSPutawayManager.Task oPutTask = null;
		YFS_Task oSuccessorTask = null;
		YFS_Activity_Demand oActivityDemand = null;
  	// The parent's target is blanked because each child task carries its own target location.
  	oTask.setTarget_Location_Id(" ");
  	oTask.setTarget_Zone_Id(" ");
  	oTask.setTarget_Aisle(0);
  	YFS_LPN_Hdr oLPN = null;
  	boolean bPaperBasedTask = false;
  	
  	oSuccessorTasks = new ArrayList();
		
		for (Iterator oIter = oPutList.iterator(); oIter.hasNext(); ) {
		  oPutTask = (WMSPutawayManager.Task) oIter.next();
		  oActivityDemand = oPutTask.getActivityDemand();
		  // With isBoth true each child starts without a source, so a parent tree can supply it. A
		  // suggestion without a target gives null, is skipped, and has already flagged the line.
		  oSuccessorTask = getTaskObject(oPutTask, true, oMoveRequest, oMoveRequestLine, false, null);
		  if (!YFCObject.isNull(oSuccessorTask)) {
			  // A child moving a Case becomes a pure container move: item fields are blanked,
			  // quantity is 0, and the segment comes from the LPN header.
			  if (YFCObject.equals(oSuccessorTask.getSource_LPN_Type(), "Case")) {
				  oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oSuccessorTask.getSource_LPN_No(), false, false, true);
				  oSuccessorTask.setItem_Id(" ");
				  oSuccessorTask.setUnit_Of_Measure(" ");
				  oSuccessorTask.setProduct_Class(" ");
				  oSuccessorTask.setInventory_Status(" ");
				  oSuccessorTask.setTag_Number(" ");
				  oSuccessorTask.setQuantity(0);
				  oSuccessorTask.setSegment(oLPN.getSegment());
				  oSuccessorTask.setSegment_Type(oLPN.getSegment_Type());
			  }
			  oTaskType = determinePutawayTaskType(oPutTask, oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
			  doTaskTypeProcessing(oSuccessorTask, oTaskType);
			  // Each suggestion tied to an activity demand reports its quantity as satisfied as
			  // soon as the child is built.
			  if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
			  	registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
			  }
			  if (YFCObject.equals(oTaskType.getExecution_Device(), "Ticket")) {
			  	bPaperBasedTask = true;
			  }
			  oSuccessorTasks.add(oSuccessorTask);
		  }
		}
		if (cat.isDebugEnabled()) {
		  cat.debug("oSuccessorTasks.size(): " + oSuccessorTasks.size());
		}
		if (oSuccessorTasks.size() > 0) {
			YFS_Item_UOM oUOM = null;
			// An alternate UOM is only sought when the LPN holds exactly one detail; otherwise a
			// blank UOM drives the type lookup.
			if (oInventoryStruct.oDetailsList.size() == 1)
				oUOM = getAltUom(oInventoryStruct, oItemBridge);
			if (oUOM == null) {
			  oUOM = YFS_Item_UOM.newInstance(getContext());
			  oUOM.setUom("");
			}
			oTaskType = determinePutawayTaskType(oInventoryStruct, oUOM, oItemBridge, null, isAdhocMove);
			doTaskTypeProcessing(oTask, oTaskType);
			// The split stays paper based only if both a child type and the parent type use the
			// Ticket device.
			if (bPaperBasedTask) {
				if (YFCObject.equals(oTaskType.getExecution_Device(), "Ticket"))
					bPaperBasedTask = true;
				else
					bPaperBasedTask = false;  
			}
			if (cat.isDebugEnabled()) {
			  cat.debug("PaperBased|isFullLPNSuggested: " + bPaperBasedTask + "|" + isFullLPNSuggested);
			}
			// Paper based or partial splits give independent trees: each child gets the parent's
			// source, no predecessor, and the summary task as parent.
			if (bPaperBasedTask || !isFullLPNSuggested) {
			  //Build one task tree per successor task, each starting at the source of the move
				for (Iterator i = oSuccessorTasks.iterator(); i.hasNext(); ) {
					oSuccessorTask = (YFS_Task) i.next();
					oSuccessorTask.setPredecessor_Task_Id(" ");
					oSuccessorTask.setSource_Location_Id(oTask.getSource_Location_Id());
					oSuccessorTask.setSource_Zone_Id	(oTask.getSource_Zone_Id());
					oSuccessorTask.setSource_Aisle(oTask.getSource_Aisle());
				  oTaskTree = new TaskTree(oSuccessorTask, null, oSummaryTask);
				  oTaskList.add(oTaskTree);
				}
			} else {
				
				//2)One parent and n children. 
				//child fields (and not parent fields) to be used for LPN processing...
				oTask.setItem_Id(" ");
				oTask.setUnit_Of_Measure(" ");
				oTask.setProduct_Class(" ");
				oTask.setInventory_Status(" ");
				oTask.setTag_Number(" ");
				oTask.setQuantity(0);
				oTask.setSegment(" ");
				oTask.setSegment_Type(" ");
				oTaskTree = new TaskTree(oTask, oSuccessorTasks, oSummaryTask);
				oTaskList.add(oTaskTree);
			}
		}
  	return oTaskList;
		
	}

  /**
   * Compares the LPN's free stock and LPN count with what the targeted suggestions cover. Example:
   * 20 free units with targeted suggestions covering 15 leaves 5, so the result is false.
   * Suggestions without a target are not counted.
   */
  private boolean detectIfFullLPNInventoryGotSuggested(WMSInventoryStruct oInventoryStruct, List oPutList) {
  	
  	boolean retVal = true;
  	Set suggestedLPNs = new HashSet(), consideredLPNs = new HashSet();
  	double invQty = 0;
    WMSInventoryStruct oLPNInvStruct = new WMSInventoryStruct();
    WMSPutawayManager.Task oPutTask = null;
    YFS_Location oTarLocn = null;
    
    oLPNInvStruct.sShipNode = oInventoryStruct.sShipNode;
    oLPNInvStruct.sLPN = oInventoryStruct.sLPN;
    oLPNInvStruct.sLocationId = oInventoryStruct.sLocationId;
    // Reads fresh node inventory for the LPN at its location, not the putaway manager's entries.
    List oDtlList = new WMSGetNodeInventory(_oEnv, oLPNInvStruct).getInventory();
    if (oDtlList == null) {
      oDtlList = new ArrayList();
    }
  	if (cat.isDebugEnabled()) { 
  	  cat.debug("InventoryDtlList.size: " + oDtlList.size());
  	  cat.debug("oPutList.size: " + oPutList.size());
  	}
  	for (Iterator i = oDtlList.iterator(); i.hasNext(); ) {
  		oLPNInvStruct = (WMSInventoryStruct) i.next();
  		if (!YFCObject.isVoid(oLPNInvStruct.sLPN)) {
  			consideredLPNs.add(oLPNInvStruct.sLPN);
  		}
  		
  		if (!YFCObject.isVoid(oLPNInvStruct.sItemId))
  			invQty += (oLPNInvStruct.dQuantity - oLPNInvStruct.dPendOutQty);
  	}
  	// Definately we will not have the LPN in the inventory detail list if it is 
  	//  a totally empty LPN but the LPN handling should still be considered and so...
  	if (oDtlList.size() == 0) {
  	  if (!YFCObject.isVoid(oInventoryStruct.sLPN)) {
  	    consideredLPNs.add(oInventoryStruct.sLPN);
  	  }
  		
  		if (!YFCObject.isVoid(oInventoryStruct.sItemId))
  			invQty += (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
  	}
  	if (cat.isDebugEnabled()) {
  	  cat.debug("Total Inventory Quantity : " + invQty);
  	  cat.debug("Total number of LPNs to be considered: " + consideredLPNs.size());
  	}
  	for (Iterator i = oPutList.iterator(); i.hasNext(); ) {
  		oPutTask = (WMSPutawayManager.Task) i.next();
  		oTarLocn = oPutTask.getTarget();
  		if (oTarLocn == null) {
  			continue;
  		}
  		oLPNInvStruct = oPutTask.getOInv();
  		if (!YFCObject.isVoid(oLPNInvStruct.sLPN)) {
  			suggestedLPNs.add(oLPNInvStruct.sLPN);
  		}
  		
  		if (!YFCObject.isVoid(oLPNInvStruct.sItemId))
  			invQty -= (oLPNInvStruct.dQuantity - oLPNInvStruct.dPendOutQty);
  	}
  	if (cat.isDebugEnabled()) {
  	  cat.debug("Total Inventory Quantity that could not be suggested : " + invQty);
  	  cat.debug("Total number of LPNs suggested: " + suggestedLPNs.size());
  	}
  	
  	// False when fewer LPNs were suggested than held stock, or some free quantity was not covered.
  	if (suggestedLPNs.size() < consideredLPNs.size() || invQty > 0)
  		retVal = false;
  	
  	return retVal;
  }
  
  /**
   * Builds one loose putaway task from a suggestion, or nothing when the suggestion has no target,
   * in which case getTargetLocation has already flagged the line.
   */
  private List createLoosePutawayTask(WMSPutawayManager.Task oPutTask, YFS_Task oSummaryTask, YFS_Move_Request oMoveRequest, 
      YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
    List oTaskList = new ArrayList();
    YFS_Activity_Demand oActivityDemand = oPutTask.getActivityDemand();
    YFS_Task oTask = getTaskObject(oPutTask, false, oMoveRequest, oMoveRequestLine, false, null);
    if (!YFCObject.isNull(oTask)) {
      YFS_Task_Type oTaskType = determinePutawayTaskType(oPutTask, 
          oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
      doTaskTypeProcessing(oTask, oTaskType);
      if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
        registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
      }
      TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      oTaskList.add(oTaskTree);
    }
    return oTaskList;
  }

  /**
   * One whole or partial LPN putaway task. When the line names no item, item fields are blanked
   * and the quantity is 0, so the task moves the container as a unit.
   */
  private List createLPNPutawayTask(WMSPutawayManager.Task oPutTask, YFS_Task oTask, YFS_Task oSummaryTask, 
      YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
    YFS_Activity_Demand oActivityDemand = oPutTask.getActivityDemand();
    YFS_Location oTargetLocation = getTargetLocation(oPutTask, oMoveRequest, oMoveRequestLine);
    TaskTree oTaskTree = null;
    List oTaskList  = new ArrayList();
    if (!YFCObject.isNull(oTargetLocation)) {
      loadTaskObject(oTask, oPutTask);
      loadOnlyRequestedAttributes(oTask, oMoveRequestLine);
      oTask.setTarget_Location_Id(oTargetLocation.getLocation_Id());
      oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
      oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
      if (YFCObject.isVoid(oMoveRequestLine.getItem_Id())) {
        oTask.setItem_Id(" ");
        oTask.setProduct_Class(" ");
        oTask.setUnit_Of_Measure(" ");
        oTask.setInventory_Status(" ");
        oTask.setTag_Number(" ");
        oTask.setQuantity(0);
      }
      YFS_Task_Type oTaskType = determinePutawayTaskType(oPutTask, 
          oMoveRequestLine.getSource_Location_Id(), isAdhocMove);
      doTaskTypeProcessing(oTask, oTaskType);
      if (!YFCObject.isNull(oActivityDemand) && !YFCObject.isVoid(oActivityDemand.getActivity_Demand_Key())) {
        registerActivityDemandCompletion(oActivityDemand, (WMSInventoryStruct) oPutTask.getOInv().clone());
      }
      oTaskTree = new TaskTree(oTask, null, oSummaryTask);
      oTaskList.add(oTaskTree);
    }
    return oTaskList;
  }

  /**
   * Validates the task's current type code against the node's task types and applies it; throws
   * WMS00002 if the code is unknown there.
   */
  public void doTaskTypeProcessing(YFS_Task oTask) {
      init();
      
      YFS_Task_Type oTaskType = validateTaskType(oTask);
      doTaskTypeProcessing(oTask, oTaskType);
  }
  
  /**
   * Looks the type up by type code and the task's node, which is used as the organization code.
   */
  private YFS_Task_Type validateTaskType(YFS_Task oTask) {
      String sTaskType = oTask.getTask_Type();
      String sOrganizationCode = oTask.getNode_Key();
      PLTQueryBuilder builder = getPLTQBForTaskType(sTaskType, sOrganizationCode);
      YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(getContext(), builder);
      if (YFCObject.isNull(oTaskType)) {
        YFCException ex = new YFCException("WMS00002");
        ex.setAttribute("TableName", YFS_Task_Type.getTableCode());
        ex.setAttribute("TaskType", sTaskType);
        ex.setAttribute("OrganizationCode", sOrganizationCode);
        throw ex;
      }
      return oTaskType;
  }
  
  /**
   * Package-level query on TASK_TYPE and ORGANIZATION_CODE.
   */
  PLTQueryBuilder getPLTQBForTaskType(String sTaskType, String sOrganizationCode) {
      PLTQueryBuilder builder = new PLTQueryBuilder();      
      builder.appendString("TASK_TYPE", "=", sTaskType);
      builder.appendAND();
      builder.appendString("ORGANIZATION_CODE", "=", sOrganizationCode);
      return builder;
  }
  
  /**
   * Sets both the code and the type object, clears the batch unless it was made by hand or the
   * type requires batching, and sets sort sequences for whichever of source and target are known.
   */
  public void doTaskTypeProcessing(YFS_Task oTask, YFS_Task_Type oTaskType) {
      init();
      
      oTask.setTask_Type(oTaskType.getTask_Type());
      oTask.setTaskType(oTaskType);
      YFS_Batch oBatch = oTask.getBatch();
      if (!YFCObject.isNull(oBatch)) { 
        if (!YFCObject.equals("Y", oBatch.getManually_Created()) && 
            !(YFCObject.equals(oTaskType.getBatch_Required(), "Y"))) {
              //If the Batch is not created manually and if the task type does not require batching...
          oTask.setBatch_Key(" ");
          oTask.setBatch_No(" ");
        }
          
      }

      if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
          loadTaskSortSequence(oTask, oTaskType, true);
      }
      
      if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
          loadTaskSortSequence(oTask, oTaskType, false);
      }
  }

    /**
     * Handed to every getPickLocations call made by this instance, so the same list object goes
     * into each call.
     */
    private List colPLAInputStruct = new ArrayList();

    /**
     * Order-by value 01 uses the location's move-in sequence, any other value the move-out
     * sequence. A location not found in the cache gives sequence 0.
     */
    private void loadTaskSortSequence(YFS_Task oTask, YFS_Task_Type oTaskType, boolean bSource) {
        // Set the sort Sequence
        String sLocation = bSource ? oTask.getSource_Location_Id() : oTask.getTarget_Location_Id();
        YFS_Location oLocation = getLocation(sLocation, oTask.getNode_Key());
        String sTaskOrderBy = bSource ? oTaskType.getSource_Task_Order_By() : oTaskType
                .getTarget_Task_Order_By();
        long lSequenceNo = 0;

        if (!YFCObject.isNull(oLocation)) {
            // Use the Sequence No based on the step order
            lSequenceNo = YFCObject.equals(sTaskOrderBy, "01")
                    ? oLocation.getMove_In_Seq_No() : oLocation.getMove_Out_Seq_No();
        }

        if (cat.isDebugEnabled()) {
            cat.debug("Source|LocationId|lSequenceNo:=>" + bSource + "|"
                    + (YFCObject.isNull(oLocation) ? null : oLocation.getLocation_Id())
                    + "|" + lSequenceNo);
        }
        if (bSource) {
            oTask.setSource_Sort_Sequence(lSequenceNo);
        } else {
            oTask.setTarget_Sort_Sequence(lSequenceNo);
        }

    }

    /**
     * Package break-up is only computed for a single-detail entry; the first output entry's UOM is
     * used, else null.
     */
    private YFS_Item_UOM getAltUom(WMSInventoryStruct oInventoryStruct, WMSItemBridge oItemBridge) {
        YFS_Item_UOM oUOM = null;
        List outList = new ArrayList();

        if (oInventoryStruct.oDetailsList.size() == 1) {
            oItemBridge.getPackageBreakup(oInventoryStruct, new ArrayList(), new ArrayList(),
                    new HashMap(), outList, "Y");
            if (outList.size() > 0) {
                Map.Entry entry = (Map.Entry) outList.get(0);
                oUOM = (YFS_Item_UOM) entry.getKey();
            }
        }
        return oUOM;
    }

    /**
     * Creates the retrieval tasks for a move request line from the pick locations
     * suggested for it.
     */
    private List createRetrievalTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            YFS_Task oSummaryTask) {
        List oTaskList = new ArrayList();

        // Prepare input xml for the Retrieval API
        YFCDocument inDoc = prepareInputDocumentForRetrieval(oMoveRequest, oMoveRequestLine);
        if (cat.isDebugEnabled())
            cat.debug("GetPickLocation Input XML: " + inDoc.getDocumentElement().toString());
        // getPickLocations returns the suggestion document, which may be null; the next step flags
        // the line in that case.
        YFCDocument oDoc = getPickLocations(inDoc);
        if (cat.isDebugEnabled() && !YFCObject.isNull(oDoc))
            cat.debug("GetPickLocations Output XML: " + oDoc.getDocumentElement().toString());
        createRetrievalTasks(oDoc, oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask);
        return oTaskList;
    }

    /**
     * Calls init and asks the move request line PLA for pick locations, passing the instance's
     * shared input list.
     */
    public YFCDocument getPickLocations(YFCDocument inDoc) {
        init();
        WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
        YFCDocument oDoc = oMoveRequestLinePLA.getPickLocations(getContext(), inDoc,
                colPLAInputStruct);
        return oDoc;
    }

    /**
     * Creates tasks or Activity Demand from the Retrieval API output document
     */
    private void createRetrievalTasks(YFCDocument oDoc, YFS_Move_Request oMoveRequest,
            YFS_Move_Request_Line oMoveRequestLine, List oTaskList, YFS_Task oSummaryTask) {

        // No document or an empty suggestion flags the line, with no tasks built.
        if (YFCObject.isNull(oDoc)) {
            cat.xmltrace("No_inventory_for_the_passed_criteria");
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }
        YFCElement element = oDoc.getDocumentElement();
        YFCElement eSuggestion = element.getChildElement("Suggestion", true);

        YFCElement eSourceList = eSuggestion.getChildElement("SourceList");
        YFCElement eActivityList = eSuggestion.getChildElement("ActivityDemandList");
        if ((YFCObject.isNull(eSourceList) || !eSourceList.getChildren().hasNext())
                && (YFCObject.isNull(eActivityList) || !eActivityList.getChildren().hasNext())) {
            cat.xmltrace("No_inventory_for_the_passed_criteria");
            if (cat.isDebugEnabled())
                cat.debug("No Suggestion From Retrieval");
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }

        if (!YFCObject.isNull(eSourceList)) {
            // If there are multiple sources, we need to create a Task against every source element
            Iterator oIter = eSourceList.getChildren();
            while (oIter.hasNext()) {
                YFCElement eSourceElement = (YFCElement) oIter.next();
                // A cross dock source that is the line's own target is skipped, since moving stock
                // onto itself needs no task.
                String sCrossDockLocation = eSourceElement.getAttribute("CrossDockLocation");
                if (YFCObject.equals(sCrossDockLocation, "Y")) {
                    // Skip a cross dock source that is the target location itself
                    String sSourceLocation = eSourceElement.getAttribute("LocationId");
                    if (YFCObject.equals(sSourceLocation, oMoveRequestLine.getTarget_Location_Id()))
                        continue;
                }

                if (cat.isDebugEnabled())
                    cat.debug("Creating Task for SourceElement: " + eSourceElement.toString());
                createRetrievalTasks(oMoveRequest, oMoveRequestLine, oTaskList, oSummaryTask, eSourceElement);
            }
        }

        if (!YFCObject.isNull(eActivityList)) {
            // Demands that are equal as map keys are merged: DemandQty is added to the first
            // demand's element. Example: two demands of 5 become one of 10. They are created in
            // map iteration order, not document order.
            Map oDemandList = new HashMap();
            // Create a transfer activity for the activity returned
            // If there are multiple activities, we need to create an activity demand for every activity
            Iterator oIter = eActivityList.getChildren();
            while (oIter.hasNext()) {
                YFCElement eActivityDemand = (YFCElement) oIter.next();
                // Each demand is tagged with the line, shipment line, work order and request
                // priority before it is turned into an object.
                eActivityDemand.setAttribute("ForMoveRequestLineKey", oMoveRequestLine
                        .getMove_Request_Line_Key());
                eActivityDemand.setAttribute("ForShipmentLineKey", oMoveRequestLine
                        .getShipment_Line_Key());
                eActivityDemand.setAttribute("ForWorkOrderKey", oMoveRequest.getWork_Order_Key());
                eActivityDemand.setAttribute("Priority", oMoveRequest.getPriority());
                YFS_Activity_Demand oDemand = YFS_Activity_Demand.newInstance(getContext());

                oDemand.setAttributes(eActivityDemand);
                if (oDemandList.containsKey(oDemand)) {
                    YFCElement oExistingDemandElem = (YFCElement) oDemandList.get(oDemand);
                    double dDemandQty = oExistingDemandElem.getDoubleAttribute("DemandQty");
                    dDemandQty += eActivityDemand.getDoubleAttribute("DemandQty");
                    oExistingDemandElem.setAttribute("DemandQty", dDemandQty);
                    if (cat.isDebugEnabled())
                        cat.debug("adding to existing demand " + oExistingDemandElem.toString());
                    continue;
                }

                if (cat.isDebugEnabled()) {
                    Iterator oIter1 = oDemandList.keySet().iterator();
                    while (oIter1.hasNext()) {
                        YFS_Activity_Demand oDemand1 = (YFS_Activity_Demand) oIter1.next();
                        if (oDemand1.equals(oDemand))
                            cat.debug("both are same.... ");
                    }
                }

                oDemandList.put(oDemand, eActivityDemand);
            }

            Iterator oIter1 = oDemandList.keySet().iterator();
            while (oIter1.hasNext()) {
                YFS_Activity_Demand oDemand = (YFS_Activity_Demand) oIter1.next();
                YFCElement eActivityDemand = (YFCElement) oDemandList.get(oDemand);
                if (cat.isDebugEnabled())
                    cat.debug("Creating ActivityDemand for activityDemandElement: "
                            + eActivityDemand.toString());

                createActivityDemand(eActivityDemand, oTaskList);
            }
        }
    }

    /**
     * Creates a Retrieval Task
     */
    private void createRetrievalTasks(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            List oTaskList, YFS_Task oSummaryTask, YFCElement eSourceElement) {

        // A source without a location flags the line and builds nothing for that source.
        String sSourceLocation = eSourceElement.getAttribute("LocationId");
        if (YFCObject.isVoid(sSourceLocation))
        {
            loadException(oMoveRequest, oMoveRequestLine);
            return;
        }

        YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, false, eSourceElement);
        String sTaskType = eSourceElement.getAttribute("TaskType");
        if (cat.isDebugEnabled()) {
            cat.debug("Retrieval TaskId: " + oTask.getTask_Id());
            cat.debug("Retrieval TaskType: " + sTaskType);
        }
        // The type comes from the source element and is validated by doTaskTypeProcessing, which
        // throws WMS00002 for an unknown code.
        oTask.setTask_Type(sTaskType);
        //Load the inventory attributes into Task
        loadTaskObject(oTask, eSourceElement);
        doTaskTypeProcessing(oTask);
        // Runs last so the line's requested segment, tag, serial and receipt override the values
        // from the suggestion.
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        TaskTree oTaskTree = new TaskTree(oTask, null, oSummaryTask);
        oTaskList.add(oTaskTree);
    }

    /**
     * Task for one putaway suggestion, or null after flagging the line when the suggestion has no
     * target.
     */
    private YFS_Task getTaskObject(WMSPutawayManager.Task oPutTask, boolean isBoth,
            YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, YFCElement eSourceElement) {

        YFS_Location oTargetLocation = getTargetLocation(oPutTask, oMoveRequest, oMoveRequestLine);
        if (YFCObject.isNull(oTargetLocation))
            return null;

        YFS_Task oTask = getTaskObject(oMoveRequest, oMoveRequestLine, isSummaryTask, eSourceElement);
        oTask.setTarget_Location_Id(oTargetLocation.getLocation_Id());
        oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
        oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
        loadTaskObject(oTask, oPutTask);
        loadOnlyRequestedAttributes(oTask, oMoveRequestLine);

        // Blanking the source lets a parent task or the caller supply where the move starts.
        if (isBoth) {
            // Blank out the source location details
            oTask.setSource_Location_Id(" ");
            oTask.setSource_Zone_Id(" ");
            oTask.setSource_Aisle(0);
        }

        return oTask;
    }

    private YFS_Task getTaskObject(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, YFCElement eSourceElement) {

        return getTaskObject(oMoveRequest, oMoveRequestLine, isSummaryTask, true, eSourceElement);
    }

    /**
     * Creates a new task, optionally with a generated id, and fills it first from the request,
     * then from the line unless it is a summary task.
     */
    private YFS_Task getTaskObject(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
            boolean isSummaryTask, boolean bGenerateTaskId, YFCElement eSourceElement) {
        YFS_Task oTask = YFS_Task.newInstance(getContext());
        if (bGenerateTaskId)
            oTask.setTask_Id(oTask.generateTaskId());

        // Load move request information into task object
        loadTaskObject(oTask, oMoveRequest, isSummaryTask); // Save the task info
        if (!isSummaryTask)
            loadTaskObject(oTask, oMoveRequestLine, eSourceElement);

        return oTask;
    }

    /**
     * Copies request-level data. The node key goes into both Node_Key and Organization_Code, and
     * the wave number and sort sequence are copied when the wave loads. Only non-summary tasks get
     * time limits, shipment and work order data.
     */
    private void loadTaskObject(YFS_Task oTask, YFS_Move_Request oMoveRequest, boolean isSummaryTask) {

        // Set Move Request info into tasks
        oTask.setMove_Request_Key(oMoveRequest.getMove_Request_Key());
        oTask.setMove_Request_No(oMoveRequest.getMove_Request_No());
        if (cat.isDebugEnabled())
            cat.debug("MoveRequest.getNode_Key(): " + oMoveRequest.getNode_Key());
        oTask.setNode_Key(oMoveRequest.getNode_Key());
        oTask.setOrganization_Code(oMoveRequest.getNode_Key());

        // Set wave info if available
        if (!YFCObject.isVoid(oMoveRequest.getWave_Key())) {
            YFS_Wave oWave = oMoveRequest.getWave();
            if (!YFCObject.isNull(oWave)) {
                oTask.setWave_No(oWave.getWave_No());
                oTask.setReference_Sort_Sequence(oWave.getSeq_No());
            }
        }

        if (isSummaryTask) {
            // This is for the summary task only
            oTask.setIs_Summary_Task("Y");
            oTask.setTask_Priority(oMoveRequest.getPriority());
        } else {
            // This is for the actual task
            oTask.setIs_Summary_Task("N");
            oTask.setTask_Priority(oMoveRequest.getPriority());
            // Copy constraints to task object
            oTask.setStart_No_Earlier_Than(oMoveRequest.getStart_No_Earlier_Than());
            oTask.setFinish_No_Later_Than(oMoveRequest.getFinish_No_Later_Than());

            // If the Task has Shipment Information, then save
            if (!YFCObject.isVoid(oMoveRequest.getShipment_Key())) {
                YFS_Shipment oShipment = oMoveRequest.getShipment();
                if (!YFCObject.isNull(oShipment)) {
                    oTask.setShipment_Key(oShipment.getShipment_Key());
                    oTask.setShipment_No(oShipment.getShipment_No());
                    oTask.setOrder_No(oShipment.getOrder_No());
                    oTask.setOrder_Header_Key(oShipment.getOrder_Header_Key());
                }
            }

            if (!YFCObject.isVoid(oMoveRequest.getWork_Order_Key())) {
                YFS_Work_Order oWorkOrder = oMoveRequest.getWork_Order();
                if (!YFCObject.isNull(oWorkOrder)) {
                    oTask.setWork_Order_Key(oWorkOrder.getWork_Order_Key());
                    oTask.setWork_Order_No(oWorkOrder.getWork_Order_No());
                }
            }
        }
    }

    /**
     * Copies the line onto the task: references, source and target locations with their zone and
     * aisle, LPN, item, inventory attributes, quantity and type. A source element from the pick
     * location service may replace the item and enterprise with the picked inventory's.
     */
    private void loadTaskObject(YFS_Task oTask, YFS_Move_Request_Line oMoveRequestLine,
            YFCElement eSourceElement) {
        oTask.setMove_Request_Line_Key(oMoveRequestLine.getMove_Request_Line_Key());
        oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());

        // Set Receipt Info if available
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
            oTask.setReceipt_No(oReceipt.getReceipt_No());
        }

        // Order details are looked up from the shipment line only when the request's shipment did
        // not already supply an order header.
        if (!YFCObject.isVoid(oMoveRequestLine.getShipment_Line_Key())
                && YFCObject.isVoid(oTask.getOrder_Header_Key())) {
            // get the order header details
            YFS_Shipment_Line oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(_oEnv,
                    oMoveRequestLine.getShipment_Line_Key());
            if (oLine != null) {
                oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());
                oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
                oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
                oTask.setOrder_No(oLine.getOrder_No());
                oTask.setRelease_No(oLine.getRelease_No());
                oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
            }
        }

        // SOURCE LOCATION
        String sSourceLocation = oMoveRequestLine.getSource_Location_Id();
        if (cat.isDebugEnabled())
            cat.debug("MoveRequestLine.getSource_Location_Id(): " + sSourceLocation);
        if (!YFCObject.isVoid(sSourceLocation)) {
            YFS_Location oSourceLocation = getLocation(sSourceLocation, oTask.getNode_Key());
            oTask.setSource_Location_Id(sSourceLocation);
            oTask.setSource_Zone_Id(oSourceLocation.getZone_Id());
            oTask.setSource_Aisle(oSourceLocation.getAisle_Number());
        }

        // TARGET LOCATION
        String sTargetLocation = oMoveRequestLine.getTarget_Location_Id();
        if (!YFCObject.isVoid(sTargetLocation)) {
            YFS_Location oTargetLocation = getLocation(sTargetLocation, oTask.getNode_Key());
            oTask.setTarget_Location_Id(sTargetLocation);
            oTask.setTarget_Zone_Id(oTargetLocation.getZone_Id());
            oTask.setTarget_Aisle(oTargetLocation.getAisle_Number());
        }

        oTask.setSource_LPN_No(oMoveRequestLine.getLPN_No());
        oTask.setSource_LPN_Type(oMoveRequestLine.getLPN_Type());

        oTask.setItem_Id(oMoveRequestLine.getItem_Id());
        oTask.setUnit_Of_Measure(oMoveRequestLine.getUnit_Of_Measure());
        oTask.setProduct_Class(oMoveRequestLine.getProduct_Class());
        oTask.setEnterprise_Key(oMoveRequestLine.getEnterprise_Code());

        WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil();

        /*if implementing vendor inventory move request then get the organization code from
              inventory.*/
        if (eSourceElement != null) {

            YFCElement eInv = eSourceElement.getChildElement("Inventory");
            YFCElement eInvItem = null;
            YFS_Inventory_Item oInvItem = null;
            if (eInv != null) {
                eInvItem = eInv.getChildElement("InventoryItem");
                oInvItem = WMSInventoryBridge.getInventoryItem(_oEnv, eInv
                        .getAttribute("InventoryItemKey"));

            }
            //set the organization code.
            if (!YFCObject.isNull(oInvItem)) {
                oTask.setEnterprise_Key(oInvItem.getOrganization_Code());
                oTask.setItem_Id(oInvItem.getItem_Id());
                oTask.setUnit_Of_Measure(oInvItem.getUom());
                oTask.setProduct_Class(oInvItem.getProduct_Class());

                //check if vendor inventory need to be implemented.
                if (oUtil.isVendorInventoryPicked(_oEnv, oMoveRequestLine.getEnterprise_Code(),
                        oInvItem.getOrganization_Code())) {
                    oTask.setInventory_Org_To_Transfer(oMoveRequestLine.getEnterprise_Code());
                }
            } else {
                oTask.setEnterprise_Key(oMoveRequestLine.getEnterprise_Code());
                oTask.setItem_Id(oMoveRequestLine.getItem_Id());
                oTask.setUnit_Of_Measure(oMoveRequestLine.getUnit_Of_Measure());
                oTask.setProduct_Class(oMoveRequestLine.getProduct_Class());
            }
        } else {
            // Without a suggestion, an OwnerEnterpriseCode attribute on the line can mark the task
            // for transfer to that owner.
            if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("OwnerEnterpriseCode"))
                    && oUtil.isVendorInventoryPicked(_oEnv, (String) oMoveRequestLine
                            .getAttribute("OwnerEnterpriseCode"), oMoveRequestLine
                            .getEnterprise_Code())) {
                oTask.setInventory_Org_To_Transfer((String) oMoveRequestLine
                        .getAttribute("OwnerEnterpriseCode"));
            }
        }

        oTask.setInventory_Status(oMoveRequestLine.getInventory_Status());
        oTask.setSegment_Type(oMoveRequestLine.getSegment_Type());
        oTask.setSegment(oMoveRequestLine.getSegment());

        if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
            oTask.setMin_Ship_By_Date(oMoveRequestLine.getMin_Ship_By_Date());
        }
        if (!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
            oTask.setShip_By_Date(oMoveRequestLine.getShip_By_Date());
        }
        oTask.setTag_Number(oMoveRequestLine.getTag_Number());
        oTask.setSerial_No(oMoveRequestLine.getSerial_No());
        oTask.setCountry_Of_Origin(oMoveRequestLine.getCountry_Of_Origin());
        // Quantity is the unreleased remainder, for example 10 requested and 4 released gives 6.
        oTask.setQuantity(oMoveRequestLine.getRequest_Quantity()
                - oMoveRequestLine.getReleased_Quantity());

        // Set the TaskType Id
        oTask.setTask_Type(oMoveRequestLine.getTask_Type());

        // If the SuggestedLPNNo attribute is set on the MoveLine, set it on the Task
        if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("SuggestedLPNNo"))) {
            cat.debug("Setting Suggested_LPN_No on the Task:"
                    + (String) oMoveRequestLine.getAttribute("SuggestedLPNNo"));
            oTask.setSuggested_LPN_No((String) oMoveRequestLine.getAttribute("SuggestedLPNNo"));
        }

        // If the PlaZoneSetKey attribute is set on the MoveLine, set it on the Task also
        if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("PlaZoneSetKey"))) {
            oTask.setPla_Zone_Set_Key((String) oMoveRequestLine.getAttribute("PlaZoneSetKey"));
        }
    }

    /**
     * Reapplies the line's criteria after the task was filled from inventory. Receipt, segment,
     * tag, serial and country of origin are overwritten even when blank on the line; dates only
     * when set; status only when the task has none. Receipt fields are cleared when the line has
     * no receipt.
     */
    private void loadOnlyRequestedAttributes(YFS_Task oTask, YFS_Move_Request_Line oMoveRequestLine) {
        oTask.setReceipt_Header_Key(oMoveRequestLine.getReceipt_Header_Key());
        
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            oTask.setReceipt_Header_Key(oReceipt.getReceipt_Header_Key());
            oTask.setReceipt_No(oReceipt.getReceipt_No());
        } else {
            oTask.setReceipt_Header_Key("");
            oTask.setReceipt_No("");
        }
        
        // Copy the order details from the shipment line when the task has no order yet.
        if (!YFCObject.isVoid(oMoveRequestLine.getShipment_Line_Key()) && YFCObject.isVoid(oTask.getOrder_Header_Key())) {
            YFS_Shipment_Line oLine = YFS_Shipment_LineDBHome.getInstance().selectWithPK(_oEnv, oMoveRequestLine.getShipment_Line_Key());
            if (oLine != null) {
                oTask.setShipment_Line_Key(oMoveRequestLine.getShipment_Line_Key());
                oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
                oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
                oTask.setOrder_No(oLine.getOrder_No());
                oTask.setRelease_No(oLine.getRelease_No());
                oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
            }
        }

        oTask.setSegment_Type(oMoveRequestLine.getSegment_Type());
        oTask.setSegment(oMoveRequestLine.getSegment());
        if (!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) {
            oTask.setShip_By_Date(oMoveRequestLine.getShip_By_Date());
        }
        if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
            oTask.setMin_Ship_By_Date(oMoveRequestLine.getMin_Ship_By_Date());
        }
        if (YFCObject.isVoid(oTask.getInventory_Status())) {
            oTask.setInventory_Status(oMoveRequestLine.getInventory_Status());
        }

        oTask.setTag_Number(oMoveRequestLine.getTag_Number());
        oTask.setSerial_No(oMoveRequestLine.getSerial_No());
        oTask.setCountry_Of_Origin(oMoveRequestLine.getCountry_Of_Origin());
    }

    /**
     * Overloaded function to load the actual task being handled.
     */
    public void loadTaskObject(YFS_Task oTask, WMSPutawayManager.Task oPutTask) {
        // A clone is passed so the suggestion's own entry is not shared with the task.
        WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oPutTask.getOInv().clone();
        loadTaskObject(oTask, oInventoryStruct);
    }

    /**
     * Fills the task from an inventory entry. The source location is set only if the task has
     * none, and the quantity is free stock, quantity minus pending out.
     */
    private void loadTaskObject(YFS_Task oTask, WMSInventoryStruct oInventoryStruct) {
        if (cat.isDebugEnabled()) {
            cat.debug("loading task object from oInventoryStruct");
        }

        printInventoryCriteria(oInventoryStruct);

        if (cat.isDebugEnabled()) {
            cat.debug("oTask.getSource_Location_Id(): " + oTask.getSource_Location_Id());
        }

        if (YFCObject.isVoid(oTask.getSource_Location_Id())) {
            YFS_Location oLocn = getLocation(oInventoryStruct.sLocationId, oInventoryStruct.sShipNode);
            if (!YFCObject.isNull(oLocn)) {
                oTask.setSource_Location_Id(oLocn.getLocation_Id());
                oTask.setSource_Zone_Id(oLocn.getZone_Id());
                oTask.setSource_Aisle(oLocn.getAisle_Number());
            }
        }
        oTask.setSource_LPN_No(oInventoryStruct.sLPN);
        oTask.setSource_LPN_Type(oInventoryStruct.sLPNType);
        oTask.setItem_Id(oInventoryStruct.sItemId);
        oTask.setUnit_Of_Measure(oInventoryStruct.sUOM);
        oTask.setProduct_Class(oInventoryStruct.sProductClass);
        oTask.setEnterprise_Key(oInventoryStruct.sInventoryOrgCode);
        oTask.setInventory_Status(oInventoryStruct.sInventoryStatus);
        oTask.setSegment_Type(oInventoryStruct.sSegmentType);
        oTask.setSegment(oInventoryStruct.sSegment);
        oTask.setShip_By_Date(oInventoryStruct.oShipByDate);
        oTask.setMin_Ship_By_Date(oInventoryStruct.oMinShipByDate);
        oTask.setCountry_Of_Origin(oInventoryStruct.sCountryOfOrigin);
        // The FIFO number is held as text and parsed here, so a non-numeric value throws
        // NumberFormatException.
        if (!YFCObject.isVoid(oInventoryStruct.lFifoNo)) {
            oTask.setFifo_No(Long.parseLong(oInventoryStruct.lFifoNo));
        }

        oTask.setReceipt_Header_Key(oInventoryStruct.sReceiptHeaderKey);
        oTask.setReceipt_No(oInventoryStruct.sReceiptNo);

        String sInventoryTagKey = oInventoryStruct.sInventoryTagKey;
        // The tag number is resolved only when both the tag key and the inventory item key are
        // present.
        if (!YFCObject.isVoid(sInventoryTagKey)) {
            if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                getTagNumberForTask(oTask, sInventoryTagKey);
            }
        }
        oTask.setQuantity(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
    }

    private void getTagNumberForTask(YFS_Task oTask, String sInventoryTagKey) {
        YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(getContext(), sInventoryTagKey);
        if (!YFCObject.isVoid(oInvTag)) {
            oTask.setTag_Number(oInvTag.getTag_Number());
        }
    }

    /**
     * Fills the task from a suggested source element: location, suggested LPN, PickQuantity as the
     * task quantity, and each inventory attribute the element sets. Attributes the element leaves
     * blank keep the task's earlier values.
     */
    private void loadTaskObject(YFS_Task oTask, YFCElement element) {
        String sSourceLocation = element.getAttribute("LocationId");
        YFS_Location oLocation = getLocation(sSourceLocation, oTask.getNode_Key());
        if (!YFCObject.isNull(oLocation)) {
            oTask.setSource_Location_Id(element.getAttribute("LocationId"));
            oTask.setSource_Zone_Id(oLocation.getZone_Id());
            oTask.setSource_Aisle(oLocation.getAisle_Number());
        }

        if (!YFCObject.isVoid(element.getAttribute("SuggestedLPNNo"))) {
            oTask.setSuggested_LPN_No(element.getAttribute("SuggestedLPNNo"));
        }
        double dTaskQty = element.getDoubleAttribute("PickQuantity");
        oTask.setQuantity(dTaskQty);

        YFCElement inventoryElement = element.getChildElement("Inventory", true);

        String sCountryOfOrigin = inventoryElement.getAttribute("CountryOfOrigin");
        if (!YFCObject.isVoid(sCountryOfOrigin)) {
            oTask.setCountry_Of_Origin(sCountryOfOrigin);
        }

        String sInventoryStatus = inventoryElement.getAttribute("InventoryStatus");
        if (!YFCObject.isVoid(sInventoryStatus)) {
            oTask.setInventory_Status(sInventoryStatus);
        }

        String sReceiptHeaderKey = inventoryElement.getAttribute("ReceiptHeaderKey");
        if (!YFCObject.isVoid(sReceiptHeaderKey)) {
            oTask.setReceipt_Header_Key(sReceiptHeaderKey);
        }

        String sSegmentType = inventoryElement.getAttribute("SegmentType");
        if (!YFCObject.isVoid(sSegmentType)) {
            oTask.setSegment_Type(sSegmentType);
            oTask.setSegment(inventoryElement.getAttribute("Segment"));
        }

        YFCDate oShipByDate = inventoryElement.getDateTimeAttribute("ShipByDate");
        if (!YFCObject.isNull(oShipByDate)) {
            oTask.setShip_By_Date(oShipByDate);
        }

        YFCDate oMinShipByDate = inventoryElement.getDateTimeAttribute("MinShipByDate");
        if (!YFCObject.isNull(oMinShipByDate)) {
            oTask.setMin_Ship_By_Date(oMinShipByDate);
        }

        YFCElement inventoryItemElement = inventoryElement.getChildElement("InventoryItem", true);
        String sItemId = inventoryItemElement.getAttribute("ItemId");
        if (!YFCObject.isVoid(sItemId)) {
            oTask.setItem_Id(sItemId);
        }

        String sProductClass = inventoryItemElement.getAttribute("ProductClass");
        if (!YFCObject.isVoid(sProductClass)) {
            oTask.setProduct_Class(sProductClass);
        }

        String sUOM = inventoryItemElement.getAttribute("UnitOfMeasure");
        if (!YFCObject.isVoid(sUOM)) {
            oTask.setUnit_Of_Measure(sUOM);
        }

        String sInventoryTagKey = inventoryElement.getAttribute("InventoryTagKey");
        if (!YFCObject.isVoid(sInventoryTagKey)) {
            getTagNumberForTask(oTask, sInventoryTagKey);
        }
    }

    /**
     * A suggestion without a target flags the request and line and returns null; callers treat
     * null as no task.
     */
    private YFS_Location getTargetLocation(WMSPutawayManager.Task oPutTask, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFS_Location oTargetLocation = oPutTask.getTarget();
        if (YFCObject.isNull(oTargetLocation)) {
            loadException(oMoveRequest, oMoveRequestLine);
            return null;
        }
        return oTargetLocation;
    }

    /**
     * Builds a pick location request for a task, with activity group OUTBOUND_PICKING and activity
     * ItemPick, from a request and line rebuilt out of the task.
     */
    public YFCDocument prepareInputDocumentForItemPick(YFS_Task oTask, YFSContext ctx) {
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        YFCDocument inDoc = YFCDocument.createDocument("GetAlternatePickLocation");
        loadRootElement(inDoc.getDocumentElement(), oMoveRequest, oMoveRequestLine, false, null, false, true);
        return inDoc;
    }

    /**
     * Same rebuild as above, with the activity taken from the task's move request.
     */
    public YFCDocument prepareInputDocumentForRetrieval(YFS_Task oTask, YFSContext ctx) {
        init();
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        return prepareInputDocumentForRetrieval(oMoveRequest, oMoveRequestLine);
    }

    private YFCDocument prepareInputDocumentForRetrieval(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFCDocument inDoc = YFCDocument.createDocument("getPickLocationsForMoves");
        YFCElement rootElement = inDoc.getDocumentElement();
        loadRootElement(rootElement, oMoveRequest, oMoveRequestLine, false, null, false, false);
        return inDoc;
    }

    /**
     * Putaway request rebuilt from an existing task, not ad hoc.
     */
    public YFCDocument prepareInputDocumentForPutaway(YFS_Task oTask, YFSContext ctx) {
        init();
        YFS_Move_Request oMoveRequest = getDummyMoveRequest(oTask, ctx);
        YFS_Move_Request_Line oMoveRequestLine = getDummyMoveRequestLine(oTask, ctx);

        return prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, oTask, false);
    }

    private YFCDocument prepareInputDocumentForPutaway(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        return prepareInputDocumentForPutaway(oMoveRequest, oMoveRequestLine, null, isAdhocMove);
    }

    /**
     * getPutawayLocations input: node, enterprise, activity defaults and a Source element holding
     * the line's inventory.
     */
    public YFCDocument prepareInputDocumentForPutaway(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, YFS_Task oTask, boolean isAdhocMove) {
        YFCDocument inDoc = YFCDocument.createDocument("getPutawayLocations");
        YFCElement rootElement = inDoc.getDocumentElement();
        loadRootElement(rootElement, oMoveRequest, oMoveRequestLine, true, oTask, isAdhocMove, false);
        return inDoc;
    }

    /**
     * Shared builder for putaway and pick location input. Putaway gets a Source child; pick
     * requests get an activity, one PLA option, a Target child and the line's status as the only
     * eligible status.
     */
    private void loadRootElement(YFCElement rootElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean bPut, YFS_Task oTask,
            boolean isAdhocMove, boolean itemPickTaskWithException) {
        rootElement.setAttribute("Node", oMoveRequest.getNode_Key());
        rootElement.setAttribute("EnterpriseCode", oMoveRequestLine.getEnterprise_Code());

        Object oConsiderCurrentInventory = oMoveRequest.getAttribute("ConsiderCurrentInventory");
        if (!YFCObject.isVoid(oConsiderCurrentInventory)) {
            rootElement.setAttribute("ConsiderCurrentInventory", oConsiderCurrentInventory.toString());
        }

        // The RECEIPT and STORAGE defaults apply only when both values are blank; if just one is
        // set, the other is sent blank.
        if (bPut) {
            // Default the activity group to RECEIPT and activity to STORAGE if not set
            if (YFCObject.isVoid(oMoveRequest.getFrom_Activity_Group()) && YFCObject.isVoid(oMoveRequest.getFor_Activity_Code())) {
                rootElement.setAttribute("ForActivityCode", "STORAGE");
                rootElement.setAttribute("FromActivityGroup", "RECEIPT");
            } else {
                rootElement.setAttribute("FromActivityGroup", oMoveRequest.getFrom_Activity_Group());
                rootElement.setAttribute("ForActivityCode", oMoveRequest.getFor_Activity_Code());
            }
            YFCElement sourceElement = rootElement.createChild("Source");
            loadSourceElement(sourceElement, oMoveRequest, oMoveRequestLine, isAdhocMove);

        } else {
            if (itemPickTaskWithException) {
                rootElement.setAttribute("ActivityGroup", "OUTBOUND_PICKING");
                rootElement.setAttribute("Activity", "ItemPick");
            } else {
                String sActivityGroup = oMoveRequest.getFrom_Activity_Group();
                String sActivityCode = null;
                if (YFCObject.equals(sActivityGroup, "REPLENISHMENT")) {
                    sActivityCode = "Replenishment";
                } else {
                    sActivityCode = "RETRIEVAL";
                }
                rootElement.setAttribute("ActivityGroup", sActivityGroup);
                rootElement.setAttribute("Activity", sActivityCode);
            }
            // Only one pick location option is asked for.
            rootElement.setIntAttribute("NumberOfPLAOptions", 1);

            YFCElement targetElement = rootElement.createChild("Target");
            loadTargetElement(targetElement, oMoveRequest, oMoveRequestLine, isAdhocMove);

            // Get the InventoryStatus of the actual MoveRequest Line
            String sInvStatus = oMoveRequestLine.getInventory_Status();
            if (!YFCObject.isVoid(sInvStatus)) {
                YFCElement eligInvStatusList = rootElement.getChildElement("EligibleInventoryStatusList", true);
                YFCElement eligInvStatus = eligInvStatusList.getChildElement("EligibleInventoryStatus", true);
                eligInvStatus.setAttribute("InventoryStatus", sInvStatus);
            }
        }
    }
    
    /**
     * The flag must be a Boolean if present; any other type throws ClassCastException here.
     */
    private boolean isPickingFromCase(YFS_Move_Request_Line oMoveRequestLine) {
        Object pickingFromCase = oMoveRequestLine.getAttribute("pickingFromCase");
        if(pickingFromCase == null) {
        return false;
        }
        if(!(Boolean)pickingFromCase) {
        return false;
        }
        return true;
    }

    private void loadSourceElement(YFCElement sourceElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        sourceElement.setAttribute("LocationId", oMoveRequestLine.getSource_Location_Id());
        // When picking from a case the LPN is left out, so the putaway search looks at the
        // location's stock instead of one container.
        if(!isPickingFromCase(oMoveRequestLine)) {
            sourceElement.setAttribute("LPNNo", oMoveRequestLine.getLPN_No());
            sourceElement.setAttribute("LPNType", oMoveRequestLine.getLPN_Type());
        }

        YFCElement inventoryElement = sourceElement.createChild("Inventory");
        loadInventoryElement(inventoryElement, oMoveRequest, oMoveRequestLine, isAdhocMove);
    }

    private void loadTargetElement(YFCElement targetElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        targetElement.setAttribute("LocationId", oMoveRequestLine.getTarget_Location_Id());
        YFS_Location oLocation = getLocation(oMoveRequestLine.getTarget_Location_Id(), oMoveRequest.getNode_Key());
        if (!YFCObject.isNull(oLocation)) {
            targetElement.setAttribute("ZoneId", oLocation.getZone_Id());
        }

        YFCElement inventoryElement = targetElement.createChild("Inventory");
        loadInventoryElement(inventoryElement, oMoveRequest, oMoveRequestLine, isAdhocMove);
    }

    /**
     * Ad hoc moves send only status, quantity and item, so receipt, segment, dates, FIFO and tag
     * do not narrow the inventory search.
     */
    private void loadInventoryElement(YFCElement inventoryElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine, boolean isAdhocMove) {
        if (!isAdhocMove) {
            inventoryElement.setAttribute("CountryOfOrigin", oMoveRequestLine.getCountry_Of_Origin());
            YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
            if (!YFCObject.isNull(oReceipt)) {
                inventoryElement.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
                YFCElement receiptElement = inventoryElement.createChild("Receipt");
                loadReceiptElement(receiptElement, oMoveRequest, oMoveRequestLine);
            }
            inventoryElement.setAttribute("SegmentType", oMoveRequestLine.getSegment_Type());
            inventoryElement.setAttribute("Segment", oMoveRequestLine.getSegment());
            if (!YFCObject.isVoid(oMoveRequestLine.getMin_Ship_By_Date())) {
                inventoryElement.setDateTimeAttribute("MinShipByDate", oMoveRequestLine.getMin_Ship_By_Date());
            }
            // HIGH_DATE is not sent, since it means no ship-by date.
            if ((!YFCObject.isVoid(oMoveRequestLine.getShip_By_Date())) && (oMoveRequestLine.getShip_By_Date().compareTo(YFCDate.HIGH_DATE) != 0)) {
                inventoryElement.setDateTimeAttribute("ShipByDate", oMoveRequestLine.getShip_By_Date());
            }
            // A FIFO number of 0 is not sent; getDummyMoveRequestLine always fills this attribute
            // from the task, so an unset FIFO number reaches here as 0.
            if (!YFCObject.isVoid(oMoveRequestLine.getAttribute("FifoNo")) && !YFCObject.equals((Object) oMoveRequestLine.getAttribute("FifoNo"), "0")) {
                inventoryElement.setAttribute("FifoNo", (String) oMoveRequestLine.getAttribute("FifoNo"));
            }

            YFS_Move_Request_Line_Tag oLineTag = oMoveRequestLine.getMove_Request_Line_Tag();
            // A tag element is written when the line has a tag record or at least a tag number.
            if (!YFCObject.isNull(oLineTag) || (!YFCObject.isVoid(oMoveRequestLine.getTag_Number()))) {
                YFCElement tagElement = inventoryElement.createChild("TagDetail");
                loadTagElement(tagElement, oMoveRequest, oMoveRequestLine);
            }
        }
        inventoryElement.setAttribute("InventoryStatus", oMoveRequestLine.getInventory_Status());
        inventoryElement.setDoubleAttribute("Quantity", oMoveRequestLine.getRequest_Quantity() - oMoveRequestLine.getReleased_Quantity());
        YFCElement inventoryItemElement = inventoryElement.createChild("InventoryItem");
        loadInventoryItemElement(inventoryItemElement, oMoveRequest, oMoveRequestLine);
    }

    private void loadReceiptElement(YFCElement receiptElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        YFS_Receipt_Header oReceipt = oMoveRequestLine.getReceipt();
        if (!YFCObject.isNull(oReceipt)) {
            receiptElement.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
        }
    }

    private void loadInventoryItemElement(YFCElement inventoryItemElement, YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine) {
        inventoryItemElement.setAttribute("ItemID", oMoveRequestLine.getItem_Id());
        inventoryItemElement.setAttribute("ProductClass", oMoveRequestLine.getProduct_Class());
        inventoryItemElement.setAttribute("UnitOfMeasure", oMoveRequestLine.getUnit_Of_Measure());
    }

	/**
	 * Task document rebuilt by each init call and handed out by getTaskDocument.
	 */
	private YFCDocument oDoc;

	/**
	 * A line tag record supplies all tag attributes as the item defines them, plus a manufacturing
	 * date unless it is HIGH_DATE; otherwise only the line's tag number is sent.
	 */
	private void loadTagElement(
	    YFCElement tagElement, 
	    YFS_Move_Request oMoveRequest, 
	    YFS_Move_Request_Line oMoveRequestLine
	){
		YFS_Move_Request_Line_Tag oLineTag = oMoveRequestLine.getMove_Request_Line_Tag();
		if(!YFCObject.isNull(oLineTag)){
			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(this.getContext(), oMoveRequest.getNode_Key(), oMoveRequestLine.getEnterprise_Code(), 
					oMoveRequestLine.getItem_Id(), oMoveRequestLine.getUnit_Of_Measure(), "", "");
			INVFactory.getInstance().getInventoryUpdate().setTagAttributesOnXML(getContext(),oLineTag, tagElement, oItem);
			tagElement.setAttribute("TagNumber", oLineTag.getTag_Number());

			if(!YFCObject.isVoid(oLineTag.getLot_Manufacture_Date()) && 
				oLineTag.getLot_Manufacture_Date().compareTo(YFCDate.HIGH_DATE) != 0){
				tagElement.setDateTimeAttribute("ManufacturingDate", oLineTag.getLot_Manufacture_Date());
			}
		}else{
			if(!YFCObject.isVoid(oMoveRequestLine.getTag_Number())){
				tagElement.setAttribute("TagNumber", oMoveRequestLine.getTag_Number());
			}
		}
	}

	/**
	 * Non ad hoc form of the strategy-based lookup below.
	 */
	public YFS_Task_Type determineTaskType( 
		YFS_Task oTask
	) {
		return this.determineTaskType(oTask, false);
	}
	
	/**
	 * Works out a putaway strategy task type for a task. For a pure LPN task, item and quantity
	 * come from the LPN's stock; otherwise the quantity is task quantity plus over-picked
	 * quantity. Item classifications, the target location and a narrowed UOM then feed
	 * determinePutawayTaskType.
	 */
	public YFS_Task_Type determineTaskType( 
			YFS_Task oTask,
			boolean isAdhocMove
	){

		this.init();
		WMSInventoryStruct oInventoryStruct = new WMSInventoryStruct();
		this.loadInventoryStruct(oInventoryStruct, oTask);

		if (!YFCObject.isVoid(oInventoryStruct.sLPN) && YFCObject.isVoid(oInventoryStruct.sItemId)) {
			loadItemDetails(oInventoryStruct);
		}
		else {
			oInventoryStruct.dQuantity = oTask.getQuantity()+oTask.getOver_Picked_Quantity();
		}
		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(getContext());
		// The three STORAGE classification codes select the putaway strategy rows.
		String sItemClassCode1 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE1");
		String sItemClassCode2 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE2");
		String sItemClassCode3 = oBridge.getItemClassificationCode(oInventoryStruct, "STORAGE3");

		YFS_Location oTargetLocation = this.getLocation(oTask.getTarget_Location_Id(), oTask.getNode_Key());

		YFS_Item_UOM oUOM = YFS_Item_UOM.newInstance(getContext());
		String sUOM = oInventoryStruct.sUOM;
		// For item stock the UOM may be replaced by a single package UOM; see determineUOM.
		if(!YFCObject.isVoid(oInventoryStruct.sItemId)){
			sUOM = determineUOM(oInventoryStruct);
		}

		oUOM.setUom(sUOM);
		oUOM.setItem(this.getDummyItem(oInventoryStruct));

		return this.determinePutawayTaskType(oInventoryStruct, oUOM, sItemClassCode1, sItemClassCode2, sItemClassCode3, oTargetLocation, isAdhocMove);

	}

	/**
	 * Returns a package UOM only when the break-up is exactly one unit of one UOM. Example: 12
	 * units with a 12-unit case gives one case, so the case UOM; 13 units gives one case and one
	 * unit, so the original UOM stays.
	 */
	private String determineUOM(WMSInventoryStruct oInventoryStruct) {
		Map map = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(getContext(),
				oInventoryStruct.sItemId,
				oInventoryStruct.sUOM,
				oInventoryStruct.sProductClass,
				oInventoryStruct.sInventoryOrgCode,
				oInventoryStruct.sShipNode,
				oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty
		);
		int numEntrysGTZero = 0;
		int nonZeroEntries = 0;
		for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
			Map.Entry entry = (Map.Entry) i.next();
			int j = ((Number)entry.getValue()).intValue();
			if (j > 0) {
				numEntrysGTZero++;
				nonZeroEntries += j;
			}
		}

		if (numEntrysGTZero == 1 && nonZeroEntries == 1) {
			for (Iterator i = map.entrySet().iterator(); i.hasNext(); ) {
				Map.Entry entry = (Map.Entry) i.next();
				int j = ((Number)entry.getValue()).intValue();
				if (j > 0) {
					YFS_Item_UOM iu = (YFS_Item_UOM) entry.getKey();
					return iu.getUom();
				}
			}
		}
		return oInventoryStruct.sUOM;
	}

	/**
	 * Loads the item details from the inventory in the LPN when the task only carries LPN details.
	 * @param oInventoryStruct
	 */
	private void loadItemDetails(WMSInventoryStruct oInventoryStruct) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sShipNode = oInventoryStruct.sShipNode;
		oInpStruct.sLocationId = oInventoryStruct.sLocationId;
		oInpStruct.sLPN = oInventoryStruct.sLPN;
		oInpStruct.sLPNType = oInventoryStruct.sLPNType;
		oInpStruct.sEnterpriseCode = oInventoryStruct.sInventoryOrgCode;

		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(getContext(), oInpStruct);

		List skuListToConsolidate = oNodeInv.getInventory();
		
		WMSConsolidator consolidator = new WMSConsolidator() {
			public boolean equalsKey(
				WMSInventoryStruct obj1,
				WMSInventoryStruct obj2) {
				return YFCObject.equals(obj1.sInventoryItemKey, obj2.sInventoryItemKey);
			}
		};

		List skuList = new WMSInventoryUtil().consolidate(skuListToConsolidate, consolidator);

		if (skuList.size() != 1) {
			return;
		}

		WMSInventoryStruct oLPNSkuStruct = (WMSInventoryStruct) skuList.get(0);
		oInventoryStruct.sItemId = oLPNSkuStruct.sItemId;
		oInventoryStruct.sUOM = oLPNSkuStruct.sUOM;
		oInventoryStruct.sProductClass = oLPNSkuStruct.sProductClass;

		oInventoryStruct.dQuantity = oLPNSkuStruct.dQuantity;
		oInventoryStruct.dPendOutQty = oLPNSkuStruct.dPendOutQty;
	}

	/**
	 * Unsaved item carrying just item, UOM and organization for the UOM record.
	 */
	private YFS_Item getDummyItem(WMSInventoryStruct oInventoryStruct) {
		YFS_Item oItem = YFS_Item.newInstance(getContext());
		oItem.setItem_Id(oInventoryStruct.sItemId);
		oItem.setUom(oInventoryStruct.sUOM);
		oItem.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
		return oItem;
	}

	/**
	 * 
	 * @param oInventoryStruct
	 * @param oTask
	 */
	private void loadInventoryStruct(
		WMSInventoryStruct oInventoryStruct, 
		YFS_Task oTask
)
	{
		// Builds inventory criteria from the task. The inventory organization is looked up from
		// the enterprise and throws YCP0011 if that organization is missing. A HIGH_DATE ship-by
		// date is not copied, and consumable inventory is always included.
		oInventoryStruct.sShipNode = oTask.getNode_Key();
		oInventoryStruct.sLocationId = oTask.getSource_Location_Id();
		oInventoryStruct.sLPN = oTask.getSource_LPN_No();
		oInventoryStruct.sLPNType = oTask.getSource_LPN_Type();
		oInventoryStruct.sItemId = oTask.getItem_Id();
		oInventoryStruct.sInventoryOrgCode = this.getInventoryOrgCode(oTask.getEnterprise_Key());
		oInventoryStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInventoryStruct.sProductClass = oTask.getProduct_Class();
		oInventoryStruct.sUOM = oTask.getUnit_Of_Measure();
		oInventoryStruct.sInventoryStatus = oTask.getInventory_Status();
		oInventoryStruct.sSegment = oTask.getSegment();
		oInventoryStruct.sSegmentType = oTask.getSegment_Type();
		oInventoryStruct.sReceiptHeaderKey = oTask.getReceipt_Header_Key();
		if(!YFCObject.isVoid(oTask.getShip_By_Date()) &&
				!YFCDateUtils.EQ(oTask.getShip_By_Date(), YFCDate.HIGH_DATE, false)){
			oInventoryStruct.oShipByDate = oTask.getShip_By_Date();
		}
		if(!YFCObject.isVoid(oTask.getTag_Number())){
			YFCDocument oDoc = YFCDocument.createDocument("Tag");
			YFCElement element = oDoc.getDocumentElement();
			element.setAttribute("TagNumber", oTask.getTag_Number());
			oInventoryStruct.oTagNode = element;
		}

		oInventoryStruct.bConsiderConsumableInventory = true;

	}

	/**
	 * 
	 * @param oPutTask
	 * @param sSrcLoc
	 * @param isAdhocMove
	 * @return
	 */
	private YFS_Task_Type determinePutawayTaskType(
		WMSPutawayManager.Task oPutTask,
		String sSrcLoc, boolean isAdhocMove
	)
	{
		// Works on a clone whose location is replaced by the move's source, so the source zone
		// rule is matched against where the move starts.
		WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) oPutTask.getOInv().clone();
		oInventoryStruct.sLocationId = sSrcLoc;

		YFS_Item_UOM oUOM = oPutTask.getOperationlUOM();
		WMSItemBridge oItemBridge = oPutTask.getItemBridge();
		YFS_Location oTargetLocation = oPutTask.getTarget();

		return this.determinePutawayTaskType(oInventoryStruct, oUOM, oItemBridge, oTargetLocation, isAdhocMove);
	}

	/**
	 * Task types cached by strategy detail key for the life of the instance.
	 */
	private Map oTaskTypeMap = new HashMap();

	private YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		WMSItemBridge oItemBridge,
		YFS_Location oTargetLocation,
		boolean isAdhocMove){
		// Classifications 1 to 3 come from the suggestion's item bridge rather than
		// WMSItemClassificationBridge.
		String sItemClassCode1 = oItemBridge.getItemClassificationCode(oInventoryStruct, 1);
		String sItemClassCode2 = oItemBridge.getItemClassificationCode(oInventoryStruct, 2);
		String sItemClassCode3 = oItemBridge.getItemClassificationCode(oInventoryStruct, 3);

		return determinePutawayTaskType(oInventoryStruct,
			oUOM, 
			sItemClassCode1,
			sItemClassCode2,
			sItemClassCode3,
			oTargetLocation,
			isAdhocMove);
	}

	/**
	 * 
	 * @param oInventoryStruct
	 * @param oUOM
	 * @param sItemClassCode1
	 * @param sItemClassCode2
	 * @param sItemClassCode3
	 * @param oTargetLocation
	 * @return
	 */
	public YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3,
		YFS_Location oTargetLocation)
	{
		return this.determinePutawayTaskType(
				oInventoryStruct,
				oUOM,
				sItemClassCode1,
				sItemClassCode2,
				sItemClassCode3,
				oTargetLocation,
				false);

	}

	/**
	 * Finds the first putaway strategy, ordered most specific first, that has a detail row for the
	 * source zone, target zone, LPN type and ad hoc flag, and returns that detail's task type. It
	 * throws WMS00287 when no strategy has a matching detail.
	 */
	public YFS_Task_Type determinePutawayTaskType(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3,
		YFS_Location oTargetLocation,
		boolean isAdhocMove)
	{

		this.init();
		List oPutawayStrategyList = new ArrayList();

		YFS_Putaway_Strategy_Detail oPutawayStrategyDetail = null;

		// A UOM object that is a new record counts as no UOM, so the LPN type is taken from the
		// inventory instead of from the UOM.
		String sUOM = oUOM.isNewRecord() ? "" : oUOM.getUom();

		String sLPNType = "";
		if(YFCObject.isVoid(sUOM)){
			sLPNType = oInventoryStruct.sLPNType;
		}else{
			sLPNType = oUOM.getLPN_Type();
		}
		
        // Unknown zones stay a single space, which matches only detail rows whose zone is also
        // blank.
        YFS_Location oSourceLocation = this.getLocation(oInventoryStruct.sLocationId, oInventoryStruct.sShipNode);
        String sSourceZoneId = " ";
		if( !YFCObject.isNull(oSourceLocation) )
		{
			sSourceZoneId = oSourceLocation.getZone_Id();
		}

		String sTargetZoneId = " ";
		String sTargetLocation = "";
		if( !YFCObject.isNull(oTargetLocation) )
		{
			sTargetZoneId = oTargetLocation.getZone_Id();
			sTargetLocation = oTargetLocation.getLocation_Id();
		}

		try{
			oPutawayStrategyList = this.getPutawayStrategy(
				oInventoryStruct,
				oUOM,
				sItemClassCode1,
				sItemClassCode2,
				sItemClassCode3);

			//Iterate over the list of rules and get the appropriate task type.
			StringBuffer keys = new StringBuffer();
			// Stops at the first strategy with a matching detail; the keys tried are kept for the
			// error message.
			for(		Iterator i = oPutawayStrategyList.iterator();
						i.hasNext() && oPutawayStrategyDetail == null;){
					
				YFS_Putaway_Strategy oPutawayStrategy = 
					(YFS_Putaway_Strategy) i.next();
				keys.append(oPutawayStrategy.getPutaway_Strategy_Key());

				oPutawayStrategyDetail = this.getPutawayStrategyDetail(
					oPutawayStrategy, 
					sSourceZoneId, 
					sTargetZoneId, 
					sLPNType, isAdhocMove);

				if( i.hasNext() )
					keys.append("|");
			}

			if(oPutawayStrategyDetail == null) {
				YFCException ex = new YFCException("WMS00287");
				ex.setAttribute("Node", oInventoryStruct.sShipNode);
				ex.setAttribute("EnterpriseCode", oInventoryStruct.sInventoryOrgCode);
				ex.setAttribute("UOM", oUOM.getUom());
				ex.setAttribute("ItemClassification1", sItemClassCode1);
				ex.setAttribute("ItemClassification2", sItemClassCode2);
				ex.setAttribute("ItemClassification3", sItemClassCode3);
				ex.setAttribute("TableName",
								com.pelmevel.shared.dbi.YFS_Putaway_Strategy_Detail.getTableCode());
				ex.setAttribute("PutawayStrategyKey",keys.toString());	
				ex.setAttribute("SourceLPNType" , sLPNType + " OR " + " ");
				ex.setAttribute("SourceZoneId", sSourceZoneId + " OR " + " ");
				ex.setAttribute("TargetZoneId", sTargetZoneId + " OR " + " ");
				throw ex;			
			}

			YFS_Task_Type oTaskType = null;

			// The detail's task type is read once per detail key and cached.
			if (!oTaskTypeMap.containsKey(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key())) {
				oTaskType = oPutawayStrategyDetail.getTaskType();	
				oTaskTypeMap.put(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key(), oTaskType); 
			}
			oTaskType = (YFS_Task_Type) oTaskTypeMap.get(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key()); 

			return oTaskType;
		}finally{
			
			// Runs on every exit, including exceptions, and writes the trace only when no strategy
			// or detail was found.
			if(
				(oPutawayStrategyList == null || oPutawayStrategyList.size() == 0) ||
				(oPutawayStrategyDetail == null)
			){
				cat.xmltrace("Unable_to_determine_putaway_task-type/strategy_for_task_from_source_location_to_target_location");
				cat.xmlTraceDetail("Source_Location",oInventoryStruct.sLocationId);
				cat.xmlTraceDetail("Target_Location", sTargetLocation);
				cat.xmlTraceDetail("Enterprise_Code",oInventoryStruct.sInventoryOrgCode);
				if(!YFCObject.isVoid(sUOM)){
					cat.xmlTraceDetail("UOM",sUOM);
				}
				cat.xmlTraceDetail("ItemClassification1",sItemClassCode1);
				cat.xmlTraceDetail("ItemClassification2",sItemClassCode2);
				cat.xmlTraceDetail("ItemClassification3",sItemClassCode3);
				cat.xmlTraceDetail("Source_Zone_ID",sSourceZoneId);
				cat.xmlTraceDetail("Target_Zone_ID",sTargetZoneId);
				if(!YFCObject.isVoid(sLPNType)){
					cat.xmlTraceDetail("Container_Type",sLPNType);
				}			
			}
		}
	}

	/**
	 * Strategy lists cached by the text of their where clause.
	 */
	private Map oPutawayStrategyMap = new HashMap(); 
	/**
	 * 
	 * @param oInventoryStruct
	 * @param oUOM
	 * @param sItemClassCode1
	 * @param sItemClassCode2
	 * @param sItemClassCode3
	 * @return
	 */
	private List getPutawayStrategy(
		WMSInventoryStruct oInventoryStruct,
		YFS_Item_UOM oUOM,
		String sItemClassCode1,
		String sItemClassCode2,
		String sItemClassCode3
)
	{
		PLTQueryBuilder builder = getPLTQBForPutawayStrategy(oInventoryStruct, oUOM, sItemClassCode1, sItemClassCode2, sItemClassCode3);
		
		if(!oPutawayStrategyMap.containsKey(builder.getReadableWhereClause())) {
			List oPutawayStrategyList = null;
			oPutawayStrategyList = YFS_Putaway_StrategyDBHome.getInstance().listWithWhere(
				this.getContext(),
				builder,
				Integer.MAX_VALUE
			);

    	    // No strategy throws WMS00002. Failed lookups are not cached, so each later call
    	    // queries again.
    	    if (YFCObject.isNull(oPutawayStrategyList) || oPutawayStrategyList.size() == 0){

    		    YFCException ex = new YFCException("WMS00002");
	    	    ex.setAttribute("TableName",
	    				com.pelmevel.shared.dbi.YFS_Putaway_Strategy.getTableCode());
    			ex.setAttribute("Node", oInventoryStruct.sShipNode);
				ex.setAttribute("EnterpriseCode", oInventoryStruct.sInventoryOrgCode);
			    ex.setAttribute("UOM", oUOM.getUom());
				ex.setAttribute("ItemClassification1", sItemClassCode1);
				ex.setAttribute("ItemClassification2", sItemClassCode2);
				ex.setAttribute("ItemClassification3", sItemClassCode3);
		        throw ex;
    	    }
    	    oPutawayStrategyMap.put(builder.getReadableWhereClause(), oPutawayStrategyList);
		}
		return (List) oPutawayStrategyMap.get(builder.getReadableWhereClause());
	}

	/**
	 * Each classification, the UOM and the enterprise match either exactly or through a blank row;
	 * descending order puts specific values ahead of blanks.
	 */
	PLTQueryBuilder getPLTQBForPutawayStrategy(WMSInventoryStruct oInventoryStruct,
			YFS_Item_UOM oUOM,
			String sItemClassCode1, String sItemClassCode2, String sItemClassCode3) {
	    PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",oInventoryStruct.sShipNode);
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ENTERPRISE_CODE","=",oInventoryStruct.sInventoryOrgCode);
		builder.appendOR();
		builder.appendString("ENTERPRISE_CODE","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("UOM","=",oUOM.getUom());
		builder.appendOR();
		builder.appendString("UOM","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_1","=",sItemClassCode1);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_1","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_2","=",sItemClassCode2);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_2","="," ");
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("ITEM_CLASSIFICATION_3","=",sItemClassCode3);
		builder.appendOR();
		builder.appendString("ITEM_CLASSIFICATION_3","="," ");
		builder.appendCloseParenthesis();
		/* Ordered so that the strategies which have an enterprise code first will
		 * be given priority.
		 */
		builder.appendOrderBy("ENTERPRISE_CODE DESC, UOM DESC, " +
				"ITEM_CLASSIFICATION_1 DESC, ITEM_CLASSIFICATION_2 DESC," +
						" ITEM_CLASSIFICATION_3 DESC");
		return builder;
	}

    // cached by where clause and by detail key
    private Map oPutawayStrategyDetailMap = new HashMap<>();

    /**
     * Failed lookups are not cached and return null, which lets the caller try the next strategy.
     */
    private YFS_Putaway_Strategy_Detail getPutawayStrategyDetail(
                                              YFS_Putaway_Strategy oPutawayStrategy,
                                              String sSourceZoneId, String sTargetZoneId, String sLPNType, boolean isAdhocMove)
    {
        PLTQueryBuilder builder = getPLTQBForPutawayStrategy( oPutawayStrategy, sSourceZoneId,
                                            sTargetZoneId, sLPNType, isAdhocMove );

        if(!oPutawayStrategyDetailMap.containsKey(builder.getReadableWhereClause()))
        {
            YFS_Putaway_Strategy_Detail oPutawayStrategyDetail =
                YFS_Putaway_Strategy_DetailDBHome.getInstance().selectWithWhere( getContext(),
                                                                                  builder );

            if(!YFCObject.isNull( oPutawayStrategyDetail ))
            {
                oPutawayStrategyDetailMap.put(builder.getReadableWhereClause(),oPutawayStrategyDetail);
                // A found detail is also cached under its own key.
                oPutawayStrategyDetailMap.put(oPutawayStrategyDetail.getPutaway_Strategy_Detail_Key(),
                    oPutawayStrategyDetail);

            }
        }

        return(YFS_Putaway_Strategy_Detail)oPutawayStrategyDetailMap.get(builder.getReadableWhereClause());

    }

    // a blank zone or LPN type matches any value; specific matches sort first
    PLTQueryBuilder getPLTQBForPutawayStrategy( YFS_Putaway_Strategy oPutawayStrategy, String sSourceZoneId,
                                            String sTargetZoneId, String sLPNType, boolean isAdhocMove )
    {
        // Ad hoc moves use only rows flagged Y; all other moves use rows not flagged Y.
        PLTQueryBuilder builder = new PLTQueryBuilder() ;

        builder.appendString("PUTAWAY_STRATEGY_KEY", "=", oPutawayStrategy.getPutaway_Strategy_Key());
        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString("SOURCE_ZONE_ID", "=", sSourceZoneId );
        builder.appendOR();
        builder.appendString("SOURCE_ZONE_ID", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();

        builder.appendOpenParenthesis();
        builder.appendString("TARGET_ZONE_ID", "=", sTargetZoneId);
        builder.appendOR();
        builder.appendString("TARGET_ZONE_ID", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();
        builder.appendOpenParenthesis();
        builder.appendString("SOURCE_LPN_TYPE", "=", sLPNType);
        builder.appendOR();
        builder.appendString("SOURCE_LPN_TYPE", "=", " ");
        builder.appendCloseParenthesis();

        builder.appendAND();

        if ( isAdhocMove )
        {             
            builder.appendString("IS_AD_HOC_MOVE", "=", "Y");
        }
        else 
        {
            builder.appendString("IS_AD_HOC_MOVE", "<>", "Y");
        }
        builder.appendOrderBy("SOURCE_ZONE_ID DESC, TARGET_ZONE_ID DESC, SOURCE_LPN_TYPE DESC");

        return builder;
    }

    /**
     * Missing organization throws YCP0011 with the code that was sought.
     */
    private String getInventoryOrgCode(String sEnterpriseCode)
    {
        YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sEnterpriseCode);

        if (org == null) {
            YFCException e = new YFCException("YCP0011");
            e.setAttribute("OrganizationCode", sEnterpriseCode);
            throw e;
        }

        return org.getInventory_Organization_Code();
    }

    /**
     * Cancels all non-summary tasks referencing the request number, after canCancelMoveRequest has
     * thrown WMS00241 if any task for the request is in status 1300.
     */
    public void cancelMoveRequest(YFS_Move_Request oMoveRequest)
    {
        if( canCancelMoveRequest(oMoveRequest) )
        {
      init();
      YFCDocument inpDoc = getTaskDocument();
      YFCElement element = inpDoc.getDocumentElement();
      element.setAttribute("IsSummaryTask", "N");
      YFCElement refElement = element.getChildElement("TaskReferences", true);
      refElement.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
      ((YCPTaskManagerImpl)oTaskMgr).cancelTaskForReferences( getContext(), element );
        }
    }

    private boolean canCancelMoveRequest(YFS_Move_Request oMoveRequest)
    {
    int inProgressTaskListSize = countInProgressTasksForReferences(oMoveRequest);
    if(inProgressTaskListSize > 0)
    {
      if(cat.isDebugEnabled())
      {
        cat.debug("Inprogress task found for the move request: " +  inProgressTaskListSize);
      }
      YFCException ex = new YFCException("WMS00241");
      ex.setAttribute("MoveRequestNo", oMoveRequest.getMove_Request_No());
      ex.setAttribute("Node",oMoveRequest.getNode_Key());
      throw ex;
    }
      return true;
    }

     /**
      * Counts tasks in status 1300 for the request number and key, each applied only when set.
      */
     private int countInProgressTasksForReferences(YFS_Move_Request oMoveRequest)
    {
    PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
    if(!YFCObject.isVoid(oMoveRequest.getMove_Request_No()))
    {
      sWhereBuilder.appendOpenParenthesis().appendString("MOVE_REQUEST_NO", "=", oMoveRequest.getMove_Request_No()).appendCloseParenthesis();
      sWhereBuilder.appendAND();
    }
      if(!YFCObject.isVoid(oMoveRequest.getMove_Request_Key()))
    {
      sWhereBuilder.appendOpenParenthesis().appendString("MOVE_REQUEST_KEY", "=", oMoveRequest.getMove_Request_Key()).appendCloseParenthesis();
      sWhereBuilder.appendAND();
    }
    sWhereBuilder.appendOpenParenthesis().appendString("TASK_STATUS","=","1300").appendCloseParenthesis();
    
    cat.debug("Where for getInProgressTaskListForReferences: " + sWhereBuilder.getReadableWhereClause());
    return YFS_TaskDBHome.getInstance().countWithWhere(getContext(), sWhereBuilder);
  }

    /**
     * Cancels all non-summary tasks referencing the line key; unlike the request cancel, no status
     * 1300 check is made.
     */
    public void cancelMoveRequestLine(YFS_Move_Request_Line oMoveRequestLine)
    {
      init();
      YFCDocument inpDoc = getTaskDocument();
      YFCElement element = inpDoc.getDocumentElement();
      element.setAttribute("IsSummaryTask", "N");
      YFCElement refElement = element.getChildElement("TaskReferences", true);
      refElement.setAttribute("MoveRequestLineKey", oMoveRequestLine.getMove_Request_Line_Key());
      ((YCPTaskManagerImpl)oTaskMgr).cancelTaskForReferences( getContext(), element );
    }


    /**
     * New Task document with empty Inventory, TaskReferences and TaskType children.
     */
    private void createTaskDocument()
    {
         oDoc = YFCDocument.createDocument("Task");
         YFCElement element = oDoc.getDocumentElement();
         element.createChild("Inventory");
         element.createChild("TaskReferences");
         element.createChild("TaskType");
    }

    public YFCDocument getTaskDocument()
    {
         this.init();
         return oDoc;
    }

    /**
     * A known target makes the line RETRIEVAL. A line with neither source nor target first gets
     * its target from the putaway suggestion, written back onto the line even if blank. After
     * that, a line with no target, no source and no LPN throws WMS00151, and the rest are PUTAWAY.
     */
    public String determineActivityGroup( YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine )
    {
      this.init();
      String sSourceLocation = oMoveRequestLine.getSource_Location_Id();
      String sTargetLocation = oMoveRequestLine.getTarget_Location_Id();

      //if neither source nor target location is given, determine the target from the putaway suggestion
      if( ( YFCObject.isVoid(sSourceLocation) ) && ( YFCObject.isVoid(sTargetLocation) ) )
      {
          sTargetLocation = determineActivityLocation( oMoveRequest, oMoveRequestLine );
          if( YFCObject.isVoid( sTargetLocation ) )
          {
              cat.xmltrace("Could_not_determine_activity/target_location_for_the_line");
              cat.info("Activity Location could not be determined for line: "+oMoveRequestLine.getMove_Request_Line_Key());
          }
          oMoveRequestLine.setTarget_Location_Id(sTargetLocation);
      }
      String sLPN = oMoveRequestLine.getLPN_No();
      String sActivityGroup = null;

      if( !YFCObject.isVoid(sTargetLocation) )
          sActivityGroup = "RETRIEVAL";
       else
        if( YFCObject.isVoid(sSourceLocation) && YFCObject.isVoid(sLPN) )
      {
          YFCException ex = new YFCException("WMS00151");
          ex.setAttribute("SourceLocationId",sSourceLocation);
          ex.setAttribute("TargetLocationId",sTargetLocation);
          ex.setAttribute("LPNNo",sLPN);
          throw ex;
      }
            else
          sActivityGroup = "PUTAWAY";
        return sActivityGroup;
  }

    /**
     * Asks putaway for a suggestion ignoring current inventory and returns the first task's target
     * location id, or an empty string.
     */
    private String determineActivityLocation( YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine )
    {
        String sActivityLocation = "";
    YFCDocument inDoc = prepareInputDocumentForPutaway( oMoveRequest, oMoveRequestLine, false );
    YFCElement root = inDoc.getDocumentElement();
    root.setAttribute("ConsiderCurrentInventory", "N");
        
        WMSGetPutawayLocations oPutLocnMgr = new WMSGetPutawayLocations( getContext(), inDoc, false );
        WMSPutawayManager oPutMgr = oPutLocnMgr.getPutawayManager();
    List oPutTasks = oPutMgr.suggestPutawayTasks();
        if( !YFCObject.isNull(oPutTasks) && oPutTasks.size()>0  )
        {
            YFS_Location oPutLocn = ((WMSPutawayManager.Task)oPutTasks.get(0)).getTarget();
            if(oPutLocn != null)
                sActivityLocation = oPutLocn.getLocation_Id();
        }
        return sActivityLocation;
    }

  /**
   * Flags request and line as having exceptions and marks the line as not released, so it can be
   * released again.
   */
  public void loadException(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine)
    {
    oMoveRequest.setHas_Exceptions("Y");
    oMoveRequestLine.setHas_Exceptions("Y");
    oMoveRequestLine.setReleased_Flag("N");
  }

    /**
     * Unsaved request rebuilt from a task; the from-activity group is copied only when the task's
     * move request loads.
     */
    public static YFS_Move_Request getDummyMoveRequest(YFS_Task oTask, YFSContext ctx)
    {
      YFS_Move_Request oMoveRequest = YFS_Move_Request.newInstance(ctx);
      oMoveRequest.setMove_Request_Key(oTask.getMove_Request_Key());
      oMoveRequest.setMove_Request_No(oTask.getMove_Request_No());
      oMoveRequest.setNode_Key(oTask.getNode_Key());
      if( !YFCObject.isNull(oTask.getMove_Request()) )
            oMoveRequest.setFrom_Activity_Group(oTask.getMove_Request().getFrom_Activity_Group());

      oMoveRequest.setShipment_Key(oTask.getShipment_Key());
      oMoveRequest.setWork_Order_Key(oTask.getWork_Order_Key());
      return oMoveRequest;
    }

    public static YFS_Move_Request_Line getDummyMoveRequestLine(YFS_Task oTask, YFSContext ctx)
    {
      YFS_Move_Request_Line oMoveRequestLine = YFS_Move_Request_Line.newInstance(ctx);
      oMoveRequestLine.setMove_Request_Line_Key(oTask.getMove_Request_Line_Key());
      // An equipment location wins over the source, so a task already picked onto equipment starts
      // from there.
      String sSourceLocation = (!YFCObject.isVoid(oTask.getEquipment_Location_Id())) ? oTask.getEquipment_Location_Id() : oTask.getSource_Location_Id();
      oMoveRequestLine.setSource_Location_Id(sSourceLocation);
      oMoveRequestLine.setAttribute("TargetZoneId",oTask.getTarget_Zone_Id());
      oMoveRequestLine.setTarget_Location_Id(oTask.getTarget_Location_Id());
      oMoveRequestLine.setReceipt_Header_Key(oTask.getReceipt_Header_Key());
      oMoveRequestLine.setLPN_No(oTask.getSource_LPN_No());
      oMoveRequestLine.setLPN_Type(oTask.getSource_LPN_Type());
      oMoveRequestLine.setItem_Id(oTask.getItem_Id());
      oMoveRequestLine.setProduct_Class(oTask.getProduct_Class());
      oMoveRequestLine.setEnterprise_Code(oTask.getEnterprise_Key());
      oMoveRequestLine.setUnit_Of_Measure(oTask.getUnit_Of_Measure());
      // The quantity includes over-picked units, and released stays 0, so the remainder equals
      // both together.
      oMoveRequestLine.setRequest_Quantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
      oMoveRequestLine.setInventory_Status(oTask.getInventory_Status());
      oMoveRequestLine.setSegment_Type(oTask.getSegment_Type());
      oMoveRequestLine.setSegment(oTask.getSegment());
      oMoveRequestLine.setAttribute("FifoNo",String.valueOf(oTask.getFifo_No()));
      if (!YFCObject.isVoid(oTask.getShip_By_Date())) {
          oMoveRequestLine.setShip_By_Date(oTask.getShip_By_Date());
      }
      oMoveRequestLine.setTag_Number(oTask.getTag_Number());
      oMoveRequestLine.setSerial_No(oTask.getSerial_No());
      oMoveRequestLine.setCountry_Of_Origin(oTask.getCountry_Of_Origin());
      return oMoveRequestLine;
    }

    /**
     * A blank location gives null; otherwise the location comes from the context cache by node.
     */
    public YFS_Location getLocation(String sLocation, String sNode)
    {
        if(YFCObject.isVoid(sLocation))
            return null;
        
        YFS_Location oLocation = WMSFactory.getInstance().getCache( _oEnv ).getLocation( _oEnv, "", sLocation, sNode, true, false, false );
        return oLocation;
    }

  /**
   * Reports that a putaway suggestion satisfies an activity demand.
   */
  public void registerActivityDemandCompletion( YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInvStruct )
  {
    this.init();
    WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
    YFCDocument inDoc = prepareInputDocumentForActivityDemandCompletion( oActivityDemand, oInvStruct );
    oMgr.registerActivityDemandCompletion( getContext(), inDoc );
  }

  private YFCDocument prepareInputDocumentForActivityDemandCompletion( YFS_Activity_Demand oActivityDemand,
                   WMSInventoryStruct oInvStruct )
  {
    YFCDocument inDoc = YFCDocument.createDocument("ActivityDemand");
    YFCElement root = inDoc.getDocumentElement();
    root.setAttribute("ActivityDemandKey", oActivityDemand.getActivity_Demand_Key());
    // The satisfied quantity, free stock of the entry, is sent only for item demands; container
    // demands send the LPN instead.
    if( !YFCObject.isVoid(oActivityDemand.getItem_Id()) )
      root.setAttribute("SatisfiedQty", oInvStruct.dQuantity-oInvStruct.dPendOutQty);
    
    if(!YFCObject.isVoid(oInvStruct.sLPN)) {
      root.setAttribute("LPNNo", oInvStruct.sLPN);
      root.setAttribute("LPNType", oInvStruct.sLPNType);
    }
    return inDoc;
  }

  /**
   * The element is serialized and parsed into its own document; the created demand is read back by
   * key and added to the list as a demand-only TaskTree.
   */
  private void createActivityDemand( YFCElement activityDemandElem, List oTaskList )
    {
        WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
        YFCDocument inDoc = YFCDocument.getDocumentFor((activityDemandElem.toString()));
        YFCDocument outDoc = oMgr.createActivityDemand(getContext(), inDoc);
        YFCElement root = outDoc.getDocumentElement();
        String sKey = root.getAttribute("ActivityDemandKey");
        if(!YFCObject.isVoid(sKey))
        {
            YFS_Activity_Demand oActivityDemand = getActivityDemand( sKey );
            if( !YFCObject.isNull(oActivityDemand) )
              oTaskList.add(new TaskTree(oActivityDemand));
        }
    }

  private YFS_Activity_Demand getActivityDemand(String sKey)
    {
      return YFS_Activity_DemandDBHome.getInstance().selectWithPK( getContext(), sKey );
    }

  /**
   * Holds either a task with its optional summary and successor tasks or, from the other
   * constructor, only an activity demand.
   */
  public class TaskTree
    {
        private YFS_Task oTask;
        private YFS_Task oSummaryTask;
        private List successorTasks;
        private YFS_Activity_Demand oActivityDemand;

        /**
         * A given summary task has its type blanked; null successors become an empty list before
         * linking.
         */
        public TaskTree(YFS_Task oTask, List successorTasks, YFS_Task oSummaryTask)
        {
            this.oTask = oTask;
            this.oSummaryTask = oSummaryTask;
            if(oSummaryTask != null)
            {
              this.oSummaryTask.setTask_Type(" ");
            }
            if(!YFCObject.isNull(successorTasks))
                this.successorTasks = successorTasks;
            else
                this.successorTasks = new ArrayList();
            init();
        }

        /**
         * Demand-only tree: task, summary and successor list all stay null.
         */
        TaskTree( YFS_Activity_Demand oActivityDemand )
        {
            this.oActivityDemand = oActivityDemand;
        }

        /**
         * Sets the summary as parent of the task and of each successor; each successor waits on
         * the task through a predecessor id and a dependency hold of Y.
         */
        private void init()
        {
            if(oSummaryTask != null)
            {
            oTask.setParent_Task_Id(oSummaryTask.getTask_Id());
            oTask.setParentTask(oSummaryTask);
            }
            Iterator oIter = successorTasks.iterator();
            while(oIter.hasNext())
            {
                YFS_Task oSuccessorTask = (YFS_Task)oIter.next();
                if(oSummaryTask != null)
                {
                    oSuccessorTask.setParent_Task_Id(oSummaryTask.getTask_Id());
                }
                oSuccessorTask.setPredecessor_Task_Id(oTask.getTask_Id());
                oSuccessorTask.setDependency_Hold("Y");
            }
        }

        public List getSuccessorTasks() { return successorTasks; }
        public YFS_Task getTask() { return oTask; }
        public YFS_Task getSummaryTask() { return oSummaryTask; }
        public YFS_Activity_Demand getActivityDemand() { return oActivityDemand; }
    }
	
}
