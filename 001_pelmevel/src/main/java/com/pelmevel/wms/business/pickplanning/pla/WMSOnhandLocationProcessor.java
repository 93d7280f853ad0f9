/*
 * Picks inventory for one zone's pick plan from on-hand stock, spending the demand tracked by the
 * WMSPLAProcessor passed to the constructor. process fetches the zone's inventory grouped by FIFO
 * key and clones the configured upgrade UOMs. It resolves those clones against the target item's
 * UOM breakup and hands each FIFO group, then the over-allocated list, to a pick algorithm chosen
 * from a system property and the zone's PLA rule. Allocation is done either once for the whole
 * remaining demand or once per shipment line, depending on split constraints and activity.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.wms.WMSPickAlgorithm;
import com.pelmevel.shared.wms.WMSPickAlgorithmFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSMoveRequestLineTracker;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSOnhandLocationProcessor {
    /**
     * The processor is kept and used as the source of remaining demand and per-line demand, and is
     * passed to every pick algorithm call.
     */
    public WMSOnhandLocationProcessor(WMSPLAProcessor oProcessor) {
        _oDataManager = oProcessor;
    }
    /**
     * Shared with each pick algorithm through processForAllocation; the demand checks in
     * analyzeZoneInventory and processInventoryList re-read it on every pass.
     */
    private WMSPLAProcessor _oDataManager = null;
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSOnhandLocationProcessor.class);

    /**
     * Order matters here: the upgrade UOM copies must be pruned, filled and sorted by
     * setUomBreakup before any inventory list is allocated, since the same copy list is handed to
     * every allocate call.
     */
    public void process(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones, List upgradeUomList, List taskInvStruct, boolean considerPendIn) {
        Map fifoInventoryMap=oPLAZoneStruct.getNodeInventoryMap(oEnv, pickZones);
        if (cat.isDebugEnabled())
        printFifoInventoryMap(fifoInventoryMap);

        // Work on a copy, the upgrade uom list is modified as a side effect.
        List copyOfUpgradeUomList=new ArrayList();
        Iterator iter = upgradeUomList.iterator();
        while (iter.hasNext()) {
            YFS_Pla_Upgrade_Uom o = (YFS_Pla_Upgrade_Uom) iter.next();
            // The elements are cloned, not just the list, because setUomBreakup writes quantity
            // and item UOM onto each entry; working on the originals would change the caller's
            // list contents.
            copyOfUpgradeUomList.add(o.clone());
        }

        // When a serial number is given, the copy is emptied, so the algorithms see no upgrade
        // UOMs for a serialised target.
        if (isSerialPassed(oPLAZoneStruct._oPLAStruct.oTargetInvStruct)) {
            copyOfUpgradeUomList.clear();
        }
        else {
            setUomBreakup(oEnv, oPLAZoneStruct._oPLAStruct.oTargetInvStruct, copyOfUpgradeUomList  );
        }
        analyzeZoneInventory(oEnv, oPLAZoneStruct, pickZones, fifoInventoryMap, copyOfUpgradeUomList,taskInvStruct,considerPendIn);
    }

    /**
     * Debug-only dump of each FIFO key with its inventory rows; reading the map has no side
     * effects.
     */
    private void printFifoInventoryMap(Map map){
        Set fifoSet=map.keySet();

        cat.debug("The FifoInventoryMap.size :"+map.size() );
        Iterator i=fifoSet.iterator();
        while(i.hasNext()){
            WMSPLAZoneStruct.WMSZoneStructKey sKey = (WMSPLAZoneStruct.WMSZoneStructKey)i.next() ;
            List fifoInvList=(List)map.get(sKey);
            cat.debug("The Fifo# from fifoSet :"+(sKey).getFifoNo());
            cat.debug("The inventory size for the Fifo :"+fifoInvList.size());
            Iterator itr=fifoInvList.iterator();
            while(itr.hasNext())
            {
                WMSInventoryStruct oInv=(WMSInventoryStruct)itr.next();
                cat.debug("LocationId: "+oInv.sLocationId+
                        " ItemId :" +oInv.sItemId +
                        " Tag# :"+oInv.sInventoryTagKey +
                        " Fifo#: "+oInv.lFifoNo+
                        "Quantity: "+oInv.dQuantity +
                        " PendOutQty:" +oInv.dPendOutQty);
            }
        }
    }

    private void analyzeZoneInventory(YFSContext oEnv, WMSPLAZoneStruct oPLAZoneStruct, List pickZones, Map fifoInventoryMap, List upgradeUomList,List taskInvStruct,boolean considerPendIn) {
        Set fifos=fifoInventoryMap.keySet();
        Iterator i=fifos.iterator();
        // Remaining demand is re-read before each FIFO group, so once it drops to zero or below,
        // later groups are not visited. Groups are taken in the key set's iteration order, which
        // depends on the map getNodeInventoryMap returns.
        while (i.hasNext() && _oDataManager.getRemainingDemand() > 0) {
            WMSPLAZoneStruct.WMSZoneStructKey sKey = (WMSPLAZoneStruct.WMSZoneStructKey)i.next() ;
            List fifoInvList=(List)fifoInventoryMap.get(sKey);
            processInventoryList(oEnv, oPLAZoneStruct, fifoInvList, upgradeUomList,taskInvStruct,considerPendIn);
        }

        /*
         * Process the over allocated inventory only if there is demand still
         * left
         */
        if (_oDataManager.getRemainingDemand() > 0) {
            cat.debug("Processing Overallocated List:"+oPLAZoneStruct.getOverAllocatedInventoryList().size());
            // The zone's over-allocated inventory is tried last, after every FIFO group, and only
            // if the FIFO groups left demand unmet.
            processInventoryList(oEnv, oPLAZoneStruct, oPLAZoneStruct.getOverAllocatedInventoryList(), upgradeUomList,taskInvStruct,considerPendIn);
        }
    }

    /**
     * Allocates from the given inventory list. Allocation is done per shipment line
     * only if split constraints are to be honoured and the activity is batch pick
     * or order pick.
     * @param oEnv
     * @param oPLAZoneStruct
     * @param fifoInvList
     * @param upgradeUomList
     * @param taskInvStruct
     * @param considerPendIn
     */
    private void processInventoryList(YFSContext oEnv,WMSPLAZoneStruct oPLAZoneStruct, List fifoInvList,List upgradeUomList,List taskInvStruct,boolean considerPendIn)
    {
        /*
         * Check if the allocation has to be done at the line level i.e. to honour
         * the split constraints
         */
        boolean splitConstDefined = oPLAZoneStruct.getPLARule().splitConstraintsToBeHonoured();
        // Line-level allocation needs both a rule with split constraints and an activity of
        // exactly "BatchPick" or "OrderPick"; for example a "BatchPick" zone whose rule has no
        // split constraints still allocates the total demand in one call.
        boolean lineLevelAllocation = (splitConstDefined && (YFCCommon.equals(oPLAZoneStruct.getActivity(), "BatchPick") ||
                YFCCommon.equals(oPLAZoneStruct.getActivity(), "OrderPick")));



        if (lineLevelAllocation) {
            cat.debug("Doing line level allocation...");
            // Each shipment line in the processor's line demand map is allocated separately with
            // its own counter value, so one line's quantity is never combined with another's.
            Iterator itr = _oDataManager.getLineDemandMap().keySet().iterator();
            while(itr.hasNext())
            {
                YFS_Shipment_Line oLine = (YFS_Shipment_Line)itr.next();
                YFCCounter oCounter = (YFCCounter)_oDataManager.getLineDemandMap().get(oLine);

                double demand = oCounter.doubleValue();
                // Lines whose demand is already zero or negative are skipped rather than passed to
                // the algorithm.
                if(demand<=0) continue;

                processForAllocation(oEnv,demand,oPLAZoneStruct,fifoInvList,upgradeUomList,taskInvStruct,considerPendIn,splitConstDefined,oLine);
            }
        }
        else
        {
            // Without line-level allocation the whole remaining demand is allocated at once and no
            // shipment line is given.
            processForAllocation(oEnv,_oDataManager.getRemainingDemand(),oPLAZoneStruct,fifoInvList,upgradeUomList,taskInvStruct,considerPendIn,splitConstDefined,null);
        }
    }
    /**
     * Allocates the demand with the configured pick algorithm.
     * @param oEnv
     * @param demand
     * @param zoneStruct
     * @param fifoInvList
     * @param upgradeUomList
     * @param taskInvStruct
     * @param considerPendIn
     * @param splitConstDefined
     * @param oLine
     */
    private void processForAllocation(YFSContext oEnv,
            double demand,WMSPLAZoneStruct zoneStruct,
            List fifoInvList, List upgradeUomList,
            List taskInvStruct, boolean considerPendIn,
            boolean splitConstDefined, YFS_Shipment_Line oLine ) {
        // The algorithm is resolved on every call from three inputs: the rule's pick algorithm
        // code, the yfs.releaseWave.pickalgorithm system property and the split-constraint flag.
        String sPickOptimizationCode=zoneStruct.getPLARule().getPick_Algorithm_Code();
        String sPickAlgorithm = YFSSystem.getProperty("yfs.releaseWave.pickalgorithm");
        WMSPickAlgorithmFactory oFactory = new WMSPickAlgorithmFactory();
        WMSPickAlgorithm oAlgo=oFactory.getPickAlgorithm(sPickAlgorithm,sPickOptimizationCode,splitConstDefined);
        // The pick algorithm gets the data manager, the zone and the shared upgrade UOM list, and
        // through them works on the same demand state as the loops above.
        oAlgo.allocate(oEnv,demand,_oDataManager,zoneStruct,fifoInvList,upgradeUomList,taskInvStruct,considerPendIn,splitConstDefined,oLine);
    }

    /**
     * Returns true if the given serial is passed
     * @param oTargetInv
     * @return
     */
    private boolean isSerialPassed(WMSInventoryStruct oTargetInv) {

        boolean bPassed = false;
        // Both checks are needed: a present serial element with a void SerialNo attribute counts
        // as not passed.
        if (oTargetInv.oSerialElement != null &&
                (!YFCObject.isVoid(oTargetInv.oSerialElement.getAttribute("SerialNo")))) {
            bPassed = true;
        }
        return bPassed;
    }

    /**
     * @param oEnv
     * @param oInv
     * @param upgradeUomList
     */
    private void setUomBreakup(YFSContext oEnv,WMSInventoryStruct oInv, List upgradeUomList) {

        // The breakup map is keyed by YFS_Item_UOM for the target inventory's item; only its keys
        // are read below, and each key's own quantity is used.
        Map numPackages = WMSLocationUtils.getUomBreakup(oEnv,oInv,true);

        if (cat.isDebugEnabled()) {
            cat.debug("Configured to upgrade to the following uoms:");
            Iterator iter = upgradeUomList.iterator();
            while (iter.hasNext()) {
                YFS_Pla_Upgrade_Uom o = (YFS_Pla_Upgrade_Uom)iter.next();
                cat.debug("UOM: " + o.getUOM());
            }
        }

        Iterator upgradeUomIterator = upgradeUomList.iterator();
        while(upgradeUomIterator.hasNext()) {
            YFS_Pla_Upgrade_Uom oUpgradeUom = (YFS_Pla_Upgrade_Uom)upgradeUomIterator.next();
            // Entries with a void UOM are removed from the list itself through the iterator, so
            // they never reach the sort or the algorithms.
            if (YFCCommon.isVoid(oUpgradeUom.getUOM())) {
                upgradeUomIterator.remove();
                continue;
            }
            Iterator i = numPackages.entrySet().iterator();
            while(i.hasNext()) {
                Map.Entry entry = (Map.Entry)i.next();
                YFS_Item_UOM oUom = (YFS_Item_UOM)entry.getKey();

                cat.debug("Package UOM: " + oUom.getUom());
                cat.debug("To upgrade UOM: " + oUpgradeUom.getUOM());

                // Only the first item UOM with an equal code is used, because of the break below.
                // An upgrade entry with no matching item UOM keeps whatever quantity its clone
                // carried.
                if (YFCCommon.equals(oUom.getUom(), oUpgradeUom.getUOM())) {
                    //Set the number of packages of this uom
                    oUpgradeUom.setUomQuantity(oUom.getQuantity());
                    oUpgradeUom.setItemUom(oUom);
                    // The resolved upgrade UOM is registered for the item, organisation, product
                    // class and base UOM with the tracker for this context.
                    WMSMoveRequestLineTracker.getInstance(oEnv).registerUpgradeUomInfo(
                            oInv.sItemId,oInv.sInventoryOrgCode,oInv.sProductClass,oInv.sUOM,oUpgradeUom
                    );
                    break;
                }
            }
        }
        // Sorts ascending by quantity with non-positive quantities last; for example quantities
        // 12, 0 and 6 come out as 6, 12, 0.
        Collections.sort(upgradeUomList, new Comparator(){
            @Override
            public int compare(Object o1, Object o2){
                YFS_Pla_Upgrade_Uom i1 = (YFS_Pla_Upgrade_Uom)o1;
                YFS_Pla_Upgrade_Uom i2 = (YFS_Pla_Upgrade_Uom)o2;
                /*
                 * Elements without a positive quantity are sorted to the end
                 */
                if(i1.getUomQuantity()==i2.getUomQuantity())return 0;
                if(i1.getUomQuantity()<=0) return 1;
                if(i2.getUomQuantity()<=0) return -1;

                if(i1.getUomQuantity()>i2.getUomQuantity()) return 1;
                else return -1;
            }
        });
    }







}
