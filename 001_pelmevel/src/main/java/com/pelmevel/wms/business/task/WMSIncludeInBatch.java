package com.pelmevel.wms.business.task;

import com.pelmevel.shared.dbclasses.YFS_BatchDBHome;
import com.pelmevel.shared.dbclasses.YFS_CartDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.pickplanning.WMSInductToteManager;
import com.pelmevel.ycp.em.server.YCPBatchManager;
import com.pelmevel.ycp.em.server.YCPTaskScheduler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adds tasks to a batch and ties a cart and a batch location to it. An existing open batch is
 * reused or a new one is created.
 */
public class WMSIncludeInBatch {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSIncludeInBatch.class);

	/**
	 * Returns the details of the batch that received the tasks.
	 */
	public YFCDocument includeInBatch(YFSContext ctx, YFCDocument inpDoc) {
		cat.beginTimer("includeInBatch");
		try {
			YFCElement inElem = inpDoc.getDocumentElement();
			if (cat.isDebugEnabled())
				cat.debug("Input To includeInBatch API is :" + inElem);
			YFS_Batch oBatch = null;
			if (YFCObject.isVoid(inElem))
				throw new YFCException("YDM00001");
			String sCartId = inElem.getAttribute("CartId");
			String sNode = inElem
					.getAttribute("OrganizationCode");
			String sBatchNo = inElem.getAttribute("BatchNo");
			String sToteId = inElem.getAttribute("ToteId");
			String sContainerNo = inElem
					.getAttribute("ContainerNo");
			String sShipmentNo = inElem
					.getAttribute("ShipmentNo");
			// && binds tighter than ||, so this rejects a missing OrganizationCode, or a request
			// with neither CartId nor BatchNo; one of those two is enough.
			if (YFCObject.isVoid(sNode) || YFCObject.isVoid(sCartId)
					&& YFCObject.isVoid(sBatchNo)) {
				YFCException ex = new YFCException("WMS00063");
				ex.setAttribute("CartId", sCartId);
				ex.setAttribute("OrganizationCode", sNode);
				ex.setAttribute("BatchNo", sBatchNo);
				ex.setAttribute("ToteId", sToteId);
				ex.setAttribute("ContainerNo", sContainerNo);
				ex.setAttribute("ShipmentNo", sShipmentNo);
				throw ex;
			}
			oBatch = validateAndInculdeInBatch(ctx, inElem, sCartId, sNode,
					sBatchNo);
			return YCPBatchManager.getBatchDetails(ctx, oBatch,
					"includeInBatch");
		} finally {
			cat.endTimer("includeInBatch");
		}
	}

	private YFS_Batch validateAndInculdeInBatch(YFSContext ctx,
			YFCElement inElem, String sCartId, String sNode, String sBatchNo) {
		List taskList = getTaskListFromInput(ctx, inElem);
		boolean bIsOpenBatch = true;
		boolean bIsBatchNoPassedInInput = !YFCObject.isVoid(sBatchNo);
		// In the voice path, an inducted batch is forced back to status 1100 before the tasks are
		// added. If no inducted batch is found, the general path below handles the request.
		if (taskList.size() > 0 && YFCObject.isVoid(sCartId)
				&& !YFCObject.isVoid(sBatchNo)) {
			// cart id is not passed when voice picking. However batch no. is
			// passed. If this batch is already inducted, then all the passed
			// tasks should be added to this batch
			WMSInductCart oInductCart = new WMSInductCart();
			YFS_Batch oBatch = oInductCart.getInductedBatchDetails(ctx,
					sBatchNo);
			if (!YFCObject.isNull(oBatch)) {
				if (!YFCObject.equals(oBatch.getStatus(),
						"1100")) {
					oBatch.setStatus("1100");
					oBatch.update();
				}
				return includeTaskListInBatch(ctx, inElem, taskList, sNode,
						oBatch);
			}
		}
		PLTQueryBuilder whereBuilder = getCartDBQuery(sCartId, sNode, sBatchNo);
		YFS_Cart oCart = YFS_CartDBHome.getInstance()
				.selectWithWhere(ctx, whereBuilder);
		if (taskList.size() == 0) {
			// If no tasklist is passed as input, try GetNextTasks using
			// userid.
			// If there is no tasklist even for those criteria, throw error.
			// If
			// tasklist for the user is available, that is added to the batch
			taskList = processTaskListForCartBuild(ctx, inElem, sNode, sCartId,
					sBatchNo);
		} else {
			// If the target LPN passed in input, append that to every task
			updateTargetLPNForTasks(ctx, inElem, taskList);
		}
		if (YFCObject.isVoid(sBatchNo)) {
			// Batch No, cart Id not passed, it means that batch number and cart
			// id are not inducted as of now. A new batch is created and cart is
			// associated
			if (YFCObject.isVoid(oCart)) {
				YFS_Batch oNewBatch = null;
				// We need to get a new Batch number here
				if (taskList.size() > 0) {
					// IF the task list is empty in the input we throw an error.
					oNewBatch = includeTaskListInBatch(ctx, inElem, taskList,
							sNode, null);
					if (cat.isDebugEnabled()) {
						cat.debug("Batch Details are :");
						cat.debug("Batch No :" + oNewBatch.getBatch_No());
						cat.debug("Cart Id :" + sCartId);
						cat.debug("Node :" + sNode);
					}
					oCart = YFS_Cart.newInstance(ctx);
					oCart.setCart_Id(sCartId);
					oCart.setNode_Key(sNode);
					oCart.setBatch_No(oNewBatch.getBatch_No());
					oCart.insert();
					updateBatchLocationDetails(ctx, inElem, oNewBatch);
				}
				return oNewBatch;
			} else {
				// An existing cart supplies the batch number, but a closed batch then gets a new
				// batch rather than an error.
				sBatchNo = oCart.getBatch_No();
			}
		}// finished creating cart if batch no. was not passed

		YFS_Batch oOpenBatch = getOpenBatch(ctx, sBatchNo);
		bIsOpenBatch = !YFCObject.isVoid(oOpenBatch);
		if (bIsOpenBatch) {
			// If the batch status is inducted,
			// the tasks are appended to the same batch.
			oOpenBatch = includeTaskListInBatch(ctx, inElem, taskList, sNode,
					oOpenBatch);
			updateBatchLocationDetails(ctx, inElem, oOpenBatch);
			return oOpenBatch;
		}
		// If the batch is not open, indicate error
		if (bIsBatchNoPassedInInput) {
			// we will give error only if batch number was passed
			// Otherwise we should not raise this error and continue
			YFCException ex = new YFCException("WMS75100300");
			ex.setAttribute("BatchNo", sBatchNo);
			ex.setAttribute("CartId", sCartId);
			ex.setAttribute("Node", sNode);
			throw ex;
		}

		// If the batch is not inducted or has not been inducted, then
		// a new batch is created, and the cart is assigned to that batch.
		YFS_Batch oNewBatch = includeTaskListInBatch(ctx, inElem, taskList,
				sNode, null);
		// oCart is never null here: with no batch number passed, a missing cart already returned
		// above, and with one passed, a closed batch already threw.
		oCart.setBatch_No(oNewBatch.getBatch_No());
		oCart.update();
		updateBatchLocationDetails(ctx, inElem, oNewBatch);
		return oNewBatch;
	}

	PLTQueryBuilder getCartDBQuery(String sCartId, String sNode,
			String sBatchNo) {
		PLTQueryBuilder sWhereBuilder = getWhereClauseForCart(sCartId, sNode);
		// The batch number is an optional extra filter, so a cart tied to another batch is not
		// matched.
		if (!YFCObject.isVoid(sBatchNo)) {
			sWhereBuilder.appendAND().appendString(
					YFS_CartDBHome.getInstance().getColumnName(
							"BatchNo"), "=",
					sBatchNo);
		}
		return sWhereBuilder;
	}

	/**
	 * Returns null when the batch does not exist or is not in status 1100.
	 */
	public YFS_Batch getOpenBatch(YFSContext ctx, String sBatchNo) {
		PLTQueryBuilder sWhereClauseBuilder = getBatchQuery(sBatchNo);
		YFS_Batch oBatch = YFS_BatchDBHome.getInstance()
				.selectWithWhere(ctx, sWhereClauseBuilder);
		return oBatch;
	}

	PLTQueryBuilder getBatchQuery(String sBatchNo) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		sWhereClauseBuilder.appendString(
				YFS_BatchDBHome.getInstance().getColumnName(
						"BatchNo"), "=", sBatchNo);
		// Only status 1100 counts as open.
		sWhereClauseBuilder.appendAND().appendString(
				YFS_BatchDBHome.getInstance().getColumnName(
						"Status"), "=",
				"1100");
		return sWhereClauseBuilder;
	}

	/**
	 * This method inserts a batch record into the database , and also
	 * associates task records with the batch
	 * 
	 * @param ctx -
	 *            context
	 * @param inElem - input element
	 * @param taskList -
	 *            tasks to include in the batch
	 * @param sNode -
	 *            node key
	 * @param oBatch -
	 *            Batch Object
	 * @return batch object
	 */
	public YFS_Batch includeTaskListInBatch(YFSContext ctx,
			YFCElement inElem, List taskList, String sNode, YFS_Batch oBatch) {
		// The sort sequence set on the tasks comes from the batch number
		// for manually created batches, otherwise from the wave.
		if (YFCObject.isVoid(oBatch)) {
			// Batch is null. It is a new batch
			YFS_Batch oNewBatch = YFS_Batch.newInstance(ctx);
			// If ManuallyCreated is not given, it defaults to "Y", so such batches take their
			// number from the sequence below.
			if (YFCObject.isVoid(inElem
					.getAttribute("ManuallyCreated"))) // batch is
																	// auto
																	// created
				oNewBatch.setManually_Created("Y");
			else
				oNewBatch.setManually_Created(inElem
						.getAttribute("ManuallyCreated"));
			oNewBatch.setOrganization_Code(sNode);
			oNewBatch.setStatus("1100");
			// An explicit TaskType wins; otherwise the first task decides the batch's task type
			// and equipment type.
			if (YFCObject.isVoid(inElem.getAttribute("TaskType"))) {
				// try to set the task type of batch from the task list
				// available.
				if (taskList.size() > 0) {
					YFS_Task oTask = (YFS_Task) taskList.get(0);
					oNewBatch.setTask_Type(oTask.getTask_Type());
					if (!YFCObject.isVoid(oTask.getTaskType()
							.getBatchRule()))
						oNewBatch
								.setEquipment_Type(oTask.getTaskType()
										.getBatchRule()
										.getEquipment_Type());
				} else {
					YFCException ex = new YFCException("WMS00299");
					ex.setAttributes(inElem.getAttributes());
					throw ex;
				}
			} else {
				oNewBatch.setTask_Type(inElem
						.getAttribute("TaskType"));
			}
			oBatch = oNewBatch;
		} else {
			// batch already exists
			// we will add the old tasks also to this new tasks and
			// assign them to this batch.
			List batchTaskList = oBatch.getTaskList();
			Iterator iter = batchTaskList.iterator();
			YFS_Task oTask = null;
			while (iter.hasNext()) {
				oTask = (YFS_Task) iter.next();
				if (YFCObject.equals(oTask.getTask_Status(),
						"2000")
						|| YFCObject.equals(oTask.getTask_Status(),
								"9000")) {
					
					// Tasks in status 2000 or 9000 are dropped, and the remaining batch tasks are
					// appended to the caller's list, so the caller's list is changed too.
					iter.remove();
					batchTaskList.remove(oTask);
				}
			}
			taskList.addAll(batchTaskList);
		}
		long lSortSequenceNo = 0;
		if (YFCObject.equals(oBatch.getManually_Created(), "Y")) {
			if (YFCObject.isVoid(oBatch.getBatch_No())) {
			    long lBatchNo = ctx.getNextDBSeqNo(
					"SEQ_YFS_BATCH",
					40);
			    oBatch.setBatch_No(String.valueOf(lBatchNo));
			}
			// Manually created batches use their batch number as the sort sequence, so that number
			// must parse as a long or a NumberFormatException is thrown.
			lSortSequenceNo = Long.parseLong(oBatch.getBatch_No());
		} else {
			if (!YFCObject.isVoid(oBatch.getWave_No())) {
				// Get sort sequence for wave from YFS_WAVE
				lSortSequenceNo = getWaveSequenceFromWaveBatch(ctx, oBatch);
			}
		}
		// A sequence of 0, from an automatic batch with no wave or an unknown wave, leaves the
		// tasks' sort sequence as it was.
		if (lSortSequenceNo > 0)
			updateReferenceSortSequenceOnTasks(taskList, lSortSequenceNo);
		if (cat.isDebugEnabled())
			cat.debug("Is Batch a new record :" + oBatch.isNewRecord());
		YCPBatchManager oTempBatchMngr = new YCPBatchManager();
		return oTempBatchMngr.createBatch(ctx, oBatch, taskList, true);
	}

	private long getWaveSequenceFromWaveBatch(YFSContext ctx,
			YFS_Batch oBatch) {
		YFS_Wave oWave = WMSFactory.getInstance().getCache(ctx).getWave(ctx,
				"", oBatch.getWave_No(),
				oBatch.getOrganization_Code(), false);
		// Returns 0 when the wave is not in the cache, so the caller skips sequencing.
		if (oWave != null)
			return oWave.getSeq_No();
		return 0;
	}

	private void updateReferenceSortSequenceOnTasks(List taskList,
			long lSortSequenceNo) {
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			oTask.setReference_Sort_Sequence(lSortSequenceNo);
			oTask.update();
		}
	}

	/**
	 * API will return tasklist for a particular device of a user based on the
	 * assignment of that user
	 * 
	 * @param ctx
	 * @param inElem
	 * @param sNode
	 * @return list of tasks, with consolidated tasks expanded
	 */
	private List getTaskListForUser(YFSContext ctx, YFCElement inElem,
			String sNode) {
		YFCDocument inDoc = YFCDocument
				.createDocument("GetNextTask");
		YFCElement inDocElem = inDoc.getDocumentElement();
		inDocElem.setAttribute("UserId", ctx.getUserID());
		inDocElem
				.setAttribute("OrganizationCode", sNode);
		inDocElem
				.setAttribute("ConsolidateTasks", "N");
		inDocElem.setAttribute("SuggestAlternateLocation",
				"N");
		inDocElem.setAttribute("EquipmentId", inElem
				.getAttribute("CartId"));
		inDocElem.getChildElement("Task", true).setAttribute(
				"SourceZoneId",
				inElem.getAttribute("SourceZoneId"));
		// At most 200 tasks are fetched per request. Consolidation is off here, but any
		// consolidated tasks that come back are expanded below.
		inDocElem.setAttribute("MaximumNumberOfTasks", "200");
		inDocElem.setAttribute("ActivityGroupId",
				"OUTBOUND_PICKING");
		YFCElement eTaskRefElem = inDocElem
				.getChildElement("Task", true).getChildElement(
						"TaskReferences", true);
		// Reference precedence is tote, then container, then shipment. When none is given, no
		// references are set and only the user, node, cart and zone filter the request.
		if (!YFCObject.isVoid(inElem.getAttribute("ToteId"))) {
			// Tote Id has been passed in Input.
			// Get the associated reference from the tote and construct
			// the input for GetNextTasks
			WMSInductToteManager oToteMngr = new WMSInductToteManager();
			YFS_Tote oTote = oToteMngr.getInductedTote(ctx, inElem
					.getAttribute("ToteId"), sNode);
			if (YFCObject.isVoid(oTote)) {
				YFCException ex = new YFCException("WMS00299");
				ex.setAttribute("ToteId", inElem
						.getAttribute("ToteId"));
				ex.setAttribute("Node", sNode);
				throw ex;
			}
			if (cat.isDebugEnabled())
				cat.debug("Reference associated with tote is :\n"
						+ oTote.getReference_Name() + " = "
						+ oTote.getReference_Value());
			eTaskRefElem.setAttribute(oTote.getReference_Name(), oTote
					.getReference_Value());
			// Attributes in Task Refernece table and Tote table do not match
			// for container key and shipmentkey
			if ("BatchNo".equals(oTote.getReference_Name()))
				eTaskRefElem.setAttribute("BatchKey", oTote
						.getReference_Key());
			else if ("ContainerNo".equals(oTote
					.getReference_Name()))
				eTaskRefElem.setAttribute(
						"ShipmentContainerKey", oTote
								.getReference_Key());
			else if ("ShipmentNo".equals(oTote
					.getReference_Name()))
				eTaskRefElem.setAttribute("ShipmentKey", oTote
						.getReference_Key());
		} else if (!YFCObject.isVoid(inElem
				.getAttribute("ContainerNo"))) {
			eTaskRefElem.setAttribute("ContainerNo", inElem
					.getAttribute("ContainerNo"));
			eTaskRefElem.setAttribute(
					"ShipmentContainerKey", inElem
							.getAttribute("ShipmentContainerKey"));
		} else if (!YFCObject.isVoid(inElem
				.getAttribute("ShipmentNo"))) {
			eTaskRefElem.setAttribute("ShipmentNo", inElem
					.getAttribute("ShipmentNo"));
			eTaskRefElem.setAttribute("ShipmentKey", inElem
					.getAttribute("ShipmentKey"));
		}
		if (cat.isDebugEnabled())
			cat.debug("Forming Task List from GetNextTask");
		if (cat.isDebugEnabled())
			cat.debug("Input to getNextTask is :" + inDoc.getDocumentElement());
		YCPTaskScheduler oTaskScheduler = new YCPTaskScheduler();
		List taskList = oTaskScheduler.getNextTaskList(ctx, inDoc);
		List newTaskList = new ArrayList();
		// if cosolidated task - expand task list
		Iterator iter = taskList.iterator();
		while (iter.hasNext()) {
			YFS_Task oTask = (YFS_Task) iter.next();
			// The member tasks replace the consolidated task, so the batch holds the individual
			// tasks.
			if (YFCObject.equals(oTask.getIs_Consolidated_Task(),
					"Y")) {
				// add all consolidated task details
				newTaskList.addAll(oTask.getConsolTaskList());
			} else {
				newTaskList.add(oTask);
			}
		}
		return newTaskList;
	}

	private void updateBatchLocationDetails(YFSContext ctx,
			YFCElement inElem, YFS_Batch oBatch) {
		// Update batch location record
		// get next slot number from batch location available for the same
		// batch number
		YFCElement eBatchLocn = inElem.getChildElement("BatchLocation");
		String sCartLocn = YFCObject.isVoid(eBatchLocn) ? null : eBatchLocn.getAttribute("LocationId");
		// The slot is counted before the new row is added to the batch, so the new row does not
		// count itself; two existing rows at the same cart location give slot 3.
		int slotNumber = getSlotNumberForCartLocation(oBatch, sCartLocn);
		YFS_Batch_Location oBatchLocn = YFS_Batch_Location.newInstance(ctx);
		oBatchLocn.setBatch(oBatch);
		oBatchLocn.setBatch_Key(oBatch.getBatch_Key());
		if (!YFCObject.isVoid(inElem
				.getChildElement("BatchLocation")))
			oBatchLocn.setCart_Location_Id(inElem.getChildElement(
					"BatchLocation").getAttribute(
					"LocationId"));
		// To support bidirectional association
		oBatch.addBatch_Location(oBatchLocn);
		oBatchLocn.setSlot_Number(slotNumber);
		// Which keys are stored depends on the reference used: a tote or container stores the
		// container and shipment keys, while a shipment stores only the shipment key.
		if (!YFCObject.isVoid(inElem.getAttribute("ToteId"))) {
			oBatchLocn.setTote_Id(inElem.getAttribute("ToteId"));
			oBatchLocn.setShipment_Container_Key(inElem
					.getAttribute("ShipmentContainerKey"));
			oBatchLocn.setShipment_Key(inElem
					.getAttribute("ShipmentKey"));
		} else if (!YFCObject.isVoid(inElem
				.getAttribute("ContainerNo"))) {
			oBatchLocn
					.setShipment_Container_Key(inElem
							.getAttribute("ShipmentContainerKey"));
			oBatchLocn.setShipment_Key(inElem
					.getAttribute("ShipmentKey"));
		} else if (!YFCObject.isVoid(inElem
				.getAttribute("ShipmentNo"))) {
			oBatchLocn.setShipment_Key(inElem
					.getAttribute("ShipmentKey"));
		}
		oBatchLocn.insert();
	}

	private int getSlotNumberForCartLocation(YFS_Batch oBatch,
			String sCartLocn) {
		// The count starts at 1, so the first entry at a cart location gets slot 1.
		int slotNumber = 1; // No slot number
		// for this cart
		// location.
		// So first slot
		// number will be
		// 1
		List locationList = oBatch.getBatch_LocationList();
		Iterator iter = locationList.iterator();
		while (iter.hasNext()) {
			YFS_Batch_Location oBatchLocn = (YFS_Batch_Location) iter
					.next();
			if (YFCObject.equals(oBatchLocn.getCart_Location_Id(), sCartLocn)) {
				slotNumber++;
			}
		}
		return slotNumber;
	}

	private List processTaskListForCartBuild(YFSContext ctx,
			YFCElement inElem, String sNode, String sCartId, String sBatchNo) {
		List taskList;
		taskList = getTaskListForUser(ctx, inElem, sNode);
		// An empty result for the user is an error, so callers always get a non-empty list back.
		if (taskList.size() == 0) {
			YFCException ex = new YFCException("WMS00299");
			ex.setAttributes(inElem.getAttributes());
			throw ex;
		}
		// Update task records of list with Target LPN information
		updateTargetLPNForTasks(ctx, inElem, taskList);
		return taskList;
	}

	private List getTaskListFromInput(YFSContext ctx, YFCElement inElem) {
		List taskList = new ArrayList();
		YFCElement taskListElement = inElem.getChildElement("Tasks");
		// A missing Tasks element gives an empty list, which makes the caller fetch tasks for the
		// user.
		if (YFCObject.isVoid(taskListElement))
			return taskList;
		if (cat.isDebugEnabled())
			cat.debug("Forming task list from input element");
		Iterator iter = taskListElement.getChildren();
		YFS_Task oTask = null;
		while (iter.hasNext()) {
			YFCElement taskElem = (YFCElement) iter
					.next();
			oTask = YFS_TaskDBHome.getInstance().selectWithPK(ctx,
					taskElem.getAttribute("TaskKey"));
			// A TaskKey with no matching row is skipped without an error.
			if (!YFCObject.isVoid(oTask)) {
				if (cat.isDebugEnabled())
					cat.debug("The Task passed is : " + oTask.getTask_Id());
				taskList.add(oTask);
			}
		}
		return taskList;
	}

	private void updateTargetLPNForTasks(YFSContext ctx,
			YFCElement inElem, List taskList) {
		String sContainerNo = inElem
				.getAttribute("ContainerNo");
		String sToteId = inElem.getAttribute("ToteId");
		// A tote takes precedence over a container. With neither given, the tasks keep their
		// current target LPN.
		if (!YFCObject.isVoid(sToteId)) {
			updateTargetLPNOnTasksFromTote(ctx, inElem, taskList);
		} else if (!YFCObject.isVoid(sContainerNo)) {
			updateTargetLPNOnTasksFromContainer(ctx, inElem, taskList);
		}
	}

	private void updateTargetLPNOnTasksFromTote(YFSContext ctx,
			YFCElement inElem, List taskList) {
		PLTQueryBuilder builder = getToteQuery(inElem);
		YFS_Tote oTote = YFS_ToteDBHome.getInstance()
				.selectWithWhere(ctx, builder);
		if (oTote != null
				&& YFCObject.equals(oTote.getReference_Name(),
						"ContainerNo")) {
			// This rewrites the input element, so the batch location written later also picks up
			// this container key.
			inElem.setAttribute("ShipmentContainerKey",
					oTote.getReference_Key());
			inElem.setAttribute("ContainerNo", oTote
					.getReference_Value());
			updateTargetLPNOnTasksFromContainer(ctx, inElem, taskList);
		} else {
			// This line is not guarded by isDebugEnabled, unlike the other debug calls.
			cat
					.debug("Setting TargetLPN as the ToteId :"
							+ inElem.getAttribute("ToteId"));
			// Case is passed as LPN Type
			updateTargetLPNOnTasks(ctx, inElem
					.getAttribute("ToteId"),
					"Case", taskList);
		}
	}

	PLTQueryBuilder getToteQuery(YFCElement inElem) {
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder();
		// Raw column names are used here, and the node comes from OrganizationCode.
		sWhereClauseBuilder.appendString("TOTE_ID", "=", inElem
				.getAttribute("ToteId"));
		sWhereClauseBuilder.appendAND().appendString("NODE_KEY",
				"=",
				inElem.getAttribute("OrganizationCode"));
		return sWhereClauseBuilder;
	}

	private void updateTargetLPNOnTasksFromContainer(YFSContext ctx,
			YFCElement inElem, List taskList) {
		String sContainerKey = inElem
				.getAttribute("ShipmentContainerKey");
		String sContainerNo = inElem
				.getAttribute("ContainerNo");
		String sShipKey = inElem.getAttribute("ShipmentKey");
		YFS_Shipment_Container oCntr = YDMFactory.getInstance()
				.getShipmentContainer(ctx, sContainerKey, sContainerNo,
						sShipKey, "");
		// If the container is not found or has no Container_Scm, the tasks are left unchanged.
		if (oCntr != null && !YFCObject.isVoid(oCntr.getContainer_Scm())) {
			updateTargetLPNOnTasks(ctx, oCntr.getContainer_Scm(), oCntr
					.getContainer_Type(), taskList);
		}
	}

	private void updateTargetLPNOnTasks(YFSContext ctx, String sLPNNo,
			String sLPNType, List taskList) {
		Iterator i = taskList.iterator();
		while (i.hasNext()) {
			YFS_Task oTask = (YFS_Task) i.next();
			if (cat.isDebugEnabled())
				cat.debug("The Task Id is : " + oTask.getTask_Id());
			oTask.setTarget_LPN_No(sLPNNo);
			oTask.setTarget_LPN_Type(sLPNType);
			oTask.update();
		}
	}

	PLTQueryBuilder getWhereClauseForCart(String sCartId,
			String sNode) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		sWhereBuilder.appendString(
				YFS_CartDBHome.getInstance().getColumnName(
						"CartId"), "=", sCartId)
				.appendAND();
		sWhereBuilder.appendString(
				YFS_CartDBHome.getInstance().getColumnName(
						"Node"), "=", sNode);
		return sWhereBuilder;
	}
}
