/*
 * Finds locations for one retrieval line the same way as the order pick item condition. It matches
 * a UOM condition by UOM, item and wave node, then hands the work to that condition's
 * getPickLocations with either the line list or the line quantity map. Here getPLARules draws on
 * the retrieval zone sets, and the activity group is read from the retrieval strategy.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Retrieval_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRLineInventoryCriteria;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.List;

//WMS:START_CUSTOMDB

public class YFS_Retrieval_Pla_Item_ConditionImpl extends YFS_Retrieval_Pla_Item_Condition {

    /**
     * Returns the same list object that getRetrievalPlaZoneSetList returned, after sortPLARules
     * has worked on it.
     */
    public List getPLARules(YFS_Pla_Uom_Condition oPlaUomCondition) {

        List plaRules = oPlaUomCondition.getRetrievalPlaZoneSetList();

        sortPLARules(plaRules);

        return plaRules;

    }

    /**
     * The value is read from the retrieval strategy on each call. It is separate from the literal
     * that getPickLocations passes when matching a UOM condition.
     */
    public String getActivityGroup() {
        return getRetrievalStrategy().getActivity_Group();

    }

    /**
     * oLineInv must be a WMSWRLineInventoryCriteria or the cast throws ClassCastException. The
     * result is either an empty list or the matched condition's result.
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

        // With no matching UOM condition the caller gets an empty list, not null.
        if (oPlaUomCondition == null)
            return oPLAProcessorList;

        // The property is read on every call. Only the exact value "Y" switches to the
        // quantity-map branch.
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
