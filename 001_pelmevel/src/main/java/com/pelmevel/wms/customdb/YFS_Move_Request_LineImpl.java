/*
 * Validates, defaults and renders one move request line as its persistent record is read from and
 * written to XML. For a new line, readXML resolves the enterprise to its inventory organization
 * and checks the LPN, locations, inventory status and segment against the request's node. It then
 * sets the release and cancel flags to their starting values. For an existing line, readXML either
 * cancels the line (a 'C' flag with a valid reason code) or marks it released once the released
 * quantity reaches the requested quantity. The location helpers answer freeze and storage
 * questions through the transaction cache.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;

import java.util.Iterator;
import java.util.List;

public class YFS_Move_Request_LineImpl extends YFS_Move_Request_Line {

	private YFCLogCategory cat = YFCLogCategory
			.instance(YFS_Move_Request_LineImpl.class);

	/**
	 * The template must be adjusted before super.getXML builds the element from it; the output is
	 * trimmed and adjusted only afterwards.
	 */
	@Override
	public YFCElement getXML(YFCDocument doc, YFCElement template,
			String elementName) {
		WMSLPNTypeHelper.getInstance().massageTemplateElement(getDBContext(),
				template);
		YFCElement outElement = super.getXML(doc, template, elementName);
		checkHighDate(outElement);
		WMSLPNTypeHelper.getInstance().massageOutputElement(getDBContext(),
				outElement);
		return outElement;
	}

	/**
	 * New lines with no ship-by date get HIGH_DATE (see validateAndLoadLineAttributes), so that
	 * value is dropped from the output rather than shown as a real date.
	 */
	private void checkHighDate(YFCElement element) {
		if (getShip_By_Date().compareTo(YFCDate.HIGH_DATE) == 0)
			element.removeAttribute("ShipByDate");
	}

	/**
	 * The element returned by super.readXML is what every path that does not throw returns,
	 * including the early cancel return.
	 */
	@Override
	public YFS_Move_Request_Line readXML(YFCElement element) {

		YFS_Move_Request_Line oOld = super.readXML(element);
		YFS_Move_Request oMoveRequest = getMove_Request();
		WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager(
				(YFSContext) getDBContext());
		// Only new records get full validation and defaults; for updates, the fields already
		// stored are not re-checked.
		if (isNewRecord()) {
			validateAndLoadLineAttributes(oMoveRequest);
		} else {

			// Lets look for a cancel flag. If 'C' is passed.. that means
			// cancellation of the line
			if (YFCObject.equals(getCancelled_Flag(), "C")) {
				// A cancel needs a reason code that exists in the node's MOVE_REQ_CANCEL_RSN
				// common codes; otherwise WMS00063 is thrown with Action CANCEL.
				if (!YFCObject.isVoid(getReason_Code())) {
					validateReasonCode(getReason_Code());

					// Tasks are cancelled and activity demands deleted before the flag becomes
					// 'Y'. The early return skips the owner, suggested LPN and PLA attributes for
					// a cancelled line.
					oMoveTaskMgr.cancelMoveRequestLine(this);
					cancelActivityDemands();
					setCancelled_Flag("Y");
					return oOld;
				} else {
					YFCException ex = new YFCException(
							"WMS00063");
					ex.setAttribute("TableName", getTableCode());
					ex.setAttribute("MoveRequestLineKey",
							getMove_Request_Line_Key());
					ex.setAttribute("Action", "CANCEL");
					ex.setAttribute("ReasonCode", getReason_Code());
					throw ex;
				}
			}

			// if the line has an item and its request quantity is positive
			// and fully released, we mark the line as released
			if (!YFCObject.isVoid(getItem_Id())
					&& (getRequest_Quantity() > 0.0)
					&& (getRequest_Quantity() <= getReleased_Quantity())) {
				// For example, request 10 and released 10 marks the line released; request 10 and
				// released 8 does not. Item-less lines hold quantity 0 and are never marked here.
				setReleased_Flag("Y");
				setHas_Exceptions("N");
			}

			updateMoveRequestUserId();
		}
		// These three copies run for both new and updated lines, and only when the input carries a
		// non-void value, so an absent attribute keeps the stored one.
		setOwnerEnterpriseCode(element);

		cat.debug("Quantity is(No Roundoff) " + getRequest_Quantity());

		setSuggestedLPNNo(element);
		setPLARule(element);

		return oOld;

	}

	private void setPLARule(YFCElement element) {
		if (!YFCObject.isVoid(element
				.getAttribute("PlaZoneSetKey"))) {
			setAttribute(
					"PlaZoneSetKey",
					element.getAttribute("PlaZoneSetKey"));
		}

	}

	private void setOwnerEnterpriseCode(YFCElement element) {
		if (element.hasAttribute("OwnerEnterpriseCode")
				&& !YFCObject.isVoid(element
						.getAttribute("OwnerEnterpriseCode"))) {
			setAttribute(
					"OwnerEnterpriseCode",
					element.getAttribute("OwnerEnterpriseCode"));
			cat.debug("Setting OwnerKey on MoveLine..."
					+ getAttribute("OwnerEnterpriseCode"));
		}
	}

	private void setSuggestedLPNNo(YFCElement element) {
		if (!YFCObject.isVoid(element
				.getAttribute("SuggestedLPNNo"))) {
			cat.debug("Setting SuggestedLPNNo as "
					+ element
							.getAttribute("SuggestedLPNNo"));
			setAttribute(
					"SuggestedLPNNo",
					element.getAttribute("SuggestedLPNNo"));
		}
	}

	/**
	 * Deletes every activity demand whose ForMoveRequestLineKey reference equals this line's key.
	 */
	@Override
	public void cancelActivityDemands() {

		WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
		oMgr.deleteActivityDemandForReferences(
				(YFSContext) getDBContext(),
				getMove_Request_Line_Key(),
				"ForMoveRequestLineKey");

	}

	/**
	 * The order matters: the enterprise code becomes the inventory organization code first, and
	 * validateLPN may fill the source location. That happens before the source/target equality
	 * check, so a derived source is compared as well.
	 */
	private void validateAndLoadLineAttributes(YFS_Move_Request oMoveRequest) {

		String sNode = oMoveRequest.getNode_Key();
		loadInventoryOrgCode();

		if (!YFCObject.isVoid(this.getLPN_No())) {
			validateLPN(getLPN_No());
		}

		// For example, source "A-01" with target "A-01" throws WMS00141; a line with only one of
		// them given passes.
		if (!YFCObject.isVoid(getSource_Location_Id())
				&& !YFCObject.isVoid(getTarget_Location_Id())
				&& YFCObject.equals(getSource_Location_Id(),
						getTarget_Location_Id())) {

			YFCException ex = new YFCException(
					"WMS00141");
			ex.setAttribute("SourceLocationId", getSource_Location_Id());
			ex.setAttribute("TargetLocationId", getTarget_Location_Id());
			throw ex;
		}

		// Both locations are resolved against the parent request's node and must exist and not be
		// VIRTUAL.
		if (!YFCObject.isVoid(getSource_Location_Id())) {
			validateLocation(getSource_Location_Id(), sNode);
		}

		if (!YFCObject.isVoid(getTarget_Location_Id())) {
			validateLocation(getTarget_Location_Id(), sNode);
		}

		if (!YFCObject.isVoid(getInventory_Status())) {
			validateInventoryStatus(getInventory_Status(), sNode);
		}

		// Segment type and segment must both be void or both be set; one without the other throws
		// WMS00101.
		if ((YFCObject.isVoid(getSegment_Type()) && YFCObject
				.isVoid(getSegment()))
				|| (!YFCObject.isVoid(getSegment_Type()) && !YFCObject
						.isVoid(getSegment()))) {
			// segment type and segment are given together or not at all
		} else {
			YFCException ex = new YFCException(
					"WMS00101");
			ex.setAttribute("SegmentType", getSegment_Type());
			ex.setAttribute("Segment", getSegment());
			throw ex;
		}

		// The segment type is checked against the SEGMENT_TYPE codes of the DEFAULT organization.
		if (!YFCObject.isVoid(getSegment_Type())) {
			validateSegmentType(getSegment_Type());
		}

		if (YFCObject.isVoid(getShip_By_Date())) {
			setShip_By_Date(YFCDate.HIGH_DATE);
		}

		// A line without an item always gets quantity 0, whatever was passed.
		if (YFCObject.isVoid(getItem_Id())) {
			setRequest_Quantity(0.0);
		}

		// A serial number allows at most quantity 1; for example, serial "S1" with quantity 2
		// throws WMS00145.
		if (!YFCObject.isVoid(getSerial_No()) && (getRequest_Quantity() > 1.0)) {
			YFCException ex = new YFCException(
					"WMS00145");
			ex.setAttribute("SerialNo", getSerial_No());
			ex.setAttribute("RequestQuantity", Double
					.toString(getRequest_Quantity()));
			throw ex;
		}

		// Every new line starts unreleased, with no exceptions and not cancelled, whatever the
		// input said.
		setReleased_Quantity(0.0);
		setReleased_Flag("N");
		setHas_Exceptions("N");
		setCancelled_Flag("N");
	}

	/**
	 * Replaces the enterprise code with that organization's inventory organization code; an
	 * unknown enterprise throws YCP0011.
	 */
	private void loadInventoryOrgCode() {
		String sOrg = getEnterprise_Code();
		YFS_Organization org = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(getDBContext(), sOrg);
		if (org == null) {
			YFCException e = new YFCException(
					"YCP0011");
			e.setAttribute("EnterpriseCode", sOrg);
			throw e;
		} else {
			setEnterprise_Code(org.getInventory_Organization_Code());
		}
	}

	/**
	 * The LPN must exist for the line's LPN type and must have a location; a missing location
	 * reports the outermost LPN number when there is one.
	 */
	private void validateLPN(String sLPN) {
		YFS_LPN_Hdr oLPN = getLPN(sLPN, getLPN_Type());
		if (YFCObject.isNull(oLPN)) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName", YFS_LPN_HdrDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("LPNNo", sLPN);
			ex.setAttribute("LPNType", getLPN_Type());
			throw ex;
		}

		if (YFCObject.isNull(oLPN.getLPN_Location())) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName", YFS_LPN_LocationDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("LPNNo", sLPN);
			if (!YFCObject.isNull(oLPN.getOuterMostLPN())) {
				ex.setAttribute("OuterMostLPNNo", oLPN.getOuterMostLPN()
						.getLPN_No());
			}
			throw ex;
		}
		// We are ready to derive the segment from here, but checking it against
		// the segment that we know from the Inventory System is not correct.
		// Instead, we will check to make sure that the location is consistent

		if (YFCObject.isVoid(getSource_Location_Id())) {

			// When no source is given, it is taken from the LPN's current location.
			setSource_Location_Id(oLPN.getLPN_Location().getLocation_Id());

		} else if (!YFCObject.equals(getSource_Location_Id(), oLPN
				.getLPN_Location().getLocation_Id())) {
			// The error attribute names are built from the LPN types, for example a type of
			// "Pallet" gives "PalletID".
			YFCException ex = new YFCException(
					"WMS00014");
			ex.setAttribute(oLPN.getLPN_Type() + "ID", sLPN);
			ex.setAttribute(oLPN.getOuterMostLPN().getLPN_Type() + "ID",
					oLPN.getOuterMostLPN().getLPN_No());
			ex.setAttribute("SourceLocationId", getSource_Location_Id());
			ex.setAttribute("LocationId", oLPN.getLPN_Location()
					.getLocation_Id());
			throw ex;

		}

		// For item-less lines, the LPN's segment overwrites any segment values passed in, before
		// the caller's pairing check runs.
		if (YFCObject.isVoid(getItem_Id())) {
			// Only for requests without an item, set the segment and the
			// segment type from the LPN
			setSegment_Type(oLPN.getSegment_Type());
			setSegment(oLPN.getSegment());
		}

	}

	private void validateLocation(String sLocationId, String sNode) {
		YFS_Location oLocation = getLocation(sLocationId, sNode);
		if (YFCObject.isNull(oLocation)) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName", YFS_LocationDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("LocationId", sLocationId);
			ex.setAttribute("Node", sNode);
			throw ex;
		}
		if (YFCObject.equals(oLocation.getLocation_Type(),
				"VIRTUAL")) {
			YFCException ex = new YFCException(
					"WMS00182");
			ex.setAttribute("LocationId", sLocationId);
			ex.setAttribute("LocationType", oLocation.getLocation_Type());
			ex.setAttribute("Node", sNode);
			throw ex;
		}
	}

	private void validateInventoryStatus(String sInventoryStatus, String sNode) {
		YFS_Inventory_Status oInvStatus = getInventoryStatus(
				sInventoryStatus, sNode);
		if (YFCObject.isNull(oInvStatus)) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName",
					YFS_Inventory_StatusDBHome.getInstance().getTableCode());
			ex.setAttribute("InventoryStatus", sInventoryStatus);
			ex.setAttribute("Node", sNode);
			throw ex;
		}
	}

	/**
	 * A null organization is mapped to DEFAULT by getCommonCode, which throws WMS00002 itself when
	 * the value is missing.
	 */
	private void validateSegmentType(String sCodeValue) {
		YFS_Common_Code oCommonCode = getCommonCode("SEGMENT_TYPE", sCodeValue,
				null);

		if (YFCObject.isNull(oCommonCode)) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName", YFS_Common_CodeDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("CodeType", "SEGMENT_TYPE");
			ex.setAttribute("CodeValue", this.getSegment_Type());
			ex.setAttribute("SegmentType", sCodeValue);
			throw ex;
		}
	}

	/**
	 * Cancel reason codes are looked up under the parent request's node, not DEFAULT.
	 */
	private void validateReasonCode(String sCodeValue) {
		YFS_Move_Request oMoveRequest = getMove_Request();
		String sNode = oMoveRequest.getNode_Key();
		YFS_Common_Code oCommonCode = getCommonCode(
				"MOVE_REQ_CANCEL_RSN", sCodeValue, sNode);
		if (YFCObject.isNull(oCommonCode)) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("TableName", YFS_Common_CodeDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("CodeType", "MOVE_REQ_CANCEL_RSN");
			ex.setAttribute("CodeValue", sCodeValue);
			ex.setAttribute("ReasonCode", sCodeValue);
			throw ex;
		}
	}

	/**
	 * The LPN and location are read through the transaction cache, not by a direct query.
	 */
	private YFS_LPN_Hdr getLPN(String sLPN, String sLPNType) {
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(
				(YFSContext) getDBContext());
		YFS_LPN_Hdr oLPN = cache.getLPN((YFSContext) getDBContext(), sLPN,
				sLPNType, false, false, false);
		return oLPN;
	}

	private YFS_Location getLocation(String locationId, String sNode) {

		WMSTransactionCache cache = WMSFactory.getInstance().getCache(
				(YFSContext) getDBContext());
		return cache.getLocation((YFSContext) getDBContext(), "",
				locationId, sNode, false, false, false);
	}

	private YFS_Inventory_Status getInventoryStatus(String sInvStatus,
			String sNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForInvStatus(builder, sInvStatus, sNode);
		return YFS_Inventory_StatusDBHome.getInstance().selectWithWhere(
				getDBContext(), builder);
	}

	/**
	 * For example, status "GOOD" at node "N1" appends INVENTORY_STATUS = 'GOOD' AND NODE_KEY =
	 * 'N1' to the builder and returns that same builder.
	 */
	PLTQueryBuilder getWhereForInvStatus(PLTQueryBuilder builder,
			String sInvStatus, String sNode) {
		builder.appendString("INVENTORY_STATUS", "=", sInvStatus);
		builder.appendAND();
		builder.appendString("NODE_KEY", "=", sNode);
		return builder;
	}

	/**
	 * Scans the code list for the given type and organization and returns the first entry whose
	 * value matches. An empty list, or no match, throws WMS00002.
	 */
	private YFS_Common_Code getCommonCode(String codeType, String codeValue,
			String sOrgCode) {

		boolean notFound = true;
		YFS_Common_Code oCommonCode = null;

		if (YFCObject.isNull(sOrgCode)) {
			sOrgCode = "DEFAULT";
		}

		List colCommonCodes = YFSRuleManager
				.getCommonCodeList((YFSContext) getDBContext(), codeType,
						sOrgCode);
		Iterator oIter = colCommonCodes.iterator();
		while (oIter.hasNext()) {
			oCommonCode = ((YFS_Common_Code) oIter.next());
			if (YFCObject.equals(oCommonCode.getCode_Value(), codeValue)) {
				notFound = false;
				break;
			}
		}
		// The flag is needed because, when nothing matches, oCommonCode still holds the last entry
		// scanned.
		if (notFound) {
			YFCException ex = new YFCException(
					"WMS00002");
			ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance()
					.getTableCode());
			ex.setAttribute("CodeType", codeType);
			ex.setAttribute("CodeValue", codeValue);
			ex.setAttribute("OrganizationCode", sOrgCode);
			throw ex;
		}
		return oCommonCode;
	}

	/**
	 * The header's modify user is changed only when it differs from the context user, so the
	 * header is not touched when the same user edits again.
	 */
	public void updateMoveRequestUserId() {
		YFS_Move_Request oMR = getMove_Request();
		cat.debug("getModifyuserid: " + getDBContext().getUserID());
		if (!YFCObject.isVoid(oMR)
				&& !YFCObject.equals(oMR.getModifyuserid(), getDBContext()
						.getUserID())) {

			cat.debug("oMR.getModifyuserid()|getModifyuserid: "
					+ oMR.getModifyuserid() + " | "
					+ getDBContext().getUserID());
			oMR.setModifyuserid(getDBContext().getUserID());
		}
	}

	/**
	 * The string overloads resolve the location through the cache and delegate; a location that is
	 * not found throws WMS00005.
	 */
	public boolean isLocationFrozenForPutaway(String locationId, String sNode) {
		YFS_Location oLocation = getLocation(locationId, sNode);
		return isLocationFrozenForPutaway(oLocation);
	}

	public boolean isLocationFrozenForPicking(String locationId, String sNode) {
		YFS_Location oLocation = getLocation(locationId, sNode);
		return isLocationFrozenForPicking(oLocation);
	}

	/**
	 * A location is frozen for putaway when Freeze_Move_In is "Y" and for picking when
	 * Freeze_Move_Out is "Y"; any other value means not frozen.
	 */
	@Override
	public boolean isLocationFrozenForPutaway(YFS_Location oLocation) {
		throwErrorForLocation(oLocation);

		return YFCObject.equals(oLocation.getFreeze_Move_In(),
				"Y");
	}

	public boolean isLocationFrozenForPicking(YFS_Location oLocation) {
		throwErrorForLocation(oLocation);

		return YFCObject.equals(oLocation.getFreeze_Move_Out(),
				"Y");
	}

	public boolean canItemBeStoredInLocation(String locationId, String sNode) {
		YFS_Location oLocation = getLocation(locationId, sNode);
		return canItemBeStoredInLocation(oLocation);
	}

	/**
	 * An item-less line fits any existing location. Otherwise, the inventory item must be found
	 * and the location's zone decides whether the item can be stored there.
	 */
	@Override
	public boolean canItemBeStoredInLocation(YFS_Location oLocation) {
		throwErrorForLocation(oLocation);
		YFS_Zone oZone = oLocation.getZone();

		if (YFCObject.isVoid(getItem_Id())) {
			return true;
		}
		YFS_Inventory_Item oInvItem = getInventoryItem();
		return ((oInvItem != null) && oZone
				.canItemBeStored(oInvItem, false));
	}

	/**
	 * Builds a lookup element from the enterprise, item, unit of measure and product class and
	 * resolves it through the inventory bridge.
	 */
	public YFS_Inventory_Item getInventoryItem() {

		YFSContext oCtx = (YFSContext) getDBContext();

		YFCElement invElem = YFCDocument.createDocument(
				"InventoryItem").getDocumentElement();

		// key attributes used to look up the actual inventory item
		invElem.setAttribute("EnterpriseCode",
				getEnterprise_Code());
		invElem.setAttribute("ItemID", getItem_Id());
		invElem.setAttribute("UnitOfMeasure",
				getUnit_Of_Measure());
		invElem.setAttribute("ProductClass",
				getProduct_Class());

		return WMSInventoryBridge.getInventoryItem(oCtx, invElem);

	}

	private void throwErrorForLocation(YFS_Location oLocation) {
		if (YFCObject.isNull(oLocation)) {
			YFCException ex = new YFCException(
					"WMS00005");
			throw ex;
		}
	}
}
