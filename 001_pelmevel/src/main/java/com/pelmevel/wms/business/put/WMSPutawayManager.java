/*
 * Computes putaway task suggestions for warehouse inventory: the long constructor gathers the
 * source inventory (from the node, or a simulated struct), validates and trims its quantity, and
 * consolidates it into a tree of outermost LPNs and loose structs. Each struct is then classified
 * by LPN type and SKU content, matched to activity demands and a best-fit activity constraint, and
 * turned into ranked target groups of zones or locations. Candidate locations pass mix,
 * dedication, storage code, capacity and user-exit checks, are sorted through LocationHolder
 * ordering, and each chosen one becomes a Task. Creating a Task updates in-memory location
 * capacity, the demand's satisfied quantity and the per-zone location counts. Those updates are
 * what later iterations read, so suggestions made earlier in the same transaction shape the later
 * ones. The transaction-cached inventory manager and task helper are shared between manager
 * instances unless the constructor clears them.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Activity_ConstraintDBHome;
import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_UOMDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_PreferenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_Storage_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.shared.dbi.YFS_Location_Storage_Code;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSAllocationManager;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSFifoUtil;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.japi.ue.WMSCanLocationBeSuggestedForPutawayUE;
import com.pelmevel.wms.japi.ue.WMSGetPreferenceZoneListUE;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSObject;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.w3c.dom.Document;

/**
 * Unchecked warnings are suppressed because the code uses raw List, Map and Iterator types
 * throughout and casts elements on read.
 */
@SuppressWarnings("unchecked")
public class WMSPutawayManager {
    /**
     * Defaults to true. When false, getPossibleLocations skips findSameSkuOrDedicationLocations
     * and the loading of zone inventory details, fillLocationsForLocationGroup skips dedicated
     * locations, and a full locations-per-item quota no longer allows a same-SKU location in
     * method 9.
     */
    private boolean _performInvAndSKUDedCheck = true;

	/**
	 * Holds the top-level structs returned by consolidateInventoryList. Only init sets it, and
	 * only the longest constructor calls init, so the short constructors leave it null.
	 */
	private List _inventoryToPutaway;

	/**
	 * Fetched from the transaction cache through getInstance, so every manager in the same
	 * transaction shares it (and its inventory maps and location counts) until a constructor
	 * removes the singleton.
	 */
	private WMSPutawayInventoryManager oPutInvMgr;
	/**
	 * Created per manager by the full constructor; it resolves zones and locations and refreshes
	 * location capacity from memory. The light constructor passes null in its place.
	 */
	private WMSPutawayWareHouseManager oPutWHMgr;
	/**
	 * Per-node helper obtained from the transaction cache. It supplies pend quantities in init,
	 * LPN allocatability, and the in-transaction task list read by package-level capacity checks.
	 */
	private WMSTaskCreationHelper oTaskCreationHelper;

