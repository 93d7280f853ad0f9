package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSItemInventory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations {
    private YFS_LPN_Hdr lpnHdr;
    private boolean bDoNotAllowSignChange = false;
    private double dQuantityToReduce = 0;
    private String strSegmentType = "";
    private String strSegment = "";
    private long lFifoNumber = 0;
    private String countryOfOrigin = "";
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
    private YFSContext context;

    /**
     * Adds one item quantity to the target (an LPN detail when lpnHdr is set, otherwise a location
     * inventory row), then records audits and updates serials and capacity. It returns false only
     * when no location inventory row is written, and in that case no audits, serial updates or
     * capacity updates take place.
     */
    private boolean addToTarget(YFCElement eItemInv, YCPDimension oDim, YFS_Item oItem) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        String sInventoryStatus = eItemInv.getAttribute("InventoryStatus");
        String sTargetInventoryStatus = sInventoryStatus;
        // A decrease takes its status from the element-based lookup and treats it as the old
        // status, while the new status stays as received. An increase keeps the received status as
        // the old one and derives the new one from it. A zero quantity leaves both unchanged.
        if (dItemQty < 0) {
            sInventoryStatus = getTargetInventoryStatus(eItemInv);
            eItemInv.setAttribute("InventoryStatus", sInventoryStatus);
        } else if (dItemQty > 0) {
            sTargetInventoryStatus = getTargetInventoryStatus(sInventoryStatus);
            eItemInv.setAttribute("InventoryStatus", sTargetInventoryStatus);
        }
        // 1 means increase and -1 means decrease. It is 0 for a zero quantity or when no inventory
        // update is required, and 0 then cancels the capacity deltas further down.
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
        // Whatever updateSerialInventory returns is taken off the quantity audited here. For
        // example, a quantity of 5 with 3 returned leaves 2.
        double deltaQuantity = dItemQty - serialAuditQty;
        cat.debug("The status : " + eItemInv.getAttribute("InventoryStatus"));
        if (lpnHdr != null) {
            YFS_LPN_Dtl oLPNDtl = updateLPNDtl(eItemInv);
            // Read after updateLPNDtl so that any change that call makes to the quantity to reduce
            // is included.
            if (getQuantityToReduce() != 0) {
                deltaQuantity += getQuantityToReduce();
            }
            // A zero delta records neither the status transition nor the quantity audit.
            if (!(deltaQuantity == 0)) {
                recordAuditsForInventoryTransition(operation, oLPNDtl, eItemInv, sInventoryStatus, sTargetInventoryStatus, deltaQuantity, null);
                WMSInventoryAuditMgr.getInstance().audit(operation, oLPNDtl, this, deltaQuantity, getAuditRefs(eItemInv));
            }
            oItemInv = oLPNDtl;
        } else {
            YFS_Location_Inventory oLocnInv = updateLocationInventory(eItemInv, 0);
            // Null means the row was skipped because consumable inventory has not been received
            // yet.
            if (oLocnInv == null) {
                return false;
            }
            // Read after updateLocationInventory, which can set the quantity to reduce to 0 or
            // lower it.
            if (getQuantityToReduce() != 0) {
                deltaQuantity += getQuantityToReduce();
            }
            if (!(deltaQuantity == 0)) {
                recordAuditsForInventoryTransition(operation, oLocnInv, eItemInv, sInventoryStatus, sTargetInventoryStatus, deltaQuantity, null);
                WMSInventoryAuditMgr.getInstance().audit(operation, oLocnInv, this, deltaQuantity, getAuditRefs(eItemInv));
            }
            oItemInv = oLocnInv;
        }
        // This runs after the inventory row is written so that serials pick up the FifoNo set on
        // the element.
        performSerialUpdates(operation, serialList, eItemInv, sInventoryStatus, sTargetInventoryStatus);
        performCapacityUpdates(operation, oDim, oItemInv);
        return true;
    }

    private void performSerialUpdates(short operation, List serialList, YFCElement eItemInv, String oldInventoryStatus, String newInventoryStatus) {
        Iterator oIter = serialList.iterator();
        while (oIter.hasNext()) {
            YFS_Global_Serial_Num oSerNum = (YFS_Global_Serial_Num) oIter.next();
            // Every serial gets the element's FifoNo. Serials are persisted only when an inventory
            // update is required and DB persistence is on; otherwise they stay cached but are
            // still audited and raise events.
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
            // Each serial counts as a quantity of 1 in the status transition.
            recordAuditsForInventoryTransition(operation, oSerNum, eItemInv, oldInventoryStatus, newInventoryStatus, 1, null);
            raiseEventsForSerial(oSerNum);
        }
    }

    /**
     * This records a status change as a +1 and a -1 audit made under the old status. The entity's
     * status is switched to the old value during the audits and set to the new value afterwards.
     * The element's status likewise ends as the new value whenever the element is not void.
     */
    private void recordAuditsForInventoryTransition(short operation, YFCEntity oEntity, YFCElement eItemInv, String sOldInventoryStatus, String sNewInventoryStatus, double deltaQuantity, Map auditRefs) {
        boolean bRecordInvTransition = shouldTransitionBeRecorded(operation, sOldInventoryStatus, sNewInventoryStatus);
        if (!bRecordInvTransition)
            return;
        // Audit refs are built from the element only when none were passed. The element's status
        // is set to the old value first so the refs reflect it.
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

    private boolean shouldTransitionBeRecorded(short operation, String sOldInventoryStatus, String sNewInventoryStatus) {
        // This is true only for increases where both statuses are non-void and they differ.
        // Decreases never record a transition.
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
        // Only LPN details are checked. The check flag is cleared after one check, whether or not
        // the limit was reached.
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
        // This method does nothing when the location cannot be locked for inventory updates.
        YFS_Location location = WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(), "", getLocationId(), getNodeKey(), true, true, true);
        // We do not want to process anything if the location capacity attributes are not updatable.
        if (!location.isLocationLockableForInventoryUpdates()) {
            return;
        }
        YFS_Tran_Locn_Attrs oLocAttr = location.getTran_Locn_Attrs();
        YCPCapacity capacity = location.getCurrentCapacity();
        YCPCapacity totcapacity = location.getTotalCapacity();
        // This compares by reference with the shared infinite-capacity object. Such a location
        // only toggles fill code 0 or 1, with 0 only when it is empty and the operation is not an
        // increase.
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
        // A positive operation consumes capacity. For example, 10 available less an item volume of
        // 2 gives 8 for an increase and 12 for a decrease.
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
                // Negative results are clamped to 0.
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
        // Infinite values become Double.MAX_VALUE so the comparisons below stay finite.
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
        // Either volume or weight reaching zero marks the location full.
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
                // Values are rounded to 4 decimals so that accumulated floating error does not
                // block the reset. Both volume and weight must reach the total capacity.
                if (YFCDoubleUtils.greaterThanEqualTo(YFCDoubleUtils.roundOff(dAvailVol, 4), YFCDoubleUtils.roundOff(dCapacityVol, 4)) && YFCDoubleUtils.greaterThanEqualTo(YFCDoubleUtils.roundOff(dAvailWt, 4), YFCDoubleUtils.roundOff(dCapacityWt, 4))) {
                    YFS_Location_Size oLocSize = location.getLocation_Size();
                    oLocAttr.setAvailable_Volume(oLocSize.getVolume());
                    oLocAttr.setAvailable_Weight(oLocSize.getMax_Weight());
                }
            }
        }
        // Capacity constraints are checked only when the location is not already full.
        if (!YFCObject.equals(oLocAttr.getFill_Code(), "2")) {
            markLocationsFullBasedOnLocationCapacityConstraints(oItemInv, operation, location);
        }
        oLocAttr.update();
    }

    private YFS_Location_Inventory getUnsegmentedInventory(PLTQueryBuilder builder) {
        appendPLTQBForUnsegmentedInventory(builder);
        cat.debug("Check for unsegmented Inventory:" + builder.getReadableWhereClause());
        // At most two rows are fetched. Two rows mean the unsegmented match is ambiguous, and null
        // is returned.
        List aList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(context, builder, 2);
        if (aList.size() == 1) {
            cat.debug("Got single unsegmented inventory");
            return (YFS_Location_Inventory) aList.get(0);
        }
        return null;
    }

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
        // A blank segment is matched as a single space, not as an empty string or null. This
        // mutates the builder the caller passed in.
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
        // The depth grows with each retry after a lock miss or YFC0001. Past 15 retries the call
        // fails with WMS00027.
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
        // This is an uncommitted read limited to 2 rows, which is enough to tell none, one and
        // several matches apart.
        aList = YFS_Location_InventoryDBHome.getInstance().listWithWhereUnCommited(context, builder, 2);
        double dOldQty = 0;
        double dNewQty = 0;
        if (aList.size() > 1) {
            // Several rows match; the unsegmented row is used only when no segment was supplied
            if (YFCUtils.isVoid(eItemInv.getAttribute("SegmentType")) && YFCUtils.isVoid(eItemInv.getAttribute("Segment")) && (!eItemInv.hasAttribute("SegmentType") && !eItemInv.hasAttribute("Segment"))) {
                oInv = getUnsegmentedInventory(builder);
            }
            // WMS00003 is thrown when several rows match and no single unsegmented row can be
            // picked.
            if (oInv == null) {
                throw new YFCException("WMS00003");
            }
            // The row is re-read under a lock wait. A void result means the row vanished after the
            // list, so the whole lookup is retried.
            oInv = YFS_Location_InventoryDBHome.getInstance().selectWithPKForUpdWait(context, oInv.getLocation_Inventory_Key());
            if (YFCObject.isVoid(oInv)) {
                recursiveDepth++;
                return updateLocationInventory(eItemInv, recursiveDepth);
            }
            dOldQty = oInv.getQuantity();
            // This is captured before setNewQuantity, which may lower it. The difference becomes
            // the quantity adjusted for supply: for example, 5 before and 3 after gives 2.
            double dQuantityToReduce = getQuantityToReduce();
            dNewQty = setNewQuantity(oInv.getQuantity(), dItemQty);
            // A new quantity of 0 is always allowed. Otherwise the sign must not flip; for
            // example, 4 becoming -1 fails with WMS00197.
            if (bDoNotAllowSignChange) {
                if (!(dNewQty == 0) && !YFCObject.equals(sign(dOldQty), sign(dNewQty)))
                    throw new YFCException("WMS00197");
            }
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
            // A new row starts from the requested quantity, so the old quantity is 0.
            oInv = YFS_Location_Inventory.newInstance(context);
            oInv.setCheckForConstraints(getCheckForConstraints());
            // Set the Location ID, the Node ID and the Zone ID
            eItemInv.setAttribute("LocationId", getLocationId());
            eItemInv.setAttribute("Node", getNodeKey());
            eItemInv.setAttribute("ZoneId", getZone().getZone_Id());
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
        // This check runs once the old and new quantities are known for all three cases.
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
        updateNonUniqueAttributes(dItemQty, lOldFifoNo, sOldReceiptHeaderKey, sOldCountryOfOrigin, dOldQuantity, oInv);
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
        // A row whose quantity and pending, soft and hard allocations are all 0 is always written,
        // even when no inventory update is otherwise required.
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
        // The supply update list is cleared only after a successful write.
        if (adjustSeqSupplyTracker != null) {
            adjustSeqSupplyTracker.resetInventorySupplyUpdateList();
        }
        cat.debug("After updaterec Inventory Quantity:" + oInv.getQuantity());
        return oInv;
    }
}
