/*
 * Applies inventory changes to a single location at a node, or to an LPN held there. It can add or
 * remove item quantities, move whole LPNs in or out, and change inventory attributes. The
 * constructors resolve the LPN and the location, and init loads the zone's inventory status
 * transition map and the node locale. An element-based adjust then runs the user exit, validation,
 * supply registration in the transaction cache, the location inventory or LPN detail update,
 * serial updates, capacity checks and updates, and audits. When the adjustment reason names an
 * accounting bin, a second target is built for that bin and the two are adjusted in opposite
 * directions. Segment, FIFO number, country of origin, receipt key and the quantity still to
 * reduce are copied between the two targets. Flag fields decide which steps run, and validation
 * can switch them off for the rest of the instance's life.
 */
package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_Reason_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlBase;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason_Detail;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFSInventoryUpdate;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.inv.YFS_INVENTORY_UPDATE_STRUCT;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSHouseKeepingUtils;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.japi.ue.WMSAdjustLocationInventoryUE;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.util.YCPComplexQuery;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.japi.YFSUserExitException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;
import org.w3c.dom.Document;

/**
 * Each instance carries mutable state that earlier calls leave behind: flags switched off by
 * validation, the quantity still to reduce, the remembered segment and FIFO values, and the map of
 * old serial states. A later adjust on the same instance sees all of it, so reusing an instance
 * across unrelated adjustments carries that state forward.
 */
public class WMSInventoryTarget implements WMSInventoryOperations {

	/**
	 * This is the LPN on which the adjustment is being done
	 */
	private YFS_LPN_Hdr lpnHdr;

	/**
	 * Set by init from the resolved location. Together with nodeKey it keys every location
	 * inventory query, every lock taken in lockLocations and every capacity lookup made by this
	 * target.
	 */
	private String location_Id;

	private String locationType;

	private String nodeKey;

	private YFSContext context;

	/**
	 * True by default. It is turned off by validateItemInv when the supply type is void or the
	 * zone does not track inventory, by adjust(short) for an LPN removal, and by
	 * changeInventoryAttributes when no unique attribute changes. Nothing in this class sets it
	 * back to true, so once off it stays off.
	 */
	private boolean capacityCheckRequired = true;

	private boolean capacityUpdateRequired = true;
	
	/**
	 * When true, adjust(short 1, ...) breaks the incoming LPN into loose location inventory even
	 * though the zone tracks that LPN type. The flag is reset to false right before breaking, so
	 * it applies to a single placement.
	 */
	private boolean breakPalletForcefully = false;

	/**
	 * Set on both sides of a bin transfer. While it is true, updateSerialInventory marks serials
	 * as at the node whatever the quantity sign. It also makes raiseEventsForSerial compare old
	 * and new supply types instead of raising the arrival and departure events.
	 */
	private boolean inventoryBeingMoved = false;

	/**
	 * Checked only for operation -1 in adjust(short, ...). When true, the removed LPN tree, its
	 * details and its serials are deleted instead of being saved with updateRecursive.
	 */
	private boolean hardDeleteRequired = false;

	/**
	 * Cleared by adjust(YFCElement) when the accounting bin's zone has Track_Inventory "N".
	 * adjustInventorySupply(bin, ...) then posts only this side's element, because the bin holds
	 * no supply of its own.
	 */
	private boolean binTracksInventory = true;

	/**
	 * Set by validateItemAttributes when the item's Time_Sensitive is "Y". While it is false,
	 * adjust forces ShipByDate to YDate.HIGH_DATE, so every row of a non-time-sensitive item
	 * shares one ship-by date.
	 */
	private boolean bIsItemTimeSensitive = false;

	/**
	 * Copied from the bSignChange argument at every three-argument adjust. When true,
	 * updateLocationInventory and updateLPNDtl reject a new quantity whose sign differs from the
	 * old one, with WMS00197. A result of exactly zero is allowed.
	 */
	private boolean bDoNotAllowSignChange = false;

	/**
	 * Set by changeInventoryAttributes just before the target side is adjusted.
	 * raiseEventsForSerial then raises ON_CHANGE carrying the cached old serial instead of
	 * ARRIVED_AT_NODE or LEFT_NODE.
	 */
	private boolean bIsOnChangeEventRequired = false;

	/**
	 * When true, updateSerialInventory skips the secondary-serial presence checks. getSerialNum
	 * may also look a serial up by any of its secondary serial numbers, and blank Segment or
	 * SegmentType attributes are removed instead of being read into the serial.
	 */
	private boolean bSerialMove = false;
	
	private boolean bSerialChange = false;
	
	private boolean bRetainSignChangePermission = true;

	/**
	 * Set by massageSerialElements from the node's and the item's serial tracking flags. It
	 * controls WMS00013 (serial list missing), WMS00085 (serial not found or not at the location)
	 * and WMS00221 (serial at a different location).
	 */
	private boolean bSerialTrackingMandatory = false;

	private WMSTransactionCache _cache;
	
	/**
	 * Forwarded to computeDimensionFromDefinedUOM, which decides whether weight is part of the
	 * computed package dimension.
	 */
	private boolean bWeightUpdateRequired = true;

	/**
	 * Set once in init from the location's ship node. Its dimension and weight units are the units
	 * that getDimension converts LPN measurements into before any capacity comparison.
	 */
	private YFCLocale nodeLocale = null;
	
	private boolean bArrivedOrLeftNodeEventRequired = true;
	/**
	 * Passed to each new location inventory or LPN detail record created here, through
	 * setCheckForConstraints.
	 */
	private boolean bCheckForConstraints = true;
	
	private boolean _honorDoNotMixPreferencesForZone = false;

	/**
	 * When true, a decrement larger than the stock on hand does not fail. setNewQuantity zeroes
	 * the row and keeps the shortfall in dQuantityToReduce, and later steps add that shortfall
	 * back to supply and audit quantities.
	 */
	private boolean bFollowAdjustmentSequence = false;
	private boolean bConsiderConsumableInventory = false;
	/**
	 * Shortfall carried between steps. Example in sequence mode: requesting -10 against 6 on hand
	 * leaves the row at 0 and this at 4, so supply is reduced by 6 and a bin partner receives 6.
	 * It is reset to 0 when the stock covers the request.
	 */
	private double dQuantityToReduce = 0.0;
	/**
	 * In consumable mode, the part of the requested change actually applied. Example: -10 against
	 * 6 on hand records -6 here, and the bin path then adds 6 to the other target instead of 10.
	 */
	private double dQuantityAdjusted = 0.0;
	/**
	 * Consulted only in consumable mode. When false, a decrement that finds no location inventory
	 * row returns null from updateLocationInventory, marks the source updates as not done, and
	 * does not throw.
	 */
	private boolean bLastEnterpriseInListToAdjust = true;

