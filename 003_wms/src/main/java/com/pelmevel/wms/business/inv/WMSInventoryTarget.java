package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations {

	/**
	 * This is the LPN on which the adjustment is being done
	 */
	private YFS_LPN_Hdr lpnHdr;

	private String location_Id;

	private String locationType;

	private String nodeKey;

	private Map serialMap = new HashMap();

	private YFSContext context;

	private boolean capacityCheckRequired = true;

	private boolean capacityUpdateRequired = true;

	private boolean checkLocationCapacityConstraints = false;
	
	private boolean breakPalletForcefully = false;

	private boolean inventoryBeingMoved = false;

	private boolean hardDeleteRequired = false;

	private boolean binTracksInventory = true;

	private boolean bIsItemTimeSensitive = false;

	private boolean bDoNotAllowSignChange = false;

	private boolean bIsOnChangeEventRequired = false;

	private boolean bSerialMove = false;
	
	private boolean bSerialChange = false;
	
	private boolean bRetainSignChangePermission = true;

	private boolean bSerialTrackingMandatory = false;

	private WMSTransactionCache _cache;
	
	private boolean bWeightUpdateRequired = true;

	private YFCLocale nodeLocale = null;
	
	private boolean bArrivedOrLeftNodeEventRequired = true;
	private boolean bCheckForConstraints = true;
	
	private boolean _honorDoNotMixPreferencesForZone = false;

	private boolean bPersistGlobalSerialUpdatesInDB = true;
	
	private boolean _bMassageSerialDetails = true;

	private boolean bFollowAdjustmentSequence = false;
	private boolean bConsiderConsumableInventory = false;
	private boolean bSourceUpdatesDone = true;
	private double dQuantityToReduce = 0.0;
	private double dQuantityAdjusted = 0.0;
	private double dQuantityToBeAdjustedForSupplyUpdate = 0.0;
	private boolean bLastEnterpriseInListToAdjust = true;

	private String strSegmentType = "";
	private String strSegment = "";
	private long lFifoNumber = 0L;
	private String countryOfOrigin = "";

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInventoryTarget.class);

	private Map auditRefs = new HashMap();

	private YFCUOMUtils uomutil = new YFCUOMUtils();

	public YFSContext getContext() {
		return context;
	}

	/**
	 * The location is resolved from the LPN, so a null LPN leads to WMS00015.
	 */
	public WMSInventoryTarget(YFSContext oEnv, YFS_LPN_Hdr oLPN) {
		this(oEnv, oLPN, null);
	}

	public WMSInventoryTarget(YFSContext oEnv, YFS_LPN_Hdr oLPN,
			YFS_Location oLoc) {
		init(oEnv, oLPN, oLoc);
	}

	private void init(YFSContext oEnv, YFS_LPN_Hdr oLPN, YFS_Location oLoc) {
		/*
		 * Set the instance variables of the object
		 */
		context = oEnv;
		lpnHdr = oLPN;

		_cache = WMSFactory.getInstance().getCache(context);

		/*
		 * If the location is passed, use that to get the physical location
		 * details. Otherwise, get the LPN's physical location
		 */
		if ((oLoc != null) && (lpnHdr != null)) {
			// When both an LPN and a location are given, the LPN must currently sit in that
			// location, or WMS00014 is thrown.
			if (!isLPNInLocation(lpnHdr, oLoc)) {
				YFCException e = new YFCException("WMS00014");
				e.setAttribute("LPNNo", lpnHdr.getLPN_No());
				e.setAttribute("LocationId", oLoc.getLocation_Id());
				e.setAttribute("Node", oLoc.getNode_Key());
				throw e;
			}

		} else if (lpnHdr != null) {
			// With no location given, the location is resolved from the LPN's own node and
			// location id.
			oLoc = _cache.getLocation(oEnv, null, lpnHdr
					.getLPN_Location().getLocation_Id(), lpnHdr
					.getLPN_Location().getNode_Key(), false);
		}

		// This is reached with no LPN and no location, or when the lookup above found nothing.
		if (oLoc == null) {
			throw new YFCException("WMS00015");
		}

		/*
		 * Set the locational details on the transacted location
		 */
		setNodeKey(oLoc.getNode_Key());
		setLocationId(oLoc.getLocation_Id());
		setLocationType(oLoc.getLocation_Type());
		// The zone must be set before its status transitions are read below.
		zone = oLoc.getZone();

		/*
		 * Get the quantity status transitions.
		 */
		List qstran = zone.getInventoryStatusTransitionList();

		qsTranMap = new HashMap();

		/*
		 * Put the status transitions as key-value pairs. The former will be the
		 * source state, and the latter the target state.
		 */
		Iterator i = qstran.iterator();
		YFS_Inventory_Status_Tran oQsTran;

		while (i.hasNext()) {
			oQsTran = (YFS_Inventory_Status_Tran) i.next();
			// Statuses are trimmed before use as keys. If two transitions share a source status,
			// the later one overwrites the earlier.
			qsTranMap.put(oQsTran.getInventory_Status().trim(), oQsTran
					.getNew_Inventory_Status().trim());
		}

		/*
		 * Log statements, maybe helpful for debugging purposes
		 */
		if (cat.isDebugEnabled()) {
			cat.debug("Inventory transition for zone : " + zone.getZone_Id());
			String sSrcInvSts;
			String sTgtInvSts;
			Iterator i1 = qsTranMap.keySet().iterator();
			while (i1.hasNext()) {
				sSrcInvSts = (String) i1.next();
				sTgtInvSts = (String) qsTranMap.get(sSrcInvSts);
				cat.debug("Inventory transition defined from " + sSrcInvSts
						+ " to " + sTgtInvSts);
			}
		}

		/*
		 * Set the locale for the node
		 */
		if (nodeLocale == null) {
			// The locale is taken from the ship node of the resolved location.
			nodeLocale = YFCLocale.getYFCLocale(oLoc.getShip_Node()
					.getLocalecode());
		}
	}

	public WMSInventoryTarget(YFSContext oEnv, YFCElement element) {
		context = oEnv;
		YFS_LPN_Hdr oLPN = null;
		YFS_Location oLocation = null;

		WMSTransactionCache cache = WMSFactory.getInstance().getCache(context);

		/*
		 * Fill in the missing inputs if possible.
		 */
		WMSLPNTypeHelper.getInstance().massageInputElement(context, element,
				false);

		cat.debug("The LPN passed is :" + element.getAttribute("LPNNo"));

		String sLpn = element.getAttribute("LPNNo");
		String sLocId = element.getAttribute("LocationId");
		String sShipnode = element.getAttribute("Node");

		/*
		 * Get the LPN and Location details details first. First try to get the
		 * LPN if the LPN is passed. Do a FOR UPDATE as we need to make sure
		 * that nobody else changes the LPN details under us
		 */
		if (!YFCUtils.isVoid(sLpn)) {
			oLPN = cache.getLPN(oEnv, sLpn, true);
			/*
			 * The incoming element is Node based. If the LPN was passed, the
			 * passed in Node and the Node for the LPN should match
			 */
			if (!YFCUtils.equals(oLPN.getLPN_Location().getNode_Key(),
					sShipnode)) {
				YFCException e = new YFCException("WMS00092");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("Node", sShipnode);
				throw e;
			}

			cat
					.debug("The Passed LPN Type is :"
							+ element.getAttribute("LPNType"));
			cat.debug("The Actual LPN Type is :" + oLPN.getLPN_Type());

			/*
			 * The LPNType passed actually belong to the right LPN or not
			 */
			if (!YFCUtils.equals(oLPN.getLPN_Type(), element
					.getAttribute("LPNType"))) {
				YFCException e = new YFCException("WMS00004");
				e.setAttribute("LPNNo", oLPN.getLPN_No());
				e.setAttribute("LPNType", element.getAttribute("LPNType"));
				throw e;
			}
		}

		/*
		 * Only get the location if the Loc Id and the Node are both passed.
		 */
		if (!YFCUtils.isVoid(sLocId) && !YFCUtils.isVoid(sShipnode)) {
			oLocation = cache.getLocation(context, null,
					sLocId, sShipnode, false);

			if (oLocation == null) {
				YFCException e = new YFCException("WMS00005");
				e.setAttribute("Table", YFS_Location.getTableCode());
				e.setAttribute("LocationId", element.getAttribute("LocationId"));
				e.setAttribute("Node", element.getAttribute("Node"));
				throw e;
			}
		}

		/*
		 * Call the other init function, whose job is to set the various place
		 * holders correctly
		 */
		init(oEnv, oLPN, oLocation);
	}

	public static boolean isLPNInLocation(YFS_LPN_Hdr oLPN, YFS_Location oLoc) {
		cat.debug(oLPN.getLPN_No() + " is in " + oLoc.getLocation_Id() + "??");
		// Both the node key and the location id must match. The same location id at another node
		// does not count.
		return YFCObject.equals(oLPN.getLPN_Location().getNode_Key(), oLoc
				.getNode_Key())
				&& YFCObject.equals(oLPN.getLPN_Location().getLocation_Id(),
						oLoc.getLocation_Id());
	}

	/**
	 * Without an LPN, the serial is matched on this target's location;
	 * otherwise on the LPN number.
	 */
	public boolean isSerialInLocation(YFS_Global_Serial_Num oSerialNumber,
			YFS_LPN_Hdr oLpn) {
		if (YFCObject.isNull(oLpn)) {
			return YFCObject.equals(oSerialNumber.getLocation_Id(),
					getLocationId());
		}
		return YFCObject.equals(oSerialNumber.getLPN_No(), oLpn.getLPN_No());
	}

	public boolean isWeightUpdateRequired() {
		return this.bWeightUpdateRequired;
	}

	public void setWeightUpdateRequired(boolean b) {
		this.bWeightUpdateRequired = b;
	}

	public boolean isCapacityCheckRequired() {
		return this.capacityCheckRequired;
	}

	public void setCapacityCheckRequired(boolean b) {
		this.capacityCheckRequired = b;
	}

	public boolean isHardDeleteRequired() {
		return this.hardDeleteRequired;
	}

	public void setHardDeleteRequired(boolean b) {
		hardDeleteRequired = b;
	}

	public boolean isCapacityUpdateRequired() {
		return capacityUpdateRequired;
	}

	public void setCapacityUpdateRequired(boolean b) {
		capacityUpdateRequired = b;
	}

	private boolean supplyUpdateRequired = true;

	public boolean isSupplyUpdateRequired() {
		return supplyUpdateRequired;
	}

	public void setSupplyUpdateRequired(boolean b) {
		this.supplyUpdateRequired = b;
	}

	private boolean inventoryUpdateRequired = true;

	public boolean isInventoryUpdateRequired() {
		return this.inventoryUpdateRequired;
	}

	public void setInventoryUpdateRequired(boolean b) {
		this.inventoryUpdateRequired = b;
	}

	public YFS_LPN_Hdr getLpnHdr() {
		return lpnHdr;
	}

	private Map qsTranMap;

	public Map getQsTranMap() {
		return qsTranMap;
	}

	private YFS_Zone zone;

	public YFS_Zone getZone() {
		return zone;
	}

	public void setZone(YFS_Zone oZone) {
		this.zone = oZone;
	}

	public YFCLocale getNodeLocale() {
		return nodeLocale;
	}

	public void setLpnHdr(YFS_LPN_Hdr hdr) {
		lpnHdr = hdr;
	}

	public boolean isInventoryBeingMoved() {
		return inventoryBeingMoved;
	}

	public void setInventoryBeingMoved(boolean b) {
		this.inventoryBeingMoved = b;
	}

	public void setSerialMove(boolean b) {
		this.bSerialMove = b;
	}
	
	public boolean getSerialMove() {
		return this.bSerialMove;
	}
	
	public void setSerialChange(boolean b) {
		this.bSerialChange = b;
	}
	
	public boolean getSerialChange() {
		return this.bSerialChange;
	}

	public boolean isOnChangeEventRequired() {
		return this.bIsOnChangeEventRequired;
	}

	public void setOnChangeEventRequired(boolean b) {
		this.bIsOnChangeEventRequired = b;
	}

	/**
	 * Returns whether the zone's "Do not mix" preference should be honored.
	 */
	public boolean shouldDoNotMixPreferenceForZoneBeHonored() {
		return this._honorDoNotMixPreferencesForZone;
	}

	public void setHonorDoNotMixPreferenceForZone(boolean b) {
		this._honorDoNotMixPreferencesForZone = b;
	}

	public boolean isSignChangePermissionRetained() {
		return bRetainSignChangePermission;
	}

	public void setRetainSignChangePermission(boolean b) {
		this.bRetainSignChangePermission = b;
	}
	
	public void setFollowAdjustmentSequence(boolean b) {
		this.bFollowAdjustmentSequence = b;
	}
	
	public boolean shouldFollowAdjustmentSequence() {
		return this.bFollowAdjustmentSequence;
	}
	
	public void setQuantityToReduce(double d) {
		dQuantityToReduce = d;
	}
	
	public double getQuantityToReduce() {
		return dQuantityToReduce;
	}
	
	public void setQuantityAdjusted(double d) {
		dQuantityAdjusted = d;
	}

	public double getQuantityAdjusted() {
		return dQuantityAdjusted;
	}
	
	public void setBreakPalletForcefully( boolean b){
		breakPalletForcefully = b;
	}
	
	private void resetBreakPalletForcefully(){
		setBreakPalletForcefully(false);
	}
	
	private boolean breakPalletForcefully(){
		return breakPalletForcefully;
	}

	public boolean shouldConsiderConsumableInventory() {
		return bConsiderConsumableInventory;
	}

	public void setConsiderConsumableInventory(
			boolean considerConsumableInventory) {
		bConsiderConsumableInventory = considerConsumableInventory;
	}

	public boolean isLastEnterpriseInListToAdjust() {
		return bLastEnterpriseInListToAdjust;
	}

	public void setLastEnterpriseInListToAdjust(boolean b) {
		this.bLastEnterpriseInListToAdjust = b;
	}

	public boolean isArrivedOrLeftNodeEventRequired() {
		return this.bArrivedOrLeftNodeEventRequired;
	}

	public void setArrivedOrLeftNodeEventRequired(boolean b) {
		this.bArrivedOrLeftNodeEventRequired = b;
	}

	public void setCheckForConstraints(boolean b) {
		this.bCheckForConstraints = b;
	}

	public boolean getCheckForConstraints() {
		return this.bCheckForConstraints;
	}

	public void setStrSegmentType(String str) {
		strSegmentType = str;
	}

	public void setStrSegment(String str) {
		strSegment = str;
	}

	public String getStrSegmentType() {
		return strSegmentType;
	}

	public String getStrSegment() {
		return strSegment;
	}

	public void setFifoNumber(long lFifoNo) {
		lFifoNumber = lFifoNo;
	}

	public void setCountryOfOrigin(String sCountryOfOrigin) {
		countryOfOrigin = sCountryOfOrigin;
	}

	public long getFifoNumber() {
		return lFifoNumber;
	}

	public String getCountryOfOrigin() {
		return countryOfOrigin;
	}

	/*
	 * Audit references from the item inventory element, its InventoryItem
	 * child and this target's own audit references
	 */
	private Map getAuditRefs(YFCElement eItemInv) {
		// This copies the element's attribute map, so the puts below do not write back into the
		// element.
		Map m = new HashMap(eItemInv.getAttributes());
		YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");
		if (eInventoryItem != null) {
			m.putAll(eInventoryItem.getAttributes());
		}
		// This target's own audit references are added last, so they override same-named
		// attributes. InventoryItem attributes in turn override those of the item inventory
		// element. For example, a ReasonCode held in both the element and this target ends up with
		// this target's value.
		m.putAll(getAuditRefs());
		return m;
	}

	private Map getAuditRefs(WMSItemInventory itemInv) {
		Map m = new HashMap();
		// Values taken from the item inventory are put after the target's references, so they win
		// on any shared key.
		m.putAll(getAuditRefs());
		m.put("CountryOfOrigin", itemInv.getCountry_Of_Origin());
		m.put("Segment", itemInv.getSegment());
		m.put("SegmentType", itemInv.getSegment_Type());
		// The FIFO number is stored as text, so 12 becomes "12".
		m.put("FifoNo", String.valueOf(itemInv.getFifo_No()));
		m.put("InventoryItemKey", itemInv.getInventory_Item_Key());
		m.put("InventoryTagKey", itemInv.getInventory_Tag_Key());
		YFS_Inventory_Tag oTag = itemInv.getInventory_Tag();
		// Without a tag, no TagNumber is put here, so any TagNumber already in the target's
		// references is kept.
		if (oTag != null) {
			m.put("TagNumber", oTag.getTag_Number());
		}
		m.put("EnterpriseCode", itemInv.getInventory_Item()
				.getOrganization_Code());
		m.put("InventoryStatus", itemInv.getInventory_Status());
		m.put("ShipByDate", itemInv.getShip_By_Date());
		m.put("ReceiptHeaderKey", itemInv.getReceipt_Header_Key());
		return m;
	}

	public Map getAuditRefs() {
		return auditRefs;
	}

	public void setAuditRefs(Map map) {
		auditRefs = map;
	}

	public void throwIfReasonCodeIsAssociatedWithBin() {
		// The reason is looked up from the ReasonCode and EnterpriseCode audit references. A
		// reason tied to a bin location is rejected with WMS00192, which names that bin.
		YFS_Adjustment_Reason oReason = getAdjustmentReason((String) auditRefs
				.get("ReasonCode"), (String) getAuditRefs().get(
				"EnterpriseCode"));
		YFS_Location oBinLocation = getBinLocation(oReason);
		if (oBinLocation != null) {
			YFCException e = new YFCException("WMS00192");
			e.setAttribute("ReasonCode", oReason.getReason_Code());
			e.setAttribute("LocationId", oBinLocation.getLocation_Id());
			e.setAttribute("Node", oBinLocation.getNode_Key());
			throw e;
		}
	}

	/**
	 * This is the same lookup as above, but it reports the result instead of throwing.
	 */
	public boolean isReasonCodeAssociatedWithBin() {
		boolean bAssociatedWithBin = false;
		YFS_Adjustment_Reason oReason = getAdjustmentReason((String) auditRefs
				.get("ReasonCode"), (String) getAuditRefs().get(
				"EnterpriseCode"));
		YFS_Location oBinLocation = getBinLocation(oReason);
		if (oBinLocation != null) {
			bAssociatedWithBin = true;
		}
		return bAssociatedWithBin;
	}

	public void throwIfReasonCodeNotPassed(YFCElement inElem) {
		// A null element is accepted without any check. Otherwise, a missing Audit child or a void
		// ReasonCode raises WMS00063.
		if (inElem != null) {
			YFCElement auditElem = inElem.getChildElement("Audit");
			if (auditElem == null
					|| YFCObject.isVoid(auditElem.getAttribute("ReasonCode"))) {
				YFCException yex = new YFCException("WMS00063");
				yex.setAttribute("ReasonCode", "");
				throw yex;
			}
		}
	}

	public void adjust(YFCElement eItemInv) {
		// The input is validated before the reason and bin are resolved.
		validateItemInv(eItemInv);

		/*
		 * If the reason code is associated with a bin, the bin is the source
		 * of the adjustment
		 */
		YFS_Adjustment_Reason oReason = getAdjustmentReason((String) auditRefs
				.get("ReasonCode"), (String) getAuditRefs().get(
				"EnterpriseCode"));
		YFS_Location oBinLocation = getBinLocation(oReason);
		WMSInventoryTarget binSource = null;
		if (oBinLocation != null) {
			// With no LPN, init takes the bin location as given and skips the LPN-in-location
			// check.
			binSource = new WMSInventoryTarget(context, null, oBinLocation);
			// The bin source gets a reference to this target's audit map, not a copy, so later
			// changes made through either target show up in both.
			binSource.setAuditRefs(getAuditRefs());
			binSource.setZone(oBinLocation.getZone());
			binSource.setMassageSerialDetails(massageSerialDetails());
			// Only the bin check clears this flag here; a later adjust on a bin that does track
			// inventory does not set it back to true.
			if ("N".equals(binSource.getZone().getTrack_Inventory())) {
				binTracksInventory = false;
			}
		}
		// The sign-change guard applies only when no bin is involved and the permission is
		// retained. A bin-sourced adjustment always passes false.
		boolean bDoNotChangeSign = binSource == null
				&& isSignChangePermissionRetained();
		if (shouldFollowAdjustmentSequence()
				&& !YFCObject.isVoid(eItemInv.getAttribute("Quantity"))) {
			// The quantity to reduce is the negated input, so Quantity -5 gives 5 and Quantity 3
			// gives -3. A void Quantity leaves the previous value in place.
			setQuantityToReduce(-1.0 * eItemInv.getDoubleAttribute("Quantity"));
		}
		adjust(eItemInv, binSource, bDoNotChangeSign);
	}

	/**
	 * This form never guards against a sign change, whatever the retained permission says.
	 */
	public void adjust(YFCElement eItemInv, WMSInventoryTarget bin) {
		adjust(eItemInv, bin, false);
	}
}
