/*
 * Runs one order-pick zone set's allocation pass. Each process overload wraps the zone struct in a
 * new WMSPLAProcessor and seeds it with demand, activity and activity group. It then asks the
 * owning UOM condition to allocate from inventory zones first. After that, while remaining demand
 * is above zero and the exclusion rule allows, it tries dedicated locations, pick fence zones,
 * dynamic slot zones and cross dock zones in that order. The processor carries the remaining
 * demand from step to step. It may be handed to WMSWRTaskManager to create tasks, and it is what
 * gets returned. considerPendInOfInvZone computes the last flag for the inventory zone step from
 * the dedicated and dynamic settings.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set;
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

//WMS:START_CUSTOMDB

public class YFS_Order_Pick_Pla_Zone_SetImpl extends YFS_Order_Pick_Pla_Zone_Set {
    /**
     * One logger for both overloads; its debug lines trace remaining demand and which optional
     * steps run.
     */
    private static YFCLogCategory cat =
            YFCLogCategory.instance(YFS_Order_Pick_Pla_Zone_SetImpl.class);

    /**
     * oPLAStruct must be a WMSPLAZoneStruct. oHistogram is cast to WMSPutawayHistogram only in the
     * dynamic slotting and task creation steps. oWRTaskManger is cast to WMSWRTaskManager only
     * when bCreateTasks is true.
     */
    public Object process(Object oPLAStruct,

                          Object oHistogram,

                          List oCurrentInvList,

                          boolean bCreateTasks,

                          Object oWRTaskManger, YFS_Wave oWave,

                          YFS_Item_UOM oItemUom,

                          List lineList, List colPLAInputStruct) {

        WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;

        WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

        // Only the List overload builds a per-line demand map from lineList; the Map overload
        // skips this.
        currentPLAProcessor.setLineDemandMap(getContext(),lineList);

        currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());

        currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
        // The activity group comes from the item condition that owns this set's UOM condition,
        // through its getActivityGroup.
        currentPLAProcessor.setActivityGroup(getPlaUomCondition().
                getPlaItemCondition().getActivityGroup());

        YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

        // Inventory zones are always tried first, here with an empty upgrade-UOM list. The last
        // argument is worked out before the call from this set's dedicated and dynamic flags.
        plaUomCondition.processInventoryZones(currentPLAProcessor,

                getInventoryZoneAttrList(), new ArrayList(), oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
        cat.debug("Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());

        // A null exclusion rule excludes nothing. When a rule is present, each later step checks
        // its own boolean flag on it.
        WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
        // When split constraints must be honoured, the dedicated, pick fence and dynamic slot
        // steps are all skipped, leaving only cross dock to add allocations.
        boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
        cat.debug("Split Constraints Defined:" + bHonourSplitConstraint);
        //If SplitConstraints defined then dont process dedicate loc. 
        if (bHonourSplitConstraint == false) {

            // If inventory zones already met the demand (for example demand 10, remaining 0), both
            // dedicated and pick fence are skipped.
            if (currentPLAProcessor.getRemainingDemand() > 0) {

                if (oExclusionRule == null ||
                        (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation)) {
                    // Dedicated locations need both the exclusion flag and Use_Dedicated_Locations
                    // equal to "Y".
                    if (equals(getUse_Dedicated_Locations(), "Y")) {
                        plaUomCondition.processDedicatedLocations(currentPLAProcessor,
                                getInventoryZoneAttrList());
                    }
                }
                if (oExclusionRule == null ||
                        (oExclusionRule != null && oExclusionRule.bPickfence)) {
                    cat.debug("Calling pick fence.........");
                    //Pick Fence Starts
                    if (getPick_Fence_Factor() > 0) {
                        // A fence factor of zero or less turns this step off. This overload also
                        // passes the factor along; the Map overload does not.
                        plaUomCondition.processPickFenceZones(currentPLAProcessor,
                                getOrderPickFenceZoneAttrList(), getPick_Fence_Factor());
                    }
                    //Pick Fence Ends
                }
            }

            //Dynamic Slotting starts
            if (currentPLAProcessor.getRemainingDemand() > 0 && (oExclusionRule == null ||
                    (oExclusionRule != null && oExclusionRule.bDynamicSlot))) {
                // Remaining demand is read again here, so dynamic slotting only sees what the
                // dedicated and pick fence steps left. Use_Dynamic_Locations must also be "Y".
                if (equals(getUse_Dynamic_Locations(), "Y")) {
                    plaUomCondition.processDynamicSlotZones(currentPLAProcessor,
                            getInventoryZoneAttrList(),
                            ((WMSPutawayHistogram) oHistogram), oCurrentInvList);
                }
            }
            //Dynamic Slotting ends
        }

        //Cross Dock starts
        if (oExclusionRule == null ||
                (oExclusionRule != null && oExclusionRule.bCrossDock)) {
            // Cross dock sits outside the split-constraint branch, so it is still tried when split
            // constraints are honoured, as long as demand remains.
            if (currentPLAProcessor.getRemainingDemand() > 0) {
                cat.debug("Calling cross dock.........");
                plaUomCondition.processCrossDockZones(currentPLAProcessor,
                        getOrderCrossDockZoneAttrList());
            }
        }
        //Cross Dock ends

        if (bCreateTasks) {
            ((WMSWRTaskManager) oWRTaskManger).
                    createTasks(getContext(), oWave,
                            oItemUom, lineList, currentPLAProcessor,
                            colPLAInputStruct, ((WMSPutawayHistogram) oHistogram));
        }

        // The same processor is returned whether or not tasks were created; its allocations and
        // remaining demand are the result.
        return currentPLAProcessor;

    }

    /**
     * Follows the same sequence as the List overload, with three differences. There is no line
     * demand map. Split constraints are not checked, so dedicated, pick fence and dynamic slot can
     * always run. Task creation gets lineQtyMap and no histogram.
     */
    public Object process(Object oPLAStruct,

                          Object oHistogram,

                          List oCurrentInvList,

                          boolean bCreateTasks,

                          Object oWRTaskManger, YFS_Wave oWave,

                          YFS_Item_UOM oItemUom,

                          Map lineQtyMap, List colPLAInputStruct) {

        WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;

        WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

        currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());

        currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
        currentPLAProcessor.setActivityGroup(getPlaUomCondition().
                getPlaItemCondition().getActivityGroup());

        YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

        plaUomCondition.processInventoryZones(currentPLAProcessor,

                getInventoryZoneAttrList(), new ArrayList(), oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
        cat.debug("Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());

        WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();

        if (currentPLAProcessor.getRemainingDemand() > 0) {

            if (oExclusionRule == null ||
                    (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation)) {
                if (equals(getUse_Dedicated_Locations(), "Y")) {
                    plaUomCondition.processDedicatedLocations(currentPLAProcessor,
                            getInventoryZoneAttrList());
                }
            }
            if (oExclusionRule == null ||
                    (oExclusionRule != null && oExclusionRule.bPickfence)) {
                cat.debug("Calling pick fence.........");
                //Pick Fence Starts
                if (getPick_Fence_Factor() > 0) {
                    // In this overload the fence factor only gates the call and is not passed to
                    // processPickFenceZones.
                    plaUomCondition.processPickFenceZones(currentPLAProcessor,
                            getOrderPickFenceZoneAttrList());
                }
                //Pick Fence ends
            }
        }

        //Dynamic Slotting starts
        if (currentPLAProcessor.getRemainingDemand() > 0 && (oExclusionRule == null ||
                (oExclusionRule != null && oExclusionRule.bDynamicSlot))) {
            if (equals(getUse_Dynamic_Locations(), "Y")) {
                plaUomCondition.processDynamicSlotZones(currentPLAProcessor,
                        getInventoryZoneAttrList(), ((WMSPutawayHistogram) oHistogram),
                        oCurrentInvList);
            }
        }
        //Dynamic Slotting ends

        //Cross Dock starts
        if (oExclusionRule == null ||
                (oExclusionRule != null && oExclusionRule.bCrossDock)) {
            if (currentPLAProcessor.getRemainingDemand() > 0) {
                cat.debug("Calling cross dock.........");
                plaUomCondition.processCrossDockZones(currentPLAProcessor,
                        getOrderCrossDockZoneAttrList());
            }
        }
        //Cross Dock ends

        if (bCreateTasks) {
            ((WMSWRTaskManager) oWRTaskManger).
                    createTasks(getContext(), oWave,
                            oItemUom, lineQtyMap, currentPLAProcessor,
                            colPLAInputStruct);
        }

        // As in the List overload, the processor is the result whether or not tasks were created.
        return currentPLAProcessor;

    }

    /**
     * Returns false when dynamic locations are in use. It also returns false when dedicated
     * locations are in use and at least one dedicated location exists for the target inventory in
     * this set's inventory zones. Otherwise it returns true. Example: dynamic "N", dedicated "Y",
     * two dedicated locations found gives false; none found gives true.
     */
    private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor) {
        if (YFCObject.equals(getUse_Dynamic_Locations(), "Y")) {
            return false;
        }
        // When dedicated locations are not in use the check ends here without any location lookup.
        if (!YFCObject.equals(getUse_Dedicated_Locations(), "Y")) {
            return true;
        }
        WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
        List inventoryZones = getInventoryZoneAttrList();
        // A null or empty inventory zone list skips the lookup and yields true.
        if (inventoryZones != null && inventoryZones.size() > 0) {
            // The lookup uses the processor's target inventory struct and the zones resolved from
            // this set's inventory zone attributes.
            List dedicatedLocList = WMSLocationUtils.getDedicatedLocations(getContext(),
                    oCurrentPLAProcessor.getPLAInputStruct().oTargetInvStruct,
                    oPLAZoneStruct.getZoneList(inventoryZones));
            if (dedicatedLocList != null && dedicatedLocList.size() > 0) {
                return false;
            }
            return true;
        } else {
            return true;
        }
    }
}