	/**
	 * strSegmentType and strSegment hold the segment of the last record updated by this target.
	 * They are copied to a bin partner, and adjustInventorySupply uses them as a fallback when the
	 * adjustment element names no segment.
	 */
	private String strSegmentType = "";
	private String strSegment = "";
	/**
	 * lFifoNumber and countryOfOrigin are non-unique attributes remembered from the last updated
	 * record by updateNonUniqueAttributes. They are handed to the bin partner so inventory moved
	 * between the two keeps them.
	 */
	private long lFifoNumber = 0L;
	private String countryOfOrigin = "";

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInventoryTarget.class);

	/**
	 * Caller-supplied map read for ReasonCode, EnterpriseCode, AdjustmentType, ReasonText,
	 * Reference1 to Reference5 and SequenceNo. SequenceNo goes through Long.parseLong in
	 * adjustInventorySupply, so when supply is posted it must hold numeric text or a
	 * NumberFormatException follows. setAuditRefs stores the caller's map itself, and a bin
	 * partner shares the same map instance.
	 */
	private Map auditRefs = new HashMap();

	private YFCUOMUtils uomutil = new YFCUOMUtils();

	public YFSContext getContext() {
		return context;
	}

	/**
	 * With no location given, init takes the location from the LPN's own LPN_Location record.
	 */
	public WMSInventoryTarget(YFSContext oEnv, YFS_LPN_Hdr oLPN) {
		this(oEnv, oLPN, null);
	}

	/**
	 * When a location is given, init requires the LPN to sit in exactly that node and location.
	 */
	public WMSInventoryTarget(YFSContext oEnv, YFS_LPN_Hdr oLPN,
			YFS_Location oLoc) {
		init(oEnv, oLPN, oLoc);
	}

	/**
	 * Shared by every constructor. It fixes the node, location, type and zone that all later
	 * queries, locks and capacity updates use, and builds the status transition map that
	 * getTargetInventoryStatus reads. Either the LPN or the location must be present.
	 */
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
			// A location that does not match the LPN's node and location id fails with WMS00014,
			// because every later update would otherwise touch rows at two different places.
			if (!isLPNInLocation(lpnHdr, oLoc)) {
				YFCException e = new YFCException("WMS00014");
				e.setAttribute("LPNNo", lpnHdr.getLPN_No());
				e.setAttribute("LocationId", oLoc.getLocation_Id());
				e.setAttribute("Node", oLoc.getNode_Key());
				throw e;
			}

		} else if (lpnHdr != null) {
			// No location was passed, so the LPN's location is read through the transaction cache
			// from the node and location id stored on its LPN_Location.
			oLoc = _cache.getLocation(oEnv, null, lpnHdr
					.getLPN_Location().getLocation_Id(), lpnHdr
					.getLPN_Location().getNode_Key(), false);
		}

		// Reached when neither an LPN nor a location was given, or when the cache found no
		// location for the LPN.
		if (oLoc == null) {
			throw new YFCException("WMS00015");
		}

		/*
		 * Set the locational details on the transacted location
		 */
		setNodeKey(oLoc.getNode_Key());
		setLocationId(oLoc.getLocation_Id());
		setLocationType(oLoc.getLocation_Type());
		// The zone is kept because its Track_Inventory flag, tracksLPN and transition list drive
		// validation, LPN breaking and status mapping.
		zone = oLoc.getZone();

		/*
		 * Get the quantity status transitions.
		 */
		List qstran = zone.getInventoryStatusTransitionList();

		// Rebuilt on every init. Keys are trimmed source statuses and values are trimmed target
		// statuses. If two transitions share a source status, the later one in the list wins,
		// because HashMap.put replaces the value. An entry with an empty source key acts as the
		// default mapping in getTargetInventoryStatus.
		qsTranMap = new HashMap();

		/*
		 * Put the status transitions as key-value pairs. The former will be the
		 * source state, and the latter the target state.
		 */
		Iterator i = qstran.iterator();
		YFS_Inventory_Status_Tran oQsTran;

		while (i.hasNext()) {
			oQsTran = (YFS_Inventory_Status_Tran) i.next();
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
			// nodeLocale is null on a fresh instance, so this runs once per construction.
			// getDimension needs it before any UOM conversion.
			nodeLocale = YFCLocale.getYFCLocale(oLoc.getShip_Node()
					.getLocalecode());
		}
	}

	/**
	 * Builds a target from an element carrying LPNNo, LPNType, LocationId and Node. It checks that
	 * the LPN belongs to the given node and has the given type, resolves the location if both ids
	 * are present, and then runs init.
	 */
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

	/**
	 * Static check that compares the node key and location id on the LPN's LPN_Location with those
	 * of the location. init uses it, and it needs an LPN that has an LPN_Location.
	 */
	public static boolean isLPNInLocation(YFS_LPN_Hdr oLPN, YFS_Location oLoc) {
		cat.debug(oLPN.getLPN_No() + " is in " + oLoc.getLocation_Id() + "??");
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

	/**
	 * Cleared in bin transfers, so that the pair is posted once by adjustInventorySupply(bin,
	 * ...), and after changeInventoryAttributes has already posted a same-item change. While it is
	 * false, the non-bin path in adjust skips adjustInventorySupply.
	 */
	private boolean supplyUpdateRequired = true;

	public boolean isSupplyUpdateRequired() {
		return supplyUpdateRequired;
	}

	public void setSupplyUpdateRequired(boolean b) {
		this.supplyUpdateRequired = b;
	}

	/**
	 * While false, addToTarget computes operation 0, serial records stay unsaved, LPN updates are
	 * skipped, and location inventory rows that still hold quantity are not written.
	 */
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

	/**
	 * Source status mapped to target status, filled in init from the zone's transitions and read
	 * by getTargetInventoryStatus.
	 */
	private Map qsTranMap;

	public Map getQsTranMap() {
		return qsTranMap;
	}

	private YFS_Zone zone;

	public YFS_Zone getZone() {
		return zone;
	}

	/**
	 * Used on a bin target after construction so that its zone is the one read directly from the
	 * bin location.
	 */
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
	
	/**
	 * Switches on the adjustment-sequence mode used by setNewQuantity, updateLocationInventory and
	 * the bin path of adjust.
	 */
	public void setFollowAdjustmentSequence(boolean b) {
		this.bFollowAdjustmentSequence = b;
	}
	
	public boolean shouldFollowAdjustmentSequence() {
		return this.bFollowAdjustmentSequence;
	}
	
	/**
	 * Holds the shortfall set by setNewQuantity. A bin caller also stores a pending quantity here
	 * when the source side found nothing.
	 */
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
	
	/**
	 * Makes the next adjust(short 1, ...) break the LPN even when the zone tracks its type; see
	 * breakPalletForcefully.
	 */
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

	/**
	 * Switches on consumable mode. In this mode, over-decrements are clipped to the stock on hand,
	 * and a bin transfer moves only what the bin actually gave up.
	 */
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

	/**
	 * Passed on to each new location inventory or LPN detail record.
	 */
	public void setCheckForConstraints(boolean b) {
		this.bCheckForConstraints = b;
	}

	public boolean getCheckForConstraints() {
		return this.bCheckForConstraints;
	}

	/**
	 * Segment and segment type setters, used on a bin partner so both sides of a transfer address
	 * the same segment.
	 */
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

	/**
	 * Set from a bin partner or from updateNonUniqueAttributes; it is copied onto the adjusted
	 * element by setNonUniqueAttributesOnInventory.
	 */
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
		Map m = new HashMap(eItemInv.getAttributes());
		YFCElement eInventoryItem = eItemInv.getChildElement("InventoryItem");
		if (eInventoryItem != null) {
			m.putAll(eInventoryItem.getAttributes());
		}
		m.putAll(getAuditRefs());
		return m;
	}

	/**
	 * Starts from this target's audit references and then overwrites them with the record's own
	 * attributes, so the record's InventoryStatus, FifoNo and the rest win. FifoNo is stored as
	 * text, and TagNumber only when the record has a tag.
	 */
	private Map getAuditRefs(WMSItemInventory itemInv) {
		Map m = new HashMap();
		m.putAll(getAuditRefs());
		m.put("CountryOfOrigin", itemInv.getCountry_Of_Origin());
		m.put("Segment", itemInv.getSegment());
		m.put("SegmentType", itemInv.getSegment_Type());
		m.put("FifoNo", String.valueOf(itemInv.getFifo_No()));
		m.put("InventoryItemKey", itemInv.getInventory_Item_Key());
		m.put("InventoryTagKey", itemInv.getInventory_Tag_Key());
		YFS_Inventory_Tag oTag = itemInv.getInventory_Tag();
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

	/**
	 * Fails with WMS00192 when the reason code in the audit references names an accounting bin
	 * location. getAdjustmentReason itself throws WMS00071 when a reason code is given but not
	 * found at this node; with no reason code there is no bin and nothing is thrown.
	 */
	public void throwIfReasonCodeIsAssociatedWithBin() {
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
	 * Same lookup as throwIfReasonCodeIsAssociatedWithBin, but it returns the result instead of
	 * throwing.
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

	/**
	 * A null element passes. Otherwise the element needs an Audit child with a non-void
	 * ReasonCode, or WMS00063 is thrown.
	 */
	public void throwIfReasonCodeNotPassed(YFCElement inElem) {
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

	/**
	 * Entry point for one item inventory change. It validates the element, resolves an accounting
	 * bin from the reason code, and lets the three-argument adjust move quantity between this
	 * target and that bin. Without a bin, the caller's sign-change setting is kept.
	 */
	public void adjust(YFCElement eItemInv) {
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
			// The bin target has no LPN, so init takes the bin location itself. It shares this
			// target's audit reference map and serial-massaging choice, so both sides audit and
			// validate serials the same way.
			binSource = new WMSInventoryTarget(context, null, oBinLocation);
			binSource.setAuditRefs(getAuditRefs());
			binSource.setZone(oBinLocation.getZone());
			binSource.setMassageSerialDetails(massageSerialDetails());
			// A bin zone that does not track inventory switches this target to posting supply for
			// its own side only; see adjustInventorySupply(bin, ...).
			if ("N".equals(binSource.getZone().getTrack_Inventory())) {
				binTracksInventory = false;
			}
		}
		// Sign protection is requested only without a bin, because a bin transfer may legitimately
		// take an accounting location negative.
		boolean bDoNotChangeSign = binSource == null
				&& isSignChangePermissionRetained();
		// In sequence mode the amount to reduce starts as the negated quantity, so Quantity -5
		// gives 5. The three-argument adjust recomputes it after the user exit, because the exit
		// may change Quantity.
		if (shouldFollowAdjustmentSequence()
				&& !YFCObject.isVoid(eItemInv.getAttribute("Quantity"))) {
			setQuantityToReduce(-1.0 * eItemInv.getDoubleAttribute("Quantity"));
		}
		adjust(eItemInv, binSource, bDoNotChangeSign);
	}

	public void adjust(YFCElement eItemInv, WMSInventoryTarget bin) {
		adjust(eItemInv, bin, false);
	}


	/**
	 * Core element adjustment. With a bin, it adjusts the source side first and then the receiving
	 * side, and posts supply once for the pair. Without a bin, it locks the location, posts
	 * supply, resolves item and tag keys, defaults ShipByDate, checks capacity for increases,
	 * massages serials and updates the record through addToTarget. bSignChange becomes the
	 * sign-protection flag for this call.
	 */
	public void adjust(YFCElement eItemInv, WMSInventoryTarget bin, boolean bSignChange)
	{
		if (eItemInv == null)
			return;

		
		// The user exit is not called for VIRTUAL locations. Only the root attributes go to the
		// exit and only its returned root attributes are copied back, so child elements such as
		// InventoryItem and SerialList pass through untouched.
		String locnType = getLocationType();
		if (!"VIRTUAL".equals(locnType)){
			YFCDocument ueDoc = callBeforeAdjustUE(eItemInv);
			eItemInv.setAttributes(ueDoc.getDocumentElement().getAttributes());
		}

		if (shouldFollowAdjustmentSequence() && !YFCObject.isVoid(eItemInv.getAttribute("Quantity"))){
			setQuantityToReduce(-1.0*eItemInv.getDoubleAttribute("Quantity"));
		}				
		
		// A pending positive quantity to reduce, such as the one stored when a bin's source
		// updates were not done, replaces the requested Quantity on this call in consumable mode.
		if (shouldConsiderConsumableInventory() && getQuantityToReduce() >0){
			eItemInv.setAttribute("Quantity",getQuantityToReduce());
		}
		
		bDoNotAllowSignChange = bSignChange;
		cat.debug("bDoNotAllowSignChange :" + bDoNotAllowSignChange);
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");
		// The element must carry an InventoryItem child here, because its attributes are read
		// directly to fetch the node item. That item drives the time-sensitivity, tag and serial
		// checks that follow.
		YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), inventoryItem.getAttribute("EnterpriseCode"), inventoryItem.getAttribute("ItemID"), inventoryItem.getAttribute("UnitOfMeasure"), "", "");
		validateItemAttributes(eItemInv, item);
		validateItemInv(eItemInv, bin);

		// A TreeSet returns location ids in sorted order, so every caller locks the two locations
		// of a transfer in the same order.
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

			// The bin side gets the opposite sign: moving +4 into this location means -4 at the
			// bin, and -4 here means +4 at the bin.
			eNewItemInv.setDoubleAttribute("Quantity", eItemInv.getDoubleAttribute("Quantity") * -1);

			// Supply types are computed separately per side from each side's target status,
			// because each zone can map the status differently.
			eItemInv.setAttribute("SupplyType", getSupplyType(getTargetInventoryStatus(eItemInv)));
			eNewItemInv.setAttribute("SupplyType", bin.getSupplyType(bin.getTargetInventoryStatus(eNewItemInv)));
			cat.debug("Setting SupplyUpdateRequired to false unconditionally....");
			// Per-side supply posting is turned off on both targets. The pair is posted once at
			// the end through adjustInventorySupply(bin, ...), which decides whether a supply move
			// is needed at all.
			setSupplyUpdateRequired(false);	
			bin.setSupplyUpdateRequired(false);		

			// Clones are taken before either side is adjusted, because the record updates rewrite
			// Quantity with the new on-hand total. Supply must see the requested quantities
			// instead.
			YFCElement eItemInvForSupply = (YFCElement)eItemInv.cloneNode(true);
			YFCElement eNewItemInvForSupply = (YFCElement)eNewItemInv.cloneNode(true);

            bin.setAuditRefs(getAuditRefs());
			// A positive quantity here means the bin is the source: the bin is drained first, then
			// its segment and FIFO values are copied here so the added inventory matches what left
			// the bin.
			if (0 < eItemInv.getDoubleAttribute("Quantity")) {
				cat.debug("Qty > 0");

				// The bin's serial updates stay in the serial cache and are not written by this
				// call.
				bin.setPersistGlobalSerialUpdatesInDB(false);

				bin.adjust(eNewItemInv, null);
				setStrSegment(bin.getStrSegment());
				setStrSegmentType(bin.getStrSegmentType());
				setNonUniqueAttributesOnInventory(eItemInv,bin);

				if(shouldConsiderConsumableInventory()){
					cat.debug("Calling adjust with qty adjusted:"+bin.getQuantityAdjusted());
					// A false value means the bin found no row to consume. The requested quantity
					// is stored on the bin as its quantity to reduce, and nothing is added here or
					// posted to supply.
					if(!bin.isSourceUpdatesDone()){
						bin.setQuantityToReduce(eItemInv.getDoubleAttribute("Quantity"));
						return;
					}
					// Only what the bin actually gave up is added. Example: request +10 with 6 at
					// the bin; the bin clips to 0 and records -6 adjusted, so this side adds 6.
					eItemInv.setAttribute("Quantity", -1.0*bin.getQuantityAdjusted());
					adjust(eItemInv, null);	
				} else {
					cat.debug("Calling adjust :"+eItemInv);
					adjust(eItemInv, null);	
				}
				
				
			} else {

				// Negative here: this side is the source, so it is decremented first and keeps its
				// serial updates in the cache only. The bin then receives the attributes of what
				// was taken.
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
				
				// The shortfall is removed from what the bin receives and from both supply clones.
				// Example: -10 requested with 6 on hand leaves 4 to reduce, so the bin gets +6 and
				// supply moves 6 instead of 10.
				if(shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory()){
					eNewItemInv.setAttribute("Quantity", eNewItemInv.getDoubleAttribute("Quantity") -  getQuantityToReduce());
					eItemInvForSupply.setAttribute("Quantity", eItemInvForSupply.getDoubleAttribute("Quantity") + getQuantityToReduce());
					eNewItemInvForSupply.setAttribute("Quantity", eNewItemInvForSupply.getDoubleAttribute("Quantity") - getQuantityToReduce());

					// The bin element is pointed at the bin's own location.
					eNewItemInv.setAttribute("LocationId", bin.getLocationId());
				}
				cat.debug("Calling adjust :"+eNewItemInv);
				bin.adjust(eNewItemInv, null);
				
				
			}

			// One supply posting covers the whole transfer, using the clones that still hold the
			// requested quantities.
			adjustInventorySupply(bin, eItemInvForSupply, eNewItemInvForSupply);
			
			cat.debug("Rturning from adjust");
			return;
		} 
		else {
			cat.debug("bin null");
			

			// Without a bin only this location is locked, through the same sorted path.
			oLocationSet.add(getLocationId());
			lockLocations(oLocationSet);


			// Supply is posted before the record update so that the returned supply keys (item
			// key, tag key, ship-by date) are written onto the element first.
			if (isSupplyUpdateRequired()) {
				eItemInv.setAttribute("SupplyType", getSupplyType(getTargetInventoryStatus(eItemInv)));
				adjustInventorySupply(eItemInv, null);
			}

			YFS_Inventory_Item oInvItem = null;
			String sEnterpriseCode = "";
			// With no InventoryItemKey, the key is resolved from the InventoryItem child, and
			// WMS00002 is thrown if that item does not exist. With a key, the enterprise code is
			// taken from the stored inventory item.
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

			// A tag key is resolved from TagDetail only when none is set yet. Both the element and
			// the TagDetail get it so that later queries match the same tag.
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

			if (YFCObject.isVoid(eItemInv.getAttribute("ShipByDate"))) {
				eItemInv.setAttribute("ShipByDate", YDate.HIGH_DATE);
			}

			// This overrides any passed date: rows of a non-time-sensitive item always carry
			// HIGH_DATE.
			if (!bIsItemTimeSensitive) {
				// default to "high date" if item is not time sensitive
				eItemInv.setAttribute("ShipByDate", YDate.HIGH_DATE);
			}

			double dItemQty = eItemInv.getDoubleAttribute("Quantity");
			// The package dimension uses the absolute quantity, so a decrement of 5 gives the same
			// dimension as an increment of 5. The sign is applied later in performCapacityUpdates.
			YCPDimension oDim = getPackageDimension(eItemInv);

			if (YFCDoubleUtils.greaterThan(dItemQty, 0)) {
				// Capacity is checked only when inventory is added;
				// a reduction relaxes the capacity, so no check is needed.
				performCapacityCheck(oDim);
			}

			// Serial checks and defaulting run before the record update, because they can remove
			// the SerialList or throw on count mismatches.
			massageSerialElements(eItemInv, item);
			YFCElement elemForSupply = (YFCElement)eItemInv.cloneNode(true);
			
			cat.debug("calling addToTarget for update");
			// addToTarget returns false only when a consumable-mode decrement finds no location
			// row. In that case no further supply step runs.
			if (addToTarget(eItemInv, oDim, item)) {
				elemForSupply.setAttribute("Quantity", elemForSupply.getDoubleAttribute("Quantity") + getQuantityToReduce());
				
				eNewItemInv.setAttribute("Quantity", eNewItemInv.getDoubleAttribute("Quantity") + getQuantityToReduce());
				
				adjustInventorySupply(bin, elemForSupply,eNewItemInv);
			}
		}	
	}
	
	
	/**
	 * Copies the bin's non-unique values onto this target and the element. FIFO is copied only
	 * when nonzero, and the receipt key and country of origin only when non-void. Segment and
	 * segment type are always copied, even when blank.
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
	 * LPN-level entry: builds the accounting bin target from the reason code, if there is one, and
	 * moves the LPN between the two targets.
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
	 * operation 1 places the LPN here and -1 removes it. With a partner the source side runs
	 * first, so the LPN is detached before it is attached. operation 0 is rejected with a partner.
	 * Without one it recomputes capacity after an LPN's dimensions or parent changed.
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
		
		// The location is read through the cache here so that operation 0 can build a target for
		// the LPN's old parent on the same location.
		YFS_Location location = WMSFactory.getInstance().getCache(context).getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
		
		
		if (operation == 1) {

			// In a zone that does not track inventory, every update step is switched off and the
			// LPN tree is deleted. deleteLpnRecursive then skips supply, because the flag was just
			// cleared, but it still marks serials as left the node.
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
				// Otherwise the LPN is dissolved into loose location inventory and the method
				// returns before any LPN-level capacity or audit work.
				resetBreakPalletForcefully();
				// break up LPN
				WMSInventoryAuditMgr.getInstance().audit((short) 1, oLPN, this, 0.0, getAuditRefs());
				breakLPN( oLPN);

				return;
			}
		}

		// Dimension used by the capacity check and update below: the full LPN dimension for 1 and
		// -1, or a change between old and new values for 0.
		YCPDimension oDim = getDeltaDimension(operation, oLPN);
		cat.debug("Delta Weight:");
		cat.debug(oDim.getWeight() + " " + oDim.getWeight_Uom());
		cat.debug("Delta Volume:");
		cat.debug(oDim.getVolume() + " " + oDim.getDimension_Uom());

		cat.debug("Operation: " + operation);

		if (operation == -1) {
			cat.debug("Source Operation: " + operation);

			// Removing an LPN can only free space, so the check is skipped. The flag stays off for
			// this instance.
			setCapacityCheckRequired(false);

			// The removed LPN becomes its own outermost LPN, with no parent, and its LPN_Location
			// row is deleted. The moved details and children pick up the new outermost number in
			// propogateRelevantChanges.
			oLPN.setParent_LPN_No("");
			oLPN.setParentLPN(null);
			oLPN.setOuter_Most_LPN_No(oLPN.getLPN_No());
			oLPN.setOuterMostLPN(oLPN);
			cleanupLPNLocation(oLPN);
			oLPN.setLPN_Location(null);
			
			
			propogateRelevantChanges(operation, oLPN);
		} else {
			cat.debug("lpnhdr is null?" + (lpnHdr == null));
			// Nested placement: the LPN inherits the parent's outermost LPN and location row, and
			// its own location row is removed.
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

				// The existing location row is reused only when it belongs to the same outermost
				// LPN; otherwise a new row is built. It is then pointed at this location and zone
				// and inserted or updated.
				YFS_LPN_Location oLPNLoc = oLPN.getLPN_Location();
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

		// Re-evaluation without a move: the old dimension is released from the old parent's
		// target, or from this one if the parent did not change, and the new dimension is checked
		// and added.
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

				// The old parent's target is built on the same location, so its init requires that
				// parent to be in that location.
				WMSInventoryTarget oldTarget = new WMSInventoryTarget(context, oldParent, location);
				cat.debug("Removing from old target Weight:" + oOldDimension.getWeight());
				oldTarget.performCapacityUpdates((short) -1, oOldDimension, null);
			} else {
				cat.debug("Removing from existing target Weight:" + oOldDimension.getWeight());
				performCapacityUpdates((short) -1, oOldDimension, null);
			}
			// Equal volume and weight mean nothing grew, so the capacity check is switched off
			// before the new dimension is added back.
			if(oNewDimension.getVolume() == oOldDimension.getVolume() && oNewDimension.getWeight() == oOldDimension.getWeight()) {
				cat.debug("<---------No Dimension change happened for LPN------------->");
				setCapacityCheckRequired(false);					
			}
			cat.debug("Adding to existing target Weight:" + oNewDimension.getWeight());
			cat.debug("Calling performCapacityCheck 1 :" + oNewDimension.getVolume());
			performCapacityCheck(oNewDimension);
			performCapacityUpdates((short) 1, oNewDimension, null);
		}
		
		// This check is a no-op for -1, which cleared the flag earlier. The first detail of the
		// LPN, if any, is handed on for location capacity constraints.
		performCapacityCheck(oDim);
		WMSItemInventory oItemInv = getItemInventoryFromLPNHdr(oLPN);
		performCapacityUpdates(operation, oDim, oItemInv);
		// A removal with hard delete drops the LPN tree. Otherwise the LPN and its children are
		// saved only when inventory updates are on.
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
		// The parent LPN's cached child and inventory lists now differ from the database, so they
		// are marked for reload.
		if(getLpnHdr() != null){
			getLpnHdr().setChildLPNListLoaded(false);
			getLpnHdr().setInventoryListLoaded(false);
		}

		WMSInventoryAuditMgr.getInstance().audit(operation, oLPN, this, 0.0, getAuditRefs());
	}
	
	/**
	 * Returns the first inventory row of the LPN, or null when it has none. Capacity constraint
	 * checks only need one detail to learn the item.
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

	/**
	 * Dissolves an LPN at this location. Each detail is merged into the location inventory row
	 * with the same item, tag, mapped status, segment and ship-by date, or into a new row. Serials
	 * move onto the location and details are deleted. Child LPNs of untracked types are broken
	 * recursively, and tracked ones are placed as standalone LPNs. Finally the header is deleted
	 * and its cache entries cleared.
	 */
	private void breakLPN(YFS_LPN_Hdr oLPN){
		cat.debug("Breaking LPN : "+oLPN +", "+oLPN.getLPN_No());
		//An LPN could have both distributedSKU and Child LPNS
		List skuList = oLPN.getInventoryList(); 
		List childLPNs = oLPN.getChildLPNList();

		for (Iterator i = skuList.iterator(); i.hasNext();) {
			YFS_LPN_Dtl oLPNDtl  = (YFS_LPN_Dtl)i.next();
			PLTQueryBuilder builder = getPLTQBForLocationInventory(oLPNDtl);
			YFS_Location_Inventory oLocInv = YFS_Location_InventoryDBHome.getInstance().selectWithWhere(context, builder, true, true);
			if (oLocInv == null) {
				oLocInv = YFS_Location_Inventory.newInstance(getContext());
				// No matching row, so a new one copies the detail with its status mapped through
				// the zone transition.
				copy(oLPNDtl, oLocInv);
				oLocInv.setNode_Key(getNodeKey());
				oLocInv.setLocation_Id(getLocationId());
				oLocInv.setZone_Id(getZone().getZone_Id());
			}
			else {
				// Existing row: non-unique attributes are merged and the detail's quantity is
				// added to the row's quantity.
				setNonUniqueAttributesOnLocationInventory(oLocInv, oLPNDtl);
				oLocInv.setQuantity(oLocInv.getQuantity()+oLPNDtl.getQuantity());
			}

			YCPDimension oDim = getPackageDimension(oLPNDtl);
			performCapacityCheck(oDim);

			List serialList = WMSInventoryBridge.getSerialListForLPNDtl(context, oLPNDtl);
			// Units not covered by serials. Example: 10 units with 3 serials gives 7, which is
			// audited on the record, while each serial is audited on its own.
			double deltaQuantity = oLPNDtl.getQuantity()-serialList.size();

			Map refs = getAuditRefs(oLPNDtl);
			// Supply moves from the detail's status type to the row's type;
			// adjustInventorySupply(Map, ...) returns early when both types are equal.
			refs.put("FromSupplyType", getSupplyType(oLPNDtl.getInventory_Status()));
			refs.put("SupplyType", getSupplyType(oLocInv.getInventory_Status()));
			adjustInventorySupply(refs, oLPNDtl);

			String sTargetInvStatus = getTargetInventoryStatus(oLPNDtl.getInventory_Status());
			for (Iterator s = serialList.iterator();s.hasNext();) {
				YFS_Global_Serial_Num  oSer = (YFS_Global_Serial_Num)s.next();
				recordAuditsForInventoryTransition((short) 1,
						oSer,
						null,
						oSer.getInventory_Status(),
						sTargetInvStatus,
						1.0,
						refs);
				updateSerialInLocation(oSer, sTargetInvStatus, refs);
			}
			if (deltaQuantity != 0) {
				recordAuditsForInventoryTransition((short) 1,
						oLPNDtl,
						null,
						oLPNDtl.getInventory_Status(),
						sTargetInvStatus,
						deltaQuantity,
						refs);	
			}

			// The detail is deleted before the merged row is written. updateLocnInv retries the
			// write as an update if another writer inserted the same row first.
			oLPNDtl.deleteRecursive();
			updateLocnInv(oLocInv,getPLTQBForLocnInv(oLocInv),0);

			if (deltaQuantity != 0) {
				WMSInventoryAuditMgr.getInstance().audit((short) -1, oLPNDtl,this, oLPNDtl.getQuantity() - serialList.size(), refs);
				WMSInventoryAuditMgr.getInstance().audit((short) 1,oLocInv,this, deltaQuantity, refs);
			}
			performCapacityUpdates((short) 1, oDim, null);
		}
		for(Iterator i = childLPNs.iterator();i.hasNext();) {
			YFS_LPN_Hdr oChildLPN  = (YFS_LPN_Hdr)i.next();
			if (!getZone().tracksLPN(oChildLPN.getLPN_Type())) {
				cat.debug("breaking child LPN "+oChildLPN.getLPN_No());
				breakLPN(oChildLPN);
			}
			else {
				// A tracked child is detached and placed directly at this location. Clearing
				// lpnHdr makes the recursive adjust treat this target as a bare location, and that
				// change stays on the instance.
				oChildLPN.setParentLPN(null);
				lpnHdr = null;
				YFS_LPN_Location oChildLoc = YFS_LPN_Location.newInstance(context);
				oChildLoc.setNode_Key(getNodeKey());
				oChildLoc.setLocation_Id(getLocationId());
				oChildLoc.setOuter_Most_LPN_No(oChildLPN.getLPN_No());
				oChildLoc.setZone_Id(getZone().getZone_Id());
				oChildLPN.setLPN_Location(oChildLoc);
				adjust((short) 1, oChildLPN, null);
			}
		}
		oLPN.delete();
		// Both the LPN entry and its lock entry are removed from the transaction cache, so later
		// lookups cannot return the deleted LPN.
		_cache.clear(YFS_LPN_Hdr.getTableCode(), oLPN.getLPN_No());
		_cache.clear(YFS_LPN_Hdr.getTableCode() + "LOCK", oLPN.getLPN_No());
		WMSInventoryAuditMgr.getInstance().audit((short) -1, oLPN,this, 0.0, getAuditRefs());
	}


	/**
	 * Matches location inventory at this node and location with the detail's item, tag, mapped
	 * status, segment and ship-by date.
	 */
	PLTQueryBuilder getPLTQBForLocationInventory(YFS_LPN_Dtl oLPNDtl) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", getNodeKey());
		builder.appendAND();
		builder.appendString("LOCATION_ID", "=", getLocationId());
		builder.appendAND().appendQueryBuilder(getPLTQB(oLPNDtl));
		return builder;
	}

	/**
	 * The serial leaves the LPN and sits directly at this location with the mapped status, and the
	 * change is audited as an addition.
	 */
	private void updateSerialInLocation(YFS_Global_Serial_Num oSer, String sTargetInvStatus, Map refs) {
		oSer.setLPN_No("");
		oSer.setLPN_Type("");
		oSer.setLocation_Id(getLocationId());
		oSer.setInventory_Status(sTargetInvStatus);
		oSer.update();
		WMSInventoryAuditMgr.getInstance().audit((short) 1, oSer, this, refs);
	}

	/**
	 * Merges a detail's non-unique attributes into an existing row. The receipt key survives only
	 * when both sides carry the same non-void key. FIFO takes the smaller positive number: LPN 40
	 * into a row at 25 gives 25, but an empty row at 0 takes 40. Country of origin is kept only
	 * when both agree, or taken when the row is empty.
	 */
	private void setNonUniqueAttributesOnLocationInventory(YFS_Location_Inventory oLocInv, YFS_LPN_Dtl oLPNDtl) {

		String sLpnRcptKey = oLPNDtl.getReceipt_Header_Key();
		String sLocnRcptKey = oLocInv.getReceipt_Header_Key();
		if (YFCObject.isVoid(sLpnRcptKey) || YFCObject.isVoid(sLocnRcptKey))
			oLocInv.setReceipt_Header_Key("");
		else if (!YFCObject.equals(sLpnRcptKey, sLocnRcptKey))
			oLocInv.setReceipt_Header_Key("");

		double dLocnQty = oLocInv.getQuantity();

		long lLpnFifoNo = oLPNDtl.getFifo_No();
		long lLocnFifoNo = oLocInv.getFifo_No();
		if (lLpnFifoNo > 0) {
			if (dLocnQty == 0 && lLocnFifoNo == 0)
				oLocInv.setFifo_No(lLpnFifoNo);
			else
				oLocInv.setFifo_No(Math.max(0,Math.min(lLpnFifoNo,lLocnFifoNo)));
		}

		String sLpnCOO = oLPNDtl.getCountry_Of_Origin();
		String sLocnCOO = oLocInv.getCountry_Of_Origin();
		if (!YFCObject.isVoid(sLpnCOO)) // LPN has some value, location can take that value only when it is void or same value
		{
			if (dLocnQty == 0 && YFCObject.isVoid(sLocnCOO))
				oLocInv.setCountry_Of_Origin(sLpnCOO);
			else if (!YFCObject.equals(sLpnCOO, sLocnCOO))
				oLocInv.setCountry_Of_Origin("");
		}

	}
	/**
	 * Every unique column is matched. A void value is matched as a single space, and a void
	 * ship-by date as HIGH_DATE, because stored rows keep those values instead of null.
	 */
	PLTQueryBuilder getPLTQBForLocnInv(YFS_Location_Inventory oLocnInv) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", oLocnInv.getNode_Key()).appendAND();
		builder.appendString("LOCATION_ID", "=",oLocnInv.getLocation_Id()).appendAND();
		builder.appendString("INVENTORY_ITEM_KEY", "=", oLocnInv.getInventory_Item_Key());
		if(!YFCObject.isVoid(oLocnInv.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", oLocnInv.getInventory_Tag_Key());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getInventory_Status())){
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", oLocnInv.getInventory_Status());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getShip_By_Date())){
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", oLocnInv.getShip_By_Date());
		} else {
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", YDate.HIGH_DATE);
		}
		if(!YFCObject.isVoid(oLocnInv.getSegment_Type())){
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", oLocnInv.getSegment_Type());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", " ");
		}
		if(!YFCObject.isVoid(oLocnInv.getSegment())) {
			builder.appendAND();
			builder.appendString("SEGMENT", "=", oLocnInv.getSegment());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT", "=", " ");
		}
		if (cat.isDebugEnabled()) {
			cat.debug(" getWhereClauseForLocnInv retVal : "+ builder.getReadableWhereClause());
		}
		return builder;
	}

	/**
	 * The first attempt writes the row as given. On error YFC0001 the row is treated as an
	 * existing record and retried: the stored row is re-read and this quantity is added to it, so
	 * stored 5 plus ours 3 becomes 8. A failure on the twelfth attempt is rethrown, and any other
	 * error is rethrown at once.
	 */
	private void updateLocnInv(YFS_Location_Inventory oLocnInv,PLTQueryBuilder sWhereClause, int iRecursiveCount)
	{
		try
		{
			if (iRecursiveCount == 0) {
				WMSExecutionLockManger.getInstance(context).update(oLocnInv, true);
			}
			else {
				YFS_Location_Inventory oLocnInvTemp = YFS_Location_InventoryDBHome.getInstance().selectWithWhere(context, sWhereClause, true, true);
				if (!YFCObject.isVoid(oLocnInvTemp)) {
					oLocnInvTemp.setQuantity(oLocnInvTemp.getQuantity()+oLocnInv.getQuantity());
					oLocnInv.copyFrom(oLocnInvTemp);
				}
				WMSExecutionLockManger.getInstance(context).update(oLocnInv, true);
			}
		}
		catch (YFCDBException ex)
		{
			if (iRecursiveCount > 10) {
				throw ex;
			}
			{
				String errorCode = ex.getLastErrorCode();
				if (YFCCommon.equals(errorCode, "YFC0001")) { // on YFC0001 retry as an update of an existing record
					oLocnInv.setNewRecord(false); 
					iRecursiveCount++; 
					updateLocnInv(oLocnInv, sWhereClause, iRecursiveCount);
				}
				else
					throw ex;
			}
		}
	}

	/**
	 * Copies every inventory attribute of a record. Only the status is not copied as is: it is
	 * mapped through the zone transition, so the copy holds the status this location stores.
	 */
	private void copy(WMSItemInventory from, WMSItemInventory to){
		to.setCountry_Of_Origin(from.getCountry_Of_Origin());
		to.setFifo_No(from.getFifo_No());
		to.setInventory_Item_Key(from.getInventory_Item_Key());
		to.setInventory_Status(getTargetInventoryStatus(from.getInventory_Status()));
		to.setInventory_Tag_Key(from.getInventory_Tag_Key());
		to.setQuantity(from.getQuantity());
		to.setReceipt_Header_Key(from.getReceipt_Header_Key());
		to.setSegment(from.getSegment());
		to.setSegment_Type(from.getSegment_Type());
		to.setShip_By_Date(from.getShip_By_Date());
	}

	/**
	 * Builds the unique-key match for a record. The status is the mapped target status, void
	 * segment columns match a single space, and a missing ship-by date matches the high date.
	 */
	PLTQueryBuilder getPLTQB(WMSItemInventory from){
		PLTQueryBuilder builder = new  PLTQueryBuilder(false);
		builder.appendString("INVENTORY_ITEM_KEY", "=", from.getInventory_Item_Key());
		if(!YFCObject.isVoid(from.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", from.getInventory_Tag_Key());
		}
		if (!YFCObject.isVoid(getTargetInventoryStatus(from.getInventory_Status()))) {
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", getTargetInventoryStatus(from.getInventory_Status()));
		}
		else {
			builder.appendAND();
			builder.appendString("INVENTORY_STATUS", "=", " ");
		}
		if(!YFCObject.isVoid(from.getSegment_Type())){
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", from.getSegment_Type());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT_TYPE", "=", " ");
		}
		if(!YFCObject.isVoid(from.getSegment())){
			builder.appendAND();
			builder.appendString("SEGMENT", "=", from.getSegment());
		}else{
			builder.appendAND();
			builder.appendString("SEGMENT", "=", " ");
		}
		if(!YFCObject.isVoid(from.getShip_By_Date())){
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", from.getShip_By_Date());
		}else{
			builder.appendAND();
			builder.appendYDate("SHIP_BY_DATE", "=", YDate.getHighDate());
		}
		if(!YFCObject.isVoid(from.getInventory_Tag_Key())){
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", from.getInventory_Tag_Key());
		}else{
			builder.appendAND();
			builder.appendString("INVENTORY_TAG_KEY", "=", " ");
		}
		return builder;
	}
	/**
	 * Deletes the LPN_Location row whose outermost LPN number equals this LPN's own number, if
	 * such a row exists.
	 */
	private void cleanupLPNLocation(YFS_LPN_Hdr oLPN){
		PLTQueryBuilder builder = getPLTQBForLPNLocation(oLPN);
		YFS_LPN_Location oLPNLoc = YFS_LPN_LocationDBHome.getInstance().selectWithWhere(context,builder);
		if(oLPNLoc != null){
			oLPNLoc.delete();
		}
	}


	PLTQueryBuilder getPLTQBForLPNLocation(YFS_LPN_Hdr oLPN){
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("OUTER_MOST_LPN_NO", "=", oLPN.getLPN_No());
		return builder;
	}

	/**
	 * Walks an LPN tree after it moved. It stamps each detail and child with the current outermost
	 * LPN and, for placements, maps each detail's status through this zone. A status change
	 * updates the detail's serials, merges the detail into a sibling that already has the new
	 * status or saves it, posts the supply change and audits the transition.
	 */
	private void propogateRelevantChanges(short operation, YFS_LPN_Hdr oLPN) {
		cat.debug("propogating Relevant Changes ");
		List children = oLPN.getChildLPNList(); 
		List skus = oLPN.getInventoryList();
		Map removeLPNMap = new HashMap();
		for(Iterator i = skus.iterator();i.hasNext();) {
			YFS_LPN_Dtl oLPNDtl  = (YFS_LPN_Dtl)i.next();
			oLPNDtl.setOuter_Most_LPN_No(oLPN.getOuter_Most_LPN_No());
			String origQs = oLPNDtl.getInventory_Status();
			String newQs = origQs;
			if (operation == 1) {
				newQs = getTargetInventoryStatus(origQs);
			}
			cat.debug("OrigQS:"+origQs );
			cat.debug("newQs:"+newQs );
			if (!YFCObject.equals(origQs, newQs)) {
				List serialList = WMSInventoryBridge.getSerialListForLPNDtl(context, oLPNDtl);
				YFS_LPN_Dtl oldLPNDtl =  (YFS_LPN_Dtl) oLPNDtl.clone();
				for (Iterator iter = serialList.iterator(); iter.hasNext();) {
					YFS_Global_Serial_Num serial = (YFS_Global_Serial_Num) iter.next();
					serial.setInventory_Status(newQs);
					serial.update();
				}
				// A sibling that already holds the new status absorbs the quantity. Otherwise the
				// detail itself takes the new status, posts supply from the old type to the new
				// one, and is audited.
				if(!existingLPNDetailRecordUpdated(skus, oLPNDtl, newQs, removeLPNMap)){
					Map refs = new HashMap();

					oLPNDtl.setInventory_Status(newQs);
					oLPNDtl.update();

					refs.put("FromSupplyType", getSupplyType(origQs));
					refs.put("SupplyType", getSupplyType(newQs));
					adjustInventorySupply(refs, oLPNDtl);
					if (oldLPNDtl.getQuantity() > 0) {
						recordAuditsForInventoryTransition(operation,
								oLPNDtl,
								null,
								origQs,
								newQs,
								oldLPNDtl.getQuantity(),
								getAuditRefs(oldLPNDtl)); 
					}
					WMSInventoryAuditMgr.getInstance().audit(operation,oLPN,this,oLPNDtl.getQuantity(), getAuditRefs(oLPNDtl));
					for (Iterator iter = serialList.iterator(); iter.hasNext();) {
						YFS_Global_Serial_Num serial = (YFS_Global_Serial_Num) iter.next();
						serial.setInventory_Status(newQs);
						serial.update();
					}
				}
			}
			// Details merged into a sibling were deleted, so the current one is dropped from the
			// loop's list if its key is in removeLPNMap.
			for (Iterator o= removeLPNMap.keySet().iterator(); o.hasNext();) {
				YFS_LPN_Dtl remLPNDtl = (YFS_LPN_Dtl) removeLPNMap.get((String)o.next());
				if(YFCObject.equals(remLPNDtl.getLPN_Dtl_Key(), oLPNDtl.getLPN_Dtl_Key())){
					i.remove();
				}
			}
		}
		for(Iterator j = children.iterator();j.hasNext();) {
			YFS_LPN_Hdr oLPNHdr  = (YFS_LPN_Hdr)j.next();
			oLPNHdr.setOuter_Most_LPN_No(oLPN.getOuter_Most_LPN_No()); 
			if (oLPNHdr.hasChanged()) {
				WMSInventoryAuditMgr.getInstance().audit(operation,oLPNHdr,this,0.0, getAuditRefs());
			}
			propogateRelevantChanges(operation, oLPNHdr);
		}
	}

	/**
	 * Finds another detail of the same LPN with the same item, tag, segment, type and ship-by date
	 * that already has status newQs. That sibling absorbs the quantity (4 plus 6 gives 10), the
	 * current detail is deleted and remembered in removeLPNMap. Only the first such sibling is
	 * used.
	 */
	private boolean existingLPNDetailRecordUpdated(List skus,
			YFS_LPN_Dtl oCurrentLPNDtl, String newQs, Map removeLPNMap) {

		for (Iterator i = skus.iterator(); i.hasNext();) {
			YFS_LPN_Dtl  oLPNDtl  = (YFS_LPN_Dtl)i.next();
			if(!YFCObject.equals(oLPNDtl.getLPN_Dtl_Key(), oCurrentLPNDtl.getLPN_Dtl_Key()) 
					&& isLPNDtlRecordWithNewStatusPresent(oLPNDtl, oCurrentLPNDtl, newQs)){
				oLPNDtl.setQuantity(oLPNDtl.getQuantity()+oCurrentLPNDtl.getQuantity());
				oCurrentLPNDtl.delete();
				removeLPNMap.put(oCurrentLPNDtl.getLPN_Dtl_Key(), oCurrentLPNDtl);
				return true;
			}
		}
		return false;
	}

	private boolean isLPNDtlRecordWithNewStatusPresent(
			YFS_LPN_Dtl oLPNDtl, YFS_LPN_Dtl oCurrentLPNDtl, String newQs) {
		boolean isSame=true;
		isSame = YFCObject.equals(oLPNDtl.getLPN_No(), oCurrentLPNDtl.getLPN_No());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Item_Key(), oCurrentLPNDtl.getInventory_Item_Key());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Tag_Key(), oCurrentLPNDtl.getInventory_Tag_Key());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getInventory_Status(), newQs);
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getSegment(), oCurrentLPNDtl.getSegment());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getSegment_Type(), oCurrentLPNDtl.getSegment_Type());
		if(isSame)
			isSame = YFCObject.equals(oLPNDtl.getShip_By_Date(), oCurrentLPNDtl.getShip_By_Date());
		return isSame;
	}


	/**
	 * Item Root compare just on the basis of ID, UOM and ProductClass.
	 */
	private boolean isSameItem(YFCElement e1, YFCElement e2) {
		if(!YFCObject.equals(e1.getAttribute("ItemID"), e2.getAttribute("ItemID")))
			return false;
		else if(!YFCObject.equals(e1.getAttribute("UnitOfMeasure"), e2.getAttribute("UnitOfMeasure")))
			return false;
		else if(!YFCObject.equals(e1.getAttribute("ProductClass"), e2.getAttribute("ProductClass")))
			return false;
		else
			return true;
	}
	/**
	 * Deep-copies attributes and child elements, recursively, into new children of the target
	 * element.
	 */
	private void copy(YFCElement from, YFCElement to){
		to.setAttributes(from.getAttributes());
		for(Iterator i = from.getChildren(); i.hasNext();){
			YFCElement fromChild = (YFCElement)i.next();
			YFCElement toChild = to.createChild(fromChild.getNodeName());
			copy(fromChild, toChild);
		}
	}
	/**
	 * Ownership transfer in four steps: remove the source quantity, give the target the source's
	 * status and supply type, blank the LPN's organization, have the inventory update transfer
	 * supply between organizations, and then add the target quantity.
	 */
	public void changeInventoryAttributesForTransferOwnership(YFSContext oEnv, YFCElement eItemInv, YFCElement eNewItemInv){

		adjust(eItemInv, null);

		String invSts=eItemInv.getAttribute("InventoryStatus");
		if(!YFCObject.isVoid(invSts)) {
			String supplyType=this.getSupplyType(invSts);
			eItemInv.setAttribute("SupplyType", supplyType);

			eNewItemInv.setAttribute("InventoryStatus", invSts);
			eNewItemInv.setAttribute("SupplyType", supplyType);
		}
		
		if(getLpnHdr()!=null){
			getLpnHdr().setOrganization_Code("");
		}

		cat.debug("From eItemInv :"+eItemInv);
		cat.debug("To eNewItemInv:"+eNewItemInv);

		YFCDocument oInvUpdateDoc = getDocumentForSupplyUpdate(oEnv,eItemInv,eNewItemInv);
		YFSInventoryUpdate oInvUpd = INVFactory.getInstance().getInventoryUpdate();
		oInvUpd.transferInventoryOwnership (oEnv,oInvUpdateDoc);

		adjust(eNewItemInv, null);
	}	

	/**
	 * If inventory attributes are to be changed then the supply type will
	 * be the supply type that corresponds to the FromInventoryStatus. But
	 * since we are playing around with attributes the inventory item may also
	 * change making this supply type for an update completely unusable. So in
	 * this method we create a new input document which will have the required
	 * attributes for making the supply updates.
	 */
	private YFCDocument getDocumentForSupplyUpdate(YFSContext oEnv ,
			YFCElement eItemInv, YFCElement eNewItemInv)
	{
		YFCElement fromInvItemElem =  eItemInv.getChildElement("InventoryItem");
		YFCElement toInvItemElem = eNewItemInv.getChildElement("InventoryItem");
		YFCDocument inDoc = YFCDocument.createDocument("Items");
		YFCElement inElem = inDoc.getDocumentElement();
		YFCElement itemElem = inElem.createChild("Item");
		itemElem.setAttribute("TransferType",
				eNewItemInv.getAttribute("TransferType",""));
		itemElem.setAttribute("ItemID",
				fromInvItemElem.getAttribute("ItemID"));
		itemElem.setAttribute("ProductClass",
				fromInvItemElem.getAttribute("ProductClass"));
		itemElem.setAttribute("UnitOfMeasure",
				fromInvItemElem.getAttribute("UnitOfMeasure"));
		itemElem.setAttribute("FromOrganizationCode",
				fromInvItemElem.getAttribute("InventoryOrganizationCode"));
		itemElem.setAttribute("ToOrganizationCode",
				toInvItemElem.getAttribute("InventoryOrganizationCode"));
		itemElem.setAttribute("Segment",
				eItemInv.getAttribute("Segment"));
		itemElem.setAttribute("SegmentType",
				eItemInv.getAttribute("SegmentType"));
		itemElem.setAttribute("ShipByDate",
				eItemInv.getAttribute("ShipByDate"));
		itemElem.setAttribute("ShipNode", getNodeKey());
		itemElem.setAttribute("SupplyType", getSupplyType(
				eItemInv.getAttribute("InventoryStatus")));
		itemElem.setAttribute("Quantity",
				eNewItemInv.getAttribute("Quantity"));
		itemElem.setAttribute("ReasonCode",
				(String) getAuditRefs().get("ReasonCode"));
		itemElem.setAttribute("ReasonText",
				(String) getAuditRefs().get("ReasonText"));
		itemElem.setAttribute("Reference1",
				(String) getAuditRefs().get("Reference1"));
		itemElem.setAttribute("Reference2",
				(String) getAuditRefs().get("Reference2"));
		itemElem.setAttribute("Reference3",
				(String) getAuditRefs().get("Reference3"));
		itemElem.setAttribute("Reference4",
				(String) getAuditRefs().get("Reference4"));
		itemElem.setAttribute("Reference5",
				(String) getAuditRefs().get("Reference5"));
		itemElem.setAttribute("AdjustmentType",
				(String) getAuditRefs().get("AdjustmentType"));
		itemElem.setAttribute("SequenceNo",
				(String) getAuditRefs().get("SequenceNo"));
		if(eItemInv.hasChildNodes())
		{
			if(eItemInv.getChildElement("TagDetail") != null)
			{
				YFCElement inTagElem = eItemInv.getChildElement("TagDetail");
				if(inTagElem.getAttributes(true).size() > 0)
				{
					YFCElement tagElem = itemElem.createChild("Tag");
					tagElem.setAttributes(inTagElem.getAttributes(true));
				}
			}
		}

		return inDoc;
	}

	private YFCElement consolidateInvElements(YFCElement e1, YFCElement e2)
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.pelmevel.wms.business.inv.WMSInventoryOperations#changeInventoryAttributes(com.pelmevel.yfc.dom.YFCElement, com.pelmevel.yfc.dom.YFCElement)
	 */
	public void changeInventoryAttributes(YFCElement eItemInv, YFCElement eNewItemInv){

		cat.debug("SRC :"+eItemInv);
		cat.debug("DEST :"+eNewItemInv);
		eItemInv.setAttribute("InventoryChange", "Y");
		eNewItemInv.setAttribute("InventoryChange", "Y");
		validateItemInv(eItemInv) ;

		/*
		 * The source inventory is adjusted out and the target inventory is
		 * adjusted in, so two adjust calls are made for the change.
		 */
		String sSrcSupplyType = getSupplyType(getTargetInventoryStatus(eItemInv));
		String sTargetSupplyType = getSupplyType(getTargetInventoryStatus(eNewItemInv));
		
		YFCElement eInventoryItem =
			eItemInv.getChildElement("InventoryItem");
		YFCElement eNewInventoryItem =
			eNewItemInv.getChildElement("InventoryItem");

		/*
		 * If from Inventory item is there but not To inventory item then
		 * we need to copy the From inv item to the To inv item so that all
		 * inventory attributes get copied over to the ToItemInv list
		 */
		if( eInventoryItem != null && eNewInventoryItem == null) {
			eNewInventoryItem = eNewItemInv.createChild("InventoryItem");
			copy(eInventoryItem,eNewInventoryItem);
		}

		/*
		 * If the target tag detail is not passed, the source tag detail is
		 * copied over; otherwise the two are compared for changes.
		 */
		boolean isToTagPassed = false;
		YFCElement elemTag = eItemInv.getChildElement("TagDetail");
		YFCElement eNewTag = null;
		if(elemTag != null) {
			if(eNewItemInv.getChildElement("TagDetail") == null ){
				eNewTag = eNewItemInv.createChild("TagDetail");
				copy(elemTag,eNewTag);
			} else {
				eNewTag = eNewItemInv.getChildElement("TagDetail");
				//Check if any of the tag attributes are changed..
				isToTagPassed = isToTagPassedForModification(elemTag, eNewTag);
			}
		}

		massageInventoryAttributes(eNewItemInv, eItemInv);
		// Same item, supply type, expiry and segment, and no tag change, means only non-unique
		// attributes change. Supply and capacity then stay as they are.
		if( isSameItem(eInventoryItem,eNewInventoryItem) &&
			YFCObject.equals(sSrcSupplyType,sTargetSupplyType) &&
			isSameExpiry(eItemInv,eNewItemInv) &&
			YFCObject.equals(eItemInv.getAttribute("SegmentType"),
					eNewItemInv.getAttribute("SegmentType")) &&
		    YFCObject.equals(eItemInv.getAttribute("Segment"),
		    			eNewItemInv.getAttribute("Segment")) && !isToTagPassed)
		{
			cat.debug("<---------- No unique attributes changed --------------->");
			cat.debug("<---------- Don't perform supply updates--------------->");
			setSupplyUpdateRequired(false );
			setCapacityCheckRequired(false );
			setCapacityUpdateRequired(false );
		}

		// Old serial states are captured before the source adjust changes them, so the target's
		// ON_CHANGE events can carry them.
		if(isToTagPassed){
			cacheOldSerialObjects(getContext(),eItemInv);
		}

		if(isSupplyUpdateRequired()) {
			eItemInv.setAttribute("SupplyType", sSrcSupplyType);
			eNewItemInv.setAttribute("SupplyType", sTargetSupplyType);
			/*
			 * Before calling the adjust for the complete quantity we need
			 * to post to existing supply that this item is being "consumed".
			 * for eg. if we are moving 10 units from OH to EXPEDITE we need
			 * to ensure that OH supply is decremented by 10 and EXPEDITE
			 * supply is incremented by 10.
			 */
			if( isSameItem(eInventoryItem,eNewInventoryItem)) {
				adjustInventorySupply(eNewItemInv,eItemInv);
				setSupplyUpdateRequired(false );
			}
		}

		cat.debug("InventoryItemKey is :"+eItemInv.getAttribute("InventoryItemKey"));
		adjust(eItemInv);   //Explicit from location
		validateItemInv(eNewItemInv);
		//Copy the Serials from eItemInv to eNewItemInv
		YFCElement serialList = eItemInv.getChildElement("SerialList");
		YFCElement newSerialList = eNewItemInv.getChildElement("SerialList");

		copySerialAttributes(serialList, newSerialList);
		if( newSerialList != null)
			eNewItemInv.removeChild(newSerialList);

		if(serialList != null)
			eNewItemInv.importNode(serialList);

		setOnChangeEventRequired(true);
		adjust(eNewItemInv);   //Explicit to location
	}

	/**
	 * Void dates count as HIGH_DATE on both sides, so a missing date and an explicit high date
	 * compare as equal.
	 */
	private boolean isSameExpiry(YFCElement eItemInv, YFCElement eNewItemInv){
		boolean bSameExipry = true;
		YFCDate fromShipDate = eItemInv.getDateAttribute("ShipByDate");
		if(YFCObject.isVoid(fromShipDate)){
			fromShipDate = YDate.HIGH_DATE ;
		}
		YFCDate toShipDate = eNewItemInv.getDateAttribute("ShipByDate");
		if(YFCObject.isVoid(toShipDate)){
			toShipDate = YDate.HIGH_DATE ;
		}
		cat.debug("FromShipDate : "+fromShipDate);
		cat.debug("ToShipDate : "+toShipDate);
		if (!YFCDateUtils.EQ(fromShipDate,toShipDate, false ))
			bSameExipry = false ;
		cat.debug("bSameExipry : "+bSameExipry);
		return bSameExipry;
	}

	/**
	 * Compares flattened attribute maps of the two tag elements, children included. The result is
	 * true only when both are present and differ.
	 */
	private boolean isToTagPassedForModification(YFCElement fromTagElem, YFCElement toTagElem){
		boolean bTagModified = false;

		if( fromTagElem != null && toTagElem != null){
			cat.debug("From Tag Element : "+fromTagElem);
			cat.debug("To Tag Element : "+toTagElem);


			Map fromTagMap = new HashMap();
			copyToMap(fromTagElem,fromTagMap);

			Map toTagMap = new HashMap();
			copyToMap(toTagElem,toTagMap);

			if(!YFCObject.equals(fromTagMap, toTagMap)){
				bTagModified = true;
			}
			cat.debug("bTagModified :"+bTagModified);
		}
		else{
			cat.debug("Returning as either FromTag or ToTag is not passed");
			return bTagModified;
		}
		return bTagModified;
	}

	/**
	 * Flattens an element and all its descendants into one map. Same-named attributes at deeper
	 * levels overwrite earlier ones.
	 */
	private void copyToMap(YFCElement elem, Map elemMap){
		elemMap.putAll(elem.getAttributes());
		Iterator i = elem.getChildren();
		while(i.hasNext()){
			YFCElement childElem = (YFCElement)i.next();
			copyToMap(childElem, elemMap);
		}
	}

	/**
	 * For each source serial that has a target serial with the same SerialNo, copies
	 * SecondarySerial1 to 9 where the target has them, and the extension tag attributes.
	 */
	private void copySerialAttributes(YFCElement serialList,YFCElement newSerialList){
		if(serialList != null && newSerialList != null) {
			for(Iterator oIter = serialList.getChildren(); oIter.hasNext();) {
				YFCElement serialElem =
					(YFCElement) oIter.next();
				String sSerialNo = serialElem.getAttribute("SerialNo");
				for(Iterator oNewIter = newSerialList.getChildren();oNewIter.hasNext();) {
					YFCElement newSerialElem =
						(YFCElement) oNewIter.next();
					String sNewSerialNo = newSerialElem.getAttribute("SerialNo");
					if(YFCObject.equals(sSerialNo,sNewSerialNo)) {

						for(long j=1;j<=9;j++){
							if(newSerialElem.hasAttribute("SecondarySerial"+j)){
								serialElem.setAttribute("SecondarySerial"+j,
										newSerialElem.getAttribute("SecondarySerial"+j));
							}
						}
						WMSItemUtils.setExtnTagAttributes(newSerialElem,serialElem);
					}
				}
			}
		}
	}

	/**
	 * Loads each listed serial with the source InventoryItemKey, touches its tag so it is loaded,
	 * and records it as the old state in serialMap. Serials not found are skipped.
	 */
	private void cacheOldSerialObjects(YFSContext oEnv, YFCElement eItemInv)
	{
		cat.debug("cacheOldSerialObjects");
		YFCElement serialList =	eItemInv.getChildElement("SerialList");
		if(YFCObject.isVoid(serialList))
			return;
		for(Iterator i = serialList.getChildren(); i.hasNext();)
		{
			YFCElement eSerial = (YFCElement)i.next();
			cat.debug("eSerial == " +eSerial);
			eSerial.setAttribute("InventoryItemKey",eItemInv.getAttribute("InventoryItemKey"));

			YFS_Global_Serial_Num oSerial =
				YFS_Global_Serial_NumDBHome.getInstance().selectWithKey(oEnv, eSerial);
			if(!YFCObject.isVoid(oSerial)) {
				cat.debug(" Loading inventory Tag....");
				oSerial.getInventory_Tag();
				putOldSerialIntoMap(oSerial,oSerial);
			}
		}
	}

	/**
	 * Prepares the target element from the source. The receipt element and receipt key always come
	 * from the source. A differing ItemID fails with WMS83_004. ProductClass, ItemID,
	 * UnitOfMeasure, Segment, SegmentType, ShipByDate, CountryOfOrigin and FifoNo are filled in
	 * only where the target lacks them.
	 */
	private void massageInventoryAttributes(YFCElement eNewItemInv, YFCElement eItemInv)
	{
		YFCElement eInventoryItem =
			eItemInv.getChildElement("InventoryItem");
		YFCElement eNewInventoryItem =
				eNewItemInv.getChildElement("InventoryItem");
		YFCElement eRcptElement = eItemInv.getChildElement("Receipt");
		YFCElement eNewRcptElement = eNewItemInv.getChildElement("Receipt");
		if(eNewRcptElement != null) {
			eNewItemInv.removeChild(eNewRcptElement);
		}
		if(eRcptElement != null) {
			eNewItemInv.importNode(eRcptElement);
		}
		/*
		 * try to retrieve the receipt header key from the original item inv
		 * document.
		 */
		if (eNewItemInv.hasAttribute("ReceiptHeaderKey")) {
			eNewItemInv.removeAttribute("ReceiptHeaderKey");
		}
		if (!YFCUtils.isVoid(eItemInv.getAttribute("ReceiptHeaderKey"))) {
			eNewItemInv.setAttribute("ReceiptHeaderKey", eItemInv.getAttribute("ReceiptHeaderKey"));
		}

		if (YFCUtils.isVoid(eNewInventoryItem.getAttribute("ProductClass", ""))) {
			if(eInventoryItem.hasAttribute("ProductClass")){
				eNewInventoryItem.setAttribute("ProductClass",
						eInventoryItem.getAttribute("ProductClass"));
			}
		}

		if(eNewInventoryItem.hasAttribute("ItemID")&&
				eInventoryItem.hasAttribute("ItemID")){
			if( !YFCObject.equals(eNewInventoryItem.getAttribute("ItemID"),
					eInventoryItem.getAttribute("ItemID")))
			{
				YFCException ex = new YFCException(
						"WMS83_004");
				ex.setAttribute("SourceItemID", eInventoryItem
						.getAttribute("ItemID"));
				ex.setAttribute("TargetItemID", eNewInventoryItem
						.getAttribute("ItemID"));
				throw ex;
			}
		}

		if( !eNewInventoryItem.hasAttribute("ItemID")){
			if( eInventoryItem.hasAttribute("ItemID"))
			{
				eNewInventoryItem.setAttribute("ItemID",
						eInventoryItem.getAttribute("ItemID"));
			}

		}
		if( !eNewInventoryItem.hasAttribute("UnitOfMeasure")){
			if( eInventoryItem.hasAttribute("UnitOfMeasure"))
			{
				eNewInventoryItem.setAttribute("UnitOfMeasure",
						eInventoryItem.getAttribute("UnitOfMeasure"));
			}

		}

		if(!eNewItemInv.hasAttribute("Segment")){
			if(eItemInv.hasAttribute("Segment")){
				eNewItemInv.setAttribute("Segment",
						eItemInv.getAttribute("Segment"));
			}

		}

		if(!eNewItemInv.hasAttribute("SegmentType")){
			if(eItemInv.hasAttribute("SegmentType")){
				eNewItemInv.setAttribute("SegmentType",
						eItemInv.getAttribute("SegmentType"));
			}

		}

		if(!eNewItemInv.hasAttribute("ShipByDate")){
			if(eItemInv.hasAttribute("ShipByDate")){
				eNewItemInv.setAttribute("ShipByDate",
						eItemInv.getAttribute("ShipByDate"));
			}

		}

		if(!eNewItemInv.hasAttribute("CountryOfOrigin")){
			if(eItemInv.hasAttribute("CountryOfOrigin")){
				eNewItemInv.setAttribute("CountryOfOrigin",
						eItemInv.getAttribute("CountryOfOrigin"));
			}

		}

		if(!eNewItemInv.hasAttribute("FifoNo")){
			if(eItemInv.hasAttribute("FifoNo")){
				eNewItemInv.setAttribute("FifoNo",
						eItemInv.getAttribute("FifoNo"));
			}
		}
	}
	/**
	 * Returns the LPN's dimension in the node locale's units, optionally from the pre-change
	 * values. Volume is length times width times height, for example 2×3×4 gives 24. With
	 * checkContents, a zero volume falls back to the contents' volume when that is positive.
	 */
	public YCPDimension getDimension(YFS_LPN_Hdr oLPN, boolean old, boolean checkContents) {
		double  weight  =  oLPN.getWeight();
		double  height  =  oLPN.getHeight();
		double  width   =  oLPN.getWidth();
		double  length  =  oLPN.getLength();
		double volume=0.0;

		if(old) {
			if(oLPN.getOldValue("Weight")!=null)
				weight = ((Number)oLPN.getOldValue("Weight")).doubleValue();
			 if(oLPN.getOldValue("Height")!=null)
			    height = ((Number)oLPN.getOldValue("Height")).doubleValue();
			 if(oLPN.getOldValue("Width")!=null)
			  width= ((Number)oLPN.getOldValue("Width")).doubleValue();
			 if(oLPN.getOldValue("Length")!=null)
			   length= ((Number)oLPN.getOldValue("Length")).doubleValue();
		}


		// Zero measures skip conversion, so an unset dimension stays zero instead of going through
		// the UOM utility.
		if(! YFCDoubleUtils.equals(0.0, height)) {
			height = uomutil.convertUOM
					( context , oLPN.getDimension_Uom () ,
					nodeLocale.getDimensionUOM() , height, "DEFAULT") ;

		}
		if(! YFCDoubleUtils.equals(0.0, width)) {
			width = uomutil.convertUOM
					( context , oLPN.getDimension_Uom () ,
					nodeLocale.getDimensionUOM() , width, "DEFAULT") ;
		}
		if(! YFCDoubleUtils.equals(0.0, length)) {
		length = uomutil.convertUOM
				( context , oLPN.getDimension_Uom () ,
				nodeLocale.getDimensionUOM() , length, "DEFAULT") ;
		}
		if(! YFCDoubleUtils.equals(0.0, weight)) {
		weight = uomutil.convertUOM
				( context , oLPN.getWeight_Uom () ,
				nodeLocale.getWeightUOM() , weight, "DEFAULT") ;
		}

		 volume = length*width*height;
		 if ( checkContents ) {
			 if(YFCDoubleUtils.equals(0.0, volume)) {

				 double contentVolume = oLPN.getContentDimension().getVolume();
				 if(contentVolume > 0){
					 volume = oLPN.getContentDimension().getVolume();
				 }
			 }
		cat.debug("Checking Contents of LPN volume:" + volume);
		 }
		 return WMSCapacityUtil.getInstance().getDimensionImpl(nodeLocale, length,
				width, height, volume, weight);
	}

	/**
	 * Operations 1 and -1 use the full current dimension; a new LPN being placed ignores its
	 * contents. Operation 0 uses absolute differences between new and old: the weight difference,
	 * and a volume that is the product of the three dimension differences. So old 10×10×10 against
	 * new 12×10×10 gives deltas 2, 0 and 0, which is a volume of 0.
	 */
	public YCPDimension getDeltaDimension(short operation, YFS_LPN_Hdr oLPN){
		if(oLPN.isNewRecord() && operation == 1)
			return getDimension(oLPN,false , false);
		else if(!oLPN.isNewRecord() && operation == 1)
			return getDimension(oLPN,false , true);
		else if(operation == -1)
			return getDimension(oLPN,false , true);

		YCPDimension oOldDimension =
			getDimension(oLPN,true,true);
		YCPDimension oNewDimension =
			getDimension(oLPN,false, false);


		double deltaWeight = Math.abs(oNewDimension.getWeight()-
				oOldDimension.getWeight());
		double deltaHeight = Math.abs(oNewDimension.getHeight() -
				oOldDimension.getHeight());
		double deltaWidth  = Math.abs(oNewDimension.getWidth() -
				oOldDimension.getWidth());
		double deltaLength = Math.abs(oNewDimension.getLength() -
				oOldDimension.getLength());
		return WMSCapacityUtil.getInstance().getDimensionImpl(nodeLocale, oOldDimension.getLength(),
				oOldDimension.getWidth(), oOldDimension.getHeight(),
				deltaLength * deltaWidth * deltaHeight, deltaWeight);
	}

	/**
	 * Check if the capacity check is reqd first and if yes then call appropriate
	 * capacity APIs
	 */
	void performCapacityCheck(YCPDimension oDim){
		cat.debug("CapacityCheckRequired:"+isCapacityCheckRequired());
		if(!isCapacityCheckRequired()) return;
		YCPCapacity cap = null;
		if(lpnHdr != null) {
			cap = lpnHdr.getAvailableCapacity();
		}
		else {
			YFS_Location location = WMSFactory.getInstance().getCache(getContext()).
					getLocation(getContext(), "", getLocationId(), getNodeKey(), true, false, false);
			cap = location.getCurrentCapacity();
		}

		if (!WMSCapacityUtil.getInstance().canFit(cap ,oDim))
		{
			throw new YFCException ("WMS00001");
		}
	}

	/**
	 * Adjusts the LPN object with the delta weight and in turn the parent
	 * lpns are also adjusted, then updates the location capacity. A new LPN
	 * record is rejected.
	 */
	void performCapacityUpdates(short operation, YCPDimension oDim,
			WMSItemInventory oItemInv){
		cat.debug("CapacityUpdateRequired:"+isCapacityUpdateRequired());

		if(isCapacityUpdateRequired()) {
			if(lpnHdr != null) {
				if(lpnHdr.isNewRecord()) {
					YFCException e = new YFCException(
							"WMS00004");
					e.setAttribute("LPNNo",
							lpnHdr.getLPN_No());
					throw e;
				}

				YFS_LPN_Hdr oLPN = lpnHdr;

				double deltaWeight = operation * oDim.getWeight();
				cat.debug("Delta Weight:"+deltaWeight);
				if(!YFCDoubleUtils.equals(deltaWeight, 0.0)) {

					double lpndeltawt = uomutil.convertUOM
							( context , oDim.getWeight_Uom () ,
							oLPN.getWeight_Uom(), deltaWeight, "DEFAULT") ;
					cat.debug("lpndeltawt " +lpndeltawt + " " + oLPN.getWeight_Uom());
					while(oLPN != null)
					{
						double dNewWt = Math.max(0.0,(oLPN.getWeight() + lpndeltawt));

						cat.debug(" LPN No: "+oLPN.getLPN_No()+
								" New Weight: "+dNewWt+
								" Weight UOM: "+oLPN.getWeight_Uom());
						oLPN.setWeight(dNewWt);

						YFS_LPN_Hdr oParentLPN =
							_cache.getLPN(context, oLPN.getParent_LPN_No(), false);
						oLPN.setParentLPN(oParentLPN);
						oLPN.update();

						oLPN = oParentLPN;
					}
					if(getLpnHdr() != null) {
						/*
						 * need to reset the flags in the original LPN Object
						 */
						getLpnHdr().setChildLPNListLoaded(false);
						getLpnHdr().setInventoryListLoaded(false);
					}
					updateLocationCapacity(operation, oDim, oItemInv);
				}
			}
			else {
				updateLocationCapacity(operation, oDim, oItemInv);

			}
		}

		// Only when constraint checking was enabled and the location is not already full is the
		// fill code re-derived from the LPN type constraints.
		if(checkLocationCapacityConstraints()){
			YFS_Location location = WMSFactory.getInstance().getCache(getContext()).
					getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
			YFS_Tran_Locn_Attrs oLocAttr = location.getTran_Locn_Attrs();
			if(!YFCObject.equals(oLocAttr.getFill_Code(), "2")){
			 markLocationsFullBasedOnLocationCapacityConstraints(oItemInv, operation, location);
					}
			oLocAttr.update();
		}

	}

    /**
     * Writes one element's change to the LPN detail or location inventory. A decrement uses the
     * stored status; an increment stores the mapped target status. The operation is 1 or -1 by
     * sign, or 0 when inventory updates are off. Serials are handled first, and the record is
     * audited only for the non-serial remainder, adjusted by any shortfall. It returns false when
     * a consumable-mode decrement finds no row.
     */
    private boolean addToTarget(YFCElement eItemInv, YCPDimension oDim, YFS_Item oItem) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        String sInventoryStatus = eItemInv.getAttribute("InventoryStatus");
        String sTargetInventoryStatus = sInventoryStatus;
        if (dItemQty < 0) {
            sInventoryStatus = getTargetInventoryStatus(eItemInv);
            eItemInv.setAttribute("InventoryStatus", sInventoryStatus);
        } else if (dItemQty > 0) {
            sTargetInventoryStatus = getTargetInventoryStatus(sInventoryStatus);
            eItemInv.setAttribute("InventoryStatus", sTargetInventoryStatus);
        }
        final short operation;
        if (dItemQty > 0 && isInventoryUpdateRequired()) {
            operation = 1;
        } else if (dItemQty < 0 && isInventoryUpdateRequired()) {
            operation = -1;
        } else {
            operation = 0;
        }
        cat.debug("OPERATION IS :" + operation);
        YFCElement eSerialList = eItemInv.getChildElement("SerialList");
        double serialAuditQty = 0.0;
        List serialList = new ArrayList();
        if (eSerialList != null) {
            serialAuditQty = updateSerialInventory(operation, eItemInv, eSerialList, serialList, oItem.getNum_Secondary_Serials(),
                    sInventoryStatus, sTargetInventoryStatus);
        }
        WMSItemInventory oItemInv;
        // serialAuditQty carries the sign of the quantity, so +5 with 2 serials leaves 3 to audit
        // on the record, and -5 with 2 serials leaves -3.
        double deltaQuantity = dItemQty - serialAuditQty;
        cat.debug("The status : " + eItemInv.getAttribute("InventoryStatus"));
        if (lpnHdr != null) {
            YFS_LPN_Dtl oLPNDtl = updateLPNDtl(eItemInv);
            // The shortfall is added back. Example: -10 requested with 4 unreduced gives -6, the
            // amount that really left the record.
            if (getQuantityToReduce() != 0) {
                deltaQuantity += getQuantityToReduce();
            }
            if (!(deltaQuantity == 0)) {
                recordAuditsForInventoryTransition(operation, oLPNDtl, eItemInv, sInventoryStatus, sTargetInventoryStatus, deltaQuantity, null);
                WMSInventoryAuditMgr.getInstance().audit(operation, oLPNDtl, this, deltaQuantity, getAuditRefs(eItemInv));
            }
            oItemInv = oLPNDtl;
        } else {
            YFS_Location_Inventory oLocnInv = updateLocationInventory(eItemInv, 0);
            if (oLocnInv == null) {
                return false;
            }
            if (getQuantityToReduce() != 0) {
                deltaQuantity += getQuantityToReduce();
            }
            if (!(deltaQuantity == 0)) {
                recordAuditsForInventoryTransition(operation, oLocnInv, eItemInv, sInventoryStatus, sTargetInventoryStatus, deltaQuantity, null);
                WMSInventoryAuditMgr.getInstance().audit(operation, oLocnInv, this, deltaQuantity, getAuditRefs(eItemInv));
            }
            oItemInv = oLocnInv;
        }
        performSerialUpdates(operation, serialList, eItemInv, sInventoryStatus, sTargetInventoryStatus);
        performCapacityUpdates(operation, oDim, oItemInv);
        return true;
    }

    /**
     * Stamps each serial with the element's FIFO number and saves it only when inventory updates
     * are on and DB persistence is allowed. Each serial is audited, its status transition
     * recorded, and its events raised.
     */
    private void performSerialUpdates(short operation, List serialList, YFCElement eItemInv, String oldInventoryStatus, String newInventoryStatus) {
        Iterator oIter = serialList.iterator();
        while (oIter.hasNext()) {
            YFS_Global_Serial_Num oSerNum = (YFS_Global_Serial_Num) oIter.next();
            long lFifoNo = eItemInv.getLongAttribute("FifoNo");
            cat.debug("Updating Serial :" + oSerNum.getSerial_No() + " with Fifo#:" + lFifoNo);
            oSerNum.setFifo_No(lFifoNo);
            if (isInventoryUpdateRequired()) {
                if (persistGlobalSerialUpdatesInDB()) {
                    cat.debug("Updating Serial In DB SerialNo: " + oSerNum.getSerial_No());
                    oSerNum.updateRecursive();
                } else {
                    cat.debug("Not Updated. Still in Cache SerialNo: " + oSerNum.getSerial_No());
                }
            }
            WMSInventoryAuditMgr.getInstance().audit(operation, oSerNum, this, getAuditRefs(eItemInv));
            recordAuditsForInventoryTransition(operation, oSerNum, eItemInv, oldInventoryStatus, newInventoryStatus, 1, null);
            raiseEventsForSerial(oSerNum);
        }
    }

    /**
     * Records a status change on a placement as an addition under the old status followed by a
     * removal. The entity is temporarily set to the old status for those audits and then restored.
     * When no audit references are given, they are taken from the element with its status set to
     * the old one.
     */
    private void recordAuditsForInventoryTransition(short operation, YFCEntity oEntity, YFCElement eItemInv, String sOldInventoryStatus, String sNewInventoryStatus, double deltaQuantity, Map auditRefs) {
        boolean bRecordInvTransition = shouldTransitionBeRecorded(operation, sOldInventoryStatus, sNewInventoryStatus);
        if (!bRecordInvTransition)
            return;
        if (!YFCObject.isVoid(eItemInv) && (auditRefs == null || auditRefs.isEmpty())) {
            eItemInv.setAttribute("InventoryStatus", sOldInventoryStatus);
            auditRefs = getAuditRefs(eItemInv);
        }
        if (oEntity instanceof YFS_Global_Serial_Num) {
            YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) oEntity;
            oSerial.setInventory_Status(sOldInventoryStatus);
            WMSInventoryAuditMgr.getInstance().audit((short) 1, oSerial, this, auditRefs);
            WMSInventoryAuditMgr.getInstance().audit((short) -1, oSerial, this, auditRefs);
            oSerial.setInventory_Status(sNewInventoryStatus);
        } else if (oEntity instanceof YFS_LPN_Dtl) {
            YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) oEntity;
            oLPNDtl.setInventory_Status(sOldInventoryStatus);
            WMSInventoryAuditMgr.getInstance().audit((short) 1, oLPNDtl, this, deltaQuantity, auditRefs);
            WMSInventoryAuditMgr.getInstance().audit((short) -1, oLPNDtl, this, deltaQuantity, auditRefs);
            oLPNDtl.setInventory_Status(sNewInventoryStatus);
        } else if (oEntity instanceof YFS_Location_Inventory) {
            YFS_Location_Inventory oLocationInventory = (YFS_Location_Inventory) oEntity;
            oLocationInventory.setInventory_Status(sOldInventoryStatus);
            WMSInventoryAuditMgr.getInstance().audit((short) 1, oLocationInventory, this, deltaQuantity, auditRefs);
            WMSInventoryAuditMgr.getInstance().audit((short) -1, oLocationInventory, this, deltaQuantity, auditRefs);
            oLocationInventory.setInventory_Status(sNewInventoryStatus);
        }
        if (!YFCObject.isVoid(eItemInv)) {
            eItemInv.setAttribute("InventoryStatus", sNewInventoryStatus);
        }
    }

    /**
     * Only placements (operation 1) between two non-void, different statuses are recorded.
     */
    private boolean shouldTransitionBeRecorded(short operation, String sOldInventoryStatus, String sNewInventoryStatus) {
        if (!YFCObject.isVoid(sOldInventoryStatus) && !YFCObject.isVoid(sNewInventoryStatus) && !YFCObject.equals(sOldInventoryStatus, sNewInventoryStatus) && operation == 1) {
            cat.debug("Inventory status transition defined....");
            return true;
        }
        return false;
    }

    /**
     * This method checks if the current LPN quantity has any capacity constraints listed for the LPN type. If so, the location will be marked as full.
     * @param oItemInv
     * @param operation
     * @param location
     */
    private void markLocationsFullBasedOnLocationCapacityConstraints(WMSItemInventory oItemInv, short operation, YFS_Location location) {
        if (oItemInv == null)
            return;
        YFS_LPN_Dtl oLPNDtl = null;
        boolean bIsLPN = false;
        if (oItemInv instanceof YFS_LPN_Dtl) {
            oLPNDtl = (YFS_LPN_Dtl) oItemInv;
            bIsLPN = true;
        }
        if (bIsLPN && oLPNDtl != null) {
            YFS_Inventory_Item oInvItem = oItemInv.getInventory_Item();
            if (location.hasReachedCapacityConstraints(oInvItem, oLPNDtl.getLPN_Hdr().getLPN_Type())) {
                YFS_Tran_Locn_Attrs oLocAttr = location.getTran_Locn_Attrs();
                oLocAttr.setFill_Code("2");
            }
            setCheckLocationCapacityConstraints(false);
        }
    }

    /**
     * This method updates the fill code at a location and calculates available volume and weight
     * at that location. Fill code is 2 when no volume or weight is left, 0 when the location
     * has no inventory left (capacity attributes are then reset to the location size) and 1 otherwise.
     * @param operation
     * @param oDim
     * @param oItemInv
     */
    private void updateLocationCapacity(short operation, YCPDimension oDim, WMSItemInventory oItemInv) {
        // The location is read through the cache; a location whose capacity attributes cannot be
        // locked is left untouched.
        YFS_Location location = WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
        // We do not want to process anything if the location capacity attributes are not updatable.
        if (!location.isLocationLockableForInventoryUpdates()) {
            return;
        }
        YFS_Tran_Locn_Attrs oLocAttr = location.getTran_Locn_Attrs();
        YCPCapacity capacity = location.getCurrentCapacity();
        YCPCapacity totcapacity = location.getTotalCapacity();
        // An infinite-capacity location only tracks occupancy: 0 when it holds nothing and this is
        // not a placement, 1 otherwise.
        if (capacity == WMSCapacityUtil.INFINITE_CAPACITY) {
            if (!location.hasInventory() && operation != 1) {
                // Set fill code to 0
                oLocAttr.setFill_Code("0");
            } else {
                // Set fill code to 1
                oLocAttr.setFill_Code("1");
            }
            oLocAttr.update();
            return;
        }
        // Available space shrinks by the signed dimension. Example: available volume 100, placing
        // a volume of 30 gives 70, and removing it again gives 130.
        double deltaVolume = oDim.getVolume() * operation;
        double deltaWeight = oDim.getWeight() * operation;
        double dNewAvlVolume = capacity.getVolume();
        double dNewAvlWeight = capacity.getMax_Weight();
        dNewAvlVolume -= deltaVolume;
        cat.debug("New available volume:" + dNewAvlVolume);
        dNewAvlWeight -= deltaWeight;
        cat.debug("New available weight:" + dNewAvlWeight);
        // Now update capacity attributes at location tran attrs table
        if (dNewAvlVolume < Double.POSITIVE_INFINITY) {
            if (lpnHdr == null) {
                oLocAttr.setAvailable_Volume(Math.max(dNewAvlVolume, 0.0));
            } else {
                // Only a top-level LPN without a volume of its own, holding an item without length, changes the available volume
                if (lpnHdr.getParentLPN() == null) {
                    if (lpnHdr.getVolume() == 0 && oDim.getLength() == 0) {
                        oLocAttr.setAvailable_Volume(Math.max(dNewAvlVolume, 0.0));
                    }
                }
            }
        }
        if (dNewAvlWeight < Double.POSITIVE_INFINITY) {
            oLocAttr.setAvailable_Weight(Math.max(dNewAvlWeight, 0.0));
        }
        double dAvailVol;
        double dAvailWt;
        // Infinite values are replaced with Double.MAX_VALUE so the comparisons below work with
        // ordinary numbers.
        if (Double.isInfinite(oLocAttr.getAvailable_Volume())) {
            dAvailVol = Double.MAX_VALUE;
        } else {
            dAvailVol = oLocAttr.getAvailable_Volume();
        }
        if (Double.isInfinite(oLocAttr.getAvailable_Weight())) {
            dAvailWt = Double.MAX_VALUE;
        } else {
            dAvailWt = oLocAttr.getAvailable_Weight();
        }
        double dCapacityVol;
        double dCapacityWt;
        if (Double.isInfinite(totcapacity.getVolume())) {
            dCapacityVol = Double.MAX_VALUE;
        } else {
            dCapacityVol = totcapacity.getVolume();
        }
        if (Double.isInfinite(totcapacity.getMax_Weight())) {
            dCapacityWt = Double.MAX_VALUE;
        } else {
            dCapacityWt = totcapacity.getMax_Weight();
        }
        if (YFCDoubleUtils.lessThanEqualTo(dAvailVol, 0D) || YFCDoubleUtils.lessThanEqualTo(dAvailWt, 0D)) {
            // Set fill code to 2
            oLocAttr.setFill_Code("2");
        } else {
            if (!location.hasInventory()) {
                // Set fill code to 0
                oLocAttr.setFill_Code("0");
                // Updating Capacity Attributes too
                YFS_Location_Size oLocSize = location.getLocation_Size();
                oLocAttr.setAvailable_Volume(oLocSize.getVolume());
                oLocAttr.setAvailable_Weight(oLocSize.getMax_Weight());
            } else {
                // there is still some inventory in the location so set fill code as 1
                // Capacity attributes are reset to the location size only if the available volume and weight reach the total capacity
                oLocAttr.setFill_Code("1");
                // Both values are rounded to four decimals, so floating-point residue does not
                // stop a location that is back at total capacity from being reset to its size.
                if (YFCDoubleUtils.greaterThanEqualTo(YFCDoubleUtils.roundOff(dAvailVol, 4), YFCDoubleUtils.roundOff(dCapacityVol, 4)) && YFCDoubleUtils.greaterThanEqualTo(YFCDoubleUtils.roundOff(dAvailWt, 4), YFCDoubleUtils.roundOff(dCapacityWt, 4))) {
                    YFS_Location_Size oLocSize = location.getLocation_Size();
                    oLocAttr.setAvailable_Volume(oLocSize.getVolume());
                    oLocAttr.setAvailable_Weight(oLocSize.getMax_Weight());
                }
            }
        }
        if (!YFCObject.equals(oLocAttr.getFill_Code(), "2")) {
            markLocationsFullBasedOnLocationCapacityConstraints(oItemInv, operation, location);
        }
        oLocAttr.update();
    }

    /**
     * Adds the blank-segment condition to the caller's builder, which is changed in place, and
     * returns the row only when exactly one matches. The list limit of 2 is enough to tell one
     * from several.
     */
    private YFS_Location_Inventory getUnsegmentedInventory(PLTQueryBuilder builder) {
        appendPLTQBForUnsegmentedInventory(builder);
        cat.debug("Check for unsegmented Inventory:" + builder.getReadableWhereClause());
        List aList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(context, builder, 2);
        if (aList.size() == 1) {
            cat.debug("Got single unsegmented inventory");
            return (YFS_Location_Inventory) aList.get(0);
        }
        return null;
    }

    /**
     * LPN detail counterpart of getUnsegmentedInventory, with the same single-match rule.
     */
    private YFS_LPN_Dtl getUnsegmentedLPNDetail(PLTQueryBuilder builder) {
        appendPLTQBForUnsegmentedInventory(builder);
        cat.debug("Check for unsegmented Inventory:" + builder);
        List aList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(context, builder, 2);
        if (aList.size() == 1) {
            cat.debug("Got single unsegmented lpn inventory");
            return (YFS_LPN_Dtl) aList.get(0);
        }
        return null;
    }

    /** Restricts the query to inventory with a blank segment type and segment.
     *
     * @param builder
     */
    void appendPLTQBForUnsegmentedInventory(PLTQueryBuilder builder) {
        builder.appendAND().appendString("SEGMENT_TYPE", "=", " ");
        builder.appendAND().appendString("SEGMENT", "=", " ");
    }

    /** This method updates the Quantity at the Location Inventory
     *  based on the quantity supplied in the eItemInv element
     *
     * @param eItemInv
     * @param recursiveDepth
     */
    private YFS_Location_Inventory updateLocationInventory(YFCElement eItemInv, int recursiveDepth) {
        if (recursiveDepth > 15) {
            YFCException ex = new YFCException("WMS00027");
            ex.setAttributes(eItemInv.getAttributes());
            ex.setAttribute("MoreInfo", "Please try again");
            throw ex;
        }
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        cat.debug("dItemQty:" + dItemQty);
        // Check for existence of unique tuple
        YFS_Location_Inventory oInv = null;
        List aList;
        PLTQueryBuilder builder = getPLTQBForSegmentedLocationInventoryList(eItemInv);
        // Uncommitted rows are included, so an insert made earlier in this transaction is found
        // instead of being created twice.
        aList = YFS_Location_InventoryDBHome.getInstance().listWithWhereUnCommited(context, builder, 2);
        double dOldQty = 0;
        double dNewQty = 0;
        if (aList.size() > 1) {
            // Several rows match; the unsegmented row is used only when no segment was supplied
            if (YFCUtils.isVoid(eItemInv.getAttribute("SegmentType")) && YFCUtils.isVoid(eItemInv.getAttribute("Segment")) && (!eItemInv.hasAttribute("SegmentType") && !eItemInv.hasAttribute("Segment"))) {
                oInv = getUnsegmentedInventory(builder);
            }
            // Several matches with a segment given, or without a single unsegmented row, fail with
            // WMS00003.
            if (oInv == null) {
                throw new YFCException("WMS00003");
            }
            // The row is locked by primary key. A null result means it was deleted in between, so
            // the lookup is redone at the next depth.
            oInv = YFS_Location_InventoryDBHome.getInstance().selectWithPKForUpdWait(context, oInv.getLocation_Inventory_Key());
            if (YFCObject.isVoid(oInv)) {
                recursiveDepth++;
                return updateLocationInventory(eItemInv, recursiveDepth);
            }
            dOldQty = oInv.getQuantity();
            double dQuantityToReduce = getQuantityToReduce();
            dNewQty = setNewQuantity(oInv.getQuantity(), dItemQty);
            // Example of the sign check: at a VIRTUAL location holding -2, adding 5 gives 3, so
            // WMS00197 is thrown; reaching exactly 0 is accepted.
            if (bDoNotAllowSignChange) {
                if (!(dNewQty == 0) && !YFCObject.equals(sign(dOldQty), sign(dNewQty)))
                    throw new YFCException("WMS00197");
            }
            // The supply quantity is the part of the shortfall that this row covered. Example: 10
            // to reduce before and 4 after means 6.
            eItemInv.setAttribute("Quantity", dNewQty);
            //it is required for adjust order seq logic and reduction was done in any of the above cases in the setNewQuantity
            setQuantityToBeAdjustedForSupplyUpdate(dQuantityToReduce - getQuantityToReduce());
        } else if (aList.size() == 0) {
            // Do not create invnentory and update capacity as receipt for this item quantity is not done yet. consumable capacity will not be updated until receipt is done before this adjustment.
            if (dItemQty <= 0 && shouldConsiderConsumableInventory() && !isLastEnterpriseInListToAdjust()) {
                setSourceUpdatesDone(false);
                return null;
            }
            // Check for availability of inventory in case Increase quantity is not positive
            if (dItemQty <= 0 && !YFCObject.equals(getLocationType(), "VIRTUAL"))
            {
                // Remove the last inventory supply cached, as no location inventory gets updated
                if (shouldFollowAdjustmentSequence()) {
                    WMSFactory.getInstance().getCache(getContext()).removeLastInvSupplyCachedAsNoLocInvUpdated();
                }
                YFCException e = new YFCException("WMS00227");
                e.setAttribute("Table", YFS_Location_Inventory.getTableCode());
                e.setAttribute("LocationId", getLocationId());
                e.setAttributes(eItemInv.getAttributes());
                throw e;
            }
            oInv = YFS_Location_Inventory.newInstance(context);
            oInv.setCheckForConstraints(getCheckForConstraints());
            // Set the Location ID, the Node ID and the Zone ID
            eItemInv.setAttribute("LocationId", getLocationId());
            eItemInv.setAttribute("Node", getNodeKey());
            eItemInv.setAttribute("ZoneId", getZone().getZone_Id());
            // A new row has nothing to reduce, so the shortfall resets. The supply quantity
            // becomes the shortfall minus the new quantity, which is the negated quantity when the
            // shortfall was reset.
            if (shouldFollowAdjustmentSequence() || shouldConsiderConsumableInventory()) {
                setQuantityToReduce(0);
            }
            dOldQty = 0;
            dNewQty = dItemQty;
            // proper handling for reduction in reserved quantity in case there was any inventory previously acquired and accordingly quantity to be adjusted will be set.
            setQuantityToBeAdjustedForSupplyUpdate(getQuantityToReduce() - dNewQty);
        } else if (aList.size() == 1) {
            oInv = (YFS_Location_Inventory) aList.get(0);
            oInv = YFS_Location_InventoryDBHome.getInstance().selectWithPKForUpdWait(context, oInv.getLocation_Inventory_Key());
            if (YFCObject.isVoid(oInv)) {
                recursiveDepth++;
                return updateLocationInventory(eItemInv, recursiveDepth);
            }
            dOldQty = oInv.getQuantity();
            double dQuantityToReduce = getQuantityToReduce();
            dNewQty = setNewQuantity(oInv.getQuantity(), dItemQty);
            if (bDoNotAllowSignChange) {
                if (!(dNewQty == 0) && !YFCObject.equals(sign(dOldQty), sign(dNewQty))) {
                    throw new YFCException("WMS00197");
                }
            }
            eItemInv.setAttribute("Quantity", dNewQty);
            //it is required for adjust order seq logic and reduction was done in any of the above cases in the setNewQuantity
            setQuantityToBeAdjustedForSupplyUpdate(dQuantityToReduce - getQuantityToReduce());
        }
        // Runs after the new quantity is known, because emptying a VIRTUAL location may happen
        // without serials.
        throwIfSerialListNotPassed(eItemInv, dOldQty, dNewQty);
        // Also, we will need to remember the current values of
        // non-uniqueness attributes (fifonum, receipt header key, country of origin)
        // to find out whether the object gets dirty by setattributes
        long lOldFifoNo = oInv.getFifo_No();
        String sOldReceiptHeaderKey = oInv.getReceipt_Header_Key();
        String sOldCountryOfOrigin = oInv.getCountry_Of_Origin();
        double dOldQuantity = oInv.getQuantity();
        // Incorporating the zone preferences for Do-not mix at the zone level.
        oInv.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
        // Now update the qty and other attributes
        oInv.setAttributes(eItemInv);
        // Update values of local attributes to be used later during audit collection
        setStrSegmentType(oInv.getSegment_Type());
        setStrSegment(oInv.getSegment());
        // Restores or defaults the receipt key, country of origin and FIFO depending on direction
        // and whether the row already held stock, and records them on this target.
        updateNonUniqueAttributes(dItemQty, lOldFifoNo, sOldReceiptHeaderKey, sOldCountryOfOrigin, dOldQuantity, oInv);
        // The tracker is told how much the row dropped. Example: 10 to 7 gives 3, and an increase
        // gives a negative amount.
        WMSAdjustSeqInventorySupplyTracker adjustSeqSupplyTracker = WMSAdjustSeqInventorySupplyTracker.getInstance(context, false);
        if (adjustSeqSupplyTracker != null) {
            // updating supply tracker quantity as adjustments are considered outside context of adjust order sequence process.
            adjustSeqSupplyTracker.resetSupplyQuantity((dOldQuantity - oInv.getQuantity()), false);
        }
        if (shouldFollowAdjustmentSequence()) {
            updateSupplyQuantityToBeAdjustedinTransactionCache(context, getQuantityToBeAdjustedForSupplyUpdate());
        }
        cat.debug("Setting Segment :" + strSegment + " SegmentType :" + strSegmentType + " Fifo No :" + lFifoNumber + " Country Of Origin :" + countryOfOrigin);
        cat.debug("Before updrec Inventory Quantity:" + oInv.getQuantity());
        // A row with no quantity, pending or allocated amount is written whether or not inventory
        // updates are on; other rows are written only when they are on.
        if (oInv.getQuantity() == 0 && oInv.getPend_In_Qty() == 0 && oInv.getSoft_Alloc_Qty() == 0 && oInv.getHard_Alloc_Qty() == 0) {
            WMSExecutionLockManger.getInstance(context).update(oInv, true);
        } else {
            if (isInventoryUpdateRequired()) {
                try {
                    WMSExecutionLockManger.getInstance(context).update(oInv, true);
                } catch (YFCDBException ex) {
                    // Retry on error YFC0001 while the depth is below 10; otherwise rethrow
                    if (recursiveDepth < 10) {
                        recursiveDepth++;
                        String errorCode = ex.getLastErrorCode();
                        if (YFCCommon.equals(errorCode, "YFC0001")) {
                            // Retry as an update of an existing record.
                            oInv.setNewRecord(false);
                            return updateLocationInventory(eItemInv, recursiveDepth);
                        }
                        throw ex;
                    } else {
                        throw ex;
                    }
                }
            }
        }
        if (adjustSeqSupplyTracker != null) {
            adjustSeqSupplyTracker.resetInventorySupplyUpdateList();
        }
        cat.debug("After updaterec Inventory Quantity:" + oInv.getQuantity());
        return oInv;
    }

    /**
     * Stores the supply quantity computed for this adjustment in the transaction cache.
     */
    private void updateSupplyQuantityToBeAdjustedinTransactionCache(YFSContext oEnv, double dQuantityToBeAdjusted) {
        cat.debug("Setting Supply Qty in Transaction Cache : " +
                getQuantityToBeAdjustedForSupplyUpdate());
        WMSFactory.getInstance().getCache(oEnv).updateAdjustmentQuantityInCache(oEnv,
                dQuantityToBeAdjusted);
    }

    /**
     * Segment conditions have three cases: a value matches that value, a present but blank
     * attribute matches a single space, and an absent attribute adds no condition, so rows of any
     * segment match. Ship-by is matched only when given; a void tag key matches a single space.
     */
    PLTQueryBuilder getPLTQBForSegmentedLocationInventoryList(YFCElement eItemInv) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendString("NODE_KEY", "=", getNodeKey());
        sWhere.appendAND();
        sWhere.appendString("LOCATION_ID", "=", getLocationId());
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_ITEM_KEY", "=", eItemInv.getAttribute("InventoryItemKey"));
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_STATUS", "=", eItemInv.getAttribute("InventoryStatus"));
        if (!YFCUtils.isVoid(eItemInv.getAttribute("SegmentType"))) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT_TYPE", "=", eItemInv.getAttribute("SegmentType"));
        } else if (eItemInv.hasAttribute("SegmentType")) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT_TYPE", "=", " ");
        }
        if (!YFCUtils.isVoid(eItemInv.getAttribute("Segment"))) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT", "=", eItemInv.getAttribute("Segment"));
        } else if (eItemInv.hasAttribute("Segment")) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT", "=", " ");
        }
        if (!YFCUtils.isVoid(eItemInv.getAttribute("InventoryTagKey"))) {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", eItemInv.getAttribute("InventoryTagKey"));
        } else {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", " ");
        }
        if (!YFCObject.isVoid(eItemInv.getDateAttribute("ShipByDate"))) {
            sWhere.appendAND();
            sWhere.appendYDate("SHIP_BY_DATE", "=",
                    (YFCDate)eItemInv.getDateAttribute("ShipByDate"));
        }
        return sWhere;
    }

    /**
     * Three cases per record type. For a decrement of an existing record, the old FIFO is restored
     * and the old receipt key and country are remembered. For an increase into a record that held
     * stock, its FIFO is remembered. For a new or empty record, a void receipt key or country is
     * defaulted from this target and its FIFO is remembered.
     */
    private void updateNonUniqueAttributes(double itemQty, long oldFifoNo,
            String oldReceiptHeaderKey, String oldCountryOfOrigin, double oldQuantity,
            YFCEntity oEntity) {
        if (oEntity instanceof YFS_Location_Inventory) {
            YFS_Location_Inventory oLocnInv = (YFS_Location_Inventory)oEntity;
            if (itemQty < 0.0 && !oLocnInv.isNewRecord()) {
                setReceiptHeaderKey(oldReceiptHeaderKey);
                setCountryOfOrigin(oldCountryOfOrigin);
                oLocnInv.setFifo_No(oldFifoNo);
                setFifoNumber(oldFifoNo);
            } else if (!oLocnInv.isNewRecord() && oldQuantity != 0.0) {
                setFifoNumber(oLocnInv.getFifo_No());
            } else {
                if (YFCObject.isVoid(oLocnInv.getReceipt_Header_Key()))
                    oLocnInv.setReceipt_Header_Key(getReceiptHeaderKey());
                if (YFCObject.isVoid(oLocnInv.getCountry_Of_Origin()))
                    oLocnInv.setCountry_Of_Origin(getCountryOfOrigin());
                setFifoNumber(oLocnInv.getFifo_No());
            }
        } else if (oEntity instanceof YFS_LPN_Dtl) {
            YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl)oEntity;
            if (itemQty < 0.0 && !oLPNDtl.isNewRecord()) {
                setReceiptHeaderKey(oldReceiptHeaderKey);
                setCountryOfOrigin(oldCountryOfOrigin);
                oLPNDtl.setFifo_No(oldFifoNo);
                setFifoNumber(oldFifoNo);
            } else if (!oLPNDtl.isNewRecord() && oldQuantity != 0.0) {
                setFifoNumber(oLPNDtl.getFifo_No());
            } else {
                if (YFCObject.isVoid(oLPNDtl.getReceipt_Header_Key()))
                    oLPNDtl.setReceipt_Header_Key(getReceiptHeaderKey());
                if (YFCObject.isVoid(oLPNDtl.getCountry_Of_Origin()))
                    oLPNDtl.setCountry_Of_Origin(getCountryOfOrigin());
                setFifoNumber(oLPNDtl.getFifo_No());
            }
        }
    }

    /**
     * True only at a VIRTUAL location that was negative and ends at zero or below. Such a location
     * may be brought back without listing serials.
     */
    private boolean ifZeroingOutSerialInventoryFromBin(double dOld, double dNew) {
        cat.debug("ifZeroingOutSerialInventoryFromBin : " + getLocationId());
        if (YFCObject.equals(getLocationType(), "VIRTUAL") && sign(dOld) == -1 &&
                (dNew == 0.0D || sign(dNew) == -1)) {
            cat.debug("ifZeroingOutSerialInventoryFromBin : true");
            return true;
        }
        cat.debug("ifZeroingOutSerialInventoryFromBin : false");
        return false;
    }

    /**
     * With mandatory serial tracking, a missing SerialList fails with WMS00013, except when
     * ifZeroingOutSerialInventoryFromBin allows it.
     */
    private void throwIfSerialListNotPassed(YFCElement eItemInv, double dOld, double dNew) {
        cat.debug("throwIfSerialListNotPassed :" + this.bSerialTrackingMandatory + " old qty: " +
                dOld + " new qty: " + dNew);
        YFCElement eSerialList = eItemInv.getChildElement("SerialList");
        if (eSerialList == null && this.bSerialTrackingMandatory &&
                !ifZeroingOutSerialInventoryFromBin(dOld, dNew))
            throw new YFCException("WMS00013");
    }

    /**
     * LPN detail counterpart of updateLocationInventory, without row locking or retries. A
     * decrement with no row fails with WMS00227. A detail that reaches zero is deleted unless it
     * has pending moves. The LPN's receipt key is blanked when the detail's differs from it.
     */
    private YFS_LPN_Dtl updateLPNDtl(YFCElement eItemInv) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        PLTQueryBuilder lpnQBuilder = getPLTQBForSegmentedLPNDtlList(eItemInv);
        List aList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(this.context, lpnQBuilder, 2);
        YFS_LPN_Dtl oLPNDtl = null;
        double dOldQty = 0.0D, dNewQty = 0.0D;
        if (aList.size() > 1) {
            if (YFCUtils.isVoid(eItemInv.getAttribute("SegmentType")) &&
                    YFCUtils.isVoid(eItemInv.getAttribute("Segment")) &&
                    !eItemInv.hasAttribute("SegmentType") && !eItemInv.hasAttribute("Segment"))
                oLPNDtl = getUnsegmentedLPNDetail(lpnQBuilder);
            if (oLPNDtl == null)
                throw new YFCException("WMS00003");
            dOldQty = oLPNDtl.getQuantity();
            dNewQty = setNewQuantity(oLPNDtl.getQuantity(), dItemQty);
            if (this.bDoNotAllowSignChange && dNewQty != 0.0D &&
                    !YFCObject.equals(sign(dOldQty), sign(dNewQty)))
                throw new YFCException("WMS00197");
            eItemInv.setAttribute("Quantity", dNewQty);
        } else if (aList.size() == 0) {
            if (dItemQty <= 0.0D) {
                YFCException e = new YFCException("WMS00227");
                e.setAttribute("Table", YFS_LPN_Dtl.getTableCode());
                e.setAttributes(eItemInv.getAttributes());
                throw e;
            }
            oLPNDtl = YFS_LPN_DtlBase.newInstance(this.context);
            oLPNDtl.setCheckForConstraints(getCheckForConstraints());
            eItemInv.setAttribute("LPNNo", this.lpnHdr.getLPN_No());
            eItemInv.setAttribute("OuterMostLPNNo", this.lpnHdr.getOuter_Most_LPN_No());
            dOldQty = 0.0D;
            dNewQty = dItemQty;
        } else if (aList.size() == 1) {
            oLPNDtl = (YFS_LPN_Dtl)aList.get(0);
            dOldQty = oLPNDtl.getQuantity();
            dNewQty = setNewQuantity(oLPNDtl.getQuantity(), dItemQty);
            if (this.bDoNotAllowSignChange && dNewQty != 0.0D &&
                    !YFCObject.equals(sign(dOldQty), sign(dNewQty)))
                throw new YFCException("WMS00197");
            eItemInv.setAttribute("Quantity", dNewQty);
        }
        throwIfSerialListNotPassed(eItemInv, dOldQty, dNewQty);
        long lOldFifoNo = oLPNDtl.getFifo_No();
        String sOldReceiptHeaderKey = oLPNDtl.getReceipt_Header_Key();
        String sOldCountryOfOrigin = oLPNDtl.getCountry_Of_Origin();
        double dOldQuantity = oLPNDtl.getQuantity();
        oLPNDtl.setAttributes(eItemInv);
        oLPNDtl.setHonorDoNotMixPreferenceForZone(shouldDoNotMixPreferenceForZoneBeHonored());
        setStrSegmentType(oLPNDtl.getSegment_Type());
        setStrSegment(oLPNDtl.getSegment());
        updateNonUniqueAttributes(dItemQty, lOldFifoNo, sOldReceiptHeaderKey, sOldCountryOfOrigin,
                dOldQuantity, oLPNDtl);
        cat.debug("Setting Segment LPN :" + this.strSegment + " SegmentType :" + this.strSegmentType +
                " Fifo No :" + this.lFifoNumber + " Country of Origin :" + this.countryOfOrigin);
        // A zero-quantity detail referenced by pending moves is kept and saved instead of deleted,
        // so those moves still find it.
        int pendmoves = 0;
        if (oLPNDtl.getQuantity() == 0.0D) {
            PLTQueryBuilder builder = getPLTQBForLPNPendMoves(oLPNDtl.getLPN_Dtl_Key());
            pendmoves = YFS_LPN_Pend_MoveDBHome.getInstance().countWithWhere(this.context, builder);
        }
        if (oLPNDtl.getQuantity() == 0.0D && pendmoves == 0) {
            oLPNDtl.deleteRecursive();
        } else if (isInventoryUpdateRequired()) {
            oLPNDtl.setLPN_Hdr(getLpnHdr());
            oLPNDtl.updateRecursive();
        }
        cat.debug("LPN's Receipt Header Key before validating = " +
                getLpnHdr().getReceipt_Header_Key());
        // An LPN keeps a receipt header key only while its details agree with it; the first
        // differing detail blanks it on the LPN.
        if (!YFCObject.equals(oLPNDtl.getReceipt_Header_Key(), getLpnHdr().getReceipt_Header_Key())) {
            cat.debug("Blanking out LPN's Receipt Header Key");
            getLpnHdr().setReceipt_Header_Key("");
            getLpnHdr().update();
        }
        if (getLpnHdr() != null) {
            getLpnHdr().setInventoryListLoaded(false);
            getLpnHdr().setChildLPNListLoaded(false);
        }
        cat.debug("LPN's Receipt Header Key after validating = " +
                getLpnHdr().getReceipt_Header_Key());
        return oLPNDtl;
    }

    /**
     * Same matching rules as getPLTQBForSegmentedLocationInventoryList, restricted to this
     * target's LPN number.
     */
    PLTQueryBuilder getPLTQBForSegmentedLPNDtlList(YFCElement eItemInv) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendString("LPN_NO", "=", this.lpnHdr.getLPN_No());
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_ITEM_KEY", "=", eItemInv.getAttribute("InventoryItemKey"));
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_STATUS", "=", eItemInv.getAttribute("InventoryStatus"));
        if (!YFCUtils.isVoid(eItemInv.getAttribute("SegmentType"))) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT_TYPE", "=", eItemInv.getAttribute("SegmentType"));
        } else if (eItemInv.hasAttribute("SegmentType")) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT_TYPE", "=", " ");
        }
        if (!YFCUtils.isVoid(eItemInv.getAttribute("Segment"))) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT", "=", eItemInv.getAttribute("Segment"));
        } else if (eItemInv.hasAttribute("Segment")) {
            sWhere.appendAND();
            sWhere.appendString("SEGMENT", "=", " ");
        }
        if (!YFCUtils.isVoid(eItemInv.getAttribute("InventoryTagKey"))) {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", eItemInv.getAttribute("InventoryTagKey"));
        } else {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", " ");
        }
        if (!YFCObject.isVoid(eItemInv.getDateAttribute("ShipByDate"))) {
            sWhere.appendAND();
            sWhere.appendYDate("SHIP_BY_DATE", "=",
                    (YFCDate)eItemInv.getDateAttribute("ShipByDate"));
        }
        return sWhere;
    }

    PLTQueryBuilder getPLTQBForLPNPendMoves(String sLPNDtlKey) {
        PLTQueryBuilder whereClause = new PLTQueryBuilder();
        whereClause.appendString("LPN_DTL_KEY", "=", sLPNDtlKey);
        return whereClause;
    }

    /**
     * Returns the new on-hand amount. In sequence mode, a result below zero at a real location
     * becomes 0 and stores the shortfall: 6 on hand with -10 gives 0 and 4 to reduce. Consumable
     * mode clips the same way and records -6 as adjusted. Otherwise a negative result fails with
     * WMS00019, except at VIRTUAL locations.
     */
    private double setNewQuantity(double dExstQty, double dItemQty) {
        double dNewQty = dExstQty + dItemQty;
        if (shouldFollowAdjustmentSequence()) {
            if (dNewQty >= 0.0D ||
                    YFCObject.equals(getLocationType(), "VIRTUAL")) {
                setQuantityToReduce(0.0D);
            } else {
                setQuantityToReduce(-1.0D * dItemQty - dExstQty);
                return 0.0D;
            }

        } else if (shouldConsiderConsumableInventory()) {
            setQuantityAdjusted(dItemQty);
            cat.debug("shouldConsiderConsumableInventory  Qty Adjusted :" +
                    getQuantityAdjusted());
            if (dNewQty < 0.0D) {
                setQuantityToReduce(-1.0D * dItemQty - dExstQty);
                setQuantityAdjusted(-1.0D * dExstQty);
                cat.debug("shouldConsiderConsumableInventory  dNewQty :" + dNewQty +
                        " qtyToReduce :" + getQuantityToReduce() +
                        " Qty Adjusted :" + getQuantityAdjusted());
                return 0.0D;
            }
        } else if (dNewQty < 0.0D &&
                !YFCObject.equals(getLocationType(), "VIRTUAL")) {
            throw new YFCException("WMS00019");
        }
        return dNewQty;
    }

    /**
     * Builds the serial records for the element's SerialList. An increase at a real location for
     * an item without secondary serials is first applied in bulk, and the serials that remain are
     * loaded or created one by one. The return value is the signed number of serials handled,
     * which addToTarget subtracts from the record quantity.
     */
    private double updateSerialInventory(short operation, YFCElement eItemInv, YFCElement eSerialList, List serialList, long numSecondSerials, String oldInventoryStatus, String newInventoryStatus) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        Map serialMapForInsert = getSerialMapForInsert(getContext(), eSerialList, eItemInv);
        int iTotSerial = 0;
        if (dItemQty > 0.0D && numSecondSerials == 0L && !YFCObject.equals(getLocationType(), "VIRTUAL"))
            iTotSerial = (int)(iTotSerial +
                    doMassUpdateOnSerials(getContext(), serialMapForInsert, eItemInv, operation));
        if (serialMapForInsert.size() > 0) {
            iTotSerial += serialMapForInsert.size();
            Iterator oIter = serialMapForInsert.keySet().iterator();
            while (oIter.hasNext()) {
                String sSerialNo = (String)oIter.next();
                YFCElement eSerItem = (YFCElement)serialMapForInsert.get(sSerialNo);
                cat.debug("Number of Secondary Serials :" + numSecondSerials);
                // Secondary serial slots above the item's count are blanked. With 2 secondary
                // serials, slots 3 to 9 become empty.
                for (long k = numSecondSerials + 1L; k <= 9L; k++) {
                    eSerItem.setAttribute("SecondarySerial" + k, "");
                    cat.debug("SECONDARY_SERIAL_" + k + " :BLANK");
                }
                if (YFCObject.isVoid(eSerItem.getAttribute("InventoryItemKey")))
                    eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
                YFS_Global_Serial_Num oSerNum = getSerialNum(eSerItem, numSecondSerials,
                        (dItemQty > 0.0D));
                // Outside serial moves and changes, each required secondary serial must be given
                // for a new serial. For a serial not at the node it must be given or already
                // stored, or WMS00202 is thrown.
                if (!this.bSerialChange && !this.bSerialMove) {
                    boolean isSerialNotAtNode = YFCUtils.equals(oSerNum.getAt_Node(), "N");
                    for (long j = 1L; j <= numSecondSerials; j++) {
                      String secondarySerialNo = eSerItem.getAttribute("SecondarySerial" + j);
                      if (YFCObject.isVoid(secondarySerialNo)) {
                        if (oSerNum.isNewRecord()) {
                          YFCException yex = new YFCException("WMS00202");
                          yex.setAttribute("SecondarySerial" + j, "");
                          throw yex;
                        }
                        if (isSerialNotAtNode) {
                          if (YFCObject.isVoid(getSecondarySerial(oSerNum, j))) {
                            YFCException yex = new YFCException("WMS00202");
                            yex.setAttribute("SecondarySerial" + j, "");
                            throw yex;
                          }
                        }
                      }
                    }
                }
                // A serial whose stored segment or segment type differs from the element's fails
                // with WMS00227, so serials cannot cross segments through this path.
                if (!YFCObject.equals(oSerNum.getSegment(), eItemInv.getAttribute("Segment")) ||
                        !YFCObject.equals(oSerNum.getSegment_Type(), eItemInv.getAttribute("SegmentType"))) {
                    YFCException yex = new YFCException("WMS00227");
                    yex.setAttributes(eSerItem.getAttributes(true));
                    yex.setAttributes(eItemInv.getAttributes(true));
                    throw yex;
                }
                if (!YFCObject.isVoid(eSerItem.getAttribute("TaskId")))
                    oSerNum.setTask_Id(eSerItem.getAttribute("TaskId"));
                if (this.lpnHdr != null) {
                    oSerNum.setLPN_No(this.lpnHdr.getLPN_No());
                    oSerNum.setLPN_Type(this.lpnHdr.getLPN_Type());
                    oSerNum.setLocation_Id("");
                } else {
                    oSerNum.setLPN_No("");
                    oSerNum.setLocation_Id(getLocationId());
                }
                oSerNum.setShipnode_Key(getNodeKey());
                // A decrement marks the serial as gone and fails with WMS00085 if a tracked serial
                // was already gone. An increase marks it present and fails with WMS00016 if it is
                // already here. During a transfer it is always marked present.
                if (!isInventoryBeingMoved()) {
                    if (dItemQty < 0.0D) {
                        if (YFCUtils.equals(oSerNum.getAt_Node(), "N") && this.bSerialTrackingMandatory)
                            WMSGlobalSerialManager.throwErrorForSerial(getContext(), oSerNum, oSerNum.getSerial_No(), "WMS00085");
                        oSerNum.setAt_Node("N");
                    }
                    if (dItemQty >= 0.0D) {
                        if (YFCUtils.equals(oSerNum.getAt_Node(), "Y") && (YFCUtils.equals(oSerNum.getLocation_Id(), getLocationId()) || (this.lpnHdr != null && YFCUtils.equals(oSerNum.getLPN_No(), getLpnHdr().getLPN_No()))))
                            WMSGlobalSerialManager.throwErrorForSerial(getContext(), oSerNum, oSerNum.getSerial_No(), "WMS00016");
                        oSerNum.setAt_Node("Y");
                    }
                } else {
                    oSerNum.setAt_Node("Y");
                }
                if (!YFCObject.equals(oldInventoryStatus, newInventoryStatus))
                    oSerNum.setInventory_Status(newInventoryStatus);
                serialList.add(oSerNum);
            }
        }
        // Example: a decrement of 3 with 3 serials returns -3; an increase with 2 serials returns
        // 2.
        return sign(dItemQty) * iTotSerial;
    }

    /**
     * Reads getSecondary_Serial_N reflectively; any failure, including an unknown index, gives
     * null.
     */
    public String getSecondarySerial(YFS_Global_Serial_Num oSerNum, long secSerNum) {
      String serialValue = null;
      try {
        Class[] parameters = new Class[0];
        Object[] args = new Object[0];
        Method m = oSerNum.getClass().getMethod("getSecondary_Serial_"+secSerNum, parameters);
        serialValue = (String)m.invoke(oSerNum, args);
      } catch (Exception e) {
        // Ignore errors
      }
      return serialValue;
    }
    /**
     * Bulk path: nothing is done unless the inventory item exists and at least one SerialDetail
     * remains after getSerialMapForInsert filtered the list.
     */
    private double doMassUpdateOnSerials(YFSContext env, Map serialMapForInsert, YFCElement itemInv, short operation) {
        YFS_Inventory_Item oInvItem = WMSInventoryBridge.getInventoryItem(getContext(), itemInv.getAttribute("InventoryItemKey"));
        YFCElement eSerialList = itemInv.getChildElement("SerialList");
        YFCElement eSerialDetail = eSerialList.getChildElement("SerialDetail");
        if (oInvItem == null || eSerialDetail == null)
            return 0.0D;
        YFCNodeList serialList = eSerialList.getElementsByTagName("SerialDetail");
        return handleSerialUpdates(env, itemInv, serialList, serialMapForInsert, oInvItem, operation);
    }
	
    /**
     * Runs one UPDATE per batch of up to 1000 serial numbers, covering only serials of the item
     * that are not at a node. It counts the rows hit and audits and raises events for them.
     * Serials updated here are removed from serialMapForInsert.
     */
    private double handleSerialUpdates(YFSContext env, YFCElement itemInv, YFCNodeList serialList,
			Map serialMapForInsert, YFS_Inventory_Item oInvItem, short operation) {

		int iTotalSerialsUpdated = 0;
        //List of query builders, one per batch of serials to update
        List whereInClauseList = getWhereInClauseForSerialList(env, serialList, oInvItem); 
        
        Iterator oIter = whereInClauseList.iterator();
        while(oIter.hasNext()){
        	PLTQueryBuilder builder = (PLTQueryBuilder)oIter.next();
        	List oSerialListForUpdate = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(env,builder, 1000);
        	oSerialListForUpdate = getCachedSerialList(oSerialListForUpdate);
        	if(oSerialListForUpdate.size()>0){
        		iTotalSerialsUpdated = iTotalSerialsUpdated + oSerialListForUpdate.size();
        		executeUpdate(env, oInvItem, itemInv, oSerialListForUpdate, serialMapForInsert, builder);
        		writeAuditsAndRaiseEventForUpdatedSerialList(env, oSerialListForUpdate,itemInv, operation);
        		cat.debug("Serial Records Pending :" + serialMapForInsert.size());
        	}
        }
        return iTotalSerialsUpdated;
	}

    
	/**
	 * Replaces each queried serial with the instance held in the serial cache, so later changes
	 * and events act on the cached object.
	 */
	private List getCachedSerialList(List updatedSerialList) {
		List serialList = new ArrayList();
		Iterator oIter = updatedSerialList.iterator();
		while(oIter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)oIter.next();
			//Use the serial object held in the cache
			oSerial = INVFactory.getCache(context).getGlobalSerialNum(context, oSerial.getGlobal_Serial_Key(), oSerial.getInventory_Item_Key(), oSerial.getSerial_No());
			serialList.add(oSerial);
		}
		return serialList;
	}


	private void writeAuditsAndRaiseEventForUpdatedSerialList(YFSContext env, List updatedSerialList, YFCElement itemInv, short operation) {
		Iterator oIter = updatedSerialList.iterator();
		while(oIter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)oIter.next();
			WMSInventoryAuditMgr.getInstance().audit(operation,oSerial, this, getAuditRefs(itemInv));
			raiseEventsForSerial(oSerial);
		}
	}


	private void executeUpdate(YFSContext env, 
			YFS_Inventory_Item oInvItem, YFCElement itemInv, 
			List serialListForUpdate, Map serialMapForInsert,
			PLTQueryBuilder builder) {
		StringBuffer sUpdate = getUpdateSetClause(env, oInvItem, itemInv, serialListForUpdate, serialMapForInsert);
		if(cat.isDebugEnabled()){
			cat.debug("FIRING UPDATE :" + sUpdate.toString());
		}
		YSCExecuteSqlUtil.executeUpdate(env,sUpdate.toString(), YFS_Global_Serial_NumDBHome.getInstance());
	}

	/**
	 * Builds one UPDATE for a batch. It blanks all nine secondary serials, sets the node, LPN or
	 * location, AtNode Y, status, segment, FIFO, receipt key, country, ship-by date and modify
	 * stamps. It mirrors every value onto a serialDetail element, which is later read into each
	 * cached serial so the cache matches the database.
	 */
	private StringBuffer getUpdateSetClause(YFSContext env, 
			YFS_Inventory_Item oInvItem, YFCElement itemInv, List serialListForUpdate, Map serialMapForInsert) {
		YFCDocument newSerialDoc  = YFCDocument.createDocument("SerialDetail");
		YFCElement serialDetail = newSerialDoc.getDocumentElement();
		
		StringBuffer sUpdate = new StringBuffer(" UPDATE ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode()).append(" SET ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
					.append(".")
					.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial1")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial2")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial3")).append(" = ").append("' ' , ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial4")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial5")).append(" = ").append("' ' , ");

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial6")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial7")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial8")).append(" = ").append("' ' , ");
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SecondarySerial9")).append(" = ").append("' ' , ");
		
		YFCElement eSerialList = itemInv.getChildElement("SerialList");
		
		boolean bIsParentSerialKeyBlank=false;
		Iterator serialDetailIter = eSerialList.getChildren();
		while (serialDetailIter.hasNext()) {
			YFCElement serialDet = (YFCElement)serialDetailIter.next();
			if (serialDet.getAttribute("ParentSerialKey") == null) continue;
			if (!YFCObject.equals(serialDet.getAttribute("ParentSerialKey"), " ")) {
				bIsParentSerialKeyBlank=false;
				break;
			}
			bIsParentSerialKeyBlank=true;
		}
							
		if (bIsParentSerialKeyBlank)
		{
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ParentSerialKey")).append(" = ").append("' ' , ");
		}

		serialDetail.setAttribute("SecondarySerial9", "");
		
		for (int i=1; i<10; i++)
		{
			String name = "SecondarySerial" + String.valueOf(i);
			serialDetail.setAttribute(name, "");
		}

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ShipNode")).append(" = ");
		sUpdate.append("'").append(this.getNodeKey()).append("' , ");
		serialDetail.setAttribute("ShipNode", this.getNodeKey());
		
		// Inside an LPN the serial gets the LPN and a blank location; otherwise it gets blank LPN
		// columns and this location.
		if(lpnHdr != null){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNNo")).append(" = ");
			sUpdate.append("'").append(lpnHdr.getLPN_No()).append("' , ");
			serialDetail.setAttribute("LPNNo",lpnHdr.getLPN_No());
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNType")).append(" = ");
			sUpdate.append("'").append(lpnHdr.getLPN_Type()).append("' , ");
			serialDetail.setAttribute("LPNType",lpnHdr.getLPN_Type());
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LocationId")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LocationId","");

		} else {
			//Without an LPN the LPN columns are set to blank
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNNo")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LPNNo","");
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LPNType")).append(" = ");
			sUpdate.append("' ' , ");
			serialDetail.setAttribute("LPNType","");
			
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("LocationId")).append(" = ");
			sUpdate.append("'").append(getLocationId()).append("' , ");
			serialDetail.setAttribute("LocationId",getLocationId());
		}
		
		if (!YFCObject.isVoid(itemInv.getAttribute("TagNumber"))) {
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("TagNumber")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("TagNumber"))).append("' , ");
			serialDetail.setAttribute("TagNumber", itemInv.getAttribute("TagNumber"));
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("AtNode")).append(" = ");
		sUpdate.append("'").append("Y").append("' , ");
		serialDetail.setAttribute("AtNode", "Y");
		
		if(!YFCObject.isVoid(itemInv.getAttribute("InventoryStatus"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("InventoryStatus")).append(" = ");	       
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("InventoryStatus"))).append("' , ");
			serialDetail.setAttribute("InventoryStatus", itemInv.getAttribute("InventoryStatus"));
		}
		
		if(itemInv.hasAttribute("SegmentType")){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SegmentType")).append(" = ");	       
			serialDetail.setAttribute("SegmentType", itemInv.getAttribute("SegmentType"));

			
			if(!YFCObject.isVoid(itemInv.getAttribute("SegmentType"))) {
				sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("SegmentType"))).append("' , ");
			} 
			else {
				sUpdate.append("' ' , ");
			}			
		}
		if(itemInv.hasAttribute("Segment")){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Segment")).append(" = ");	       
			serialDetail.setAttribute("Segment", itemInv.getAttribute("Segment"));
								
			if(!YFCObject.isVoid(itemInv.getAttribute("Segment"))) {
					sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("Segment"))).append("' , ");
			} 
			else {
					sUpdate.append("' ' , ");
			}
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("FifoNo")).append(" = ");
		// FifoNo is always written, read as an int from the element.
		sUpdate.append("" + itemInv.getIntAttribute("FifoNo")).append(" , ");
		serialDetail.setAttribute("FifoNo", itemInv.getAttribute("FifoNo"));
		
		if(!YFCObject.isVoid(itemInv.getAttribute("ReceiptHeaderKey"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ReceiptHeaderKey")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("ReceiptHeaderKey"))).append("' , ");
			serialDetail.setAttribute("ReceiptHeaderKey", itemInv.getAttribute("ReceiptHeaderKey"));
		}
		if(!YFCObject.isVoid(itemInv.getAttribute("CountryOfOrigin"))){
			sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
				.append(".")
				.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("CountryOfOrigin")).append(" = ");
			sUpdate.append("'").append(YFCEntityDBHome.fixDBString(itemInv.getAttribute("CountryOfOrigin"))).append("' , ");
			serialDetail.setAttribute("CountryOfOrigin", itemInv.getAttribute("CountryOfOrigin"));
		}
		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("ShipByDate")).append(" = ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.formatTimestamp(itemInv.getDateAttribute("ShipByDate"))).append(" , ");
		serialDetail.setAttribute("ShipByDate", itemInv.getAttribute("ShipByDate"));

		
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyts")).append(" = ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.formatTimestamp(env.getDBDate())).append(" , ");
		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyuserid")).append(" = ");
		sUpdate.append("'").append(env.getUserID()).append("' , ");
		serialDetail.setAttribute("Modifyuserid", env.getUserID());

		sUpdate.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode())
			.append(".")
			.append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("Modifyprogid")).append(" = ");
		sUpdate.append("'").append(env.getProgID()).append("'");
		serialDetail.setAttribute("Modifyprogid", env.getProgID());
		
		sUpdate.append(getWhereClauseForUpdateQuery(env, oInvItem, serialListForUpdate, serialMapForInsert, serialDetail));
		
		return sUpdate;
	}


	/**
	 * Restricts the update to the item and the batch's serial numbers. Each serial in the batch is
	 * removed from the insert map, its old state saved for events, and its cached copy updated
	 * from serialDetail.
	 */
	private String getWhereClauseForUpdateQuery(YFSContext env, YFS_Inventory_Item oInvItem, List serialListForUpdate, Map serialMapForInsert, YFCElement serialDetail) {
		PLTQueryBuilder sUpdBuilder = new PLTQueryBuilder();
		sUpdBuilder.appendString(YFS_Global_Serial_NumDBHome.getInstance().getTableCode() + "." + YFS_Global_Serial_NumDBHome.getInstance().getColumnName("InventoryItemKey"), "=", oInvItem.getInventory_Item_Key());
		sUpdBuilder.appendAND();
		List<String> lSerialNo = new ArrayList<String>();
		Iterator iter = serialListForUpdate.iterator();
		while(iter.hasNext()){
			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num)iter.next();
			lSerialNo.add(oSerial.getSerial_No());
			serialMapForInsert.remove(oSerial.getSerial_No());
							   
	       YFS_Global_Serial_Num oldSerial = oSerial.readXML(serialDetail);
		   
		   putOldSerialIntoMap(oSerial, oldSerial);
	       
		   INVFactory.getCache(env).addGlobalSerialNumToCache(env, oSerial);
		}
		
		sUpdBuilder.appendStringForIN(YFS_Global_Serial_NumDBHome.getInstance().getTableCode() + "." + YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SerialNo"), lSerialNo.toArray(new String[lSerialNo.size()]));
		sUpdBuilder.disablePreparedStatement();
		WMSInventoryTarget.cat.debug("getWhereClauseForUpdateQuery: Where Clause:" + sUpdBuilder.getWhereClause());
		return sUpdBuilder.getWhereClause();
	}

	
	/**
	 * Returns the builders for all batches, produced recursively from the first serial onward.
	 */
	private List getWhereInClauseForSerialList(YFSContext env, YFCNodeList serialList, YFS_Inventory_Item invItem) {
		List whereInClauseList = new ArrayList();
		addPLTQB_INForSerialToList(env,whereInClauseList, invItem, serialList, 0);
		return whereInClauseList; 
	}

	// Adds one query builder per batch of at most 1000 serials; the rest are handled recursively
	private void addPLTQB_INForSerialToList(YFSContext env,List whereInClauseList, YFS_Inventory_Item invItem,
			YFCNodeList serialList, int startIndex) {
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("INVENTORY_ITEM_KEY", "=", invItem.getInventory_Item_Key());
		sWhere.appendAND().appendOpenParenthesis();
		sWhere.appendString("AT_NODE","=","N");
		sWhere.appendOR();
		sWhere.appendString("AT_NODE", "=", " ").appendCloseParenthesis().appendAND().appendOpenParenthesis();
        int inClauseLimit = 1000;
		int countThousand= inClauseLimit; 
		
		for(int index=startIndex;index<serialList.getLength();index++){
			if(countThousand == inClauseLimit){
				sWhere.append(YFS_Global_Serial_NumDBHome.getInstance().getTableCode()).append(".").append(YFS_Global_Serial_NumDBHome.getInstance().getColumnName("SerialNo"));
				sWhere.append(" IN (");
			}
			YFCElement eSerialDetail = (YFCElement)serialList.item(index);
			sWhere.append(" '").append(YFCEntityDBHome.fixDBString(eSerialDetail.getAttribute("SerialNo"))).append("'");
			countThousand--;
			YFCElement eNextSerialDetail = (YFCElement)serialList.item(index+1);
			if(countThousand > 0 && eNextSerialDetail!=null){
				sWhere.append(",");
			}else{
				sWhere.append(")");
			  if(eNextSerialDetail != null) {
				if(countThousand == 0){
					addPLTQB_INForSerialToList(env,whereInClauseList, invItem, serialList, index+1);
					break;
				}
			  }
			  else {
				  break;
			  }
			}
			
		}
		sWhere.appendCloseParenthesis();
		whereInClauseList.add(sWhere);
	}
    
    /**
     * Maps each serial number to its element, keeping document order. A repeated number fails with
     * WMS00016. Elements with a TaskId, a different segment or segment type, or a ParentSerialKey
     * are removed from the SerialList element but stay in the map, so the bulk update skips them
     * and the one-by-one path handles them.
     */
    private Map getSerialMapForInsert(YFSContext env, YFCElement serialList, YFCElement eItemInv) {
		Map serialMapForInsert = new LinkedHashMap();
		Iterator oIter = serialList.getChildren(); 
		while(oIter.hasNext()){
			YFCElement eSerialDetail = (YFCElement)oIter.next();
			//A serial number given twice is an error
			if(serialMapForInsert.get(eSerialDetail.getAttribute("SerialNo")) == null){
				serialMapForInsert.put(eSerialDetail.getAttribute("SerialNo"), eSerialDetail);
			}else{
				WMSGlobalSerialManager.throwErrorForSerial(env, null, eSerialDetail.getAttribute("SerialNo"), "WMS00016");
			}
			
			//Serials with a task, another segment or a parent serial are removed from the serial list
			if( ! ( YFCObject.isVoid(eSerialDetail.getAttribute("TaskId"))
					&& YFCObject.equals(eSerialDetail.getAttribute("Segment"), eItemInv.getAttribute("Segment"))
					&& YFCObject.equals(eSerialDetail.getAttribute("SegmentType"), eItemInv.getAttribute("SegmentType"))
					&& YFCObject.isVoid(eSerialDetail.getAttribute("ParentSerialKey")))
				) {
				serialList.removeChild(eSerialDetail);
			}
		}
		return serialMapForInsert;
	}
	/**
	 * Serial number to the first old state seen in this instance. raiseEventsForSerial reads an
	 * entry and removes it once its event is raised.
	 */
	private Map serialMap = new HashMap();

	
	/**
	 * Copies the item inventory's unique and non-unique attributes onto every SerialDetail and
	 * adds an InventoryItem child when the element's InventoryItem has attributes. Every serial
	 * number is added to hs, so the caller can count duplicates.
	 */
	private void postInventoryAttributesOnSerial(YFCElement eSerialList, YFCElement eItemInv, HashSet hs) {
		
        if (eSerialList != null)
        {
          //Retrieve the "InventoryItem" element.
          YFCElement eInvItemElem = eItemInv.getChildElement("InventoryItem");
          YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
          
          if (eItemSerial != null && eItemSerial.getLength() > 0)
          {
            for (int i = 0; i < eItemSerial.getLength(); i++) {
              YFCElement eSerialNo = (YFCElement)eItemSerial.item(i);
              hs.add(eSerialNo.getAttribute("SerialNo"));
              eSerialNo.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
              eSerialNo.setAttribute("TagNumber", eItemInv.getAttribute("TagNumber"));
              eSerialNo.setAttribute("Segment", eItemInv.getAttribute("Segment"));
              eSerialNo.setAttribute("SegmentType", eItemInv.getAttribute("SegmentType"));
              eSerialNo.setAttribute("ReceiptHeaderKey", eItemInv.getAttribute("ReceiptHeaderKey"));
              eSerialNo.setAttribute("InventoryStatus", eItemInv.getAttribute("InventoryStatus"));
              eSerialNo.setAttribute("ShipByDate", eItemInv.getAttribute("ShipByDate"));
              eSerialNo.setAttribute("CountryOfOrigin", eItemInv.getAttribute("CountryOfOrigin"));
              eSerialNo.setAttribute("FifoNo", eItemInv.getAttribute("FifoNo"));
              
      				if (
      					!YFCObject.isVoid(eInvItemElem)  
      					&& 
      					// Skip a void/blank element <InventoryItem/>
      					eInvItemElem.getAttributes(true).size() > 0)
      				{
      					YFCElement itemChildOfSerial = eSerialNo.createChild("InventoryItem");
      					itemChildOfSerial.setAttribute("ItemID", eInvItemElem.getAttribute("ItemID"));
      					itemChildOfSerial.setAttribute("InventoryOrganizationCode", eInvItemElem.getAttribute("InventoryOrganizationCode"));
      					itemChildOfSerial.setAttribute("UnitOfMeasure", eInvItemElem.getAttribute("UnitOfMeasure"));
      				}
            }
          }
        }

        return;
	}
	

	/**
	 * Outside transfers, raises ON_CHANGE with the old serial when requested, else ARRIVED_AT_NODE
	 * or LEFT_NODE from the AtNode change. During transfers, raises ON_CHANGE only when the supply
	 * type changed, and otherwise LEFT_NODE for serials that left or when inventory updates are
	 * off. The old-state entry is dropped afterwards.
	 */
	private void raiseEventsForSerial (YFS_Global_Serial_Num oSerNum) {
		
		oSerNum.setAttribute("AuditReference", getAuditRefs());
		if (!isInventoryBeingMoved()) {
			
			if (isOnChangeEventRequired()) {
                cat.debug("InventoryNotBeingMoved :ON_CHANGE event is raised");
				YFS_Global_Serial_Num oOldSerial = (YFS_Global_Serial_Num) serialMap.get(oSerNum.getSerial_No());
				oSerNum.setAttribute("OldSerialObject", oOldSerial);
				WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ON_CHANGE", getNodeKey());
			} else
				if (isArrivedOrLeftNodeEventRequired()) {
					if (isSerialArrivedAtNode(oSerNum)) {
                        cat.debug("InventoryNotBeingMoved :ARRIVED_AT_NODE event is raised");
						WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ARRIVED_AT_NODE", getNodeKey());
					}
					if (isSerialLeftNode(oSerNum)) {
                        cat.debug("InventoryNotBeingMoved : LEFT_NODE event is raised");
						WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "LEFT_NODE", getNodeKey());
					}
				}
			
		}
		else //Inventory is Being Moved
		{
			if (isOnChangeEventRequired() || isArrivedOrLeftNodeEventRequired()) {
				
				YFS_Global_Serial_Num oOldSerial = (YFS_Global_Serial_Num) serialMap.get(oSerNum.getSerial_No());
				if(isInventoryChanged(oOldSerial, oSerNum)){
					cat.debug("InventoryBeingMoved : ON_CHANGE event is raised--> For Supply changes during serial Move");
					oOldSerial.setAt_Node("Y");
					oSerNum.setAttribute("OldSerialObject", oOldSerial);
					WMSEventBridge.raiseEntityEvent(context, oSerNum, "CHANGE_GLOBAL_SERIAL", "ON_CHANGE", getNodeKey());
				}
				else if (isSerialLeftNode(oSerNum) || !isInventoryUpdateRequired()) {
					
					cat.debug("InventoryBeingMoved : LEFT_NODE event is raised--> Zone doesn't track inventory..");
					oOldSerial.setAt_Node("N");
					WMSEventBridge.raiseEntityEvent(context, oOldSerial, "CHANGE_GLOBAL_SERIAL", "LEFT_NODE", getNodeKey());
					
				}
			}
		}
		serialMap.remove(oSerNum.getSerial_No());
	}
	
	/**
	 * Arrival means AtNode was void or "N" before and is "Y" now; isSerialLeftNode is the mirror
	 * case.
	 */
	private boolean isSerialArrivedAtNode (YFS_Global_Serial_Num oSerNum) {
		
		boolean bSerialArrivedAtNode = false;
		if ((YFCObject.isVoid(oSerNum.getOldValue("AtNode")) || YFCObject.equals(oSerNum.getOldValue("AtNode"), "N"))
			&& YFCObject.equals(oSerNum.getValue("AtNode"), "Y")) {
			
			bSerialArrivedAtNode = true;
		}
		return bSerialArrivedAtNode;
	}
	private boolean isSerialLeftNode (YFS_Global_Serial_Num oSerNum) {
		
		boolean bSerialLeftNode = false;
		if ((YFCObject.isVoid(oSerNum.getOldValue("AtNode")) || YFCObject.equals(oSerNum.getOldValue("AtNode"), "Y"))
			&& YFCObject.equals(oSerNum.getValue("AtNode"), "N")) {
			
			bSerialLeftNode = true;
		}
		return bSerialLeftNode;
	}
	
	// True when the inventory status changes to one of a different supply type
	private boolean isInventoryChanged (YFS_Global_Serial_Num oOldSerNum,YFS_Global_Serial_Num oNewSerNum) {
		
		boolean bInventoryChanged = false;
		String sOldInvStatus = oOldSerNum.getInventory_Status();
		String sNewInvStatus = oNewSerNum.getInventory_Status();

		cat.debug("sOldInvStatus :"+ sOldInvStatus);
		cat.debug("sNewInvStatus :"+ sNewInvStatus);
		if(!YFCObject.isVoid(sOldInvStatus) && !YFCObject.isVoid(sNewInvStatus))
			if(!YFCObject.equals(sOldInvStatus, sNewInvStatus) && !YFCObject.equals(getSupplyType(sOldInvStatus) , getSupplyType(sNewInvStatus)) )
				bInventoryChanged = true;
		
		return bInventoryChanged;
	}
	
	
	/**
	 * Zero counts as positive, so a quantity going from 0 to -2 counts as a sign change, while
	 * going from 0 to 3 does not.
	 */
	private int sign(double d){
		if(d<0){
			return -1;
		}
		return 1;
	}

	/**
	 * Looks up or creates the global serial for the given serial element and validates it.
	 */
	private YFS_Global_Serial_Num getSerialNum(YFCElement elemSerial, long numSecondSerials, boolean bPositiveAdjust) {

		YFS_Global_Serial_Num oSerial = null;
		
		String sSerialNo = elemSerial.getAttribute("SerialNo");
		
		String sInventoryItemKey = elemSerial.getAttribute("InventoryItemKey");
		String sGlobalSerialKey = elemSerial.getAttribute("GlobalSerialKey");
		
		oSerial = INVFactory.getCache(context).getGlobalSerialNum(context, sGlobalSerialKey, sInventoryItemKey, sSerialNo);

		// In a serial move of an item that is not serialized, a serial missing from the cache is
		// searched by SerialNo or any of SecondarySerial1 to 9 for the item. None found fails with
		// WMS00007 and several with WMS00010. The stored serial's own XML then becomes the
		// element, carrying the requested status.
		if(oSerial==null && bSerialMove && 
		   !isSerializedItem(getContext(), elemSerial)) {
			
			YFCElement qryElem = YFCDocument.createDocument("QUERY").getDocumentElement();
			qryElem.setAttribute("InventoryItemKey", elemSerial.getAttribute("InventoryItemKey"));
			YFCElement cq = YCPComplexQuery.createComplexQuery(qryElem);		    		    
			YFCElement or = YCPComplexQuery.createORElement(cq);
			YCPComplexQuery.createExpElement(or, "SerialNo", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial1", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial2", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial3", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial4", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial5", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial6", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial7", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial8", sSerialNo);
			YCPComplexQuery.createExpElement(or, "SecondarySerial9", sSerialNo);
			
			PLTQueryBuilder builder = getPLTQBForSerialList(qryElem);
			List oSerialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(context, builder, Integer.MAX_VALUE);
			
            cat.debug("Serial Query For Move:" + builder);
            cat.debug("Serial List Size:" + oSerialList.size());

			if (oSerialList.size()==0) {
				YFCException e = new YFCException("WMS00007");
				e.setAttributes(elemSerial.getAttributes());
				e.setAttribute("Table", YFS_Global_Serial_Num.getTableCode());
				throw e;
			} else if (oSerialList.size() >1) {
				
				throw new YFCException("WMS00010");
			} else {
			
				oSerial = (YFS_Global_Serial_Num)oSerialList.get(0);
				
				YFCDocument serDoc = YFCDocument.createDocument("Serial");
				YFCDocument serTempDoc = YFCDocument.createDocument("Serial");
				YFCElement serTempElem = serTempDoc.getDocumentElement();
				String sNewInvStatus = elemSerial.getAttribute("InventoryStatus");
				elemSerial = oSerial.getXML(serDoc, serTempElem);
				setAttributesFromSerial(sNewInvStatus, elemSerial);
				
				if(elemSerial.hasAttribute("Action")) {
					elemSerial.removeAttribute("Action");
				}
				
				// Drop attributes of the stored serial that must not be read back into it
				WMSHouseKeepingUtils.removeUnwantedAttributes(elemSerial);
				
    			cat.debug("Serial Element :"+ elemSerial);
			}
			
		} else if (oSerial == null) {

            cat.debug("Serial Not Found In Cache");

			// Otherwise the serial is searched without item-specific attributes, so a serial
			// stored under another product class is found. No match creates a new serial only when
			// SerialNo and InventoryItemKey are given and no GlobalSerialKey is; several matches
			// fail with WMS00010.
			List l = getSerialsAcrossProductClass(elemSerial);
			if (l.size() == 0) {
			
				if(YFCObject.isVoid(sSerialNo) || YFCObject.isVoid(sInventoryItemKey) || !YFCObject.isVoid(sGlobalSerialKey)) {
					// Either SerialNo or InventoryItemKey is null or sGlobalSerialKey is not null - Throw exception
					YFCException e = new YFCException("WMS00007");
					e.setAttributes(elemSerial.getAttributes());
					e.setAttribute("Table", YFS_Global_Serial_Num.getTableCode());
					throw e;
				}
				
				oSerial = YFS_Global_Serial_Num.newInstance(context);
                cat.debug("Created a new Instance of Serial");
				
			} else if (l.size() >1) {
				throw new YFCException("WMS00010");
			} else {
				oSerial = (YFS_Global_Serial_Num)l.get(0);
			}
		}
		
		INVFactory.getCache(context).addGlobalSerialNumToCache(context, oSerial);
		
		// In moves, blank segment values are dropped when the serial has none, so reading the
		// element does not write blanks over them.
		if(YFCCommon.isVoid(oSerial.getSegment())&&bSerialMove&&YFCCommon.isVoid(elemSerial.getAttribute("Segment")))
		{
            elemSerial.removeAttribute("Segment");   
		}
		if(YFCCommon.isVoid(oSerial.getSegment_Type())&&bSerialMove&&YFCCommon.isVoid(elemSerial.getAttribute("SegmentType")))
		{
            elemSerial.removeAttribute("SegmentType");   
		}
		
		// Reset inventory status for moves across nodes
		if(!YFCCommon.equals(oSerial.getShipnode_Key(),nodeKey)){
			oSerial.setInventory_Status(null);
		}

		// Check if the second serial numbers are empty. If so, remove them.
		for (int i = 1; i <= numSecondSerials; i++) {
			String attrName = "SecondarySerial" + i;
			if(elemSerial.hasAttribute(attrName)) {
				if(YFCObject.isVoid(elemSerial.getAttribute(attrName))) {
					elemSerial.removeAttribute(attrName);
				}				
			}
		}
		
        // readXML applies the element and returns the previous state, which is kept as the old
        // serial for events and for the item check below.
        YFS_Global_Serial_Num oldSerial = oSerial.readXML(elemSerial);
        
		INVFactory.getCache(context).addGlobalSerialNumToCache(context, oSerial);
		putOldSerialIntoMap(oSerial, oldSerial);

        cat.debug("PositiveAdjustment :" + bPositiveAdjust
                + " SerialTracking :" + bSerialTrackingMandatory
                + " IsNewRecord :" + oSerial.isNewRecord()
                + " isSerialInLocation :" + isSerialInLocation(oSerial, lpnHdr)
                + " IsInventoryBeingMoved :" + isInventoryBeingMoved());

		// A decrement of a tracked serial that does not exist fails with WMS00085, except at
		// VIRTUAL locations. A decrement of a serial somewhere else fails, with WMS83_006 when it
		// sits in an LPN and WMS00085 otherwise, unless inventory is being moved.
		if(!bPositiveAdjust && bSerialTrackingMandatory && oSerial.isNewRecord()) {
			// A tracked serial that does not exist cannot be adjusted down
			if (!YFCCommon.equals(getLocationType(),"VIRTUAL")) {
				WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS00085");
			}
		} else {
			if (!bPositiveAdjust && !isSerialInLocation(oSerial, lpnHdr) && !isInventoryBeingMoved() && bSerialTrackingMandatory) {
				if(isSerialInLPN(oSerial)){
					WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS83_006");
				}
				WMSGlobalSerialManager.throwErrorForSerial(getContext(),oSerial, oSerial.getSerial_No(), "WMS00085");
			}
		}
		
		boolean serialAtNode = YFCObject.equals(oSerial.getAt_Node(), "Y");
		// A tracked serial that is at the node but at another place cannot be decremented here;
		// WMS00221 reports this node, location and LPN.
		if(!bPositiveAdjust 
			&& bSerialTrackingMandatory
			&& !oSerial.isNewRecord() 
			&& serialAtNode
			&& !isSerialInLocation(oSerial, lpnHdr)) {
			// Serial is in a different location
			YFCException e = new YFCException("WMS00221");
			e.setAttribute("SerialNo", oSerial.getSerial_No());
			e.setAttribute("ShipNode", getNodeKey());
			e.setAttribute("LocationId", getLocationId());
			if(lpnHdr != null){
				e.setAttribute("LPNNo", lpnHdr.getLPN_No());
			}
			throw e;
		}
		
		// An existing serial may be given another inventory item key only when the organization
		// and item id stay the same; otherwise WMS00010 is thrown.
		if (!oSerial.isNewRecord() && !YFCObject.equals(oldSerial.getInventory_Item_Key(),oSerial.getInventory_Item_Key())) {
			YFS_Inventory_Item oOldInvItem = oldSerial.getInventory_Item();
			YFS_Inventory_Item oNewInvItem = oSerial.getInventory_Item();
			
			// if old inv item exists and new inv item exists
			if (oOldInvItem != null && oNewInvItem != null) {
				// if user attempts to change org code / item id for existing serial, throw error
				if (!(YFCObject.equals(oOldInvItem.getOrganization_Code(), oNewInvItem.getOrganization_Code()) 
						&& YFCObject.equals(oOldInvItem.getItem_Id(), oNewInvItem.getItem_Id()))) {
					throw new YFCException("WMS00010");
				}
			}
		}
		
        cat.debug("Returned oSerial :" + oSerial.getSerial_No());
		
		return oSerial;
		
	}

	/**
	 * True for a serial present at the node inside an LPN, that is, with an LPN number and no
	 * location id.
	 */
	private boolean isSerialInLPN(YFS_Global_Serial_Num oSerialNumber) {
		boolean serialAtNode = YFCObject.equals(oSerialNumber.getAt_Node(), "Y");
		if(!YFCObject.isVoid(oSerialNumber.getLPN_No()) && YFCObject.isVoid(oSerialNumber.getLocation_Id())&& serialAtNode){
			return true;
		}
		
		return false;
	}

	/**
	 * Builds the query for listing global serials from the given query element.
	 */
	PLTQueryBuilder getPLTQBForSerialList(YFCElement qryElem) {
		PLTQueryBuilder builder = YFS_Global_Serial_NumDBHome.getInstance().getWhereClausePS(qryElem);					
		builder.appendWhereByDefault();
		return builder;
	}

	/**
	 * Sets the given inventory status on the serial element when it differs.
	 */
	private void setAttributesFromSerial(String sNewInvStatus, YFCElement elemSerial) {
		 String sOldInvStatus = elemSerial.getAttribute("InventoryStatus");

	if(!YFCObject.equals(sNewInvStatus,sOldInvStatus))
			elemSerial.setAttribute("InventoryStatus", sNewInvStatus);
	}
	
	/**
	 * Keeps the first old state seen for each serial number.
	 */
	private void putOldSerialIntoMap(YFS_Global_Serial_Num oSerial,
			YFS_Global_Serial_Num oldSerial) {
		if (!serialMap.containsKey(oSerial.getSerial_No())) {
			serialMap.put(oSerial.getSerial_No(), oldSerial);
		}
	}
	
	//-----------------------------------------------------------------------------//
	//-----------------------------GLOBAL SERIAL-----------------------------------//
	//-----------------------------------------------------------------------------//
	
	// inv item element can take serial inside it too - either from direct adj, from receipt
	// or from inv item adj
	private void massageSerialElements(YFCElement eItemInv, YFS_Item oItem) {

		YFS_Ship_Node oNode = YCPFactory.getCache(getContext()).getShipNode(getContext(), getNodeKey());
		
		HashSet hs = new HashSet();
		
		YFCElement eSerialList = eItemInv.getChildElement("SerialList");
		
		//Check if the node and item are tagged for serial tracking
		if (YFCUtils.equals(oNode.getSerial_Tracking() , "Y")) {
			if (YFCUtils.equals(oItem.getIs_Serial_Tracked() , "Y"))
				bSerialTrackingMandatory = true;
			else
			{
				//If Item is not tagged for serial tracking, remove the serial list unless the item is serialized.
				bSerialTrackingMandatory = false;

				if (!YFCUtils.equals(oItem.getSerialized_Flag() , "Y") 
						&&
						eSerialList != null)
				{
					eItemInv.removeChild(eSerialList);
					eSerialList = null;
				}
			}
		}

		cat.debug("bMassageSerialDetails: "+massageSerialDetails());
		if (!massageSerialDetails())
		{
			postInventoryAttributesOnSerial(eSerialList, eItemInv, hs);
			return;
		}

		double dItemQty = Math.abs(eItemInv.getDoubleAttribute("Quantity"));
		
		// When the item needs a tag here, a missing InventoryTagKey fails with WMS00059, and a
		// missing TagNumber is filled in from the stored tag.
		if (oItem.isTagCaptureRequired(7, getNodeKey(), null) && YFCUtils.equals(oItem.getTag_Control_Flag() , "Y")) {
			
				String sInventoryTagKey = eItemInv.getAttribute("InventoryTagKey");
				if (YFCUtils.isVoid(sInventoryTagKey)) {
					/*creating tag here if applicable would cause accounting mismatches.
					  thus it is good that exception is thrown here all the time.*/
					throw new YFCException("WMS00059");
				} 
					
				if (YFCUtils.isVoid(eItemInv.getAttribute("TagNumber"))) {	
					YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(context, sInventoryTagKey);
					if(oInvTag!=null){
						eItemInv.setAttribute("TagNumber", oInvTag.getTag_Number());
					}									
				}
		}
		
		if (eSerialList != null)
		{
				/*
				 * Empty values in the SerialDetail child nodes can cause problems in parsing the attribute values.
				 * Hence check if empty values are present, and if yes, delete them from the complex element tree.
				 */
				eSerialList = removeEmptySerialElements(eSerialList);
				
				// After removing the empty <SerialDetail> elements there may be none left; the SerialList
				// is then dropped, as if it had never been in the input.
				
				YFCNodeList serials = eSerialList.getElementsByTagName("SerialDetail");
				if(serials.getLength()<=0){
					eItemInv.removeChild(eSerialList);
					eSerialList = null;
				} else {
				
				// serial no check..
				YFCNodeList eItemSerial = eSerialList.getElementsByTagName("SerialDetail");
				int iTotSerial = eItemSerial.getLength();

				// Serial count must match item quantity for serial tracked, serialized items at a serial tracked node
				if ((iTotSerial != dItemQty) 
						&& 
						YFCUtils.equals(oItem.getIs_Serial_Tracked() , "Y")
						&&
						YFCUtils.equals(oNode.getSerial_Tracking() , "Y")
						&&
						YFCUtils.equals(oItem.getSerialized_Flag() , "Y")
				   )
					throw new YFCException("WMS00009");
				if (iTotSerial > dItemQty)
					throw new YFCException("WMS00008");
		
                   // updating inventory attributes in all cases, as they could be
                   // getting modified at LPN/Serial Level...
                     postInventoryAttributesOnSerial(eSerialList, eItemInv, hs);
                     // duplicate serial numbers
                     if (hs.size() != iTotSerial){
            				throw new YFCException("WMS00086");
                     }
				}
		}

	}
	
	/**
	 * Package dimension for the absolute quantity of the element's item, computed from the units
	 * of measure defined for the item at this node.
	 */
	private YCPDimension getPackageDimension(YFCElement eItemInv) {

		double dItemQty = Math.abs(eItemInv.getDoubleAttribute("Quantity"));		
		YFCElement inventoryItem = eItemInv.getChildElement("InventoryItem");

		String sItemId = inventoryItem.getAttribute("ItemID");
		String sOrgCode = inventoryItem.getAttribute("EnterpriseCode");
		String sUom = inventoryItem.getAttribute("UnitOfMeasure");
		String sProClass = inventoryItem.getAttribute("ProductClass");
		YCPDimension oDim = WMSCapacityUtil.getInstance().computeDimensionFromDefinedUOM(context, sItemId, sUom, sProClass, sOrgCode, getNodeKey(), dItemQty, isWeightUpdateRequired());
		
		return oDim;
		
	}

	public YCPDimension getPackageDimension(WMSItemInventory itemInv) {

		YFS_Inventory_Item oInvItem = itemInv.getInventory_Item();
		
		YCPDimension oDim = WMSCapacityUtil.getInstance().computeDimensionFromDefinedUOM(context, oInvItem.getItem_Id(), oInvItem.getUom(), oInvItem.getProduct_Class(), oInvItem.getOrganization_Code(), getNodeKey(), itemInv.getQuantity(), isWeightUpdateRequired());
		return oDim;
		
	}

	/**
	 * Per-instance cache of inventory status rows by status code, filled by getInventoryStatus.
	 */
	private HashMap qsDBMap = new HashMap();

    /**
     * Reads the status row for this node once per instance and then serves it from qsDBMap. An
     * unknown status fails with WMS00002.
     */
    public YFS_Inventory_Status getInventoryStatus(String qs)
    {
        YFS_Inventory_Status oQltySts = null;
        if(!qsDBMap.containsKey(qs))
		{
            PLTQueryBuilder builder = getPLTQBForQualityStatus(qs);
            oQltySts = YFS_Inventory_StatusDBHome.getInstance().selectWithWhere(context, builder);
            if (oQltySts == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("Table",
                               YFS_Inventory_Status.getTableCode());
                e.setAttribute("InventoryStatus", qs);
                e.setAttribute("Node", getNodeKey());
                throw e;
            }
            qsDBMap.put(qs, oQltySts);
        }
        oQltySts = (YFS_Inventory_Status)qsDBMap.get(qs);
        return oQltySts;
    }
    PLTQueryBuilder getPLTQBForQualityStatus(String qs)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY","=",getNodeKey());
        builder.appendAND();
        builder.appendString("INVENTORY_STATUS","=",qs);
        return builder;
    }

	/**
	 * Maps a status to its supply type. Every caller passes a status that getInventoryStatus must
	 * find, so an unknown status throws instead of returning null.
	 */
	public String getSupplyType(String qs)
    {
        return getInventoryStatus(qs).getSupply_Type();
    }

    /**
     * Returns null without a reason or without an accounting bin location id; otherwise reads the
     * bin location at the reason's node through the cache.
     */
    private YFS_Location getBinLocation(YFS_Adjustment_Reason oReason) {
        if (oReason == null)
            return null;
        if (YFCObject.isVoid(oReason.getAccounting_Bin_Location_Id()))
            return null;

        WMSFactory wms = WMSFactory.getInstance();
		YFS_Location accountingBin = wms.getCache(getContext()).getLocation(getContext(),
			null,
			oReason.getAccounting_Bin_Location_Id(),
			oReason.getNode_Key(),
			true, false, false);

		return accountingBin;
    }

    PLTQueryBuilder getPLTQBForLocation(YFS_Adjustment_Reason oReason)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", oReason.getNode_Key());
        builder.appendAND();
        builder.appendString("LOCATION_ID", "=", oReason.getAccounting_Bin_Location_Id());
        return builder;
    }

    /**
     * Returns null when either the reason key or the enterprise code is void; otherwise the reason
     * detail for that enterprise, which supplies the host reason code.
     */
    private YFS_Adjustment_Reason_Detail getAdjustmentReasonDtl(
        String sAdjustmentReasonKey,
        String sEnterCode) {
        if (YFCObject.isVoid(sAdjustmentReasonKey) ||
            YFCObject.isVoid(sEnterCode)) {
            return null;
        }
        YFS_Adjustment_Reason_Detail oReasonDtl;
        PLTQueryBuilder builder = getPLTQBForAdjustmentReasonDetail(sAdjustmentReasonKey, sEnterCode);

    	oReasonDtl = YFS_Adjustment_Reason_DetailDBHome.getInstance().selectWithWhere(context, builder);

        return oReasonDtl;
    }
     PLTQueryBuilder getPLTQBForAdjustmentReasonDetail(String adjReasonKey, String entCode)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("ADJUSTMENT_REASON_KEY", "=", adjReasonKey);
        builder.appendAND();
        builder.appendString("ENTERPRISE_CODE", "=", entCode);
        return builder;
    }

    /**
     * A void reason gives null. A reason code that is given but unknown at this node fails with
     * WMS00071, so any call that reads ReasonCode from the audit references can throw.
     */
    protected YFS_Adjustment_Reason getAdjustmentReason(
        String sReason,
        String sEnterCode) {
        if (YFCObject.isVoid(sReason)) {
            return null;
        }
        PLTQueryBuilder builder = getPLTQBForAdjtmntReason(sReason);
        YFS_Adjustment_Reason oReason =
            YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(context,
                                                                      builder);
        if (oReason == null) {
            //throw error
            YFCException e =
                new YFCException("WMS00071");
            e.setAttribute("ReasonCode", sReason);
            e.setAttribute("Node", this.getNodeKey());
            throw (e);
        }
        return oReason;
    }
    PLTQueryBuilder getPLTQBForAdjtmntReason(String sReason)
    {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", getNodeKey());
        builder.appendAND();
        builder.appendString("REASON_CODE", "=", sReason);
        return builder;
    }

	/**
	 * Finds the item from InventoryItemKey or from the InventoryItem child and rejects kit code LK
	 * with WMS00214 and BUNDLE with WMS83_005. If neither source yields an item, nothing is
	 * checked.
	 */
	private void throwIfItemIsLogicalKitOrBundle(YFCElement eItemInv){
		String sInventoryItemKey = eItemInv.getAttribute("InventoryItemKey");
		YFS_Item oItem = null;
		//use ItemInv.InventoryItemKey to get the item
		if(!YFCObject.isVoid(sInventoryItemKey)){
			YFS_Inventory_Item oInvItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(this.getContext(), sInventoryItemKey);
	      	oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), oInvItem.getOrganization_Code(), oInvItem.getItem_Id(), oInvItem.getUom(),"", "");
		}
		//use ItemInv/InventoryItem element to get the item
		else{
			YFCElement elemInventoryItem = eItemInv.getChildElement("InventoryItem");
			if(elemInventoryItem != null){
				oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(), getNodeKey(), elemInventoryItem.getAttribute("EnterpriseCode"),
					elemInventoryItem.getAttribute("ItemID"), elemInventoryItem.getAttribute("UnitOfMeasure"),"", "");
			}
		}
		if(oItem != null){
			if(YFCObject.equals(oItem.getKit_Code(),"LK"))
			{
				YFCException e= new YFCException("WMS00214");
				e.setAttribute("ItemID", oItem.getItem_Id());
				e.setAttribute("KitCode", oItem.getKit_Code());
				throw e;
			}
			if(YFCObject.equals(oItem.getKit_Code(),"BUNDLE"))
			{
				YFCException e= new YFCException("WMS83_005");
				e.setAttribute("ItemID", oItem.getItem_Id());
				e.setAttribute("KitCode", oItem.getKit_Code());
				throw e;
			}
		}
	}

    /**
     * For an increase without a status coming from a real bin location, the status is taken from
     * what the bin already holds, before the common validation.
     */
    private void validateItemInv(YFCElement eItemInv, WMSInventoryTarget bin)
    {
        cleanTagElement(eItemInv);
        if((bin!=null)&&(eItemInv.getDoubleAttribute("Quantity")>0.0)&&YFCObject.isVoid(eItemInv.getAttribute("InventoryStatus"))&&(!YFCObject.equals(bin.getLocationType(),"VIRTUAL")))
            bin.setQSFromInventory(eItemInv,bin.getLocationId());
        if(cat.isDebugEnabled())
            cat.debug("eItemInv : " + eItemInv.toString());
        validateItemInv(eItemInv);

    }
	/**
	 * Removes a TagDetail that has no attributes and whose Extn child is missing or empty, so an
	 * empty tag does not take part in matching.
	 */
	private void cleanTagElement(YFCElement eItemInv){
		if(eItemInv == null)
			return;
		YFCElement tagElement = eItemInv.getChildElement("TagDetail");
		if(tagElement== null)
			return;
		YFCElement ExtnTagElement = tagElement.getChildElement("Extn");
		if(tagElement.getAttributes(true).size()==0){
			if((ExtnTagElement == null) || ((ExtnTagElement != null) && (ExtnTagElement.getAttributes(true).size()==0)))
				eItemInv.removeChild(tagElement);
		}
	}

	/**
	 * Validates and completes an element: it must exist with a nonzero quantity, and item and tag
	 * keys are resolved if missing. Kits and bundles are refused, and segment and type must be
	 * both present or both absent (WMS00101). The country must exist as a common code, and the
	 * receipt is resolved from ReceiptNo or verified by key. A void supply type or non-tracking
	 * zone switches all update steps off.
	 */
	private void validateItemInv(YFCElement eItemInv)
	{
		cleanTagElement(eItemInv);
		if(eItemInv==null)
		{
			throw new YFCException("WMS00018");
		}
		if(eItemInv.getDoubleAttribute("Quantity")==0.0) {
			throw new YFCException("WMS00021");
		}

        if(YFCObject.isVoid(eItemInv.getAttribute("InventoryItemKey")))
            WMSInventoryBridge.setInventoryItemAndTagInformation(getContext(),eItemInv,getNodeKey());


		//throw if the item is logical kit or bundle. We do not want these items in our storage
		throwIfItemIsLogicalKitOrBundle(eItemInv);

		String sSegment = eItemInv.getAttribute("Segment");
		String sSegmentType = eItemInv.getAttribute("SegmentType");
		//segment and segment type must be given together or not at all
		if( (YFCObject.isVoid(sSegment) && YFCObject.isVoid(sSegmentType)  ) ||
			(!YFCObject.isVoid(sSegment) && !YFCObject.isVoid(sSegmentType)  ) ){
				//ok
		}else{
			YFCException ex = new YFCException("WMS00101");
			ex.setAttribute("SegmentType", sSegmentType);
			ex.setAttribute("Segment",sSegment);
			throw ex;
		}
		String sNewStatus = getTargetInventoryStatus(eItemInv);
		// This switch-off lasts for the instance, so a later element adjusted through the same
		// target also skips supply, inventory and capacity work.
		if(YFCUtils.isVoid(getSupplyType(sNewStatus)) || YFCUtils.equals(getZone().getTrack_Inventory(),"N")){
            cat.debug("Supply Type Void or Zone does not track inventory:"+getZone().getZone_Id() +" :" + getZone().getTrack_Inventory());
			setSupplyUpdateRequired(false);
			setInventoryUpdateRequired(false);
			setCapacityCheckRequired(false);
			setCapacityUpdateRequired(false);
		}
		//check country of origin
		if(!YFCUtils.isVoid(eItemInv.getAttribute("CountryOfOrigin")))
		{
			PLTQueryBuilder builder = getPLTQBForCommonCode(eItemInv.getAttribute("CountryOfOrigin"));
			YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance().selectWithWhere(context, builder);
			if (oComCode == null){
				YFCException e=new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Common_Code.getTableCode());
				e.setAttribute("CountryOfOrigin",eItemInv.getAttribute("CountryOfOrigin"));
	            throw e;
			}
		}

		// A Receipt child with a ReceiptNo is resolved to its key. A given key is verified, and
		// its receipt number and node are written into a Receipt child that is created if absent.
		String sRcptHdrKey = eItemInv.getAttribute("ReceiptHeaderKey");
		if(YFCObject.isVoid(sRcptHdrKey))
		{
			YFCElement receiptElement = eItemInv.getChildElement("Receipt");
			if(receiptElement != null)
			{
				String sReceiptNo = receiptElement.getAttribute("ReceiptNo");
				String sNode = receiptElement.getAttribute("Node");

				if(!YFCObject.isVoid(sReceiptNo))
				{
					YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context,
						null, sReceiptNo, sNode,
						null, false);

					if(oReceipt == null)
					{
						YFCException e=new YFCException("WMS00002");
						e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
						e.setAttribute("ReceiptNo",sReceiptNo);
						e.setAttribute("ReceivingNode",sNode);
						throw e;
					}
					eItemInv.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());
				}
			}

		}
		else
		{
			if(!YFCObject.isVoid(sRcptHdrKey))
			{
				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(context,
						sRcptHdrKey, null, null,
						null, false);

					if(oReceipt == null)
					{
						YFCException e=new YFCException("WMS00002");
						e.setAttribute("Table", YFS_Receipt_Header.getTableCode());
						e.setAttribute("ReceiptHeaderKey",sRcptHdrKey);
						throw e;
					}
					eItemInv.setAttribute("ReceiptHeaderKey", oReceipt.getReceipt_Header_Key());

					YFCElement rcptElem = eItemInv.getChildElement("Receipt",true);
					if(!YFCObject.isNull(rcptElem))
					{
						rcptElem.setAttribute("ReceiptNo", oReceipt.getReceipt_No());
						rcptElem.setAttribute("ReceivingNode", oReceipt.getReceivingNode_Key());
					}

			}
		}
	}

	PLTQueryBuilder getPLTQBForCommonCode(String coo)
	{
		PLTQueryBuilder sWhere = new PLTQueryBuilder();
		sWhere.appendString("CODE_VALUE", "=", coo);
		return sWhere;
	}

	/**
     * @Description : When decrementing without an inventory status, the status is
     * looked up from the existing inventory. Increments and virtual locations use
     * the mapped target inventory status.
     */

	public String getTargetInventoryStatus(YFCElement eItemInv) {
		double dItemQty = eItemInv.getDoubleAttribute("Quantity");
		String qs;
		if ((dItemQty < 0) && YFCUtils.isVoid(eItemInv.getAttribute(
			"InventoryStatus"))) {
			removeTagIfNotRequired(eItemInv);
			setQSFromInventory(eItemInv, getLocationId());
		}
		qs = eItemInv.getAttribute("InventoryStatus", "").trim();
		if (((dItemQty > 0)||YFCObject.equals(getLocationType(),"VIRTUAL"))) {
			return getTargetInventoryStatus(qs);
		}
		if (YFCUtils.isVoid(qs)) {
			throw new YFCException("WMS00233");
		}
		return qs;
	}

	    /**
	     * Queries the LPN details or location inventory matching the element without quantity,
	     * item children or non-unique attributes, up to two rows. The status is set only when all
	     * returned rows share one status; otherwise the element is left as it is.
	     */
	    public void setQSFromInventory(YFCElement eItemInv, String locationId) {
        //find existing inventory quality status and set it as this item's status
        List invList = null;
        YFCDocument oTempDoc = YFCDocument.createDocument();
        YFCElement oTempElement = oTempDoc.importNode(eItemInv,true);
        oTempElement.removeAttribute("Quantity");
        removeChildElements(oTempElement);
        if (getLpnHdr() != null) {
                oTempElement.setAttribute("LPNNo", getLpnHdr().getLPN_No());
                if (cat.isDebugEnabled()) {
                    cat.debug("getting getInventory_Status from lpn :" + oTempElement);
                }

                PLTQueryBuilder builder = getPLTQBForLPNDtl(oTempElement);
                invList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(),builder,2);

            } else {
                oTempElement.setAttribute("Node", getNodeKey());
                oTempElement.setAttribute("LocationId", locationId);
                oTempElement.setAttribute("InventoryStatusQryType",
                                    "NOTVOID");

                if (cat.isDebugEnabled()) {
                    cat.debug("getting getInventory_Status from loc inv :" + oTempElement);
                }
                PLTQueryBuilder builder = getPLTQBForLocationInventoryList(oTempElement);
                invList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(getContext(), builder, 2);
            }

            HashSet set = new HashSet();
            Iterator i = invList.iterator();
            while (i.hasNext()) {
                WMSItemInventory itemInv = (WMSItemInventory) i.next();
                set.add(itemInv.getInventory_Status());
                if (cat.isDebugEnabled()) {
                    cat.debug("itemInv.getInventory_Status: " +
                              itemInv.getInventory_Status());
                }
            }

            if (cat.isDebugEnabled()) {
                cat.debug("set.size() : " + set.size());
            }

            // only a single distinct status is applied
            if (set.size() == 1) {
                String qs = (String)set.iterator().next();
                eItemInv.setAttribute("InventoryStatus", qs);
            }

        }



	PLTQueryBuilder getPLTQBForLocationInventoryList(YFCElement oInv)
	{
        YFCQueryBuilder.EntityNode looseEntity = YFS_Location_InventoryDBHome.getInstance().getWhereClauseNodePS(getContext(), oInv);
        PLTQueryBuilder builder = new YFCQueryBuilder().getWhereClausePS(looseEntity);
        return builder;
	}

	PLTQueryBuilder getPLTQBForLPNDtl(YFCElement oInv){
        YFCQueryBuilder.EntityNode lpnDtlEntity = YFS_LPN_DtlDBHome.getInstance().getWhereClauseNodePS(getContext(), oInv);
        return new YFCQueryBuilder().getWhereClausePS(lpnDtlEntity);
    }


    /**
     * Drops the InventoryItem and TagDetail children when their keys are already set, plus the
     * non-unique attributes and the Receipt child, so the query matches on unique keys only.
     */
    private void removeChildElements(YFCElement oTempElement) {
        String invKey = oTempElement.getAttribute("InventoryItemKey");
        YFCElement oInvItemElem = oTempElement.getChildElement("InventoryItem");
        if (!YFCObject.isVoid(invKey) && oInvItemElem != null) {
            oTempElement.removeChild(oInvItemElem);
        }
        invKey = oTempElement.getAttribute("InventoryTagKey");
        oInvItemElem = oTempElement.getChildElement("TagDetail");
        if (!YFCObject.isVoid(invKey) && oInvItemElem != null) {
            oTempElement.removeChild(oInvItemElem);
        }

        //remove non-unique inventory attributes
        cat.debug("Removing non unique inventory attributes");
        WMSHouseKeepingUtils.removeUnwantedAttributes(oTempElement);

        oTempElement.removeAttribute("FifoNo");

        oTempElement.removeAttribute("CountryOfOrigin");
        oTempElement.removeAttribute("ReceiptHeaderKey");
        YFCElement oInvRcptElem = oTempElement.getChildElement("Receipt");
        if(oInvRcptElem!=null)
            oTempElement.removeChild(oInvRcptElem);
    }

	/**
	 * @Description This gets the mapped target inventory status for inventory status input
	 * @return String
	 */
	public String getTargetInventoryStatus(String qs)
	{
		String sTargetQS=qs;
		if(qsTranMap.containsKey(qs)==true)
		{
			sTargetQS=qsTranMap.get(qs).toString();
		}
		else if(qsTranMap.containsKey("")==true)
		{
			sTargetQS=qsTranMap.get("").toString();
		}
		if(YFCObject.isVoid(sTargetQS))
		{
			YFCException e=new YFCException("WMS00023");
			e.setAttribute("InventoryStatus",qs);
			e.setAttribute("TargetInventoryStatus", sTargetQS);
			throw e;
		}
		return sTargetQS;
	}

	/**
	 * True when the element is non-null and carries InventoryChange "Y", as set by
	 * changeInventoryAttributes.
	 */
	private boolean isInventoryChange(YFCElement oElem)
	{
        cat.debug("Adjustment Elem " + oElem);
        if(!YFCObject.isVoid(oElem))
        {
            if(YFCObject.equals(oElem.getAttribute("InventoryChange"), "Y"))
            {
                cat.debug("This is for inventory change");
                return true;
            }
        }
        return false;
	}

	/**
     * @description : moves supply between the two elements when the bin zone does not track
     * inventory, the supply type changes or the item key is new.
     */
    private void adjustInventorySupply(
        WMSInventoryTarget bin,
        YFCElement adjElementItem,
        YFCElement adjElement) {

        if(bin!=null)
        {
            if(! binTracksInventory){
                cat.debug("Bin Zone does not track inventory :"+bin.getZone().getZone_Id());
                adjustInventorySupply(adjElementItem,null);
            }
            else
            if(isSupplyTypeChanging(adjElementItem,adjElement) || isItemOrTagKeyNew(adjElementItem))
            {
                //decrement source and increment target
                if(adjElementItem.getDoubleAttribute("Quantity")>0.0)
                    adjustInventorySupply(adjElementItem,adjElement);
                else{
                    //adjElementItem to be decremented
                    //adjElement is to be incremented
                    adjustInventorySupply(adjElement,adjElementItem);
                }
            }
        }
    }

	/**
	 * Registers the supply change described by the target adjustment (and the
	 * optional source adjustment), then writes the resulting supply and tag
	 * keys back onto the adjustment elements.
	 */
	private void adjustInventorySupply(YFCElement targetAdjustment,
			YFCElement sourceAdjustment) {
		// Skipped only when both supply and inventory updates are off.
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
		// Long.parseLong throws NumberFormatException when SequenceNo is missing or not numeric.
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
			// For an attribute change without a Segment, the supply segment is set to the text
			// "null" instead of being left void.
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
		// A non-negative quantity posts into the target supply, with an optional origin. A
		// negative one posts out of the target supply with the quantity made positive, so -5
		// becomes a removal of 5.
		if (stUpd.dQuantity >= 0) {

			if (!YFCUtils.isVoid(oToSupply.getSupply_Type()))
				stUpd.oPassedToSupply = oToSupply;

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

			stUpd.dQuantity = -1 * stUpd.dQuantity;
		}
		cat.debug("Before Calling DCM Inventory update \n");
		cat.debug("The quantity adjusting is: " + stUpd.dQuantity);
		cat.debug("InventoryChange:" + bInventoryChange);
		stUpd.bConsiderAvgCost = bInventoryChange;
		registerInventorySupply(context, stUpd);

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

		// Supplies and tags are attached only for a non-negative quantity; the struct is
		// registered either way.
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

	/**
	 * Deletes an LPN tree bottom-up. Details post their supply move when supply updates are on,
	 * then are deleted and audited. Children are deleted recursively and audited. The LPN's
	 * present serials are marked as not at the node, with LEFT_NODE events when enabled, and
	 * finally the LPN itself is deleted.
	 */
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
			WMSInventoryAuditMgr.getInstance()
					.audit(operation, oChildLPN, this, 0, getAuditRefs());
		}
		// 3. Mark the serials of this LPN as no longer at the node, then delete this LPN

		PLTQueryBuilder builder = getPLTQBForSerialListForLPN(oLPN);
		List serialList = YFS_Global_Serial_NumDBHome.getInstance()
				.listWithWhere(context, builder, Integer.MAX_VALUE);
		Iterator iter = serialList.iterator();
		while (iter.hasNext()) {

			YFS_Global_Serial_Num oSerial = (YFS_Global_Serial_Num) iter.next();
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
	 * Matches only the LPN's serials that are still at the node.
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

	/**
	 * A time-sensitive item needs a ShipByDate (YFSI10002) and marks this target time-sensitive. A
	 * TagDetail is removed for items that are never tag controlled.
	 */
	private void validateItemAttributes(YFCElement eItemInv, YFS_Item oItem) {
		if (YFCUtils
				.equals(oItem.getTime_Sensitive(), "Y")) {
			bIsItemTimeSensitive = true;
			if (YFCUtils.isVoid(eItemInv.getAttribute("ShipByDate"))) {
				throw new YFCException("YFSI10002");
			}
		}

		YFCElement tagElement = eItemInv.getChildElement("TagDetail");

		// Tag details are dropped for items that are never tag controlled
		if (!YFCObject.isVoid(tagElement)) {
			if (!oItem.isItemAlwaysTagControlled()
					&& !oItem.isItemSometimesTagControlled()) {
				eItemInv.removeChild(tagElement);
			}
		}
	}

	/**
	 * Compares the SupplyType attributes; a null element counts as a null type, and two nulls
	 * count as equal.
	 */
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
			if (oInventoryItem == null) {
				bIsNewInvItem = true;
				cat.debug(" InventoryItem New ");
				return true;
			} else {
				bIsNewInvItem = false;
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
			if (tagAttrMap.size() == 0) {
				return false;
			}
			eTagElem
					.setAttribute("InventoryItemKey",
							eInvItemElem.getAttribute("InventoryItemKey", ""));
			PLTQueryBuilder builder = getPLTQBForInvTagList(eTagElem);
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
	/**
	 * Off by default; callers enable it through setCheckLocationCapacityConstraints, and
	 * markLocationsFullBasedOnLocationCapacityConstraints turns it off again after one check.
	 */
	private boolean checkLocationCapacityConstraints=false;

	// Whether the Global Serial Updates adjusted to this location are persisted in the DB
	private boolean bPersistGlobalSerialUpdatesInDB=true;

	// Allows bypassing the massaging of the passed serial details
	private boolean _bMassageSerialDetails=true;

	/**
	 * Cleared by updateLocationInventory when a consumable-mode decrement finds no row; a bin
	 * caller reads it to stop the transfer.
	 */
	private boolean bSourceUpdatesDone=true;

	/**
	 * Supply quantity computed by updateLocationInventory for the adjustment sequence and stored
	 * in the transaction cache.
	 */
	private double dQuantityToBeAdjustedForSupplyUpdate=0.0;

    /**
     * @param oLocationSet
     */
    private void lockLocations(SortedSet oLocationSet) 
    {
        // Each location is fetched through the cache with the lock flag, in the sorted order of
        // the set, so two transfers between the same locations lock them in the same sequence.
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(context);

        //NOTE: Locations need to be locked in the same order
        for(Iterator i = oLocationSet.iterator(); i.hasNext(); )
        {
            String sLocationId = (String)i.next();
            cache.getLocation(this.context, "", sLocationId, this.getNodeKey(), true); // lock it!
        }
    }

    /**
     * @param elemSerial
     */
    private List getSerialsAcrossProductClass(YFCElement elemSerial) 
    {
        // Searches serials without item-specific attributes, so a serial recorded under another
        // product class is still found. The removed attributes are put back afterwards, and an
        // empty InventoryItem child is created and given the item key.
        if(cat.isDebugEnabled())
            cat.debug("Getting Serials Acros Product Class");
        // Hack: Remove these attributes here and set them back to the element.
        // This way we would eventually search purely on the manufacturing details
        String sInvItemKey = elemSerial.removeAttribute("InventoryItemKey");
        String sRcptHdrKey = elemSerial.removeAttribute("ReceiptHeaderKey");
        String sInvStatus = elemSerial.removeAttribute("InventoryStatus");
        String sShipByDate = elemSerial.removeAttribute("ShipByDate");
        String sCOO = elemSerial.removeAttribute("CountryOfOrigin");
        String sFifoNo = elemSerial.removeAttribute("FifoNo");
        String sSegmentType = elemSerial.removeAttribute("SegmentType");
        String sSegment = elemSerial.removeAttribute("Segment");

        YFCElement itemChildElem = elemSerial.getChildElement("InventoryItem");
        if(YFCObject.isVoid(itemChildElem) || itemChildElem.getAttributes(true).size() == 0)
        {
            itemChildElem = elemSerial.getChildElement("InventoryItem", true);
            if(!YFCObject.isVoid(sInvItemKey))
                itemChildElem.setAttribute("InventoryItemKey", sInvItemKey);
        }
        PLTQueryBuilder sSerialBuilder = getPLTQBForGlobalSerialList(elemSerial);

        // Revert the element attributes back
        // hack
        if(!YFCObject.isVoid(sInvItemKey))
            elemSerial.setAttribute("InventoryItemKey", sInvItemKey);

        // Run the serial query
        List serialList = YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(this.context,
                sSerialBuilder, Integer.MAX_VALUE);


        // revert the hack
        // hack
        elemSerial.setAttribute("ReceiptHeaderKey", sRcptHdrKey);
        elemSerial.setAttribute("InventoryStatus", sInvStatus);
        elemSerial.setAttribute("ShipByDate", sShipByDate);
        elemSerial.setAttribute("CountryOfOrigin", sCOO);
        elemSerial.setAttribute("FifoNo", sFifoNo);
        elemSerial.setAttribute("SegmentType", sSegmentType);
        elemSerial.setAttribute("Segment", sSegment);
        return serialList;

    }

    /**
     * @param elemSerial
     * @return YFS_Global_Serial_Num PLTQueryBuilder
     */

	PLTQueryBuilder getPLTQBForGlobalSerialList(YFCElement elemSerial) 
    {
        // the elemSerial need not contain all the attributes in  the set
        //   where clause.

        YFCQueryBuilder.EntityNode entity = YFS_Global_Serial_NumDBHome.getInstance().getWhereClauseNodePS(
                context, elemSerial);

        PLTQueryBuilder  sSerialBuilder = new YFCQueryBuilder().getWhereClausePS(entity);

        return sSerialBuilder;
    }

	/**
	 * @param oLPN - contains the location to be adjusted into and inventory.
	 */
      private void validateForSKUDedication(YFS_LPN_Hdr oLPN) 
      {
      	// Checks SKU dedication of the LPN's location for the whole LPN tree.
      	List aSdList = oLPN.getLPN_Location().getLocation().getSKU_DedicationList();
      	String sLocationId = oLPN.getLPN_Location().getLocation().getLocation_Id();

      	validateSKUDedicationRecursively(aSdList, oLPN, sLocationId);

      }
      /**
       * @param aSdList
       * @param oLPN
       * @param sLocationId
       */
      private void validateSKUDedicationRecursively(List aSdList, //LIST of all dedications for this location
                  YFS_LPN_Hdr oLPN, String sLocationId) {
            // With no dedications every LPN is accepted. Otherwise each detail must match a
            // dedication on enterprise, item, product class, unit of measure and segment, or
            // WMS00090 is thrown; children are checked the same way.
            if ((aSdList != null) && (aSdList.size() != 0))
                  {
                  	List children = oLPN.getChildLPNList();
                  	List skus = oLPN.getInventoryList(); // skus required to process
                  	for (Iterator i = skus.iterator(); i.hasNext();) 
                  	{
                  		YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
                  		boolean oneMatchFound = false;
                  		for (Iterator j = aSdList.iterator(); j.hasNext();) 
                  		{
                  			YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) j.next();
                  			if ((YFCObject.equals(oSkuDed.getEnterprise_Code(), oLPNDtl
                  					.getInventory_Item().getOrganization_Code()))
                  					&& (YFCObject.equals(oSkuDed.getItem_Id(), oLPNDtl
                  							.getInventory_Item().getItem_Id()))
                  					&& (YFCObject
                  							.equals(oSkuDed.getProduct_Class(), oLPNDtl
                  									.getInventory_Item().getProduct_Class()))
                  							&& (YFCObject.equals(oSkuDed.getUom(), oLPNDtl
                  									.getInventory_Item().getUom())) 
                  							&& 
                  							doSegmentsMatch(oSkuDed, oLPNDtl)
                  					) {
                  				oneMatchFound = true;
                  				break;
                  			}
                  		}
                  		if (!oneMatchFound) {
                  			YFCException e = new YFCException("WMS00090");
                  			e.setAttribute("LocationId", sLocationId);
                  			e.setAttribute("ItemID", oLPNDtl.getInventory_Item().getItem_Id());
                  			e.setAttribute("UnitOfMeasure",
                  					oLPNDtl.getInventory_Item().getUom());
                  			e.setAttribute("ProductClass", oLPNDtl.getInventory_Item()
                  					.getProduct_Class());
                  			e.setAttribute("LPNNo", oLPN.getLPN_No());
                  			e.setAttribute("OuterMostLPNNo", oLPN.getOuter_Most_LPN_No());
                  			throw e;
                  		}
                  	}
                  	for (Iterator i = children.iterator(); i.hasNext();) 
                  	{
                		YFS_LPN_Hdr oLPNHdr = (YFS_LPN_Hdr) i.next();
                		validateSKUDedicationRecursively(aSdList, oLPNHdr, sLocationId);
                	}
                  }
          }

      /**
       * @param oDed
       * @param oLPNDtl
       * @return
       */
      private boolean doSegmentsMatch(YFS_SKU_Dedication oDed,
    		  YFS_LPN_Dtl oLPNDtl) 
      {
    	  // A dedication without segment values matches any detail. A set segment type or segment
    	  // must be present and equal on the detail.
    	  if (  YFCObject.isVoid( oDed.getSegment_Type() ) &&
    			  YFCObject.isVoid( oDed.getSegment() ) )
    		  return true;
    	  

    	  if ( !YFCObject.isVoid( oDed.getSegment_Type()))
    	  {
    		  if ( YFCObject.isVoid( oLPNDtl.getSegment_Type()))
    			  return false;
    		  if (   !YFCObject.equals( oDed.getSegment_Type(), oLPNDtl.getSegment_Type() ) )
    			  return false;
    	  }
    	  if ( !YFCObject.isVoid( oDed.getSegment()))
    	  {
    		  if ( YFCObject.isVoid( oLPNDtl.getSegment()))
    			  return false;
    		  if (   !YFCObject.equals( oDed.getSegment(), oLPNDtl.getSegment() ) )
    			  return false;
    	  }    	  
    	  return true;
    
      }

	/**
	 * @param eItemInv - contains the tag information
	 */
	private void removeTagIfNotRequired(YFCElement eItemInv) 
	{
	      // Drops the TagDetail when the item resolved from the InventoryItem child or the stored
	      // key does not need tag capture at this node; the tag then plays no part in the status
	      // lookup.
	      YFCElement tagElem = eItemInv.getChildElement("TagDetail") ;

	      if (YFCObject.isVoid(tagElem))
	    	  return; // Already does not exist!

	      String sInvitemKey = eItemInv.getAttribute("InventoryItemKey");
	      YFS_Item oItem = null;
	      // try to get the item with either invntoryItemKey or InventoryItem Element
	      YFCElement invItemElem = eItemInv.getChildElement("InventoryItem");
	      if (!YFCObject.isVoid(invItemElem))
	      {
	    	  String sItemID = invItemElem.getAttribute("ItemID");
	    	  String sUOM = invItemElem.getAttribute("UnitOfMeasure");
	    	  String sEnterprise = invItemElem.getAttribute("EnterpriseCode");

	    	  oItem = WMSFactory.getInstance().getNodeItemDetails(this.context,  getNodeKey(), sEnterprise, sItemID, sUOM, "", "");
	      }
	      else
	      {
	    	  // get the key and the item
	    	  YFS_Inventory_Item oInvItem =  YFS_Inventory_ItemDBHome.getInstance().selectWithPK(this.context, sInvitemKey);
	    	  if (!YFCObject.isVoid(oInvItem ))
	    	  {
		    	  String sItemID = oInvItem.getItem_Id();
		    	  String sUOM = oInvItem.getUom();
		    	  String sEnterprise = oInvItem.getOrganization_Code();
		    	  oItem = WMSFactory.getInstance().getNodeItemDetails(this.context,  getNodeKey(), sEnterprise, sItemID, sUOM, "", "");
	    	  }
	      }
	      YFS_Ship_Node node = YCPFactory.getCache(getContext()).getShipNode(
	                    getContext(), getNodeKey());

	      if (  (!YFCObject.isVoid(oItem )) &&
	    		  (!oItem.isTagCaptureRequired(
	                  7,
	                  node, null))
	            )
	      {
	    	  eItemInv.removeChild(tagElem);
	      }
	}

	/**
	 * @param oEnv
	 * @param invElem
	 * @return
	 */
	private boolean isSerializedItem(YFSContext oEnv, YFCElement invElem)
	{
        // True only for items flagged as serialized but not serial tracked; a missing item gives
        // false.
        boolean retVal = false;
        YFCElement invItemElement = invElem.getChildElement("InventoryItem");

        String sItemId = invItemElement.getAttribute("ItemID");
        String sUOM = invItemElement.getAttribute("UnitOfMeasure");

        YFS_Item item = WMSFactory.getInstance().getNodeItemDetails(oEnv, getNodeKey(), 
        		invItemElement.getAttribute("InventoryOrganizationCode"), sItemId, sUOM, "", "");
        
        if ( !YFCObject.isVoid( item ) )
        	retVal = 
        		YFCObject.equals("Y", item.getSerialized_Flag()) &&
        		YFCObject.equals("N", item.getIs_Serial_Tracked());
        
        
        return retVal;
		
	}

	/**
	 * @param oEnv
	 * @param stUpd
	 */
	private void registerInventorySupply(YFSContext oEnv, YFS_INVENTORY_UPDATE_STRUCT stUpd) {
		// Supply changes are collected in the transaction cache rather than applied here, so a
		// failed later step does not leave supply posted by this class.
		WMSTransactionCache cache = WMSFactory
				.getInstance().getCache(oEnv);

		cache.persistInventoryUpdatesInCache(oEnv, stUpd);
	}

	private boolean persistGlobalSerialUpdatesInDB() {
		return bPersistGlobalSerialUpdatesInDB;
	}

	private void setPersistGlobalSerialUpdatesInDB(
			boolean persistGlobalSerialUpdatesInDB) {
		bPersistGlobalSerialUpdatesInDB = persistGlobalSerialUpdatesInDB;
	}

	/**
	 * @return
	 */
	public boolean massageSerialDetails() {
		return _bMassageSerialDetails;
	}

	/**
	 * @param massageSerialDetails
	 */
	public void setMassageSerialDetails(boolean massageSerialDetails) {
		this._bMassageSerialDetails = massageSerialDetails;
	}

	/**
	 * @return
	 */
	public boolean isSourceUpdatesDone() {
		return bSourceUpdatesDone;
	}

	/**
	 * @param sourceUpdatesDone
	 */
	public void setSourceUpdatesDone(boolean sourceUpdatesDone) {
		bSourceUpdatesDone = sourceUpdatesDone;
	}

    /**
     * Passes a new document with the element's root attributes to the adjustLocationInventory user
     * exit for the enterprise, when one is configured, and returns its result. Without an exit the
     * copy is returned unchanged. An exit failure is rethrown as a YFCException naming the exit.
     */
    private YFCDocument callBeforeAdjustUE(YFCElement eItemInv)  
    {
        //NOTE: Do not return elem from here
        //      Return doc because we would like to create a new doc and pass it to the UE
        //      Resuting elem would be from the doc returned, not from input
        YFCDocument inXMLDoc = YFCDocument.createDocument(eItemInv.getTagName());
        inXMLDoc.getDocumentElement().setAttributes(eItemInv.getAttributes());

        WMSAdjustLocationInventoryUE ue=null;
        String eCode = "";

        YFCElement inputElem = inXMLDoc.getDocumentElement();
        cat.debug("WMSAdjustLocationInventoryUE : Document Element->"+inXMLDoc);
        if(inputElem.hasAttribute("EnterpriseCode"))
        {
            eCode = inputElem.getAttribute("EnterpriseCode");
        }
        cat.debug("WMSAdjustLocationInventoryUE : Enterprise Code->"+eCode);
        try
        {
            ue = (WMSAdjustLocationInventoryUE)YFSUserExitHelper.getUserExit(context, eCode, "wms.ue.adjustLocationInventory");

            if(ue!=null)
            {
                WMSUserExitProxy proxy = (WMSUserExitProxy)ue;
                proxy.setDefaultErrorCode("WMS00069");
                Document ueout = ue.adjustLocationInventory(context, inXMLDoc.getDocument());
                inXMLDoc = YFCDocument.getDocumentFor(ueout);
            }

        } catch (YFSUserExitException e)  {
        	YFCException ex = new YFCException(e,e.getMessage());
        	ex.setAttribute("UserExit: ", "wms.ue.adjustLocationInventory");
           throw ex;
        }

        cat.debug("CreateLPN input after UE: "+inXMLDoc.getDocumentElement());

        return inXMLDoc;
    }

	/**
	 * @param b
	 */
	public void setCheckLocationCapacityConstraints(boolean b) 
	{
		checkLocationCapacityConstraints = b;
	}

	/**
	 * @return
	 */
	private boolean checkLocationCapacityConstraints() 
	{
		return checkLocationCapacityConstraints;
	}

	/**
	 * Receipt header key remembered from the last update or from a bin partner, used to default a
	 * new record's key.
	 */
	String sReceiptHeaderKey="";


	/**
	 * @return Returns the receiptHeaderKey.
	 */
	private String getReceiptHeaderKey() {
		return sReceiptHeaderKey;
	}


	/**
	 * @param receiptHeaderKey The receiptHeaderKey to set.
	 */
	private void setReceiptHeaderKey(String receiptHeaderKey) {
		sReceiptHeaderKey = receiptHeaderKey;
	}

	/**
	 * @param node
	 */
	private void setNodeKey(String node) 
	{
		this.nodeKey = node;
	}

	/**
	 * @return
	 */
	public String getNodeKey() 
	{
		return nodeKey;
	}

	/**
	 * @return
	 */
	public String getLocationId() 
	{
		return location_Id;
	}


	/**
	 * @param locationId
	 */
	private void setLocationId(String locationId) 
	{
		this.location_Id = locationId;
	}


	/**
	 * @param locationType
	 */
	private void setLocationType(String locationType) 
	{
		this.locationType = locationType;
	}


	/**
	 * @return
	 */
	public String getLocationType() 
	{
		return locationType;
	}

	/**
	 * @param dQuantityToBeAdjustedForSupplyUpdate
	 */
	public void setQuantityToBeAdjustedForSupplyUpdate(
			double dQuantityToBeAdjustedForSupplyUpdate) {
		this.dQuantityToBeAdjustedForSupplyUpdate = dQuantityToBeAdjustedForSupplyUpdate;
	}
	
	/**
	 * @return
	 */
	public double getQuantityToBeAdjustedForSupplyUpdate() {
		return this.dQuantityToBeAdjustedForSupplyUpdate;
	}
}
