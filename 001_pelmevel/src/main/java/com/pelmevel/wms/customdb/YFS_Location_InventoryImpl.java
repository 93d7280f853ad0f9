/*
 * Extends the location-inventory record so that every write path (update, insert, delete and
 * updateRecursive) first flushes pending inventory updates from the WMS cache, and so that new
 * records get a FIFO number in setAttributes. updateRecursive is the main gate. For new records
 * with constraint checking on, it checks zone-enterprise membership, storage constraints and SKU
 * dedication, and throws only when the ownership-change extension point also reports a violation;
 * it then optionally checks do-not-mix rules. For existing records it adjusts country of origin,
 * FIFO number and receipt header key from their old values before delegating. Two instance flags,
 * set by callers before updateRecursive, switch these checks on or off.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.dbi.YFS_Zone_Enterprise;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.struct.WMSLocationInventoryValidatorStruct;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConstraintUtil;
import com.pelmevel.wms.business.inv.WMSFifoUtil;
import com.pelmevel.ycp.core.YCPExtensionPointRegistry;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YFS_Location_InventoryImpl extends YFS_Location_Inventory {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Location_InventoryImpl.class);
    /**
     * Defaults to true and is read only for new records in updateRecursive; set it to false to
     * skip the zone, storage and dedication checks.
     */
    private boolean checkForConstraints = true;
    /**
     * Defaults to false, so do-not-mix checks for both new and existing records run only after
     * setHonorDoNotMixPreferenceForZone(true).
     */
    private boolean honorDoNotMixConstraintsForZone = false;

    public YFS_Location_InventoryImpl() {

    }

    /**
     * The FIFO helper runs on the element before the superclass copies it, so only new records
     * receive the FIFO value the helper supplies.
     */
    public void setAttributes(YFCElement element) {
        cat.debug("Inside YFS_Location_InventoryImpl setAttributes");
        if (isNewRecord()) {
            WMSFifoUtil.setFifoNumber((YFSContext) getDBContext(), element);
        }
        super.setAttributes(element);
    }

    /**
     * The segment supply update and the cache flush come before the write. A new record goes
     * through super.insert with all flags set, which skips this class's insert and avoids a second
     * flush; reset then clears record state.
     */
    public void update() {
        updateSegmentOnSupplyToBeUpdated();
        WMSFactory.getInstance().getCache((YFSContext) getDBContext()).persistInventoryUpdatesInDB((YFSContext) getDBContext());
        if (isNewRecord()) {
            cat.debug("setting all flags to true");
            setFlags(true);
            super.insert();
        } else {
            super.update();
        }
        reset();
    }

    /**
     * Pending cache updates are flushed before the row is inserted.
     */
    public void insert() {
        WMSFactory.getInstance().getCache((YFSContext) getDBContext()).persistInventoryUpdatesInDB((YFSContext) getDBContext());
        super.insert();
    }

    /**
     * Flushes the cache, deletes the row, then resets; unlike update, no segment supply update is
     * made here.
     */
    public void delete() {
        WMSFactory.getInstance().getCache((YFSContext) getDBContext()).persistInventoryUpdatesInDB((YFSContext) getDBContext());
        super.delete();
        reset();
    }

    /**
     * Validates zone, storage, dedication and do-not-mix constraints before persisting the inventory.
     */
    public void updateRecursive() {
        cat.debug("Inside YFS_Location_InventoryImpl updateRecursive");
        YFS_Zone oZone = getLocation().getZone();
        YFS_Location oLoc = getLocation();
        // errorVal keeps the last failed check (1 zone enterprise, 2 storage, 3 SKU dedication),
        // because later checks overwrite earlier ones. If both the zone and dedication checks
        // fail, errorVal is 3 and WMS00090 is thrown.
        boolean bError = false;
        int errorVal = 0;
        if (isNewRecord()) {
            cat.debug("setting all flags to true");
            setFlags(true);
            if (getCheckForConstraints()) {
                WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
                WMSConstraintUtil oConsUtil = new WMSConstraintUtil((YFSContext) getDBContext(), oInvStruct);
                List aList = oZone.getZoneEnterpriseList();
                // Fills the struct shared with oConsUtil; this must happen before
                // isStorageConstraintsSatisfied reads it.
                oConsUtil.fillInventoryStruct(this, oLoc.getNode_Key());
                boolean bSKUCheck = false;
                boolean bCheck = false;
                boolean bStorageConstraintCheck = true;
                // With no zone-enterprise rows the enterprise check passes and storage stays true.
                // Otherwise only rows whose enterprise equals the item's organization set bCheck,
                // and the last such row decides the storage result.
                if (aList.size() == 0) {
                    bCheck = true;
                } else if (aList.size() > 0) {
                    Iterator i = aList.iterator();
                    while (i.hasNext()) {
                        YFS_Zone_Enterprise oZoneEnter = (YFS_Zone_Enterprise) i.next();
                        if (YFCObject.equals(oZoneEnter.getEnterprise_Code(), getInventory_Item().getOrganization_Code())) {
                            bStorageConstraintCheck = oConsUtil.isStorageConstraintsSatisfied(oZoneEnter);
                            bCheck = true;
                        }
                    }

                }
                List skuDedList = new ArrayList();
                // skuDedList is filled by the dedication query and is later handed to the
                // ownership-change extension point.
                bSKUCheck = isLocationDedicationForItem((YFSContext) getDBContext(), getInventory_Item(), skuDedList, bSKUCheck);
                if (!bCheck) {
                    bError = true;
                    errorVal = 1;
                }
                if (!bStorageConstraintCheck) {
                    bError = true;
                    errorVal = 2;
                }
                if (!bSKUCheck) {
                    bError = true;
                    errorVal = 3;
                }
                // A failed check throws only if the extension point also reports a violation,
                // given this record, the zone-enterprise list and the SKU dedication list.
                if (bError && isConstraintViolatedAfterInventoryOwnershipChange(aList, skuDedList)) {
                    if (errorVal == 1) {
                        YFCException e = new YFCException("WMS00091");
                        e.setAttribute("ZoneId", oZone.getZone_Id());
                        e.setAttribute("InventoryOrganizationCode", getInventory_Item().getOrganization_Code());
                        throw e;
                    } else if (errorVal == 2) {
                        YFCException e = new YFCException("WMS00102");
                        throw e;
                    } else if (errorVal == 3) {
                        YFCException e = new YFCException("WMS00090");
                        e.setAttribute("LocationId", oLoc.getLocation_Id());
                        e.setAttribute("ItemID", getInventory_Item().getItem_Id());
                        throw e;
                    }
                }
            }
            // For new records, do-not-mix is evaluated on a struct built from this record's own
            // values and its location.
            if (shouldDoNotMixPreferenceForZoneBeHonored()) {
                WMSInventoryStruct oStruct = new WMSInventoryStruct();
                fillStructWithValues(oStruct, oLoc);
                WMSConstraintUtil oUtil = new WMSConstraintUtil((YFSContext) getDBContext(), oStruct);
                cat.debug("Inside honorDoNotMixConstraintsForZone");
                if (oUtil.isDoNotMixConstraintsViolated(oZone)) {
                    YFCException e = new YFCException("WMS00286");
                    e.setAttribute("ZoneId", oZone.getZone_Id());
                    e.setAttribute("Node", getNode_Key());
                    throw e;
                }
            }

        }
        if (!isNewRecord()) {
            // Existing records use the static check on non-unique attributes instead of a struct.
            if (shouldDoNotMixPreferenceForZoneBeHonored()) {
                if (WMSConstraintUtil.isDoNotMixConstraintsViolatedForNonUniqueAttrs(oZone, this)) {
                    YFCException e = new YFCException("WMS00286");
                    e.setAttribute("ZoneId", oZone.getZone_Id());
                    e.setAttribute("Node", oLoc.getNode_Key());
                    throw e;
                }
            }

            // Clears the country of origin when an old value is recorded and it is either non-void
            // or the old quantity is non-zero. A void old value with an old quantity of 0 is left
            // alone, while a void old value with an old quantity of 5 is cleared.
            String sOldCountryOfOrigin = (String) getOldValue("CountryOfOrigin");
            Double dQty = (Double) getOldValue("Quantity");
            if (sOldCountryOfOrigin != null && (!YFCObject.isVoid(sOldCountryOfOrigin) || !YFCDoubleUtils.equals(dQty.doubleValue(), 0.0))) {
                setCountry_Of_Origin("");
            }
            // Keeps the smaller FIFO number while the old quantity is non-zero. With old FIFO 100,
            // new FIFO 120 and old quantity 5, the value is set back to 100; a new FIFO of 90
            // stays. With no recorded old FifoNo, oldFifoNo equals the current value and nothing
            // changes.
            long oldFifoNo = getFifo_No();
            if (getOldValue("FifoNo") != null) {
                Number old = (Number) getOldValue("FifoNo");
                oldFifoNo = old.longValue();
            }
            if (!YFCObject.isVoid(dQty) && dQty.doubleValue() != 0.0) {
                if (getFifo_No() > oldFifoNo) {
                    setFifo_No(oldFifoNo);
                }
            }
            // The same rule as for country of origin, applied to the receipt header key.
            String sOldReceiptHeaderKey = (String) getOldValue("ReceiptHeaderKey");
            if (sOldReceiptHeaderKey != null && (!YFCObject.isVoid(sOldReceiptHeaderKey) || !YFCDoubleUtils.equals(dQty.doubleValue(), 0.0))) {
                setReceipt_Header_Key("");
            }
        }
        // Runs the segment update and cache flush before the superclass persists the record and
        // its children.
        updateSegmentOnSupplyToBeUpdated();
        WMSFactory.getInstance().getCache((YFSContext) getDBContext()).persistInventoryUpdatesInDB((YFSContext) getDBContext());
        super.updateRecursive();
    }

    /**
     * Forwards to the cache only when the segment or the segment type is non-void.
     */
    private void updateSegmentOnSupplyToBeUpdated() {
        if (!YFCObject.isVoid(getSegment()) || !YFCObject.isVoid(getSegment_Type())) {
            WMSFactory.getInstance().getCache((YFSContext) getDBContext()).updateSegmentOnSupplyToBeUpdated
                    ((YFSContext) getDBContext(), getInventory_Item_Key(), getSegment(), getSegment_Type());
        }
    }

    /**
     * Returns the result the extension leaves in the validator struct.
     */
    private boolean isConstraintViolatedAfterInventoryOwnershipChange(List zoneList, List skuList) {
        YCPExtensionPointRegistry epr = YCPExtensionPointRegistry.getInstance();
        WMSLocationInventoryValidatorStruct o = new WMSLocationInventoryValidatorStruct();
        o.setLocnInv(this);
        o.setSkuDedList(skuList);
        o.setZoneDedList(zoneList);
        epr.invokeExtensions((YFSContext) getDBContext(), "com.pelmevel.wms.ep.validateConstraintsForOwnershipChange", o);
        cat.debug("Inside isConstraintViolatedAfterInventoryOwnershipChange : returning " + o.getResult());
        return o.getResult();
    }

    /**
     * Void dedication fields act as wildcards. Each non-void field must also be non-void and equal
     * on the inventory. For example, a dedication with type A and no segment matches an inventory
     * with type A and segment X.
     */
    private boolean doSegmentsMatch(YFS_SKU_Dedication oDed, YFS_Location_Inventory oInv) {
        if (YFCObject.isVoid(oDed.getSegment_Type()) && YFCObject.isVoid(oDed.getSegment())) {
            return true;
        }

        if (!YFCObject.isVoid(oDed.getSegment_Type())) {
            if (YFCObject.isVoid(oInv.getSegment_Type())) {
                return false;
            } else if (!YFCObject.equals(oDed.getSegment_Type(), oInv.getSegment_Type())) {
                return false;
            }
        }
        if (!YFCObject.isVoid(oDed.getSegment())) {
            if (YFCObject.isVoid(oInv.getSegment())) {
                return false;
            } else if (!YFCObject.equals(oDed.getSegment(), oInv.getSegment())) {
                return false;
            }
        }
        return true;
    }

    public boolean getCheckForConstraints() {
        return checkForConstraints;
    }

    public void setCheckForConstraints(boolean bCheck) {
        checkForConstraints = bCheck;
    }

    public boolean shouldDoNotMixPreferenceForZoneBeHonored() {
        return honorDoNotMixConstraintsForZone;
    }

    public void setHonorDoNotMixPreferenceForZone(boolean bCheck) {
        honorDoNotMixConstraintsForZone = bCheck;
    }

    /**
     * Copies the inventory, location and item fields the do-not-mix check reads; the FIFO number
     * is stored as a string.
     */
    private void fillStructWithValues(WMSInventoryStruct oStruct, YFS_Location oLoc) {
        YFS_Inventory_Item oInvItem = getInventory_Item();
        oStruct.sInventoryStatus = getInventory_Status();
        oStruct.sCountryOfOrigin = getCountry_Of_Origin();
        oStruct.sInventoryTagKey = getInventory_Tag_Key();
        oStruct.sShipNode = oLoc.getNode_Key();
        oStruct.sLocationId = oLoc.getLocation_Id();
        oStruct.lFifoNo = Long.toString(getFifo_No());
        oStruct.oShipByDate = getShip_By_Date();
        oStruct.sSegment = getSegment();
        oStruct.sReceiptHeaderKey = getReceipt_Header_Key();
        oStruct.sEnterpriseCode = oInvItem.getOrganization_Code();
        oStruct.sItemId = oInvItem.getItem_Id();
        oStruct.sProductClass = oInvItem.getProduct_Class();
        cat.debug("Created Struct For Inv");
        cat.debug("Created Struct :" + oStruct.sSegment);
        cat.debug("Created Struct :" + oStruct.sInventoryTagKey);
        cat.debug("Created Struct :" + oStruct.sShipNode);
        cat.debug("Created Struct :" + oStruct.lFifoNo);
        cat.debug("Created Struct :" + oStruct.sReceiptHeaderKey);
        cat.debug("Created Struct :" + oStruct.oShipByDate);

    }

    /**
     * Sets no location when both location id and node are void; otherwise the location is looked
     * up through the WMS cache.
     */
    protected void loadlocation() {
        if (YFCCommon.isVoid(getLocation_Id()) && YFCCommon.isVoid(getNode_Key())) {
            setLocation(null);
        } else {
            setLocation(WMSFactory.getInstance().getCache((YFSContext) getDBContext()).getLocation((YFSContext) getDBContext(), "", getLocation_Id(), getNode_Key(), true, false, false));
        }
    }

    /**
     * Returns null for a void item key; otherwise it loads the item from the inventory cache once
     * and reuses it.
     */
    public YFS_Inventory_Item getInventory_Item() {
        if (isVoid(super.getInventory_Item_Key())) {
            return null;
        }
        YFSContext oEnv = (YFSContext) getDBContext();
        if (!super.isInventory_ItemLoaded()) {
            super.setInventory_Item(INVFactory.getCache(oEnv).getInventoryItem(oEnv, getInventory_Item_Key()));
        }
        return super.getInventory_Item();
    }

    /**
     * Builds a location-only query (node and location id) and a SKU query that adds item, unit of
     * measure, product class, and segment type and segment each matching either a single space or
     * this record's value.
     */
    public boolean isLocationDedicationForItem(YFSContext oEnv, YFS_Inventory_Item oInvItem, List skuDedList, boolean bSKUCheck) {
        PLTQueryBuilder oPLTForLocn = new PLTQueryBuilder();
        PLTQueryBuilder oPLTForSKU = new PLTQueryBuilder();
        oPLTForLocn.appendWHERE().appendString(YFS_SKU_DedicationDBHome.getInstance().getColumnName("Node"), "=", getNode_Key());
        oPLTForLocn.appendAND().appendString(YFS_SKU_DedicationDBHome.getInstance().getColumnName("LocationId"), "=", getLocation_Id());
        oPLTForSKU.appendQueryBuilder(oPLTForLocn);
        oPLTForSKU.appendAND().appendString(YFS_SKU_DedicationDBHome.getInstance().getColumnName("ItemId"), "=", oInvItem.getItem_Id());
        oPLTForSKU.appendAND().appendString(YFS_SKU_DedicationDBHome.getInstance().getColumnName("UnitOfMeasure"), "=", oInvItem.getUom());
        oPLTForSKU.appendAND().appendString(YFS_SKU_DedicationDBHome.getInstance().getColumnName("ProductClass"), "=", oInvItem.getProduct_Class());
        oPLTForSKU.appendAND().appendStringForIN(YFS_SKU_DedicationDBHome.getInstance().getColumnName("SegmentType"), new String[]{" ", getSegment_Type()});
        oPLTForSKU.appendAND().appendStringForIN(YFS_SKU_DedicationDBHome.getInstance().getColumnName("Segment"), new String[]{" ", getSegment()});
        // Matching rows are appended to the caller's list, with no practical row limit.
        YFS_SKU_DedicationDBHome.getInstance().listWithWhere(oEnv, oPLTForSKU, skuDedList, Integer.MAX_VALUE);
        cat.debug("The location " + getLocation_Id() + " is dedicated for total number of enterprises " + skuDedList.size());

        // If SKU rows exist, the result is true only when one row's enterprise equals the item's
        // organization; otherwise the passed-in bSKUCheck is returned unchanged. If there are
        // none, any location-only dedication gives false (the location is dedicated to another
        // item), and none gives true.
        if (skuDedList.size() > 0) {
            Iterator i = skuDedList.iterator();
            while (i.hasNext()) {
                YFS_SKU_Dedication oSkuDed = (YFS_SKU_Dedication) i.next();
                if (YFCObject.equals(oSkuDed.getEnterprise_Code(), oInvItem.getOrganization_Code())) {
                    cat.debug("The location " + getLocation_Id() + " is dedicated for item " + oInvItem.getItem_Id() + " and enterprise " + oSkuDed.getEnterprise_Code());
                    bSKUCheck = true;
                    break;
                }
            }
        } else {
            int iLocnCount = YFS_SKU_DedicationDBHome.getInstance().countWithWhere(oEnv, oPLTForLocn);
            if (iLocnCount > 0) {
                cat.debug("The location " + getLocation_Id() + " is dedicated for other item than item " + oInvItem.getItem_Id());
                bSKUCheck = false;
            } else {
                cat.debug("The location " + getLocation_Id() + " is NOT dedicated to any item ");
                bSKUCheck = true;
            }
        }
        return bSKUCheck;
    }

}