    /**
     * Convenience overload that clears the inventory cache and keeps the remaining defaults of the
     * next overload.
     */
    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, true);
    }

    /**
     * Adds the cache-clearing flag and defaults quantity adjustment to true.
     */
    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup,
			YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, clearInventoryCache, true);
    }

	/**
	 * Adds the quantity-adjustment flag and defaults the inventory and SKU dedication checks to
	 * true.
	 */
	public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache, boolean doQuantityAdjustment) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, clearInventoryCache, doQuantityAdjustment, true);
    }

    /**
     * Full constructor. It must finish before any suggestPutawayTasks call that reads
     * _inventoryToPutaway, the node key or the warehouse manager.
     */
    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise,
            WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache, boolean doQuantityAdjustment, boolean performInvAndSKUDedCheck) {

        // The timer is closed in the finally block, so it is balanced even when the enterprise
        // check or init throws.
        cat.beginTimer("<<<---WMSPutawayManager--->>>");

        try {

            // An input attribute of "Y" removes only the inventory manager singleton, so the task
            // helper cached for the transaction survives this path.
            if (YFCObject.equals(element.getAttribute("ClearInventoryManagerCache"), "Y")) {
                cat.debug("Clearing WMSPutawayInventoryManager");
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSPutawayInventoryManager.class);
            }
            // Removal has to happen before the getInstance calls below; otherwise the cached
            // instances with their old inventory maps and task lists would be reused.
            if (clearInventoryCache) {
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSPutawayInventoryManager.class);
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSTaskCreationHelper.class);
            }

            this._ctx = oEnv;
            this._inpElement = element;
            this._source = source;
            // In simulation the source target may not name a real location, so the location id
            // comes from the input struct instead.
            this._sourceLocation = (!simulatePutaway) ? (source.getLocationId()) : (oSourceInvInput.sLocationId);
            this._inventoryUtil = new WMSInventoryUtil();

            if (oFromActivityGroup != null) {
                this._fromActivityGroup = oFromActivityGroup.getActivity_Group_Id();
            }

            this._oForActivityCode = oForActivityCode;
            this._oWorkOrder = oWorkOrder;
            this._oOutboundShipment = oOutboundShipment;
            this._simulatePutaway = simulatePutaway;
            this._performInvAndSKUDedCheck = performInvAndSKUDedCheck;

            // The item bridge gets a reference to this manager; later code reads items, package
            // breakups and classifications through it.
            this._itemBridge = new WMSItemBridge(this);
            // Selects the org-enterprise row for the node and enterprise; having no row means the
            // node does not serve that enterprise, and construction stops with an exception naming
            // the table, node and enterprise.
            PLTQueryBuilder builder = getOrgEnterpriseWhereClauseQuery(enterprise, getNodeKey());
            YFS_Org_Enterprise OrgEnteprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(getContext(), builder);

            if (OrgEnteprise == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("TableName", YFS_Org_Enterprise.getTableCode());
                e.setAttribute("OrganizationKey", getNodeKey());
                e.setAttribute("EnterpriseOrganizationKey", enterprise);
                throw e;
            }

            // The helper has to exist before init because updatePendQuantities calls it for every
            // loose struct.
            this.oTaskCreationHelper = WMSTaskCreationHelper.getInstance(oEnv, getNodeKey());

            // Builds _inventoryToPutaway from the source and applies the requested quantity.
            init(oSourceInvInput, putawayQuantity, simulatePutaway, doQuantityAdjustment);

            // The warehouse manager receives the LocationId of the input's Source child, which can
            // differ from _sourceLocation in simulation.
            String sSrcLocId = getSourceElement().getAttribute("LocationId");
            oPutWHMgr = new WMSPutawayWareHouseManager(this._ctx, getNodeKey(), this._source, this._simulatePutaway, sSrcLocId,
                    this);
            // The inventory manager is fetched after the warehouse manager exists, because
            // getInstance receives it.
            this.oPutInvMgr = WMSPutawayInventoryManager.getInstance(this._ctx, this.oPutWHMgr, this);

        } finally {
            cat.endTimer("<<<---WMSPutawayManager--->>>");
        }

    }

    /**
     * Builds the where clause ORGANIZATION_KEY = node AND ENTERPRISE_ORGANIZATION_KEY = enterprise
     * used by the constructor's enterprise check.
     */
    PLTQueryBuilder getOrgEnterpriseWhereClauseQuery(String enterprise, String sNode) {

        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("ORGANIZATION_KEY", "=", sNode);
        builder.appendAND().appendString("ENTERPRISE_ORGANIZATION_KEY", "=", enterprise);

        return builder;

    }

	/**
	 * Light constructor that sets only the context and the inventory manager, with a null
	 * warehouse manager. There is no input element, so getNodeKey returns null and no inventory is
	 * loaded.
	 */
	public WMSPutawayManager(YFSContext oCtx) {
		this._ctx = oCtx;
        this.oPutInvMgr = WMSPutawayInventoryManager.getInstance(oCtx, null, this);
	}
    
	/**
	 * Leaves every field at its default, so only members that touch neither the context nor the
	 * managers can be used on such an instance.
	 */
	public WMSPutawayManager() {
		
	}

	public WMSPutawayInventoryManager getPutawayInventoryManager() {
		return this.oPutInvMgr;
	}

	/**
	 * Produces the loose and LPN inventory lists, checks that something exists to put away, trims
	 * quantities to putawayQuantity and stores the consolidated tree. Callers may pass a
	 * putawayQuantity of 0 or less to skip trimming.
	 */
	private void init(WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean doQuantityAdjustment) {

		List looseInventoryList = new ArrayList();
		List lpnList = new ArrayList();
		YFS_LPN_Hdr oLPN = null;
		// Simulation builds the inventory from the caller's struct alone, filling in the node,
		// inventory org and default values it lacks.
		if (simulatePutaway) {
			// Build InvStruct
			oSourceInvInput.sShipNode = getNodeKey();
			// The inventory org code is read from the organization record whose code is the
			// struct's enterprise code.
			oSourceInvInput.sInventoryOrgCode = getInventoryOrgCode(oSourceInvInput.sEnterpriseCode);

			// The inventory item key is only looked up when both item id and UOM are given,
			// because the inventory item lookup needs them.
			if (YFCObject.isVoid(oSourceInvInput.sInventoryItemKey) && !YFCObject.isVoid(oSourceInvInput.sItemId)
					&& !YFCObject.isVoid(oSourceInvInput.sUOM)) {
				oSourceInvInput.sInventoryItemKey = getInventoryItemKey(oSourceInvInput);
			}

			// Falls back to the item id so the struct still has a non-void key; getInventoryType
			// then treats it as SingleSku.
			if (YFCObject.isVoid(oSourceInvInput.sInventoryItemKey)) {
				oSourceInvInput.sInventoryItemKey = oSourceInvInput.sItemId;
			}

			// The requested quantity replaces any quantity in the struct; a struct with an item
			// but a quantity of zero or less is refused with an exception that records the
			// quantity.
			oSourceInvInput.dQuantity = putawayQuantity;
			if (!YFCObject.isVoid(oSourceInvInput.sItemId) && oSourceInvInput.dQuantity <= 0) {
				YFCException ex = new YFCException("WMS00021");
				ex.setAttribute("ConsiderCurrentInventory", "N");
				ex.setAttribute("ItemID", oSourceInvInput.sItemId);
				ex.setAttribute("InventoryOrganizationCode", oSourceInvInput.sEnterpriseCode);
				ex.setAttribute("Quantity", Double.toString(putawayQuantity));
				throw ex;
			}

			// Void receipt, tag, origin, status and segment fields are set to a single space, so
			// later comparisons and query clauses see a value rather than a void one.
			if (YFCObject.isVoid(oSourceInvInput.sReceiptHeaderKey)) {
				oSourceInvInput.sReceiptHeaderKey = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sReceiptNo)) {
				oSourceInvInput.sReceiptNo = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sInventoryTagKey)) {
				oSourceInvInput.sInventoryTagKey = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sCountryOfOrigin)) {
				oSourceInvInput.sCountryOfOrigin = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sInventoryStatus)) {
				oSourceInvInput.sInventoryStatus = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sSegment)) {
				oSourceInvInput.sSegment = " ";
			}

			if (YFCObject.isVoid(oSourceInvInput.sSegmentType)) {
				oSourceInvInput.sSegmentType = " ";
			}

			// A missing ship-by date becomes the high date, which tracePutawayInventoryInformation
			// and the ship-by-date mix check treat as no date.
			if (YFCObject.isVoid(oSourceInvInput.oShipByDate)) {
				oSourceInvInput.oShipByDate = YDate.getHighDate();
			}

			// The FIFO number is only derived when missing and the item and UOM are known, since
			// setFifoNumber works from them.
			if (YFCObject.isVoid(oSourceInvInput.lFifoNo)
					&& !YFCObject.isVoid(oSourceInvInput.sItemId)
					&& !YFCObject.isVoid(oSourceInvInput.sUOM)) {

				WMSFifoUtil.setFifoNumber(getContext(), oSourceInvInput);
			}

			// Without an LPN the struct is loose inventory only. With an LPN it goes to the LPN
			// list, and a clone also goes to the loose list when it carries an item key, so the
			// item can be consolidated under its LPN.
			if (YFCObject.isVoid(oSourceInvInput.sLPN)) {
				looseInventoryList.add(oSourceInvInput);
			} else {
				if (!YFCObject.isVoid(oSourceInvInput.sInventoryItemKey)) {
					WMSInventoryStruct oLooseStruct = (WMSInventoryStruct) oSourceInvInput.clone();
					looseInventoryList.add(oLooseStruct);
				}
				lpnList.add(oSourceInvInput);
				// The LPN header comes from the transaction cache; an LPN with no stored header
				// gets a dummy header so consolidateInventoryList still has a root for it.
				oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(), oSourceInvInput.sLPN, false, false, false);
				if (oLPN == null) {
					oLPN = getDummyLPNHdr(oSourceInvInput);
				}

			}

		} else {

			// Get loose and lpn inventory from source node
			this._sourceInventoryFinder = new WMSGetNodeInventory(getContext(), oSourceInvInput);
			looseInventoryList = _sourceInventoryFinder.getInventory();
			lpnList = _sourceInventoryFinder.getLPNs();

			cat.debug("looseInventoryList.Size: " + looseInventoryList.size());
			// Loose structs without an inventory item key are dropped, because later steps rely on
			// the key to identify the SKU.
			for (Iterator i = looseInventoryList.iterator(); i.hasNext();) {
				WMSInventoryStruct struct = (WMSInventoryStruct) i.next();
				if (YFCObject.isVoid(struct.sInventoryItemKey))
					i.remove();
			}

			// Pend-in and pend-out quantities come from the task helper, so the net quantity
			// (dQuantity - dPendOutQty) excludes what other tasks already claim.
			updatePendQuantities(looseInventoryList);

			if (cat.isDebugEnabled()) {
				cat.debug("looseInventoryList.Size: " + looseInventoryList.size());
				cat.debug("lpnList.Size: " + lpnList.size());
			}

			// The source target's LPN header becomes the root LPN passed to consolidation.
			oLPN = this._source.getLpnHdr();

			// Only when there is no loose inventory, no LPN and no source LPN header does init
			// fail; the trace message chosen depends on whether an LPN and a location were given.
			if (this._sourceInventoryFinder.getInventory().size() <= 0 && this._sourceInventoryFinder.getLPNs().size() <= 0
					&& (this._source.getLpnHdr() == null)) {
				if (YFCObject.isVoid(oSourceInvInput.sLPN)) {
					cat.xmltrace("Message_No_Inventory_For_Putaway");
					cat.xmlTraceDetail("Location_Id", oSourceInvInput.sLocationId);
					if (putawayQuantity > 0)
						cat.xmlTraceDetail("Quantity_To_Putaway", "" + putawayQuantity);
				} else if (!YFCObject.isVoid(oSourceInvInput.sLocationId)) {
					cat.xmltrace("Message_Locn_Case/Pallet_does_not_exist");
					cat.xmlTraceDetail("Pallet/Case_ID", oSourceInvInput.sLPN);
					cat.xmlTraceDetail("Location_Id", oSourceInvInput.sLocationId);
				} else {
					cat.xmltrace("Message_Case/Pallet_does_not_exist");
					cat.xmlTraceDetail("Pallet/Case_ID", oSourceInvInput.sLPN);
				}

				tracePutawayInventoryInformation(oSourceInvInput);
				YFCException ex = new YFCException("WMS00056");
				ex.setAttribute("Node", oSourceInvInput.sShipNode);
				ex.setAttribute("LocationId", oSourceInvInput.sLocationId);
				ex.setAttribute("InventoryOrganizationCode", oSourceInvInput.sEnterpriseCode);
				throw ex;
			}
		}
		// Trimming applies only for a positive requested quantity; zero or less keeps whatever
		// quantity the source holds.
		if (putawayQuantity > 0) {
			// With a single loose struct a shortfall is only traced, not refused, and the
			// available and pend-out quantities are recorded before any trimming.
			if (looseInventoryList.size() == 1) {
				WMSInventoryStruct oTempStruct = (WMSInventoryStruct) looseInventoryList.get(0);

				if (cat.isDebugEnabled()) {
					cat.debug("oTempStruct.sItemId : " + oTempStruct.sItemId);
					cat.debug("oTempStruct.sLPNType :  " + oTempStruct.sLPNType);
					cat.debug("oTempStruct.dQuantity :  " + oTempStruct.dQuantity);
					cat.debug("oTempStruct.dPendOutQty :  " + oTempStruct.dPendOutQty);
				}

				if ((oTempStruct.dQuantity - oTempStruct.dPendOutQty) < putawayQuantity) {
					cat.xmltrace("Message_Inventory_less_than_Quantity_To_Putaway");
					cat.xmlTraceDetail("Location_Id", oSourceInvInput.sLocationId);
					cat.xmlTraceDetail("Quantity_To_Putaway", "" + putawayQuantity);
					cat.xmlTraceDetail("Available_Qty", "" + oTempStruct.dQuantity);
					cat.xmlTraceDetail("Pend_Out_Qty", "" + oTempStruct.dPendOutQty);
					cat.xmlTraceDetail("Net_Available_Qty", "" + (oTempStruct.dQuantity - oTempStruct.dPendOutQty));
					tracePutawayInventoryInformation(oSourceInvInput);
				}

				_availableSystemQty = oTempStruct.dQuantity; // record the system
														// quantities before
														// adjustment
				_systemPendoutQty = oTempStruct.dPendOutQty;
				cat.debug("Before quantity Adjustment: ");
				oTempStruct.printInventoryStruct();
				// Trimming happens only when adjustment is on, the struct has an item, it is not a
				// Case, and its net quantity exceeds the request. Example: quantity 10, pend out
				// 2, request 5 gives net 8 > 5, so quantity becomes 5 and pend out 0, leaving net
				// 5.
				if (doQuantityAdjustment &&
						(!YFCObject.isVoid(oTempStruct.sItemId)) && !YFCObject.equals(oTempStruct.sLPNType, "Case")
						&& (oTempStruct.dQuantity - oTempStruct.dPendOutQty) > putawayQuantity) {
					oTempStruct.dQuantity = putawayQuantity;
					oTempStruct.dPendOutQty = 0;
				}
				cat.debug("After quantity adjustment: ");
				oTempStruct.printInventoryStruct();
			} else if (looseInventoryList.size() > 1) {
				adjustInventoryQuantity(oSourceInvInput, looseInventoryList, putawayQuantity, doQuantityAdjustment);
			}
		}

		// The consolidated tree replaces the raw lists; its roots are what suggestPutawayTasks
		// iterates when no struct is given.
		this._inventoryToPutaway = consolidateInventoryList(looseInventoryList, lpnList, oLPN);
	}

	/**
	 * Writes trace details only for fields that are set; the ship-by date is skipped when it
	 * equals the high date used as the default.
	 */
	private void tracePutawayInventoryInformation(WMSInventoryStruct oSourceInvInput) {
		if (!YFCObject.isVoid(oSourceInvInput.sLPN))
			cat.xmlTraceDetail("Pallet/Case_ID", oSourceInvInput.sLPN);
		if (!YFCObject.isVoid(oSourceInvInput.sLocationId))
			cat.xmlTraceDetail("Source_Location", oSourceInvInput.sLocationId);
		if (!YFCObject.isVoid(oSourceInvInput.sEnterpriseCode))
			cat.xmlTraceDetail("EnterpriseCode", oSourceInvInput.sEnterpriseCode);
		if (!YFCObject.isVoid(oSourceInvInput.sItemId))
			cat.xmlTraceDetail("Item_Id", oSourceInvInput.sItemId);
		if (!YFCObject.isVoid(oSourceInvInput.sUOM))
			cat.xmlTraceDetail("UOM", oSourceInvInput.sUOM);
		if (!YFCObject.isVoid(oSourceInvInput.sProductClass))
			cat.xmlTraceDetail("ProductClass", oSourceInvInput.sProductClass);
		if (!YFCObject.isVoid(oSourceInvInput.sReceiptNo))
			cat.xmlTraceDetail("ReceiptNo", oSourceInvInput.sReceiptNo);
		if (!YFCObject.isNull(oSourceInvInput.oShipByDate)
				&& !oSourceInvInput.oShipByDate.equals(YFCDate.HIGH_DATE))
			cat.xmlTraceDetail("Ship_By_Date", oSourceInvInput.oShipByDate.toString());
		if (!YFCObject.isNull(oSourceInvInput.oSerialElement)) {
			String serialNo = oSourceInvInput.oSerialElement.getAttribute("SerialNo");
			if (!YFCObject.isVoid(serialNo))
				cat.xmlTraceDetail("Serial_#", serialNo);
		}
		if (!YFCObject.isNull(oSourceInvInput.oTagNode)) {
			String tagNo = oSourceInvInput.oTagNode.getAttribute("TagNumber");
			if (!YFCObject.isVoid(tagNo))
				cat.xmlTraceDetail("Tag_#", tagNo);
		}
	}

	/**
	 * Net of pend-out is not applied here: these hold the raw available and pend-out quantities
	 * seen before trimming, summed over all structs when there are several.
	 */
	private double _availableSystemQty = 0;
	private double _systemPendoutQty = 0;
    /**
     * Source of the Node, EnterpriseCode and OriginalInventoryType attributes; suggestPutawayTasks
     * also writes OriginalInventoryType back into it.
     */
    private YFCElement _inpElement = null;
    /**
     * Set only outside simulation; init reads the loose inventory and LPN lists from it.
     */
    private WMSGetNodeInventory _sourceInventoryFinder = null;
    private WMSInventoryUtil _inventoryUtil = null;
    /**
     * Activity group id of the constructor's group, or null; it filters demands and constraints,
     * and a void value triggers the blank-group retries.
     */
    private String _fromActivityGroup;
    private YFS_Shipment _oOutboundShipment = null;
    private YFS_Work_Order _oWorkOrder = null;
    private YFS_Activity _oForActivityCode = null;
    private WMSInventoryTarget _source = null;
    /**
     * Used to exclude the source location from targets and passed to the location selection driver
     * and the user-exit XML.
     */
    private String _sourceLocation = null;
    private YFSContext _ctx = null;

    public double getAvailableSystemQuantity() {
        return this._availableSystemQty;
    }

    public double getSystemPendoutQuantity() {
        return this._systemPendoutQty;
    }

	/**
	 * Builds an Inventory element with item, enterprise, product class and UOM and asks the
	 * inventory bridge for the inventory item, with LockInventoryItem set to N; the returned
	 * item's key is used.
	 */
	private String getInventoryItemKey(WMSInventoryStruct oSourceInvInput) {

		YFCElement eItemInv = YFCDocument.createDocument("Inventory").getDocumentElement();
		eItemInv.setAttribute("ItemID", oSourceInvInput.sItemId);
		eItemInv.setAttribute("EnterpriseCode", oSourceInvInput.sEnterpriseCode);
		eItemInv.setAttribute("ProductClass", oSourceInvInput.sProductClass);
		eItemInv.setAttribute("UnitOfMeasure", oSourceInvInput.sUOM);
		eItemInv.setAttribute("LockInventoryItem", "N");

		YFS_Inventory_Item oItem = WMSInventoryBridge.getInventoryItem(this._ctx, eItemInv, true);

		return oItem.getInventory_Item_Key();
	}

	/**
	 * Gives each struct a rank from getRank, stable-sorts the structs by rank with the highest
	 * first, rewrites the caller's list in that order, and then trims quantities when adjustment
	 * is on. The recorded system quantities are summed here before trimming.
	 */
	private void adjustInventoryQuantity(WMSInventoryStruct oSourceInvInput, List looseInventoryList, double srcQuantity, final boolean doQuantityAdjusment) {

		List oInvList = new ArrayList();
		for (Iterator i = looseInventoryList.iterator(); i.hasNext();) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) i.next();
			_availableSystemQty += oInvStruct.dQuantity; // record the system
														// quantities before
														// adjustment
			_systemPendoutQty += oInvStruct.dPendOutQty;
			int rank = getRank(oInvStruct,oSourceInvInput);
			// The rank is the group priority and the struct the single list member, which is read
			// back at the rebuild below.
			WMSGroup oGroup = new WMSGroup(new Integer(rank), oInvStruct);
			oInvList.add(oGroup);
		}
		// highest rank first
		Collections.sort(oInvList, new Comparator() {
			public int compare(Object o1, Object o2) {
				return compare((WMSGroup) o1, (WMSGroup) o2);
			}

			private int compare(WMSGroup o1, WMSGroup o2) {
				int p1 = (Integer) o1.getPriority();
				int p2 = (Integer) o2.getPriority();
				// sign(p2 - p1) orders higher ranks first. Example: ranks 8 and 5 give 5 - 8 < 0,
				// so the rank-8 struct comes first. Collections.sort is stable, so equal ranks
				// keep their finder order.
				return sign(p2 - p1);
			}

		});

		// The same list object is cleared and refilled, so the caller's reference sees the new
		// order.
		looseInventoryList.clear();

		for (Iterator i = oInvList.iterator(); i.hasNext();) {
			WMSGroup oGroup = (WMSGroup) i.next();
			looseInventoryList.add((WMSInventoryStruct) oGroup.getList().get(0));
		}

		if (doQuantityAdjusment)
			adjustInventoryQuantity(looseInventoryList, srcQuantity);
	}
	/**
	 * Shared logger and timer for all instances; the timers only log.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSPutawayManager.class);
	

	/**
	 * Spends srcQuantity greedily over the structs in list order. A struct with net quantity at
	 * least the remainder is cut to exactly that remainder with pend out zeroed. Structs reached
	 * after the request is spent, or with no net quantity, are removed.
	 */
	private void adjustInventoryQuantity(List looseInventoryList,
			double srcQuantity) {
		
		
		cat.beginTimer("<<<---correctInventoryQuantity--->>>");
		double reqQuantity = 0;
		double dRequestedQty = srcQuantity;

		cat.debug("looseInventoryList.size: " + looseInventoryList.size());
		try {		
			Iterator invIterator = looseInventoryList.iterator();
			while (invIterator.hasNext()) {
				WMSInventoryStruct invListElem = (WMSInventoryStruct) invIterator
						.next();

				reqQuantity = invListElem.dQuantity - invListElem.dPendOutQty;

				// Example: request 10, nets 6, 8 and 3. The first stays whole and leaves 4; the
				// second has 8 >= 4, so it is cut to 4 and leaves 4 - 8 = -4; the third is removed
				// because the remainder is no longer positive.
				if( (srcQuantity > 0) && (reqQuantity > 0) )
				{				
					if (reqQuantity >= srcQuantity) 
					{
						invListElem.dQuantity = srcQuantity; 										
						invListElem.dPendOutQty = 0;
					}
					// The full net is subtracted even after a cut, so the remainder goes to zero
					// or below and every later struct is removed.
					srcQuantity = srcQuantity - reqQuantity;
				}
				else
				{
					invIterator.remove();
				}
			}
			// A positive remainder means the structs held less than requested; the shortfall is
			// traced with the details of the first surviving struct.
			if(looseInventoryList.size() > 0)
			{			
				WMSInventoryStruct oSourceInvInput = (WMSInventoryStruct) looseInventoryList.iterator().next();
				if (srcQuantity > 0)
				{
					cat.xmltrace("Message_Inventory_less_than_Quantity_To_Putaway");
					cat.xmlTraceDetail("Location_Id",oSourceInvInput.sLocationId);
					int noOfLocation = oSourceInvInput.sLocations.length;
					String locations = "";
					for(int counter=0;counter<noOfLocation;counter++)
					{
						// Location ids are joined with no separator.
						locations = locations + oSourceInvInput.sLocations[counter];
							
					}
					cat.xmlTraceDetail("Source_Location",locations);
					cat.xmlTraceDetail("Available_Qty",(new Double(oSourceInvInput.dQuantity).toString()));
					cat.xmlTraceDetail("Pend_Out_Qty",(new Double(oSourceInvInput.dPendOutQty).toString()));
					cat.xmlTraceDetail("Net_Available_Qty",(new Double(oSourceInvInput.dQuantity - oSourceInvInput.dPendOutQty).toString()));
					cat.xmlTraceDetail("Quantity_To_Putaway ",(new Double(dRequestedQty).toString()));
					cat.xmlTraceDetail("EnterpriseCode",oSourceInvInput.sEnterpriseCode);
					cat.xmlTraceDetail("Item_Id",oSourceInvInput.sItemId);
					cat.xmlTraceDetail("UOM",oSourceInvInput.sUOM);
					cat.xmlTraceDetail("ProductClass",oSourceInvInput.sProductClass);					
					cat.xmlTraceDetail("Pallet_ID/Case_ID/Container_ID",oSourceInvInput.sLPN);
					cat.xmlTraceDetail("ReceiptNo",oSourceInvInput.sReceiptNo);
					if(!(YFCObject.isNull(oSourceInvInput.oShipByDate)||oSourceInvInput.oShipByDate.equals(YFCDate.HIGH_DATE)))
					cat.xmlTraceDetail("Ship_By_Date",oSourceInvInput.oShipByDate.toString());
					if(!(YFCObject.isNull(oSourceInvInput.oSerialElement)))
					cat.xmlTraceDetail("Serial_#",oSourceInvInput.oSerialElement.getAttribute("SerialKey"));
					cat.xmlTraceDetail("Tag_#", oSourceInvInput.sInventoryTagKey);
						
				}
			}

			cat.debug("After adjusting quantity, looseInventoryList.size: "
					+ looseInventoryList.size());
		} finally {
			cat.endTimer("<<<---correctInventoryQuantity--->>>");
		}
	}

	//Counts the attributes in which the inventory matches the source inventory.
	private int getRank(WMSInventoryStruct oInvStruct,
			WMSInventoryStruct oSourceInvInput) {
		// Each of the eight checks adds one, so the rank runs from 0 to 8; the ship-by date only
		// counts when both dates are set and equal.
		cat.beginTimer("<<<---getRank--->>>");
		int rank = 0;

		// For RANK1
		if (YFCObject.equals(oSourceInvInput.sEnterpriseCode,
				oInvStruct.sEnterpriseCode)) {
			rank++;
		}

		// For RANK2
		if (YFCObject.equals(oSourceInvInput.sItemId, oInvStruct.sItemId)) {
			rank++;
		}

		// For RANK3
		if (YFCObject.equals(oSourceInvInput.sProductClass,
				oInvStruct.sProductClass)) {
			rank++;
		}

		// For RANK4
		if (YFCObject.equals(oSourceInvInput.sUOM, oInvStruct.sUOM)) {
			rank++;
		}

		// For RANK5
		if (YFCObject.equals(oSourceInvInput.sSegmentType,
				oInvStruct.sSegmentType)) {
			rank++;
		}

		// For RANK6
		if (YFCObject.equals(oSourceInvInput.sSegment, oInvStruct.sSegment)) {
			rank++;
		}

		// For RANK7
		if (YFCObject.equals(oSourceInvInput.sInventoryStatus ,oInvStruct.sInventoryStatus)) {
			rank++;
		}


		// For RANK8
		if ((!YFCObject.isNull(oSourceInvInput.oShipByDate))
				&& (!YFCObject.isNull(oInvStruct.oShipByDate))
				&& (oSourceInvInput.oShipByDate.equals(oInvStruct.oShipByDate)))
			{
				rank++;
			}
		cat.endTimer("<<<---getRank--->>>");
		return rank;
	}

	/**
	 * Prints each struct, then lets the task helper set its pend-in and pend-out quantities from
	 * the tasks it tracks.
	 */
	private void updatePendQuantities(List oInventoryList) {
		Iterator invIterator = oInventoryList.iterator();
		while (invIterator.hasNext()) {
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct) invIterator
					.next();
			if (cat.isDebugEnabled())
				cat.debug("Printing getNodeInventory output");
			oInvStruct.printInventoryStruct();
			oTaskCreationHelper.setPendInQty(oInvStruct);
			oTaskCreationHelper.setPendOutQty(oInvStruct);
			if (cat.isDebugEnabled())
				cat.debug("After memory allocation Pend Qty(In/Out): " +
			oInvStruct.dPendInQty
			+ "|" + oInvStruct.dPendOutQty);
		}
	}

	/**
	 * Sorts loose inventory by LPN and then location, consolidates loose records sharing LPN, LPN
	 * type, inventory org and location, and nests everything under parent LPNs. Used by init and,
	 * with no root header, to build a location's inventory picture in
	 * getNumPackagesThatMayBeAdded. Returns only root structs.
	 */
	public List consolidateInventoryList(List oInventoryList, List oLPNList,
			YFS_LPN_Hdr oLPN)
	{
				cat.beginTimer("<<<---consolidateInventoryList--->>>");
		try {
			/**
			 * sorting the inventory based on LPN
			 */
			Collections.sort(oInventoryList, new Comparator() {
				public int compare(Object left, Object right) {
					WMSInventoryStruct inv1 = (WMSInventoryStruct) left;
					WMSInventoryStruct inv2 = (WMSInventoryStruct) right;
					int result = 0;
					if (result == 0)
						result = inv1.sLPN.compareTo(inv2.sLPN);
					if (result == 0)
						result = inv1.sLocationId.compareTo(inv2.sLocationId);
					return result;
				}
			});

			cat.debug("oInventoryList.size()" + oInventoryList.size());
			cat.debug("oLPNList.size()" + oLPNList.size());

			
			// Keyed by LPN number; the root header goes in first, then the LPN list, then
			// consolidated loose structs, so a later entry replaces an earlier one with the same
			// number.
			Map map = new HashMap(); 
			WMSInventoryStruct oALPNHdr = null;
			
			if (oLPN != null) {
				// The root header is converted into a struct and given an empty details list so
				// children can be attached to it.
				oALPNHdr = _inventoryUtil.fillObjectFromLPNHdr(getContext(), oLPN);
				map.put(oALPNHdr.sLPN, oALPNHdr);
							
				if (oALPNHdr.oDetailsList == null) {
					oALPNHdr.oDetailsList = new ArrayList();
				}
			}
			if (oLPNList != null) {
				Iterator lpnIterator = oLPNList.iterator();
				while (lpnIterator.hasNext()) {
					WMSInventoryStruct oLPNDirectlyContained = (WMSInventoryStruct) lpnIterator
							.next();
					
					// Every struct entered in the map gets a non-null details list, which
					// buildOutMap and getInventoryForPutaway rely on.
					if (oLPNDirectlyContained.oDetailsList == null) {
						oLPNDirectlyContained.oDetailsList = new ArrayList();
					}
					map.put(oLPNDirectlyContained.sLPN, oLPNDirectlyContained);
				}
			}


			WMSConsolidator oInvConsolidator = new WMSConsolidator() 
			{
				public boolean equalsKey(WMSInventoryStruct obj1,
						WMSInventoryStruct obj2) 
				{

					if (cat.isDebugEnabled()) 
					{
						cat.debug("sLPN:" + obj1.sLPN + "|"
								+ obj2.sLPN);
																		
						cat.debug("sLPNType:" + obj1.sLPNType + "|"
								+ obj2.sLPNType);
																	
						cat.debug("sInventoryOrgCode:" + obj1.sInventoryOrgCode + "|"
								+ obj2.sInventoryOrgCode);
												
						cat.debug("sLocationId:" + obj1.sLocationId + "|"
								+ obj2.sLocationId);
					}

					// Loose records are merged only when LPN, LPN type, inventory org and location
					// all match; item differences are not part of this key.
					boolean bEqualKeys = YFCObject.equals(obj1.sLPN,
							obj2.sLPN)
							&& YFCObject.equals(obj1.sLPNType,
									obj2.sLPNType)
							&& YFCObject.equals(obj1.sInventoryOrgCode,
									obj2.sInventoryOrgCode)
							&& YFCObject.equals(obj1.sLocationId,
									obj2.sLocationId);
					return bEqualKeys;

				}
			};

			List consolList = _inventoryUtil.consolidate(oInventoryList,
					oInvConsolidator);

			cat.debug("consolList.size() " + consolList.size());

			Iterator consolIterator = consolList.iterator();
			while (consolIterator.hasNext()) {
				WMSInventoryStruct oStruct = (WMSInventoryStruct) consolIterator
						.next();

				cat.debug(oStruct.sItemId + oStruct.sProductClass + oStruct.sInventoryOrgCode);
				if (oStruct.oDetailsList == null) {
					oStruct.oDetailsList = new ArrayList();
				}

				cat.debug("oStruct.oDetailsList.size() "
						+ oStruct.oDetailsList.size());
				map.put(oStruct.sLPN, oStruct);
			}

				
			Map outMap = new HashMap();
			List outList = new ArrayList();

			/* Builds the hierarchy tree */
			buildOutMap(outMap, map);

			Iterator outKeyIterator = outMap.keySet().iterator();
			while (outKeyIterator.hasNext()) {
				outList.add(outMap.get(outKeyIterator.next()));
			}

			
			// LPNs from the LPN list that the header does not yet contain are attached to it
			// directly; when one has a different item key, the header's key is cleared, so
			// getInventoryType no longer treats it as SingleSku.
			if (oALPNHdr != null && oLPNList != null)
			{

				HashMap tmpMap = new HashMap();
				Iterator tmpIterator = oALPNHdr.oDetailsList.iterator();
				while (tmpIterator.hasNext())
				{
					WMSInventoryStruct oTemp = (WMSInventoryStruct) tmpIterator
							.next();
					tmpMap.put(oTemp.sLPN, oTemp);
				}
				Iterator lpnListIterator = oLPNList.iterator();
				while (lpnListIterator.hasNext())
				{
					WMSInventoryStruct oLPNDirectlyContained = (WMSInventoryStruct) lpnListIterator
							.next();
					if (!tmpMap.containsKey(oLPNDirectlyContained.sLPN)) 
					{
						oALPNHdr.oDetailsList.add(oLPNDirectlyContained);
						if (!YFCObject.equals(oALPNHdr.sInventoryItemKey
									, oLPNDirectlyContained.sInventoryItemKey))
						{
							oALPNHdr.sInventoryItemKey = "";
						}							
					}
				}
			}

			cat.debug("OutList.size() " + outList.size());
			return outList;
		} finally {
			cat.endTimer("<<<---consolidateInventoryList--->>>");
		}
	}

	/**
	 * For each key, walks upward: a struct whose parent LPN is in inMap is added to the parent's
	 * details, and the walk continues with that parent; a struct with no parent in inMap is stored
	 * in outMap under its LPN.
	 */
	private void buildOutMap(Map outMap, Map inMap) 
	{
		cat.debug("inMap.size() " + inMap.size());
		Iterator keyIterator = inMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			String sLPN = (String) keyIterator.next();
			cat.debug("LPN : " + sLPN);
			
			WMSInventoryStruct lpnStruct = (WMSInventoryStruct) inMap.get(sLPN);
			
			while (lpnStruct != null) {
				WMSInventoryStruct parentLPN = null;
				 	// A void parent LPN, or a parent that is not in inMap, makes the struct a
				 	// root.
				 	if (YFCObject.isVoid(lpnStruct.sParentLPN)) {
					parentLPN = null;
				} else {
					if (inMap.containsKey(lpnStruct.sParentLPN))
						parentLPN = (WMSInventoryStruct) inMap
								.get(lpnStruct.sParentLPN);
					if (parentLPN != null && parentLPN.oDetailsList == null) {
						parentLPN.oDetailsList = new ArrayList();
					}

				}

				if (parentLPN != null) {
					cat.debug("Add to Detail list: " + lpnStruct.sLPN);
					parentLPN.oDetailsList.add(lpnStruct);
					
						// A child with a different inventory item key clears the parent's key,
						// marking the parent as holding more than one SKU.
						if (!YFCObject.equals(lpnStruct.sInventoryItemKey
								, parentLPN.sInventoryItemKey)) {
							parentLPN.sInventoryItemKey = "";
						}
				} else {
					cat.debug(" Put into outMap " + lpnStruct.sLPN);
					outMap.put(lpnStruct.sLPN, lpnStruct);
				}
				lpnStruct = parentLPN;
			}
		}
	}

	public WMSItemBridge getItemBridge()
	{
		return _itemBridge;
	}

	public String getFromActivityGroup() 
	{
		return _fromActivityGroup;
	}

	public YFS_Shipment getOutboundShipment() 
	{
		return _oOutboundShipment;
	}

	public YFS_Work_Order getWorkOrder() 
	{
		return _oWorkOrder;
	}

	public YFS_Activity getForActivityCode() 
	{
		return _oForActivityCode;
	}

	/**
	 * The node key is the Node attribute of the input element, or null for instances built without
	 * one.
	 */
	public String getNodeKey() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("Node");
	}
	
	private String getEnterpriseCode() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("EnterpriseCode");
	}
	
	private String getOriginalInventoryType() 
	{
		if (_inpElement == null)
			return null;
		return _inpElement.getAttribute("OriginalInventoryType");
	}

	public WMSInventoryTarget getSource() 
	{
		return _source;
	}

	public YFSContext getContext() 
	{
		return _ctx;
	}

	public boolean simulatePutaway() 
	{
		return _simulatePutaway;
	}
	
	public boolean performInvAndSKUDedChecks()
	{
		return _performInvAndSKUDedCheck;
	}
	/**
	 * The Source child of the input element; the constructor reads its LocationId for the
	 * warehouse manager.
	 */
	public YFCElement getSourceElement()
	{
		return _inpElement.getChildElement("Source");
	}


	/**
	 * Selects the organization whose ORGANIZATION_CODE is the enterprise code and returns its
	 * inventory organization code.
	 */
	private String getInventoryOrgCode(String sEnterpriseCode) 
	{
		PLTQueryBuilder builder = getInventoryOrgCodeQuery(sEnterpriseCode);
		YFS_Organization oOrg = YFS_OrganizationDBHome
				.getInstance().selectWithWhere(getContext(), builder);
		return oOrg.getInventory_Organization_Code();
	}
	
	PLTQueryBuilder getInventoryOrgCodeQuery(String sEnterpriseCode)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", sEnterpriseCode);
		return builder;
	}

	/**
	 * Prefers the source target's locale and otherwise reads the locale code of the ship node
	 * named by the node key.
	 */
	public YFCLocale getNodeLocale() {

		if (getSource() != null)
			return getSource().getNodeLocale();
		else
		{

			YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
					.selectWithPK(getContext(), getNodeKey());
			return YFCLocale.getYFCLocale(oShipNode.getLocalecode());
		}

	}

	/*
	 * Creates a dummy LPN header from the LPN data of the inventory struct
	 */
	private YFS_LPN_Hdr getDummyLPNHdr(WMSInventoryStruct oInventoryStruct) 
	{
		// A new header instance carrying only LPN number, type and organization; nothing here
		// saves it.
		YFS_LPN_Hdr oLPN = YFS_LPN_Hdr.newInstance(getContext());
		oLPN.setLPN_No(oInventoryStruct.sLPN);
		oLPN.setLPN_Type(oInventoryStruct.sLPNType);
		oLPN.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
		return oLPN;
	}

	/**
	 * Loads the location priority scheme into the driver for this context, using node, source
	 * location, activity group, enterprise and struct. Method 7 clears the driver before each
	 * call.
	 */
	private void getLocationPriorityScheme(WMSInventoryStruct oInventoryStruct) 
	{
		cat.beginTimer("<<<---getLocationPriorityScheme--->>>");
		WMSPutawayLocationSelectionDriver.getInstance(getContext())
				.loadLocationPriorityScheme(getContext(), getNodeKey(),
						_sourceLocation, getFromActivityGroup(), getEnterpriseCode(), 
						oInventoryStruct);
		cat.endTimer("<<<---getLocationPriorityScheme--->>>");
	}

		/**
		 * Returns the activity constraint that carries the split-pallet flag. Without a demand, a
		 * dummy demand for the activity is used. The lookup tries the activity group first and
		 * then a blank group, and passes no UOM.
		 */
		public YFS_Activity_Constraint getSplit_Pallet(	WMSInventoryStruct oInventoryStruct, 
														YFS_Activity_Demand oActivityDemand) 
	{
		if (oActivityDemand == null)
		{
			YFS_Activity oActivity = getActivity();
			oActivityDemand = getDummyActivityDemandRecord(oInventoryStruct, oActivity);
		}
		
		YFS_Activity_Constraint oPalletSplitConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, null, getFromActivityGroup());
		if (oPalletSplitConstraint == null && !YFCObject.isVoid(getFromActivityGroup()))
		{
			oPalletSplitConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, null, "");
		}
		return oPalletSplitConstraint;
	}


	
	/**
	 * Uses the activity given to the constructor, otherwise selects the activity whose code is
	 * STORAGE.
	 */
	public YFS_Activity getActivity() {
		cat.beginTimer("<<<---getActivity--->>>");
		try {
			YFS_Activity oActivity = getForActivityCode();
			YFSContext ctx = getContext();
			if (oActivity == null) {
				PLTQueryBuilder builder = getActivityDBQuery();
				oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(ctx, builder);
			}
			return oActivity;
		} finally {
			cat.endTimer("<<<---getActivity--->>>");
		}
	}
	
	/**
	 * Where clause ACTIVITY_CODE = STORAGE, used when no activity was supplied.
	 */
	PLTQueryBuilder getActivityDBQuery()
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ACTIVITY_CODE", "=", "STORAGE");
		return builder;		
	}

	/**
	 * Puts away all consolidated inventory with no zone restriction.
	 */
	public List suggestPutawayTasks() {
		cat.beginTimer("<<<---1. suggestPutawayTasks--->>>");
		try {
			return suggestPutawayTasks(null);
		} finally {
			cat.endTimer("<<<---1. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Puts away all consolidated inventory into the given zones with no storage code.
	 */
	public List suggestPutawayTasks(String[] zoneKey) {
		cat.beginTimer("<<<---1.1. suggestPutawayTasks--->>>");
		try {
			return suggestPutawayTasks(zoneKey, "");
		} finally {
			cat.endTimer("<<<---1.1. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Collects suggestions into a fresh list for all consolidated inventory.
	 */
	public List suggestPutawayTasks(String[] zoneKey, String sStorageCode) {
		cat.beginTimer("<<<---2. suggestPutawayTasks--->>>");
		try {
			List suggestions = new ArrayList();
			suggestPutawayTasks(zoneKey, sStorageCode, null, suggestions);
			return suggestions;
		} finally {
			cat.endTimer("<<<---2. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Suggests tasks for the given inventory, or for all inventory to put away
	 * when none is given.
	 * 
	 * @param zoneKey
	 *            the zones to put away to, grouped together as one target
	 *            group.
	 */
	public void suggestPutawayTasks(String[] zoneKey, String sStorageCode, WMSInventoryStruct oInvStruct,
			List suggestions) {
		cat.beginTimer("<<<---2.1 suggestPutawayTasks--->>>");
		try {
			List colTargetGroup = null;
			// All given zones form one target group of priority 1, each a LocationGroup with the
			// same storage code; a null or empty array leaves the target group null, so targets
			// are later taken from the constraint's preferences or the demand location.
			if (zoneKey != null && zoneKey.length > 0) {
				colTargetGroup = new ArrayList();
				WMSGroup oGroup = new WMSGroup(new Integer(1), new LocationGroup(zoneKey[0], sStorageCode));
				for (int i = 1; i < zoneKey.length; i++) {
					oGroup.addInList(new LocationGroup(zoneKey[i], sStorageCode));
				}
				colTargetGroup.add(oGroup);
			}
			if (oInvStruct != null) {
				cat.debug(" Putting away |" + oInvStruct.sLocationId + "|" + oInvStruct.sLPN + "|" + oInvStruct.sItemId
						+ "|");
				suggestPutawayTasks(colTargetGroup, oInvStruct, suggestions);
			} else {
				// Without a struct, every root of the consolidated tree is put away in turn, all
				// appending to the same suggestions list.
				Iterator i = getInventoryForPutaway().iterator();
				while (i.hasNext()) {
					WMSInventoryStruct oInventoryStruct = (WMSInventoryStruct) i.next();
					cat.debug(" Putting away |" + oInventoryStruct.sLocationId + "|" + oInventoryStruct.sLPN + "|"
							+ oInventoryStruct.sItemId + "|");
					suggestPutawayTasks(colTargetGroup, oInventoryStruct, suggestions);
				}
			}
		} finally {
			cat.endTimer("<<<---2.1 suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Puts away one struct with targets chosen from demands and constraints, adding results to
	 * tasks.
	 */
	public void suggestPutawayTasks(WMSInventoryStruct oInventoryStruct, List tasks) {
		cat.beginTimer("<<<---3. suggestPutawayTasks--->>>");
		try {
			if (cat.isDebugEnabled()) {
				cat.debug("Doing putaway for: " + oInventoryStruct.sItemId + "|" + oInventoryStruct.sProductClass + "|"
						+ oInventoryStruct.sUOM + "|" + oInventoryStruct.sLocationId + "|"
						+ (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty) + "|" + oInventoryStruct.sLPN
						+ "|" + oInventoryStruct.sLPNType);
			}
			suggestPutawayTasks(null, oInventoryStruct, tasks);
		} finally {
			cat.endTimer("<<<---3. suggestPutawayTasks--->>>");
		}
	}

	/*************************************************
	 * Puts away the inventory as a whole package, or detail by detail when it
	 * is loose or a multi SKU pallet that may be split.
	 * 
	 * @param colTargetGroup
	 * @param oInventoryStruct
	 * @param tasks
	 */
	public void suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, List tasks) {
		cat.beginTimer("<<<---4. suggestPutawayTasks--->>>");
		// The type of the struct as given is written to the input as OriginalInventoryType, so the
		// user-exit XML reports it even when the details of a split pallet are put away one by
		// one.
		String sInventoryType = getInventoryType(oInventoryStruct);
		if (_inpElement != null) {
			cat.debug("Setting OriginalInventoryType in input as :" + sInventoryType);
			_inpElement.setAttribute("OriginalInventoryType", sInventoryType);
		}
		// Any LPN that is not of type Pallet counts as a case. A pallet that is neither single nor
		// multi SKU counts as unknown.
		boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
		boolean isLoose = !isLPN;
		boolean isPallet = isLPN && YFCObject.equals(oInventoryStruct.sLPNType, "Pallet");
		boolean isCase = isLPN && !isPallet;
		boolean isMultiSKUPallet = isPallet && YFCObject.equals(sInventoryType, "MultiSku");
		boolean isSingleSKUPallet = isPallet && YFCObject.equals(sInventoryType, "SingleSku");
		boolean isMultiSKUCase = isCase && YFCObject.equals(sInventoryType, "MultiSku");
		boolean isSingleSKUCase = isCase && YFCObject.equals(sInventoryType, "SingleSku");
		boolean isUnknownSKUPallet = isPallet && !isMultiSKUPallet && !isSingleSKUPallet;
		boolean splitMultiSKUPallet = false;
		boolean splitSingleSKUPallet = false;
		try {
			List colActivityDemands = new ArrayList();
			// Starts as a fresh, non-null constraint; for loose inventory and cases it is never
			// looked up from the tables.
			YFS_Activity_Constraint oActivityConstraint = YFS_Activity_Constraint.newInstance(getContext());
			// Only single-SKU and multi-SKU pallets look up demands here and derive the
			// split-pallet constraint from zero, one or the first demand; a multi-SKU pallet with
			// several demands is refused.
			if (isSingleSKUPallet || isMultiSKUPallet) {
				colActivityDemands = getActivityDemands(oInventoryStruct, getFromActivityGroup());
				cat.debug("Num of activity demand records = " + colActivityDemands.size());
				if (colActivityDemands.size() == 0) {
					oActivityConstraint = getSplit_Pallet(oInventoryStruct, null);
				} else if (colActivityDemands.size() == 1) {
					oActivityConstraint = getSplit_Pallet(oInventoryStruct,
							(YFS_Activity_Demand) colActivityDemands.get(0));
				} else {
					// a multi SKU pallet may not serve more than one demand
					if (isMultiSKUPallet) {
						throw new YFCException("WMS00107");
					}
					if (isSingleSKUPallet) {
						oActivityConstraint = getSplit_Pallet(oInventoryStruct,
								(YFS_Activity_Demand) colActivityDemands.get(0));
					}
				}
				if (oActivityConstraint != null) {
					if (YFCObject.equals(sInventoryType, "SingleSku")) {
						cat.debug("Single SKU Pallet putaway condition: "
								+ oActivityConstraint.getActivity_Constraint_Key());
					} else {
						cat.debug("Multi SKU Pallet putaway condition: "
								+ oActivityConstraint.getActivity_Constraint_Key());
					}
					// outbound containers are never split
					if (isOutboundContainer(oInventoryStruct)) {
						oActivityConstraint.setSplit_Pallet("N");
					}
				}
			}
			splitMultiSKUPallet = isMultiSKUPallet && oActivityConstraint != null
					&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(), "Y");
			cat.debug(" splitMultiSKUPallet : " + splitMultiSKUPallet);
			// canSplitSingleSKUPallet returns false only for a single-SKU pallet whose constraint
			// is for pallets with split N.
			splitSingleSKUPallet = isSingleSKUPallet && oActivityConstraint != null
					&& canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint);
			cat.debug(" splitSingleSKUPallet : " + splitSingleSKUPallet);
			// Unsplit single-SKU and multi-SKU pallets move whole: the constraint gets the
			// transient PackagePutaway=Y attribute that canLocationFit reads. Unknown pallets,
			// cases and splittable single-SKU pallets go on with a null constraint, so method 5
			// looks up demands and constraints itself.
			if (!isLoose && !splitMultiSKUPallet) {
				if (!isUnknownSKUPallet && !isCase && !splitSingleSKUPallet) {
					if (oActivityConstraint != null) {
						cat.debug("Setting package putaway to Y when pallet is not split");
						oActivityConstraint.setAttribute("PackagePutaway", "Y");
					}
				} else {
					cat.debug("Unknown sku pallet or case or single sku pallet can be broken");
					oActivityConstraint = null;
				}
				suggestPutawayTasks(colTargetGroup, oInventoryStruct, tasks, oActivityConstraint, colActivityDemands);
			} else {
				// Loose inventory and splittable multi-SKU pallets are put away detail by detail,
				// each with no constraint and no demands.
				List looseSKUList = oInventoryStruct.oDetailsList;
				cat.debug(" Size of List " + looseSKUList.size());
				Iterator skuIterator = looseSKUList.iterator();
				while (skuIterator.hasNext()) {
					suggestPutawayTasks(colTargetGroup, (WMSInventoryStruct) skuIterator.next(), tasks, null, null);
				}
			}
		} finally {
			// Trace messages are written in the finally block, so they appear even when a lookup
			// throws.
			if (isLoose) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Loose");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
			} else if (isSingleSKUPallet) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Pallet");
				cat.xmlTraceDetail("Pallet_ID", oInventoryStruct.sLPN);
				cat.xmlTraceDetail("Is_Splitting_Allowed", new Boolean(splitSingleSKUPallet).toString());
			} else if (isSingleSKUCase) {
				cat.xmltrace("Message_Perf_Single-SKU_Putaway_Case");
				cat.xmlTraceDetail("Case_ID", oInventoryStruct.sLPN);
			} else if (isMultiSKUPallet) {
				cat.xmltrace("Message_Perf_Multi-SKU_Putaway_Pallet");
				cat.xmlTraceDetail("Is_Splitting_Allowed", new Boolean(splitMultiSKUPallet).toString());
				cat.xmlTraceDetail("Pallet_ID", oInventoryStruct.sLPN);
			} else if (isMultiSKUCase) {
				cat.xmltrace("Message_Perf_Multi-SKU_Putaway_Case");
				cat.xmlTraceDetail("Case_ID", oInventoryStruct.sLPN);
			} else if (isUnknownSKUPallet) {
				cat.xmltrace("Message_Perf_Putaway_Unknown_Contents");
				cat.xmlTraceDetail("Pallet/Case_ID", oInventoryStruct.sLPN);
			}
			if (!YFCObject.isVoid(oInventoryStruct.sEnterpriseCode)) {
				cat.xmlTraceDetail("EnterpriseCode", oInventoryStruct.sEnterpriseCode);
			}
			if (!YFCObject.isVoid(oInventoryStruct.sItemId)) {
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("UOM", oInventoryStruct.sUOM);
				cat.xmlTraceDetail("Inventory_status", oInventoryStruct.sInventoryStatus);
				cat.xmlTraceDetail("ProductClass", oInventoryStruct.sProductClass);
				cat.xmlTraceDetail("Quantity_To_Putaway", new Double(oInventoryStruct.dQuantity).toString());
			}
			cat.endTimer("<<<---4. suggestPutawayTasks--->>>");
		}
	}


	/************************************************
	 * Comment for <code>suggestPutawayTasks</code>
	 * 
	 * @param colTargetGroup
	 *            the names of the preferred zones sorted by their ranks.
	 * @param oInventoryStruct
	 *            Information about the inventory to putaway.
	 * @param tasks
	 *            The collection of tasks for a user.
	 */
	public void suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, List tasks,
			YFS_Activity_Constraint oActivityConstraint, List colActivityDemands) {
		cat.beginTimer("<<<---5. suggestPutawayTasks--->>>");
		try {
			// Inventory already claimed by pend-out quantity, or by an LPN allocation or open
			// task, gets no suggestions.
			if (isInventoryAlreadyAllocated(oInventoryStruct)) {
				cat.xmltrace("Message_Inventory_already_allocated");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
				return;
			}

			List oConsiderPackages = new ArrayList();
			// Without a constraint, the demands are looked up here, replacing the list passed in
			// (null on the detail-by-detail path); with a constraint the caller's demands are
			// used.
			if (oActivityConstraint == null) {
				colActivityDemands = getActivityDemands(oInventoryStruct, getFromActivityGroup());
				cat.debug("Num of activity demand records = " + colActivityDemands.size());
			}

			// Real demands are served first; the returned struct is what is left, or null when
			// nothing is left.
			oInventoryStruct = suggestActivityDemandTasks(colTargetGroup, oInventoryStruct, colActivityDemands,
					oConsiderPackages, tasks, oActivityConstraint);
			if (oInventoryStruct != null) {
				// Suggest tasks for the remaining inventory against a dummy
				// demand within the activity group.

				YFS_Activity oActivity = getActivity();

				if (oActivity != null) {
					// Leftover inventory goes to an unsaved dummy demand, first under the activity
					// group and then, when a group is set, under a blank group.
					YFS_Activity_Demand oDummyActivityDemand = getDummyActivityDemandRecord(oInventoryStruct, oActivity);
					oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oDummyActivityDemand,
							oConsiderPackages, tasks, oActivityConstraint, getFromActivityGroup());
					// Retry whatever is still left outside of the activity
					// group.
					if (oInventoryStruct != null && !YFCObject.isVoid(getFromActivityGroup())) {
						oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oDummyActivityDemand,
								oConsiderPackages, tasks, oActivityConstraint, " ");
					}
				}
			}
		} finally {
			cat.endTimer("<<<---5. suggestPutawayTasks--->>>");
		}

	}

	///////////////////ACTIVITY DEMAND/////////////////////////

	/**
	 * @param oInventoryStruct
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct) {
		// Delegates with an empty activity group, which the inventory manager may treat as no
		// group filter.
		return getActivityDemands(oInventoryStruct, "");
	}

	/**
	 * @param oInventoryStruct
	 *            the inventory for which activity demands are to be found.
	 * @param sFromActivityGroup
	 *            Optional activity group used to filter the activity demands.
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup) {
		// Delegates to the shared inventory manager, which caches demands for the transaction.
		return oPutInvMgr.getActivityDemands(oInventoryStruct, sFromActivityGroup);

	}

	/**
	 * @param oInventoryStruct
	 *            the inventory for which activity demands are to be found.
	 * @param sFromActivityGroup
	 *            Optional parameter
	 * @param sShipmentKey
	 *            , the inventory for which activity demands are to be found on
	 *            the basis of given shipment key.
	 * @return the activity demand records for the inventory.
	 */
	public List getActivityDemands(WMSInventoryStruct oInventoryStruct, String sFromActivityGroup, String sShipmentKey) {
		// Same lookup restricted to a shipment key, delegated to the inventory manager.
		return oPutInvMgr.getActivityDemands(oInventoryStruct, sFromActivityGroup, sShipmentKey);

	}

	/**
	 * 
	 * @param colTargetGroup
	 * @param oInventoryStruct
	 * @param colActivityDemands
	 * @param tasks
	 * @return the inventory left after the demands have been served
	 */
	public WMSInventoryStruct suggestActivityDemandTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct,
			List colActivityDemands, List oConsiderPackages, List tasks, YFS_Activity_Constraint oActivityConstraint) {
		// Serves each demand in turn until the struct is used up (null) or the demands run out,
		// passing each demand's leftover to the next.
		cat.beginTimer("<<<---suggestActivityDemandTasks--->>>");
		try {
			Iterator i;
			String sInventoryType = getInventoryType(oInventoryStruct);

			for (i = colActivityDemands.iterator(); i.hasNext() && oInventoryStruct != null;) {
				YFS_Activity_Demand oActivityDemand = (YFS_Activity_Demand) i.next();

				// Uses the demand object from the manager's cache, so satisfied quantities
				// recorded by earlier tasks in the transaction are seen.
				oActivityDemand = oPutInvMgr.getActivityDemandFromCache(oActivityDemand);
									
					/* if Inventory struct is Multi SKU Pallet, then only pickup the demand records whose LPN is 
					matching the current LPN. */
					
				if (YFCObject.equals(oInventoryStruct.sLPNType, "Pallet")
						&& YFCObject.equals(sInventoryType, "MultiSku") && oActivityConstraint != null 
						&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(),"N")
						&& !YFCObject.equals(oInventoryStruct.sLPN, oActivityDemand.getLPN_No()))
				continue;
			
				cat.debug("Trying to Process Demand:" + oActivityDemand.getActivity_Demand_Key());
				// The demand row is re-read for update; a demand that cannot be locked is skipped
				// instead of failing the putaway.
				oActivityDemand = getLockedActivityDemandObject(oActivityDemand);
				if (oActivityDemand == null) {
					cat.debug("Unable to Obtain Lock so Process the next Demand");
					continue;
				}
				if (YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y")) {
					cat.debug("Demand has been Satisfied.");
					continue;
				}
				// An infinite demand asks for exactly the struct's net quantity, so the struct is
				// fully served by it.
				if (YFCObject.equals(oActivityDemand.getIs_Infinite_Demand(), "Y")) {
					oActivityDemand.setDemand_Qty(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
				}
				// Suggest tasks for this activity demand.
				oInventoryStruct = suggestPutawayTasks(colTargetGroup, oInventoryStruct, oActivityDemand,
						oConsiderPackages, tasks, oActivityConstraint, getFromActivityGroup());
			}
		} finally {
			cat.endTimer("<<<---suggestActivityDemandTasks--->>>");
		}
		return oInventoryStruct;
	}

	/**
	 * Locks an Activity Demand SO as to prevent other Tasks from accessing the
	 * same.
	 * 
	 * @param oActivityDemand
	 *            the Activity Demand Object to be locked.
	 * @return <tt>YFS_Activity_Demand</tt>Locked Activity Demand Object as the
	 *         current Transaction has Obtained Lock on the Activity Demand
	 *         Object.
	 */
	private YFS_Activity_Demand getLockedActivityDemandObject(YFS_Activity_Demand oActivityDemand) {
		// Returns the row re-selected for update, or null when the database layer throws; callers
		// then skip the demand.
		cat.debug("Trying to Lock Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
		YFS_Activity_Demand oLockedDemand = null;
		try {
			oLockedDemand = YFS_Activity_DemandDBHome.getInstance().selectWithPKForUpd(getContext(),
					oActivityDemand.getActivity_Demand_Key());
		} catch (YFCDBException ex) {
			cat.debug("Unable to Obtain Lock on Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
			return null;
		}
		cat.debug("Obtained Lock on Activity Demand with Key:" + oActivityDemand.getActivity_Demand_Key());
		return oLockedDemand;
	}

	/**
	 * @param oInventoryStruct
	 *            Given inventory that needs putaway.
	 * @param oActivityDemand
	 *            Given activity demand for which inventory needs to be picked
	 *            up for this task.
	 * @param oConsiderPackages
	 *            Packages to consider for mix on this task.
	 * @param tasks
	 *            Collection for generated tasks for this inventory.
	 * @param sFromActivityGroup
	 *            Optional activity group used to filter the activity demands.
	 */
	public WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, List oConsiderPackages, List tasks,
			YFS_Activity_Constraint oActivityConstraint, String sFromActivityGroup) {
		// Same as method 7 with no target group, so targets are found from constraints or the
		// demand location.
		cat.beginTimer("<<<---6. suggestPutawayTasks--->>>");
		try {
			return suggestPutawayTasks(null, oInventoryStruct, oActivityDemand, oConsiderPackages, tasks,
					oActivityConstraint, sFromActivityGroup);
		} finally {
			cat.endTimer("<<<---6. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Method getDummyActivityDemandRecord.
	 * 
	 * @param oInventoryStruct
	 *            Inventory record for which to create dummy activity demand
	 *            record
	 * @param oActivity
	 *            Activity record.
	 * @return YFS_Activity_Demand Can be used as a demand record. This record is
	 *         not saved to the database.
	 */
	public YFS_Activity_Demand getDummyActivityDemandRecord(WMSInventoryStruct oInventoryStruct, YFS_Activity oActivity) {
		cat.beginTimer("<<<---getDummyActivityDemandRecord--->>>");
		try {
			// Demand quantity is the net quantity, dQuantity - dPendOutQty.
			cat.debug("Demand Qty: " + (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty));
			// Compose activity demand record for the putaway process.

			YFS_Activity_Demand oDummyActivityDemand = YFS_Activity_Demand.newInstance(getContext());

			// Assign demand to an outbound shipment by setting a DemandLocation
			// of its sort loc.
			YFS_Shipment oShipment = getOutboundShipment();
			if (cat.isDebugEnabled())
				cat.debug("Is oubound shipment null?" + (oShipment == null));

			// With an outbound shipment the dummy demand is tied to it. getShipmentContainer
			// throws when the struct's LPN has no shipment container, so a container is required
			// on this path.
			if (oShipment != null) {
				oDummyActivityDemand.setShipment_Key(oShipment.getShipment_Key());
				YFS_Shipment_Container oContainer = getShipmentContainer(oInventoryStruct);
				if (cat.isDebugEnabled()) {
					cat.debug("oShipment.getIs_Pack_Process_Complete() = %s", oShipment.getIs_Pack_Process_Complete());
					if (oContainer != null) {
						cat.debug("oContainer.getIs_Pack_Process_Complete() = %s", oContainer
								.getIs_Pack_Process_Complete());
					}
					cat.debug("oShipment.getPack_And_Hold() = %s", oShipment.getPack_And_Hold());
					cat.debug("oShipment.getShipment_Sort_Location_Id() = %s", oShipment
							.getShipment_Sort_Location_Id());
					cat.debug("oInventoryStruct.sLocationId = %s", oInventoryStruct.sLocationId);
				}
				// For the two container-build activity groups the demand always targets the
				// shipment's sort location. Otherwise it does only when the container's pack
				// process is complete, the shipment is not pack-and-hold and the struct is not
				// already at the sort location.
				if (!YFCObject.equals(oActivity.getActivity_Group_Id(), "OUTBOUND_INVENTORY_CONTAINER_BUILD")
						&& !YFCObject.equals(oActivity.getActivity_Group_Id(), "SHIPPING_CONTAINER_BUILD")) {
					if (oContainer != null
							&& YFCObject.equals(oContainer.getIs_Pack_Process_Complete(), "Y")
							&& !YFCObject.equals(oShipment.getPack_And_Hold(), "Y")
							&& !YFCObject.equals(oInventoryStruct.sLocationId, oShipment.getShipment_Sort_Location_Id())) {
						oDummyActivityDemand.setDemand_Location_Id(oShipment.getShipment_Sort_Location_Id());
					}
				} else {
					oDummyActivityDemand.setDemand_Location_Id(oShipment.getShipment_Sort_Location_Id());
				}
			}

			YFS_Work_Order oWorkOrder = getWorkOrder();
			if (oWorkOrder != null)
				oDummyActivityDemand.setWork_Order_Key(oWorkOrder.getWork_Order_Key());

			oDummyActivityDemand.setLPN_No(oInventoryStruct.sLPN);
			oDummyActivityDemand.setOrganization_Code(oInventoryStruct.sInventoryOrgCode);
			oDummyActivityDemand.setDemand_Satisfied("N");
			oDummyActivityDemand.setFor_Activity_Code(oActivity.getActivity_Code());
			oDummyActivityDemand.setNode_Key(oInventoryStruct.sShipNode);
			// Item, product class, UOM and quantity are set only for single-SKU inventory;
			// multi-SKU dummy demands carry no quantity.
			if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {

				oDummyActivityDemand.setItem_Id(oInventoryStruct.sItemId);
				oDummyActivityDemand.setProduct_Class(oInventoryStruct.sProductClass);
				oDummyActivityDemand.setUom(oInventoryStruct.sUOM);
				oDummyActivityDemand.setDemand_Qty(oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);

			}
			return oDummyActivityDemand;
		} finally {
			cat.endTimer("<<<---getDummyActivityDemandRecord--->>>");
		}
	}

	/**
	 * Logs the inventory to put away and returns it.
	 * 
	 * @return List of Inventory List
	 */
	public List getInventoryForPutaway() {
		// Logging reads each root's details list, which consolidateInventoryList always creates;
		// _inventoryToPutaway must have been set by init.
		Iterator oItr = _inventoryToPutaway.iterator();

		while (oItr.hasNext()) {
			WMSInventoryStruct oStruct = (WMSInventoryStruct) oItr.next();
			cat.debug("The DetailsList In getInventoryToPutAway is " + oStruct.oDetailsList.size());
			oStruct.printInventoryStruct();
		}
		return _inventoryToPutaway;
	}
	
	/**
	 * A target entry: sKey is a zone key, or a location key when isLocn is set by
	 * getPutawayPreferences; the storage code limits which locations of a zone qualify.
	 */
	public static class LocationGroup
	{
		String sKey;
		String storageCode;
		boolean isLocn = false;
        public LocationGroup(String sKey, String storageCode)
		{
			this.sKey = sKey;
            this.storageCode = storageCode;
		}
        public String getStorageCode()
        {
        	return storageCode;
        }
	    public String getKey()
	    {
	    	return sKey;
	    }
	    public void setIsLocation(boolean isLocn)
	    {
	    	this.isLocn = isLocn;
	    }
	    public boolean getIsLocation()
	    {
	    	return isLocn;
	    }
	}
	
	protected WMSInventoryStruct suggestPutawayTasks(List colTargetGroup, WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand, List oConsiderPackages, List tasks, YFS_Activity_Constraint oActivityConstraint, String sFromActivityGroup)
	{
		cat.beginTimer("<<<---7. suggestPutawayTasks--->>>");
		try {
			// Allocated inventory is returned unchanged, so callers keep it as leftover.
			if(isInventoryAlreadyAllocated(oInventoryStruct))
			{
				cat.xmltrace("Message_Inventory_already_allocated");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
				return oInventoryStruct;
			}
			// The selection driver is reset and reloaded for every struct, because its scheme
			// depends on the struct.
			WMSPutawayLocationSelectionDriver.clear(getContext());
			getLocationPriorityScheme(oInventoryStruct);
		
			List oPackageBreakUp = new ArrayList();
		
			cat.debug("1. oConsiderPackages.size: " + oConsiderPackages.size());
		
			// The breakup returns entries of item UOM to package count. The last flag is Y when no
			// constraint is known and N otherwise.
			if (oActivityConstraint == null)
			{_itemBridge.getPackageBreakup(oInventoryStruct, oConsiderPackages, new ArrayList(),null, oPackageBreakUp, "Y");
			cat.debug("1. Package breakup returned " + oPackageBreakUp.size() + " Packages. ");
			}
			else
			{_itemBridge.getPackageBreakup(oInventoryStruct, oConsiderPackages, new ArrayList(), null, oPackageBreakUp, "N");
			cat.debug("2. Package breakup returned " + oPackageBreakUp.size() + " Packages. ");
			}
			// With no package breakup the struct cannot be measured in packages and is returned
			// unchanged after a trace.
			if(oPackageBreakUp.size() == 0)
			{
				cat.xmltrace("Message_Alternate_Uom_Not_Defined");
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
				cat.xmlTraceDetail("Inventory_Organization_Code", oInventoryStruct.sInventoryOrgCode);
				return oInventoryStruct;
			}
			// The considered packages list is shared across demands of the same struct (method 5
			// creates it once), so only the first breakup fills it.
			if (oConsiderPackages.size() == 0)
			{
				Iterator i = oPackageBreakUp.iterator();
				while (i.hasNext())
				{
					oConsiderPackages.add((YFS_Item_UOM) ((Map.Entry) i.next()).getKey());
				}
			}
			cat.debug("2. oConsiderPackages.size: " + oConsiderPackages.size());
			cat.debug("Quantity: " + oActivityDemand.getDemand_Qty());
			Map.Entry entry = null;
			YFS_Item_UOM oItemUOM = null;
			if(cat.isDebugEnabled())
			{
				Iterator i = oPackageBreakUp.iterator();
				while(i.hasNext())
				{
					Map.Entry temp = (Map.Entry)i.next();
					cat.debug("PackageType: " + ((YFS_Item_UOM)temp.getKey()).getUom() + " UOMQuantity: " + ((YFS_Item_UOM)temp.getKey()).getQuantity() + " Number: " + ((Integer)temp.getValue()).intValue());
				}
			}
			// Whether the caller fixed the targets; when not, targets are rebuilt for every
			// package type below.
			boolean colTargetGroupPassed = true;
			if (colTargetGroup == null || colTargetGroup.size() == 0)
			{
				colTargetGroupPassed = false;			
			}
			int size = oPackageBreakUp.size();
			// A case or unsplittable pallet may need a larger demand so the whole unit goes in one
			// task.
			upgradeDemandQuantityToCaseQuantity(oInventoryStruct,oActivityDemand,oActivityConstraint);
			// Package types are taken in breakup order until the struct is used up or the demand
			// is satisfied.
			for (int i = 0; (i < size) && ! isOver(oInventoryStruct, oActivityDemand); i++)
			{
				
				double qtyDowngraded = 0.0;
				int numPackagesDownGraded =0;
				// From the second type on, what the previous type could not place is carried down:
				// only loose inventory and splittable non-case LPNs do this, while cases and
				// unsplittable pallets stop after the first type.
				if (entry != null)
				{
					if (YFCObject.isVoid(oInventoryStruct.sLPN) || (!YFCObject.equals(oInventoryStruct.sLPNType, "Case") && canSplitSingleSKUPallet(oInventoryStruct,oActivityConstraint))) {
						qtyDowngraded = quantityToDownGrade(oPackageBreakUp, i, oInventoryStruct, entry);
						cat.debug("qtyDowngraded: " + qtyDowngraded);								
					}
					else
						break;
				}

				entry = (Map.Entry) oPackageBreakUp.get(i);
				oItemUOM = (YFS_Item_UOM) entry.getKey();
				// Example: the previous type left 2 packages of 12 and a later type still has
				// packages, so 24 units are downgraded; with a current UOM of 6 that adds 4
				// packages to this entry.
				if (qtyDowngraded > 0.0) 
				{
					numPackagesDownGraded = getNumPackages(oItemUOM, qtyDowngraded);
					entry.setValue(new Integer(((Number) entry.getValue()).intValue() + numPackagesDownGraded));
				}
				int numPackages = ((Integer) entry.getValue()).intValue();
				if (numPackages == 0) {
					continue;
				}

			
				// Without caller targets, the demand location (if any) becomes a single group of
				// priority 0 for its zone; otherwise the constraint's preferences are used.
				if (!colTargetGroupPassed)
				{
					if (YFCObject.isVoid(oActivityDemand.getDemand_Location_Id()))
					{
						// The constraint is looked up per package type with the item UOM, first
						// under the activity group and then under a blank group.
						if (oActivityConstraint == null)
						{
						oActivityConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, oItemUOM, sFromActivityGroup);
							if(oActivityConstraint == null && !YFCObject.isVoid(sFromActivityGroup))
							{
								oActivityConstraint = getActivityConstraint(oInventoryStruct, oActivityDemand, oItemUOM, "");
							}
						}
						colTargetGroup = getPutawayPreferences(oActivityConstraint);
					}
					else
					{
						colTargetGroup = new ArrayList();
						YFS_Location oLocation = oPutWHMgr.getLocation(oActivityDemand.getDemand_Location_Id());
						// A demand location that getZone cannot resolve yields no target group and
						// only a trace of the demand.
						if (oLocation != null)
						{
							oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
							Long priority = new Long(0);
							YFS_Zone oZone = (YFS_Zone)oLocation.getZone();
							if (oZone != null)
							{
								LocationGroup locationGroup = new LocationGroup(oZone.getZone_Key(), oLocation.getStorage_Code()); 
								WMSGroup oGroup = new WMSGroup(priority, locationGroup);
								colTargetGroup.add(oGroup);
							}
							else if(!YFCObject.isNull(oLocation))
							{
								cat.xmltrace("Message_AD_Rejected_Location_Building#_Diff");
								cat.xmlTraceDetail("Target_Location", oLocation.getLocation_Id());
								if (!YFCObject.isVoid(_sourceLocation))
								{
									cat.xmlTraceDetail("Source_Location", _sourceLocation);
									cat.xmlTraceDetail("Source_Location_Building_#", "" + oPutWHMgr.getSourceLocation().getZone().getBuilding_Number());
								}
								if (!YFCObject.isNull(oActivityDemand))
								{
									if (!YFCObject.isVoid(oActivityDemand.getShipment_Key()))
									{
										cat.xmlTraceDetail("Activity_Demand_Shipment_Key", oActivityDemand.getShipment_Key());
									}
									if (!YFCObject.isVoid(oActivityDemand.getLPN_No()))
									{
										cat.xmlTraceDetail("Activity_Demand_Pallet/Case_ID", oActivityDemand.getLPN_No());
									}
									if (!YFCObject.isVoid(oActivityDemand.getItem_Id()))
									{
										cat.xmlTraceDetail("Activity_Demand_Item_Id", oActivityDemand.getItem_Id());
										cat.xmlTraceDetail("Activity_Demand_UOM", oActivityDemand.getUom());
										cat.xmlTraceDetail("Activity_Demand_Product_Class", oActivityDemand.getProduct_Class());
										cat.xmlTraceDetail("Activity_Demand_Inventory_Status", oActivityDemand.getInventory_Status());
										cat.xmlTraceDetail("Activity_Demand_Qty", "" + oActivityDemand.getDemand_Qty());
										cat.xmlTraceDetail("Activity_Demand_Satisfied_Quantity", "" + oActivityDemand.getSatisfied_Qty());													
									}
								}
							}
						}
					}

				}
				// hasMorePackages is true for every type but the last, which lets addSuggestion
				// and isOver leave small remainders to smaller types.
				oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, entry, colTargetGroup, tasks, (i < (size - 1)), oActivityConstraint);
				// The passed constraint applies only to the first package type handled
				oActivityConstraint = null;
			}
			// What is left goes into a task with no target location: for real demands, or for
			// dummy demands without an activity group. A dummy demand under a group skips this so
			// method 5 can retry with a blank group.
			if ((YFCObject.isVoid(sFromActivityGroup) || !oActivityDemand.isNewRecord()) && oInventoryStruct != null && !isOver(oInventoryStruct, oActivityDemand))
			{
				oInventoryStruct = addSuggestion(oInventoryStruct, oActivityDemand, oActivityConstraint, entry, null, tasks, false);
			}
			// Traces the zones and locations tried when the demand is still open after all package
			// types.
			if (!isOver(oInventoryStruct, oActivityDemand) && colTargetGroup != null && colTargetGroup.size() > 0)
			{
				StringBuffer loc = new StringBuffer();
				StringBuffer zone = new StringBuffer();
				cat.xmltrace("Message_No_Location_With_Enough_Capacity_To_Putaway");
				Iterator i = colTargetGroup.iterator();
				while (i.hasNext())
				{
					WMSGroup oGroup = (WMSGroup) i.next();
					Iterator j = oGroup.getList().iterator();
					while (j.hasNext())
					{
						LocationGroup oLocGroup = (LocationGroup)j.next();
						if (oLocGroup.getIsLocation())
						{
							if (loc.length() > 0)
							{
								loc.append(", ");
							}
							loc.append(getLocationId(oLocGroup.sKey));
						}
						else
						{
							if (zone.length() > 0)
							{
								zone.append(", ");
							}
							zone.append(getZoneId(oLocGroup.sKey));
						}
					}
				}
				if (zone.length() > 0)
				{
					cat.xmlTraceDetail("Zones_Considered", zone.toString());
				}
				if (loc.length() > 0)
				{
					cat.xmlTraceDetail("Locations_Considered", loc.toString());
				}
			}
		}
		finally
		{
			cat.endTimer("<<<---7. suggestPutawayTasks--->>>");
		}
		return oInventoryStruct;
	}
	
	/**
	 * Returns the zone id for a zone key, or the key itself when no zone row is found, so the
	 * trace always has a value.
	 */
	private String getZoneId(String sZoneKey)
	{
		PLTQueryBuilder builder = getZoneIdQuery(sZoneKey);
		YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(getContext(), builder);
		if (YFCObject.isNull(oZone))
		{
			return sZoneKey;
		}
		else
		{
			return oZone.getZone_Id();
		}
	}

	/**
	 * Where clause ZONE_KEY = key used by getZoneId.
	 */
	PLTQueryBuilder getZoneIdQuery(String sZoneKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ZONE_KEY", "=", sZoneKey);
		return builder;
	}

	/**
	 * Returns the location id for a location key, falling back to the key when no row is found.
	 */
	private String getLocationId(String sLocationKey)
	{
		PLTQueryBuilder builder = getLocationIdQuery(sLocationKey);
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(getContext(), builder);
		if (YFCObject.isNull(oLoc))
		{
			return sLocationKey;
		}
		else
		{
			return oLoc.getLocation_Id();
		}
	}

	/**
	 * Where clause LOCATION_KEY = key used by getLocationId.
	 */
	PLTQueryBuilder getLocationIdQuery(String sLocationKey) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOCATION_KEY", "=", sLocationKey);
		return builder;
	}
 

/**
 * If the inventory is a case, or a single-SKU pallet that may not be split,
 * raise the demand quantity so that the whole available quantity is put away.
 */	
	private void upgradeDemandQuantityToCaseQuantity(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, YFS_Activity_Constraint oActivityConstraint) {
		// Only cases and single-SKU pallets that may not be split are upgraded; others return at
		// once.
		if (YFCObject.equals(oInventoryStruct.sLPNType, "Case") || !canSplitSingleSKUPallet(oInventoryStruct,oActivityConstraint)) {
			//Case-OK as is, SingleSku-OK  as is
		}
		else
			return;
		double dRemainingQty = oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty();
		double dAvailableQty = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
		// Example: demand 10, satisfied 0, case net 24: remaining 10 < 24, so demand becomes 24 +
		// 0 and the whole case is placed.
		if (dRemainingQty < dAvailableQty)
		{
			oActivityDemand.setDemand_Qty(dAvailableQty + oActivityDemand.getSatisfied_Qty());
		}
	}

	/**
	 * Finds whether any entry from index on still has packages. If one does, only the previous
	 * entry's leftover packages times its UOM quantity are carried down; if none does, the
	 * struct's whole net quantity is.
	 */
	private double quantityToDownGrade(List oPackageBreakUp, int index, WMSInventoryStruct oInventoryStruct, Map.Entry entry)
	{
		double retVal  = 0.0;
		int i = index;
		boolean temp = true;
		while (i < oPackageBreakUp.size() && temp)
		{
			Map.Entry nextEntry = (Map.Entry) oPackageBreakUp.get(i);
			temp = ((Number) nextEntry.getValue()).intValue() == 0;
			i++;
		}
		int numPackagesLeft = ((Number) entry.getValue()).intValue();
		// A later package type still has packages: only the leftover packages are downgraded
		if (!temp)
		{
			// Example: previous entry 3 packages of 6 left and a later entry with packages: 3 * 6
			// = 18 units.
			retVal = (numPackagesLeft) * (((YFS_Item_UOM) entry.getKey()).getQuantity());
		}
		else
		{
			// No later package type has packages: downgrade the whole available quantity
			retVal = (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
		}
		return retVal;
	}


// Inventory counts as allocated when nothing is left after pending outbound quantity,
// or, for an LPN, when the LPN cannot be allocated or already has open tasks
	public boolean isInventoryAlreadyAllocated(WMSInventoryStruct oInventoryStruct)
	{
		boolean retVal = false;
		// A struct with quantity or pend-in but no net quantity left is already fully claimed.
		if (((oInventoryStruct.dQuantity > 0) || (oInventoryStruct.dPendInQty > 0)) && ((oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty) <= 0))
		{
			retVal = true;
		}
		//For an LPN, the LPN checks below decide
		if (!YFCObject.isVoid(oInventoryStruct.sLPN) && ! simulatePutaway())
		{
			// Outside simulation an LPN is allocated when the allocation manager refuses it, the
			// task helper refuses it, or at least one matching task exists; the result replaces
			// the quantity test above.
			YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),oInventoryStruct.sLPN, false, false, true);
			WMSAllocationManager oMgr = new WMSAllocationManager(getContext());
			retVal = !oMgr.isLPNAllocatable(oLPN, oInventoryStruct.sLpnDtlKey, oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
			if (!retVal)
			{
				retVal = !oTaskCreationHelper.isLPNAllocatable(oInventoryStruct);
				if (!retVal)
				{
					PLTQueryBuilder builder = getTaskListQuery(oInventoryStruct);
					// Fetches at most one task, since only existence matters.
					List taskList = YFS_TaskDBHome.getInstance().listWithWhere(getContext(), builder, 1);
					if (taskList.size() > 0)
					{
						retVal = true;
					}
				}
			}
		}
		return retVal;
	}

	/**
	 * Finds non-summary tasks of the node that suggest this LPN and have one of the listed task
	 * status codes.
	 */
	PLTQueryBuilder getTaskListQuery(WMSInventoryStruct oInventoryStruct) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("ORGANIZATION_CODE", "=", oInventoryStruct.sShipNode);
		builder.appendAND().appendString("IS_SUMMARY_TASK", "=", "N");
		builder.appendAND().appendString("SUGGESTED_LPN_NO", "=", oInventoryStruct.sLPN);
		builder.appendAND().appendStringForIN("TASK_STATUS", new String[] {"1050", "1100", "1400", "1300", "1200"});
		return builder;
	}

	private boolean isOver(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand)
	{
		// Nothing left, or the demand is marked satisfied.
		if (oInventoryStruct == null || YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y"))
		{
			return true;
		}
		else
		{
			return false;
		}
	}
		
	/**
	 * Also over when the current package type has no packages left, or when the demand needs less
	 * than the struct holds, more package types follow, and the remainder is less than one package
	 * of this type (it is left to a smaller type).
	 */
	private boolean isOver(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry, boolean hasMorePackages)
	{
		double putawayQuantity = 0.0;
		if (oInventoryStruct != null)
		{
			putawayQuantity = (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty);
		}
		double remainingDemandQty = oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty();
		cat.debug("Inside isOver: remainingDemandQty " + remainingDemandQty);
		YFS_Item_UOM oUOM = (YFS_Item_UOM)uomEntry.getKey();
		// Example: remaining demand 5, net 12, UOM 6 and more types: getNumPackages gives 0 unless
		// tolerance rounds up, so this type stops.
		int numPackagesToDivert = getNumPackages(oUOM, remainingDemandQty);
		if(oInventoryStruct == null 
				|| YFCObject.equals(oActivityDemand.getDemand_Satisfied(), "Y") 
				|| ((Number) uomEntry.getValue()).intValue() == 0 
				|| (remainingDemandQty > 0 && remainingDemandQty < putawayQuantity && hasMorePackages && numPackagesToDivert == 0))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	
	/**
	 * Returns false only for a single-SKU pallet whose constraint is for pallets with split N; a
	 * null constraint, other LPN types and other inventory types all return true, so callers test
	 * for Case separately.
	 */
	private boolean canSplitSingleSKUPallet(WMSInventoryStruct oInventoryStruct, YFS_Activity_Constraint oActivityConstraint) {
		if(YFCObject.equals(getInventoryType(oInventoryStruct), "SingleSku") 
				&& YFCObject.equals(oInventoryStruct.sLPNType, "Pallet") 
				&& (oActivityConstraint != null && YFCObject.equals(oActivityConstraint.getLPN_Type(), "Pallet"))
				&& YFCObject.equals(oActivityConstraint.getSplit_Pallet(), "N")) {
			return false;
		}
		else {
			return true;
		}
	}

	protected WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct, 
			YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry, List colTargetGroup, 
			List tasks, boolean hasMorePackages, YFS_Activity_Constraint oActivityConstraint)
	{
		cat.beginTimer("<<<---8. suggestPutawayTasks--->>>");
		try {
			// Target groups are tried in the list's order while the demand is open; each group
			// yields its candidate holders.
			Iterator i = colTargetGroup.iterator();
			while(i.hasNext() && !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
			{
					WMSGroup oGroup = (WMSGroup)i.next();
					List colLocationHolder = getPossibleLocations(colTargetGroup, oInventoryStruct, oActivityDemand, uomEntry, oGroup.getList(), oActivityConstraint);
					oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, uomEntry, colLocationHolder, tasks, hasMorePackages, false, oActivityConstraint);
					
					// If the normal search left the demand open, the same holders switch to force
					// mode, which changes their sort order, and are tried again with force.
					if (!isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
					{
						Iterator oHolderIterator;
						cat.debug("Resetting Priorities");
						oHolderIterator = colLocationHolder.iterator();
						while (oHolderIterator.hasNext())
						{
							LocationHolder holder = (LocationHolder)(oHolderIterator.next());
							holder.setForceMode();
						}
						oInventoryStruct = suggestPutawayTasks(oInventoryStruct, oActivityDemand, uomEntry, colLocationHolder, tasks, hasMorePackages, true, oActivityConstraint);							
					}				
			}
			return oInventoryStruct;
		}
		finally
		{
			cat.endTimer("<<<---8. suggestPutawayTasks--->>>");
		}
	}

	/**
	 * Collects the zones of the target groups (location entries and unknown zone keys are skipped)
	 * and loads their inventory details in the inventory manager before dedication checks.
	 */
	private void loadInventoryDetailsForColTargetGroup(List colTargetGroup,
			WMSInventoryStruct oInventoryStruct) {
		List zones = new ArrayList();
		Iterator i = colTargetGroup.iterator();
		while(i.hasNext()) {
			WMSGroup oGroup = (WMSGroup)i.next();
			List groupList = oGroup.getList();
			Iterator j = groupList.iterator();
			while(j.hasNext()) {
				LocationGroup oGrp = (LocationGroup)j.next();
				if(oGrp.getIsLocation())
				{continue;}
				YFS_Zone oZone = oPutWHMgr.getZone(oGrp.getKey());
				if(oZone==null)
				{continue;}
				zones.add(oZone);
			}
		}
		oPutInvMgr.loadInventoryDetails(zones, oInventoryStruct);
	}


	/**
	 * Converts a quantity into whole packages of the UOM with tolerance: a remainder within
	 * positive tolerance times the count rounds down, and a shortfall within negative tolerance
	 * times count plus one rounds up.
	 */
	public int getNumPackages(YFS_Item_UOM oItemUOM, double quantity) {
		int numPacks = 0;

		if(!Double.isInfinite(quantity))
		{
			// Example: UOM 10, tolerances 0.5. For 21 the remainder 1 <= 0.5 * 2, so 2 packages.
			// For 29 the remainder 9 > 1, and the shortfall 1 <= 0.5 * 3, so 3 packages. A
			// quantity of 0 gives 0.
			numPacks = (int)(quantity / oItemUOM.getQuantity());
		
			double remainder = (quantity) - (numPacks * oItemUOM.getQuantity());
			if(remainder <= (oItemUOM.getPositive_Package_Tolerance_Qty() * numPacks))
			{
			//Divides evenly within the positive tolerance
			}
			else
			{
				//Shortfall to one more package
				remainder = ((numPacks + 1) * (oItemUOM.getQuantity()))-(quantity);
			
				
				if(remainder <= (oItemUOM.getNegative_Package_Tolerance_Qty() * (numPacks + 1)))
				{
				//Does not Divide Evenly. But Roundoff is low
					numPacks++;
				}
			}
		}
		else
		{
			// An infinite quantity, as an infinite demand may give, counts as unlimited packages.
			numPacks = Integer.MAX_VALUE;
		}
		cat.debug("getNumPackages: Quantity " + quantity + " | oItemUOM " + oItemUOM.getUom() + " | UOMQuantity " + oItemUOM.getQuantity() + " | numPacks " + numPacks);
		return numPacks; 
	}

    // Histogram updated with each suggested location
    private WMSPutawayHistogram oHistogram = null;

    /**
     * Gets the smallest location among the list of <br>
     * passed in LocationHolders that fits in the passed in quantity.
     * It uses an optimized Binary search method here.
     *
     * @param list                   A sorted list of LocationHolder objects based on
     *                               number of packages that fit into each location.
     * @param numPackagesToPutaway   The number packages to be put into the location
     * @return The smallest LocationHolder that fits quantity
     */
    private LocationHolder getSmallestLocationThatFits(List list, int numPackagesToPutaway)
    {
        // The list must be sorted by numPackagesThatFit ascending, as the priority groups are; the
        // first holder wins if it fits, and null is returned if even the last does not.
        cat.beginTimer("<<<---getSmallestLocationThatFits--->>>");
        try
        {
            int low = 0;

            if (list == null || list.size() == 0)
                return null;

            int high = list.size();

            LocationHolder first = (LocationHolder)list.get(0);
            LocationHolder last = (LocationHolder)list.get((high - 1));

            // The first location already fits, so it is the smallest
            if (first.numPackagesThatFit >= numPackagesToPutaway)
                return first;

            // Not even the last location fits
            if (last.numPackagesThatFit < numPackagesToPutaway)
                return null;

            LocationHolder midVal = null;
            int mid = 0;

            while (low <= high)
            {
                // Example: fits [2, 4, 7], need 5. Mid 1 (4 < 5) moves low to 2; mid 2 (7 > 5)
                // moves high to 1; the loop ends and index max(2, 1) = 2 gives the holder fitting
                // 7.
                mid   = (low + high)/2;
                midVal = (LocationHolder)list.get(mid);
                int cmp = (midVal.numPackagesThatFit - numPackagesToPutaway);

                cat.debug(low + " " + high + " " + cmp);

                if (cmp < 0)
                    low = mid + 1;
                else if (cmp > 0)
                    high = mid - 1;
                else
                {
                    // We have all the mid items that fit within withIn range.
                    // This will choose the first one within that range.

                    LocationHolder tmpVal = midVal;
                    // On an exact match the walk moves left to the first holder with that count,
                    // the smallest in sort order.
                    while (tmpVal.numPackagesThatFit == numPackagesToPutaway)
                    {
                        midVal = tmpVal;
                        mid--;
                        tmpVal = (LocationHolder)list.get(mid);
                    }

                    cat.debug("Smallest Location that fits = " + midVal.oLocation.getLocation_Id());
                    return midVal;
                }
            }

            cat.debug(low + " " + high);

            return (LocationHolder)list.get(Math.max(low, high));
        }
        finally
        {
            cat.endTimer("<<<---getSmallestLocationThatFits--->>>");
        }
    }


    /**
     * Suggests locations for the passed in WMSInventoryStruct and ActivityDemand<br>
     * by logically grouping by priority and from these groups
     * selects the smallest capable location that accomodates it.
     *
     * @param oInventoryStruct      The WMSInventoryStruct containing details about
     *                              inventory that is picked.
     * @param oActivityDemand       The Demand that is to be satisfied by this
     *                              transaction
     * @param uomEntry              The UOM and the number of its packages
     * @param colPossibleLocations  The List of Locations that might accomodate this
     *                              inventory. These need not be sorted, they will be sorted here.
     * @param tasks                 a list of suggestions that is returned
     * @param hasMorePackages       whether or not more packages are present
     * @param force                 whether or not the normal process or the backup search
     *                              has to be queried for locations.
     * @return The WMSInventoryStruct to be passed to the next iteration.
     * This is null if all the UOMs for the Demand are accounted for.
     */
    protected WMSInventoryStruct suggestPutawayTasks(WMSInventoryStruct oInventoryStruct,
                                                      YFS_Activity_Demand oActivityDemand,
                                                      Map.Entry uomEntry,
                                                      List colPossibleLocations,
                                                      List tasks,
                                                      boolean hasMorePackages,
                                                      boolean force,
                                                      YFS_Activity_Constraint oActivityConstraint) {
        cat.beginTimer("<<<---9. suggestPutawayTasks--->>>");
        try {
            // Nothing is done when the demand is over or the package type is used up.
            if (isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages))
                return oInventoryStruct;
            //Sort the colPossibleLocations by their natural ordering
            Collections.sort(colPossibleLocations);
            if (cat.isDebugEnabled()) {
                cat.debug("Location in Priority List:");
                for (Iterator i = colPossibleLocations.iterator(); i.hasNext(); ) {
                    LocationHolder oHolder = (LocationHolder) i.next();
                    StringBuffer buff = new StringBuffer
                            (oHolder.oLocation.getLocation_Id()).append("|");
                    buff.append(oHolder.priority).append("|");

                    //Add the VelocityCode and Velocity difference
                    buff.append(oHolder.velocitydiff);
                    buff.append("|").append(oHolder.oLocation.getVelocity_Code()).
                            append("|").append(oHolder.numPackagesThatFit);
                    cat.debug(buff);
                }
                cat.debug("------------------------------");
            }
            // Splits the sorted holders into runs whose fit counts do not decrease, so the search
            // can be applied to each run.
            List colPriorityGroup = groupLocationsByPriority(colPossibleLocations);

            // Single-SKU structs are capped by the demand; multi-SKU structs use the package count
            // as is.
            boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);

            Iterator colPriorityGroupIterator = colPriorityGroup.iterator();
            while (colPriorityGroupIterator.hasNext() && !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages)) {
                WMSGroup locationGroup = (WMSGroup) colPriorityGroupIterator.next();
                List colLocationHolder = locationGroup.getList();

                if (cat.isDebugEnabled()) {
                    cat.debug("Location in Priority List:");
                    for (Iterator i = colLocationHolder.iterator(); i.hasNext(); ) {
                        LocationHolder oHolder = (LocationHolder) i.next();
                        StringBuffer buff = new StringBuffer
                                (oHolder.oLocation.getLocation_Id()).append("|");
                        buff.append(oHolder.priority).append("|").
                                append(oHolder.velocitydiff).append("|").append(oHolder.oLocation.getVelocity_Code()).
                                append("|").append(oHolder.numPackagesThatFit);
                        cat.debug(buff);
                    }
                    cat.debug("------------------------------");
                }

                int iLastIndex = colLocationHolder.size() - 1;
                // Without force one holder per group is chosen; with force, holders are chosen
                // until the group is empty or the demand is over.
                do {
                    // Example: 5 packages left, demand remaining 30, UOM 10 gives min(5, 3) = 3
                    // packages.
                    int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();
                    if (isSingleSKU) {
                        numPackagesToPutaway =
                                Math.min(numPackagesToPutaway,
                                        getNumPackages((YFS_Item_UOM) uomEntry.getKey(),
                                                oActivityDemand.getDemand_Qty() -
                                                        oActivityDemand.getSatisfied_Qty()));
                    }
                    cat.debug("Number of packages to putaway = " + numPackagesToPutaway);

                    LocationHolder theOne = getSmallestLocationThatFits(colLocationHolder, numPackagesToPutaway);
                    // When nothing fits in force mode, the largest holders are taken, starting
                    // with the first of the run with the same count at the end of the list.
                    if (theOne == null && force) {
                        cat.debug("Last Index Location is: " + ((LocationHolder) colLocationHolder.get(iLastIndex)).oLocation.getLocation_Id());

                        //Choose the first location that holds as many packages as the last one
                        int i = iLastIndex - 1;
                        if (iLastIndex > 0) {
                            LocationHolder lastVal = (LocationHolder) colLocationHolder.get(iLastIndex);
                            LocationHolder tmpVal = (LocationHolder) colLocationHolder.get(i);
                            while (tmpVal.numPackagesThatFit == lastVal.numPackagesThatFit) {
                                if (--i < 0) break;
                                tmpVal = (LocationHolder) colLocationHolder.get(i);
                            }
                            i++;
                            // Chosen holders are removed, so a location is suggested once per
                            // group.
                            theOne = (LocationHolder) colLocationHolder.remove(i);
                        } else
                            theOne = (LocationHolder) colLocationHolder.remove(iLastIndex);
                    } else if (theOne != null)
                        colLocationHolder.remove(theOne);

                    if (theOne != null) {
                        // In a zone limited to some locations per item, a location is used while
                        // the zone still has locations left for the item; once the quota is used,
                        // only a location already holding the SKU is used, and only with the
                        // dedication checks on.
                        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && theOne.oLocation.getZone().getLocations_Per_Item() > 0) {
                            //check if you can get any more locations based
                            //on the number of locations
                            long remNumLocations = getRemNumLocations(theOne.oLocation.getZone(), oInventoryStruct);
                            if (remNumLocations > 0)
                                oInventoryStruct = addSuggestion
                                        (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                                uomEntry, theOne, tasks, hasMorePackages);
                            if (remNumLocations <= 0 && _performInvAndSKUDedCheck && sameSKU(theOne.oLocation, oInventoryStruct))
                                oInventoryStruct = addSuggestion
                                        (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                                uomEntry, theOne, tasks, hasMorePackages);
                        } else
                            oInventoryStruct = addSuggestion
                                    (oInventoryStruct, oActivityDemand, oActivityConstraint,
                                            uomEntry, theOne, tasks, hasMorePackages);
                        // The histogram only records the suggestion when one was set or created.
                        if (oHistogram != null)
                            oHistogram.updateSuggestionOnHistogram(theOne.oLocation);
                    }
                    // The end index is taken again after removals, so the force loop ends when the
                    // group is empty.
                    iLastIndex = colLocationHolder.size() - 1;
                    //If you need to force a putaway on the locations of colLocationHolder
                    //Then you must keep trying till you cant, or you have a suggestion
                }
                while (force && iLastIndex >= 0 &&
                        !isOver(oInventoryStruct, oActivityDemand, uomEntry, hasMorePackages));
            }
            return oInventoryStruct;
        } finally {
            cat.endTimer("<<<---9. suggestPutawayTasks--->>>");
        }
    }

    /**
     * Creates and returns an input XML Document to be used for
     * check if item can be suggested to the LocationHolder supplied in parameter.
     *
     * @param oInventoryStruct The WMSInventoryStruct to be suggested to Location
     * @param oLocationHolder  Holder containing locationInformation
     * @return The Document containing the input for the check
     */
    private YFCDocument createCanLocationBeSuggestedXML(WMSInventoryStruct oInventoryStruct,
                                                         LocationHolder oLocationHolder) {
        // Root attributes give the inventory type of this struct and of the top-level struct;
        // putaway context comes from WMSPutawayUtil and the Destination child names the location,
        // zone and packages that fit.
        YFCDocument oDoc = YFCDocument.createDocument("CanLocationBeSuggested");
        YFCElement rootElem = oDoc.getDocumentElement();
        rootElem.setAttribute("InventoryType", getInventoryType(oInventoryStruct));
        rootElem.setAttribute("OriginalInventoryType", getOriginalInventoryType());

        WMSPutawayUtil.populatePutawayXML(rootElem, getNodeKey(),_sourceLocation,
                                          getFromActivityGroup(), getEnterpriseCode(),
                                          oInventoryStruct);

        // Process the Destination Element
        YFCElement destElem = rootElem.createChild("Destination");
        processDestElement(destElem, oLocationHolder.oLocation);
        destElem.setAttribute("HoldQuantity", oLocationHolder.numPackagesThatFit);

        // The LPN type helper adjusts the finished element before it is handed to the user exit.
        WMSLPNTypeHelper.getInstance().massageOutputElement(getContext(), oDoc.getDocumentElement());
        return oDoc;
    }

    /**
     * Writes the location id and zone id onto the Destination element.
     */
    private void processDestElement(YFCElement destElem, YFS_Location oLocation) {
        destElem.setAttribute("LocationId", oLocation.getLocation_Id());
        destElem.setAttribute("ZoneId", oLocation.getZone_Id());
    }

    /**
     * Looks for the presence of LocationIsOK attribute and returns the same
     *
     * @param oDoc The input XML based on which decision needs to be taken
     * @return true if the location is ok else false
     */
    private boolean considerLocation(YFCDocument oDoc) {
        // A missing root element counts as a rejected location.
        YFCElement element = oDoc.getDocumentElement();
        if(element!=null)
            return element.getBooleanAttribute("LocationIsOK");
        return false;
    }

    /**
     * Adds a putaway task for the given WMSInventoryStruct to the LocationHolder <br>
     * and accounts for the suggested quantity in the pendOutQty of the <br>
     * passed in WMSInventoryStruct.
     *
     * @param oInventoryStruct   the incoming inventory details
     * @param oActivityDemand  The Demand that is to be satisfied by this
     *                         transaction
     * @param uomEntry         UOM - containing how many of this UOM is needed
     * @param oLocationHolder  The Location that is selected.
     * @param hasMorePackages  If there is a positive remainder
     * @return The WMSInventoryStruct to be passed to the next iteration.
     *         This is null if all the UOMs for the Demand are accounted for.
     */
    private WMSInventoryStruct addSuggestion
            (WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,YFS_Activity_Constraint oActivityConstraint,
             Map.Entry uomEntry, LocationHolder oLocationHolder,
             List tasks, boolean hasMorePackages) {
        cat.beginTimer("<<<---addSuggestion--->>>");
        try {
            if (cat.isDebugEnabled())
                cat.debug("hasMorePackages: " + hasMorePackages);
            // Single-SKU inventory is measured in quantities; multi-SKU inventory is tracked by
            // package counts and usually keeps putawayQuantity at 0.
            boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
            boolean isDummyDemand = oActivityDemand.isNewRecord();
            YFS_Item_UOM oUOM = (YFS_Item_UOM) uomEntry.getKey();
            int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();

            double putawayQuantity = 0;

            // When the demand needs less than the struct holds, only the demand's packages are put
            // away. If that is less than one package and smaller types follow, the struct is
            // returned unchanged so a smaller type can place it.
            if(isSingleSKU)
            {
                putawayQuantity = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
                double remainingDemandQty = oActivityDemand.getDemand_Qty() -
                        oActivityDemand.getSatisfied_Qty();
                int numPackagesToDivert =
                        getNumPackages(oUOM, remainingDemandQty);

                if(cat.isDebugEnabled())
                    cat.debug("putawayQuantity|remainingDemandQty|numPackagesToDivert=>" + putawayQuantity+
                              "|" + remainingDemandQty + "|" + numPackagesToDivert);

                if(remainingDemandQty > 0 && remainingDemandQty < putawayQuantity)
                {
                    if(hasMorePackages && numPackagesToDivert == 0)
                            return oInventoryStruct;

                    putawayQuantity = remainingDemandQty;
                    numPackagesToPutaway = numPackagesToDivert;
                }

                // Cases and unsplittable pallets always move their whole net quantity as one
                // package.
                if(YFCObject.equals(oInventoryStruct.sLPNType, "Case") ||
                   !canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint))
                {
                    putawayQuantity = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;
                    numPackagesToPutaway = 1;
                }
            }

            WMSInventoryStruct oTaskInventoryStruct = null;

            double qtyThatCouldFit = 0.0;

            // A holder that cannot take all packages gets only what fits. Example: 2 packages fit
            // with UOM 6, so 12 units are added to pend out and put in the task.
            if (isSingleSKU && oLocationHolder != null &&
                    oLocationHolder.numPackagesThatFit < numPackagesToPutaway) {
                // A holder that fits less than needed with nothing left to put away raises a fatal
                // exception.
                if (putawayQuantity <= 0) {
                    YFCException e = new YFCException("WMS99999");
                    cat.fatal(e);
                    throw e;
                }

                qtyThatCouldFit = oLocationHolder.numPackagesThatFit * oUOM.getQuantity();
                oInventoryStruct.dPendOutQty += qtyThatCouldFit;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = qtyThatCouldFit;
            } else if (!hasMorePackages) {
                // More Packages are not present to put away for
                // the ActivityGroup and the Inventory for that Activity.
                // Therefore put it away as it is
                oInventoryStruct.dPendOutQty += putawayQuantity;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = putawayQuantity;
            } else {
                // With more types to come, the expected package quantity is used, but a remainder
                // within tolerance of it is taken whole. Example: remaining 61, expected 60,
                // positive tolerance 2: 61 is taken so no 1-unit leftover remains.
                double remQtyToPut = oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty;

                double qtyExpectedToPut = numPackagesToPutaway * oUOM.getQuantity();

                if (remQtyToPut >= qtyExpectedToPut &&
                    remQtyToPut - qtyExpectedToPut <= oUOM.getPositive_Package_Tolerance_Qty())
                    qtyThatCouldFit = remQtyToPut;
                else if (remQtyToPut <= qtyExpectedToPut &&
                         qtyExpectedToPut - remQtyToPut <= oUOM.getNegative_Package_Tolerance_Qty())
                    qtyThatCouldFit = remQtyToPut;
                else
                    qtyThatCouldFit = qtyExpectedToPut;
                oInventoryStruct.dPendOutQty += qtyThatCouldFit;

                // Update the WMSInventoryStruct to reflect this incremental change
                oTaskInventoryStruct = (WMSInventoryStruct) oInventoryStruct.clone();
                oTaskInventoryStruct.dQuantity = qtyThatCouldFit;
            }
            if (cat.isDebugEnabled()) {
                cat.debug("oInventoryStruct.dQuantity: " + oInventoryStruct.dQuantity);
                cat.debug("oInventoryStruct.dPendOutQty: " + oInventoryStruct.dPendOutQty);
                cat.debug("Remaining Quantity: " + (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty));
            }

            // set these attributes to 0 so that they do not get created with
            // the suggested inventory
            oTaskInventoryStruct.dPendInQty = 0;
            oTaskInventoryStruct.dPendOutQty = 0;

            // A single SKU container whose LPN is the demand's LPN moves as a whole
            // (not a dummy demand, a case, or a pallet that cannot be split):
            // the task also carries the remaining quantity.
            if (!YFCObject.isVoid(oInventoryStruct.sLPN) &&
                (!isDummyDemand || YFCObject.equals(oInventoryStruct.sLPNType, "Case") ||
                 !canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint)) &&
                YFCObject.equals(oActivityDemand.getLPN_No(), oInventoryStruct.sLPN)
                && !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                oTaskInventoryStruct.dQuantity +=
                        (oInventoryStruct.dQuantity
                                - oInventoryStruct.dPendOutQty);
            }

            // Creating the Task updates location capacity, the demand's satisfied quantity and the
            // package count in uomEntry.
            tasks.add(new Task(oLocationHolder, oTaskInventoryStruct, uomEntry, oActivityDemand));

            // An exactly zero remainder means the struct is used up and null ends the loops above.
            if (oInventoryStruct.dQuantity - oInventoryStruct.dPendOutQty == 0) {
                // We are done with the quantity for this UOM need to search
                // for the next UOM.
                return null;
            }

            // Unless the container moves as a whole, pass the inventory
            // on to the next iteration.
            if (YFCObject.isVoid(oInventoryStruct.sLPN) ||
                (isDummyDemand && !YFCObject.equals(oInventoryStruct.sLPNType, "Case") &&
                 canSplitSingleSKUPallet(oInventoryStruct, oActivityConstraint)) ||
                !YFCObject.equals(oActivityDemand.getLPN_No(), oInventoryStruct.sLPN))
                return oInventoryStruct;

            // The container moves as a whole, so nothing is left to suggest.
            return null;
        } finally {
            cat.endTimer("<<<---addSuggestion--->>>");
        }
    }


    /**
     * Groups Locations by the number of packages that fit.
     * The sorted list is split into consecutive groups; a new group is
     * started wherever the number of packages that fit drops below
     * that of the previous location.
     *
     * @param colLocationHolder A sorted list of LocationHolders
     * @return A List of WMSGroup objects holding the grouped locations.
     */
    public List groupLocationsByPriority(List colLocationHolder) {
        WMSGroup group = null;
        List outList = new ArrayList();

        LocationHolder oPrevLocationHolder = null;
        int ctr = 0;

        for (Iterator i = colLocationHolder.iterator(); i.hasNext(); ) {
            LocationHolder oLocationHolder = (LocationHolder) i.next();

            // Compare the prev with the next and if the number of packages
            // that fit does not drop, then add the object to its list.
            if (oPrevLocationHolder != null &&
                    oPrevLocationHolder.numPackagesThatFit <= oLocationHolder.numPackagesThatFit)
            {
                //add to the existing Group
                group.addInList(oLocationHolder);
            } else {
                // This is hit for the first one and for when the number
                // of packages that fit drops
                group = new WMSGroup(new Integer(ctr++), oLocationHolder);
                outList.add(group);
            }
            oPrevLocationHolder = oLocationHolder;
        }
        return outList;
    }

    /**
     * Expression based Location List
     * <p/>
     * Returns a List of locations that can be used by the invoking class
     * for segregating the list based on logical priorities.
     * <p/>
     * This function also takes into consideration the dedication
     * rules to get the location list.
     *
     * @param colTargetGroup       - whose locations are to be retrieved for the purpose of
     *                             the WMS
     * @param oInventoryStruct     - InventoryStruct that is to be putaway
     * @param oActivityDemand      - Activity Demand for which this is to be suggested
     * @param uomEntry             - UOM Entry
     * @param locationGroupList    - List of LocationGroup objects
     * @param oActivityConstraint - Activity constraint for which we are suggesting putaway locations
     * @return a Collection containing only the possible suggestions for
     *         the Inventory.
     */
    public List getPossibleLocations(List colTargetGroup,
                                      WMSInventoryStruct oInventoryStruct,
                                      YFS_Activity_Demand oActivityDemand,
                                      Map.Entry uomEntry,
                                      List locationGroupList,
                                      YFS_Activity_Constraint oActivityConstraint) {
        cat.beginTimer("<<<---getPossibleLocations--->>>");
        try {
            List outList = new ArrayList();
            // A demand location is the only candidate; zone preferences are ignored then.
            String sLocation = oActivityDemand.getDemand_Location_Id();
            if (!YFCObject.isVoid(sLocation)) {
                addLocation(outList, sLocation, oActivityDemand, oInventoryStruct, uomEntry, oActivityConstraint);
            } else {
                boolean hasAtleastOneBigLocation = false;
                List locationGroupFilteredList = new ArrayList();
                // Location entries are checked directly, while zones that cannot be fetched or
                // fail enterprise dedication are left out of the filtered list.
                for (Iterator i = locationGroupList.iterator(); i.hasNext(); ) {
                    LocationGroup oGroup = (LocationGroup) i.next();
                    if (oGroup.getIsLocation()) {
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                                addLocation(outList, oGroup.getKey(), oActivityDemand, oInventoryStruct, uomEntry, oActivityConstraint);
                        //Dont add it into locationGroupFilteredList. so it is not queried for again.
                    } else {
                        // Zones that cannot be fetched are skipped
                        YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());
                        if (oZone == null) {
                            cat.debug("Rejected ZoneKey " + oGroup.getKey());
                            continue;
                        }

                        if (!oPutInvMgr.isEnterpriseDedicationSatisfied(oZone, oInventoryStruct)) {
                            cat.debug("Rejected Zone" + oZone.getZone_Id() +
                                    " on account of Enterprise dedication checks.");
                            continue;
                        }

                        locationGroupFilteredList.add(oGroup);
                    }
                }

                if (locationGroupFilteredList.size() == 0)
                    return outList;

                // Configuration decides whether general locations are searched before or after the
                // dedication and same-SKU search.
                boolean considerEmptyFirst =
                        WMSPutawayLocationSelectionDriver.getInstance(getContext()).considerEmptyFirst();

                if (considerEmptyFirst) {
                    cat.debug("Empty First");
                    // The OR short-circuits: once a location that takes the full quantity is
                    // found, later searches are not run at all.
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                           getAnyLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }

                // Check and see if the dedication rules indicate that this
                // location can be suggested. The inventory details are loaded
                // only if no big location has been found so far. This we do only
                // if the inventory and sku dedication rule is enabled.
                if (_performInvAndSKUDedCheck) {
                    // Zone inventory details are loaded only when no full-quantity location has
                    // been found yet, because the dedication search reads them.
                    if(!hasAtleastOneBigLocation)
                        loadInventoryDetailsForColTargetGroup(colTargetGroup, oInventoryStruct);
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                            findSameSkuOrDedicationLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }

                if (!considerEmptyFirst) {
                    cat.debug("Empty Later");
                    hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                           getAnyLocations
                                    (oInventoryStruct, oActivityDemand, uomEntry, locationGroupFilteredList,
                                    outList, oActivityConstraint);
                }
            }
            return outList;
        } finally {
            cat.endTimer("<<<---getPossibleLocations--->>>");
        }
    }


    private boolean findSameSkuOrDedicationLocations(WMSInventoryStruct oInventoryStruct,
                                                      YFS_Activity_Demand oActivityDemand,
                                                      Map.Entry uomEntry,
                                                      List locationGroupFilteredList,
                                                      List outList,
                                                      YFS_Activity_Constraint oActivityConstraint) {
        boolean hasAtleastOneBigLocation = false;
        // The configuration decides whether dedicated locations are considered before same-SKU,
        // same-receipt locations.
        boolean considerDedicatedBeforeSameSkuReceipt = WMSPutawayLocationSelectionDriver.getInstance(getContext()).
                considerDedicatedBeforeSameSkuSameReceipt();
        for (Iterator i = locationGroupFilteredList.iterator(); i.hasNext(); ) {
            LocationGroup oGroup = (LocationGroup) i.next();
            YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());

            // If this zone has no locations left for the SKU, only the locations
            // already having this inventory are considered and the group is
            // dropped from the filtered list; otherwise the group is filled.
            if (!considerDedicatedBeforeSameSkuReceipt) {
                cat.debug("SameSkuReceipt before dedicated");
                if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                    long locationsPerItem = oZone.getLocations_Per_Item();
                    // In a zone whose locations-per-item quota is used up, only locations already
                    // holding the item are collected. The group is also removed from the caller's
                    // filtered list, so the later general search skips that zone.
                    if (locationsPerItem > 0 && getRemNumLocations(oZone, oInventoryStruct) <= 0) {
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                                getLocationsHavingThisInventory
                                        (oInventoryStruct, oZone, oActivityDemand, uomEntry, outList, oActivityConstraint);
                        i.remove();
                        continue;
                    }
                }
                hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                        fillLocationsForLocationGroup
                                (outList, oInventoryStruct, oActivityDemand, uomEntry, oGroup, oActivityConstraint);
            } else {
                cat.debug("dedicated before SameSkuReceipt");
                // Perform the dedication action for the group first, before
                // descending into the SKU based Rule.
                hasAtleastOneBigLocation = hasAtleastOneBigLocation ||
                        fillLocationsForLocationGroup
                                (outList, oInventoryStruct, oActivityDemand, uomEntry, oGroup, oActivityConstraint);

                if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
                    long locationsPerItem = oZone.getLocations_Per_Item();
                    if (locationsPerItem > 0 && getRemNumLocations(oZone, oInventoryStruct) <= 0)
                    {
                        //also add the locations that have this particular SKU
                        hasAtleastOneBigLocation = hasAtleastOneBigLocation || getLocationsHavingThisInventory
                                (oInventoryStruct, oZone, oActivityDemand, uomEntry, outList, oActivityConstraint);
                    }
                }
            }
            cat.debug("Found Atleast one big location in (Zone,StorageCode) ("
                    + oGroup.sKey + "," + oGroup.storageCode + ")"
                    + hasAtleastOneBigLocation);
        }
        return hasAtleastOneBigLocation;
    }

	/**
	 * For the location passed in, this function updates the capacity of the
	 * location first from memory. Then it checks if the item
	 * can be putaway in the location. If the location is OK, it adds the
	 * location to the passed list.
	 */
	protected boolean addLocation(List outList, String sLocation, YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry)
	{
		// Same check without an activity constraint.
		return addLocation(outList, sLocation, oActivityDemand, oInventoryStruct, uomEntry, null);
	}
	
	protected boolean addLocation(List outList, String sLocation, YFS_Activity_Demand oActivityDemand, WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, YFS_Activity_Constraint oActivityConstraint)
	{
		boolean hasAtleastOneBigLocation = false; 
		cat.beginTimer("<<<---addLocation--->>>");
		try {
			// Unknown locations are skipped; the location's capacity is refreshed from memory
			// before it is checked.
			YFS_Location oLocation = oPutWHMgr.getLocation(sLocation);
			if (oLocation != null)
			{
				//Update Location Capacity From Memory
				oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
				LocationHolder holder = new LocationHolder(oLocation, oInventoryStruct);
				// The holder is kept if it passes in force mode; it counts as a full-quantity
				// location only if it also passes without force. isLocationOK caches both results
				// in the holder.
				if (isLocationOK(holder, oActivityDemand, oInventoryStruct, uomEntry
						, true, oActivityConstraint))
				{
					hasAtleastOneBigLocation = isLocationOK(holder, oActivityDemand, oInventoryStruct, uomEntry
							, false, oActivityConstraint);
					outList.add(holder);
				}
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---addLocation--->>>");
		}
	}

	/**
	 * Example: 3 locations per item with 2 already holding it gives 1; zero or less means the
	 * quota is used up.
	 */
	private long getRemNumLocations(YFS_Zone oZone, WMSInventoryStruct oInventoryStruct)
	{
		long locationsPerItem = oZone.getLocations_Per_Item();
		// The counter belongs to the inventory manager and is incremented by Task when a new
		// location receives the item.
		YFCCounter numLocationsAlready = oPutInvMgr.getNumLocations(oZone,oInventoryStruct);
		if(cat.isDebugEnabled())
		{
			cat.debug("Defined Locations per Item: " + locationsPerItem);
			cat.debug("Num Locations having this inventory: " + numLocationsAlready.longValue());
		}
		return locationsPerItem - numLocationsAlready.longValue();
	}
	
	/**
	 * Collects the distinct locations holding the item in the zone, refreshes each, and keeps
	 * those that pass in force mode; returns whether any passes without force.
	 */
	private boolean getLocationsHavingThisInventory(WMSInventoryStruct oInventoryStruct, YFS_Zone oZone, YFS_Activity_Demand oActivityDemand,
		Map.Entry uomEntry, List outList, YFS_Activity_Constraint oActivityConstraint)
	{
		cat.beginTimer("<<<---getLocationsHavingThisInventory--->>>");
		try {
			List oZoneInv = oPutInvMgr.getZoneItemInventory(oInventoryStruct,oZone);
			HashSet locations = new HashSet();
			Iterator i;
			boolean hasAtleastOneBigLocation = false;

			if(cat.isDebugEnabled())
				cat.debug("Locations Having this Inventory");
			i = oZoneInv.iterator();
			while(i.hasNext())
			{
				WMSInventoryStruct oStruct = (WMSInventoryStruct)i.next();
				locations.add(oStruct.sLocationId);
			}
			i = locations.iterator();
			while(i.hasNext())
			{
				YFS_Location oLocn = oPutWHMgr.getLocation((String)i.next());
				// Update Location Capacity From Memory
				oPutWHMgr.updateLocationCapacityFromMemory(oLocn, null);
				LocationHolder oLocnHolder = new LocationHolder(oLocn, oInventoryStruct);
				StringBuffer sCatStmt = new StringBuffer();
				if(cat.isDebugEnabled()) {
					sCatStmt.append("LocationId: ").append(oLocn.getLocation_Id());
				}
				if(isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true, oActivityConstraint))
				{
					if(cat.isDebugEnabled())
					{
						sCatStmt.append(" is OK");
						cat.debug(sCatStmt);
					}
					hasAtleastOneBigLocation = hasAtleastOneBigLocation || 
							isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, false, oActivityConstraint);
					outList.add(oLocnHolder);
				} else if(cat.isDebugEnabled())
				{
					sCatStmt.append(" is not OK");
					cat.debug(sCatStmt);
				}
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---getLocationsHavingThisInventory--->>>");
		}
	}

	private boolean isSubclassification(String itemClassification,
			String subClassification, String purpose, String enterpriseCode) {
		// A void classification matches any non-void subclassification; a void subclassification
		// never matches a set classification; otherwise the classification bridge decides for the
		// given purpose.
		if(YFCObject.isVoid(itemClassification))
		{
			return(!YFCObject.isVoid(subClassification));
		}
		if(YFCObject.isVoid(subClassification))
		{
			return(false);
		}
		
		return _itemBridge.getClassificationBridge().isSubclassification(itemClassification, subClassification, purpose, enterpriseCode);
	}

	/**
	 * Returns how many more packages of the UOM the location may take, from capacity definitions,
	 * SKU dedication and inventory already there or pending in.
	 */
	public int getNumPackagesThatMayBeAdded(LocationHolder oLocationHolder, WMSInventoryStruct oInventoryStruct, YFS_Item_UOM oItemUOM) {
		cat.beginTimer("<<<---getNumPackagesThatMayBeAdded--->>>");
		try {
			int maxPackagesInDedicationSetup = Integer.MAX_VALUE;
			int maxPackagesInCapacitySetup = Integer.MAX_VALUE;
			// maxLpns is a long so multiplying it later does not overflow int.
			long maxLpns = maxPackagesInCapacitySetup; //to avoid overflow in illegal multiplication
			YFS_Location oLocation = oLocationHolder.oLocation;
			boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
			// Multi-SKU inventory and whole-package putaway are counted as LPNs, not item units;
			// bPackagePutaway is set by canLocationFit just before this call.
			boolean bPackageLevelPutaway = !isSingleSKU || oLocationHolder.bPackagePutaway;
			if (cat.isDebugEnabled()) {
				cat.debug("The LocationId under consideration :"
						+ oLocation.getLocation_Id());
				cat.debug("bPackageLevelPutaway :" + bPackageLevelPutaway);
			}
			Map applicableLocationCapacities = getApplicableLocationCapacityDefinitions(
					oInventoryStruct, oLocation);

			YFS_Item_UOM oCapacityUOM = oItemUOM;
			// Package-level putaway with capacity definitions is all or nothing; without any
			// definitions it is unlimited.
			if (bPackageLevelPutaway && applicableLocationCapacities.size() > 0) {
				return getNumPackagesThatMayBeAddedAtPackageLevel(oLocation, oInventoryStruct,
						applicableLocationCapacities);
			}
			else if (bPackageLevelPutaway) {
				return Integer.MAX_VALUE;
			}
			YFS_Location_Capacity oCapacity = null;
			YFS_Item oItem = this._itemBridge.getItem(oInventoryStruct);

			if (cat.isDebugEnabled()) {

				cat.debug("The ItemID: " + oInventoryStruct.sItemId
						+ " InventoryItemKey :"
						+ oInventoryStruct.sInventoryItemKey + " Item UOM: "
						+ oItemUOM.getUom());
			}
			boolean isItemUomDefinedForCapacityUom = false; // some one out
															// there thinks its
															// alternate uom and
															// another says its
															// item uom
			boolean capacityConstraintDefinedForPutawayUom = false; // the
																	// putaway
																	// uom and
																	// location
																	// alternate
																	// uom are
																	// the
																	// same
			boolean capacityDefinedForBaseUom = false; // the item base uom and
														// location alternate
														// uom are the same
			if (applicableLocationCapacities.size() > 0) {
				capacityConstraintDefinedForPutawayUom = applicableLocationCapacities
						.containsKey(oItemUOM.getUom());
				capacityDefinedForBaseUom = applicableLocationCapacities
						.containsKey(oItem.getUom());
				// When no capacity is defined for the putaway UOM, each definition's packaging
				// type is looked up as an alternate UOM of the item, and the first one found
				// converts capacity into putaway packages.
				if (!capacityConstraintDefinedForPutawayUom) {
					for (Iterator i = applicableLocationCapacities.keySet()
							.iterator(); i.hasNext();) {
						oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
								.get(i.next());
						// oCapacity is an alternate uom definition of the
						// location
						PLTQueryBuilder builder = getItemQuery(
								oCapacity.getPackaging_Type(), oItem.getItem_Key());
						oCapacityUOM = (YFS_Item_UOM) YFS_Item_UOMDBHome
								.getInstance().selectWithWhere(getContext(), builder);
						isItemUomDefinedForCapacityUom = oCapacityUOM != null;
						if (isItemUomDefinedForCapacityUom) {
							// Packages per capacity unit are the smallest of the quantity, volume
							// and weight ratios; a zero volume or weight on the capacity UOM falls
							// back to the other ratios, and NaN means unlimited.
							double numpacksByQuantity = oCapacityUOM
									.getQuantity() / oItemUOM.getQuantity();
							double numpacksByVolume = YFCDoubleUtils.equals(oCapacityUOM.getVolume(), 0d)?numpacksByQuantity:oCapacityUOM
									.getVolume()
									/ oItemUOM.getVolume();
							double numpacksByWeight = YFCDoubleUtils.equals(oCapacityUOM.getWeight(), 0d)?
									Math.min(numpacksByQuantity, numpacksByVolume):oCapacityUOM
									.getWeight()
									/ oItemUOM.getWeight();

							numpacksByQuantity = Double.isNaN(numpacksByQuantity) ? maxPackagesInCapacitySetup
									: numpacksByQuantity;
							numpacksByVolume = Double.isNaN(numpacksByVolume) ? maxPackagesInCapacitySetup
									: numpacksByVolume;
							numpacksByWeight = Double.isNaN(numpacksByWeight) ? maxPackagesInCapacitySetup
									: numpacksByWeight;
							if (cat.isDebugEnabled()) {
								cat.debug("numpack1: " + numpacksByQuantity);
								cat.debug("numpack2: " + numpacksByVolume);
								cat.debug("numpack3: " + numpacksByWeight);
							}

							// Example: capacity UOM of 24 units, putaway UOM of 6, 10 capacity
							// packages: ratio 4 gives 40 putaway packages, and maxLpns is 10.
							maxPackagesInCapacitySetup = (int) (Math.min(
									numpacksByQuantity, Math.min(numpacksByVolume,
											numpacksByWeight)) * oCapacity
									.getNo_Of_Packages());
							maxLpns = oCapacity.getNo_Of_Packages();
							if (cat.isDebugEnabled()) {

								cat.debug("Packaging Type is configured as Alternate UOM: "
										+ oCapacity.getPackaging_Type());
								cat.debug("The MaxPackeges for after convertion to item UOM:"
										+ maxPackagesInCapacitySetup);
							}

							break;
						}
						// A capacity defined in the item's base UOM divides its package count by
						// the putaway UOM quantity. Example: 100 base units and a UOM of 6 give
						// 16.
						if (capacityDefinedForBaseUom) {
							oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
									.get(oItem.getUom());
							double numPack1 = oCapacity.getNo_Of_Packages()
									/ oItemUOM.getQuantity();
							numPack1 = Double.isNaN(numPack1) ? maxPackagesInCapacitySetup
									: numPack1;
							maxPackagesInCapacitySetup = (int) numPack1;
							maxLpns = oCapacity.getNo_Of_Packages();
							if (cat.isDebugEnabled()) {
								cat
										.debug("Packaging Type is configured as Base/Inventory UOM: "
												+ oCapacity.getPackaging_Type());
								cat
										.debug("The MaxPackeges for Packaging Type:"
												+ maxPackagesInCapacitySetup);
							}

							break;
						}
					}
				} else {
					// A capacity defined directly for the putaway UOM is used as is.
					oCapacity = (YFS_Location_Capacity) applicableLocationCapacities
							.get(oItemUOM.getUom());
					maxPackagesInCapacitySetup = (int) oCapacity
							.getNo_Of_Packages();
					maxLpns = maxPackagesInCapacitySetup;
				}
			} else {
				oCapacity = null;
			}
			// A location dedicated to the SKU is also limited by the dedication's maximum quantity
			// in packages.
			if (oLocationHolder.oADedicatedLocation != null
					&& oLocation.equals(oLocationHolder.oADedicatedLocation)) {
				maxPackagesInDedicationSetup = getNumPackages(oItemUOM,
						oLocationHolder.oASKUDedication.getMax_Quantity());
			}
			if (cat.isDebugEnabled()) {
				cat.debug("Before Location Inventory Checks:");
				cat.debug("The MaxPackeges after Capacity checks :"
						+ maxPackagesInCapacitySetup);
				cat.debug("The MaxPackeges after Dedication checks :"
						+ maxPackagesInDedicationSetup);
			}
			int max = (Math.min(maxPackagesInDedicationSetup,
					maxPackagesInCapacitySetup));
			// Without a capacity definition, a limit of 0 or unlimited is registered with the
			// optimizer and returned at once; other limits come from dedication and go on to the
			// inventory checks.
			if (oCapacity == null) {
				if(max == 0 || max == Integer.MAX_VALUE)
				{
					WMSPutawayConfigOptimizer confOptMgr = WMSPutawayConfigOptimizer.getInstance(getContext());
					// this location has less inventory from constraints point of view or 
					// there is no constraint for the location. 
					if(!YFCObject.isVoid(oInventoryStruct.sItemId))
					{
						confOptMgr.registerMaxLocationCapacity(oInventoryStruct.sEnterpriseCode,
							oInventoryStruct.sItemId, oInventoryStruct.sUOM, oItemUOM.getUom(), 
							oLocation.getZone_Id(), oLocation.getLocation_Size_Code(), max);
					}
					return(max);
				}
			}
			String sPackageLPNType = "";
			String sCurrentLPNType = "";
			if (oCapacity != null) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("Location capacity is defined..but alternate UOMs/dimensions are NOT configured.");
				}
				sPackageLPNType = getLPNType(oItem.getOrganization_Code(), oCapacity
						.getPackaging_Type());
				sCurrentLPNType = !YFCObject.isVoid(oInventoryStruct.sLPNType) ? oInventoryStruct.sLPNType
						: getLPNType(oItem.getOrganization_Code(), oItemUOM.getUom());

				// When the inventory's LPN type equals the capacity packaging's LPN type, the
				// location is limited by the number of LPNs.
				if (YFCObject.equals(sCurrentLPNType, sPackageLPNType)) {
					maxLpns = oCapacity.getNo_Of_Packages();
				}
			}
			YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocation.getTran_Locn_Attrs();
			boolean isEmptyLocn = YFCObject.equals(oTranLocnAttrs
					.getFill_Code(), "0");
			boolean isPending = oTranLocnAttrs.getPend_In_Volume() > 0d
					|| oTranLocnAttrs.getPend_In_Weight() > 0d;

			List consolList = new ArrayList();
			// Only locations that are not empty (fill code other than 0) or have pending-in volume
			// or weight are read for inventory.
			if (!isEmptyLocn || isPending) { // not an empty location or have
												// pending in but with no
												// physical inventory
				boolean isLocnHavingTheSameSKU = (oPutInvMgr
						.isLocnHavingSameSKU(oLocation, oInventoryStruct));
				cat.debug("isLocnHavingTheSameSKU :" + isLocnHavingTheSameSKU);
				if (isLocnHavingTheSameSKU) {
					consolList = (oPutInvMgr.getLocnSameSKU(oLocation,
							oInventoryStruct));
				} else {
					List oSKUList = oPutInvMgr.getItemInventory(oLocation);
					List oLPNList = oPutInvMgr.getLPNInventory(oLocation);
					if (cat.isDebugEnabled() && oSKUList != null) {
						cat.debug("Inventory at location: "
								+ oLocation.getLocation_Id() + " is of size "
								+ oSKUList.size());
					}
					consolList = consolidateInventoryList(oSKUList, oLPNList, null);
					if (cat.isDebugEnabled() && oSKUList != null) {
						cat.debug("Inventory at location: "
								+ oLocation.getLocation_Id() + " is of size "
								+ oSKUList.size());
					}
				}
			}
			cat.debug("The consolList for the Item: " + consolList.size());
			int numPackagesInInventory = 0;
			int numPackagesAsLooseInventory = 0;
			Set lpnSet = new HashSet();
			int numLpnsInInventory = 0;
			// Scanning stops once the capacity limit has reached zero.
			for (Iterator i = consolList.iterator(); i.hasNext()
					&& maxPackagesInCapacitySetup > 0;) {
				WMSInventoryStruct consolStruct = (WMSInventoryStruct) i.next();
				if (YFCObject.equals(consolStruct.sInventoryItemKey,
						oInventoryStruct.sInventoryItemKey)) {
					// Loose records of the same item (or all records when capacity is in the base
					// UOM) are counted in capacity-UOM packages, including pend-in quantity.
					if (oCapacityUOM != null
							&& (YFCObject.isVoid(consolStruct.sLPNType) || capacityDefinedForBaseUom)) {
						numPackagesAsLooseInventory += getNumPackages(
								oCapacityUOM, consolStruct.dQuantity
										+ consolStruct.dPendInQty);
					}
					trackNumLpnsInInventory(consolStruct, sPackageLPNType, lpnSet);
				} else if (oCapacity != null
						&& !YFCObject.isVoid(consolStruct.sInventoryItemKey)) {

					YCPCapacity oAvailableCapacity = oLocation
							.getAvailableCapacity();
					YCPCapacity oTotalCapacity = oLocation
							.getTotalCapacity();
					// Other items in a finite location shrink the capacity limit by the available
					// share of volume and weight. Example: half the volume available and a limit
					// of 40 gives 20.
					if (!YFCObject.equals(oTotalCapacity,
							WMSCapacityUtil.INFINITE_CAPACITY)) {
						double maxPackagesInCapacitySetupbyVolume = oAvailableCapacity
								.getVolume()
								/ oTotalCapacity.getVolume()
								* maxPackagesInCapacitySetup;

						double maxPackagesInCapacitySetupbyWeight = oAvailableCapacity
								.getMax_Weight()
								/ oTotalCapacity.getMax_Weight()
								* maxPackagesInCapacitySetup;
						maxPackagesInCapacitySetup = Math
								.min(
										(int) maxPackagesInCapacitySetupbyVolume,
										(int) maxPackagesInCapacitySetupbyWeight);
					}

				}
			}
			
			numLpnsInInventory = lpnSet.size();
			numPackagesInInventory = numPackagesAsLooseInventory
					+ numLpnsInInventory;
			if (cat.isDebugEnabled()) {
				cat.debug("After Location Inventory Checks:");
				cat
						.debug("Num Of Packages in Inventory in terms of capacity uom: "
								+ numPackagesInInventory);
				cat
						.debug("Num Of LPNs in Inventory: in terms of capacity uom: "
								+ numLpnsInInventory);
				cat
						.debug("The MaxPackeges after Capacity checks in terms of item uom:"
								+ maxPackagesInCapacitySetup);
				cat
						.debug("The MaxPackeges after Dedication checks in terms of item uom:"
								+ maxPackagesInDedicationSetup);
			}
			max = (Math.min(maxPackagesInDedicationSetup,
					maxPackagesInCapacitySetup));
			// oCapacityUOM starts as the putaway UOM and only becomes null when the alternate UOM
			// lookup finds nothing, so the LPN-count branch runs only then.
			if (oCapacityUOM != null) {

				// Example: maxLpns 10, capacity UOM 24, item UOM 6 caps the limit at 40 putaway
				// packages, and inventory packages are converted the same way.
				max = Math
						.min(
								max,
								(int) (maxLpns * oCapacityUOM.getQuantity() / oItemUOM
										.getQuantity()));
				numPackagesInInventory = (int) (numPackagesInInventory
						* oCapacityUOM.getQuantity() / oItemUOM.getQuantity());
			} else if (YFCObject.equals(sCurrentLPNType, sPackageLPNType)) {
				max = Math.min(max, (int) maxLpns);
			}

			if (cat.isDebugEnabled()) {
				cat.debug("After capacity uom conversions :");
				cat.debug("Num Of Packages in Inventory: "
						+ numPackagesInInventory);
				cat.debug("The MaxPackages configured: " + max);
			}

			// Stored on the holder for the trigger-percent check.
			oLocationHolder.numPackagesInInventory = numPackagesInInventory;
			WMSPutawayConfigOptimizer confOptMgr = WMSPutawayConfigOptimizer.getInstance(getContext());
			if(!YFCObject.isVoid(oInventoryStruct.sItemId))
			{
				cat.debug("Registering max location capacity of location size :" + oLocation.getLocation_Size_Code() + " for item " + oInventoryStruct.sItemId);
				confOptMgr.registerMaxLocationCapacity(oInventoryStruct.sEnterpriseCode, oInventoryStruct.sItemId, 
					oInventoryStruct.sUOM, oItemUOM.getUom(), 
						oLocation.getZone_Id(),oLocation.getLocation_Size_Code(), max);
			}
			// Never negative: a location already over its limit takes nothing.
			return Math.max(max - numPackagesInInventory, 0);
		} finally {
			cat.endTimer("<<<---getNumPackagesThatMayBeAdded--->>>");
		}
	}

