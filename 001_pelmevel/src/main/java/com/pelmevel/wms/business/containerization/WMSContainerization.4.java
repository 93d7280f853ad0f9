package com.pelmevel.wms.business.containerization;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.business.obpcommon.WMSContainerizationUtils;
import com.pelmevel.wms.business.obpcommon.WMSSKUGroupStruct;
import com.pelmevel.wms.business.obpcommon.WMSTaskSKUStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.core.YFSSystem;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Spreads loose SKU quantities across several suggested containers, orders the SKU tasks
 * for each container, and checks whether a whole SKU group fits into one container.
 */
public class WMSContainerization {
    /**
     * Keyed by container item key. Each value maps a SKU unit size code to the Double quantity of
     * that size that fills the container.
     */
    Map cntrSKUUnitSizeCodeMap = new HashMap();

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSContainerization.class.getName());
    
    private void placeInToMultipleContainers(YFSContext oEnv, List oSuggestedCntrList, WMSSKUGroupStruct oSKUGrpStruct,
                                             List SKUPlacementList) {
        WMSTaskSKUStruct oTaskStruct = null;
        int iCntrIndex = 0;
        double dUnitSizeCodeQty = 0;
        double dConsumedCntrVolume = 0;
        double dRemainingCntrVolume = 0;
        double dRemainingCntrWeight = 0;
        double dQtyPlaced = 0;
        double dTotalQtyPlacedIntoCntr = 0;

        if (cat.isDebugEnabled()) {
            cat.debug("Inside placeInToMultipleContainers:oSKUGrpStruct.getTotalContainerizedQty()" +
                      oSKUGrpStruct.getTotalContainerizedQty());
            cat.debug("Inside placeInToMultipleContainers:oSKUGrpStruct.getTotalLooseQty()" +
                      oSKUGrpStruct.getTotalLooseQty());
        }

        String sOptimizeLastContainer = YFSSystem.getProperty("yfs.containerization.optimizeLastContainer");
        cat.debug("Property optimizeLastContainer :" + sOptimizeLastContainer);
        // Only the exact value Y enables this behaviour.
        boolean bOptimizeLastContainer = YFCObject.equals(sOptimizeLastContainer, "Y");

        while ((oSKUGrpStruct.getTotalLooseQty() > 0) && (iCntrIndex < oSuggestedCntrList.size())) {
            YFS_Item oCntrItem = (YFS_Item)oSuggestedCntrList.get(iCntrIndex);
            // Consumed volume restarts at zero percent for each container pass, and remaining
            // weight restarts at the container's maximum.
            dConsumedCntrVolume = 0;
            dRemainingCntrWeight = oCntrItem.getMax_Cntr_Weight();

            List taskStructList = oSKUGrpStruct.getTaskStructList();
            // The list is sorted again for every container, since the order depends on which SKUs
            // can fit this one.
            sortTaskStructListForCurrentContainer(oEnv, taskStructList, oCntrItem);
            if (cat.isDebugEnabled()) {
                cat.debug(" Inside placeInToMultipleContainers:taskStructList.size()" + taskStructList.size());
                cat.debug("Current Container:" + oCntrItem.getItem_Key());
            }

            for (int i = 0; i < taskStructList.size(); i++) {
                oTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
                if (cat.isDebugEnabled()) {
                    cat.debug("Inside placeInToMultipleContainers:oTaskStruct.getItemId()" + oTaskStruct.getItemId());
                    cat.debug("Inside placeInToMultipleContainers:oTaskStruct.getLooseQty()" +
                              oTaskStruct.getLooseQty());
                    cat.debug("Inside placeInToMultipleContainers:dRemainingCntrVolume" + dRemainingCntrVolume);
                    cat.debug("Inside placeInToMultipleContainers:dRemainingCntrWeight" + dRemainingCntrWeight);
                }
                double dUnitWeight = oTaskStruct.getUnitWeight();
                double dUnitVolume = oTaskStruct.getUnitVolume();

                String sUnitVolumeUom = oTaskStruct.getVolumeUOM();
                String sCntrCapacityVolumeUom = oCntrItem.getCapacity_Volume_Uom();
                String sUnitWeightUom = oTaskStruct.getWeightUOM();
                String sCntrWeightUom = oCntrItem.getMax_Cntr_Weight_Uom();


                // Unit volume and weight are converted into the container's units so they compare
                // with its capacity and max weight. The target UOM is passed first.
                if (!YFCCommon.equals(sUnitVolumeUom, sCntrCapacityVolumeUom)) {
                    dUnitVolume =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrCapacityVolumeUom, sUnitVolumeUom,
                                                                        dUnitVolume);
                }

                if (!YFCCommon.equals(sUnitWeightUom, sCntrWeightUom)) {
                    dUnitWeight =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrWeightUom, sUnitWeightUom, dUnitWeight);
                }

                // A SKU is tried only if it may go into this container, the container is below 100
                // percent volume, and some weight is left.
                if (oTaskStruct.getCanFitContainers().containsKey(oCntrItem.getItem_Key()) && dConsumedCntrVolume < 100 &&
                    dRemainingCntrWeight > 0 && oTaskStruct.getLooseQty() > 0) {
                    dUnitSizeCodeQty = getSKUUnitSizeCodeQty(oCntrItem.getItem_Key(), oTaskStruct.getSKUUnitSizeCode());
                    dQtyPlaced =
                            placeSKUInContainerBasedOnVolume(oEnv, dConsumedCntrVolume, dRemainingCntrWeight, dUnitSizeCodeQty,
                                                             oTaskStruct, oCntrItem);
                    if (dQtyPlaced > 0) {
                        // Consumed volume is kept as a percentage of the container. With a
                        // size-code quantity N, N units fill it, so each unit takes 100/N percent:
                        // N = 4 with 3 units placed adds 75. Otherwise it is unit volume over
                        // capacity: 10 units of 2 in a capacity of 50 adds 40.
                        if (dUnitSizeCodeQty > 0) {
                            dConsumedCntrVolume += (1 / dUnitSizeCodeQty) * 100 * dQtyPlaced;
                        } else
                            dConsumedCntrVolume +=
                                    (((dUnitVolume * dQtyPlaced) / oCntrItem.getCapacity_Volume()) * 100);
                    }
                    dRemainingCntrWeight -= (dUnitWeight * dQtyPlaced);
                    if (cat.isDebugEnabled()) {
                        cat.debug(" Remaining Container Weight Capacity is " + dRemainingCntrWeight);
                        cat.debug(" Consumed Volume is " + dConsumedCntrVolume);
                    }
                    dTotalQtyPlacedIntoCntr += dQtyPlaced;
                    oSKUGrpStruct.setTotalContainerizedQty(oSKUGrpStruct.getTotalContainerizedQty() + dQtyPlaced);
                    if (cat.isDebugEnabled()) {
                        cat.debug("Placed " + dQtyPlaced + " number of " + oTaskStruct.getItemId() + " item into " +
                                  oCntrItem.getContainer_Size() + " container");
                    }
                }
                // With optimizeLastContainer set to Y, no further SKUs are offered to this
                // container while the current one still has loose quantity after a placement.
                // Control then goes straight to the commit and cartonization step below.
                if ((oTaskStruct.getLooseQty() > 0) && (bOptimizeLastContainer) && (dQtyPlaced > 0)) {
                    cat.debug("oTaskStruct.getLooseQty()+ " + oTaskStruct.getLooseQty() + " for Item::: " +
                              oTaskStruct.getItemId() + "is greater than 0 so breaking from here");
                    break;
                }
            }

            // Something went into this container, so the per-container counter is reset, group
            // totals are rebuilt from what is still loose, the placement is recorded, and the
            // remainder is cartonized. The index is not advanced, so the same container is offered
            // again on the next pass. The loop ends only when the group has no loose quantity or
            // every remaining container places nothing.
            if (dTotalQtyPlacedIntoCntr > 0) {
                // Commit what was placed into this container, then cartonize the rest of the group
                dTotalQtyPlacedIntoCntr = 0;
                recomputeSKUGroupDimensions(oEnv, oSKUGrpStruct);
                placeSKUsIntoContainer(oEnv, oCntrItem, oSKUGrpStruct, SKUPlacementList);
                performVolumeCartonization(oEnv, oSuggestedCntrList, oSKUGrpStruct, SKUPlacementList);
            } else {
                iCntrIndex++;
            }
        }
    }

    private void sortTaskStructListForCurrentContainer(YFSContext oEnv, List taskStructList,
                                                       final YFS_Item oCurrentContainer) {
        // The comparator reads the container key from the task itself, so every task must carry
        // the current key before sorting.
        Iterator ite = taskStructList.iterator();
        while (ite.hasNext()) {
            WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)ite.next();
            oTaskStruct.setCurrentContainer(oCurrentContainer.getItem_Key());
        }

        // SKUs that can fit the current container come first, then those with fewer eligible
        // containers, then by item id. Only t1's current container is read, which works only
        // because the loop above stamps the same key on every task.
        Collections.sort(taskStructList, new Comparator() {
                // The raw Comparator interface calls this Object form, which delegates to the
                // typed overload below.
                public int compare(Object o1, Object o2) {
                    return compare((WMSTaskSKUStruct)o1, (WMSTaskSKUStruct)o2);
                }

                public int compare(WMSTaskSKUStruct t1, WMSTaskSKUStruct t2) {
                    String sCurrentContainer = t1.getCurrentContainer();
                    Map eligibleContainers1 = t1.getCanFitContainers();
                    Map eligibleContainers2 = t2.getCanFitContainers();

                    if (eligibleContainers1.containsKey(sCurrentContainer) &&
                        !eligibleContainers2.containsKey(sCurrentContainer))
                        return -1;
                    if (!eligibleContainers1.containsKey(sCurrentContainer) &&
                        eligibleContainers2.containsKey(sCurrentContainer))
                        return 1;
                    if (eligibleContainers1.size() < eligibleContainers2.size())
                        return -1;
                    if (eligibleContainers1.size() > eligibleContainers2.size())
                        return 1;

                    // Equal item ids compare as 0, and Collections.sort is stable, so such tasks
                    // keep their list order.
                    return t1.getItemId().compareTo(t2.getItemId());
                }
            });
    }

    /**
     * Places units of one SKU one at a time until the computed volume would pass 100 percent, the
     * next unit would exceed the remaining weight, or the SKU has no loose quantity left. Returns
     * the count placed. The caller's consumed volume and weight are not changed here, so the
     * caller updates its own.
     */
    private double placeSKUInContainerBasedOnVolume(YFSContext oEnv, double dConsumedVolume,
                                                    double dRemainingCntrWeight, double dUnitSizeCodeQty,
                                                    WMSTaskSKUStruct oTaskStruct, YFS_Item oCntrItem) {
        cat.beginTimer("placeSKUInContainerBasedOnVolume");
        if (cat.isDebugEnabled()) {
            cat.debug("Inside placeSKUInContainerBasedOnVolume:Before processing:dConsumedVolume" + dConsumedVolume);
        }
        double dTotalContainerVolCapacity = oCntrItem.getCapacity_Volume();
        double dQtyPlacedIntoCntr = 0;
        double dVal = dConsumedVolume;
        double dUnitWeight = oTaskStruct.getUnitWeight();
        double dUnitVolume = oTaskStruct.getUnitVolume();
        String sUnitVolumeUom = oTaskStruct.getVolumeUOM();
        String sCntrCapacityVolumeUom = oCntrItem.getCapacity_Volume_Uom();
        String sUnitWeightUom = oTaskStruct.getWeightUOM();
        String sCntrWeightUom = oCntrItem.getMax_Cntr_Weight_Uom();
        boolean bCanPlaceMoreSKUsIntoContainer = true;
        if (!YFCCommon.equals(sUnitVolumeUom, sCntrCapacityVolumeUom)) {
            dUnitVolume =
                    WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrCapacityVolumeUom, sUnitVolumeUom, dUnitVolume);
        }

        if (!YFCCommon.equals(sUnitWeightUom, sCntrWeightUom)) {
            dUnitWeight = WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrWeightUom, sUnitWeightUom, dUnitWeight);
        }

        // Net weight and volume describe only this call's placement, so they restart at zero on
        // every call.
        oTaskStruct.setNetWeightInContainer(0.0);
        oTaskStruct.setNetVolumeInContainer(0.0);
        
            
        while (bCanPlaceMoreSKUsIntoContainer && oTaskStruct.getLooseQty() > 0) {
            double dComputedVolume =
                getComputedVolume(dUnitSizeCodeQty, dUnitVolume, dTotalContainerVolCapacity, dVal);
            if (cat.isDebugEnabled()) {
                cat.debug("Inside placeSKUInContainerBasedOnVolume: Computed Volume is - " + dComputedVolume);
            }
            // Exactly 100 percent still fits, and so does a unit whose weight equals what is left.
            if ((dComputedVolume <= 100) && (dRemainingCntrWeight >= dUnitWeight)) {
                dQtyPlacedIntoCntr += 1;
                oTaskStruct.incrementQtyToBePlacedIntoCurrentContainer();
                oTaskStruct.setNetWeightInContainer(oTaskStruct.getNetWeightInContainer()+dUnitWeight);
                oTaskStruct.setNetVolumeInContainer(oTaskStruct.getNetVolumeInContainer()+dUnitVolume);
                // Each unit placed moves from loose quantity to the current container's count,
                // which ends the loop when nothing stops it sooner.
                oTaskStruct.decrementLooseQty();
                dRemainingCntrWeight -= dUnitWeight;
                if (cat.isDebugEnabled()) {
                    cat.debug("*******dUnitVolume" + dUnitVolume);
                    cat.debug("*******TotalContainerVolCapacity" + dTotalContainerVolCapacity);
                }
                // This is the same percentage rule as the caller uses: 100/N per unit with a
                // size-code quantity, else unit volume over capacity.
                if (dUnitSizeCodeQty > 0)
                    dVal += ((1 / dUnitSizeCodeQty) * 100);
                else
                    dVal += ((dUnitVolume / dTotalContainerVolCapacity) * 100);
                if (cat.isDebugEnabled()) {
                    cat.debug("Consumed Container Volume - " + dVal);
                }
            } else {
                bCanPlaceMoreSKUsIntoContainer = false;
            }
        }
        cat.endTimer("placeSKUInContainerBasedOnVolume");
        return dQtyPlacedIntoCntr;
    }

    /**
     * Rebuilds group totals from loose quantity only, so after a placement they describe what is
     * still unpacked. Tasks with no fitting container are left out.
     */
    private void recomputeSKUGroupDimensions(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct) {
        double dShipmentLineStructVolume = 0.0;
        double dShipmentLineStructWeight = 0;
        double dVal = 0.0;
        String sShipmentLineStructVolumeUOM = "";
        String sShipmentLineStructWeightUOM = "";

        List taskStructList = oSKUGrpStruct.getTaskStructList();
        // Totals are cleared first, because each call would otherwise add on top of the previous
        // sums.
        resetSKUGRoupComputedFields(oSKUGrpStruct);
        for (int i = 0; i < taskStructList.size(); i++) {
            WMSTaskSKUStruct oWMSTaskStruct = (WMSTaskSKUStruct)taskStructList.get(i);
            if (!oWMSTaskStruct.getFoundAtleastOneContainer()) {
                cat.debug("Ignoring Items for which even one container could not be found. As these items would be packed seperately in Dummy Containers.");
            } else {
                sShipmentLineStructVolumeUOM = oWMSTaskStruct.getVolumeUOM();
                sShipmentLineStructWeightUOM = oWMSTaskStruct.getWeightUOM();

                dShipmentLineStructVolume = computeShipmentLineStructVolume(oWMSTaskStruct);
                dShipmentLineStructWeight = computeShipmentLineStructWeight(oWMSTaskStruct);
                // The first contributing line fixes the group weight UOM. Later lines in another
                // UOM are converted into it before adding.
                if (YFCUtils.isVoid(oSKUGrpStruct.getTotalWeightUOM()) ||
                    YFCUtils.equals(oSKUGrpStruct.getTotalWeightUOM(), sShipmentLineStructWeightUOM) ||
                    !(dShipmentLineStructWeight > 0)) {
                    oSKUGrpStruct.setTotalWeightUOM(sShipmentLineStructWeightUOM);
                    oSKUGrpStruct.setTotalWeight(oSKUGrpStruct.getTotalWeight() + dShipmentLineStructWeight);
                } else {
                    dVal =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, oSKUGrpStruct.getTotalWeightUOM(),
                                                                        sShipmentLineStructWeightUOM,
                                                                        dShipmentLineStructWeight);
                    oSKUGrpStruct.setTotalWeight(oSKUGrpStruct.getTotalWeight() + dVal);
                }

                // Volume follows the same UOM rule as weight above.
                if (YFCUtils.isVoid(oSKUGrpStruct.getTotalVolumeUOM()) ||
                    YFCUtils.equals(oSKUGrpStruct.getTotalVolumeUOM(), sShipmentLineStructVolumeUOM) ||
                    !(dShipmentLineStructVolume > 0)) {
                    oSKUGrpStruct.setTotalVolumeUOM(sShipmentLineStructVolumeUOM);
                    oSKUGrpStruct.setTotalVolume(oSKUGrpStruct.getTotalVolume() + dShipmentLineStructVolume);
                } else {
                    dVal =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, oSKUGrpStruct.getTotalVolumeUOM(),
                                                                        sShipmentLineStructVolumeUOM,
                                                                        dShipmentLineStructVolume);
                    oSKUGrpStruct.setTotalVolume(oSKUGrpStruct.getTotalVolume() + dVal);
                }

                if (cat.isDebugEnabled()) {
                    cat.debug("Inside recomputeSKUGroupDimensions:oSKUGrpStruct.getTotalContainerizedQty() + oWMSTaskStruct.getQtyToBePlacedIntoCurrentContainer()" +
                              oSKUGrpStruct.getTotalContainerizedQty() + oWMSTaskStruct.getQtyToBePlacedIntoCurrentContainer());
                }
                oSKUGrpStruct.recomputeMaxValue(oEnv, oWMSTaskStruct);
            }
        }

    }

    private double computeShipmentLineStructVolume(WMSTaskSKUStruct oWMSTaskStruct) {
        double dRetVal = 0.0;

        dRetVal = (oWMSTaskStruct.getLooseQty() * oWMSTaskStruct.getUnitVolume());
        return dRetVal;
    }

    private double computeShipmentLineStructWeight(WMSTaskSKUStruct oWMSTaskStruct) {
        double dRetVal = 0.0;

        dRetVal = (oWMSTaskStruct.getLooseQty() * oWMSTaskStruct.getUnitWeight());


        return dRetVal;
    }

    private void resetSKUGRoupComputedFields(WMSSKUGroupStruct oSKUGrpStruct) {
        oSKUGrpStruct.setMaxLength(0.00);
        oSKUGrpStruct.setMaxLengthUOM("");
        oSKUGrpStruct.setMaxWidth(0.00);
        oSKUGrpStruct.setMaxHeight(0.00);
        oSKUGrpStruct.setTotalVolume(0.00);
        oSKUGrpStruct.setTotalVolumeUOM("");
        oSKUGrpStruct.setTotalWeight(0.00);
        oSKUGrpStruct.setTotalWeightUOM("");

    }

    /**
     * Tells whether everything still loose in the group fits into this container. Without a
     * size-code map for it, the group's total volume is compared with capacity plus allowance.
     * With one, each SKU adds a percentage and the check fails as soon as the sum passes 100.
     * Exactly 100 fits, and an empty task list fits.
     */
    private boolean canAllSKUQuantityFitIntoSingleContainer(YFSContext oEnv, WMSSKUGroupStruct oSKUGrpStruct,
                                                            YFS_Item oCntrItem) {
        cat.beginTimer("canAllSKUQuantityFitIntoSingleContainer");
        try {
            String sShipmentLineSizeCode = "";
            String sSKUGrpVolumeUOM = oSKUGrpStruct.getTotalVolumeUOM();
            String sCntrVolumeUOM = oCntrItem.getCapacity_Volume_Uom();


            boolean bRetVal = false;
            double dLooseQty = 0;
            double dVolumePercentageConsumed = 0.0;
            double dCntrVolume = 0.0;
            double dCntrVolumeAllowance = 0.0;
            double dShipmentLineVolume = 0.0;

            double dSKUGrpVolume = oSKUGrpStruct.getTotalVolume();
            List taskSKUStruct = oSKUGrpStruct.getTaskStructList();
            Map skuUnitSizeCodeMap = (Map)cntrSKUUnitSizeCodeMap.get(oCntrItem.getItem_Key());
            dCntrVolume = oCntrItem.getCapacity_Volume();
            dCntrVolumeAllowance = oCntrItem.getVolume_Allowance();

            // A missing or empty map means no size-code rule applies to this container, so only
            // total volume is compared.
            if ((skuUnitSizeCodeMap == null) || (skuUnitSizeCodeMap.size() <= 0)) {
                if (cat.isDebugEnabled()) {
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:skuUnitSizeCodeMap has not entries");
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:dCntrVolume+dCntrVolumeAllowance is " +
                              (dCntrVolume + dCntrVolumeAllowance));
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:sCntrVolumeUOM is " + sCntrVolumeUOM);
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:dSKUGrpVolume is " + dSKUGrpVolume);
                    cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:sSKUGrpVolumeUOM is " +
                              sSKUGrpVolumeUOM);
                }
                bRetVal =
                        WMSContainerizationUtils.isTargetValueGreaterOrEqual(oEnv, (dCntrVolume + dCntrVolumeAllowance),
                                                                             sCntrVolumeUOM, dSKUGrpVolume,
                                                                             sSKUGrpVolumeUOM, true);
                if (cat.isDebugEnabled()) {
                    cat.debug("********Inside canAllSKUQuantityFitIntoSingleContainer:RetVal is -" + !bRetVal);
                }
                if (!bRetVal) {
                    return false;
                } else {
                    return true;
                }
            }

            cat.debug("Inside canAllSKUQuantityFitIntoSingleContainer:skuUnitSizeCodeMap.size()" +
                      skuUnitSizeCodeMap.size());

            for (int i = 0; i < taskSKUStruct.size(); i++) {
                WMSTaskSKUStruct oTaskStruct = (WMSTaskSKUStruct)taskSKUStruct.get(i);
                if (!oTaskStruct.getFoundAtleastOneContainer()) {
                    cat.debug("Ignoring Items for which even one container could not be found. As these items would be packed seperately in Dummy Containers.");
                } else {
                    dLooseQty = oTaskStruct.getLooseQty();
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********Loose Qty is " + dLooseQty);
                    }
                    sShipmentLineSizeCode = oTaskStruct.getSKUUnitSizeCode();
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********sShipmentLineSizeCode is " + sShipmentLineSizeCode);
                    }
                    dShipmentLineVolume =
                            WMSContainerizationUtils.convertToTargetUOM(oEnv, sCntrVolumeUOM, oTaskStruct.getVolumeUOM(),
                                                                        oTaskStruct.getVolume());
                    if (cat.isDebugEnabled()) {
                        cat.debug("*********dShipmentLineVolume is " + dShipmentLineVolume);
                    }

                    if (skuUnitSizeCodeMap.containsKey(sShipmentLineSizeCode)) {
                        if (cat.isDebugEnabled()) {
                            cat.debug("SKU Unit Size Code HAS BEEN found in map");
                        }
                        double dUnitSizeCodeQty = ((Double)skuUnitSizeCodeMap.get(sShipmentLineSizeCode)).doubleValue();
                        if (cat.isDebugEnabled()) {
                            cat.debug("dUnitSizeCodeQty is" + dUnitSizeCodeQty);
                        }
                        // The size-code share is loose quantity over N: N = 10 with 4 loose adds
                        // 40. A second SKU with N = 5 and 3 loose brings the sum to 100, which
                        // still fits.
                        dVolumePercentageConsumed += ((dLooseQty / (dUnitSizeCodeQty)) * 100);
                        if (cat.isDebugEnabled()) {
                            cat.debug("dVolumePercentageConsumed is" + dVolumePercentageConsumed);
                        }
                        if (dVolumePercentageConsumed > 100) {
                            return false;
                        }
                    } else {
                        if (cat.isDebugEnabled()) {
                            cat.debug("SKU Unit Size Code not found in map");
                        }
                        // Without a size code, the SKU's converted volume is measured against
                        // capacity plus allowance. The size-code share above ignores the
                        // allowance.
                        dVolumePercentageConsumed +=
                                ((dShipmentLineVolume / (dCntrVolume + dCntrVolumeAllowance)) * 100);
                        if (dVolumePercentageConsumed > 100) {
                            return false;
                        }
                    }
                }
            }
            return true;
        } finally {
            cat.endTimer("canAllSKUQuantityFitIntoSingleContainer");
        }
    }
}
