package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSBeforeChangeAttributesUE;
import com.pelmevel.wms.japi.ue.WMSCanChangeInventoryAttrsWithOpenTasksUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSInventoryUpdateImpl implements WMSInventoryUpdate, WMSInventoryOperations {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInventoryUpdateImpl.class);
	private static boolean bIsDebugEnabled = false;

	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;
	private WMSInventoryTarget _oSource = null;

	/**
	 * Change Location Inventory Attributes
	 *
	 * @param oEnv
	 * @param inXMLDoc
	 * @param bThrowException
	 *            : set to true to throw an exception when no inventory is
	 *            found at the location
	 * @param isMultipleRecordChangeNeeded
	 *            : set to true to allow changing more than one inventory
	 *            record when a quantity is passed
	 *
	 */
	public void changeLocationInventoryAttributes(YFSContext oEnv,
			YFCDocument inXMLDoc, boolean bThrowException,
			boolean isMultipleRecordChangeNeeded) {
		// The finally block persists cached inventory updates on every exit, including the silent
		// return when nothing is found and any exception thrown midway.
		try {

			// The user exit may return a replacement document, so it runs before init() and every
			// later read of inXMLDoc sees its output.
			inXMLDoc = callBeforeChangeLocationInventoryUE(oEnv, inXMLDoc);

			// Initialize various parameter
			init(oEnv, inXMLDoc);

			setChangeAttrsAllowedWithOpenTasks(_inpElement);

			validateWhilePhyCount(oEnv,
					inXMLDoc.getDocumentElement().getAttribute(
							"EnterpriseCode"));

			YFCDocument oDoc = null;
			YFCElement element = null;
			YFCElement locInvList = null;
			YFCElement itemList = null;
			YFCDocument tempDocument = null;

			YFCElement srcElement = getSourceElement();
			String sLPNNoQryType = null;
			// Query types are captured and stripped from FromInventory before massaging and
			// copying, so they reach the lookup only through LPNNoQryType; a case query type wins
			// over a pallet one.
			if (!YFCObject.isVoid(srcElement) && !YFCObject.isVoid(srcElement.getChildElement("FromInventory"))) {
				YFCElement fromInventoryElem = srcElement.getChildElement("FromInventory");
				sLPNNoQryType = !YFCCommon.isVoid(fromInventoryElem
						.getAttribute("CaseIdQryType")) ? srcElement
						.getChildElement("FromInventory").getAttribute(
								"CaseIdQryType") : srcElement.getChildElement(
						"FromInventory").getAttribute("PalletIdQryType");
				if (!YFCCommon.isVoid(fromInventoryElem
						.getAttribute("CaseIdQryType")))
					fromInventoryElem.removeAttribute("CaseIdQryType");
				if (!YFCCommon.isVoid(fromInventoryElem
						.getAttribute("PalletIdQryType")))
					fromInventoryElem.removeAttribute("PalletIdQryType");
			}

			WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, srcElement, false);

			YFCElement eItemInv = srcElement.getChildElement("FromInventory");
			YFCElement eNewItemInv = srcElement.getChildElement("ToInventory");

			if (eItemInv == null) {
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "FromInventory");
				throw e;
			}

			if (eNewItemInv == null) {
				YFCException e = new YFCException("WMS00018");
				e.setAttribute("Element", "ToInventory");
				throw e;
			}

			// Capture original qty
			boolean bQtyPassed = true;
			// A zero Quantity means the attributes change for the whole LPN rather than for a
			// given quantity.
			if (eItemInv.getDoubleAttribute("Quantity") == 0.0) {
				// 0 quantity passed means we need to change attributes for
				// whole LPN
				cat.debug("Quantity Not passed in input");
				bQtyPassed = false;
			}
			// Capture the quantity passed at the top level; a passed serial
			// list overrides it with the number of serials.
			double dItemQty = eItemInv.getDoubleAttribute("Quantity", 0.0);

			boolean bSerialPassed = false;
			if (!YFCObject.isNull(eItemInv.getChildElement("SerialList"))) {
				YFCElement fromSerialList = eItemInv
						.getChildElement("SerialList");
				if (fromSerialList != null) {
					YFCNodeList detailList = fromSerialList
							.getElementsByTagName("SerialDetail");
					if (detailList != null) {
						// The serial count replaces the passed quantity, e.g. three SerialDetail
						// children give dItemQty 3.
						dItemQty = detailList.getLength();
						bSerialPassed = true;
					}
				}

			}

			// Removed before makeCopy so the lookup element does not filter on quantity.
			eItemInv.removeAttribute("Quantity");

			oDoc = YFCDocument.createDocument("NodeInventory");
			YFCElement root = oDoc.getDocumentElement();
			root.setAttribute("Node", getNode());
			root.setAttribute("EnterpriseCode", getEnterprise());
			root.setAttribute("LocationId",
					srcElement.getAttribute("LocationId"));
			element = root.createChild("Inventory");

			// Copy over source data
			makeCopy(eItemInv, element);
			setSegmentAndSegmentType(eItemInv, element, bQtyPassed);

			// Source attributes are copied last and overwrite any same-named attribute taken from
			// FromInventory.
			element.setAttributes(srcElement.getAttributes());

			// A quantity without an LPNNo matches only records whose LPNNo is void; otherwise any
			// captured case or pallet query type applies.
			if (bQtyPassed && YFCObject.isVoid(element.getAttribute("LPNNo"))) {
				element.setAttribute("LPNNoQryType", "VOID");
			} else if (!YFCObject.isVoid(sLPNNoQryType)) {
				element.setAttribute("LPNNoQryType", sLPNNoQryType);
			}
			// With serials passed, FIFO number, country of origin and receipt header are dropped
			// from the lookup.
			if (bSerialPassed) {
				element.removeAttribute("FifoNo");
				element.removeAttribute("CountryOfOrigin");
				element.removeAttribute("ReceiptHeaderKey");
				YFCElement eSerialList = element.getChildElement("SerialList");
				// Remove serial list if serial capture not required.
				YFCElement eInvItemElem = element
						.getChildElement("InventoryItem");
				if (eInvItemElem != null && eSerialList != null) {
					YFS_Item oItem = WMSFactory.getInstance()
							.getNodeItemDetails(
									oEnv,
									this.getNode(),
									this.getEnterprise(),
									eInvItemElem.getAttribute("ItemID"),
									eInvItemElem
											.getAttribute("UnitOfMeasure"), "",
									"");
					// The serial list stays in the lookup only when the item requires serial
					// capture for INVENTORY at this node.
					if (!oItem.isSerialCaptureRequired(
							"INVENTORY",
							this.getNode(), ""))
						element.removeChild(eSerialList);
				}
			}

			// Get the inventory for this location
			if (bIsDebugEnabled)
				cat.debug("Input To getNodeInventory:" + root);

			WMSGetNodeInventory oGetInv = new WMSGetNodeInventory(oEnv, oDoc);
			YFCDocument outDoc = oGetInv.getXML();
			locInvList = outDoc.getDocumentElement().getChildElement(
					"LocationInventoryList");
			cat.debug("Output from getNodeInventory:" + locInvList);
			YFCNodeList inventory = locInvList
					.getElementsByTagName("LocationInventory");
			// An empty result either throws WMS00002 carrying the lookup attributes or returns
			// quietly, depending on bThrowException.
			if (inventory.getLength() == 0) {
				if (bThrowException) {
					YFCException e = new YFCException("WMS00002");
					e.setAttributes(element.getAttributes());
					throw e;
				} else {
					return;
				}
			}

			for (int j = 0; j < inventory.getLength(); j++) {
				YFCElement invElem = (YFCElement) inventory.item(j);
				itemList = invElem.getChildElement("ItemInventoryDetailList");

				// Get Children
				YFCNodeList items = itemList
						.getElementsByTagName("ItemInventoryDetail");

				YFCElement invItemElem = invElem.getChildElement("InventoryItem");

				// With a quantity or serials given, more than one detail record at a location is
				// ambiguous unless multiple-record change is allowed.
				if (!isMultipleRecordChangeNeeded) {
					if (dItemQty != 0 && items.getLength() > 1)
						throw new YFCException("WMS00003");
				}

				YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(
						oEnv, this.getNode(),
						invItemElem.getAttribute("OrganizationCode"),
						invItemElem.getAttribute("ItemID"),
						invItemElem.getAttribute("UnitOfMeasure"), "", "");

				// Iterate through all attributes
				for (int i = 0; i < items.getLength(); i++) {
					YFCElement eInvItem = (YFCElement) items.item(i);
					double dQty = eInvItem.getDoubleAttribute("Quantity");
					// Records with zero or negative quantity are skipped.
					if (dQty <= 0)
						continue;

					// A time-sensitive item with no ship-by date is given HIGH_DATE.
					if (YFCUtils.equals(oItem.getTime_Sensitive(), "Y")
							&& YFCObject.isVoid(eInvItem.getAttribute("ShipByDate"))) {
						eInvItem.setAttribute("ShipByDate", YFCDate.HIGH_DATE);
					}

					// Call change Inventory Attributes for each of the records
					cat.debug("##################eInvItem :" + eInvItem);
					cat.debug("##################The Location is:"
							+ invElem.getAttribute("LocationId"));

					// Populate the Source Element First
					srcElement.setAttribute("LocationId",
							invElem.getAttribute("LocationId"));
					// srcElement accumulates attributes across records, so each record overwrites
					// values left by the one before.
					srcElement.setAttributes(eInvItem.getAttributes());
					massageInventoryElement(_oEnv, srcElement);

					// This local object is built per record; the field of the same name is not
					// assigned here.
					WMSInventoryTarget _oSource = new WMSInventoryTarget(_oEnv, srcElement);

					if (isReasonCodeMandatory()) {
						_oSource.throwIfReasonCodeNotPassed(_inpElement);
					}

					_oSource.setAuditRefs(getAuditElement().getAttributes());
					_oSource.throwIfReasonCodeIsAssociatedWithBin();
					_oSource.setSerialChange(true);

					// Throws WMS00196 when open tasks block the change; it is checked once per
					// record.
					checkIfOpenTasksExist(oEnv, invItemElem, getNode(),
							invElem.getAttribute("LocationId"));

					eItemInv.setAttributes(eInvItem.getAttributes());
					cat.debug("##################eInvItem :" + eItemInv);
					YFCElement tagElem = eInvItem.getChildElement("TagDetail");
					YFCElement tempTagElem = eItemInv
							.getChildElement("TagDetail");

					// An attribute-less TagDetail is dropped so that the record's own tag, if any,
					// is copied in below.
					if (tempTagElem != null) {
						cat.debug("######Inside if 1 eItemInv :" + eItemInv);
						HashMap tagAttrMap = new HashMap();
						tagAttrMap.putAll(tempTagElem.getAttributes(true));
						if (tagAttrMap.size() <= 0) {
							eItemInv.removeChild(tempTagElem);
							tempTagElem = null;
							cat.debug("######Inside if eItemInv :" + eItemInv);
						}

					}
					if (tagElem != null && tempTagElem == null) {
						tempTagElem = eItemInv.createChild("TagDetail");
						tempTagElem.setAttributes(tagElem.getAttributes());
						cat.debug("######Inside setting tag :" + tempTagElem);
					}

					cat.debug("######Outside if eItemInv :" + eItemInv);

					// For a whole-LPN change with no serials in the input, the record's serials
					// are taken and the quantity is derived from them.
					if (!bQtyPassed
							&& YFCObject.isNull(eItemInv.getChildElement("SerialList"))
							&& !YFCObject.isNull(eInvItem.getChildElement("SerialList"))) {
						cat
								.debug("SerialList Not passed in input");
						eItemInv.importNode(eInvItem
								.getChildElement("SerialList"));
						eItemInv
								.setAttribute(
										"Quantity",
										getQuantityFromSerialList(eInvItem
												.getChildElement("SerialList")));
					}
					cat.debug("ItemInventory Element :" + eItemInv);

					YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem",
							true);
					inventoryItem.setAttributes(invItemElem.getAttributes());
					YFCElement serListElem = eItemInv
							.getChildElement("SerialList");
					if (!YFCObject.isNull(serListElem)) {

						YFCNodeList oDetList = serListElem
								.getElementsByTagName("SerialDetail");
						if (oDetList.getLength() > 0) {
							for (int k = 0; k < oDetList.getLength(); k++) {
								YFCElement oSerDet = (YFCElement) oDetList
										.item(k);
								fillSerialDetails(oSerDet, inventoryItem);
							}
						}
					}

					// Keep a copy of the first input and start every later
					// record from a fresh copy of it
					if (tempDocument == null)
						tempDocument = getCopy(inXMLDoc);
					else {
						// Later records start from a fresh copy of the first input, so a
						// ToInventory changed by an earlier record does not carry over.
						inXMLDoc = getCopy(tempDocument);
						srcElement = inXMLDoc.getDocumentElement()
								.getChildElement("Source");
						eNewItemInv = srcElement.getChildElement("ToInventory");
					}

					// A passed quantity of 5 gives ToInventory +5 and FromInventory -5 for each
					// record; otherwise the record's full quantity is moved, e.g. 12 gives +12 and
					// -12.
					if (dItemQty != 0) {
						eNewItemInv.setAttribute("Quantity", dItemQty);
						eItemInv.setAttribute("Quantity", -1.0 * dItemQty);
					} else {
						eNewItemInv
								.setAttribute("Quantity", eInvItem
										.getDoubleAttribute("Quantity"));
						eItemInv.setAttribute("Quantity",
								(-1.0 * eInvItem.getDoubleAttribute("Quantity")));
					}

					// A zero delta makes no call; supply is updated, while capacity checks and
					// node arrival or departure events are turned off.
					if (eItemInv.getDoubleAttribute("Quantity") != 0) {
						_oSource.setSupplyUpdateRequired(true);
						_oSource.setCapacityCheckRequired(false);
						_oSource.setArrivedOrLeftNodeEventRequired(false);
						_oSource.changeInventoryAttributes(eItemInv,
								eNewItemInv);
						// Drop the tag detail before the next record
						if (tempTagElem != null) {
							cat.debug("Removing Tag :" + eItemInv);
							eItemInv.removeChild(tempTagElem);
						}

					}
				}
			}

		} finally {
			cat.debug("Finally : Clearing cache by invoking db updates");
			WMSFactory.getInstance().getCache(oEnv).persistInventoryUpdatesInDB(
					oEnv);

		}
	}

	/**
	 * @param oEnv
	 * @param inXMLDoc
	 * @return inXMLDoc
	 */
	private YFCDocument callBeforeChangeLocationInventoryUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		WMSBeforeChangeAttributesUE ue = null;
		try {
			String eCode = "";
			String eInvOrg = "";
			YFCElement inputElem = inXMLDoc.getDocumentElement();
			cat
					.debug("WMSBeforeChangeAttributesUE : Document Element->"
							+ inputElem);
			// Without an enterprise code, or for an unknown enterprise, the user exit is looked up
			// with an empty inventory organization.
			if (inputElem.hasAttribute("EnterpriseCode")) {
				eCode = inputElem.getAttribute("EnterpriseCode");

				// fetching Inventory Org Code based on Enterprise code
				if (!YFSObject.isVoid(eCode)) {
					YFS_Organization iOrg = YFS_OrganizationDBHome.getInstance()
							.selectWithPK(oEnv, eCode);
					if (!YFSObject.isVoid(iOrg)) {
						eInvOrg = iOrg.getInventory_Organization_Code();
					}
				}

			}
			cat.debug("WMSBeforeChangeAttributesUE : Enterprise Code->"
					+ eCode);
			cat.debug("WMSBeforeChangeAttributesUE : Inventry Organization Code->"
					+ eInvOrg);

			// the user exit is looked up for the Inventory Organization Code
			ue = (WMSBeforeChangeAttributesUE) YFSUserExitHelper.getUserExit(
					oEnv, eInvOrg, "wms.ue.beforeChangeAttributes.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				cat.debug("Calling Before Change Location Inventory UE "
						+ inXMLDoc.getDocumentElement());
				Document ueout = ue.beforeChangeAttributes(oEnv, inXMLDoc
						.getDocument());
				// A null user exit output leaves the input unchanged.
				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}
			}
		} catch (YFSUserExitException e) {
			// User exit failures are rethrown as YFCException tagged with the user exit name.
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.beforeChangeAttributes.class");
			throw ex;
		}
		cat.debug("Change Location Inventory input after UE: "
				+ inXMLDoc.getDocumentElement());
		return inXMLDoc;
	}

	private void checkIfOpenTasksExist(YFSContext oEnv,
			YFCElement eInvItem, String sNodeKey, String sLocationId) {

		boolean canChangeAttrs = true;
		// Only enforced when the input configures that attribute changes are not allowed with open
		// tasks.
		if (isChangeAttrsNotAllowedWithOpenTasks()) {
			String sItemId = eInvItem.getAttribute("ItemID");
			String sUOM = eInvItem.getAttribute("UnitOfMeasure");
			String sProductClass = eInvItem.getAttribute("ProductClass");

			YFCDocument inDoc = YFCDocument
					.createDocument("CanChangeInventoryAttributesWithOpenTasks");
			YFCElement inElem = inDoc.getDocumentElement();
			inElem.setAttribute("Node", sNodeKey);
			inElem.setAttribute("EnterpriseCode", getEnterprise());
			inElem.setAttribute("LocationId", sLocationId);
			inElem.setAttribute("ItemID", sItemId);
			inElem.setAttribute("ProductClass", sProductClass);
			inElem.setAttribute("UnitOfMeasure", sUOM);

			YFCDocument outDoc = callCanChangeAttributesWithOpenTasksUE(oEnv,
					inDoc);

			// Without a configured user exit the built-in task check decides; a user exit output
			// lacking the attribute allows the change.
			if (outDoc == null) {
				// Determine whether tasks exist. If tasks exist, attributes
				// cannot be changed.
				canChangeAttrs = checkIfCanChangeAttributesWhenOpenTasksExist(
						oEnv, this.getEnterprise(), sNodeKey, sLocationId,
						sItemId, sUOM, sProductClass);
			} else {
				YFCElement outElem = outDoc.getDocumentElement();
				cat.debug("Output from UE: " + outElem);
				canChangeAttrs = outElem.getBooleanAttribute(
						"CanChangeInventoryAttributesWithOpenTasks", true);
			}

			if (!canChangeAttrs) {
				YFCException e = new YFCException("WMS00196");
				e.setAttribute("Node", sNodeKey);
				e.setAttribute("EnterpriseCode", this.getEnterprise());
				e.setAttribute("LocationId", sLocationId);
				e.setAttribute("ItemId", sItemId);
				e.setAttribute("ProductClass", sProductClass);
				e.setAttribute("UnitOfMeasure", sUOM);
				throw e;
			}
		}
	}

	/**
	 * @param oEnv
	 * @param inXMLDoc
	 * @return the user exit output, or null when no user exit is configured
	 */
	private YFCDocument callCanChangeAttributesWithOpenTasksUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		WMSCanChangeInventoryAttrsWithOpenTasksUE ue = null;
		try {
			ue = (WMSCanChangeInventoryAttrsWithOpenTasksUE) oEnv
					.getUserExit("wms.ue.canChangeInventoryAttributesWithOpenTasks.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				Document ueout = ue.canChangeInventoryAttributesWithOpenTasks(
						oEnv, inXMLDoc.getDocument());
				inXMLDoc = YFCDocument.getDocumentFor(ueout);
			} else {
				// A null return signals that no user exit is configured.
				inXMLDoc = null;
			}

		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.canChangeInventoryAttributesWithOpenTasks.class");
			throw ex;
		}
		return inXMLDoc;
	}

	/**
	 * Checks whether open tasks at the location block a change of inventory
	 * attributes.
	 *
	 * @param oEnv
	 * @param sEnterpriseCode
	 * @param sNodeKey
	 * @param sLocationId
	 * @param sItemId
	 * @param sUOM
	 * @param sProductClass
	 * @return false when open tasks exist, true otherwise
	 */
	boolean checkIfCanChangeAttributesWhenOpenTasksExist(YFSContext oEnv,
			String sEnterpriseCode, String sNodeKey, String sLocationId,
			String sItemId, String sUOM, String sProductClass) {

		// Enterprises are found through the inventory organization code equal to the enterprise
		// code passed in, capped at 1000 rows.
		PLTQueryBuilder orgQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		orgQryBuilder.appendString("INVENTORY_ORGANIZATION_CODE", "=",
				sEnterpriseCode);
		List<YFS_Organization> orgs = YFS_OrganizationDBHome.getInstance()
				.listWithWhere(oEnv, orgQryBuilder, 1000);

		PLTQueryBuilder taskQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
		// Restrict tasks to the enterprises of the inventory organization
		if (orgs.size() > 0) {
			List<String> orgCodes = new ArrayList<String>();
			Iterator<YFS_Organization> iter = orgs.iterator();
			while (iter.hasNext()) {
				YFS_Organization oOrganization = iter.next();
				orgCodes.add(oOrganization.getOrganization_Key());
			}
			taskQryBuilder.appendStringForIN("ENTERPRISE_KEY", (String[]) orgCodes
					.toArray(new String[orgs.size()]));
			Set colSet = new HashSet();
			colSet.add("TaskType");
			colSet.add("ExecutionDevice");

			PLTQueryBuilder taskTypeQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			taskTypeQryBuilder.appendString("ORGANIZATION_CODE", "=", sNodeKey);
			// Consider Task Types with ticket and mobile device types
			taskTypeQryBuilder.appendAND().appendStringForIN("EXECUTION_DEVICE",
					new String[] { "Ticket", "Mobile" });
			List<YFS_Task_Type> oTaskTypes = YFS_Task_TypeDBHome.getInstance()
					.listWithWhere(oEnv, taskTypeQryBuilder, 1000, colSet);
			List<String> ticketTaskTypes = null;
			List<String> mobileTaskTypes = null;
			if (oTaskTypes.size() > 0) {
				ticketTaskTypes = new ArrayList<String>();
				mobileTaskTypes = new ArrayList<String>();
				Iterator<YFS_Task_Type> itr = oTaskTypes.iterator();
				while (itr.hasNext()) {
					YFS_Task_Type oTaskType = itr.next();
					// The task type query returns only Ticket and Mobile devices, so every
					// non-Ticket type here is Mobile.
					if (YFCObject.equals(oTaskType.getExecution_Device(),
							"Ticket"))
						ticketTaskTypes.add(oTaskType.getTask_Type());
					else
						mobileTaskTypes.add(oTaskType.getTask_Type());
				}

				// The filter becomes (ticket statuses AND ticket types) OR (mobile statuses AND
				// mobile types); the OR is added only when both lists are non-empty.
				taskQryBuilder.appendAND().appendOpenParenthesis();
				if (ticketTaskTypes.size() > 0) {
					taskQryBuilder.appendOpenParenthesis()
							.appendStringForIN("TASK_STATUS", new String[] {
									"1100",
									"1400" })
							.appendAND().appendStringForIN(
									"TASK_TYPE",
									(String[]) ticketTaskTypes
											.toArray(new String[ticketTaskTypes
													.size()]))
							.appendCloseParenthesis();
					if (mobileTaskTypes.size() > 0)
						taskQryBuilder.appendOR();
				}
				if (mobileTaskTypes.size() > 0)
					taskQryBuilder.appendOpenParenthesis().appendStringForIN(
							"TASK_STATUS", new String[] {
									"1300",
									"1200",
									"1100" }).appendAND()
							.appendStringForIN("TASK_TYPE",
									(String[]) mobileTaskTypes
											.toArray(new String[mobileTaskTypes
													.size()]))
							.appendCloseParenthesis();

				taskQryBuilder.appendCloseParenthesis();

				// Tasks are also restricted to the node's organization code.
				taskQryBuilder.appendAND().appendString("ORGANIZATION_CODE",
						"=", sNodeKey);

				List taskList = getTasksForLocationInventory(oEnv, sLocationId,
						sItemId, sUOM, sProductClass, taskQryBuilder);

				// Tasks against the location block the change first; if there are none, tasks
				// against LPNs at the location are checked with the same filter.
				if (taskList.size() > 0)
					return false;

				// No tasks exist directly against the location, check the
				// tasks for LPNs
				if (tasksForLPNExists(oEnv, sLocationId, sItemId, sUOM,
						sProductClass, taskQryBuilder))
					return false;
			} else
				return true;
		} else
			return true;

		return true;
	}

}