private int getNumPackagesThatMayBeAddedAtPackageLevel(YFS_Location oLocn,
				WMSInventoryStruct oInvStruct, Map applicableLocationCapacities)
{
		cat.beginTimer("<<<---getNumPackagesThatMayBeAddedAtPackageLevel--->>>");
		try
		{
		// Only a capacity whose packaging maps to the inventory's LPN type applies; without one
		// the location takes no package.
		YFS_Location_Capacity oCapacity = getCapacityForPackagePutaway(oInvStruct, applicableLocationCapacities);
		if (oCapacity == null)
		{
						cat.debug("Location has capacity but is not defined for package level putaway.");
						return 0;
		}
		int maxPackagesInCapacity = (int) oCapacity.getNo_Of_Packages();
		int numPackagesInInventory = 0;
		/**
		 * This holds the LPN numbers of the packages targeted at or held in
		 * the location
		 */
		Set lpnSet = new HashSet();
		// check if there are pending tasks such that any other parallel threads can be identified.
		if (YFCObject.equals(oTaskCreationHelper.getShipNode(), oLocn.getNode_Key()))
		{
						List taskList = oTaskCreationHelper.getAllTasksList();
						Iterator oIter = taskList.iterator();
						while (oIter.hasNext())
						{
										YFS_Task oTask = (YFS_Task) oIter.next();
										//only consider if the current tasks filters for that location
										//any consolidations that are done for non package putaway should 
										//get filtered since source lpn is present
										//*For pallet putaways, the source_lpn should be void*
										if (YFCObject.equals(oTask.getTarget_Location_Id(), oLocn.getLocation_Id())
																&& !YFCObject.isVoid(oTask.getSource_LPN_No())
																&& YFCObject.isVoid(oTask.getItem_Id())
																&& YFCObject.equals(oInvStruct.sLPNType,oTask.getSource_LPN_Type()))
										{
														lpnSet.add(oTask.getSource_LPN_No());
										}
						}
		}
		// If tasks alone reach the capacity, the database is not read.
		if (lpnSet.size() >= maxPackagesInCapacity)
		{
						cat.debug(" The location " + oLocn.getLocation_Id() + " can not hold any further packages of type  " + oInvStruct.sLPNType);
						return 0;
		}
		//check LPN_Locations to determine existing inventory
		PLTQueryBuilder lpnlocnbuilder = getLPNQuery("LOCATION_ID", oLocn.getNode_Key(), oLocn.getLocation_Id());
		List lpnLocnList = YFS_LPN_LocationDBHome.getInstance().listWithWhereUnCommited(getContext(),lpnlocnbuilder, Integer.MAX_VALUE);
		Iterator lpnLocnIter = lpnLocnList.iterator();
		while (lpnLocnIter.hasNext())
		{
						YFS_LPN_Location oLPNLocn = (YFS_LPN_Location) lpnLocnIter.next();
						lpnSet.add(oLPNLocn.getOuter_Most_LPN_No());
		}
		//check LPN_Pending_Moves to determine in_transit inventory
		PLTQueryBuilder pendmovebuilder= getLPNQuery("TARGET_LOCATION_ID",oLocn.getNode_Key(),oLocn.getLocation_Id());
		List lpnPendList = YFS_LPN_Pend_MoveDBHome.getInstance().listWithWhereUnCommited(getContext(),pendmovebuilder, Integer.MAX_VALUE);
		Iterator lpnPendIter = lpnPendList.iterator();
		while (lpnPendIter.hasNext())
		{
						YFS_LPN_Pend_Move oLPNPend = (YFS_LPN_Pend_Move) lpnPendIter.next();
						// only pending moves of whole LPNs are counted
						if (!YFCObject.isVoid(oLPNPend.getLPN_No()) && YFCObject.isVoid(oLPNPend.getLPN_Dtl_Key()))
										lpnSet.add(oLPNPend.getLPN_No());
		}
		Iterator lpnSetIter = lpnSet.iterator();
		while (lpnSetIter.hasNext())
		{
						String sLPNNo = (String) lpnSetIter.next();
						YFS_LPN_Hdr oLPN = WMSFactory.getInstance()
														.getCache(getContext()).getLPN(getContext(),sLPNNo,false,false,true);
						// Only LPNs of the same type as the inventory count against the capacity.
						if (YFCObject.equals(oInvStruct.sLPNType,oLPN.getLPN_Type()))
										numPackagesInInventory++;
		}
		if (cat.isDebugEnabled())
		{
						cat.debug("After capacity compautations :");
						cat.debug("The MaxPackages configured in capacity: " + maxPackagesInCapacity);
						cat.debug("The Num Of Packages in Inventory: " + numPackagesInInventory);
		}
		// Either no more packages or no limit: the result is a yes or no, expressed as 0 or the
		// maximum int.
		if (numPackagesInInventory >= maxPackagesInCapacity)
		{
						cat.debug(" The location " + oLocn.getLocation_Id() + " can not hold any further packages of type  " + oInvStruct.sLPNType);
						return 0;
		}
		else
		{
						cat.debug(" The location " + oLocn.getLocation_Id() +" can hold this package " + oInvStruct.sLPN + 
														" of type  " + oInvStruct.sLPNType);
						return Integer.MAX_VALUE;
		}
}
finally
{
cat.endTimer("<<<---getNumPackagesThatMayBeAddedAtPackageLevel--->>>");
}
}

