/*
 * Creates, changes and cancels pick waves at a ship node from an XML wave document. It ties
 * shipment lines to a wave number and moves the wave through its statuses. manageWave and the
 * public handleChanges entry read the request into a YFS_Wave and derive a transaction id, then
 * branch to cancelWave, createWave or changeWave, and raise ON_SUCCESS unless the cancel went
 * offline. Shipments join a wave in one of two ways: Shipment elements, whose lines are updated
 * row by row, or a ShipmentCriteria element, which becomes bulk SQL UPDATE statements bounded by
 * the sorted range of fetched shipments. Request-only values such as Action, TransactionId,
 * WaveCreationMode and ShipmentCriteriaXML travel between steps as attributes on the wave object;
 * hold-type flags travel the same way on shipments, and wave numbers come from a per-node counter
 * row.
 */
package com.pelmevel.wms.business.pickplanning;

import com.pelmevel.shared.dbclasses.YFS_Audit_HeaderDBHome;
import com.pelmevel.shared.dbclasses.YFS_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_ShipmentBase;
import com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_WaveDBHome;
import com.pelmevel.shared.dbi.YFS_Audit;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.shared.ysc.util.YSCMultiSchemaHelper;
import com.pelmevel.wms.agent.server.WMSCreateWaveAgent;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.obpcommon.WMSWaveAuditHandler;
import com.pelmevel.wms.business.obpcommon.WMSWaveStatusManager;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.core.WMSTransactionCacheImpl;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateWaveUE;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.common.YCPConfigurationManager;
import com.pelmevel.ycp.core.YCPContext;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.holdtype.YCPHoldTypeUtils;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.io.File;
import java.io.FileReader;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state. Apart from manageWave and getAPIName every method is static, and all
 * working state travels on the wave, shipment and criteria objects passed between them.
 */
