/*
 * Works out where a user should deposit the tasks they are carrying. It returns a DepositLocation
 * document with a LocationId, a DepositAll flag, the tasks and a drop-off location list, each
 * shaped by a template. getNextDepositLocation normalises and validates the input and gets task
 * and location lists from WMSGetNextDepositLocationManager. It may rebuild those lists keyed on
 * the first task's item or LPN, then hands everything to createOutXML. Instance fields carry state
 * between these steps: the input element, the template Task and Location elements, and the running
 * task count. Staging chains are walked through cached location lookups, with a visited set that
 * ends cycles.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.wms.customdb.YFS_User_AisleCustomDBHome;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Request state lives in the instance fields below; getNextDepositLocation writes them and the
 * private helpers it calls read them.
 */
public class WMSGetNextDepositLocation {
	private YFCLogCategory _cat = YFCLogCategory.instance(WMSGetNextDepositLocation.class);
	/**
	 * The normalised input root; addTasksToOutDoc reads its LocationId as the user's current
	 * location, so it must be set before output is built.
	 */
	private YFCElement _inpElement = null;
	/**
	 * The Task element under the template's TaskList, set in createOutXML before addTasksToOutDoc
	 * uses it to shape each task's XML.
	 */
	private YFCElement _templateTaskElem = null;
	/**
	 * The Location element under the template's DropoffList; it shapes each drop-off written to
	 * the output.
	 */
	private YFCElement _templateLocElem = null;
	/**
	 * Starts as the size of the (possibly rebuilt) task list. createOutXML overwrites it with the
	 * number of Task elements written when the template asks for TotalNumberOfRecords.
	 */
	private int totalTasks = 0;