private YFS_Location_Capacity getCapacityForPackagePutaway(WMSInventoryStruct oStruct, Map applicableLocationCapacities)
{
		// HashMap iteration order is unspecified, so with several matching definitions the one
		// returned is not fixed.
		Iterator keyIter = applicableLocationCapacities.keySet().iterator();
		while (keyIter.hasNext())
		{
						YFS_Location_Capacity oCapacity = (YFS_Location_Capacity) applicableLocationCapacities.get(keyIter.next());
						String sPackageLPNType = getLPNType(oStruct.sEnterpriseCode, oCapacity.getPackaging_Type());
						// If the LPN type of the capacity's packaging type matches the inventory's LPN type, treat this as package putaway capacity definition
						if (!YFCObject.isVoid(oStruct.sLPNType) && !YFCObject.isVoid(sPackageLPNType)
														&& oStruct.sLPNType.equalsIgnoreCase(sPackageLPNType))
						{
										cat.debug("Capacity defined for non standard LPN type : " + oStruct.sLPNType);
										return oCapacity;
						}
		}
		return null;
}


  /**
   * Where clause NODE_KEY = node AND column = location id, used for LPN locations and pending LPN
   * moves.
   */
  PLTQueryBuilder getLPNQuery(String column,String Node,String LocationId)
  {

		PLTQueryBuilder builder   = new PLTQueryBuilder();
		builder.appendString("NODE_KEY","=",Node); 
		builder.appendAND().appendString(column,"=",LocationId);
		return builder;
  }

  /**
   * Where clause ITEM_KEY = item AND UOM = packaging type, to find an item UOM that matches a
   * capacity packaging.
   */
  PLTQueryBuilder getItemQuery(String sPackagingType,String sItemKey)
  {

		PLTQueryBuilder builder   = new PLTQueryBuilder();
		builder.appendString("ITEM_KEY","=",sItemKey);
		builder.appendAND().appendString("UOM","=",sPackagingType);
		return builder;
  }

  private Map getApplicableLocationCapacityDefinitions(WMSInventoryStruct oInventoryStruct, YFS_Location oLocation) 
  {
		try
		{
		// Capacity definitions for a location size are cached in the config optimizer per
		// inventory org, item, UOM and size code, so each combination is matched against the table
		// data once.
		cat.beginTimer("getApplicableLocationCapacityDefinitions");
		WMSPutawayConfigOptimizer confOptimizer = WMSPutawayConfigOptimizer.getInstance(getContext());
		boolean useConfOptimizer = false; 
		List locationCapacities = null;
		String itemClassification = null;
		if(confOptimizer.isLocationCapacityRegistered(oInventoryStruct.sInventoryOrgCode, oInventoryStruct.sItemId, 
                                                            oInventoryStruct.sUOM , oLocation.getLocation_Size_Code()))
		{
		    cat.debug("Capacity of location size "+oLocation.getLocation_Size_Code()+" is already registered for item " +  oInventoryStruct.sItemId );
		    useConfOptimizer = true;
		    locationCapacities = confOptimizer.getApplicableLocationCapacities(oInventoryStruct.sInventoryOrgCode, 
                                                                                        oInventoryStruct.sItemId, 
                                                                                        oInventoryStruct.sUOM , 
                                                                                        oLocation.getLocation_Size_Code());
		}
		else
		{
		    // Otherwise every capacity of the location size is matched against the inventory org
		    // and the item's capacity classification.
		    itemClassification = _itemBridge.getCapacityClassificationCode(oInventoryStruct);
		    locationCapacities =  (List)oLocation.getLocation_Size().getLocation_CapacityList();
		}    
		Map retVal = new HashMap();
		boolean atleastOneMatched = false;
		Iterator capacityIter = locationCapacities.iterator();
		while (capacityIter.hasNext())
		{
						YFS_Location_Capacity oCapacity = (YFS_Location_Capacity) capacityIter
														.next();
						if(useConfOptimizer)
						{
						    retVal.put(oCapacity.getPackaging_Type(),oCapacity);
						}
						else
						{
						    if (cat.isDebugEnabled()) {
                                                        cat.debug("Location Capacity Defined: " + oCapacity.getLocation_Size_Code() + "|"
                                                                                        + oCapacity.getPackaging_Type() + "|" + oCapacity.getNo_Of_Packages() + "|" + oCapacity.getItem_Classification_Code());
                                                        cat.debug("itemClassification :"+itemClassification);
                                                    }
						    boolean match = YFCObject.equals(oInventoryStruct.sInventoryOrgCode,oCapacity.getEnterprise_Code());
						    // A definition applies when its enterprise is the inventory org and
						    // its classification equals the item's or is a parent of it for the
						    // CAPACITY purpose.
						    match = match && (YFCObject.equals(itemClassification, oCapacity.getItem_Classification_Code()) || 
                                                                                                              isSubclassification(oCapacity.getItem_Classification_Code(), itemClassification, 
                                                                                                                                                  "CAPACITY", oInventoryStruct.sInventoryOrgCode));
						    if (match)
						    {
                                                        atleastOneMatched = true;
                                                        cat.debug("Registering capacity of location size "+oLocation.getLocation_Size_Code()+" for an item " +  oInventoryStruct.sItemId );
                                                        confOptimizer.registerApplicableLocationCapacity(oInventoryStruct.sInventoryOrgCode, 
                                                                                                            oInventoryStruct.sItemId, 
                                                                                                            oInventoryStruct.sUOM, oLocation.getLocation_Size_Code(), oCapacity);
                                                        // Keyed by packaging type; a later definition with
                                                        // the same type replaces an earlier one.
                                                        retVal.put(oCapacity.getPackaging_Type(),oCapacity);
						    }
						}
		}
		if(!useConfOptimizer)
		{
		    // Registering null records that nothing applies, so the next call takes the cached
		    // path and gets no definitions.
		    if(!atleastOneMatched)
		    {
		        // none of the capacities are applicable - so, register the fact that none of them are applicable 
                        confOptimizer.registerApplicableLocationCapacity(oInventoryStruct.sInventoryOrgCode, 
                                                                            oInventoryStruct.sItemId, 
                                                                            oInventoryStruct.sUOM, oLocation.getLocation_Size_Code(), null);
		    }
		}
		return retVal;

    }
    finally
    {
      cat.endTimer("getApplicableLocationCapacityDefinitions");
    }
  }
  

