/*
 * Validates, defaults and decorates count requests, removes freeze-on-variance flags when a
 * request reaches a purgeable status, and generates the count tasks for a request. On input,
 * readXML runs a before-create user exit for new records, checks and rewrites attributes on the
 * element, loads the fields, then fills defaults such as pipeline, status, key, number and dates.
 * On output, getXML adds child elements that the template asks for, such as descriptions, allowed
 * transactions and allowed modifications. Task generation chooses locations from the request scope
 * or, for item and classification scope, from count strategies and inventory, then builds child
 * tasks under one lazily created summary task. The transaction id, task granularity and generation
 * level, and optionally the task queue, must be set through their setters before generateTasks or
 * isValidPickUpStatus, because both read those fields.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Classification_PurposeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_Document_ParamsDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Node_DefnDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBCacheHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_PipelineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbclasses.YFS_TransactionDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Classification_Purpose;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Strategy;
import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Queue;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Transaction;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.count.WMSCountManager;
import com.pelmevel.wms.business.count.WMSCountStatusManager;
import com.pelmevel.wms.business.count.WMSCountUtil;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.japi.ue.WMSBeforeCreateCountRequestUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.ycp.core.YCPEntityApi;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.wf.server.YCPStatusBase;
import com.pelmevel.ycp.wf.server.YFSWorkFlowManager;
import com.pelmevel.ycp.wf.server.YSCStatusModification;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDataBuf;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class YFS_Count_RequestImpl extends YFS_Count_Request implements YCPStatusBase {

	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Count_RequestImpl.class);
	/**
	 * Holds the sequence value drawn in setDefaultAttributes when a count request number has to be
	 * generated; it is written only there.
	 */
	private long _lNextSeq;
	/**
	 * Set by doCommonValidation to the organization found for the input EnterpriseCode. Other
	 * methods declare local variables with the same name, which hide this field.
	 */
	private YFS_Organization oOrg = null;
	
	/**
	 * Casts the DB context to YFSContext. A context of another type would raise a
	 * ClassCastException.
	 */
	private YFSContext getContext() {

		return (YFSContext) getDBContext();
	}

	/**
	 * Adjusts the template for LPN types before the base class serializes the fields, then adjusts
	 * the produced element the same way. It blanks the high-date sentinel in FinishNoLaterThan and
	 * finally adds the derived children through massageReturnElement, which reads the same
	 * template.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template, String nodeName) {

		YFSContext oEnv = (YFSContext) getDBContext();
		WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, template);
		YFCElement retval = super.getXML(doc, template, nodeName);
		WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, retval);
		if (retval.hasAttribute("FinishNoLaterThan")) {

			YDate dFinishDate = retval.getYDateAttribute("FinishNoLaterThan");
			// The high date is the default that setDefaultAttributes stores when no finish date is
			// given. Callers get a single space in its place.
			if (dFinishDate.equals(YDate.getHighDate())) {

				retval.setAttribute("FinishNoLaterThan", " ");
			}
		}

		massageReturnElement(oEnv, retval, template);
		return retval;
	}

	/**
	 * For new records the before-create user exit runs first and may replace the whole input
	 * element or reject it. doCommonValidation then checks the element and rewrites
	 * EnterpriseCode, ReceiptHeaderKey, LocationId and Priority on it before super.readXML loads
	 * the fields, so the loaded values are the rewritten ones. Defaults and date checks follow
	 * only for new records.
	 */
	@Override
	public YFS_Count_Request readXML(YFCElement element) {

		cat.debug("<<<<<-----In YFS_Count_Request.readXML----->>>>>");
		YFSContext oEnv = (YFSContext) getDBContext();
		if (isNewRecord()) {
			WMSBeforeCreateCountRequestUE ue = null;
			// Both codes start empty. With a null element the user exit is looked up with an empty
			// inventory organization code.
			String eCode = "";
			String eInventoryOrgCode = "";
			cat.debug("WMSBeforeCreateCountRequestUE: Document element " + element);
			try {
				if (!YFSObject.isNull(element)) {
					eCode = element.getAttribute("EnterpriseCode");
					// Looks the enterprise up by primary key. If it is missing, eInventoryOrgCode
					// stays empty and the exit lookup still runs.
					YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(oEnv, eCode);
					if (!YFCObject.isVoid(iOrg)) {
						eInventoryOrgCode = iOrg.getInventory_Organization_Code();
					}
				}
				cat.debug("WMSBeforeCreateCountRequestUE: Enterprise Code --" + eCode);
				cat.debug("WMSBeforeCreateCountRequestUE: Inventory Organization Code --" + eInventoryOrgCode);
				// The exit is looked up by the inventory organization of the enterprise, not by
				// the enterprise code itself. A null result means no exit is configured, and the
				// input goes on unchanged.
				ue = (WMSBeforeCreateCountRequestUE) YFSUserExitHelper.getUserExit(oEnv, eInventoryOrgCode,
						"wms.ue.beforeCreateCountRequest.class");
				if (ue != null) {
					// The cast requires every configured exit class to also be a WMSUserExitProxy.
					// The default error code tells the proxy which code to use.
					WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
					proxy.setDefaultErrorCode("WMS00069");
					Document ueout = ue.beforeCreateCountRequest(oEnv, element.getOwnerDocument()
							.getDocument());
					YFCDocument docUE = YFCDocument.getDocumentFor(ueout);
					// From here on, every step, including validation and super.readXML, works on
					// the element the exit returned, not on the caller's element.
					element = docUE.getDocumentElement();
					// An exit can stop creation by setting RejectRequest="Y". The exception then
					// carries all attributes of the exit output.
					if (element != null && YFCObject.equals(element.getAttribute("RejectRequest"), "Y")) {
						YFCException e = new YFCException("WMS00193");
						e.setAttributes(element.getAttributes());
						throw e;
					}
				}
			}
			catch (YFSUserExitException e) {

				// Any exception raised by the exit is wrapped under the same error code that was
				// set as the proxy default above.
				throw new YFCException(e, "WMS00069");
			}
		}
		WMSLPNTypeHelper.getInstance().massageInputElement(getDBContext(), element, false);
		// Must run before super.readXML. It both rejects bad input and rewrites attributes on the
		// element that the base class then reads into the fields.
		doCommonValidation(oEnv, element);
		YFS_Count_Request oCountRequest = super.readXML(element);
		// Defaults fill only fields that are still void after loading. The create checks need the
		// defaulted start and finish dates, so they come second.
		if (isNewRecord()) {
			setDefaultAttributes(oEnv);
			doValidationForCreate(oEnv);
		}
		return oCountRequest;
	}

	/**
	 * For a new record, raises the CREATE_COUNT_REQUEST ON_SUCCESS event for the node before
	 * super.updateRecursive persists it. isNewRecord is checked ahead of that call.
	 */
	@Override
	public void updateRecursive() {

		YFSContext oEnv = (YFSContext) getDBContext();
		if (isNewRecord()) {
			WMSEventBridge.raiseEntityEvent(oEnv, this, "CREATE_COUNT_REQUEST",
					"ON_SUCCESS", getNode_Key());
		}
		super.updateRecursive();
	}

	/**
	 * Removes freeze-on-variance flags when an existing request changes to a purgeable status, or
	 * when a new request is saved already in one. This happens before super.update writes the row.
	 */
	@Override
	public void update() {

		boolean bUnFreezeVariance = false;
		if (!isNewRecord()) {

			// The old value is compared with the current status. An update that leaves the status
			// unchanged never unfreezes, even when the request is purgeable.
			String sOldStatus = (String) getOldValue("Status");
			String sNewStatus = getStatus();
			cat.debug("Count status moving from: " + sOldStatus + " to " + sNewStatus);
			if (!YFCObject.equals(sOldStatus, sNewStatus)) {

				if (canCountBePurged()) {

					bUnFreezeVariance = true;
				}
			}
		}
		else {

			if (canCountBePurged()) {

				bUnFreezeVariance = true;
			}
		}
		cat.debug("bUnFreezeVariance:" + bUnFreezeVariance);
		if (bUnFreezeVariance) {

			removeFreezeOnVariances();
		}
		super.update();
	}

	/**
	 * Resolves the transaction for document type 3001, process COUNT_EXECUTION and base
	 * transaction COUNTPRG. The request counts as purgeable when its current status is a pickup
	 * status of that transaction in its own pipeline. Other requests are checked the same way
	 * while freezes are being removed.
	 */
	@Override
	public boolean canCountBePurged() {

		String sTransactionId = YFSWorkFlowManager
				.getTransactionIdForDocumentType(getContext(), "3001",
						"COUNT_EXECUTION", "COUNTPRG");
		if (YFSWorkFlowManager.isStatusInPipelinePickupTran(getContext(), getPipeline_Key(), sTransactionId,
				getStatus())) {

			cat.debug("Count status is in purgable state :" + getStatus());
			return true;
		}
		else {

			return false;
		}
	}

	/**
	 * Validation runs in a fixed order: node, request type, enterprise, node-enterprise link,
	 * zone, location scope, receipt, item scope, LPN, then priority. Several steps write back to
	 * the element: EnterpriseCode becomes the inventory organization code, a Receipt child becomes
	 * ReceiptHeaderKey, an LPN sets LocationId, and Priority defaults to 3.
	 */
	private void doCommonValidation(YFSContext context, YFCElement element) {

		String sNode = element.getAttribute("Node");
		String sOrg = element.getAttribute("EnterpriseCode");
		String sRequestType = element.getAttribute("RequestType");
		// Node is mandatory. Every later lookup is scoped by it.
		if (YFCObject.isVoid(sNode)) {

			throw new YFCException("WMS00054");
		}
		YFS_Ship_Node oShip = YFS_Ship_NodeDBHome.getInstance().selectWithPK(context, sNode);
		if (oShip == null) {

			YFCException e = new YFCException("WMS00042");
			e.setAttribute("ShipnodeKey", sNode);
			throw e;
		}
		// A request type is optional. When one is given, it must exist as a REQUEST_TYPE common
		// code.
		if (!YFCObject.isVoid(sRequestType)) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForCommonCode(builder, "REQUEST_TYPE", sRequestType);
			YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance().selectWithWhere(context, builder);
			if (oComCode == null) {

				YFCException e = new YFCException("WMS00226");
				e.setAttribute("Table", YFS_Common_Code.getTableCode());
				e.setAttribute("CodeType", "REQUEST_TYPE");
				e.setAttribute("RequestType", element.getAttribute("RequestType"));
				throw e;
			}
		}
		// The organization must exist. The element's EnterpriseCode is replaced by its inventory
		// organization code, while sOrg keeps the code as given, so the enterprise-link check
		// below uses the original code and later element reads see the replaced one.
		if (!YFCObject.isVoid(sOrg)) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForOrganization(builder, sOrg);
			oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(context, builder);
			if (oOrg == null) {

				YFCException e = new YFCException("WMS00002");
				e.setAttribute("OrganizationCode", sOrg);
				throw e;
			}
			element.setAttribute("EnterpriseCode", oOrg.getInventory_Organization_Code());
		}
		// sNode is already known to be non-void here. The node must be linked to the given
		// enterprise through an Org_Enterprise row.
		if (!YFCObject.isVoid(sNode) && !YFCObject.isVoid(sOrg)) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForOrgEnt(builder, sNode, sOrg);
			YFS_Org_Enterprise oOrgEnterprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(context,
					builder);
			if (oOrgEnterprise == null) {

				YFCException e = new YFCException("WMS00040");
				e.setAttribute("OrganizationCode", sNode);
				e.setAttribute("EnterpriseOrganizationKey", sOrg);
				throw e;
			}
		}
		// A zone, when given, must exist at the node. Location checks below then filter by this
		// zone too.
		if (!YFCObject.isVoid(element.getAttribute("ZoneId"))) {

			String sZone = element.getAttribute("ZoneId");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForZone(builder, sNode, sZone);
			YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(context, builder);
			if (oZone == null) {
				YFCException e = new YFCException("WMS00223");
				e.setAttribute("OrganizationCode", sNode);
				e.setAttribute("ZoneId", sZone);
				throw e;
			}
		}
		
		// Location scope takes one of three exclusive forms: a single LocationId, a From/To range,
		// or aisle, bay and level numbers within a zone. For example, LocationId with AisleNumber
		// fails with WMS795_005, and LocationId with FromLocation fails with WMS795_001.
		if (!YFCObject.isVoid(element.getAttribute("LocationId"))) {

			if (!YFCObject.isVoid(element.getAttribute("FromLocation"))
					|| !YFCObject.isVoid(element.getAttribute("ToLocation"))) {
				YFCException e = new YFCException("WMS795_001");
				throw e;
			}
			if (!YFCObject.isVoid(element.getAttribute("AisleNumber"))
					|| !YFCObject.isVoid(element.getAttribute("BayNumber"))
					|| !YFCObject.isVoid(element.getAttribute("LevelNumber"))) {
				YFCException e = new YFCException("WMS795_005");
				throw e;
			}
			doLocationValidation(element.getAttribute("LocationId"), element, context, false);
		} 
		else if (YFCObject.isVoid(element.getAttribute("FromLocation"))
				&& YFCObject.isVoid(element.getAttribute("ToLocation"))) {
			String aisleNum = null;
			String bayNum = null;
			String levelNum = null;
			// Records whichever location attributes are present in the element before the aisle,
			// bay and level values are read.
			setLocationAttributes(element);
			if (!YFCObject.isVoid(element.getAttribute("AisleNumber"))) {
				aisleNum = element.getAttribute("AisleNumber");
			}
			if (!YFCObject.isVoid(element.getAttribute("BayNumber"))) {
				bayNum = element.getAttribute("BayNumber");
			}
			if (!YFCObject.isVoid(element.getAttribute("LevelNumber"))) {
				levelNum = element.getAttribute("LevelNumber");
			}
			// Aisle, bay and level only make sense inside a zone. AisleNumber=5 without ZoneId
			// fails with WMS795_004, while with a zone at least one matching location must exist.
			if (!YFCObject.isVoid(aisleNum) || !YFCObject.isVoid(bayNum) || !YFCObject.isVoid(levelNum)) {
				if (YFCObject.isVoid(element.getAttribute("ZoneId"))) {
					YFCException e = new YFCException("WMS795_004");
					throw e;
				}
				doAttributeValidation(element, aisleNum, bayNum, levelNum, context);
			}
		} 
		else {
			// A range cannot be combined with aisle, bay or level numbers.
			if ((!YFCObject.isVoid(element.getAttribute("AisleNumber")))
					|| (!YFCObject.isVoid(element.getAttribute("BayNumber")))
					|| (!YFCObject.isVoid(element.getAttribute("LevelNumber")))) {
				YFCException e = new YFCException("WMS795_006");
				throw e;
			}
			// Both ends of a range are required. FromLocation alone fails here, and ToLocation
			// alone fails in the else branch below.
			if (!YFCObject.isVoid(element.getAttribute("FromLocation"))) {
				if (YFCObject.isVoid(element.getAttribute("ToLocation"))) {
					YFCException e = new YFCException("WMS795_003");
					throw e;
				}
				// Each end must exist at the node (and in the zone, if one was given) and must be
				// a REGULAR location.
				doLocationValidation(element.getAttribute("FromLocation"), element, context, true);
				doLocationValidation(element.getAttribute("ToLocation"), element, context, true);

				// Asks the listLocation API for locations whose ids lie between the two ends at
				// the node. The API template is used when one is configured; otherwise the
				// template is null.
				YFCDocument oInpDoc = YFCDocument.createDocument("Location");
				YFCElement oInpElem = oInpDoc.getDocumentElement();
				oInpElem.setAttribute("FromLocationId", element.getAttribute("FromLocation"));
				oInpElem.setAttribute("ToLocationId", element.getAttribute("ToLocation"));
				oInpElem.setAttribute("LocationIdQryType", "BETWEEN");
				oInpElem.setAttribute("Node", element.getAttribute("Node"));
				YFCDocument oTemplate = YCPTemplateManager.getInstance().getAPITemplate(context, "listLocation", null,
						null);
				YFCElement template = (oTemplate == null) ? null : oTemplate.getDocumentElement();
				YFCDocument oOutDoc = YCPEntityApi.getInstance().invoke(context, "listLocation", oInpDoc, template);
				YFCElement oOutElem = oOutDoc.getDocumentElement();
				// An empty result means no location lies inside the range, even though both ends
				// exist.
				if (!oOutElem.hasChildNodes()) {

					YFCException e = new YFCException("WMS795_007");
					throw e;
				}
			} 
			else {

				if (!YFCObject.isVoid(element.getAttribute("ToLocation"))) {
					YFCException e = new YFCException("WMS795_003");
					throw e;
				}
			}

		}

		// The receipt may be given by key or by a Receipt child holding ReceiptNo. A receipt
		// number is resolved at the node to its key, and the child element is removed once the key
		// has been copied onto the request element.
		String sRcptHdrKey = element.getAttribute("ReceiptHeaderKey");
		if (YFCObject.isVoid(sRcptHdrKey)) {
			YFCElement receiptElement = element.getChildElement("Receipt");
			if (receiptElement != null) {
				String sReceiptNo = receiptElement.getAttribute("ReceiptNo");
				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context, null, sReceiptNo,
						sNode, null, false);
				if (oReceipt == null) {

					YFCException e = new YFCException("WMS00002");
					e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
					e.setAttribute("ReceiptNo", sReceiptNo);
					e.setAttribute("ReceivingNode", sNode);
					throw e;
				}
				element.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
				element.removeChild(receiptElement);
			}
		} 
		else if (!YFCObject.isVoid(sRcptHdrKey)) {

			// A given key must resolve to an existing receipt. The key read back from the receipt
			// is written to the element again.
			YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context, sRcptHdrKey, null, null,
					null, false);
			if (oReceipt == null) {

				YFCException e = new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
				e.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
				throw e;
			}
			element.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
		}
		// Item scope rules follow. ItemID and item classifications are exclusive. UnitOfMeasure
		// needs ItemID. ProductClass needs ItemID or a classification. Item or classification
		// scope needs EnterpriseCode. For example, ProductClass with neither ItemID nor a
		// classification fails with WMS00020.
		String sItemID = element.getAttribute("ItemID");
		String sUOM = element.getAttribute("UnitOfMeasure");
		String sProductCls = element.getAttribute("ProductClass");
		boolean bUompassed = !YFCUtils.isVoid(sUOM);
		boolean bPCpassed = !YFCUtils.isVoid(sProductCls);
		boolean isItemLevel = !YFCUtils.isVoid(sItemID);
		boolean isClassificationLevel = !YFCObject.isVoid(element.getAttribute("ItemClassification1"))
				|| !YFCObject.isVoid(element.getAttribute("ItemClassification2"))
				|| !YFCObject.isVoid(element.getAttribute("ItemClassification3"));

		if (isItemLevel && isClassificationLevel) {
			YFCException ex = new YFCException("WMS00255");
			throw ex;
		}

		if (bUompassed && !isItemLevel) {

			YFCException e = new YFCException("WMS00020");
			e.setAttribute("ItemID", sItemID);
			e.setAttribute("EnterpriseCode", sOrg);
			throw e;
		}
		if (bPCpassed && !isItemLevel && !isClassificationLevel) {

			YFCException ex = new YFCException("WMS00020");
			ex.setAttribute("ProductClass", sProductCls);
			ex.setAttribute("ItemID", sItemID);
			ex.setAttribute("ItemClassification1", element.getAttribute("ItemClassification1"));
			ex.setAttribute("ItemClassification2", element.getAttribute("ItemClassification2"));
			ex.setAttribute("ItemClassification3", element.getAttribute("ItemClassification3"));
			throw ex;
		}

		if ((isItemLevel || isClassificationLevel) && YFCUtils.isVoid(sOrg)) {

			YFCException e = new YFCException("WMS00030");
			e.setAttribute("EnterpriseCode", sOrg);
			throw e;
		}

		// Classification values are checked against the enterprise read back from the element,
		// which now holds the inventory organization code.
		if (isClassificationLevel) {
			validateClassifications(element);
		}
		// An LPN request needs an enterprise. The LPN must exist, have the requested type, sit at
		// the node, and belong to the element's EnterpriseCode, which is already the inventory
		// organization code.
		String sLpn = element.getAttribute("LPNNo");
		String sLPNType = element.getAttribute("LPNType");
		if (!YFCUtils.isVoid(sLpn)) {

			if (YFCUtils.isVoid(sOrg)) {

				YFCException e = new YFCException("WMS00063");
				e.setAttribute("LPNNo", sLpn);
				e.setAttribute("EnterpriseCode", sOrg);
				throw e;
			}
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(context).getLPN(context, sLpn, sLPNType, false, false, true);
			if (oLPN == null) {

				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttribute("LPNNo", sLpn);
				throw e;
			}
			if (!YFCUtils.equals(oLPN.getLPN_Type(), element.getAttribute("LPNType"))) {

				YFCException e = new YFCException("WMS00004");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("LPNType", element.getAttribute("LPNType"));
				throw e;
			}

			if (!YFCUtils.equals(oLPN.getLPN_Location().getNode_Key(), sNode)) {

				YFCException e = new YFCException("WMS00092");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("Node", sNode);
				throw e;
			}
			if (!YFCObject.equals(oLPN.getOrganization_Code(), element.getAttribute("EnterpriseCode"))) {

				YFCException e = new YFCException("WMS00004");
				e.setAttribute("Table", YFS_LPN_Hdr.getTableCode());
				e.setAttribute("LPNNo", sLpn);
				e.setAttribute("OrganizationCode", element.getAttribute("EnterpriseCode"));
				throw e;
			}
			// The LPN's current location becomes the request's LocationId. This happens after the
			// location scope checks, so the derived value is not checked against a range or
			// against aisle numbers.
			element.setAttribute("LocationId", oLPN.getLPN_Location().getLocation().getLocation_Id());
		}
		// A given priority must exist as a PRIORITY common code. A missing one defaults to 3.
		String sPriority = element.getAttribute("Priority");
		if (!YFCUtils.isVoid(sPriority)) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForCommonCode(builder, "PRIORITY", sPriority);
			YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance().selectWithWhere(context, builder);
			if (oComCode == null) {

				YFCException e = new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Common_Code.getTableCode());
				e.setAttribute("CodeType", "PRIORITY");
				e.setAttribute("Priority", sPriority);
				throw e;
			}
		}
		else {

			element.setAttribute("Priority", 3L);
		}
	}

	/**
	 * Matches one common code row by type and value. The parameter named priority carries whatever
	 * code value is passed, such as a request type.
	 */
	PLTQueryBuilder getWhereClauseForCommonCode(PLTQueryBuilder builder, String codeType, String priority) {

		builder.appendString("CODE_TYPE", "=", codeType);
		builder.appendAND();
		builder.appendString("CODE_VALUE", "=", priority);
		return builder;
	}

	PLTQueryBuilder getWhereClauseForZone(PLTQueryBuilder builder, String node, String zone) {

		builder.appendString("NODE_KEY", "=", node);
		builder.appendAND();
		builder.appendString("ZONE_ID", "=", zone);
		return builder;
	}

	/**
	 * Matches the node as ORGANIZATION_KEY against the enterprise as ENTERPRISE_ORGANIZATION_KEY.
	 */
	PLTQueryBuilder getWhereClauseForOrgEnt(PLTQueryBuilder builder, String node, String org) {

		builder.appendString("ORGANIZATION_KEY", "=", node);
		builder.appendAND();
		builder.appendString("ENTERPRISE_ORGANIZATION_KEY", "=", org);
		return builder;
	}

	PLTQueryBuilder getWhereClauseForOrganization(PLTQueryBuilder builder, String org) {

		builder.appendString("ORGANIZATION_CODE", "=", org);
		return builder;
	}

	/**
	 * Requires at least one location at the node, and in ZoneId if present, that matches every
	 * given aisle, bay and level value. The values are parsed with Long.parseLong, so non-numeric
	 * text raises NumberFormatException before any query runs.
	 */
	private void doAttributeValidation(YFCElement element, String Aisle, String Bay, String Level, YFSContext context) {
		if ((!YFCObject.isVoid(Aisle)) || (!YFCObject.isVoid(Bay)) || (!YFCObject.isVoid(Level))) {
			String sZoneId = element.getAttribute("ZoneId");
			String sNode = element.getAttribute("Node");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForLocation(builder, Aisle, Bay, Level, sZoneId, sNode, null, false);
			YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(context, builder);
			if (oLoc == null) {
				YFCException e = new YFCException("WMS00005");
				if (!YFCObject.isVoid(sZoneId)) {
					e.setAttribute("ZoneId", sZoneId);
				}
				e.setAttribute("AisleNumber", Aisle);
				e.setAttribute("BayNumber", Bay);
				e.setAttribute("LevelNumber", Level);
				throw e;
			}
		}
	}

	/**
	 * Always filters by NODE_KEY; every other argument adds a condition only when it is not void.
	 * With bConsiderZeroAisle true, an aisle of 0 adds no aisle filter: aisle "0" with true
	 * matches every aisle, while with false it matches AISLE_NUMBER = 0.
	 */
	PLTQueryBuilder getWhereClauseForLocation(PLTQueryBuilder builder, String aisle, String bay, String level, String zoneId,
			String node, String location, boolean bConsiderZeroAisle) {

		builder.appendString("NODE_KEY", "=", node);
		if (!YFCObject.isVoid(zoneId)) {
			builder.appendAND();
			builder.appendString("ZONE_ID", "=", zoneId);
		}
		if (!YFCObject.isVoid(location)) {

			builder.appendAND();
			builder.appendString("LOCATION_ID", "=", location);
		}
		if (!YFCObject.isVoid(aisle)) {
			long Aisle = Long.parseLong(aisle);
			if (bConsiderZeroAisle == false) {
				builder.appendAND();
				builder.appendLong("AISLE_NUMBER", "=", Aisle);
			}
			else if(Aisle != 0){
				builder.appendAND();
				builder.appendLong("AISLE_NUMBER", "=", Aisle);
			}
		}
		if(!YFCObject.isVoid(bay)){
			long Bay = Long.parseLong(bay);
			builder.appendAND();
			builder.appendLong("BAY_NUMBER", "=", Bay);
		}
		if (!YFCObject.isVoid(level)) {

			long Level = Long.parseLong(level);
			builder.appendAND();
			builder.appendLong("LEVEL_NUMBER", "=", Level);
		}
		return builder;
	}

	/**
	 * Looks the location up by id at the node, and in the zone if one is given. A missing range
	 * end inside a zone fails with WMS795_002, any other miss with WMS00005, and a found location
	 * whose type is not REGULAR fails with WMS00309.
	 */
	private void doLocationValidation(String sLocation, YFCElement element, YFSContext context, boolean bRangeLocation) {

		if (!YFCObject.isVoid(sLocation)) {

			String sZoneId = element.getAttribute("ZoneId");
			String sNode = element.getAttribute("Node");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForLocation(builder, null, null, null, sZoneId, sNode, sLocation, false);
			YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(context, builder);
			if (oLoc == null) {
				if (bRangeLocation && (!YFCObject.isVoid(sZoneId))) {
					YFCException e = new YFCException("WMS795_002");
					e.setAttribute("Node", sNode);
					e.setAttribute("ZoneId", sZoneId);
					e.setAttribute("LocationId", sLocation);
					throw e;
				}
				else {
					YFCException e = new YFCException("WMS00005");
					e.setAttribute("Node", sNode);
					e.setAttribute("ZoneId", sZoneId);
					e.setAttribute("LocationId", sLocation);
					throw e;
				}

			}
			else if (!oLoc.getLocation_Type().equals("REGULAR")) {
				YFCException e = new YFCException("WMS00309");
				e.setAttribute("Node", sNode);
				e.setAttribute("LocationId", sLocation);
				throw e;
			}

		}
	}

	/**
	 * True when any of the three item classification fields is set.
	 */
	public boolean isAtClassificationLevel() {

		boolean isAtClassificationLevel = !isVoid(getItem_Classification1())
				|| !isVoid(getItem_Classification2()) || !isVoid(getItem_Classification3());
		return isAtClassificationLevel;
	}

	/**
	 * Each classification value is checked against its own purpose, COUNT_STRATEGY_1 to
	 * COUNT_STRATEGY_3, for the element's enterprise.
	 */
	private void validateClassifications(YFCElement element) {

		String sOrg = element.getAttribute("EnterpriseCode");
		WMSItemClassificationBridge oItemClassBridge = new WMSItemClassificationBridge((YFSContext) getDBContext());
		oItemClassBridge.validateClassificationValue(element.getAttribute("ItemClassification1"),
				"COUNT_STRATEGY_1", sOrg);
		oItemClassBridge.validateClassificationValue(element.getAttribute("ItemClassification2"),
				"COUNT_STRATEGY_2", sOrg);
		oItemClassBridge.validateClassificationValue(element.getAttribute("ItemClassification3"),
				"COUNT_STRATEGY_3", sOrg);

	}

	/**
	 * Order matters here. The pipeline is chosen from a condition map built from the fields
	 * already loaded. This happens before the request key is assigned, so a new request without a
	 * supplied key looks up no summary tasks and maps IsCountTaskGenerated to N. The initial
	 * status then comes from the status manager under CREATE_COUNT_REQUEST.
	 */
	private void setDefaultAttributes(YFSContext context) {

		YFCDataBuf bufCondtionData = new YFCDataBuf(getCountRequestDataMap());
		String sPipelineKey = YFSWorkFlowManager.determinePipeline(context, "COUNT_EXECUTION",
				bufCondtionData);
		setPipeline_Key(sPipelineKey);
		if (YFCObject.isVoid(getDocument_Type())) {

			setDocument_Type("3001");
		}
		if (YFCObject.isVoid(getCount_Request_Key())) {
			setCount_Request_Key(YFS_Count_RequestDBHome.getInstance().getUniqueKey(
					context,
					YFS_Count_RequestDBHome.getInstance().getTableName()));
		}
		if (YFCObject.isVoid(getRequest_Type())) {
			setRequest_Type("DEFAULT");
		}
		// WMSCountUtil works on this request. Its settings leave events off and pickup-status
		// checks on, and 1100 is passed as the base drop status for CREATE_COUNT_REQUEST.
		WMSCountUtil oCountUtil = new WMSCountUtil(context);
		WMSCountStatusManager oCountStatusManager = new WMSCountStatusManager();
		oCountUtil.oCountRequest = this;
		oCountUtil.bDontRaiseEvents = true;
		oCountUtil.bDontValidatePickupStatus = false;
		oCountUtil.sTransactionId = "CREATE_COUNT_REQUEST";
		oCountUtil.sBaseDropStatus = "1100";
		String sStatus = oCountStatusManager.changeCountRequestStatus(context, oCountUtil);
		setStatus(sStatus);
		if (YFCObject.isVoid(getCancellation_Reason_Code())) {
			setCancellation_Reason_Code("");
		}

		// Any classification value marks the request as counted at item classification level.
		boolean isClassificationLevel = !isVoid(getItem_Classification1())
				|| !isVoid(getItem_Classification2()) || !isVoid(getItem_Classification3());
		if(isClassificationLevel)
		{
			setCount_At_Item_Classification_Level("Y");
		}
		// A missing start time defaults to the beginning of the current database hour, and a
		// missing finish time to the high date, which getXML later shows as blank.
		if (YFCObject.isVoid(getStart_No_Earlier_Than())) {

			setStart_No_Earlier_Than(YFCDateUtils.getDateUptoBeginOfHour(context.getDBDate()));
		}
		if (YFCObject.isVoid(getFinish_No_Later_Than())) {

			setFinish_No_Later_Than(YFCDate.HIGH_DATE);
		}
		if (YFCObject.isVoid(getCount_Request_No())) {
			// The request number is the next value of SEQ_YFS_COUNT_REQUEST_NO, stored as its
			// decimal string.
			_lNextSeq = context.getNextDBSeqNo("SEQ_YFS_COUNT_REQUEST_NO", 40);
			setCount_Request_No(Long.toString(_lNextSeq));
		}

	}

	/**
	 * Compares the database date with the start and the finish through YFCDateUtils.GT with flag
	 * false, and fails with WMS00112 when it is later than either. It then requires start not
	 * later than finish (flag true), otherwise WMS00113.
	 */
	private void doValidationForCreate(YFSContext oEnv) {

		YFCDate sStartDate = getStart_No_Earlier_Than();
		YFCDate sFinishDate = getFinish_No_Later_Than();
		if (YFCDateUtils.GT(oEnv.getDBDate(), sStartDate, false)) {

			throw new YFCException("WMS00112");
		}
		if (YFCDateUtils.GT(oEnv.getDBDate(), sFinishDate, false)) {

			throw new YFCException("WMS00112");
		}
		if (YFCDateUtils.GT(sStartDate, sFinishDate, true)) {

			throw new YFCException("WMS00113");
		}
	}

	/**
	 * Adds derived children only when the template names the matching child or attribute and the
	 * source value is present. With no template nothing is added, so the allowed transactions and
	 * modifications are included only when the template has those children.
	 */
	private void massageReturnElement(YFSContext context, YFCElement element, YFCElement template) {
		if (template == null) {
			return;
		}

		String sStatus = getStatus();
		String sPipelineKey = getPipeline_Key();
		String sDocumentType = getDocument_Type();
		long PriorityValue = getPriority();
		String sRcptHeaderKey = getReceipt_Header_Key();
		String sRequestingUserId = getRequesting_User_Id();
		String sRequestType = getRequest_Type();

		// Populating description for Request Type
		if (template.hasAttribute("RequestTypeDescription")) {
			String sRequestTypeDesc = "";
			if (!isVoid(sRequestType)) {
				// Fails with WMS00226 when the request type is not among the DEFAULT
				// organization's REQUEST_TYPE codes, so an unknown stored type breaks getXML.
				sRequestTypeDesc = getRequestTypeDesc(sRequestType).getCode_Short_Description();
			}
			element.setAttribute("RequestTypeDescription", sRequestTypeDesc);
		}
		// Populating RequestingUserName
		YFCElement templateRequestingUser = template.getChildElement("RequestingUser");
		if (templateRequestingUser != null && templateRequestingUser.hasAttribute("UserName")
				&& !YFCObject.isVoid(sRequestingUserId)) {
			String sUserName = getRequestingUserName(context, sRequestingUserId);
			YFCElement userElement = element.createChild("RequestingUser");
			userElement.setAttribute("RequestingUserId", sRequestingUserId);
			userElement.setAttribute("UserName", sUserName);
		}
		// ReceiptNo
		YFCElement templateReceipt = template.getChildElement("Receipt");
		if (templateReceipt != null && templateReceipt.hasAttribute("ReceiptNo") && !YFCObject.isVoid(sRcptHeaderKey)) {
			String sReceiptNo = getReceiptNumber(context, sRcptHeaderKey);
			YFCElement ReceiptElement = element.createChild("Receipt");
			ReceiptElement.setAttribute("ReceiptNo", sReceiptNo);
			ReceiptElement.setAttribute("ReceiptHeaderKey", sRcptHeaderKey);
		}
		// Get Priority
		YFCElement templatePriority = template.getChildElement("Priority");
		// A priority of 0 is treated as unset, and no Priority child is added.
		if (templatePriority != null && templatePriority.hasAttribute("Description") && PriorityValue != 0) {
			String sPriorityDescription = getPriorityDescription(context, PriorityValue);
			YFCElement priorityElement = element.createChild("Priority");
			priorityElement.setAttribute("Priority", PriorityValue);
			priorityElement.setAttribute("Description", sPriorityDescription);

		}

		// Get Status Description
		YFCElement templateStatus = template.getChildElement("Status");
		if (templateStatus != null && templateStatus.hasAttribute("Description") && !YFCObject.isVoid(sStatus)) {
			String sStatusDescription = getStatusDescription(context, sStatus, "COUNT_EXECUTION");
			YFCElement statusElement = element.createChild("Status");
			statusElement.setAttribute("Status", sStatus);
			statusElement.setAttribute("Description", sStatusDescription);

		}

		// Get Pipeline Id
		YFCElement templatePipeline = template.getChildElement("Pipeline");
		if (templatePipeline != null && templatePipeline.hasAttribute("PipelineId") && !YFCObject.isVoid(sPipelineKey)) {
			YFCElement pipelineElement = element.createChild("Pipeline");
			String sPipelineId = getPipelineId(context, sPipelineKey);
			pipelineElement.setAttribute("PipelineKey", sPipelineKey);
			pipelineElement.setAttribute("PipelineId", sPipelineId);
		}
		// Get DocumentType Description
		YFCElement templateDocument = template.getChildElement("Document");
		if (templateDocument != null && templateDocument.hasAttribute("Description") && !YFCObject.isVoid(sDocumentType)) {
			String sDocTypeDescription = getDocumentTypeDescription(context, sDocumentType);
			YFCElement documentElement = element.createChild("Document");
			documentElement.setAttribute("DocumentType", sDocumentType);
			documentElement.setAttribute("Description", sDocTypeDescription);
		}

		// Get ItemDescription
		YFCElement templateItem = template.getChildElement("Item");
		// An item description needs enterprise, item and UOM. The item is read with the
		// enterprise's inventory organization code, which is empty when the organization is not
		// found.
		if (templateItem != null && templateItem.hasAttribute("Description") && !YFCObject.isVoid(getEnterprise_Code())
				&& !YFCObject.isVoid(getItem_Id()) && !YFCObject.isVoid(getUom())) {

			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForOrganization(builder, getEnterprise_Code());
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(getDBContext(), builder);
			String sOrgCode = "";
			if (oOrg != null) {
				sOrgCode = oOrg.getInventory_Organization_Code();
			}

			YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(context, getNode_Key(), sOrgCode, getItem_Id(),
					getUom(), "", "");
			YFCElement itemElement = element.createChild("Item");
			itemElement.setAttribute("ItemID", oItem.getItem_Id());
			itemElement.setAttribute("Description", oItem.getShort_Description());

		}
		// Get Count Request Allowed Transactions
		if ((template == null) || (template != null && template.getChildElement("AllowedTransactions") != null)) {
			appendTransactions(context, element, template);
		}
		// set Allowed Modification Types
		if ((template == null) || (template != null && template.getChildElement("AllowedModifications") != null)) {
			appendModificationsElement(context, element, template);
		}
	}

	/**
	 * Each allowed transaction is serialized with the template's AllowedTransactions/Transaction
	 * element when there is one, otherwise with a bare Transaction element. The list comes from
	 * the workflow for this pipeline and current status.
	 */
	private void appendTransactions(YFSContext oEnv, YFCElement root, YFCElement template) {

		YFCElement templAllowedTransactionsElm = null;
		YFCElement templAllowedTransactionElm = null;

		if (!YFCObject.isVoid(template)) {
			templAllowedTransactionsElm = template.getChildElement("AllowedTransactions");
			templAllowedTransactionElm = templAllowedTransactionsElm.getChildElement("Transaction");
		}

		YFCElement allowedTransactionsElm = root.createChild("AllowedTransactions");
		List colTransactions = YFSWorkFlowManager.getAllowedTransactions(oEnv, getPipeline_Key(), getStatus());

		if (YFCObject.isVoid(templAllowedTransactionsElm)) {

			templAllowedTransactionsElm = YFCDocument.createDocument("AllowedTransactions")
					.getDocumentElement();
			templAllowedTransactionElm = templAllowedTransactionsElm.createChild("Transaction");
		}

		for (Iterator it = colTransactions.iterator(); it.hasNext();) {

			YFS_Transaction obj = (YFS_Transaction) it.next();
			YFCElement retVal = obj.getXML(root.getOwnerDocument(), templAllowedTransactionElm);
			allowedTransactionsElm.appendChild(retVal);
		}
	}

	/**
	 * The single-entry list lets the shared status-modification helper work out the allowed
	 * modifications for this one request, using the process type of its pipeline.
	 */
	private void appendModificationsElement(YFSContext oEnv, YFCElement root, YFCElement template) {

		String sProcessType = YFSWorkFlowManager.getProcessTypeForPipeline(oEnv, getPipeline_Key());
		List<YFS_Count_Request> oCountRequestStatusList = new ArrayList<YFS_Count_Request>();
		oCountRequestStatusList.add(this);
		YFCElement modElm = YSCStatusModification.getAllowedModificationTypesElement(oEnv,
				root.getOwnerDocument(), "COUNT_REQUEST", getEnterprise_Code(), sProcessType,
				oCountRequestStatusList, this);
		if (modElm != null) {
			root.appendChild(modElm);
		}
	}

	/**
	 * Uses the first status row matching the status and process type; the caller passes
	 * COUNT_EXECUTION as the process type.
	 */
	private String getStatusDescription(YFSContext context, String sStatus, String sProcessType) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getBuilderForStatus(builder, sStatus, sProcessType);
		List aOS = YFS_StatusDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
		if (aOS.size() > 0) {
			YFS_Status oOS = (YFS_Status) aOS.get(0);
			return oOS.getDescription();
		}
		else {
			return status;
		}

	}

	PLTQueryBuilder getBuilderForStatus(PLTQueryBuilder builder, String sStatus, String sProcessType) {
		builder.appendString("STATUS", "=", sStatus);
		builder.appendAND();
		builder.appendString("PROCESS_TYPE_KEY", "=", sProcessType);
		return builder;
	}

	/**
	 * Falls back to the key itself when the receipt cannot be found.
	 */
	private String getReceiptNumber(YFSContext context, String sRcptHeaderKey) {
		YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context, sRcptHeaderKey, null, null, null,
				false);
		if (oReceipt != null) {
			return oReceipt.getReceipt_No();
		}
		return sRcptHeaderKey;
	}

	/**
	 * Falls back to the user id when the user is not found.
	 */
	private String getRequestingUserName(YFSContext context, String sUserId) {
		YFS_User oUser = YSCFactory.getInstance().getUser(context, sUserId, false);
		if (oUser != null) {
			return oUser.getUsername();
		}
		return sUserId;
	}

	private YFS_Common_Code getRequestTypeDesc(String sRequestType) {
		YFS_Common_Code oRequestType = getCommonCode("REQUEST_TYPE", sRequestType, "DEFAULT");
		if (YFCObject.isNull(oRequestType)) {
			YFCException ex = new YFCException("WMS00226");
			ex.setAttribute("CodeType", "REQUEST_TYPE");
			ex.setAttribute("RequestType", sRequestType);
			ex.setAttribute("OrganizationCode", "DEFAULT");
			throw ex;
		}
		return oRequestType;
	}

	/**
	 * A null org code means "DEFAULT". Null is returned when no code value matches.
	 */
	private YFS_Common_Code getCommonCode(String sCodeType, String sCodeValue, String sOrgCode) {
		// Scans the organization's code list and keeps the first entry whose value matches.
		YFS_Common_Code oCommonCode = null;
		if (YFCObject.isNull(sOrgCode)) {
			sOrgCode = "DEFAULT";
		}
		List colCommonCodes = YFSRuleManager.getCommonCodeList(getContext(), sCodeType,
				sOrgCode);
		Iterator oIter = colCommonCodes.iterator();
		while (oIter.hasNext()) {
			YFS_Common_Code oCode = (YFS_Common_Code) oIter.next();
			if (YFCObject.equals(oCode.getCode_Value(), sCodeValue)) {
				oCommonCode = oCode;
				break;
			}
		}
		return oCommonCode;
	}

	/**
	 * Returns the short description of the first PRIORITY code with this value, or an empty string
	 * when there is none.
	 */
	private String getPriorityDescription(YFSContext context, long sPriority) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForCommonCode(builder, "PRIORITY", Long.toString(sPriority));
		List aOS = YFS_Common_CodeDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
		if (aOS.size() > 0) {
			YFS_Common_Code oOS = (YFS_Common_Code) aOS.get(0);
			return oOS.getCode_Short_Description();
		}
		return "";
	}

	/**
	 * Uses the first Document_Params row for the type and falls back to the type code when there
	 * is none.
	 */
	private String getDocumentTypeDescription(YFSContext context, String sDocumentType) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForDocType(builder, sDocumentType);
		List aOS = YFS_Document_ParamsDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
		if (aOS.size() > 0) {
			YFS_Document_Params oOS = (YFS_Document_Params) aOS.get(0);
			return oOS.getDescription();
		}
		return sDocumentType;

	}

	PLTQueryBuilder getWhereClauseForDocType(PLTQueryBuilder builder, String documentType) {
		builder.appendString("DOCUMENT_TYPE", "=", documentType);
		return builder;
	}

	/**
	 * Falls back to the pipeline key when no pipeline row matches.
	 */
	private String getPipelineId(YFSContext context, String sPipelineKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForPipeLine(builder, sPipelineKey);
		List aOS = YFS_PipelineDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
		if (aOS.size() > 0) {
			YFS_Pipeline oOS = (YFS_Pipeline) aOS.get(0);
			return oOS.getPipeline_Id();
		}
		return sPipelineKey;
	}

	PLTQueryBuilder getWhereClauseForPipeLine(PLTQueryBuilder builder, String pipelineKey) {
		builder.appendString("PIPELINE_KEY", "=", pipelineKey);
		if (cat.isDebugEnabled()) {
			cat.debug("Query Is:" + builder.getReadableWhereClause());
		}
		return builder;
	}

	/**
	 * Builds the condition map that setDefaultAttributes passes to pipeline selection. It holds
	 * scope flags, variance totals from the latest summary task's results, and, when the data
	 * exists, the location size and the item's count classifications. The totals are summed over
	 * results of the first summary task in the list, which the code treats as the latest.
	 */
	@Override
	public Map getCountRequestDataMap() {
		YFSContext oEnv = (YFSContext) getDBContext();
		WMSCountUtil oCountUtil = new WMSCountUtil(oEnv);
		Map<String, String> CountRequestDataMap = new HashMap<String, String>();
		boolean bHasVariance = false;
		boolean bIsResolvable = true;
		double dTotalVarQty = 0.0;
		double dTotalVarValue = 0.0;
		double dTotalAbsVarQty = 0.0;
		double dTotalAbsVarValue = 0.0;

		CountRequestDataMap.put("EnterpriseCode", getEnterprise_Code());
		CountRequestDataMap.put("RequestType", getRequest_Type());
		CountRequestDataMap.put("CountProgramName", getCount_Program_Name());
		CountRequestDataMap.put("Node", getNode_Key());
		CountRequestDataMap.put("ProductClass", getProduct_Class());
		CountRequestDataMap.put("ZoneId", getZone_Id());
		CountRequestDataMap.put("ShipNode", getNode_Key());

		if (!isVoid(getItem_Id())) {

			CountRequestDataMap.put("IsItemLevel", "Y");
		}
		else {

			CountRequestDataMap.put("IsItemLevel", "N");
		}

		if (!isVoid(getLPN_No())) {

			CountRequestDataMap.put("IsLPNLevel", "Y");
		}
		else {

			CountRequestDataMap.put("IsLPNLevel", "N");
		}

		// A Case type sets only IsCaseLevel=Y and a Pallet type only IsPalletLevel=Y. Any other
		// type sets both to N, and a void type sets neither key.
		if (!isVoid(getLPN_Type())) {

			if (YFCObject.equals(getLPN_Type(), "Case")) {

				CountRequestDataMap.put("IsCaseLevel", "Y");
			}
			else if (YFCObject.equals(getLPN_Type(), "Pallet")) {

				CountRequestDataMap.put("IsPalletLevel", "Y");
			}

			else {
				CountRequestDataMap.put("IsCaseLevel", "N");
				CountRequestDataMap.put("IsPalletLevel", "N");
			}
		}

		List CountResultList = getCount_ResultList();
		List summaryTaskList = new ArrayList();
		if (!isVoid(getCount_Request_Key())) {
			summaryTaskList = oCountUtil.getCountRequestSummaryTasksList(oEnv, getCount_Request_Key());
		}

		if (summaryTaskList.size() > 0) {
			YFS_Task oLatestSummaryTask = (YFS_Task) summaryTaskList.get(0);

			List firstCountResultList = oCountUtil.getSummaryTaskResultList(CountResultList,
					oLatestSummaryTask.getTask_Id());
			// For example, two results with variance quantities -2 and +2 give VarianceQuantity 0
			// and AbsVarianceQuantity 4. Any result whose type is not "No Variance" makes
			// HasVariance Y even when the net quantity is 0.
			for (Iterator itr = firstCountResultList.iterator(); itr.hasNext();) {
				YFS_Count_Result oCountResult = (YFS_Count_Result) itr.next();
				dTotalVarQty = dTotalVarQty + oCountResult.getVariance_Quantity();
				dTotalVarValue = dTotalVarValue + oCountResult.getVariance_Value();
				dTotalAbsVarQty = dTotalAbsVarQty + Math.abs(oCountResult.getVariance_Quantity());
				dTotalAbsVarValue = dTotalAbsVarValue + Math.abs(oCountResult.getVariance_Value());
				if (YFCObject.equals(oCountResult.getIs_Resolvable(), "N")) {
					bIsResolvable = false;
				}
				if (!YFCObject.equals(oCountResult.getVariance_Type(), "No Variance")) {
					bHasVariance = true;
				}
			}
			// HasVarianceWithPreviousCount is written only when at least two summary tasks exist;
			// otherwise the key is absent.
			if (summaryTaskList.size() > 1) {

				YFS_Task oNextSummaryTask = (YFS_Task) summaryTaskList.get(1);
				List secondCountResultList = oCountUtil.getSummaryTaskResultList(CountResultList,
						oNextSummaryTask.getTask_Id());
				boolean bHasVarianceWithPrvCount = getVarianceWithPreviousCount(firstCountResultList,
						secondCountResultList);
				if (bHasVarianceWithPrvCount) {
					CountRequestDataMap.put("HasVarianceWithPreviousCount", "Y");
				}
				else {
					CountRequestDataMap.put("HasVarianceWithPreviousCount", "N");
				}
			}

			cat.debug("count task created");
			CountRequestDataMap.put("IsCountTaskGenerated", "Y");
		}
		else {

			cat.debug("Withdrawing count");

			CountRequestDataMap.put("IsCountTaskGenerated", "N");
		}

		// HasVariance is N only when the net quantity is zero and every result had variance type
		// "No Variance". The absolute check below does the same with the absolute total.
		if (dTotalVarQty == 0 && !bHasVariance) {
			CountRequestDataMap.put("HasVariance", "N");
		}
		else {
			CountRequestDataMap.put("HasVariance", "Y");
		}
		if (dTotalAbsVarQty == 0 && !bHasVariance) {
			CountRequestDataMap.put("HasAbsoluteVariance", "N");
		}
		else {
			CountRequestDataMap.put("HasAbsoluteVariance", "Y");
		}

		CountRequestDataMap.put("VarianceQuantity", Double.toString(dTotalVarQty));
		CountRequestDataMap.put("VarianceValue", Double.toString(dTotalVarValue));
		CountRequestDataMap.put("AbsVarianceQuantity", Double.toString(dTotalAbsVarQty));
		CountRequestDataMap.put("AbsVarianceValue", Double.toString(dTotalAbsVarValue));
		if (bIsResolvable) {
			CountRequestDataMap.put("IsResolvable", "Y");
		}
		else {
			CountRequestDataMap.put("IsResolvable", "N");
		}
		// LocationSizeCode is added only when the request names a location that exists at the
		// node.
		if (!isVoid(getLocation_Id()) && !isVoid(getNode_Key())) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForLocation(builder, null, null, null, null, getNode_Key(), getLocation_Id(), false);
			YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(oEnv, builder);
			if (oLoc != null) {
				CountRequestDataMap.put("LocationSizeCode", oLoc.getLocation_Size_Code());
			}
		}
		// For an item-level request, the item's own classification codes for the three count
		// purposes are looked up under the enterprise's inventory organization.
		if (!isVoid(getEnterprise_Code()) && !isVoid(getItem_Id()) && !isVoid(getUom())) {
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			oInvStruct.sShipNode = getNode_Key();
			oInvStruct.sItemId = getItem_Id();
			oInvStruct.sProductClass = getProduct_Class();
			oInvStruct.sUOM = getUom();
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForOrganization(builder, getEnterprise_Code());
			YFS_Organization oOrg = YFS_OrganizationDBHome.getInstance().selectWithWhere(oEnv, builder);
			if (oOrg != null) {
				oInvStruct.sInventoryOrgCode = oOrg.getInventory_Organization_Code();
			}
			WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(oEnv);
			String sItemClsCode1 = oBridge.getItemClassificationCode(oInvStruct, "COUNT_STRATEGY_1");
			String sItemClsCode2 = oBridge.getItemClassificationCode(oInvStruct, "COUNT_STRATEGY_2");
			String sItemClsCode3 = oBridge.getItemClassificationCode(oInvStruct, "COUNT_STRATEGY_3");
			CountRequestDataMap.put("ItemClassification1", sItemClsCode1);
			CountRequestDataMap.put("ItemClassification2", sItemClsCode2);
			CountRequestDataMap.put("ItemClassification3", sItemClsCode3);
		}
		if (cat.isDebugEnabled()) {
			cat.debug("~~~~~~~~~~~~~~~~Before printing the CountRequestDataMap~~~~~~~~~~~~~~~~");
			cat.debug(CountRequestDataMap.keySet().toString());
			cat.debug(CountRequestDataMap.values().toString());
			cat.debug("~~~~~~~~~~~~~~~~After printing the CountRequestDataMap~~~~~~~~~~~~~~~~");
		}
		return CountRequestDataMap;
	}
	
	/**
	 * Compares only the net sums of the two counts. For example, -3 now and -3 before gives false
	 * even when different items make up each total.
	 */
	private boolean getVarianceWithPreviousCount(List firstCountResultList, List secondCountResultList) {

		double dTotalPreviousVarQty = 0;
		double dTotalLatestVarQty = 0;
		for (Iterator itr1 = firstCountResultList.iterator(); itr1.hasNext();) {
			YFS_Count_Result oCountResult = (YFS_Count_Result) itr1.next();
			dTotalLatestVarQty = dTotalLatestVarQty + oCountResult.getVariance_Quantity();

		}
		for (Iterator itr2 = secondCountResultList.iterator(); itr2.hasNext();) {
			YFS_Count_Result oCountResult = (YFS_Count_Result) itr2.next();
			dTotalPreviousVarQty = dTotalPreviousVarQty + oCountResult.getVariance_Quantity();

		}
		return ((dTotalLatestVarQty - dTotalPreviousVarQty) != 0);

	}

	/**
	 * Uses the request's enterprise first, then the primary enterprise of the node's organization,
	 * and DEFAULT when neither can be found.
	 */
	@Override
	public String getPrimaryEnterprise() {

		if (!isVoid(getEnterprise_Code())) {

			return getEnterprise_Code();
		}
		else if (!isVoid(getNode_Key())) {

			String nodeOrgCode = getNode_Key();
			YFS_Organization nodeOrg = YFS_OrganizationDBHome.getInstance().selectWithPK(getDBContext(), nodeOrgCode);
			if (nodeOrg != null) {

				return nodeOrg.getPrimary_Enterprise_Key();
			}

			return "DEFAULT";
		}

		return "DEFAULT";
	}

	/**
	 * Takes the first row of the query ordered by CREATETS DESC, which is the most recently
	 * created summary task of this request, or null when none exists.
	 */
	@Override
	public YFS_Task getSummaryTask() {
		YFS_Task oTask = null;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForTask(builder, getCount_Request_Key());
		List aList = YFS_TaskDBHome.getInstance().listWithWhere(getDBContext(), builder, Integer.MAX_VALUE);
		if (aList.size() > 0) {
			oTask = (YFS_Task) aList.get(0);
			return oTask;
		}
		return null;
	}

	PLTQueryBuilder getWhereClauseForTask(PLTQueryBuilder builder, String countRequestkey) {
		builder.appendString("COUNT_REQUEST_KEY", "=", countRequestkey);
		builder.appendAND();
		builder.appendString("IS_SUMMARY_TASK", "=", "Y");
		builder.appendOrderBy("CREATETS DESC");
		return builder;
	}

	/**
	 * Collects the LPNs and locations the request touched: first from its count results, then, if
	 * no location was found, from the summary task's children, and then from the request's own
	 * scope. LPNs gathered at each earlier step are kept. Each LPN is unfrozen separately, and the
	 * locations are handled in one batch.
	 */
	@Override
	public void removeFreezeOnVariances() {
		cat.beginTimer("removeFreezeOnVariances");
		HashSet<String> resultLPNSet = new HashSet<String>();
		HashSet<String> resultLocationSet = new HashSet<String>();
		YFS_Task summaryTask = getSummaryTask();
		updateLocationOrLPNToUnfreezeFromResults(resultLocationSet, resultLPNSet);
		if (resultLocationSet.size() <= 0) {
			updateLocationOrLPNToUnfreezeFromTasks(summaryTask, resultLocationSet, resultLPNSet);
		}
		if (resultLocationSet.size() <= 0) {
			updateLocationOrLPNToUnfreezeFromRequest(resultLocationSet, resultLPNSet);
		}
		String sSummaryTask = "";
		if (summaryTask != null) {
			sSummaryTask = summaryTask.getTask_Id();
		}
		for (Iterator resultSetItr = resultLPNSet.iterator(); resultSetItr.hasNext();) {
			String sLPNNo = (String) resultSetItr.next();
			uncheckFreezeOnVarianceForLPN(sLPNNo, sSummaryTask);
		}
		uncheckFreezeOnVarianceForLocation(resultLocationSet);
		cat.endTimer("removeFreezeOnVariances");
	}

	/**
	 * Adds every non-void LPN number and location id found on this request's count results.
	 */
	private void updateLocationOrLPNToUnfreezeFromResults(Set<String> resultLocationSet, Set<String> resultLPNSet) {
		cat.beginTimer("updateLocationOrLPNToUnfreezeFromResults");
		List resultList = getCount_ResultList();
		if (resultList != null && resultList.size() > 0) {

			for (Iterator resultItr = resultList.iterator(); resultItr.hasNext();) {
				YFS_Count_Result oCountResult = (YFS_Count_Result) resultItr.next();
				if (!isVoid(oCountResult.getLPN_No())) {
					resultLPNSet.add(oCountResult.getLPN_No());
				}
				if (!isVoid(oCountResult.getLocation_Id())) {
					resultLocationSet.add(oCountResult.getLocation_Id());
				}
			}
		}
		cat.endTimer("updateLocationOrLPNToUnfreezeFromResults");
	}

	/**
	 * Uses the child tasks of the given summary task as the source; a null summary task adds
	 * nothing.
	 */
	private void updateLocationOrLPNToUnfreezeFromTasks(YFS_Task summaryTask, Set<String> resultLocationSet,
			Set<String> resultLPNSet) {
		cat.beginTimer("updateLocationOrLPNToUnfreezeFromTasks");
		if (summaryTask != null) {
			List childTasks = summaryTask.getChildTaskList();
			if (childTasks != null && childTasks.size() > 0) {

				for (Iterator taskItr = childTasks.iterator(); taskItr.hasNext();) {

					YFS_Task oTask = (YFS_Task) taskItr.next();
					if (!isVoid(oTask.getSource_LPN_No())) {
						resultLPNSet.add(oTask.getSource_LPN_No());
					}
					if (!isVoid(oTask.getSource_Location_Id())) {
						resultLocationSet.add(oTask.getSource_Location_Id());
					}
				}
			}
		}
		cat.endTimer("updateLocationOrLPNToUnfreezeFromTasks");
	}

	private void updateLocationOrLPNToUnfreezeFromRequest(Set<String> resultLocationSet, Set<String> resultLPNSet) {
		cat.beginTimer("updateLocationOrLPNToUnfreezeFromRequest");
		// Recomputes the request's location scope in the same way as task generation, which may
		// query zones, strategies and inventory.
		List locationList = getLocationsForCountRequest();
		if (!isVoid(getLPN_No())) {
			resultLPNSet.add(getLPN_No());
		}
		for (Iterator i = locationList.iterator(); i.hasNext();) {
			YFS_Location oLocation = (YFS_Location) i.next();
			resultLocationSet.add(oLocation.getLocation_Id());
		}
		cat.endTimer("updateLocationOrLPNToUnfreezeFromRequest");
	}

	/**
	 * Clears a location's freeze only when its Freeze_On_Variance is Y and every other count
	 * request tied to that location is purgeable. The change is saved with updateRecursive on the
	 * location's transaction attributes.
	 */
	private void uncheckFreezeOnVarianceForLocation(HashSet<String> resultLocationSet) {
		cat.beginTimer("uncheckFreezeOnVarianceForLocation() SQL");
		Map<String, List<YFS_Count_Request>> locationCountMap = getOtherCountRequestsAssociatedToLocations(resultLocationSet);
		Map<String, YFS_Tran_Locn_Attrs> locIdToTranLocnAttrObjMap = getLocationsTranAttrObjectsMap(locationCountMap);
		
		Iterator itr = locationCountMap.keySet().iterator();
		while (itr.hasNext()) {
			String sLocationId = (String) itr.next();
			YFS_Tran_Locn_Attrs oTranAttrs = locIdToTranLocnAttrObjMap.get(sLocationId);
			if (isFreezeOnVarianceChecked(oTranAttrs)) {
				List countReqList = locationCountMap.get(sLocationId);
				boolean bRemoveFreeze = isFreezeOnVarianceRemovable(sLocationId, countReqList);
				cat.debug("Remove freeze on variance for location :" + sLocationId + " is :" + bRemoveFreeze);
				if (bRemoveFreeze) {

					oTranAttrs.setFreeze_On_Variance("N");
					oTranAttrs.updateRecursive();
				}
			}
		}
		cat.endTimer("uncheckFreezeOnVarianceForLocation() SQL");

	}

	/**
	 * Runs two queries: locations at the node by id, then transaction attributes by location key.
	 * The result is keyed by location id so it lines up with the keys of locationCountMap.
	 */
	private Map<String, YFS_Tran_Locn_Attrs> getLocationsTranAttrObjectsMap(Map<String, List<YFS_Count_Request>> locationCountMap) {
		
		if (YFCObject.isVoid(locationCountMap) || locationCountMap.size() <= 0) {
			return new HashMap<String, YFS_Tran_Locn_Attrs>();
		}
		Map<String, YFS_Location> locnKeyToLocnObjMap = getLocnKeyToLocnObjectsMap(locationCountMap);
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForTranLocAttr(builder, locnKeyToLocnObjMap);
		List<YFS_Tran_Locn_Attrs> locnTranAttrs = YFS_Tran_Locn_AttrsDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		Map<String, YFS_Tran_Locn_Attrs> locIdLocnTranAttrObjMap = new HashMap<String, YFS_Tran_Locn_Attrs>();
		
		Iterator<YFS_Tran_Locn_Attrs> i = locnTranAttrs.iterator();
		while (i.hasNext()) {
			YFS_Tran_Locn_Attrs oTranLocnAttr = i.next();
			YFS_Location oLocn = locnKeyToLocnObjMap.get(oTranLocnAttr.getLocation_Key());
			locIdLocnTranAttrObjMap.put(oLocn.getLocation_Id(), oTranLocnAttr);
		}
		return locIdLocnTranAttrObjMap;
	}

	/**
	 * Builds an IN condition on the LocationKey column over every location key in the map, through
	 * the shared size-aware helper.
	 */
	PLTQueryBuilder getWhereForTranLocAttr(PLTQueryBuilder builder, Map<String, YFS_Location> locnKeyToLocnObjMap) {
		String locnColumnName = YFS_Tran_Locn_AttrsDBHome.getInstance().getColumnName("LocationKey");
		List<String> locationKeys = new ArrayList<String>(locnKeyToLocnObjMap.keySet());
		QueryBuilderUtil.getInClauseConsideringSizeLimit(locnColumnName, builder, locationKeys);
		return builder;
	}

	private Map<String, YFS_Location> getLocnKeyToLocnObjectsMap(Map<String, List<YFS_Count_Request>> locationCountMap) {
		if (YFCObject.isVoid(locationCountMap) || locationCountMap.size() <= 0) {
			return new HashMap<String, YFS_Location>();
		}
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocation(builder, locationCountMap, getNode_Key());
		List<YFS_Location> locnTranAttrs = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		Map<String, YFS_Location> locKeyToLocnObjMap = new HashMap<String, YFS_Location>();
		Iterator<YFS_Location> i = locnTranAttrs.iterator();
		while (i.hasNext()) {
			YFS_Location oLocn = i.next();
			locKeyToLocnObjMap.put(oLocn.getLocation_Key(), oLocn);
		}
		return locKeyToLocnObjMap;
	}

	PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, Map<String, List<YFS_Count_Request>> locationCountMap, String sNode) {
		builder.appendString(YFS_LocationDBHome.getInstance().getColumnName(
				"Node"), "=", sNode);
		builder.appendAND();
		String locnColumnName = YFS_Tran_Locn_AttrsDBHome.getInstance().getColumnName("LocationId");
		List<String> locationKeys = new ArrayList<String>(locationCountMap.keySet());
		QueryBuilderUtil.getInClauseConsideringSizeLimit(locnColumnName, builder, locationKeys);
		return builder;
	}

	/**
	 * Maps each location id to the requests that involve it. Each location starts with this
	 * request. Requests whose LOCATION_ID is in the set, and requests owning non-summary tasks
	 * sourced from those locations, are then added. Both queries read uncommitted rows and skip
	 * this request and purgeable ones. A request matched both ways appears twice, which leaves
	 * isFreezeOnVarianceRemovable's answer unchanged.
	 */
	private Map<String, List<YFS_Count_Request>> getOtherCountRequestsAssociatedToLocations(Set<String> resultLocationSet) {
		cat.beginTimer("getOtherCountRequestsAssociatedToLocations");
		try {
			Map<String, List<YFS_Count_Request>> locationCountMap = new HashMap<String, List<YFS_Count_Request>>();
			if (resultLocationSet == null || resultLocationSet.size() <= 0)
				return locationCountMap;
			for (Iterator<String> itr = resultLocationSet.iterator(); itr.hasNext();) {
				String sLocationId = (String) itr.next();
				updateLocationCountMap(sLocationId, locationCountMap, this);
			}

			List<String> locationList = new ArrayList<String>();
			locationList.addAll(resultLocationSet);

			List<String> countList = new ArrayList<String>();
			countList.add(getCount_Request_Key());
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForCountRequest(builder, getNode_Key(), locationList, countList);
			List countRequestList = YFS_Count_RequestDBHome.getInstance().listWithWhereUnCommited(getDBContext(), builder,
					Integer.MAX_VALUE);
			for (Iterator iter = countRequestList.iterator(); iter.hasNext();) {

				YFS_Count_Request oCountRequest = (YFS_Count_Request) iter.next();

				// This request and requests already in a purgeable status never block removal of a
				// freeze.
				if (YFCObject.equals(getCount_Request_Key(), oCountRequest.getCount_Request_Key())
						|| oCountRequest.canCountBePurged())
					continue;
				countList.add(oCountRequest.getCount_Request_Key());
				updateLocationCountMap(oCountRequest.getLocation_Id(), locationCountMap, oCountRequest);
			}
			PLTQueryBuilder builder2 = new PLTQueryBuilder();
			getWhereForTask(builder2, getNode_Key(), locationList, countList);
			List<YFS_Task> taskList = YFS_TaskDBHome.getInstance().listWithWhereUnCommited(getDBContext(), builder2, Integer.MAX_VALUE);
			for (Iterator<YFS_Task> iter = taskList.iterator(); iter.hasNext();) {

				YFS_Task oTask = (YFS_Task) iter.next();
				YFS_Count_Request oCountRequest = oTask.getCount_Request();
				// Tasks without a count request are skipped. The task's source location is the
				// key, and the task query limits it to the location set.
				if (oCountRequest == null
						|| YFCObject.equals(getCount_Request_Key(), oCountRequest.getCount_Request_Key())
						|| oCountRequest.canCountBePurged())
					continue;
				countList.add(oCountRequest.getCount_Request_Key());
				updateLocationCountMap(oTask.getSource_Location_Id(), locationCountMap, oCountRequest);
			}
			return locationCountMap;
		}
		finally {
			cat.endTimer("getOtherCountRequestsAssociatedToLocations");
		}
	}

	/**
	 * Selects non-summary tasks at the node whose source location is in the list and whose
	 * COUNT_REQUEST_KEY is greater than a single space, that is, not blank.
	 */
	PLTQueryBuilder getWhereForTask(PLTQueryBuilder builder, String sNode, List<String> locationList, List<String> countList) {
		builder.appendString("ORGANIZATION_CODE", "=", sNode);
		builder.appendAND();
		builder.appendString("IS_SUMMARY_TASK", "=", "N");
		builder.appendAND();
		builder.appendOpenParenthesis();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("SOURCE_LOCATION_ID", builder, locationList);
		builder.appendCloseParenthesis();
		builder.appendAND();
		builder.appendString("COUNT_REQUEST_KEY", ">", " ");
		return builder;
	}

	PLTQueryBuilder getWhereForCountRequest(PLTQueryBuilder builder, String sNode, List<String> locationList,
			List<String> countList) {
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendOpenParenthesis();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("LOCATION_ID", builder, locationList);
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Appends the request to the location's list, creating the list the first time the location is
	 * seen.
	 */
	private void updateLocationCountMap(String sKey, Map<String, List<YFS_Count_Request>> locationCountMap,
			YFS_Count_Request oCountRequest) {
		if (!locationCountMap.containsKey(sKey)) {
			List<YFS_Count_Request> countReqList = new ArrayList<YFS_Count_Request>();
			countReqList.add(oCountRequest);
			locationCountMap.put(sKey, countReqList);
		}
		else {
			List<YFS_Count_Request> countReqList = (List<YFS_Count_Request>) locationCountMap.get(sKey);
			countReqList.add(oCountRequest);
			locationCountMap.put(sKey, countReqList);
		}
	}

	/**
	 * Treats a location with no transaction attributes as not frozen.
	 */
	private boolean isFreezeOnVarianceChecked(YFS_Tran_Locn_Attrs oTranAttrs) {
		String checked = null;
		if (oTranAttrs != null) {
			checked = oTranAttrs.getFreeze_On_Variance();
		}
		return YFCObject.equals("Y", checked);
	}

	/**
	 * Returns false at the first request that is neither this one nor purgeable.
	 */
	private boolean isFreezeOnVarianceRemovable(String sLocationId, List countRequestList) {
		for (Iterator iter = countRequestList.iterator(); iter.hasNext();) {
			YFS_Count_Request oCountRequest = (YFS_Count_Request) iter.next();
			if (!YFCObject.equals(oCountRequest.getCount_Request_Key(), getCount_Request_Key())
					&& !oCountRequest.canCountBePurged()) {
				cat.debug("Freeze can't be removed on Location :" + sLocationId
						+ " because of non purgable count request :" + oCountRequest.getCount_Request_No());
				return false;
			}
		}
		return true;
	}

	/**
	 * Fetches at most two count requests for the LPN, so a single match, normally this request,
	 * allows unfreezing. Any unaccepted variance recorded for the LPN blocks it. The same LPN_NO
	 * condition is then reused to read the LPN header, and only a header flagged Y is reset and
	 * updated.
	 */
	private void uncheckFreezeOnVarianceForLPN(String sLPNNo, String sSummaryTask) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForLPN(builder, sLPNNo);
		List lpnList = YFS_Count_RequestDBHome.getInstance().listWithWhere(getDBContext(), builder, 2);
		if (lpnList.size() <= 1 && !varianceNotedForLPNForTask(sLPNNo, sSummaryTask)) {
			YFS_LPN_Hdr oLpnHdr = YFS_LPN_HdrDBHome.getInstance().selectWithWhere(getDBContext(), builder);
			if (oLpnHdr != null && YFCObject.equals(oLpnHdr.getFreeze_On_Variance(), "Y")) {

				oLpnHdr.setFreeze_On_Variance("N");
				oLpnHdr.update();
			}
		}
	}

	PLTQueryBuilder getWhereClauseForLPN(PLTQueryBuilder builder, String LPNNo) {

		builder.appendString("LPN_NO", "=", LPNNo);
		return builder;
	}

	/**
	 * Reads uncommitted results with a limit of two, since any single matching row is enough.
	 */
	private boolean varianceNotedForLPNForTask(String sLPNNo, String sSummaryTask) {
		boolean varianceWasNotedForLPNForTask = false;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseCountRequest(builder, getNode_Key(), sLPNNo, sSummaryTask, getCount_Request_Key(),
				"No Variance", "N");
		List lpnList = YFS_Count_ResultDBHome.getInstance().listWithWhereUnCommited(getDBContext(), builder, 2);
		if (lpnList.size() > 0) {
			varianceWasNotedForLPNForTask = true;
		}
		return varianceWasNotedForLPNForTask;
	}

	/**
	 * Results are tied to the summary task when one is known, otherwise to the request key. Only
	 * rows with a variance type other than "No Variance" and VARIANCE_ACCEPTED = N match.
	 */
	PLTQueryBuilder getWhereClauseCountRequest(PLTQueryBuilder builder, String sNode, String sLPNNo, String summaryTask,
			String countRequestKey, String sVarType, String sVarAccepted) {
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendString("LPN_NO", "=", sLPNNo);
		if (!isVoid(summaryTask)) {
			builder.appendAND();
			builder.appendString("SUMMARY_TASK_ID", "=",
					summaryTask);
		}
		else {
			builder.appendAND();
			builder.appendString("COUNT_REQUEST_KEY", "=",
					countRequestKey);
		}
		builder.appendAND();
		builder.appendString("VARIANCE_TYPE", "<>", sVarType);
		builder.appendAND();
		builder.appendString("VARIANCE_ACCEPTED", "=", sVarAccepted);
		return builder;
	}

	/**
	 * Chooses how to build child tasks from the granularity and generation level set beforehand.
	 * REQUEST with ALL_LOCATIONS or ONLY_REGULAR_LOC counts every scoped location, REQUEST with
	 * LOCATIONS_WITH_VARIANCE counts only locations with variance, and VARIANCE builds item
	 * variance tasks. Any other combination, including unset values, returns an empty list.
	 */
	@Override
	public List generateTasks() {
		cat.xmltrace("Message_Creating_Count_Req_For_Dtls");
		cat.xmlTraceDetail("CountRequestNo", getCount_Request_No());
		cat.xmlTraceDetail("Node", getNode_Key());
		cat.xmlTraceDetail("Location_Id", getLocation_Id());
		cat.xmlTraceDetail("Zone_Id", getZone_Id());
		cat.xmlTraceDetail("Request_Type", getRequest_Type());
		cat.xmlTraceDetail("LPN_#", getLPN_No());
		cat.xmlTraceDetail("Item_Id", getItem_Id());
		cat.xmlTraceDetail("ItemClassification1", getItem_Classification1());
		cat.xmlTraceDetail("ItemClassification2", getItem_Classification2());
		cat.xmlTraceDetail("ItemClassification3", getItem_Classification3());
		cat.xmlTraceDetail("Priority", String.valueOf(getPriority()));
		cat.xmlTraceDetail("Requested_By", getRequesting_User_Id());
		cat.xmlTraceDetail("Start_Time", getStart_No_Earlier_Than().toString());
		cat.xmlTraceDetail("From_location", getFrom_Location());
		cat.xmlTraceDetail("To_Location", getTo_Location());
		
		cat.xmlTraceDetail("Aisle_Number", String.valueOf(getAisle_Number()));
		cat.xmlTraceDetail("Bay_Number", String.valueOf(getBay_Number()));
		cat.xmlTraceDetail("Level_Number", String.valueOf(getLevel_Number()));
		if (YFCObject.equals(getTaskGranularity(), "REQUEST")
				&& (YFCObject.equals(getTaskGenerationLevel(), "ALL_LOCATIONS") || YFCObject.equals(
						getTaskGenerationLevel(), "ONLY_REGULAR_LOC")
						)) {
			return createRequestTasksForAllLocations();
		}
		else if (YFCObject.equals(getTaskGranularity(), "REQUEST")
				&& YFCObject.equals(getTaskGenerationLevel(), "LOCATIONS_WITH_VARIANCE")) {
			return createRequestTasksForLocationsWithVariance();
		}
		else if (YFCObject.equals(getTaskGranularity(), "VARIANCE")) {
			return createVarianceTasks();
		}
		else {
			return new ArrayList();
		}

	}

	/**
	 * A request without a count program name is treated as manual.
	 */
	public boolean isManualCount() {
		if (isVoid(getCount_Program_Name())) {
			return true;
		}
		return false;
	}

	/**
	 * True only when no item, LPN, receipt, classification or enterprise narrows the request,
	 * leaving just location, range, attribute, zone or node scope.
	 */
	private boolean isPureLocationCount() {
		if (isVoid(getItem_Id()) && isVoid(getLPN_No()) && isVoid(getReceipt_Header_Key())
				&& isVoid(getItem_Classification1()) && isVoid(getItem_Classification2())
				&& isVoid(getItem_Classification3()) && isVoid(getEnterprise_Code())) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one child task per scoped location and sets its task type from the count strategy,
	 * which fails with WMS00260 when no strategy applies. Virtual and in-transit locations get no
	 * task. For manual pure-location counts, each location's last manual count date is still
	 * stamped, even when its task was skipped.
	 */
	private List createRequestTasksForAllLocations() {
		List<YFS_Task> taskList = new ArrayList<YFS_Task>();
		cat.xmltrace("Message_Count_Tasks_getting_Created_All_Locations");
		List locationList = getLocationsForCountRequest();
		if (locationList.size() == 0) {
			cat.xmltrace("Message_Dtls_Not_Passed_Or_Count_Criteria_Not_Matching");
		}
		boolean bUpdateManualCountDateOnLocation = isManualCount() && isPureLocationCount();
		for (Iterator i = locationList.iterator(); i.hasNext();) {
			YFS_Location oLocation = (YFS_Location) i.next();
			YFS_Task oTask = createChildTask(oLocation, false);
			if (oTask != null) {
				setTaskTypeForCountTask(oTask, oLocation);
				taskList.add(oTask);
			}

			if (bUpdateManualCountDateOnLocation) {
				YFS_Tran_Locn_Attrs oTran = oLocation.getTran_Locn_Attrs();
				if (oTran != null) {
					oTran.setLast_Manually_Put_On_Count(getDBContext().getDBDate());
					oTran.update();
				}
			}
		}
		return taskList;
	}

	/**
	 * Scope precedence is LPN, then LocationId, then From/To range, then aisle, bay or level, then
	 * zone or node when nothing narrows by item, enterprise, receipt or classification, and
	 * finally inventory-based selection. LPN comes first even though readXML also sets LocationId
	 * for LPN requests. An LPN that cannot be found yields an empty list.
	 */
	private List getLocationsForCountRequest() {
		List<YFS_Location> locationList = new ArrayList<YFS_Location>();

		if (!isVoid(getLPN_No())) {

			YFS_LPN_Hdr oLpnHdr = WMSFactory.getInstance().getCache(getContext())
					.getLPN(getContext(), getLPN_No(), false, false, true);
			cat.xmltrace("Message_Count_is_LPN_Level");
			cat.xmlTraceDetail("LPN_#", getLPN_No());
			if (oLpnHdr != null) {
				locationList.add(oLpnHdr.getLPN_Location().getLocation());
			}
		}
		else if (!isVoid(getLocation_Id())) {

			locationList.add((YFS_Location) WMSFactory.getInstance().getCache(getContext())
					.getLocation(getContext(), "", getLocation_Id(), getNode_Key(), true));

			cat.xmltrace("Message_Count_is_Locn_Level");
			cat.xmlTraceDetail("Location_Id", getLocation_Id());
		}
		else if (!isVoid(getFrom_Location()) && !isVoid(getTo_Location())) {

			List<YFS_Location> lLocationList = getLocationsInRange();
			locationList.addAll(lLocationList);
		}
		else if (areLocationAttributesSpecified()) {
			List<YFS_Location> lLocationListFromLocAttrs = getLocationsFromLocationAttributes();
			locationList.addAll(lLocationListFromLocAttrs);
		}
		else if (isVoid(getItem_Id()) && isVoid(getEnterprise_Code()) && isVoid(getReceipt_Header_Key())
				&& isVoid(getItem_Classification1()) && isVoid(getItem_Classification2())
				&& isVoid(getItem_Classification3())) {
			// Without item filters, a zone scope counts every location in the zone; with no zone,
			// every location of the node is counted.
			if (!isVoid(getZone_Id())) {
				if (!isRangeSpecified() && !areLocationAttributesSpecified()) {
					YFS_Zone oZone = getZone();
					locationList.addAll(oZone.getZoneLocationList());
				}
				cat.xmltrace("Message_Count_is_Zone_Level");
			}
			else if (!isVoid(getNode_Key())) {
				YFS_Ship_Node oShip = getNode();
				locationList.addAll(oShip.getNodeLocationList());
				cat.xmltrace("Message_Count_is_Node_Level");
			}
		}
		else {

			locationList.addAll(getLocationsToPutOnCount());
		}
		return locationList;
	}

	/**
	 * Only the non-void aisle, bay and level values are used. Passing true means an aisle of 0
	 * does not filter by aisle.
	 */
	private List<YFS_Location> getLocationsFromLocationAttributes() {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		String aisle = "";
		String bay = "";
		String level = "";

		if (!isVoid(getAisle_Number())) {
			aisle = Long.toString(getAisle_Number());
		}
		if (!isVoid(getBay_Number())) {
			bay = Long.toString(getBay_Number());
		}
		if (!isVoid(getLevel_Number())) {
			level = Long.toString(getLevel_Number());
		}
		getWhereClauseForLocation(builder, aisle, bay, level, getZone_Id(), getNode_Key(), null, true);
		List<YFS_Location> locationList = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder,
				Integer.MAX_VALUE);
		return locationList;
	}

	/**
	 * Selects ids between the two ends at the node, and in the zone if set, by string comparison.
	 * For example, with From A-01 and To A-05, A-03 lies inside and A-10 lies outside. If nothing
	 * matches, a second query matches the two end ids exactly through the location cache home,
	 * with no node or zone condition.
	 */
	private List<YFS_Location> getLocationsInRange() {

		PLTQueryBuilder builderLocRange = new PLTQueryBuilder();
		getWhereClauseForLocationRange(builderLocRange);
		List<YFS_Location> locationList = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builderLocRange,
				Integer.MAX_VALUE);
		if (locationList.size() == 0) {
			cat.debug(" No location lies between the from location and to location. ");
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForLocations(builder);
			locationList = YFS_LocationDBCacheHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		}
		return locationList;
	}

	PLTQueryBuilder getWhereClauseForLocationRange(PLTQueryBuilder builder) {
		builder.appendString("NODE_KEY", "=", getNode_Key());
		builder.appendAND();
		builder.appendString("LOCATION_ID", ">=", getFrom_Location());
		builder.appendAND();
		builder.appendString("LOCATION_ID", "<=", getTo_Location());
		if (!isVoid(getZone_Id())) {
			builder.appendAND();
			builder.appendString("ZONE_ID", "=", getZone_Id());
		}
		return builder;
	}

	PLTQueryBuilder getWhereClauseForLocations(PLTQueryBuilder builder) {
		builder.appendString("LOCATION_ID", "=", getFrom_Location());
		builder.appendOR();
		builder.appendString("LOCATION_ID", "=", getTo_Location());
		return builder;
	}

	/**
	 * Chooses among four strategies by whether the request is at classification level and whether
	 * a zone is set.
	 */
	private List getLocationsToPutOnCount() {
		boolean zoneSpecified = false;
		if (!isVoid(getZone_Id())) {
			zoneSpecified = true;
		}
		if (isAtClassificationLevel() && zoneSpecified) {
			return getLocationsToPutOnCountForClassificAndZone();
		}
		else if (isAtClassificationLevel() && !zoneSpecified) {
			return getLocationsToPutOnCountForClassificAndAllZones();
		}
		else if (!isAtClassificationLevel() && zoneSpecified) {
			return getLocationsToPutOnCountForItemsAndZone();
		}
		else if (!isAtClassificationLevel() && !zoneSpecified) {
			// ITEMS_SPECIFIED_BUT_ZONE_NOT_SPECIFIED
			return getLocationsToPutOnCountForItemsAndAllZones();
		}
		cat.xmltrace("Message_Zone/Classification/Item_Not_Specified");
		return new ArrayList();
	}

	/**
	 * When the zone's strategy counts locations even without inventory, and the zone holds at
	 * least one item of the requested classifications, every location in the zone is returned.
	 * Otherwise only zone locations that hold matching inventory are returned.
	 */
	private List getLocationsToPutOnCountForClassificAndZone() {
		YFS_Zone zone = getZone();
		YFS_Count_Strategy oCountStrategy = YFS_Count_StrategyCustomDBHome.getInstance().getCountStrategyForCountRequest(
				getContext(), this, zone, null);
		if (oCountStrategy != null && YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(), "Y")
				&& doesZoneStoreAnyItemForClassifications(zone)) {
			cat.xmltrace("Message_Count_Locn_even_if_No_Inventory_Adding_Locn");
			cat.xmlTraceDetail("Zone_Id", zone.getZone_Id());
			return getLocationList();

		}
		List zoneList = new ArrayList();
		zoneList.add(zone);
		return getLocationsWithInventory(zoneList);
	}

	/**
	 * Returns an empty list when the request has no zone or the zone cannot be found.
	 */
	private List getLocationList() {
		List retList = new ArrayList();
		YFS_Zone oZone = getZone();
		if (isVoid(oZone) == false) {
			retList = oZone.getZoneLocationList();
		}
		cat.debug("location list size****************************" + retList.size());
		return retList;
	}

	private boolean isRangeSpecified() {
		if (!isVoid(getFrom_Location()) && !isVoid(getTo_Location())) {
			return true;
		}
		return false;
	}

	/**
	 * True only when no location id or range end is given and at least one of aisle, bay or level
	 * is set.
	 */
	private boolean areLocationAttributesSpecified() {
		if (isVoid(getFrom_Location()) && isVoid(getTo_Location()) && isVoid(getLocation_Id())) {
			if (!isVoid(getAisle_Number()) || !isVoid(getBay_Number())
					|| !isVoid(getLevel_Number())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the strategies once for all candidate zones. A zone whose best strategy says count
	 * even without inventory, and which holds a classified item, adds all its locations. Every
	 * other zone is searched for matching inventory. Results are merged with the forced locations
	 * first dropped into a HashSet when there is nothing to search.
	 */
	private List getLocationsToPutOnCountForClassificAndAllZones() {
		cat.debug("Classification and all zones");
		cat.xmltrace("Message_Count_is_Classification_Level");
		List zoneList = considerZonesToPutOnCount();
		List notForcedZoneList = new ArrayList();
		List invLocations = new ArrayList();
		List zoneLocations = new ArrayList();
		if (zoneList != null && zoneList.size() > 0) {
			List strategyList = YFS_Count_StrategyCustomDBHome.getInstance()
					.getCountStrategyForCountRequestZoneList(getContext(), this, zoneList, null);
			for (Iterator zoneIter = zoneList.iterator(); zoneIter.hasNext();) {

				YFS_Zone zone = (YFS_Zone) zoneIter.next();
				YFS_Count_Strategy oCountStrategy = getBestMatchingStrategyForZone(strategyList, zone);
				cat.debug("count strategy is null: " + (oCountStrategy == null));
				if (oCountStrategy != null) {
					cat.debug("PutLocOnCntEvenIfNoInv: "
							+ oCountStrategy.getCount_Location_Even_If_No_Inventory());
				}
				if ((oCountStrategy != null)
						&& YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(), "Y")) {
					if (doesZoneStoreAnyItemForClassifications(zone)) {
						zoneLocations.addAll(zone.getZoneLocationList());
					}
					else {
						notForcedZoneList.add(zone);
					}
				}
				else if ((oCountStrategy != null)
						&& YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(), "Y")) {
					continue;
				}
				else {
					notForcedZoneList.add(zone);
				}
			}
		}
		cat.debug("notForcedZoneList size is :" + notForcedZoneList.size());
		if (notForcedZoneList.isEmpty()) {
			cat.xmltrace("Message_No_Zone_Found_For_Classification");
			return new ArrayList(new HashSet(zoneLocations));
		}
		invLocations = getLocationsWithInventory(notForcedZoneList);
		return getLocationsToPutOnCount(invLocations, zoneLocations);
	}

	/**
	 * Builds an inline sub-select of inventory item keys for the request's item filters, then
	 * finds locations holding that inventory, loose or inside LPNs, restricted to the listed
	 * zones. An empty zone list applies no zone filter, so the whole node is searched.
	 */
	private List getLocationsWithInventory(List notForcedZoneList) {
		String sInvItemClause = "SELECT INVENTORY_ITEM_KEY FROM YFS_INVENTORY_ITEM ";
		YFS_Organization oOrg = YCPFactory.getCache(getContext()).getOrganization(getContext(), getEnterprise_Code());
		String sCatOrg = oOrg.getCatalog_Organization_Code();
		sInvItemClause += formWhereClauseForInventoryItems(getEnterprise_Code(), getProduct_Class(), getItem_Id(),
				getUom(), getMin_Unit_Value(), getMax_Unit_Value(), sCatOrg).getWhereClause();

		PLTQueryBuilder zoneInClause = new PLTQueryBuilder(false);
		boolean zonesFound = false;
		if (notForcedZoneList.size() > 0) {
			zonesFound = true;
			// Zone ids are quoted and written straight into the text, since this builder is not
			// used with bound parameters.
			zoneInClause.append("ZONE_ID IN (");
			for (Iterator iter = notForcedZoneList.iterator(); iter.hasNext();) {
				YFS_Zone oZone = (YFS_Zone) iter.next();
				String zoneId = oZone.getZone_Id();
				zoneInClause.append("'").append(zoneId).append("'");
				if (iter.hasNext()) {
					zoneInClause.append(",");
				}
			}
			zoneInClause.append(") ");
		}
		Set colSet = new HashSet();
		// Only the LocationId column is needed from either query.
		colSet.add("LocationId");
		List oLocInvList = getLocationInventoryForZoneItem(sInvItemClause, zoneInClause, colSet, zonesFound);
		List oLpnInvList = getLPNInventoryForZoneItem(sInvItemClause, zoneInClause, colSet, zonesFound);
		return getDistinctLocationsFromInventory(oLocInvList, oLpnInvList);
	}

	private List getLocationInventoryForZoneItem(String sInvItemClause, PLTQueryBuilder zoneInClause, Set colSet,
			boolean zonesFound) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getQueryForLocInv(builder, getNode_Key(), sInvItemClause, zoneInClause, zonesFound, getReceipt_Header_Key());
		return YFS_Location_InventoryDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE,
				colSet);
	}

	/**
	 * Joins the node, the optional zone condition, and an INVENTORY_ITEM_KEY IN sub-select, plus
	 * the receipt when the request has one.
	 */
	PLTQueryBuilder getQueryForLocInv(PLTQueryBuilder builder, String sNode, String sInvItemClause,
			PLTQueryBuilder zoneInClause, boolean zonesFound, String sReceipt) {
		builder.appendString("NODE_KEY", "=", sNode);
		if (zonesFound) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.appendQueryBuilder(zoneInClause);
			builder.appendCloseParenthesis();
		}
		builder.appendAND();

		builder.appendOpenParenthesis();
		builder.append("INVENTORY_ITEM_KEY IN");
		builder.appendOpenParenthesis();
		builder.append(sInvItemClause);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();

		if (!isVoid(sReceipt)) {
			builder.appendAND();
			builder.appendString("RECEIPT_HEADER_KEY", "=", sReceipt);
		}
		return builder;
	}

	private List getLPNInventoryForZoneItem(String sInvItemClause, PLTQueryBuilder zoneInClause, Set colSet,
			boolean zonesFound) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		getWhereForLPNLoc(builder, getNode_Key(), sInvItemClause, zoneInClause, zonesFound, getReceipt_Header_Key());
		return YFS_LPN_LocationDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE, colSet);
	}

	/**
	 * The leading comma adds YFS_LPN_DTL as a second table ahead of WHERE. The two tables join on
	 * OUTER_MOST_LPN_NO, so inventory in nested LPNs counts toward the location of the outermost
	 * LPN.
	 */
	PLTQueryBuilder getWhereForLPNLoc(PLTQueryBuilder builder, String sNode, String sInvItemClause,
			PLTQueryBuilder zoneInClause, boolean zonesFound, String sReceipt) {
		builder.append(" , YFS_LPN_DTL ");
		builder.appendWHERE();

		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", sNode);

		if (zonesFound) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			builder.append(" YFS_LPN_LOCATION.");
			builder.appendQueryBuilder(zoneInClause);
			builder.appendCloseParenthesis();
		}

		builder.appendAND();
		builder.append(" YFS_LPN_LOCATION.OUTER_MOST_LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO ");
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.append("YFS_LPN_DTL.INVENTORY_ITEM_KEY IN");
		builder.appendOpenParenthesis();
		builder.append(sInvItemClause);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();

		if (!isVoid(sReceipt)) {
			builder.appendAND();
			builder.appendString("YFS_LPN_DTL.RECEIPT_HEADER_KEY", "=", sReceipt);
		}

		return builder;
	}

	/**
	 * Merges location ids from loose and LPN inventory into one set, then loads the matching
	 * locations at the node.
	 */
	private List getDistinctLocationsFromInventory(List oLocInvList, List oLpnInvList) {
		Set locnIdSet = new HashSet();
		for (Iterator iIter = oLocInvList.iterator(); iIter.hasNext();) {
			YFS_Location_Inventory oLocnInv = (YFS_Location_Inventory) iIter.next();
			locnIdSet.add(oLocnInv.getLocation_Id());
		}
		for (Iterator iter = oLpnInvList.iterator(); iter.hasNext();) {
			YFS_LPN_Location oLPNLoc = (YFS_LPN_Location) iter.next();
			if (!locnIdSet.contains(oLPNLoc.getLocation_Id())) {
				locnIdSet.add(oLPNLoc.getLocation_Id());
			}
		}
		return getLocationsForLocationIds(locnIdSet);
	}

	/**
	 * Prefers the first strategy whose zone equals this zone, then the first strategy with no
	 * zone, otherwise null. For example, with strategies for zones Z2 and blank, zone Z2 gets the
	 * Z2 strategy and zone Z3 gets the blank one.
	 */
	private YFS_Count_Strategy getBestMatchingStrategyForZone(List strategyList, YFS_Zone zone) {
		YFS_Count_Strategy oBestMatchStrategy = null;
		for (Iterator iIter = strategyList.iterator(); iIter.hasNext();) {
			YFS_Count_Strategy oZoneMatchStrategy = (YFS_Count_Strategy) iIter.next();
			if (!isVoid(oZoneMatchStrategy.getZone_Id())
					&& YFCObject.equals(oZoneMatchStrategy.getZone_Id(), zone.getZone_Id())) {
				cat.debug("Best Matching Strategy found for EXACT MATCH: " + zone.getZone_Id());
				oBestMatchStrategy = oZoneMatchStrategy;
				break;
			}
		}
		if (oBestMatchStrategy != null) {
			cat.debug("Returning after best exact match...");
			return oBestMatchStrategy;
		}
		for (Iterator iIter = strategyList.iterator(); iIter.hasNext();) {
			YFS_Count_Strategy oBlankZoneStrategy = (YFS_Count_Strategy) iIter.next();
			if (isVoid(oBlankZoneStrategy.getZone_Id())) {
				cat.debug("Best Matching Strategy found for BLANK MATCH: " + zone.getZone_Id());
				oBestMatchStrategy = oBlankZoneStrategy;
				break;
			}
		}
		return oBestMatchStrategy;
	}

	/**
	 * Always false unless the request is at classification level; otherwise true as soon as the
	 * zone accepts any inventory item that matches the request's filters.
	 */
	private boolean doesZoneStoreAnyItemForClassifications(YFS_Zone zone) {
		if (!isAtClassificationLevel()) {
			return false;
		}
		List invItemList = getInventoryItemList();
		for (Iterator invItemIter = invItemList.iterator(); invItemIter.hasNext();) {
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) invItemIter.next();
			boolean putOnCount = zone.shouldItemBePutOnCount(oInvItem);
			if (putOnCount) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns every zone location once any item's strategy counts locations even without inventory
	 * and the zone accepts that item. Otherwise it returns the zone locations where each item has
	 * node inventory.
	 */
	private List getLocationsToPutOnCountForItemsAndZone() {

		cat.debug("getting locations for item in zone");
		List invItemList = getInventoryItemList();
		YFS_Zone zone = getZone();
		List invLocations = new ArrayList();
		List zoneLocations = new ArrayList();
		Iterator invItemIter = invItemList.iterator();
		YFS_Inventory_Item oInvItem;
		boolean zoneForcedCount = false;
		YFS_Count_Strategy oCountStrategy = null;
		while (invItemIter.hasNext()) {
			oInvItem = (YFS_Inventory_Item) invItemIter.next();
			oCountStrategy = YFS_Count_StrategyCustomDBHome.getInstance().getCountStrategyForCountRequest(getContext(),
					this, zone, oInvItem);
			if ((oCountStrategy == null)
					|| !YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(), "Y")) {
				continue;
			}
			cat.debug("countstrategy put location on count: "
					+ oCountStrategy.getCount_Location_Even_If_No_Inventory());
			cat.xmltrace("Count_Strategy");
			cat.xmlTraceDetail("Message_Count_Locn_even_if_No_Inventory",
					oCountStrategy.getCount_Location_Even_If_No_Inventory());
			if (zone.shouldItemBePutOnCount(oInvItem)) {
				cat.debug("zone: " + zone.getZone_Id() + " put all locations on count");
				zoneLocations.addAll(getLocationList());
				zoneForcedCount = true;
				break;
			}
		}
		if (zoneForcedCount) {
			return zone.getZoneLocationList();
		}
		Set zoneList = new HashSet();
		zoneList.add(zone);
		invItemIter = invItemList.iterator();
		while (invItemIter.hasNext()) {
			oInvItem = (YFS_Inventory_Item) invItemIter.next();
			List locInvList = getLocationInventoryListForInventoryItem(oInvItem, zoneList);
			invLocations.addAll(getLocationObjects(locInvList));
		}
		return getLocationsToPutOnCount(invLocations, zoneLocations);
	}

	/**
	 * For each item, zones whose strategy forces counting and that accept the item contribute all
	 * their locations, and they are removed from the set after that item, so later items skip
	 * them. If every zone was forced, the distinct forced locations are returned. Otherwise
	 * inventory locations in the remaining zones are added, keeping only REGULAR ones.
	 */
	private List getLocationsToPutOnCountForItemsAndAllZones() {

		boolean regularLocOnly = true;
		List invItemList = getInventoryItemList();
		Set zoneList = new HashSet();
		zoneList.addAll(considerZonesToPutOnCount());
		List invLocations = new ArrayList();
		List zoneLocations = new ArrayList();
		List forcedCountZones = new ArrayList();
		Iterator invItemIter = invItemList.iterator();
		YFS_Inventory_Item oInvItem;
		while (invItemIter.hasNext()) {
			oInvItem = (YFS_Inventory_Item) invItemIter.next();
			for (Iterator zoneIter = zoneList.iterator(); zoneIter.hasNext();) {
				YFS_Zone zone = (YFS_Zone) zoneIter.next();
				YFS_Count_Strategy oCountStrategy = YFS_Count_StrategyCustomDBHome.getInstance()
						.getCountStrategyForCountRequest(getContext(), this, zone, oInvItem);
				if ((oCountStrategy != null)
						&& YFCObject.equals(oCountStrategy.getCount_Location_Even_If_No_Inventory(), "Y")) {

					cat.xmltrace("Count_Strategy");
					cat.xmlTraceDetail("Message_Count_Locn_even_if_No_Inventory",
							oCountStrategy.getCount_Location_Even_If_No_Inventory());
					if (zone.shouldItemBePutOnCount(oInvItem)) {
						zoneLocations.addAll(zone.getZoneLocationList());
						forcedCountZones.add(zone);
					}
				}
			}
			zoneList.removeAll(forcedCountZones);
		}
		if (zoneList.isEmpty()) {
			cat.xmltrace("Message_Count_All_Zones_Forced");
			return new ArrayList(new HashSet(zoneLocations));
		}
		invItemIter = invItemList.iterator();
		while (invItemIter.hasNext()) {
			oInvItem = (YFS_Inventory_Item) invItemIter.next();
			List locInvList = getLocationInventoryListForInventoryItem(oInvItem, zoneList);
			invLocations.addAll(getLocationObjects(locInvList));
		}
		// Inventory-derived locations that are not REGULAR are dropped here; locations from forced
		// zones are left as they are.
		if (regularLocOnly) {
			Iterator it = invLocations.iterator();
			while (it.hasNext()) {
				Object ob = it.next();
				YFS_Location yfs_Location = (YFS_Location) ob;
				if (!YFCObject.equals(yfs_Location.getLocation_Type(), "REGULAR"))
					it.remove();
			}
		}
		return getLocationsToPutOnCount(invLocations, zoneLocations);
	}

	/**
	 * Uses the request's zone when there is one, otherwise every zone of the node.
	 */
	private List considerZonesToPutOnCount() {
		YFS_Zone zone = getZone();
		List zoneList = new ArrayList();
		if (zone != null) {
			zoneList.add(zone);
		}
		else {
			zoneList.addAll(getNode().getZoneList());
		}
		return zoneList;
	}

	/**
	 * Merges the two lists in order, keeping the first location seen for each id, so inventory
	 * locations come before forced zone locations.
	 */
	private List getLocationsToPutOnCount(List invLocations, List zoneLocations) {
		List locationsToPutOnCount = new ArrayList();
		Set distinctLocations = new HashSet();
		for (Iterator oIter = invLocations.iterator(); oIter.hasNext();) {
			YFS_Location oLocation = (YFS_Location) oIter.next();
			if (!distinctLocations.contains(oLocation.getLocation_Id())) {
				locationsToPutOnCount.add(oLocation);
				distinctLocations.add(oLocation.getLocation_Id());
			}
		}
		for (Iterator oIter = zoneLocations.iterator(); oIter.hasNext();) {
			YFS_Location oLocation = (YFS_Location) oIter.next();
			if (!distinctLocations.contains(oLocation.getLocation_Id())) {
				locationsToPutOnCount.add(oLocation);
				distinctLocations.add(oLocation.getLocation_Id());
			}
		}
		return locationsToPutOnCount;
	}

	/**
	 * Reduces the inventory rows to distinct location ids, then loads those locations at the node.
	 */
	private List getLocationObjects(List locInvList) {
		Set disLocationIds = new HashSet();
		for (Iterator oIter = locInvList.iterator(); oIter.hasNext();) {
			WMSInventoryStruct oOutStruct = (WMSInventoryStruct) oIter.next();
			disLocationIds.add(oOutStruct.sLocationId);
		}

		return getLocationsForLocationIds(disLocationIds);
	}

	/**
	 * Asks the node inventory service for this item's inventory at the node, limited to the given
	 * zone ids and to the request's receipt.
	 */
	private List getLocationInventoryListForInventoryItem(YFS_Inventory_Item oInvItem, Set zoneList) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sInventoryItemKey = oInvItem.getInventory_Item_Key();
		oInpStruct.sShipNode = getNode_Key();
		oInpStruct.sEnterpriseCode = oInvItem.getOrganization_Code();
		oInpStruct.sItemId = oInvItem.getItem_Id();
		oInpStruct.sUOM = oInvItem.getUom();
		oInpStruct.sProductClass = oInvItem.getProduct_Class();
		oInpStruct.sReceiptHeaderKey = getReceipt_Header_Key();
		List zones = new ArrayList();
		for (Iterator oIter = zoneList.iterator(); oIter.hasNext();) {
			YFS_Zone zone = (YFS_Zone) oIter.next();
			zones.add(zone.getZone_Id());
		}
		oInpStruct.sZones = (String[]) (String[]) zones.toArray(new String[0]);
		WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(getContext(), oInpStruct);
		List oInvList = oGetInv.getInventory();
		return oInvList;
	}

	private List getInventoryItemList() {

		// The enterprise, or the receipt's inventory organization, also gives the catalog
		// organization used by the item sub-query.
		String sEnterprise = getEnterprise_Code();
		// A request scoped by a receipt alone has no enterprise: the items are those of the
		// receipt's enterprise, owned by its inventory organization.
		if (isVoid(sEnterprise)) {
			YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(getContext(), getReceipt_Header_Key(),
					null, null, null, false);
			sEnterprise = YCPFactory.getCache(getContext()).getOrganization(getContext(), oReceipt.getEnterprise_Code())
					.getInventory_Organization_Code();
		}
		YFS_Organization oOrg = YCPFactory.getCache(getContext()).getOrganization(getContext(), sEnterprise);
		String sCatOrg = oOrg.getCatalog_Organization_Code();

		PLTQueryBuilder builder = formWhereClauseForInventoryItems(sEnterprise, getProduct_Class(), getItem_Id(),
				getUom(), getMin_Unit_Value(), getMax_Unit_Value(), sCatOrg);
		if (cat.isDebugEnabled())
			cat.debug("The WhereClause formed is:" + builder.getWhereClause());
		List invItemList = YFS_Inventory_ItemDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		cat.debug("Total No Inventory obtained: " + invItemList.size());
		return invItemList;
	}

	PLTQueryBuilder formWhereClauseForInventoryItems(String eCode, String sProductClass, String sItemId, String sUOM,
			double sMinUnitVal, double sMaxUnitVal, String sCatOrg) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		// the where clause is embedded as a sub-select in other queries, so values are inlined
		builder.disablePreparedStatement();
		builder.appendString("ORGANIZATION_CODE", "=", eCode);
		getWhereClauseForItem(builder, sCatOrg, sProductClass, sItemId, sUOM, sMinUnitVal, sMaxUnitVal);
		return builder;
	}

	/**
	 * An item with a UOM is matched directly. Otherwise an EXISTS sub-query on YFS_ITEM in the
	 * catalog organization applies the unit cost range and either the item id or the
	 * classification filters. The upper cost bound is added only when it is above 0, so min 0 and
	 * max 0 leave just UNIT_COST >= 0.
	 */
	private PLTQueryBuilder getWhereClauseForItem(PLTQueryBuilder builder, String catOrg, String sProductClass,
			String sItemId, String sUOM, double minUnitVal, double maxUnitVal) {

		if (!YFCObject.isVoid(sProductClass)) {
			
			builder.appendAND();
			builder.appendString("PRODUCT_CLASS", "=", sProductClass);
		}
		if (!YFCObject.isVoid(sItemId) && !YFCObject.isVoid(sUOM)) {
			builder.appendAND();
			builder.appendString("ITEM_ID", "=", sItemId);
			builder.appendAND();
			builder.appendString("UOM", "=", sUOM);
		}
		else {
			builder.appendAND();
			builder.append(" EXISTS ");
			builder.appendOpenParenthesis();
			builder.append(" SELECT '1' FROM YFS_ITEM YFS_ITEM ");
			builder.appendWHERE();
			builder.appendString("YFS_ITEM.ORGANIZATION_CODE", "=", catOrg);
			builder.appendAND();
			builder.append(" YFS_ITEM.ITEM_ID = YFS_INVENTORY_ITEM.ITEM_ID ");
			builder.appendAND();
			builder.append(" YFS_ITEM.UOM = YFS_INVENTORY_ITEM.UOM ");
			builder.appendAND();
			builder.appendDouble("YFS_ITEM.UNIT_COST", ">=", minUnitVal);
			if (maxUnitVal > 0) {
				builder.appendAND();
				builder.appendDouble("YFS_ITEM.UNIT_COST", "<=", maxUnitVal);
			}
			if (!YFCObject.isVoid(sItemId)) {
				builder.appendAND();
				builder.appendString("YFS_ITEM.ITEM_ID", "=", sItemId);
			}
			else {
				getWhereClauseForClassifications(builder);
			}
			builder.appendCloseParenthesis();
			
		}
		return builder;
	}

	/**
	 * Adds one condition per classification that is set; unset ones add nothing.
	 */
	private PLTQueryBuilder getWhereClauseForClassifications(PLTQueryBuilder builder) {

		getWhereClauseForClassification(builder, "COUNT_STRATEGY_1", getItem_Classification1());
		getWhereClauseForClassification(builder, "COUNT_STRATEGY_2", getItem_Classification2());
		getWhereClauseForClassification(builder, "COUNT_STRATEGY_3", getItem_Classification3());
		return builder;
	}

	/**
	 * Finds the item attribute that the classification purpose maps to, then matches items whose
	 * attribute holds the value or any of its sub-classifications. Nothing is added when the value
	 * is void or no attribute name is found.
	 */
	private PLTQueryBuilder getWhereClauseForClassification(PLTQueryBuilder builder, String sPurpose, String sValue) {

		if (YFCObject.isVoid(sValue)) {

			return builder;
		}
		WMSItemClassificationBridge oBridge = new WMSItemClassificationBridge(getContext());

		YFS_Organization oOrg = YCPFactory.getCache(getContext()).getOrganization(getContext(), getEnterprise_Code());
		String sCatOrg = oOrg.getCatalog_Organization_Code();
		String itemXMLAttribute = getItemXMLAttributeForClassification(getContext(), sPurpose);
		if (YFCObject.isVoid(itemXMLAttribute)) {
			return builder;
		}
		String itemAttributeCol = YFS_ItemDBHome.getInstance().getColumnName(itemXMLAttribute);
		String itemNodeDefnAttributeCol = YFS_Item_Node_DefnDBHome.getInstance().getColumnName(itemXMLAttribute);
		cat.debug("itemXMLAttribute: " + itemXMLAttribute);
		cat.debug("itemAttributeCol: " + itemAttributeCol);
		cat.debug("itemNodeDefnAttributeCol: " + itemNodeDefnAttributeCol);

		Set oAllSubCategories = oBridge.getAllSubClassifications(sValue, sPurpose, sCatOrg);
		getWhereForClassification(builder, sValue, itemAttributeCol, itemNodeDefnAttributeCol, oAllSubCategories,
				getNode_Key());
		return builder;
	}

	/**
	 * Matches the item column against the value and all its sub-classifications, OR a node-level
	 * item definition at this node whose attribute equals the value exactly. Sub-classifications
	 * are not checked at node level.
	 */
	private PLTQueryBuilder getWhereForClassification(PLTQueryBuilder builder, String sValue, String itemAttributeCol,
			String itemNodeDefnAttributeCol, Set oAllSubCategories, String sNode) {
		boolean andAppened = false;
		List oAllSubCatList = new ArrayList();
		oAllSubCatList.addAll(oAllSubCategories);
		oAllSubCatList.add(sValue);
		if (!YFCObject.isVoid(itemAttributeCol) && oAllSubCatList.size() > 0) {
			builder.appendAND();
			builder.appendOpenParenthesis();
			andAppened = true;
			QueryBuilderUtil.getInClauseConsideringSizeLimit("YFS_ITEM." + itemAttributeCol, builder, oAllSubCatList);

		}
		if (!YFCObject.isVoid(itemNodeDefnAttributeCol)) {
			builder.appendOR();
			builder.append(" EXISTS ");
			builder.appendOpenParenthesis();
			builder.append(" SELECT '1' FROM YFS_ITEM_NODE_DEFN ");
			builder.appendWHERE();
			builder.append(" YFS_ITEM_NODE_DEFN.ORGANIZATION_CODE = YFS_ITEM.ORGANIZATION_CODE ");
			builder.appendAND();
			builder.appendString("YFS_ITEM_NODE_DEFN.NODE", "=", sNode);
			builder.appendAND();
			builder.append(" YFS_ITEM_NODE_DEFN.ITEM_ID = YFS_ITEM.ITEM_ID ");
			builder.appendAND();
			builder.append(" YFS_ITEM_NODE_DEFN.UOM = YFS_ITEM.UOM ");
			builder.appendAND();
			builder.appendString("YFS_ITEM_NODE_DEFN." + itemNodeDefnAttributeCol, "=", sValue);
			builder.appendCloseParenthesis();
		}
		if (andAppened) {
			builder.appendCloseParenthesis();
		}
		return builder;
	}

	/**
	 * Returns a single space when the purpose has no row for the enterprise's catalog
	 * organization.
	 */
	private String getItemXMLAttributeForClassification(YFSContext oEnv, String sClassificationCode) {

		YFS_Organization oOrg = YCPFactory.getCache(getContext()).getOrganization(getContext(), getEnterprise_Code());
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForClassificationPurpose(builder, sClassificationCode, oOrg.getCatalog_Organization_Code());
		YFS_Classification_Purpose oClassPrps = YFS_Classification_PurposeDBHome.getInstance().selectWithWhere(oEnv,
				builder);
		if (oClassPrps == null) {
			return " ";
		}
		return oClassPrps.getAttribute_Name();
	}

	PLTQueryBuilder getWhereClauseForClassificationPurpose(PLTQueryBuilder builder, String classificationCode, String oOrg) {

		builder.appendString("CLASSIFICATION_PURPOSE_CODE", "=", classificationCode);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", oOrg);
		return builder;
	}

	/**
	 * An LPN request counts the LPN's current location only. Otherwise the distinct locations of
	 * every result of this request with a variance type other than "No Variance" are used, loaded
	 * with an uncommitted read. Each location then gets a full location task.
	 */
	private List createRequestTasksForLocationsWithVariance() {

		List<YFS_Task> taskList = new ArrayList<YFS_Task>();
		List oLocationList = new ArrayList();
		cat.xmltrace("Message_Count_is_LocnWithVariance_Level");
		if (!isVoid(getLPN_No())) {
			YFS_LPN_Hdr oLpnHdr = WMSFactory.getInstance().getCache(getContext())
					.getLPN(getContext(), getLPN_No(), false, false, true);
			if (oLpnHdr != null) {
				oLocationList.add(oLpnHdr.getLPN_Location().getLocation());
				cat.xmltrace("Message_Count_is_LPN_Level");
				cat.xmlTraceDetail("Location_Id", oLpnHdr.getLPN_Location().getLocation().getLocation_Id());
			}
		}
		else {
			List countResultList = getCountResultsHavingVariance();
			cat.xmlTraceDetail("No_Of_Locations_In_Variance", String.valueOf(countResultList.size()));
			if (cat.isDebugEnabled())
				cat.debug("No of locations having variance---" + countResultList.size());
			Set<String> disLocations = new HashSet<String>();
			for (Iterator i = countResultList.iterator(); i.hasNext();) {
				YFS_Count_Result oCountResult = (YFS_Count_Result) i.next();
				disLocations.add(oCountResult.getLocation_Id());
			}
			cat.xmlTraceDetail("No_Of_Dislocations_In_Variance", String.valueOf(disLocations.size()));
			if (cat.isDebugEnabled())
				cat.debug("No of dislocations having varinace---" + disLocations.size());
			oLocationList.addAll(getLocationsForLocationIds(disLocations, true));
		}
		for (Iterator oIter = oLocationList.iterator(); oIter.hasNext();) {
			YFS_Location oLocation = (YFS_Location) oIter.next();
			YFS_Task oTask = createChildTask(oLocation, false);
			if (oTask != null) {
				setTaskTypeForCountTask(oTask, oLocation);
				taskList.add(oTask);
			}
		}
		return taskList;
	}

	/**
	 * An LPN request gets one task at the LPN's location. Otherwise the variance rows of the
	 * latest summary task are split into contentless LPNs, loose items and LPN items. Contentless
	 * LPNs get one location task per location, and loose and LPN items get item variance tasks. An
	 * item task is skipped when its location already has a location task, or when the same
	 * item-location key was already given a task.
	 */
	private List createVarianceTasks() {
		List<YFS_Task> taskList = new ArrayList<YFS_Task>();
		if (!isVoid(getLPN_No())) {
			YFS_LPN_Hdr oLpnHdr = WMSFactory.getInstance().getCache(getContext())
					.getLPN(getContext(), getLPN_No(), false, false, true);
			if (oLpnHdr != null) {
				YFS_Location oLocation = oLpnHdr.getLPN_Location().getLocation();
				cat.xmltrace("Message_Variance_Task_LPN_Locn_Dtls");
				cat.xmlTraceDetail("LPN_#", getLPN_No());
				cat.xmlTraceDetail("Location_Id", oLocation.getLocation_Id());
				YFS_Task oTask = createChildTask(oLocation, false);
				if (oTask != null) {
					setTaskTypeForCountTask(oTask, oLocation);
					taskList.add(oTask);
				}
			}
		}
		else {
			// Check on the Summary Task and the list of variances there.
			YFCDocument countResultDoc = getCountResultList();
			YFCElement elemResListOut = countResultDoc.getDocumentElement();
			if (cat.isDebugEnabled())
				cat.debug("The output from getCountResultList is:" + elemResListOut);
			WMSCountManager oCntMngr = new WMSCountManager();
			// The result list is adjusted by the count manager and by the LPN type helper before
			// the summary rows are read from it.
			oCntMngr.massageInputElemForParent(getContext(), elemResListOut);
			WMSLPNTypeHelper.getInstance().massageInputElement(getContext(), elemResListOut, false);
			YFCNodeList summaryResultListElem = elemResListOut.getElementsByTagName("SummaryResultList");
			Map looseItemMap = getLooseItemMapFromResults(summaryResultListElem);
			Map lpnItemMap = getLPNItemMapFromResults(summaryResultListElem);
			// Must run after the LPN item map is built, because it skips LPNs already in that map
			// and adds the expanded contents of other LPNs to it.
			Map pureLpnMap = getPureLPNMapFromResults(summaryResultListElem, lpnItemMap);

			if (cat.isDebugEnabled()) {
				cat.debug("Loose items with variance:" + looseItemMap.size());
				cat.debug("LPN items with variance:" + lpnItemMap.size());
				cat.debug("Pure LPNs with variance without any contents:" + pureLpnMap.size());
			}
			Set locationSet = new HashSet();
			Set locationItemSet = new HashSet();
			for (Iterator pureLpnItr = pureLpnMap.keySet().iterator(); pureLpnItr.hasNext();) {
				String sLPNKey = (String) pureLpnItr.next();
				YFCElement summaryElem = (YFCElement) pureLpnMap.get(sLPNKey);
				String sLocationId = summaryElem.getAttribute("LocationId");
				// One location-level task per location covers all contentless LPNs there.
				if (!locationSet.contains(sLocationId)) {
					cat.debug("Creating count request/location level variance tasks for the moving/contentless LPNs");
					YFS_Location oLocation = getLocation(sLocationId);
					// location level task for LPNs having variance
					YFS_Task oTask = createChildTask(oLocation, false);
					if (oTask != null) {
						setTaskTypeForCountTask(oTask, oLocation);
						taskList.add(oTask);
					}
					locationSet.add(sLocationId);
				}
			}
			for (Iterator looseItemMapItr = looseItemMap.keySet().iterator(); looseItemMapItr.hasNext();) {
				String sLooseInventoryKey = (String) looseItemMapItr.next();
				YFCElement summaryElem = (YFCElement) looseItemMap.get(sLooseInventoryKey);
				String sLocationId = summaryElem.getAttribute("LocationId");
				String sLPNItemKey = getItemInventoryKey(summaryElem);
				if (!locationSet.contains(sLocationId) && !locationItemSet.contains(sLPNItemKey)) {
					cat.debug("Creating variance task for each item-location combination across loose/lpn inventory");
					YFS_Location oLocation = getLocation(sLocationId);
					// count variance task for loose items
					YFS_Task oTask = createChildTask(oLocation, true);
					if (oTask != null) {
						loadInfoForVarianceTask(oTask, summaryElem, summaryElem);
						setTaskTypeForCountTask(oTask, oLocation);
						locationItemSet.add(sLPNItemKey);
						taskList.add(oTask);
					}
				}
			}
			for (Iterator lpnItemListItr = lpnItemMap.keySet().iterator(); lpnItemListItr.hasNext();) {
				String sLPNKey = (String) lpnItemListItr.next();
				List lpnItemList = (List) lpnItemMap.get(sLPNKey);
				for (Iterator lpnItemItr = lpnItemList.iterator(); lpnItemItr.hasNext();) {
					YFCElement summaryElem = (YFCElement) lpnItemItr.next();
					String sLPNItemKey = getItemInventoryKey(summaryElem);
					String sLocationId = summaryElem.getAttribute("LocationId");
					// An LPN item is skipped when the same item at the same location already has
					// loose variance, since the loose task counts that item-location key.
					if (!looseItemMap.containsKey(sLPNItemKey) && !locationSet.contains(sLocationId)
							&& !locationItemSet.contains(sLPNItemKey)) {
						cat.debug("Creating variance task lpn-item combination as there is no variance at the LPN level");
						YFS_Location oLocation = getLocation(sLocationId);
						// count variance task for lpn items
						YFS_Task oTask = createChildTask(oLocation, true);
						if (oTask != null) {
							loadInfoForVarianceTask(oTask, summaryElem, summaryElem);
							setTaskTypeForCountTask(oTask, oLocation);
							locationItemSet.add(sLPNItemKey);
							taskList.add(oTask);
						}
					}
				}
			}
		}
		return taskList;
	}

	/**
	 * Keeps the first summary row for each node, location, organization, item and UOM combination
	 * among rows with an item and no LPN.
	 */
	private Map getLooseItemMapFromResults(YFCNodeList summaryResultListElem) {

		Map looseItemMap = new HashMap();
		for (int j = 0; j < summaryResultListElem.getLength(); j++) {
			YFCElement summaryElem = (YFCElement) summaryResultListElem.item(j);
			if (isCountResultItemLevel(summaryElem)) {
				String sLooseItemKey = getItemInventoryKey(summaryElem);
				if (!looseItemMap.containsKey(sLooseItemKey)) {
					looseItemMap.put(sLooseItemKey, summaryElem);
				}
			}
		}
		return looseItemMap;
	}

	private boolean isCountResultItemLevel(YFCElement resultElement) {

		boolean bItemLevelCountResult = false;
		if (!isVoid(resultElement.getAttribute("ItemID")) && isVoid(resultElement.getAttribute("LPNNo"))) {
			bItemLevelCountResult = true;
		}

		return bItemLevelCountResult;
	}

	/**
	 * Fetches all the LPNs(possibly with variance) having some inventory
	 * contents. Items are across this outer lpn.
	 */
	private Map getLPNItemMapFromResults(YFCNodeList summaryResultListElem) {

		// Groups summary rows that carry both an LPN and an item under the LPN's key, so one LPN
		// can hold many item rows.
		Map lpnItemMap = new HashMap();
		for (int j = 0; j < summaryResultListElem.getLength(); j++) {
			YFCElement summaryElem = (YFCElement) summaryResultListElem.item(j);
			if (isLPNWithContents(summaryElem)) {
				String sLPNKey = makeKey(summaryElem);
				updateLPNItemMap(sLPNKey, summaryElem, lpnItemMap);
			}
		}
		return lpnItemMap;
	}

	private boolean isLPNWithContents(YFCElement resultElement) {

		boolean bLPNWithContents = false;
		if (!isVoid(resultElement.getAttribute("LPNNo")) && !isVoid(resultElement.getAttribute("ItemID"))) {
			bLPNWithContents = true;
		}
		return bLPNWithContents;
	}

	/**
	 * For example, node N1, location L1, organization E1, item I1 and UOM EACH give
	 * "|N1|L1|E1|I1|EACH|". Loose and LPN rows with the same values share a key.
	 */
	private String getItemInventoryKey(YFCElement summaryElement) {
		StringBuffer resultKey = new StringBuffer("|");
		resultKey.append(summaryElement.getAttribute("Node", "")).append("|");
		resultKey.append(summaryElement.getAttribute("LocationId", "")).append("|");
		resultKey.append(summaryElement.getAttribute("OrganizationCode", "")).append("|");
		resultKey.append(summaryElement.getAttribute("ItemID")).append("|");
		resultKey.append(summaryElement.getAttribute("UnitOfMeasure")).append("|");
		return resultKey.toString();
	}

	/**
	 * Handles summary rows with an LPN but no item whose LPN has no item rows yet. Each is either
	 * recorded as contentless or expanded into item rows for the LPN item map.
	 */
	private Map getPureLPNMapFromResults(YFCNodeList summaryResultListElem, Map lpnItemMap) {

		Map pureLpnMap = new HashMap();
		YFCElement resultElem = YFCDocument.createDocument("CountResultList").getDocumentElement();
		for (int j = 0; j < summaryResultListElem.getLength(); j++) {
			YFCElement summaryElem = (YFCElement) summaryResultListElem.item(j);
			if (isLPNWithoutContents(summaryElem)) {
				String sLPNKey = makeKey(summaryElem);
				if (!lpnItemMap.containsKey(sLPNKey)) {

					updateLPNInventory(sLPNKey, summaryElem, resultElem, pureLpnMap, lpnItemMap);
				}
			}
		}
		return pureLpnMap;
	}

	/**
	 * Appends the row to the LPN's list, creating the list for the first row of that LPN.
	 */
	private void updateLPNItemMap(String sLPNKey, YFCElement summaryElem, Map lpnItemMap) {
		if (!lpnItemMap.containsKey(sLPNKey)) {
			List lpnItemList = new ArrayList();
			lpnItemList.add(summaryElem);
			lpnItemMap.put(sLPNKey, lpnItemList);
		}
		else {
			List lpnItemList = (List) lpnItemMap.get(sLPNKey);
			lpnItemList.add(summaryElem);
			lpnItemMap.put(sLPNKey, lpnItemList);
		}
	}

	/**
	 * Reads the LPN's details, including LPNs nested inside it. With no details at all the LPN is
	 * recorded as contentless. Otherwise each matching content becomes a copy of the summary row
	 * with that item's organization, item, UOM and product class, added under the LPN's key. An
	 * LPN whose contents all fail the filters ends up in neither map and gets no task.
	 */
	private void updateLPNInventory(String sLPNKey, YFCElement summaryElem, YFCElement resultElement, Map purLpnMap,
			Map lpnItemMap) {

		String sLPNNo = summaryElem.getAttribute("LPNNo");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForLPNOROuterLPN(builder, sLPNNo);
		List lpnDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		if (lpnDtlList.size() <= 0 && !purLpnMap.containsKey(sLPNKey)) {
			cat.debug("LPN and its child LPNs are content less..");
			purLpnMap.put(sLPNKey, summaryElem);
			return;
		}
		for (Iterator oIter = lpnDtlList.iterator(); oIter.hasNext();) {
			YFS_LPN_Dtl oDtl = (YFS_LPN_Dtl) oIter.next();
			YFS_Inventory_Item oInvItem = oDtl.getInventory_Item();

			if (YFCCommon.isVoid(getItem_Classification1()) && YFCCommon.isVoid(getItem_Classification2())
					&& YFCCommon.isVoid(getItem_Classification3())) {

				// skip contents not matching the requested item or enterprise
				if (!YFCCommon.isVoid(getItem_Id()) && !YFCCommon.equals(getItem_Id(), oInvItem.getItem_Id())
						|| !YFCCommon.isVoid(getEnterprise_Code())
						&& !YFCCommon.equals(getEnterprise_Code(), oInvItem.getOrganization_Code())) {
					// Reached when an item is requested and differs, or an enterprise is requested
					// and differs, because && binds tighter than ||.
					continue;
				}
			}
			else {
				// skip contents not belonging to the requested classifications
				YFS_Item oItem = (YFS_Item) WMSFactory.getInstance().getNodeItemDetails((YFSContext) getDBContext(),
						getNode_Key(), oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getUom(), "", "");
				Map oMap = new HashMap();
				oMap.put("COUNT_STRATEGY_1", getItem_Classification1());
				oMap.put("COUNT_STRATEGY_2", getItem_Classification2());
				oMap.put("COUNT_STRATEGY_3", getItem_Classification3());
				boolean doesItemBelongToThisClass = new WMSItemClassificationBridge((YFSContext) getDBContext())
						.isItemBelongsToClassification(oItem, oMap);
				if (!doesItemBelongToThisClass) {
					continue;
				}
			}
			// The copies live under a scratch CountResultList root created by the caller; only the
			// lpnItemMap entries are used afterwards.
			YFCElement newElem = resultElement.createChild("CountResult");
			newElem.setAttributes(summaryElem.getAttributes());
			newElem.setAttribute("OrganizationCode", oInvItem.getOrganization_Code());
			newElem.setAttribute("ItemID", oInvItem.getItem_Id());
			newElem.setAttribute("UnitOfMeasure", oInvItem.getUom());
			newElem.setAttribute("ProductClass", oInvItem.getProduct_Class());
			updateLPNItemMap(sLPNKey, newElem, lpnItemMap);
		}
	}

	/**
	 * Matches details of the LPN itself and of every LPN whose outermost LPN is this one.
	 */
	PLTQueryBuilder getWhereClauseForLPNOROuterLPN(PLTQueryBuilder builder, String sLPNNo) {

		builder.appendString("OUTER_MOST_LPN_NO", "=", sLPNNo);
		builder.appendOR();
		builder.appendString("LPN_NO", "=", sLPNNo);
		return builder;
	}

	private boolean isContentLessLPN(YFCElement resultElement) {

		boolean bContentLessLPN = true;
		String sLPNNo = resultElement.getAttribute("LPNNo");
		String sVarianceType = resultElement.getFirstChildElement().getAttribute("VarianceType");
		if (YFCObject.equals(sVarianceType, "Missing")) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereClauseForOuterLPN(builder, sLPNNo);
			List lpnDtlList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
			if (lpnDtlList.size() > 0) {

				cat.debug("Parent LPN is content less..but child LPNs have inventory");
				bContentLessLPN = false;
			}
		}
		return bContentLessLPN;
	}

	PLTQueryBuilder getWhereClauseForOuterLPN(PLTQueryBuilder builder, String sLPNNo) {
		builder.appendString("OUTER_MOST_LPN_NO", "=", sLPNNo);
		return builder;
	}

	private boolean isLPNWithoutContents(YFCElement resultElement) {

		boolean bLPNWithoutContents = false;
		if (!isVoid(resultElement.getAttribute("LPNNo")) && isVoid(resultElement.getAttribute("ItemID"))) {
			bLPNWithoutContents = true;
		}
		return bLPNWithoutContents;
	}

	/**
	 * For example, request key K1 and LPN P1 give "|K1|P1|".
	 */
	private String makeKey(YFCElement summaryElement) {
		StringBuffer lpnKey = new StringBuffer("|");
		lpnKey.append(getCount_Request_Key()).append("|");
		lpnKey.append(summaryElement.getAttribute("LPNNo")).append("|");
		return lpnKey.toString();
	}

	/**
	 * Asks for this request's results with variance from the latest summary task. If none come
	 * back and a second summary task exists, the query is repeated for that task, with
	 * LatestSummaryTask set to N on the same input element.
	 */
	private YFCDocument getCountResultList() {
		YFSContext oEnv = (YFSContext) getDBContext();
		WMSCountUtil oCountUtil = new WMSCountUtil(oEnv);
		YFCDocument docResListIn = YFCDocument.createDocument("CountResult");
		YFCElement elemResListIn = docResListIn.getDocumentElement();
		elemResListIn.setAttribute("LatestSummaryTask", "Y");
		elemResListIn.setAttribute("CountRequestKey", getCount_Request_Key());
		elemResListIn.setAttribute("Node", getNode_Key());
		elemResListIn.setAttribute("VarianceTypeQryType", "NE");
		elemResListIn.setAttribute("VarianceType", "No Variance");
		WMSCountManager oCountManager = new WMSCountManager();
		YFCDocument getCountResultListDoc = oCountManager.getCountResultList((YFSContext) getDBContext(),
				docResListIn);
		if (getCountResultListDoc != null) {
			YFCElement countResultListElem = getCountResultListDoc.getDocumentElement();
			if (countResultListElem != null && !countResultListElem.hasChildNodes()) {
				List summaryTaskList = oCountUtil
						.getCountRequestSummaryTasksList(oEnv, getCount_Request_Key());
				if (summaryTaskList != null && summaryTaskList.size() > 1) {
					YFS_Task oNextSummaryTask = (YFS_Task) summaryTaskList.get(1);
					elemResListIn.setAttribute("SummaryTaskId", oNextSummaryTask.getTask_Id());
					elemResListIn.setAttribute("LatestSummaryTask", "N");
					getCountResultListDoc = oCountManager.getCountResultList((YFSContext) getDBContext(), docResListIn);
				}
			}
		}
		return getCountResultListDoc;
	}

	private List getLocationsForLocationIds(Set oLocationIdSet) {
		return getLocationsForLocationIds(oLocationIdSet, false);
	}

	/**
	 * An empty or null set returns an empty list without a query; bDirtyRead selects the
	 * uncommitted read.
	 */
	private List getLocationsForLocationIds(Set oLocationIdSet, boolean bDirtyRead) {
		if (oLocationIdSet == null || oLocationIdSet.size() == 0) {
			return new ArrayList();
		}
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocation(builder, getNode_Key(), oLocationIdSet);
		if (bDirtyRead) {
			return YFS_LocationDBHome.getInstance().listWithWhereUnCommited(getContext(), builder, Integer.MAX_VALUE);
		}
		else {
			return YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		}
	}

	PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, String sNode, Set oLocationIdSet) {
		List oLocationId = new ArrayList();
		oLocationId.addAll(oLocationIdSet);
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND();
		builder.appendOpenParenthesis();
		QueryBuilderUtil.getInClauseConsideringSizeLimit("LOCATION_ID", builder, oLocationId);
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Selects every result of the request, across all summary tasks, whose variance type is not
	 * "No Variance".
	 */
	private List getCountResultsHavingVariance() {
		String sCountRequestKey = getCount_Request_Key();
		String sVarType = "No Variance";
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForCountResults(builder, sCountRequestKey, sVarType);
		return YFS_Count_ResultDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
	}

	PLTQueryBuilder getWhereClauseForCountResults(PLTQueryBuilder builder, String countRequestKey, String varType) {
		builder.appendString("COUNT_REQUEST_KEY", "=", countRequestKey);
		builder.appendAND();
		builder.appendString("VARIANCE_TYPE", "<>", varType);
		return builder;
	}

	/**
	 * Copies UOM, item and organization from the summary row into the task. Product class comes
	 * from the request and only when it is set.
	 */
	private void loadInfoForVarianceTask(YFS_Task oTask, YFCElement resultElem, YFCElement summaryElem) {
		String Uom = summaryElem.getAttribute("UnitOfMeasure");
		oTask.setUnit_Of_Measure(Uom);
		String sItemID = summaryElem.getAttribute("ItemID");
		oTask.setItem_Id(sItemID);
		String sOrg = summaryElem.getAttribute("OrganizationCode");
		oTask.setEnterprise_Key(sOrg);
		if (!isVoid(getProduct_Class())) {
			oTask.setProduct_Class(getProduct_Class());
		}
	}

	/**
	 * Returns null for virtual and in-transit locations. Otherwise the task is filled from the
	 * request and attached to the shared summary task. For first-level counting of an item
	 * request, the item scope is copied only when the location's zone does not count all items.
	 * Variance tasks skip the scope here and get item fields later from loadInfoForVarianceTask.
	 */
	private YFS_Task createChildTask(YFS_Location oLocation, boolean bIsVariance) {
		// no count tasks for virtual or in-transit locations
		if(!YFCObject.equals(oLocation.getLocation_Type(), "VIRTUAL")
				&& !YFCObject.equals(oLocation.getLocation_Type(), "INTRANSIT"))
		{
			YFS_Task oTask = YFS_Task.newInstance(getContext());
			YFS_Task oSummaryTask = getSummaryTaskObject();
			String sTransactionId = _sTransactionId;
			// The base of the transaction set through setTransactionId decides first-level
			// counting. An unknown transaction gives null, which counts as not first-level.
			String baseTransactionId = getBaseTransactionForTransaction(getContext(), sTransactionId);
			boolean isFirstLevelCounting = YFCObject.equals(baseTransactionId,
					"CREATE_COUNT_TASKS_79")
					|| YFCObject.equals(baseTransactionId, "CREATE_COUNT_TASKS")
					|| YFCObject.equals(baseTransactionId, "CREATE_RECOUNT_TASKS_79");
			if (!isVoid(getItem_Id()) && isFirstLevelCounting) {
				YFS_Zone oZone = oLocation.getZone();
				oTask.setParent_Task_Id(oSummaryTask.getTask_Id());
				oTask.setOrganization_Code(getNode_Key());
				oTask.setDocument_Type(getDocument_Type());
				oTask.setReceipt_Header_Key(getReceipt_Header_Key());
				oTask.setIs_Summary_Task("N");
				oTask.setCount_Request_Key(getCount_Request_Key());
				oTask.setCount_Request_No(getCount_Request_No());
				oTask.setCount_Program_Name(getCount_Program_Name());
				oTask.setStart_No_Earlier_Than(getStart_No_Earlier_Than());
				oTask.setFinish_No_Later_Than(getFinish_No_Later_Than());
				oTask.setSource_Location_Id(oLocation.getLocation_Id());
				oTask.setSource_Aisle(oLocation.getAisle_Number());
				oTask.setSource_Zone_Id(oLocation.getZone_Id());
				oTask.setTask_Priority(getPriority());
				if (!bIsVariance) {
					oTask.setEnterprise_Key(getEnterprise_Code());
					if (!YFCObject.equals(oZone.getCnt_All_Items_At_Loc(), "Y")) {
						// requesting to count only one item at this location, not
						// all items
						oTask.setUnit_Of_Measure(getUom());
						oTask.setItem_Id(getItem_Id());
						oTask.setSource_LPN_No(getLPN_No());
						oTask.setSource_LPN_Type(getLPN_Type());
						oTask.setProduct_Class(getProduct_Class());
						oTask.setItem_Classification1(getItem_Classification1());
						oTask.setItem_Classification2(getItem_Classification2());
						oTask.setItem_Classification3(getItem_Classification3());
					}
				}
				oTask.setShip_By_Date(YDate.HIGH_DATE);
			}
			else {
				oTask.setParent_Task_Id(oSummaryTask.getTask_Id());
				oTask.setOrganization_Code(getNode_Key());
				oTask.setDocument_Type(getDocument_Type());
				oTask.setReceipt_Header_Key(getReceipt_Header_Key());
				oTask.setIs_Summary_Task("N");
				oTask.setCount_Request_Key(getCount_Request_Key());
				oTask.setCount_Request_No(getCount_Request_No());
				oTask.setCount_Program_Name(getCount_Program_Name());
				oTask.setStart_No_Earlier_Than(getStart_No_Earlier_Than());
				oTask.setFinish_No_Later_Than(getFinish_No_Later_Than());
				oTask.setSource_Location_Id(oLocation.getLocation_Id());
				oTask.setSource_Aisle(oLocation.getAisle_Number());
				oTask.setSource_Zone_Id(oLocation.getZone_Id());
				oTask.setTask_Priority(getPriority());
				if (!bIsVariance) {
					oTask.setEnterprise_Key(getEnterprise_Code());
					oTask.setUnit_Of_Measure(getUom());
					oTask.setItem_Id(getItem_Id());
					oTask.setSource_LPN_No(getLPN_No());
					oTask.setSource_LPN_Type(getLPN_Type());
					oTask.setProduct_Class(getProduct_Class());
					oTask.setItem_Classification1(getItem_Classification1());
					oTask.setItem_Classification2(getItem_Classification2());
					oTask.setItem_Classification3(getItem_Classification3());
				}
				oTask.setShip_By_Date(YDate.HIGH_DATE);
			}
			return oTask;
		}
		return null;
	}

	private String getBaseTransactionForTransaction(YFSContext context, String sTransaction) {
		YFS_Transaction oTransaction = YFS_TransactionDBHome.getInstance().selectWithTranID(context, sTransaction);
		String sBaseTransactionKey = null;
		if (!isVoid(oTransaction)) {
			sBaseTransactionKey = oTransaction.getBase_Transaction_Key();
		}
		return sBaseTransactionKey;
	}

	/**
	 * Looks up the count strategy for the task, location, transaction and granularity, and fails
	 * with WMS00260 when none applies. Task types that allow multiple users mark the task as a
	 * parent, and the sort sequence is set last.
	 */
	private void setTaskTypeForCountTask(YFS_Task oTask, YFS_Location oLocation) {
		YFS_Count_Strategy oCountStrategy = YFS_Count_StrategyCustomDBHome.getInstance().getCountStrategyForTask(getContext(),
				oTask, oLocation, getTransactionId(), getTaskGranularity(), getEnterprise_Code());
		if (oCountStrategy == null) {
			YFCException ex = new YFCException("WMS00260");
			ex.setAttribute("EnterpriseKey", getEnterprise_Code());
			ex.setAttribute("OrganizationCode", getNode_Key());
			ex.setAttribute("RequestType", getRequest_Type());
			ex.setAttribute("ZoneId", oLocation.getZone_Id());
			throw ex;
		}
		String sTaskType = oCountStrategy.getTask_Type();
		YFS_Task_Type oTaskType = getTaskType(sTaskType, oTask.getOrganization_Code());
		oTask.setTask_Type(sTaskType);
		oTask.setTaskType(oTaskType);
		if (YFCObject.equals(oTaskType.getAllow_Multiple_Users(), "Y"))
			oTask.setIs_Parent("Y");
		loadTaskSortSequence(oTask, oTaskType);
	}

	/**
	 * Task order "01" uses the source location's move-in sequence, and any other value uses its
	 * move-out sequence. A task without a source location keeps 0.
	 */
	private void loadTaskSortSequence(YFS_Task oTask, YFS_Task_Type oTaskType) {
		String sLocation = oTask.getSource_Location_Id();
		YFS_Location oLocation = null;
		if (!isVoid(sLocation)) {
			oLocation = getLocation(sLocation);
		}

		String sTaskOrderBy = oTaskType.getSource_Task_Order_By();
		long lSequenceNo = 0;
		if (!YFCObject.isNull(oLocation)) {
			lSequenceNo = (YFCObject.equals(sTaskOrderBy, "01")) ? oLocation
					.getMove_In_Seq_No() : oLocation.getMove_Out_Seq_No();
		}
		if (cat.isDebugEnabled())
			cat.debug("Source|LocationId|lSequenceNo:=>true|" + oLocation.getLocation_Id() + "|" + lSequenceNo);
		oTask.setSource_Sort_Sequence(lSequenceNo);
	}

	/**
	 * Fetches the Task Type for a particular Task Type and Organization Code.
	 */
	private YFS_Task_Type getTaskType(String sTaskType, String sOrgCode) {
		// Selects by task type and the task's organization, which is the node.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getWhereClauseForTaskType(builder, sTaskType, sOrgCode);
		YFS_Task_Type oTaskType = YFS_Task_TypeDBHome.getInstance().selectWithWhere(getContext(), builder);
		return oTaskType;
	}

	PLTQueryBuilder getWhereClauseForTaskType(PLTQueryBuilder builder, String taskType, String orgCode) {
		builder.appendString("TASK_TYPE", "=", taskType);
		builder.appendAND();
		builder.appendString("ORGANIZATION_CODE", "=", orgCode);
		return builder;
	}

	/**
	 * Creates the summary task once per request object and caches it, so every child task built by
	 * this instance shares one parent id. The task is only built here, not saved.
	 */
	@Override
	public YFS_Task getSummaryTaskObject() {

		if (_oSummaryTask != null) {
			return _oSummaryTask;
		}
		_oSummaryTask = YFS_Task.newInstance(getContext());
		_oSummaryTask.setParent_Task_Id("");
		_oSummaryTask.setIs_Summary_Task("Y");
		_oSummaryTask.setOrganization_Code(getNode_Key());
		_oSummaryTask.setEnterprise_Key(getEnterprise_Code());
		_oSummaryTask.setCount_Request_Key(getCount_Request_Key());
		_oSummaryTask.setCount_Request_No(getCount_Request_No());
		_oSummaryTask.setCount_Program_Name(getCount_Program_Name());

		_oSummaryTask.setTask_Id(_oSummaryTask.generateTaskId());

		return _oSummaryTask;
	}

	/**
	 * When the status is not a pickup status of the transaction, a request run from a task queue
	 * is marked complete and false is returned. Without a queue, WMS00246 is thrown.
	 */
	@Override
	public boolean isValidPickUpStatus() {

		boolean bInPickupStatus = true;
		bInPickupStatus = YFSWorkFlowManager.isStatusInPipelinePickupTran(getContext(), getPipeline_Key(),
				getTransactionId(), getStatus());
		if (!bInPickupStatus) {
			if (!isVoid(getTaskQueue())) {
				YFSWorkFlowManager.registerProcessCompletion(getContext(), getTaskQueue(), false, null, null, false);
				return false;
			}
			YFCException yex = new YFCException("WMS00246");
			yex.setAttribute("CountRequestKey", getCount_Request_Key());
			yex.setAttribute("CountRequestNo", getCount_Request_No());
			yex.setAttribute("Node", getNode_Key());
			yex.setAttribute("DocumentType", getDocument_Type());
			yex.setAttribute("PipelineKey", getPipeline_Key());
			yex.setAttribute("Status", getStatus());
			yex.setAttribute("TransactionId", getTransactionId());
			throw yex;
		}
		return true;
	}

	/**
	 * createChildTask and isValidPickUpStatus read this id, so it must be set before
	 * generateTasks.
	 */
	@Override
	public void setTransactionId(String sTransactionId) {

		_sTransactionId = sTransactionId;
	}

	@Override
	public String getTransactionId() {

		return _sTransactionId;
	}

	public void setLocationAttributes(YFCElement elem) {
		if (!YFCObject.isVoid(elem.getAttribute("LocationId"))) {
			locnAttributeMap.put("LocationId", elem.getAttribute("LocationId"));
		}
		if (!YFCObject.isVoid(elem.getAttribute("FromLocation"))) {
			locnAttributeMap.put("FromLocation", elem.getAttribute("FromLocation"));
		}
		if (!YFCObject.isVoid(elem.getAttribute("ToLocation"))) {
			locnAttributeMap.put("ToLocation", elem.getAttribute("ToLocation"));
		}
		if (!YFCObject.isVoid(elem.getAttribute("AisleNumber"))) {
			locnAttributeMap.put("AisleNumber", elem.getAttribute("AisleNumber"));
		}
		if (!YFCObject.isVoid(elem.getAttribute("BayNumber"))) {
			locnAttributeMap.put("BayNumber", elem.getAttribute("BayNumber"));
		}
		if (!YFCObject.isVoid(elem.getAttribute("LevelNumber"))) {
			locnAttributeMap.put("LevelNumber", elem.getAttribute("LevelNumber"));
		}
	}

	/**
	 * When set, isValidPickUpStatus completes this queue entry instead of throwing.
	 */
	@Override
	public void setTaskQueue(YFS_Task_Queue oTq) {

		_oTq = oTq;
	}

	private YFS_Task_Queue getTaskQueue() {

		return _oTq;
	}

	/**
	 * generateTasks compares this level with ALL_LOCATIONS, ONLY_REGULAR_LOC and
	 * LOCATIONS_WITH_VARIANCE.
	 */
	@Override
	public void setTaskGenerationLevel(String sTaskGenerationLevel) {

		_sTaskGenerationLevel = sTaskGenerationLevel;
	}

	private String getTaskGenerationLevel() {

		return _sTaskGenerationLevel;
	}

	/**
	 * generateTasks compares this with REQUEST and VARIANCE; it is also passed on when the task's
	 * count strategy is looked up.
	 */
	@Override
	public void setTaskGranularity(String sTaskGranularity) {

		_sTaskGranularity = sTaskGranularity;
	}

	private String getTaskGranularity() {

		return _sTaskGranularity;
	}

	/**
	 * Reads the node by primary key on every call, with no caching.
	 */
	private YFS_Ship_Node getNode() {

		return YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), getNode_Key());
	}

	/**
	 * Returns null when the request has no zone; otherwise queries the zone at the node on every
	 * call.
	 */
	private YFS_Zone getZone() {

		if (isVoid(getZone_Id()))
			return null;

		String sNode = getNode_Key();
		String sZone = getZone_Id();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereClauseForZone(builder, sNode, sZone);
		return YFS_ZoneDBHome.getInstance().selectWithWhere(getContext(), builder);
	}

	/**
	 * Raises NO_TASKS_CREATED under the current transaction id for the node, with an empty
	 * attribute table.
	 */
	@Override
	public void raiseEntityEvent() {

		Hashtable hTable = new Hashtable();
		WMSEventBridge.raiseEntityEvent(getContext(), this, getTransactionId(), "NO_TASKS_CREATED",
				getNode_Key(), hTable, true);
	}

	/**
	 * Set by setTransactionId; createChildTask resolves its base transaction to decide first-level
	 * counting.
	 */
	private String _sTransactionId = null;
	private YFS_Task_Queue _oTq = null;
	private String _sTaskGenerationLevel = null;
	private String _sTaskGranularity = null;
	/**
	 * Cache for getSummaryTaskObject; null until the first child task or summary request.
	 */
	private YFS_Task _oSummaryTask = null;
	private Map locnAttributeMap = new HashMap();
    String sAllowValue ;
    
    public String getAllowValue(){
    	return sAllowValue;
    }
    
    public void setAllowValue(String sValue){
    	sAllowValue = sValue;
    }

	/**
	 * Reads the location at the node through the WMS cache.
	 */
	private YFS_Location getLocation(String sLocationId) 
	{
		return (YFS_Location) WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(),
				"", sLocationId, getNode_Key(), true, false, false);
	}
}
