/*
 * Finds pick locations for one outbound picking line. getPickLocations looks up the UOM condition
 * that matches the line's UOM, item and wave node under the OUTBOUND_PICKING group, then hands the
 * work to that condition's getPickLocations. Demand goes in as the line list or as the line
 * quantity map, chosen by a system property. getPLARules returns the order pick zone sets of a
 * given UOM condition after passing them through sortPLARules.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.List;

//WMS:START_CUSTOMDB

public class YFS_Order_Pick_Pla_Item_ConditionImpl extends YFS_Order_Pick_Pla_Item_Condition {

    /**
     * Returns the same list object that getOrderPickPlaZoneSetList returned, after sortPLARules
     * has worked on it.
     */
    public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition) {

        List plaRules = oPlaUomCondition.getOrderPickPlaZoneSetList();

        sortPLARules(plaRules);

        return plaRules;

    }

    /**
     * Fixed value, matching the activity-group literal that getPickLocations uses when it looks up
     * a UOM condition.
     */
    public String getActivityGroup() {
        return "OUTBOUND_PICKING";

    }

    /**
     * oLineInv must be a WMSWRLineInventoryCriteria or the cast throws ClassCastException. The
     * result is either an empty list or whatever the matched condition's getPickLocations returns.
     */
    public List getPickLocations(String sActivity, Object oPLAStruct, Object oLineInv,

                                 String[] sInventoryStatuses, Object oHistogram, List oCurrentInvList,

                                 boolean bCreateTasks, Object oWRTaskManger, YFS_Wave oWave,

                                 List colPLAInputStruct) {
        List oPLAProcessorList = new ArrayList();

        WMSWRLineInventoryCriteria lineInv = (WMSWRLineInventoryCriteria) oLineInv;

        YFS_Pla_Uom_Condition oPlaUomCondition =

                WMSPLACondition.getMatchedPlaUomCondition(getContext(), getPlaUomConditionList(),

                        lineInv.getItemUomDetail().getItemUom().getUom(),

                        lineInv.getItemUomDetail().getItem(), oWave.getNode_Key(),

                        "OUTBOUND_PICKING");

        // With no matching condition for this UOM, item and node there is nothing to process, so
        // callers get an empty list, not null.
        if (oPlaUomCondition == null)
            return oPLAProcessorList;

        // The property is read on every call. Any value other than "Y" selects the line-list
        // branch.
        String sAllocatebasedOnAlternateUOM =

                YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");

        boolean bAllocatebasedOnAlternateUOM =
                YFCObject.equals(sAllocatebasedOnAlternateUOM, "Y");

        if (bAllocatebasedOnAlternateUOM == false) {

            // In both branches null is passed as the second and last arguments; only the demand
            // argument differs.
            oPLAProcessorList =

                    oPlaUomCondition.getPickLocations(oPLAStruct, null, sActivity,

                            oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave,
                            lineInv.getItemUomDetail().getItemUom(),
                            lineInv.getLineList(), colPLAInputStruct, null);

        } else {
            // Alternate-UOM allocation passes the per-line quantity map in place of the line list.
            oPLAProcessorList =

                    oPlaUomCondition.getPickLocations(oPLAStruct, null, sActivity,

                            oHistogram, oCurrentInvList, bCreateTasks, oWRTaskManger, oWave,
                            lineInv.getItemUomDetail().getItemUom(),
                            lineInv.getLineQtyMap(), colPLAInputStruct, null);
        }

        return oPLAProcessorList;

    }

}