public class WMSManageWave {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSManageWave.class);

	/**
	 * Name of the shipment attribute that setHoldTypeListOnShipment sets to "Y" or "N" and
	 * manageHoldTypeForShipment reads. A shipment must pass through the former first, or its
	 * hold-type updates are skipped.
	 */
	final static String PERFORM_HOLD_TYPE = "performHoldTypeCheck";

	/**
	 * API entry: builds the wave object for the input, reads the request into it, runs
	 * handleChanges with bThrowErrorOnHold true and returns the output document for the manageWave
	 * API name. The output is built from the wave handleChanges returns, because creation can
	 * replace the object with one read from the user exit's result.
	 */
	public YFCDocument manageWave(YFSContext oEnv, YFCDocument oWaveDoc) {

		if (cat.isDebugEnabled())
			cat.debug("Input to manageWave:" + oWaveDoc.getString());

		YFS_Wave oWave = WMSWaveUtils.getWaveObject(oEnv, oWaveDoc);

		YFCElement oWaveElem = oWaveDoc.getDocumentElement();

		// Must run before handleChanges, whose branch choice depends on the Action,
		// WaveCreationMode and shipment lists this sets on the wave.
		readWaveFromXML(oEnv, oWave, oWaveElem);

		oWave = handleChanges(oEnv, oWave, null, true);

		String sAPIName = getAPIName(oWave);
		YFCDocument oOutDoc = WMSWaveUtils.getWaveOutDoc(oEnv, oWave, sAPIName);

		return oOutDoc;
	}

	/**
	 * Runs manageWave once in a new context on a wave document parsed from a local file, then
	 * commits. Any exception is only printed.
	 */
	public static void main(String[] args) {
		cat.debug("Inside main...");
		YFSContext oEnv = null;
		try {
			oEnv = new YCPContext("YFS", "YFS");

			File x = new File("C:/TestData/managewave.txt");
			FileReader xml = new FileReader(x);

			YFCDocument doc = YFCDocument.parse(xml);

			cat.debug("Calling.....");

			WMSManageWave o = new WMSManageWave();
			o.manageWave(oEnv, doc);

			oEnv.commit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Overload that passes false for bThrowErrorOnHold; the flag reaches manageHoldTypeForShipment
	 * through createWave and setWaveNo.
	 */
	public static YFS_Wave handleChanges(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ) {
		return handleChanges(oEnv, oWave, oTaskQ, false);
	}

	/**
	 * Dispatcher shared by the API and other callers. The transaction id is fixed first because
	 * every branch passes it to status moves and hold updates. Action CANCEL is tested before
	 * isNewRecord, so a cancel request never takes the create path. Callers must keep the returned
	 * wave, since createWave can return a different object.
	 */
	public static YFS_Wave handleChanges(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ,
			boolean bThrowErrorOnHold) {

		setTransactionId(oEnv, oWave);

		if (cat.isDebugEnabled()) {
			cat.debug("after setTransactionId :" + oWave.getAttribute("TransactionId") + ":"
					+ System.identityHashCode(oWave));
		}

		if (YFCCommon.equals((String) oWave.getAttribute("Action"), "CANCEL")) {
			cancelWave(oEnv, oWave, oTaskQ);
		} else if (oWave.isNewRecord()) {
			oWave = createWave(oEnv, oWave, bThrowErrorOnHold);
		} else {
			changeWave(oEnv, oWave);
		}

		boolean raiseOnSuccessEvent = false;
		// ON_SUCCESS is raised when OfflineMode is absent or anything other than "Y". cancelWave
		// sets it to "Y" when it hands the cancel to offline processing, so that path raises no
		// event here.
		if (oWave.getAttribute("OfflineMode") == null)
			raiseOnSuccessEvent = true;
		else if (!YFCObject.equals("Y", (String) oWave.getAttribute("OfflineMode")))
			raiseOnSuccessEvent = true;

		if (raiseOnSuccessEvent)
			WMSWaveUtils.raiseEvent(oEnv, (String) oWave.getAttribute("TransactionId"), "ON_SUCCESS", oWave);
		return oWave;
	}

	/**
	 * Cancels a wave, choosing between online processing and offline cancellation by wave status
	 * and configured counts. Statuses are compared as strings, so "1300.10" sorts after "1300" and
	 * before "1400".
	 */
	private static void cancelWave(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ) {
		// Validate state of the wave
		boolean bFromReleaseWave = YFCObject.equals(oWave.getAttribute("FromReleaseWave"), "Y");
		int mode = 0;

		// Waves at "1400" or later cannot be cancelled; WMS00132 carries the wave number and
		// status.
		if (oWave.getWave_Status().compareTo("1400") >= 0) {
			YFCException ex = new YFCException("WMS00132");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			ex.setAttribute("WaveStatus", oWave.getWave_Status());
			throw ex;
		}
		// Waves before "1300" take the shipment-count path. The exception is a wave at exactly
		// "1200" on a node that supports draft status, which takes the task-count path like waves
		// at "1300" or later. Example: "1200.10" on a draft node compares unequal to "1200" and
		// uses shipment counts.
		if ((oWave.getWave_Status().compareTo("1300") < 0)
				&& ((!oWave.getShip_Node().isDraftStatusSupported())
						|| (oWave.getWave_Status().compareTo("1200") != 0))) {
			mode = getModeOfOperationBasedOnShipmentCount(oEnv, oWave);
			// When FromReleaseWave is "Y" the offline hand-off is skipped, so lines are removed
			// online even past the shipment threshold.
			if (mode == 0 && !bFromReleaseWave) {
				cat.info("Offline Mode Wave Cancel...");
				oWave.setAttribute("OfflineMode", "Y");
				oWave.proceedWithWaveCancellationInOfflineMode();
				return;
			} else {
				removeShipmentLinesFromWaveInOnlineMode(oEnv, oWave, oTaskQ);
			}
		} else {
			// Waves on this path are cancelled by open pick-task count, and the online route is
			// WMSWaveUtils.postReleaseCancelWave.
			mode = getModeOfOperationBasedOnTaskCount(oEnv, oWave);

			if (mode == 0) {
				cat.info("Offline Mode Wave Cancel...");
				oWave.setAttribute("OfflineMode", "Y");
				oWave.proceedWithWaveCancellationInOfflineMode();
				return;
			} else {
				WMSWaveUtils.postReleaseCancelWave(oEnv, oWave);
			}
		}
	}

	/**
	 * Returns 0 (offline) if the wave has more open pick tasks than configured,
	 * otherwise 1 (online).
	 */
	private static int getModeOfOperationBasedOnTaskCount(YFSContext oEnv, YFS_Wave oWave) {
		int mode = 1; // online by default
		String sProperty = YFSSystem.getProperty("yfs.cancelwave.offline.taskcount.greaterthan");
		if (YFCObject.isVoid(sProperty)) {
			return mode;
		}

		// A non-numeric property makes the Integer constructor throw NumberFormatException, and a
		// negative value disables the check. Example: threshold 200 with 201 open tasks returns 0,
		// but with exactly 200 it returns 1. Threshold 0 sends any wave that has a task offline.
		int minTaskCount = new Integer(sProperty).intValue();
		if (minTaskCount < 0) {
			return mode;
		}

		PLTQueryBuilder sWhereClauseBuilder = WMSManageWave.getTaskForWaveQuery(oEnv, oWave);

		if (YFS_TaskDBHome.getInstance().countWithWhere(oEnv, sWhereClauseBuilder) > minTaskCount) {
			mode = 0;
		}

		return mode;
	}

	/**
	 * Wraps the open-wave-pick-task clause from WMSWaveUtils in a fresh builder that
	 * getModeOfOperationBasedOnTaskCount counts against.
	 */
	static PLTQueryBuilder getTaskForWaveQuery(YFSContext oEnv, YFS_Wave oWave) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendQueryBuilder(WMSWaveUtils.getPLTQBForOpenWavePickTasks(oEnv, oWave));
		return builder;
	}

	/**
	 * Returns 0 (offline) if the wave has more shipments than configured,
	 * otherwise 1 (online).
	 */
	private static int getModeOfOperationBasedOnShipmentCount(YFSContext oEnv, YFS_Wave oWave) {
		int mode = 1; // online by default
		String sProperty = YFSSystem.getProperty("yfs.cancelwave.offline.shipmentcount.greaterthan");

		if (YFCObject.isVoid(sProperty)) {
			return mode;
		}

		// Same threshold rules as the task count: a void or negative value keeps online mode, and
		// only a count strictly above the value goes offline. Example: 50 with 51 shipments goes
		// offline.
		int minShipmentCount = new Integer(sProperty).intValue();
		if (minShipmentCount < 0) {
			return mode;
		}

		PLTQueryBuilder sWhereClauseBuilder = WMSManageWave.getShipmentWhereClause(oEnv, oWave);

		if (YFS_ShipmentDBHome.getInstance().countWithWhere(oEnv, sWhereClauseBuilder) > minShipmentCount) {
			mode = 0;
		}

		return mode;
	}

	/**
	 * Builds the clause selecting the wave's shipments by wave number and node through
	 * WMSWaveUtils, passing null as its last argument.
	 */
	static PLTQueryBuilder getShipmentWhereClause(YFSContext oEnv, YFS_Wave oWave) {
		PLTQueryBuilder builder = new PLTQueryBuilder();

		WMSWaveUtils.getShipmentWhereClauseForWave(builder, oWave.getWave_No(), oWave.getNode_Key(), null);

		return builder;
	}

	/**
	 * Online cancel: detaches every line of the wave, refreshes each shipment and audits each
	 * distinct shipment's wave change. It then moves the wave to "9000" and saves it.
	 */
	private static void removeShipmentLinesFromWaveInOnlineMode(YFSContext oEnv, YFS_Wave oWave, YFS_Task_Queue oTaskQ) {

		List shipmentLines = oWave.getShipmentLineList();
		List shipments = new ArrayList();
		YFS_Shipment_Line oShipmentLine = null;
		for (Iterator i = shipmentLines.iterator(); i.hasNext();) {
			oShipmentLine = (YFS_Shipment_Line) i.next();
			// A single space is written as the cleared wave number, the same value updateWave
			// writes on removal.
			oShipmentLine.setWave_No(" ");

			// Transaction auditing is switched off just for the line update and then set back to
			// its earlier value; the wave change is audited per shipment below instead.
			boolean bAuditRequired = oEnv.isTranAuditRequired();
			oEnv.setTranAuditRequired(false);
			oShipmentLine.update();
			oEnv.setTranAuditRequired(bAuditRequired);
			YFS_Shipment oShipment = null;

			// Uses the shipment already attached to the line when it is loaded, otherwise fetches
			// it by key.
			if (oShipmentLine.isShipmentLoaded())
				oShipment = oShipmentLine.getShipment();
			else
				oShipment = YDMFactory.getInstance().getShipment(oEnv, oShipmentLine.getShipment_Key());

			WMSWaveUtils.updateShipment(oEnv, oShipment);

			// Each shipment is collected once even when several of its lines were on the wave;
			// contains relies on the shipment's equals.
			if (!shipments.contains(oShipment))
				shipments.add(oShipment);
		}

		YFCDocument auditDoc = YFCDocument.createDocument("AuditDetail");
		for (Iterator i = shipments.iterator(); i.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();

			if (oShipment != null) {
				// The old wave number is set before the new one is blanked, so the audit records
				// the transition.
				oShipment.setOldWaveNo(oWave.getWave_No());
				oShipment.setWaveNo(" ");

				writeWaveAuditForShipment(oEnv, oShipment, auditDoc);
			}
		}

		// moveStatus tells the status manager not to write the wave, so the update right after it
		// is what persists the new status. Every moveStatus call in this class is followed by an
		// insert or update for the same reason.
		moveStatus(oEnv, oWave, "9000", (String) oWave.getAttribute("TransactionId"),
				oTaskQ);
		oWave.update();

	}

	/**
	 * Creation order: the user exit may replace the wave, then validation, group defaults, base
	 * status, transaction id, wave number with shipment assignment, release window and key, the
	 * status move and finally the insert.
	 */
	private static YFS_Wave createWave(YFSContext oEnv, YFS_Wave oWave, boolean bThrowErrorOnHold) {

		oWave = callBeforeCreateWaveUE(oEnv, oWave);

		validateInputXML(oEnv, oWave);

		// Document type defaults to "4001" when the request gives none.
		if (YFCCommon.isVoid(oWave.getDocument_Type()))
			oWave.setDocument_Type("4001");

		// Description, priority and pipeline key always come from the shipment group and override
		// request values; validateInputXML has already ensured the group exists.
		oWave.setDescription(oWave.getShipmentGroup().getDescription());
		oWave.setPriority(oWave.getShipmentGroup().getPriority());

		determinePipeline(oWave);

		String sToBaseStatus = getBaseDropStatus(oEnv, oWave);

		// A wave rebuilt from the user exit's output takes TransactionId only from that XML, so it
		// can be void here and is derived again.
		String sTranId = (String) oWave.getAttribute("TransactionId");
		if (YFCCommon.isVoid(sTranId)) {
			setTransactionId(oEnv, oWave);
			sTranId = (String) oWave.getAttribute("TransactionId");
		}

		// setWaveNo needs the transaction id and runs before the key and insert, because it
		// generates the number that the lines and shipments are stamped with.
		setWaveNo(oEnv, oWave, bThrowErrorOnHold);

		// The release window is filled from the group's calendar only when the request sets
		// neither bound; a single given bound is kept as is.
		if (oWave.getRelease_No_Earlier_Than() == null && oWave.getRelease_No_Later_Than() == null)
			setReleaseDate(oEnv, oWave);

		if (YFCCommon.isVoid(oWave.getWave_Key()))
			oWave.setWave_Key(
					YFS_WaveDBHome.getInstance().getUniqueKey(oEnv, YFS_WaveDBHome.getInstance().getTableName()));
		moveStatus(oEnv, oWave, sToBaseStatus, sTranId, null);
		oWave.insert();
		return oWave;
	}

	/**
	 * Chooses the status a new wave starts in. The result is "1100.10" when AcceptImmediately is
	 * "Y", when the group's Accept_Wave is "Auto", or when it is "Conditional" and
	 * WMSWaveUtils.canWaveBeAccepted agrees; otherwise it is "1100". AcceptImmediately wins over
	 * the group setting.
	 */
	private static String getBaseDropStatus(YFSContext oEnv, YFS_Wave oWave) {
		String sStatus = "1100";

		cat.debug("^^^^^^^^^^^^^^ AUTO_ACCEPT FLAG:" + oWave.getShipmentGroup().getAccept_Wave() + ":ShipmentGroup:"
				+ oWave.getShipment_Group_Id());

		cat.debug("^^^^^^^^^^^^^^ ACCEPT IMMEDIATELY FLAG:" + oWave.getAttribute("AcceptImmediately"));

		if (YFCCommon.equals((String) oWave.getAttribute("AcceptImmediately"), "Y")) {
			sStatus = "1100.10";
			return sStatus;
		}

		if (YFCCommon.equals(oWave.getShipmentGroup().getAccept_Wave(), "Auto"))
			sStatus = "1100.10";
		// The Conditional branch returns directly, so the closing debug line is reached only for
		// other settings.
		if (YFCCommon.equals(oWave.getShipmentGroup().getAccept_Wave(), "Conditional")) {
			if (WMSWaveUtils.canWaveBeAccepted(oEnv, oWave))
				return "1100.10";
			else
				return sStatus;
		}

		cat.debug("%%%%%%%%%%%%%RETURNING status:" + sStatus);
		return sStatus;
	}

	private static void determinePipeline(YFS_Wave oWave) {
		oWave.setPipeline_Key(oWave.getShipmentGroup().getPipeline_Key());
	}

	/**
	 * Without a configured wms.ue.beforeCreateWave.class exit the wave is returned unchanged. With
	 * one, the exit's output is forced to Action CREATE and read into a brand-new wave. Shipments
	 * listed there are resolved and validated again, and any wave state not present in that XML is
	 * not carried over.
	 */
	private static YFS_Wave callBeforeCreateWaveUE(YFSContext oEnv, YFS_Wave oWave) {
		try {
			WMSBeforeCreateWaveUE oUe = (WMSBeforeCreateWaveUE) oEnv.getUserExit("wms.ue.beforeCreateWave.class");
			if (oUe == null)
				return oWave;

			WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
			proxy.setDefaultErrorCode("wms.ue.beforeCreateWave.class");

			YFCDocument ueDoc = getInputDocForUE(oEnv, oWave);

			YFCDocument oExtDoc = YFCDocument
					.getDocumentFor(oUe.beforeCreateWave(oEnv.getEnvironment(), ueDoc.getDocument()));

			oExtDoc.getDocumentElement().setAttribute("Action", "CREATE");

			YFS_Wave newWave = YFS_Wave.newInstance(oEnv);

			readWaveFromXML(oEnv, newWave, oExtDoc.getDocumentElement());
			return newWave;
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit", "wms.ue.beforeCreateWave.class");
			throw ex;
		}
	}

	/**
	 * Renders the wave through the user exit's input template; a missing template raises YFS10430.
	 * Action and AcceptImmediately are held as attributes rather than read by getXML, so they are
	 * copied only when the template root declares them.
	 */
	private static YFCDocument getInputDocForUE(YFSContext oEnv, YFS_Wave oWave) {
		YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(oEnv,
				"wms.ue.beforeCreateWave.class");
		if (sInTemplateXML == null) {
			YFCException ex = new YFCException("YFS10430");
			ex.setAttribute("UserExitName", "wms.ue.beforeCreateWave.class");
			throw ex;
		}
		YFCElement templateRootNode = sInTemplateXML.getDocumentElement();

		YFCDocument outDoc = YFCDocument.createDocument();
		YFCElement outEle = oWave.getXML(outDoc, templateRootNode, templateRootNode.getNodeName());
		if (templateRootNode.hasAttribute("Action")) {
			outEle.setAttribute("Action", (String) oWave.getAttribute("Action"));
		}
		if (templateRootNode.hasAttribute("AcceptImmediately")) {
			outEle.setAttribute("AcceptImmediately", (String) oWave.getAttribute("AcceptImmediately"));
		}
		outDoc.appendChild(outEle);

		return outDoc;
	}

	/**
	 * Loads the request into the wave and keeps AcceptImmediately, TransactionId and Action as
	 * attributes. Each Shipment element is resolved at the wave's node. Its eligible lines are
	 * then added to the wave on wave CREATE or shipment ADD; for other actions, the lines already
	 * on the wave for that shipment are used. Those lines are then stamped with the action.
	 */
	private static void readWaveFromXML(YFSContext oEnv, YFS_Wave oWave, YFCElement oWaveElem) {

		cat.debug("Inside readXML");

		oWave.readXML(oWaveElem);

		if (cat.isDebugEnabled()) {
			cat.debug("XML:" + oWaveElem.getString());
		}

		oWave.setAttribute("AcceptImmediately", oWaveElem.getAttribute("AcceptImmediately"));

		String sTransactionId = oWaveElem.getAttribute("TransactionId");
		oWave.setAttribute("TransactionId", sTransactionId);

		String sAction = oWaveElem.getAttribute("Action");
		oWave.setAttribute("Action", sAction);

		// The group is looked up by node and id only when none is set yet; if the lookup finds
		// nothing it stays null for validateInputXML to report.
		if (oWave.getShipmentGroup() == null && !(YFCCommon.isVoid(oWave.getShipment_Group_Id()))) {
			YFS_Shipment_Group oShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, oWave.getNode_Key(),
					oWave.getShipment_Group_Id());
			oWave.setShipmentGroup(oShipmentGroup);
		}

		// Must follow the Action assignment above, since it reads Action and may rewrite it to
		// CancelByCriteria.
		setModeOfWaveProcessing(oEnv, oWave, oWaveElem);

		YFCNodeList nodeList = oWaveElem.getElementsByTagName("Shipment");
		for (int i = 0; i < nodeList.getLength(); i++) {
			YFCElement ele = (YFCElement) nodeList.item(i);

			String sShipmentNo = ele.getAttribute("ShipmentNo");
			// For number-based lookups ShipNode is set to the wave's node; getShipmentQuery also
			// adds the node condition.
			if (!YFCCommon.isVoid(sShipmentNo))
				ele.setAttribute("ShipNode", oWave.getNode_Key());

			PLTQueryBuilder whereBuilder = new PLTQueryBuilder();

			whereBuilder.appendQueryBuilder(getShipmentQuery(oWave, ele));

			YFS_Shipment oShipment = YFS_ShipmentDBHome.getInstance().selectWithWhere(oEnv, whereBuilder);

			// YDM00017 when no shipment at this node matches the element.
			if (oShipment == null) {
				YFCException ex = new YFCException("YDM00017");
				ex.setAttribute("ShipmentKey", ele.getAttribute("ShipmentKey"));
				ex.setAttribute("ShipmentNo", ele.getAttribute("ShipmentNo"));
				throw ex;
			}
			// Reloads the shipment by key through the YDM cache, so the lists below hold the
			// cached instance.
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(), true);

			List shipmentLines = null;

			if (cat.isDebugEnabled()) {
				cat.debug("Wave Action:" + sAction + ":Shipment action:" + ele.getAttribute("Action"));
			}

			if (YFCCommon.equals(sAction, "CREATE")
					|| YFCCommon.equals(ele.getAttribute("Action"), "ADD")) {
				// Only shipments whose status starts with "1100.70" may be added; others raise
				// WMS00185 with their status.
				if (!canShipmentBeProcessed(oEnv, oWave, oShipment, ele)) {
					YFCException ex = new YFCException("WMS00185");
					ex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
					ex.setAttribute("Status", oShipment.getStatus());
					throw ex;
				}

				shipmentLines = getEligibleShipmentLineList(oEnv, oShipment);
				// A shipment with no eligible lines raises WMS00290 rather than joining the wave
				// empty.
				if (shipmentLines.isEmpty()) {
					YFCException ex = new YFCException("WMS00290");
					ex.setAttribute("ShipmentKey", ele.getAttribute("ShipmentKey"));
					ex.setAttribute("ShipmentNo", ele.getAttribute("ShipmentNo"));
					throw ex;
				}
				oWave.getShipmentList().add(oShipment);
				oWave.getShipmentLineList().addAll(shipmentLines);
			} else {
				// For other actions the shipment must already have lines on the wave; WMS00188
				// otherwise.
				shipmentLines = getShipmentLinesFromWave(oWave, oShipment);

				if (shipmentLines.size() <= 0) {
					YFCException ex = new YFCException("WMS00188");
					ex.setAttribute("ShipmentKey", ele.getAttribute("ShipmentKey"));
					ex.setAttribute("ShipmentNo", ele.getAttribute("ShipmentNo"));
					ex.setAttribute("WaveNo", oWave.getWave_No());
					throw ex;
				}
			}
			setActionOnLines(shipmentLines, ele, sAction);
		}
	}

	/**
	 * Builds the lookup from the element's attributes and pins it to the wave's node. An element
	 * yielding no condition raises WMS00075 instead of running an unrestricted query.
	 */
	static PLTQueryBuilder getShipmentQuery(YFS_Wave oWave, YFCElement ele) {
		PLTQueryBuilder whereBuilder = YFS_ShipmentDBHome.getInstance().getWhereClausePS(ele);
		if (YFCCommon.isVoid(whereBuilder)) {
			throw new YFCException("WMS00075");
		}
		whereBuilder.appendAND().appendString("SHIPNODE_KEY", "=", oWave.getNode_Key());
		return whereBuilder;
	}

	/**
	 * Decides between explicit shipments and criteria, and is skipped for cancel requests. Passing
	 * both Shipment and ShipmentCriteria raises WMS00029. A criteria element with Action CANCEL
	 * turns the wave action into CancelByCriteria, while any other sets WaveCreationMode
	 * ByCriteria. The element is kept as ShipmentCriteriaXML for setWaveNo or updateWave.
	 */
	private static void setModeOfWaveProcessing(YFSContext ctx, YFS_Wave oWave, YFCElement oWaveElem) {
		boolean bActionCancel = YFCCommon.equals(oWave.getAttribute("Action"), "CANCEL");
		if (bActionCancel == true)
			return;

		YFCNodeList shipmentElems = oWaveElem.getElementsByTagName("Shipment");
		YFCElement shipmentCriteriaElem = oWaveElem.getChildElement("ShipmentCriteria");
		if (shipmentElems.getLength() > 0 && shipmentCriteriaElem != null) {
			YFCException ex = new YFCException("WMS00029");
			ex.setAttribute("Description", "Either Shipment or ShipmentCriteria needs to be passed");
			throw ex;
		}

		if (shipmentCriteriaElem != null) {
			String sAction = shipmentCriteriaElem.getAttribute("Action");
			if (YFCObject.equals(sAction, "CANCEL")) {
				oWave.setAttribute("Action", "CancelByCriteria");
			} else {
				oWave.setAttribute("WaveCreationMode", "ByCriteria");
			}
			oWave.setAttribute("ShipmentCriteriaXML", shipmentCriteriaElem);
		}
	}

	/**
	 * Lines take the shipment element's Action and fall back to the wave's. Example: on a MODIFY
	 * wave, a shipment marked REMOVE gives its lines REMOVE, and an unmarked one gives MODIFY.
	 */
	private static void setActionOnLines(List shipmentLines, YFCElement ele, String sAction) {
		String sLineAction = ele.getAttribute("Action");
		if (YFCCommon.isVoid(sLineAction)) {
			sLineAction = sAction;
		}
		Iterator itr = shipmentLines.iterator();
		YFS_Shipment_Line oLine = null;
		while (itr.hasNext()) {
			oLine = (YFS_Shipment_Line) itr.next();
			oLine.setAction(sLineAction);
		}
	}

	/**
	 * When the wave has no lines, the wave's own empty list is returned rather than a new one.
	 */
	private static List getShipmentLinesFromWave(YFS_Wave oWave, YFS_Shipment oShipment) {
		List colLines = oWave.getShipmentLineList();
		if (colLines.size() == 0)
			return colLines;

		List linesForShipment = new ArrayList();
		YFS_Shipment_Line oLine = null;
		Iterator itr = colLines.iterator();

		while (itr.hasNext()) {
			oLine = (YFS_Shipment_Line) itr.next();
			if (YFCCommon.equals(oLine.getShipment_Key(), oShipment.getShipment_Key()))
				linesForShipment.add(oLine);
		}

		return linesForShipment;
	}

	/**
	 * Eligibility rests only on the "1100.70" status prefix; the wave and element arguments are
	 * not consulted.
	 */
	private static boolean canShipmentBeProcessed(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment oShipment,
			YFCElement ele) {
		if (oShipment.getStatus().startsWith("1100.70"))
		{
			return true;
		}

		return false;
	}

	/**
	 * Keeps lines with positive actual quantity that are not marked not pickable. A line already
	 * carrying a wave number is kept only when that wave is found at the shipment's node with a
	 * status sorting before "1100.10"; if the wave is not found, the line is dropped. Example: a
	 * line on a wave at "1100" qualifies, one on a wave at "1100.10" does not.
	 */
	private static List getEligibleShipmentLineList(YFSContext oEnv, YFS_Shipment oShipment) {
		List colLines = oShipment.getShipmentLineList();
		List colEligibleLines = new ArrayList();
		YFS_Shipment_Line oLine = null;
		for (Iterator itr = colLines.iterator(); itr.hasNext();) {
			oLine = (YFS_Shipment_Line) itr.next();
			if (oLine.getShipmentLineActualQuantity() > 0 && !YFCCommon.equals(oLine.getIs_Pickable(), "N")) {
				if (!YFCCommon.isVoid(oLine.getWave_No())) {
					// look up the line's current wave through the transaction cache
					WMSTransactionCacheImpl cache = new WMSTransactionCacheImpl();

					YFS_Wave oWave = cache.getWave(oEnv, null, oLine.getWave_No(),
							oLine.getShipment().getShipnode_Key());
					if (oWave != null)
						if (oWave.getWave_Status().compareTo("1100.10") < 0)
							colEligibleLines.add(oLine);
				} else {
					colEligibleLines.add(oLine);
				}
			} else {
				cat.debug("ShipmentKey:" + oShipment.getShipment_Key() + ":Line:" + oLine.getShipment_Line_Key()
						+ ":WaveNo:" + oLine.getWave_No());
			}
		}

		cat.debug("Size of eligible lines:" + colEligibleLines.size() + ":TotalLines:" + colLines.size());
		return colEligibleLines;
	}

	/**
	 * Pre-creation checks, in order: node valid, ShipmentGroupId given (WMS00127), group found at
	 * the node (WMS00128), and at least one line unless lines come from criteria (WMS00130).
	 */
	private static void validateInputXML(YFSContext oEnv, YFS_Wave oWave) {

		WMSWaveUtils.validateNode(oEnv, oWave.getNode_Key());

		if (YFCCommon.isVoid(oWave.getShipment_Group_Id())) {
			YFCException ex = new YFCException("WMS00127");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			throw ex;
		}

		if (oWave.getShipmentGroup() == null) {
			YFCException ex = new YFCException("WMS00128");
			ex.setAttribute("ShipmentGroupId", oWave.getShipment_Group_Id());
			ex.setAttribute("Node", oWave.getNode_Key());
			throw ex;
		}

		if (oWave.getShipmentLineList().size() <= 0
				&& !YFCCommon.equals(oWave.getAttribute("WaveCreationMode"), "ByCriteria")) {
			YFCException ex = new YFCException("WMS00130");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			ex.setAttribute("ShipmentGroupId", oWave.getShipment_Group_Id());
			throw ex;
		}
	}

	/**
	 * Called from both the create wave and the manage wave flows. Sets the wave
	 * no on the shipment lines and includes their shipments in the wave.
	 */
	private static void setWaveNo(YFSContext oEnv, YFS_Wave oWave, boolean bThrowErrorOnHold) {
		// Only new waves get a number. Inside the create-wave agent it is generated on a separate
		// context that commits immediately; otherwise the caller's context is used.
		if (oWave.isNewRecord()) {
			// Check if the call is from the create wave agent
			boolean isCreateWaveAgentCall = WMSFactory.getInstance().getCache(oEnv)
					.getTransactionSingleton(WMSCreateWaveAgent.class) != null;
			oWave.setWave_No(generateWaveNo(oEnv, oWave, isCreateWaveAgentCall));
		}

		// Criteria mode assigns shipments by bulk SQL and replaces the wave's shipment list with
		// the fetched shipments.
		if (YFCCommon.equals(oWave.getAttribute("WaveCreationMode"), "ByCriteria")) {
			List shipments = includeShipmentsInWave(oEnv, oWave, (YFCElement) oWave.getAttribute("ShipmentCriteriaXML"));
			oWave.setShipmentList(shipments);
		} else {
			List shipmentLines = oWave.getShipmentLineList();
			// Tracks shipment keys already handled, so a shipment with several lines gets its
			// group id and in-progress flag set and saved once.
			Set shipmentAlreadyUpdated = new HashSet();
			for (Iterator i = shipmentLines.iterator(); i.hasNext();) {
				YFS_Shipment_Line oLine = (YFS_Shipment_Line) i.next();

				if (oLine != null) {
					oLine.setWave_No(oWave.getWave_No());
					boolean bAuditRequired = oEnv.isTranAuditRequired();
					oEnv.setTranAuditRequired(false);
					oLine.update();
					oEnv.setTranAuditRequired(bAuditRequired);
					YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(oEnv, oLine.getShipment_Key());
					if (!shipmentAlreadyUpdated.contains(oShipment.getShipment_Key())) {
						shipmentAlreadyUpdated.add(oShipment.getShipment_Key());
						oShipment.setShipment_Group_Id(oWave.getShipment_Group_Id());

						oShipment.setWaveCreationInProgress(true);
						WMSWaveUtils.updateShipment(oEnv, oShipment);

						// keep the line's shipment in sync with the updated shipment
						oLine.setShipment(oShipment);
					}
				}
			}
		}

		// One audit document is shared by all shipments; writeWaveAuditForShipment serialises it
		// into each audit row right after filling it.
		YFCDocument auditDoc = YFCDocument.createDocument("AuditDetail");

		List shipments = oWave.getShipmentList();

		// Set the hold type list on the shipments
		setHoldTypeListOnShipment(oEnv, shipments);

		YFCDocument shipHoldConditionDoc = YFCDocument.createDocument("Shipment");

		for (Iterator i = shipments.iterator(); i.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();

			if (oShipment != null) {
				// Shipments refused by the INCLUDE_IN_WAVE check are skipped here, so they get no
				// wave number and no audit row.
				boolean bAllowInclude = manageHoldTypeForShipment(oEnv, oShipment,
						(String) oWave.getAttribute("TransactionId"), bThrowErrorOnHold,
						shipHoldConditionDoc);
				if (!bAllowInclude)
					continue;

				// The previous wave number is kept as the old value for the audit before the new
				// one is set.
				oShipment.setOldWaveNo(oShipment.getWaveNo());
				oShipment.setWaveNo(oWave.getWave_No());
				writeWaveAuditForShipment(oEnv, oShipment, auditDoc);
			}
		}

	}

	/**
	 * Returns the distinct document types of the hold types configured for the
	 * ORDER_DELIVERY base process type.
	 */
	private static Set getHoldTypeForDocuments(YFSContext oEnv) {

		List holdTypesForBaseProcessType = YCPHoldTypeUtils.getHoldTypeListForBaseProcessType(
				oEnv, "ORDER_DELIVERY");
		// Duplicate document types collapse in the set. An empty result makes
		// setHoldTypeListOnShipment flag every shipment "N".
		Set holdTypeForDocuments = new HashSet();

		if (holdTypesForBaseProcessType == null || holdTypesForBaseProcessType.size() == 0) {
			return holdTypeForDocuments;
		}
		YFS_Hold_Type oHoldType = null;
		for (Iterator iter = holdTypesForBaseProcessType.iterator(); iter.hasNext();) {
			oHoldType = (YFS_Hold_Type) iter.next();
			holdTypeForDocuments.add(oHoldType.getDocument_Type());
		}

		return holdTypeForDocuments;
	}

	/**
	 * Returns the next wave number from the node's LastWaveNo row. A missing row is created
	 * holding "1000000", which becomes the number. An existing row is re-read under a waiting row
	 * lock, incremented and stored; results outside 1000000..9999999 restart at 1000000. Example:
	 * "1000041" gives "1000042" and "9999999" gives "1000000".
	 */
	private static String generateWaveNo(YFSContext oEnv, YFS_Wave oWave, boolean openNewConnection) {
		Object[] pair = null;
		YFSContext newCtx = null;
		String classMethodName = "WMSManageWave.generateWaveNo";
		if (openNewConnection) {
			// With openNewConnection the counter is read, updated and committed in its own
			// context, which the finally block closes, so the counter change is committed apart
			// from the caller's transaction.
			pair = YSCMultiSchemaHelper.ConnectionHelper.getNewContext(oEnv, classMethodName);
			newCtx = (YFSContext) pair[0];
		} else {
			newCtx = oEnv;
		}
		String seqNo = "1000000";// used when no counter row exists yet
		try {
			PLTQueryBuilder sWhereBuilder = WMSManageWave.getNodeForWaveQuery(oWave);
			YFS_Node_Tran_Attr oNodeTran = null;
			int level = -1;
			try {
				// Use a dirty read
				level = YFCEntityDBHome.getTransactionIsolationLevel(newCtx);
				YFCEntityDBHome.setIsolationLevelUncommited(newCtx);
				oNodeTran = YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(newCtx, sWhereBuilder);
			} finally {
				if (level != -1) {
					YFCEntityDBHome.resetIsolationLevel(newCtx, level);
				}
			}
			if (oNodeTran == null) {
				oNodeTran = YFS_Node_Tran_Attr.newInstance(newCtx);
				oNodeTran.setNode_Key(oWave.getNode_Key());
				oNodeTran.setAttribute_Name("LastWaveNo");
				oNodeTran.setAttribute_Value(seqNo);
				// The retry runs on newCtx with openNewConnection false, so it stays in this
				// context and takes the locked update path once the row is found.
				try {
					oNodeTran.insert();
				} catch (YFCDBException ex) {
					// the row already exists; read it again
					return generateWaveNo(newCtx, oWave, false);
				}
			} else {
				oNodeTran = YFS_Node_Tran_AttrDBHome.getInstance()
						.selectWithPKForUpdWait(newCtx, oNodeTran.getNode_Tran_Attr_Key());
				seqNo = oNodeTran.getAttribute_Value();
				try {
					if (!YFCCommon.isVoid(seqNo)) {
						int intSeqNo = Integer.parseInt(seqNo);
						// The value is incremented before the range check, so the stored maximum
						// itself rolls over.
						if (++intSeqNo > 9999999 || intSeqNo < 1000000)
							intSeqNo = 1000000;
						seqNo = String.valueOf(intSeqNo);
						oNodeTran.setAttribute_Value(seqNo);
						oNodeTran.update();
					}
				} catch (YFCDBException e) {
					throw e;
				}
			}
		} catch (Exception ex) {
			cat.error(ex);
			if (ex instanceof RuntimeException)
				throw (RuntimeException) ex;
			throw new YFCException(ex, ex.getMessage());
		} finally {
			YSCMultiSchemaHelper.ConnectionHelper.removePartitionFromContext(pair, classMethodName);
			if (openNewConnection) {
				if (newCtx != oEnv) {
					try {
						newCtx.commit();
					} catch (SQLException e) {
						throw new YFCException(e, e.getMessage());
					} finally {
						newCtx.close();
					}
					
				}
			} 
		}

		return (seqNo);
	}

	/**
	 * Selects the node's counter row by NODE_KEY of the wave's node and ATTRIBUTE_NAME LastWaveNo.
	 */
	static PLTQueryBuilder getNodeForWaveQuery(YFS_Wave oWave) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oWave.getNode_Key());
		builder.appendAND().appendString("ATTRIBUTE_NAME", "=", "LastWaveNo");
		return builder;
	}

	/**
	 * Applies a modification request. Non-internal callers must pass canWaveBeModified and the
	 * attribute checks, plus per-line checks outside the criteria modes. The description is always
	 * refreshed from the group before updateWave persists the changes.
	 */
	private static void changeWave(YFSContext oEnv, YFS_Wave oWave) {

		if (!canWaveBeModified(oWave)) {
			YFCException ex = new YFCException("WMS00187");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			ex.setAttribute("WaveKey", oWave.getWave_Key());
			ex.setAttribute("WaveStatus", oWave.getWave_Status());
			throw ex;
		}

		if (!YFCCommon.equals(oWave.getAttribute("InternalApp"), "Y")) {
			validateWaveAttributeModifications(oWave);

			if (!YFCCommon.equals(oWave.getAttribute("WaveCreationMode"), "ByCriteria")
					&& !YFCCommon.equals(oWave.getAttribute("Action"), "CancelByCriteria")) {
				validateShipmentLineModifications(oEnv, oWave);
			}
		}
		oWave.setDescription(oWave.getShipmentGroup().getDescription());
		updateWave(oEnv, oWave);
	}

	/**
	 * InternalApp "Y" bypasses the status rule; otherwise only waves whose status sorts before
	 * "1300" may change.
	 */
	private static boolean canWaveBeModified(YFS_Wave oWave) {
		if (YFCCommon.equals(oWave.getAttribute("InternalApp"), "Y")) {
			return true;
		}

		if (oWave.getWave_Status().compareTo("1300") < 0) {
			return true;
		}

		return false;
	}

	/**
	 * Walks the wave's changed attributes and ignores virtual ones. A prevented field raises
	 * YFS10415 with its name, and a ShipmentGroupId change must pass both the status check and the
	 * pipeline check.
	 */
	private static void validateWaveAttributeModifications(YFS_Wave oWave) {

		if (YFCCommon.equals(oWave.getAttribute("InternalApp"), "Y")) {
			return;
		}

		String[] changedAttrs = oWave.getChangedAttributes();
		for (int i = 0; i < changedAttrs.length; i++) {
			String name = changedAttrs[i];

			if (YFS_WaveDBHome.getInstance().getAttribute(name).isVirtual())
				continue;

			cat.debug("changed Attributes:" + name + ":Old:" + oWave.getOldValue(name) + ":Value:" + oWave.getValue(name));

			if (oWave.isPreventedField(name)) {
				YFCException ex = new YFCException("YFS10415");
				ex.setAttribute("Field", name);
				throw ex;
			}

			if (YFCObject.equals("ShipmentGroupId", name)) {
				validateWaveStatusForShipmentGrpChange((YFSContext) oWave.getDBContext(), oWave);

				validateShipmentGroupChange((YFSContext) oWave.getDBContext(), oWave.getNode_Key(),
						(String) oWave.getOldValue(name), (String) oWave.getValue(name));

			}
		}
	}

	/**
	 * Parses the status as a number, unlike the string comparisons elsewhere. Example: "1100.10"
	 * is 1100.1 and may change groups, while "1100.30" and "1200" are rejected with WMS79_003.
	 */
	private static void validateWaveStatusForShipmentGrpChange(YFSContext oEnv, YFS_Wave oWave) {
		String sWaveStatus = oWave.getWave_Status();
		double dWaveStatus = Double.parseDouble(sWaveStatus);
		if (dWaveStatus >= 1100.3) {
			YFCException ex = new YFCException("WMS79_003");
			ex.setAttribute("WaveNo", oWave.getWave_No());
			ex.setAttribute("WaveStatus", oWave.getWave_Status());
			ex.setAttribute("Node", oWave.getNode_Key());
			throw ex;
		}

	}

	/**
	 * The new group must exist at the node (WMS00128) and have the same pipeline key as the old
	 * group (WMS79_004); createWave took the wave's pipeline from its group.
	 */
	private static void validateShipmentGroupChange(YFSContext oEnv, String sNodeKey, String sOldShipmentGroup,
			String sNewShipmentGroup) {
		YFS_Shipment_Group oOldShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sNodeKey, sOldShipmentGroup);
		YFS_Shipment_Group oNewShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sNodeKey, sNewShipmentGroup);
		if (YFCObject.isVoid(oNewShipmentGroup)) {
			YFCException ex = new YFCException("WMS00128");
			ex.setAttribute("ShipmentGroupId", sNewShipmentGroup);
			ex.setAttribute("Node", sNodeKey);
			throw ex;
		}

		// New shipment group pipeline should be of the same type as the one
		// present.
		if (!YFCObject.equals(oOldShipmentGroup.getPipeline_Key(), oNewShipmentGroup.getPipeline_Key())) {
			YFCException ex = new YFCException("WMS79_004");
			ex.setAttribute("NewShipmentGroupId", sNewShipmentGroup);
			ex.setAttribute("NewPipelineKey", oNewShipmentGroup.getPipeline_Key());
			ex.setAttribute("OldPipelineKey", oOldShipmentGroup.getPipeline_Key());
			ex.setAttribute("OldShipmentGroupId", sOldShipmentGroup);
			ex.setAttribute("Node", sNodeKey);
			throw ex;
		}
	}

	/**
	 * Every line passes validateEachShipmentLine; REMOVE lines also go through
	 * validateRemoveShipmentLine.
	 */
	private static void validateShipmentLineModifications(YFSContext oEnv, YFS_Wave oWave) {
		List shipmentLines = oWave.getShipmentLineList();
		YFS_Shipment_Line oLine = null;
		for (Iterator j = shipmentLines.iterator(); j.hasNext();) {
			oLine = (YFS_Shipment_Line) j.next();
			String sAction = (String) oLine.getAttribute("Action");
			validateEachShipmentLine(oWave, oLine);

			if (YFCCommon.equals(sAction, "REMOVE")) {
				validateRemoveShipmentLine(oEnv, oWave, oLine);
			}
		}

	}

	/**
	 * && binds tighter than ||, so a line passes when it has a wave number and is not new, or the
	 * wave action is CREATE, or the line action is ADD. Anything else, such as a new line without
	 * ADD, raises WMS00133.
	 */
	private static void validateEachShipmentLine(YFS_Wave oWave, YFS_Shipment_Line oLine) {
		if (!YFCCommon.isVoid(oLine.getWave_No()) && !oLine.isNewRecord()
				|| YFCCommon.equals(oWave.getAttribute("Action"), "CREATE")
				|| YFCCommon.equals(oLine.getAction(), "ADD")) {
			return;
		}

		YFCException ex = new YFCException("WMS00133");
		ex.setAttribute("WaveNo", oWave.getWave_No());
		ex.setAttribute("WaveStatus", oWave.getWave_Status());
		ex.setAttribute("Action", (String) oWave.getAttribute("Action"));
		ex.setAttribute("ShipmentKey", oLine.getShipment_Key());
		ex.setAttribute("ShipmentLineKey", oLine.getShipment_Line_Key());
		throw ex;
	}

	private static void validateRemoveShipmentLine(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine) {
	}

	/**
	 * Persists a modification, updating the wave first. For CancelByCriteria the criteria are
	 * narrowed to this wave's group and number, and the matching shipments and lines are loaded
	 * and all removed. Lines are then stamped by action and each shipment is saved once. Shipments
	 * are audited by their REMOVE marker, and a wave left with no shipments moves to "9000".
	 */
	private static void updateWave(YFSContext oEnv, YFS_Wave oWave) {
		cat.debug("********* CALLING update on Wave");
		oWave.update();

		List shipments = new ArrayList();
		boolean removeLinesByCriteria = false;
		if (YFCCommon.equals(oWave.getAttribute("Action"), "CancelByCriteria")) {
			YFCElement shipmentCriteriaElem = (YFCElement) oWave.getAttribute("ShipmentCriteriaXML");
			// Setting WaveNo under ShipmentLines/ShipmentLine restricts the criteria to shipments
			// with lines on this wave.
			shipmentCriteriaElem.setAttribute("ShipmentGroupId", oWave.getShipment_Group_Id());
			YFCElement shipmentLines = shipmentCriteriaElem.getChildElement("ShipmentLines", true);
			YFCElement shipmentLine = shipmentLines.getChildElement("ShipmentLine", true);
			shipmentLine.setAttribute("WaveNo", oWave.getWave_No());
			loadShipmentInfoForShipmentCriteria(oEnv, oWave, shipmentCriteriaElem);

			removeLinesByCriteria = true;
		}

		if (YFCCommon.equals(oWave.getAttribute("WaveCreationMode"), "ByCriteria")) {
			shipments = includeShipmentsInWave(oEnv, oWave, (YFCElement) oWave.getAttribute("ShipmentCriteriaXML"));
			oWave.setShipmentList(shipments);
		} else {
			List lines = oWave.getShipmentLineList();
			YFS_Shipment oShipment = null;
			Set shipmentKeySet = new HashSet();
			YFS_Shipment_Line oLine = null;
			for (Iterator i = lines.iterator(); i.hasNext();) {
				oLine = (YFS_Shipment_Line) i.next();
				oShipment = YDMFactory.getInstance().getShipment(oEnv, oLine.getShipment_Key());

				// CREATE and ADD put the line on the wave and mark its shipment REMOVE "N" for the
				// add audit.
				if (YFCCommon.equals(oWave.getAttribute("Action"), "CREATE")
						|| YFCCommon.equals(oLine.getAction(), "ADD")) {

					oLine.setWave_No(oWave.getWave_No());
					oShipment.setShipment_Group_Id(oWave.getShipment_Group_Id());
					oShipment.setAttribute("REMOVE", "N");
				}

				// on modify, carry a changed shipment group over to the shipment
				if (YFCObject.isVoid(oWave.getAttribute("Action"))
						|| YFCCommon.equals(oWave.getAttribute("Action"), "MODIFY")) {
					if (!YFCObject.equals(oWave.getShipment_Group_Id(), oShipment.getShipment_Group_Id())) {
						oShipment.setShipment_Group_Id(oWave.getShipment_Group_Id());
						oShipment.setAttribute("REMOVE", "N");
					}
				}
				// Removal is tested last, so a REMOVE line or a criteria cancel leaves the marker
				// at "Y" even after a branch above set "N".
				if (YFCCommon.equals(oLine.getAction(), "REMOVE") || removeLinesByCriteria) {
					oLine.setWave_No(" ");
					oShipment.setAttribute("REMOVE", "Y");
				}

				// Later lines of an already saved shipment skip this block, so each shipment is
				// saved and collected once.
				if (!shipmentKeySet.contains(oShipment.getShipment_Key())) {
					shipmentKeySet.add(oShipment.getShipment_Key());
					oShipment.setWaveCreationInProgress(true);
					WMSWaveUtils.updateShipment(oEnv, oShipment);

					oLine.setShipment(oShipment);
					shipments.add(oShipment);
				}
				boolean bAuditRequired = oEnv.isTranAuditRequired();
				oEnv.setTranAuditRequired(false);
				oLine.update();
				oEnv.setTranAuditRequired(bAuditRequired);
			}
		}

		YFCDocument auditDoc = YFCDocument.createDocument("AuditDetail");
		for (Iterator i = shipments.iterator(); i.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) i.next();
			if (oShipment != null) {
				// Shipments carrying no REMOVE marker, such as unchanged ones on MODIFY, get no
				// audit row.
				if (YFCCommon.equals(oShipment.getAttribute("REMOVE"), "N")) // ADD
																				// LINES
				{
					oShipment.setWaveNo(oWave.getWave_No());

					if (cat.isDebugEnabled())
						cat.debug("getting added");
					writeWaveAuditForShipment(oEnv, oShipment, auditDoc);
				} else if (YFCCommon.equals(oShipment.getAttribute("REMOVE"), "Y")) // REMOVE
																						// LINES
				{
					// audit for wave removal
					oShipment.setOldWaveNo(oWave.getWave_No());
					oShipment.setWaveNo(" ");

					if (cat.isDebugEnabled())
						cat.debug(" getting removed");
					writeWaveAuditForShipment(oEnv, oShipment, auditDoc);
					// Removals are also written to the wave's own audit, keyed by shipment key.
					WMSWaveAuditHandler.createWaveAudit(oEnv, oWave, YFS_ShipmentBase.getTableCode(),
							"Removed From Wave", "ShipmentKey", oShipment.getShipment_Key(), null, null, null);
				}
			}
		}

		// When no shipments remain the wave moves to "9000", and the second update persists that
		// status because moveStatus does not write the wave.
		if (oWave.getNoOfShipments(oEnv, oWave) == 0)
			moveStatus(oEnv, oWave, "9000",
					(String) oWave.getAttribute("TransactionId"), null);
		oWave.update();
	}

	/**
	 * Loads shipments and lines matching the criteria with no row limit and links each line to its
	 * shipment through a key map. A line whose shipment is not in the list gets a null shipment.
	 * Both lists replace the wave's.
	 */
	private static void loadShipmentInfoForShipmentCriteria(YFSContext oEnv, YFS_Wave oWave,
			YFCElement shipmentCriteriaElem) {

		// Fetch Shipment with ShipmentCriteria
		List shipmentList = getShipments(oEnv, getWhereClauseViaQueryBuilder(oEnv, shipmentCriteriaElem), "",
				Integer.MAX_VALUE);

		// Fetch ShipmentLines related to existing Shipment
		PLTQueryBuilder sWhereBuilder = WMSManageWave.getShipmentLineQuery(oEnv, shipmentCriteriaElem);

		List shipmentLineList = YFS_Shipment_LineDBHome.getInstance().listWithWhere(oEnv, sWhereBuilder,
				Integer.MAX_VALUE);

		// setting reference of Shipment to ShipmentLine
		Map shipmentKeyMap = new HashMap();
		YFS_Shipment shipment = null;
		for (Iterator iter = shipmentList.iterator(); iter.hasNext();) {
			shipment = (YFS_Shipment) iter.next();
			shipment.internStrings();
			shipmentKeyMap.put(shipment.getShipment_Key(), shipment);
		}

		YFS_Shipment_Line shipmentLine = null;
		for (Iterator itr = shipmentLineList.iterator(); itr.hasNext();) {
			shipmentLine = (YFS_Shipment_Line) itr.next();
			shipment = (YFS_Shipment) shipmentKeyMap.get(shipmentLine.getShipment_Key());
			shipmentLine.internStrings();
			shipmentLine.setShipment(shipment);
		}

		oWave.setShipmentList(shipmentList);
		oWave.setShipmentLineList(shipmentLineList);
	}

	/**
	 * Produces "YFS_SHIPMENT_LINE.SHIPMENT_KEY IN (SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM
	 * YFS_SHIPMENT ...)"; the parentheses come from getShipmentKeySubQuery.
	 */
	static PLTQueryBuilder getShipmentLineQuery(YFSContext oEnv, YFCElement shipmentCriteriaElem) {
		PLTQueryBuilder shipmentQueryBuilder = WMSManageWave.getShipmentKeySubQuery(oEnv, shipmentCriteriaElem);
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append("YFS_SHIPMENT_LINE.SHIPMENT_KEY IN ");
		builder.appendQueryBuilder(shipmentQueryBuilder);
		return builder;
	}

	/**
	 * Keeps a caller-supplied TransactionId. Otherwise it resolves the OUTBOUND_PICKING
	 * transaction for the wave's document type from a base id chosen by Action: CREATE_WAVE,
	 * CANCEL_WAVE, or MANAGE_WAVE for anything else, including CancelByCriteria.
	 */
	private static void setTransactionId(YFSContext oEnv, YFS_Wave oWave) {
		cat.debug("Inside setTransactionId before doing anything:"
				+ oWave.getAttribute("TransactionId"));
		if (!YFCCommon.isVoid(oWave.getAttribute("TransactionId")))
			return;

		String sBaseTranId = "MANAGE_WAVE";

		if (YFCCommon.equals(oWave.getAttribute("Action"), "CREATE")) {
			sBaseTranId = "CREATE_WAVE";
		} else if (YFCCommon.equals(oWave.getAttribute("Action"), "CANCEL")) {
			sBaseTranId = "CANCEL_WAVE";
		}

		String sTranId = YFSWorkFlowManager.getTransactionIdForDocumentType(oEnv, oWave.getDocument_Type(),
				"OUTBOUND_PICKING", sBaseTranId);

		oWave.setAttribute("TransactionId", sTranId);
	}

	/**
	 * Always "manageWave", whatever the wave.
	 */
	private String getAPIName(YFS_Wave oWave) {
		String sAPIName = "manageWave";

		return sAPIName;
	}

	/**
	 * Hands the wave, target base status, transaction id and optional task queue to
	 * WMSWaveStatusManager with the wave write disabled.
	 */
	private static void moveStatus(YFSContext oEnv, YFS_Wave oWave, String sBaseDropStatus, String sTranId,
			YFS_Task_Queue oTaskQ) {
		WMSWaveStatusManager oWaveStatusManager = new WMSWaveStatusManager();
		WMSWaveStatusManager.WMSWaveStatus oWaveStatusObject = oWaveStatusManager.getWaveStatusObject();
		oWaveStatusObject.oWave = oWave;
		oWaveStatusObject.bDontExecuteWaveDBUpdate = true;
		oWaveStatusObject.sBaseDropStatus = sBaseDropStatus;
		oWaveStatusObject.sTransactionId = sTranId;
		oWaveStatusObject.oTaskQueue = oTaskQ;
		cat.debug("Calling moveStatus:" + sBaseDropStatus);

		oWaveStatusManager.moveStatus(oEnv);
	}

	/**
	 * Without a calendar on the group the window stays unset. Both bounds are the calendar's next
	 * working timestamp after the database date, with the boolean argument telling them apart.
	 */
	private static void setReleaseDate(YFSContext oEnv, YFS_Wave oWave) {
		YFS_Shipment_Group oGroup = oWave.getShipmentGroup();
		YFS_Calendar oCalendar = oGroup.getCalendar();
		if (oCalendar == null)
			return;

		cat.debug("Calender:" + oCalendar.getCalendar_Key());

		YTimestamp oTimeStamp = oCalendar.getNextWorkingTS(oEnv.getDBDate(), false);
		if (cat.isDebugEnabled())
			cat.debug("SETTING ReleaseNo Earlier than:" + oTimeStamp.getString());
		oWave.setRelease_No_Earlier_Than(oTimeStamp);

		oTimeStamp = oCalendar.getNextWorkingTS(oEnv.getDBDate(), true);
		oWave.setRelease_No_Later_Than(oTimeStamp);

		if (cat.isDebugEnabled())
			cat.debug("SETTING ReleaseNo later than:" + oTimeStamp.getString());
	}

	/**
	 * Writes an audit record for the change of the shipment's wave no.
	 */
	public static void writeWaveAuditForShipment(YFSContext ctx, YFS_Shipment oShipment, YFCDocument auditDoc) {
		YFS_Audit oAudit = YFS_Audit.newInstance(ctx);

		oAudit.setReference_1(oShipment.getScac());
		oAudit.setReference_2(oShipment.getRequested_Carrier_Service_Code());
		oAudit.setReference_3(oShipment.getCarrier_Service_Code());
		oAudit.setReference_4(oShipment.getFrom_Address_Key());
		oAudit.setReference_5(oShipment.getTo_Address_Key());
		oAudit.setReference_6(oShipment.getStatus());
		oAudit.setTable_Name(YFS_ShipmentDBHome.getInstance().getTableName());
		oAudit.setTable_Key(oShipment.getShipment_Key());
		oAudit.setAudit_Context_Id(ctx.getTxnID());
		oAudit.setOperation("Update");

		YFCElement AuditDetail = auditDoc.getDocumentElement();
		AuditDetail.setAttribute("AuditType", "Shipment");

		YFCElement Attribute = AuditDetail.getChildElement("Attributes", true).getChildElement("Attribute", true);
		Attribute.setAttribute("OldValue", oShipment.getOldWaveNo());
		Attribute.setAttribute("NewValue", oShipment.getWaveNo());
		Attribute.setAttribute("DataType", "class java.lang.String");
		Attribute.setAttribute("Name", "WaveNo");

		oAudit.setAudit_Xml(AuditDetail.toString());

		oAudit.insert();
	}

	/**
	 * Records bThrowErrorOnHold as the shipment's ThrowErrorOnHold attribute, then runs the
	 * INCLUDE_IN_WAVE modification check, whose result is returned whether or not hold updates
	 * follow.
	 */
	private static boolean manageHoldTypeForShipment(YFSContext oEnv, YFS_Shipment oShipment, String sTransactionId,
			boolean bThrowErrorOnHold, YFCDocument conditionDoc) {
		if (bThrowErrorOnHold) {
			oShipment.setAttribute("ThrowErrorOnHold", "Y");
		} else {
			oShipment.setAttribute("ThrowErrorOnHold", "N");
		}
		boolean bAllowed = YDMFactory.getInstance().getShipmentStatusModify().validateShipmentModification(oEnv,
				"INCLUDE_IN_WAVE", oShipment, "Y");
		// Hold updates run only for allowed shipments that have hold rows (PERFORM_HOLD_TYPE "Y")
		// and at least one configured hold type. They get a fresh audit header key, and the
		// modification-type set is cleared afterwards.
		if (bAllowed && YFCObject.equals((String) oShipment.getAttribute(PERFORM_HOLD_TYPE), "Y")) {
			if (checkIfHoldTypeConfigured(oEnv, oShipment)) {
				oShipment.performHoldTypeUpdates(oEnv, sTransactionId, conditionDoc);
				oShipment.registerHoldTypeChanges(oEnv);
				String sAuditKey = YFS_Audit_HeaderDBHome.getInstance().getUniqueKey(oEnv);
				oShipment.setAuditKeyOnHoldTypes(oEnv, sAuditKey);
				oShipment.setModTypeSet(null);
			}
		}
		return bAllowed;
	}

	/**
	 * Sets the shipment hold types on each shipment, considering only the
	 * document types that have hold types configured for the ORDER_DELIVERY
	 * base process type.
	 */
	private static void setHoldTypeListOnShipment(YFSContext oEnv, List shipmentList) {

		if ((!YFCObject.isVoid(shipmentList)) && shipmentList.size() <= 0)
			return;

		Set holdTypesForDocuments = getHoldTypeForDocuments(oEnv);
		Map shipmentHoldTypeMap = new HashMap();

		// Fetch All ShipmentHolds
		if (holdTypesForDocuments.size() > 0) {

			// Queries come in batches from getWhereClauseListForShipmentHoldType, and each batch's
			// rows are appended to one list.
			List whereClauseListForHolds = getWhereClauseListForShipmentHoldType(shipmentList, holdTypesForDocuments);

			List shipmentHoldTypeList = new ArrayList();
			if (whereClauseListForHolds != null && whereClauseListForHolds.size() > 0) {

				List aList = null;
				PLTQueryBuilder queryBuilder = null;
				for (Iterator iter = whereClauseListForHolds.iterator(); iter.hasNext();) {
					queryBuilder = (PLTQueryBuilder) iter.next();
					aList = YFS_Shipment_Hold_TypeDBHome.getInstance().listWithWhere(oEnv, queryBuilder,
							Integer.MAX_VALUE);
					if (aList != null && aList.size() > 0)
						shipmentHoldTypeList.addAll(aList);
				}
			}

			// Mapping SHipmentHolds Shipment Wise
			YFS_Shipment_Hold_Type oShipmentHoldType = null;
			for (Iterator i = shipmentHoldTypeList.iterator(); i.hasNext();) {
				oShipmentHoldType = (YFS_Shipment_Hold_Type) i.next();

				String sHoldShipmentKey = oShipmentHoldType.getShipment_Key();
				// Groups hold rows by shipment key, keeping query order within each shipment.
				if (shipmentHoldTypeMap.containsKey(sHoldShipmentKey)) {
					List shipHolds = (List) shipmentHoldTypeMap.get(sHoldShipmentKey);
					shipHolds.add(oShipmentHoldType);
				} else {
					List shipHolds = new ArrayList();
					shipHolds.add(oShipmentHoldType);
					shipmentHoldTypeMap.put(sHoldShipmentKey, shipHolds);
				}
			} // Mapping SHipmentHolds Shipment Wise
		} // Fetch All ShipmentHolds

		YFS_Shipment oShipment = null;
		for (Iterator j = shipmentList.iterator(); j.hasNext();) {
			oShipment = (YFS_Shipment) j.next();

			String sShipmentKey = oShipment.getShipment_Key();
			if (shipmentHoldTypeMap.containsKey(sShipmentKey)) {
				List shipmentHolds = (List) shipmentHoldTypeMap.get(sShipmentKey);
				oShipment.setShipmentHoldTypeList(shipmentHolds);
				// A shipment with at least one hold row gets its list and the flag "Y".
				oShipment.setAttribute(PERFORM_HOLD_TYPE, "Y");
			} else {
				// no hold types for this shipment
				oShipment.setAttribute(PERFORM_HOLD_TYPE, "N");
				oShipment.setShipmentHoldTypeList(new ArrayList());
			}
		}
	}

	/**
	 * Splits the shipments into several where clauses so that the IN clause
	 * size limit is respected.
	 */
	private static List getWhereClauseListForShipmentHoldType(List shipmentList, Set holdTypesForDocuments) {
		List queryList = new ArrayList();
		int inClauseLimit = 1000;
		int orClauseLimit = 5;
		// Each batch covers up to 5000 shipments (5 × 1000). Example: 12000 shipments give
		// ceil(2.4) = 3 batches over indexes 0–4999, 5000–9999 and 10000–11999; an empty list
		// gives none.
		int singleWhereClauseLimit = orClauseLimit * inClauseLimit;
		int shipmentListSize = shipmentList.size();
		int numOfLoops = (int) Math.ceil(shipmentListSize / (double) singleWhereClauseLimit);
		int startIndex = 0;
		int endIndex = Math.min(singleWhereClauseLimit, shipmentListSize) - 1;

		while (numOfLoops > 0) {
			PLTQueryBuilder queryBuilder = getWhereClauseForShipmentHoldType(shipmentList, holdTypesForDocuments,
					startIndex, endIndex);

			// A batch with no shipment of a qualifying document type yields null and is dropped.
			if (queryBuilder != null) {
				queryBuilder.disablePreparedStatement();
				queryList.add(queryBuilder);

				if (cat.isDebugEnabled()) {
					cat.debug("whereclause to find shipment hold types in wave's shipments : "
							+ queryBuilder.getReadableWhereClause());
				}
			}
			startIndex = endIndex + 1;
			endIndex = Math.min(endIndex + singleWhereClauseLimit, shipmentListSize - 1);
			numOfLoops--;
		}
		return queryList;
	}

	/**
	 * Builds a where clause that fetches the shipment hold types of the
	 * shipments between startIndex and endIndex whose document types have hold
	 * types configured. Returns null if no shipment qualifies.
	 */
	static PLTQueryBuilder getWhereClauseForShipmentHoldType(List shipmentList, Set holdTypesForDocuments,
			int startIndex, int endIndex) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		YFS_Shipment oShipment = null;
		ArrayList shipmentKeyList = new ArrayList();
		// Both indexes are inclusive. Shipments whose document type has no configured hold type
		// are left out of the key list.
		for (int i = startIndex; i <= endIndex; i++) {
			oShipment = (YFS_Shipment) shipmentList.get(i);
			if (!holdTypesForDocuments.contains(oShipment.getDocument_Type())) {
				if (i >= endIndex) {
					break;
				}
				continue;
			}
			shipmentKeyList.add(oShipment.getShipment_Key());
		}

		if (shipmentKeyList.size() == 0) {
			return null;
		}
		// Building the IN list is delegated to QueryBuilderUtil on the ShipmentKey column.
		QueryBuilderUtil.getInClauseConsideringSizeLimit(
				YFS_ShipmentDBHome.getInstance().getColumnName("ShipmentKey"), sWhereBuilder, shipmentKeyList);
		return sWhereBuilder;
	}

	/**
	 * True when the query counts at least one hold type. Enterprise inheritance decides whether
	 * the parent enterprise's configuration is included.
	 */
	private static boolean checkIfHoldTypeConfigured(YFSContext oEnv, YFS_Shipment oShipment) {
		PLTQueryBuilder builder = getHoldTypeQuery(oEnv, oShipment, YCPConfigurationManager.getInstance()
				.hasEnterpriseInherited(oEnv, oShipment.getEnterprise_Code()));

		int iNumberOfHoldsConfigured = YFS_Hold_TypeDBHome.getInstance().countWithWhere(oEnv, builder);

		if (iNumberOfHoldsConfigured > 0)
			return true;
		else
			return false;
	}

	/**
	 * Builds the query for the hold types of the ORDER_DELIVERY base process
	 * type that apply to the shipment's enterprise and document type.
	 */
	static PLTQueryBuilder getHoldTypeQuery(YFSContext oEnv, YFS_Shipment oShipment, boolean bHasEnterpriseInherited) {
		// Example: enterprise E1 inheriting from E0 with document type 0001 gives
		// (ORGANIZATION_CODE = ' ' OR = 'E1' OR = 'E0') AND (blank DOCUMENT_TYPE OR DOCUMENT_TYPE
		// = '0001') AND BASE_PROCESS_TYPE_KEY = 'ORDER_DELIVERY'. Without an enterprise code only
		// the ' ' organization condition remains.
		PLTQueryBuilder builder = new PLTQueryBuilder();

		String sOrgCodeOfShipment = oShipment.getEnterprise_Code();
		String sOrgFromWhichConfigIsInherit = null;

		builder.append(" (ORGANIZATION_CODE = ' ' ");
		if (!YFCObject.isVoid(sOrgCodeOfShipment)) {
			builder.appendOR().appendString("ORGANIZATION_CODE", "=", sOrgCodeOfShipment);
			if (bHasEnterpriseInherited) {
				// The extra organization is the one named by the enterprise's
				// Inherit_Config_From_Enterprise.
				YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(oEnv, sOrgCodeOfShipment);
				sOrgFromWhichConfigIsInherit = oOrg.getInherit_Config_From_Enterprise();
				builder.appendOR().appendString("ORGANIZATION_CODE", "=", sOrgFromWhichConfigIsInherit);
			}
		}

		builder.appendCloseParenthesis().appendAND().appendOpenParenthesis().appendString("DOCUMENT_TYPE", "=", "");
		builder.appendOR().appendString("DOCUMENT_TYPE", "=", oShipment.getDocument_Type()).appendCloseParenthesis();

		builder.appendAND().appendString("BASE_PROCESS_TYPE_KEY", "=", "ORDER_DELIVERY");

		cat.debug(" query is == " + builder.getReadableWhereClause());

		return builder;
	}

	/**
	 * Criteria mode. It restricts the criteria to wave-eligible shipments at the node, then
	 * fetches them sorted and limited by MaximumRecords. It rewrites the criteria as the range
	 * between the first and last fetched shipment, then sets group and wave number with two bulk
	 * UPDATEs through a key subquery. The range is needed because the UPDATEs re-run the criteria
	 * and carry no row limit.
	 */
	private static List includeShipmentsInWave(YFSContext ctx, YFS_Wave oWave, YFCElement shipmentCriteriaElem) {
		cat.beginTimer("createWaveForShipmentCriteria");
		try {
			// set the attributes needed for wave creation
			massageCriteriaElemForEligibleShipments(ctx, oWave, shipmentCriteriaElem);

			// get the maximumRecords specified in criteria element
			int maxRecords = shipmentCriteriaElem.getIntAttribute("MaximumRecords");
			// A missing MaximumRecords means no limit.
			if (YFCObject.isVoid(shipmentCriteriaElem.getAttribute("MaximumRecords"))) {
				maxRecords = Integer.MAX_VALUE;
			}

			// set the orderBy attributes for sorting
			List orderByAttrs = massageCriteriaElemForShipmentOrdering(ctx, oWave, shipmentCriteriaElem, maxRecords);

			if (cat.isDebugEnabled()) {
				cat.debug("getShipment i/p xml: " + shipmentCriteriaElem.toString());
			}

			List shipments = getShipments(ctx, getWhereClauseViaQueryBuilder(ctx, shipmentCriteriaElem),
					YFS_ShipmentDBHome.getInstance().getOrderByClause(shipmentCriteriaElem), maxRecords);

			int numShipments = shipments.size();
			if (cat.isDebugEnabled()) {
				cat.debug("Number of eligible shipments: " + numShipments);
			}

			// If no eligible Shipments, throw Exception.
			if (numShipments <= 0) {
				YFCException ex = new YFCException("WMS00306");
				ex.setAttributes(shipmentCriteriaElem.getAttributes());
				throw ex;
			}

			// If eligible Shipments exist, assign them to the wave
			if (numShipments > 0) {
				// restrict the criteria to the range of the fetched shipments
				massageCriteriaElemForShipmentRange(ctx, shipmentCriteriaElem, shipments, orderByAttrs);

				if (cat.isDebugEnabled()) {
					cat.debug("Update Query getShipment XML: " + shipmentCriteriaElem.toString());
				}

				PLTQueryBuilder shipmentKeySubQueryBuilder = WMSManageWave.getShipmentKeySubQuery(ctx,
						shipmentCriteriaElem);

				if (cat.isDebugEnabled()) {
					cat.debug("ShipmentKey subquery:" + shipmentKeySubQueryBuilder.getReadableWhereClause());
				}

				// update query to assign the shipments to the shipment group
				updateShipmentWithShipmentGroup(ctx, oWave.getShipment_Group_Id(), shipmentKeySubQueryBuilder);

				updateShipmentLineWithWaveNo(ctx, oWave.getWave_No(), shipmentKeySubQueryBuilder);
			}
			return shipments;
		} finally {
			cat.endTimer("createWaveForShipmentCriteria");
		}
	}

	/**
	 * Wraps the criteria's where clause as "(SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM YFS_SHIPMENT
	 * YFS_SHIPMENT ...)"; the parentheses let it follow IN directly.
	 */
	private static PLTQueryBuilder getShipmentKeySubQuery(YFSContext ctx, YFCElement shipmentCriteriaElem) {
		PLTQueryBuilder subQueryBuilder = new PLTQueryBuilder(false);
		subQueryBuilder.append("(SELECT YFS_SHIPMENT.SHIPMENT_KEY FROM YFS_SHIPMENT YFS_SHIPMENT  ");
		subQueryBuilder.appendQueryBuilder(getWhereClauseViaQueryBuilder(ctx, shipmentCriteriaElem)).append(")");
		return subQueryBuilder;
	}

	/**
	 * Fills a new list through listWithWhere with the given order and row limit.
	 */
	private static List getShipments(YFSContext ctx, PLTQueryBuilder sWhereBuilder, String sOrderBy, int maxRecords) {
		List shipments = new ArrayList();
		YFS_ShipmentDBHome.getInstance().listWithWhere(ctx, sWhereBuilder, sOrderBy, shipments, maxRecords);
		if (cat.isDebugEnabled()) {
			YFS_Shipment s = null;
			for (Iterator iter = shipments.iterator(); iter.hasNext();) {
				s = (YFS_Shipment) iter.next();
				cat.debug("Shipment " + s.getShipment_Key());
			}

		}
		return shipments;
	}

	/**
	 * Builds "UPDATE YFS_SHIPMENT SET SHIPMENT_GROUP_ID = '<id>', <housekeeping> WHERE
	 * YFS_SHIPMENT.SHIPMENT_KEY IN ((SELECT ...))" as text. The group id is quote-escaped, and the
	 * builders leave prepared-statement mode because the statement runs as one string.
	 */
	private static void updateShipmentWithShipmentGroup(YFSContext ctx, String sShipmentGroupId,
			PLTQueryBuilder shipmentKeySubquery) {
		StringBuffer sUpdate = new StringBuffer();
		sUpdate.append(" UPDATE YFS_SHIPMENT SET ");
		sUpdate.append("YFS_SHIPMENT.SHIPMENT_GROUP_ID = '").append(escapeSqlLiteral(sShipmentGroupId)).append("'");
		sUpdate.append(",");

		populateDBHouseKeepingFields(ctx, "YFS_SHIPMENT", sUpdate);

		shipmentKeySubquery.disablePreparedStatement();
		PLTQueryBuilder sUpdateQuery = new PLTQueryBuilder(false);
		sUpdateQuery.append(" WHERE YFS_SHIPMENT.SHIPMENT_KEY IN (").appendQueryBuilder(shipmentKeySubquery)
				.appendCloseParenthesis();
		sUpdateQuery.disablePreparedStatement();

		sUpdate.append(sUpdateQuery.getWhereClause());
		executeUpdateQuery(ctx, sUpdate.toString(), YFS_ShipmentDBHome.getInstance());
	}

	/**
	 * Same shape for YFS_SHIPMENT_LINE setting WAVE_NO. The WHERE clause filters only by shipment
	 * key, so every line of each selected shipment is set.
	 */
	private static void updateShipmentLineWithWaveNo(YFSContext ctx, String sWaveNo,
			PLTQueryBuilder shipmentKeySubquery) {
		StringBuffer sUpdate = new StringBuffer();
		// getting all the shipment lines associated with the shipmentKeys
		sUpdate.append("  UPDATE YFS_SHIPMENT_LINE SET ");
		// set wave no for all the shipment-lines corresponding to the
		// shipment-key
		sUpdate.append(" YFS_SHIPMENT_LINE.WAVE_NO = '").append(escapeSqlLiteral(sWaveNo)).append("'");
		sUpdate.append(" , ");

		populateDBHouseKeepingFields(ctx, "YFS_SHIPMENT_LINE", sUpdate);

		PLTQueryBuilder sUpdateQuery = new PLTQueryBuilder(false);
		shipmentKeySubquery.disablePreparedStatement();
		sUpdateQuery.append(" WHERE YFS_SHIPMENT_LINE.SHIPMENT_KEY IN (").append(shipmentKeySubquery.getWhereClause())
				.append(")");
		sUpdateQuery.disablePreparedStatement();
		sUpdate.append(sUpdateQuery.getWhereClause());

		executeUpdateQuery(ctx, sUpdate.toString(), YFS_Shipment_LineDBHome.getInstance());
	}

	/**
	 * Appends the bookkeeping columns: LOCKID incremented in place, MODIFYPROGID and MODIFYUSERID
	 * from the context (escaped), and MODIFYTS from the database date. Example for YFS_SHIPMENT:
	 * "YFS_SHIPMENT.LOCKID=YFS_SHIPMENT.LOCKID+1, YFS_SHIPMENT.MODIFYPROGID = '...'".
	 */
	private static void populateDBHouseKeepingFields(YFSContext ctx, String tableAlias, StringBuffer updateQuery) {
		updateQuery.append(tableAlias + ".LOCKID").append("=").append(tableAlias + ".LOCKID+1");
		updateQuery.append(", ").append(tableAlias + ".MODIFYPROGID").append(" = '")
				.append(escapeSqlLiteral(ctx.getProgID())).append("'");
		updateQuery.append(", ").append(tableAlias + ".MODIFYUSERID").append(" = '")
				.append(escapeSqlLiteral(ctx.getUserID())).append("'");
		updateQuery.append(", ").append(tableAlias + ".MODIFYTS").append(" = ").append(YFS_ShipmentDBHome
				.formatTimestamp(YTimestamp.newTimestamp(ctx.getDBDate().getTime())));
	}

	// doubles single quotes so the value can be placed inside a SQL string literal
	private static String escapeSqlLiteral(String value) {
		// Example: A'B becomes A''B; null stays null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Runs the statement through YSCExecuteSqlUtil against the entity's home, timing it and
	 * logging the updated row count.
	 */
	private static void executeUpdateQuery(YFSContext ctx, String sQuery, YFCEntityDBHome entityDBHome) {
		cat.beginTimer("Update SQL");
		int result = YSCExecuteSqlUtil.executeUpdate(ctx, sQuery, entityDBHome);
		cat.endTimer("Update SQL");
		if (cat.isDebugEnabled()) {
			cat.debug("Number of " + entityDBHome.getTableCode() + " records updated: " + result);
		}
	}

	/**
	 * Restricts the shipment criteria to the range between the first and the
	 * last of the fetched shipments.
	 */
	private static void massageCriteriaElemForShipmentRange(YFSContext ctx, YFCElement shipmentCriteriaElem,
			List shipments, List orderByAttrs) {

		// One keeper per attribute name, and a repeated name keeps the smaller min and larger max.
		// Because the list is sorted by these attributes, the first row supplies the lower bounds
		// and the last row the upper.
		Map minMaxKeeperMap = new HashMap();
		MinMaxKeeper keeper = null;

		YFS_Shipment FirstShipment = (YFS_Shipment) shipments.get(0);
		YFS_Shipment LastShipment = (YFS_Shipment) shipments.get(shipments.size() - 1);

		for (Iterator attrIterator = orderByAttrs.iterator(); attrIterator.hasNext();) {
			String xmlAttr = (String) attrIterator.next();
			keeper = (MinMaxKeeper) minMaxKeeperMap.get(xmlAttr);
			if (keeper == null) {
				keeper = new MinMaxKeeper();
				keeper.setXmlAttr(xmlAttr);
				minMaxKeeperMap.put(xmlAttr, keeper);
			}
			keeper.setMin(FirstShipment.getAttrForXMLName(xmlAttr));
			keeper.setMax(LastShipment.getAttrForXMLName(xmlAttr));
		}

		createComplexQueryForShipmentRange(shipmentCriteriaElem, orderByAttrs, minMaxKeeperMap);

	}

	/**
	 * Replaces any existing ComplexQuery with a new one whose And node holds the old first child,
	 * if any, plus a WhereClause carrying the range as readable SQL, so the caller's own complex
	 * condition still applies.
	 */
	private static void createComplexQueryForShipmentRange(YFCElement shipmentCriteriaElem, List orderByAttrs,
			Map minMaxKeeperMap) {
		YFCElement complexQueryElem = shipmentCriteriaElem.getChildElement("ComplexQuery");
		if (complexQueryElem != null) {
			shipmentCriteriaElem.removeChild(complexQueryElem);
		}
		YFCElement newComplexQueryElem = shipmentCriteriaElem.createChild("ComplexQuery");
		YFCElement andElem = newComplexQueryElem.createChild("And");
		if (complexQueryElem != null) {
			andElem.importNode(complexQueryElem.getFirstChild());
		}
		YFCElement whereClauseNode = andElem.createChild("WhereClause");

		// append the where condition conditions for start criteria
		PLTQueryBuilder sBufMin = new PLTQueryBuilder(false);
		// append the where condition conditions for end criteria
		PLTQueryBuilder sBufMax = new PLTQueryBuilder(false);
		Iterator iter = orderByAttrs.iterator();
		buildMinMaxConditionClause(sBufMin, sBufMax, YFS_Shipment.getTableCode(), YFS_ShipmentDBHome.getInstance(),
				iter, minMaxKeeperMap);
		// append AND of start and end conditions
		sBufMin.appendAND().appendQueryBuilder(sBufMax);
		whereClauseNode.setNodeValue(sBufMin.getReadableWhereClause(true));

	}

	/**
	 * Appends the lower and upper bound conditions for the next order by
	 * attribute, recursing for the remaining attributes as tie-breakers.
	 */
	private static void buildMinMaxConditionClause(PLTQueryBuilder sBufMin, PLTQueryBuilder sBufMax, String tableCode,
			YFCEntityDBHome dbHome, Iterator iter, Map minMaxKeeperMap) {
		// Builds tuple-order bounds, recursing once per remaining attribute. Example with [X,
		// ShipmentKey], first row (x1, k1) and last (x2, k2): lower is (X > x1 OR (X = x1 AND (KEY
		// >= k1))), upper is (X < x2 OR (X = x2 AND (KEY <= k2))). Only the last attribute
		// compares inclusively.
		String xmlAttr = (String) iter.next();
		MinMaxKeeper keeper = (MinMaxKeeper) minMaxKeeperMap.get(xmlAttr);
		String colName = dbHome.getColumnName(keeper.getXmlAttr());
		boolean hasMoreConditions = iter.hasNext();
		String dataType = keeper.getDataType();

		sBufMin.appendOpenParenthesis();
		sBufMax.appendOpenParenthesis();
		if (!hasMoreConditions) {
			appendValue(sBufMin, tableCode, colName, ">=", dataType, keeper.getMin());
			appendValue(sBufMax, tableCode, colName, "<=", dataType, keeper.getMax());
		} else {
			appendValue(sBufMin, tableCode, colName, ">", dataType, keeper.getMin());
			sBufMin.appendOR();
			sBufMin.appendOpenParenthesis();
			appendValue(sBufMin, tableCode, colName, "=", dataType, keeper.getMin());
			sBufMin.appendAND();

			appendValue(sBufMax, tableCode, colName, "<", dataType, keeper.getMax());
			sBufMax.appendOR().appendOpenParenthesis();
			appendValue(sBufMax, tableCode, colName, "=", dataType, keeper.getMax());
			sBufMax.appendAND();
			// the remaining attributes break ties on this one
			buildMinMaxConditionClause(sBufMin, sBufMax, tableCode, dbHome, iter, minMaxKeeperMap);
			sBufMin.appendCloseParenthesis();
			sBufMax.appendCloseParenthesis();
		}
		sBufMin.appendCloseParenthesis();
		sBufMax.appendCloseParenthesis();
	}

	/**
	 * DATE values go in as formatted timestamps, NUMBER values are cast to Double, and anything
	 * else is compared as its string.
	 */
	private static void appendValue(PLTQueryBuilder sBuffer, String tableCode, String colName, String opCode,
			String dataType, Object value) {
		if ("DATE".equals(dataType))
			sBuffer.appendString(tableCode + "." + colName, opCode, YFCEntityDBHome.formatTimestamp((YFCDate) value));
		else if ("NUMBER".equals(dataType))
			sBuffer.appendDouble(tableCode + "." + colName, opCode, ((Double) value).doubleValue());
		else
			sBuffer.appendString(tableCode + "." + colName, opCode, value.toString());
	}

	/**
	 * Adds the eligibility filters, overwriting same-named caller values: ShipNode is the wave's
	 * node and Status matches "1100.70" with FLIKE. Under ShipmentLines/ShipmentLine it sets
	 * WaveNo LT "0", IsPickable "Y" and Quantity GT 0.
	 */
	private static void massageCriteriaElemForEligibleShipments(YFSContext ctx, YFS_Wave oWave,
			YFCElement shipmentCriteriaElem) {
		shipmentCriteriaElem.setAttribute("ShipNode", oWave.getNode_Key());
		shipmentCriteriaElem.setAttribute("Status", "1100.70");
		shipmentCriteriaElem.setAttribute("StatusQryType", "FLIKE");
		YFCElement shipmentLinesElem = shipmentCriteriaElem.getChildElement("ShipmentLines", true);
		YFCElement shipmentLineElem = shipmentLinesElem.getChildElement("ShipmentLine", true);
		shipmentLineElem.setAttribute("WaveNo", "0");
		shipmentLineElem.setAttribute("WaveNoQryType", "LT");

		// Get list of shipments which can be included in waves.
		shipmentLineElem.setAttribute("IsPickable", "Y");
		shipmentLineElem.setDoubleAttribute("Quantity", 0);
		shipmentLineElem.setAttribute("QuantityQryType", "GT");

	}

	/**
	 * Returns sort attribute names in OrderBy child order. For an unlimited fetch the caller's
	 * OrderBy is dropped, leaving only ShipmentKey. A ByShipmentKey child named ShipmentKey is
	 * always present, so ties on other attributes are broken by the key. Names not defined on
	 * YFS_Shipment are skipped.
	 */
	private static List massageCriteriaElemForShipmentOrdering(YFSContext ctx, YFS_Wave oWave,
			YFCElement shipmentCriteriaElem, int maxRecords) {
		YFCElement orderByElem = shipmentCriteriaElem.getChildElement("OrderBy", true);
		if (maxRecords == 0 || maxRecords == Integer.MAX_VALUE) {
			// if we ever want to read all records using the min & max brackets,
			// then remove the orderby element
			shipmentCriteriaElem.removeChild(orderByElem);
		}
		// Fetched again because the element may have been removed just above.
		orderByElem = shipmentCriteriaElem.getChildElement("OrderBy", true);

		// check and force sorting by shipment key if it is missing
		YFCElement orderByShipmentKeyElem = orderByElem.getChildElement("ByShipmentKey", true);
		String shipmentAttrXMLName = orderByShipmentKeyElem.getAttribute("Name");
		if (!"ShipmentKey".equals(shipmentAttrXMLName)) {
			orderByShipmentKeyElem.setAttribute("Name", "ShipmentKey");
		}

		List orderByAttrList = new ArrayList();
		// skip orderby attributes that are not defined in Shipment
		Set definedShipmentAttrs = YFS_Shipment.getXMLAttributeNames();
		String xmlAttr = null;
		Iterator orderByAttributes = orderByElem.getChildren();
		while (orderByAttributes.hasNext()) {
			YFCElement orderByAttrElem = (YFCElement) orderByAttributes.next();
			xmlAttr = orderByAttrElem.getAttribute("Name");
			if (definedShipmentAttrs.contains(xmlAttr)) {
				orderByAttrList.add(xmlAttr);
			}
		}

		return orderByAttrList;
	}

	/**
	 * Turns the criteria element into a prepared where clause through the shipment home's entity
	 * node and YFCQueryBuilder.
	 */
	private static PLTQueryBuilder getWhereClauseViaQueryBuilder(YFSContext ctx, YFCElement elem) {
		YFCQueryBuilder.EntityNode node = YFS_ShipmentDBHome.getInstance().getWhereClauseNodePS(ctx, elem);
		YFCQueryBuilder qb = new YFCQueryBuilder();
		return qb.getWhereClausePS(node);
	}

	/**
	 * Keeps the lowest and highest value seen for one sort attribute. The values' runtime type
	 * (YFCDate, String or Number) decides both the comparison and the data type used in the SQL.
	 */
	private static class MinMaxKeeper {
		private Object getMax() {
			return max;
		}

		/**
		 * The first value is stored as is, and later ones replace it only when larger by the
		 * matching type's order.
		 */
		private void setMax(Object max) {
			if (this.max == null)
				this.max = max;
			else if (isDateType()) {
				if (YFCDateUtils.LT((YFCDate) this.max, (YFCDate) max, true))
					this.max = max;
			} else if (isStringType()) {
				if (this.max.toString().compareTo((String) max) < 0)
					this.max = max;
			} else if (isNumberType()) {
				if (((Number) this.max).doubleValue() < ((Number) max).doubleValue())
					this.max = max;
			}
		}

		private Object getMin() {
			return min;
		}

		/**
		 * Mirror of setMax: later values replace the stored one only when smaller.
		 */
		private void setMin(Object min) {
			if (this.min == null)
				this.min = min;
			else if (isDateType()) {

				if (YFCDateUtils.GT((YFCDate) this.min, (YFCDate) min, true))
					this.min = min;

			} else if (isStringType()) {
				if (this.min.toString().compareTo((String) min) > 0)
					this.min = min;
			} else if (isNumberType()) {
				if (((Number) this.min).doubleValue() > ((Number) min).doubleValue())
					this.min = min;
			}
		}

		private String getXmlAttr() {
			return xmlAttr;
		}

		private void setXmlAttr(String xmlAttr) {
			this.xmlAttr = xmlAttr;
		}

		private boolean isDateType() {
			return min instanceof YFCDate || max instanceof YFCDate;
		}

		private boolean isStringType() {
			return min instanceof String || max instanceof String;
		}

		private boolean isNumberType() {
			return min instanceof Number || max instanceof Number;
		}

		/**
		 * Date wins over Number, and anything else, including String or null, renders as VARCHAR.
		 */
		public String getDataType() {
			if (isDateType())
				return "DATE";
			else if (isNumberType())
				return "NUMBER";
			else
				return "VARCHAR";
		}

		private Object min = null;
		private Object max = null;
		private String xmlAttr = null;
	}

}
