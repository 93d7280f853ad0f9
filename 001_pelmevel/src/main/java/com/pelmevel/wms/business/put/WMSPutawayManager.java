package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSFifoUtil;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Unchecked conversions come from the raw List, Iterator and Comparator types used throughout.
 */
@SuppressWarnings("unchecked")
public class WMSPutawayManager {
    /**
     * Defaults to true, and every shorter constructor passes true, so only the full constructor
     * can switch this check off.
     */
    private boolean _performInvAndSKUDedCheck = true;

	private List _inventoryToPutaway;

	private WMSPutawayInventoryManager oPutInvMgr;
	private WMSPutawayWareHouseManager oPutWHMgr;
	private WMSTaskCreationHelper oTaskCreationHelper;

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSPutawayManager.class);

    /**
     * Convenience overload that always clears the inventory and task caches.
     */
    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, true);
    }

    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup,
			YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, clearInventoryCache, true);
    }

	/**
	 * Every constructor in this chain ends up in the full constructor below.
	 */
	public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise, WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache, boolean doQuantityAdjustment) {
        this(oEnv, element, source, oFromActivityGroup, oForActivityCode, oOutboundShipment, oWorkOrder, enterprise, oSourceInvInput, putawayQuantity, simulatePutaway, clearInventoryCache, doQuantityAdjustment, true);
    }

    /**
     * Fields are assigned in a fixed order because later steps read them: init() needs _ctx,
     * _source and _simulatePutaway, and the managers need the inventory built by init().
     */
    public WMSPutawayManager(YFSContext oEnv, YFCElement element, WMSInventoryTarget source, YFS_Base_Activity_Group oFromActivityGroup, YFS_Activity oForActivityCode, YFS_Shipment oOutboundShipment, YFS_Work_Order oWorkOrder, String enterprise,
            WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean clearInventoryCache, boolean doQuantityAdjustment, boolean performInvAndSKUDedCheck) {

        cat.beginTimer("<<<---WMSPutawayManager--->>>");

        try {

            // The input attribute clears only the inventory manager, while clearInventoryCache
            // also clears the task helper. Both must run before the getInstance calls below, or a
            // singleton left from earlier in the transaction would be reused.
            if (YFCObject.equals(element.getAttribute("ClearInventoryManagerCache"), "Y")) {
                cat.debug("Clearing WMSPutawayInventoryManager");
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSPutawayInventoryManager.class);
            }
            if (clearInventoryCache) {
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSPutawayInventoryManager.class);
                WMSFactory.getInstance().getCache(oEnv).removeTransactionSingleton(WMSTaskCreationHelper.class);
            }

            this._ctx = oEnv;
            this._inpElement = element;
            this._source = source;
            // When simulating, the location comes from the caller's struct instead of the
            // inventory target.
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

            this._itemBridge = new WMSItemBridge(this);
            // The node must be configured under the given enterprise; otherwise WMS00002 is thrown
            // before any inventory is read.
            PLTQueryBuilder builder = getOrgEnterpriseWhereClauseQuery(enterprise, getNodeKey());
            YFS_Org_Enterprise OrgEnteprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(getContext(), builder);

            if (OrgEnteprise == null) {
                YFCException e = new YFCException("WMS00002");
                e.setAttribute("TableName", YFS_Org_Enterprise.getTableCode());
                e.setAttribute("OrganizationKey", getNodeKey());
                e.setAttribute("EnterpriseOrganizationKey", enterprise);
                throw e;
            }

            this.oTaskCreationHelper = WMSTaskCreationHelper.getInstance(oEnv, getNodeKey());

            init(oSourceInvInput, putawayQuantity, simulatePutaway, doQuantityAdjustment);

            String sSrcLocId = getSourceElement().getAttribute("LocationId");
            oPutWHMgr = new WMSPutawayWareHouseManager(this._ctx, getNodeKey(), this._source, this._simulatePutaway, sSrcLocId,
                    this);
            // The inventory manager receives the warehouse manager, so it is fetched after that
            // manager is built.
            this.oPutInvMgr = WMSPutawayInventoryManager.getInstance(this._ctx, this.oPutWHMgr, this);

        } finally {
            cat.endTimer("<<<---WMSPutawayManager--->>>");
        }

    }

    PLTQueryBuilder getOrgEnterpriseWhereClauseQuery(String enterprise, String sNode) {

        PLTQueryBuilder builder = new PLTQueryBuilder();

        builder.appendString("ORGANIZATION_KEY", "=", sNode);
        builder.appendAND().appendString("ENTERPRISE_ORGANIZATION_KEY", "=", enterprise);

        return builder;

    }

	/**
	 * Lightweight form: only the context and inventory manager are set, with no warehouse manager.
	 * Every other field keeps its default.
	 */
	public WMSPutawayManager(YFSContext oCtx) {
		this._ctx = oCtx;
        this.oPutInvMgr = WMSPutawayInventoryManager.getInstance(oCtx, null, this);
	}
    
	/**
	 * Leaves every field at its default; oPutInvMgr stays null.
	 */
	public WMSPutawayManager() {
		
	}

	public WMSPutawayInventoryManager getPutawayInventoryManager() {
		return this.oPutInvMgr;
	}

	private void init(WMSInventoryStruct oSourceInvInput, double putawayQuantity, boolean simulatePutaway, boolean doQuantityAdjustment) {

		List looseInventoryList = new ArrayList();
		List lpnList = new ArrayList();
		YFS_LPN_Hdr oLPN = null;
		// Simulation builds the putaway inventory from the caller's struct and changes that struct
		// in place; it does not read the node's stock.
		if (simulatePutaway) {
			// Build InvStruct
			oSourceInvInput.sShipNode = getNodeKey();
			oSourceInvInput.sInventoryOrgCode = getInventoryOrgCode(oSourceInvInput.sEnterpriseCode);

			if (YFCObject.isVoid(oSourceInvInput.sInventoryItemKey) && !YFCObject.isVoid(oSourceInvInput.sItemId)
					&& !YFCObject.isVoid(oSourceInvInput.sUOM)) {
				oSourceInvInput.sInventoryItemKey = getInventoryItemKey(oSourceInvInput);
			}

			// If the key is still void (no item, or no UOM), the item ID stands in as the
			// inventory item key.
			if (YFCObject.isVoid(oSourceInvInput.sInventoryItemKey)) {
				oSourceInvInput.sInventoryItemKey = oSourceInvInput.sItemId;
			}

			oSourceInvInput.dQuantity = putawayQuantity;
			// A quantity of zero or less is rejected only when an item is given. An LPN-only
			// simulation can pass 0.
			if (!YFCObject.isVoid(oSourceInvInput.sItemId) && oSourceInvInput.dQuantity <= 0) {
				YFCException ex = new YFCException("WMS00021");
				ex.setAttribute("ConsiderCurrentInventory", "N");
				ex.setAttribute("ItemID", oSourceInvInput.sItemId);
				ex.setAttribute("InventoryOrganizationCode", oSourceInvInput.sEnterpriseCode);
				ex.setAttribute("Quantity", Double.toString(putawayQuantity));
				throw ex;
			}

			// Void attributes are normalized to a single space, so downstream code always gets a
			// non-void value.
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

			if (YFCObject.isVoid(oSourceInvInput.oShipByDate)) {
				// A missing ship-by date becomes the high date; the trace helper leaves that value
				// out.
				oSourceInvInput.oShipByDate = YDate.getHighDate();
			}

			// A FIFO number can only be assigned once both the item and UOM are known.
			if (YFCObject.isVoid(oSourceInvInput.lFifoNo)
					&& !YFCObject.isVoid(oSourceInvInput.sItemId)
					&& !YFCObject.isVoid(oSourceInvInput.sUOM)) {

				WMSFifoUtil.setFifoNumber(getContext(), oSourceInvInput);
			}

			if (YFCObject.isVoid(oSourceInvInput.sLPN)) {
				looseInventoryList.add(oSourceInvInput);
			} else {
				// With an item key, the struct goes into both lists, the loose list getting a
				// separate cloned instance. The LPN header falls back to a dummy when the cache
				// has none.
				if (!YFCObject.isVoid(oSourceInvInput.sInventoryItemKey)) {
					WMSInventoryStruct oLooseStruct = (WMSInventoryStruct) oSourceInvInput.clone();
					looseInventoryList.add(oLooseStruct);
				}
				lpnList.add(oSourceInvInput);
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
			// Loose entries without an inventory item key are dropped before pending quantities
			// are applied.
			for (Iterator i = looseInventoryList.iterator(); i.hasNext();) {
				WMSInventoryStruct struct = (WMSInventoryStruct) i.next();
				if (YFCObject.isVoid(struct.sInventoryItemKey))
					i.remove();
			}

			updatePendQuantities(looseInventoryList);

			if (cat.isDebugEnabled()) {
				cat.debug("looseInventoryList.Size: " + looseInventoryList.size());
				cat.debug("lpnList.Size: " + lpnList.size());
			}

			oLPN = this._source.getLpnHdr();

			// Fails only when there is no loose inventory, no LPNs and no LPN header on the
			// target. The trace message depends on whether an LPN and a location were given.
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
		// A quantity of zero or less skips all adjustment, so everything found is put away.
		if (putawayQuantity > 0) {
			if (looseInventoryList.size() == 1) {
				WMSInventoryStruct oTempStruct = (WMSInventoryStruct) looseInventoryList.get(0);

				if (cat.isDebugEnabled()) {
					cat.debug("oTempStruct.sItemId : " + oTempStruct.sItemId);
					cat.debug("oTempStruct.sLPNType :  " + oTempStruct.sLPNType);
					cat.debug("oTempStruct.dQuantity :  " + oTempStruct.dQuantity);
					cat.debug("oTempStruct.dPendOutQty :  " + oTempStruct.dPendOutQty);
				}

				// A shortfall is only traced, not thrown; processing goes on with what is there.
				if ((oTempStruct.dQuantity - oTempStruct.dPendOutQty) < putawayQuantity) {
					cat.xmltrace("Message_Inventory_less_than_Quantity_To_Putaway");
					cat.xmlTraceDetail("Location_Id", oSourceInvInput.sLocationId);
					cat.xmlTraceDetail("Quantity_To_Putaway", "" + putawayQuantity);
					cat.xmlTraceDetail("Available_Qty", "" + oTempStruct.dQuantity);
					cat.xmlTraceDetail("Pend_Out_Qty", "" + oTempStruct.dPendOutQty);
					cat.xmlTraceDetail("Net_Available_Qty", "" + (oTempStruct.dQuantity - oTempStruct.dPendOutQty));
					tracePutawayInventoryInformation(oSourceInvInput);
				}

				// System quantities are recorded before any trimming; with several entries they
				// are summed in adjustInventoryQuantity instead.
				_availableSystemQty = oTempStruct.dQuantity; // record the system
														// quantities before
														// adjustment
				_systemPendoutQty = oTempStruct.dPendOutQty;
				cat.debug("Before quantity Adjustment: ");
				oTempStruct.printInventoryStruct();
				// Trims to the requested quantity only when net available is strictly greater and
				// the LPN type is not "Case". Example: 10 on hand, 3 pending out, 5 requested
				// gives net 7 > 5, so the struct becomes 5 with 0 pending. With 7 requested it
				// stays at 10 and 3.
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

		// Loose and LPN inventory are merged with the LPN header into the single list this manager
		// puts away.
		this._inventoryToPutaway = consolidateInventoryList(looseInventoryList, lpnList, oLPN);
	}

	/**
	 * Traces only the fields that are set, so messages carry no empty details.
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

	private double _availableSystemQty = 0;
	private double _systemPendoutQty = 0;
    private YFCElement _inpElement = null;
    private WMSGetNodeInventory _sourceInventoryFinder = null;
    private WMSItemBridge _itemBridge = null;
    private WMSInventoryUtil _inventoryUtil = null;
    private String _fromActivityGroup;
    private YFS_Shipment _oOutboundShipment = null;
    private YFS_Work_Order _oWorkOrder = null;
    private YFS_Activity _oForActivityCode = null;
    private WMSInventoryTarget _source = null;
    private String _sourceLocation = null;
    private YFSContext _ctx = null;
    private boolean _simulatePutaway = false;

    public double getAvailableSystemQuantity() {
        return this._availableSystemQty;
    }

    public double getSystemPendoutQuantity() {
        return this._systemPendoutQty;
    }

	/**
	 * Looks up the inventory item key for item, enterprise, product class and UOM, without locking
	 * the item.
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
	 * Ranks each entry against the source input, reorders highest rank first and then trims if
	 * requested. Pre-adjustment totals are added onto the current field values.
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
				return sign(p2 - p1);
			}

		});

		// The caller's list is cleared and refilled in place, so init() sees the new order through
		// its own reference.
		looseInventoryList.clear();

		for (Iterator i = oInvList.iterator(); i.hasNext();) {
			WMSGroup oGroup = (WMSGroup) i.next();
			looseInventoryList.add((WMSInventoryStruct) oGroup.getList().get(0));
		}

		if (doQuantityAdjusment)
			adjustInventoryQuantity(looseInventoryList, srcQuantity);
	}

}
