/*
 * Runs one retrieval zone set's allocation pass. Each process overload builds a WMSPLAProcessor
 * from the zone struct and seeds it with demand, activity and activity group. The UOM condition
 * then allocates from inventory zones using this set's upgrade UOM list. After that, dedicated
 * locations, dynamic slot zones and cross dock are tried in order while demand remains and the
 * exclusion rule allows. Tasks are created only when bCreateTasks is set; the processor is always
 * returned. considerPendInOfInvZone sets the last flag for the inventory zone step.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.List;
import java.util.Map;

//WMS:START_CUSTOMDB

public class YFS_Retrieval_Pla_Zone_SetImpl extends YFS_Retrieval_Pla_Zone_Set {

    /**
     * One logger for both overloads; its debug lines trace remaining demand, the cross dock call
     * and skipped task creation.
     */
    private static YFCLogCategory cat = YFCLogCategory.instance(
            YFS_Retrieval_Pla_Zone_SetImpl.class);

    /**
     * oPLAStruct must be a WMSPLAZoneStruct. oHistogram is cast to WMSPutawayHistogram only for
     * dynamic slotting or task creation. Unlike the order pick set, no line demand map is set
     * here.
     */
    public Object process(Object oPLAStruct,

                          Object oHistogram,

                          List oCurrentInvList,

                          boolean bCreateTasks, Object oWRTaskManger,

                          YFS_Wave oWave,

                          YFS_Item_UOM oItemUom,

                          List lineList, List colPLAInputStruct) {

        WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;

        WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

        currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());

        currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
        currentPLAProcessor.setActivityGroup(getPlaUomCondition().
                getPlaItemCondition().getActivityGroup());

        YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

        // This set's upgrade UOM list is passed, so inventory zones can also be searched in the
        // listed upgrade UOMs.
        plaUomCondition.processInventoryZones(currentPLAProcessor,
                getInventoryZoneAttrList(),
                getPlaUpgradeUomList(),
                oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
        cat.debug("Retrieval Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());

        WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();

        // When split constraints must be honoured, both the dedicated and dynamic slot steps are
        // skipped; cross dock below still runs.
        boolean bHonourSplitConstraint = splitConstraintsToBeHonoured();
        //If SplitConstraints defined then dont process dedicate loc. 
        if (bHonourSplitConstraint == false) {
            // Remaining demand and the exclusion flag are checked together. There is no pick fence
            // step, so dedicated is followed directly by dynamic slotting.
            if (currentPLAProcessor.getRemainingDemand() > 0
                && (oExclusionRule == null ||
                     (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation))) {
                if (equals(getUse_Dedicated_Locations(), "Y")) {
                    plaUomCondition.processDedicatedLocations(currentPLAProcessor,
                            getInventoryZoneAttrList());
                }
            }
            //Dynamic Slotting starts
            if (currentPLAProcessor.getRemainingDemand() > 0
              && (oExclusionRule == null ||
                   (oExclusionRule != null && oExclusionRule.bDynamicSlot))) {
                // Remaining demand was read again just above, so dynamic slotting only handles
                // what the dedicated step left; it also needs Use_Dynamic_Locations "Y".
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
            if (currentPLAProcessor.getRemainingDemand() > 0) {
                cat.debug("Retrieval Calling cross dock.........");
                // Cross dock here is given getInventoryZoneAttrList, the same list the inventory
                // zone step used.
                plaUomCondition.processCrossDockZones(currentPLAProcessor,
                        getInventoryZoneAttrList());
            }
        }

        //Cross Dock ends

        if (bCreateTasks) {
            ((WMSWRTaskManager) oWRTaskManger).
                    createTasks(getContext(), oWave,
                            oItemUom, lineList, currentPLAProcessor,
                            colPLAInputStruct, ((WMSPutawayHistogram) oHistogram));
        } else {
            // When bCreateTasks is false only this debug line runs and oWRTaskManger is never cast
            // or used.
            cat.debug("Move Request Line creates tasks for replenishment");
        }

        return currentPLAProcessor;

    }

    /**
     * Same sequence as the List overload, except split constraints are not checked and task
     * creation gets lineQtyMap without a histogram.
     */
    public Object process(Object oPLAStruct,

                          Object oHistogram,

                          List oCurrentInvList,

                          boolean bCreateTasks, Object oWRTaskManger,

                          YFS_Wave oWave,

                          YFS_Item_UOM oItemUom, Map lineQtyMap,
                          List colPLAInputStruct) {

        WMSPLAZoneStruct oPLAZoneStruct = (WMSPLAZoneStruct) oPLAStruct;

        WMSPLAProcessor currentPLAProcessor = new WMSPLAProcessor(oPLAZoneStruct);

        currentPLAProcessor.setDemand(oPLAZoneStruct.getDemand());

        currentPLAProcessor.setActivity(oPLAZoneStruct.getActivity());
        currentPLAProcessor.setActivityGroup(getPlaUomCondition().
                getPlaItemCondition().getActivityGroup());

        YFS_Pla_Uom_Condition plaUomCondition = getPlaUomCondition();

        plaUomCondition.processInventoryZones(currentPLAProcessor,
                getInventoryZoneAttrList(),
                getPlaUpgradeUomList(),
                oCurrentInvList, considerPendInOfInvZone(currentPLAProcessor));
        cat.debug("Retrieval Remaining demand before dedicated loc:" + currentPLAProcessor.getRemainingDemand());
        WMSPlaExclusionRules oExclusionRule = oPLAZoneStruct._oPLAStruct.getExclusionRule();
        // With no split-constraint check, dedicated locations are tried whenever demand remains
        // and the rule and flag allow.
        if (currentPLAProcessor.getRemainingDemand() > 0
                && (oExclusionRule == null ||
                    (oExclusionRule != null && oExclusionRule.bOverallocateDedicatedLocation))) {
            if (equals(getUse_Dedicated_Locations(), "Y")) {
                plaUomCondition.processDedicatedLocations(currentPLAProcessor,
                        getInventoryZoneAttrList());
            }
        }
        //Dynamic Slotting starts
        if (currentPLAProcessor.getRemainingDemand() > 0
                && (oExclusionRule == null ||
                   (oExclusionRule != null && oExclusionRule.bDynamicSlot))) {
            if (equals(getUse_Dynamic_Locations(), "Y")) {
                plaUomCondition.processDynamicSlotZones(currentPLAProcessor,
                        getInventoryZoneAttrList(),
                        ((WMSPutawayHistogram) oHistogram), oCurrentInvList);
            }
        }
        //Dynamic Slotting ends
        //Cross Dock starts
        if (oExclusionRule == null ||
             (oExclusionRule != null && oExclusionRule.bCrossDock)) {
            if (currentPLAProcessor.getRemainingDemand() > 0) {
                cat.debug("Retrieval Calling cross dock.........");
                plaUomCondition.processCrossDockZones(currentPLAProcessor,
                        getInventoryZoneAttrList());
            }
        }
        //Cross Dock ends
        if (bCreateTasks) {
            ((WMSWRTaskManager) oWRTaskManger).
                    createTasks(getContext(), oWave,
                            oItemUom, lineQtyMap, currentPLAProcessor,
                            colPLAInputStruct);
        } else {
            cat.debug("Move Request Line creates tasks for replenishment");
        }

        // The processor is returned whether or not tasks were created.
        return currentPLAProcessor;

    }
    
    /**
     * Returns false when Use_Dynamic_Locations is "Y". It also returns false when dedicated
     * locations are in use and a dedicated location is found in this set's inventory zones.
     * Otherwise it returns true. Example: dedicated "Y", dynamic "N", zone list empty gives true
     * with no lookup.
     */
    private boolean considerPendInOfInvZone(WMSPLAProcessor oCurrentPLAProcessor) {
        if (YFCObject.equals(getUse_Dynamic_Locations(), "Y")) {
            return false;
        }
        if (!YFCObject.equals(getUse_Dedicated_Locations(), "Y")) {
            return true;
        }
        WMSPLAZoneStruct oPLAZoneStruct = oCurrentPLAProcessor.getPLAZoneStruct();
        List inventoryZones = getInventoryZoneAttrList();
        // A null or empty zone list yields true without calling getDedicatedLocations.
        if (inventoryZones != null && inventoryZones.size() > 0) {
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
