/*
 * Gathers lock intents for a task's shipment, its source and target locations and its location
 * inventory records into three sorted sets, then locks them in key order: shipments first, then
 * locations, then inventory records. One manager is kept per transaction in the WMS transaction
 * cache and is reached through getInstance. Each lock method first registers the task's intents
 * again. It then locks every registered entry that sorts at or below the task's own entries, so
 * locks inside a set are always taken in ascending key order. Private stub classes hold a clone of
 * the task, derive their sort keys from it, and do the actual select or insert of the row. update,
 * markDirty and cleanZeroInventoryRecords write changes back and delete inventory rows whose four
 * quantities are all zero.
 */
package com.pelmevel.wms.business.inv;

import static com.pelmevel.yfc.core.YFCObject.isNull;
import static com.pelmevel.yfc.core.YFCObject.isVoid;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPExecutionLockManager;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.wms.business.common.WMSItemUtils;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * First registers lock intents, then locks the resources.
 */
public class WMSExecutionLockManger implements YCPExecutionLockManager {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSExecutionLockManger.class);

    /**
     * The constructor is private, so instances come only from getInstance, which also registers
     * them in the transaction cache.
     */
    private WMSExecutionLockManger(YFSContext oEnv) {
        this.setContext(oEnv);
    }

    /**
     * Looks up the manager stored in the transaction cache under this class and reuses it when it
     * is bound to the same context object, compared by identity. It then registers the result
     * again, so a newly created or replacing manager becomes the transaction singleton. Being
     * static and synchronized, calls from different threads go through this method one at a time.
     */
    public synchronized static WMSExecutionLockManger getInstance(YFSContext oEnv) {
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
        WMSExecutionLockManger lm = (WMSExecutionLockManger) WMSFactory.getInstance().getCache(oEnv).getTransactionSingleton(WMSExecutionLockManger.class);

        if (lm == null) {
            // no instance yet, create one
            lm = new WMSExecutionLockManger(oEnv);
        } else if (oEnv != lm.getContext()) {

            // The exception is only built and printed, never thrown. The caller still gets a fresh
            // manager bound to oEnv, and the intents held by the stale one are not carried over.
            YFCException ex = new YFCException(
                    "WMS Transaction cache has stale tasks - seems cache could not get cleared.");
            ex.printStackTrace();

            lm = new WMSExecutionLockManger(oEnv);
        }

        // register this lock manager
        cache.registerTransactionSingleton(lm.getClass(), lm);

        return lm;
    }

    // register lock intent for the shipment, the target and source
    // locations and their inventory records.
    public void registerLockIntent(YFS_Task oTask) {
        // register shipment intent
        doLockIntentForShipment(oTask);

        // register new location intent
        // be asymmetric to source and target location handling !
        StubWMSLocation target = new StubWMSLocation(oTask, false);
        // Both target stubs are built even without a target location, but they are added to the
        // sets only when the task has a target location id.
        StubWMSInventory targetInventory = new StubWMSInventory(oTask, false);
        if (!isVoid(oTask.getTarget_Location_Id())) {
            // The TreeSet tests membership with locationComparator, so a stub equal in node and
            // location id to one already registered is not added. The stub already in the set,
            // with its lock state, is the one that stays.
            if (colLocations.contains(target) == false) {
                colLocations.add(target);
            }

            if (colLocationInventory.contains(targetInventory) == false) {
                colLocationInventory.add(targetInventory);
            }

            // Only for a task that moves an LPN without an item id: the LPN contents get extra
            // inventory intents at the target, and at the old target when it was changed.
            if (isLPNLevelTask(oTask)) {
                // handle putaway and turn.
                addAdditionalLocationInventoryRecords(oTask);
            }
        }

        // register source location intent
        StubWMSLocation source = new StubWMSLocation(oTask, true);
        StubWMSInventory sourceInventory = new StubWMSInventory(oTask, true);
        if (!isVoid(oTask.getSource_Location_Id())) {
            // The source location is registered only while the task attribute
            // bSourceLocationLockRequired is void; any value on it leaves the source location out
            // of the set.
            if (isVoid(oTask.getAttribute("bSourceLocationLockRequired")) && colLocations.contains(source)
                    == false) {
                colLocations.add(source);
            }

            // no source inventory intent when a source LPN is given
            if (!isVoid(oTask.getSource_LPN_No()))
            {
                // Returning here skips only the source inventory stub, because everything else was
                // already registered above.
                return;
            }

            if (colLocationInventory.contains(sourceInventory) == false) {
                colLocationInventory.add(sourceInventory);
            }
        }
    }

    /**
     * Registers the shipment intent under the packing and inbound conditions, not unconditionally.
     */
    public void doLockIntentForShipment(YFS_Task oTask) {
        doLockIntentForShipment(oTask, false);
    }

    /**
     * register lock intent for shipment
     *
     */
    public void doLockIntentForShipment(YFS_Task oTask, boolean lockUnConditionally) {
        cat.debug("doLockIntentForShipment: " + oTask.getShipment_Key());

        // A task without a shipment key registers nothing in either mode.
        if (isVoid(oTask.getShipment_Key())) {
            return;
        }

        // Four outcomes. Unconditional mode registers. A task being packed registers. A task that
        // needs no packing registers unless its shipment is inbound. A task that needs packing but
        // is not being packed registers nothing.
        if (lockUnConditionally) {
            StubWMSShipment stubShipment = new StubWMSShipment(oTask);
            if (colShipments.contains(stubShipment) == false) {
                colShipments.add(stubShipment);
            }
        } else if (oTask.isBeingPacked()) {
            cat.debug("Adding shipment in the lock intent repository");
            // register shipment lock intent
            StubWMSShipment stubShipment = new StubWMSShipment(oTask);
            if (colShipments.contains(stubShipment) == false) {
                colShipments.add(stubShipment);
            }
        } else if (!WMSTaskUtil.isPackingRequired(oTask)) {
            // the task does not need packing: register the shipment
            // unless it is inbound.

            YFS_Shipment oShipment = YDMFactory.getInstance().getShipment(getContext(), oTask.getShipment_Key());
            // Loading the shipment is needed only on this branch, to read its direction.
            if (oShipment.isInbound()) {
                // inbound tasks do not need a lock on the shipment
                return;
            }
            cat.debug("Adding shipment in the lock intent repository");
            // register shipment lock intent
            StubWMSShipment stubShipment = new StubWMSShipment(oTask);
            if (colShipments.contains(stubShipment) == false) {
                colShipments.add(stubShipment);
            }
        }
    }

    // lock the resources of every task in the list.
    public void lockResources(List oTaskList) {
        // The list is raw and each element is cast to YFS_Task. Tasks are locked one after another
        // in list order, and each adds its intents to the same shared sets.
        for (Iterator i = oTaskList.iterator(); i.hasNext(); ) {
            YFS_Task oTask = (YFS_Task) i.next();
            lockResources(oTask);
        }
    }

    // lock shipments, locations and inventory records of the task.
    public void lockResources(YFS_Task oTask) {
        // The order is fixed: shipments, then locations, then inventory. Each step calls
        // registerLockIntent again, and that adds nothing for stubs already in the sets.
        lockShipments(oTask);
        lockLocations(oTask);
        lockInventoryRecords(oTask);
    }

    /**
     * lock shipments
     */
    public void lockShipments(YFS_Task oTask) {
        // When the task attribute LockShipment is "N", this path neither registers intents nor
        // locks any shipment.
        if (YFCObject.equals(oTask.getAttribute("LockShipment"), "N")) {
            return;
        }

        lockShipments(oTask, false);
    }

    /**
     * With onlyShipmentLockingIntent only the shipment intent is registered; otherwise the full
     * registerLockIntent runs. Then every registered shipment that sorts at or before this task's
     * shipment is locked. Example: with registered (N1,S1), (N1,S3), (N2,S2) and this task at
     * (N1,S3), S1 and S3 are locked and (N2,S2) waits for a later task.
     */
    public void lockShipments(YFS_Task oTask, boolean onlyShipmentLockingIntent) {
        // The stub serves only as the upper bound for the loop below and need not be in the set
        // itself.
        StubWMSShipment stubShipment = new StubWMSShipment(oTask);

        // register new shipment intent
        if (onlyShipmentLockingIntent) {
            doLockIntentForShipment(oTask);
        } else {
            registerLockIntent(oTask);
        }

        // lock shipments ordered up to and including this one
        for (Iterator i = colShipments.iterator(); i.hasNext(); ) {
            StubWMSShipment oShipment = (StubWMSShipment) i.next();
            if (shipmentComparator.compare(oShipment, stubShipment) <= 0) {
                oShipment.lock();
            }
        }
    }

    /**
     * lock locations
     */
    public void lockLocations(YFS_Task oTask) {
        // Both stubs serve only as bounds; registerLockIntent decides which locations are actually
        // in the set.
        StubWMSLocation source = new StubWMSLocation(oTask, true);
        StubWMSLocation target = new StubWMSLocation(oTask, false);

        // lock locations ordered up to the source or target location
        registerLockIntent(oTask);
        for (Iterator i = colLocations.iterator(); i.hasNext(); ) {
            StubWMSLocation oLocn = (StubWMSLocation) i.next();
            // An entry is skipped only when it sorts after both the source and the target, so
            // locking reaches up to the larger of the two. Example: with A, B, C, D registered in
            // one node, source B and target C, the locks are A, B, C and not D. A missing source
            // has id "", so the bound is then the target alone.
            if (! (locationComparator.compare(oLocn, source) > 0 && locationComparator.compare(oLocn,
                    target) > 0)) {
                oLocn.lock();
            }
        }
    }

    /**
     * lock inventory records
     */
    public void lockInventoryRecords(YFS_Task oTask) {

        // Bounds for the loop below. The source stub's LPN number is the task's source LPN and the
        // target stub's is "", so the two bounds can differ on that key alone.
        StubWMSInventory sourceInventory = new StubWMSInventory(oTask, true);
        StubWMSInventory targetInventory = new StubWMSInventory(oTask, false);

        // lock location inventory ordered up to the source or target record
        registerLockIntent(oTask);
        for (Iterator i = colLocationInventory.iterator(); i.hasNext(); ) {
            StubWMSInventory oInv = (StubWMSInventory) i.next();
            if (!(invComparator.compare(oInv, sourceInventory) > 0 && invComparator.compare(oInv,
                    targetInventory) > 0)) {
                // Same rule as for locations: every record up to the larger of the source and
                // target bounds is locked.
                oInv.lock();
            }
        }
    }

    /**
     * Returns the location inventory row for the task's source (bSource true) or target side,
     * after locking it and every registered record that sorts before it.
     */
    public YFS_Location_Inventory getLocationInventoryRecord(YFS_Task oTask, boolean bSource) {
        StubWMSInventory stubInventory = new StubWMSInventory(oTask, bSource);
        if (cat.isDebugEnabled()) {
            cat.debug("colLocationInventory.size(): " + colLocationInventory.size());
        }
        // Registering first puts the requested stub in the set, except when the location id is
        // void or, for the source side, when a source LPN is given. In those cases the loop finds
        // no match and null is returned.
        registerLockIntent(oTask);
        if (cat.isDebugEnabled()) {
            cat.debug("colLocationInventory.size(): " + colLocationInventory.size());
        }

        for (Iterator i = colLocationInventory.iterator(); i.hasNext(); ) {
            StubWMSInventory oInv = (StubWMSInventory) i.next();
            int diff = invComparator.compare(oInv, stubInventory);
            if (cat.isDebugEnabled()) {
                cat.debug("Diff (oInv, stubInventoty): " + diff);
            }

            // Locks every record that sorts before or equal to the requested one, keeping the
            // ascending lock order.
            if (diff <= 0) {
                oInv.lock();
            }

            // The scan stops at the match, so records that sort after it remain unlocked until a
            // later call reaches them.
            if (diff == 0) {
                return oInv.getLocationInventory();
            }
        }
        return null;
    }

    /**
     * mark the inventory dirty
     *
     */
    public void markDirty(YFS_Location_Inventory oInventory) {
        // Finds the registered stub whose held record equals oInventory and clears its lock flag,
        // so the next lock() selects the row again.
        for (Iterator i = colLocationInventory.iterator(); i.hasNext(); ) {
            StubWMSInventory oInv = (StubWMSInventory) i.next();

            if (!YFCObject.equals(oInv._locationInventory, oInventory)) {
                continue;
            }

            // found the location record
            oInv._locked = false;
            // A new record with all four quantities at zero keeps its stub locked on this same
            // object. Later reads then get it back without another select or insert.
            if (oInventory.isNewRecord() && oInventory.getQuantity() == 0.0
                && oInventory.getPend_In_Qty() == 0.0 && oInventory.getHard_Alloc_Qty()
                    == 0.0 && oInventory.getSoft_Alloc_Qty() == 0.0) {
                cat.debug("New Inventory Record with all Zero quantity");

                // so the record will not get locked even if accessed again !
                oInv._locked = true;
                oInv._locationInventory = oInventory;
            }
            break;
        }
    }

    /**
     * Drops every registered intent and stub along with their lock flags; the context binding
     * stays.
     */
    public void reset() {
        if (colLocationInventory != null) {
            colLocationInventory.clear();
        }

        if (colLocations != null) {
            colLocations.clear();
        }

        if (colShipments != null) {
            colShipments.clear();
        }
    }

    /**
     * Updates without recursion.
     */
    public void update(YFS_Location_Inventory oInventory) {
        update(oInventory, false);
    }

    /**
     * A null record is ignored. An all-zero record is deleted; any other record is updated. Either
     * way, markDirty then refreshes the matching stub.
     */
    public void update(YFS_Location_Inventory oInventory, boolean doRecursiveUpdate) {
        if (oInventory == null) {
            return;
        }

        // Example: a record whose quantity falls from 5 to 0, with pending, hard and soft
        // allocated quantities already 0, is deleted instead of updated.
        if (oInventory.getQuantity() == 0.0 && oInventory.getPend_In_Qty()
                                               == 0.0 && oInventory.getHard_Alloc_Qty() == 0.0 && oInventory.getSoft_Alloc_Qty()
                                                                                                   == 0.0) {
            if (cat.isDebugEnabled()) {
                cat.debug("Deleting Record: " + oInventory.getInventory_Item_Key());
            }

            if (doRecursiveUpdate) {
                oInventory.deleteRecursive();
            } else {
                oInventory.delete();
            }
            // mark the deleted record as new again
            oInventory.setNewRecord(true);
            // Flagging the deleted object as new with all flags set lets it be inserted again if
            // quantities return. markDirty then sees a new all-zero record and keeps its stub
            // locked on it.
            cat.debug("setting all flags to true");
            oInventory.setFlags(true);
        } else {

            if (cat.isDebugEnabled()) {
                cat.debug("Updating Record: " + oInventory.getInventory_Item_Key());
                cat.debug("Is new record: " + oInventory.isNewRecord());
                cat.debug("My ShipByDate is : " + oInventory.getShip_By_Date());
            }

            // default the ship by date of new records
            if (oInventory.isNewRecord() && isVoid(oInventory.getShip_By_Date())) {
                // A new record gets the high date when it has none, the same value the lock query
                // uses for a void ship-by date.
                oInventory.setShip_By_Date(YFCDate.HIGH_DATE);
            }

            if (doRecursiveUpdate) {
                oInventory.updateRecursive();
            } else {
                oInventory.update();
            }
        }

        // After an update the stub is unlocked so the row is read again; after a delete it stays
        // locked on the in-memory object.
        markDirty(oInventory);
    }

    // /////////////////////////////////////////////////////////////////////
    // Lock intents for shipments, locations and inventory records are
    // collected in sorted repositories, and the resources are locked in
    // that order: shipments, then locations, then inventory records.
    // /////////////////////////////////////////////////////////////////////

    // comparator for shipments
    // compare node and shipment key.
    private Comparator shipmentComparator = new Comparator() {
        // TreeSet calls this untyped form; it casts and forwards to the typed overload, so
        // anything that is not a StubWMSShipment throws ClassCastException.
        public int compare(Object o1, Object o2) {
            return compare((StubWMSShipment) o1, (StubWMSShipment) o2);
        }

        // Orders by node key, then shipment key, both as strings with void mapped to "". Example:
        // (N1,S9) sorts before (N2,S1) because the node decides first.
        public int compare(StubWMSShipment o1, StubWMSShipment o2) {
            int value = 0;
            if (value == 0) {
                value = o1.getNode_Key().compareTo(o2.getNode_Key());
            }

            if (value == 0) {
                value = o1.getShipment_Key().compareTo(o2.getShipment_Key());
            }

            return value;
        }
    };

    // comparator for locations
    // compare first by node and then by location
    private Comparator locationComparator = new Comparator() {
        // Casts and forwards to the typed overload for StubWMSLocation.
        public int compare(Object o1, Object o2) {
            return compare((StubWMSLocation) o1, (StubWMSLocation) o2);
        }

        // Orders by node key, then location id as a string. Source stubs take their id from
        // determineSourceLocation, so the equipment location can stand in for the source location.
        public int compare(StubWMSLocation o1, StubWMSLocation o2) {
            int value = 0;
            if (value == 0) {
                value = o1.getNode_Key().compareTo(o2.getNode_Key());
            }

            if (value == 0) {
                value = o1.getLocation_Id().compareTo(o2.getLocation_Id());
            }
            return value;
        }
    };

    // comparator for inventory records
    // compare using node, location id, enterprise key, LPN number,
    // item id (descending), uom, product class, segment type, segment,
    // ship by date, tag number and inventory status
    private Comparator invComparator = new Comparator() {
        // Casts and forwards to the typed overload for StubWMSInventory.
        public int compare(Object o1, Object o2) {
            return compare((StubWMSInventory) o1, (StubWMSInventory) o2);
        }

        // Compares twelve keys in turn and stops at the first difference. Every getter maps void
        // to "" (or the high date), so no key is null. The enterprise key is the resolved
        // inventory organization code, looked up on each comparison.
        public int compare(StubWMSInventory o1, StubWMSInventory o2) {
            int value = 0;

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getNode_Key()|o2.getNode_Key(): " + o1.getNode_Key() + "|"
                        + o2.getNode_Key());
                }
                value = o1.getNode_Key().compareTo(o2.getNode_Key());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getLocation_Id()|o2.getLocation_Id(): " + o1.getLocation_Id() + "|"
                        + o2.getLocation_Id());
                }

                value = o1.getLocation_Id().compareTo(o2.getLocation_Id());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getEnterprise_Key()|o2.getEnterprise_Key(): " + o1.getEnterprise_Key()
                        + "|" + o2.getEnterprise_Key());
                }

                value = o1.getEnterprise_Key().compareTo(o2.getEnterprise_Key());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getLPN_Number()|o2.getLPN_Number(): " + o1.getLPN_Number() + "|"
                        + o2.getLPN_Number());
                }

                value = o1.getLPN_Number().compareTo(o2.getLPN_Number());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getItem_Id()|o2.getItem_Id(): " + o1.getItem_Id() + "|"
                        + o2.getItem_Id());
                }

                // The operands are swapped, so item ids sort descending. Example: "ITEM-B" sorts
                // before "ITEM-A" when all earlier keys match.
                value = o2.getItem_Id().compareTo(o1.getItem_Id());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getUnit_Of_Measure()|o2.getUnit_Of_Measure(): "
                        + o1.getUnit_Of_Measure() + "|" + o2.getUnit_Of_Measure());
                }

                value = o1.getUnit_Of_Measure().compareTo(o2.getUnit_Of_Measure());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getProduct_Class()|o2.getProduct_Class(): " + o1.getProduct_Class()
                        + "|" + o2.getProduct_Class());
                }

                value = o1.getProduct_Class().compareTo(o2.getProduct_Class());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getSegment_Type()|o2.getSegment_Type(): " + o1.getSegment_Type()
                        + "|" + o2.getSegment_Type());
                }

                value = o1.getSegment_Type().compareTo(o2.getSegment_Type());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getSegment()|o2.getSegment(): " + o1.getSegment() + "|"
                        + o2.getSegment());
                }

                value = o1.getSegment().compareTo(o2.getSegment());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getShip_By_Date()| o2.getShip_By_Date(): "
                        + o1.getShip_By_Date().toString() + "|" + o2.getShip_By_Date().toString());
                }

                // A void ship-by date becomes the high date in the getter, so records without one
                // sort after all dated ones.
                value = o1.getShip_By_Date().compareTo(o2.getShip_By_Date());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getTag_Number()|o2.getTag_Number(): " + o1.getTag_Number() + "|"
                        + o2.getTag_Number());
                }

                // Compares the task's tag number, not the resolved inventory tag key.
                value = o1.getTag_Number().compareTo(o2.getTag_Number());
            }

            if (value == 0) {
                if (cat.isDebugEnabled()) {
                    cat.debug("o1.getInventory_Status()|o2.getInventory_Status(): "
                        + o1.getInventory_Status() + "|" + o2.getInventory_Status());
                }

                value = o1.getInventory_Status().compareTo(o2.getInventory_Status());
            }

            return value;
        }
    };

    // repositories to collect lock intents and actually do locking functions
    private SortedSet colLocations = new TreeSet(locationComparator);
    /**
     * These sets use the comparators as equality, so stubs with equal keys count as one and the
     * first one added is kept. They are declared after the comparators because field initializers
     * run in textual order; earlier, they would get a null comparator.
     */
    private SortedSet colLocationInventory = new TreeSet(invComparator);
    private SortedSet colShipments = new TreeSet(shipmentComparator);
    /**
     * The transaction context that every lookup, select and insert uses; getInstance replaces the
     * manager when this does not match the caller's context.
     */
    private YFSContext context;

    public YFSContext getContext() {
        return context;
    }

    public void setContext(YFSContext context) {
        this.context = context;
    }

    // /////////////////////////////////////////////////////////////////////
    // Inner Classes
    // /////////////////////////////////////////////////////////////////////

    private class StubWMSShipment {
        /**
         * A clone of the task, so the stub keeps its own task object for its sort keys.
         */
        private YFS_Task _task;

        StubWMSShipment(YFS_Task oTask) {
            _task = (YFS_Task) oTask.clone();
        }

        /**
         * Set once a lock attempt returns a shipment; a locked stub never repeats the lookup.
         */
        boolean _locked = false;

        /**
         * A stub with a void shipment key is never locked and stays false.
         */
        public boolean lock() {
            if (cat.isDebugEnabled()) {
                cat.debug("_locked: " + _locked);
            }

            if (_locked == false && isVoid(getShipment_Key()) == false) {
                // Locked means the cache returned a shipment for the key with the third argument
                // true; a null result leaves the stub unlocked, and the next call tries again.
                _locked = YDMFactory.getCache(getContext()).getShipment(getContext(), getShipment_Key(), true) != null;
            }

            return _locked;
        }

        /**
         * Void becomes "", so the comparator never sees null.
         */
        public String getNode_Key() {
            return isVoid(_task.getNode_Key()) ? "" : _task.getNode_Key();
        }

        public String getShipment_Key() {
            return isVoid(_task.getShipment_Key()) ? "" : _task.getShipment_Key();
        }

        /**
         * Equality follows shipmentComparator, matching the set's notion of duplicates.
         */
        public boolean equals(Object o) {
            return (shipmentComparator.compare(this, o) == 0);
        }
    }

    /**
     * Stub class used for locking logic
     *
     */
    private class StubWMSLocation {
        /**
         * Clone of the task; source location ids are resolved on it, and determineSourceLocation
         * may store the equipment location on it.
         */
        private YFS_Task _task;
        /**
         * True for the source side, false for the target side of the task.
         */
        private boolean _source;

        StubWMSLocation(YFS_Task oTask, boolean source) {
            _task = (YFS_Task) oTask.clone();
            _source = source;
        }

        /**
         * Set once the location lookup returns a row; a later lock() call then returns it without
         * repeating the lookup.
         */
        boolean _locked = false;

        public boolean lock() {
            if (_locked == false) {
                // Locked means the cache returned a location for this node and id with the last
                // three flags true; null leaves the stub unlocked.
                _locked = WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(),
                        "", getLocation_Id(), getNode_Key(), false, true, true) != null;
            }
            return _locked;
        }

        public String getNode_Key() {
            return isVoid(_task.getNode_Key()) ? "" : _task.getNode_Key();
        }

        /**
         * The source side resolves through determineSourceLocation; the target side uses the
         * target location id or "".
         */
        public String getLocation_Id() {
            if (_source) {
                return determineSourceLocation(_task);
            } else {
                return isVoid(_task.getTarget_Location_Id()) ? "" : _task.getTarget_Location_Id();
            }
        }

        /**
         * Qualified with the outer instance because this is an inner class; equality follows
         * locationComparator.
         */
        public boolean equals(Object o) {
            return (WMSExecutionLockManger.this.locationComparator.compare(this, o) == 0);
        }
    }

    // stub class for the inventory object
    private class StubWMSInventory {
        private YFS_Task _task;
        private boolean _source;
        boolean _locked = false;
        /**
         * False only when the task attribute ThrowError is exactly "N". Then a missing item or tag
         * yields a null key instead of a WMS00002 exception.
         */
        boolean _bThrowError = true;

        StubWMSInventory(YFS_Task oTask, boolean source) {
            _task = (YFS_Task) oTask.clone();
            _source = source;
            // Read from the original task at construction.
            _bThrowError = !YFCObject.equals((String) oTask.getAttribute("ThrowError"),
                    "N");
            if (cat.isDebugEnabled()) {
                cat.debug("_task is a new instance" + _task.isNewRecord());
                cat.debug("_task.getTaskId is:" + _task.getTask_Id());
                cat.debug("_task.getEquipmentId is:" + _task.getEquipment_Id());
                cat.debug("_task.getEquipmentLocationId is:" + _task.getEquipment_Location_Id());
                cat.debug("_task.getSourceLocationId is:" + _task.getSource_Location_Id());
                cat.debug("_task.getSourceZoneId is:" + _task.getSource_Zone_Id());
                cat.debug("_task.getTargetLocationId is:" + _task.getTarget_Location_Id());
                cat.debug("_task.getTargetZoneId is:" + _task.getTarget_Zone_Id());
            }
        }
        // reference to location inventory object
        private YFS_Location_Inventory _locationInventory = null;

        /**
         * Locks first, so the returned row is the selected or newly inserted one. It stays null
         * when no item key can be resolved or when a source stub carries a source LPN.
         */
        public YFS_Location_Inventory getLocationInventory() {
            lock();
            if (cat.isDebugEnabled()) {
                if (isVoid(_locationInventory)) {
                    cat.debug("inside getLocationInventory _locked: " + _locked);
                    cat.debug("inside getLocationInventory Location Inventory is NULL");
                }
            }
            return _locationInventory;
        }

        // lock inventory
        public boolean lock() {
            // Nothing is done once the stub is locked or when no inventory item key resolves. The
            // item key lookup can throw WMS00002 here unless ThrowError is "N".
            if (cat.isDebugEnabled()) {
                cat.debug("_locked: " + _locked);
            }

            // do needed locking
            if (_locked == false && isVoid(getInventoryItemKey()) == false) {
                if (cat.isDebugEnabled()) {
                    cat.debug("_source: " + _source);
                    cat.debug("Task Source LPN: " + _task.getSource_LPN_No());
                }

                // source inventory is only locked when no source LPN is given
                if (_source && isVoid(_task.getSource_LPN_No())) {
                    // A source stub with a source LPN is left unlocked, matching
                    // registerLockIntent, which skips source inventory for such tasks.
                    _locked = lockLocationInventory();
                }
                if (! (_source)) {
                    _locked = lockLocationInventory();
                }
            }

            // Callers always receive true; the real outcome is kept in _locked, which
            // cleanZeroInventoryRecords reads and markDirty changes.
            return true;
        }

        /**
         * Starts the select-or-insert sequence at retry depth 0.
         */
        private boolean lockLocationInventory() {
            return lockLocationInventory(0);
        }

        /**
         * select and lock the location inventory, or insert a new zero
         * record when none exists; retried on failure
         */
        private boolean lockLocationInventory(int depth) {
            // try getting an instance from the database
            _locationInventory = YFS_Location_InventoryDBHome.getInstance().selectWithWhere(getContext(), getLocationInventoryPLTQB()
                    , true, true);
            // A row returned by the query becomes the stub's record. Only when none exists is a
            // zero-quantity row built from the task keys and inserted.
            if (_locationInventory != null) {
                return true;
            }

            // create a new instance
            _locationInventory = YFS_Location_Inventory.newInstance(getContext());
            // Location, node, zone, item key, tag key, status, ship-by date and segments come from
            // the same getters the comparator and query use, so an inserted row matches the query.
            _locationInventory.setLocation_Id(getLocation_Id());
            _locationInventory.setNode_Key(getNode_Key());
            _locationInventory.setQuantity(0.0);

            // mark these to zero
            _locationInventory.setPend_In_Qty(0.0);
            _locationInventory.setHard_Alloc_Qty(0.0);
            _locationInventory.setSoft_Alloc_Qty(0.0);

            // set up other attributes from the task
            _locationInventory.setZone_Id(getZone_Id());
            _locationInventory.setInventory_Item_Key(getInventoryItemKey());
            _locationInventory.setInventory_Tag_Key(getInventoryTagKey(getTag_Number()));
            _locationInventory.setInventory_Status(getInventory_Status());
            _locationInventory.setShip_By_Date(getShip_By_Date());
            _locationInventory.setSegment_Type(getSegment_Type());
            _locationInventory.setSegment(getSegment());
            _locationInventory.setFifo_No(_task.getFifo_No());
            _locationInventory.setReceipt_Header_Key(_task.getReceipt_Header_Key());
            _locationInventory.setCountry_Of_Origin(_task.getCountry_Of_Origin());

            // if source, simply insert record !
            boolean checkForConstraints = _locationInventory.getCheckForConstraints();
            boolean honorDoNotMixConstraintsForZone = _locationInventory.shouldDoNotMixPreferenceForZoneBeHonored();
            // For the source side only, constraint checks and the zone's do-not-mix preference are
            // switched off for this insert; their prior values were read just above.
            if (_source) {
                _locationInventory.setCheckForConstraints(false);
                _locationInventory.setHonorDoNotMixPreferenceForZone(false);
            }

            // insert in the database
            try {
                if (cat.isDebugEnabled()) {
                    cat.debug("Inserting Inventory: " + _locationInventory.getInventory_Item_Key());
                    cat.debug("is New Record: " + _locationInventory.isNewRecord());
                }

                // Inserts the new row; success counts as locked.
                _locationInventory.updateRecursive();

                return true;
            } catch (RuntimeException e) {
                // reset in the case of a transaction error !
                _locationInventory.setCheckForConstraints(checkForConstraints);
                _locationInventory.setHonorDoNotMixPreferenceForZone(honorDoNotMixConstraintsForZone);
                // Depth counts failed attempts: the call at depth 11 that fails rethrows, so there
                // are at most twelve tries, 0 through 11.
                if (depth > 10) {
                    throw e;
                }

                depth ++;
                return lockLocationInventory(depth);
            } finally {
                // reset in general !
                _locationInventory.setCheckForConstraints(checkForConstraints);
                _locationInventory.setHonorDoNotMixPreferenceForZone(honorDoNotMixConstraintsForZone);
            }
        }

        /**
         * Construct the location inventory key
         *
         */

        public PLTQueryBuilder getLocationInventoryPLTQB() {

            // Builds the lookup by node, optional location, item key, status, segment type,
            // segment, ship-by date and tag key.
            PLTQueryBuilder sWhere = new PLTQueryBuilder();
            sWhere.appendString("NODE_KEY", "=", getNode_Key());

            // A void location id is left out of the condition, so the lookup then spans all
            // locations of the node.
            if (isVoid(getLocation_Id()) == false) {
                sWhere.appendAND();
                sWhere.appendString("LOCATION_ID", "=", getLocation_Id());
            }
            String sInventoryItemKey = getInventoryItemKey();

            sWhere.appendAND();
            sWhere.appendString("INVENTORY_ITEM_KEY", "=", sInventoryItemKey);

            sWhere.appendAND();
            // Void status, segment type and segment are matched as a single space rather than
            // omitted from the condition.
            if (!isVoid(getInventory_Status())) {
                sWhere.appendString("INVENTORY_STATUS", "=", getInventory_Status());
            } else {
                sWhere.appendString("INVENTORY_STATUS", "=", " ");
            }

            sWhere.appendAND();
            if (!isVoid(getSegment_Type())) {
                sWhere.appendString("SEGMENT_TYPE", "=", getSegment_Type());
            } else {
                sWhere.appendString("SEGMENT_TYPE", "=", " ");
            }

            sWhere.appendAND();
            if (!isVoid(getSegment())) {
                sWhere.appendString("SEGMENT", "=", getSegment());
            } else {
                sWhere.appendString("SEGMENT", "=", " ");
            }

            YDate oShipByDate = getShip_By_Date();
            // Void or null ship-by dates become the high date, the same default update() writes
            // for new records.
            if (oShipByDate == null || isVoid(oShipByDate) || isNull(oShipByDate)) {
                oShipByDate = YDate.getHighDate();
            }

            sWhere.appendAND();
            sWhere.appendYDate("SHIP_BY_DATE", "=", oShipByDate);

            sWhere.appendAND();
            // The tag number is turned into an inventory tag key for the condition; without a tag
            // number the key is matched as a single space.
            if (!isVoid(getTag_Number())) {
                String sInventoryTagKey = getInventoryTagKey(getTag_Number());
                sWhere.appendString("INVENTORY_TAG_KEY", "=", sInventoryTagKey);
            } else {
                sWhere.appendString("INVENTORY_TAG_KEY", "=", " ");
            }

            if (cat.isDebugEnabled()) {
                cat.debug("sWhere for location inventory : " + sWhere.getReadableWhereClause());
            }

            return sWhere;
        }

        private String _sInventoryItemKey = null;

        /**
         * Caches the key after the first success. With no item id it returns the current value,
         * null, without any lookup. A failed lookup with ThrowError "N" leaves the cache null, so
         * later calls look it up again.
         */
        private String getInventoryItemKey() {
            if (_sInventoryItemKey == null && !isVoid(getItem_Id())) {
                // construct a main struct object
                YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
                oInv.sItemId = getItem_Id();
                oInv.sUOM = getUnit_Of_Measure();
                oInv.sProductClass = getProduct_Class();
                oInv.sOrganizationCode = getEnterprise_Key();

                // get the inventory item !
                YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager(getContext(),
                    oInv.sOrganizationCode).getInventoryItem(getContext(), oInv);

                // if null, check for consumable org !
                if (isNull(oInventoryItem)) {
                    // When the enterprise's inventory organization has no such item, the direct
                    // inventory organization relationships of that organization are read to reach
                    // its consumable organizations.
                    YFS_Organization oOrganization = YCPFactory.getInstance().getOrganization(
                        getContext(), oInv.sOrganizationCode);

                    YFS_Inventory_Org_Relationship inventoryOrgRelationship = YFS_Inventory_Org_Relationship.newInstance();
                    YSCInventoryOrgRelationshipStruct oRelStruct =
                        inventoryOrgRelationship.getDirectInventoryOrganizationRelationShips(
                            getContext(), oOrganization.getInventory_Organization_Code());

                    // if we do have some consumable orgs, pick it up !
                    List consumableOrgs = (! (isNull(oRelStruct))) ? oRelStruct.consumableOrgList : null;
                    // Each consumable organization is tried in list order, and the first one that
                    // returns the item wins.
                    if (YFCCommon.isVoid(consumableOrgs) == false && consumableOrgs.size()
                        > 0) {
                        for (int i = 0; i < consumableOrgs.size(); i++) {
                            String sConsumableOrg = (String) consumableOrgs.get(i);
                            oInv.sOrganizationCode = sConsumableOrg;
                            oInventoryItem = INVFactory.getInstance().getAvailabilityManager(getContext(),
                                oInv.sOrganizationCode).getInventoryItem(getContext(), oInv);
                            if (!YFCCommon.isVoid(oInventoryItem)) {
                                break;
                            }
                        }
                    }
                }

                // Still nothing: WMS00002 carries item id, inventory organization, product class
                // and unit of measure, unless ThrowError is "N".
                if (isNull(oInventoryItem)) {
                    if (_bThrowError) {
                        YFCException ex = new YFCException("WMS00002");
                        ex.setAttribute("ItemID", getItem_Id());
                        ex.setAttribute("InventoryOrganizationCode", getEnterprise_Key());
                        ex.setAttribute("ProductClass", getProduct_Class());
                        ex.setAttribute("UnitOfMeasure", getUnit_Of_Measure());
                        throw ex;
                    }
                } else {
                    _sInventoryItemKey = oInventoryItem.getInventory_Item_Key();
                }
            }

            if (cat.isDebugEnabled()) {
                cat.debug("_sInventoryItemKey: " + _sInventoryItemKey);
            }
            return _sInventoryItemKey;
        }

        private String _sInventoryTagKey = null;

        /**
         * get the inventory tag key
         */
        private String getInventoryTagKey(String sTagNumber) {
            // Looked up once and cached, and only when a tag number is given and an item key
            // resolves.
            if (_sInventoryTagKey == null && ! (isVoid(sTagNumber)) && isVoid(getInventoryItemKey()) == false) {
                // get the tag
                PLTQueryBuilder builder = getPLTQBForInventoryTag(sTagNumber);

                YFS_Inventory_Tag oInventoryTag = YFS_Inventory_TagDBHome.getInstance().selectWithWhere(getContext(), builder);

                // handle consumable orgs !
                if (isNull(oInventoryTag)) {
                    // get the inventory key list !
                    List<String> invItmKeys = WMSItemUtils.deriveInvItemKeyConsideringConsumables(getContext(), getEnterprise_Key(),
                        getInventoryItemKey(), getProduct_Class());
                    // The own item key was already searched above, so only the other keys derived
                    // through consumables are searched.
                    invItmKeys.remove(getInventoryItemKey());
                    oInventoryTag = WMSItemUtils.getInventoryTag(getContext(), sTagNumber, invItmKeys);
                }

                // No tag under any key: WMS00002 with the tag number, unless ThrowError is "N", in
                // which case null is returned.
                if (isNull(oInventoryTag)) {
                    // throw error
                    if (_bThrowError) {
                        YFCException ex = new YFCException(
                            "WMS00002");
                        ex.setAttribute("TagNumber", sTagNumber);
                        throw ex;
                    }
                } else {

                    _sInventoryTagKey = oInventoryTag.getInventory_Tag_Key();
                }
            }

            return _sInventoryTagKey;
        }

        /**
         * get where clause for tag number and item details
         *
         */
        private StringBuffer getWhereClauseForInventoryTag(String sTagNumber) {
            // Text form of the same item key and tag number condition that getPLTQBForInventoryTag
            // builds.
            StringBuffer sWhere = new StringBuffer(" WHERE ");
            sWhere.append(" INVENTORY_ITEM_KEY = '").append(getInventoryItemKey()).append("' "
            );
            sWhere.append(" AND TAG_NUMBER = '").append(sTagNumber).append("'");
            return sWhere;
        }

        PLTQueryBuilder getPLTQBForInventoryTag(String sTagNumber) {
            // Matches the inventory tag by this stub's item key and the given tag number.
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder.appendString("INVENTORY_ITEM_KEY", "=", getInventoryItemKey());
            builder.appendAND();
            builder.appendString("TAG_NUMBER", "=", sTagNumber);
            return builder;
        }

        public String getNode_Key() {
            return isVoid(_task.getNode_Key()) ? "" : _task.getNode_Key();
        }

        /**
         * Same rule as the location stub: the source side goes through determineSourceLocation,
         * the target side uses the target id or "".
         */
        public String getLocation_Id() {
            if (_source) {
                return determineSourceLocation(_task);
            } else {
                return isVoid(_task.getTarget_Location_Id()) ? "" : _task.getTarget_Location_Id();
            }
        }

        public String getZone_Id() {
            if (_source) {
                // Zone is only written onto newly inserted rows; it takes no part in ordering or
                // the lookup.
                return isVoid(_task.getSource_Zone_Id()) ? "" : _task.getSource_Zone_Id();
            } else {
                return isVoid(_task.getTarget_Zone_Id()) ? "" : _task.getTarget_Zone_Id();
            }
        }

        public String getEnterprise_Key() {
            // Returns the inventory organization code of the task's enterprise, or "" without an
            // enterprise. An unknown enterprise throws YCP0011.
            String inventoryOrg = "";
            if (!isVoid(_task.getEnterprise_Key())) {
                YFS_Organization org = YCPFactory.getCache(getContext()).getOrganization(getContext(),_task.getEnterprise_Key());
                if (org == null) {
                    YFCException e = new YFCException("YCP0011");
                    e.setAttribute("EnterpriseKey", _task.getEnterprise_Key());
                    throw e;
                }
                inventoryOrg = org.getInventory_Organization_Code();
            }
            return inventoryOrg;
        }

        public String getItem_Id() {
            return isVoid(_task.getItem_Id()) ? "" : _task.getItem_Id();
        }

        public String getUnit_Of_Measure() {
            return isVoid(_task.getUnit_Of_Measure()) ? "" : _task.getUnit_Of_Measure();
        }

        public String getProduct_Class() {
            return isVoid(_task.getProduct_Class()) ? "" : _task.getProduct_Class();
        }

        public String getTag_Number() {
            return isVoid(_task.getTag_Number()) ? "" : _task.getTag_Number();
        }

        public String getInventory_Status() {
            if (_source) {
                return isVoid(_task.getInventory_Status()) ? "" : _task.getInventory_Status();
            } else {
                return isVoid(_task.getInventory_Status()) ? "" : _task.getInventory_Status();
            }
        }

        public YDate getShip_By_Date() {
            // The high date stands in for a void date, so sorting, query and inserted row agree.
            return isVoid(_task.getShip_By_Date()) ? YDate.getHighDate() : _task.getShip_By_Date();
        }

        public String getSegment() {
            return isVoid(_task.getSegment()) ? "" : _task.getSegment();
        }

        public String getSegment_Type() {
            return isVoid(_task.getSegment_Type()) ? "" : _task.getSegment_Type();
        }

        public String getLPN_Number() {
            // Target stubs always report "". Source stubs report the source LPN, so the two sides
            // of one location and item can differ by LPN alone.
            if (_source == false) {
                return "";
            } else {
                return isVoid(_task.getSource_LPN_No()) ? "" : _task.getSource_LPN_No();
            }
        }

        /**
         * compare two objects !
         */
        public boolean equals(Object o) {
            // Equality follows invComparator, matching the set's duplicates.
            return (0 == invComparator.compare(this, o));
        }
    }

    // /////////////////////////////////////////////////////////////////////
    // clean up the inventory records
    // /////////////////////////////////////////////////////////////////////

    public void cleanZeroInventoryRecords() {
        // Walks every registered inventory stub, locking any that are not yet locked, and deletes
        // rows that are locked, already stored and have all four quantities at zero.
        cat.beginTimer("cleanZeroInventoryRecords");

        cat.debug("Location inventory records: " + colLocationInventory.size());

        // loop through the location inventory collection !
        for (Iterator i = colLocationInventory.iterator(); i.hasNext(); ) {
            StubWMSInventory sInventory = (StubWMSInventory) i.next();

            // check if the location inventory object is isNull or not !
            cat.debug("Locked (Before): " + sInventory._locked);
            // getLocationInventory locks first, so this loop can itself select or insert rows for
            // stubs not yet locked.
            YFS_Location_Inventory oLocInv = sInventory.getLocationInventory();

            if (isVoid(oLocInv)) {
                cat.debug("oLocInv is null");
            }

            else {
                cat.debug("Locked (After): " + sInventory._locked);

                // only locked records are cleaned
                if (sInventory._locked == true) {
                    // Example: a stored row with quantity 0 and pending, hard and soft allocations
                    // 0 is deleted; a row with any of these at 2 stays.
                    if (oLocInv.getQuantity() == 0.0 && oLocInv.getPend_In_Qty()
                        == 0.0 && oLocInv.getHard_Alloc_Qty() == 0.0 && oLocInv.getSoft_Alloc_Qty()
                        == 0.0)

                    // if zero, delete !
                    {
                        cat.debug("isNewRecord: " + oLocInv.isNewRecord());

                        // Rows whose object is still flagged new are left alone.
                        if (oLocInv.isNewRecord() == false)
                        {
                            // flag for deletion
                            oLocInv.delete();

                            // mark the deleted record as new again
                            oLocInv.setNewRecord(true);
                            // As in update(), the deleted object is flagged new with all flags
                            // set, so it can be inserted again.
                            oLocInv.setFlags(true);
                        }
                    }
                }
            }
        }

        cat.endTimer("cleanZeroInventoryRecords");
    }

    /**
     * For a task in status "1300" that has equipment, the source is the equipment's location. When
     * the task lacks it, the location is looked up and stored on the task, so later calls on the
     * same task skip the lookup. Otherwise the source location id or "" is returned.
     */
    private String determineSourceLocation(YFS_Task oTask) {
        if (YFCObject.equals(oTask.getTask_Status(), "1300") && !YFCObject.isVoid(oTask.getEquipment_Id())) {
            if (cat.isDebugEnabled()) {
                cat.debug("determineSourceLocation:oTask.getEquipment_Location_Id() :" + oTask.getEquipment_Location_Id());
            }
            if (YFCObject.isVoid(oTask.getEquipment_Location_Id())) {
                String sEquipmentLocation = WMSLocationUtils.getEquipmentLocation(getContext(), oTask.getNode_Key(), oTask.getEquipment_Id());
                if (cat.isDebugEnabled()) {
                    cat.debug("inside determineSourceLocation : sEquipmentLocation: " + sEquipmentLocation);
                }
                //set it on the task.
                oTask.setEquipment_Location_Id(sEquipmentLocation);
            }
            // May still be void if the equipment location lookup found none.
            return oTask.getEquipment_Location_Id();
        }
        return isVoid(oTask.getSource_Location_Id()) ? "" : oTask.getSource_Location_Id();
    }
    
    /**
     * Example: source LPN "L1" with no item id is LPN level; the same LPN with an item id, or an
     * item without an LPN, is not.
     */
    public boolean isLPNLevelTask(YFS_Task oTask) {
        // is sku level or lpn level
        // if lpn level, we can get additional locations but not for sku level

        boolean isSku = !isVoid(oTask.getItem_Id());
        boolean isLPN = !isVoid(oTask.getSource_LPN_No());

        // LPN level when a source LPN is passed without an item
        return isLPN && !isSku;
    }
    
    /**
     * For a task on an LPN, also register lock intents for the inventory
     * records of the LPN contents at the target location, and at the old
     * target location when the target was changed.
     *
     */
    private void addAdditionalLocationInventoryRecords(YFS_Task oTask) {
        // Cache used to read the header of each LPN in the detail list.
        WMSTransactionCache cache = WMSFactory.getInstance().getCache(getContext());

        // check target zone.
        // a zone tracking both case and pallet needs no additional lock.

        YFS_Location oTargetLoc = getLocation(oTask.getTarget_Location_Id(), oTask.getOrganization_Code());
        // The task's organization code is passed as the node for the target location lookup; no
        // target location means no extra intents.
        if (oTargetLoc != null) {
            YFS_Zone oTargetZone = oTargetLoc.getZone();

            // A target zone tracking both Case and Pallet LPNs adds nothing; otherwise each detail
            // row is checked separately below.
            if (!(oTargetZone.tracksLPN("Case") && oTargetZone.tracksLPN("Pallet")))

            {
                // get the source LPN detail list
                PLTQueryBuilder sWhere = getPLTQBForLPNDtlList(oTask);

                List lLPNDtl = new ArrayList();
                // Lists every LPN detail row whose outermost LPN is the task's source LPN, with
                // the row limit set to Integer.MAX_VALUE.
                lLPNDtl.addAll(YFS_LPN_DtlDBHome.getInstance().listWithWhere(getContext(), sWhere, Integer.MAX_VALUE));
                for (Iterator dtlIte = lLPNDtl.iterator(); dtlIte.hasNext(); ) {
                    YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) dtlIte.next();
                    // The row's own LPN header supplies the LPN type that is checked against the
                    // target zone.
                    YFS_LPN_Hdr oLPNHdr = cache.getLPN(getContext(), oLPNDtl.getLPN_No());

                    // if the target zone does not track the LPN type, then
                    // this needs additional locking !
                    if (!oTargetZone.tracksLPN(oLPNHdr.getLPN_Type())) {
                        // get the target inventory item
                        YFS_Inventory_Item oInvItem = WMSInventoryBridge.getInventoryItem(getContext(), oTask.getOrganization_Code(),
                                oLPNDtl.getInventory_Item_Key());
                        YFS_Inventory_Tag oTag = oLPNDtl.getInventory_Tag();

                        // create a new task object based on the target values
                        // from the inventory.
                        YFS_Task oDummyTask = (YFS_Task) oTask.clone();
                        // Clearing the source LPN turns the clone into an item-level task.
                        // registerLockIntent then does not recurse into this method, and it also
                        // registers source inventory for the item.
                        oDummyTask.setSource_LPN_No("");
                        oDummyTask.setSource_LPN_Type("");
                        oDummyTask.setItem_Id(oInvItem.getItem_Id());
                        oDummyTask.setProduct_Class(oInvItem.getProduct_Class());
                        oDummyTask.setUnit_Of_Measure(oInvItem.getUom());
                        oDummyTask.setInventory_Status(oLPNDtl.getInventory_Status());
                        oDummyTask.setShip_By_Date(oLPNDtl.getShip_By_Date());
                        oDummyTask.setSegment_Type(oLPNDtl.getSegment_Type());
                        oDummyTask.setSegment(oLPNDtl.getSegment());
                        if (oTag != null) {
                            oDummyTask.setTag_Number(oTag.getTag_Number());
                        }

                        // also register the lock intent for the inventory
                        // record
                        registerLockIntent(oDummyTask);

                        // if the target location was changed, also register
                        // the old target location, with the current target
                        // as source.
                        if (! (isVoid(oTask.getOldValue("TargetLocationId")))) {
                            // The clone now treats the current target as source and the old target
                            // as target, so intents cover inventory at both locations.
                            oDummyTask = (YFS_Task) oDummyTask.clone();
                            WMSTaskUtil.setSource_Location(oDummyTask, oTargetLoc);

                            YFS_Location oOldTargetLoc = getLocation((String) oTask.getOldValue("TargetLocationId"),
                                    oTask.getOrganization_Code());
                            WMSTaskUtil.setTarget_Location(oOldTargetLoc, oDummyTask);
                            registerLockIntent(oDummyTask);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Matches LPN detail rows by the task's source LPN in OUTER_MOST_LPN_NO, so nested LPN
     * contents are included.
     */
    PLTQueryBuilder getPLTQBForLPNDtlList(YFS_Task oTask) {

        PLTQueryBuilder sWhere = new PLTQueryBuilder();
        sWhere.appendString("OUTER_MOST_LPN_NO", "=", oTask.getSource_LPN_No());
        return sWhere;
    }

    /**
     * Returns null for a void id without a lookup; otherwise reads the location from the cache
     * with all three flags false, unlike the lock path in StubWMSLocation.
     */
    private YFS_Location getLocation(String sLocationId, String sNode) {
        if (isVoid(sLocationId)) {
            return null;
        }

        YFS_Location oLocation = WMSFactory.getInstance().getCache(getContext()).getLocation(
                getContext(), "", sLocationId, sNode, false, false, false);
        return oLocation;
    }
}
