/*
 * Runs the allocation passes of one batch pick zone set for a single demand, all sharing one
 * WMSPLAProcessor that tracks what is still unallocated. Inventory zones always go first.
 * Dedicated locations, pick fence zones, dynamic slot zones and cross dock zones follow in that
 * order, each only while demand remains and only if the exclusion rule is absent or allows it;
 * dedicated and dynamic passes also need the zone set flag "Y". When asked, the wave task manager
 * then turns the processor into tasks, and the processor is returned. The two process overloads
 * differ in taking line objects or a line-to-quantity map.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Batch_Pick_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YFS_Batch_Pick_Pla_Zone_SetImpl extends YFS_Batch_Pick_Pla_Zone_Set
{
  private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Batch_Pick_Pla_Zone_SetImpl.class);

  public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct)
  {
    // The struct's demand seeds the processor, and every later pass is gated on
    // getRemainingDemand, so earlier passes take precedence over later ones.
    WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
    WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);
    // Only this overload builds a per-line demand map, from the line list.
    currentPLAProcessor.setLineDemandMap(getContext(), lineList);

    currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
    currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
    currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());
    YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

    // Whether pending inbound stock in inventory zones counts is decided by
    // considerPendInOfInvZone.
    plaUomCondition.processInventoryZones(currentPLAProcessor, getInventoryZoneAttrList(), new ArrayList(), oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
    WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
    // When split constraints are honoured, the dedicated, pick fence and dynamic slot passes are
    // all skipped, and only cross dock may run after inventory zones.
    boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
    cat.debug("Split Constraints Defined:" + bHonourSplitConstraint);
    if (!bHonourSplitConstraint) {
      cat.debug("Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());

      if (currentPLAProcessor.getRemainingDemand() > 0.0D)
      {
        // A null exclusion rule permits every pass; otherwise each pass has its own flag on the
        // rule.
        if (((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bOverallocateDedicatedLocation))) && (equals(getUse_Dedicated_Locations(), "Y")))
        {
          plaUomCondition.processDedicatedLocations(currentPLAProcessor, getInventoryZoneAttrList());
        }

        if ((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bPickfence))) {
          cat.debug("Calling pick fence.........");
          // A factor of zero or less switches the pick fence pass off even when the rule allows
          // it; this overload also passes the factor on to the zone processing.
          if (getPick_Fence_Factor() > 0.0D)
          {
            plaUomCondition.processPickFenceZones(currentPLAProcessor, getBatchPickFenceZoneAttrList(), getPick_Fence_Factor());
          }
        }
      }

      // Demand is checked again here because the dedicated and pick fence passes may already have
      // covered it.
      if ((currentPLAProcessor.getRemainingDemand() > 0.0D) && ((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bDynamicSlot))) && (equals(getUse_Dynamic_Locations(), "Y")))
      {
        plaUomCondition.processDynamicSlotZones(currentPLAProcessor, getInventoryZoneAttrList(), (WMSPutawayHistogram)oHistogram, oCurrentInvList);
      }

    }

    // Cross dock runs as the last pass, whether or not split constraints are honoured.
    if ((((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bCrossDock))) && (currentPLAProcessor.getRemainingDemand() > 0.0D)))
    {
      cat.debug("Calling cross dock.........");
      plaUomCondition.processCrossDockZones(currentPLAProcessor, getBatchCrossDockZoneAttrList());
    }

    // With bCreateTasks false, the processor is returned with its allocations and no tasks are
    // created here; this overload passes the histogram on.
    if (bCreateTasks)
    {
      ((WMSWRTaskManager)oWRTaskManger).createTasks(getContext(), oWave, oItemUom, lineList, currentPLAProcessor, colPLAInputStruct, (WMSPutawayHistogram)oHistogram);
    }

    return currentPLAProcessor;
  }

  public Object process(Object oPLAStruct, Object oHistogram, List oCurrentInvList, boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, Map lineQtyMap, List colPLAInputStruct)
  {
    WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct)oPLAStruct;
    WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

    currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());
    currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
    currentPLAProcessor.setActivityGroup(getPlaUomCondition().getPlaItemCondition().getActivityGroup());
    YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

    plaUomCondition.processInventoryZones(currentPLAProcessor, getInventoryZoneAttrList(), new ArrayList(), oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
    cat.debug("Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());
    WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
    // This overload has no split constraint check, so these passes run whenever demand remains and
    // their rules allow.
    if (currentPLAProcessor.getRemainingDemand() > 0.0D)
    {
      if (((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bOverallocateDedicatedLocation))) && (equals(getUse_Dedicated_Locations(), "Y")))
      {
        plaUomCondition.processDedicatedLocations(currentPLAProcessor, getInventoryZoneAttrList());
      }

      if ((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bPickfence))) {
        cat.debug("Calling pick fence.........");
        if (getPick_Fence_Factor() > 0.0D)
        {
          // Unlike the list overload, the pick fence factor is only tested here and is not passed
          // to processPickFenceZones.
          plaUomCondition.processPickFenceZones(currentPLAProcessor, getBatchPickFenceZoneAttrList());
        }
      }
    }

    if ((currentPLAProcessor.getRemainingDemand() > 0.0D) && ((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bDynamicSlot))) && (equals(getUse_Dynamic_Locations(), "Y")))
    {
      plaUomCondition.processDynamicSlotZones(currentPLAProcessor, getInventoryZoneAttrList(), (WMSPutawayHistogram)oHistogram, oCurrentInvList);
    }

    if ((((oExclusionRule == null) || ((oExclusionRule != null) && (oExclusionRule.bCrossDock))) && (currentPLAProcessor.getRemainingDemand() > 0.0D)))
    {
      cat.debug("Calling cross dock.........");
      plaUomCondition.processCrossDockZones(currentPLAProcessor, getBatchCrossDockZoneAttrList());
    }

    if (bCreateTasks)
    {
      ((WMSWRTaskManager)oWRTaskManger).createTasks(getContext(), oWave, oItemUom, lineQtyMap, currentPLAProcessor, colPLAInputStruct);
    }

    return currentPLAProcessor;
  }

  /**
   * Returns whether the inventory zone pass should count pending inbound stock. Dynamic locations
   * "Y" gives false at once, and dedicated not "Y" gives true. With dedicated "Y", the result is
   * false only when the zone set has inventory zones and at least one dedicated location is found
   * in them; it is true otherwise, including for an empty or null zone list.
   */
  private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor)
  {
    if (YFCObject.equals(getUse_Dynamic_Locations(), "Y"))
    {
      return false;
    }

    if (!(YFCObject.equals(getUse_Dedicated_Locations(), "Y"))) return true;

    WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();

    List inventoryZones = getInventoryZoneAttrList();

    if ((inventoryZones != null) && (inventoryZones.size() > 0))
    {
      List dedicatedLocList = WMSLocationUtils.getDedicatedLocations(getContext(), oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct, oPLAZoneStruct.getZoneList(inventoryZones));

      if ((dedicatedLocList != null) && (dedicatedLocList.size() > 0)) return false; else return true; 
    }
    return true;
  }
}