/**
 * Reads the UOM master from the catalog cache with the PROD type and returns its LPN type, or null
 * when none is defined.
 */
private String getLPNType(String organizationCode, String uom)
{
		YFS_Item_UOM_Master ouomMaster = YCMFactory.getInstance().getCache(
														getContext()).getItemUomMasterList(getContext(),organizationCode, uom, "PROD");
		if (YFCObject.isVoid(ouomMaster))
		{
						cat.debug("Uom Master is not defined");
						return null;
		}
		else
		{
						return ouomMaster.getLPN_Type();

		}
}	
         
  /**
   * Adds the LPN only when both LPN types are set and equal ignoring case, so
   * getNumPackagesThatMayBeAdded counts each such LPN once.
   */
  private void trackNumLpnsInInventory(WMSInventoryStruct consolStruct,String sLPNType, Set lpnSet)
  {
		cat.debug("Packaging LPN Type: " + sLPNType + " LPNNo : " + consolStruct.sLPN + " LPNType : " + consolStruct.sLPNType);
		if (!YFCObject.isVoid(sLPNType) && !YFCObject.isVoid(consolStruct.sLPNType) && 
                             consolStruct.sLPNType.equalsIgnoreCase(sLPNType) && !lpnSet.contains(consolStruct.sLPN))
		{
	          lpnSet.add(consolStruct.sLPN);
		}
  }
      
  
  /**
   * Simulated runs and loose inventory never count as outbound containers; otherwise the stored
   * LPN's flag decides.
   */
  private boolean isOutboundContainer(WMSInventoryStruct oInventoryStruct)
  {
		if(simulatePutaway()){
          return false;
        }
		if (!YFCObject.isVoid(oInventoryStruct.sLPN))
		{
						YFS_LPN_Hdr oLPN = getLPN(oInventoryStruct);
						if (YFCObject.equals(oLPN.getIs_Outbound_Container(), "Y"))
						{
										return true;
						}
		}
		return false;
  }
  /**
   * Set by the full constructor; it also relaxes several mix checks when the simulated struct
   * leaves a field void.
   */
  private boolean _simulatePutaway;


  /**
   * This method checks wether mix contraints are satisfied.
   * @param oZone
   * @param oInventoryStruct
   * @param oItemUOM
   * @param oLocationHolder
   * @param oActivityConstraint
   * @return true/false
   */
  public boolean isMixConstraintsSatisfied(YFS_Zone oZone,
      WMSInventoryStruct oInventoryStruct, YFS_Item_UOM oItemUOM, LocationHolder oLocationHolder,
      YFS_Activity_Constraint oActivityConstraint) {
    cat.beginTimer("<<<---isMixConstraintsSatisfied--->>>");
    try {
      // Zone flags are read the same way throughout: for LPN inventory a check applies only when
      // the flag is N, and for loose inventory it applies unless the flag is A.
      boolean result = true;
      boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
      boolean isSingleSKU = "SingleSku".equals(getInventoryType(oInventoryStruct));

      boolean isCurrentLPNOutboundContainer = isOutboundContainer(oInventoryStruct);
      boolean isMixConstraintsDefined = oPutWHMgr.isMixConstraintsDefined(oZone, oInventoryStruct);
      boolean attempSkuConsolidation = YFCObject.equals("Y", oZone
          .getAttempt_SKU_Consolidation());

      /*
       * If MixConstraints are not defined and there is nothing else to check,
       * the location is accepted.
       */
      
      if (!isCurrentLPNOutboundContainer && !isMixConstraintsDefined && !attempSkuConsolidation) {
        cat.debug("Mix Constraints are not defined for zone " + oZone.getZone_Id());
        return result;
      }

      /*--------------------------------------------------------------------------
       * Fetch the list of SKUs and LPNs in the Location
       --------------------------------------------------------------------------*/
      YFS_Location oLocn = oLocationHolder.oLocation;
      YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocn.getTran_Locn_Attrs();
      boolean isEmptyLocn = YFCObject.equals(oTranLocnAttrs.getFill_Code(), "0");
      boolean isPendingInv = (oTranLocnAttrs.getPend_In_Volume() > 0)
          || (oTranLocnAttrs.getPend_In_Weight() > 0);

      /*--------------------------------------------------------------------------
       * A multi SKU LPN cannot go to a zone that does not allow mixing SKUs.
       * --------------------------------------------------------------------------
       */
      if (isLPN && !isSingleSKU && YFCObject.equals(oZone.getMix_SKU(), "N")) {
        if (cat.isDebugEnabled()) {
          cat.debug("Setting result false as LPN Inventory Type is Multi SKU and zone says MIX_SKU = N");
        }
        return false;
      }

      List looseInventoryListAtLocation = new ArrayList();
      List lpnListAtLocation = new ArrayList();

      boolean doNotMixSKU = (isLPN && YFCObject.equals(oZone.getMix_SKU(), "N"))
          || (!isLPN && !YFCObject.equals(oZone.getMix_SKU(), "A"));

      // A zone with Mix_SKU L never keeps same-SKU records together here; otherwise consolidation,
      // a no-mix rule or a locations-per-item limit do.
      boolean tryToKeepSameSKUTogether = (attempSkuConsolidation || doNotMixSKU || oZone
          .getLocations_Per_Item() > 0)
          && !YFCObject.equals(oZone.getMix_SKU(), "L");

      /*
       * When SKUs are to be kept together, only the records at the location
       * which have the same SKU as the one being put away are fetched. They are
       * also used for the other mix constraints.
       */
      if (tryToKeepSameSKUTogether) {
        // Same-SKU records found at the location serve as its whole picture for the checks below.
        List sameSkuInventory = oPutInvMgr.getLocationInventory(oLocn, oInventoryStruct);

        // Try finding same parent Item Id if Same SKU is not available
        if (sameSkuInventory == null || sameSkuInventory.size() <= 0) {
          sameSkuInventory = oPutInvMgr.getLocnSameSKU(oLocn, oInventoryStruct);
        }

        WMSInventoryStruct tempStruct = null;
        if (sameSkuInventory != null && sameSkuInventory.size() > 0) {
          for (Iterator iter = sameSkuInventory.iterator(); iter.hasNext();) {
            tempStruct = (WMSInventoryStruct) iter.next();
            if (!YFCObject.isVoid(tempStruct.sItemId)
                || !YFCObject.isVoid(tempStruct.sInventoryItemKey)) {
              looseInventoryListAtLocation.add(tempStruct);
            }

            if (!YFCObject.isVoid(tempStruct.sLPN)) {
              lpnListAtLocation.add(tempStruct);
            }
          }
        }
      }

      /*
       * Get the location inventory picture if the location is not empty (one of
       * pend_in or fill_code is non zero) and either mix constraints are defined
       * or the LPN is an outbound container.
       */
      if (looseInventoryListAtLocation.size() <= 0 && lpnListAtLocation.size() <= 0) {
        boolean fetchLocnInvPicture = !isEmptyLocn || isPendingInv;
        fetchLocnInvPicture = fetchLocnInvPicture
            && (isMixConstraintsDefined || isCurrentLPNOutboundContainer);

        if (fetchLocnInvPicture) {
          looseInventoryListAtLocation.addAll(oPutInvMgr.getItemInventory(oLocn));
          lpnListAtLocation.addAll(oPutInvMgr.getLPNInventory(oLocn));
        }
      }
      
      // An empty location with nothing pending and no records accepts anything.
      if (isEmptyLocn && !isPendingInv && looseInventoryListAtLocation.size() <= 0
          && lpnListAtLocation.size() <= 0) {
        cat.debug("SKU and LPN list are of 0 size");
        return result;
      }

      /*
       * An outbound container cannot coexist with loose items in the
       * location, so the location cannot be chosen as the destination for
       * putaway
       */
      if (isCurrentLPNOutboundContainer && looseInventoryListAtLocation.size() > 0) {
        return false;
      }

      if (lpnListAtLocation == null && !_performInvAndSKUDedCheck) {
        lpnListAtLocation = new ArrayList();
      }

      if (cat.isDebugEnabled()) {
        if (!YFCObject.isVoid(oInventoryStruct.sLPN)) {
          cat.debug(oInventoryStruct.sLPN + " is outbounder container: "
              + isCurrentLPNOutboundContainer);
        }

        cat.debug("LPN Inventory size in Location: "
            + oLocationHolder.oLocation.getLocation_Id() + " is " + lpnListAtLocation.size());
      }

      cat.debug(" Is  mix constraints Satisfied:");
      boolean bNoneIsOutboundContainer = true;
      // The LPN loop reads up to six records (counter 0 to 5) unless the struct is an outbound
      // container, in which case it reads all; the SKU loop reads up to five.
      int maxIterations = 5; // only the first few LPNs/SKUs in the location
      int counter = 0; // are checked
      /*------------------------------------------------------------------------
       *  Iterate over the LPN List
       -------------------------------------------------------------------------*/
      for (Iterator i = lpnListAtLocation.iterator(); i.hasNext() && result && (counter <= maxIterations || isCurrentLPNOutboundContainer); counter++) {
        WMSInventoryStruct oLPNRecord = (WMSInventoryStruct) i.next();

        /*------------------------------------------------------------------------
         *  Mix Enterprise - Check
         -------------------------------------------------------------------------*/
        if (result
            && ((isLPN && YFCObject.equals(oZone.getMix_Enterprise(), "N")) || (!isLPN && !YFCObject
              .equals(oZone.getMix_Enterprise(), "A")))) {
          // Mixing enterprises fails when the LPN record's inventory org differs.
          result = result
              && YFCObject.equals(oInventoryStruct.sInventoryOrgCode, oLPNRecord.sInventoryOrgCode);
          cat.debug("Checking Mix Enterprise(LPN) " + result);
        }
        
        /*------------------------------------------------------------------------
         * Mix Receipt No - Check
         * If PO# being put is same as the PO# being putaway at this location, then
         * then increase the priority for this location to a higher level 
         * This causes IMS to select this location over other locations satisfying the 
         * mixconstraints.
          -------------------------------------------------------------------------*/
        if(result){
          boolean sameReceipt = YFCObject.equals(oInventoryStruct.sReceiptHeaderKey, oLPNRecord.sReceiptHeaderKey);
          if((isLPN && YFCObject.equals(oZone.getMix_Receipt_No(), "N")) || (!isLPN && !YFCObject.equals(oZone.getMix_Receipt_No(), "A"))){
            result = result && sameReceipt;
            cat.debug("Checking Mix ReceiptNo(LPN) " + result);
          }
          
          // A matching receipt raises the holder's priority even where mixing receipts is allowed.
          if(result && sameReceipt && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)){
            oLocationHolder.setPriority("PrioritySameReceipt");
          }
        }

        /*------------------------------------------------------------------------
         * Mix Segment - Check
         -------------------------------------------------------------------------*/
        if (result) {
          // Segment and segment type must both match when the zone forbids mixing segments.
          boolean sameSegment = YFCObject.equals(oInventoryStruct.sSegment, oLPNRecord.sSegment)
              && YFCObject.equals(oInventoryStruct.sSegmentType, oLPNRecord.sSegmentType);
          if ((isLPN && YFCObject.equals(oZone.getMix_Segment(), "N"))
              || (!isLPN && !YFCObject.equals(oZone.getMix_Segment(), "A"))) {
            result = result && sameSegment;
            cat.debug("Checking Mix Segment(LPN) " + result);
          }
        }

        
        /*------------------------------------------------------------------------
         *	Outbound Container check
         -------------------------------------------------------------------------*/
        if (result && isCurrentLPNOutboundContainer) {
          // An outbound container may only join other outbound containers that
          // WMSContainerizationUtils says can coexist under the constraint.
          if (isOutboundContainer(oLPNRecord)) {
            bNoneIsOutboundContainer = false;
            WMSContainerizationUtils oContainerUtils = new WMSContainerizationUtils();
            YFS_Shipment_Container oFirstContainer = getShipmentContainer(oInventoryStruct);
            YFS_Shipment_Container oSecondContainer = getShipmentContainer(oLPNRecord);
            result = result
                && WMSContainerizationUtils.canCoexist(oFirstContainer, getContext(), oSecondContainer,
                    oActivityConstraint);
          }
        }
      }

      /*------------------------------------------------------------------------
       *	Outbound Container check
       -------------------------------------------------------------------------*/
      if (isCurrentLPNOutboundContainer && bNoneIsOutboundContainer && lpnListAtLocation.size() > 0) {
        return false;
      }

      /*------------------------------------------------------------------------
       *	Iterate over the SKU List
       -------------------------------------------------------------------------*/
      counter = 0;
      for (Iterator i = looseInventoryListAtLocation.iterator(); i.hasNext() && result
          && counter < maxIterations; counter++) {
        // A record with neither quantity nor pend-in is only waiting to leave; its checks apply
        // only where it still has the compared field set.
        boolean bOnlyPendOut = false;
        WMSInventoryStruct oSKURecord = (WMSInventoryStruct) i.next();

        oSKURecord.printInventoryStruct();

        if (oSKURecord.dPendInQty <= 0 && oSKURecord.dQuantity <= 0) {
          bOnlyPendOut = true;
        }

        /*-----------------------------------------------------------------------------
         * 	Check for Same SKU(Item Id + UOM)
         -----------------------------------------------------------------------------*/
        if (result && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sItemId))) {
          // Same SKU means same item id and UOM, and also the same product class when the zone
          // forbids mixing product classes.
          boolean isLocnHavingSameSKU = YFCObject.equals(oSKURecord.sItemId, oInventoryStruct.sItemId)
              && YFCObject.equals(oSKURecord.sUOM, oInventoryStruct.sUOM);

          if (isLocnHavingSameSKU & YFCObject.equals(oZone.getMix_Product_Class(), "N")) {
            isLocnHavingSameSKU = YFCObject.equals(oSKURecord.sProductClass,
                oInventoryStruct.sProductClass);
          }

          if (isLPN && YFCObject.equals(oZone.getMix_SKU(), "N")) {
            result = result && isSingleSKU && isLocnHavingSameSKU;
          } else if (!isLPN && !YFCObject.equals(oZone.getMix_SKU(), "A")) {
            result = result && isLocnHavingSameSKU;
          }
          cat.debug("Checking Mix SKU " + result);

          /*------------------------------------------------------------------------
           * If the item being put away and is same item at the considered location, 
           * sets it to a high priority, so this location is selected first for the putaway
           -----------------------------------------------------------------------*/
          if( result && isLocnHavingSameSKU && attempSkuConsolidation) {
            // A same-SKU location in a consolidating zone gets higher priority, so it sorts ahead
            // of other candidates.
            oLocationHolder.setPriority("PrioritySameSKU");
          }
        
        }
        
        /*------------------------------------------------------------------------
         * If PO# being put is same as the PO# being putaway at this location, then
         * then increase the priority for this location to a higher level 
         * This causes IMS to select this location over other locations satisfying the 
         * mixconstraints.
          -------------------------------------------------------------------------*/
        if (result && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sReceiptHeaderKey))) {
          if ((isLPN && YFCObject.equals(oZone.getMix_Receipt_No(), "N"))
              || (!isLPN && !YFCObject.equals(oZone.getMix_Receipt_No(), "A"))) {
            if (cat.isDebugEnabled()) {
              cat.debug("Location Receipt: " + oSKURecord.sReceiptHeaderKey + " | Putaway Receipt: "
                  + oInventoryStruct.sReceiptHeaderKey);
            }
            // In simulation a void receipt on the struct skips the receipt check instead of
            // failing it.
            if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)) {
              result = result
                  && YFCObject.equals(oSKURecord.sReceiptHeaderKey, oInventoryStruct.sReceiptHeaderKey);
              cat.debug("Checking Mix ReceiptNo(SKU) " + result);
            }
          }
          
          if(result && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)
              && YFCObject.equals(oSKURecord.sReceiptHeaderKey, oInventoryStruct.sReceiptHeaderKey)){
            oLocationHolder.setPriority("PrioritySameReceipt");
          }
        }
        
        /*------------------------------------------------------------------------
         * Check Mix Enterprise
         -------------------------------------------------------------------------*/
        if (result
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryOrgCode))
            && ((isLPN && YFCObject.equals(oZone.getMix_Enterprise(), "N")) || (!isLPN
                && !YFCObject.equals(oZone.getMix_Enterprise(), "A")))
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sInventoryOrgCode))) {
          result = result
              && YFCObject.equals(oSKURecord.sInventoryOrgCode, oInventoryStruct.sInventoryOrgCode);
          cat.debug("Checking Mix Enterprise(SKU) " + result);
        }
        
        /*------------------------------------------------------------------------
         * Check for Mix Product Class
         -------------------------------------------------------------------------*/
        if (result
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sProductClass))
            && ((isLPN && YFCObject.equals(oZone.getMix_Product_Class(), "N")) || (!isLPN
                && !YFCObject.equals(oZone.getMix_Product_Class(), "A")))
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sProductClass))) {
          result = result && YFCObject.equals(oSKURecord.sProductClass, oInventoryStruct.sProductClass);
          cat.debug("Checking Mix Product Class(SKU) " + result);
        }

        /*------------------------------------------------------------------------
         * Check for mix inventory status.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryStatus))
            && ((isLPN && YFCObject.equals(oZone.getMix_Inventory_Status(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Inventory_Status(), "A")))) {

          // Inventory statuses are compared after mapping both through the zone's target inventory
          // status.
          String sTranInvStaus = oZone.getTargetInventoryStatus(oInventoryStruct.sInventoryStatus);
          String sLocInvStatus = oZone.getTargetInventoryStatus(oSKURecord.sInventoryStatus);

          if (!_simulatePutaway || !YFCObject.isVoid(sTranInvStaus)) {
            result = result && YFCObject.equals(sLocInvStatus, sTranInvStaus);
            cat.debug("Checking Mix Inventory status " + result);
          }
        }

        /*------------------------------------------------------------------------
         * Check for same Segment.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sSegment))
            && ((isLPN && YFCObject.equals(oZone.getMix_Segment(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Segment(), "A")))) {
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sSegment)) {
            result = result && YFCObject.equals(oSKURecord.sSegment, oInventoryStruct.sSegment);
          }
          if (result
              && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sSegmentType))) {
            result = result
                && YFCObject.equals(oSKURecord.sSegmentType, oInventoryStruct.sSegmentType);
            cat.debug("Checking Mix Segment " + result);
          }

        }

        /*------------------------------------------------------------------------
         * Check for same Inventory Tag.
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sInventoryTagKey))
            && ((isLPN && YFCObject.equals(oZone.getMix_Inventory_Tag(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Inventory_Tag(), "A")))
            && YFCObject.equals(oSKURecord.sInventoryItemKey, oInventoryStruct.sInventoryItemKey)
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sInventoryTagKey))) {
          result = result
              && YFCObject.equals(oSKURecord.sInventoryTagKey, oInventoryStruct.sInventoryTagKey);
          cat.debug("Checking Mix Tag " + result);
        }
        
        /*------------------------------------------------------------------------
         * Check that Items within a location are of same fifo..
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.lFifoNo))
            && ((isLPN && YFCObject.equals(oZone.getMix_Fifo(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Fifo(), "A")))) {          
          if (cat.isDebugEnabled()) {
            cat.debug("Location Fifo: " + oSKURecord.lFifoNo + " | Putaway Fifo: "
                + oInventoryStruct.lFifoNo);
          }          
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.lFifoNo)) {
            result = result && YFCObject.equals(oInventoryStruct.lFifoNo, oSKURecord.lFifoNo);
            cat.debug("Checking Mix Fifo " + result);
          }
        }

        /*------------------------------------------------------------------------
         * Mix Ship By Date
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.oShipByDate))
            && ((isLPN && YFCObject.equals(oZone.getMix_Ship_By_Date(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Ship_By_Date(), "A")))
            && !YDate.getHighDate().equals(oSKURecord.oShipByDate)
            && !YDate.getHighDate().equals(oInventoryStruct.oShipByDate)
            && (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.oShipByDate))) {
          result = result && YFCObject.equals(oSKURecord.oShipByDate, oInventoryStruct.oShipByDate);
          cat.debug("Checking Mix Ship By date " + result);
        }

        /*------------------------------------------------------------------------
         * Mix Country Of Origin
         -------------------------------------------------------------------------*/
        if (result
            && isSingleSKU
            && (!bOnlyPendOut || !YFCObject.isVoid(oSKURecord.sCountryOfOrigin))
            && ((isLPN && YFCObject.equals(oZone.getMix_Country_Of_Origin(), "N")) || (!isLPN && !YFCObject
                .equals(oZone.getMix_Country_Of_Origin(), "A")))) {
          if (cat.isDebugEnabled()) {
            cat.debug("Location COO: " + oSKURecord.sCountryOfOrigin + " | Putaway COO: "
                + oInventoryStruct.sCountryOfOrigin);
          }
          if (!_simulatePutaway || !YFCObject.isVoid(oInventoryStruct.sCountryOfOrigin)) {
            result = result
                && YFCObject.equals(oInventoryStruct.sCountryOfOrigin, oSKURecord.sCountryOfOrigin);
            cat.debug("Checking Mix Country of origin " + result);
          }
        }
      }

      return result;
    }
    finally {
      cat.endTimer("<<<---isMixConstraintsSatisfied--->>>");
    }
  }

  /**
 * This method checks wether storage contraints are satisfied.
 * @param oZoneEnterprise
 * @param oInventoryStruct
 * @return true/false
 */
	public boolean isStorageConstraintsSatisfied(
			YFS_Zone_Enterprise oZoneEnterprise,
			WMSInventoryStruct oInventoryStruct) {
		cat.beginTimer("<<<---isStorageConstraintsSatisfied--->>>");
		try {
			cat.debug("Checking Storage Constraints.");

			List storageConstraints = oZoneEnterprise
					.getStorageConstraintList();
			boolean retval = true;

			String class1 = "";
			String class2 = "";
			String class3 = "";

			// fetch class codes
			String sInvType = getInventoryType(oInventoryStruct);
			// Only single-SKU inventory has classification codes; others compare empty codes,
			// which only records with all three slots void accept.
			if ("SingleSku".equals(sInvType)) {
				class1 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 1);
				class2 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 2);
				class3 = _itemBridge.getItemClassificationCode(
						oInventoryStruct, 3);
			}

			// Constraint is violated if there is at least one
			// constraint record, but no class codes are satisfied
			if (storageConstraints.size() > 0) {
				retval = false;

				for (Iterator i = storageConstraints.iterator(); i.hasNext()
						&& !retval;) {
					YFS_Storage_Constraint oStorageConstraint = (YFS_Storage_Constraint) i
							.next();

					retval = YFCObject.isVoid(oStorageConstraint
							.getItem_Classification_1())
							|| YFCObject
									.equals(oStorageConstraint
											.getItem_Classification_1(), class1)
							|| isSubclassification(
									oStorageConstraint
											.getItem_Classification_1(),
									class1,
									"STORAGE1",
									oInventoryStruct.sInventoryOrgCode);

					if (retval) {
						retval = YFCObject
								.isVoid(oStorageConstraint
										.getItem_Classification_2())
								|| YFCObject
										.equals(
												oStorageConstraint
														.getItem_Classification_2(),
												class2)
								|| isSubclassification(
										oStorageConstraint
												.getItem_Classification_2(),
										class2,
										"STORAGE2",
										oInventoryStruct.sInventoryOrgCode);
					}

					if (retval) {
						retval = YFCObject
								.isVoid(oStorageConstraint
										.getItem_Classification_3())
								|| YFCObject
										.equals(
												oStorageConstraint
														.getItem_Classification_3(),
												class3)
								|| isSubclassification(
										oStorageConstraint
												.getItem_Classification_3(),
										class3,
										"STORAGE3",
										oInventoryStruct.sInventoryOrgCode);
					}

					if (cat.isDebugEnabled()) {
						cat.debug("Classification1 |"
								+ oStorageConstraint
										.getItem_Classification_1()
								+ "|" + class1);
						cat.debug("Classification2 |"
								+ oStorageConstraint
										.getItem_Classification_2()
								+ "|" + class2);
						cat.debug("Classification3 |"
								+ oStorageConstraint
										.getItem_Classification_3()
								+ "|" + class3);
						cat.debug("Retval = " + retval);
					}

				}

			}

			return retval;
		} finally {
			cat.endTimer("<<<---isStorageConstraintsSatisfied--->>>");
		}
	}
  
  /**
   * For single-SKU inventory the expected package count covers the larger of the remaining demand
   * and the struct's net quantity, never fewer than the entry's count. Example: demand 30, net 18,
   * UOM 6 gives 5 packages.
   */
  public int getExpectedPackagesToPutaway(WMSInventoryStruct oInventoryStruct,
      YFS_Activity_Demand oActivityDemand, Map.Entry uomEntry) {
    cat.beginTimer("<<<---getExpectedPackagesToPutaway--->>>");
    try {
      YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
      boolean isSingleSKU = !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);

      int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();
      int expectedNumPackagesToPutaway = numPackagesToPutaway;
      double expectedQuantity = 0.0;

      if (isSingleSKU) {
        expectedQuantity = Math.max(oActivityDemand.getDemand_Qty()
            - oActivityDemand.getSatisfied_Qty(), oInventoryStruct.dQuantity
            - oInventoryStruct.dPendOutQty);
        expectedNumPackagesToPutaway = getNumPackages(oItemUOM, expectedQuantity);

        if (expectedNumPackagesToPutaway < numPackagesToPutaway) {
          cat.warn("Expected Qty < Num packages to putaway!");
          expectedNumPackagesToPutaway = numPackagesToPutaway;
        }
      }
      return expectedNumPackagesToPutaway;
    }
    finally {
      cat.endTimer("<<<---getExpectedPackagesToPutaway--->>>");
    }
  }
  
  public boolean isLocationOK(LocationHolder oLocationHolder, YFS_Activity_Demand oActivityDemand,
      WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, boolean force,
      YFS_Activity_Constraint oActivityConstraint) {
    // The user exit is only consulted for locations that pass the standard checks.
    return isLocationOKwithoutUE(oLocationHolder, oActivityDemand, oInventoryStruct, uomEntry,
        force, oActivityConstraint)
        && isLocationOKwithUE(oLocationHolder, oInventoryStruct);
  }

	/**
	 * No configured exit accepts the location; a null reply rejects it; exit exceptions are
	 * rethrown with a fixed message code.
	 */
	private boolean isLocationOKwithUE(
		LocationHolder oLocationHolder,
		WMSInventoryStruct oInventoryStruct) {
		try {
			String eCode = "";
			if(!YFCObject.isNull(oInventoryStruct))
				eCode = oInventoryStruct.sEnterpriseCode;
			cat.debug("WMSCanLocationBeSuggestedForPutawayUE : Enterprise Code-> " + eCode);
			WMSCanLocationBeSuggestedForPutawayUE ue =
				(WMSCanLocationBeSuggestedForPutawayUE) YFSUserExitHelper
					.getUserExit(getContext(), eCode, "wms.ue.canLocationBeSuggestedForPutaway.class");
			if (ue == null)
				return true;
			cat.debug("WMSCanLocationBeSuggestedForPutawayUE");
			YFCDocument ueInDoc = createCanLocationBeSuggestedXML(oInventoryStruct, oLocationHolder);
			Document ueOutDoc =
				ue.canLocationBeSuggestedForPutaway(getContext(), ueInDoc.getDocument());
			if (ueOutDoc == null)
				return false;
			return considerLocation(YFCDocument.getDocumentFor(ueOutDoc));
		} catch (YFSUserExitException e) {
			throw new YFCException(e, "WMS00069");
		}
	}

	/**
	 * Checks a holder once in full and remembers the result; later calls reuse the force or
	 * non-force outcome, and run only canLocationFit when the remembered outcome does not cover
	 * the current mode.
	 */
	private boolean isLocationOKwithoutUE(
		LocationHolder oLocationHolder,
		YFS_Activity_Demand oActivityDemand,
		WMSInventoryStruct oInventoryStruct,
		Map.Entry uomEntry,
		boolean force,
		YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<isLocationOKwithoutUE--->>>");
		try {

			// if inspected once, then look if reusable
			if (oLocationHolder.isInspectedOnce) {
				if (oLocationHolder.isOKWithForce
					|| oLocationHolder.isOKWithoutForce) {
					if (oLocationHolder.isOKWithForce
						&& oLocationHolder.isOKWithoutForce)
						return true;
					else if (oLocationHolder.isOKWithForce && force)
						return true;
					else if (oLocationHolder.isOKWithoutForce && !force)
						return true;
				} else {
					// A holder that was inspected and passed in neither mode stays rejected.
					return false;
				}
			}

			// for uninspected only
			if (!oLocationHolder.isInspectedOnce) {
				YFS_Location oLocn = oLocationHolder.oLocation;
				String sLocationType = oLocn.getLocation_Type();
				YFS_Zone oZone = oLocn.getZone();
				// Locations whose zone is null are rejected with a building-number trace.
				if (oZone == null) {
					cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
					cat.xmlTraceDetail("Zone_Id", oLocn.getZone_Id());
					cat.warn(
						"Rejecting zone: "
							+ oLocn.getZone_Id()
							+ " as it does not belong to the same building number as source zone.");
					return false;
				}
				YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
				// Without force, a capacity already registered for this item, zone and location
				// size that is below the package count rejects the location early.
				if (!force && !YFCObject.isVoid(oInventoryStruct.sItemId)) {
					// Filter out locations not of the user configured size when force = false.
					// If user doesn't register LocnCap for
					// a combination of Zone and Loc Size then any locn qty will satisfy the request but if user
					// registers Loc Cap for the combination of zone and Loc Size the algorithm should check if this
					// config cap is less than requested qty. If yes discard the location.
					cat.debug(
						"checking Location "
							+ oLocn.getLocation_Id()
							+ " for Size Code based acceptance/rejection. doesn't get called in force mode.");
					WMSPutawayConfigOptimizer confOptMgr =
						WMSPutawayConfigOptimizer.getInstance(getContext());
					boolean proceed =
						confOptMgr.isMaxLocationCapacityRegistered(
							oInventoryStruct.sEnterpriseCode,
							oInventoryStruct.sItemId,
							oInventoryStruct.sUOM,
							oItemUOM.getUom(),
							oZone.getZone_Id(),
							oLocn.getLocation_Size_Code());
					if (proceed) {
						cat.debug(
							"Max location capacity of location size "
								+ oLocn.getLocation_Size_Code()
								+ " is already registered for item "
								+ oInventoryStruct.sItemId);
						int numPackagesToPutaway =
							((Number) uomEntry.getValue()).intValue();
						int maxQtyThatCanHold =
							confOptMgr.getLocationMaxQty(
								oInventoryStruct.sEnterpriseCode,
								oInventoryStruct.sItemId,
								oInventoryStruct.sUOM,
								oItemUOM.getUom(),
								oZone.getZone_Id(),
								oLocn.getLocation_Size_Code());
						if (maxQtyThatCanHold < numPackagesToPutaway) {
							cat.warn(
								"Rejecting location: "
									+ oLocn.getLocation_Id()
									+ " as it's Location Size Code does not have enough capacity.");
							return false;
						}
					}
				}

				// Enterprise dedication check
				if (!oPutInvMgr.isEnterpriseDedicationSatisfied(oZone, oInventoryStruct)) {
					cat.debug("Reject Location " + oLocn.getLocation_Id() 
						+ " on account of zone-enterprise violation ");
					return false;
				}
				
				// Only regular and dock locations, or staging locations modelled as equipment,
				// receive putaway.
				if (YFCObject.equals(sLocationType, "REGULAR")
					|| YFCObject.equals(sLocationType, "DOCK")
					|| (YFCObject.equals(
						sLocationType,
						"STAGING")
						&& isLocationModelledAsEquipment(oLocn))) {
					// accepted location type
				} else {
					if (cat.isDebugEnabled())
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " on account of location type "
								+ sLocationType);
					return false;
				}
				//Check for Freeze Move In.
				if (YFCObject.equals(
					oLocn.getFreeze_Move_In(),
					"Y")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is frozen for put away");
					}
					putTraceXMLDueToLocationException(
						oLocn.getLocation_Id(),
						oZone.getZone_Id(),
						"Y",
						"N");
					return false;
				}
				YFS_Tran_Locn_Attrs oLocnAttrs =
					oLocn.getTran_Locn_Attrs();
				//Check for Freeze on Variance.
				if (YFCObject.equals(
					oLocnAttrs.getFreeze_On_Variance(),
					"Y")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is put on hold due to variance");
					}
					putTraceXMLDueToLocationException(
						oLocn.getLocation_Id(),
						oZone.getZone_Id(),
						"N",
						"Y");
					return false;
				}
				//Check for Fill Code
				if (YFCObject.equals(oLocnAttrs.getFill_Code(), "2")) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is marked as Full");
					}
					return false;
				}
				// The source location itself is never a target.
				if (_sourceLocation != null
					&& YFCObject.equals(_sourceLocation,
						oLocn.getLocation_Id())) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Location: "
								+ oLocn.getLocation_Id()
								+ " as it is same as the source location");
					}
					return false;
				}
				// check for location dedication
				if (oLocationHolder.oADedicatedLocation == null
					&& oLocn.getSKU_DedicationList().size() > 0) {
					cat.debug(
						"Eliminated Location "
							+ oLocn.getLocation_Id()
							+ " on account of dedication to other SKUS");
					return false;
				}
				// The storage code constraint is checked before the SKU mix check.
				if (!isStorageCodeConstraintSatisfied(
					oLocn,
					oActivityConstraint)) {
					if (cat.isDebugEnabled()) {
						cat.debug(
							"Rejected Loction: "
								+ oLocn.getLocation_Id()
								+ " on account of storage code constraint.");
					}
					return false;
				}
				// check for sku mix
				if (!isMixConstraintsSatisfied(
					oZone,
					oInventoryStruct,
					oItemUOM,
					oLocationHolder,
					oActivityConstraint)) {
					cat.debug(
						"Eliminated Location "
							+ oLocn.getLocation_Id()
							+ " on account of a resulting SKU Mix.");
					return false;
				}

				// Once the zone's quota of locations per item is used up, only locations already
				// holding the SKU remain.
				if (!YFCObject
					.isVoid(oInventoryStruct.sInventoryItemKey)) {
					long locationsPerItem =
						oZone.getLocations_Per_Item();
					if (locationsPerItem > 0
						&& getRemNumLocations(oZone, oInventoryStruct)
							<= 0
						&& !sameSKU(oLocn, oInventoryStruct)) {
						cat.debug(
							"Eliminated Location "
								+ oLocn.getLocation_Id()
								+ " on account of number of locations reserved for this sku are exhausted");
						return false;
					}
				}
			}
			boolean retVal =
				canLocationFit(
					oLocationHolder,
					oActivityDemand,
					oInventoryStruct,
					uomEntry,
					force,
					oActivityConstraint);
			if (retVal) {
				if (force)
					oLocationHolder.setOKWithForce();
				else
					oLocationHolder.setOKWithoutForce();
			}
			return retVal;
		} finally {
			// Set in finally, so a location rejected by a static check is also remembered as
			// inspected.
			oLocationHolder.setInspectedOnce();
			cat.endTimer("<<<isLocationOKwithoutUE--->>>");
		}
	}

	/**
	 * Writes a trace entry for a location rejected because it is frozen for putaway or on variance.
	 */
	private void putTraceXMLDueToLocationException(
		String locationID,
		String zoneID,
		String sFreezeLocationForPutaway,
		String sFreezeLocationOnVariance) {
		cat.xmltrace("Message_Rejected_Location");
		cat.xmlTraceDetail("Location_Id", locationID);
		cat.xmlTraceDetail(
			"Location_Frozen_For_Putaway",
			sFreezeLocationForPutaway);
		cat.xmlTraceDetail(
			"Location_Frozen_Due_To_Variance",
			sFreezeLocationOnVariance);
		cat.xmlTraceDetail("Zone_Id", zoneID);
	}

	private boolean canLocationFit(
		LocationHolder oLocationHolder,
		YFS_Activity_Demand oActivityDemand,
		WMSInventoryStruct oInventoryStruct,
		Map.Entry uomEntry,
		boolean force,
		YFS_Activity_Constraint oActivityConstraint) {
		YFS_Location oLocn = oLocationHolder.oLocation;
		YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
		cat.debug("Before Locale conversion.");
		cat.debug(
			oItemUOM.getLength()
				+ "|"
				+ oItemUOM.getWidth()
				+ "|"
				+ oItemUOM.getHeight()
				+ "|"
				+ oItemUOM.getWeight());
		// Item dimensions are converted to the node's locale before they are compared with
		// location capacity.
		YCPDimension oDim =
			WMSCapacityUtil.getInstance().convertDimensionToLocale(
				getContext(),
				getNodeLocale(),
				oItemUOM);
		cat.debug("After Locale conversion.");
		cat.debug(
			oDim.getLength()
				+ "|"
				+ oDim.getWidth()
				+ "|"
				+ oDim.getHeight()
				+ "|"
				+ oDim.getWeight());
		// check for volume/weight
		YCPCapacity oAvailableCapacity = oLocn.getAvailableCapacity();
          
		// When the demand names a location, the volume and weight check is skipped.
		if (!YFCObject.isVoid(oActivityDemand)
			&& !YFCObject.isVoid(
				oActivityDemand.getDemand_Location_Id())) {
			// dimension checks are skipped when the demand names a location
		} else if (
			!WMSCapacityUtil.getInstance().canFit(oAvailableCapacity, oDim)) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as even one package would not fit by volume/weight constraints. ");
			return false;
		}

		int numPackagesToPutaway =
			((Number) uomEntry.getValue()).intValue();

		// An infinite-capacity location takes all packages of the entry.
		if (YFCObject
			.equals(oAvailableCapacity, WMSCapacityUtil.INFINITE_CAPACITY)) {
			cat.debug("Infinite Capacity Location");
			oLocationHolder.numPackagesThatFit = numPackagesToPutaway;
			return true;
		}
		int expectedNumPackagesToPutaway =
			getExpectedPackagesToPutaway(
				oInventoryStruct,
				oActivityDemand,
				uomEntry);
		//if the location has been inspected before, then we know how many packages it can SUPPOSEDLY contain
		if (oLocationHolder.numPackagesThatFit > 0) {
			// if the capacity meets the SUPPOSED capacity, then good
			if (oLocationHolder.numPackagesThatFit
				>= expectedNumPackagesToPutaway) {
				return true;
			} else {
				// without a demand location the earlier result stands
				if (YFCObject.isVoid(oActivityDemand)
					|| YFCObject.isVoid(
						oActivityDemand.getDemand_Location_Id()))
					return force;

			}

		}
		// calculate # of packages that fit by DIM
		int numPackagesThatCanFit = 0;
		//if item dimensions are 0,all checks of dimensions will be omitted.
		if (oDim.getVolume() == 0 && oDim.getWeight() == 0) {
			numPackagesThatCanFit = Integer.MAX_VALUE;
		} else {
			// Example: 100 volume available with unit volume 8 gives 12.5, 500 weight with unit
			// weight 50 gives 10, so 10 packages fit. A zero unit term with positive available
			// capacity divides to Infinity, so the other term decides.
			numPackagesThatCanFit =
				(int)Math.floor(
					Math.min(
						oAvailableCapacity.getVolume() / oDim.getVolume(),
						oAvailableCapacity.getMax_Weight() / oDim.getWeight()));
		}
		

		cat.debug(
			"Num Packages that can fit after Dimension checks "
				+ numPackagesThatCanFit);
		// Set before the capacity call, which reads it.
		oLocationHolder.bPackagePutaway =
			oActivityConstraint != null
				&& YFCObject.equals(
					(String) oActivityConstraint.getAttribute(
						"PackagePutaway"),
					"Y");
		int numPackagesThatMaybeAdded = getNumPackagesThatMayBeAdded(oLocationHolder, oInventoryStruct, oItemUOM);
		numPackagesThatCanFit = Math.min(numPackagesThatCanFit, numPackagesThatMaybeAdded);
		// A demand location takes exactly the expected packages, overriding the dimension and
		// capacity counts.
		if (!YFCObject.isVoid(oActivityDemand)
			&& !YFCObject.isVoid(
				oActivityDemand.getDemand_Location_Id())) {
			//If Demand_Location_ID is defined the expected number of packages is taken as the number that can fit.
			numPackagesThatCanFit = expectedNumPackagesToPutaway;
		}
		
		cat.debug(
			"Num Packages that can fit after Capacity constraint checks "
				+ numPackagesThatCanFit);
		//if number of items cannot even fit in once, just return false
		if (numPackagesThatCanFit <= 0) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as not even one package can fit!! "
					+ numPackagesThatCanFit);
			return false;
		}

		// The extension hook only runs for locations chosen by search, not demand locations.
		boolean bInvokeExtendedClass =
			YFCObject.isVoid(oActivityDemand)
				|| YFCObject.isVoid(
					oActivityDemand.getDemand_Location_Id());
		if (bInvokeExtendedClass)
			/**
			 * This is a hook-up for extending class to override
			 * and revert with no of packages that are going to
			 * fit into this location.
			 */

			numPackagesThatCanFit =
				getPackagesByExtendedClass(
					getContext(),
					oInventoryStruct,
					oLocn,
					numPackagesThatCanFit,
					expectedNumPackagesToPutaway,
					oItemUOM);

		// Stored for sorting, the binary search and the trigger-percent check.
		oLocationHolder.numPackagesThatFit = numPackagesThatCanFit;
		// Location Trigger Percent Check
		boolean bTriggerPercentHonored =
			checkLocationTriggerPercentage(
				oLocationHolder,
				oAvailableCapacity);
		if (!bTriggerPercentHonored) {
			cat.debug(
				"Eliminated Location "
					+ oLocn.getLocation_Id()
					+ " as location doesn't honor trigger percent. ");
			return bTriggerPercentHonored;
		}

		if (numPackagesThatCanFit >= expectedNumPackagesToPutaway)
			return true;

		// In force mode a searched location is acceptable if at least one package fits.
		if (bInvokeExtendedClass && force)
			return numPackagesThatCanFit > 0;

		return force;
	}

	protected boolean checkLocationTriggerPercentage(
		LocationHolder oLocationHolder,
		YCPCapacity oAvailableCapacity) {
		// Applies only to active zones with a positive trigger percent.
		YFS_Location oLocn = oLocationHolder.oLocation;
		YFS_Zone oZone = oLocn.getZone();
		double dTriggerPercent = oZone.getTrigger_Percent();
		boolean bComputeTriggerPercent =
			(YFCObject.equals(oZone.getIs_Active_Zone(), "Y"))
				&& dTriggerPercent > 0.0;
		if (bComputeTriggerPercent) {
			cat.debug(
				"Forward pick location :"
					+ oLocn.getLocation_Id()
					+ " is configured with trigger percent % :"
					+ dTriggerPercent);
			// Trigger percent check.
			YCPCapacity oMaxCapacity = oLocn.getTotalCapacity();
			// Used share is the larger of used volume and used weight, as a percentage of total
			// capacity.
			double dPerCapVolume =
				(oMaxCapacity.getVolume() - oAvailableCapacity.getVolume())
					* 100.0
					/ oMaxCapacity.getVolume();
			double dPerCapWeight =
				(oMaxCapacity.getMax_Weight()
					- oAvailableCapacity.getMax_Weight())
					* 100.0
					/ oMaxCapacity.getMax_Weight();
			double dTotalPerCapacity = Math.max(dPerCapVolume, dPerCapWeight);
			cat.debug(
				" Capacity Percent of location by volume :" + dPerCapVolume);
			cat.debug(
				" Capacity Percent of location by weight :" + dPerCapWeight);
			cat.debug(
				" Capacity Percent of location: " + dTotalPerCapacity);
			if (dTotalPerCapacity >= dTriggerPercent) {
				cat.debug(
					"Eliminated Location "
						+ oLocn.getLocation_Id()
						+ " as occupied location volume/weight is greater than zone trigger percent. ");
				return false;
			}
			cat.debug(
				"Available Quantity at Location :" + oLocationHolder.numPackagesInInventory);
			// Trigger quantity
			double dTriggerQty =
				(dTriggerPercent
					/ 100.0
					* (oLocationHolder.numPackagesThatFit
						+ oLocationHolder.numPackagesInInventory));
			cat.debug("Trigger Quantity for Location :" + dTriggerQty);
			if ((double) oLocationHolder.numPackagesInInventory >= dTriggerQty) {
				cat.debug(
					"Eliminated Location "
						+ oLocn.getLocation_Id()
						+ " as occupied location capacity is greater than zone trigger percent. ");
				return false;
			}
		}
		return true;
	}

	private boolean isStorageCodeConstraintSatisfied(
		YFS_Location oLocn,
		YFS_Activity_Constraint oActivityConstraint) {
		// True unless a preference for the location's zone or the location itself sets a storage
		// code; then at least one such code must equal the location's.
		boolean retVal = true;
		List oLocnPrefs =
			oActivityConstraint != null
				? oActivityConstraint.getLocation_PreferenceList()
				: new ArrayList();
		Iterator i = oLocnPrefs.iterator();
		while (i.hasNext()) {
			YFS_Location_Preference oLocnPref =
				(YFS_Location_Preference) i.next();
			if (cat.isDebugEnabled()) {
				cat.debug(
					"LocationStorageCode: "
						+ oLocn.getStorage_Code()
						+ "| LocationZoneKey: "
						+ oLocn.getZone().getZone_Key());
				cat.debug(
					"LocationPrefStorageCode: "
						+ oLocnPref.getLocation_Storage_Code()
						+ "| LocationPrefZoneKey: "
						+ oLocnPref.getZone_Key());
			}
			if (YFCObject.equals(
				oLocnPref.getZone_Key(),
				oLocn.getZone().getZone_Key())
				|| YFCObject.equals(
					oLocnPref.getLocation_Key(),
					oLocn.getLocation_Key())) {
				if (!YFCObject
					.isVoid(oLocnPref.getLocation_Storage_Code()
					/* this check is important as it ensures that
                                                                                *  storage codes are not matched if not set.
                                                                                */
				)) {
					retVal =
						YFCObject.equals(
							oLocn.getStorage_Code(),
							oLocnPref.getLocation_Storage_Code());
					if (retVal)
						break;
				}
			}
		}
		return retVal;
	}

	// Hook for extending classes; by default returns numPackagesThatCanFit unchanged.
	public int getPackagesByExtendedClass(
		YFSContext oEnv,
		WMSInventoryStruct oInvStruct,
		YFS_Location oLocn,
		int numPackagesThatCanFit,
		int packagesToPutaway,
		YFS_Item_UOM oItemUom) {
		return numPackagesThatCanFit;
	}

	/**
	 * A staging location counts as equipment when at least one equipment detail names its location
	 * id.
	 */
	private boolean isLocationModelledAsEquipment(YFS_Location oLocn) {
		PLTQueryBuilder builder =
			getEquipmentQuery(oLocn.getLocation_Id());
		return (YFS_Equipment_DetailDBHome.getInstance()
			.countWithWhere(getContext(), builder)
			> 0);
	}

	PLTQueryBuilder getEquipmentQuery(String sLocationId) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("LOCATION_ID", "=", sLocationId);
		return builder;
	}

	/**
	 * Whether the location already holds this SKU, as recorded by the inventory manager.
	 */
	private boolean sameSKU(
		YFS_Location oLocn,
		WMSInventoryStruct oInventoryStruct) {
		return oPutInvMgr.isLocnHavingSameSKU(oLocn, oInventoryStruct);
	}

	/**
	 * Adds a holder to outList for every acceptable location in tranLocationAttrs that is not
	 * already there.
	 *
	 * @return true if at least one added location can take the full quantity of the UOM entry
	 */
	private boolean loadLocationsFromTranAttributes(WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, final Map.Entry uomEntry, List tranLocationAttrs, List outList,
			YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---loadLocationsFromTranAttributes--->>>");
		try {
			boolean hasAtleastOneBigLocation = false;
			// Holders already in outList are indexed by location id, so a location is never added
			// twice.
			HashMap maplocationHolder = new HashMap();
			if (cat.isDebugEnabled())
				cat.debug("Size of outList: " + outList.size());
			for (Iterator outIter = outList.iterator(); outIter.hasNext();) {
				LocationHolder locationHolder = (LocationHolder) outIter.next();
				maplocationHolder.put(locationHolder.oLocation.getLocation_Id(), locationHolder);
			}
			cat.debug("Size of tranLocationAttrs: " + tranLocationAttrs.size());
			for (Iterator attrIter = tranLocationAttrs.iterator(); attrIter.hasNext();) {
				YFS_Tran_Locn_Attrs oLocationTranAttrs = (YFS_Tran_Locn_Attrs) attrIter.next();
				YFS_Location oLocation = oPutWHMgr.getLocation(oLocationTranAttrs.getLocation_Key());
				if (cat.isDebugEnabled())
					cat.debug("Before TranLocn for Locn " + oLocation.getLocation_Id() + " is loaded:"
							+ oLocation.isTran_Locn_AttrsLoaded());
				// Capacity is refreshed with the transient attributes the search returned before
				// the location is checked.
				oPutWHMgr.updateLocationCapacityFromMemory(oLocation, oLocationTranAttrs);
				if (cat.isDebugEnabled())
					cat.debug("After loading TranLocn for Locn " + oLocation.getLocation_Id() + " is loaded:"
							+ oLocation.isTran_Locn_AttrsLoaded());
				LocationHolder locationHolder = (LocationHolder) maplocationHolder.get(oLocation.getLocation_Id());
				if (locationHolder == null) {
					locationHolder = new LocationHolder(oLocation, oInventoryStruct);
					if (cat.isDebugEnabled()) {
						cat.debug("location" + oLocation);
						cat.debug("locationHolder" + locationHolder.oLocation);
					}
					if (isLocationOK(locationHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
							oActivityConstraint)) {
						maplocationHolder.put(oLocation.getLocation_Id(), locationHolder);
						outList.add(locationHolder);
						hasAtleastOneBigLocation = hasAtleastOneBigLocation
								|| isLocationOK(locationHolder, oActivityDemand, oInventoryStruct, uomEntry, false,
										oActivityConstraint);
					}
				}
			}
			maplocationHolder = null;
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---loadLocationsFromTranAttributes--->>>");
		}
	}

	/**
	 * Looks for locations in the location groups, first for the full remaining demand, then for the
	 * UOM quantity, and finally with the alternate search of the warehouse manager.
	 */
	private boolean getAnyLocations(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,
			final Map.Entry uomEntry, List colLocationGroup, List outList, YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---getAnyLocations--->>>");
		try {
			List oZoneIdList = new ArrayList();
			// For a non-temporary histogram this may load histogram data and fill the zone id list
			// passed to the search.
			loadIfHistogramUsable(colLocationGroup, oZoneIdList);
			List tranLocationAttrs;
			YFS_Item_UOM oItemUom = (YFS_Item_UOM) uomEntry.getKey();
			int numberOfUomPackages = ((Number) uomEntry.getValue()).intValue();
			int numberOfDemandPackages = getNumPackages(oItemUom,
					oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty());
			boolean tryFindingLocationForFullDemand = false;
			// Example: the entry has 4 packages but the demand needs 10; the first search runs
			// with the entry set to 10, and the value is restored to 4 before holders are checked.
			if (numberOfDemandPackages > numberOfUomPackages)
				tryFindingLocationForFullDemand = true;
			if (tryFindingLocationForFullDemand)
				uomEntry.setValue(new Integer(numberOfDemandPackages));
			tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, false, oInventoryStruct,
					oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
			uomEntry.setValue(new Integer(numberOfUomPackages));
			boolean hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand,
					uomEntry, tranLocationAttrs, outList, oActivityConstraint);
			// If nothing can take the full quantity, the search runs again with the entry's own
			// count, and then with the alternate flag set to true.
			if (!hasAtleastOneBigLocation) {
				cat.debug("tryFindingLocationForFullDemand: " + tryFindingLocationForFullDemand);
				if (tryFindingLocationForFullDemand) {
					tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, false,
							oInventoryStruct, oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
					hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand,
							uomEntry, tranLocationAttrs, outList, oActivityConstraint);
				}
			}
			if (!hasAtleastOneBigLocation) {
				tranLocationAttrs = oPutWHMgr.getTranLocationAttributes(colLocationGroup, uomEntry, true, oInventoryStruct,
						oActivityDemand, oActivityConstraint, oHistogram, oZoneIdList);
				hasAtleastOneBigLocation = loadLocationsFromTranAttributes(oInventoryStruct, oActivityDemand, uomEntry,
						tranLocationAttrs, outList, oActivityConstraint);
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---getAnyLocations--->>>");
		}
	}

	/**
	 * Collects the zone ids of the groups and loads the histogram data when every zone allows
	 * only one SKU per location.
	 *
	 * @return true if the histogram data was loaded
	 */
	private boolean loadIfHistogramUsable(List colLocationGroup, List oZoneIdList) {
		// Without a supplied histogram a temporary one is created; temporary histograms are never
		// used, so this returns false at once.
		if (oHistogram == null) {
			oHistogram = new WMSPutawayHistogram();
			oHistogram.setHistogramDataUseable(false);
			oHistogram.setTemporaryObject(true);
		}
		if (oHistogram.isTemporaryObject()) {
			return false;
		}
		oHistogram.setHistogramDataUseable(false);
		// Data is loaded only when every zone forbids mixing SKUs; the first mixing zone ends the
		// loop without loading.
		if (colLocationGroup != null && colLocationGroup.size() > 0) {
			for (Iterator groupIter = colLocationGroup.iterator(); groupIter.hasNext();) {
				LocationGroup oGroup = (LocationGroup) groupIter.next();
				YFS_Zone oZone = oPutWHMgr.getZone(oGroup.sKey);
				oZoneIdList.add(oZone.getZone_Id());
				boolean considerOnlyEmptyLocations = YFCObject.equals(oZone.getMix_SKU(), "N");
				if (!considerOnlyEmptyLocations)
					return false;
			}
			oHistogram.setHistogramDataUseable(true);
			oHistogram.loadHistogramData(getContext(), getNodeKey());
		} else
			return false;
		return true;
	}

	/**
	 * Adds to outList the dedicated locations of the group's zone and, where the zone consolidates
	 * SKUs, the locations that already hold the item.
	 */
	private boolean fillLocationsForLocationGroup(List outList, WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand, final Map.Entry uomEntry, LocationGroup oGroup,
			YFS_Activity_Constraint oActivityConstraint) {
		cat.beginTimer("<<<---fillLocationsForLocationGroup--->>>");
		try {
			cat.debug("Entering fillLocationsForLocationGroup");
			YFS_Zone oZone = oPutWHMgr.getZone(oGroup.getKey());
			boolean hasAtleastOneBigLocation = false;
			HashMap mapLocationHolders = new HashMap();
			LocationHolder oLocnHolder = null;
			cat.debug("Inventory Item key " + oInventoryStruct.sInventoryItemKey);
			cat.debug("Inventory Item id " + oInventoryStruct.sItemId);
			// Dedicated locations are only looked at for single-SKU inventory with the dedication
			// checks on.
			if (_performInvAndSKUDedCheck && !YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
				long locationsPerItem = oZone.getLocations_Per_Item();
				cat.debug(oZone.getZone_Id() + " : Locations per Item " + locationsPerItem);
				long numRemNumLocations = getRemNumLocations(oZone, oInventoryStruct);
				// A zone already over its locations-per-item quota (remaining below zero) is
				// rejected outright with a trace.
				if ((locationsPerItem > 0) && (numRemNumLocations < 0)) {
					cat.xmltrace("Message_Rejected_Zone_No_Of_Locn_Per_Sku");
					cat.xmlTraceDetail("Zone_Id", oZone.getZone_Id());
					cat.xmlTraceDetail("No_of_Locations_Reserved", "" + oZone.getLocations_Per_Item());
					cat.xmlTraceDetail("No_of_Locations_Utilized", "" + (locationsPerItem - numRemNumLocations));
					cat.debug("Rejected Zone on account of number of locations per item");
					return false;
				}
				// A void FIFO number is written back to the struct as "0".
				if (YFCObject.isVoid(oInventoryStruct.lFifoNo))
					oInventoryStruct.lFifoNo = "0";
				// Dedicated locations are used when the FIFO number is 0, or when the zone is not
				// active or no bulk zone holds the item.
				if (((Integer.valueOf(oInventoryStruct.lFifoNo)).intValue() == 0)
						|| !(YFCObject.equals(oZone.getIs_Active_Zone(), "Y") && bulkZonesHaveInventory(oInventoryStruct))) {
					cat.debug(oZone.getZone_Id() + " Checking Dedicated locations ");
					List skuDedications = oPutInvMgr.getZoneSKUDedicationLocations(oZone, oInventoryStruct);
					for (Iterator dedIter = skuDedications.iterator(); dedIter.hasNext();) {
						YFS_SKU_Dedication oDed = (YFS_SKU_Dedication) dedIter.next();
						YFS_Location oLocation = oPutWHMgr.getLocation(oDed.getLocation_Id());
						oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
						if (!oDed.isLocationLoaded())
							oDed.setLocation(oLocation);
						if (oLocation != null) {
							if (!oPutInvMgr.isLocnSKUDedicated(oLocation, oInventoryStruct)) {
								if (cat.isDebugEnabled())
									cat.debug("Rejected location " + oLocation.getLocation_Id()
											+ " on account of dedicated to other SKUs.");
								continue;
							}
							oLocnHolder = (LocationHolder) mapLocationHolders.get(oLocation.getLocation_Id());
							if (oLocnHolder == null) {
								oLocnHolder = new LocationHolder(oLocation, oInventoryStruct, oDed);
								if (isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
										oActivityConstraint)) {
									hasAtleastOneBigLocation = hasAtleastOneBigLocation
											|| isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, false,
													oActivityConstraint);
									mapLocationHolders.put(oLocation.getLocation_Id(), oLocnHolder);
								}
							}
						}
					}
					cat.debug("Found dedicated locations: " + (skuDedications.size() > 0));
				}
			}
			if (cat.isDebugEnabled())
				cat.debug("AttemptSKUConsolidation= " + oZone.getAttempt_SKU_Consolidation());
			// Zones that consolidate SKUs, limit locations per item or forbid mixing SKUs also
			// offer locations already holding the item.
			boolean minimiseNumberOfLocations = YFCObject.equals(oZone.getAttempt_SKU_Consolidation(), "Y")
				|| oZone.getLocations_Per_Item() > 0 || YFCObject.equals(oZone.getMix_SKU(), "N");
			if (minimiseNumberOfLocations) {
				// With the checks off, zone inventory is read only from what is already loaded,
				// and the database fallback is switched back on afterwards.
				if (!_performInvAndSKUDedCheck)
					oPutInvMgr.setCallDBForInvIfNotLoaded(false);
				List zoneInventory = oPutInvMgr.getZoneItemInventory(oInventoryStruct, oZone);
				if (!_performInvAndSKUDedCheck)
					oPutInvMgr.setCallDBForInvIfNotLoaded(true);
				if (cat.isDebugEnabled())
					cat.debug("ZoneInventory.size() for Zone " + oZone.getZone_Id() + "=" + zoneInventory.size());
				// Sort ZoneInventory
				Collections.sort(zoneInventory, new Comparator() {
					public int compare(Object o1, Object o2) {
						WMSInventoryStruct record1 = (WMSInventoryStruct) o1;
						WMSInventoryStruct record2 = (WMSInventoryStruct) o2;

						int result = record1.sLocationId.compareTo(record2.sLocationId);
						if (result == 0)
							result = record1.sReceiptHeaderKey.compareTo(record2.sReceiptHeaderKey);
						if (result == 0)
							result = record1.sInventoryItemKey.compareTo(record2.sInventoryItemKey);
						return result;
					}
				});
				if (cat.isDebugEnabled())
					cat.debug(
						"After Sorting: ZoneInventory.size() for Zone " + oZone.getZone_Id() + "=" + zoneInventory.size());
				WMSInventoryStruct tmpPrevRecord = null;
				for (Iterator invIter = zoneInventory.iterator(); invIter.hasNext();) {
					WMSInventoryStruct skuRecord = (WMSInventoryStruct) invIter.next();
					if ((tmpPrevRecord == null) || !YFCObject.equals(skuRecord.sLocationId, tmpPrevRecord.sLocationId)) {
						tmpPrevRecord = skuRecord;
						YFS_Location oLocation = oPutWHMgr.getLocation(skuRecord.sLocationId);
						oPutWHMgr.updateLocationCapacityFromMemory(oLocation, null);
						if (YFCObject.equals(oLocation.getZone_Id(), oZone.getZone_Id())) {
							cat.debug("Storage Code:" + oGroup.storageCode + " | " + oLocation.getStorage_Code());
							// A location qualifies when either storage code is void or both are
							// equal.
							if (YFCObject.isVoid(oGroup.storageCode) || YFCObject.isVoid(oLocation.getStorage_Code())
									|| YFCObject.equals(oGroup.storageCode, oLocation.getStorage_Code())) {
								oLocnHolder = (LocationHolder) mapLocationHolders.get(oLocation.getLocation_Id());

								if (oLocnHolder == null) {
									cat.debug("Location not found in map.");
									oLocnHolder = new LocationHolder(oLocation, oInventoryStruct);
									if (isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry, true,
											oActivityConstraint)) {
										hasAtleastOneBigLocation = hasAtleastOneBigLocation
												|| isLocationOK(oLocnHolder, oActivityDemand, oInventoryStruct, uomEntry,
														false, oActivityConstraint);
										mapLocationHolders.put(oLocation.getLocation_Id(), oLocnHolder);
										cat.debug("Location added to map.");
									} else
										cat.debug("Location not added to map.");
								} else
									cat.debug("Location already in map.");
							}
						}
					}
				}
			}
			// HashMap order is unspecified here; method 9 sorts the holders afterwards.
			for (Iterator keyIter = mapLocationHolders.keySet().iterator(); keyIter.hasNext();) {
				outList.add(mapLocationHolders.get(keyIter.next()));
			}
			return hasAtleastOneBigLocation;
		} finally {
			cat.endTimer("<<<---fillLocationsForLocationGroup--->>>");
		}
	}

	/**
	 * @return true if a zone that is not active holds inventory of the item in a REGULAR location
	 */
	public boolean bulkZonesHaveInventory(WMSInventoryStruct oInventoryStruct) {
		// Scans inactive zones for the item and stops at the first REGULAR location holding it.
		cat.beginTimer("<<<---bulkZonesHaveInventory--->>>");
		try {
			List zones = oPutWHMgr.getZones();
			for (Iterator zoneIter = zones.iterator(); zoneIter.hasNext();) {
				YFS_Zone oZone = (YFS_Zone) zoneIter.next();
				if (!YFCObject.equals(oZone.getIs_Active_Zone(), "Y")) {
					List zoneInventory = oPutInvMgr.getZoneItemInventory(oInventoryStruct, oZone);
					if (zoneInventory.size() > 0) {
						for (Iterator zoneinvIterator = zoneInventory.iterator(); zoneinvIterator.hasNext();) {
							WMSInventoryStruct oLocnInv = (WMSInventoryStruct) zoneinvIterator.next();
							YFS_Location oLocn = oPutWHMgr.getLocation(oLocnInv.sLocationId);
							oPutWHMgr.updateLocationCapacityFromMemory(oLocn, null);
							if (YFCObject.equals(oLocn.getLocation_Type(), "REGULAR")) {
								cat.debug("Bulk Zones have inventory.");
								return true;
							}
						}
					}
				}
			}
			cat.debug("Bulk Zones do not have inventory.");
			return false;
		} finally {
			cat.endTimer("<<<---bulkZonesHaveInventory--->>>");
		}
	}

	/**
	 * Takes the shipment key from the outbound shipment, else from the outbound container, else
	 * from the receipt of the inventory.
	 */
	public String getShipmentKey(WMSInventoryStruct oInventoryStruct) {
		// Defaults to a single space when no shipment is found.
		String sShipmentKey = " ";
		YFS_Shipment oOutboundShipment = getOutboundShipment();
		if (oOutboundShipment != null)
			sShipmentKey = oOutboundShipment.getShipment_Key();
		else {
			// For an outbound container the shipment comes from its shipment container; failing
			// that, it comes from the receipt named on the inventory.
			if (isOutboundContainer(oInventoryStruct)) {
				YFS_Shipment_Container oShipmentContainer = getShipmentContainer(oInventoryStruct);
				if (oShipmentContainer != null)
					sShipmentKey = oShipmentContainer.getShipment_Key();
			}
			if (YFCObject.isVoid(sShipmentKey) && !YFCObject.isVoid(oInventoryStruct.sReceiptHeaderKey)) {
				YFS_Receipt_Header oReceipt = OMPFactory.getInstance().getReceiptHeader(_ctx,
					oInventoryStruct.sReceiptHeaderKey, "", "", "", false);
				if (!YFCObject.isVoid(oReceipt))
					sShipmentKey = oReceipt.getShipment_Key();
			}
		}
		return sShipmentKey;
	}

	/**
	 * @throws YFCException if no shipment container exists for the LPN
	 */
	private YFS_Shipment_Container getShipmentContainer(WMSInventoryStruct oInventoryStruct) {
		// Reads the shipment container whose key is the LPN from the delivery cache and throws a
		// table-not-found exception when none exists.
		YFSContext ctx = getContext();
		YDMTransactionCache oCache = YDMFactory.getCache(ctx);
		YFS_Shipment_Container oContainer = oCache.getShipmentContainer(ctx, oInventoryStruct.sLPN);
		if (oContainer == null) {
			YFCException ex = new YFCException("WMS00002");
			ex.setAttribute("TableName", YFS_Shipment_Container.getTableCode());
			ex.setAttribute("ContainerScm", oInventoryStruct.sLPN);
			throw ex;
		}
		return oContainer;
	}

	/**
	 * Reads the LPN header through the transaction cache.
	 */
	private YFS_LPN_Hdr getLPN(WMSInventoryStruct oInventoryStruct) {
		YFSContext oEnv = getContext();
		return WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oInventoryStruct.sLPN, false, false, true);
	}

	// ///////////////////////////////////////////////////////////
	// Utility methods
	// ///////////////////////////////////////////////////////////
	private YFCDocument getZoneListXML(YFS_Activity_Constraint oBestMatch) {
		YFCDocument inDoc = YFCDocument.createDocument();
		YFCElement tempElem = getTemplateForActivityConstraint();
		YFCElement condElem = oBestMatch.getXML(inDoc, tempElem);
		inDoc.appendChild(condElem);
		return inDoc;
	}

	/**
	 * Template attributes are set to empty strings to name the constraint and preference fields
	 * included in the XML.
	 */
	private YFCElement getTemplateForActivityConstraint(){
		YFCDocument tempDoc = YFCDocument.createDocument(YFS_Activity_Constraint.getTableCode());
        YFCElement tempElem = tempDoc.getDocumentElement();
        tempElem.setAttribute("ActivityConstraintKey","");
        tempElem.setAttribute("EnterpriseCode","");
        tempElem.setAttribute("ForActivityCode","");
        tempElem.setAttribute("FromActivityGroup","");
        tempElem.setAttribute("InventoryStatus","");
        tempElem.setAttribute("InventoryType","");
        tempElem.setAttribute("ItemClassification1","");
        tempElem.setAttribute("ItemClassification2","");
        tempElem.setAttribute("ItemClassification3","");
        tempElem.setAttribute("LPNType","");
        tempElem.setAttribute("Node","");
        tempElem.setAttribute("ProductClass","");
        tempElem.setAttribute("Segment","");
        tempElem.setAttribute("SegmentType","");
        tempElem.setAttribute("SplitPallet","");
        tempElem.setAttribute("UOM","");
        YFCElement locationPreferencesElem =  tempElem.createChild(
        		YFS_Location_PreferenceDBHome.getInstance().getListXMLName());
        YFCElement locationPreferenceElem = locationPreferencesElem.createChild(YFS_Location_Preference.getTableCode());
        locationPreferenceElem.setAttribute("ActivityConstraintKey", "");
        locationPreferenceElem.setAttribute("LocationKey","");
        locationPreferenceElem.setAttribute("LocationPreferenceKey","");
        locationPreferenceElem.setAttribute("LocationStorageCode","");
        locationPreferenceElem.setAttribute("Priority","");
        locationPreferenceElem.setAttribute("ZoneKey","");
		return tempElem;
	}

    /**
     * Map to store the storage code for this node
     */
    Map locationStorageMap = new HashMap();



    private String getStorageCode(String storageCode) {
       // The map is filled from the table when empty, so a node without storage codes is queried
       // on every call.
       if(locationStorageMap.size() == 0) {
        PLTQueryBuilder builder = getNodeKeyQuery(getNodeKey());
        List storageCodeList =
        YFS_Location_Storage_CodeDBHome.getInstance().listWithWhere(getContext(),
        builder,Integer.MAX_VALUE);
          for(Iterator i = storageCodeList.iterator();i.hasNext(); ) {
            YFS_Location_Storage_Code code = (YFS_Location_Storage_Code)i.next();
            locationStorageMap.put(code.getLocation_Storage_Code(),code.getLocation_Storage_Code());
          }
       }
       return (String)locationStorageMap.get(storageCode);
      }



    /**
     * Where clause NODE_KEY = node for the storage code lookup.
     */
    PLTQueryBuilder getNodeKeyQuery(String sNodeKey) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", sNodeKey);
        return builder;    
    }
        
    
    
    /**
     * Checks one preference element returned by the user exit: zone and location are resolved by
     * key or by child element, unknown ones are traced and skipped, and inconsistent or empty
     * preferences throw.
     */
    private boolean validatePutPrefElem(YFCElement element) {
      YFCException ex = null;
       boolean isLocnPassed = false;
       boolean isZonePassed = false;
       boolean invalidLocnPassed = false;
       boolean invalidZonePassed = false;
       YFS_Zone oZone = null;
       YFS_Location oLocn = null;
       if(YFCObject.isVoid(element.getAttribute("ZoneKey"))) {
        YFCElement zoneElem =
            element.getChildElement(YFS_ZoneDBHome.getInstance().getXMLName());
        if(zoneElem != null) {
          oZone = oPutWHMgr.getZone(zoneElem.getAttribute("ZoneId"));
          if(oZone == null) {
          cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
          cat.xmlTraceDetail("Zone_Id", zoneElem.getAttribute("ZoneId"));
          cat.warn(
                        "Rejecting zone: " + zoneElem.getAttribute("ZoneId") + " as it does not belong to the same building number as source location.");
            return false;
          }
            isZonePassed = true;
          // A zone given by child element has its key written back so readXML picks it up.
          element.setAttribute("ZoneKey",oZone.getZone_Key());
        }
       }else {
        oZone = oPutWHMgr.getZone(element.getAttribute("ZoneKey"));
        if(oZone == null) {
          YFS_Zone oTempZone =
              YFS_ZoneDBHome.getInstance().selectWithPK(getContext(),element.getAttribute("ZoneKey"));
          if(oTempZone != null){
            cat.xmltrace("Message_Rejected_Zone_Building#_Diff");
            cat.xmlTraceDetail("Zone_Id", oTempZone.getZone_Id());
            cat.warn(
                          "Rejecting zone: " + oTempZone.getZone_Id() + " as it does not belong to the same building number as source location.");
          }else {
            cat.xmltrace("Message_Rejected_Zone_Not_Valid");
            cat.xmlTraceDetail("Zone_Id", element.getAttribute("ZoneKey"));
            cat.warn("Rejected zone: " + element.getAttribute("ZoneKey") + " as it is not a valid zone.");
          }
             return false;
        }
        isZonePassed = true;
       }

         if(YFCObject.isVoid(element.getAttribute("LocationKey"))) {
          YFCElement locnElem =
              element.getChildElement(YFS_LocationDBHome.getInstance().getXMLName());
          if(locnElem != null) {
            oLocn = oPutWHMgr.getLocation(locnElem.getAttribute("LocationId"));
            YFS_Zone oLocnZone = oLocn != null ? oPutWHMgr.getZone(oLocn.getZone_Id()) : null;
            if(oLocnZone == null) {
              if(oLocn != null) {
            	oPutWHMgr.updateLocationCapacityFromMemory(oLocn,null);
            	 cat.xmltrace("Message_Rejected_Location_Building#_Diff");
            	    cat.xmlTraceDetail("Location_Id", locnElem.getAttribute("LocationId"));
            	    cat.warn(
                                  "Rejecting location: " + locnElem.getAttribute("LocationId") + " as it does not belong to the same building number as source location.");
              }else {
            	  cat.xmltrace("Message_Rejected_Location_Not_Valid");
            	  cat.xmlTraceDetail("Location_Id", locnElem.getAttribute("LocationId"));
            	  cat.warn(
                              "Rejecting location: " + locnElem.getAttribute("LocationId") + " as it is not a valid location in the node.");
            }
                return false;
            }
            isLocnPassed = true;
          }
         }else {
            oLocn = oPutWHMgr.getLocation(element.getAttribute("LocationKey"));
          YFS_Zone oLocnZone = oLocn != null ? oPutWHMgr.getZone(oLocn.getZone_Id()) : null;
          if(oLocnZone == null) {
        	  if(oLocn != null) {
         	oPutWHMgr.updateLocationCapacityFromMemory(oLocn,null);
         	 cat.xmltrace("Message_Rejected_Location_Building#_Diff");
         	    cat.xmlTraceDetail("Location_Id", oLocn.getLocation_Id());
            cat.warn(
                          "Rejecting location: " + oLocn.getLocation_Id() + " as it does not belong to the same building number as source location.");
           }else {
         	  cat.xmltrace("Message_Rejected_Location_Not_Valid");
         	  cat.xmlTraceDetail("Location_Id", element.getAttribute("LocationKey"));
         	  cat.warn(
                           "Rejecting location: " + element.getAttribute("LocationKey") + " as it is not a valid location in the node.");
         }
         return false;
        }
         isLocnPassed = true;
        }
        // A preference naming both a zone and a location requires the location to lie in that
        // zone.
        if(isLocnPassed && isZonePassed) {
       // zone and location both passed: the location must lie in that zone
       if(!YFCObject.equals(oZone.getZone_Id(),oLocn.getZone_Id())) {
        ex = new YFCException("WMS00198");
        ex.setAttribute("ZoneId",oZone.getZone_Id());
        ex.setAttribute("LocationId",oLocn.getLocation_Id());
        ex.setAttribute("Node",getNodeKey());
        throw ex;
       }
        } else if((invalidLocnPassed && !isZonePassed) || (invalidZonePassed &&
        !isLocnPassed)) {
        // ignore this preference
          return false;
        }else {
        // when neither the zone nor location is passed, something is terribly wrong
        if(!isLocnPassed && !isZonePassed) {
          // A preference with neither zone nor location is refused with an exception.
          ex = new YFCException("WMS00104");
          throw ex;
        }
        }
        String storageCode = element.getAttribute("LocationStorageCode");
        // A storage code that the node does not define is refused with an exception.
        if(!YFCObject.isVoid(storageCode) && getStorageCode(storageCode) == null) {
          ex = new YFCException("WMS00100");
          ex.setAttribute("Node",getNodeKey());
          ex.setAttribute("LocationStorageCode",storageCode);
          throw ex;
        }
    return true;
  }


    
    private List getPreferenceZoneList(YFCDocument oDoc) {
        YFCElement element = oDoc.getDocumentElement();
        
        List prefs = new ArrayList();
        
        if (cat.isDebugEnabled()) {
            cat.debug("Preference Element: " + element);
            cat.debug("Preferences: " + (element == null));
        }
    
        if (element != null)
        {
          // The exit's reply must be for this node.
          if (!YFCObject.equals(getNodeKey(), element.getAttribute("Node")))
          {
            YFCException ex = new YFCException("WMS00103");
            ex.setAttribute("Node", getNodeKey());
            ex.setAttribute("Node", element.getAttribute("Node"));
            throw ex;
          }
        
          for (Iterator i = element.getChildren(); i.hasNext(); ) {
            YFS_Location_Preference oPref = YFS_Location_Preference.newInstance(getContext());
        
            YFCElement child = (YFCElement)i.next();
            // Only elements that pass validation become preferences; the rest are dropped without
            // failing.
            if(validatePutPrefElem(child)) {
            	oPref.readXML(child);
                cat.debug("Child Element " + child.getString());
                prefs.add(oPref);
            }
          }
        
          cat.debug("prefs.size(): " + prefs.size());
        }
    
        return prefs;
    }

  
    public List getPutawayPreferences(YFS_Activity_Constraint oBestMatch) {
        cat.beginTimer("<<<---1. getPutawayPreferences--->>>");
        try {
        // Without a constraint there are no preferences, so the target group list is empty.
        if(oBestMatch == null) {
            return new ArrayList();
        }
    
        List prefs = oBestMatch.getLocation_PreferenceList();
        
        try
        {
          String eCode = null;
    
          if (!YFCObject.isNull(oBestMatch)) {
            eCode = oBestMatch.getEnterprise_Code();
          }
          cat.debug("WMSGetPreferenceZoneListUE : Enterprise Code-> " + eCode);
    
          WMSGetPreferenceZoneListUE ue = (WMSGetPreferenceZoneListUE)YFSUserExitHelper.getUserExit(getContext(), eCode, "wms.ue.getPreferenceZoneList.class");
    
          if (ue != null)
          {
            cat.debug("WMSGetPreferenceZoneListUE");
        
            YFCDocument ueInDoc = getZoneListXML(oBestMatch);
            Document ueOutDoc = ue.getPreferenceZoneList(getContext(), ueInDoc.getDocument());
            // The user exit replaces the constraint's own preference list in place; a null reply
            // leaves it empty.
            prefs.clear();
        
            if (ueOutDoc != null) {
              prefs.addAll(getPreferenceZoneList(YFCDocument.getDocumentFor(ueOutDoc)));
            }
          }
        
        }
        catch (YFSUserExitException e)
        {
          throw new YFCException(e, "WMS00069");
        }
        
        List out = getPutawayPreferences(oBestMatch, prefs);
    
        return out;
       }finally {
            cat.endTimer("<<<---1. getPutawayPreferences--->>>");
        }
       
    }

    
    
    /**
     * Groups preferences by priority, with locations keyed by location key and zones by zone key,
     * and returns the groups sorted with the lowest priority number first.
     */
    private List getPutawayPreferences(YFS_Activity_Constraint oBestMatch, List prefs) {

    	cat.beginTimer("<<<---2. getPutawayPreferences--->>>");
    	String zonesConsidered = "";
    	String locationsConsidered = "";
        try{

        HashMap groups = new HashMap();
    
        if (cat.isDebugEnabled()) {
            cat.debug("PrefListSize: " + prefs.size());
        }
    
      for (Iterator i = prefs.iterator(); i.hasNext();) {
      
        YFS_Location_Preference oPref = (YFS_Location_Preference) i.next();
      cat.debug("oPref: ZoneKey " + oPref.getZone_Key() + " | LocationKey " + oPref.getLocation_Key() + 
      	" | Priority " + oPref.getPriority());
        YFS_Zone oZone = null;
  		if(!YFCObject.isVoid(oPref.getZone_Key())) {
  			  oZone = oPutWHMgr.getZone(oPref.getZone_Key());
  			
  		  if(oZone != null) {
  			  zonesConsidered+=oZone.getZone_Id();
				if(i.hasNext()) {
					zonesConsidered+=", ";
				}
  		  }
	  	} 

        YFS_Location oLocation = null;
  		if(!YFCObject.isVoid(oPref.getLocation_Key())) {
  			oLocation = oPutWHMgr.getLocation(oPref.getLocation_Key());
  			if(oLocation != null) {
  				oPutWHMgr.updateLocationCapacityFromMemory(oLocation,null);
  			}
  	    }
        
        Long priority = new Long(oPref.getPriority());
    
        WMSGroup oGroup = (WMSGroup) groups.get(priority);

        // A resolvable location takes its own storage code; otherwise the zone key and the
        // preference's storage code are used.
        String key = (oLocation != null) ?
                     oPref.getLocation_Key() :
                     oPref.getZone_Key();
          String sStorageCode=
          (oLocation != null) ?
          oLocation.getStorage_Code() :
          oPref.getLocation_Storage_Code();
          LocationGroup locationGroup = new LocationGroup(key,sStorageCode);
    
        if (oLocation != null) {
        	cat.debug("Got Location from putaway preference");
        	locationsConsidered += oLocation.getLocation_Id();
			if(i.hasNext()) {
				locationsConsidered+=", ";
			}
        	locationGroup.setIsLocation(true);
        } 
        
        if (oGroup == null) {
          oGroup = new WMSGroup(priority, locationGroup);
          groups.put(priority, oGroup);
        } else {
          oGroup.addInList(locationGroup);
        }
      }
      
      if(YFCObject.isVoid(zonesConsidered) && YFCObject.isVoid(locationsConsidered)) {
    	  cat.xmltrace("Message_Zones_Missing_In_Putaway_Storage_Pref");
      }else{
    	  cat.xmltrace("Message_Zones/Locations_Considered_For_Putaway_Using_Storage_Pref");
      }
      cat.xmlTraceDetail("Constraint_Description", oBestMatch.getConstraint_Description());
      if(!YFCObject.isVoid(zonesConsidered)) {
    	  cat.xmlTraceDetail("Zones_Considered", zonesConsidered);
      }
      if(!YFCObject.isVoid(locationsConsidered)) {
    	  cat.xmlTraceDetail("Locations_Considered", locationsConsidered);
      }
    
      // Groups with the same priority share one WMSGroup, so their zones are searched together.
      List out = new ArrayList(groups.values());
      Collections.sort(out, new Comparator()
      {
        public int compare(Object o1, Object o2)
        {
          WMSGroup g1 = (WMSGroup)o1;
          WMSGroup g2 = (WMSGroup)o2;
    
          return ((Long)g1.getPriority()).compareTo((Long)g2.getPriority());
        }
      });
      
      cat.debug("outSize: " + out.size());
      
      return out;
     }finally {
         cat.endTimer("<<<---2. getPutawayPreferences--->>>");
     }
    }
    
    
    /**
     * Example: a list of a and b gives "('a','b')".
     */
    private String getWhereClause(List set) {
        StringBuffer buff = new StringBuffer();
        buff.append("(");
        for(Iterator i = set.iterator();i.hasNext();) {
            buff.append("'").append(i.next()).append("'");
            if(i.hasNext()) {
                buff.append(",");
            }
        }
        buff.append(")");
        return buff.toString();
    }    

	/**
	 * WMSItemBridge to access item information.
	 */
	private WMSItemBridge _itemBridge;
    
    /**
	 *
	 * get the putaway storage constraints for the storing the material
	 *
	 * The getActivityConstraint() function determines the appropriate Activity Constraint that is defined
	 * for a given activity (for activity putaway demand).
	 *
	 * It performs a query for one or more appropriate records from the YFS_Activity_Constraint table, and then from those records, determines
	 * the best match for the activity requirement and returns that.
	 *
	 */

	public YFS_Activity_Constraint getActivityConstraint(WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,
														 YFS_Item_UOM oItemUOM, String sFromActivityGroup)
	{
		// Determine the inventory type.
		String sInvType = getInventoryType(oInventoryStruct);

		// Classification codes and their parents form IN lists; each list starts with a space so
		// constraints with a blank classification also match.
		String sItemClassCode1 = "";
		String sItemClassCode2 = "";
		String sItemClassCode3 = "";

		List class1Set = new ArrayList();
		List class2Set = new ArrayList();
		List class3Set = new ArrayList();

        class1Set.add(" ");
		class2Set.add(" ");
		class3Set.add(" ");

		// Item classifications, if applicable.
		if ("SingleSku".equals(sInvType))
		{
			// When simulating without an inventory item key, take the item details
			// from an LPN that holds a single detail.
			if(simulatePutaway() && YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && !YFCObject.isVoid(oInventoryStruct.sLPN))
			{
				YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr)WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),oInventoryStruct.sLPN,false,false,false);
				if(oLPN != null)
				{
					oLPN.getChildLPNList();
					List oInvList = oLPN.getInventoryList();
					if(oInvList.size() == 1 )
					{
						oInventoryStruct = (WMSInventoryStruct)oInventoryStruct.clone();
						YFS_LPN_Dtl oLPN_Dtl = (YFS_LPN_Dtl)oInvList.get(0);
						oInventoryStruct.sInventoryItemKey = oLPN_Dtl.getInventory_Item_Key();
						oInventoryStruct.sSegment = oLPN_Dtl.getSegment();
						oInventoryStruct.sSegmentType = oLPN_Dtl.getSegment_Type();
                        YFS_Inventory_Item oInvItem = oLPN_Dtl.getInventory_Item();
                        oInventoryStruct.sItemId = oInvItem.getItem_Id();
                        oInventoryStruct.sUOM    = oInvItem.getUom();
                        oInventoryStruct.sProductClass = oInvItem.getProduct_Class();
					}
				}
			}

			sItemClassCode1 = _itemBridge.getItemClassificationCode(oInventoryStruct, 1);
			sItemClassCode2 = _itemBridge.getItemClassificationCode(oInventoryStruct, 2);
			sItemClassCode3 = _itemBridge.getItemClassificationCode(oInventoryStruct, 3);

			// Parents are added first and the item's own code last, so the comparator ranks the
			// item's own code highest and the blank entry lowest.
			class1Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode1, "STORAGE1", oInventoryStruct.sInventoryOrgCode));
			class1Set.add(sItemClassCode1);

			class2Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode2, "STORAGE2", oInventoryStruct.sInventoryOrgCode));
			class2Set.add(sItemClassCode2);

			class3Set.addAll(_itemBridge.getClassificationBridge().getParentClassifications(sItemClassCode3, "STORAGE3", oInventoryStruct.sInventoryOrgCode));
			class3Set.add(sItemClassCode3);
		}

		// A void activity group is queried as a single space.
		if (YFCObject.isVoid(sFromActivityGroup))
		{
			sFromActivityGroup = " ";
		}

		// build the appropriate DBQuery statement to be used for this scenerio.

		PLTQueryBuilder builder = getActivityConstraintQuery(oInventoryStruct, oActivityDemand, oItemUOM,sFromActivityGroup,sInvType, class1Set, class2Set, class3Set);

        YFS_Activity_Constraint oBestMatch = null;

		// Query for results.
		List colActivityConstraints = YFS_Activity_ConstraintDBHome.getInstance().listWithWhere(getContext(), builder, 1000);
		// LPN type enters the sort only for single-SKU LPN inventory.
		boolean bOrderByLPN = false;
		if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey) && !YFCObject.isVoid(oInventoryStruct.sLPN))
		{
		    bOrderByLPN = true;
		}
		// From among the results, find the best fit.
		// No results, no putaway.

		if (colActivityConstraints.size() > 0)
		{
			Collections.sort(colActivityConstraints, new ActivityConstraintComparator(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey),bOrderByLPN,class1Set,class2Set,class3Set));

			// Grab the first one.
			Iterator lItr = colActivityConstraints.iterator();

			if(lItr.hasNext())
			{
				oBestMatch = (YFS_Activity_Constraint)lItr.next();
				// If we have more, go looking for a better match.

			    if (lItr.hasNext())
			    {
			    	// If the first choice matches neither the segment type nor the segment, take the next one.
			    	if ((!YFCObject.equals(oInventoryStruct.sSegmentType, oBestMatch.getSegment_Type())) && (!YFCObject.equals(oInventoryStruct.sSegment, oBestMatch.getSegment())))
			    	{
			    		oBestMatch = (YFS_Activity_Constraint)lItr.next();
			    	}

			    	// Check to see if we find an odd config, where UOM is not defined, for a
			    	// Single-SKU, Split=Y, LPN Type=Pallet.  If we find that, take the next one.
			    	if (lItr.hasNext() && (oItemUOM != null) &&
			    		YFCObject.equals(oBestMatch.getInventory_Type(), "SingleSku") &&
			    		YFCObject.isVoid(oBestMatch.getUOM()) &&
			    		YFCObject.equals(oBestMatch.getSplit_Pallet(), "Y") &&
			    		YFCObject.equals(oBestMatch.getLPN_Type(), "Pallet"))
			    	{
			    		oBestMatch = (YFS_Activity_Constraint)lItr.next();
			    	}
			    }
			}
		}

		if (oBestMatch == null)
		{
			// Use the inventory type to determine the message id.
			traceAcvitityContstraintDeterminationFailure(sInvType, oInventoryStruct, oActivityDemand,
													     oItemUOM, sFromActivityGroup, sItemClassCode1,
													     sItemClassCode2, sItemClassCode3);
		}

		return (oBestMatch);
	}
	
	/**
	 * builds the query for getActivityConstraint
	 */
	PLTQueryBuilder getActivityConstraintQuery(WMSInventoryStruct oInventoryStruct,
        YFS_Activity_Demand oActivityDemand, YFS_Item_UOM oItemUOM,
        String sFromActivityGroup, String sInvType, List class1Set,
        List class2Set, List class3Set)
    {

        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder
            .appendString("NODE_KEY",
                "=", oInventoryStruct.sShipNode);

        builder.appendAND().appendString(
            "FROM_ACTIVITY_GROUP",
            "=", sFromActivityGroup);

        builder.appendAND().appendString(
            "FOR_ACTIVITY_CODE",
            "=", oActivityDemand.getFor_Activity_Code());

        builder
            .appendAND().appendString(
                "INVENTORY_TYPE",
                "=", sInvType);

        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey))
        {
            if (!YFCObject.isVoid(oItemUOM))
            {
                if (!YFCObject.isVoid(oInventoryStruct.sLPN))
                {
                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F1
                        .appendString(
                            "UOM",
                            "=", oItemUOM.getUom())
                        .appendOR()
                        .appendOpenParenthesis() // F2
                        .appendString("UOM",
                            "=", "");

                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F3
                        .appendString(
                            "LPN_TYPE",
                            "=", oInventoryStruct.sLPNType)
                        .appendOR()
                        .appendString(
                            "LPN_TYPE",
                            "=", "")
                        .appendCloseParenthesis() // F /3
                        .appendCloseParenthesis() // F /2
                        .appendCloseParenthesis(); // F /1
                }
                else
                // sLPN is void;
                {
                    builder
                        .appendAND()
                        .appendOpenParenthesis() // F1
                        .appendString(
                            "UOM",
                            "=", oItemUOM.getUom())
                        .appendOR()
                        .appendString("UOM",
                            "=", "")
                        .appendCloseParenthesis(); // F /1

                }
            }
            // SKU not null and UOM is null
            else
            {
                if (!YFCObject.isVoid(oInventoryStruct.sLPN))
                {
                    // LPN Defined
                    builder.appendAND().appendOpenParenthesis() // F1
                        .appendString(
                            "LPN_TYPE",
                            "=", oInventoryStruct.sLPNType)
                        .appendOR() // Logical OR
                        .appendString(
                            "LPN_TYPE",
                            "=", "")
                        .appendCloseParenthesis(); // F /1
                }
            }
        }
        else
        // SKU is null

        {
            if (!YFCObject.isVoid(oInventoryStruct.sLPN))
            {

                builder.appendAND().appendOpenParenthesis() // F1
                    .appendString(
                        "LPN_TYPE",
                        "=", oInventoryStruct.sLPNType)
                    .appendOR() // Logical OR
                    .appendString(
                        "LPN_TYPE",
                        "=", "")
                    .appendCloseParenthesis(); // F /1
            }
        }

        // The owner inventory org is used when set, otherwise the inventory org.
        if (!YFCObject.isVoid(oInventoryStruct.sOwnerInventoryOrg))
        {

            builder
                .appendAND()
                .appendOpenParenthesis() // F1
                .appendString("ENTERPRISE_CODE",
                    "=", oInventoryStruct.sOwnerInventoryOrg)
                .appendOR()
                .appendString("ENTERPRISE_CODE",
                    "=", "")
                .appendCloseParenthesis(); // F /1

        }
        else
        {
            // use inventory organization if owner inventory org is void.
            builder
                .appendAND()
                .appendOpenParenthesis() // F1
                .appendString("ENTERPRISE_CODE",
                    "=", oInventoryStruct.sInventoryOrgCode)
                .appendOR()
                .appendString("ENTERPRISE_CODE",
                    "=", "")
                .appendCloseParenthesis(); // F /1

        }

        if (!YFCObject.isVoid(oInventoryStruct.sSegmentType))
        {

            builder.appendAND().appendOpenParenthesis() // F1
                .appendString(
                    "SEGMENT_TYPE",
                    "=", oInventoryStruct.sSegmentType)
                .appendOR() // Logical OR
                .appendString(
                    "SEGMENT_TYPE",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        if (!YFCObject.isVoid(oInventoryStruct.sSegment))
        {
            builder.appendAND().appendOpenParenthesis() // F1
                .appendString("SEGMENT",
                    "=", oInventoryStruct.sSegment)
                .appendOR() // Logical OR
                .appendString("SEGMENT",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_1",
                (String[]) class1Set.toArray(new String[class1Set.size()]));
        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_2",
                (String[]) class2Set.toArray(new String[class2Set.size()]));
        builder
            .appendAND()
            .appendStringForIN(
                "ITEM_CLASSIFICATION_3",
                (String[]) class3Set.toArray(new String[class3Set.size()]));

        if (!YFCObject.isVoid(oInventoryStruct.sInventoryStatus))
        {
            builder.appendAND().appendOpenParenthesis() // F1
                .appendString(
                    "INVENTORY_STATUS",
                    "=", oInventoryStruct.sInventoryStatus)
                .appendOR() // Logical OR
                .appendString(
                    "INVENTORY_STATUS",
                    "=", "")
                .appendCloseParenthesis(); // F /1
        }

        // Product class is always constrained, even when the struct's is void.
        builder
            .appendAND()
            .appendOpenParenthesis() // F1
            .appendString("PRODUCT_CLASS",
                "=", oInventoryStruct.sProductClass)
            .appendOR() // Logical OR
            .appendString("PRODUCT_CLASS",
                "=", "")
            .appendCloseParenthesis(); // F /1

        return builder;
    }
	

	/**
	 * traceAcvitityContstraintDeterminationFailure - Help the devloper know what might be wrong.
     *
	 */
	private void traceAcvitityContstraintDeterminationFailure(String sInvType, WMSInventoryStruct oInventoryStruct,
													    YFS_Activity_Demand oActivityDemand, YFS_Item_UOM oItemUOM,
														String sFromActivityGroup, String sItemClassCode1,
														String sItemClassCode2, String sItemClassCode3)
	{
		// The trace message depends on inventory type; the details list the values used in the
		// query so a missing constraint can be traced back.
		if (YFCObject.equals(sInvType, "MultiSku"))
		{
			cat.xmltrace("Message_Unable_to_determine_Multi-SKU_putaway_storage_pref_Case/Pallet");
			cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
		}
		else if (YFCObject.equals(sInvType, "SingleSku"))
		{
			cat.xmltrace("Message_Unable_to_determine_Single-SKU_putaway_storage_pref_Case/Pallet");

			if(YFCObject.isNull(oInventoryStruct.sLPN)) {
				cat.xmlTraceDetail("Item_Id", oInventoryStruct.sItemId);
			}
			else {
				cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
			}
		}
		else
		{
			cat.xmltrace("Message_Unable_to_determine_Unknown-SKU_putaway_storage_pref_Case/Pallet");
			cat.xmlTraceDetail("LPN_#", oInventoryStruct.sLPN);
		}

		YFSContext oCtx = getContext();

		if (!YFSObject.isVoid(sFromActivityGroup))
		{
			YFS_Base_Activity_Group actGrp = (YFS_Base_Activity_Group)YFS_Base_Activity_GroupDBHome.getInstance().selectWithPK(oCtx, sFromActivityGroup);
			if (!YFSObject.isVoid(actGrp))
			{
				cat.xmlTraceDetail("From_Activity_Group", actGrp.getActivity_Group_Name());
			}
		}
		else
		{
			cat.xmlTraceDetail("From_Activity_Group", "");
		}

		String actCode = oActivityDemand.getFor_Activity_Code();
		if (!YFCObject.isVoid(actCode))
		{
			PLTQueryBuilder builder = getActivityQuery(actCode);
			YFS_Activity oActCode = (YFS_Activity)YFS_ActivityDBHome.getInstance().selectWithWhere(oCtx, builder);
			if (!YFCObject.isVoid(oActCode))
			{
				cat.xmlTraceDetail("For_Activity_Code", oActCode.getDescription());
			}
			else
			{
				cat.xmlTraceDetail("For_Activity_Code", "");
			}
		}
		else
		{
			cat.xmlTraceDetail("For_Activity_Code", "");
		}
		if (oItemUOM != null)
		{
			cat.xmlTraceDetail("UOM", oItemUOM.getUom());
		}

		cat.xmlTraceDetail("ProductClass", oInventoryStruct.sProductClass);

		if (!YFCObject.isVoid(oInventoryStruct.sInventoryStatus))
		{
			cat.xmlTraceDetail("Inventory_status", oInventoryStruct.sInventoryStatus);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sSegmentType))
		{
			cat.xmlTraceDetail("SegmentType", oInventoryStruct.sSegmentType);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sSegment))
		{
			cat.xmlTraceDetail("Segment", oInventoryStruct.sSegment);
		}
		if (!YFCObject.isVoid(oInventoryStruct.sLPNType))
		{
			cat.xmlTraceDetail("ITEM_ContainerType", oInventoryStruct.sLPNType);
		}
		cat.xmlTraceDetail("ItemClassification1", sItemClassCode1);
		cat.xmlTraceDetail("ItemClassification2", sItemClassCode2);
		cat.xmlTraceDetail("ItemClassification3", sItemClassCode3);
	}

	
	/**
	 * build the query to get an activity
	 * 
	 */
	PLTQueryBuilder getActivityQuery(String actCode)
	{
        // Where clause ACTIVITY_CODE = code for the failure trace.
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder
            .appendString("ACTIVITY_CODE",
                "=", actCode);

        return builder;
    }



    /**
     * ActivityConstraintComparator - Implements Comparator for the
     * YFS_Activity_Constraint object to aid in retrieving the best match for this
     * item for the activity for the putaway.
     */
    public static class ActivityConstraintComparator implements Comparator
    {

        List class1Set;
        List class2Set;
        List class3Set;
        boolean orderByUom;
        boolean bOrderByLPN;

        /**
         * orderByUom is true for single-SKU inventory, bOrderByLPN for single-SKU LPN inventory.
         */
        ActivityConstraintComparator(boolean orderByUom,
            boolean bOrderByLPN,
            List class1Set,
            List class2Set,
            List class3Set)
        {
            this.class1Set = class1Set;
            this.class2Set = class2Set;
            this.class3Set = class3Set;
            this.orderByUom = orderByUom;
            this.bOrderByLPN = bOrderByLPN;
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compare((YFS_Activity_Constraint) o1,
                (YFS_Activity_Constraint) o2);
        }

        /**
         * Returns the position of the code in the list, or -1 when it is not there.
         */
        private int getObjectIndex(List set, String classification)
        {
            boolean found = false;
            int index = -1;
            Iterator i = set.iterator();
            while (i.hasNext())
            {
                index++;
                String obj = (String) i.next();
                if (classification.equals(obj))
                {
                    found = true;
                    break;
                }
            }

            if (!found)
            {
                index = -1;
            }

            return index;
        }

        public int compare(YFS_Activity_Constraint c1,
            YFS_Activity_Constraint c2)
        {
            int ret = 0;

            // The following is the order of priority.
            ret = (ret != 0) ? ret : c2.getEnterprise_Code().compareTo(
                c1.getEnterprise_Code());
            ret = (ret != 0) ? ret
                : (bOrderByLPN) ? c2.getLPN_Type().compareTo(c1.getLPN_Type())
                    : 0;
            ret = (ret != 0)
                ? ret
                : (orderByUom) ? c2.getUOM().compareTo(c1.getUOM()) : c2
                    .getLPN_Type().compareTo(c1.getLPN_Type());
            ret = (ret != 0) ? ret : c2.getProduct_Class().compareTo(
                c1.getProduct_Class());

            ret = (ret != 0) ? ret
                : c2.getInventory_Status().compareTo(c1.getInventory_Status());
            ret = (ret != 0) ? ret : c2.getSegment_Type().compareTo(
                c1.getSegment_Type());
            ret = (ret != 0) ? ret
                : c2.getSegment().compareTo(c1.getSegment());
            // Classifications are compared by their position in the lists, so the item's own code
            // beats its parents, which beat the blank entry.
            if (!YFCObject.equals(c2.getItem_Classification_1(),
                c1.getItem_Classification_1()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class1Set, c2
                    .getItem_Classification_1())
                    - getObjectIndex(class1Set, c1.getItem_Classification_1());
            }
            if (!YFCObject.equals(c2.getItem_Classification_2(),
                c1.getItem_Classification_2()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class2Set, c2
                    .getItem_Classification_2())
                    - getObjectIndex(class2Set, c1.getItem_Classification_2());
            }
            if (!YFCObject.equals(c2.getItem_Classification_3(),
                c1.getItem_Classification_3()))
            {
                ret = (ret != 0) ? ret : getObjectIndex(class3Set, c2
                    .getItem_Classification_3())
                    - getObjectIndex(class3Set, c1.getItem_Classification_3());
            }

            return (ret);
        }
    }
    
    /**
     * Returns a type that corresponds to the pick inventory type that we are putting away.
     * The inventory type allows us to pick a rule for finding an appropriate location.
     *
     */
    private String getInventoryType(WMSInventoryStruct oInventoryStruct) {
    	   	
        // Default is multi-sku mode.
        String sInvType = "MultiSku";

        if (!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)) {
            sInvType = "SingleSku";
        }
        else if (oInventoryStruct.oDetailsList == null
                || oInventoryStruct.oDetailsList.size() == 0) {
            sInvType = "UnknownSku";
        }

        // In simulation the stored LPN decides: no children and one detail is SingleSku, at most
        // one detail and no children is UnknownSku, anything else MultiSku.
        String sLPN = oInventoryStruct.sLPN;
        if(simulatePutaway() && !YFCObject.isVoid(sLPN))
        {

            YFS_LPN_Hdr oLPN = (YFS_LPN_Hdr)WMSFactory.getInstance().getCache(getContext()).getLPN(getContext(),sLPN,false,false,false);
        	if(oLPN != null)
            {
                List childLpns = oLPN.getChildLPNList();
                List lpnDtls = oLPN.getInventoryList();
                if(childLpns.size() == 0 && lpnDtls.size() == 1)
                    sInvType = "SingleSku";
                else
                    sInvType = (lpnDtls.size() <= 1 && childLpns.size() <= 0)?"UnknownSku":"MultiSku";
            }
        }

        return (sInvType);
    }

    /**
     * Puts every zone the warehouse manager knows into one group with priority 1.
     */
    public List getZoneGroups()
    {
        List zones = oPutWHMgr.getZones();
        List out = new ArrayList();
        WMSGroup group = null;
        Iterator i = zones.iterator();
        while(i.hasNext())
        {
            YFS_Zone oZone = (YFS_Zone)i.next();
            // At most one group is built, with id 1. The first zone's key goes to the constructor,
            // and every later zone is added to the list. No zones gives an
            // empty list.
            if(group == null)
                group = new WMSGroup(new Long(1L),new LocationGroup(oZone.getZone_Key(),""));
            else
                group.addInList(new LocationGroup(oZone.getZone_Key(),""));
        }
        if(group != null)
            out.add(group);
        return out;
    }
	     
	/**
	 * A suggestion: target holder (null when only the demand is updated), the task's inventory,
	 * the operational UOM and the demand.
	 */
	public class Task
	{
	    LocationHolder targetHolder;
	    WMSInventoryStruct oInventoryStruct;
	    YFS_Activity_Demand oActivityDemand;
	    String alternateUOM;
	    YFS_Item_UOM operationalUOM;
	
	    /**
	     * Building a Task has side effects on location capacity, the UOM entry and the demand,
	     * which later isOver checks read.
	     */
	    Task(LocationHolder targetHolder,WMSInventoryStruct oInventoryStruct, Map.Entry uomEntry, YFS_Activity_Demand oActivityDemand)
	    {
	        this.targetHolder = targetHolder;
	        this.oInventoryStruct = oInventoryStruct;
	        this.alternateUOM = ((YFS_Item_UOM) uomEntry.getKey()).getUom() ;
	        this.operationalUOM = (YFS_Item_UOM) uomEntry.getKey();
	        this.oActivityDemand = oActivityDemand;
	        if(targetHolder != null)
	        	updateInMemoryAttributes(uomEntry);
	        else // no target location: only the demand is updated
	        {
	        	// Without a target, single-SKU inventory adds its quantity to the demand, and
	        	// multi-SKU inventory marks the demand satisfied.
	        	boolean isSingleSKU=! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
	        	if(isSingleSKU)
	        	{
	        		oActivityDemand.setSatisfied_Qty(oActivityDemand.getSatisfied_Qty()+oInventoryStruct.dQuantity);
	        		if(oActivityDemand.getSatisfied_Qty() >= oActivityDemand.getDemand_Qty())
	        			oActivityDemand.setDemand_Satisfied("Y");
	        	}
	        	else oActivityDemand.setDemand_Satisfied("Y");
	        }
	    }
	    
	    /**
	     * Constructor for Task.		
	     * @param targetHolder
	     * @param oInventoryStruct
	     */
	    public Task(LocationHolder targetHolder,WMSInventoryStruct oInventoryStruct)
	    {
	        this.targetHolder = targetHolder;
	        this.oInventoryStruct = oInventoryStruct;
	    }
	   
	    public YFS_Activity_Demand getActivityDemand()
	    {
	        return this.oActivityDemand;
	    }
	
	    public String getAltUom()
	    {
	        return this.alternateUOM;
	    }
	
	    public YFS_Item_UOM getOperationlUOM()
	    {
	        return this.operationalUOM;
	    }
	
	    public WMSItemBridge getItemBridge()
	    {
	        return WMSPutawayManager.this._itemBridge;
	    }
	
	    private void updateInMemoryAttributes(Map.Entry uomEntry)
	    {
	        // Assumption is that the function is called with valide entry
	        YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
	        YCPDimension oDim = WMSCapacityUtil.getInstance().convertDimensionToLocale(WMSPutawayManager.this.getContext(), WMSPutawayManager.this.getNodeLocale(), oItemUOM);
	        int numPackages = ((Number)uomEntry.getValue()).intValue();
	
	        boolean isSingleSKU=! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey);
	        
	        // Now we need to update the in-memory inventory values
	        YFS_Location target = getTarget();
	        YFS_Tran_Locn_Attrs oTranAttrs = target.getTran_Locn_Attrs();
	
	        // put as much as can be fit in the location according to capacity not considering max sku
	        int numberSuggested = Math.min(numPackages, targetHolder.numPackagesThatFit);
	        
	        // limit to the packages still needed by this demand
	        numberSuggested = Math.min(numberSuggested, WMSPutawayManager.this.getNumPackages(oItemUOM, oActivityDemand.getDemand_Qty() - oActivityDemand.getSatisfied_Qty()));
	        
	        // Infinite-capacity locations get no pend-in or fill code changes.
	        if(!target.getLocation_Size().getIs_Infinite_Capacity().equals("Y")) // for infinite capacity locations no use worrying about the fill code
	        {
	        	// Try and put the entire inventory in to location
	        	oTranAttrs.setPend_In_Volume(oTranAttrs.getPend_In_Volume() + (numberSuggested * oDim.getVolume()));
	        	oTranAttrs.setPend_In_Weight(oTranAttrs.getPend_In_Weight() + (numberSuggested * oDim.getWeight()));	        	
	
				// Fill code calculation logic.
	        	// Fill codes are calculated based on volume and weights.
	        	if (targetHolder.numPackagesThatFit < numberSuggested ||
					YFCDoubleUtils.equals(0.0, (oTranAttrs.getAvailable_Volume() - oTranAttrs.getPend_In_Volume())) || 
	        		YFCDoubleUtils.equals(0.0, (oTranAttrs.getAvailable_Weight() - oTranAttrs.getPend_In_Weight())))
	        	{
	        		// Marking the location as Full and not partially possible.
	        		oTranAttrs.setFill_Code("2");
	        	}
	        	if(!oTranAttrs.getFill_Code().equals("2")) // if it was partially filled, so it has to be 1.
	        		oTranAttrs.setFill_Code("1");
	        }
	                
	        // Reduces the entry so later holders only place the remaining packages.
	        uomEntry.setValue(new Integer(numPackages - numberSuggested)); // remaining packages of this UOM
	       	        
	        if(isSingleSKU)
	        {
	        	// do differently if the SKU exists already.
				// if it does we will not increment the location count
	        	boolean locationAlreadyHasItem=WMSPutawayManager.this.oPutInvMgr.isLocnHavingSameSKU(target, oInventoryStruct);
	        	if(!locationAlreadyHasItem)
	        	{
	        		YFCCounter oCounter = WMSPutawayManager.this.oPutInvMgr.getNumLocations(target.getZone(), oInventoryStruct);
	        		oCounter.increment();
	        	}
	        	//get the inventory that this will consume
	        	oActivityDemand.setSatisfied_Qty(oActivityDemand.getSatisfied_Qty()+oInventoryStruct.dQuantity);
	        }
	        
	        if(oActivityDemand.getSatisfied_Qty() >= oActivityDemand.getDemand_Qty())
	        	oActivityDemand.setDemand_Satisfied("Y");
	        
			//if yant_activity_demand.Is_Infinite_Demand =’Y’ (then) yant_activity_demand.Demand_Satisfied=’N’ 
	        if (YFCObject.equals(oActivityDemand.getIs_Infinite_Demand(),"Y"))
	        	oActivityDemand.setDemand_Satisfied("N");		        
		        
	        // Records the inventory at the target so later same-SKU and counting checks see it.
	        WMSPutawayManager.this.oPutInvMgr.updateInventoryMaps(target, oInventoryStruct);
	    }
	
	    public WMSInventoryStruct getOInv()
	    {
	        return this.oInventoryStruct;
	    }
	
	    public YFS_Location getTarget()
	    {
	        // may not always be non-null
	        if (targetHolder == null)
	        {
	            return null;
	        }
	
	        return targetHolder.oLocation;
	    }
	}
	/**
	 * Delegates to the inventory manager.
	 */
	public List getItemInventory(YFS_Location oLocation)
	{
		return oPutInvMgr.getItemInventory(oLocation);
	}
	/**
	 * A candidate location with its priority bits, velocity difference, dedication and cached
	 * inspection results; its ordering drives location choice.
	 */
	public class LocationHolder implements Comparable
	{
        YFS_Location oLocation;
        int priority ;
        YFS_Item oItem; // null if void location
        int velocitydiff;
        /**
         * Set by method 8 before the forced retry; it reorders sorting to put capacity first.
         */
        boolean forceMode=false; // mandates the code path to suggest a location even if the location has a lower capacity than the inventory sorted set.
        YFS_Location oADedicatedLocation;
        YFS_SKU_Dedication oASKUDedication;
        int numPackagesThatFit = 0;
        int numPackagesInInventory = 0;
		boolean isInspectedOnce=false;
		boolean isOKWithForce=false; // not qualified against ideal get location clause, but is good enough with force.get loc 
		boolean isOKWithoutForce=false; // qualified against the ideal get location clause. put this first.
		boolean bPackagePutaway=false;
		/**
		 * Read from configuration once per holder; false unless the property is set.
		 */
		boolean bgetOrderByDist=YFCConfigurator.getInstance().getBooleanProperty("yfs.suggest.putaway.nearDedicatedLocation", false);
        
        public void setInspectedOnce()
        {
        	isInspectedOnce=true;
        }
        
        public void setOKWithForce()
        {
        	isOKWithForce=true;
        }

        public void setOKWithoutForce()
        {
        	isOKWithoutForce=true;
        }
        
        /**
         * A holder for a location dedicated to the SKU; the location itself is the dedicated
         * location.
         */
        LocationHolder(YFS_Location oLocation, WMSInventoryStruct oInventoryStruct, YFS_SKU_Dedication oASKUDedication)
        {
            this.oLocation = oLocation;
			oItem = _itemBridge.getItem(oInventoryStruct);
			// Example: velocity codes A and C compare to -2, so the difference is 2.
			velocitydiff=Math.abs(oLocation.getVelocity_Code().compareTo(oItem.getVelocity_Code()));
            oADedicatedLocation = oLocation; // function call is not needed to get oADedicatedLocation
            this.oASKUDedication = oASKUDedication;
            loadPriority(oInventoryStruct);
        }  
        
        /**
         * @param oLocation
         * @param oInventoryStruct
         */
        public LocationHolder(YFS_Location oLocation,WMSInventoryStruct oInventoryStruct)
        {
			if(cat.isDebugEnabled())
			{
				cat.debug("Constructing Location Holder for the location "+oLocation.getLocation_Id()+" for the Inventory");
			}
			oInventoryStruct.printInventoryStruct();
        	
			this.oLocation = oLocation;
			// Item, velocity and dedication information exist only for single-SKU inventory;
			// multi-SKU holders keep velocitydiff 0.
			if(!YFCObject.isVoid(oInventoryStruct.sInventoryItemKey))
			{
				oItem = _itemBridge.getItem(oInventoryStruct);
				velocitydiff=Math.abs(oLocation.getVelocity_Code().compareTo(oItem.getVelocity_Code()));
				// Must run before loadPriority, which reads oADedicatedLocation.
				loadDedicationInfo(oInventoryStruct);
			}
			loadPriority(oInventoryStruct); 
        }  

		/**
		 * Bare holder with no priority, item or dedication information.
		 */
		public LocationHolder(YFS_Location oLocation)
		{
			this.oLocation = oLocation;
		}
         
        /**
         * Builds the priority bits: empty-location priority in zones with mix constraints or SKU
         * consolidation, and dedicated-location priority for single-SKU inventory at its own
         * dedicated location.
         */
        void loadPriority( WMSInventoryStruct oInventoryStruct)
        {
            priority = 0;
            // Set the priority for the location
            // from the zone's mix constraints and dedication
            YFS_Zone oZone = WMSPutawayManager.this.oPutWHMgr.getZone(oLocation.getZone_Id());
            boolean zoneHasMixConstraints = WMSPutawayManager.this.oPutWHMgr.isMixConstraintsDefined(oZone, oInventoryStruct);
            if (zoneHasMixConstraints || YFCObject.equals("Y",oZone.getAttempt_SKU_Consolidation()))
            {
                // A partly filled location (fill code 1) counts as empty only where the zone has
                // no mix constraints.
                if (YFCObject.equals(oLocation.getTran_Locn_Attrs().getFill_Code(), "0"))
                    this.setPriority("PriorityEmptyLocation");
                else if (YFCObject.equals(oLocation.getTran_Locn_Attrs().getFill_Code(),"1") && ! zoneHasMixConstraints)
                    this.setPriority("PriorityEmptyLocation");
            }
    
            if (! YFCObject.isVoid(oInventoryStruct.sInventoryItemKey)&& oADedicatedLocation != null && oADedicatedLocation.equals(oLocation))
            {
                if (YFCObject.isVoid(oInventoryStruct.lFifoNo))
                    this.setPriority("PriorityDedicatedLocation");
                else if (Integer.valueOf(oInventoryStruct.lFifoNo).intValue() == 0)
                    this.setPriority("PriorityDedicatedLocation");
                else if (! WMSPutawayManager.this.bulkZonesHaveInventory(oInventoryStruct))
                    // put the location in priority if the bulk zones to look for the inventory donot have remaining inventory
                    this.setPriority("PriorityDedicatedLocation");

			}
        }
        
        /**
         * Takes the location's own SKU dedication if it has one; otherwise a nearby dedicated
         * location is looked up for inactive zones, or for active zones when the configuration
         * asks for it.
         */
        private void loadDedicationInfo(WMSInventoryStruct oInventoryStruct)
        {
			if(cat.isDebugEnabled()) cat.debug("<<<---loadDedicationInfo--->>>");

			YFS_SKU_Dedication oDed = WMSPutawayManager.this.oPutInvMgr.getLocnSKUDedicationObject(oLocation, oInventoryStruct);
			if (oDed != null)
			{
				oASKUDedication = oDed; // Pick the sku dedication if any
				oADedicatedLocation = oLocation;
		   	}
		   	else if(YFCObject.equals(oLocation.getZone().getIs_Active_Zone(), "N"))
		   	{
				oADedicatedLocation = WMSPutawayManager.this.oPutInvMgr.getACloseDedicatedLocation(oLocation, oInventoryStruct, true);
		   	}
			else
			{
				if(bgetOrderByDist)
					oADedicatedLocation = WMSPutawayManager.this.oPutInvMgr.getACloseDedicatedLocation(oLocation, oInventoryStruct);
			}
	   }
	    
		/**
		 * Example: dedicated location at bay 4, level 2; this one at bay 7, level 1: 3 + 1 = 4,
		 * plus the aisle difference when the property is on.
		 */
		int getDistToDedLocn()
		{
			// manhattan distance.
			if(oADedicatedLocation!=null)
			{
				if(bgetOrderByDist)
					return (int)(Math.abs(oADedicatedLocation.getBay_Number()-oLocation.getBay_Number()) + Math.abs(oADedicatedLocation.getLevel_Number()-oLocation.getLevel_Number()) + Math.abs(oADedicatedLocation.getAisle_Number()-oLocation.getAisle_Number()));
				else
					return (int)(Math.abs(oADedicatedLocation.getBay_Number()-oLocation.getBay_Number()) + Math.abs(oADedicatedLocation.getLevel_Number()-oLocation.getLevel_Number()));
			}
			return Integer.MAX_VALUE;
		}
		
		public int compareTo(Object o)
		{
            return compareTo((LocationHolder)o);
        }
        
       /**
        * Sort order (not in force mode) is,
        * 1. Priority, higher first
        * 2. Velocity diff, lower first, then location velocity, higher first
        * 3. Packages that fit, lower first
        * 4. Available volume, then weight, lower first
        * 5. Distance to the dedicated location
        * 6. sequence number
        * 7. location id
        * In force mode, packages that fit come first, then priority,
        * capacity and velocity.
        */
		public int compareTo(LocationHolder other)
		{
			int value = 0;

			// Outside force mode, priority and velocity decide before capacity.
			if((value == 0)&&(forceMode==false))
				value = other.priority - this.priority; // higher the priority, more the better.;
            
			if((value == 0) &&(forceMode==false))
                value = this.velocitydiff - other.velocitydiff; // lower the velocity diff the better
				
			if((value == 0) &&(forceMode==false))
				value = other.oLocation.getVelocity_Code().compareTo(this.oLocation.getVelocity_Code()); // higher the better.
                                                         
			if (value == 0)
				value = this.numPackagesThatFit - other.numPackagesThatFit; // lower the better!

			if ((value == 0) &&(forceMode==true))
				value = other.priority - this.priority; // higher the priority, more the better.;

			// Vol Sort
			if (value == 0)
				value = (int) (this.oLocation.getAvailableCapacity().getVolume() - other.oLocation.getAvailableCapacity().getVolume()); // lesser the better.

			// Weight Sort
			if (value == 0)
				value = (int) (this.oLocation.getAvailableCapacity().getMax_Weight() - other.oLocation.getAvailableCapacity().getMax_Weight()); // lesser the better

			if ((value == 0) &&(forceMode==true))
                value = this.velocitydiff - other.velocitydiff; // lesser the better

			if ((value == 0)&&(forceMode==true))
				value = other.oLocation.getVelocity_Code().compareTo(this.oLocation.getVelocity_Code()); // higher the better.

			if (value == 0)
                value= this.getDistToDedLocn()-other.getDistToDedLocn(); // lesser the better
                
			if (value == 0)
				value = (int) (this.oLocation.getMove_In_Seq_No() - other.oLocation.getMove_In_Seq_No()); // lesser the better
                
			if (value == 0)
				value = this.oLocation.getLocation_Id().compareTo(other.oLocation.getLocation_Id());
				
			// Only the sign is returned, so callers see -1, 0 or 1.
			return sign(value);
		}
        	
		public boolean equals(Object o)
		{
			return equals((LocationHolder)o);
		}
		
		public boolean equals (LocationHolder other)
		{
			// Holders are equal when their locations are equal, which lets method 9 remove a
			// chosen holder by value.
			return this.oLocation.equals(other.oLocation);
		}
		
		public int hashCode()
		{
			return this.oLocation.hashCode();
		}

		public void setPriority(String sPriority)
		{
			int iPriority = WMSPutawayLocationSelectionDriver.getInstance(WMSPutawayManager.this.getContext()).getPriority(sPriority);
			// Priorities are OR'd into a bit set, so a location with several reasons gets a higher
			// value and sorts first.
			priority |= iPriority;
			cat.debug("Location "+this.oLocation.getLocation_Id()+" is of priority "+priority);
		}

        public void resetPriority()
        {
            priority = 0;
        }
        
        public void setForceMode()
        {
        	this.forceMode=true;
        }
	}
    
    /**
     * A supplied histogram is not temporary, so loadIfHistogramUsable can use it.
     */
    public void setPutawayHistogram(WMSPutawayHistogram oHistogram)
    {
        this.oHistogram = oHistogram;
    }
    	    
	/**
	 * Maps a difference to -1, 0 or 1 for the comparators.
	 */
	int sign(int value)
	{
		return (value > 0 ? 1 : (value < 0 ? -1 : 0));
    }

	int sign(double value)
	{
		return (value > 0 ? 1 : (value < 0 ? -1 : 0));
	}

}
