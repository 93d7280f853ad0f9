package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Error_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.movecommon.WMSMoveRequestUtil;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validates and prepares input elements for creating, modifying, cancelling and releasing move
 * request lines. The only state it holds is the context.
 */
public class WMSMoveRequestLineManager {
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSMoveRequestLineManager.class);

	private YFSContext _oEnv;

	/**
	 * constructor
	 * 
	 * @param oEnv
	 */
	public WMSMoveRequestLineManager(YFSContext oEnv) {

		_oEnv = oEnv;

		init();
	}

	/**
	 * Initialize object level caches
	 */
	private void init() {

	}

	/**
	 * local getter
	 * 
	 * @return
	 */
	private YFSContext getContext() {

		return _oEnv;
	}

	/**
	 * This method validates and prepares the input element for modifying a
	 * move request line.
	 * 
	 * @param oMoveRequestLine
	 * @param element
	 */
	public void modifyMoveRequestLine(YFS_Move_Request_Line oMoveRequestLine, YFCElement element) {

		init();

		// PROCESSING INPUT ELEMENT
		// 1. Remove reason code/text
		if (element.hasAttribute("ReasonCode")) {

			// Reason code and text are never stored through a modify.
			element.removeAttribute("ReasonCode");
		}

		if (element.hasAttribute("ReasonText")) {

			element.removeAttribute("ReasonText");
		}

		// VALIDATIONS
		// 1. Line can not be released or cancelled
		if (isReleased(oMoveRequestLine) || isCancelled(oMoveRequestLine)) {

			// Released and cancelled lines are frozen. Both flags are reported so the caller can
			// tell which one applied.
			YFCException ex = new YFCException("WMS00140");
			loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

			ex.setAttribute("Action", "MODIFY");
			ex.setAttribute("ReleasedFlag", oMoveRequestLine.getReleased_Flag());
			ex.setAttribute("CancelledFlag", oMoveRequestLine.getCancelled_Flag());

			throw ex;
		} else {

			// 2. If the line is for an SKU then do some addditional
			// validations
			if (isSKU(oMoveRequestLine)) {

				// An SKU line is one with an item id. A line with both an item and an LPN is
				// validated here as an SKU.
				validateRequestedQuantity(oMoveRequestLine, element);
			} else {

				// 2.1 If the line is for an LPN then make sure that request
				// quantity is not being modified
				if (element.hasAttribute("RequestQuantity")) {

					// Lines without an item id silently drop RequestQuantity instead of failing.
					element.removeAttribute("RequestQuantity");
				}
			}
		}
	}

	/**
	 * Validate request qty as present and positive.
	 * 
	 * @param oMoveRequestLine
	 * @param element
	 */
	private void validateRequestedQuantity(YFS_Move_Request_Line oMoveRequestLine, YFCElement element) {

		// For SKU lines the quantity must be resent on every modify. An absent or zero quantity
		// raises WMS00021 and a negative one raises WMS00057.
		if (element.hasAttribute("RequestQuantity")) {

			double dRequestedQuantity = element.getDoubleAttribute("RequestQuantity");

			if (dRequestedQuantity < 0) {

				YFCException ex = new YFCException("WMS00057");
				loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

				ex.setAttribute("Action", "MODIFY");
				ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
				ex.setAttribute("RequestQuantity", Double.toString(dRequestedQuantity));

				throw ex;
			}

			else if (dRequestedQuantity == 0) {

				YFCException ex = new YFCException("WMS00021");
				loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

				ex.setAttribute("Action", "MODIFY");
				ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
				ex.setAttribute("RequestQuantity", null);

				throw ex;
			}
		}

		else {

			// user cannot remove request quantity
			// throw ex saying request qty is mandatory
			YFCException ex = new YFCException("WMS00021");
			loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

			ex.setAttribute("Action", "MODIFY");
			ex.setAttribute("ItemId", oMoveRequestLine.getItem_Id());
			ex.setAttribute("RequestQuantity", null);

			throw ex;
		}
	}

	/**
	 * This method cancels the move request line.
	 * 
	 * @param oMoveRequestLine
	 * @param element
	 */
	public void cancelMoveRequestLine(YFS_Move_Request_Line oMoveRequestLine, YFCElement element) {

		init();

		// PROCESSING INPUT ELEMENT
		// 1. Mark the line as being cancelled (or cancelled, if it already is)
		element.setAttribute("CancelledFlag", "C");

		// "C" marks a first cancel. Cancelling a line already at "Y" keeps it at "Y".
		if (isCancelled(oMoveRequestLine)) {

			element.setAttribute("CancelledFlag", "Y");
		}

		// 2. Remove requested qty (if exists)
		if (element.hasAttribute("RequestQuantity")) {

			// A cancel never changes the requested quantity.
			element.removeAttribute("RequestQuantity");
		}
	}

	/**
	 * This method releases the move request line by creating tasks for it.
	 * 
	 * @param oMoveRequest
	 * @param oMoveRequestLine
	 * @param oSummaryTask
	 * @param oMoveTaskMgr
	 * @return
	 */
	public List releaseMoveRequestLine(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
			YFS_Task oSummaryTask, WMSMoveTaskManager oMoveTaskMgr) {

		init();

		List oList = null;

		try {

			// 1. Get activity type group
			String sActivityGroup = oMoveTaskMgr.determineActivityGroup(oMoveRequest, oMoveRequestLine);

			// TRACE INFORMATION
			traceMoveRequestLineInformation(oMoveRequest, oMoveRequestLine, sActivityGroup);

			// CREATE TASKS
			oList = oMoveTaskMgr.createTasks(oMoveRequest, oMoveRequestLine, oSummaryTask, sActivityGroup);

			// Lines that carry exceptions stay unreleased, so a later release can pick them up
			// again.
			if (!YFCObject.equals(oMoveRequestLine.getHas_Exceptions(), "Y")) {

				// This line will be marked 'released' only if it did not have
				// any exception.
				oMoveRequestLine.setReleased_Flag("Y");
			}
		} catch (YFCException ex) {

			String errorCode = ex.getAttribute("ErrorCode");

			// Known WMS/YCP errors are recorded as exceptions on the line;
			// everything else is thrown out

			// If it does not have any error code, then throw the same error out
			if (YFCObject.isVoid(errorCode)) {

				throw ex;
			}

			List<String> lExceptionsToBeThrown = new ArrayList<String>();

			lExceptionsToBeThrown.add("YCP0139");
			lExceptionsToBeThrown.add("YCP0429");

			PLTQueryBuilder builder = new PLTQueryBuilder();
			builder.appendString("ERROR_CODE", "=", errorCode);
			// Only codes registered in the error code table can be recorded on the line. An
			// unregistered WMS or YCP code is still rethrown.
			int c = YFS_Error_CodeDBHome.getInstance().countWithWhere(getContext(), builder);
			
			if (c == 0) {
				
				throw ex;
			} else {
				
				// Decision order: YCP0139 and YCP0429 always propagate. Any other registered WMS
				// or YCP code is recorded on the line and swallowed. Every other prefix
				// propagates. When a code is swallowed, the method returns null, so callers must
				// handle a null task list.
				if (lExceptionsToBeThrown.contains(errorCode)) {
					throw ex;
				} else if (errorCode.startsWith("WMS") || errorCode.startsWith("YCP")) {
					cat.debug("Exception encountered while releasing a line.", ex);
					oMoveTaskMgr.loadException(oMoveRequest, oMoveRequestLine);
				} else {
					throw ex;
				}
			}
		}

		return oList;
	}

	/**
	 * This method traces information about the move request line.
	 * 
	 * @param oMoveRequest
	 * @param oMoveRequestLine
	 * @param sActivityGroup
	 */
	private void traceMoveRequestLineInformation(YFS_Move_Request oMoveRequest, YFS_Move_Request_Line oMoveRequestLine,
			String sActivityGroup) {

		if ("PUTAWAY".equals(sActivityGroup)) {

			cat.xmltrace("Determining_putaway_locations_for_Move_Request_Line");
		} else {

			cat.xmltrace("Determining_pick_locations_for_Move_Request_Line");
		}

		// Move Request Line Information (only the attributes that are set)
		if (!YFCObject.isVoid(oMoveRequestLine.getReceipt_Header_Key())) {
			cat.xmlTraceDetail("Receipt_#", oMoveRequestLine.getReceipt_Header_Key());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getEnterprise_Code())) {
			cat.xmlTraceDetail("Enterprise_Code", oMoveRequestLine.getEnterprise_Code());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getSource_Location_Id())) {
			cat.xmlTraceDetail("Source_Location", oMoveRequestLine.getSource_Location_Id());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getTarget_Location_Id())) {
			cat.xmlTraceDetail("Target_Location", oMoveRequestLine.getTarget_Location_Id());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getLPN_No())) {
			cat.xmlTraceDetail("Pallet/Case_ID", oMoveRequestLine.getLPN_No());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getItem_Id())) {
			cat.xmlTraceDetail("ITEM_ID", oMoveRequestLine.getItem_Id());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getUnit_Of_Measure())) {
			cat.xmlTraceDetail("UOM", oMoveRequestLine.getUnit_Of_Measure());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getProduct_Class())) {
			cat.xmlTraceDetail("PRODUCT_CLASS", oMoveRequestLine.getProduct_Class());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getInventory_Status())) {
			cat.xmlTraceDetail("Inventory_status", oMoveRequestLine.getInventory_Status());
		}
		// HIGH_DATE counts as no ship-by date and is not traced.
		if (!(YFCObject.isNull(oMoveRequestLine.getShip_By_Date())
				|| (oMoveRequestLine.getShip_By_Date().equals(YFCDate.HIGH_DATE)))) {
			cat.xmlTraceDetail("Ship_By_Date", oMoveRequestLine.getShip_By_Date().getString());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getSerial_No())) {
			cat.xmlTraceDetail("Serial_#", oMoveRequestLine.getSerial_No());
		}
		if (!YFCObject.isVoid(oMoveRequestLine.getTag_Number())) {
			cat.xmlTraceDetail("Tag_#", oMoveRequestLine.getTag_Number());
		}
		// Quantities are traced only when positive.
		if (oMoveRequestLine.getRequest_Quantity() > 0) {

			cat.xmlTraceDetail("Requested_Quantity", (new StringBuilder(String.valueOf(""))).append(oMoveRequestLine
					.getRequest_Quantity()).toString());
		}
		if (oMoveRequestLine.getReleased_Quantity() > 0) {

			cat.xmlTraceDetail("Already_Released_Quantity", (new StringBuilder(String.valueOf("")))
					.append(oMoveRequestLine.getReleased_Quantity()).toString());
		}
	}

	/**
	 * This method validates entity keys.
	 * 
	 * @param element
	 * @param tableCode
	 */
	public void validateEntityKeys(YFCElement element, String tableCode) {

		// Only the move request line table is checked. Any other table code passes without
		// validation.
		YFCException ex = new YFCException("WMS00063");

		if (YFCObject.equals(tableCode, YFS_Move_Request_LineDBHome.getInstance().getTableCode())) {

			if (YFCObject.isVoid(element.getAttribute("MoveRequestLineKey"))) {

				loadErrorInformation(element, tableCode, ex);
				throw ex;
			}
		}
	}

	/**
	 * This method loads error information.
	 * 
	 * @param element
	 * @param tableCode
	 * @param ex
	 */
	public void loadErrorInformation(YFCElement element, String tableCode, YFCException ex) {

		// Error details depend on the table. Tables other than move request line and receipt
		// header get only TableName.
		if (!YFCObject.isVoid(tableCode)) {

			ex.setAttribute("TableName", tableCode);
		}

		if (YFCObject.equals(tableCode, YFS_Move_Request_LineDBHome.getInstance().getTableCode())) {

			ex.setAttribute("MoveRequestLineKey", element.getAttribute("MoveRequestLineKey"));
		} else if (YFCObject.equals(tableCode, YFS_Receipt_HeaderDBHome.getInstance().getTableCode())) {

			ex.setAttribute("ReceiptNo", element.getAttribute("ReceiptNo"));
			ex.setAttribute("ReceivingNode", element.getAttribute("ReceivingNode"));
			ex.setAttribute("ShipmentKey", element.getAttribute("ShipmentKey"));
		}
	}

	/**
	 * This method returns the move request line that needs to be created or
	 * modified.
	 * 
	 * @param oMoveRequestLineList
	 * @param element
	 * @param bCreate
	 * @return
	 */
	public YFS_Move_Request_Line getMoveRequestLine(List oMoveRequestLineList, YFCElement element, boolean bCreate) {

		// 1. Check if mandatory attributes are supplied
		mandatoryAttributesPassed(element, bCreate);

		// 2. Verify whether move request line applies
		YFS_Move_Request_Line oMoveRequestLine = null;

		// The key is optional on create. On modify, a void key has already been rejected by
		// validateEntityKeys.
		String sMoveRequestLineKey = element.getAttribute("MoveRequestLineKey");

		if (!YFCObject.isVoid(sMoveRequestLineKey)) {

			oMoveRequestLine = getMoveRequestLine(oMoveRequestLineList, sMoveRequestLineKey);
		}

		if (bCreate) { // If we are doing a create operation

			// 3. If we are told to create a line whose key already exists, then raise 
			if (!YFCObject.isNull(oMoveRequestLine)) {

				// A create whose key matches a line already in the list is a duplicate.
				YFCException ex = new YFCException("WMS00124");
				loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);
				ex.setAttribute("MoveRequestKey", oMoveRequestLine.getMove_Request_Key());
				throw ex;
			}

			// 4. Instantiate a new line if one is not found
			oMoveRequestLine = YFS_Move_Request_Line.newInstance(getContext());

			// Line keys specified in the input are used for the new line
			if (!YFCObject.isVoid(sMoveRequestLineKey)) {
				// A supplied key that is not in the list becomes the new line's key.
				oMoveRequestLine.setMove_Request_Line_Key(sMoveRequestLineKey);
			}
		} else {

			// 5. If we are doing a modify operation, and if a line is not
			// found, then raise
			if (YFCObject.isNull(oMoveRequestLine)) {

				YFCException ex = new YFCException("WMS00002");
				loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

				throw ex;
			}
		}

		// 6. Massage input element
		massageInputElement(element, oMoveRequestLine);

		return oMoveRequestLine;
	}

	/**
	 * This method finds a move request line.
	 * 
	 * @param oMoveRequestLineList
	 * @param sMoveRequestLineKey
	 * @return
	 */
	private YFS_Move_Request_Line getMoveRequestLine(List oMoveRequestLineList, String sMoveRequestLineKey) {

		// Linear scan in list order. The first match wins and null means not found.
		YFS_Move_Request_Line oMoveRequestLine = null;

		Iterator oIter = oMoveRequestLineList.iterator();

		YFS_Move_Request_Line oTemp = null;

		while (oIter.hasNext()) {

			oTemp = (YFS_Move_Request_Line) oIter.next();

			if (YFCObject.equals(oTemp.getMove_Request_Line_Key(), sMoveRequestLineKey)) {

				oMoveRequestLine = oTemp;

				break;
			}
		}

		return oMoveRequestLine;
	}

	/**
	 * This method validates whether all attributes that are mandatory are
	 * supplied. It also fills in the enterprise code (and receipt header key)
	 * derived from the LPN or receipt.
	 * 
	 * @param element
	 * @param bCreate
	 */
	private void mandatoryAttributesPassed(YFCElement element, boolean bCreate) {

		YFCException ex = null;

		if (bCreate) {

			String node = element.getAttribute("Node");
			String enterpriseCode = element.getAttribute("EnterpriseCode");
			String sourceLocation = element.getAttribute("SourceLocationId");
			String targetLocation = element.getAttribute("TargetLocationId");
			String sActivityCode = element.getAttribute("ForActivityCode");
			String LPN = element.getAttribute("LPNNo");

			String sReceiptHeaderKey = element.getAttribute("ReceiptHeaderKey");

			// The LPN's organization replaces any EnterpriseCode passed in.
			if (!YFCObject.isVoid(LPN)) {

				WMSTransactionCache oCache = WMSFactory.getInstance().getCache(getContext());
				YFS_LPN_Hdr oLPN = oCache.getLPN(getContext(), LPN, false, false, true);

				element.setAttribute("EnterpriseCode", oLPN.getOrganization_Code());
				enterpriseCode = oLPN.getOrganization_Code();
			}

			// The receipt can be passed either by ReceiptHeaderKey or by a
			// Receipt child element
			String sReceiptNo = "";
			String sShipmentKey = "";

			// The Receipt child is read only when no ReceiptHeaderKey is given. An explicit key
			// takes precedence.
			if (YFCObject.isVoid(sReceiptHeaderKey)) {

				YFCElement receiptElement = element.getChildElement("Receipt");

				if (!YFCObject.isNull(receiptElement)) {
					// This an optional field. Hence checks will be made only if
					// user has entered something
					sReceiptNo = receiptElement.getAttribute("ReceiptNo");
					sShipmentKey = receiptElement.getAttribute("ShipmentKey");
				}
			}

			if ((!YFCObject.isVoid(sReceiptHeaderKey)) || (!YFCObject.isVoid(sReceiptNo))) {

				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(getContext(), sReceiptHeaderKey,
						sReceiptNo, node, sShipmentKey, false);

				if (YFCObject.isNull(oReceipt)) {

					ex = new YFCException("WMS00048");
					ex.setAttribute("ReceiptHeaderKey", sReceiptHeaderKey);
					ex.setAttribute("ReceiptNo", sReceiptNo);
					ex.setAttribute("ReceivingNode", node);
					ex.setAttribute("ShipmentKey", sShipmentKey);
					throw ex;
				}

				element.setAttribute("EnterpriseCode", oReceipt.getEnterprise_Code());
				enterpriseCode = oReceipt.getEnterprise_Code();

				// The receipt's enterprise overrides both the EnterpriseCode passed in and the one
				// taken from an LPN, because this block runs after the LPN block.
				element.setAttribute("ReceiptHeaderKey", sReceiptHeaderKey);
				sReceiptHeaderKey = oReceipt.getReceipt_Header_Key();
			}

			String itemId = element.getAttribute("ItemId");
			String uom = element.getAttribute("UnitOfMeasure");
			String productClass = element.getAttribute("ProductClass");

			String sSegment = element.getAttribute("Segment");
			String sSegmentType = element.getAttribute("SegmentType");

			if (YFCObject.isVoid(enterpriseCode)) {

				ex = new YFCException("WMS00030");
				throw ex;
			}

			// A negative quantity is rejected. A positive quantity needs ItemId, ProductClass and
			// UnitOfMeasure. A zero or absent quantity skips both checks here.
			if (element.hasAttribute("RequestQuantity")) {

				if (element.getDoubleAttribute("RequestQuantity") < 0) {

					ex = new YFCException("WMS00057");
					ex.setAttribute("RequestQuantity", element.getAttribute("RequestQuantity"));
					throw ex;
				} else if (element.getDoubleAttribute("RequestQuantity") > 0) {

					if (YFCObject.isVoid(itemId) || YFCObject.isVoid(productClass) || YFCObject.isVoid(uom)) {

						ex = new YFCException("WMS00020");
						ex.setAttribute("ItemId", itemId);
						ex.setAttribute("UnitOfMeasure", uom);
						ex.setAttribute("ProductClass", productClass);
						ex.setAttribute("RequestQuantity", element.getAttribute("RequestQuantity"));
						throw ex;
					}
				}
			}

			// if neither the source location nor the source lpn is known,
			// then we need enough other information to determine the source.
			if (YFCObject.isVoid(sourceLocation) && YFCObject.isVoid(LPN)) {

				ex = new YFCException("WMS00063");
				loadErrorInformation(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode(), ex);

				// We need to have either the target location or the activity to
				// pick for.
				if (YFCObject.isVoid(targetLocation)) {

					if (YFCObject.isVoid(sActivityCode)) {
						// We need an item with an activity code (or) a target
						// location
						ex.setAttribute("SourceLocationId", sourceLocation);
						ex.setAttribute("LPNNo", LPN);
						ex.setAttribute("TargetLocationId", targetLocation);
						ex.setAttribute("ForActivityCode", sActivityCode);
						throw ex;
					} else if (element.getDoubleAttribute("RequestQuantity") <= 0) {

						ex = new YFCException("WMS00020");
						ex.setAttribute("ItemId", itemId);
						ex.setAttribute("UnitOfMeasure", uom);
						ex.setAttribute("ProductClass", productClass);
						ex.setAttribute("RequestQuantity", element.getAttribute("RequestQuantity"));
						throw ex;
					}
				} else {

					// lets now make sure the values we have are enough for
					// determining the locations
					String key1 = "" + itemId + enterpriseCode;
					if (YFCObject.isVoid(itemId) || YFCObject.isVoid(enterpriseCode)) {

						key1 = " ";
					}

					String key2 = "" + sReceiptHeaderKey + sReceiptNo;
					if (YFCObject.isVoid(sReceiptHeaderKey) || YFCObject.isVoid(sReceiptNo)) {

						key2 = " ";
					}

					String key3 = "" + sSegment + sSegmentType;
					if (YFCObject.isVoid(sSegment) || YFCObject.isVoid(sSegmentType)) {

						key3 = " ";
					}

					if (YFCObject.isVoid(key1) && YFCObject.isVoid(key2) && YFCObject.isVoid(key3)) {

						ex.setAttribute("SourceLocationId", sourceLocation);
						ex.setAttribute("LPNNo", LPN);
						ex.setAttribute("TargetLocationId", targetLocation);
						ex.setAttribute("ItemId", itemId);
						ex.setAttribute("EnterpriseCode", enterpriseCode);
						ex.setAttribute("ReceiptHeaderKey", sReceiptHeaderKey);
						ex.setAttribute("ReceiptNo", sReceiptNo);
						ex.setAttribute("Segment", sSegment);
						ex.setAttribute("SegmentType", sSegmentType);
						throw ex;
					}
				}
			}
		} else {

			// A modify needs only a MoveRequestLineKey. The line itself is looked up by the caller
			// of this method.
			validateEntityKeys(element, YFS_Move_Request_LineDBHome.getInstance().getTableCode());
		}
	}

	/**
	 * This method massages input element.
	 * 
	 * @param element
	 * @param oMoveRequestLine
	 */
	private void massageInputElement(YFCElement element, YFS_Move_Request_Line oMoveRequestLine) {

		// PROCESSING INPUT ELEMENT
		// 1. Remove the following attributes from the input element
		element.removeAttribute("ReleasedFlag");
		// Status fields and the parent request key can never be set through this input, on either
		// new or existing lines.
		element.removeAttribute("HasExceptions");
		element.removeAttribute("CancelledFlag");
		element.removeAttribute("ReleasedQuantity");
		element.removeAttribute("MoveRequestKey");

		// 2. New and existing lines are massaged differently
		if (oMoveRequestLine.isNewRecord()) {

			massageElementForNewRecord(element);
		} else {

			massageElementForExistingRecord(element);
		}
	}

	/**
	 * This method massages the element at the time of creation.
	 * 
	 * @param element
	 */
	private void massageElementForNewRecord(YFCElement element) {

		YFCElement receiptElement = element.getChildElement("Receipt", true);
		YFCElement lineTagElement = element.getChildElement("MoveRequestLineTag", true);

		// 1. Remove reason information
		element.removeAttribute("ReasonCode");
		element.removeAttribute("ReasonText");

		// 2. Process receipt header
		processReceiptHeader(element, receiptElement);

		if (cat.isDebugEnabled()) {

			cat.debug(new StringBuilder("ReceiptElement is null:")
					.append(receiptElement == null).toString());
		}

		// The Receipt child is removed only after processReceiptHeader has turned it into a
		// ReceiptHeaderKey.
		if (!YFCObject.isNull(receiptElement)) {
			element.removeChild(receiptElement);
		}

		// 3. Process tag attributes only for item lines
		if (!YFCObject.isVoid(element.getAttribute("ItemId"))) {

			processTagAttributes(element, lineTagElement);
		} else {

			if (element.hasAttribute("TagNumber")) {

				element.removeAttribute("TagNumber");
			}
			if (element.hasAttribute("SerialNo")) {

				element.removeAttribute("SerialNo");
			}
		}
		// The tag child survives only while a TagNumber remains, for example when an inventory tag
		// was found.
		if (!YFCObject.isNull(lineTagElement) && YFCObject.isVoid(element.getAttribute("TagNumber"))) {

			element.removeChild(lineTagElement);
		}
	}

	/**
	 * This method massages input element at the time of modification.
	 * 
	 * @param element
	 */
	private void massageElementForExistingRecord(YFCElement element) {

		// An existing line keeps its identity. Its locations, item, LPN, receipt, segment, tag and
		// date fields are stripped, so only the remaining attributes, such as RequestQuantity, can
		// change.
		YFCElement receiptElement = element.getChildElement("Receipt", true);
		YFCElement lineTagElement = element.getChildElement("MoveRequestLineTag", true);

		// 1. Remove the following elements
		if (!YFCObject.isNull(receiptElement)) {
			element.removeChild(receiptElement);
		}

		if (!YFCObject.isNull(lineTagElement)) {
			element.removeChild(lineTagElement);
		}

		// 2. Remove the following attributes
		element.removeAttribute("SourceLocationId");
		element.removeAttribute("TargetLocationId");
		element.removeAttribute("ReceiptHeaderKey");
		element.removeAttribute("LPNNo");
		element.removeAttribute("LPNType");
		element.removeAttribute("ItemId");
		element.removeAttribute("UnitOfMeasure");
		element.removeAttribute("ProductClass");
		element.removeAttribute("EnterpriseCode");
		element.removeAttribute("SegmentType");
		element.removeAttribute("Segment");
		element.removeAttribute("InventoryStatus");
		element.removeAttribute("MinShipByDate");
		element.removeAttribute("ShipByDate");
		element.removeAttribute("SerialNo");
		element.removeAttribute("TagNumber");
		element.removeAttribute("CountryOfOrigin");
	}

	/**
	 * This method processes receipt header.
	 * 
	 * @param element
	 * @param receiptElement
	 */
	private void processReceiptHeader(YFCElement element, YFCElement receiptElement) {

		// A supplied ReceiptHeaderKey must exist (WMS00002). Otherwise the key is derived from the
		// Receipt child, if there is one.
		if (YFCObject.isVoid(element.getAttribute("ReceiptHeaderKey"))) {

			if (!YFCObject.isNull(receiptElement)) {

				loadReceiptHeaderKey(element, receiptElement);
			}
		} else {

			YFS_Receipt_Header oReceiptHeader = YFS_Receipt_HeaderDBHome.getInstance().selectWithPK(getContext(),
					element.getAttribute("ReceiptHeaderKey"));

			if (YFCObject.isNull(oReceiptHeader)) {

				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName", YFS_Receipt_HeaderDBHome.getInstance().getTableCode());
				ex.setAttribute("ReceiptHeaderKey", element.getAttribute("ReceiptHeaderKey"));
				throw ex;
			}
		}
	}

	/**
	 * This method loads receipt header key.
	 * 
	 * @param element
	 * @param receiptElement
	 */
	private void loadReceiptHeaderKey(YFCElement element, YFCElement receiptElement) {

		String sReceiptNo = receiptElement.getAttribute("ReceiptNo");
		String sShipmentKey = receiptElement.getAttribute("ShipmentKey");
		String sReceivingNode = element.getAttribute("Node");

		// The receiving node is copied into the Receipt element so that loadErrorInformation can
		// report it with the receipt.
		receiptElement.setAttribute("ReceivingNode", sReceivingNode);

		// A void receipt number leaves ReceiptHeaderKey unset, with no error raised.
		if (!YFCObject.isVoid(sReceiptNo)) {

			List receiptList = getReceiptList(sReceiptNo, sReceivingNode, sShipmentKey);

			// Exactly one receipt must match. The list is capped at two, so size 0 raises WMS00002
			// and size 2 raises WMS00003.
			if (receiptList.size() != 1) {

				YFCException ex = null;

				if (receiptList.size() == 0) {

					ex = new YFCException("WMS00002");
				} else {

					ex = new YFCException("WMS00003");
				}

				loadErrorInformation(receiptElement, YFS_Receipt_HeaderDBHome.getInstance().getTableCode(), ex);

				throw ex;
			}

			YFS_Receipt_Header oReceiptHeader = (YFS_Receipt_Header) receiptList.get(0);

			element.setAttribute("ReceiptHeaderKey", oReceiptHeader.getReceipt_Header_Key());
		}
	}

	/**
	 * This method returns at most two receipts matching the search criteria,
	 * which is enough to tell a unique match from an ambiguous one.
	 * 
	 * @param sReceiptNo
	 * @param sReceivingNode
	 * @param sShipmentKey
	 * @return
	 */
	private List getReceiptList(String sReceiptNo, String sReceivingNode, String sShipmentKey) {

		PLTQueryBuilder builder = getPLTQBForReceiptList(sReceiptNo, sReceivingNode, sShipmentKey);
		// A limit of two is enough to tell a unique match from an ambiguous one.
		return YFS_Receipt_HeaderDBHome.getInstance().listWithWhere(getContext(), builder, 2);
	}

	PLTQueryBuilder getPLTQBForReceiptList(String sReceiptNo, String sReceivingNode, String sShipmentKey) {

		PLTQueryBuilder builder = new PLTQueryBuilder();

		builder.appendString("RECEIPT_NO", "=", sReceiptNo);
		builder.appendAND();
		builder.appendString("RECEIVINGNODE_KEY", "=", sReceivingNode);

		// The shipment key narrows the search only when it is supplied.
		if (!YFCObject.isVoid(sShipmentKey)) {

			builder.appendAND();
			builder.appendString("SHIPMENT_KEY", "=", sShipmentKey);
		}

		return builder;
	}

	/**
	 * This method processes tag attributes. Based on checks it determines
	 * whether to use picked tag information from inventory or tag information
	 * from the mvoe request line tags.
	 * 
	 * @param element
	 * @param lineTagElement
	 */
	private void processTagAttributes(YFCElement element, YFCElement lineTagElement) {

		String sNode = element.getAttribute("Node");
		String sItemId = element.getAttribute("ItemId");
		String sUom = element.getAttribute("UnitOfMeasure");
		String sEnterpriseCode = element.getAttribute("EnterpriseCode");

		// The tag-capture check runs only when item, UOM and enterprise are all known. Otherwise
		// the inventory tag lookup always happens.
		if ((!YFCObject.isVoid(sItemId)) && (!YFCObject.isVoid(sUom)) && (!YFCObject.isVoid(sEnterpriseCode))) {

			YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(getContext(), sNode, sEnterpriseCode, sItemId,
					sUom, "", "");

			// When tag capture is not required, TagNumber is removed and the tag child is left
			// unfilled, so it is dropped after this method returns.
			if (!item.isTagCaptureRequired(7, sNode, "")) {

				// If tag capture is not required for that item, then tag values
				// will not be used.
				element.removeAttribute("TagNumber");
				return;
			}
		}

		WMSMoveRequestUtil oUtil = new WMSMoveRequestUtil();
		YFS_Inventory_Tag oInventoryTag = oUtil.getInventoryTag(getContext(), element, lineTagElement);
		loadTagAttributes(element, lineTagElement, oInventoryTag);
	}

	/**
	 * This method will copy required tag attributes to the input element.
	 * 
	 * @param element
	 * @param lineTagElement
	 * @param oInventoryTag
	 */
	private void loadTagAttributes(YFCElement element, YFCElement lineTagElement, YFS_Inventory_Tag oInventoryTag) {

		// With no inventory tag found, the element and the tag child are left as they are.
		if (oInventoryTag == null) {

			return;
		}

		element.setAttribute("TagNumber", oInventoryTag.getTag_Number());

		YFS_Move_Request_Line_Tag.newInstance(getContext());
		Map map = new HashMap();

		Set xmlAttributes = YFS_Move_Request_Line_Tag.getXMLAttributeNames();
		Iterator oIter = xmlAttributes.iterator();

		while (oIter.hasNext()) {

			String xmlAttribute = (String) oIter.next();

			// Every move request line tag attribute is copied from the inventory tag, and unwanted
			// ones are stripped afterwards.
			map.put(xmlAttribute, oInventoryTag.getValue(xmlAttribute));
		}

		lineTagElement.setAttributes(map);
		lineTagElement.setAttribute("TagNumber", oInventoryTag.getTag_Number());

		WMSHouseKeepingUtils.removeUnwantedAttributes(lineTagElement);
	}

	/**
	 * This method determines if a line is cancelled.
	 * 
	 * @param oMoveRequestLine
	 * @return
	 */
	public boolean isCancelled(YFS_Move_Request_Line oMoveRequestLine) {

		// Only "Y" counts, so a line marked "C" is not treated as cancelled here.
		return YFCObject.equals(oMoveRequestLine.getCancelled_Flag(), "Y");
	}

	/**
	 * This method determines if the line was ever released. If yes, we will no
	 * longer be able to modify this line.
	 * 
	 * @param oMoveRequestLine
	 * @return
	 */
	public boolean isReleased(YFS_Move_Request_Line oMoveRequestLine) {

		return YFCObject.equals(oMoveRequestLine.getReleased_Flag(), "Y");
	}

	/**
	 * isLPN?
	 * 
	 * @param oMoveRequestLine
	 * @return
	 */
	public boolean isLPN(YFS_Move_Request_Line oMoveRequestLine) {

		// isLPN and isSKU are independent, and both can be true for the same line.
		return !YFCObject.isVoid(oMoveRequestLine.getLPN_No());
	}

	/**
	 * isSKU?
	 * 
	 * @param oMoveRequestLine
	 * @return
	 */
	public boolean isSKU(YFS_Move_Request_Line oMoveRequestLine) {

		return !YFCObject.isVoid(oMoveRequestLine.getItem_Id());
	}
}
