/*
 * Allocates a pick demand against a FIFO-ordered inventory list on behalf of a WMSPLAProcessor,
 * using either a least-trips strategy or a pick-to-clean strategy. In least-trips, a forward pass
 * takes the first entry whose available quantity covers the remaining demand; if none does, a
 * backward pass walks down from that position and takes entries no larger than the demand. Every
 * pass goes through the private doAllocation, which applies LPN split constraints and upgrade UOMs
 * to the entry or its detail children. Each allocation is recorded by allocateChild, which adds
 * the location to the processor and raises the struct's dPendOutQty, so later passes see less
 * available. The outer loops stop once a pass leaves the processor's remaining demand unchanged.
 * getInventoryHolders, sortInventoryHolders and the public doAllocation overload work with
 * InventoryHolder packets instead.
 */
package com.pelmevel.wms.business.pickplanning.pickalgorithm;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Item_UOM_Master;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPickUtils {
  /**
   * Shared static logger; its timers bracket the main entry points, and the finally blocks close
   * them even when allocation throws.
   */
  private static YFCLogCategory cat = YFCLogCategory.instance(WMSPickUtils.class);

  /**
   * Convenience overload that always allows the backward pass.
   */
  public double doLeastTrips(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor, WMSPLAZoneStruct zoneStruct,
      List fifoInvList, List upgradeUomList, List taskInvStruct, boolean considerPendIn, boolean splitConstDefined,
      YFS_Shipment_Line oLine) {
    return doLeastTrips(oEnv, demand, oProcessor, zoneStruct, fifoInvList, upgradeUomList, taskInvStruct,
        considerPendIn, splitConstDefined, oLine, true);
  }

  /*
   * The Actual business logic resides here
   */
  public double doLeastTrips(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor, WMSPLAZoneStruct zoneStruct,
      List fifoInvList, List upgradeUomList, List taskInvStruct, boolean considerPendIn, boolean splitConstDefined,
      YFS_Shipment_Line oLine, boolean processBackwardAlso) {
    try {
      cat.beginTimer("doLeastTrips");
      // Both counters start at a large positive value so that the loop condition lets the first
      // iteration run before any pass has been measured.
      double forwardProcessedQty = 2.147483647E09;
      double backwardProcessedQty = 2.147483647E09;
      double dRemainingDemand = demand;
      cat.debug("Doing Least Trips for demand:" + dRemainingDemand);
      // Keep allocating till the demand is exhausted .If no allocation is made
      // then come out of the loop.
      while ((YFCDoubleUtils.greaterThan(dRemainingDemand, 0.0))
          && (forwardProcessedQty > 0.0 || backwardProcessedQty > 0.0)) {
        cat.debug("Inside while loop:Remaining demand:" + dRemainingDemand);
        // Progress is measured as the drop in the processor's remaining demand across a pass,
        // because processForward returns an index rather than a quantity.
        double beforeProcessing = oProcessor.getRemainingDemand();
        // upperLimit is the index of the entry that received an allocation, or the list size when
        // nothing was allocated; processBackward only scans entries below it.
        int upperLimit = processForward(oEnv, dRemainingDemand, oProcessor, zoneStruct, fifoInvList, upgradeUomList,
            taskInvStruct, considerPendIn, splitConstDefined, oLine);
        double afterProcessing = oProcessor.getRemainingDemand();
        forwardProcessedQty = beforeProcessing - afterProcessing;
        dRemainingDemand = dRemainingDemand - forwardProcessedQty;
        cat.debug("Forward Process Qty:" + forwardProcessedQty);
        // The backward pass runs only when the forward pass allocated nothing. If
        // processBackwardAlso is false, backwardProcessedQty becomes 0 here, so a fruitless
        // forward pass ends the loop.
        if (forwardProcessedQty <= 0.0) {
          beforeProcessing = oProcessor.getRemainingDemand();
          if (processBackwardAlso) {
            processBackward(oEnv, dRemainingDemand, oProcessor, zoneStruct, fifoInvList, upgradeUomList, upperLimit,
                taskInvStruct, considerPendIn, splitConstDefined, oLine);
          }
          afterProcessing = oProcessor.getRemainingDemand();
          backwardProcessedQty = beforeProcessing - afterProcessing;
          cat.debug("Backward Process Qty:" + backwardProcessedQty);
          dRemainingDemand = dRemainingDemand - backwardProcessedQty;
        }
        if (cat.isDebugEnabled() && forwardProcessedQty == 0.0 && backwardProcessedQty == 0.0) {
          cat.debug("This loop could not process anything.");
        }
      }
      // Returns what is left of the demand by this method's own accounting, after subtracting what
      // each pass took off the processor's remaining demand.
      return dRemainingDemand;
    } finally {
      cat.endTimer("doLeastTrips");
    }
  }

  /*
   * The Actual business logic resides here
   */
  public void doPickToClean(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor, WMSPLAZoneStruct zoneStruct,
      List fifoInvList, List upgradeUomList, List taskInvStruct, boolean considerPendIn, boolean splitConstDefined,
      YFS_Shipment_Line oLine) {
    try {
      cat.beginTimer("doPickToClean");
      // Same large starting value as in doLeastTrips, so the loop runs at least once; it ends when
      // the demand is met or a pass allocates nothing.
      double processedQty = 2.147483647E09;
      double dRemainingDemand = demand;
      cat.debug("Doing PickToClean for demand:" + dRemainingDemand);
      // Keep allocating till the demand is exhausted .If no allocation is made
      // then come out of the loop.
      while ((YFCDoubleUtils.greaterThan(dRemainingDemand, 0.0)) && (processedQty > 0.0)) {
        cat.debug("Inside while loop:Remaining demand:" + dRemainingDemand);
        double beforeProcessing = oProcessor.getRemainingDemand();
        // Each call allocates from at most one entry, the oldest one that yields anything, so
        // repeated calls drain the FIFO list from its front.
        pickToClean(oEnv, dRemainingDemand, oProcessor, zoneStruct, fifoInvList, upgradeUomList, taskInvStruct,
            considerPendIn, splitConstDefined, oLine);
        double afterProcessing = oProcessor.getRemainingDemand();
        processedQty = beforeProcessing - afterProcessing;
        dRemainingDemand = dRemainingDemand - processedQty;
        cat.debug("Process Qty: " + processedQty);
        if (cat.isDebugEnabled() && processedQty == 0.0) {
          cat.debug("This loop could not process anything.");
        }
      }
    } finally {
      cat.endTimer("doPickToClean");
    }
  }

  /**
   * Turns each inventory struct into an InventoryHolder describing packets of quantity dQuantity,
   * dNumPackets of them. For example, available 25 with a split or upgrade UOM quantity of 10
   * gives (10, 2), and available 7 gives (7, 1). With no constraints it gives (1.0, 25), that is,
   * unit packets. Structs with nothing available are left out.
   */
  public List getInventoryHolders(YFSContext oEnv, List invList, WMSPLAZoneStruct oZoneStruct, List upgradeUomList,
      boolean splitConstDefined) {
    List holderList = new ArrayList();
    for (Iterator ite = invList.iterator(); ite.hasNext();) {
      WMSInventoryStruct o = (WMSInventoryStruct) ite.next();
      // Availability here is on-hand minus pending out only; unlike getAvailableQuantity, pending
      // replenishment is not added.
      double dAvailable = o.dQuantity - getExistingDemand(o);

      if (dAvailable <= 0.0) {
        cat.debug("No Inventory available");
        continue;
      }

      // if the LPN cannot be split, we only expect full LPN Qty.
      boolean isLPN = !YFCObject.isVoid(o.sLPN);
      if (isLPN && !canLPNBeSplit(oEnv, splitConstDefined, oZoneStruct, o)) {
        // A non-splittable LPN that already has quantity pending out cannot be taken whole, so it
        // is dropped; otherwise the whole remainder becomes a single suggested packet.
        if (o.dPendOutQty > 0.0) {
          cat.debug("LPN is already Split..cannot use this LPN.");
          continue;
        } else {
          cat.debug("Only full LPN can be allocated - one packet against full quantity");
          InventoryHolder oHolder = new InventoryHolder(o, dAvailable, 1.0, true);
          holderList.add(oHolder);
          continue;
        }
      }
      if (isLPN && canLPNBeUpgraded(oEnv, o, upgradeUomList)) {
        cat.debug("Upgrade so full LPN can be allocated - one packet against full quantity");
        // An upgradeable LPN becomes one packet of its full remainder, but it is a suggested LPN
        // only while nothing of it is pending out.
        InventoryHolder oHolder = new InventoryHolder(o, dAvailable, 1.0, o.dPendOutQty <= 0.0);
        holderList.add(oHolder);
        continue;
      }
      // LPN can be full or paritally split.
      // get the UOM constraint for quantity
      double splitUomQty = getSplitConstraintQuantity(oEnv, splitConstDefined, oZoneStruct, o);
      // Only the first upgrade UOM's quantity is used; 0 when the list is empty.
      double upgradeUomQty = getUpgradeUomQuantity(upgradeUomList);
      if (splitUomQty > 0.0 || upgradeUomQty > 0.0) {
        // consider the UOM constraints / upgrade UOM constraints.
        double maxUomQty = Math.max(splitUomQty, upgradeUomQty);
        // maxUomQty is positive here and dAvailable is above zero, so the quotient is never
        // negative; a quotient of 0 means less than one packet is available.
        double quotient = Math.floor(dAvailable / maxUomQty);
        cat.debug("Quotient got::" + quotient);
        cat.debug("Can be allocated in packets of:" + maxUomQty);
        if (quotient > 0.0) {
          InventoryHolder oHolder = new InventoryHolder(o, maxUomQty, quotient, false);
          holderList.add(oHolder);
          continue;
        } else if (quotient == 0.0) {
          InventoryHolder oHolder = new InventoryHolder(o, dAvailable, 1.0, false);
          holderList.add(oHolder);
          continue;
        }
      } else {
        InventoryHolder oHolder = new InventoryHolder(o, 1.0, dAvailable, false);
        holderList.add(oHolder);
        continue;
      }
    }
    return holderList;
  }

  /**
   * Allocates the quantity mapped to each inventory holder and returns the total allocated quantity.
   */
  public double doAllocation(YFSContext env, Map allocatableInvHolders, WMSPLAProcessor oProcessor,
      WMSPLAZoneStruct zoneStruct, double demand, YFS_Shipment_Line line) {
    // Keys must be InventoryHolder instances and values Double quantities; entries at or below
    // zero are skipped. The order follows the map's key iteration, and each positive entry is
    // passed straight to allocateChild with the holder's suggested-LPN flag.
    double demandAllocated = 0.0;

    Iterator ite = allocatableInvHolders.keySet().iterator();
    while (ite.hasNext()) {
      InventoryHolder oHolder = (InventoryHolder) ite.next();
      WMSInventoryStruct oStruct = oHolder.oInvStruct;
      double allocQty = ((Double) allocatableInvHolders.get(oHolder)).doubleValue();
      if (allocQty <= 0.0) {
        continue;
      }
      allocateChild(env, oProcessor, zoneStruct, oStruct, allocQty, line, oHolder.bSuggestedLPN);
      demandAllocated = demandAllocated + allocQty;
    }
    return demandAllocated;
  }

  /**
   * Logs each holder's location, LPN, packet quantity and packet count, only when debug is
   * enabled.
   */
  public void printInventoryHoldersInfo(List invHolders) {
    if (cat.isDebugEnabled()) {
      cat.debug("Inventory Holder Info:");
      Iterator ite = invHolders.iterator();
      while (ite.hasNext()) {
        InventoryHolder oHolder = (InventoryHolder) ite.next();
        WMSInventoryStruct o = oHolder.oInvStruct;
        cat.debug("Location:" + o.sLocationId + "|LPN:" + o.sLPN + "|Quantity:" + oHolder.dQuantity + "|NumPackets:"
            + oHolder.dNumPackets);
      }
    }
  }

  /**
   * This is the default sorting strategy - sorting on the basis of available quantity. No discrimination is made on the type of Locations.
   */
  public void sortInventoryHolders(YFSContext oEnv, List inventoryHolders) {
    // Sorts in place: larger available (quantity minus pending out) first, then lower location
    // move-out sequence, then location id ascending. Locations are read through the WMS cache for
    // each tie on available quantity.
    Collections.sort(inventoryHolders, new Comparator() {
      public int compare(Object o1, Object o2) {
        // Bridges the raw Comparator signature to the typed overload below; a non-InventoryHolder
        // element would raise ClassCastException.
        return compare((InventoryHolder) o1, (InventoryHolder) o2);
      }

      private int compare(InventoryHolder oInvH1, InventoryHolder oInvH2) {
        WMSInventoryStruct oStruct1 = (WMSInventoryStruct) oInvH1.oInvStruct;
        WMSInventoryStruct oStruct2 = (WMSInventoryStruct) oInvH2.oInvStruct;
        double available1 = oStruct1.dQuantity - oStruct1.dPendOutQty;
        double available2 = oStruct2.dQuantity - oStruct2.dPendOutQty;

        if (available1 > available2) {
          return -1;
        } else if (available1 < available2) {
          return +1;
        } else {
          // if the available quantities are equal compare on move out
          // sequence
          YFS_Location oLoc1 = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", oStruct1.sLocationId,
              oStruct1.sShipNode, true, false, false, false);
          YFS_Location oLoc2 = WMSFactory.getInstance().getCache(oEnv).getLocation(oEnv, "", oStruct2.sLocationId,
              oStruct2.sShipNode, true, false, false, false);
          if (oLoc1.getMove_Out_Seq_No() < oLoc2.getMove_Out_Seq_No()) {
            return -1;
          } else if (oLoc1.getMove_Out_Seq_No() > oLoc2.getMove_Out_Seq_No()) {
            return +1;
          }
          // location priority is also same so comparing the id.
          return oLoc1.getLocation_Id().compareTo(oLoc2.getLocation_Id());
        }
      }
    });
  }

  /**
   * Inner (non-static) class, so each instance needs an enclosing WMSPickUtils. The quantity a
   * holder represents is dQuantity times dNumPackets, and bSuggestedLPN is forwarded to the
   * processor when the holder is allocated.
   */
  public class InventoryHolder {
    public InventoryHolder(WMSInventoryStruct o, double qty, double number, boolean isSuggestedLPN) {
      oInvStruct = o;
      dQuantity = qty;
      dNumPackets = number;
      bSuggestedLPN = isSuggestedLPN;
    }

    public WMSInventoryStruct oInvStruct = null;
    public double dQuantity = 0.0;
    public double dNumPackets = 0.0;
    public boolean bSuggestedLPN = false;
  }

  /**
   * Returns the index where it stopped. Example with no constraints, available [4, 12, 6] and
   * demand 10: index 0 is too small, and index 1 covers the demand, is allocated and returns 1.
   * With [4, 6, 3], nothing covers 10, so it returns 3, the list size.
   */
  private int processForward(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor,
      WMSPLAZoneStruct oPLAZoneStruct, List fifoInvList, List upgradeUomList, List taskInvStruct,
      boolean considerPendIn, boolean splitConstDefined, YFS_Shipment_Line oLine) {
    double dRemainingDemand = demand;
    int j = 0;
    for (j = 0; j < fifoInvList.size() && dRemainingDemand > 0.0; j++) {
      cat.debug("Inside process forward: Remaining demand: " + dRemainingDemand + " :loop number: " + j);
      WMSInventoryStruct o = (WMSInventoryStruct) fifoInvList.get(j);
      double dAvailable = getAvailableQuantity(o, considerPendIn, splitConstDefined, taskInvStruct);

      if (dAvailable <= 0.0) {
        continue;
      }
      // The comparison goes through YFCDoubleUtils, so near-equal doubles count as covering the
      // demand.
      if ((YFCDoubleUtils.equals(dAvailable, dRemainingDemand) || YFCDoubleUtils.greaterThan(dAvailable, dRemainingDemand))) {
        double allocQty = doAllocation(oEnv, oProcessor, oPLAZoneStruct, o, upgradeUomList, dRemainingDemand,
            considerPendIn, splitConstDefined, oLine, taskInvStruct);
        cat.debug("End Process Forward Loc:" + o.sLocationId + "LPN:" + o.sLPN + "AllocQty" + allocQty);
        // An entry that covers the demand can still yield 0, for example a non-splittable LPN
        // already pending out; the scan then moves on to the next entry.
        if (allocQty > 0.0) {
          dRemainingDemand = dRemainingDemand - allocQty;
          return j;
        }
      }
    }
    return j;
  }

  /**
   * Available is on-hand minus pending out. It adds quantities from tasks sourced at the same
   * location only when considerPendIn is set and no split constraint is defined. The LPN read
   * below is used only in the log line.
   */
  private double getAvailableQuantity(WMSInventoryStruct oStruct, boolean considerPendIn, boolean splitConstDefined,
      List taskInvStruct) {
    double dAvailable = oStruct.dQuantity - oStruct.dPendOutQty;
    cat.debug("Available: " + dAvailable);
    cat.debug("considerPendIn: " + considerPendIn);
    if (considerPendIn && splitConstDefined == false) {
      dAvailable = dAvailable + getAvailableFromReplPendIn(oStruct, taskInvStruct);
    }
    String sLPN = "";
    if (oStruct.oDetailsList == null || oStruct.oDetailsList.size() == 0) {
      sLPN = oStruct.sLPN;
    }
    cat.debug("Available after considering pend in from Location: " + oStruct.sLocationId + " and LPN: " + sLPN + " is "
        + dAvailable);
    return dAvailable;
  }

  /**
   * Walks from upperLimit-1 down to 0 and allocates from the first entry whose available is at or
   * below the remaining demand and is not skipped. It stops after one successful allocation. With
   * [4, 6, 3], demand 10 and upperLimit 3, index 2 (3) is tried first; index 2 is not skipped
   * because index 1 has 6.
   */
  private void processBackward(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor,
      WMSPLAZoneStruct oPLAZoneStruct, List fifoInvList, List upgradeUomList, int upperLimit, List taskInvStruct, boolean considerPendIn, boolean splitConstDefined,
      YFS_Shipment_Line oLine) {
    double dRemainingDemand = demand;
    for (int k = upperLimit - 1; k >= 0 && dRemainingDemand > 0.0; k--) {
      cat.debug("Inside process backward: Remaining demand: " + dRemainingDemand + " :loop number: " + k);
      WMSInventoryStruct o = (WMSInventoryStruct) fifoInvList.get(k);
      double dAvailable = getAvailableQuantity(o, considerPendIn, splitConstDefined, taskInvStruct);

      if (dAvailable <= 0.0) {
        continue;
      }

      if ((YFCDoubleUtils.equals(dAvailable, dRemainingDemand) || YFCDoubleUtils.lessThan(dAvailable, dRemainingDemand))) {
        // if "available" is same as the one which were not picked in
        // forward pass then this should not be picked up now.
        if (canBeSkipped(dAvailable, fifoInvList, k, considerPendIn, splitConstDefined, taskInvStruct)) {
          cat.debug("Loc/LPN:" + o.sLocationId + "/" + o.sLPN + " can be Skipped");
          continue;
        }
        double allocQty = doAllocation(oEnv, oProcessor, oPLAZoneStruct, o, upgradeUomList, dRemainingDemand,
            considerPendIn, splitConstDefined, oLine, taskInvStruct);
        if (allocQty > 0.0) {
          cat.debug("End Process Backward Loc:" + o.sLocationId + "LPN:" + o.sLPN + "AllocQty" + allocQty);
          dRemainingDemand = dRemainingDemand - allocQty;
          return;
        }
      }
    }
  }

  /**
   * Compares with the entry at k-1, which the backward pass visits next. Index 0 has no
   * predecessor and is never skipped. The comparison is exact double equality, so only identical
   * values cause a skip; for example, [5, 5] with demand 8 skips index 1 and allocates index 0.
   */
  private boolean canBeSkipped(double available, List fifoInvList, int k, boolean considerPendIn, boolean splitConstDefined, List taskInvStruct) {
    if (k == 0) {
      return false;
    }
    WMSInventoryStruct oNext = (WMSInventoryStruct) fifoInvList.get(k - 1);
    // Mirrors getAvailableQuantity, using the same pending-out and pending-in rules, so the two
    // values are comparable.
    double dNextAvailable = oNext.dQuantity - getExistingDemand(oNext);
    if (considerPendIn && !splitConstDefined) {
      dNextAvailable = dNextAvailable + getAvailableFromReplPendIn(oNext, taskInvStruct);
    }

    if (dNextAvailable == available) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Unlike the forward pass, this takes the first entry with any allocatable quantity, regardless
   * of whether it covers the demand, then stops.
   */
  private void pickToClean(YFSContext oEnv, double demand, WMSPLAProcessor oProcessor, WMSPLAZoneStruct oPLAZoneStruct,
      List fifoInvList, List upgradeUomList, List taskInvStruct, boolean considerPendIn, boolean splitConstDefined,
      YFS_Shipment_Line oLine) {
    double dRemainingDemand = demand;
    for (Iterator ite = fifoInvList.iterator(); ite.hasNext() && dRemainingDemand > 0.0;) {
      cat.debug("Inside pickToClean Remaining demand: " + dRemainingDemand);
      WMSInventoryStruct o = (WMSInventoryStruct) ite.next();
      double dAvailable = getAvailableQuantity(o, considerPendIn, splitConstDefined, taskInvStruct);
      if (dAvailable <= 0.0) {
        continue;
      }
      double allocQty = doAllocation(oEnv, oProcessor, oPLAZoneStruct, o, upgradeUomList, dRemainingDemand,
          considerPendIn, splitConstDefined, oLine, taskInvStruct);
      if (allocQty > 0.0) {
        cat.debug("End pickToClean Loc:" + o.sLocationId + "LPN:" + o.sLPN + "AllocQty" + allocQty);
        dRemainingDemand = dRemainingDemand - allocQty;
        break;
      }
    }
  }

  /**
   * This method determines whether the LPN can be split or not. The LPN cannot be split when a split constraint is defined for Pallet or for the
   * LPN's own type, either on the PLA or on the zone.
   */
  private boolean canLPNBeSplit(YFSContext env, boolean splitConstDefined, WMSPLAZoneStruct zoneStruct,
      WMSInventoryStruct o) {
    // Without split constraints every LPN is splittable. Otherwise a "Pallet" constraint on the
    // PLA or zone blocks splitting for any LPN type, and a constraint equal to the LPN's own type
    // blocks it for that type only.
    if (!splitConstDefined) {
      cat.debug("No Split Constraints defined so LPN can be split." + o.sLPN);
      return true;
    }
    // LPN Type based global Split Constraint
    String sPLASplitConst = zoneStruct.getPLASplitConstraint();
    // Zone split constraint
    String sZoneSplitConst = zoneStruct.getZoneSplitLPNTypeConstraint(env, o);
    if (YFCObject.isVoid(sPLASplitConst) && YFCObject.isVoid(sZoneSplitConst)) {
      cat.debug("No Split Constraints defined so LPN can be split." + o.sLPN);
      return true;
    } else if (YFCObject.equals(sPLASplitConst, "Pallet") || YFCObject.equals(sZoneSplitConst, "Pallet")) {
      cat.debug("Split Constraints defined for Pallet so LPN cannot be split." + o.sLPN);
      return false;
    } else if (YFCObject.equals(sPLASplitConst, o.sLPNType) || YFCObject.equals(sZoneSplitConst, o.sLPNType)) {
      cat.debug("Split Constraints matched so LPN cannot be split." + o.sLPN);
      return false;
    }
    return true;
  }

  /**
   * This method returns the largest UOM quantity of the inventory whose LPN type matches the PLA split constraint or whose UOM matches the zone
   * split UOM. Returns 0 if split constraints are not defined.
   */
  private double getSplitConstraintQuantity(YFSContext env, boolean splitConstDefined, WMSPLAZoneStruct zoneStruct,
      WMSInventoryStruct o) {
    // Scans the inventory's UOM breakup (map keys are YFS_Item_UOM) and keeps the largest quantity
    // whose LPN type matches the PLA constraint or whose UOM matches the zone split UOM. For
    // example, case 12 matching the zone UOM and pallet 480 matching nothing gives 12.
    // getZoneSplitUom is queried for each entry and can throw.
    if (!splitConstDefined) {
      cat.debug("Split Constraints are not defined at all...returning 0");
      return 0.0;
    }

    Map packageBreakupMap = WMSLocationUtils.getUomBreakup(env, o, true);
    double maxQty = 0.0;
    for (Iterator i = packageBreakupMap.entrySet().iterator(); i.hasNext();) {
      Map.Entry entry = (Map.Entry) i.next();
      YFS_Item_UOM oUom = (YFS_Item_UOM) entry.getKey();
      if (YFCObject.equals(oUom.getLPN_Type(), zoneStruct.getPLASplitConstraint())
          || YFCObject.equals(oUom.getUom(), getZoneSplitUom(env, o))) {
        if (maxQty < oUom.getQuantity())
          maxQty = oUom.getQuantity();
      }

    }
    cat.debug("Split Constraint Quantity:" + maxQty);
    return maxQty;
  }

  /**
   * True as soon as any upgrade UOM resolves to the struct's LPN type; false on an empty list or
   * no match.
   */
  private boolean canLPNBeUpgraded(YFSContext env, WMSInventoryStruct o, List upgradeUomList) {
    if (upgradeUomList.size() <= 0) {
      return false;
    }
    for (Iterator ite = upgradeUomList.iterator(); ite.hasNext();) {
      YFS_Pla_Upgrade_Uom oUom = (YFS_Pla_Upgrade_Uom) ite.next();
      String sLPNType = getLPNType(env, oUom, o.sEnterpriseCode);
      if (YFCObject.equals(o.sLPNType, sLPNType)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Returns the corresponding LPN TYPE for the UOM .Looks into the Item UOM table for defined conversion and if not defined then look into the UOM
   * Master.
   */
  private String getLPNType(YFSContext env, YFS_Pla_Upgrade_Uom oUom, String sEnterpriseCode) {
    // Prefers the item-specific UOM's LPN type. Otherwise it looks up the UOM master under the
    // enterprise's catalog organization, and returns an empty string when neither exists.
    String sLPNType = "";
    YFS_Item_UOM itemUom = oUom.getItemUom();
    if (YFCObject.isVoid(itemUom)) {
      YFS_Organization org = YFS_OrganizationDBHome.getInstance().selectWithPK(env, sEnterpriseCode);
      YFS_Item_UOM_Master oUomMaster = YCMFactory.getInstance().getCache(env).getItemUomMasterList(env,
          (org.getCatalog_Organization_Code()), oUom.getUOM(), "PROD");
      if (YFCObject.isVoid(oUomMaster) == false) {
        sLPNType = oUomMaster.getLPN_Type();
      }
    } else {
      sLPNType = itemUom.getLPN_Type();
    }
    return sLPNType;
  }

  /**
   * Returns the first entry's UOM quantity, or 0 for an empty list; later entries are never
   * consulted.
   */
  private double getUpgradeUomQuantity(List upgradeUomList) {
    double retVal = 0.0;
    for (Iterator ite = upgradeUomList.iterator(); ite.hasNext();) {
      YFS_Pla_Upgrade_Uom oUom = (YFS_Pla_Upgrade_Uom) ite.next();
      return oUom.getUomQuantity();
    }
    return retVal;
  }

  /**
   * If split constraint is defined then it means that the Inventory Structure is the end object and should not be iterated.
   */
  private double doAllocation(YFSContext env, WMSPLAProcessor oProcessor, WMSPLAZoneStruct zoneStruct,
      WMSInventoryStruct oInvStruct, List upgradeUomList, double demand, boolean considerPendIn,
      boolean splitConstDefined, YFS_Shipment_Line oLine, List taskInvStruct) {
    // With split constraints the struct itself is the unit of allocation; otherwise each detail
    // child is handled, and oDetailsList must then be non-null for addAll. Demand is reduced
    // locally as children are allocated, so the children together never exceed the demand unless a
    // whole LPN is taken. When working on children, the parent's pending out is raised by the
    // total at the end, since allocateChild only touched the children.
    try {
      cat.beginTimer("doAllocation");
      List oInvDetailList = new ArrayList();
      if (splitConstDefined) {
        oInvDetailList.add(oInvStruct);
      } else {
        oInvDetailList.addAll(oInvStruct.oDetailsList);
      }

      double dTotalAllocQty = 0.0;
      for (Iterator ite = oInvDetailList.iterator(); ite.hasNext() && demand > 0.0;) {
        WMSInventoryStruct o = (WMSInventoryStruct) ite.next();
        double available = getAvailableQuantity(o, considerPendIn, splitConstDefined, taskInvStruct);
        double allocQty = 0.0;
        boolean isLPN = !YFCObject.isVoid(o.sLPN);
        cat.debug("Available:" + available + " Demand:" + demand + " LPN:" + o.sLPN);
        boolean isSuggestedLPN = false;
        boolean treatLPNAsLooseSku = false;
        if (isLPN) {
          cat.debug("Trying to allocate LPN:" + o.sLPN + " of Type:" + o.sLPNType);
          // A non-splittable LPN goes only whole. It gets nothing if it is already partly pending
          // out, all of it if it fits the demand, and all of it even beyond the demand only if its
          // type is an upgrade type. It is flagged as suggested in every branch, though a zero
          // quantity is never passed on.
          if (!canLPNBeSplit(env, splitConstDefined, zoneStruct, o)) {
            cat.debug("LPN cannot be split");
            if (o.dPendOutQty > 0.0) {
              cat.debug("LPN is already Split..cannot allocate.");
              allocQty = 0.0;
            } else if (available <= demand) {
              cat.debug("Full LPN can be allocated.");
              allocQty = available;
            } else if (available > demand) {
              if (canLPNBeUpgraded(env, o, upgradeUomList)) {
                cat.debug("LPN can be upgraded & allocated.");
                allocQty = available;
              } else {
                cat.debug("LPN cannot be upgraded....so cannot allocate.");
                allocQty = 0.0;
              }
            }
            isSuggestedLPN = true;
          } else {
            cat.debug("LPN can be split");
            // A splittable LPN of an upgrade type is taken whole even when larger than the demand.
            // It is suggested only if nothing of it is pending out yet.
            if (canLPNBeUpgraded(env, o, upgradeUomList)) {
              cat.debug("LPN Type matches with Upgrade Uom.");
              allocQty = available;
              if (o.dPendOutQty <= 0.0) {
                isSuggestedLPN = true;
              }
            } else {
              treatLPNAsLooseSku = true;
            }
          }
        }

        if (!isLPN || treatLPNAsLooseSku) {
          // either loose sku or LPN should be treated as individual items
          // because UPGRADE cannot be done.
          cat.debug("Tring to allocate loose sku at Location/LPN:" + o.sLocationId + "/" + o.sLPN);
          // full LPN can be allocated if demand is greater.
          if (treatLPNAsLooseSku && available <= demand) {
            allocQty = available;
            cat.debug("Allocatable Qty:" + allocQty);
            if (splitConstDefined && o.dPendOutQty <= 0.0) {
              cat.debug("Marking as suggested LPN if split constraints defined and full LPN is being allocated " );
              isSuggestedLPN = true;
            }
          } else {
            double splitQuantity = getSplitConstraintQuantity(env, splitConstDefined, zoneStruct, o);
            double upgradeUomQty = getUpgradeUomQuantity(upgradeUomList);
            cat.debug("splitQuantity:" + splitQuantity);
            cat.debug("upgradeQuantity:" + upgradeUomQty);

            // consider the UOM constraints / upgrade UOM constraints.
            if (splitQuantity > 0.0 || upgradeUomQty > 0.0) {
              // The packet size is the larger of the split and upgrade quantities, and rounding up
              // past the demand is allowed only when an upgrade UOM exists.
              allocQty = getCanBeConsumedQty(available, demand, Math.max(splitQuantity, upgradeUomQty),
                  upgradeUomQty > 0.0);
              cat.debug("Based on UpgradeUom/SplitConstraints allocatable qty:" + allocQty);
            } else {
              allocQty = Math.min(available, demand);
              cat.debug("No Split constraints and no upgrade.Allocatable Qty:" + allocQty);
            }
          }
        }

        if (allocQty > 0.0) {
          allocateChild(env, oProcessor, zoneStruct, o, allocQty, oLine, isSuggestedLPN);
          dTotalAllocQty += allocQty;
          demand = demand - allocQty;
        }
      }
      // Keeps the parent in step with its children so that the next getAvailableQuantity on the
      // parent reflects this allocation; under split constraints the struct was already updated by
      // allocateChild.
      if (!splitConstDefined) {
        oInvStruct.dPendOutQty = oInvStruct.dPendOutQty + dTotalAllocQty;
      }
      return dTotalAllocQty;
    } finally {
      cat.endTimer("doAllocation");
    }
  }

  /**
   * Existing demand on a struct is exactly its pending-out quantity.
   */
  private double getExistingDemand(WMSInventoryStruct o) {
    return o.dPendOutQty;
  }

  /**
   * reutrns the available quantity to be picked from the pending replenishments. To illustrtate, if there is a repl pend in
   * task for a location from where we are going to pick, then the replenishment quantity should be included in the available qty to be picked.
   */
  private double getAvailableFromReplPendIn(WMSInventoryStruct oInv, List taskInvStruct) {
    // Sums the quantity of every task whose source location id equals this inventory's location
    // id; null entries are ignored and an empty list gives 0.
    double dAvailable = 0.0;
    WMSTaskInventoryStruct oTaskInv = null;
    Iterator itr = taskInvStruct.iterator();
    while (itr.hasNext()) {
      oTaskInv = (WMSTaskInventoryStruct) itr.next();
      if (!(YFCObject.isNull(oInv) || YFCObject.isNull(oTaskInv))) {
        if (YFCObject.equals(oInv.sLocationId, oTaskInv.sSourceLocnId)) {
          dAvailable = dAvailable + oTaskInv.dQuantity;
        }
      }
    }
    return dAvailable;
  }

  /**
   * The order matters. The processor records the option first, then the struct's pending out is
   * raised so later availability checks in the same run see the reduced quantity. Processor
   * availability follows, and line demand is updated only when a shipment line is given.
   */
  private void allocateChild(YFSContext oEnv, WMSPLAProcessor oProcessor, WMSPLAZoneStruct oPLAZoneStruct,
      WMSInventoryStruct oInv, double dAllocateQty, YFS_Shipment_Line oLine, boolean suggestLPN) {
    // Add the location to Option located by the processor.
    oProcessor.addLocation(oEnv, oInv, dAllocateQty, oLine, suggestLPN);
    // if the location has been suggested then update the demand for the
    // location (and LPN if present)
    updateDemand(oInv, dAllocateQty);
    oProcessor.updateAvailable(dAllocateQty);
    if (oLine != null) {
      oProcessor.updateLineDemand(dAllocateQty, oLine);
    }
  }

  private void updateDemand(WMSInventoryStruct o, double dDemand) {
    o.dPendOutQty = o.dPendOutQty + dDemand;
  }

  /**
   * This method returns the quantity that can be allocated given the nature of Uom profile.
   */
  private double getCanBeConsumedQty(double dAvailable, double dDemand, double dUomQty, boolean roundUp) {
    // Rounds the demand down to whole UOM packets, optionally rounds up past the demand while
    // stock allows, then steps down until within available. Example with available 30, demand 25
    // and UOM 10: 20 rounds up to 30 with roundUp, or stays 20 without it. With available 15, 20
    // steps down to 10. With available 5, it steps down to 0. A negative available can give a
    // negative result, which callers drop with their allocQty > 0 check.
    cat.debug("Called getCanBeConsumedQty for Demand:" + dDemand + " with Available:" + dAvailable + " and UomQty:"
        + dUomQty + " and roundUp:" + roundUp);
    double quotient = Math.floor(dDemand / dUomQty);
    cat.debug("Quotient :" + quotient);
    double canBeConsumedQty = dUomQty * quotient;
    if (canBeConsumedQty < dDemand) {
      while (canBeConsumedQty < dAvailable && canBeConsumedQty < dDemand && roundUp == true) {
        canBeConsumedQty = canBeConsumedQty + dUomQty;
      }
    }
    while (canBeConsumedQty > dAvailable) {
      canBeConsumedQty = canBeConsumedQty - dUomQty;
    }
    return canBeConsumedQty;
  }

  /**
   * This method returns the split UOM of the inventory's zone; throws if the zone cannot be found.
   */
  private String getZoneSplitUom(YFSContext oEnv, WMSInventoryStruct oInv) {
    // Looks the zone up by key when one is set, otherwise by ship node plus zone id. An unknown
    // zone raises YFCException carrying ZoneId and Node attributes.
    YFS_Zone oZone = null;

    if (!YFCCommon.isVoid(oInv.sZoneKey)) {
      oZone = YFS_ZoneDBHome.getInstance().selectWithPK(oEnv, oInv.sZoneKey);
    } else {
      PLTQueryBuilder sWhereBuilder = getZoneWhereClause(oInv);
      oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(oEnv, sWhereBuilder);
    }

    if (oZone == null) {
      YFCException ex = new YFCException("Invalid Zone");
      ex.setAttribute("ZoneId", oInv.sZoneId);
      ex.setAttribute("Node", oInv.sShipNode);
      throw ex;
    }
    if (oZone == null) {
      return "";
    }
    return oZone.getSplit_Uom();
  }

  /**
   * Package-private builder for the zone lookup: NODE_KEY equals the ship node AND ZONE_ID equals
   * the inventory's zone id.
   */
  PLTQueryBuilder getZoneWhereClause(WMSInventoryStruct oInv) {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString("NODE_KEY", "=", oInv.sShipNode);
    builder.appendAND().appendString("ZONE_ID", "=", oInv.sZoneId);
    return builder;
  }
}
