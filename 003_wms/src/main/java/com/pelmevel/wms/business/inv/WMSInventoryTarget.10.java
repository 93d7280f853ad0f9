package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations {

	private boolean bIsItemTimeSensitive = false;
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
	private YFSContext context;

	/**
	 * Registers the supply change described by the target adjustment (and the
	 * optional source adjustment), then writes the resulting supply and tag
	 * keys back onto the adjustment elements.
	 */
	private void adjustInventorySupply(YFCElement targetAdjustment,
			YFCElement sourceAdjustment) {
		// Nothing is registered unless a supply update or an inventory update is required.
		if (!isSupplyUpdateRequired() && !isInventoryUpdateRequired())
			return;
		boolean bInventoryChange = false;
		bInventoryChange = isInventoryChange(targetAdjustment)
				|| isInventoryChange(sourceAdjustment);
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance()
				.getInventoryUpdate();
		cat.debug("Is this null ???? :" + (oInvUpd == null));
		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		YFCElement targetItemInv = targetAdjustment
				.getChildElement("InventoryItem");
		YFCElement sourceItemInv = null;
		if (sourceAdjustment != null)
			sourceItemInv = sourceAdjustment.getChildElement("InventoryItem");
		oInv.sItemId = targetItemInv.getAttribute("ItemID");
		oInv.sProductClass = targetItemInv.getAttribute("ProductClass");
		oInv.sUOM = targetItemInv.getAttribute("UnitOfMeasure");
		oInv.sOrganizationCode = targetItemInv.getAttribute("EnterpriseCode");
		oInv.sShipNode = getNodeKey();
		oInv.sItemOrganizationCode = targetItemInv.getAttribute("EnterpriseCode");
		stUpd.oInv = oInv;
		stUpd.dQuantity = targetAdjustment.getDoubleAttribute("Quantity");
		stUpd.sAdjustmentType = "ADJUSTMENT";

		String sAdjustmentType = (String) getAuditRefs().get("AdjustmentType");
		if (!YFCObject.isVoid(sAdjustmentType))
			stUpd.sAdjustmentType = sAdjustmentType;

		stUpd.sShipNode = getNodeKey();
		stUpd.sAuditReference1 = (String) getAuditRefs().get("Reference1");
		stUpd.sAuditReference2 = (String) getAuditRefs().get("Reference2");
		stUpd.sAuditReference3 = (String) getAuditRefs().get("Reference3");
		stUpd.sAuditReference4 = (String) getAuditRefs().get("Reference4");
		stUpd.sAuditReference5 = (String) getAuditRefs().get("Reference5");
		// Long.parseLong throws NumberFormatException when SequenceNo is absent or not numeric, so
		// every caller must supply it in the audit references.
		stUpd.lSequenceNo = Long.parseLong((String) getAuditRefs().get("SequenceNo"));
		YFS_Adjustment_Reason oRsn = getAdjustmentReason(
				(String) getAuditRefs().get("ReasonCode"),
				(String) getAuditRefs().get("EnterpriseCode"));
		// Reason code and text are set only when the reason exists. A reason without a detail row
		// gets an empty host reason code.
		if (oRsn != null) {
			YFS_Adjustment_Reason_Detail oRsnDtl = getAdjustmentReasonDtl(
					oRsn.getPrimaryKey(),
					(String) getAuditRefs().get("EnterpriseCode"));
			if (oRsnDtl != null) {
				stUpd.sReasonCode = oRsnDtl.getHost_Reason_Code();
			} else {
				stUpd.sReasonCode = "";
			}
			stUpd.sReasonText = (String) getAuditRefs().get("ReasonText");
		}
		// The transaction key is the same value as audit reference 3.
		stUpd.sTranKey = (String) getAuditRefs().get("Reference3");
		stUpd.bValidateTagInfo = true;

		YFS_Inventory_Supply oToSupply = YFS_Inventory_Supply.newInstance(context);
		YFS_Inventory_Supply oFromSupply = YFS_Inventory_Supply.newInstance(context);
		YFS_Inventory_Tag oToTag = YFS_Inventory_Tag.newInstance(context);
		YFS_Inventory_Tag oFromTag = YFS_Inventory_Tag.newInstance(context);
		oToSupply.setSupply_Type(targetAdjustment.getAttribute("SupplyType"));
		oToSupply.setShipnode_Key(getNodeKey());
		if (targetAdjustment.hasAttribute("Segment")) {
			cat.debug(" Segment attribute was given in the input. ");
			oToSupply.setSegment(targetAdjustment.getAttribute("Segment"));
		} else {
			// The literal string "null" is stored, not a Java null, and only for an inventory
			// change.
			if (bInventoryChange)
				oToSupply.setSegment("null");
		}
		if (targetAdjustment.hasAttribute("SegmentType")) {
			cat.debug(" Segment type attribute was given in the input. ");
			oToSupply.setSegment_Type(targetAdjustment.getAttribute("SegmentType"));
		} else {
			if (bInventoryChange)
				oToSupply.setSegment_Type("null");
		}
		oToSupply.setShip_By_Date((YFCDate) targetAdjustment.getDateAttribute("ShipByDate"));

		// The default segment applies only when the input omitted Segment. A Segment given in the
		// input, even an empty one, is kept as given.
		if (!targetAdjustment.hasAttribute("Segment")
				&& YFCObject.isVoid(oToSupply.getSegment())
				&& !YFCObject.isVoid(getStrSegment())) {
			oToSupply.setSegment(getStrSegment());
		}

		if (!targetAdjustment.hasAttribute("SegmentType")
				&& YFCObject.isVoid(oToSupply.getSegment_Type())
				&& !YFCObject.isVoid(getStrSegmentType())) {
			oToSupply.setSegment_Type(getStrSegmentType());
		}

		YFCElement tagElement = targetAdjustment.getChildElement("TagDetail");
		if (tagElement != null)
			oToTag.setAttributes(tagElement);
		YFCElement fromTagElement = null;
		if (sourceAdjustment != null) {
			fromTagElement = sourceAdjustment.getChildElement("TagDetail");
			oFromSupply.setSupply_Type(sourceAdjustment.getAttribute("SupplyType"));
			oFromSupply.setShipnode_Key(getNodeKey());
			oFromSupply.setSegment(sourceAdjustment.getAttribute("Segment"));
			oFromSupply.setShip_By_Date((YFCDate) sourceAdjustment
					.getDateAttribute("ShipByDate"));
			oFromSupply.setSegment_Type(sourceAdjustment.getAttribute("SegmentType"));

			if (YFCObject.isVoid(oFromSupply.getSegment())
					&& !YFCObject.isVoid(getStrSegment())) {
				oFromSupply.setSegment(getStrSegment());
			}
			if (YFCObject.isVoid(oFromSupply.getSegment_Type())
					&& !YFCObject.isVoid(getStrSegmentType())) {
				oFromSupply.setSegment_Type(getStrSegmentType());
			}
		}
		if (fromTagElement != null)
			oFromTag.setAttributes(fromTagElement);
		// Zero counts as an addition. A negative quantity uses only the target's supply and tag,
		// as the from side, and ignores the source adjustment. For example, Quantity -5 registers
		// 5 taken from the target supply.
		if (stUpd.dQuantity >= 0) {

			if (!YFCUtils.isVoid(oToSupply.getSupply_Type()))
				stUpd.oPassedToSupply = oToSupply;

			// A tag is passed only when at least one of its attributes is set. Otherwise the
			// update runs without tag information.
			if (!oToTag.areAllAttributesEmpty())
				stUpd.oPassedToTagInfo = oToTag;

			if (!YFCUtils.isVoid(oFromSupply.getSupply_Type()))
				stUpd.oPassedFromSupply = oFromSupply;

			if (!oFromTag.areAllAttributesEmpty())
				stUpd.oPassedFromTagInfo = oFromTag;
		} else {
			// A negative adjustment takes supply away, so the target becomes the source
			if (!YFCUtils.isVoid(oToSupply.getSupply_Type()))
				stUpd.oPassedFromSupply = oToSupply;

			if (!oToTag.areAllAttributesEmpty())
				stUpd.oPassedFromTagInfo = oToTag;

			// The update is always registered with a non-negative quantity. The direction is
			// carried only by which of the from and to fields are set.
			stUpd.dQuantity = -1 * stUpd.dQuantity;
		}
		cat.debug("Before Calling DCM Inventory update \n");
		cat.debug("The quantity adjusting is: " + stUpd.dQuantity);
		cat.debug("InventoryChange:" + bInventoryChange);
		// Average cost is considered only for an inventory change on either adjustment.
		stUpd.bConsiderAvgCost = bInventoryChange;
		registerInventorySupply(context, stUpd);

		// When the quantity is negative, oPassedFromSupply holds the target's supply, so these
		// keys come from it rather than from the source's own supply.
		if (stUpd.oPassedFromSupply != null && sourceAdjustment != null) {
			sourceAdjustment.setAttribute("ShipByDate",
					stUpd.oPassedFromSupply.getShip_By_Date());
			sourceAdjustment.setAttribute("InventoryTagKey",
					stUpd.oPassedFromSupply.getInventory_Tag_Key());
			sourceAdjustment.setAttribute("InventoryItemKey",
					stUpd.oPassedFromSupply.getInventory_Item_Key());
			if (stUpd.oPassedFromTagInfo != null) {
				sourceAdjustment.setAttribute("TagNumber",
						stUpd.oPassedFromTagInfo.getTag_Number());
			}
		}

		// Quantity is read again from the element because stUpd.dQuantity may have been negated
		// above. The original sign decides whether the keys come from the passed from supply or
		// the passed to supply.
		if (targetAdjustment != null) {
			double qty = targetAdjustment.getDoubleAttribute("Quantity");
			if (qty < 0) {
				if (stUpd.oPassedFromSupply != null) {
					targetAdjustment.setAttribute("ShipByDate",
							stUpd.oPassedFromSupply.getShip_By_Date());
					targetAdjustment.setAttribute("InventoryTagKey",
							stUpd.oPassedFromSupply.getInventory_Tag_Key());
					targetAdjustment.setAttribute("InventoryItemKey",
							stUpd.oPassedFromSupply.getInventory_Item_Key());
				}
				if (stUpd.oPassedFromTagInfo != null) {
					cat.debug("#########After FromSupply Tag Number returned:"
							+ stUpd.oPassedFromTagInfo.getTag_Number());
					targetAdjustment.setAttribute("TagNumber",
							stUpd.oPassedFromTagInfo.getTag_Number());
				}
			} else {

				if (stUpd.oPassedToSupply != null) {
					targetAdjustment.setAttribute("ShipByDate",
							stUpd.oPassedToSupply.getShip_By_Date());
					targetAdjustment.setAttribute("InventoryTagKey",
							stUpd.oPassedToSupply.getInventory_Tag_Key());
					targetAdjustment.setAttribute("InventoryItemKey",
							stUpd.oPassedToSupply.getInventory_Item_Key());
				}
				if (stUpd.oPassedToTagInfo != null) {
					cat.debug("#########After ToSupply Tag Number returned:"
							+ stUpd.oPassedToTagInfo.getTag_Number());
					targetAdjustment.setAttribute("TagNumber",
							stUpd.oPassedToTagInfo.getTag_Number());
				}
			}
		}
	}

	/**
	 * Moves the item inventory from the "FromSupplyType" to the "SupplyType"
	 * given in the reference map; does nothing when both are the same.
	 */
	private void adjustInventorySupply(Map ref, WMSItemInventory itemInv) {
		if (!isSupplyUpdateRequired() && !isInventoryUpdateRequired())
			return;

		YFS_Inventory_Supply oToSupply = YFS_Inventory_Supply.newInstance(context);
		YFS_Inventory_Supply oFromSupply = YFS_Inventory_Supply.newInstance(context);

		oToSupply.setSupply_Type((String) ref.get("SupplyType"));
		oToSupply.setShipnode_Key(getNodeKey());
		oToSupply.setSegment(itemInv.getSegment());
		oToSupply.setSegment_Type(itemInv.getSegment_Type());
		oToSupply.setShip_By_Date(itemInv.getShip_By_Date());

		oFromSupply.setSupply_Type((String) ref.get("FromSupplyType"));
		oFromSupply.setShipnode_Key(getNodeKey());
		oFromSupply.setSegment(itemInv.getSegment());
		oFromSupply.setSegment_Type(itemInv.getSegment_Type());
		oFromSupply.setShip_By_Date(itemInv.getShip_By_Date());
		// Equal supply types, including both absent, mean there is nothing to move, so no update
		// is registered.
		if (YFCObject.equals(oToSupply.getSupply_Type(),
				oFromSupply.getSupply_Type())) {
			return;
		}

		INVFactory.getInstance().getInventoryUpdate();
		YFS_INVENTORY_UPDATE_STRUCT stUpd = new YFS_INVENTORY_UPDATE_STRUCT();
		YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
		oInv.sItemId = itemInv.getInventory_Item().getItem_Id();
		oInv.sProductClass = itemInv.getInventory_Item().getProduct_Class();
		oInv.sUOM = itemInv.getInventory_Item().getUom();
		oInv.sOrganizationCode = itemInv.getInventory_Item().getOrganization_Code();
		oInv.sShipNode = getNodeKey();
		oInv.sItemOrganizationCode = itemInv.getInventory_Item().getOrganization_Code();
		stUpd.oInv = oInv;
		stUpd.dQuantity = itemInv.getQuantity();
		stUpd.sAdjustmentType = "ADJUSTMENT";

		String sAdjustmentType = (String) getAuditRefs().get("AdjustmentType");
		if (!YFCObject.isVoid(sAdjustmentType))
			stUpd.sAdjustmentType = sAdjustmentType;

		stUpd.sShipNode = getNodeKey();
		stUpd.sAuditReference1 = (String) getAuditRefs().get("Reference1");
		stUpd.sAuditReference2 = (String) getAuditRefs().get("Reference2");
		stUpd.sAuditReference3 = (String) getAuditRefs().get("Reference3");
		stUpd.sAuditReference4 = (String) getAuditRefs().get("Reference4");
		stUpd.sAuditReference5 = (String) getAuditRefs().get("Reference5");
		stUpd.lSequenceNo = Long.parseLong((String) getAuditRefs().get("SequenceNo"));
		YFS_Adjustment_Reason oRsn = getAdjustmentReason(
				(String) getAuditRefs().get("ReasonCode"),
				(String) getAuditRefs().get("EnterpriseCode"));
		if (oRsn != null) {
			YFS_Adjustment_Reason_Detail oRsnDtl = getAdjustmentReasonDtl(
					oRsn.getPrimaryKey(),
					(String) getAuditRefs().get("EnterpriseCode"));
			if (oRsnDtl != null) {
				stUpd.sReasonCode = oRsnDtl.getHost_Reason_Code();
			} else {
				stUpd.sReasonCode = "";
			}
			stUpd.sReasonText = (String) getAuditRefs().get("ReasonText");
		}

		stUpd.bValidateTagInfo = false;

		// A negative quantity passes no supply or tag, so the registered update carries neither
		// side. The same tag is passed as both from and to, so only the supply type differs
		// between the two sides.
		if (stUpd.dQuantity >= 0) {
			if (!YFCUtils.isVoid(oToSupply.getSupply_Type()))
				stUpd.oPassedToSupply = oToSupply;
			if (itemInv.getInventory_Tag() != null) {
				stUpd.oPassedToTagInfo = itemInv.getInventory_Tag();
				stUpd.oPassedFromTagInfo = itemInv.getInventory_Tag();
			}
			if (!YFCUtils.isVoid(oFromSupply.getSupply_Type()))
				stUpd.oPassedFromSupply = oFromSupply;
		}
		cat.debug("Before Calling DCM Inventory update \n");
		registerInventorySupply(context, stUpd);
	}

	private void deleteLpnRecursive(YFS_LPN_Hdr oLPN, short operation) {
		List children = oLPN.getChildLPNList();
		List skuList = oLPN.getInventoryList();
		// 1. Update Inv and then Delete all LPN_Dtls

		Iterator j = skuList.iterator();
		while (j.hasNext()) {
			YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) j.next();

			if (isSupplyUpdateRequired()) {
				Map refs = getAuditRefs(oLPNDtl);
				refs.put("FromSupplyType",
						getSupplyType(oLPNDtl.getInventory_Status()));
				// The from type is the supply type of the detail's current inventory status. The
				// to type comes from the "SupplyType" entry of the returned references.
				adjustInventorySupply(refs, oLPNDtl);
			}
			oLPNDtl.delete();
			WMSInventoryAuditMgr.getInstance().audit(operation, oLPNDtl, this,
					oLPNDtl.getQuantity(), getAuditRefs());
		}
		// 2. Delete all child lpns recursively

		Iterator i = children.iterator();
		while (i.hasNext()) {
			YFS_LPN_Hdr oChildLPN = (YFS_LPN_Hdr) i.next();
			deleteLpnRecursive(oChildLPN, operation);
			// A child LPN is audited with quantity 0, because its contents were already audited
			// detail by detail.
			WMSInventoryAuditMgr.getInstance()
					.audit(operation, oChildLPN, this, 0, getAuditRefs());
		}
		// 3. Mark the serials of this LPN as no longer at the node, then delete this LPN

		PLTQueryBuilder builder = getPLTQBForSerialListForLPN(oLPN);
		// Integer.MAX_VALUE lifts the row limit, so every serial of the LPN still at the node is
		// read.
		List serialList = YFS_Global_Serial_NumDBHome.getInstance()
				.listWithWhere(context, builder, Integer.MAX_VALUE);
		Iterator iter = serialList.iterator();
		while (iter.hasNext()) {

			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) iter.next();
			// Only serials marked as at the node are selected, and each is flipped to "N". The
			// LEFT_NODE event is raised once per serial, only when the node requires it.
			oSerial.setAt_Node("N");
			oSerial.update();
			WMSInventoryAuditMgr.getInstance().audit(operation, oSerial,
					this, getAuditRefs());
			if (isArrivedOrLeftNodeEventRequired()) {
				cat.debug("LEFT_NODE event is raised-->LPN getting deleted");
				WMSEventBridge.raiseEntityEvent(context, oSerial,
						"CHANGE_GLOBAL_SERIAL",
						"LEFT_NODE", getNodeKey());
			}
		}
		oLPN.delete();
	}

	/**
	 * Matches serials by LPN number that are still at the node.
	 */
	PLTQueryBuilder getPLTQBForSerialListForLPN(YFS_LPN_Hdr oLPN) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LPN_NO", "=",
				oLPN.getLPN_No());
		builder.appendAND();
		builder.appendString("AT_NODE",
				"=", "Y");
		return builder;
	}

	/**
	 * Removes the serial detail children that carry neither a serial number
	 * nor any secondary serial.
	 */
	protected YFCElement removeEmptySerialElements(YFCElement serialElement) {
		// A child is kept if any one of SerialNo or the three secondary serials has a value.
		Iterator i = serialElement.getChildren();
		while (i.hasNext()) {
			YFCElement inSerialDet = (YFCElement) i.next();
			if (YFCObject.isVoid(inSerialDet
					.getAttribute("SerialNo"))
					&& YFCObject.isVoid(inSerialDet
							.getAttribute("SecondarySerial1"))
					&& YFCObject.isVoid(inSerialDet
							.getAttribute("SecondarySerial2"))
					&& YFCObject.isVoid(inSerialDet
							.getAttribute("SecondarySerial3"))) {
				serialElement.removeChild(inSerialDet);
			}
		}
		return serialElement;
	}

	private void validateItemAttributes(YFCElement eItemInv, YFS_Item oItem) {
		if (YFCUtils
				.equals(oItem.getTime_Sensitive(), "Y")) {
			// The flag is only ever set here, never cleared. Once one time-sensitive item is seen,
			// it stays true for this instance.
			bIsItemTimeSensitive = true;
			// A time-sensitive item without ShipByDate fails with YFSI10002.
			if (YFCUtils.isVoid(eItemInv.getAttribute("ShipByDate"))) {
				throw new YFCException("YFSI10002");
			}
		}

		YFCElement tagElement = eItemInv.getChildElement("TagDetail");

		// Tag details are dropped for items that are never tag controlled
		if (!YFCObject.isVoid(tagElement)) {
			// An item that is sometimes tag controlled keeps its tag details.
			if (!oItem.isItemAlwaysTagControlled()
					&& !oItem.isItemSometimesTagControlled()) {
				eItemInv.removeChild(tagElement);
			}
		}
	}

	private boolean isSupplyTypeChanging(YFCElement oElem1, YFCElement oElem2) {
		boolean bChanged = false;
		String fromSupplyType = null;
		String toSupplyType = null;
		if (oElem1 != null) {
			fromSupplyType = oElem1.getAttribute("SupplyType");
		}
		if (oElem2 != null) {
			toSupplyType = oElem2.getAttribute("SupplyType");
		}
		// A null element counts as a null supply type. Both absent means no change, and one absent
		// with the other present counts as a change.
		if (YFCObject.equals(fromSupplyType, toSupplyType)) {
			bChanged = false;
		} else {
			bChanged = true;
		}
		cat.debug("SupplyTypeChanging From :" + fromSupplyType + " To : "
				+ toSupplyType + " Changed : " + bChanged);
		return bChanged;
	}

	/**
	 * Tells whether the inventory item or the inventory tag of the element
	 * does not exist yet; sets the found inventory item key on the element.
	 */
	private boolean isItemOrTagKeyNew(YFCElement oElem1) {
		boolean bIsNewInvItem = false;
		boolean bIsNewItemTag = false;
		YFCElement eInvItemElem = oElem1.getChildElement("InventoryItem");
		if (eInvItemElem != null) {
			YFS_Inventory_Item oInventoryItem = WMSInventoryBridge
					.getInventoryItem(getContext(), eInvItemElem);
			// An item that does not exist yet answers true at once, and the tag is not looked up.
			if (oInventoryItem == null) {
				bIsNewInvItem = true;
				cat.debug(" InventoryItem New ");
				return true;
			} else {
				bIsNewInvItem = false;
				// The found key is stored on the item element so the tag lookup below can be
				// narrowed to that item.
				eInvItemElem.setAttribute("InventoryItemKey", oInventoryItem
						.getInventory_Item_Key());
			}
		}
		YFCElement eTagElem = oElem1.getChildElement("TagDetail");
		if (eTagElem != null) {
			Map tagAttrMap = new HashMap();
			tagAttrMap.putAll(eTagElem.getAttributes(true));
			if (!YFCObject.isVoid(eTagElem.getChildElement("Extn")))
				tagAttrMap.putAll(eTagElem.getChildElement("Extn").getAttributes());
			// A TagDetail with no attributes, and no Extn attributes, is not treated as new.
			if (tagAttrMap.size() == 0) {
				return false;
			}
			eTagElem
					.setAttribute("InventoryItemKey",
							eInvItemElem.getAttribute("InventoryItemKey", ""));
			PLTQueryBuilder builder = getPLTQBForInvTagList(eTagElem);
			// When no where clause can be built from the tag, the tag is not considered new.
			if (!YFCObject.isVoid(builder)
					&& !YFCObject.isVoid(builder.getWhereClause())) {
				builder.appendWhereByDefault();
				List listInvTag = YFS_Inventory_TagDBHome.getInstance()
						.listWithWhere(getContext(), builder, 1);
				if (listInvTag.size() > 0) {
					bIsNewItemTag = false;
				} else {
					bIsNewItemTag = true;
				}
			}
		}
		cat.debug("isItemOrTagKeyNew :"
				+ (bIsNewInvItem || bIsNewItemTag));
		return bIsNewInvItem || bIsNewItemTag;
	}

	PLTQueryBuilder getPLTQBForInvTagList(YFCElement eTagElem) {
		PLTQueryBuilder builder = YFS_Inventory_TagDBHome.getInstance()
				.getWhereClausePS(eTagElem);
		return builder;
	}

}
