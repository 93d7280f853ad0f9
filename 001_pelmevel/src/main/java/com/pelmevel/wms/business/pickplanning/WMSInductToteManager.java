/*
 * Supplies the checks and lookups behind tote induction, each built as a PLTQueryBuilder filter
 * over the tote or task table. A tote is identified by tote id and node. A task belongs to a tote
 * through its source or target LPN number, or through the task column named by the tote's
 * reference name. Open work is judged from status strings: below 2000 when checking a tote, and
 * exactly 1100 or 1200 when checking a reference. For BatchNo, ContainerNo and ShipmentNo a
 * matching key column also narrows the match.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class WMSInductToteManager {

	/**
	 * Returns false as soon as a tote row exists, without looking at tasks. With no row, it
	 * returns true only if no task at the node uses this tote as an LPN with a status below 2000.
	 * For example, a task with TargetLPNNo equal to the tote id in status 1500 throws WMS00003.
	 */
	public boolean isNewTote(YFSContext ctx, String sToteId, String sNode) {

		PLTQueryBuilder builder = getIsNewToteQuery(sToteId, sNode);
		YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(ctx, builder);
		if (YFCObject.isVoid(oTote)) {
			List taskList = getTaskListForToteId(ctx, sToteId, sNode);
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				YFS_Task oTask = (YFS_Task) iter.next();
				// a status below 2000 means the task is still open
				if ((oTask.getTask_Status()).compareTo("2000") < 0) {
					YFCException ex = new YFCException("WMS00003");
					ex.setErrorDescription("Open Task Exists For This Tote ID");
					ex.setAttribute("TaskId", oTask.getTask_Id());
					ex.setAttribute("TaskStatus", oTask.getTask_Status());
					ex.setAttribute("ToteId", sToteId);
					ex.setAttribute("Node", sNode);
					throw ex;
				}
			}
			return true;
		}
		return false;
	}

	PLTQueryBuilder getIsNewToteQuery(String sToteId, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("ToteId"), "=", sToteId);
		builder.appendAND().appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("Node"), "=", sNode);
		return builder;
	}

	private List getTaskListForToteId(YFSContext ctx, String sToteId, String sNode) {
		PLTQueryBuilder builder = getTaskListForToteIdQuery(sToteId, sNode);
		// Integer.MAX_VALUE as the row limit reads every matching task.
		List taskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);
		return taskList;
	}

	/**
	 * Produces OrganizationCode = node AND (TargetLPNNo = tote OR SourceLPNNo = tote); the
	 * parentheses keep the OR inside the node filter.
	 */
	PLTQueryBuilder getTaskListForToteIdQuery(String sToteId, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_TaskDBHome.getInstance()
				.getColumnName("OrganizationCode"), "=", sNode);
		builder.appendAND().appendOpenParenthesis().appendString(
				YFS_TaskDBHome.getInstance().getColumnName("TargetLPNNo"), "=",
				sToteId);
		builder.appendOR()
				.appendString(YFS_TaskDBHome.getInstance()
						.getColumnName("SourceLPNNo"), "=", sToteId)
				.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Returns the tote when it exists and at least one related task is not on exception hold and
	 * has a status below 2000. Held tasks are skipped whatever their status, and an empty task
	 * list gives null.
	 */
	public YFS_Tote getInductedTote(YFSContext ctx, String sToteId, String sNode) {

		PLTQueryBuilder builder = getIsNewToteQuery(sToteId, sNode);
		YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(ctx, builder);
		if (!YFCObject.isNull(oTote)) {
			PLTQueryBuilder builderWhereClause = getInductedToteQuery(sNode, oTote);
			List taskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx, builderWhereClause, Integer.MAX_VALUE);
			Iterator iter = taskList.iterator();
			while (iter.hasNext()) {
				YFS_Task oTask = (YFS_Task) iter.next();

				if (YFCObject.equals("Y", oTask.getException_Hold()))
					continue;
				if (oTask.getTask_Status().compareTo("2000") < 0)
					return oTote;
			}
		}
		return null;
	}

	/**
	 * Matches tasks at the node whose column, named by the tote's stored reference name, equals
	 * its reference value, or whose target or source LPN is the tote id. For example, a tote with
	 * reference ShipmentNo S1 matches tasks for shipment S1 as well as tasks that carry the tote
	 * itself.
	 */
	PLTQueryBuilder getInductedToteQuery(String sNode, YFS_Tote oTote) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_TaskDBHome.getInstance()
				.getColumnName("OrganizationCode"), "=", sNode).appendAND()
				.appendOpenParenthesis();
		builder.appendString(YFS_TaskDBHome.getInstance().getColumnName(oTote.getReference_Name()),
				"=", oTote.getReference_Value()).appendOR();
		builder.appendString(YFS_TaskDBHome.getInstance()
				.getColumnName("TargetLPNNo"), "=", oTote.getTote_Id()).appendOR();
		builder.appendString(YFS_TaskDBHome.getInstance()
				.getColumnName("SourceLPNNo"), "=", oTote.getTote_Id())
				.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Throws WMS0080_308 when no task for the reference at the node has status 1100 or 1200.
	 * Otherwise it returns false if a tote at the node already carries this reference, and true if
	 * none does.
	 */
	public boolean isValidReferenceToInduct(YFSContext ctx, String sRefName, String sRefValue, String sRefKey,
			String sNode) {

		List taskList = new ArrayList();
		PLTQueryBuilder builder = getTaskListWhereClauseQuery(sRefName, sRefValue, sRefKey, sNode);
		taskList = YFS_TaskDBHome.getInstance().listWithWhere(ctx, builder, Integer.MAX_VALUE);

		boolean bHasOpenTasks = false;
		Iterator iter = taskList.iterator();
		while (iter.hasNext()) {
			YFS_Task oTask = (YFS_Task) iter.next();
			// Once a matching status is found, the flag stays true and later tasks are iterated
			// but not checked.
			if (bHasOpenTasks == false) {
				if (oTask.getTask_Status().equals("1100")
						|| oTask.getTask_Status().equals("1200")) {
					bHasOpenTasks = true;
				}
			}
		}

		if (!bHasOpenTasks) {
			YFCException ex = new YFCException("WMS0080_308");
			ex.setAttribute("ReferenceName", sRefName);
			ex.setAttribute("ReferenceValue", sRefValue);
			ex.setAttribute("ReferenceKey", sRefKey);
			ex.setAttribute("Node", sNode);
			throw ex;
		}

		YFS_Tote oTote = getToteFromReference(ctx, sNode, sRefName, sRefValue, sRefKey);

		if (!YFCObject.isVoid(oTote))
			return false;
		else
			return true;
	}

	PLTQueryBuilder getTaskListWhereClauseQuery(String sRefName, String sRefValue, String sRefKey, String sNode) {

		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString(YFS_TaskDBHome.getInstance()
				.getColumnName("OrganizationCode"), "=", sNode)
				.appendAND();
		builder.appendString(YFS_TaskDBHome.getInstance().getColumnName(sRefName),
				"=", sRefValue);
		appendReferenceKeyCondition(builder, sRefName, sRefKey);
		return builder;
	}

	/**
	 * Maps BatchNo to BatchKey, ContainerNo to ShipmentContainerKey and ShipmentNo to ShipmentKey.
	 * Any other reference name adds no condition, so its key plays no part.
	 */
	private void appendReferenceKeyCondition(PLTQueryBuilder builder, String sRefName, String sRefKey) {
		String sKeyColumn = null;
		if ("BatchNo".equals(sRefName))
			sKeyColumn = "BatchKey";
		else if ("ContainerNo".equals(sRefName))
			sKeyColumn = "ShipmentContainerKey";
		else if ("ShipmentNo".equals(sRefName))
			sKeyColumn = "ShipmentKey";
		if (sKeyColumn != null)
			builder.appendAND().appendString(
					YFS_TaskDBHome.getInstance().getColumnName(sKeyColumn),
					"=", sRefKey);
	}

	/**
	 * Does nothing unless the event manager reports the event as required. When it is required, a
	 * missing template throws YFS10429; otherwise the payload is the tote rendered through the
	 * template root.
	 */
	public void raiseEventAfterInductTote(YFSContext oEnv, String sTranId, String sEventId, YFS_Tote oTote) {

		YFSEventManager oEventManager = new YFSEventManager();
		boolean bEventRequired = oEventManager.isRaiseEventReqd(oEnv, sTranId, sEventId);

		if (bEventRequired) {
			YFCDataBuf oBuf = new YFCDataBuf();
			YFCDocument sTemplateXML = YCPTemplateManager.getInstance().getEventTemplate(oEnv, sTranId, sEventId, oBuf);

			if (sTemplateXML == null) {
				YFCException ex = new YFCException("YFS10429");
				ex.setAttribute("EventName", sEventId);
				ex.setAttribute("TransactionId", sTranId);
				throw ex;
			} else {
				YFCDocument outDoc = YFCDocument.createDocument();
				YFCElement eRoot = oTote.getXML(outDoc, sTemplateXML.getDocumentElement());
				outDoc.appendChild(eRoot);
				oEventManager.raiseEvent(oEnv, new HashMap(), outDoc, sTranId, sEventId, null);
			}
		}
	}

	public YFS_Tote getToteObjectFromToteId(YFSContext oEnv, String sToteId, String sNode) {
		PLTQueryBuilder builder = getToteQuery(sToteId, sNode);
		YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(oEnv, builder);
		return oTote;
	}

	PLTQueryBuilder getToteQuery(String sToteId, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("ToteId"), "=", sToteId);
		builder.appendAND().appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("Node"), "=", sNode);
		return builder;
	}

	/**
	 * Returns only the extra AND condition on the key column, read after prepared statements are
	 * disabled. Nothing is appended for reference names other than the three keyed ones.
	 */
	public String getWhereClauseForReferenceKey(String sRefName, String sRefKey) {

		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		if ("BatchNo".equals(sRefName))
			builder.appendAND().appendString(
					YFS_TaskDBHome.getInstance().getColumnName("BatchKey"),
					"=", sRefKey);

		else if ("ContainerNo".equals(sRefName))

			builder.appendAND().appendString(
					YFS_TaskDBHome.getInstance().getColumnName("ShipmentContainerKey"),
					"=", sRefKey);

		else if ("ShipmentNo".equals(sRefName))
			builder.appendAND().appendString(
					YFS_TaskDBHome.getInstance().getColumnName("ShipmentKey"),
					"=", sRefKey);
		builder.disablePreparedStatement();
		return builder.getWhereClause();
	}

	public YFS_Tote getToteFromReference(YFSContext ctx, String sNode, String sRefName, String sRefValue,
			String sRefKey) {
		PLTQueryBuilder builder = getToteFromReferenceQuery(sNode, sRefName, sRefValue, sRefKey);
		YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(ctx, builder);
		return oTote;
	}

	/**
	 * getToteFromReference uses this filter to find a tote at the node already bound to the same
	 * reference.
	 */
	PLTQueryBuilder getToteFromReferenceQuery(String sNode, String sRefName, String sRefValue, String sRefKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("ReferenceName"), "=", sRefName).appendAND();
		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("ReferenceValue"), "=", sRefValue).appendAND();
		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("Node"), "=", sNode);
		// For batch, container and shipment references the key is matched too, so the same
		// reference value under another key counts as a different reference.
		if ("BatchNo".equals(sRefName) || "ContainerNo".equals(sRefName) || "ShipmentNo".equals(sRefName))
			builder.appendAND().appendString(YFS_ToteDBHome.getInstance().getColumnName("ReferenceKey"),
					"=", sRefKey);
		return builder;
	}

	/**
	 * Uses the same name-to-key pairing as appendReferenceKeyCondition. It returns null for other
	 * names, and WMSInductTote then stores that null as the tote's key.
	 */
	public String getReferenceKey(YFS_Task oTask, String sRefName) {
		if ("BatchNo".equals(sRefName))
			return oTask.getBatch_Key();
		else if ("ContainerNo".equals(sRefName))
			return oTask.getShipment_Container_Key();
		else if ("ShipmentNo".equals(sRefName))
			return oTask.getShipment_Key();
		return null;
	}
}
