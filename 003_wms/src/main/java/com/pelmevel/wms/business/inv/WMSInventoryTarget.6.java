package com.pelmevel.wms.business.inv;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlBase;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_Pend_MoveDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSInventoryTarget implements WMSInventoryOperations {
    private YFS_LPN_Hdr lpnHdr;
    private boolean bDoNotAllowSignChange = false;
    private boolean bSerialMove = false;
    private boolean bSerialChange = false;
    private boolean bSerialTrackingMandatory = false;
    private String strSegmentType = "";
    private String strSegment = "";
    private long lFifoNumber = 0L;
    private String countryOfOrigin = "";
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInventoryTarget.class);
    private YFSContext context;

    private void updateSupplyQuantityToBeAdjustedinTransactionCache(YFSContext oEnv, double dQuantityToBeAdjusted) {
        cat.debug("Setting Supply Qty in Transaction Cache : " +
                getQuantityToBeAdjustedForSupplyUpdate());
        WMSFactory.getInstance().getCache(oEnv).updateAdjustmentQuantityInCache(oEnv,
                dQuantityToBeAdjusted);
    }

    PLTQueryBuilder getPLTQBForSegmentedLocationInventoryList(YFCElement eItemInv) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendString("NODE_KEY", "=", getNodeKey());
        sWhere.appendAND();
        sWhere.appendString("LOCATION_ID", "=", getLocationId());
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_ITEM_KEY", "=", eItemInv.getAttribute("InventoryItemKey"));
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_STATUS", "=", eItemInv.getAttribute("InventoryStatus"));
        // A SegmentType that is present but blank matches the stored blank " ". An absent
        // attribute leaves the column unconstrained.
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
        // The tag key is always constrained. Untagged inventory matches " ".
        if (!YFCUtils.isVoid(eItemInv.getAttribute("InventoryTagKey"))) {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", eItemInv.getAttribute("InventoryTagKey"));
        } else {
            sWhere.appendAND();
            sWhere.appendString("INVENTORY_TAG_KEY", "=", " ");
        }
        // Ship-by date narrows the match only when one is given.
        if (!YFCObject.isVoid(eItemInv.getDateAttribute("ShipByDate"))) {
            sWhere.appendAND();
            sWhere.appendYDate("SHIP_BY_DATE", "=",
                    (YFCDate)eItemInv.getDateAttribute("ShipByDate"));
        }
        return sWhere;
    }

    /**
     * Decides which FIFO number, receipt header key and country of origin the record keeps and the
     * target reports. itemQty is the signed delta, and the old values are those captured before
     * setAttributes.
     */
    private void updateNonUniqueAttributes(double itemQty, long oldFifoNo,
            String oldReceiptHeaderKey, String oldCountryOfOrigin, double oldQuantity,
            YFCEntity oEntity) {
        if (oEntity instanceof YFS_Location_Inventory) {
            YFS_Location_Inventory oLocnInv = (YFS_Location_Inventory)oEntity;
            // A reduction on an existing record must not change its lineage, so the old values are
            // restored on both the record and this target.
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
     * A VIRTUAL location going from negative to zero or further negative needs no serial list.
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

    private void throwIfSerialListNotPassed(YFCElement eItemInv, double dOld, double dNew) {
        cat.debug("throwIfSerialListNotPassed :" + this.bSerialTrackingMandatory + " old qty: " +
                dOld + " new qty: " + dNew);
        // Mandatory serial tracking requires a SerialList, except in the VIRTUAL zeroing case.
        YFCElement eSerialList = eItemInv.getChildElement("SerialList");
        if (eSerialList == null && this.bSerialTrackingMandatory &&
                !ifZeroingOutSerialInventoryFromBin(dOld, dNew))
            throw new YFCException("WMS00013");
    }

    private YFS_LPN_Dtl updateLPNDtl(YFCElement eItemInv) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        PLTQueryBuilder lpnQBuilder = getPLTQBForSegmentedLPNDtlList(eItemInv);
        // Fetches at most two rows, which is enough to tell none, exactly one, or ambiguous.
        List aList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(this.context, lpnQBuilder, 2);
        YFS_LPN_Dtl oLPNDtl = null;
        double dOldQty = 0.0D, dNewQty = 0.0D;
        if (aList.size() > 1) {
            // Several matches can only be resolved when the input names no segment at all.
            // Otherwise this throws WMS00003.
            if (YFCUtils.isVoid(eItemInv.getAttribute("SegmentType")) &&
                    YFCUtils.isVoid(eItemInv.getAttribute("Segment")) &&
                    !eItemInv.hasAttribute("SegmentType") && !eItemInv.hasAttribute("Segment"))
                oLPNDtl = getUnsegmentedLPNDetail(lpnQBuilder);
            if (oLPNDtl == null)
                throw new YFCException("WMS00003");
            dOldQty = oLPNDtl.getQuantity();
            dNewQty = setNewQuantity(oLPNDtl.getQuantity(), dItemQty);
            // Reaching zero is allowed, but crossing from one sign to the other is not when sign
            // change is disallowed.
            if (this.bDoNotAllowSignChange && dNewQty != 0.0D &&
                    !YFCObject.equals(sign(dOldQty), sign(dNewQty)))
                throw new YFCException("WMS00197");
            // Quantity is rewritten from the delta to the new total so that setAttributes stores
            // an absolute value. dItemQty still holds the delta.
            eItemInv.setAttribute("Quantity", dNewQty);
        } else if (aList.size() == 0) {
            // With no existing detail there is nothing to reduce, so a zero or negative delta is
            // rejected.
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
        // Captures the values before setAttributes overwrites them from the input, so
        // updateNonUniqueAttributes can restore them on a reduction.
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
        int pendmoves = 0;
        // A zero-quantity detail is kept while pending moves still reference its key. Otherwise it
        // is deleted.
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
        // An LPN whose detail carries a different receipt header key no longer belongs to one
        // receipt, so the header key is blanked.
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

    PLTQueryBuilder getPLTQBForSegmentedLPNDtlList(YFCElement eItemInv) {
        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendString("LPN_NO", "=", this.lpnHdr.getLPN_No());
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_ITEM_KEY", "=", eItemInv.getAttribute("InventoryItemKey"));
        sWhere.appendAND();
        sWhere.appendString("INVENTORY_STATUS", "=", eItemInv.getAttribute("InventoryStatus"));
        // Same matching rules as the location query, keyed by LPN number instead of node and
        // location.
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
     * Adds the signed delta to the existing quantity. A shortfall can be pushed to
     * quantityToReduce while this record is clamped to zero: existing 5 with delta -8 gives -3, so
     * 3 is left to reduce and 0 is returned.
     */
    private double setNewQuantity(double dExstQty, double dItemQty) {
        double dNewQty = dExstQty + dItemQty;
        if (shouldFollowAdjustmentSequence()) {
            // VIRTUAL locations may go negative, so nothing is left to reduce there.
            if (dNewQty >= 0.0D ||
                    YFCObject.equals(getLocationType(), "VIRTUAL")) {
                setQuantityToReduce(0.0D);
            } else {
                setQuantityToReduce(-1.0D * dItemQty - dExstQty);
                return 0.0D;
            }

        } else if (shouldConsiderConsumableInventory()) {
            // Consumable mode records the full delta, then trims it to what actually existed:
            // existing 5 with delta -8 gives QuantityAdjusted -5 and QuantityToReduce 3.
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
     * Returns the serial count signed like the delta: 3 serials with Quantity -3 give -3.
     */
    private double updateSerialInventory(short operation, YFCElement eItemInv, YFCElement eSerialList, List serialList, long numSecondSerials, String oldInventoryStatus, String newInventoryStatus) {
        double dItemQty = eItemInv.getDoubleAttribute("Quantity");
        Map serialMapForInsert = getSerialMapForInsert(getContext(), eSerialList, eItemInv);
        int iTotSerial = 0;
        // The bulk path is only taken for receipts without secondary serials outside VIRTUAL
        // locations. Serials left in the map are then counted and handled one by one.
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
                // Blanks the secondary serial slots above numSecondSerials, up to slot 9.
                for (long k = numSecondSerials + 1L; k <= 9L; k++) {
                    eSerItem.setAttribute("SecondarySerial" + k, "");
                    cat.debug("SECONDARY_SERIAL_" + k + " :BLANK");
                }
                if (YFCObject.isVoid(eSerItem.getAttribute("InventoryItemKey")))
                    eSerItem.setAttribute("InventoryItemKey", eItemInv.getAttribute("InventoryItemKey"));
                YFS_Global_Serial_Num oSerNum = getSerialNum(eSerItem, numSecondSerials,
                        (dItemQty > 0.0D));
                if (!this.bSerialChange && !this.bSerialMove) {
                    boolean isSerialNotAtNode = YFCUtils.equals(oSerNum.getAt_Node(), "N");
                    // Every expected secondary serial must come in the input for a new serial. An
                    // existing serial that is not at the node may instead rely on its stored
                    // value.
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
                // A serial must carry the same segment and segment type as the inventory line.
                if (!YFCObject.equals(oSerNum.getSegment(), eItemInv.getAttribute("Segment")) ||
                        !YFCObject.equals(oSerNum.getSegment_Type(), eItemInv.getAttribute("SegmentType"))) {
                    YFCException yex = new YFCException("WMS00227");
                    yex.setAttributes(eSerItem.getAttributes(true));
                    yex.setAttributes(eItemInv.getAttributes(true));
                    throw yex;
                }
                if (!YFCObject.isVoid(eSerItem.getAttribute("TaskId")))
                    oSerNum.setTask_Id(eSerItem.getAttribute("TaskId"));
                // A serial sits either in an LPN or at a location, never both, so the other field
                // is cleared.
                if (this.lpnHdr != null) {
                    oSerNum.setLPN_No(this.lpnHdr.getLPN_No());
                    oSerNum.setLPN_Type(this.lpnHdr.getLPN_Type());
                    oSerNum.setLocation_Id("");
                } else {
                    oSerNum.setLPN_No("");
                    oSerNum.setLocation_Id(getLocationId());
                }
                oSerNum.setShipnode_Key(getNodeKey());
                if (!isInventoryBeingMoved()) {
                    // Removal marks the serial off the node. When tracking is mandatory, removing
                    // a serial already off the node is an error.
                    if (dItemQty < 0.0D) {
                        if (YFCUtils.equals(oSerNum.getAt_Node(), "N") && this.bSerialTrackingMandatory)
                            WMSGlobalSerialManager.throwErrorForSerial(getContext(), oSerNum, oSerNum.getSerial_No(), "WMS00085");
                        oSerNum.setAt_Node("N");
                    }
                    if (dItemQty >= 0.0D) {
                        // Adding a serial that is already at the node in this same location or LPN
                        // is an error.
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
        return sign(dItemQty) * iTotSerial;
    }

    /**
     * Looks up getSecondary_Serial_<n> reflectively. Any failure, such as an index with no getter,
     * yields null, and callers treat that as blank.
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
    private double doMassUpdateOnSerials(YFSContext env, Map serialMapForInsert, YFCElement itemInv, short operation) {
        YFS_Inventory_Item oInvItem = WMSInventoryBridge.getInventoryItem(getContext(), itemInv.getAttribute("InventoryItemKey"));
        // Expects itemInv to carry a SerialList child. Returns 0 when the item is unknown or the
        // list has no SerialDetail.
        YFCElement eSerialList = itemInv.getChildElement("SerialList");
        YFCElement eSerialDetail = eSerialList.getChildElement("SerialDetail");
        if (oInvItem == null || eSerialDetail == null)
            return 0.0D;
        YFCNodeList serialList = eSerialList.getElementsByTagName("SerialDetail");
        return handleSerialUpdates(env, itemInv, serialList, serialMapForInsert, oInvItem, operation);
    }
}
