package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;


/**
 * Applies inventory changes to one location or LPN target. Given a second target, it treats the
 * change as a move, with one side reduced and the other increased.
 */
public class WMSInventoryTarget implements WMSInventoryOperations {

	private YFS_LPN_Hdr lpnHdr;

	private boolean breakPalletForcefully = false;

	private boolean bIsItemTimeSensitive = false;
	private boolean bDoNotAllowSignChange = false;
	
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);

	private Map auditRefs = new HashMap<>();

	private YFSContext context;


	/**
	 * A null element does nothing. With a non-null bin this becomes a move: the bin gets the
	 * negated quantity. A positive Quantity reduces the bin before this target; a negative one
	 * reduces this target first.
	 */
	public void adjust(YFCElement eItemInv, WMSInventoryTarget bin, boolean bSignChange)
	{
		if (eItemInv == null)
			return;

		
		String locnType = getLocationType();
		// The before-adjust user exit is never called for VIRTUAL locations.
		if (!"VIRTUAL".equals(locnType)){
			callBeforeAdjustUE(eItemInv);
		}

		// The quantity is kept negated as the quantity to reduce: a Quantity of -4 gives 4.
		if (shouldFollowAdjustmentSequence() && !YFCObject.isVoid(eItemInv.getAttribute("Quantity"))){
			setQuantityToReduce(-1.0*eItemInv.getDoubleAttribute("Quantity"));
		}				
		
		// A positive pending reduction replaces the requested Quantity.
		if (shouldConsiderConsumableInventory() && getQuantityToReduce() >0){
			eItemInv.setAttribute("Quantity",getQuantityToReduce());
		}
		
		bDoNotAllowSignChange = bSignChange;
		cat.debug("bDoNotAllowSignChange :" + bDoNotAllowSignChange);
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
		// The InventoryItem child is required here; it is read with no null check.
		YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), inventoryItem.getAttribute("EnterpriseCode"), inventoryItem.getAttribute("ItemID"), inventoryItem.getAttribute("UnitOfMeasure"), "", "");
		validateItemAttributes(eItemInv, item);
		validateItemInv(eItemInv, bin);

		// The TreeSet sorts the location ids, so every move locks its two locations in the same
		// order. A bin at the same location collapses to one lock.
		SortedSet oLocationSet = new TreeSet();
		

		YFCDocument docNewItemInv = YFCDocument.createDocument();
		YFCElement eNewItemInv = docNewItemInv.importNode(eItemInv, true);
		if (bin != null) {
			cat.debug("Inside bin != null");
			oLocationSet.add(bin.getLocationId());
			oLocationSet.add(getLocationId());
			lockLocations(oLocationSet);
			setInventoryBeingMoved(true);
			bin.setInventoryBeingMoved(isInventoryBeingMoved());
			docNewItemInv = YFCDocument.createDocument();
			eNewItemInv = docNewItemInv.importNode(eItemInv, true);

			// The mirrored amount: a Quantity of 5 here means -5 on the bin.
			eNewItemInv.setDoubleAttribute("Quantity", eItemInv.getDoubleAttribute("Quantity") * -1);

			eItemInv.setAttribute("SupplyType", getSupplyType(getTargetInventoryStatus(eItemInv)));
			eNewItemInv.setAttribute("SupplyType", bin.getSupplyType(bin.getTargetInventoryStatus(eNewItemInv)));
			cat.debug("Setting SupplyUpdateRequired to false unconditionally....");
			// Supply is switched off on both targets so the nested adjusts below do not update it
			// as well.
			setSupplyUpdateRequired(false);	
			bin.setSupplyUpdateRequired(false);		

			// These copies are taken before the nested adjusts change the elements. Supply is
			// updated from them once, at the end of the move.
			YFCElement eItemInvForSupply = (YFCElement)eItemInv.cloneNode(true);
			YFCElement eNewItemInvForSupply = (YFCElement)eNewItemInv.cloneNode(true);

            bin.setAuditRefs(getAuditRefs());
			// Positive quantity: the bin gives up stock first, and its segment, FIFO, receipt and
			// origin values are then copied onto this side.
			if (0 < eItemInv.getDoubleAttribute("Quantity")) {
				cat.debug("Qty > 0");

				bin.setPersistGlobalSerialUpdatesInDB(false);

				bin.adjust(eNewItemInv, null);
				setStrSegment(bin.getStrSegment());
				setStrSegmentType(bin.getStrSegmentType());
				setNonUniqueAttributesOnInventory(eItemInv,bin);

				if(shouldConsiderConsumableInventory()){
					cat.debug("Calling adjust with qty adjusted:"+bin.getQuantityAdjusted());
					// If the bin has not finished its source updates, the pending quantity is left
					// on the bin. Neither this target nor supply is touched.
					if(!bin.isSourceUpdatesDone()){
						bin.setQuantityToReduce(eItemInv.getDoubleAttribute("Quantity"));
						return;
					}
					// This target receives the negated amount the bin actually adjusted, not the
					// amount that was asked for.
					eItemInv.setAttribute("Quantity", -1.0*bin.getQuantityAdjusted());
					adjust(eItemInv, null);	
				} else {
					cat.debug("Calling adjust :"+eItemInv);
					adjust(eItemInv, null);	
				}
				
				
			} else {

				// Negative quantity: this target is reduced first, and its key attributes are
				// carried over to the bin.
				setPersistGlobalSerialUpdatesInDB(false);

				cat.debug("Calling adjust :"+eItemInv);
				cat.debug("Qty < 0");

				adjust(eItemInv, null);
				
				// Carry the key attributes of the adjusted inventory over to the other target
				bin.setStrSegment(getStrSegment());
				bin.setStrSegmentType(getStrSegmentType());
				bin.setFifoNumber(getFifoNumber());
				bin.setCountryOfOrigin(getCountryOfOrigin());
				bin.setReceiptHeaderKey(getReceiptHeaderKey());
				bin.setCountryOfOrigin(getCountryOfOrigin());
				setNonUniqueAttributesOnInventory(eNewItemInv,bin);
				
				if(shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory()){
					// This removes what this target could not give up. With a bin quantity of 5
					// and a quantity to reduce of 2, the bin gets 3. The supply copies become -3
					// here and 3 on the bin.
					eNewItemInv.setAttribute("Quantity", eNewItemInv.getDoubleAttribute("Quantity") -  getQuantityToReduce());
					eItemInvForSupply.setAttribute("Quantity", eItemInvForSupply.getDoubleAttribute("Quantity") + getQuantityToReduce());
					eNewItemInvForSupply.setAttribute("Quantity", eNewItemInvForSupply.getDoubleAttribute("Quantity") - getQuantityToReduce());

					eNewItemInv.setAttribute("LocationId", bin.getLocationId());
				}
				cat.debug("Calling adjust :"+eNewItemInv);
				bin.adjust(eNewItemInv, null);
				
				
			}

			adjustInventorySupply(bin, eItemInvForSupply, eNewItemInvForSupply);
			
			cat.debug("Rturning from adjust");
			return;
		} 
		else {
			cat.debug("bin null");
			

			oLocationSet.add(getLocationId());
			lockLocations(oLocationSet);


			if (isSupplyUpdateRequired()) {
				eItemInv.setAttribute("SupplyType", getSupplyType(getTargetInventoryStatus(eItemInv)));
				adjustInventorySupply(eItemInv, null);
			}

			YFS_Inventory_Item oInvItem = null;
			String sEnterpriseCode = "";
			// The key is resolved from the InventoryItem child. An item that cannot be found fails
			// with WMS00002.
			if (YFCObject.isVoid(eItemInv.getAttribute("InventoryItemKey"))) {
				
				YFCElement eInventory = eItemInv.getChildElement("InventoryItem");
				sEnterpriseCode = eInventory.getAttribute("EnterpriseCode");
				if (eInventory != null) {
					oInvItem = WMSInventoryBridge.getInventoryItem(getContext(), eInventory);
					if (oInvItem == null) {
						YFCException e = new YFCException("WMS00002");
						e.setAttribute("Table", YFS_Inventory_Item.getTableCode());
						e.setAttributes(eInventory.getAttributes());
						throw e;
					}
					eItemInv.setAttribute("InventoryItemKey", oInvItem.getInventory_Item_Key());
				}
			} else {
				oInvItem = WMSInventoryBridge.getInventoryItem(getContext(), eItemInv.getAttribute("InventoryItemKey"));
				if (oInvItem == null) {
					YFCException e = new YFCException("WMS00002");
					e.setAttribute("Table", YFS_Inventory_Item.getTableCode());
					e.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
					throw e;
				}
				sEnterpriseCode = oInvItem.getOrganization_Code();
			}

			// The tag key is filled only when a tag is found; otherwise it stays void.
			if (YFCObject.isVoid(eItemInv.getAttribute("InventoryTagKey"))) {
				YFCElement eTagDetail = eItemInv.getChildElement("TagDetail");
				if (eTagDetail != null) {
					YFS_Inventory_Tag oInvTag = WMSInventoryBridge.getInventoryTag(getContext(), eTagDetail, oInvItem, getNodeKey(), sEnterpriseCode);
					if (oInvTag != null) {
						eItemInv.setAttribute("InventoryTagKey", oInvTag.getInventory_Tag_Key());
						eTagDetail.setAttribute("InventoryTagKey", oInvTag.getInventory_Tag_Key());
					}
				}
			}

			// A missing date becomes HIGH_DATE. The next check overwrites even a supplied date
			// unless the item is time sensitive.
			if (YFCObject.isVoid(eItemInv.getAttribute("ShipByDate"))) {
				eItemInv.setAttribute("ShipByDate", YDate.HIGH_DATE);
			}

			if (!bIsItemTimeSensitive) {
				// default to "high date" if item is not time sensitive
				eItemInv.setAttribute("ShipByDate", YDate.HIGH_DATE);
			}

			double dItemQty = eItemInv.getDoubleAttribute("Quantity");
			YCPDimension oDim = getPackageDimension(eItemInv);

			if (YFCDoubleUtils.greaterThan(dItemQty, 0)) {
				// Capacity is checked only when inventory is added;
				// a reduction relaxes the capacity, so no check is needed.
				performCapacityCheck(oDim);
			}

			massageSerialElements(eItemInv, item);
			YFCElement elemForSupply = (YFCElement)eItemInv.cloneNode(true);
			
			cat.debug("calling addToTarget for update");
			// Supply is updated only when addToTarget returns true. Here bin is always null.
			if (addToTarget(eItemInv, oDim, item)) {
				elemForSupply.setAttribute("Quantity", elemForSupply.getDoubleAttribute("Quantity") + getQuantityToReduce());
				
				eNewItemInv.setAttribute("Quantity", eNewItemInv.getDoubleAttribute("Quantity") + getQuantityToReduce());
				
				adjustInventorySupply(bin, elemForSupply,eNewItemInv);
			}
		}	
	}
	
	
	/**
	 * Copies from the bin only a non-zero FIFO number, a non-void receipt header key and a
	 * non-void country of origin. Segment and segment type are always copied, even when empty. A
	 * null bin changes nothing.
	 */
	private void setNonUniqueAttributesOnInventory(YFCElement itemInv,WMSInventoryTarget bin){
		
		if(bin != null){
			if(bin.getFifoNumber() != 0){
				setFifoNumber(bin.getFifoNumber());
				itemInv.setAttribute("FifoNo", bin.getFifoNumber());
			}
			if(!YFCObject.isVoid(bin.getReceiptHeaderKey())){
				setReceiptHeaderKey(bin.getReceiptHeaderKey());
				itemInv.setAttribute("ReceiptHeaderKey",bin.getReceiptHeaderKey());
			}
			
			if(!YFCObject.isVoid(bin.getCountryOfOrigin())){
				setCountryOfOrigin(bin.getCountryOfOrigin());
				itemInv.setAttribute("CountryOfOrigin",bin.getCountryOfOrigin());
			}
			
				itemInv.setAttribute("SegmentType",bin.getStrSegmentType());
			
			itemInv.setAttribute("Segment",bin.getStrSegment());
		}
		
		
		
	}

	/**
	 * If the ReasonCode in the audit refs maps to a bin location, that bin becomes the other side
	 * of the move.
	 */
	public void adjust(short operation, YFS_LPN_Hdr oLPN)
	{
		YFS_Adjustment_Reason oReason = getAdjustmentReason((String)auditRefs.get("ReasonCode"), (String)getAuditRefs().get("EnterpriseCode"));
		YFS_Location oBinLocation = getBinLocation(oReason);
		WMSInventoryTarget binSource = null;

		if (oBinLocation != null) {
			binSource = new WMSInventoryTarget(context, null, oBinLocation);
			binSource.setAuditRefs(getAuditRefs());
		}
		adjust(operation, oLPN, binSource);
	}

	/**
	 * Operation -1 removes, 1 adds and 0 updates in place. Operation 0 is rejected when a
	 * counterpart is given. The giving side is always adjusted before the receiving side.
	 */
	public void adjust(short operation, YFS_LPN_Hdr oLPN, WMSInventoryTarget binSourceOrTarget)
	{
		SortedSet oLocationSet = new TreeSet();

		if (binSourceOrTarget != null) {
			oLocationSet.add(binSourceOrTarget.getLocationId());
			oLocationSet.add(getLocationId());
			lockLocations(oLocationSet);


			cat.debug("Operation: " + operation);

			if (operation == 0) {
				throw new UnsupportedOperationException();
			}

			setInventoryBeingMoved(true);
			binSourceOrTarget.setInventoryBeingMoved(true);
			if (operation == -1) {
				adjust((short) -1, oLPN, null);
				binSourceOrTarget.adjust((short) 1, oLPN, null);
			} else {
				binSourceOrTarget.adjust((short) -1, oLPN, null);
				adjust((short) 1, oLPN, null);
			}
			return;
		} else {
			oLocationSet.add(getLocationId());
			lockLocations(oLocationSet);
		}
		
		YFS_Location location = WMSFactory.getInstance().getCache(context).getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
		
		
		if (operation == 1) {

			// A zone that does not track inventory keeps no LPN: all updates are switched off, the
			// LPN is deleted and an operation 0 audit is written.
			if (YFCUtils.equals(getZone().getTrack_Inventory(), "N")) {
				setSupplyUpdateRequired(false);
				setInventoryUpdateRequired(false);
				setCapacityUpdateRequired(false);
				setCapacityCheckRequired(false);
				deleteLpnRecursive(oLPN, (short) 0);
				WMSInventoryAuditMgr.getInstance().audit((short) 0, oLPN, this, 0.0, getAuditRefs());

				return;
			}
			else if (getZone().tracksLPN(oLPN.getLPN_Type()) && !breakPalletForcefully()) {
				// do nothing
			} else {
				// The forced break applies to this call only. LPNs are also broken when the zone
				// does not track their type.
				resetBreakPalletForcefully();
				// break up LPN
				WMSInventoryAuditMgr.getInstance().audit((short) 1, oLPN, this, 0.0, getAuditRefs());
				breakLPN( oLPN);

				return;
			}
		}

		YCPDimension oDim = getDeltaDimension(operation, oLPN);
		cat.debug("Delta Weight:");
		cat.debug(oDim.getWeight() + " " + oDim.getWeight_Uom());
		cat.debug("Delta Volume:");
		cat.debug(oDim.getVolume() + " " + oDim.getDimension_Uom());

		cat.debug("Operation: " + operation);

		if (operation == -1) {
			cat.debug("Source Operation: " + operation);

			// A removal is never capacity-checked.
			setCapacityCheckRequired(false);

			// A detached LPN becomes its own outermost LPN, and its old location record is cleaned
			// up.
			oLPN.setParent_LPN_No("");
			oLPN.setParentLPN(null);
			oLPN.setOuter_Most_LPN_No(oLPN.getLPN_No());
			oLPN.setOuterMostLPN(oLPN);
			cleanupLPNLocation(oLPN);
			oLPN.setLPN_Location(null);
			
			
			propogateRelevantChanges(operation, oLPN);
		} else {
			cat.debug("lpnhdr is null?" + (lpnHdr == null));
			// Nested in lpnHdr, the LPN inherits that header's parent, outermost LPN and location.
			if (lpnHdr != null)
			{
				cleanupLPNLocation( oLPN);
				oLPN.setParent_LPN_No(lpnHdr.getLPN_No());
				oLPN.setOuter_Most_LPN_No(lpnHdr.getOuter_Most_LPN_No());
				oLPN.setParentLPN(lpnHdr);
				oLPN.setOuterMostLPN(lpnHdr.getOuterMostLPN());
				oLPN.setLPN_Location(lpnHdr.getLPN_Location());
			}
			else
			{
				oLPN.setParent_LPN_No("");
				oLPN.setOuter_Most_LPN_No(oLPN.getLPN_No());
				oLPN.setParentLPN(null);
				oLPN.setOuterMostLPN(oLPN);
				


				cat.debug("The OldValue for OutermostLPN is:" + oLPN.getOldValue("OuterMostLPNNo"));

				YFS_LPN_Location oLPNLoc = oLPN.getLPN_Location();
				// The location record is reused only when it belongs to the same outermost LPN;
				// otherwise a new one is inserted.
				if (oLPNLoc == null || !YFCObject.equals(oLPNLoc.getOuter_Most_LPN_No(), oLPN.getOuter_Most_LPN_No())) {
					oLPNLoc = YFS_LPN_Location.newInstance(context);
					oLPNLoc.setOuter_Most_LPN_No(oLPN.getOuter_Most_LPN_No());
				}
				oLPNLoc.setLocation_Id(getLocationId());
				oLPNLoc.setZone_Id(getZone().getZone_Id());
				oLPNLoc.setNode_Key(getNodeKey());

				oLPN.setLPN_Location(oLPNLoc);

				if (oLPNLoc.isNewRecord()) {
					oLPNLoc.insert();
				} else {
					oLPNLoc.update();
				}
			}

			cat.debug("OuterMostLPN:" + oLPN.getOuter_Most_LPN_No());
			propogateRelevantChanges(operation, oLPN);
			
			if(lpnHdr == null){
				// the LPN is placed directly at this location, so check the SKU dedication setup
				validateForSKUDedication(oLPN);
			}
		}

		// Capacity is taken off the old parent (or this target) and then added back with the new
		// dimensions. When weight and volume are exactly equal, the capacity check is skipped.
		if (operation == 0) {
			cat.debug("Operation:" + operation);
			YCPDimension oNewDimension = getDimension(oLPN, false, false);
			YCPDimension oOldDimension = getDimension(oLPN, true, true);
			cat.debug("Parent has changed From " + oLPN.getOldValue("ParentLPNNo") + " to " + oLPN.getParent_LPN_No());
			if (null != oLPN.getOldValue("ParentLPNNo")) {
				cat.debug("Parent has changed From " + oLPN.getOldValue("ParentLPNNo") + " to " + oLPN.getParent_LPN_No());
				YFS_LPN_Hdr oldParent = null;
				if (!YFCObject.isVoid(oLPN.getOldValue("ParentLPNNo"))) {
					WMSTransactionCache cache = WMSFactory.getInstance().getCache(context);
					oldParent = cache.getLPN(context, (String)oLPN.getOldValue("ParentLPNNo"), false);
				}

				WMSInventoryTarget oldTarget = new WMSInventoryTarget(context, oldParent, location);
				cat.debug("Removing from old target Weight:" + oOldDimension.getWeight());
				oldTarget.performCapacityUpdates((short) -1, oOldDimension, null);
			} else {
				cat.debug("Removing from existing target Weight:" + oOldDimension.getWeight());
				performCapacityUpdates((short) -1, oOldDimension, null);
			}
			if(oNewDimension.getVolume() == oOldDimension.getVolume() && oNewDimension.getWeight() == oOldDimension.getWeight()) {
				cat.debug("<---------No Dimension change happened for LPN------------->");
				setCapacityCheckRequired(false);					
			}
			cat.debug("Adding to existing target Weight:" + oNewDimension.getWeight());
			cat.debug("Calling performCapacityCheck 1 :" + oNewDimension.getVolume());
			performCapacityCheck(oNewDimension);
			performCapacityUpdates((short) 1, oNewDimension, null);
		}
		
		performCapacityCheck(oDim);
		WMSItemInventory oItemInv = getItemInventoryFromLPNHdr(oLPN);
		performCapacityUpdates(operation, oDim, oItemInv);
		// A hard delete happens only on removal; otherwise the LPN tree is updated when inventory
		// updates are on.
		if(operation == -1 && isHardDeleteRequired()){
			deleteLpnRecursive(oLPN, operation);
			cat.debug("LPN Deleted");
		}
		else if (isInventoryUpdateRequired()){
			oLPN.updateRecursive();
			if (cat.isDebugEnabled()) {
				cat.debug("LPN " + oLPN.getLPN_No() + " is updated");	
			}
		}			
		// The header's cached child and inventory lists are flagged as not loaded, since this LPN
		// changed them.
		if(getLpnHdr() != null){
			getLpnHdr().setChildLPNListLoaded(false);
			getLpnHdr().setInventoryListLoaded(false);
		}

		WMSInventoryAuditMgr.getInstance().audit(operation, oLPN, this, 0.0, getAuditRefs());
	}
	
	/**
	 * Only the first LPN detail is used. The result is null when the list is empty or its first
	 * entry is null.
	 */
	private WMSItemInventory getItemInventoryFromLPNHdr(YFS_LPN_Hdr oLPN){
		WMSItemInventory oItemInv = null;
		List oSKUs = oLPN.getInventoryList();
		if (oSKUs != null && oSKUs.size() > 0) {
			if(oSKUs.get(0) != null){
				YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) oSKUs.get(0);
				oItemInv = oLPNDtl;
			}
		} 
		return oItemInv;
	}

	
}
