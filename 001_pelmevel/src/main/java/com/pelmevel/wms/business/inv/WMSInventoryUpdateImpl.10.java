package com.pelmevel.wms.business.inv;

import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.japi.ue.WMSBeforeDeleteLPNUE;
import com.pelmevel.wms.japi.ue.WMSBeforeMoveLocationInventoryUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Moves inventory ownership for LPNs from one organization to another at a node, and wraps the
 * before-move and before-delete LPN user exits.
 */
public class WMSInventoryUpdateImpl implements WMSInventoryUpdate , WMSInventoryOperations {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInventoryUpdateImpl.class);
	private static boolean bIsDebugEnabled = false;
	private YFSContext _oEnv = null;

	/**
	 * Builds the source target for an ownership transfer with the audit references attached.
	 * Supply, capacity, do-not-mix and constraint checks are all switched off, so the transfer
	 * changes only ownership attributes.
	 */
	private WMSInventoryTarget getSourceObject(YFSContext oEnv,
			YFCElement srcElement) {
		WMSInventoryTarget _oSource = new WMSInventoryTarget(_oEnv, srcElement);
		_oSource.setAuditRefs(getAuditElement().getAttributes());
		cat.debug("Input Element After setting audit :" + srcElement);
		_oSource.setSupplyUpdateRequired(false);
		_oSource.setCapacityCheckRequired(false);
		_oSource.setCapacityUpdateRequired(false);
		_oSource.setHonorDoNotMixPreferenceForZone(false);
		_oSource.setCheckForConstraints(false);
		return _oSource;
	}

	/**
	 * Fetches one LPN's own detail lines. The template drops allocations, dimensions, weight,
	 * pending quantities and child LPNs, so child contents are not counted here; handleLPNs visits
	 * each child separately.
	 */
	private YFCElement getLPNDetails(YFSContext oEnv, YFS_LPN_Hdr hdr) {
		YFCDocument inDoc = YFCDocument.createDocument("GetLPNDetails");
		YFCElement root = inDoc.getDocumentElement();
		root.setAttribute("Node", getNode());
		YFCElement lpnElement = root.createChild("LPN");
		lpnElement.setAttribute("LPNNo", hdr.getLPN_No());
		lpnElement.setAttribute("LPNType", hdr.getLPN_Type());
		WMSLPNTypeHelper.getInstance().massageOutputElement(_oEnv, lpnElement);
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(_oEnv,
				inDoc, "getLPNDetails");
		if (!YFCObject.isNull(templateDoc)) {
			YFCElement templateElem = templateDoc.getDocumentElement();

			// RemoveAllocations
			YFCElement lpnElem = templateElem.getChildElement("LPN");
			lpnElem.removeChild(lpnElem.getChildElement("Allocations"));
			lpnElem.removeAttribute("Height");
			lpnElem.removeAttribute("Length");
			lpnElem.removeAttribute("Width");
			lpnElem.removeAttribute("Weight");
			lpnElem.removeAttribute("DimensionUOM");
			lpnElem.removeAttribute("WeightUOM");
			// The template must contain LPN/ItemInventoryDetailList/ItemInventoryDetail, because
			// these lookups have no null checks.
			YFCElement itemInvDtl = lpnElem.getChildElement(
					"ItemInventoryDetailList").getChildElement(
					"ItemInventoryDetail");
			itemInvDtl.removeAttribute("PendInQty");
			itemInvDtl.removeAttribute("PendOutQty");

			// RemoveChildLPNs
			lpnElem.removeChild(lpnElem.getChildElement("ChildLPNs"));
			_oEnv.setApiTemplate("getLPNDetails", templateDoc.getDocument());
		}

		WMSGetLPNDetails oGetLPNDtl = new WMSGetLPNDetails(_oEnv, inDoc);
		YFCDocument getLPNOutDoc = oGetLPNDtl.getLPNDetailsXML(_oEnv);
		// The template was set on the shared context, so it is cleared straight after the call;
		// otherwise later getLPNDetails calls would get the trimmed output.
		_oEnv.clearApiTemplate("getLPNDetails");
		YFCElement getLPNRootElem = getLPNOutDoc.getDocumentElement();
		cat.debug("Output of getLPNDetails:" + getLPNRootElem.toString());
		return getLPNRootElem;
	}

	/**
	 * Fills the target from the source first, because that step can reset the source Quantity to
	 * its serial count. The source is then negated: Quantity 5 gives To=5 and From=-5. A zero
	 * quantity leaves both as they are.
	 */
	private void callChangeInventoryForTransferOwnership(YFSContext oEnv,
			YFCElement eFromInv, YFCElement eToInv, WMSInventoryTarget oSource) {

		setAttributesForTransferToInventory(oEnv, eFromInv, eToInv);
		double dItemQty = eFromInv.getDoubleAttribute("Quantity", 0);
		if (dItemQty != 0) {
			eToInv.setAttribute("Quantity", dItemQty);
			eFromInv.setAttribute("Quantity", -1 * dItemQty);
		}
		cat.debug("FROM :" + eFromInv);
		cat.debug("TO :" + eToInv);
		oSource.changeInventoryAttributesForTransferOwnership(oEnv, eFromInv,
				eToInv);
	}

	/**
	 * Walks the LPN tree depth first. It transfers this LPN's detail lines, then recurses into
	 * each child with oSource pointed at that child, and only then checks the quantity and re-owns
	 * the outermost LPN. WMS83_001 is thrown when the input quantity is more than the total
	 * counted at this level.
	 */
	private void handleLPNs(YFSContext oEnv, WMSInventoryTarget oSource,
			YFCElement sourceElement, YFCElement eFromInv, YFCElement eToInv,
			YFS_LPN_Hdr outermostLPN, double dQuantityPassedInInput,
			double dTotalQuantityInLPN, boolean bTransferFullLPN) {
		cat.debug("handleMultiSKUOrMultiLevelLPNs :" + sourceElement);
		String toOrg = getToOrganizationCode(eToInv);
		YFS_LPN_Hdr tempLPN = oSource.getLpnHdr();
		List dtlList = tempLPN.getInventoryList();
		List oChildLPNList = tempLPN.getChildLPNList();
		if (dtlList.size() > 0) {
			cat.debug("handleMultiSKUOrMultiLevelLPNs dtlList.size():"
					+ dtlList.size());
			dTotalQuantityInLPN = processLPNDtls(oEnv, eFromInv, sourceElement,
					eToInv, oSource, tempLPN, dQuantityPassedInInput,
					dTotalQuantityInLPN, bTransferFullLPN);
		}
		if (oChildLPNList.size() > 0) {
			cat.debug("handleMultiSKUOrMultiLevelLPNs oChildLPNList.size():"
					+ oChildLPNList.size());
			for (Iterator i = oChildLPNList.iterator(); i.hasNext();) {
				YFS_LPN_Hdr o = (YFS_LPN_Hdr) i.next();
				oSource.setLpnHdr(o);
				cat.debug("handleMultiSKUOrMultiLevelLPNs oChildLPNList :"
						+ o.getLPN_No());
				handleLPNs(oEnv, oSource, sourceElement, eFromInv, eToInv,
						outermostLPN, dQuantityPassedInInput,
						dTotalQuantityInLPN, bTransferFullLPN);
			}
		}
		// No more child handle this LPN
		if (YFCDoubleUtils.greaterThan(dQuantityPassedInInput,
				dTotalQuantityInLPN)) {
			YFCException ex = new YFCException("WMS83_001");
			ex.setAttribute("Quantity to Transfer", String
					.valueOf(dQuantityPassedInInput));
			ex.setAttribute("Quantity in the LPN Available", String
					.valueOf(dTotalQuantityInLPN));
			throw ex;
		}
		// The first level to finish sets the outermost LPN to toOrg. Every later level returns
		// here, so the recursive update and the audit run once per transfer.
		if (YFCObject.equals(outermostLPN.getOrganization_Code(), toOrg)) {
			return;
		}
		cat.debug("handling outermost :" + outermostLPN.getLPN_No());
		// Update the outermost LPN recursively
		oSource.setLpnHdr(outermostLPN);
		outermostLPN.setOrganization_Code(toOrg);
		outermostLPN.updateRecursive();
		WMSInventoryAuditMgr.getInstance().audit((short) 0, outermostLPN, oSource,
				oSource.getAuditRefs());
	}

	/**
	 * Adds each detail line to the running total and returns that total, including the value
	 * passed in. A line with SerialDetail entries counts one per serial. Otherwise it counts its
	 * Quantity, so Quantity 5 with 3 serials adds 3.
	 */
	private double processLPNDtls(YFSContext oEnv, YFCElement eFromInv,
			YFCElement sourceElement, YFCElement eToInv,
			WMSInventoryTarget oSource, YFS_LPN_Hdr tempLPN,
			double dQuantityPassedInInput, double dTotalQuantityInLPN,
			boolean bTransferFullLPN) {
		YFCElement outElem = getLPNDetails(oEnv, tempLPN);
		YFCElement eLPNElem = outElem.getChildElement("LPN");
		YFCElement itemInvDetailListElem = eLPNElem
				.getChildElement("ItemInventoryDetailList");
		YFCNodeList itemInvDetailList = itemInvDetailListElem
				.getElementsByTagName("ItemInventoryDetail");
		for (int j = 0; j < itemInvDetailList.getLength(); j++) {
			YFCElement itemInvDetailElem = (YFCElement) itemInvDetailList
					.item(j);
			YFCElement invItemElem = itemInvDetailElem
					.getChildElement("InventoryItem");
			YFCElement serialListElem = itemInvDetailElem
					.getChildElement("SerialList");
			if (serialListElem != null) {
				YFCNodeList serialDetailList = serialListElem
						.getElementsByTagName("SerialDetail");
				if (YFCObject.isVoid(serialDetailList)
						|| serialDetailList.getLength() <= 0) {
					dTotalQuantityInLPN += itemInvDetailElem
							.getDoubleAttribute("Quantity");
				} else {
					dTotalQuantityInLPN += serialDetailList.getLength();
				}
			} else {
				dTotalQuantityInLPN += itemInvDetailElem
						.getDoubleAttribute("Quantity");
			}
			// A partial transfer must not reach into this LPN's contents. With an input of 4 and a
			// first line of 5, WMS83_002 is thrown before anything is transferred.
			if (!bTransferFullLPN
					&& dQuantityPassedInInput < dTotalQuantityInLPN) {
				YFCException ex = new YFCException("WMS83_002");
				throw ex;
			}
			// Each detail line becomes its own FromInventory under the input element. An empty
			// SerialList is not copied, so such a line is transferred by Quantity.
			eFromInv = sourceElement.createChild("FromInventory");
			eFromInv.setAttributes(itemInvDetailElem.getAttributes());
			if (invItemElem != null) {
				invItemElem = (YFCElement) eFromInv
						.importNode(itemInvDetailElem
								.getChildElement("InventoryItem"));
			}

			if (serialListElem != null) {
				YFCNodeList serialDetailList = serialListElem
						.getElementsByTagName("SerialDetail");
				if (serialDetailList.getLength() > 0) {
					serialListElem = (YFCElement) eFromInv
							.importNode(itemInvDetailElem
									.getChildElement("SerialList"));
				}
			}
			YFCElement tagDetailElem = itemInvDetailElem
					.getChildElement("TagDetail");
			if (tagDetailElem != null) {
				tagDetailElem = (YFCElement) eFromInv
						.importNode(itemInvDetailElem
								.getChildElement("TagDetail"));
			}
			cat.debug("After setAttributesFromLPNDtl :" + eFromInv);
			postKeysForTransferInvOwnership(eFromInv);
			callChangeInventoryForTransferOwnership(oEnv, eFromInv, eToInv,
					oSource);
		}
		return dTotalQuantityInLPN;
	}

	/**
	 * Resolves the item as it is known in the target's consumable inventory organization; its ID
	 * and UOM can differ, but the product class is kept. It then copies the source attributes onto
	 * the target.
	 */
	private void setAttributesForTransferToInventory(YFSContext _oEnv,
			YFCElement fromInv, YFCElement toInv) {
		YFCElement toInvItemElem = toInv.getChildElement("InventoryItem");
		String consInvOrg = toInvItemElem
				.getAttribute("InventoryOrganizationCode");
		YFCElement fromInvItemElem = fromInv.getChildElement("InventoryItem");
		String itemId = fromInvItemElem.getAttribute("ItemID");
		String productClass = fromInvItemElem.getAttribute("ProductClass");
		String uom = fromInvItemElem.getAttribute("UnitOfMeasure");
		cat.debug("org:item:pc:uom:org2 " + getEnterprise() + ":" + itemId
				+ ":" + productClass + ":" + uom + ":" + consInvOrg);
		YFS_Item oItem = getItemForConsumableInventoryOrganization(_oEnv,
				consInvOrg, getEnterprise(), itemId, productClass, uom);
		toInvItemElem.setAttribute("ItemID", oItem.getItem_Id());
		toInvItemElem.setAttribute("ProductClass", productClass);
		toInvItemElem.setAttribute("UnitOfMeasure", oItem.getUom());
		toInvItemElem.setAttribute("OrganizationCode", consInvOrg);
		cat.debug("After setting To Item :" + toInvItemElem);
		YFS_Inventory_Item oToInvItem = WMSInventoryBridge.getInventoryItem(
				_oEnv, toInvItemElem, true);
		// Now transfer From the From Inventory attributes to ToInventory
		// attributes
		toInv.setAttributes(fromInv.getAttributes());
		toInv.setAttribute("InventoryItemKey", oToInvItem
				.getInventory_Item_Key());
		if (fromInv.getChildElement("Receipt") != null) {
			YFCElement rcptElem = fromInv.getChildElement("Receipt");
			String rcptNo = rcptElem.getAttribute("ReceiptNo");
			if (!YFCObject.isVoid(rcptNo))
				toInv.setAttribute("ReceiptNo", rcptNo);
		}

		// The tag is rebuilt against the target item and organization. The tag key and number are
		// set only when a matching tag is found.
		if (fromInv.getChildElement("TagDetail") != null) {
			YFCElement tagDtlElem = fromInv.getChildElement("TagDetail");
			Map tagAttrs = tagDtlElem.getAttributes(true);
			if (tagAttrs != null && tagAttrs.size() > 0) {
				YFCElement toTagElem = toInv.createChild("TagDetail");
				toTagElem.setAttributes(tagAttrs);
				toTagElem.setAttribute("InventoryItemKey", oToInvItem
						.getInventory_Item_Key());
				YFS_Inventory_Tag oInvTag = WMSInventoryBridge
						.getInventoryTagDetails(_oEnv, toTagElem, oToInvItem,
								getNode(), consInvOrg);
				if (oInvTag != null) {
					toInv.setAttribute("InventoryTagKey", oInvTag
							.getInventory_Tag_Key());
					toTagElem.setAttribute("InventoryTagKey", oInvTag
							.getInventory_Tag_Key());
					toTagElem.setAttribute("TagNumber", oInvTag.getTag_Number());
				}
			}
		}
		// Expand serial ranges into serial details, then copy the serials
		// to the to inventory
		YFCNodeList serialRangeNodeList = fromInv
				.getElementsByTagName("SerialRange");
		if (!YFCObject.isVoid(serialRangeNodeList)
				&& serialRangeNodeList.getLength() > 0) {
			generatedSerialRange(_oEnv, fromInv);
		}
		if (fromInv.getChildElement("SerialList") != null) {
			YFCElement eSerialList = fromInv.getChildElement("SerialList");
			if (eSerialList != null) {
				YFCNodeList eItemSerial = eSerialList
						.getElementsByTagName("SerialDetail");
				int iTotSerial = eItemSerial.getLength();
				if (iTotSerial > 0) {
					double qty = 0;
					YFCElement eToSerialList = toInv
							.createChild("SerialList");
					// Only serials with a non-empty SerialNo are copied. The source Quantity
					// becomes their count, so 3 details with one blank give 2.
					for (int i = 0; i < iTotSerial; i++) {
						YFCElement eSerItem = (YFCElement) eItemSerial.item(i);
						if (!YFCObject.isVoid(eSerItem
								.getAttribute("SerialNo"))) {
							eToSerialList.createChild("SerialDetail")
									.setAttributes(
											eSerItem.getAttributes(true));
							qty++;
						}
					}
					fromInv.setDoubleAttribute("Quantity", qty);
				}
			}
		}
		cat.debug("After import " + fromInv);
		cat.debug("After import " + toInv);
	}

	private YFS_Item getItemForConsumableInventoryOrganization(YFSContext oEnv,
			String consumableInvOrg, String inventoryOrg, String itemId,
			String productClass, String UOM) {
		return YCMFactory.getInstance().getItemFactory()
				.getItemForConsumableInventoryOrganization(oEnv, consumableInvOrg, inventoryOrg,
						itemId, productClass, UOM);
	}

	/**
	 * Falls back to EnterpriseCode when no inventory organization is given. Returns "" when the
	 * target has no InventoryItem.
	 */
	private String getToOrganizationCode(YFCElement eToInv) {
		YFCElement eToInvItemElem = eToInv.getChildElement("InventoryItem");
		String toOrg = "";
		if (eToInvItemElem != null) {
			toOrg = eToInvItemElem.getAttribute("InventoryOrganizationCode");
			if (YFCObject.isVoid(toOrg)) {
				toOrg = eToInvItemElem.getAttribute("InventoryOrganizationCode");
			}
			if (YFCObject.isVoid(toOrg)) {
				toOrg = eToInvItemElem.getAttribute("EnterpriseCode");
			}
		}
		return toOrg;
	}

	/**
	 * Expands each SerialRange that has at least one bound into SerialDetail entries with Quantity
	 * 1. Before the first range is expanded, a leading SerialDetail with no SerialNo is removed;
	 * only the first child is checked.
	 */
	private void generatedSerialRange(YFSContext oEnv, YFCElement eItemInv) {
		YFCElement eSerialList = eItemInv.getChildElement("SerialList");
		YFCNodeList serialRangeNodeList = eItemInv
				.getElementsByTagName("SerialRange");
		YFCElement eSerialRange = null;
		if (!YFCObject.isVoid(serialRangeNodeList)
				&& serialRangeNodeList.getLength() > 0) {
			for (int k = 0; k < serialRangeNodeList.getLength(); k++) {
				eSerialRange = (YFCElement) serialRangeNodeList.item(k);
				if (!YFCObject.isVoid(eSerialRange)
						&& ((!YFCObject.isVoid(eSerialRange
								.getAttribute("FromSerialNo")) || !YFCObject
								.isVoid(eSerialRange.getAttribute("ToSerialNo"))))) {
					YFCElement eInventoryItem = eItemInv
							.getChildElement("InventoryItem");

					// An existing SerialList is reused; the else branch creates one when it is
					// absent.
					if (!YFCObject.isVoid(eSerialList)) {
						if (eSerialList.hasChildNodes()
								&& !YFCObject.isVoid(eSerialList
										.getChildElement("SerialDetail"))) {
							if (YFCObject
									.isVoid(eSerialList.getChildElement(
											"SerialDetail")
											.getAttribute("SerialNo")))
								eSerialList
										.removeChild(eSerialList
												.getChildElement("SerialDetail"));

						}
					}
					// And finally after generating serial numbers we need to
					// insert them into SerialList Element
					else {
						eSerialList = eItemInv.createChild("SerialList");
					}
					YFCElement eSerialElem = INVFactory.getInstance().getINVSerialSequenceManager().generateSerialNumbers(oEnv,
							eInventoryItem, eSerialRange,getInventoryOrganizationCode(),
							eInventoryItem.getAttribute("ItemID"),
							eInventoryItem.getAttribute("UnitOfMeasure"));
					Set SerialList = new HashSet();
					if (eSerialElem.hasChildNodes()) {
						for (Iterator i = eSerialElem.getChildren(); i.hasNext();) {
							YFCElement eSerial = (YFCElement) i.next();
							SerialList.add(eSerial.getAttribute("SerialNo"));
							YFCElement eSerialDetail = YFCDocument.createDocument("SerialDetail").getDocumentElement();
							eSerialDetail.setAttribute("SerialNo", eSerial
									.getAttribute("SerialNo"));
							eSerialDetail.setAttribute("Quantity", "1");

							eSerialList.importNode(eSerialDetail);
						}
					}
				}
			}
		}
	}

	/**
	 * The user exit is looked up by the input's EnterpriseCode, or "" when there is none. A null
	 * return from the exit keeps the original input.
	 */
	private YFCDocument callBeforeMoveLocationInventoryUE(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		WMSBeforeMoveLocationInventoryUE ue = null;
		String eCode = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeMoveLocationInventoryUE : Document Element->"
				+ inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
		}
		cat.debug("WMSBeforeMoveLocationInventoryUE : Enterprise Code->"
				+ eCode);

		try {
			ue = (WMSBeforeMoveLocationInventoryUE) YFSUserExitHelper
					.getUserExit(oEnv, eCode,
							"wms.ue.beforeMoveLocationInventory.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				if (bIsDebugEnabled)
					cat.debug("Calling Before Adjust Inventory UE "
							+ inXMLDoc.getDocumentElement());

				Document ueout = ue.beforeMoveLocationInventory(oEnv, inXMLDoc
						.getDocument());

				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}

			}
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ",
					"wms.ue.beforeMoveLocationInventory.class");
			throw ex;
		}

		if (bIsDebugEnabled)
			cat.debug("Adjust Location Inventory input after UE: "
					+ inXMLDoc.getDocumentElement());

		return inXMLDoc;
	}

	/**
	 * Uses the same lookup, null-output and error-wrapping rules as the move user exit, for the
	 * before-delete LPN exit.
	 */
	private YFCDocument callBeforeDeleteLPN(YFSContext oEnv,
			YFCDocument inXMLDoc) {
		WMSBeforeDeleteLPNUE ue = null;
		String eCode = "";
		YFCElement inputElem = inXMLDoc.getDocumentElement();
		cat.debug("WMSBeforeDeleteLPNUE : Document Element->" + inputElem);
		if (inputElem.hasAttribute("EnterpriseCode")) {
			eCode = inputElem.getAttribute("EnterpriseCode");
		}
		cat.debug("WMSBeforeDeleteLPNUE : Enterprise Code->" + eCode);

		try {
			ue = (WMSBeforeDeleteLPNUE) YFSUserExitHelper.getUserExit(oEnv,
					eCode, "wms.ue.beforeDeleteLPN.class");
			if (ue != null) {
				WMSUserExitProxy proxy = (WMSUserExitProxy) ue;
				proxy.setDefaultErrorCode("WMS00069");
				if (bIsDebugEnabled)
					cat.debug("Calling Before DELETE LPN UE "
							+ inXMLDoc.getDocumentElement());

				Document ueout = ue.beforeDeleteLPN(oEnv, inXMLDoc
						.getDocument());

				if (ueout != null) {
					inXMLDoc = YFCDocument.getDocumentFor(ueout);
				}

			}
		} catch (YFSUserExitException e) {
			YFCException ex = new YFCException(e, e.getMessage());
			ex.setAttribute("UserExit: ", "wms.ue.beforeDeleteLPN.class");
			throw ex;
		}

		if (bIsDebugEnabled)
			cat.debug("delete LPN input after UE: "
					+ inXMLDoc.getDocumentElement());

		return inXMLDoc;
	}

	
	private YFS_Location getLocation(YFSContext env,String node,String locationId){
			return WMSFactory.getInstance().getCache(env).getLocation(env, "", locationId, node, true, false, false);
	}
}