	/**
	 * Call order matters: normalise, validate, fetch lists, maybe rebuild them for drop-off, count
	 * tasks, read the manager flags, then build the output. Invalid input ends in a YFCException
	 * before any list is fetched.
	 */
	public YFCDocument getNextDepositLocation(YFSContext ctx, YFCDocument inDoc) {
		_cat.beginTimer("<--- getNextDepositLocation --->");
		try {

			// The element is massaged by the LPN type helper before validation, so every later
			// check and lookup runs on the massaged attributes.
			_inpElement = getDocumentElement(ctx, inDoc);
			if (YFCLogUtil.isDebugEnabled()) {
				if (_inpElement != null)
					_cat.debug("inp XML is: \n" + _inpElement.getString());
			}
			validateInputXML(ctx, _inpElement);
			// get list of task and locations
			WMSGetNextDepositLocationManager oMgr =
				new WMSGetNextDepositLocationManager(_inpElement);
			// The manager is built from the same element it queries; its flags are read only after
			// the rebuild step below, which may overwrite two of them.
			WMSGetNextDepositLocationManager.TaskLocationList oTaskLocList =
				oMgr.getTaskLocationList(ctx, _inpElement);

			// May return a new list from a second manager; the original list is returned when the
			// rebuild conditions do not all hold.
			oTaskLocList =
				getTaskLocationListForDropOff(
					ctx,
					_inpElement,
					oMgr,
					oTaskLocList);

			// A null task list counts as zero tasks; zero makes DepositAll empty and drops the
			// DropoffList from the output.
			if (oTaskLocList.getTaskList() != null) {
				totalTasks = oTaskLocList.getTaskList().size();
			} else {
				totalTasks = 0;
			}

			// These flags are read after getTaskLocationListForDropOff because that step copies
			// the second manager's drop-to-target and single-target flags into oMgr.
			boolean dropToFinalTarget = oMgr.getDropToFinalTargetLocation();
			boolean hasSingleTarget = oMgr.getSingleTargetForAllTasks();
			boolean hasDropOff = oMgr.hasDropOff();
			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose(
					"dropToFinalTarget is " + dropToFinalTarget + "\n");
			}
			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose(
					"hasDropOff is " + hasDropOff + "\n");
			}
			YFCDocument outDoc =
				createOutXML(
					ctx,
					oTaskLocList,
					inDoc,
					dropToFinalTarget,
					hasSingleTarget,
					hasDropOff,
					oMgr);
			if (YFCLogUtil.isDebugEnabled()) {
				if (outDoc != null)
					_cat.debug("Output XML is : "+ outDoc.getDocumentElement().getString());
			}
			return outDoc;
		} finally {
			// Runs on success and on any exception, so zero-inventory records are cleaned even
			// when validation throws.
			WMSExecutionLockManger mngr =
				WMSExecutionLockManger.getInstance(ctx);

			_cat.debug("cleaning zero inventroy records after getNextDepositLocation");
			mngr.cleanZeroInventoryRecords();
			_cat.endTimer("<--- getNextDepositLocation --->");
		}
	}

	/**
	 * Rebuilds the list only when tasks run through drop-off, there is no single target, tasks are
	 * not dropped to their final target, and tasks exist while no drop-off locations do. It then
	 * sets ItemId, or LPNNo and LPNType, from the first task on the input element and asks a fresh
	 * manager for the lists.
	 */
	private WMSGetNextDepositLocationManager.TaskLocationList getTaskLocationListForDropOff(
		YFSContext ctx,
		YFCElement rootElement,
		WMSGetNextDepositLocationManager oMgr,
		WMSGetNextDepositLocationManager.TaskLocationList oTaskLocationList) {

		// the task/location list is rebuilt only if all of the following hold:
		// -- tasks are executed through dropoff
		// -- there is no single target for all tasks
		// -- tasks are not dropped to their final target location
		// -- there is at least one task AND
		// -- the dropoff location list is empty
		boolean bProceed = true;
		WMSGetNextDepositLocationManager.TaskLocationList retVal =
			oTaskLocationList;

		bProceed = bProceed && oMgr.isExecuteThroughDropOff();
		if (_cat.isDebugEnabled()) {
			_cat.debug("1 bProceed is : " + bProceed);
		}

		bProceed = bProceed && (!oMgr.getSingleTargetForAllTasks());
		if (_cat.isDebugEnabled()) {
			_cat.debug("2 bProceed is : " + bProceed);
		}

		bProceed = bProceed && (!oMgr.getDropToFinalTargetLocation());

		if (_cat.isDebugEnabled()) {
			_cat.debug("3 bProceed is : " + bProceed);
		}

		// Checked before the size and get(0) calls below so those never run on a void task list.
		bProceed =
			bProceed && (!YFCObject.isVoid(oTaskLocationList.getTaskList()));
		if (_cat.isDebugEnabled()) {
			_cat.debug("4 bProceed is : " + bProceed);
		}

		if (bProceed) {

			// A void location list leaves bProceed as it was; a non-void one passes only if its
			// size is 0. For example, a list with two drop-offs sets bProceed false and the
			// original list is kept.
			if (!YFCObject.isVoid(oTaskLocationList.getLocationList())) {
				bProceed = bProceed && (oTaskLocationList.getLocationList().size() <= 0);
			}

			if (_cat.isDebugEnabled()) {
				_cat.debug("6 bProceed is : " + bProceed);
			}

			bProceed = bProceed && (oTaskLocationList.getTaskList().size() > 0);
		}

		if (_cat.isDebugEnabled()) {
			_cat.debug("7 bProceed is : " + bProceed);
		}

		if (bProceed) {
			YFS_Task oFirstTask =
				(YFS_Task) oTaskLocationList.getTaskList().get(0);

			// The item id takes precedence; LPN attributes are set only when the item is void. If
			// both are void, the new manager sees the element unchanged.
			if (!YFCObject.isVoid(oFirstTask.getItem_Id())) {
				rootElement.setAttribute(
					"ItemId",
					oFirstTask.getItem_Id());
			} else if (!YFCObject.isVoid(oFirstTask.getSource_LPN_No())) {
				rootElement.setAttribute(
					"LPNNo",
					oFirstTask.getSource_LPN_No());
				rootElement.setAttribute(
					"LPNType",
					oFirstTask.getSource_LPN_Type());
			}

			WMSGetNextDepositLocationManager oNewManager =
				new WMSGetNextDepositLocationManager(rootElement);
			retVal =
				oNewManager.getTaskLocationList(
					ctx,
					rootElement);

			// Only these two flags are copied back; hasDropOff keeps the value from the first
			// manager.
			oMgr.setDropToFinalTargetLocation(oNewManager.getDropToFinalTargetLocation());
			oMgr.setSingleTargetForAllTasks(oNewManager.getSingleTargetForAllTasks());

		}

		return retVal;
	}

	/**
	 * Rejects a null document and a null root with different error codes, then normalises the root
	 * in place before returning it.
	 */
	private YFCElement getDocumentElement(
		YFSContext ctx,
		YFCDocument inDoc) {
		_cat.beginTimer("<<<----- getDocumentElement ----->>>");
		try {
			if (inDoc == null) {
				throw new YFCException("WMS00029");
			}

			YFCElement element = inDoc.getDocumentElement();

			if (element == null) {
				throw new YFCException("WMS00024");
			}

			WMSLPNTypeHelper.getInstance().massageInputElement(
				ctx,
				element,
				false);

			return element;
		} finally {
			_cat.endTimer("<<<----- getDocumentElement ----->>>");
		}
	}

	/**
	 * Checks run in this order and the first failure throws: Loginid present, user exists,
	 * equipment exists if given, Node present, node exists, location exists if given. The
	 * equipment check comes before the Node checks, so it runs even when Node is void.
	 */
	private void validateInputXML(
		YFSContext oEnv,
		YFCElement element) {
		_cat.beginTimer("<--- validateInputXML --->");
		try {
			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("Validating void Login ");
			}
			if (YFCObject
				.isVoid(element.getAttribute("Loginid"))) {
				YFCException ex = new YFCException("YCP0149");
				ex.setAttribute(
					"Loginid",
					element.getAttribute("Loginid"));
				throw ex;
			}

			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("Validating Invalid login");
			}
			if (!YFCObject
				.isVoid(element.getAttribute("Loginid"))) {
				YFS_User oUser =
					YSCFactory
						.getInstance()
						.getUser(oEnv, element.getAttribute("Loginid"), false);

				if (oUser == null) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute(
						"TableName",
						YFS_User.getTableCode());
					ex.setAttribute(
						"Loginid",
						element.getAttribute("Loginid"));
					throw ex;
				}
			}

			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("vaildating invalid equipment");
			}
			if (!YFCObject
				.isVoid(element.getAttribute("EquipmentId"))) {
				// The equipment lookup takes the whole element as its key, so it depends on the
				// attributes there, such as Node with EquipmentId.
				YFS_Equipment oEquip =
					YFS_EquipmentDBHome.getInstance().selectWithKey(oEnv, element);
				if (oEquip == null) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute(
						"TableName",
						YFS_Equipment.getTableCode());
					ex.setAttribute(
						"Node",
						element.getAttribute("Node"));
					ex.setAttribute(
						"EquipmentId",
						element.getAttribute("EquipmentId"));
					throw ex;
				}
			}

			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("Validating void node");
			}
			if (YFCObject.isVoid(element.getAttribute("Node"))) {
				throw new YFCException("WMS00054");
			}

			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("validating invalid node");
			}
			if (!YFCObject
				.isVoid(element.getAttribute("Node"))) {
				YFS_Ship_Node oShipNode =
					YFS_Ship_NodeDBHome.getInstance().selectWithPK(
						oEnv,
						element.getAttribute("Node"));
				if (oShipNode == null) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute(
						"TableName",
						YFS_Ship_Node.getTableCode());
					ex.setAttribute(
						"Node",
						element.getAttribute("Node"));
					throw ex;
				}
			}

			if (YFCLogUtil.isVerboseEnabled()) {
				_cat.verbose("Validating invalid location");
			}
			if (!YFCObject
				.isVoid(element.getAttribute("LocationId"))) {
				// Like the equipment check, the location lookup is keyed by the element, and the
				// error carries both Node and LocationId.
				YFS_Location oLoc =
					YFS_LocationDBHome.getInstance().selectWithKey(oEnv, element);
				if (oLoc == null) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute(
						"TableName",
						YFS_Location.getTableCode());
					ex.setAttribute(
						"Node",
						element.getAttribute("Node"));
					ex.setAttribute(
						"LocationId",
						element.getAttribute("LocationId"));
					throw ex;
				}
			}
		} finally {
			_cat.endTimer("<--- validateInputXML --->");
		}
	}

	/**
	 * Builds the DepositLocation output. TaskList and DropoffList are created only when the
	 * template includes them. DepositAll is set, a LocationId is chosen and tasks are added by one
	 * of two paths. The drop-off list is filled, the task total is recounted, and user presence is
	 * cleared when no tasks remain.
	 */
	private YFCDocument createOutXML(
		YFSContext ctx,
		WMSGetNextDepositLocationManager.TaskLocationList oTaskLocList,
		YFCDocument inDoc,
		boolean depToTarget,
		boolean hasSingleTarget,
		boolean hasDropOff,
		WMSGetNextDepositLocationManager oMgr) {
		_cat.beginTimer("<--- createOutXML --->");
		try {
			YFCElement inpElem = inDoc.getDocumentElement();

			YFCDocument oDoc =
				YFCDocument.createDocument("DepositLocation");
			YFCElement root = oDoc.getDocumentElement();

			YFCElement templateTask = null;
			YFCElement templateDropLocList = null;

			YFS_Task oTask = null;
			YFS_Location oLoc = null;

			// Generic processing for getting the template required
			// to generate the XML.
			YCPTemplateManager.getInstance().appendTemplate(
				ctx,
				"getNextDepositLocation",
				inDoc);

			YFCElement templateElem =
				inDoc.getDocumentElement().getChildElement("Template");
			if (templateElem == null) {
				throw new YFCException("WMS00026");
			}
			YFCElement depositLocationElem =
				templateElem.getChildElement("DepositLocation");
			if (depositLocationElem != null) {
				templateTask =
					depositLocationElem.getChildElement("TaskList");
				if (templateTask != null) {
					_templateTaskElem =
						templateTask.getChildElement("Task");
				}
				templateDropLocList =
					depositLocationElem.getChildElement("DropoffList");
				if (templateDropLocList != null) {
					_templateLocElem =
						templateDropLocList.getChildElement("Location");
				}
			}

			if (templateTask != null) {
				root.createChild("TaskList");
			}
			if (templateDropLocList != null) {
				root.createChild("DropoffList");
			}

			// Null lists are treated as size 0 for the checks below.
			List oLocationList = oTaskLocList.getLocationList();
			List oTaskList = oTaskLocList.getTaskList();

			int locationListSize =
				oLocationList != null ? oLocationList.size() : 0;
			int taskListSize = oTaskList != null ? oTaskList.size() : 0;

			_cat.debug("Task Location List Size: " + locationListSize);
			_cat.debug("Task List Size: " + taskListSize);
			String depositAll;

			// An empty DepositAll means there are no tasks; the other branches choose between Y
			// and N.
			if (totalTasks == 0) {
				depositAll = "";
			} else if (
				depToTarget
					&& locationListSize > 1
					&& !YFS_TaskCustomDBHome
						.getInstance()
						.hasCommonTarget(
							oTaskList)) {
				// For example, dropping to final targets with three candidate locations, where
				// tasks target two different ones, gives N.
				depositAll = "N"; // if target locations are different this has to be a multi step deposit	
			} else if (!hasDropOff) {
				depositAll = "N";
			} else {
				// does the user have all the tasks for that location?
				// fetch the in-progress tasks of this user on this node and equipment
				PLTQueryBuilder sWhereBuilder =
					getTaskWhereClauseQuery(inpElem);

				// Fetches every task matching getTaskWhereClauseQuery, with no row limit, so it
				// can be compared with the tasks being deposited.
				List taskList =
					YFS_TaskDBHome.getInstance().listWithWhere(
						ctx,
						sWhereBuilder,
						Integer.MAX_VALUE);

				// Counts a consolidated task as the number of tasks it holds. For example,
				// consolidated A with 3 members plus plain B gives 4, which must equal the fetched
				// count for Y.
				int taskLocListSize = 0;

				for (Iterator i = oTaskList.iterator(); i.hasNext();) {
					YFS_Task oTempTask = (YFS_Task) i.next();

					if ("Y"
						.equals(oTempTask.getIs_Consolidated_Task())) {
						taskLocListSize = taskLocListSize + oTempTask.getConsolTaskList().size();
					} else {
						taskLocListSize = taskLocListSize + 1;
					}
				}

				// Check whether SKUs have to be deposited separately, based on the set up against the tasks.
				boolean depositSKUSeparately =
					YFS_TaskCustomDBHome.getInstance().depositSKURequired(
						oTaskList);

				_cat.debug(" depositSKUSeparately :: "+ depositSKUSeparately);
				if ((taskList.size() == taskLocListSize)
					&& !depositSKUSeparately) {
					_cat.debug("depToTarget:" + depToTarget);

					depositAll = "Y";

					// only the first task is checked for being held for partial deposit
					if (totalTasks > 0) {
						YFS_Task oFirstTask =
							(YFS_Task) oTaskList.get(0);

						// If the first task is itself held for partial deposit, the lookup is
						// skipped and DepositAll stays Y. Otherwise any held task found through
						// the manager's retrieval document turns it to N.
						if (!WMSTaskUtil.isTaskHeldForPartialDeposit(oFirstTask)) {
							// if any other task is held for partial deposit,
							// not everything can be deposited at once
							YFCDocument inDocForTaskList =
								oMgr.createInputDocumentForRetrievingTasks(
									ctx,
									inDoc.getDocumentElement());
							List partialDepositTaskList =
								WMSTaskUtil.getTasksHeldForPartialDeposit(
									ctx,
									inDocForTaskList);

							if (partialDepositTaskList.size() > 0) {
								depositAll = "N";
							}
						}
					}
				} else {
					depositAll = "N";
				}
			}
			root.setAttribute("DepositAll", depositAll);

			YFCElement dropoffListElem =
				root.getChildElement("DropoffList");
			// Defaults to depToTarget; with tasks present, it is taken from the first task's task
			// type drop-off flag instead.
			boolean bExecuteThruDropOff = depToTarget;

			if (totalTasks > 0) {
				YFS_Task oFirstTask = (YFS_Task) oTaskList.get(0);

				bExecuteThruDropOff =
					YFCObject.equals(
						"Y",
						oFirstTask.getTaskType().getExec_Tasks_Thru_Dropoff());
			}

			// Path for depositing straight to final targets: pick one location, then add only the
			// tasks that belong to it.
			if (depToTarget && !bExecuteThruDropOff) {
				// the location used is taken from the location list unless
				// the input location is one of the task targets
				String location = " ";

				boolean bTargetLocnsContainCurrentLocn =
					targetLocnsContainCurrentLocn(
						inpElem.getAttribute("LocationId"),
						oTaskList);

				if (locationListSize > 0) {
					location =
						((YFS_Location) oLocationList.get(0))
							.getLocation_Id();
					_cat.debug("1. Obtained first location "
							+ location
							+ " from location list ");
				} else {
					location = " ";
					_cat.debug("1. Task location list is empty..setting location to blank.. ");
				}

				// The input location wins over the first list entry when some task targets it.
				if (bTargetLocnsContainCurrentLocn) {
					location = inpElem.getAttribute("LocationId");
				}

				// pick the last location in the list that is the target of one of the tasks
				if (!bTargetLocnsContainCurrentLocn
					&& locationListSize > 1) {
					for (Iterator i = oLocationList.iterator();
						i.hasNext();
						) {
						YFS_Location oTempLoc = (YFS_Location) i.next();
						for (Iterator oItr = oTaskList.iterator();
							oItr.hasNext();
							) {
							YFS_Task oTempTask = (YFS_Task) oItr.next();
							if (YFCObject.equals(oTempLoc.getLocation_Id(), oTempTask.getTarget_Location_Id())) {
								location = oTempLoc.getLocation_Id();
							}
						}
					}
				}

				root.setAttribute("LocationId", location);
				root.setAttribute(
					"Node",
					inpElem.getAttribute("Node"));

				YFCElement taskListElem =
					root.getChildElement("TaskList");

				// A non-null templateTask means the TaskList child was created above, so
				// taskListElem is present here.
				if (templateTask != null
					&& templateTask.hasAttribute(
						"TotalNumberOfRecords")) {
					taskListElem.setAttribute(
						"TotalNumberOfRecords",
						totalTasks);
				}

				if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose(
						" Getting FINAL tasks for location: "
							+ location);
					if (taskListElem != null) {
						_cat.verbose(" taskListElem : " + taskListElem.toString());
					}
					if (_templateTaskElem != null) {
						_cat.verbose(" _templateTaskElem : " + _templateTaskElem.toString());
					}
				}
				// Presence is marked once, for the first task added, under the input Loginid.
				boolean bInsertUserAisleConstraints = true;
				if ((taskListElem != null)
					&& (_templateTaskElem != null)) {
					for (Iterator oItr = oTaskList.iterator();
						oItr.hasNext();
						) {
						oTask = (YFS_Task) oItr.next();
						if (YFCLogUtil.isVerboseEnabled()) {
							_cat.verbose(" oTask.getTarget_Location_Id() : " + oTask.getTarget_Location_Id());
							_cat.verbose(" location : " + location);
							_cat.verbose(" hasSingleTarget : " + hasSingleTarget);
						}
						boolean bConsiderTask =
							false;

						// && binds tighter than ||, so a task is added when its target and the
						// location are both void, when its target equals the location, or in every
						// case when all tasks share one target.
						if (YFCObject.isVoid(oTask.getTarget_Location_Id()) && YFCObject.isVoid(location)
							|| YFCObject.equals(oTask.getTarget_Location_Id(), location)
							|| hasSingleTarget)
							bConsiderTask = true;
						_cat.debug("Considering task " + oTask.getTask_Id() + " for deposit : " + bConsiderTask);
						if (bConsiderTask) {

							if (YFCLogUtil.isVerboseEnabled()) {
								_cat.verbose(
									"Marking constraints on the following task's target location");
								_cat.verbose(
									" Adding Task to OUTDOC "
										+ oTask.getTask_Id()
										+ " Sts:"
										+ oTask.getTask_Status());
							}
							if (bInsertUserAisleConstraints) {
								YFS_User_AisleCustomDBHome.getInstance().markUserPresence(
									ctx,
									oTask,
									inpElem.getAttribute("Loginid"),
									"DEPOSIT");
								bInsertUserAisleConstraints = false;
							}
							
							// the over-picked quantity is added to the task quantity in the response
							YFS_Task t = (YFS_Task) oTask.clone();
							t.setQuantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
							t.setOver_Picked_Quantity(0);
							taskListElem.importNode(t.getXML(oDoc, _templateTaskElem));
						}
					}
				}
			} else {
				// The input location is kept when a task targets it and the location list is
				// non-empty, and blanked when the list is empty. Without a targeting task, the
				// first list entry or a blank is used.
				String location =
					inpElem.getAttribute("LocationId");

				boolean bTargetLocnsContainCurrentLocn =
					targetLocnsContainCurrentLocn(
						location,
						oTaskList);

				if (!YFCObject.isVoid(location)
					&& bTargetLocnsContainCurrentLocn) {
					if (!YFCObject.isVoid(location)
						&& locationListSize <= 0) {
						location = "";
						_cat.debug("No task obtained for location passed in the input..setting location to blank..");
					}
				} else if (locationListSize > 0) {
					location =
						((YFS_Location) oLocationList.get(0))
							.getLocation_Id();
					_cat.debug("2. Obtained first location " + location + " from location list ");
				} else {
					location = "";
					_cat.debug("2. Task location list is empty..setting location to blank..");
				}

				root.setAttribute("LocationId", location);
				root.setAttribute(
					"Node",
					inpElem.getAttribute("Node"));
				YFCElement taskListElem =
					root.getChildElement("TaskList");
				// hasDropOff is passed as bHasCommonLocation, so when it is false and a location
				// is chosen, tasks are picked by staging chain and the drop-off list is pruned.
				addTasksToOutDoc(
					ctx,
					oTaskLocList,
					taskListElem,
					templateTask,
					location,
					inpElem.getAttribute("Node"),
					oDoc,
					hasDropOff);
			}

			// Writes every location still in the list, after any pruning done by addTasksToOutDoc
			// through modifyDropOff.
			if (dropoffListElem != null
				&& _templateLocElem != null
				&& totalTasks != 0) {
				for (Iterator oItr = oLocationList.iterator();
					oItr.hasNext();
					) {
					oLoc = (YFS_Location) oItr.next();
					if (YFCLogUtil.isVerboseEnabled()) {
						_cat.verbose(
							" Adding Location to OUTDOC "
								+ oLoc.getLocation_Id());
					}
					dropoffListElem.importNode(
						oLoc.getXML(oDoc, _templateLocElem));
				}
			}

			// With no tasks, the DropoffList created from the template is removed so the output
			// carries no drop-offs.
			if (totalTasks == 0
				&& !YFCObject.isVoid(
					root.getChildElement("DropoffList"))) {
				// in case tasks could not be adjusted for current
				// user, then no need to return dropofflist.
				// dropoff list should only appear when there are tasks.
				root.removeChild(dropoffListElem);
			}

			YFCElement taskListElem =
				oDoc.getDocumentElement().getChildElement("TaskList");

			// Replaces totalTasks with the number of Task elements actually written, so the
			// reported total matches the output.
			if (templateTask != null
				&& templateTask.hasAttribute(
					"TotalNumberOfRecords")) {
				totalTasks =
					taskListElem
						.getElementsByTagName(YFS_TaskDBHome.getInstance().getXMLName())
						.getLength();
				taskListElem.setAttribute(
					"TotalNumberOfRecords",
					totalTasks);
			}

			// totalTasks here is the written count when the template asks for a total, otherwise
			// the list size. At zero, the user's presence on the node is cleared.
			if (totalTasks <= 0) {

				// no tasks left: clear the user's location presence
				_cat.verbose("Clearing presence in location for user >>"
						+ inpElem.getAttribute("Loginid"));
				YFS_User_AisleCustomDBHome.getInstance().clearUserPresence(
					ctx,
					inpElem.getAttribute("Node"),
					inpElem.getAttribute("Loginid"));
			}

			return oDoc;
		} finally {
			_cat.endTimer("<--- createOutXML --->");
		}
	}

	/**
	 * Matches this node's tasks with the fixed status literal that are assigned to the input
	 * Loginid. Equipment must match too, or be a single space when no EquipmentId is given.
	 */
	PLTQueryBuilder getTaskWhereClauseQuery(YFCElement inpElem) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

		sWhereBuilder.appendString(
			"ORGANIZATION_CODE",
			"=",
			inpElem.getAttribute("Node"));

		sWhereBuilder
			.appendAND()
			.append("TASK_STATUS='")
			.append("1300")
			.append("'");

		if (!YFCObject.isVoid(inpElem.getAttribute("EquipmentId"))) {
			sWhereBuilder.appendAND().appendString(
				"EQUIPMENT_ID",
				"=",
				inpElem.getAttribute("EquipmentId"));
		} else {
			// Appended as raw text, so a missing EquipmentId matches rows whose equipment id is
			// one space.
			sWhereBuilder.append(" AND EQUIPMENT_ID=' '");
		}

		sWhereBuilder.appendAND().appendString(
			"ASSIGNED_TO_USER_ID",
			"=",
			inpElem.getAttribute("Loginid"));
		return sWhereBuilder;
	}

	/**
	 * Has two modes. Without a common location and with a non-void location, it adds the tasks
	 * whose staging chain reaches that location and prunes drop-offs after each one. Otherwise it
	 * adds the first task matching the location, then all the others in list order.
	 */
	private void addTasksToOutDoc(
		YFSContext oEnv,
		WMSGetNextDepositLocationManager.TaskLocationList oTaskLocList,
		YFCElement taskListElem,
		YFCElement templateTask,
		String location,
		String sNode,
		YFCDocument oDoc,
		boolean bHasCommonLocation) {
		YFS_Task oTask = null;
		String keyFirstTaskAdded = null;
		boolean bInsertUserAisleConstraints = true;

		if (!bHasCommonLocation && !YFCObject.isVoid(location)) {
			List taskList =
				getTaskListForLocationFromList(
					oEnv,
					oTaskLocList.getTaskList(),
					location,
					sNode);
			for (Iterator i = taskList.iterator(); i.hasNext();) {
				oTask = (YFS_Task) i.next();

				if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose("Marking constraints on the following task's target location/DropOff");
					_cat.verbose(" Adding Task to OUTDOC " + oTask.getTask_Id());
				}
				if (bInsertUserAisleConstraints) {
					// Here presence is marked under the task's assigned user, not the input
					// Loginid, and only for the first task.
					YFS_User_AisleCustomDBHome.getInstance().markUserPresence(
						oEnv,
						oTask,
						oTask.getAssigned_To_User_Id(),
						"DEPOSIT");
					bInsertUserAisleConstraints = false;
				}
				
				// the over-picked quantity is added to the task quantity in the response
				YFS_Task t = (YFS_Task) oTask.clone();
				
				
				t.setQuantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
				t.setOver_Picked_Quantity(0);
				if (taskListElem != null) {
					taskListElem.importNode(t.getXML(oDoc, _templateTaskElem));
				}

				if (templateTask != null
					&& templateTask.hasAttribute(
						"TotalNumberOfRecords")) {
					// Set to 1 inside the loop, so after any matching task the total reads 1
					// whatever the number of tasks.
					long recordCount = 1L;
					taskListElem.setAttribute(
						"TotalNumberOfRecords",
						recordCount);
				}

				// Reads the field set by getNextDepositLocation, so this helper depends on that
				// call having run first.
				String sCurrentLocation =
					_inpElement.getAttribute("LocationId");
				// Runs once per task against the shared list, so a drop-off removed for an earlier
				// task stays removed.
				modifyDropOff(
					oEnv,
					sCurrentLocation,
					oTask.getTarget_Location_Id(),
					sNode,
					oTaskLocList);

			}
		} else {
			if (taskListElem != null
				&& _templateTaskElem != null
				&& totalTasks != 0) {
				for (Iterator oItr =
					oTaskLocList.getTaskList().iterator();
					oItr.hasNext();
					) {
					oTask = (YFS_Task) oItr.next();
					// The first pass adds at most one task, the first whose target equals the
					// location or where both are void, and records its key.
					if (YFCObject.equals(
						oTask.getTarget_Location_Id(),
						location)
						|| (YFCObject.isVoid(
							oTask.getTarget_Location_Id())
							&& YFCObject.isVoid(location))) {
						if (YFCLogUtil.isVerboseEnabled()) {
							_cat.verbose(
								" Adding Task to OUTDOC "
									+ oTask.getTask_Id());
						}
						if (bInsertUserAisleConstraints) {
							_cat.verbose("Marking constraints on the above task's target location/DropOff");
							YFS_User_AisleCustomDBHome
								.getInstance()
								.markUserPresence(
									oEnv,
									oTask,
									oTask.getAssigned_To_User_Id(),
									"DEPOSIT");
							bInsertUserAisleConstraints = false;
						}
						
						// the over-picked quantity is added to the task quantity in the response
						YFS_Task t = (YFS_Task) oTask.clone();
						
						t.setQuantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
						t.setOver_Picked_Quantity(0);												
						taskListElem.importNode(t.getXML(oDoc, _templateTaskElem));

						keyFirstTaskAdded =
							oTask.getTask_Key();
						break;
					}
				}

				// Adds every task except the one recorded above; if none matched, the key is null
				// and all tasks are added. For example, T1 at L2 and T2 and T3 at L1, with
				// location L1, give T2, T1, T3.
				for (Iterator oItr =
					oTaskLocList.getTaskList().iterator();
					oItr.hasNext();
					) {
					oTask = (YFS_Task) oItr.next();
					if (YFCObject.isVoid(keyFirstTaskAdded)
						|| !YFCObject.equals(
							keyFirstTaskAdded,
							oTask.getTask_Key())) {
						if (YFCLogUtil.isVerboseEnabled()) {
							_cat.verbose(
								" Adding Task to OUTDOC "
									+ oTask.getTask_Id());
						}
						// Reached only when the first pass added nothing, since a task added there
						// already cleared the flag.
						if (bInsertUserAisleConstraints) {
							_cat.verbose("Marking constraints on the above task's target location/DropOff");
							YFS_User_AisleCustomDBHome
								.getInstance()
								.markUserPresence(
									oEnv,
									oTask,
									oTask.getAssigned_To_User_Id(),
									"DEPOSIT");
							bInsertUserAisleConstraints = false;
						}
						// the over-picked quantity is added to the task quantity in the response
						YFS_Task t =
							(YFS_Task) oTask.clone();
						t.setQuantity(oTask.getQuantity() + oTask.getOver_Picked_Quantity());
						t.setOver_Picked_Quantity(0);
						taskListElem.importNode(
							t.getXML(oDoc, _templateTaskElem));					
					}
				}
			}
			if (templateTask != null
				&& templateTask.hasAttribute(
					"TotalNumberOfRecords")) {
				taskListElem.setAttribute(
					"TotalNumberOfRecords",
					totalTasks);
			}
		}
	}

	/**
	 * Keeps, in list order, the tasks whose target's in-staging chain reaches the location;
	 * otherwise it tries the source's out-staging chain. The else-if adds each task at most once.
	 */
	private List getTaskListForLocationFromList(
		YFSContext oEnv,
		List taskList,
		String location,
		String sNode) {
		List retVal = new ArrayList();
		for (Iterator i = taskList.iterator(); i.hasNext();) {
			YFS_Task oTask = (YFS_Task) i.next();
			String sTarget = oTask.getTarget_Location_Id();
			String sSource = oTask.getSource_Location_Id();
			if (isLocationInChain(oEnv, location, sNode, sTarget, false))
				retVal.add(oTask);
			else if (isLocationInChain(oEnv, location, sNode, sSource, true))
				retVal.add(oTask);
		}
		if (YFCLogUtil.isVerboseEnabled())
			_cat.verbose("Number of tasks returned from getTaskForLocationFromList: " + retVal.size());

		return retVal;
	}

	/**
	 * Follows staging links from startLocation until the location is found or the next link is
	 * void or seen before. Source chains follow out-staging links and target chains follow
	 * in-staging links. A void start gives false.
	 */
	private boolean isLocationInChain(
		YFSContext oEnv,
		String location,
		String sNode,
		String startLocation,
		boolean isSource) {
		boolean isLocnInChain = false;
		if (!YFCObject.isVoid(startLocation)) {
			String movingLocation = startLocation;
			// The visited set ends cycles: a chain A to B to A stops after B and gives false.
			Set visited = new HashSet();
			while (!YFCObject.isVoid(movingLocation) && visited.add(movingLocation)) {

				if (YFCObject.equals(movingLocation, location)) {
					isLocnInChain = true;
					if (YFCLogUtil.isVerboseEnabled())
						_cat.verbose("isLocationInChain : true");

					return isLocnInChain;
				} else {
					YFS_Location oLocation =
						WMSFactory.getInstance().getCache(
							oEnv).getLocation(
							oEnv,
							"",
							movingLocation,
							sNode,
							true,
							false,
							false);
					// Source chains step to the out-staging location and target chains to the
					// in-staging location, until a void id or a repeat.
					movingLocation =
						isSource
							? oLocation.getOut_Staging_Location_Id()
							: oLocation.getIn_Staging_Location_Id();

				}
			}
		}
		if (YFCLogUtil.isVerboseEnabled())
			_cat.verbose("isLocationInChain : false");

		return isLocnInChain;
	}

	/**
	 * Removes each drop-off that is neither on the out-staging chain from the current location nor
	 * on the in-staging chain from the task target. For example, current C leads out to D1 and
	 * target T leads in from D2, so list [D1, D2, D3] loses D3.
	 */
	private void modifyDropOff(
		YFSContext oEnv,
		String sCurrentLocation,
		String sTarget,
		String sNode,
		WMSGetNextDepositLocationManager.TaskLocationList oTaskLocList) {

		for (Iterator iterDropOff =
			oTaskLocList.getLocationList().iterator();
			iterDropOff.hasNext();
			) {

			YFS_Location oLocn = (YFS_Location) iterDropOff.next();
			String sLocn = oLocn.getLocation_Id();

			boolean isLocnInDropOff = false;

			// The first check walks the staging chain from the current location;
			// if sLocn is not found there, the chain from the task target is checked.
			isLocnInDropOff =
				isInDropOffList(
					oEnv,
					sLocn,
					sCurrentLocation,
					sNode,
					oTaskLocList,
					false)
					|| isInDropOffList(
						oEnv,
						sLocn,
						sTarget,
						sNode,
						oTaskLocList,
						true);
			if (!isLocnInDropOff) {
				if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose("In modifyDropOff :");
					_cat.verbose("Removing Location: " + oLocn.getLocation_Id());
				}
				// Removal goes through the iterator so the loop can carry on over the same list.
				iterDropOff.remove();
				oTaskLocList.getLocationList().remove(oLocn);
			}
		}

	}

	/**
	 * Walks from startLocation, the start itself included, following in-staging links when
	 * isTarget is true and out-staging links otherwise. It returns true on reaching sLocn; a void
	 * start returns false at once.
	 */
	private boolean isInDropOffList(
		YFSContext oEnv,
		String sLocn,
		String startLocation,
		String sNode,
		WMSGetNextDepositLocationManager.TaskLocationList oTaskLocList,
		boolean isTarget) {
		String movingLocation = startLocation;
		Set visited = new HashSet();
		boolean isLocnInDropOff = false;

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Is in Target Location: " + isTarget);
		}

		// Stops at a void link or at a location already visited, so a looped staging setup ends
		// the walk.
		while (!YFCObject.isVoid(movingLocation) && visited.add(movingLocation)) {
			if (YFCObject.equals(sLocn, movingLocation)) {
				isLocnInDropOff = true;
				if (YFCLogUtil.isVerboseEnabled()) {
					_cat.verbose("Location is in DropOff: true");
				}
				break;

			} else {
				YFS_Location oLocation =
					WMSFactory.getInstance().getCache(oEnv).getLocation(
						oEnv,
						"",
						movingLocation,
						sNode,
						true,
						false,
						false);

				movingLocation =
					isTarget
						? oLocation.getIn_Staging_Location_Id()
						: oLocation.getOut_Staging_Location_Id();
			}

		}

		if (YFCLogUtil.isVerboseEnabled()) {
			_cat.verbose("Location is in DropOff: false");
		}

		return isLocnInDropOff;
	}

	/**
	 * True when any task's target equals the location; a void location or a null list gives false
	 * without checking any task.
	 */
	private boolean targetLocnsContainCurrentLocn(
		String location,
		List taskList) {
		boolean bTargetLocnsContainCurrentLocn = false;
		if (!YFCObject.isVoid(location) && taskList != null) {
			if (YFCLogUtil.isVerboseEnabled())
				_cat.verbose("location passed in input is : " + location);

			for (Iterator i = taskList.iterator(); i.hasNext();) {
				YFS_Task oTask = (YFS_Task) i.next();
				if (YFCLogUtil.isVerboseEnabled())
					_cat.verbose("Task considered is :" + oTask.getTask_Id() + " Target location is : " + oTask.getTarget_Location_Id());
				if (YFCObject.equals(
					oTask.getTarget_Location_Id(),
					location)) {
					bTargetLocnsContainCurrentLocn = true;
					break;
				}

			}
		}
		return bTargetLocnsContainCurrentLocn;
	}
}
