/*
 * Turns the location breakups a PLA processor produced for a wave into pick tasks, and along the
 * way builds a replenishment move request and cross-dock activity demand. The createTasks
 * overloads mark min/max and overallocated locations, ask the PLA for replenishment sources
 * (callPla), then share each breakup's quantity out to shipment lines and create or merge tasks.
 * Tasks pile up in colTask and are indexed by a string key in mapColTask, so later quantity for
 * the same key merges into one task. addTasks is called last to filter, write activity demand,
 * consolidate and hand the tasks to the creation helper.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTaskUtil;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSInventoryBridge;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.picking.WMSDepositUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSCrossDockShipments;
import com.pelmevel.wms.business.pickplanning.pla.WMSLocationBreakup;
import com.pelmevel.wms.business.pickplanning.pla.WMSMoveReqestLinePLA;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAUtils;
import com.pelmevel.wms.business.put.WMSActivityDemandManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.business.put.WMSPutawayInventoryManager;
import com.pelmevel.wms.business.task.WMSTaskConsolidator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSWRTaskManager implements Comparator {

    /**
     * One logger shared by every instance; some methods query it directly while others use the
     * flag cached below.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSWRTaskManager.class);
    /**
     * Read once when the instance is built, so a change to the log level afterwards is not seen by
     * checks that use this flag.
     */
    private boolean isDebugEnabled = cat.isDebugEnabled();
    /**
     * Created lazily by the first task with a positive quantity; every non-summary task not tied
     * to the item-pick summary is parented to it.
     */
    private YFS_Task waveSummaryTask = null; // Summary Task for Wave
    /**
     * Created only when an item-pick activity is configured. It is a child of the wave summary,
     * the parent of first-leg item-pick tasks and the predecessor of the dependent order pick
     * tasks.
     */
    private YFS_Task itemPickSummaryTask = null; // Summary Task for Item-Pick
    /**
     * Every task built by getTaskObject is appended here in creation order, summary tasks
     * included; addTasks filters this list rather than the map.
     */
    private List colTask = new ArrayList(); // Collection of Tasks
    /**
     * Maps a getTaskIdentifier key to the non-summary tasks created with that key; getExistingTask
     * searches these lists to merge new quantity into an existing task.
     */
    private Map mapColTask = new HashMap();
    /**
     * Used only to resolve locations when task sort sequences are loaded.
     */
    private WMSLocationUtils oLocUtils = new WMSLocationUtils();
    /**
     * Holds OverAllocationInfo records, one per call of updateOverAllocateInfo; entries are never
     * merged or removed here.
     */
    private List overAllocateList = new ArrayList(); // maintain overAllocated information due to retrieval
    /**
     * Stays null until the first replenishment source is added, when setHeader creates the
     * MoveRequest root and its MoveRequestLines child.
     */
    private YFCDocument moveRequestDoc = null;  // Contains all move requests
    /**
     * WMSCrossDockShipments gathered from processors that had not yet considered cross docking;
     * their dQuantity is drawn down by adjustCrossDock and by
     * createInputDocumentForActivityDemand.
     */
    private List crossDockShipments = new ArrayList(); // Contains all cross dock shipments
    /**
     * Each entry is a whole YFCNodeList of ActivityDemand elements from one replenishment PLA
     * result, turned into demand records by createActivityDemand.
     */
    private List crossDockNodeList = new ArrayList(); // Contains the node list of activity demand from move request.
    /**
     * Attribute name under which a task keeps its shipment line after blankOutShipmentReference
     * replaces the line fields; getValidTaskList reads it back.
     */
    private static String SHIPMENT_LINE_OLD_VALUE = "ShipmentLineOldValue";
    /**
     * Keyed by suggested LPN number; each value is the list of shipment lines whose item-pick
     * tasks use that LPN, consulted by canRemoveItemPickTask.
     */
    private Map suggestedLPNInfoOfItemPickTasks = new HashMap(); // Contains list of lines that will be fulfilled through an LPN on item pick task.

    /**
     * All state is set up by field initializers, so nothing is needed here.
     */
    public WMSWRTaskManager() {
    }

    public void createTasks(YFSContext oEnv, YFS_Wave oWave, YFS_Item_UOM oUom, List lineList, WMSPLAProcessor oPLAProcessor, List colPLAInputStruct, WMSPutawayHistogram oHistogram) {
        List overAllocatedLocations = new ArrayList();
        // This list is changed in place by the sorts and quantity updates below, and is fetched
        // again from the processor after the PLA call.
        List locationList = oPLAProcessor.getLocationList();
        if (isDebugEnabled) {
            cat.debug("@@@@@@@@@@Size of location list:" + locationList.size() + ":ID:" + System.identityHashCode(this));
        }
        // The tracker comes from the context, so available quantity registered here is visible to
        // other code using the same context.
        WMSMoveRequestLineTracker mrlTracker = WMSMoveRequestLineTracker.getInstance(oEnv);
        
        // Without dynamic slotting each line is flagged as having a shortage before allocation;
        // updateShortagesFoundFlag leaves lines already flagged untouched.
        if (!oPLAProcessor.isDynamicSlottingConfigured()) {
        	updateShortagesFoundFlag(oEnv, lineList, "Y");
        }
        
        // Must run before the loop below, because it sets bReplenishedToMaxQty and
        // dReplenishQuantity, which the loop uses to choose replenishment candidates.
        processLocationsForMinMaxReplenishment(oEnv, locationList, oPLAProcessor);
        
        // A breakup already marked bConsideredForReplenishment ends the scan and empties the
        // candidate list, so a list that was processed before does not trigger a second PLA call.
        // Overallocated breakups are collected and skip registration; replenish-to-max breakups
        // are collected and still registered.
        for (Iterator j = locationList.iterator(); j.hasNext();) {
            WMSLocationBreakup oLoc = (WMSLocationBreakup) j.next();
            if (isDebugEnabled) {
                cat.debug("!!!!!!!!LocationID: " + oLoc.oInvStruct.sLocationId);
            }
            oLoc.printLocationBreakUp(false);
            if (oLoc.bConsideredForReplenishment) {
                overAllocatedLocations.clear();
                break;
            } else if (oLoc.bOverAllocated && oLoc.dOverAllocatedQuantity > 0) {
                oLoc.bConsideredForReplenishment = true;
                overAllocatedLocations.add(oLoc);
                continue;
            } else if (oLoc.bReplenishedToMaxQty && oLoc.dReplenishQuantity > 0) {
                oLoc.bConsideredForReplenishment = true;
                overAllocatedLocations.add(oLoc);
            }
            
            WMSInventoryStruct invStruct = oLoc.oInvStruct;
            // Registers the quantity not overallocated, keyed by the PLA input struct's hash code.
            // Example: dQuantity 10 with 4 overallocated registers 6.
            mrlTracker.registerAvailableInventory(oPLAProcessor.getPLAInputStruct().hashCode(),
                invStruct.sLocationId, invStruct.sItemId, invStruct.sInventoryOrgCode, 
                invStruct.sProductClass, invStruct.sUOM, oLoc.dQuantity - oLoc.dOverAllocatedQuantity);
        }
        if (isDebugEnabled) {
            cat.debug("Size of overallocated locations: " + overAllocatedLocations.size());
        }
        List addedLocationList = new ArrayList();
        if (overAllocatedLocations.size() > 0) {
            if (isDebugEnabled) {
                cat.debug("Calling PLA for retrieval");
            }
            // Apply PLA on overallocated quantities
            addedLocationList = callPla(oEnv, oWave, overAllocatedLocations, colPLAInputStruct, oPLAProcessor, oHistogram, lineList);
            // Even if no locations get added still we need this list to remove the locations from which pick
            // was applied.
            locationList = oPLAProcessor.getLocationList();
            // Takes the overallocated part off each breakup and appends the matching new breakups,
            // so the task pass below sees replenished quantity as separate breakups.
            updateDynamicList(locationList, addedLocationList);
            updateShortagesFoundFlag(oEnv, lineList, "Y");
        }
        // Cross-dock shipments are taken only from a processor that has not yet considered cross
        // docking, which keeps one processor's shipments from being added twice.
        if (!oPLAProcessor.is_crossDockingConsidered()) { // Cross docking has not been considered yet.
            crossDockShipments.addAll(oPLAProcessor.getCrossDockShipments());
        }
        if (isDebugEnabled) {
            cat.debug("crossDockShipments: " + crossDockShipments.size());
            cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY:" + oPLAProcessor.getActivity());
            cat.debug("%%%%%%%%%%%%%%%% PLA PROCESSOR:ACTIVITY GROUP:" + oPLAProcessor.getActivityGroup());
            cat.debug("@@@@@@@@@@Size of location list after calling PLA for retrieval:" + locationList.size() + ":ID:" + System.identityHashCode(this));
        }
        // Hands the prepared list to the private overload, which shares the quantities out to
        // lines and builds the tasks.
        createTasks(oEnv, oWave, oPLAProcessor, locationList, lineList, oUom);
    }

    private void processLocationsForMinMaxReplenishment(YFSContext oEnv, List locationList, 
        WMSPLAProcessor oPLAProcessor) {

    	// Timed section; the early return below leaves without calling endTimer.
    	cat.beginTimer("processLocationsForMinMaxReplenishment");

    	boolean bReplenishBelowMin = YFCObject.equals("Y", 
    		oPLAProcessor.getPLAZoneStruct().getPLARule().getReplenish_Below_Min_Qty());
    	boolean bReplenishUpToMax = YFCObject.equals("Y", 
    		oPLAProcessor.getPLAZoneStruct().getPLARule().getReplenish_To_Max_Qty());

    	if (cat.isDebugEnabled()) {
    		cat.debug("Replenish the locations up to max quantity for dedicated items :-" + bReplenishUpToMax);
    		cat.debug("Replenish when inventory goes below minimum quantity for dedicated items :-" + bReplenishBelowMin);
    	}
             

    	// Leave if no replenishment rules have been applied.
    	if (!bReplenishBelowMin && !bReplenishUpToMax) {
    		return;
    	}

    	// Sort locations in decreasing order of overAllocatedQuantity
        sortLocationsByQuantity(locationList);
                
        // Dedicated location ids already given a replenishment quantity; a later breakup for the
        // same location is then passed over.
        Set replenLocnSet = new HashSet();
        for (Iterator j = locationList.iterator(); j.hasNext();) {
        	WMSLocationBreakup oLoc = (WMSLocationBreakup) j.next();
        	WMSInventoryStruct oStruct = oLoc.oInvStruct;
                        
        	// The dedication cached on the breakup is preferred; otherwise it is looked up from
        	// the inventory struct.
        	YFS_SKU_Dedication oSKUDed = oLoc.oSkuDedLocn;
        	if (oSKUDed == null)
        		oSKUDed = WMSLocationUtils.getDedicatedLocation(oEnv, oStruct, oStruct.sLocationId);

        	if (oSKUDed == null || oStruct == null)
        		continue;

        	// Locations are considered for replenishment even though they are overallocated 
        	// They will be eventually topped up with the shortage quantity
        	if (!replenLocnSet.contains(oSKUDed.getLocation_Id())) {
                          
        		double minQuantity = oSKUDed.getMin_Qty();
            	double maxQuantity = oSKUDed.getMax_Qty();
            	// Projected quantity is on hand plus pending in minus pending out. Example: 5 + 3
            	// - 2 = 6 with max 20 gives a request of 14; a negative projection such as -2
            	// requests the full max of 20, not 22.
            	double currentQty = oStruct.dQuantity + oStruct.dPendInQty - oStruct.dPendOutQty;
            	double replReqQty = 0.0;
            	if (currentQty >= 0) {
            		replReqQty = Math.max(0.0, maxQuantity - currentQty);
            	}
            	else {
            		replReqQty = Math.max(0.0, maxQuantity);
            	}
                             
            	if (cat.isDebugEnabled()) {
            		cat.debug("Onhand Quantity:-" + oStruct.dQuantity);
            		cat.debug("Pend-In Quantity:-" + oStruct.dPendInQty);
            		cat.debug("Pend-Out Quantity:-" + oStruct.dPendOutQty);
            		cat.debug("Available Quantity:-" + currentQty);
            		cat.debug("SKUDed Max_Qty:-" + maxQuantity);
            		cat.debug("SKUDed Min_Qty:-" + minQuantity);
            		cat.debug("Request Quantity:-" + replReqQty);
            	}
                             
            	// If picks have been already generated they are part of dOverAllocatedQuantity
            	// Request replenishment on shortage quantity in those scenarios
            	if (bReplenishUpToMax &&
            		maxQuantity > 0 && (
            			(bReplenishBelowMin && currentQty < minQuantity) ||
            			(oLoc.bOverAllocated && oLoc.dOverAllocatedQuantity > 0)
            		)) {
                
            		oLoc.bReplenishedToMaxQty = true;
            		// Top up with the shortage quantity. Shortage quantity will be dealt with as part of regular
            		// workflow.
            		oLoc.dReplenishQuantity = oLoc.dOverAllocatedQuantity + replReqQty;
            		// A location is recorded only when it was marked, so another breakup for an
            		// unmarked location is still evaluated.
            		replenLocnSet.add(oSKUDed.getLocation_Id());
            	}
            	           
            	if (cat.isDebugEnabled()) {
            		cat.debug("Replenishment Request LocationId " + oStruct.sLocationId);
            		cat.debug("Replenishment Request Quantity " + oLoc.dReplenishQuantity);
            	}
        	}
        }
        cat.endTimer("processLocationsForMinMaxReplenishment");
    }

    private void sortLocationsByQuantity(List locationList) {
        
    	// Orders by overallocated quantity, largest first; two breakups with zero or negative
    	// overallocation compare equal. Collections.sort is stable, so such breakups keep their
    	// order. Example: 0, 5, 2 becomes 5, 2, 0.
    	Collections.sort(locationList, new Comparator() {
    		public int compare(Object o1, Object o2) {
    			int i = 0;
    			WMSLocationBreakup i1 = (WMSLocationBreakup) o1;
    			WMSLocationBreakup i2 = (WMSLocationBreakup) o2;
    			if (i1.dOverAllocatedQuantity > 0 || i2.dOverAllocatedQuantity > 0) {
    				if (i1.dOverAllocatedQuantity > i2.dOverAllocatedQuantity)
    					i = -1;
    				else if (i1.dOverAllocatedQuantity < i2.dOverAllocatedQuantity)
    					i = 1;
    			}
    			
    			return i;
    		}
    	});
    }

    private void updateShortagesFoundFlag(YFSContext oEnv, List lineList, String shortage) {
        // The value passed is written only for lines whose shortage flag is not yet set; both
        // calls in this class pass "Y".
        WMSShipmentLineInventoryTracker tracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
        Iterator iter = lineList.iterator();
        while (iter.hasNext()) {
            YFS_Shipment_Line line = (YFS_Shipment_Line) iter.next();
            String sShipmentLineKey = line.getShipment_Line_Key();
            if (!tracker.getShortageFound(sShipmentLineKey)) {
                tracker.setShortageFound(sShipmentLineKey, shortage);
            }
        }
    }

    /**
     * Creates tasks for all the locationBreakUps of an item
     **/
    private void createTasks(YFSContext oEnv, YFS_Wave oWave, WMSPLAProcessor oPLAProcessor, List locationList, List lineList, YFS_Item_UOM oUom) {
        // A non-null item-pick activity means the pick goes through staging: the order pick task
        // type comes from the activity and the pack location is dropped.
        YFS_Pla_Activity_Deter oItemPlaActivity = oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
        
        YFS_Location oPackLocation = oPLAProcessor.getPackLocation();
        List stagingLocations = oPLAProcessor.getStagingLocations();
        String taskTypeFromStagingLocation = "";
        
        if (oItemPlaActivity != null) {
            taskTypeFromStagingLocation = oItemPlaActivity.getOrder_Pick_Task_Type();
            oPackLocation = null;
        } else if (oPLAProcessor.isPackLocationRequired()) {
            if (isDebugEnabled) {
                cat.debug("Pack Location is Required");
            }
            // Without a pack location no order pick tasks can be built, so no task is created for
            // any breakup of this list.
            if (oPackLocation == null) {
                // We cannot create the order pick task
                cat.warn("Exceptions as pack location for item pick tasks could not be determined.");
                return;
            }
        }
        // Declared outside the loop, so a staging location chosen for one breakup is still passed
        // for later breakups, including staging ones.
        YFS_Location oStagingLocation = null;
        
        // Sort locations having reserved shipment lines first
        Collections.sort(locationList, new WMSLocationBreakupComparator());
        if (isDebugEnabled) {
            cat.debug("Location list size: " + locationList.size());
        }

        // The size is read once; a split does not grow the list but steps j back so the same
        // breakup is handled again with its leftover quantity.
        int size = locationList.size();
        for (int j = 0; j < size; j++) {
            WMSLocationBreakup oLoc = (WMSLocationBreakup) locationList.get(j);
            if (isDebugEnabled) {
                cat.debug("!!!!!!!!LocationID: " + oLoc.oInvStruct.sLocationId);
            }
            oLoc.printLocationBreakUp(false);
            // Breakups already handled or empty are passed over; the split path clears
            // bTaskCreated so its leftover is not skipped here.
            if (oLoc.bTaskCreated || oLoc.dQuantity == 0.0) {
                continue; // Task has already been created for this location.
            }
            oLoc.bTaskCreated = true;

            WMSLocationBreakup oBreakUpStagLoc = null;
            double dQty = oLoc.dQuantity;
            // First leg of an item pick: inventory that is neither staging nor cross-dock must go
            // to a staging location. With no staging locations the breakup stays marked as created
            // and gets no task.
            if (oItemPlaActivity != null && !oLoc.bStaging && !oLoc.bCrossDock) { // Staging locations are identified, and task is not for cross dock
                if (stagingLocations.size() == 0) {
                    continue;
                }
                // Takes the first unused staging breakup whose status is blank or equal to the
                // inventory's status and which still has room.
                oBreakUpStagLoc = getStagingLocThatCanHoldInventory(stagingLocations, oLoc.oInvStruct.sInventoryStatus);
                if (isDebugEnabled) {
                    cat.debug("Quantity from inventory location: " + dQty);
                }

                // The flag is cleared and the breakup skipped, so it is not counted as having a
                // task.
                if (oBreakUpStagLoc == null) {
                    cat.warn("No staging location has capacity.");
                    oLoc.bTaskCreated = false;
                    continue;
                }

                // Two non-blank, different inventory statuses cannot share the staging location,
                // so the breakup is left without a task.
                if (oLoc.oInvStruct != null
                    && oBreakUpStagLoc.oInvStruct != null
                    && !YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus)
                    && !YFCObject.isVoid(oBreakUpStagLoc.oInvStruct.sInventoryStatus)
                    && !YFCObject.equals(oLoc.oInvStruct.sInventoryStatus, oBreakUpStagLoc.oInvStruct.sInventoryStatus)) {
                    if (isDebugEnabled) {
                        cat.debug("Staging location %s can not be used.", oBreakUpStagLoc.oInvStruct.sLocationId);
                    }
                    oLoc.bTaskCreated = false;
                    continue;
                }
                
                // check if staging location can hold original quantity at inventory location
                // if not break inventory locationbreakup.
                double qtyThatLocationCanHold = oBreakUpStagLoc.oInvStruct.dQuantity - oBreakUpStagLoc.oInvStruct.dPendInQty; 
                if (isDebugEnabled) {
                    cat.debug("Qty that staging location can hold: " + qtyThatLocationCanHold);
                }

                // A quantity over the room is split, except for a suggested LPN, which moves
                // whole. Example: 35 with room 20 sends 20 now, leaves 15 on the breakup, and j--
                // brings it back next iteration.
                if (dQty > qtyThatLocationCanHold && !oLoc.isSuggestedLPN()) {
                    if (isDebugEnabled) {
                        cat.debug("Cloning oLoc with Qty: " + (dQty - qtyThatLocationCanHold));
                    }                  
            
                    oLoc.dQuantity = dQty - qtyThatLocationCanHold;
                    dQty = qtyThatLocationCanHold;

                    if (isDebugEnabled) {
                        cat.debug("After spliting WMSLocationBreakUp with quantity: " + oLoc.dQuantity);
                    }
                    j--; // We need to process new WMSLocationBreakUp with remaining quantity.
                    oLoc.bTaskCreated = false;  // task for this location record will be created later               
                }
                // Reserves the room just used so the next breakup sees less capacity in this
                // staging location.
                oBreakUpStagLoc.oInvStruct.dPendInQty += dQty;
                // The staging location record becomes the target of the first-leg task.
                oStagingLocation = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", oBreakUpStagLoc.oInvStruct.sLocationId,
                    oWave.getNode_Key(), true, false, false);
            } 
            // Shares dQty out to the shipment lines; for a split breakup this is only the part
            // that fits the staging location.
            processShipmentLinesForTasks(oEnv, oWave, oLoc, lineList, dQty, oPLAProcessor, 
                oItemPlaActivity, oStagingLocation, oPackLocation, taskTypeFromStagingLocation);
        }
        cat.debug("!!!!!!!!!!!!!Tasks created:" + colTask.size());
    }

    private void processShipmentLinesForTasks(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc,
        List lineList, double totalQty, WMSPLAProcessor oPLAProcessor, YFS_Pla_Activity_Deter oItemPlaActivity,
        YFS_Location oStagingLocation, YFS_Location oPackLocation, String taskTypeFromStagingLocation) {
        
    	try {
    		cat.beginTimer("processShipmentLinesForTasks");
    		// Available Quantity before excluding over allocated quantities
    		double availableQty = totalQty - oLoc.dOverAllocatedQuantity;
    		if (isDebugEnabled) {
    			cat.debug("Location Qty:" + totalQty + ":Onhand:" + availableQty + ":Lines processing:" + lineList.size());
    			cat.debug("Location break: Staging|crossDock|" + oLoc.bStaging + "|" + oLoc.bCrossDock);
    		}
            // Guarded by the logger so the reservation map is not walked when debug is off.
            if (cat.isDebugEnabled()) { // Log level checked here to avoid building strings inside the loop.
            	Iterator ite = oLoc.getShipmentLineQty().keySet().iterator();
            	while (ite.hasNext()) {
                    YFS_Shipment_Line oLine = (YFS_Shipment_Line) ite.next();
                    if (isDebugEnabled) {
                    	cat.debug("This object has been reserved for this line:" + oLine.getShipment_Line_Key() + ": for Qty:" + ((Double) oLoc.getShipmentLineQty().get(oLine)).doubleValue());
                    }
            	}
            }
            // first update all picks based on reservations
            Iterator ite = oLoc.getShipmentLineQty().keySet().iterator();
            // First pass: lines holding reservations on this breakup get their reserved quantity
            // first, until the location quantity runs out.
            while (ite.hasNext() && totalQty > 0) {
            	YFS_Shipment_Line oLine = (YFS_Shipment_Line) ite.next();
            	double lineQty = (Double) oLoc.getShipmentLineQty().get(oLine);
            	if (isDebugEnabled) {
            		cat.debug("******ShipmentLineQty:" + oLine.getShipment_Line_Key() + ":Line Pick Qty:" + lineQty + ":LocationQty:" + totalQty);
            	}
            	double taskQty = setTaskQuantityForLine(oEnv, oPLAProcessor, oLoc, oLine, oItemPlaActivity, lineQty, totalQty, availableQty);
            	if (isDebugEnabled) {
            		cat.debug("******ShipmentLineQty:" + oLine.getShipment_Line_Key() + ":Line Task Qty:" + taskQty);
            	}
            	createPickTask(oEnv, oWave, oLine, taskQty, oLoc, oPLAProcessor, oItemPlaActivity,
            		oStagingLocation, oPackLocation, taskTypeFromStagingLocation);
            	// Both running totals shrink by the returned task quantity; available quantity is
            	// clamped at zero once the overallocated part is in use.
            	totalQty = totalQty - taskQty;
            	
            	availableQty = availableQty - taskQty;
            	if (availableQty < 0) {
            		availableQty = 0;
            	}
            }
            
            // update all picks based on remaining quantity
            WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
            Iterator lineItr = lineList.iterator();
            // Second pass: every line in the list, in list order, gets a share of what is left,
            // based on its remaining demand in the tracker. Lines served in the first pass show a
            // lower remaining demand here.
            while (lineItr.hasNext() && totalQty > 0) {
            	YFS_Shipment_Line oLine = (YFS_Shipment_Line) lineItr.next();
            	double lineQty = oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
            	// following statements is added to consider if only first step of item pick was only executed.
            	if (oItemPlaActivity != null && !oLoc.bStaging && !oLoc.bCrossDock) {
            		if (isDebugEnabled) {
            			cat.debug("Item Pick with Staging - first segment - Tracker is not updated here -so special handling");
            		}
            		lineQty = lineQty - oPLAProcessor.getFirstSegmentItemPickConsumedQuantity(oLine.getShipment_Line_Key());
            	}
            	if (isDebugEnabled) {
            		cat.debug("%%%%%%%ShipmentLineQty:" + oLine.getShipment_Line_Key() + ":Line Pick Qty:" + lineQty + ":LocationQty:" + totalQty);
            	}
            	double taskQty = setTaskQuantityForLine(oEnv, oPLAProcessor, oLoc, oLine, oItemPlaActivity, lineQty, totalQty, availableQty);
            	if (isDebugEnabled) {
            		cat.debug("%%%%%%%ShipmentLineQty:" + oLine.getShipment_Line_Key() + ":Line Task Qty:" + taskQty);
            	}
            	createPickTask(oEnv, oWave, oLine, taskQty, oLoc, oPLAProcessor, oItemPlaActivity,
            		oStagingLocation, oPackLocation, taskTypeFromStagingLocation);
            	totalQty = totalQty - taskQty;
            	
            	availableQty = availableQty - taskQty;
            	if (availableQty < 0) {
            		availableQty = 0;
            	}
            }
    	} finally {
    		cat.endTimer("processShipmentLinesForTasks");
    	}
    }

    private double setTaskQuantityForLine(YFSContext oEnv, WMSPLAProcessor oPLAProcessor, WMSLocationBreakup oLoc, YFS_Shipment_Line oLine, YFS_Pla_Activity_Deter oItemPlaActivity, double lineQty, double totalQty, double availableQty) {
        // A line with no remaining demand yields no task quantity and nothing is recorded.
        if (lineQty <= 0) {
            return 0.0;
        }
        boolean overAllocatedFromLocation = false;
        List overAllocatedForLines = new ArrayList();
        double dOverAllOverAllocated = 0.0;
        overAllocatedForLines.add(oLine);

        double dTaskQty = 0.0;
        if (isDebugEnabled) {
            cat.debug("Available Qty: " + availableQty);
        }
        // Only the first item-pick leg leaves the tracker alone; staging and cross-dock legs, and
        // picks without item pick, update it.
        boolean bUpdateTracker = (oItemPlaActivity == null) || (oLoc.bStaging || oLoc.bCrossDock);
        // totalQty and availableQty are local copies; the caller keeps its own totals from the
        // returned quantity.
        if (lineQty <= availableQty) {
            cat.debug("I am here in if");
            dTaskQty = lineQty;
            // Update the counter here
            setLinePickQty(oEnv, oLine, lineQty, oPLAProcessor, bUpdateTracker);
            totalQty = totalQty - lineQty;
            availableQty = availableQty - lineQty;
        } else {
            cat.debug("I am here in else");
            dTaskQty = availableQty;
            totalQty = totalQty - availableQty;
            availableQty = 0.0;
           
            // Adding quantity to tasks for remaining inventory
            double dOverAllocated = 0.0;
            double dRemaingDemand = lineQty - dTaskQty;
            if (dRemaingDemand > 0 && totalQty > 0) {
                if (totalQty > dRemaingDemand) {
                    totalQty = totalQty - dRemaingDemand;
                    dTaskQty = lineQty;
                    dOverAllocated = dRemaingDemand;
                } else {
                    dTaskQty = dTaskQty + totalQty;
                    dOverAllocated = totalQty;
                    totalQty = 0.0;
                }
            }              
            setLinePickQty(oEnv, oLine, dTaskQty, oPLAProcessor, bUpdateTracker);
            if (isDebugEnabled) {
                cat.debug("dOverAllocated: " + dOverAllocated);
                cat.debug("dTaskQty: " + dTaskQty);
            } 
            if (dOverAllocated > 0) {
                overAllocatedFromLocation = true;
                dOverAllOverAllocated += dOverAllocated;
            }
        }
        // The overallocated part is recorded per location and line, so the move request can later
        // be matched to this line.
        if (overAllocatedFromLocation) {
            updateOverAllocateInfo(oEnv, overAllocatedForLines, oLoc, dOverAllOverAllocated);
        }
        return dTaskQty;
    }

    private void createPickTask(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, double dTaskQty,                
        WMSLocationBreakup oLoc, WMSPLAProcessor oPLAProcessor, 
        YFS_Pla_Activity_Deter oItemPlaActivity,
        YFS_Location oStagingLocation, YFS_Location oPackLocation, String taskTypeFromStagingLocation) {
        
        YFS_Task oTask;
        // Zero quantity creates nothing, not even the summary tasks.
        if (dTaskQty > 0.0) {      
        	WMSInventoryStruct dummyStruct = null;
            if (waveSummaryTask == null) {
                waveSummaryTask = getTaskObject(oEnv, oWave, null, dummyStruct, null, true);
            }
            // The item-pick summary is created at most once, as a child of the wave summary.
            if (oItemPlaActivity != null && itemPickSummaryTask == null) { // Ensures that item pick summary task has been created.
                itemPickSummaryTask = getTaskObject(oEnv, oWave, null, dummyStruct, null, true);
                itemPickSummaryTask.setParent_Task_Id(waveSummaryTask.getTask_Id());
                itemPickSummaryTask.setParentTask(waveSummaryTask);
            }
            String sourceLocationId = null;
            String sourceZoneId = oLoc.oInvStruct.sZoneId;
            // A cross-dock pick starts from a location chosen by getCrossDockLocation; a blank
            // result falls back to the breakup's own location and zone.
            if (oLoc.bCrossDock) {
                sourceLocationId = getCrossDockLocation(oEnv, oLine, oLoc, (oItemPlaActivity != null), oPackLocation);
            }
            if (YFCCommon.isVoid(sourceLocationId)) {
                sourceLocationId = oLoc.oInvStruct.sLocationId;
                sourceZoneId = oLoc.oInvStruct.sZoneId;
            }
            String sTaskType = "";
            boolean considerLineReference = true;
            boolean childOfItemPickSummaryTask = false;
            boolean isItemPickDependentOrderPickTask = false;
            // Second leg of an item pick (staging or cross-dock) uses the order pick task type
            // from the activity and depends on the item-pick summary. First-leg tasks use the
            // processor's task type, drop the line reference and hang under the item-pick summary;
            // a pack location alone also drops the line reference.
            if (oItemPlaActivity != null && (oLoc.bStaging || oLoc.bCrossDock)) {
                sTaskType = taskTypeFromStagingLocation;
                isItemPickDependentOrderPickTask = true;
            } else {
                sTaskType = oPLAProcessor.getTaskType();
                if (oItemPlaActivity != null && !oLoc.bStaging && !oLoc.bCrossDock) {
                    considerLineReference = false;
                    childOfItemPickSummaryTask = true;
                } else if (oPackLocation != null) { 
                    considerLineReference = false;
                }
            }
            // May return an existing task for the same key, in which case the quantity below is
            // added to it rather than set.
            oTask = getTaskObject(oEnv, oWave, oLine, sourceLocationId, sourceZoneId, sTaskType, oLoc.oInvStruct, false, null, null, childOfItemPickSummaryTask, oLoc.isSuggestedLPN());
            if (!YFCObject.equals(oTask.getIs_Summary_Task(), "Y")) {
                oTask.setPla_Zone_Set_Key(oPLAProcessor.getPLAZoneStruct().getPLARule().getPla_Zone_Set_Key());
            }
            // A task without a line reference is targeted at the staging location if one was
            // chosen, otherwise at the pack location. The LPN is recorded before the line fields
            // are replaced, while the line key is still on the task.
            if (!considerLineReference) {
                storeSuggestedLPNInformation(oTask);
                blankOutShipmentReference(oTask);
                if (oStagingLocation != null) {
                    WMSTaskUtil.setTarget_Location(oStagingLocation, oTask);
                } else if (oPackLocation != null) {
                    WMSTaskUtil.setTarget_Location(oPackLocation, oTask);
                }
            }
            // A dependent order pick task with no task type is flagged so addTasks drops it; the
            // predecessor link makes it wait for the item-pick summary.
            if (isItemPickDependentOrderPickTask) {
                if (YFCObject.isVoid(sTaskType)) {
                    oTask.setAttribute("OrderPickTaskNotRequired", "Y");
                }
                oTask.setPredecessor_Task_Id(itemPickSummaryTask.getTask_Id());
                oTask.setPredecessor_Task(itemPickSummaryTask);
            }
            oTask.setQuantity(oTask.getQuantity() + dTaskQty);
            // CrossDock tasks feed activity demand and adjustCrossDock; CrossDockToPack tasks are
            // removed in addTasks after demand is built.
            if (oLoc.bCrossDock) {
            	oTask.setAttribute("CrossDock", "Y"); // Mark the task that it was created for cross dock
                if (oPackLocation != null) {
            		oTask.setAttribute("CrossDockToPack", "Y");
            	}
            }
            YFS_Task_Type oTaskType = oTask.getTaskType();
            // Tasks whose type has Hold_Task_On_Creation equal to "Z" are created held for
            // inventory shortage.
            if (!YFCObject.isVoid(oTaskType) && YFCObject.equals("Z", oTaskType.getHold_Task_On_Creation())) {
                oTask.setHeld_For_Inventory_Shortage("Y");
            }
        }
    }

    private void storeSuggestedLPNInformation(YFS_Task task) {
        // Tasks without a suggested LPN are not recorded.
        if (YFCObject.isVoid(task.getSuggested_LPN_No())) {
            return;
        }
        String sSuggLPN = task.getSuggested_LPN_No();
        // Groups shipment lines by LPN, adding a new list on the first line seen for that LPN.
        if (suggestedLPNInfoOfItemPickTasks.get(sSuggLPN) == null) {
            List list = new ArrayList();
            list.add(task.getShipment_Line());
            suggestedLPNInfoOfItemPickTasks.put(sSuggLPN, list);
        } else {
            List list = (List) suggestedLPNInfoOfItemPickTasks.get(sSuggLPN);
            list.add(task.getShipment_Line());
        }
        if (isDebugEnabled) {
            cat.debug("Added SuggestedLPN:" + sSuggLPN + " for Line:" + task.getShipment_Line_Key());
        }
    }

    private WMSLocationBreakup getStagingLocThatCanHoldInventory(List stagingLocations, String sInvStatus) {
        // Staging breakups are checked in list order and the first fit wins; a staging breakup
        // with blank status accepts any inventory status.
        Iterator iter = stagingLocations.iterator();
        while (iter.hasNext()) {
            WMSLocationBreakup oLoc = (WMSLocationBreakup) iter.next();
            if (!oLoc.bTaskCreated) {
                if (YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus)
                    || YFCObject.equals(oLoc.oInvStruct.sInventoryStatus
                    , sInvStatus)) {
                    // Room is dQuantity minus dPendInQty; a full staging breakup is passed over
                    // even when its status matches.
                    if ((oLoc.oInvStruct.dQuantity - oLoc.oInvStruct.dPendInQty)
                        > 0) {
                        return oLoc;
                    }
                }
            }
        }
        return null;
    }

    private void blankOutShipmentReference(YFS_Task oTask) {
        // The shipment line is kept in an attribute so getValidTaskList can still check it against
        // the exception list.
        if (oTask.getShipment_Line_Key() != null) {
            oTask.setAttribute(SHIPMENT_LINE_OLD_VALUE, oTask.getShipment_Line());
        }
        // Line, shipment and order fields are set to a single space and numeric ones to zero, so
        // the task no longer points at one line.
        oTask.setShipment_Line_Key(" ");
        oTask.setShipment_Key(" ");
        oTask.setShipment_No(" ");
        oTask.setOrder_Header_Key(" ");
        oTask.setOrder_No(" ");
        oTask.setScac(" ");
        oTask.setOrder_Line_Key(" ");
        oTask.setOrder_Release_Key(" ");
        oTask.setRelease_No(0l);
        oTask.setDocument_Type(" ");
        oTask.setPrime_Line_No(0l);
        oTask.setSub_Line_No(0l);
    }

    private String getCrossDockLocation(YFSContext oEnv, YFS_Shipment_Line oLine, WMSLocationBreakup oLoc, boolean stagingLocationsSpecified, YFS_Location oPackLocation) {
        // Choice order: with item-pick staging, the breakup's own location; else the pack
        // location; else a sort location whose zone equals the breakup's zone. An empty string
        // tells the caller to use the inventory location.
        String sourceLocationId = "";
        if (stagingLocationsSpecified) {
            sourceLocationId = oLoc.oInvStruct.sLocationId;
        } else if (oPackLocation != null) {
            sourceLocationId = oPackLocation.getLocation_Id();
        } else if (!YFCCommon.isVoid(oLine.getShipment().getShipment_Sort_Location_Id())
            || !YFCCommon.isVoid(oLine.getShipment().getCarrier_Sort_Location_Id())) {
            // Both zones are resolved, but the carrier sort location is tried only when the
            // shipment sort location has no zone.
            String sortZoneId = getLaneAssignedZone(oEnv,
                 oLine.getShipment().getShipment_Sort_Location_Id(), oLine.getShipment().getShipnode_Key());
            String carrierZoneId = getLaneAssignedZone(oEnv, oLine.getShipment().getCarrier_Sort_Location_Id(),
                oLine.getShipment().getShipnode_Key());
            if (!YFCCommon.isVoid(sortZoneId)) {
                if (YFCCommon.equals(sortZoneId, oLoc.oInvStruct.sZoneId)) {
                    sourceLocationId = oLine.getShipment().getShipment_Sort_Location_Id();
                }
            } else if (!YFCCommon.isVoid(carrierZoneId)) {
                if (YFCCommon.equals(carrierZoneId, oLoc.oInvStruct.sZoneId)) {
                    sourceLocationId = oLine.getShipment().getCarrier_Sort_Location_Id();
                }
            }
        }
        return sourceLocationId;
    }

    private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave, YFS_Shipment_Line oLine, 
        WMSInventoryStruct oInvStruct, String sTaskType, boolean isSummaryTask) {
        String sLocationId = null;
        String sZoneId = null;
        // A null inventory struct leaves location and zone null, which is how the summary tasks
        // are built.
        if (oInvStruct != null) {
            sLocationId = oInvStruct.sLocationId;
            sZoneId = oInvStruct.sZoneId;
        }
        YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, sLocationId, sZoneId, sTaskType, oInvStruct, isSummaryTask, null, null, false, false);
        return oTask;
    }

    private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave,
        YFS_Shipment_Line oLine, YFCElement eWorkOrder, String sTaskType, boolean isSummaryTask) {
        String sourceLocationId = "";
        // The work order supplies the source location; the zone is passed as empty, and the work
        // order number and key go into the task and its merge key.
        if (eWorkOrder != null) {
            sourceLocationId = eWorkOrder.getAttribute("LocationId");
        }
        String workOrderNo = null;
        String workOrderKey = null;
        if (eWorkOrder != null) {
            workOrderNo = eWorkOrder.getAttribute("WorkOrderNo");
            workOrderKey = eWorkOrder.getAttribute("WorkOrderKey");
        }
        YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, sourceLocationId, "", sTaskType, null, isSummaryTask, workOrderNo, workOrderKey, false, false);
        // The work order's inventory status is set after the task is found or created, so a merged
        // task takes the latest work order's status.
        if (eWorkOrder != null) {
            oTask.setInventory_Status(eWorkOrder.getAttribute("InventoryStatus"));
        }
        return oTask;
    }

    private YFS_Task getTaskObject(YFSContext oEnv, YFS_Wave oWave,
        YFS_Shipment_Line oLine, String sourceLocationId, String sourceZoneId,
        String sTaskType, WMSInventoryStruct oInvStruct, boolean isSummaryTask, String workOrderNo, String workOrderKey, boolean childOfItemPickSummaryTask, boolean isSuggestedLPN) {
        YFS_Task oTask = null;

        // Summary tasks and suggested-LPN tasks are always new; other tasks are first looked up
        // for merging.
        if (!isSummaryTask && !isSuggestedLPN) {
            oTask = getExistingTask(oEnv, oWave, oLine, sourceLocationId, sourceZoneId, sTaskType, oInvStruct, null, null);
        }

        if (oTask != null) {
            if (isDebugEnabled) {
                cat.debug("*********Found a task" + oTask.getTask_Id());
            }
            return oTask;
        }
        // New tasks get a high ship-by timestamp and a high finish date; the finish date is
        // narrowed below when there is a shipment line.
        oTask = YFS_Task.newInstance(oEnv);
        cat.debug("*********Creating New Task Object");
        oTask.setInternal_App("Y");
        oTask.setShip_By_Date(YTimestamp.getHighTimestamp());
        // Only non-summary tasks carry an inventory status; the parent set here is replaced below
        // by the item-pick or wave summary when one exists.
        if (!isSummaryTask) {
            loadInventoryAttributes(oEnv, oTask, oInvStruct);
            oTask.setParentTask(waveSummaryTask);
        }
        oTask.setReference_Sort_Sequence(oWave.getSeq_No());
        oTask.setWave_No(oWave.getWave_No());
        oTask.setNode_Key(oWave.getNode_Key());
        oTask.setTask_Type(sTaskType);
        oTask.setOrganization_Code(oWave.getNode_Key());
        oTask.setTask_Priority(oWave.getPriority());
        oTask.setFinish_No_Later_Than(YFCDate.HIGH_DATE);
        // Summary tasks get an id at once because children store it as their parent id; other
        // tasks get ids in getValidTaskList.
        if (isSummaryTask) {
            oTask.setIs_Summary_Task("Y");
            oTask.setTask_Id(oTask.generateTaskId());
            if (isDebugEnabled) {
                cat.debug("****Task Id:" + oTask.getTask_Id());
            }
        } else {
            if (childOfItemPickSummaryTask) {
                if (itemPickSummaryTask != null) {
                    oTask.setParent_Task_Id(itemPickSummaryTask.getTask_Id());
                    oTask.setParentTask(itemPickSummaryTask);
                }
            } else {
                if (waveSummaryTask != null) {
                    oTask.setParent_Task_Id(waveSummaryTask.getTask_Id());
                    oTask.setParentTask(waveSummaryTask);
                }
            }
            oTask.setIs_Summary_Task("N");
        }
        // A suggested LPN is recorded only for tasks built from a breakup that carries an LPN.
        if (isSuggestedLPN && oInvStruct != null && !YFCObject.isVoid(oInvStruct.sLPN)) {
            oTask.setSuggested_LPN_No(oInvStruct.sLPN);
        }

        if (oLine != null && !isSummaryTask) {
            oTask.setSource_Location_Id(sourceLocationId);
            oTask.setSource_Zone_Id(sourceZoneId);
            // When the inventory org is a vendor org, the task belongs to that org and the
            // inventory is marked for transfer to the shipment's enterprise.
            if(oInvStruct != null && isVendorOrg(oEnv,oInvStruct.sInventoryOrgCode)) {
                oTask.setEnterprise_Key(oInvStruct.sInventoryOrgCode);
                oTask.setInventory_Org_To_Transfer(oLine.getShipment().getEnterprise_Code());
            }
            else {
                oTask.setEnterprise_Key(oLine.getShipment().getEnterprise_Code());
            }
            if (isDebugEnabled && oInvStruct != null) {
                cat.debug("Task Enterprise Code: " + oInvStruct.sInventoryOrgCode);
                cat.debug("Task Enterprise Code: " + oTask.getEnterprise_Key());
                cat.debug("Task item details: " + oInvStruct.sItemId + ":" + oInvStruct.sProductClass + ":" + oInvStruct.sUOM);
            }
            oTask.setShipment_Line_Key(oLine.getShipment_Line_Key());
            oTask.setShipment_Key(oLine.getShipment_Key());
            oTask.setShipment_Line(oLine);
            oTask.setShipment_No(oLine.getShipment().getShipment_No());
            oTask.setShipment(oLine.getShipment());
            oTask.setOrder_Header_Key(oLine.getOrder_Header_Key());
            oTask.setOrder_No(oLine.getOrder_No());
            oTask.setOrder_Line_Key(oLine.getOrder_Line_Key());
            oTask.setOrder_Release_Key(oLine.getOrder_Release_Key());
            oTask.setRelease_No(oLine.getRelease_No());
            oTask.setDocument_Type(oLine.getShipment().getDocument_Type());
            oTask.setPrime_Line_No(oLine.getPrime_Line_No());
            oTask.setSub_Line_No(oLine.getSub_Line_No());
            oTask.setScac(oLine.getShipment().getScac());
            oTask.setBol_No(oLine.getShipment().getBol_No());
            oTask.setLoad_No(oLine.getShipment().getLoad_No());
            oTask.setTrailer_No(oLine.getShipment().getTrailer_No());
            oTask.setManifest_No(oLine.getShipment().getManifest_No());
            // Item details come from the inventory struct when present, which may differ from the
            // line, for example after a consuming-org item mapping.
            if (oInvStruct != null) {
                oTask.setItem_Id(oInvStruct.sItemId);
                oTask.setProduct_Class(oInvStruct.sProductClass);
                oTask.setUnit_Of_Measure(oInvStruct.sUOM);
            } else {
                oTask.setItem_Id(oLine.getItem_Id());
                oTask.setProduct_Class(oLine.getProduct_Class());
                oTask.setUnit_Of_Measure(oLine.getUom());
            }
            oTask.setCountry_Of_Origin(oLine.getCountry_Of_Origin());
            // A requested tag number wins; otherwise, when the line asks for tag attributes, the
            // tag number of the picked inventory tag is used.
            if (!YFCObject.isVoid(oLine.getRequested_Tag_No())) {
                oTask.setTag_Number(oLine.getRequested_Tag_No());
            } else if (YFCObject.equals((String) oLine.getAttribute("RequestedTagAttrs"), "Y")) {
                if (oInvStruct != null && !YFCObject.isVoid(oInvStruct.sInventoryTagKey)) {
                    YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(oEnv, oInvStruct.sInventoryTagKey);
                    if (oInvTag != null) {
                        oTask.setTag_Number(oInvTag.getTag_Number());
                    }
                }
            }
            oTask.setSegment_Type(oLine.getSegment_Type());
            oTask.setSegment(oLine.getSegment());
            oTask.setSerial_No(oLine.getRequested_Serial_No());
            // Runs after the source location is set, so the source sort sequence, zone and aisle
            // come from the location record.
            doTaskTypeProcessing(oEnv, oTask, oTask.getTaskType());
            // A must-ship-before date already past is replaced by the current database date.
            if (oLine.getShipment().getMust_Ship_Before_Date().before(oEnv.getDBDate())) {
                oTask.setFinish_No_Later_Than(oEnv.getDBDate().getYDate());
            } else {
                oTask.setFinish_No_Later_Than(oLine.getShipment().getMust_Ship_Before_Date().getYDate());
            }
            oTask.setWork_Order_Key(workOrderKey);
            oTask.setWork_Order_No(workOrderNo);
        }
        // Every task built here is registered, including ones that callers go on to modify.
        storeTaskInformation(oTask);
        return oTask;
    }

    /**
     * Registers new tasks.
     */
    private void storeTaskInformation(YFS_Task oTask) {
        // Summary tasks are kept only in the list, never in the map, so they are never picked up
        // for merging.
        colTask.add(oTask);
        if (oTask.isSummaryTask()) {
            return;
        }
        String identifier = getTaskIdentifier(oTask.getShipment_Line(), oTask.getEnterprise_Key(), oTask.getSource_Location_Id(), oTask.getSource_Zone_Id(), oTask.getTask_Type(), oTask.getWork_Order_Key());
        List taskList = (List) mapColTask.get(identifier);
        if (taskList == null) {
            taskList = new ArrayList();
            mapColTask.put(identifier, taskList);
        }
        taskList.add(oTask);
    }

    private YFS_Task getExistingTask(YFSContext oEnv, YFS_Wave oWave,
        YFS_Shipment_Line oLine, String sourceLocationId, String sourceZoneId,
        String sTaskType, WMSInventoryStruct oInvStruct, String workOrderNo, String workOrderKey) {
        YFS_Task oTask = null;

        // The key is built with the shipment's enterprise code and a null work order key.
        String identifer = getTaskIdentifier(oLine, oLine.getShipment().getEnterprise_Code(), sourceLocationId, sourceZoneId, sTaskType, workOrderKey);
        
        List taskList = (List) mapColTask.get(identifer);
        
        if (taskList == null) {
        	return null;
        }
        Iterator itr = taskList.iterator();
        while (itr.hasNext()) {
            oTask = (YFS_Task) itr.next();
            // Each candidate is tested in turn; one rejected by a check is cleared to null, so
            // null comes back when none qualifies.
            if (YFCCommon.equals(oTask.getIs_Summary_Task(), "Y")) {
                oTask = null;
            } else if (!YFCObject.isVoid(oTask.getSuggested_LPN_No()) && !YFCObject.equals(oTask.getSuggested_LPN_No(), oInvStruct.sLPN)) {
                cat.debug("Cannot use this task as it got created for another LPN");
                oTask = null;
            } else if (oInvStruct == null) {
                return oTask;
            } else if (YFCCommon.equals(oTask.getInventory_Status(), oInvStruct.sInventoryStatus)) {
                // When the line asks for tag attributes and the inventory has a tag, the task's
                // tag number must equal that tag's number.
                if (!YFCObject.equals((String) oLine.getAttribute("RequestedTagAttrs"), "Y")) { 
                    return oTask;
                } else if (YFCObject.isVoid(oInvStruct.sInventoryTagKey)) {
                    return oTask;
                } else {
                    YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(oEnv, oInvStruct.sInventoryTagKey);
                    if (oInvTag != null && YFCCommon.equals(oTask.getTag_Number(), oInvTag.getTag_Number())) {
                        return oTask;
                    }
                }
            }
            oTask = null;
        }
        return oTask;
    }

    private String getTaskIdentifier(YFS_Shipment_Line oLine, String enterpriseCode,  String sourceLocationId, String sourceZoneId, String sTaskType, String workOrderKey) {
    	// Fields are concatenated with no separator and a null prints as "null". Example: type
    	// PICK, no work order, location A1, zone Z, enterprise E, shipment S, line L gives
    	// PICKnullA1ZESL.
    	StringBuffer identifier = new StringBuffer();
    	identifier.append(sTaskType);
        identifier.append(workOrderKey);
        identifier.append(sourceLocationId);
        identifier.append(sourceZoneId);
        identifier.append(enterpriseCode);
        if (oLine != null) {
        	identifier.append(oLine.getShipment_Key());
        	identifier.append(oLine.getShipment_Line_Key());
        }
       return identifier.toString();
    }

    /**
     * Calculates the Dependent Info based on the given Task.
     **/
    public void doTaskTypeProcessing(YFSContext oEnv, YFS_Task oTask, YFS_Task_Type oTaskType) {
        // Calculate the sort sequence for the move task based on the
        // source location segment.
        if (!YFCObject.isVoid(oTask.getSource_Location_Id())) {
            // Each side is loaded only when its location id is set; tasks built in this class
            // usually have no target yet at this point.
            loadTaskSortSequence(oEnv, oTask, oTaskType, true);
        }
        // Calculate the sort sequence for the move task based on the
        // target location segment.
        if (!YFCObject.isVoid(oTask.getTarget_Location_Id())) {
            loadTaskSortSequence(oEnv, oTask, oTaskType, false);
        }
    }

    /**
     * Loads the sort sequence, zone and aisle of the source or target location of the task,
     * using the move-in or move-out sequence of the location as configured on the task type.
     */
    private void loadTaskSortSequence(YFSContext oEnv, YFS_Task oTask,
        YFS_Task_Type oTaskType, boolean bSource) {
        // A null task type leaves the sort sequence, zone and aisle unset.
        if (oTaskType == null) {
            return;
        }
        String sLocation = (bSource) ? oTask.getSource_Location_Id() : oTask.getTarget_Location_Id();
        YFS_Location oLocation = oLocUtils.getLocation(oEnv, sLocation, oTask.getNode_Key());

        String sTaskOrderBy = (bSource) ? oTaskType.getSource_Task_Order_By() : oTaskType.getTarget_Task_Order_By();
        // An order-by value of "01" takes the location's move-in sequence; any other value takes
        // its move-out sequence.
        long lSequenceNo = (YFCObject.equals(sTaskOrderBy, "01")) ? oLocation.getMove_In_Seq_No() : oLocation.getMove_Out_Seq_No();
        if (bSource) {
            oTask.setSource_Sort_Sequence(lSequenceNo);
            // The zone is overwritten from the location record, replacing the zone passed when the
            // task was built.
            oTask.setSource_Zone_Id(oLocation.getZone_Id());
            oTask.setSource_Aisle(oLocation.getAisle_Number());
        } else {
            oTask.setTarget_Sort_Sequence(lSequenceNo);
            oTask.setTarget_Zone_Id(oLocation.getZone_Id());
            oTask.setTarget_Aisle(oLocation.getAisle_Number());
        }
    }

    private void loadInventoryAttributes(YFSContext oEnv, YFS_Task oTask,
        WMSInventoryStruct oInvStruct) {
        // Only the inventory status is copied, and only when it is not blank.
        if (oInvStruct == null) {
            return;
        }
        String sInventoryStatus = oInvStruct.sInventoryStatus;
        if (!YFCObject.isVoid(sInventoryStatus)) {
            oTask.setInventory_Status(sInventoryStatus);
        }
    }
    
    
    /**
     * Inserts the collecton of Tasks. Updates the inventory counter.
     */
    public void addTasks(YFSContext oEnv, YFS_Wave oWave, Map exceptionList) {
        // Drops tasks of shipments or lines in the exception map and gives the rest task ids.
        List validTaskList = getValidTaskList(oEnv, colTask, exceptionList);
        // First of all create ActivityDemand
        createActivityDemand(oEnv, oWave, validTaskList);
        // Remove tasks from pack Location.
        removeTasksFromPackLocation(validTaskList);
        // remove those order pick tasks which are not required.
        removeOrderPickTasksIfNotRequired(validTaskList);
        // Now tasks would be consolidated.
        WMSTaskCreationHelper.getInstance(oEnv, oWave.getNode_Key()).consolidateTasks(validTaskList, new WMSTaskConsolidator());
        // After consolidation a list of at most one task holds nothing but a summary, so nothing
        // is saved.
        if (validTaskList.size() <= 1) { // Only summary task has been created so far.
            cat.debug("No Task will be created.");
            return;
        }

        int numberOfTasks = validTaskList.size();
        if (isDebugEnabled) {
            cat.debug("###########Task added before handling shipments in exception:" + numberOfTasks);
        }
        
        // Target locations of voice based tasks are set before the tasks are added.
        setTargetLocationForVoiceBasedTasks(oEnv, validTaskList);
       
        WMSTaskCreationHelper.getInstance(oEnv, oWave.getNode_Key()).addTasks(validTaskList);

        // add number of tasks created
        YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
        if (oCtx != null) {
            oCtx.addToStatistic("NumberOfTasksCreated", numberOfTasks);
            
            // The wave's handleShortages attribute decides whether the exception count is reported
            // as shipments ("1") or shipment lines ("2").
            if (YFCObject.equals((Object) oWave.getAttribute("handleShortages"), "1")) {
                oCtx.addToStatistic("NumberOfShipmentsInException", exceptionList.size());
            }
            else if (YFCObject.equals((Object) oWave.getAttribute("handleShortages"), "2")) {
            	oCtx.addToStatistic("NumberOfShipmentsLinesInException", exceptionList.size());
            }
        }
    }
    
	private void setTargetLocationForVoiceBasedTasks(YFSContext env, List<YFS_Task> taskList) {
		try {
			cat.beginTimer("setTargetLocationForVoiceBasedTasks");
			WMSDepositUtils oDeposUtils = new WMSDepositUtils();

			Iterator<YFS_Task> ite = taskList.iterator();
			while (ite.hasNext()) {
				YFS_Task oTask = ite.next();
				// Only non-summary tasks with no target whose task type has a voice workflow are
				// handled.
				if (!YFCObject.equals(oTask.getIs_Summary_Task(), "Y") && YFCObject.isVoid(oTask.getTarget_Location_Id())
						&& !YFCObject.isVoid(oTask.getTaskType().getVoice_Work_Flow_Id())) {
					// Deterimine the Task Type
					YFS_Task_Type oTaskType = oTask.getTaskType();
					boolean packWhilePick = YFCObject.equals("Y", oTaskType.getPack_While_Pick());
					// The deposit logic picks the target, honouring the type's pack-while-pick
					// flag; a blank result leaves the target unset.
					String sTargetLoc = oDeposUtils.determineTargetLocationForTask(env, oTask, oTask.getTarget_Location_Id(), packWhilePick, false, null);
					cat.debug("Target Location For Voice Task Type " + oTask.getTask_Type() + " is :" + sTargetLoc);
					if (!YFCObject.isVoid(sTargetLoc)) {
						YFS_Location oLocation = WMSFactory.getInstance().getCache(env).getLocation(env, "", sTargetLoc, oTask.getNode_Key(), true, false, false);
						WMSTaskUtil.setTarget_Location(oLocation, oTask);
					}
				}
			}

		} finally {
			cat.endTimer("setTargetLocationForVoiceBasedTasks");
		}
	}
     
    
    private void removeOrderPickTasksIfNotRequired(List taskList) {
        // Drops the dependent order pick tasks that createPickTask flagged because no order pick
        // task type was configured.
        Iterator iter = taskList.iterator();
        while (iter.hasNext()) {
            YFS_Task task = (YFS_Task) iter.next();
            if (YFCObject.equals((Object) task.getAttribute("OrderPickTaskNotRequired"), "Y")) {
                iter.remove();
            }
        }
    }
 
    private void removeTasksFromPackLocation(List taskList) {
        // Removes the cross-dock-to-pack tasks; addTasks calls this after activity demand has been
        // created from them.
        Iterator iter = taskList.iterator();
        while (iter.hasNext()) {
            YFS_Task task = (YFS_Task) iter.next();
            if ((YFCObject.equals((Object) task.getAttribute("CrossDockToPack"), "Y"))) {
                iter.remove();
            }
        }
    }

    private List getValidTaskList(YFSContext oEnv, List colTask, Map exceptionList) {
        YFS_Task oTask;
        List validTaskList = new ArrayList();
        for (Iterator itr = colTask.iterator(); itr.hasNext();) {
            oTask = (YFS_Task) itr.next();
            // A task is kept only when neither its shipment key nor its line key is in the
            // exception map. Blanked tasks pass this check and are then checked through their
            // stored line.
            if (exceptionList.get(oTask.getShipment_Key()) == null
            	&& exceptionList.get(oTask.getShipment_Line_Key()) == null) {
                if (!YFCCommon.isVoid((Object) oTask.getAttribute(SHIPMENT_LINE_OLD_VALUE))) { // This happens in case of deposit
                    YFS_Shipment_Line oShipLine = (YFS_Shipment_Line) oTask.getAttribute(SHIPMENT_LINE_OLD_VALUE);
                    
                    if (exceptionList.get(oShipLine.getShipment_Key()) != null ||
                    		exceptionList.get(oShipLine.getShipment_Line_Key()) != null) {
                        // A blanked item-pick task whose stored line is in exception is dropped
                        // unless another shipment still depends on its suggested LPN.
                        if (canRemoveItemPickTask(exceptionList, oTask)) {
                            if (isDebugEnabled) {
                                cat.debug("******** REMOVING ITEM PICK TASK as SHIPMENT LINE:" + oTask.getShipment_Line_Key() + ": IN EXCEPTION:" + oTask.getTask_Id());
                            }
                            continue; // We can remove this task.
                        }
                    }
                }
                // Tasks merged into existing ones or created without an id get one here, just
                // before saving.
                if (YFCCommon.isVoid(oTask.getTask_Id())) {
                    oTask.setTask_Id(oTask.generateTaskId());
                }
                // Add the Task to Task Collection
                validTaskList.add(oTask);
            } else {
                if (isDebugEnabled) {
                    cat.debug("******** REMOVING TASK as SHIPMENT LINE:" + oTask.getShipment_Line_Key() + ": IN EXCEPTION:" + oTask.getTask_Id());
                }
                // A dropped cross-dock task gives its quantity back, so no activity demand is
                // built for it.
                if (YFCCommon.equals(oTask.getAttribute("CrossDock"), "Y")) {
                    // Since this task records the quantity to be picked, reduce it from cross dock quantity.
                    adjustCrossDock(oTask);
                }
            }
        }
        return validTaskList;
    }

    private boolean canRemoveItemPickTask(Map exceptionList, YFS_Task task) {
        // Without an LPN, or with no lines recorded for it, the task can go.
        if (YFCObject.isVoid(task.getSuggested_LPN_No())) {
            return true;
        }
        List list = (List) suggestedLPNInfoOfItemPickTasks.get(task.getSuggested_LPN_No());
        if (list == null) {
            return true;
        }
        Iterator ite = list.iterator();
        while (ite.hasNext()) {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) ite.next();
            // The task stays if any shipment using the same LPN is not in exception; only shipment
            // keys are checked here.
            if (!exceptionList.containsKey(oLine.getShipment_Key())) {
                if (isDebugEnabled) {
                    cat.debug("Other Shipment:" + oLine.getShipment_Key() + " is dependent on this SuggestedLPN:" + task.getSuggested_LPN_No());
                }
                return false;
            }
        }
        return true;
    }

    private void setLinePickQty(YFSContext oEnv, YFS_Shipment_Line oLine, double lineQty, WMSPLAProcessor oPLAProcessor, boolean bUpdateTracker) {
        // The tracker records demand met for the line; the first item-pick leg records it on the
        // processor instead, read back in processShipmentLinesForTasks.
        if (bUpdateTracker) {
            WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
            oTracker.registerDemandProcessed(oLine.getShipment_Line_Key(), lineQty);
        } else {
            oPLAProcessor.setFirstSegmentItemPickConsumedQuantity(oLine.getShipment_Line_Key(), lineQty);
        }
    }
    
    private List callPla(YFSContext oEnv, YFS_Wave oWave, List colLocations, List colPLAStruct, WMSPLAProcessor oPLAProcessor, WMSPutawayHistogram oHistogram, List lineList) {
        List addedLocationList = new ArrayList();
        // Each candidate is handled once and then removed from the caller's list.
        for (Iterator itr = colLocations.iterator(); itr.hasNext();) {
            WMSLocationBreakup oLoc = (WMSLocationBreakup) itr.next();
            // The shared input struct is pointed at this breakup's location for the PLA call and
            // restored at the end of the pass.
            WMSPLAInputStruct oPLAStruct = getPLAInputStruct(oEnv, oWave, oLoc, colPLAStruct);
            String sOldZoneId = oPLAStruct.sTargetZoneId;
            String sOldLoc = oPLAStruct.sTargetLocationId;
            double reqQty = oLoc.dOverAllocatedQuantity;
            // Example: 4 overallocated with a replenishment quantity of 18 asks the PLA for 18,
            // while shortage and rollback checks still use 4.
            double demandQty = (oLoc.bReplenishedToMaxQty) ? oLoc.dReplenishQuantity : reqQty;
            cat.debug("Quantity required to fulfill order (demand) :" + reqQty);
            cat.debug("Quantity required to fulfill replenishment (demand + max quantity):" + demandQty);
            oPLAStruct.sTargetZoneId = oLoc.oInvStruct.sZoneId;
            oPLAStruct.sTargetLocationId = oLoc.oInvStruct.sLocationId;
            oPLAStruct.setDemand(demandQty);
            WMSMoveReqestLinePLA oMoveRequestLinePLA = new WMSMoveReqestLinePLA();
            if (isDebugEnabled) {
                cat.debug("********* calling getPickLocations:" + oLoc.dOverAllocatedQuantity);
                cat.debug("Inventory Status:" + oLoc.oInvStruct.sInventoryStatus);
            }
            if (isDebugEnabled) {
            	String[] invStatuses = oLoc.oInvStruct.sInventoryStatuses; 
            	for (int i=0; i<invStatuses.length; i++)
            	{
            		String sInvStatus = invStatuses[i];
            		cat.debug("InvStatus_"+i+" "+sInvStatus);
            	}
            }
            
            if (isDebugEnabled) {
                cat.debug("Calling PLA for inventory statuses :" + oLoc.oInvStruct.sInventoryStatuses);
            }
            
            YFCDocument oDoc = null;
            
            try {
            	// Error WMS00189 from the PLA is taken as no sources and replaced by an empty
            	// result document; any other error is rethrown.
            	oDoc = oMoveRequestLinePLA.getPickLocations(oEnv, oPLAStruct, "REPLENISHMENT", "Replenishment", oLoc.oInvStruct.sInventoryStatuses, colPLAStruct, true);
            } catch (YFCException ex) {
                String sErrorCode = ex.getAttribute("ErrorCode");
                if (!YFCObject.equals(sErrorCode, "WMS00189")) {
            		throw ex;
            	}
                oDoc = YFCDocument.createDocument("getPickLocationsForMoves");            	
            }
            
            
            YFCElement ele = oDoc.getDocumentElement();
            if (isDebugEnabled) {
            	cat.debug("Output of calling PLA for Replenishment: " + ele.toString());
            }
           
            YFCNodeList sourceList = ele.getElementsByTagName("Source");
            double dAvailable = 0.0;
            // Each source becomes a move request line, adds its pick quantity to the total and
            // becomes a new breakup at the target location. Staging capacity is then re-split for
            // that breakup's inventory status.
            for (int i = 0; i < sourceList.getLength(); i++) {
                YFCElement eSource = (YFCElement) sourceList.item(i);
                eSource.setAttribute("EnterpriseCode", getInvOrgForSourceItem(oEnv, eSource, oLoc));
                addMoveRequestLine(oEnv, oWave, oLoc, eSource, oPLAStruct, lineList);
                dAvailable = dAvailable + eSource.getDoubleAttribute("PickQuantity");
                WMSLocationBreakup oAddedLoc = createLocation(oEnv, oLoc, eSource);
                addedLocationList.add(oAddedLoc);
                updateOrderPickTasksFromStagingLocations(oEnv, oLoc, oAddedLoc, oPLAProcessor);
            }
            // ActivityDemand elements from the result are kept for createActivityDemand, but only
            // while cross docking has not been considered.
            if (!oPLAProcessor.is_crossDockingConsidered()) {
                YFCNodeList activityDemandList = ele.getElementsByTagName("ActivityDemand");
                if (activityDemandList != null) {
                    crossDockNodeList.add(activityDemandList);
                }
            }
            // When the sources cover less than the overallocated quantity, the put-away suggestion
            // for the gap is rolled back.
            if (YFCDoubleUtils.greaterThan(reqQty, dAvailable)) {
            	// perform a rollback for the suggestion that could not be fulfilled
            	rollbackSuggestion(oEnv,oHistogram, dAvailable, reqQty, oLoc);
            }

            // The uncovered part is taken off the breakup. Example: 4 overallocated with 1 found
            // lowers overallocation to 1 and dQuantity from 10 to 7, never below zero; staging
            // breakups lose the same 3.
            double dNotAvailableQty = oLoc.dOverAllocatedQuantity - dAvailable;
            if (dNotAvailableQty > 0.0) {
                if (isDebugEnabled) {
                    cat.debug("****** CHANGING Numbers by:" + dNotAvailableQty);
                }
                oLoc.dOverAllocatedQuantity = dAvailable;
                oLoc.dQuantity = oLoc.dQuantity - dNotAvailableQty;
                
                if (oLoc.dQuantity < 0.0) {
                    oLoc.dQuantity = 0.0;
                }
                adjustQuantityForOrderPickTasksFromStagingLocations(oLoc, dNotAvailableQty, oPLAProcessor);
            }
            oLoc.printLocationBreakUp(false);
            if (isDebugEnabled) {
                cat.debug("********* after calling getPickLocations:" + oLoc.dOverAllocatedQuantity);
            }
            oPLAStruct.sTargetZoneId = sOldZoneId;
            oPLAStruct.sTargetLocationId = sOldLoc;
            // Removing through the iterator empties the candidate list passed in by createTasks.
            itr.remove();
        }
        return addedLocationList;
    }

    private void rollbackSuggestion(YFSContext oEnv,WMSPutawayHistogram oHistogram,double dAvailable,double reqQty, WMSLocationBreakup oLoc) {
    	cat.debug("Replenishment failed");
		// This replenishment could not be fulfilled
    	// Rollback the suggestion
		WMSTransactionCache cache = WMSFactory.getInstance().getCache(oEnv);
		// The put-away inventory manager is a singleton of the transaction cache; when absent
		// nothing is rolled back.
		WMSPutawayInventoryManager oPutInvMgr = (WMSPutawayInventoryManager) cache.getTransactionSingleton(WMSPutawayInventoryManager.class);

		if (!YFCObject.isVoid(oPutInvMgr)) {
	    	boolean bPartial = true;
	    	// A rollback is partial when some quantity was found. Example: 4 required and 1 found
	    	// rolls back 3 as partial; 0 found rolls back all 4 as not partial.
	    	if (YFCDoubleUtils.equals(0.0, dAvailable)) {
	    		bPartial = false;
	    	}
	    	double failQty = reqQty - dAvailable;
	    	cat.debug("Quantity for which replenishment failed is " + failQty);
	    	oPutInvMgr.rollbackSuggestion(oLoc, failQty, oHistogram, bPartial);
		} else {
			cat.debug("oPutInvMgr is null");
		}
	}

	private void adjustQuantityForOrderPickTasksFromStagingLocations(WMSLocationBreakup oLoc, double dNotAvailableQty,
        WMSPLAProcessor oPLAProcessor) {
        // Applies only to item picks through staging; otherwise staging quantities are left as
        // they are.
        YFS_Pla_Activity_Deter oPLAActivity = oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
        
        if (oPLAActivity == null) {
            return;
        }
        List stagingLocations = oPLAProcessor.getStagingLocations();
        if (stagingLocations.size() <= 0) {
            return;
        }

        List correspondingStagingLocations = getCorrespondingStagingLocations(stagingLocations, oLoc);
        Iterator iter = correspondingStagingLocations.iterator();
        // The shortfall is taken from staging breakups of the same status in order. Example:
        // staging 2 and 5 with a shortfall of 3 become 0 and 4.
        while (iter.hasNext() && dNotAvailableQty > 0) {
            WMSLocationBreakup ob = (WMSLocationBreakup) iter.next();
            if (ob.dQuantity >= dNotAvailableQty) {
                ob.dQuantity -= dNotAvailableQty;
                dNotAvailableQty = 0;
            } else {
                dNotAvailableQty -= ob.dQuantity;
                ob.dQuantity = 0;
            }
 
            // The inventory struct's quantity is kept in step with the breakup, since room checks
            // read the struct.
            ob.oInvStruct.dQuantity = ob.dQuantity;
 
            if (isDebugEnabled) {
                cat.debug("Change in quantity due to non-availability of qty in bulk zones: " + ob.oInvStruct.sLocationId);
                cat.debug("Available after this loop:" + dNotAvailableQty);
            }
            
            ob.printLocationBreakUp(false);
        }
    }

    private List getCorrespondingStagingLocations(List stagingLocations, WMSLocationBreakup oLoc) {
        List oList = new ArrayList();
        Iterator iter = stagingLocations.iterator();
        while (iter.hasNext()) {
            WMSLocationBreakup stagingLoc = (WMSLocationBreakup) iter.next();
            // A blank status matches only staging breakups with blank status; otherwise the
            // statuses must be equal.
            if (YFCObject.isVoid(oLoc.oInvStruct.sInventoryStatus)) {
                if (YFCObject.isVoid(stagingLoc.oInvStruct.sInventoryStatus)) {
                    oList.add(stagingLoc);
                }
            } else if (YFCObject.equals(oLoc.oInvStruct.sInventoryStatus, stagingLoc.oInvStruct.sInventoryStatus)) {
                oList.add(stagingLoc);
            }

        }
        // Both lists are printed only at debug level.
        if (cat.isDebugEnabled()) {
            if (isDebugEnabled) {
                cat.debug("Original List:" + stagingLocations.size());
            }
            Iterator ite = stagingLocations.iterator();
            while (ite.hasNext()) {
                WMSLocationBreakup stagingLoc = (WMSLocationBreakup) ite.next();
                stagingLoc.printLocationBreakUp(false);
            }
            if (isDebugEnabled) {
                cat.debug("Returning the below list:" + oList.size());
            }
            Iterator ite1 = oList.iterator();
            while (ite1.hasNext()) {
                WMSLocationBreakup stagingLoc = (WMSLocationBreakup) ite1.next();
                stagingLoc.printLocationBreakUp(false);
            }

        }

        return oList;
    }

    private void updateOrderPickTasksFromStagingLocations(YFSContext oEnv, WMSLocationBreakup oLoc, WMSLocationBreakup oAddedLoc, WMSPLAProcessor oPLAProcessor) {
        // Applies only to item picks through staging with at least one staging breakup.
        YFS_Pla_Activity_Deter oPLAActivity = oPLAProcessor.getPLAZoneStruct().getPlaActivityDeter();
        if (oPLAActivity == null) {
            return;
        }
        List stagingLocations = oPLAProcessor.getStagingLocations();
        if (stagingLocations.size() <= 0) {
            return;
        }

        List correspondingStagingLocations = getCorrespondingStagingLocations(stagingLocations, oLoc);
        double dAvailableQty = oAddedLoc.dQuantity;
        WMSLocationBreakup ob = null;
        Iterator iter = correspondingStagingLocations.iterator();
        // Room for the new source quantity is carved from staging breakups of the original status.
        // Example: a new breakup of 6 with staging 4 and 10 takes 4 and 2, leaving 0 and 8, and
        // adds staging breakups of 4 and 2.
        while (iter.hasNext() && dAvailableQty > 0) {
            ob = (WMSLocationBreakup) iter.next();
            double quantityForNewStaging = 0.0;
            if (ob.dQuantity >= dAvailableQty) {
                quantityForNewStaging = dAvailableQty;
                ob.dQuantity -= dAvailableQty;
                dAvailableQty = 0;
            } else {
                dAvailableQty -= ob.dQuantity;
                quantityForNewStaging = ob.dQuantity;
                ob.dQuantity = 0;
            }

            ob.oInvStruct.dQuantity = ob.dQuantity;
            // The struct is cloned before its status and quantity change, so the existing staging
            // breakup keeps its own values.
            WMSInventoryStruct oInvStruct = (WMSInventoryStruct) ob.oInvStruct.clone();
            oInvStruct.sInventoryStatus = oAddedLoc.oInvStruct.sInventoryStatus;
            oInvStruct.dQuantity = quantityForNewStaging;
            YFS_Location oStagLoc = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", ob.oInvStruct.sLocationId, ob.oInvStruct.sShipNode, true, false, false);
            if (isDebugEnabled) {
                cat.debug("Adding staging location: ");
            }
            // The processor adds the new staging breakup to its own list, which the task pass
            // reads later through getStagingLocations.
            WMSLocationBreakup oLocBreakup = oPLAProcessor.addStagingLocation(oStagLoc, oInvStruct);
            oLocBreakup.printLocationBreakUp(false);
            if (isDebugEnabled) {
                cat.debug("Staging locations modified: ");
            }
            ob.printLocationBreakUp(false);
        }
    }

    private static WMSPLAInputStruct getPLAInputStruct(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc, List colPLAInputStruct) {
        WMSPLAInputStruct oPLAInputStruct = null;
        boolean bFound = false;
        if (cat.isDebugEnabled()) {
            cat.debug("Size of i/p:" + colPLAInputStruct.size());
        }
        // The first struct whose target inventory matches the breakup's is reused.
        for (Iterator itr = colPLAInputStruct.iterator(); itr.hasNext();) {
            oPLAInputStruct = (WMSPLAInputStruct) itr.next();
            WMSInventoryStruct oInvStruct = oPLAInputStruct.oTargetInvStruct;
            if (WMSPLAUtils.sameInvStruct(oInvStruct, oLoc.oInvStruct)) {
                cat.debug("********** PLA INPUT STRUCT FOUND FOR RETRIEVAL************");
                bFound = true;
                break;
            }
        }
        if (bFound == true) {
            return oPLAInputStruct;
        }
        cat.debug("********** PLA INPUT STRUCT NOT FOUND CREATING NEW ONE************");
        // A missing struct is built from a clone of the breakup's inventory, added to the shared
        // list, and linked to that list.
        oPLAInputStruct = new WMSPLAInputStruct(oEnv);
        oPLAInputStruct.sEnterpriseCode = oLoc.oInvStruct.sEnterpriseCode;
        oPLAInputStruct.sNode = oWave.getNode_Key();
        oPLAInputStruct.oTargetInvStruct = (WMSInventoryStruct) oLoc.oInvStruct.clone();
        colPLAInputStruct.add(oPLAInputStruct);
        oPLAInputStruct.setPLAInputStructForWave(colPLAInputStruct);
        cat.debug("Returning PLAInput Struct");
        return oPLAInputStruct;
    }

    // Records the quantity over-allocated from a location for the given lines.
    private void updateOverAllocateInfo(YFSContext oEnv, List overAllocatedForLines, WMSLocationBreakup oLoc, double dQty) {
        // Lines are keyed by shipment line key; adjustMoveRequest matches tasks against these keys
        // and the location id.
        Map oMap = new HashMap();
        for (Iterator iter = overAllocatedForLines.iterator(); iter.hasNext();) {
            YFS_Shipment_Line oLine = (YFS_Shipment_Line) iter.next();
            oMap.put(oLine.getShipment_Line_Key(), oLine);
        }
        OverAllocationInfo obj = new OverAllocationInfo();
        obj.lineKeyMap = oMap;
        obj.sLocId = oLoc.oInvStruct.sLocationId;
        obj.dOverAllocatedQty = dQty;
        overAllocateList.add(obj);
    }

    private void addMoveRequestLine(YFSContext oEnv, YFS_Wave oWave, WMSLocationBreakup oLoc, YFCElement eSource, WMSPLAInputStruct oPLAStruct, List lineList) {
        // The header is created on the first source, so the document stays null when no
        // replenishment is found.
        if (moveRequestDoc == null) {
            setHeader(oEnv, oWave);
        }
        WMSMoveRequestLineTracker tracker = WMSMoveRequestLineTracker.getInstance(oEnv);
        YFCElement eMoveReqLine = null;
        YFCElement eMoves = moveRequestDoc.getDocumentElement().getChildElement("MoveRequestLines");
        // Sources without an LPN merge into an equal existing line; LPN sources always get a line
        // of their own.
        eMoveReqLine = getLineIfExists(eMoves, oLoc, eSource);
        if (eMoveReqLine == null) {
            String sSourceLocationId = eSource.getAttribute("LocationId");
            String sTargetLocationId = oLoc.oInvStruct.sLocationId;
            // A source equal to the target needs no move, and no line or tracker entry is made.
            if (YFCCommon.equals(sSourceLocationId, sTargetLocationId))
            	return;
            YFCElement eInv = eSource.getChildElement("Inventory");
            YFCElement eInvItem = null;
            if (eInv != null)
                eInvItem = eInv.getChildElement("InventoryItem");
            eMoveReqLine = eMoves.createChild("MoveRequestLine");
            // Here enterprise code should be in location of destination lp.
            String sEnterpriseCode = eSource.getAttribute("EnterpriseCode");
            if (isDebugEnabled) {
                cat.debug("Move Request Line enterprise code: " + sEnterpriseCode);
            }
            // An LPN source keeps its LPN on the line, which also stops later sources from merging
            // into it.
            if (!YFCObject.isVoid(eSource.getAttribute("SuggestedLPNNo"))) { // LPN as source
                eMoveReqLine.setAttribute("SuggestedLPNNo", eSource.getAttribute("SuggestedLPNNo"));
            }
            eMoveReqLine.setAttribute("PlaZoneSetKey", eSource.getAttribute("PlaZoneSetKey"));
            eMoveReqLine.setAttribute("EnterpriseCode", sEnterpriseCode);
            eMoveReqLine.setAttribute("OwnerEnterpriseCode", oPLAStruct.oTargetInvStruct.sInventoryOrgCode);
            if (!YFCObject.isNull(eInvItem)) {
                eMoveReqLine.setAttribute("ItemId", eInvItem.getAttribute("ItemID"));
                eMoveReqLine.setAttribute("ProductClass", eInvItem.getAttribute("ProductClass"));
                eMoveReqLine.setAttribute("UnitOfMeasure", eInvItem.getAttribute("UnitOfMeasure"));
            } else {
                eMoveReqLine.setAttribute("ItemId", oLoc.oInvStruct.sItemId);
                eMoveReqLine.setAttribute("ProductClass", oLoc.oInvStruct.sProductClass);
                eMoveReqLine.setAttribute("UnitOfMeasure", oLoc.oInvStruct.sUOM);
            }
            // The first source's pick quantity opens the line; merged sources add to it in the
            // branch below.
            eMoveReqLine.setAttribute("RequestQuantity", eSource.getDoubleAttribute("PickQuantity"));
            eMoveReqLine.setAttribute("TargetLocationId", oLoc.oInvStruct.sLocationId);
            eMoveReqLine.setAttribute("SourceLocationId", eSource.getAttribute("LocationId"));
            eMoveReqLine.setAttribute("SourceZoneId", eSource.getAttribute("ZoneId"));
            eMoveReqLine.setAttribute("TaskType", eSource.getAttribute("TaskType"));
            eMoveReqLine.setAttribute("Segment", oPLAStruct.oTargetInvStruct.sSegment);
            eMoveReqLine.setAttribute("SegmentType", oPLAStruct.oTargetInvStruct.sSegmentType);
            if (!YFCCommon.isVoid(oPLAStruct.oTargetInvStruct.oSerialElement)) {
                String sSerialNo = oPLAStruct.oTargetInvStruct.oSerialElement.getAttribute("SerialNo");
                eMoveReqLine.setAttribute("SerialNo", sSerialNo);
            }
            if (eInv != null)
                eMoveReqLine.setAttribute("InventoryStatus", eInv.getAttribute("InventoryStatus"));
            // The target breakup's tag attributes are copied so getLineIfExists can tell tagged
            // lines apart.
            if (oLoc.oInvStruct.oTagNode != null) {
                YFCElement eTag = eMoveReqLine.createChild("MoveRequestLineTag");
                eTag.setAttributes(oLoc.oInvStruct.oTagNode.getAttributes());
            }
            // The upgrade UOM entries are copied under PlaUpgradeUomList, where
            // updateMoveRequestToConsiderRoundUpQty reads them.
            YFCNodeList plaUpgradeUomList = eSource.getElementsByTagName("PlaUpgradeUom");
            if (plaUpgradeUomList != null && plaUpgradeUomList.getLength() > 0) {
                eMoveReqLine.createChild("PlaUpgradeUomList");
                for (int i = 0; i < plaUpgradeUomList.getLength(); i++) {
                    YFCElement plaUpgradeUom = (YFCElement) plaUpgradeUomList.item(i);
                    YFCElement ePlaUpgradeUom = eMoveReqLine.getChildElement("PlaUpgradeUomList").createChild("PlaUpgradeUom");
                    ePlaUpgradeUom.setAttributes(plaUpgradeUom.getAttributes());
                }
            }
            // The tracker records the new line with the breakup's dynamic, dedicated and to-max
            // flags, then links the wave's candidate lines to its number.
            tracker.registerMoveRequestLine(oLoc.bDynamic, oLoc.bDedicated, oLoc.bReplenishedToMaxQty, eMoveReqLine);
            String moveRequestLineNo = tracker.getMoveRequestLineNo(eMoveReqLine);
            tracker.addCandidateShipmentLines(moveRequestLineNo, lineList);
        } else {
            // A merged source adds its pick quantity both to the line and to the tracker's count
            // for that line.
            double dQty = eMoveReqLine.getDoubleAttribute("RequestQuantity");
            dQty = dQty + eSource.getDoubleAttribute("PickQuantity");
            eMoveReqLine.setDoubleAttribute("RequestQuantity", dQty);
            
            String moveRequestLineNo = tracker.getMoveRequestLineNo(eMoveReqLine);
            tracker.incrementMoveRequestLineQty(moveRequestLineNo, eSource.getDoubleAttribute("PickQuantity"));
            tracker.addCandidateShipmentLines(moveRequestLineNo, lineList);
    	}       
    }

    /**
     * Determines the organization to which item of source belongs to.
     **/
    private String getInvOrgForSourceItem(YFSContext oEnv, YFCElement eSource, WMSLocationBreakup oLoc) {
        // The owner is taken from the inventory item, then from the breakup's enterprise code,
        // then from its inventory org, using the first that is not blank.
        YFCElement eInv = eSource.getChildElement("Inventory");
        YFS_Inventory_Item oInvItem = null;
        if (eInv != null)
            oInvItem = WMSInventoryBridge.getInventoryItem(oEnv, eInv.getAttribute("InventoryItemKey"));
        String sEnterpriseCode = "";
        if (!YFCObject.isNull(oInvItem)) {
            sEnterpriseCode = oInvItem.getOrganization_Code();
        }
        if (YFCCommon.isVoid(sEnterpriseCode)) {
            sEnterpriseCode = oLoc.oInvStruct.sEnterpriseCode;
        }
        if (YFCCommon.isVoid(sEnterpriseCode)) {
            sEnterpriseCode = oLoc.oInvStruct.sInventoryOrgCode;
        }
        return sEnterpriseCode;
    }

    private void setHeader(YFSContext oEnv, YFS_Wave oWave) {
        // One document per instance; all lines go under the single MoveRequestLines child.
        moveRequestDoc = YFCDocument.createDocument("MoveRequest");
        YFCElement ele = moveRequestDoc.getDocumentElement();
        ele.setAttribute("FromActivityGroup", "REPLENISHMENT");
        ele.setAttribute("Node", oWave.getNode_Key());
        ele.setAttribute("Release", "Y");
        ele.setAttribute("WaveKey", oWave.getWave_Key());
        ele.setAttribute("Priority", oWave.getPriority());
        ele.createChild("MoveRequestLines");
    }

    private YFCElement getLineIfExists(YFCElement eMoves, WMSLocationBreakup oLoc, YFCElement eSource) {
        // LPN sources never merge, so no search is done.
        if (!YFCObject.isVoid(eSource.getAttribute("SuggestedLPNNo"))) { // LPN as source
        	return null;
        }
        cat.debug("Inside getLineIfExists");
        YFCNodeList eList = eMoves.getElementsByTagName("MoveRequestLine");
        if (eList != null && eList.getLength() > 0) {
            for (int i = 0; i < eList.getLength(); i++) {
                YFCElement eChild = (YFCElement) eList.item(i);
                cat.debug("EnterpriseCode MoveRequestLines -> " + eChild.getAttribute("EnterpriseCode"));
                cat.debug("EnterpriseCode Source -> " + eSource.getAttribute("EnterpriseCode"));
                // A line matches on enterprise, item, product class, UOM, task type, source and
                // target location, and must have no LPN.
                if (((YFCCommon.equals(eChild.getAttribute("EnterpriseCode"), eSource.getAttribute("EnterpriseCode"))))
                    && (YFCCommon.equals(eChild.getAttribute("ItemId"), oLoc.oInvStruct.sItemId))
                    && (YFCCommon.equals(eChild.getAttribute("ProductClass"), oLoc.oInvStruct.sProductClass))
                    && (YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oLoc.oInvStruct.sUOM))
                    && (YFCCommon.equals(eChild.getAttribute("TaskType"), eSource.getAttribute("TaskType")))
                    && (YFCCommon.equals(eChild.getAttribute("SourceLocationId"), eSource.getAttribute("LocationId")))
                    && (YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oLoc.oInvStruct.sLocationId))
                    && (YFCObject.isVoid(eChild.getAttribute("SuggestedLPNNo")))) {
                    // The first line passing those checks settles the result when its inventory
                    // status or serial number differs, returning null without looking further.
                    YFCElement eInv = eSource.getChildElement("Inventory");
                    if (eInv != null && !YFCCommon.equals(eChild.getAttribute("InventoryStatus"), eInv.getAttribute("InventoryStatus")))
                        return null;
                    YFCElement eSerial = oLoc.oInvStruct.oSerialElement;
                    if (!YFCCommon.isVoid(eSerial) && !(YFCCommon.equals(eChild.getAttribute("SerialNo"), eSerial.getAttribute("SerialNo"))))
                        return null;
                    // Tags must agree: both absent matches, one absent returns null, and two tags
                    // match only on the same tag number, otherwise the search goes on.
                    YFCElement eTag = eChild.getChildElement("MoveRequestLineTag");
                    if (eTag == null) {
                        if (oLoc.oInvStruct.oTagNode == null) {
                            return eChild;
                        } else {
                            cat.debug("Returning getLineIfExists null 1");
                            return null;
                        }
                    } else {

                        if (oLoc.oInvStruct.oTagNode == null) {
                            if (isDebugEnabled) {
                                cat.debug("Returning getLineIfExists null 2:" + eTag.getAttributes());
                            }
                            return null;
                        } else if (YFCCommon.equals(eTag.getAttribute("TagNumber"), oLoc.oInvStruct.oTagNode.getAttribute("TagNumber")))
                            return eChild;
                    }
                }
            }
            cat.debug("Returning getLineIfExists null 3");
            return null;
        }
        return null;
    }

    /**
     * Returns the live document, or null when no replenishment line was added.
     */
    public YFCDocument getMoveRequestDocument() {
        return moveRequestDoc;
    }

    /**
     * Adjusts the move request for the given task. Quantity over-allocated for the task's shipment line
     * at its source location is removed from the move request; otherwise, when shortages are handled by
     * removing shipment lines from the wave, matching move request lines are removed.
     */
    private void adjustMoveRequest(YFSContext oEnv, YFS_Task oTask, Map exceptionList) {
        if (isDebugEnabled) {
            cat.debug("overAllocateList size is: " + overAllocateList.size());
        }
        // Set when a record for the task's source location names the task's line and the task
        // quantity was taken off the move request.
        boolean quantityAdjusted = false;
        for (Iterator itr = overAllocateList.iterator(); itr.hasNext();) {
        	OverAllocationInfo obj = (OverAllocationInfo) itr.next();
            obj.printOverAllocationInfo(oTask);
            if (YFCObject.equals(obj.sLocId, oTask.getSource_Location_Id())) {
                Map oMap = obj.lineKeyMap;
                Iterator iter = oMap.keySet().iterator();
                while (iter.hasNext()) {
                    String sLineKey = (String) iter.next();
                    if (YFCObject.equals(sLineKey, oTask.getShipment_Line_Key())) {
                        if (isDebugEnabled) {
                            cat.debug("Removing move request for:" + oTask.getShipment_Line_Key() + ":Item:" + oTask.getItem_Id());
                        }
                        removeQtyFromMoveRequest(oTask);
                        quantityAdjusted = true;
                    }
                }
            }
        }
        // Only when nothing was adjusted above does the system property decide whether matching
        // move request lines are removed.
        if (!quantityAdjusted && !YFCCommon.isVoid(YFSSystem.getProperty("yfs.releaseWave.handleShortages"))) {
            String sHandleShortages = new String(YFSSystem.getProperty("yfs.releaseWave.handleShortages"));
            if (YFCObject.equals(sHandleShortages, "RemoveShipmentLinesFromWave")) {
                if (moveRequestDoc == null) {
                    return;
                }
                YFCElement oMoveDoc = moveRequestDoc.getDocumentElement();
                if (!YFCObject.isVoid(oMoveDoc)) {
                    YFCElement oMoveRequestLines = oMoveDoc.getChildElement("MoveRequestLines");
                    // Matches on item, product class, UOM, and a target equal to the task's source
                    // location; every matching line is removed.
                    for (Iterator oItr = oMoveRequestLines.getChildren(); oItr.hasNext();) {
                        YFCElement eChild = (YFCElement) oItr.next();
                        if ((YFCCommon.equals(eChild.getAttribute("ItemId"), oTask.getItem_Id()))
                            && (YFCCommon.equals(eChild.getAttribute("ProductClass"), oTask.getProduct_Class()))
                            && (YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure()))
                            && (YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oTask.getSource_Location_Id()))) {
                            String sRequestedQuantity = eChild.getAttribute("RequestQuantity");
                            double dRequestedQuantity = 0;
                            if (sRequestedQuantity != null) {
                                dRequestedQuantity = Double.valueOf(sRequestedQuantity).doubleValue();
                            }
                            if (YFCObject.equals(getPickableQuantityForTaskShipmentLine(oEnv, oTask, exceptionList), dRequestedQuantity)) {
                            }

                            oMoveRequestLines.removeChild(eChild);
                        }
                    }
                }
            }
        }
    }

    // Reduces the matching move request line by the task quantity and removes it when nothing remains.
    private void removeQtyFromMoveRequest(YFS_Task oTask) {
        // With no move request document there is nothing to change.
        if (moveRequestDoc == null) {
            return;
        }
        YFCElement ele = moveRequestDoc.getDocumentElement();
        if (cat.isDebugEnabled()) {
            cat.debug("Before removing Lines: " + ele);
        }
        YFCNodeList eList = ele.getElementsByTagName("MoveRequestLine");
        if (eList != null && eList.getLength() > 0) {
            for (int i = 0; i < eList.getLength(); i++) {
                YFCElement eChild = (YFCElement) eList.item(i);
                // Match on enterprise, item, product class, UOM, segment, segment type, and a
                // target equal to the task's source location.
                if ((YFCCommon.equals(eChild.getAttribute("EnterpriseCode"), oTask.getEnterprise_Key()))
                    && (YFCCommon.equals(eChild.getAttribute("ItemId"), oTask.getItem_Id()))
                    && (YFCCommon.equals(eChild.getAttribute("ProductClass"), oTask.getProduct_Class()))
                    && (YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure()))
                    && (YFCCommon.equals(eChild.getAttribute("Segment"), oTask.getSegment()))
                    && (YFCCommon.equals(eChild.getAttribute("SegmentType"), oTask.getSegment_Type()))
                    && (YFCCommon.equals(eChild.getAttribute("UnitOfMeasure"), oTask.getUnit_Of_Measure())) 
                    && (YFCCommon.equals(eChild.getAttribute("TargetLocationId"), oTask.getSource_Location_Id()))) {
                    YFCElement eTag = eChild.getChildElement("MoveRequestLineTag");
                    // The tag on the line must agree with the task's tag. Example: 10 requested
                    // minus a task of 4 leaves 6; a task of 12 leaves -2 and the line is removed.
                    // Only the first match is changed.
                    if (YFCCommon.isVoid(oTask.getTag_Number()) && eTag == null) {
                        double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
                        dMoveReqQty -= oTask.getQuantity();
                        eChild.setAttribute("RequestQuantity", dMoveReqQty);
                        if (dMoveReqQty <= 0)  {
                            eChild.getParentElement().removeChild(eChild);
                        }
                        return;
                    } else if (eTag != null && YFCCommon.equals(eTag.getAttribute("TagNumber"), oTask.getTag_Number())) {
                        double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
                        dMoveReqQty -= oTask.getQuantity();
                        eChild.setAttribute("RequestQuantity", dMoveReqQty);
                        if (dMoveReqQty <= 0)
                            {
                            eChild.getParentElement().removeChild(eChild);
                        }
                        return;
                    }
                }
            }
            return;
        }
        return;
    }

    private void updateMoveRequestToConsiderRoundUpQty() {
        // With no move request document there is nothing to round.
        if (moveRequestDoc == null) {
            return;
        }
        YFCElement ele = moveRequestDoc.getDocumentElement();
        if (cat.isDebugEnabled()) {
            cat.debug("Before Updating to roundup: " + ele);
        }
        YFCNodeList eList = ele.getElementsByTagName("MoveRequestLine");
        if (eList != null && eList.getLength() > 0) {
            for (int i = 0; i < eList.getLength(); i++) {
                YFCElement eChild = (YFCElement) eList.item(i);
                YFCNodeList ePlaUpgradeUomList = eChild.getElementsByTagName("PlaUpgradeUom");
                if (ePlaUpgradeUomList != null && ePlaUpgradeUomList.getLength() > 0) {
                    // Starts at the largest int value so any real remainder is smaller. The
                    // request is raised by the least amount that makes it a multiple of any
                    // upgrade UOM quantity, or left as is when it already is one.
                    double minQtyToAdd = 2147483647;
                    double dMoveReqQty = eChild.getDoubleAttribute("RequestQuantity");
                    for (int j = 0; j < ePlaUpgradeUomList.getLength(); j++) {
                        YFCElement ePlaUpgradeUom = (YFCElement) ePlaUpgradeUomList.item(j);
                        double dUomQty = ePlaUpgradeUom.getDoubleAttribute("Quantity");
                        // Example: 17 with UOMs of 6 and 10 gives remainders 5 and 7, so 1 and 3
                        // are needed; the smaller wins and the request becomes 18.
                        double rem = dMoveReqQty % dUomQty;
                        if (!(rem > 0.0)) {
                            minQtyToAdd = 0.0;
                            break;
                        }
                        rem = dUomQty - rem;
                        if (minQtyToAdd > rem) {
                            minQtyToAdd = rem;
                        }
                    }
                    eChild.setDoubleAttribute("RequestQuantity", dMoveReqQty + minQtyToAdd);
                }
            }
            return;
        }
        return;
    }

    /**
     * One over-allocation event: the lines it served, the location it came from and the quantity
     * beyond what was available.
     */
    private class OverAllocationInfo {

        public Map lineKeyMap = new HashMap();
        public double dOverAllocatedQty = 0.0;
        public String sLocId = "";

        /**
         * Prints the record next to the task being matched, only at debug level.
         */
        public void printOverAllocationInfo(YFS_Task oTask) {
            if (cat.isDebugEnabled()) {
                Iterator iter = lineKeyMap.keySet().iterator();
                while (iter.hasNext()) {
                    String sLineKey = (String) iter.next();
                    YFS_Shipment_Line oLine = (YFS_Shipment_Line) lineKeyMap.get(sLineKey);
                    cat.debug("sLineKey: " + sLineKey);
                    cat.debug("Shipment Line: " + (oLine != null ? oLine.getShipment().getShipment_No() : "null"));
                }
                cat.debug("dOverAllocatedQty: " + dOverAllocatedQty);
                cat.debug("sLocId: " + sLocId);
                cat.debug("oTask.getShipmentLineKey: " + oTask.getShipment_Line_Key());
                cat.debug("oTask.getSourceLocationId: " + oTask.getSource_Location_Id());
            }
        }

    }

    public boolean createTasks(YFSContext oEnv, YFS_Wave oWave, List lineList, YFCDocument workOrderDoc, String sTaskType) {
        // Returns false when there is no document or no WorkOrder element; otherwise true once any
        // line has been visited, even if nothing was assigned.
        if (workOrderDoc == null) {
            return false;
        }
        YFCNodeList eWorkOrderList = workOrderDoc.getElementsByTagName("WorkOrder");
        if (eWorkOrderList == null || eWorkOrderList.getLength() <= 0) {
            return false;
        }
        boolean bProcessed = false;

        // Create tasks
        WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance(oEnv);
        for (int i = 0; i < eWorkOrderList.getLength(); i++) {
            YFCElement eWorkOrder = (YFCElement) eWorkOrderList.item(i);
            // The released quantity is handed out to lines in list order. Example: 8 released
            // against remaining demands of 5 and 5 gives 5 and 3.
            double dQty = eWorkOrder.getDoubleAttribute("QuantityReleased");

            for (Iterator lineItr = lineList.iterator(); lineItr.hasNext() && dQty > 0;) {
                bProcessed = true;

                YFS_Shipment_Line oLine = (YFS_Shipment_Line) lineItr.next();
                double lineQty = oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key());
                if (isDebugEnabled) {
                    cat.debug("%%%%%%%ShipmentLineQty:" + oLine.getShipment_Line_Key() + ":Remaining Line Pick Qty:" + lineQty + ":Location:" + dQty);
                }
                if (lineQty <= 0) {
                    continue;
                }
                double dTaskQty = 0.0;
                if (lineQty <= dQty) {
                    dTaskQty = lineQty;
                    // Update the counter here
                    setLinePickQty(oEnv, oLine, lineQty, null, true);
                    dQty = dQty - lineQty;
                } else {
                    dTaskQty = dQty;
                    dQty = dQty - dTaskQty;
                    setLinePickQty(oEnv, oLine, dTaskQty, null, true);
                }
                if (dTaskQty > 0) {
                    // The wave summary is created on the first task, just as in the location path.
                    if (waveSummaryTask == null) {
                    	
                    	YFS_Shipment_Line dummyLine = null;
                    	YFCElement dummyEle = null;
                        waveSummaryTask = getTaskObject(oEnv, oWave, dummyLine, dummyEle, null, true);
                    }
                    // Tasks share a key that includes the work order key; the quantity is set, not
                    // added.
                    YFS_Task oTask = getTaskObject(oEnv, oWave, oLine, eWorkOrder, sTaskType, false);
                    oTask.setQuantity(dTaskQty);
                }
            }
        }
        return bProcessed;
    }

    private void adjustCrossDock(YFS_Task oTask) {
        double dQuantity = oTask.getQuantity();
        // Matching cross-dock shipments are drawn down in list order. Example: a task of 7 against
        // shipments of 5 and 4 leaves 0 and 2.
        for (Iterator itr = crossDockShipments.iterator(); itr.hasNext() && dQuantity > 0;) {
            WMSCrossDockShipments obj = (WMSCrossDockShipments) itr.next();
            if (YFCCommon.equals(obj.oInvStruct.sItemId, oTask.getItem_Id()) && YFCCommon.equals(obj.oInvStruct.sProductClass, oTask.getProduct_Class()) && YFCCommon.equals(obj.oInvStruct.sUOM, oTask.getUnit_Of_Measure())
                && YFCCommon.equals(obj.oInvStruct.sEnterpriseCode, oTask.getEnterprise_Key())) {
                if (obj.dQuantity <= dQuantity) {
                    dQuantity = dQuantity - obj.dQuantity;
                    obj.dQuantity = 0.0;
                } else {
                    obj.dQuantity = obj.dQuantity - dQuantity;
                    dQuantity = 0.0;
                }
            }
        }
    }
   
    private void createActivityDemand(YFSContext oEnv, YFS_Wave oWave, List taskList) {
        cat.beginTimer("createActivityDemand");
        WMSActivityDemandManager oMgr = new WMSActivityDemandManager();
        // For each cross-dock shipment with quantity left, one demand per applicable task is added
        // to any existing matching demand or created anew.
        for (Iterator itr = crossDockShipments.iterator(); itr.hasNext();) {
            WMSCrossDockShipments obj = (WMSCrossDockShipments) itr.next();
            if (cat.isDebugEnabled()) {
                cat.debug("obj.oShipment.getShipment_No: " + obj.oShipment.getShipment_No() + ":" + obj.dQuantity);
            }
            if (obj.dQuantity > 0) {
                List docList = createInputDocumentForActivityDemand(oEnv, obj, oWave, taskList);
                if (cat.isDebugEnabled()) {
                    cat.debug("inside createActivityDemand docList :" + docList.size());
                }

                for (Iterator docItr = docList.iterator(); docItr.hasNext();) {
                    YFCDocument inDoc = (YFCDocument) docItr.next();
                    YFS_Activity_Demand oActivityDemand = getActivityDemand(oEnv, inDoc.getDocumentElement());
                    if (oActivityDemand == null) {
                        oMgr.createActivityDemand(oEnv, inDoc);
                    } else {
                        YFCElement e = inDoc.getDocumentElement();
                        // An existing demand absorbs the new quantity, and the document is sent as
                        // a modify.
                        e.setAttribute("DemandQty", e.getDoubleAttribute("DemandQty") + oActivityDemand.getDemand_Qty());
                        oMgr.modifyActivityDemand(oEnv, inDoc);
                    }
                }
            }
        }
        // Demand from the PLA results is copied into new documents with priority 1; elements with
        // no positive quantity are skipped.
        for (Iterator itr = crossDockNodeList.iterator(); itr.hasNext();) {
            YFCNodeList nodeList = (YFCNodeList) itr.next();
            for (int i = 0; i < nodeList.getLength(); i++) {
                YFCElement ele = (YFCElement) nodeList.item(i);
                if (ele.getDoubleAttribute("DemandQty") > 0) {
                    YFCDocument inDoc = YFCDocument.createDocument();
                    YFCElement e = inDoc.importNode(ele, true);
                    e.setAttribute("Priority", 1L);
                    inDoc.appendChild(e);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Input to cross dock due to move request:" + inDoc.getString());
                    }
                    // The lookup uses the original element, and its quantity attributes come back
                    // before the copy is changed.
                    YFS_Activity_Demand oActivityDemand = getActivityDemand(oEnv, ele);
                    if (oActivityDemand == null) {
                        oMgr.createActivityDemand(oEnv, inDoc);
                    } else {
                        e.setAttribute("DemandQty", e.getDoubleAttribute("DemandQty") + oActivityDemand.getDemand_Qty());
                        oMgr.modifyActivityDemand(oEnv, inDoc);
                    }
                }
            }
        }
        cat.endTimer("createActivityDemand");
    }

    private YFS_Activity_Demand getActivityDemand(YFSContext oEnv, YFCElement elem) {
        // Priority and quantities are removed so the where clause is built from the identifying
        // attributes only; non-blank values are put back afterwards.
        String sPriority = elem.removeAttribute("Priority");
        String sDemandQty = elem.removeAttribute("DemandQty");
        String sSatisfiedQty = elem.removeAttribute("SatisfiedQty");
        PLTQueryBuilder builder = YFS_Activity_DemandDBHome.getInstance().getWhereClausePS(elem);
        builder.appendWhereByDefault();
        YFS_Activity_Demand oActivityDemand = YFS_Activity_DemandDBHome.getInstance().selectWithWhere(oEnv, builder);
        if (!YFCObject.isVoid(sPriority)) {
            elem.setAttribute("Priority", sPriority);
        }
        if (!YFCObject.isVoid(sDemandQty)) {
            elem.setAttribute("DemandQty", sDemandQty);
        }
        if (!YFCObject.isVoid(sSatisfiedQty)) {
            elem.setAttribute("SatisfiedQty", sSatisfiedQty);
        }
        return oActivityDemand;
    }

    private List createInputDocumentForActivityDemand(YFSContext oEnv, WMSCrossDockShipments oCrossDock, YFS_Wave oWave, List taskList) {
        List applicableTaskList = getApplicableTaskList(oEnv, oCrossDock, taskList);
        if (cat.isDebugEnabled()) {
            cat.debug("applicableTaskList :" + applicableTaskList.size());
        }
        List docList = new ArrayList();
        // One demand document per applicable task, each for that task's quantity, until the
        // shipment's quantity is used up.
        for (Iterator itr = applicableTaskList.iterator(); itr.hasNext() && oCrossDock.dQuantity > 0;) {
            YFS_Task oTask = (YFS_Task) itr.next();

            YFCDocument inDoc = YFCDocument.createDocument("ActivityDemand");
            YFCElement eActivityDemand = inDoc.getDocumentElement();
            eActivityDemand.setAttribute("Node", oWave.getNode_Key());
            eActivityDemand.setAttribute("FromActivityGroup", oCrossDock.fromActivityGroup);
            eActivityDemand.setAttribute("ForActivityCode", oCrossDock.forActivity);
            eActivityDemand.setAttribute("EnterpriseCode", oCrossDock.oShipment.getEnterprise_Code());
            String sInventoryOrg = WMSLocationUtils.getInventoryOrgCode(oEnv, oCrossDock.oShipment.getEnterprise_Code());
            String sItemId = oCrossDock.oInvStruct.sItemId;
            String sUOM = oCrossDock.oInvStruct.sUOM;
            String sProductClass = oCrossDock.oInvStruct.sProductClass;            
            eActivityDemand.setAttribute("OrganizationCode", sInventoryOrg);

			// When the inventory org consumes from a different org and is in that org's consumable
			// list, the item id and UOM are mapped to the consuming org's item.
			if (!YFCCommon.isVoid(sInventoryOrg)) {
				YFS_Inventory_Org_Relationship inventoryOrgRelationship = YFS_Inventory_Org_Relationship.newInstance();
				YSCInventoryOrgRelationshipStruct orgRelStruct = inventoryOrgRelationship.getDirectInventoryOrganizationRelationShips(oEnv, sInventoryOrg);
				if (!YFCCommon.isVoid(orgRelStruct)
						&& !YFCUtils.equals(orgRelStruct.sConsumingInventoryOrg, sInventoryOrg)) {
					if (orgRelStruct.consumableOrgList.contains(sInventoryOrg)) {
						YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemForConsumableInventoryOrganization(oEnv,
								sInventoryOrg, orgRelStruct.sConsumingInventoryOrg, sItemId,
								sProductClass, sUOM);
						if (!YFCCommon.isVoid(oItem)) {
							sItemId = oItem.getItem_Id();
							sUOM = oItem.getUom();
						}
					}
				}
			}			
            
            eActivityDemand.setAttribute("Priority", 1L);
            eActivityDemand.setAttribute("DemandLocationId", oTask.getSource_Location_Id());
            eActivityDemand.setAttribute("InventoryStatus", oCrossDock.sInventoryStatus);
            eActivityDemand.setAttribute("DemandQty", oTask.getQuantity());
            eActivityDemand.setAttribute("ForShipmentLineKey", oTask.getShipment_Line_Key());
            eActivityDemand.setAttribute("ItemId", sItemId);
            eActivityDemand.setAttribute("ProductClass", sProductClass);
            eActivityDemand.setAttribute("UnitOfMeasure", sUOM);
            eActivityDemand.setAttribute("Segment", oCrossDock.oInvStruct.sSegment);
            eActivityDemand.setAttribute("SegmentType", oCrossDock.oInvStruct.sSegmentType);
            eActivityDemand.setAttribute("ShipmentKey", oCrossDock.oShipment.getShipment_Key());
            YFCElement eShipment = eActivityDemand.createChild("Shipment");
            eShipment.setAttribute("ShipNode", oCrossDock.oShipment.getShipnode_Key());
            eShipment.setAttribute("SellerOrganizationCode", oCrossDock.oShipment.getSeller_Organization_Code());
            eShipment.setAttribute("ShipmentNo", oCrossDock.oShipment.getShipment_No());
            docList.add(inDoc);
            oCrossDock.dQuantity = oCrossDock.dQuantity - oTask.getQuantity();
        }
        return docList;
    }

    private List getApplicableTaskList(YFSContext oEnv, WMSCrossDockShipments oCrossDock, List taskList) {
        List applicableTaskList = new ArrayList();
        double dAvailableQuantity = oCrossDock.dQuantity;
        // Only CrossDock tasks for the same item, product class, UOM and enterprise count; the
        // running available amount starts at the shipment's quantity.
        for (Iterator itr = taskList.iterator(); itr.hasNext() && dAvailableQuantity > 0;) {
            YFS_Task oTask = (YFS_Task) itr.next();
            if (YFCCommon.equals(oTask.getAttribute("CrossDock"), "Y") && 
            	(YFCCommon.equals(oCrossDock.oInvStruct.sItemId, oTask.getItem_Id()) && 
                 YFCCommon.equals(oCrossDock.oInvStruct.sProductClass, oTask.getProduct_Class()) && 
                 YFCCommon.equals(oCrossDock.oInvStruct.sUOM, oTask.getUnit_Of_Measure()) && 
                 YFCCommon.equals(oCrossDock.oInvStruct.sEnterpriseCode, oTask.getEnterprise_Key()))) {
                double taskQty = oTask.getQuantity();
                // AlreadyConsideredCrossDockQty holds how much of the task earlier shipments used,
                // so only the rest counts here.
                Double temp = (Double) oTask.getAttribute("AlreadyConsideredCrossDockQty");
                double dAlreadyConsidered = 0.0;
                if (temp != null) {
                    dAlreadyConsidered = temp.doubleValue();
                }
                if (cat.isDebugEnabled()) {
                    cat.debug("inside getApplicableTaskList dAlreadyConsidered : " + dAlreadyConsidered);
                    cat.debug("inside getApplicableTaskList TASK: " + oTask.getTask_Id());
                    cat.debug("inside getApplicableTaskList taskQty: " + taskQty);
                }
                taskQty = taskQty - dAlreadyConsidered;
                if (taskQty <= 0) {
                    continue;
                }
                // A task that fits whole is taken and its used amount grows by the part taken.
                if (taskQty <= dAvailableQuantity) {
                    dAvailableQuantity = dAvailableQuantity - taskQty;
                    dAlreadyConsidered = dAlreadyConsidered + taskQty;
                    if (dAlreadyConsidered > 0) {
                        applicableTaskList.add(oTask);
                        oTask.setAttribute("AlreadyConsideredCrossDockQty", new Double(dAlreadyConsidered));
                    }
                } else {
                    // This means that this task is available for fulfilling this move request.
                    // But we need quantity to be broken into two
                    if (cat.isDebugEnabled()) {
                        cat.debug("inside getApplicableTaskList splitting Task : " + oTask.getTask_Id());
                        cat.debug("inside getApplicableTaskList taskQty: " + taskQty);
                        cat.debug("inside getApplicableTaskList dAvailableQuantity: " + dAvailableQuantity);
                    }
                    // A task larger than what is left is split. Example: 5 available against an
                    // unused task of 8 makes a new task of 5, leaves 3 on the original and ends
                    // the search.
                    dAlreadyConsidered = dAlreadyConsidered + dAvailableQuantity;
                    YFS_Task splitTask = YFS_Task.newInstance(oEnv);
                    splitTask.copyFrom(oTask);
                    splitTask.setTask_Id(splitTask.generateTaskId());
                    splitTask.setQuantity(dAvailableQuantity);
                    oTask.setQuantity(oTask.getQuantity() - dAvailableQuantity);
                    if (dAlreadyConsidered > 0) {
                        splitTask.setAttribute("AlreadyConsideredCrossDockQty", new Double(dAvailableQuantity));
                        applicableTaskList.add(splitTask);
                        // The split task is handed straight to the creation helper, apart from the
                        // list that addTasks passes on.
                        WMSTaskCreationHelper.getInstance(oEnv, oTask.getOrganization_Code()).addTask(splitTask);
                    }
                    dAvailableQuantity = 0.0;
                }
            }
        }
        return applicableTaskList;
    }

    private WMSLocationBreakup createLocation(YFSContext oEnv, WMSLocationBreakup oLoc, YFCElement eSource) {
        // The new breakup stays at the target location of the original and represents the quantity
        // a replenishment source will bring in.
        WMSInventoryStruct clonedInvStruct = (WMSInventoryStruct) oLoc.oInvStruct.clone();
        WMSLocationBreakup oNewLoc = new WMSLocationBreakup(clonedInvStruct);
        double dPickQty = eSource.getDoubleAttribute("PickQuantity");
        // The original's overallocated quantity becomes the new breakup's required quantity, and
        // its flags are copied.
        oNewLoc.dReqQty = oLoc.dOverAllocatedQuantity;
        oNewLoc.dQuantity = dPickQty;
        oNewLoc.bDedicated = oLoc.bDedicated;
        oNewLoc.bOverAllocated = oLoc.bOverAllocated; // OverAllocated information may not be true for this location.
        oNewLoc.bCrossDock = oLoc.bCrossDock;
        oNewLoc.bConsidered = oLoc.bConsidered;
        YFCElement ele = eSource.getChildElement("Inventory");
        // The source's inventory status replaces the cloned one, since the replenished stock may
        // differ in status.
        if (ele != null) {
            oNewLoc.oInvStruct.sInventoryStatus = ele.getAttribute("InventoryStatus");
        }
        if (cat.isDebugEnabled()) {
            cat.debug("Overallocated Location is: " + oNewLoc.oInvStruct.sLocationId);
        }
        oNewLoc.printLocationBreakUp(false);
        return oNewLoc;
    }

    void updateDynamicList(List locationList, List addedLocationList) {
        List dynamicLocationList = new ArrayList();
        // Each overallocated breakup collects the new breakups for the same location and inventory
        // item; new breakups with no such match are not added.
        for (Iterator itr = locationList.iterator(); itr.hasNext();) {
            WMSLocationBreakup oLoc = (WMSLocationBreakup) itr.next();
            for (Iterator dynamicItr = addedLocationList.iterator(); dynamicItr.hasNext();) {
                WMSLocationBreakup oDynamicLoc = (WMSLocationBreakup) dynamicItr.next();
                if (oLoc.bOverAllocated && (YFCCommon.equals(oLoc.oInvStruct.sLocationId, oDynamicLoc.oInvStruct.sLocationId)) && 
                (YFCCommon.equals(oLoc.oInvStruct.sInventoryItemKey, oDynamicLoc.oInvStruct.sInventoryItemKey))) {
                    // Over allocated Quantity has also been considered for this location
                    dynamicLocationList.add(oDynamicLoc);
                    if (isDebugEnabled) {
                    	cat.debug("Dynamic Location:" + oLoc.oInvStruct.sLocationId + " Qty:" + oLoc.dQuantity);
                    }
                }
            }
            
            // Every breakup loses its overallocated part. Example: 10 with 4 overallocated becomes
            // 6 and is no longer overallocated, while a new breakup of 3 is appended.
            oLoc.dQuantity = oLoc.dQuantity - oLoc.dOverAllocatedQuantity;
            oLoc.dOverAllocatedQuantity = 0.0;
            oLoc.bOverAllocated = false;
            if (isDebugEnabled) {
                cat.debug("Updated Location after considering dynamic location: " + oLoc.oInvStruct.sLocationId);
            }
            oLoc.printLocationBreakUp(false);
        }

        // add the matched dynamic locations to locationList
        locationList.addAll(dynamicLocationList);
    }

    public int compare(Object arg1, Object arg2) {
        YFS_Task task1 = (YFS_Task) arg1;
        YFS_Task task2 = (YFS_Task) arg2;
        // Summary tasks come first; other tasks are ordered by source location, then by item id.
        if (YFCCommon.equals(task1.getIs_Summary_Task(), "Y")) {
            return -1;
        } else if (YFCCommon.equals(task2.getIs_Summary_Task(), "Y")) {
            return 1;
        } else if (task1.getSource_Location_Id().compareTo(task2.getSource_Location_Id()) < 0) {
            return -1;
        } else if (YFCCommon.equals(task1.getSource_Location_Id(), task2.getSource_Location_Id())) {
            // Within the same source location, tasks are ordered by item id
            if (task1.getItem_Id().compareTo(task2.getItem_Id()) < 0) {
                return -1;
            } else if (YFCCommon.equals(task1.getItem_Id(), task2.getItem_Id())) {
                return 0;
            }
            return 1;
        } else
            {
            return 1;
        }
    }

    private String getLaneAssignedZone(YFSContext oEnv, String sLocationId, String sShipnode) {
        // Returns null when the id is blank or the cached location is not found.
        WMSTransactionCache cache = (WMSTransactionCache) WMSFactory.getInstance().getCache(oEnv);
        String sortZoneId = null;
        YFS_Location oSortLocation = null;
        if (!YFCCommon.isVoid(sLocationId)) {
            oSortLocation = (YFS_Location) cache.getLocation(oEnv, null, sLocationId, sShipnode, true, false, false);
            if (oSortLocation != null) {
                sortZoneId = oSortLocation.getZone_Id();
            }
        }
        return sortZoneId;
    }

    private class WMSLocationBreakupComparator implements Comparator {

        /**
         * Ranks a breakup holding reservations before one without, and a staging breakup after an
         * overallocated one; all other pairs compare equal.
         */
        public int compare(Object obj1, Object obj2) {
            return compare((WMSLocationBreakup) obj1, (WMSLocationBreakup) obj2);
        }

        private int compare(WMSLocationBreakup obj1, WMSLocationBreakup obj2) {
            int lineSize1 = obj1.getShipmentLineQty().size();
            int lineSize2 = obj2.getShipmentLineQty().size();
            int i = 0;
            // The bitwise AND of the two 0-or-1 values is 1 only when the first breakup has
            // reservations and the second has none.
            i = (((lineSize1 > 0) ? 1 : 0) & ((lineSize2 == 0) ? 1 : 0)) != 0 ? -1 : 0;
            if (i == 0 && obj1.bStaging && obj2.bOverAllocated) {
                i = 1;
            }
            return i;
        }
    }

    /**
     * Returns the live list, summary tasks included; changes made by callers affect addTasks.
     */
    public List getTaskCollection() {
        return this.colTask;
    }

    private double getPickableQuantityForTaskShipmentLine(YFSContext oEnv, YFS_Task oTask, Map exceptionList) {
        double pickQuantity = 0.0;
        // Sums the quantities of tasks for the same item, product class and UOM whose line key is
        // in the exception map.
        for (Iterator oItr = this.colTask.iterator(); oItr.hasNext();) {
            YFS_Task taskCol = (YFS_Task) oItr.next();
            if (YFCObject.equals(oTask.getItem_Id(), taskCol.getItem_Id()) && YFCObject.equals(oTask.getProduct_Class(), taskCol.getProduct_Class()) && YFCObject.equals(oTask.getUnit_Of_Measure(), taskCol.getUnit_Of_Measure())
                && (exceptionList.containsKey(taskCol.getShipment_Line_Key()))) {
                    pickQuantity = (pickQuantity+taskCol.getQuantity());
            }
        }
        return pickQuantity;
    }
 
    private boolean isVendorOrg(YFSContext oEnv, String invOrg) {
    	// An org counts as a vendor org when it appears in the consumable org list of its own
    	// direct relationships.
    	YSCInventoryOrgRelationshipStruct oStruct = YFS_Inventory_Org_Relationship.newInstance().getDirectInventoryOrganizationRelationShips(oEnv, invOrg);
        if (oStruct != null) {
            List orgList = oStruct.consumableOrgList;
            if (orgList != null && orgList.size() > 0) {
                if (orgList.contains(invOrg)) {
                    return true;
                }
            }
        }
        return false;
    }    
}
