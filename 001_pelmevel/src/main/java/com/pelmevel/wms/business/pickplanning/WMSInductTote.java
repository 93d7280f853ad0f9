/*
 * Inducts a tote at a node by binding it to a task reference (a name, value and key) that is
 * stored on a tote row. inductTote validates the input and asks WMSInductToteManager whether the
 * tote already has a row and whether that row still has open work. It then takes the reference
 * either from the input or from the user's next outbound picking task. Finally it inserts or
 * updates the tote row and raises the INDUCT_TOTE ON_SUCCESS event with the tote read back from
 * the database.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_ToteDBHome;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.em.server.YCPTaskScheduler;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

import java.util.List;

public class WMSInductTote {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInductTote.class);

	public void inductTote(YFSContext ctx, YFCDocument inpDoc) {
		// The timer is ended in finally, so it closes even when a validation exception is thrown.
		cat.beginTimer("inductTote");
		boolean bIsNewTote = true;
		try {
			YFCElement inElem = inpDoc.getDocumentElement();
			if (YFCObject.isVoid(inElem))
				throw new YFCException("YDM00001");

			String sToteId = inElem.getAttribute("ToteId");
			String sNode = inElem.getAttribute("Node");

			if (YFCObject.isVoid(sToteId)) {
				YFCException ex = new YFCException("WMS00295");
				ex.setAttribute("ToteId", sToteId);
				ex.setAttribute("Node", sNode);
				ex.setAttribute("ReferenceName", inElem.getAttribute("ReferenceName"));
				ex.setAttribute("ReferenceValue", inElem.getAttribute("ReferenceValue"));
				throw ex;
			}

			if (YFCObject.isVoid(sNode)) {
				YFCException ex = new YFCException("WMS00054");
				ex.setAttribute("ToteId", sToteId);
				ex.setAttribute("Node", sNode);
				ex.setAttribute("ReferenceName", inElem.getAttribute("ReferenceName"));
				ex.setAttribute("ReferenceValue", inElem.getAttribute("ReferenceValue"));
				throw ex;
			}
			WMSInductToteManager oToteMngr = new WMSInductToteManager();

			// isNewTote itself throws when no tote row exists but an open task still names this
			// tote as source or target LPN.
			bIsNewTote = oToteMngr.isNewTote(ctx, sToteId, sNode);
			// An existing tote may be inducted again only when getInductedTote finds no open,
			// non-held task for it. Otherwise the error reports the reference the tote already
			// holds.
			if (!bIsNewTote) {
				YFS_Tote oTote = oToteMngr.getInductedTote(ctx, sToteId, sNode);
				if (!YFCObject.isVoid(oTote)) {
					YFCException ex = new YFCException("WMS00297");
					ex.setAttribute("ToteId", sToteId);
					ex.setAttribute("Node", sNode);
					ex.setAttribute("ReferenceName", oTote.getReference_Name());
					ex.setAttribute("ReferenceValue", oTote.getReference_Value());
					throw ex;
				}
			}

			// A value without a name is rejected here, and the else branch rejects a name without
			// a value, so the two must be given together or left out together.
			if (YFCObject.isVoid(inElem.getAttribute("ReferenceName"))) {
				if (!YFCObject.isVoid(inElem.getAttribute("ReferenceValue"))) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute("ToteId", sToteId);
					ex.setAttribute("Node", sNode);
					ex.setAttribute("ReferenceName", inElem.getAttribute("ReferenceName"));
					ex.setAttribute("ReferenceValue", inElem.getAttribute("ReferenceValue"));
					throw ex;
				}
				// No reference given: take it from the next picking task for this user
				YFCDocument inDoc = YFCDocument.createDocument("GetNextTask");
				YFCElement inDocElem = inDoc.getDocumentElement();
				inDocElem.setAttribute("UserId", ctx.getUserID());
				inDocElem.setAttribute("OrganizationCode", sNode);
				inDocElem.setAttribute("FromInductTote", true);
				inDocElem.setAttribute("ActivityGroupId", "OUTBOUND_PICKING");

				YCPTaskScheduler oTaskScheduler = new YCPTaskScheduler();
				List oTaskList = oTaskScheduler.getNextTaskList(ctx, inDoc);

				// With no task for the user there is nothing to bind the tote to.
				if (oTaskList.size() == 0)
					throw new YFCException("WMS00296");

				// Only the first task in the returned list is used.
				YFS_Task oFirstTask = (YFS_Task) oTaskList.get(0);

				// The task type's primary reference names the task attribute to read. For example,
				// a primary reference of BatchNo gives the task's BatchNo as the value and,
				// through getReferenceKey, its batch key as the key.
				String sReferenceName = oFirstTask.getTaskType().getPrimary_Task_Reference();
				String sReferenceValue = (String) oFirstTask.getAttrForXMLName(sReferenceName);
				String sReferenceKey = oToteMngr.getReferenceKey(oFirstTask, sReferenceName);
				if (bIsNewTote) {
					YFS_Tote oNewTote = YFS_Tote.newInstance(ctx);
					oNewTote.setTote_Id(sToteId);
					oNewTote.setNode_Key(sNode);
					oNewTote.setReference_Name(sReferenceName);
					oNewTote.setReference_Value(sReferenceValue);
					oNewTote.setReference_Key(sReferenceKey);
					oNewTote.insert();
				} else {
					// Re-reads the row that isNewTote found, using the same tote id and node
					// filter, and overwrites its reference.
					PLTQueryBuilder builder = getExistingToteWhereClause(sToteId, sNode);
					YFS_Tote oExistingTote = YFS_ToteDBHome.getInstance().selectWithWhere(ctx, builder);
					oExistingTote.setReference_Name(sReferenceName);
					oExistingTote.setReference_Value(sReferenceValue);
					oExistingTote.setReference_Key(sReferenceKey);
					oExistingTote.update();
				}
			} else {
				if (YFCObject.isVoid(inElem.getAttribute("ReferenceValue"))) {
					YFCException ex = new YFCException("WMS00002");
					ex.setAttribute("ToteId", sToteId);
					ex.setAttribute("Node", sNode);
					ex.setAttribute("ReferenceName", inElem.getAttribute("ReferenceName"));
					ex.setAttribute("ReferenceValue", inElem.getAttribute("ReferenceValue"));
					throw ex;
				}

				// The manager throws on its own when no task for the reference is in status 1100
				// or 1200. A false return means another tote at this node already holds the
				// reference.
				if (!oToteMngr.isValidReferenceToInduct(ctx, inElem.getAttribute("ReferenceName"),
						inElem.getAttribute("ReferenceValue"),
						inElem.getAttribute("ReferenceKey"), sNode)) {
					YFCException ex = new YFCException("WMS00298");
					ex.setAttribute("ToteId", sToteId);
					ex.setAttribute("Node", sNode);
					ex.setAttribute("ReferenceName", inElem.getAttribute("ReferenceName"));
					ex.setAttribute("ReferenceValue", inElem.getAttribute("ReferenceValue"));
					throw ex;
				}

				if (bIsNewTote) {
					YFS_Tote oNewTote = YFS_Tote.newInstance(ctx);
					oNewTote.setTote_Id(sToteId);
					oNewTote.setNode_Key(sNode);
					oNewTote.setReference_Name(inElem.getAttribute("ReferenceName"));
					oNewTote.setReference_Value(inElem.getAttribute("ReferenceValue"));
					// ReferenceKey is not checked here and is stored as given.
					oNewTote.setReference_Key(inElem.getAttribute("ReferenceKey"));
					oNewTote.insert();
				}

				else {
					PLTQueryBuilder builder = getExistingToteWhereClause(sToteId, sNode);
					YFS_Tote oTote = YFS_ToteDBHome.getInstance().selectWithWhere(ctx, builder);
					oTote.setReference_Name(inElem.getAttribute("ReferenceName"));
					oTote.setReference_Value(inElem.getAttribute("ReferenceValue"));
					oTote.setReference_Key(inElem.getAttribute("ReferenceKey"));
					oTote.update();
				}
			}
			// The tote is fetched again so that the event payload reflects the row just inserted
			// or updated.
			oToteMngr.raiseEventAfterInductTote(ctx, "INDUCT_TOTE", "ON_SUCCESS",
					oToteMngr.getToteObjectFromToteId(ctx, sToteId, sNode));
		} finally {
			cat.endTimer("inductTote");
		}
	}

	/**
	 * Builds ToteId = id AND Node = node over the tote columns, the same filter the manager uses
	 * to find a tote.
	 */
	PLTQueryBuilder getExistingToteWhereClause(String sToteId, String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("ToteId"), "=", sToteId);
		builder.appendAND().appendString(YFS_ToteDBHome.getInstance()
				.getColumnName("Node"), "=", sNode);
		return builder;
	}
}
