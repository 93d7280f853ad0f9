/*
 * Decides, for one ship node, which warehouse tasks may be released now and which stay held.
 * Subclasses supply the outgoing pending and competing tasks. Loading groups outgoing tasks into
 * structs that must be released together, loads incoming tasks aimed at the same locations, and
 * gathers the locations, items and references involved. Processing builds an in-memory location
 * inventory tree from node inventory and attaches every task to its branch. It then shares
 * inventory among outgoing groups, holding lower-priority groups when needed, and shares location
 * capacity among incoming tasks. Release then writes the results under row locks and raises
 * events, so calls go setShipNode, loadPendingJobs, processJobs, releaseAndRaiseEvents.
 */
package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLocationPriorityStatusTracker;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationInventoryTree;
import com.pelmevel.wms.business.common.WMSReleaseTaskStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.em.server.YCPReleaseTaskUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instance state is filled step by step across the public calls, so one instance serves one run
 * for one node.
 */
public abstract class WMSReleaseTaskProcessor {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSReleaseTaskProcessor.class);
	
	/**
	 * Must be called before loading, because every query, the inventory tree and the raised events
	 * read the node through getShipNode, which otherwise returns the empty default.
	 */
	protected final void setShipNode(String sNode) {
		this.sNode = sNode;
	}
		
	/**
	 * Outgoing tasks are loaded first because they fill the location set; the incoming load
	 * queries tasks targeting those locations and returns without doing anything when the set is
	 * still empty.
	 */
	protected final void loadPendingJobs(YFSContext ctx) {
		cat.beginTimer("loadPendingJobs"); 
		try {
			loadOutGoingPendingTasks(ctx);
			loadInComingPendingTasks(ctx);
		} finally {
			cat.endTimer("loadPendingJobs");
		}
	}
	
	/**
	 * If the subclass returns no pending tasks, buildOutGoingTaskInfo returns early: no competing
	 * tasks are fetched and no locations are recorded, so the incoming load that follows also
	 * finds nothing.
	 */
	private void loadOutGoingPendingTasks(YFSContext ctx) {
		cat.beginTimer("loadOutGoingPendingTasks"); 		
		try {
			buildOutGoingTaskInfo(ctx, getOutGoingPendingTasks(ctx));
		} finally {
			cat.endTimer("loadOutGoingPendingTasks");
		}
	}

	/**
	 * Both lists must hold YFS_Task objects, since every caller casts their elements. The
	 * competing list is requested only after the pending tasks' locations, items and references
	 * have been recorded, so an implementation can read them through the protected getters.
	 */
	protected abstract List getOutGoingPendingTasks(YFSContext ctx);
	protected abstract List getOutGoingCompetingTasks(YFSContext ctx);

	/**
	 * Checks whether there are any pending jobs to process
	 */
	public boolean hasJobs() {
		// Returns true after loadPendingJobs has built at least one outgoing or incoming struct;
		// before loading, both lists are empty.
		return getAllOutGoingJobs().size()>0 || getAllInComingJobs().size()>0;
	}

	/**
	 * Each step reads what the previous one left behind. Synchronising needs the tree, solving
	 * needs the tasks attached to branches, and deadlock detection reads the outcome of the
	 * outgoing solve.
	 */
	public void processJobs(YFSContext ctx) {
		cat.beginTimer("WMSReleaseTaskProcessor.process");
		try {
			buildLocationInventoryInfoTree(ctx);
			synchroniseTasksAndInventoryInfo(ctx);
			processOutGoingTasks(ctx);
			processInComingTasks(ctx);
			detectDeadLock(ctx); 
		} finally {
			cat.endTimer("WMSReleaseTaskProcessor.process");
		}
	}
	
	/**
	 * Only structs that report isTaskInConsideration are checked; their deadLockDetected result is
	 * read later when held tasks are gathered for the exception event.
	 */
	private void detectDeadLock(YFSContext ctx) {
		WMSReleaseTaskStruct taskStruct = null;
		Iterator ite = getAllOutGoingJobs().iterator();
		while(ite.hasNext()) {
			taskStruct = (WMSReleaseTaskStruct) ite.next();
			if (taskStruct.isTaskInConsideration())
			    taskStruct.detectDeadLock(ctx);
		}
	}

	/**
	 * Outgoing groups are all-or-nothing: every task is released, or every task is held when
	 * holdAll is set. Groups that are neither keep their current state, and a detected deadlock
	 * adds their failure tasks to the exception event. For incoming structs only the task in
	 * consideration is released, or a split pair is handled.
	 */
	public void releaseAndRaiseEvents(YFSContext ctx) {
		cat.beginTimer("releaseAndRaiseEvents");
		try {
			WMSReleaseTaskStruct taskStruct = null;
			List tasksToRelease = new ArrayList();
			List tasksToHold = new ArrayList();
			List tasksToCreate = new ArrayList();
			List tasksInHeldDueToDeadLock = new ArrayList();
			List taskStructsForWhichEventReleasedHasToBeRaised = new ArrayList();
			YFSEventManager oEventManager = new YFSEventManager();
			// Event configuration is read once up front, so structs are collected for the released
			// event only when that event is configured.
			boolean eventReleasedRequired = oEventManager.isRaiseEventReqd(ctx,"RELEASE_TASK","TASKS_RELEASED");
			boolean eventExceptionRequired = oEventManager.isRaiseEventReqd(ctx,"RELEASE_TASK","HAS_EXCEPTIONS");
			Iterator iter = getAllOutGoingJobs().iterator();
			while(iter.hasNext()) {
				taskStruct = (WMSReleaseTaskStruct) iter.next();
				if (taskStruct.releaseAll()) {
					tasksToRelease.addAll(taskStruct.getAllTasks());
					if (eventReleasedRequired) 
					    taskStructsForWhichEventReleasedHasToBeRaised.add(taskStruct);
				} else {
					if (taskStruct.holdAll()) {
						tasksToHold.addAll(taskStruct.getAllTasks());
					}
					if (taskStruct.deadLockDetected()) {
						tasksInHeldDueToDeadLock.addAll(taskStruct.getAllFailureTasks());
					}
				}
			}
			Iterator iter1 = getAllInComingJobs().iterator();
			while(iter1.hasNext()) {
				taskStruct = (WMSReleaseTaskStruct) iter1.next();
				if (taskStruct.releaseAll()) {
					if (taskStruct.splitHeader()) {
						// A split struct is expected to hold at least two tasks. The first is
						// released as an existing row and the second is inserted as a new task by
						// createTasks.
						tasksToRelease.add(taskStruct.getAllTasks().get(0));
						tasksToCreate.add(taskStruct.getAllTasks().get(1));
					} else {
						tasksToRelease.add(taskStruct.getTaskInConsideration());
					}
				}
			}
			// Releasing comes before the events because releaseAndHoldTasks copies the new status
			// back onto these in-memory tasks, which the event XML is then built from.
			releaseAndHoldTasks(ctx, tasksToRelease, tasksToHold);
			cat.debug("Num tasks released: " + tasksToRelease.size());
			cat.debug("Num tasks held back: " + tasksToHold.size());
			createTasks(ctx, tasksToCreate);
			if (eventReleasedRequired) {
				Iterator ite = taskStructsForWhichEventReleasedHasToBeRaised.iterator();
				while (ite.hasNext()) {
					taskStruct = (WMSReleaseTaskStruct) ite.next();
					raiseEvent(ctx, "RELEASE_TASK",
							"TASKS_RELEASED", taskStruct);
				}
			}
			// When no deadlock failures were collected the list is empty and raiseEvent returns
			// without raising anything. The empty reference name means no reference attribute is
			// added.
			if (eventExceptionRequired) {
				raiseEvent(ctx, "RELEASE_TASK",
					"HAS_EXCEPTIONS", tasksInHeldDueToDeadLock, "","");
			}
		} finally {
			cat.endTimer("releaseAndRaiseEvents");
		}
	}

	/**
	 * Raises one event per released group, tagged with that group's primary reference name and
	 * value.
	 */
	private void raiseEvent(YFSContext ctx, String sTranId, String sEventId,
			WMSReleaseTaskStruct taskStruct) {		
		raiseEvent(ctx, sTranId, sEventId, taskStruct.getAllTasks(), taskStruct
				.getPrimaryReference(), taskStruct.getPrimaryReferenceValue());
	}

	/**
	 * Builds a task list document under the node's OrganizationCode, with an optional attribute
	 * named after the primary reference. Each task is rendered through the task element of the
	 * configured event template. An empty task list raises nothing.
	 */
	private void raiseEvent(YFSContext ctx, String sTranId, String sEventId,
			List taskList, String sPrimaryReference,
			String sPrimaryRefValue) {
		if (taskList.size() == 0)
			return;
		YFSEventManager oEventManager = new YFSEventManager();
		YFS_Task task = null;
		YFCElement taskElem = null;
		YFCDocument outDoc = YFCDocument.createDocument(YFS_TaskDBHome
				.getInstance().getListXMLName());
		YFCElement outDocElem = outDoc.getDocumentElement();
		outDocElem.setAttribute("OrganizationCode",
				getShipNode());
		if (!YFCObject.isVoid(sPrimaryReference)) {
			outDocElem.setAttribute(sPrimaryReference, sPrimaryRefValue);
		}
		YFCDocument oTemplateDoc = YCPTemplateManager.getInstance()
				.getEventTemplate(ctx, sTranId,
						sEventId, new HashMap());
		YFCElement oTemplateElem = oTemplateDoc.getDocumentElement()
				.getChildElement(
						YFS_TaskDBHome.getInstance().getXMLName());		
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			task = (YFS_Task) i.next();
			taskElem = task.getXML(YFCDocument.createDocument(YFS_TaskDBHome
					.getInstance().getXMLName()), oTemplateElem);
			outDocElem.importNode(taskElem);
		}
		oEventManager
				.raiseEvent(ctx, new HashMap(), outDoc,
						sTranId, sEventId, getShipNode());
	}

	/**
	 * Released tasks have both held flags cleared. Held tasks get only the inventory-shortage flag
	 * set, so their capacity flag keeps whatever value it had.
	 */
	private void releaseAndHoldTasks(YFSContext ctx,
			List tasksToRelease, List tasksToHold) {
		YFS_Task task = null;
		List allTasks = new ArrayList();
		Iterator iter = tasksToRelease.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			task.setHeld_For_Inventory_Shortage("N");
			task.setHeld_For_Capacity_Constraints("N");
			allTasks.add(task);
		}
		iter = tasksToHold.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			task.setHeld_For_Inventory_Shortage("Y");
			allTasks.add(task);
		}
		// Lock the tasks in task key order
		Collections.sort(allTasks, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((YFS_Task) o1, (YFS_Task) o2);
			}
			private int compare(YFS_Task t1, YFS_Task t2) {
				return t1.getTask_Key().compareTo(t2.getTask_Key());
			}
		});
		YFS_Task lockedTask = null;
		iter = allTasks.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			// Re-reads each row with a lock so the status check sees the current database state. A
			// task that has meanwhile been cancelled, completed or started is skipped and left
			// untouched.
			lockedTask = YFS_TaskCustomDBHome.getInstance().getTaskObject(ctx,
					task.getTask_Key(), task.getTask_Id(), "WAIT", true);
			if (lockedTask.isTaskInCanceledStatus()
					|| lockedTask.isTaskInCompletedStatus()
					|| lockedTask.isTaskInInProgressStatus()) {
				continue;
			}
			// Only quantity and the two held flags are carried over from the in-memory copy.
			// Status is then recomputed from them and queued as a batch change.
			lockedTask.setQuantity(task.getQuantity());
			lockedTask.setHeld_For_Inventory_Shortage(task
					.getHeld_For_Inventory_Shortage());
			lockedTask.setHeld_For_Capacity_Constraints(task
					.getHeld_For_Capacity_Constraints());
			lockedTask.setInternal_App("Y");
			lockedTask.changeStatusInBatchMode(lockedTask
					.determineTaskStatusExcludeDraft());
			// Copies the recomputed status back so later event XML built from the in-memory task
			// shows the new status.
			task.setTask_Status(lockedTask.getTask_Status());
		}
		// A fresh instance is used only to run executeBatch, which applies the status changes
		// queued above in one batch.
		YFS_Task batchTask = YFS_Task.newInstance(ctx);
		batchTask.executeBatch(ctx);
	}

	/**
	 * Inserts the remainder tasks produced by incoming splits; runs after the original rows have
	 * been updated.
	 */
	private void createTasks(YFSContext ctx, List tasksToCreate) {
		YFS_Task task = null;
		Iterator iter = tasksToCreate.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			task.createTask();
		}
	}

	/**
	 * Sorts incoming structs by their natural order, which decides which held struct gets
	 * remaining capacity first. A struct held for capacity that needs no capacity check is
	 * released right away without using capacity. Other held structs wait, and open structs are
	 * processed first.
	 */
	private void processInComingTasks(YFSContext ctx) {
		cat.beginTimer("processInComingTasks");
		try {
			Collections.sort(getAllInComingJobs());
			WMSReleaseTaskStruct taskStruct = null;
			List openTasksToLocation = new ArrayList();
			List heldTasksToLocation = new ArrayList();
			Iterator iter = getAllInComingJobs().iterator();
			while (iter.hasNext()) {
				taskStruct = (WMSReleaseTaskStruct) iter.next();
				if (taskStruct.isHeldDueToCapacityConstraint()) {
					if (!taskStruct
							.doesCapacityCheckRequiredForReplenishment()) {
						taskStruct.setReleaseAll(true);
						continue;
					}
					heldTasksToLocation.add(taskStruct);
				} else {
					openTasksToLocation.add(taskStruct);
				}
			}
			solveInComingTasks(ctx, heldTasksToLocation,
					openTasksToLocation);
		} finally {
			cat.endTimer("processInComingTasks");
		}
	}

	/**
	 * First, every open, suggested or in-progress incoming task reserves its capacity at the
	 * target location by passing negated volume and weight. Held structs therefore only see what
	 * remains.
	 */
	private void solveInComingTasks(YFSContext ctx,
			List heldTasksToLocation, List openTasksToLocation) {
		cat.beginTimer("solveInComingTasks");
		try {
			int size = openTasksToLocation.size();
			cat.debug("InComing open/suggested/inprogress tasks: " + size);
			WMSReleaseTaskStruct taskStruct = null;
			String locationId = null;
			YCPDimension taskCapacity = null;
			for (int i = 0; i < size; i++) {
				taskStruct = (WMSReleaseTaskStruct) openTasksToLocation
						.get(i);
				taskStruct.releaseToInventoryForTheTaskInConsideration();
				locationId = taskStruct.getLocationInConsideration()
						.getLocation_Id();
				taskCapacity = taskStruct.getCapacityForTaskInConsideration(ctx);
				updateCapacity(ctx, locationId, 0 - taskCapacity.getVolume(),
						0 - taskCapacity.getWeight());
			}
			YCPDimension unitCapacity = null;
			double unitVolume = 0;
			double unitWeight = 0;
			double maxVolume = 0;
			double maxWeight = 0;
			double availableVolume = 0;
			double availableWeight = 0;
			size = heldTasksToLocation.size();
			cat.debug("InComing held tasks: " + size);
			double qtyToReplenish = 0;
			// Held structs are solved one at a time, so each one sees the capacity left by the
			// structs before it. One already marked releaseAll is skipped.
			for (int i = 0; i < size; i++) {
				taskStruct = (WMSReleaseTaskStruct) heldTasksToLocation.get(i);
				if (taskStruct.releaseAll())
					continue;
				locationId = taskStruct.getLocationInConsideration()
						.getLocation_Id();
				maxVolume = getTotalVolume(ctx, locationId);
				maxWeight = getTotalWeight(ctx, locationId);
				availableVolume = getAvailableVolume(ctx, locationId);
				availableWeight = getAvailableWeight(ctx, locationId);
				if (cat.isDebugEnabled()) {
					cat.debug("LocationId~MaxVol|MaxWt~AvailVol|AvailWt: "
							+ locationId + "~" + maxVolume + "|" + maxWeight
							+ "~" + availableVolume + "|" + availableWeight);
				}
				unitCapacity = taskStruct.getUnitCapacity(ctx);
				unitVolume = unitCapacity.getVolume();
				unitWeight = unitCapacity.getWeight();
				if (cat.isDebugEnabled()) {
					cat.debug("UnitVol|UnitWt: " + unitVolume + "|" + unitWeight);
				}
				// The struct turns unit size, the available and the total capacity into a
				// quantity. A result of zero or less leaves the struct held.
				qtyToReplenish = taskStruct.getQuantityToReplenish(ctx,
						unitVolume, unitWeight, availableVolume,
						availableWeight, maxVolume, maxWeight);
				cat.debug("Quantity To Replenish: " + qtyToReplenish);
				// The task is split down to the quantity that fits, released, and its footprint
				// deducted. For example, a unit volume of 2 with 5 units passes -10 as the volume
				// change.
				if (qtyToReplenish > 0) {
					taskStruct.splitTaskInConsideration(ctx, qtyToReplenish);
					taskStruct.releaseToInventoryForTheTaskInConsideration();
					taskStruct.setReleaseAll(true);
					updateCapacity(ctx, locationId, (-1 * unitVolume
							* qtyToReplenish), (-1 * unitWeight
							* qtyToReplenish));
				}
			}
		} finally {
			cat.endTimer("solveInComingTasks");
		}		
	}

	/**
	 * Groups not held for inventory shortage that have released allocations consume their source
	 * inventory first. Held groups are then solved against only the inventory left over.
	 */
	private void processOutGoingTasks(YFSContext ctx) {
		cat.beginTimer("processOutGoingTasks");
		try {
			int size = getAllOutGoingJobs().size();
			WMSReleaseTaskStruct taskStruct = null;
			List heldTasksFromLocation = new ArrayList();
			for (int i = 0; i < size; i++) {
				taskStruct = (WMSReleaseTaskStruct) getAllOutGoingJobs().get(i);
				if (taskStruct.isHeldForInventoryShortage())
					heldTasksFromLocation.add(taskStruct);
				else
					if (taskStruct.hasReleasedAllocations())
						taskStruct.allocateSourceInventory();
			}
			getLocationInventoryTreeRoot(ctx)
					.print(
							"After consuming inventory for open references");
			if (cat.isDebugEnabled()) {
				cat.debug("OutGoing held taskStructs: "
						+ heldTasksFromLocation.size());
				cat.debug("OutGoing open taskStructs: "
						+ (size - heldTasksFromLocation.size()));
			}
			solveAllOutGoingReferences(ctx, heldTasksFromLocation);
		} finally {
			cat.endTimer("processOutGoingTasks");
		}
	}

	/**
	 * Each round picks the smallest remaining struct by natural order and solves it. It then
	 * resets the demand and supply histogram of every struct still listed, the solved one
	 * included, and removes the solved one. The minimum is recomputed every round because solving
	 * changes inventory. The tracker carries location priority results from one round to the next.
	 */
	private void solveAllOutGoingReferences(YFSContext ctx,
			List heldTasksFromLocation) {
		cat.beginTimer("solveAllOutGoingReferences");
		try {
			WMSLocationPriorityStatusTracker tracker = new WMSLocationPriorityStatusTracker();
			while (heldTasksFromLocation.size()>0) {
				WMSReleaseTaskStruct heldReferenceStruct = (WMSReleaseTaskStruct) Collections.min(heldTasksFromLocation);
				solveOutGoingReference(ctx, heldReferenceStruct, tracker);
				// Finds the solved struct's position by identity and removes it by that index. For
				// example, with [A, B, C] and B solved, index reaches 1 and the list becomes [A,
				// C]. Because the struct came from the list, each round removes one entry and the
				// loop ends.
				int index = -1;
				boolean found = false;
				WMSReleaseTaskStruct refTaskStruct = null;
				Iterator iter = heldTasksFromLocation.iterator();
				while (iter.hasNext()) {
					refTaskStruct = (WMSReleaseTaskStruct) iter.next();
					refTaskStruct.resetDemandSupplyHistogram();
					if (!found) {
						index++;
						found = (refTaskStruct == heldReferenceStruct);
					}
				}
				if (found)
					heldTasksFromLocation.remove(index);
			}
		} finally {
			cat.endTimer("solveAllOutGoingReferences");
		}		
	}

	private void solveOutGoingReference(YFSContext ctx,
			WMSReleaseTaskStruct heldReferenceStruct, WMSLocationPriorityStatusTracker tracker) {
		cat.beginTimer("solveOutGoingReference");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Solving for - TaskType~PrimaryRefKey~PrimaryRefVal: "
							+ heldReferenceStruct.getTaskInConsideration()
									.getTask_Type()
							+ "~"
							+ heldReferenceStruct.getPrimaryReference()
							+ "~"
							+ heldReferenceStruct
									.getPrimaryReferenceValue());
			}
			boolean canAllBePicked = false;
			// Two gates apply. The priority and sequence check must pass first, and only then is
			// inventory checked. If the first gate fails, canAllBePicked stays false and the
			// struct is reported as a failure.
			if (heldReferenceStruct.canBeSolvedBasedOnPriorityAndSequence(ctx, tracker)) {
				if (heldReferenceStruct.canBePickedBasedOnAvailableInventory(ctx, tracker)) {
					cat.debug("All tasks for the reference canBePicked hence marking canAllBePicked as true");					
					canAllBePicked = true;
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Looking for lower priority open tasks less than current priority: " + heldReferenceStruct.getPriority());						
					}
					// When current inventory is not enough, it tries to free inventory held by
					// lower-priority open groups sharing the same inventory.
					canAllBePicked = processAllByHoldingLowerPriorityOpenTasks(ctx, heldReferenceStruct);
				}
			}			
			if (canAllBePicked) {
				if (cat.isDebugEnabled()) {
					cat.debug("Consuming all inventory for - TaskType~PrimaryRefKey~PrimaryRefVal: "
							+ heldReferenceStruct.getTaskInConsideration().getTask_Type()
							+ "~"
							+ heldReferenceStruct.getPrimaryReference()
							+ "~"
							+ heldReferenceStruct.getPrimaryReferenceValue());
				}
				// On success the group's inventory is taken from the tree, so later rounds see
				// less, and the tracker is told of the success.
				heldReferenceStruct.allocateSourceInventory();
				if (heldReferenceStruct.isTaskInConsideration() && cat.isDebugEnabled()) {
					cat.debug("All tasks can be released - TaskType~PrimaryRefKey~PrimaryRefVal: "
									+ heldReferenceStruct
											.getTaskInConsideration()
											.getTask_Type()
									+ "~"
									+ heldReferenceStruct
											.getPrimaryReference()
									+ "~"
									+ heldReferenceStruct
											.getPrimaryReferenceValue());					
				}
				heldReferenceStruct.setReleaseAll(true);
				heldReferenceStruct.intimateAllSuccess(ctx, tracker);
			} else {
				if (cat.isDebugEnabled()) {
					cat.debug("Tasks cannot be released - TaskType~PrimaryRefKey~PrimaryRefVal: "
							+ heldReferenceStruct.getTaskInConsideration().getTask_Type()
							+ "~"
							+ heldReferenceStruct.getPrimaryReference()
							+ "~"
							+ heldReferenceStruct.getPrimaryReferenceValue());
				}
				// On failure the tracker records the failure, and consumeSoftAllocInv is called on
				// the unreleased group.
				heldReferenceStruct.intimateAllFailures(ctx, tracker);
				heldReferenceStruct.consumeSoftAllocInv(ctx);
			}
			// Structs not in consideration still take part in the inventory competition above, but
			// are never marked for release here.
			if (!heldReferenceStruct.isTaskInConsideration()) {
				if (cat.isDebugEnabled()) {
					cat.debug("Tasks not in consideration - TaskType~PrimaryRefKey~PrimaryRefVal: "
							+ heldReferenceStruct.getTaskInConsideration().getTask_Type()
							+ "~"
							+ heldReferenceStruct.getPrimaryReference()
							+ "~"
							+ heldReferenceStruct.getPrimaryReferenceValue());				
				}
				heldReferenceStruct.setReleaseAll(false);
			}
			getLocationInventoryTreeRoot(ctx).print(
					"After solving "
							+ heldReferenceStruct.getPrimaryReference()
							+ " "
							+ heldReferenceStruct.getPrimaryReferenceValue());
		} finally {
			cat.endTimer("solveOutGoingReference");
		}		
	}

	/**
	 * Repeatedly holds the most suitable lower-priority open group, returns its inventory to the
	 * tree, and rechecks the held group without a tracker. It stops on success or when no
	 * candidate is left. The loop ends because a group marked holdAll is excluded as a candidate
	 * next time.
	 */
	private boolean processAllByHoldingLowerPriorityOpenTasks(YFSContext ctx,
			WMSReleaseTaskStruct heldTaskStruct) {
		WMSReleaseTaskStruct openTaskStruct = null;
		boolean canAllBePicked = false;
		while (!canAllBePicked) {
			openTaskStruct = getLowerPriorityOpenTasks(heldTaskStruct,
					(int) heldTaskStruct.getPriority());
			if (openTaskStruct == null)
				break;
			openTaskStruct.setHoldAll(true);
			openTaskStruct.deallocateSourceInventory();
			getLocationInventoryTreeRoot(ctx).print(
					"After holding lower priority "
							+ openTaskStruct.getPrimaryReference() + " "
							+ openTaskStruct.getPrimaryReferenceValue());
			if (heldTaskStruct.canBePickedBasedOnAvailableInventory(ctx, null)) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("All tasks can be picked after releasing inventory from open tasks - TaskType~PrimaryRefKey~PrimaryRefVal: "
									+ heldTaskStruct.getTaskInConsideration()
											.getTask_Type()
									+ "~"
									+ heldTaskStruct.getPrimaryReference()
									+ "~"
									+ heldTaskStruct
											.getPrimaryReferenceValue());
				}
				canAllBePicked = true;
			}
		}
		return canAllBePicked;
	}

	
	/**
	 * This wrapper and the three below read capacity for one location from the lazily created
	 * tree.
	 */
	private double getTotalVolume(YFSContext ctx, String sLocationId) {
		return getLocationInventoryTreeRoot(ctx).getTotalVolume(sLocationId);
	}

	private double getTotalWeight(YFSContext ctx, String sLocationId) {
		return getLocationInventoryTreeRoot(ctx).getTotalWeight(sLocationId);
	}

	private double getAvailableVolume(YFSContext ctx, String sLocationId) {
		return getLocationInventoryTreeRoot(ctx).getAvailableVolume(
				sLocationId, false);
	}

	private double getAvailableWeight(YFSContext ctx, String sLocationId) {
		return getLocationInventoryTreeRoot(ctx).getAvailableWeight(sLocationId, false);
	}
	
	
	/**
	 * Callers pass negative volume and weight to consume capacity at the location.
	 */
	private void updateCapacity(YFSContext ctx, String sLocationId, double vol, double wt) {
		getLocationInventoryTreeRoot(ctx).updateCapacity(sLocationId, vol, wt);
	}

	/**
	 * For each failing task of the held group, it takes the tree branch holding that task's
	 * inventory and the outgoing tasks registered on it during synchronisation. It maps every
	 * other task back to its owning group through the hang-off pointer and keeps the groups that
	 * may be held. The largest group by natural order is returned, or null when none qualifies. A
	 * group may be added several times, which does not change the maximum.
	 */
	private WMSReleaseTaskStruct getLowerPriorityOpenTasks(
			WMSReleaseTaskStruct heldTaskStruct, int priority) {
		List openTasks = new ArrayList();
		Iterator iter = heldTaskStruct.getAllFailureTasks().iterator();
		while(iter.hasNext()) {
			YFS_Task refTask = (YFS_Task) iter.next();
			WMSLocationInventoryTree oTreeBranch = heldTaskStruct.getInventoryDetailsForTheTask(refTask);
			Map taskListForSameItem = (Map) ((Map)oTreeBranch.getHangOffObject()).get("outGoingTasks");
			Iterator jter = taskListForSameItem.values().iterator();
			while(jter.hasNext()) {
				YFS_Task otherTask = (YFS_Task) jter.next();
				if (YFCObject.equals(otherTask.getTask_Key(), refTask.getTask_Key()))
					continue;
				WMSReleaseTaskStruct taskStruct = (WMSReleaseTaskStruct) otherTask.getHangOffObject();
				if (!canBeConsideredForHolding(taskStruct, priority)) {
					continue;
				}
				openTasks.add(taskStruct);
			}
		}
		cat.debug("Number of lower priority open references: " + openTasks.size());
		WMSReleaseTaskStruct openTaskStruct = null;
		if (openTasks.size()>0)
			openTaskStruct = (WMSReleaseTaskStruct) Collections.max(openTasks);
		return openTaskStruct;
	}

	/**
	 * Rejects groups whose picking has started or that are already held. Only a larger priority
	 * number than the held group's qualifies. For example, with a held priority of 3, a group with
	 * 5 qualifies and groups with 3 or 2 do not.
	 */
	private boolean canBeConsideredForHolding(
			WMSReleaseTaskStruct taskStruct, int priority) {
		if (taskStruct.isPickingStarted()) {
			cat.debug("Picking started for Reference~Value "
							+ taskStruct.getPrimaryReference()
							+ "~"
							+ taskStruct.getPrimaryReferenceValue());
			return false;
		}
		if (taskStruct.isHeldForInventoryShortage()) {
			cat.debug("Tasks are already held for Reference~Value "
							+ taskStruct.getPrimaryReference()
							+ "~"
							+ taskStruct.getPrimaryReferenceValue());
			return false;
		}
		if (taskStruct.holdAll()) {
			cat.debug("Tasks are already held for Reference~Value "
							+ taskStruct.getPrimaryReference()
							+ "~"
							+ taskStruct.getPrimaryReferenceValue());
			return false;
		}
		if (taskStruct.getPriority() <= priority) {
			cat.debug("Tasks are of higher priority for Reference~Value "
							+ taskStruct.getPrimaryReference()
							+ "~"
							+ taskStruct.getPrimaryReferenceValue());
			return false;
		}
		return true;
	}

	private void synchroniseTasksAndInventoryInfo(YFSContext ctx) {
		synchroniseOutGoingTasksAndInventoryInfo(ctx);
		synchroniseInComingTasksAndInventoryInfo(ctx);
	}

	/**
	 * Each outgoing task is placed on the deepest tree branch for its source location, and the
	 * struct is told which branch holds its inventory. The task is registered in the branch's
	 * hang-off map under "outGoingTasks" by task key, which the lower-priority search later reads.
	 * Maps are created on first use, and a repeated task key overwrites the earlier entry.
	 */
	private void synchroniseOutGoingTasksAndInventoryInfo(YFSContext ctx) {
		cat.beginTimer("synchroniseOutGoingTasksAndInventoryInfo");
		try {
			WMSLocationInventoryTree root = getLocationInventoryTreeRoot(ctx);
			WMSReleaseTaskStruct taskStruct = null;
			YFS_Task task = null;
			WMSLocationInventoryTree lastVisitedBranch = null;
			Map outerMap = null, innerMap = null;
			Iterator iter = getAllOutGoingJobs().iterator();
			while (iter.hasNext()) {
				taskStruct = (WMSReleaseTaskStruct) iter.next();
				Iterator jter = taskStruct.getAllTasks().iterator();
				while (jter.hasNext()) {
					task = (YFS_Task) jter.next();
					lastVisitedBranch = root.getLastVisitedBranch(task, task
							.getSource_Location_Id());
					taskStruct.loadInventoryDetailsForTheTask(task,
							lastVisitedBranch);
					outerMap = (Map) lastVisitedBranch.getHangOffObject();
					if (outerMap == null) {
						outerMap = new HashMap();
						lastVisitedBranch.setHangOffObject(outerMap);
					}
					innerMap = (Map) outerMap.get("outGoingTasks");
					if (innerMap == null) {
						innerMap = new HashMap();
						outerMap.put("outGoingTasks", innerMap);
					}
					innerMap.put(task.getTask_Key(), task);
				}
			}
			root.print("After synchronising tasks with inventory");
		} finally {
			cat.endTimer("synchroniseOutGoingTasksAndInventoryInfo");
		}
	}

	/**
	 * Mirrors the outgoing step, but uses the task's target location and the "inComingTasks" key
	 * of the same shared hang-off map.
	 */
	private void synchroniseInComingTasksAndInventoryInfo(YFSContext ctx) {
		WMSLocationInventoryTree root = getLocationInventoryTreeRoot(ctx);
		WMSReleaseTaskStruct taskStruct = null;
		YFS_Task task = null;
		WMSLocationInventoryTree lastVisitedBranch = null;
		Map outerMap = null, innerMap = null;
		Iterator iter = getAllInComingJobs().iterator();
		while (iter.hasNext()) {
			taskStruct = (WMSReleaseTaskStruct) iter.next();
			Iterator jter = taskStruct.getAllTasks().iterator();
			while (jter.hasNext()) {
				task = (YFS_Task) jter.next();
				lastVisitedBranch = root.getLastVisitedBranch(task, task
						.getTarget_Location_Id());
				taskStruct
						.loadInventoryDetailsForTheTask(task, lastVisitedBranch);
				outerMap = (Map) lastVisitedBranch.getHangOffObject();
				if (outerMap == null) {
					outerMap = new HashMap();
					lastVisitedBranch.setHangOffObject(outerMap);
				}
				innerMap = (Map) outerMap.get("inComingTasks");
				if (innerMap == null) {
					innerMap = new HashMap();
					outerMap.put("inComingTasks", innerMap);
				}
				innerMap.put(task.getTask_Key(), task);
			}
		}
	}
	
	private void buildLocationInventoryInfoTree(YFSContext ctx) {
		cat.beginTimer("buildLocationInventoryInfoTree");
		try {
		    loadAvailableQty(ctx);
		} finally {
			cat.endTimer("buildLocationInventoryInfoTree");
		}
	}

	/**
	 * Each inventory row is converted into a task describing its item attributes, so the tree
	 * files it on the same branch that real tasks for that item and location reach. The row
	 * quantity is passed as the last argument, with zeros for the other amounts.
	 */
	private void loadAvailableQty(YFSContext ctx) {
		WMSLocationInventoryTree tree = getLocationInventoryTreeRoot(ctx);
		List invList = fetchRequiredInventoryList(ctx);
		WMSInventoryStruct oStruct = null;
		YFS_Task task = null;
		int size = invList.size();
		if (cat.isDebugEnabled())
			cat.debug("Loading inventory tree for: " + size);
		for (int i = 0; i < size; i++) {
			oStruct = (WMSInventoryStruct) invList.get(i);
			task = getTaskObject(ctx, oStruct);
			tree.propagateQuantityUpdates(task, oStruct.sLocationId, 0, 0, 0,
					oStruct.dQuantity);
		}
		tree.print("After loading inventory from database");
	}

	/**
	 * The task is only a key for placing inventory in the tree. The tag number is looked up only
	 * when the row carries a tag key, and is left unset if no tag is found.
	 */
	private YFS_Task getTaskObject(YFSContext ctx, WMSInventoryStruct oInvStruct) {
		YFS_Task oTask = YFS_Task.newInstance();
		oTask.setSource_Location_Id(oInvStruct.sLocationId);
		oTask.setItem_Id(oInvStruct.sItemId);
		oTask.setEnterprise_Key(oInvStruct.sInventoryOrgCode);
		oTask.setUnit_Of_Measure(oInvStruct.sUOM);
		oTask.setProduct_Class(oInvStruct.sProductClass);
		oTask.setInventory_Status(oInvStruct.sInventoryStatus);
		oTask.setShip_By_Date(oInvStruct.oShipByDate);
		oTask.setSegment(oInvStruct.sSegment);
		oTask.setSegment_Type(oInvStruct.sSegmentType);
		String sInventoryTagKey = oInvStruct.sInventoryTagKey;
		cat.debug("InventoryTagKey from struct :"+sInventoryTagKey);
		if(!YFCObject.isVoid(sInventoryTagKey)){
		    YFS_Inventory_Tag oInvTag= INVFactory.getInstance().getAvailabilityManager(ctx, oInvStruct.sInventoryOrgCode).getInventoryTag(ctx, sInventoryTagKey);
		    if(oInvTag!=null){
		        oTask.setTag_Number(oInvTag.getTag_Number());
		    }
		}
		return oTask;
	}

	/**
	 * Created on first use with the context of that first call; later calls reuse the same tree
	 * whatever context they pass.
	 */
	private WMSLocationInventoryTree getLocationInventoryTreeRoot(YFSContext ctx) {
		if (oLocnInvTree == null) {
			oLocnInvTree = new WMSLocationInventoryTree(getShipNode());
			oLocnInvTree.setContext(ctx);
			oLocnInvTree.setShipNode(getShipNode());
		}
		return oLocnInvTree;
	}

	/**
	 * Limits the inventory fetched to the node and to the locations and items gathered while
	 * loading tasks, so it must run after loadPendingJobs.
	 */
	private List fetchRequiredInventoryList(YFSContext ctx) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sShipNode = getShipNode();
		oInpStruct.sLocations = (String[]) getLocationsInConsideration().toArray(new String[0]);
		oInpStruct.sItems = (String[]) getItemsInConsideration().toArray(new String[0]);
		WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory(ctx, oInpStruct);
		return oNodeInv.getInventory();
	}

	private void loadInComingPendingTasks(YFSContext ctx) {
		cat.beginTimer("loadInComingPendingTasks");
		try {
			if (getLocationsInConsideration().size() <= 0)
				return;
			PLTQueryBuilder sWhereBuilder = getTaskWhereClause(ctx, getShipNode(), getLocationsInConsideration());
			// Both queries read uncommitted rows with no row limit. The held tasks and the already
			// moving tasks are merged, so the second group can reserve capacity before held tasks
			// are solved.
			List tasksInConsideration = YFS_TaskDBHome.getInstance()
					.listWithWhereUnCommited(ctx, sWhereBuilder,
							Integer.MAX_VALUE);
			//Also get the open/suggested/in progress tasks towards the same locations
			sWhereBuilder = getWhereClauseForOpenIncomingTasks(ctx, getShipNode(), getLocationsInConsideration());
			List tasksAlreadyIncoming = YFS_TaskDBHome.getInstance()
			.listWithWhereUnCommited(ctx, sWhereBuilder,
					Integer.MAX_VALUE);
			tasksInConsideration.addAll(tasksAlreadyIncoming);
			buildIncomingTaskInfo(ctx, tasksInConsideration);
		} finally {
			cat.endTimer("loadInComingPendingTasks");
		}
	}
	
	/**
	 * Produces: node matches, not a summary task, target in the location set, status 1400, and
	 * then a type condition. The type condition is either a held-for-capacity type, or a putaway
	 * or replenishment type on a task with a non-blank source LPN. An empty type list becomes
	 * (1=2), which keeps its branch valid SQL but always false, so with no held-on-creation types
	 * only LPN tasks match.
	 */
	PLTQueryBuilder getTaskWhereClause(YFSContext ctx, String sNode, Set locationsInConsideration) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
		sWhereBuilder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");
		sWhereBuilder.appendAND().appendStringForIN("TARGET_LOCATION_ID", (String[])locationsInConsideration.toArray(new String[locationsInConsideration.size()]));
		sWhereBuilder.appendAND().appendString("TASK_STATUS", "=", "1400");
		sWhereBuilder.appendAND().appendOpenParenthesis();
		sWhereBuilder.appendOpenParenthesis();
		List<String> oTaskTypes = getHeldForLocationCapacityTaskTypes(ctx, sNode);
		if (oTaskTypes.size() > 0)
			sWhereBuilder.appendStringForIN("TASK_TYPE", oTaskTypes.toArray(new String[oTaskTypes.size()]));
		else
			sWhereBuilder.append(" (1=2) ");
		sWhereBuilder.appendCloseParenthesis();
	    sWhereBuilder.appendOR().appendOpenParenthesis();
	    // Comparing against a single space excludes blank LPN numbers as well as nulls.
	    sWhereBuilder.append("(SOURCE_LPN_NO > ' ' AND SOURCE_LPN_NO IS NOT NULL)");
	    List<String> oTaskTypesHeld = getPutOrReplTaskTypes(ctx, sNode);
	    sWhereBuilder.appendAND();
		if (oTaskTypesHeld.size() > 0)
		    sWhereBuilder.appendStringForIN("TASK_TYPE", oTaskTypesHeld.toArray(new String[oTaskTypesHeld.size()]));
		else
			sWhereBuilder.append(" (1=2) ");
		sWhereBuilder.appendCloseParenthesis();
	    sWhereBuilder.appendCloseParenthesis();
		return sWhereBuilder;
	}
	
	/**
	 * Task types at the node whose HOLD_TASK_ON_CREATION is R, in either the PUTAWAY or the
	 * REPLENISHMENT activity group.
	 */
	private List<String> getHeldForLocationCapacityTaskTypes(YFSContext ctx, String sNode) {
		Map oCriteriaMap = new HashMap();
		oCriteriaMap.put("ORGANIZATION_CODE", sNode);
		oCriteriaMap.put("HOLD_TASK_ON_CREATION", "R");
		oCriteriaMap.put("ACTIVITY_GROUP_ID", new String[] {"PUTAWAY", "REPLENISHMENT"});
	    YFCEntityDBHome oTaskTypeDBHome = YFS_Task_TypeDBHome.getInstance();
	    return QueryBuilderUtil.getConfigDataForMixedTypeCriteria(ctx, "TaskType", oCriteriaMap, oTaskTypeDBHome);
	}
	
	/**
	 * Same activity groups as above but without the hold-on-creation filter.
	 */
	private List<String> getPutOrReplTaskTypes(YFSContext ctx, String sNode) {
		Map oCriteriaMap = new HashMap();
		oCriteriaMap.put("ORGANIZATION_CODE", sNode);
		oCriteriaMap.put("ACTIVITY_GROUP_ID", new String[] {"PUTAWAY", "REPLENISHMENT"});
	    YFCEntityDBHome oTaskTypeDBHome = YFS_Task_TypeDBHome.getInstance();
	    return QueryBuilderUtil.getConfigDataForMixedTypeCriteria(ctx, "TaskType", oCriteriaMap, oTaskTypeDBHome);
	}	
		
	/**
	 * Unlike the held query, no task-type filter is applied, so every non-summary task in these
	 * statuses targeting the locations is included.
	 */
	PLTQueryBuilder getWhereClauseForOpenIncomingTasks(YFSContext ctx,
			String sNode, Set locationsInConsideration) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("ORGANIZATION_CODE", "=", sNode);
		sWhereBuilder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");
		sWhereBuilder.appendAND().appendStringForIN("TARGET_LOCATION_ID", (String[])locationsInConsideration.toArray(new String[locationsInConsideration.size()]));
		sWhereBuilder.appendAND().appendStringForIN("TASK_STATUS", new String[]{"1100", "1200", "1300"});
		return sWhereBuilder;		
	}

	/**
	 * Loose tasks get one struct each. LPN tasks are merged per LPN number in outerMostLPNMap, and
	 * the surviving LPN structs are appended after the loose ones. With no tasks the method
	 * returns and the incoming list keeps its previous value.
	 */
	private void buildIncomingTaskInfo(YFSContext ctx, List tasksInConsideration) {
		int size = tasksInConsideration.size();
		cat.debug("Number of Incoming tasks: " + size);
		if (size <= 0)
			return;
		YFS_Task task = null;
		WMSReleaseTaskStruct taskStruct = null;
		List taskStructList = new ArrayList();	
		Map outerMostLPNMap = new HashMap(); //Store outermost LPNNumber and the WMSReleaseTaskStruct for the same
		for (int i = 0; i < size; i++) {
			task = (YFS_Task) tasksInConsideration.get(i);
			taskStruct = getInComingTaskStructInConsideration(ctx, task, outerMostLPNMap);
			if (!YFCObject.isNull(taskStruct))
				taskStructList.add(taskStruct);
		}
		taskStructList.addAll(new ArrayList(outerMostLPNMap.values()));
		setAllInComingJobs(taskStructList);
	}

	/**
	 * Returns null for LPN tasks, because their struct lives in the map and is added to the job
	 * list by the caller at the end.
	 */
	private WMSReleaseTaskStruct getInComingTaskStructInConsideration(
			YFSContext ctx, YFS_Task task, Map outerMostLPNMap) {
		if (YFCObject.isVoid(task.getSource_LPN_No())) {
			return getLooseInComingTaskStructInConsideration(ctx, task);
		} else {
			loadLPNInComingTaskStructInConsideration(ctx, task, outerMostLPNMap);
		}
		return null;
	}

	/**
	 * Builds a struct around the single task at its target location, with no primary reference and
	 * flagged in consideration. The hang-off pointer lets tree lookups find the owning struct.
	 */
	private WMSReleaseTaskStruct getLooseInComingTaskStructInConsideration(
			YFSContext ctx, YFS_Task task) {
		WMSReleaseTaskStruct taskStruct = new WMSReleaseTaskStruct(task,
				getLocationInConsideration(ctx, task.getTarget_Location_Id()),
				null, true);
		addItemInConsideration(ctx, task.getItem_Id());
		addLocationInConsideration(ctx, task.getTarget_Location_Id());
		taskStruct.addTask(task);
		task.setHangOffObject(taskStruct);
		return taskStruct;
	}

	/**
	 * Item-level tasks are used as they are. Other tasks are copied and filled from the LPN
	 * contents, and an LPN that is missing or holds several detail rows drops every struct for
	 * that LPN.
	 */
	private void loadLPNInComingTaskStructInConsideration(YFSContext ctx, 
			YFS_Task task, Map outerMostLPNMap) {
		YFS_Task dtlTask = null;
		WMSReleaseTaskStruct taskStruct = null;
		YFS_LPN_Hdr lpnHdr = null;
		if (task.isItemLevel()) {
			dtlTask = task;
		} else {
		    dtlTask = YFS_Task.newInstance(ctx);
		    dtlTask.copyFrom(task);
		    lpnHdr = loadLPNDetails(ctx, dtlTask);
		    if (YFCObject.isNull(lpnHdr)) {
		    	outerMostLPNMap.remove(task.getSource_LPN_No());
		    	return;
		    }
		}
		// Grouping uses the earliest still-open predecessor. The struct is built around that
		// resolved task, while its task list holds the detail task that carries item and quantity.
		task = getNextStepReplTaskToBePicked(ctx, task);
		taskStruct = (WMSReleaseTaskStruct) outerMostLPNMap.get(task.getSource_LPN_No());
		if (YFCObject.isNull(taskStruct)) {
			taskStruct = new WMSReleaseTaskStruct(task,
					getLocationInConsideration(ctx, dtlTask.getTarget_Location_Id()),
					null, true);
			outerMostLPNMap.put(task.getSource_LPN_No(), taskStruct);
			addItemInConsideration(ctx, dtlTask.getItem_Id());
			addLocationInConsideration(ctx, dtlTask.getTarget_Location_Id());
			taskStruct.addTask(dtlTask);
			task.setHangOffObject(taskStruct);
		} else {
			// A further task for the same LPN removes the whole LPN when its target location or
			// item differs from the first one. Otherwise its quantity is added to the first task,
			// so tasks of 4 and 6 units leave one task of 10.
			boolean isMultiDeposit = false;
			boolean isMultiSku = false;
			YFS_Task previousTask = (YFS_Task) taskStruct.getAllTasks().get(0);
			if (!YFCObject.equals(previousTask.getTarget_Location_Id(), dtlTask.getTarget_Location_Id())) {
				isMultiDeposit = true;
			}		
			if (!YFCObject.equals(previousTask.getItem_Id(), dtlTask.getItem_Id())) {
				isMultiSku = true;
			}
			if (isMultiDeposit || isMultiSku)
				outerMostLPNMap.remove(task.getSource_LPN_No());
			else
				previousTask.setQuantity(previousTask.getQuantity() + dtlTask.getQuantity());
		}
	}

	/**
	 * Walks back through predecessors and returns the first task whose predecessor is absent,
	 * unknown, cancelled or completed. For example, with T3 after T2 after a completed T1, the
	 * call for T3 returns T2.
	 */
	private YFS_Task getNextStepReplTaskToBePicked(YFSContext ctx, YFS_Task task) {
		if (YFCObject.isVoid(task.getPredecessor_Task_Id()))
			return task;
		YFS_Task predTask = task.getPredecessor_Task();
		if (YFCObject.isVoid(predTask)) {
			cat.debug("TaskId : " + task.getTask_Id() + "; PredecessorTaskId : "
					+ task.getPredecessor_Task_Id()
					+ "; But no task exists with the PredecessorTaskId. Returning the task.");
			return task;
		}
		if (predTask.isTaskInCanceledStatus() || predTask.isTaskInCompletedStatus())
			return task;
		return getNextStepReplTaskToBePicked(ctx, predTask);
	}

	/**
	 * Only an LPN with exactly one detail row is usable. Its item, product class, unit of measure,
	 * status, segment, ship-by date and quantity are written onto the given task. A missing LPN,
	 * or one with zero or several rows, yields null.
	 */
	private YFS_LPN_Hdr loadLPNDetails(YFSContext ctx, YFS_Task task) {
		YFS_LPN_Hdr lpnHdr = WMSFactory.getInstance()
				.getCache(ctx).getLPN(ctx, task.getSource_LPN_No(), false,
				false, false);
		if (YFCObject.isNull(lpnHdr))
			return null;
		List lpnDtlList = lpnHdr.getInventoryList();
		YFS_LPN_Dtl lpnDtl = null;
		YFS_Inventory_Item invItem = null;
		if (lpnDtlList.size() == 1) {
			lpnDtl = (YFS_LPN_Dtl) lpnDtlList.get(0);
			invItem = lpnDtl.getInventory_Item();
			task.setItem_Id(invItem.getItem_Id());
			task.setProduct_Class(invItem.getProduct_Class());
			task.setUnit_Of_Measure(invItem.getUom());
			task.setInventory_Status(lpnDtl.getInventory_Status());
			task.setSegment(lpnDtl.getSegment());
			task.setSegment_Type(lpnDtl.getSegment_Type());
			task.setShip_By_Date(lpnDtl.getShip_By_Date());
			task.setQuantity(lpnDtl.getQuantity());
		} else {
			lpnHdr = null;
		}
		return lpnHdr;
	}

	/**
	 * Resources from the pending tasks are recorded before competing tasks are requested.
	 * Locations from both lists are cached before any struct looks up its location.
	 */
	private void buildOutGoingTaskInfo(YFSContext ctx, List tasksInConsideration) {
		if (tasksInConsideration.size() <= 0)
			return;
		addResourcesInConsideration(ctx, tasksInConsideration);
		cat.debug("Number of Outgoing tasks: " + tasksInConsideration.size());
		 //Get all open competing tasks for the source locations of tasks in consideration
		List competingTaskList = getOutGoingCompetingTasks(ctx);
		addResourcesInConsideration(ctx, competingTaskList);
		 //Get all location of tasks in consideration and load them into cache
		cacheLocationsInConsideration(ctx);
		Map releaseTasksTogetherMap = new HashMap();
		// Pending tasks number their dummy references from 0, and competing tasks start after the
		// pending count, so the values cannot collide. For example, three pending tasks without a
		// reference get 1, 2 and 3, and competing ones start at 4.
		loadOutGoingTaskDependencyMap(ctx, tasksInConsideration,
				releaseTasksTogetherMap, 0, true);
		 //Load other tasks which may be competing for the same location
		loadOutGoingTaskDependencyMap(ctx, competingTaskList,
				releaseTasksTogetherMap, tasksInConsideration.size(),false);
		setAllOutGoingJobs(new ArrayList(releaseTasksTogetherMap.values()));
	}

	/**
	 * Records each task's source location, item and primary reference value; void values are
	 * ignored by the add methods.
	 */
	private void addResourcesInConsideration(YFSContext ctx, List taskList) {
		YFS_Task task = null;
		Iterator iter = taskList.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			addLocationInConsideration(ctx, task.getSource_Location_Id());
			addItemInConsideration(ctx, task.getItem_Id());
			addReferenceInConsideration(ctx, task);
		}
	}

	/**
	 * Loads every location in consideration with one query into the transaction cache and attaches
	 * their transaction attributes, so later location lookups find them there.
	 */
	private void cacheLocationsInConsideration(YFSContext ctx) {
		PLTQueryBuilder sWhereBuilder = getLocationQuery(getShipNode(), getLocationsInConsideration());
		List locationList = YFS_LocationDBHome.getInstance().listWithWhere(ctx, sWhereBuilder, Integer.MAX_VALUE);
		YFS_Location location = null;
		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(ctx);
		Iterator iter = locationList.iterator();
		while (iter.hasNext()) {
			location = (YFS_Location) iter.next();
			oCache.addLocationToCache(location, false);
		}
		loadTranLocationAttributes(ctx, locationList);
	}

	PLTQueryBuilder getLocationQuery(String sNode, Set locationsInConsideration) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString("NODE_KEY",
				"=", sNode);
		sWhereBuilder.appendAND().appendStringForIN("LOCATION_ID", (String[])locationsInConsideration.toArray(new String[locationsInConsideration.size()]));
		return sWhereBuilder;
	}

	/**
	 * Links each attribute row with its cached location in both directions, finding the location
	 * by its key.
	 */
	private void loadTranLocationAttributes(YFSContext ctx,
			List locationList) {
		YFS_Location location = null;
		PLTQueryBuilder sWhereBuilder = getTranLocnAttrQuery(locationList);
		WMSTransactionCache oCache = WMSFactory.getInstance().getCache(ctx);
		List tranLocnAttrsList = YFS_Tran_Locn_AttrsDBHome.getInstance()
				.listWithWhere(ctx, sWhereBuilder, Integer.MAX_VALUE);
		YFS_Tran_Locn_Attrs tranLocnAttrs = null;
		Iterator iter = tranLocnAttrsList.iterator();
		while (iter.hasNext()) {
			tranLocnAttrs = (YFS_Tran_Locn_Attrs) iter.next();
			location = oCache.getLocation(ctx, tranLocnAttrs.getLocation_Key(),
					"", "", true, false, false);
			location.setTran_Locn_Attrs(tranLocnAttrs);
			tranLocnAttrs.setLocation(location);
		}
	}

	PLTQueryBuilder getTranLocnAttrQuery(List locationList) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		ArrayList locationKeyList = new ArrayList();
		Iterator iter = locationList.iterator();
		while(iter.hasNext()) {
			YFS_Location location = (YFS_Location) iter.next();
			locationKeyList.add(location.getLocation_Key());
		}
		sWhereBuilder.appendStringForIN("LOCATION_KEY", (String[])locationKeyList.toArray(new String[locationKeyList.size()]));
		return sWhereBuilder;
	}

	
	/**
	 * The group key combines wave, task type, primary reference name and its value. A type without
	 * a primary reference gets a dummy reference with a running number, so each such task forms a
	 * group of its own. A task whose configured reference has no value is skipped, so this run
	 * neither releases nor holds it. The inConsideration flag applies only when the struct is
	 * first created.
	 */
	private void loadOutGoingTaskDependencyMap(YFSContext ctx,
			List taskList, Map releaseTasksTogetherMap, int startRefNum,
			boolean inConsideration) {
		YFS_Task task = null;
		String sPrimaryReference = null;
		String sPrimaryRefValue = null;
		WMSReleaseTaskStruct taskStruct = null;
		int serialRefNum = startRefNum;
		String key = null;
		Iterator iter = taskList.iterator();
		while (iter.hasNext()) {
			task = (YFS_Task) iter.next();
			sPrimaryReference = task.getTaskType()
					.getPrimary_Task_Reference();
			if (!YFCObject.isVoid(sPrimaryReference)) {
				sPrimaryRefValue = (String) task
						.getAttrForXMLName(sPrimaryReference);
			} else {
				sPrimaryReference = YCPReleaseTaskUtil.DUMMY_PRIMARY_REFERCENCE;
				serialRefNum = serialRefNum + 1;
				sPrimaryRefValue = "" + serialRefNum;
			}
			cat.debug("PrimaryRefKey|PrimaryRefVal: " + sPrimaryReference
							+ "|" + sPrimaryRefValue);
			if (YFCObject.isVoid(sPrimaryRefValue))
				continue; // Cannot release this task
			key = getKey(task, sPrimaryReference, sPrimaryRefValue);
			taskStruct = (WMSReleaseTaskStruct) releaseTasksTogetherMap
					.get(key); // WMSReleaseTaskStruct is the set of tasks which needs to be released together
			if (taskStruct == null) {
				taskStruct = new WMSReleaseTaskStruct(task,
						getLocationInConsideration(ctx, task.getSource_Location_Id()),
						sPrimaryReference, inConsideration);
				taskStruct.addTask(task);
				releaseTasksTogetherMap.put(key, taskStruct);
			} else {
				taskStruct.addTask(task);
			}
			task.setHangOffObject(taskStruct);
		}
	}

	/**
	 * Values are joined without separators, so wave W1, type PICK, reference OrderNo and value 100
	 * give W1PICKOrderNo100. A null part is appended as the text null.
	 */
	private String getKey(YFS_Task ob, String sPrimaryReference, String sPrimaryRefValue) {
		StringBuffer key = new StringBuffer();
		key.append(ob.getWave_No());
		key.append(ob.getTask_Type());
		key.append(sPrimaryReference);
		key.append(sPrimaryRefValue);
		return key.toString();
	}

	protected final String getShipNode() {
		return sNode;
	}
	
	/**
	 * Looks the location up in the transaction cache by id at this node, with an empty key.
	 */
	protected final YFS_Location getLocationInConsideration(YFSContext ctx, String locationId) {
		return WMSFactory.getInstance().getCache(ctx).getLocation(ctx, "", locationId, getShipNode(), true, false, false); 
	}
	
	/**
	 * Returns the live set, so changes made by callers affect later queries.
	 */
	protected final Set getLocationsInConsideration() {
		return locationsInConsideration;
	}
	
	protected final void addLocationInConsideration(YFSContext ctx, String locationId) {
		if (!YFCObject.isVoid(locationId))
			locationsInConsideration.add(locationId);
	}
	
	protected final Set getItemsInConsideration() {
		return itemsInConsideration;
	}
	
	protected final void addItemInConsideration(YFSContext ctx, String itemId) {
		if (!YFCObject.isVoid(itemId))
			itemsInConsideration.add(itemId);
	}
	
	protected final Map getReferencesInConsideration() {
		return referencesInConsideration;
	}
	
	/**
	 * Keeps, per reference name, the set of values seen. Nothing is recorded when the task type
	 * has no primary reference or the task has no value for it.
	 */
	protected final void addReferenceInConsideration(YFSContext ctx, YFS_Task task) {
		String sPrimaryRefKey = task.getTaskType().getPrimary_Task_Reference();
		if (YFCObject.isVoid(sPrimaryRefKey))
			return;
		String sPrimaryRefVal = (String) task.getAttrForXMLName(sPrimaryRefKey);
		if (YFCObject.isVoid(sPrimaryRefVal))
			return;
		Set refValues = (Set) referencesInConsideration.get(sPrimaryRefKey);
		if (YFCObject.isNull(refValues))
			refValues = new HashSet();
		refValues.add(sPrimaryRefVal);
		referencesInConsideration.put(sPrimaryRefKey, refValues);
	}
	
   /**
    * A null list is ignored and the previous list is kept.
    */
   private void setAllInComingJobs(List inComingJobs) {
		if (inComingJobs != null)
			this.inComingTaskStructList = inComingJobs;
	}

	private void setAllOutGoingJobs(List outGoingJobs) {
		if (outGoingJobs != null)
			this.outGoingTaskStructList = outGoingJobs;
	}

	private List getAllOutGoingJobs() {
		return outGoingTaskStructList;
	}

	private List getAllInComingJobs() {
		return inComingTaskStructList;
	}

	/**
	 * Created lazily by getLocationInventoryTreeRoot and shared by every step of one processJobs
	 * run.
	 */
	private WMSLocationInventoryTree oLocnInvTree = null;
	private String sNode = "";
	/**
	 * Filled while tasks are loaded and later used to limit the incoming task, location and
	 * inventory queries.
	 */
	private Set locationsInConsideration = new HashSet();
	private Set itemsInConsideration = new HashSet();
	private Map referencesInConsideration = new HashMap();
	/**
	 * Replaced by the loaders and read by hasJobs, processing and release; both start empty.
	 */
	private List outGoingTaskStructList = new ArrayList();
	private List inComingTaskStructList = new ArrayList();
}
