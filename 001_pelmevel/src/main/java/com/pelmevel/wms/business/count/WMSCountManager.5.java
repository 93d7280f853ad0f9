package com.pelmevel.wms.business.count;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Status_Modification_Type;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.customdb.YFS_CustomCountDBHome;
import com.pelmevel.ycp.wf.server.YCPStatusModification;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import java.util.Iterator;

/**
 * Builds the input documents for inventory and LPN operations from count result elements. It also
 * checks counted LPNs and count request status, and rewrites parent LPN attributes on the way in
 * and out.
 */
public class WMSCountManager {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCountManager.class);

	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;

	WMSCountUtil _oCountUtil = null;

	/**
	 * Matches only serial records with the counted serial number that are flagged as at the node.
	 */
	PLTQueryBuilder getWhereClauseForGlobalSerNum(YFCElement resultElem) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr
				.appendString("SERIAL_NO",
						"=", resultElem
								.getAttribute("SerialNo"));
		bldr.appendAND();
		bldr.appendString("AT_NODE", "=", "Y");

		return bldr;
	}

	/**
	 * Returns false when there is no inventory item. Otherwise it returns true only when the
	 * item's product class and the serial's inventory status both equal the counted values. Both
	 * checks always run, so each mismatch is logged.
	 */
	private boolean isInvItemOfSerialSameAsCountedItem(YFCElement resultElem,
			YFS_Inventory_Item oInvItem, YFS_Global_Serial_Num oGlobalSer) {
		String sProductClass = resultElem.getAttribute("ProductClass");
		String sInventoryStatus = resultElem.getAttribute("InventoryStatus");

		boolean match = true;
		// Check if inventory item is blank
		if (YFCObject.isVoid(oInvItem)) {
			cat
					.debug("Returning false as inventory item is blank...");
			return false;
		}

		if (!YFCObject.equals(oInvItem.getProduct_Class(), sProductClass)) {

			cat
					.debug("Match = false as product class of inv item is not same as counted item's PC");
			match = false;
		}

		// Status is compared against the global serial record, not the inventory item.
		if (!YFCObject.equals(oGlobalSer.getInventory_Status(),
				sInventoryStatus)) {

			cat
					.debug("Match = false as invntory status of inv item is not same as counted item's IS");
			match = false;
		}
		return match;
	}

	/**
	 * makes document for invoking change loc inv attr
	 * 
	 */
	private YFCDocument makeDocumentForChangeLocInventoryAttrs(
			YFCElement resultElement, String sAttributeName,
			String sAttributeOldValue, String sAttributeNewValue) {

		YFCDocument inDocForChange = YFCDocument
				.createDocument("ChangeLocationInventoryAttributes");
		YFCElement inXMLRootElem = inDocForChange.getDocumentElement();

		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		YFCElement sourceElem = inXMLRootElem.createChild("Source");

		_oCountUtil.loadMoveSourceElement(sourceElem, resultElement);

		// create FromInventory node
		YFCElement fromInventoryElem = sourceElem.createChild("FromInventory");

		// Only InventoryItemKey, InventoryStatus and ShipByDate get old and new values. For the
		// key and the ship-by date, both sides keep the counted status, so only the named
		// attribute changes.
		if (YFCObject.equals(sAttributeName,
				"InventoryItemKey")) {
			fromInventoryElem.setAttribute(
					"InventoryItemKey", sAttributeOldValue);
			fromInventoryElem.setAttribute(
					"InventoryStatus", resultElement
							.getAttribute("InventoryStatus"));
		} else if (YFCObject.equals(sAttributeName,
				"InventoryStatus")) {
			fromInventoryElem.setAttribute(
					"InventoryStatus", sAttributeOldValue);
		} else if (YFCObject.equals(sAttributeName,
				"ShipByDate")) {
			fromInventoryElem.setAttribute(
					"InventoryStatus", resultElement
							.getAttribute("InventoryStatus"));
			fromInventoryElem.setAttribute("ShipByDate",
					sAttributeOldValue);
		}

		// Both sides load item and serial details from the same result element.
		_oCountUtil.loadInventoryItemElement(fromInventoryElem, resultElement);

		_oCountUtil.loadSerialElement(fromInventoryElem, resultElement, true);

		// create ToInventory node

		YFCElement toInventoryElem = sourceElem.createChild("ToInventory");

		if (YFCObject.equals(sAttributeName,
				"InventoryItemKey")) {
			toInventoryElem.setAttribute(
					"InventoryItemKey", sAttributeNewValue);
			toInventoryElem.setAttribute("InventoryStatus",
					resultElement.getAttribute("InventoryStatus"));
		} else if (YFCObject.equals(sAttributeName,
				"InventoryStatus")) {
			toInventoryElem.setAttribute("InventoryStatus",
					sAttributeNewValue);
		} else if (YFCObject.equals(sAttributeName,
				"ShipByDate")) {
			toInventoryElem.setAttribute("InventoryStatus",
					resultElement.getAttribute("InventoryStatus"));
			toInventoryElem.setAttribute("ShipByDate",
					sAttributeNewValue);
		}

		_oCountUtil.loadInventoryItemElement(toInventoryElem, resultElement);

		_oCountUtil.loadSerialElement(toInventoryElem, resultElement, true);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		// Node comes from the result element here, while the LPN and move documents use getNode().
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElement
						.getAttribute("ReasonCode"), resultElement
						.getAttribute("Node"));
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("Input to changeLocationInventoryAttr: "
					+ inDocForChange.toString());

		return inDocForChange;
	}

	/**
	 * makes document for invoking create for frm lpns
	 * 
	 */
	private YFCDocument makeDocumentForCreateLPN(YFCElement resultElem,
			boolean hasSKU) {

		YFCDocument inDocForCreate = YFCDocument.createDocument("CreateLPN");
		YFCElement inXMLRootElem = inDocForCreate.getDocumentElement();

		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElem);

		// lpn information
		YFCElement lpnElement = inXMLRootElem.createChild("LPN");
		loadLPNElement(lpnElement, resultElem);

		YFCElement parentLPNElem = lpnElement.createChild("ParentLPN");
		loadParentLPNElement(parentLPNElem, resultElem);

		// create lpn location node
		YFCElement locElement = lpnElement.createChild("LPNLocation");

		String sLoc = resultElem.getAttribute("LocationId");

		locElement.setAttribute("LocationId", sLoc);

		// check if the counted lpn's have sku's, only then we add
		// lpn_dtl nodes

		if (hasSKU) {

			// inventory information
			YFCElement invListElement = lpnElement
					.createChild("InventoryList");

			YFCElement inventoryElem = invListElement
					.createChild("Inventory");

			_oCountUtil.loadInventoryElement(inventoryElem, resultElem, false);

			// The new LPN's quantity is the result's variance quantity.
			inventoryElem.setAttribute("Quantity",
					resultElem.getDoubleAttribute("VarianceQuantity"));

			_oCountUtil.loadInventoryItemElement(inventoryElem, resultElem);

			_oCountUtil.loadSerialElement(inventoryElem, resultElem, false);

			_oCountUtil
					.loadTagDetailElement(inventoryElem, resultElem, false);
		}

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElem);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElem
						.getAttribute("ReasonCode"), getNode());
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("Input to createLPN: " + inDocForCreate.toString());

		return inDocForCreate;
	}

	private void loadParentLPNElement(YFCElement parentElem,
			YFCElement resultElem) {

		if (cat.isDebugEnabled()) {
			cat.debug("resultElem::before creating LPN: " + resultElem);

		}

		if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))
				|| !YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
			// If neither parent id is set, ParentLPN stays empty. If both are set, both are
			// copied.
			if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))) {
				parentElem.setAttribute("CaseId", resultElem
						.getAttribute("ParentCaseId"));
			}
			if (!YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
				parentElem.setAttribute("PalletId", resultElem
						.getAttribute("ParentPalletId"));
			}
		}

		if (cat.isDebugEnabled()) {
			cat.debug("parentElem::" + parentElem);
		}
	}

	/**
	 * loads the lpn element
	 * 
	 */
	private void loadLPNElement(YFCElement lpnElem, YFCElement resultElem) {

		// CaseId takes precedence. PalletId is copied whenever CaseId is blank, even if PalletId
		// is blank too.
		if (!YFCObject.isVoid(resultElem.getAttribute("CaseId"))) {
			lpnElem.setAttribute("CaseId", resultElem.getAttribute("CaseId"));
		} else {
			lpnElem.setAttribute("PalletId", resultElem
					.getAttribute("PalletId"));
		}

		// Runs last so that it sees whichever id was set above.
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElem);
	}

	/**
	 * existing LPN is fetched from cache; null is returned for a new LPN.
	 * An exception is thrown if the LPN type differs from the counted one or
	 * if the LPN's location is at a different node than the count result
	 * 
	 */
	private YFS_LPN_Hdr validateLPN(YFCElement resultElem) {

		String sLPN = resultElem.getAttribute("LPNNo");

		YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(_oEnv).getLPN(
				_oEnv, sLPN, false, false, false);

		// A null return means the LPN is new. Callers must handle null.
		if (oLPN == null) {

			if (cat.isDebugEnabled())
				cat.debug("New LPN, hence not in cache..");
			return oLPN;
		} else {

			// A counted LPN whose type differs from the existing one raises WMS00004.
			if (!YFCObject.equals(oLPN.getLPN_Type(), resultElem
					.getAttribute("LPNType"))) {

				YFCException e = new YFCException("WMS00004");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
				throw e;
			} else {

				// The node check applies only when the LPN has a location. LPNs without a location
				// pass.
				if (!YFCObject.isVoid(oLPN.getLPN_Location())) {
					// node specified in count results is not same as LPN
					// location's node
					if (!YFCObject.equals(oLPN.getLPN_Location().getNode_Key(),
							resultElem.getAttribute("Node"))) {
						YFCException e = new YFCException("WMS00092");
						e.setAttribute("LPNNo", oLPN.getLPN_No());
						e.setAttribute("Node", resultElem.getAttribute("Node"));
						throw e;
					}

				}
			}
			return oLPN;

		}

	}

	/**
	 * makes document for invoking move location inventory
	 * 
	 */
	private YFCDocument makeDocumentForMove(YFCElement resultElement) {
		if (cat.isDebugEnabled())
			cat.debug("rsultElement befor creating move doc: " + resultElement);

		YFCDocument inXMLForMove = YFCDocument
				.createDocument("MoveLocationInventory");
		YFCElement inXMLRootElem = inXMLForMove.getDocumentElement();
		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		// create source
		YFCElement srcElement = inXMLRootElem.createChild("Source");
		// The location is taken off the caller's result element before the source is loaded, so
		// the source carries no location. The saved value becomes the destination instead. The
		// caller's element has no LocationId after this method returns.
		String sLoc = resultElement.getAttribute("LocationId");

		resultElement.removeAttribute("LocationId");

		_oCountUtil.loadSourceElement(srcElement, resultElement);

		// create destination
		YFCElement destElement = inXMLRootElem.createChild("Destination");

		destElement.setAttribute("LocationId", sLoc);

		if (cat.isDebugEnabled())
			cat.debug("DestinationElement before loading:" + destElement);

		loadDestForParentLPNElement(destElement, resultElement);

		if (cat.isDebugEnabled())
			cat.debug("DestinationElement after loading:" + destElement);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		// Drop the reason code when it is associated with a bin
		WMSHouseKeepingUtils houseKeeper = new WMSHouseKeepingUtils();
		boolean isReasonCodeAssociatedWithLoc = houseKeeper
				.isReasonCodeAssociatedWithBin(_oEnv, resultElement
						.getAttribute("ReasonCode"), getNode());
		if (isReasonCodeAssociatedWithLoc)
			auditElement.removeAttribute("ReasonCode");

		if (cat.isDebugEnabled())
			cat.debug("The Input to MoveLocationInventory:" + inXMLRootElem);

		return inXMLForMove;
	}

	private void loadDestForParentLPNElement(YFCElement destElem,
			YFCElement resultElem) {
		// parent pallet takes precedence over parent case
		if (!YFCObject.isVoid(resultElem.getAttribute("ParentPalletId"))) {
			destElem.setAttribute("PalletId", resultElem
					.getAttribute("ParentPalletId"));
		} else if (!YFCObject.isVoid(resultElem.getAttribute("ParentCaseId"))) {
			destElem.setAttribute("CaseId", resultElem
					.getAttribute("ParentCaseId"));
		}
	}

	/**
	 * makes document for invoking delete lpn
	 * 
	 */
	private YFCDocument makeDocumentForDelete(YFCElement resultElement) {

		YFCDocument inXMLForDelete = YFCDocument.createDocument("DeleteLPN");
		YFCElement inXMLRootElem = inXMLForDelete.getDocumentElement();
		_oCountUtil.loadHeaderInformation(inXMLRootElem, resultElement);

		// create lpn
		YFCElement lpnElement = inXMLRootElem.createChild("LPN");
		loadLPNElemForDelete(lpnElement, resultElement);

		// Create Audit element.
		YFCElement auditElement = inXMLRootElem.createChild("Audit");
		_oCountUtil.loadAuditElement(auditElement, resultElement);

		if (cat.isDebugEnabled())
			cat.debug("The Input to DeleteLPN:" + inXMLRootElem);

		return inXMLForDelete;
	}

	private void loadLPNElemForDelete(YFCElement lpnElem, YFCElement resultElem) {
		// Ids and type are copied only when LPNNo is set. Otherwise the LPN element stays empty.
		if (!YFCObject.isVoid(resultElem.getAttribute("LPNNo"))) {
			lpnElem.setAttribute("CaseId", resultElem.getAttribute("CaseId"));
			lpnElem
					.setAttribute("PalletId", resultElem
							.getAttribute("PalletId"));
			lpnElem.setAttribute("LPNNo", resultElem.getAttribute("LPNNo"));
			lpnElem.setAttribute("LPNType", resultElem.getAttribute("LPNType"));
		}

	}

	/**
	 * Order matters here. Validation runs first, and a count request task must exist or WMS00111
	 * is raised with the task table code and every root attribute. The Template child is removed
	 * before recorded inventory is gathered. Results are persisted only when the PersistResults
	 * setting asks for it.
	 */
	private void processCountResult(YFCElement rootElement) {

		// validate mandatory parameters
		validateForMandatoryParameters(rootElement);

		// validate the PersistResults flag
		validatePersistResults(rootElement);

		YFS_Task oTask = getCountRequestTask(rootElement);
		if (oTask == null) {
			YFCException e = new YFCException("WMS00111");
			e.setAttribute("Table", YFS_Task.getTableCode());
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}

		boolean bLPNsCounted = determineIfLPNsAreCounted(rootElement);
		// Granularity depends both on the task and on whether any LPNs were counted.
		String sGranularity = getGranularityForTask(oTask, bLPNsCounted);

		if (cat.isDebugEnabled()) {
			cat.debug("sGranularity :" + sGranularity);
			cat.debug("bLPNsCounted :" + bLPNsCounted);
		}

		// Explicitly remove the template
		YFCElement tempElement = rootElement.getChildElement("Template");
		rootElement.removeChild(tempElement);

		getRecordedInventoryForTask(rootElement);

		boolean bDistinguishLooseAndLPN = getMissingInventoryForTask(oTask,
				rootElement, sGranularity, bLPNsCounted);

		/*
		 * Find all parts that are recorded in new LPN's
		 */
		getInventoryForNewLPNsRecorded(oTask);

		// create count recorded against task
		recordCountInventoryForTask(oTask, bDistinguishLooseAndLPN);

		if (getPersistResultsForCount())
			persistCountResultRecords();

	}

	/**
	 * Looks up the count request by the key, number, node and document type of the input element.
	 * It then asks whether UPDATE_COUNT at COUNT_REQUEST level is allowed for the request's status
	 * in the COUNT_EXECUTION process.
	 */
	private void validateCountReqStatusForUpdate(YFSContext oEnv) {
		String sModType = "UPDATE_COUNT";
		String sModLevel = "COUNT_REQUEST";

		YFS_Count_Request oCountRequest = WMSFactory.getInstance().getCache(
				oEnv).getCountRequest(oEnv,
				_inpElement.getAttribute("CountRequestKey"),
				_inpElement.getAttribute("CountRequestNo"),
				_inpElement.getAttribute("Node"),
				_inpElement.getAttribute("DocumentType"), true);
		String sEnterprisePrimary = oCountRequest.getPrimaryEnterprise();
		if (cat.isDebugEnabled())
			cat.debug(" Primary Enterprise is: " + sEnterprisePrimary);
		if (!YFCObject.isVoid(oCountRequest)) {
			// check if the set status of count request allows update
			boolean modificAllowed = YSCStatusModification
					.isModificationValidForStatus(oEnv, sModType, sModLevel,
							sEnterprisePrimary, oCountRequest
									.getDocument_Type(), "COUNT_EXECUTION",
							oCountRequest.getStatus(), false, oCountRequest);
			if (cat.isDebugEnabled())
				cat.debug("modificAllowed is: " + modificAllowed);

			// When the update is not allowed, WMS00109 is raised only if a matching status
			// modification type is found, since its screen names are attached to the exception.
			if (!modificAllowed) {
				YFCException e = new YFCException("WMS00109");
				e.setAttribute("CountRequestKey", oCountRequest
						.getCount_Request_Key());
				e.setAttribute("Status", oCountRequest.getStatus());
				e.setAttribute("ModificationType", sModType);
				e.setAttribute("ModificationLevel", sModLevel);

				YFS_Status_Modification_Type oStatusModType = YCPStatusModification
						.getStatusModificationType(oEnv, sModType, sModLevel,
								oCountRequest.getDocument_Type(),
								"COUNT_EXECUTION");

				if (!YFCObject.isVoid(oStatusModType)) {
					e.setAttribute("ModificationTypeScreenName",
							oStatusModType.getModification_Type_Screen_Name());
					e.setAttribute("ModificationLevelScreenName",
							oStatusModType.getModification_Level_Screen_Name());

					throw e;
				}

			}
		}
	}

	private boolean deleteCountResultForTaskIfExist(YFSContext ctx,
			String sTaskId) {

		// check count result for task id exist
		boolean recordsForTaskExist = false;
		PLTQueryBuilder sWhere = getWhereClauseForResultAgainstTask(sTaskId);

		// Rows are counted before the delete so the delete call is skipped when the task has no
		// results. The return value tells whether any existed.
		int iNumOfResultAgainstTask = YFS_Count_ResultDBHome.getInstance()
				.countWithWhere(ctx, sWhere);

		if (iNumOfResultAgainstTask > 0)
			recordsForTaskExist = true;

		if (recordsForTaskExist) {

			YFCDocument deleteInDoc = YFCDocument
					.createDocument("DeleteCountResultRecordsForTask");

			YFCElement deleteElem = deleteInDoc.getDocumentElement();

			deleteElem.setAttribute("TaskId", sTaskId);

			YFS_CustomCountDBHome oCountDBHome = YFS_CustomCountDBHome
					.getInstance();
			oCountDBHome.deleteCountResultRecordsForTask(ctx, deleteInDoc);

		}

		return recordsForTaskExist;

	}

	PLTQueryBuilder getWhereClauseForResultAgainstTask(String sTaskId) {

		PLTQueryBuilder bldr = new PLTQueryBuilder();
		// Filters on task id alone, so results for that task under every count request match.
		bldr.appendString("TASK_ID", "=",
				sTaskId);

		return bldr;
	}

	/**
	 * Rewrites parent references into ParentLPNNo on this element and, recursively, on all its
	 * children. A null root raises WMS00029. For example, CaseId=C1 with PalletId=P1 gives
	 * ParentLPNNo=P1 and PalletId="", so the element stands for case C1 inside pallet P1.
	 */
	public void massageInputElemForParent(YFCDBContext oEnv,
			YFCElement rootElement) {
		cat.beginTimer("massageInputElemForParent");
		if (rootElement == null) {
			YFCException e = new YFCException("WMS00029");
			throw e;
		}

		String sCaseId = rootElement.getAttribute("CaseId");
		String sPalletId = rootElement.getAttribute("PalletId");

		String sParentCaseId = rootElement.getAttribute("ParentCaseId");

		if (!YFCObject.isVoid(sCaseId) && !YFCObject.isVoid(sPalletId)) {
			rootElement.setAttribute("ParentLPNNo", sPalletId);

			rootElement.setAttribute("PalletId", "");
		} else if (!YFCObject.isVoid(sCaseId)
				&& !YFCObject.isVoid(sParentCaseId)) {
			rootElement.setAttribute("ParentLPNNo", sParentCaseId);
		}

		// recursively process the child nodes
		Iterator<YFCElement> i = rootElement
				.getChildren();
		while (i.hasNext()) {
			YFCElement child = i.next();
			massageInputElemForParent(oEnv, child);
		}

		cat.endTimer("massageInputElemForParent");
	}

	/**
	 * Reverses the input rewrite recursively. ParentPalletId is copied into PalletId. ParentLPNNo
	 * is resolved only when neither parent pallet nor parent case is set yet. ParentLPNNo is
	 * always removed.
	 */
	public void massageOutputElemForParent(YFCDBContext oEnv,
			YFCElement rootElement) {

		String sParentLPNNo = rootElement.getAttribute("ParentLPNNo");
		String sParentPalletId = rootElement.getAttribute("ParentPalletId");

		if (!YFCObject.isVoid(sParentPalletId)) {
			rootElement.setAttribute("PalletId", sParentPalletId);
		}

		// resolve the parent LPN number to a pallet or case when no parent
		// is set yet
		if (!YFCObject.isVoid(sParentLPNNo)
				&& YFCObject.isVoid(sParentPalletId)
				&& YFCObject.isVoid(rootElement.getAttribute("ParentCaseId"))) {
			// The type is looked up at the element's Node. A Pallet result such as P1 sets both
			// PalletId=P1 and ParentPalletId=P1. A Case result sets ParentCaseId. Any other type
			// leaves the element without a parent.
			String sParentLPNType = WMSLPNTypeHelper.getInstance()
					.getLPNTypeForNewLPN(oEnv, sParentLPNNo,
							rootElement.getAttribute("Node"));

			if (YFCObject.equals(sParentLPNType, "Pallet")) {
				rootElement.setAttribute("PalletId", sParentLPNNo);
				rootElement.setAttribute("ParentPalletId", sParentLPNNo);
			} else if (YFCObject.equals(sParentLPNType, "Case")) {
				rootElement.setAttribute("ParentCaseId", sParentLPNNo);
			}
		}
		cat.debug("rootElem after translateBarCode" +
					rootElement);
		rootElement.removeAttribute("ParentLPNNo");

		// recursively process the child nodes
		Iterator<YFCElement> i = rootElement
				.getChildren();
		while (i.hasNext()) {
			YFCElement child = i.next();
			massageOutputElemForParent(oEnv, child);
		}
	}

}
