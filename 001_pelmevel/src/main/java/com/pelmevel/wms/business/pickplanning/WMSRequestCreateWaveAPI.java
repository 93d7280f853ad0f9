/*
 * Queues a wave-creation task for one shipment group. main is a local driver that parses an XML
 * file, passes it to requestWaveCreate and commits the context. requestWaveCreate finds the group
 * from the root element. addTransaction then resolves the CREATE_WAVE_TASK_Q transaction, and
 * addTaskForTransaction fills two task lists. The workflow manager receives the lists only after
 * both are built.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

public class WMSRequestCreateWaveAPI {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSRequestCreateWaveAPI.class);

	/**
	 * Any exception, including a missing input file or a parse error, is printed, and the commit
	 * on the context is then skipped.
	 */
	public static void main(String[] args) {
		cat.debug("Inside main...");
		YFSContext oEnv = null;
		try {
			oEnv = new YCPContext("YFS", "YFS");
			File x = new File("C:/TestData/createwave.txt");
			FileReader xml = new FileReader(x);
			YFCDocument doc;
			// The reader is closed in finally even when parsing fails.
			try {
				doc = YFCDocument.parse(xml);
			} finally {
				xml.close();
			}

			cat.debug("Calling......");
			WMSRequestCreateWaveAPI obj = new WMSRequestCreateWaveAPI();
			obj.requestWaveCreate(oEnv, doc);
			oEnv.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public YFCDocument requestWaveCreate(YFSContext oEnv, YFCDocument oWaveDoc) {

		YFCElement eRoot = oWaveDoc.getDocumentElement();

		// The where clause is derived from the root element's attributes, so what gets selected
		// depends entirely on what the caller put on that element.
		PLTQueryBuilder sWhereBuilder = YFS_Shipment_GroupDBHome.getInstance().getWhereClausePS(eRoot);
		sWhereBuilder.appendWhereByDefault();

		// A void clause and a missing row raise the same WMS00128 error, each echoing the three
		// identifying attributes from the input.
		if (YFCCommon.isVoid(sWhereBuilder)) {
			YFCException ex = new YFCException("WMS00128");
			ex.setAttribute("ShipmentGroupId", eRoot.getAttribute("ShipmentGroupId"));
			ex.setAttribute("Node", eRoot.getAttribute("Node"));
			ex.setAttribute("ShipmentGroupKey", eRoot.getAttribute("ShipmentGroupKey"));
			throw ex;
		}

		YFS_Shipment_Group oGroup = YFS_Shipment_GroupDBHome.getInstance().selectWithWhere(oEnv, sWhereBuilder);

		if (oGroup == null) {
			YFCException ex = new YFCException("WMS00128");
			ex.setAttribute("ShipmentGroupId", eRoot.getAttribute("ShipmentGroupId"));
			ex.setAttribute("Node", eRoot.getAttribute("Node"));
			ex.setAttribute("ShipmentGroupKey", eRoot.getAttribute("ShipmentGroupKey"));
			throw ex;
		} else {
			cat.debug("Shipment Group:" + oGroup.getShipment_Group_Key());
			// Both lists are filled before any task is created, so the workflow manager gets one
			// batch of new tasks and one batch of user triggers. The user-trigger list stays empty
			// when the transaction is not user triggerable.
			List colNewTasks = new ArrayList();
			List colUserTriggededTasks = new ArrayList();
			addTransaction(oEnv, oGroup, colNewTasks, colUserTriggededTasks);
			YFSWorkFlowManager.createTasks(oEnv, colNewTasks, null, false);
			YFSWorkFlowManager.createUserTriggers(oEnv, colUserTriggededTasks);
		}

		// The method always returns null; its effect is the tasks queued on oEnv.
		return null;

	}

	private String getTransactionId(YFSContext oEnv) {
		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, "4001",
				"OUTBOUND_PICKING", "CREATE_WAVE");
		return sTranId;
	}

	/**
	 * Resolves the transaction for document type 4001, OUTBOUND_PICKING and CREATE_WAVE_TASK_Q,
	 * and queues one task for the group in colNewTask. An equal task goes into
	 * colUserTriggeredTasks only when User_Triggerable is Y and a user task flow key is set. A
	 * missing transaction fails with an exception, and neither list is touched.
	 */
	private static void addTransaction(YFSContext oEnv, YFS_Shipment_Group oGroup, List colNewTask,
			List colUserTriggeredTasks) {

		YFS_Transaction oTransaction = YFSWorkFlowManager.getTransaction(oEnv, "4001",
				"OUTBOUND_PICKING", "CREATE_WAVE_TASK_Q");

		if (oTransaction != null) {
			addTaskForTransaction(oEnv, colNewTask, oTransaction, oGroup);
			if (YFCUtils.equals(oTransaction.getUser_Triggerable(), "Y") && !YFCUtils.isVoid(oTransaction.getUser_Task_Flow_Key())) {
				addTaskForTransaction(oEnv, colUserTriggeredTasks, oTransaction, oGroup);
			}
		} else {
			throw new YFCException("Invalid transaction");
		}
		return;
	}

	/**
	 * Adds a task only if the list holds none with the same transaction key and data key, so
	 * repeated calls for one group and transaction leave a single entry. Example: a list already
	 * holding a task for group G under transaction T is left unchanged, while group H under T gets
	 * a new task.
	 */
	private static void addTaskForTransaction(YFSContext oEnv, List colNewTask, final YFS_Transaction oTransaction,
			YFS_Shipment_Group oGroup) {
		boolean bFound = false;
		YFS_Task_Queue oTask = null;
		for (int i = 0; i < colNewTask.size(); i++) {
			oTask = (YFS_Task_Queue) colNewTask.get(i);
			if (YFCUtils.equals(oTask.getTransaction_Key(), oTransaction.getTransaction_Key()) && YFCUtils.equals(oTask.getData_Key(), oGroup.getShipment_Group_Key())) {
				bFound = true;
				break;
			}
		}

		if (!bFound) {
			// The new task points at the shipment group through its data key, typed by the
			// transaction's task-queue key type. It also carries the transaction's id, user task
			// flow key and transaction key.
			oTask = YFS_Task_Queue.newInstance(oEnv);
			oTask.setData_Type(oTransaction.getTask_Q_Key_Type());
			oTask.setData_Key(oGroup.getShipment_Group_Key());
			oTask.setTranId(oTransaction.getTranid());
			oTask.setUserTaskFlowKey(oTransaction.getUser_Task_Flow_Key());
			oTask.setTransaction_Key(oTransaction.getTransaction_Key());
			colNewTask.add(oTask);
		}
	}

}
