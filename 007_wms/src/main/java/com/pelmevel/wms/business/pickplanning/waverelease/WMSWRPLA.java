/*
 * Assigns pick locations to a wave's shipment-line demand for one item and UOM at a time, by
 * running item-pick, order-pick and batch-pick activities in that order through doPLA or doPLAUom.
 * Each activity's lines are grouped into inventory criteria and sorted: serial-requested first,
 * then tagged, then plain. Each criterion is matched to a reusable WMSPLAInputStruct, keyed on
 * enterprise, item, UOM and product class and then on segment, tag and serial. getPickLocations
 * then resolves the wave's pick strategy and condition and delegates the search, passing in the
 * task inventory already recorded for the wave. State lives as long as one instance: the input
 * structs, the item-pick record, the task inventory list, the accumulated results and a single
 * WMSWRTaskManager that later builds tasks and the move request document.
 */
package com.pelmevel.wms.business.pickplanning.waverelease;

import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLACondition;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPlaExclusionRules;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <br>
 * Interface to the Wave Release - PLA functionality
 * <br>
 * <br>
 * The following are the inventory attributes which need to be considered during PLA in combination
 * 1. Item ID
 * 2. Product Class
 * 3. UOM
 * 4. Inventory Tag Number
 * 5. Inventory Serial Number
 * 6. Segment
 * 7. Segment Type
 */
public class WMSWRPLA
{
    private static YFCLogCategory				cat									= YFCLogCategory
																							.instance(WMSWRPLA.class);

    /**
     * Every WMSPLAInputStruct created by getPLAInputStruct, in creation order; the same list is
     * handed to each struct and to every condition's getPickLocations call, so all of them see the
     * full set built for this instance.
     */
    private List							colPLAInputStruct					= new ArrayList();
    /**
     * Index over the same structs: the key is the separator-free concatenation from
     * getPlaInputStructIdentifier, and the value is the list of structs for that enterprise, item,
     * UOM and product class, which differ only in segment, tag or serial.
     */
    private Map								colPlaInputStructMap				= new HashMap();
    /**
     * A single task manager for the whole instance; every getPickLocations call receives it, and
     * addTasks, createTasks and getMoveRequestDocument all work on what those calls left in it.
     */
    private WMSWRTaskManager oWRTaskManger = new WMSWRTaskManager();

    /**
     * Holds all the pla structs processed within this pla class.
     * this list will be used by wave releaser class to create pick tasks
     */
    private List							overallPlaProcessor					= new ArrayList();

    /**
     * Stores the task inventory locations which are added across the current
     * wave and this can be used by all the subsequent PLA calls to reduce
     * the supply accordingly
     */
    private List							oTaskInvList						= new ArrayList();
    
    /**
     * Holds the itemkeys which have been processed for item pick.
     */
    private Map								itemPickProcessed					= new HashMap();
    /**
     * @return Returns the overallPlaProcessorList.
     */
    public List getOverallPlaProcessorList()
    {
        return overallPlaProcessor;
    }

    /**
     * Appends without checking for duplicates; each entry is later offered to
     * getCurrentInventoryList, which keeps only those for the same enterprise or inventory org,
     * item, UOM and product class.
     */
    public void setTaskInventoryAcrossWaveList( WMSTaskInventoryStruct oTaskInvStruct )
    {
        oTaskInvList.add(oTaskInvStruct);
    }

    /**
     * @return Returns the taskInventoryList.
     */
    public List getTaskInventoryAcrossWaveList()
    {
        return oTaskInvList;
    }

    /**
     * Runs the search for one criterion: the pick strategy comes from the wave's shipment group,
     * WMSPLACondition picks a condition for OUTBOUND_PICKING at the struct's node, and that
     * condition finds the locations. When no condition applies, a new empty list is returned and
     * no search is made.
     */
    public List getPickLocations( YFSContext oEnv,
            WMSPLAInputStruct oPLAStruct,
            WMSWRLineInventoryCriteria oLineInv,
            YFS_Wave oWave,
            String sActivity,
            boolean bCreateTask,
            WMSPutawayHistogram oHistogram )
    {
        // The timer key includes the activity so each activity is timed separately; the finally
        // block ends the same key even when an exception escapes.
        cat.beginTimer("WMSWRPLA.getPickLocations:" + sActivity);
        try
        {
            List oPLAProcessorList = new ArrayList();
            // Throws WMS00183 before any condition lookup if the shipment group has no pick
            // strategy.
            YFS_Pick_Strategy oPickStrategy = getPickStrategy(oEnv, oWave);
            YFS_Pla_Item_Condition oPlaItemCondition = WMSPLACondition.getCondition(oEnv, 
                    oPLAStruct, 
                    oLineInv.getItemUomDetail().getItemUom(),
                    oPickStrategy,
                    "OUTBOUND_PICKING",
                    oPLAStruct.sNode,
                    sActivity);
            
            if (oPlaItemCondition == null)
            {
                return oPLAProcessorList;
            }
            // Only task inventory of the same enterprise or inventory org, item, UOM and product
            // class is passed on, so supply already claimed earlier in the wave can be taken into
            // account for this search.
            List currentInvList = getCurrentInventoryList(oEnv,oPLAStruct.oTargetInvStruct);
            
            cat.debug("Current inventory size in the task list :" +currentInvList.size());
            
            String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
            cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
            // Only the value Y turns the alternate-UOM mode on; any other value leaves it off.
            boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM,"Y");                        
            if(bAllocatebasedOnAlternateUOM==true)
            {
            	// In alternate-UOM mode the task manager's line consumed quantity map is reset
            	// before every search, not once per wave.
            	oWRTaskManger.resetLineConsumedQtyMap();
            }
            
            // The fourth argument is passed as null; bCreateTask, the shared task manager, the
            // wave and the full struct list are handed through unchanged.
            oPLAProcessorList = oPlaItemCondition.getPickLocations(sActivity,
                    oPLAStruct, oLineInv, null, oHistogram, currentInvList,
                    bCreateTask, oWRTaskManger, oWave,colPLAInputStruct);
            return oPLAProcessorList;

        }
        finally
        {
            cat.endTimer("WMSWRPLA.getPickLocations:" + sActivity);
        }
    }

    /**
     * Returns a new list on each call; an empty task inventory list gives an empty result, and
     * matching entries keep their insertion order.
     */
    public List getCurrentInventoryList(YFSContext oEnv, WMSInventoryStruct oTargetInvStruct)
    {
        
        List currentInvList = new ArrayList();
        WMSTaskInventoryStruct oStruct = null;
        if(oTaskInvList!=null && oTaskInvList.size()>0)
        {
            for(Iterator itr = oTaskInvList.iterator();itr.hasNext();)
            {
                oStruct = (WMSTaskInventoryStruct)itr.next();
            
                if(isCurrentInventory(oEnv,oStruct,oTargetInvStruct))
                {
                    cat.debug("Adding Item "+oStruct.sItemId+"to current inventory List ");
                    currentInvList.add(oStruct);
                }
            }
            return currentInvList;
        }
        return currentInvList;
    }

    /**
     * Matches on equal enterprise code or, only when that fails, on the target enterprise's
     * inventory org code equalling the task entry's enterprise, and then requires equal item, UOM
     * and product class. Segment, tag and serial are not compared.
     */
    private boolean isCurrentInventory(YFSContext oEnv,
            WMSTaskInventoryStruct oStruct, WMSInventoryStruct oTargetInvStruct )
    {
        cat.debug("Current Enterprise: "+oTargetInvStruct.sEnterpriseCode + " Item in the task inventory "+oStruct.sEnterpriseCode);
        cat.debug("Current Item: "+oTargetInvStruct.sItemId + " Item in the task inventory "+oStruct.sItemId);
        cat.debug("Current UOM: "+oTargetInvStruct.sUOM + " UOM in the task inventory "+oStruct.sUOM);
        cat.debug("Current PC: "+oTargetInvStruct.sProductClass + " PC in the task inventory "+oStruct.sProductClass);
        
        if( (YFCObject.equals(oStruct.sEnterpriseCode, oTargetInvStruct.sEnterpriseCode )
                || YFCObject.equals(WMSLocationUtils.getInventoryOrgCode(oEnv,oTargetInvStruct.sEnterpriseCode),oStruct.sEnterpriseCode))
                && YFCObject.equals(oStruct.sItemId, oTargetInvStruct.sItemId ) 
                && YFCObject.equals(oStruct.sUOM, oTargetInvStruct.sUOM ) 
                && YFCObject.equals(oStruct.sProductClass,oTargetInvStruct.sProductClass))
        {
            cat.debug("Adding to the current inventory list is: "+oStruct.sItemId);
            return true;
        }

        return false;
    }
    
    /**
     * The exception carries the shipment group's key, id and node, so the caller can report which
     * group has no strategy.
     */
    private YFS_Pick_Strategy getPickStrategy(YFSContext oEnv, YFS_Wave oWave)
    {
        YFS_Shipment_Group oShipmentGroup = oWave.getShipmentGroup();
        YFS_Pick_Strategy oPickStrategy = oShipmentGroup.getPickStrategy();
        if (oPickStrategy == null)
        {
            YFCException ex = new YFCException("WMS00183");
            ex.setAttribute("ShipmentGroupKey",oShipmentGroup.getShipment_Group_Key());
            ex.setAttribute("ShipmentGroupId",oShipmentGroup.getShipment_Group_Id());
            ex.setAttribute("Node",oShipmentGroup.getNode_Key());
            throw ex;
        }
        return oPickStrategy;
    }

    /**
     * Runs up to three activities for one item and UOM. Item pick runs only if no earlier
     * item-pick run in this instance recorded this item's key. Order pick and batch pick each run
     * only while getRemainingDemandQuantity is above zero; for example, if item pick leaves a
     * remaining demand of 0, both later activities are skipped.
     */
    public void doPLA(YFSContext oEnv,
            YFS_Wave oWave,
            WMSWRItemUomDetail itemUomDetail,
            boolean bCreateTask,
            WMSPlaExclusionRules oExcludeRule,
            WMSPutawayHistogram oHistogram)
    {
        cat.debug("*********Inside doPLA:Item:" +itemUomDetail.getItem().getItem_Id()  + ":Uom:" + itemUomDetail.getItemUom().getUom());

        // Read here only to decide whether the batch pick activity is determined; processActivity
        // and getPickLocations each read the property again.
        String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
        cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
        boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM,"Y");                        
         
        try {
            WMSWRActivityDetermination oActivityDeter = 
                new WMSWRActivityDetermination(oWave);
            
            // The key is recorded inside processActivity only when the item-pick criteria list is
            // non-empty, so an item with no item-pick criteria goes through item pick again on a
            // later call.
            if(hasItemBeenAlreadyProcessedForItemPick(itemUomDetail.getItem()) == false){
                oActivityDeter.determineItemPickActivity(oEnv,itemUomDetail);
                processActivity(oEnv, oWave, itemUomDetail.getItemPickActivity(), 
                        bCreateTask, oExcludeRule, oHistogram);      
            }
            
            if(itemUomDetail.getRemainingDemandQuantity() > 0)
            {
            oActivityDeter.determineOrderPickActivity(oEnv,itemUomDetail);
            processActivity(oEnv, oWave, itemUomDetail.getOrderPickActivity(), 
                    bCreateTask, oExcludeRule, oHistogram);
            }
            if(itemUomDetail.getRemainingDemandQuantity() > 0)
            {
                // In alternate-UOM mode the batch pick activity is not determined here, yet
                // processActivity still runs on whatever getBatchPickActivity returns.
                if(bAllocatebasedOnAlternateUOM==false)
                {
            oActivityDeter.determineBatchPickActivity(oEnv,itemUomDetail);
                }
            processActivity(oEnv, oWave, itemUomDetail.getBatchPickActivity(), 
                    bCreateTask, oExcludeRule, oHistogram);
            }
        } catch (YFCException ex)
        {
            // Only WMS00189 errors are given the wave number, item ID and the item's UOM; every
            // YFCException is rethrown, and other exception types are not caught at all.
            if(YFCObject.equals(ex.getAttribute("ErrorCode"),
                    "WMS00189"))
            {
                ex.setAttribute("WaveNo", oWave.getWave_No());
                ex.setAttribute("ItemID", itemUomDetail.getItem().getItem_Id());
                ex.setAttribute("UnitOfMeasure", itemUomDetail.getItem().getUom());
            }
            throw ex;          
        }
    }
    
    /**
     * Same steps as doPLA without its guards: item pick runs even for an item recorded before, and
     * order pick and batch pick run whatever demand remains. The alternate-UOM switch still skips
     * only the determination of the batch pick activity.
     */
    public void doPLAUom( YFSContext oEnv,
            YFS_Wave oWave,
            WMSWRItemUomDetail itemUomDetail,
            boolean bCreateTask,
            WMSPlaExclusionRules oExcludeRule,
            WMSPutawayHistogram oHistogram)
    {
        cat.debug("*********Inside doPLA:Item:" +itemUomDetail.getItem().getItem_Id()  + ":Uom:" + itemUomDetail.getItemUom().getUom());

        String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
        cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
        boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM,"Y");                        
         
        try {
            WMSWRActivityDetermination oActivityDeter = 
                new WMSWRActivityDetermination(oWave);
            
            oActivityDeter.determineItemPickActivity(oEnv,itemUomDetail);
            processActivity(oEnv, oWave, itemUomDetail.getItemPickActivity(), 
                    bCreateTask, oExcludeRule, oHistogram);      
            oActivityDeter.determineOrderPickActivity(oEnv,itemUomDetail);
            processActivity(oEnv, oWave, itemUomDetail.getOrderPickActivity(), 
                    bCreateTask, oExcludeRule, oHistogram);
            if(bAllocatebasedOnAlternateUOM==false)
            {
            oActivityDeter.determineBatchPickActivity(oEnv,itemUomDetail);
            }
            processActivity(oEnv, oWave, itemUomDetail.getBatchPickActivity(), 
                    bCreateTask, oExcludeRule, oHistogram);
            
        } catch (YFCException ex)
        {
            if(YFCObject.equals(ex.getAttribute("ErrorCode"),
                    "WMS00189"))
            {
                ex.setAttribute("WaveNo", oWave.getWave_No());
                ex.setAttribute("ItemID", itemUomDetail.getItem().getItem_Id());
                ex.setAttribute("UnitOfMeasure", itemUomDetail.getItem().getUom());
            }
            throw ex;          
        }
    }    

    /**
     * Groups on Item ID, Product Class, UOM, Segment, SegmentType
     * @param oEnv
     * @param oWave
     * @param oActivity
     * @param bCreateTask
     * @param oExcludeRule
     * @param oHistogram
     */
    private void processActivity( YFSContext oEnv,
            YFS_Wave oWave,
            WMSWRItemUomDetail.WMSPLAActivity oActivity,
            boolean bCreateTask,
            WMSPlaExclusionRules oExcludeRule,
            WMSPutawayHistogram oHistogram)
    {
        // Groups the activity's lines into inventory criteria and orders them. For each criterion
        // it sets the demand and exclusion rule on the matching input struct and appends the
        // located picks to overallPlaProcessor.
        String sActivityCode = oActivity.getActivity();
        cat.beginTimer("WMSWRPLA.processActivity: " + sActivityCode);
        try {
            oActivity.groupLineByInvAttributes();
            
            List itemInvCriteriaList = oActivity.getInventoryCriteriaList();
            // Sort order: criteria with a requested serial come first, then those with a tag
            // number in descending string order, then those with neither; two serialized criteria
            // are ordered by tag alone. Example: untagged serials aside, for tags A and B
            // compare(A, B) returns B.compareTo(A), which is above 0, so B runs before A.
            Collections.sort(itemInvCriteriaList,new Comparator(){
                public int compare(Object arg1,Object arg2)
                {
                    WMSWRLineInventoryCriteria oInv1 = (WMSWRLineInventoryCriteria)arg1;
                    WMSWRLineInventoryCriteria oInv2 = (WMSWRLineInventoryCriteria)arg2;
                    String sSerial1 = oInv1.getSerialNo();
                    String sSerial2 = oInv2.getSerialNo();
                    String sTagNo1 = oInv1.getTagNo();
                    String sTagNo2 = oInv2.getTagNo();
                    //Put the serialized ones first then them the tagged ones and lastly
                    // the inventory cretieria with no serial or tag

                    if(!YFCObject.isVoid(sSerial1) || !YFCObject.isVoid(sSerial2))
                    {
                        if(YFCObject.isVoid(sSerial1))
                        {
                            return 1;
                        }                    
                        if(YFCObject.isVoid(sSerial2))
                        {
                            return -1;
                        }
                    }
                    // A criterion without a tag sorts after one with a tag; two untagged ones
                    // compare equal, and since Collections.sort is stable they keep their grouped
                    // order.
                    if(YFCObject.isVoid(sTagNo1) ) return YFCObject.isVoid(sTagNo2) ? 0 : 1;
                    if(YFCObject.isVoid(sTagNo2) ) return -1;
                    return sTagNo2.compareTo(sTagNo1);
                }
            });
            Iterator itr = itemInvCriteriaList.iterator();
            WMSPLAInputStruct oPLAInputStruct;
            while (itr.hasNext())
            {

                // The item's key is recorded on every pass, before the criterion is read, so once
                // any item-pick criterion exists, doPLA skips item pick for this item on later
                // calls.
                if (YFCObject.equals(sActivityCode, "ItemPick"))
                {
                    recordItemPickProcessForItem(oActivity.getItemUomDetail().getItem());
                }

                WMSWRLineInventoryCriteria oLineInv =
                    (WMSWRLineInventoryCriteria) itr.next();

                cat.debug("#######Execution in order of: " + oLineInv.getTagNo() + "|" + oLineInv.getSerialNo());
                // Sort the lines in a certain order
                oLineInv.sortShipmentLines(oEnv);
                // Find the demand
                double demand = 0.0;
                String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
                cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
                boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM,"Y");                        
                
                // Without the property, demand is the criterion's remaining demand; with it,
                // demand is the summed package count from the line quantity map times the UOM
                // quantity.
                if(bAllocatebasedOnAlternateUOM==false)
                {
                    demand = oLineInv.getRemainingDemandQuantity();
                    
                }
                else
                {
                    demand = getQuantityForUom(oLineInv);
                }
                // Find the pla struct 
                oPLAInputStruct = getPLAInputStruct(oEnv, oWave, oLineInv);
                // The struct may be shared with earlier criteria that have the same enterprise,
                // item, UOM, product class, segment, tag and serial, so the exclusion rule and
                // demand overwrite what the previous use set.
                oPLAInputStruct.setExclusionRule(oExcludeRule);
                oPLAInputStruct.setDemand(demand);

                cat.debug("Calling getPickLocations for :"+ sActivityCode +":Item:"+oLineInv.getItemUomDetail().getItem().getItem_Id()+":Qty:"+demand);
                // Results from every criterion and activity accumulate here for the wave releaser;
                // nothing in this class clears the list.
                overallPlaProcessor.addAll(getPickLocations(oEnv,oPLAInputStruct,oLineInv,oWave, sActivityCode,bCreateTask,oHistogram));
            }
        } finally {
            cat.endTimer("WMSWRPLA.processActivity: " + sActivityCode);
        }
    }

    /**
     * Sums the Integer package counts of all lines in the map and scales them by the item UOM's
     * quantity: counts 2 and 3 with a UOM quantity of 12 give 5 × 12 = 60, and an empty map gives
     * 0.
     */
    private double getQuantityForUom(WMSWRLineInventoryCriteria oLineInv)
    {
        Map lineQtyMap = oLineInv.getLineQtyMap();
        double dPackageQty = 0.0;
        
        for(Iterator itr=lineQtyMap.entrySet().iterator(); itr.hasNext();)
        {
            Map.Entry lineEntry = (Map.Entry) itr.next();
            Integer oPackageQty = (Integer)lineEntry.getValue();
            dPackageQty += oPackageQty.intValue();
        }
        
        return dPackageQty * oLineInv.getItemUomDetail().getItemUom().getQuantity();
    }
    
    /**
     * Plain concatenation of item ID, UOM, default product class and organization code, with no
     * separator; a null part is appended as the text null.
     */
    private String getItemKey(YFS_Item item)
    {
        StringBuffer sItemKey = new StringBuffer();
        sItemKey.append(item.getItem_Id());
        sItemKey.append(item.getUom());
        sItemKey.append(item.getDefault_Product_Class());
        sItemKey.append(item.getOrganization_Code());
        return sItemKey.toString();
    }

    private void recordItemPickProcessForItem(YFS_Item item)
    {
        // Only the key matters; the stored empty string is never read here.
        itemPickProcessed.put(getItemKey(item), new String(""));
    }
    
    private boolean hasItemBeenAlreadyProcessedForItemPick(YFS_Item item)
    {
        String sItemKey=getItemKey(item);
        if(itemPickProcessed.containsKey(sItemKey))
        {
            return true;
        }
        return false;
    }

    /**
     * Returns the first line of the criterion's line list, or null when the list is empty; that
     * one line supplies enterprise, item, UOM, product class, segment, tag and serial for the
     * struct lookup.
     */
    private YFS_Shipment_Line getLineForItemAttributes(WMSWRLineInventoryCriteria oLineInv)
    {
        YFS_Shipment_Line oLineForItemAttributes=null;
        
        Iterator lineItr= oLineInv.getLineList().iterator();
        if(lineItr.hasNext())
        {
            oLineForItemAttributes = (YFS_Shipment_Line)lineItr.next();
        }
        
        return oLineForItemAttributes;
    }
    
    /**
     * Alternate-UOM counterpart: takes the line from the first key of the line quantity map, so
     * which line is used depends on the map's iteration order; returns null when the map is empty.
     */
    private YFS_Shipment_Line getLineForItemAttributesforUOM(WMSWRLineInventoryCriteria oLineInv)
    {
    	YFS_Shipment_Line LineForItemAttributes=null;
        
        Iterator lineItr= oLineInv.getLineQtyMap().entrySet().iterator();
        if(lineItr.hasNext()) {
        	Map.Entry lineEntry = (Map.Entry) lineItr.next();
        	WMSWRLineInventoryCriteria.WMSLineQtyMapKey temp = (WMSWRLineInventoryCriteria.WMSLineQtyMapKey)lineEntry.getKey();
        	LineForItemAttributes = temp.getLine();
        }        
        return LineForItemAttributes;
    }
    
    /**
     * Finds or creates the input struct for a criterion in two steps: a map lookup by the
     * representative line's enterprise, item, UOM and product class, then a scan of that bucket
     * for the first struct whose segment, tag and serial match the line. A new struct is built
     * from the line only when none matches.
     */
    private WMSPLAInputStruct getPLAInputStruct(YFSContext oEnv,
            YFS_Wave oWave,
            WMSWRLineInventoryCriteria oLineInv)

    {
        WMSPLAInputStruct oPLAInputStruct = null;

        boolean bFound = false;
        if (cat.isDebugEnabled())
            cat.debug("*** SIZE OF colPLAInputStruct:" + colPLAInputStruct.size());

        String sAllocatebasedOnAlternateUOM = YFSSystem.getProperty("yfs.releaseWave.allocation.based.on.alternateUOM");
        cat.debug("Property yfs.releaseWave.allocation.based.on.alternateUOM:"+sAllocatebasedOnAlternateUOM);
        boolean bAllocatebasedOnAlternateUOM = YFCObject.equals(sAllocatebasedOnAlternateUOM,"Y");                        
        
        YFS_Shipment_Line oLine = null;
        
        // The criterion must hold at least one line, or one map entry in alternate-UOM mode,
        // because the line found is dereferenced below without a null check.
        if(bAllocatebasedOnAlternateUOM==false)
        {
        	oLine = getLineForItemAttributes(oLineInv);
        }
        else
        {
        	oLine = getLineForItemAttributesforUOM(oLineInv);
        }
        
        String plaInputStructIdentifier = getPlaInputStructIdentifier(oLine.getShipment().getEnterprise_Code(), oLine.getItem_Id(), oLine.getUom(),oLine.getProduct_Class());
        List plaInputStructList = (List)colPlaInputStructMap.get(plaInputStructIdentifier);

        // The bucket is created and stored before the scan, so it exists even on the first call
        // for this key.
        if(plaInputStructList == null)
        {
            plaInputStructList = new ArrayList();
            colPlaInputStructMap.put(plaInputStructIdentifier, plaInputStructList);
        }        
        
        Iterator itr = plaInputStructList.iterator();
        
        while (itr.hasNext())
        {
            oPLAInputStruct = (WMSPLAInputStruct) itr.next();

            WMSInventoryStruct oInvStruct = oPLAInputStruct.oTargetInvStruct;
            
            if (sameInvStruct(oInvStruct, oLine, oLineInv.getItemUomDetail()))
            {
                cat.debug("********** PLA INPUT STRUCT FOUND ************");
                bFound = true;
                break;
            }
        }
        if (bFound)
        {
            return oPLAInputStruct;
        }
        cat.debug("********** PLA INPUT STRUCT NOT FOUND CREATING NEW ONE************");
        oPLAInputStruct = new WMSPLAInputStruct(oEnv);
        // Enterprise and node both come from the line's shipment; the node is set both on the
        // struct and as the target's ship node.
        oPLAInputStruct.sEnterpriseCode = oLine.getShipment().getEnterprise_Code();
        oPLAInputStruct.sNode = oLine.getShipment().getShipnode_Key();
        oPLAInputStruct.oTargetInvStruct.sItemId = oLine.getItem_Id();
        oPLAInputStruct.oTargetInvStruct.sUOM = oLine.getUom();
        oPLAInputStruct.oTargetInvStruct.sProductClass = oLine.getProduct_Class();

        oPLAInputStruct.oTargetInvStruct.sShipNode = oLine.getShipment().getShipnode_Key();
        oPLAInputStruct.oTargetInvStruct.sEnterpriseCode = oLine.getShipment().getEnterprise_Code();
        // The inventory org code is derived from the enterprise and kept beside it;
        // isCurrentInventory uses the same lookup to match task inventory recorded under the org
        // code.
        oPLAInputStruct.oTargetInvStruct.sInventoryOrgCode = 
            WMSLocationUtils.getInventoryOrgCode(oEnv, oLine.getShipment().getEnterprise_Code());
        oPLAInputStruct.oTargetInvStruct.sSegment = oLine.getSegment();
        oPLAInputStruct.oTargetInvStruct.sSegmentType = oLine.getSegment_Type();
        // Sets oTagNode only when the criterion carries a tag that yields attributes; otherwise
        // the struct keeps no tag node, which doesTagMatch treats as no tag requested.
        loadTagNode(oPLAInputStruct.oTargetInvStruct, oLineInv);
        
        oPLAInputStruct.setInventoryItemKey(oEnv);
        // A blank segment becomes an explicit VOID value for SegmentQryType, and the query type
        // map is created first if the struct has none.
        if (YFCCommon.isVoid(oLine.getSegment()))
        {
            if(oPLAInputStruct.oTargetInvStruct.oQryTypeMap==null)
                oPLAInputStruct.oTargetInvStruct.oQryTypeMap = new HashMap();
            oPLAInputStruct.oTargetInvStruct.oQryTypeMap.put("SegmentQryType", "VOID");
                
        }
        // A requested serial is carried as a Serial element with a SerialNo attribute, which
        // doesSerialMatch compares later.
        if (!YFCCommon.isVoid(oLine.getRequested_Serial_No()))
        {
            YFCElement oSerialElem = YFCDocument.createDocument("Serial").getDocumentElement();
            oSerialElem.setAttribute("SerialNo", oLine.getRequested_Serial_No());
            oPLAInputStruct.oTargetInvStruct.oSerialElement = oSerialElem;
        }
        
        // Added both to the wave-wide list and to its bucket so later criteria can reuse it; the
        // struct also receives the whole list and a reference back to this instance.
        colPLAInputStruct.add(oPLAInputStruct);
        plaInputStructList.add(oPLAInputStruct);
        oPLAInputStruct.setPLAInputStructForWave(colPLAInputStruct);
        oPLAInputStruct.setWRPLA(this);

        cat.debug("Returning PLAInput Struct");
        return oPLAInputStruct;

    }
    /**
     * @return Returns the moveRequestDocument.
     */
    public YFCDocument getMoveRequestDocument()
    {
        return oWRTaskManger.getMoveRequestDocument();
    }

    /**
     * Delegates to the shared task manager, which holds what earlier getPickLocations calls left
     * in it; shipmentsInException is passed through as given.
     */
    public void addTasks( YFSContext oEnv, YFS_Wave oWave,Map shipmentsInException )
    {
        oWRTaskManger.addTasks(oEnv, oWave,shipmentsInException);
    }
    /**
     * Builds a Tag element from the criterion's requested tag: TagNumber from the criterion's tag
     * number when set, then one attribute for each name in the item's tag attribute list, read
     * from the requested tag under that XML name.
     */
    private void loadTagNode( WMSInventoryStruct oInventoryStruct, 
                WMSWRLineInventoryCriteria oLineInv )
    {
        YFS_Shipment_Line_Req_Tag oTag = oLineInv.getTag();
        
        if (oTag == null)
        {
            cat.debug("1. No Tag Identifiers Requested...Returning:");
            return;
        }

        List tagList = oLineInv.getItemUomDetail().getTagAttrList();
        if (tagList.size() <= 0)
        {
            cat.debug("2. No Tag Identifiers Requested...Returning:");
            return;
        }

        String name;
        YFCElement element;
        YFCElement extnElem;
        YFCDocument oDoc;

        oDoc = YFCDocument.createDocument("Tag");
        element = oDoc.getDocumentElement();

        if ( !YFCCommon.isVoid(oLineInv.getTagNo()))
        {
            element.setAttribute("TagNumber", oLineInv.getTagNo());
        }
        
        for (Iterator itr = tagList.iterator(); itr.hasNext();)
        {
            name = (String) itr.next();

            element.setAttribute(name, (String) oTag.getAttrForXMLName(name));
            // Names starting with Extn are also copied to a child Extn element, read under the
            // name prefixed with Extn_; for a name ExtnLot the lookup key is Extn_ExtnLot.
            if (name.startsWith("Extn"))
            {
                extnElem = element.getChildElement("Extn", true);
                extnElem.setAttribute(name, (String) oTag.getAttrForXMLName("Extn_" + name));
            }
        }

        cat.debug("The tag element :" + element);
        // The element is stored only if it or its Extn child gained attributes; otherwise oTagNode
        // is left unchanged.
        if (element.getAttributes(true).size() > 0
            || element.getChildElement("Extn", true).getAttributes(true).size() > 0)
        {
            oInventoryStruct.oTagNode = element;
            cat.debug("The InventoryStruct is loaded with tag :" + oInventoryStruct.oTagNode);
        }
    }
    

    /**
     * A bucket struct is reused only if segment, tag and serial all match, checked in that order
     * and stopping at the first mismatch.
     */
    private boolean sameInvStruct( WMSInventoryStruct oInvStruct,
            YFS_Shipment_Line oLine, WMSWRItemUomDetail itemetail )
    {
        if (!doesSegmentMatch(oInvStruct, oLine))
        {
            cat.debug("Segment Not Match");
            return false;
        }
        if (!doesTagMatch(oInvStruct, oLine,itemetail))
        {
            cat.debug("Tag does not MATCH");
            return false;
        }
        if (!doesSerialMatch(oInvStruct, oLine))
        {
            cat.debug("Serial does not MATCH");
            return false;
        }

        return true;
    }

    /**
     * The same separator-free concatenation as getItemKey, here of enterprise, item, UOM and
     * product class; the enterprise is the shipment's, not the item's organization.
     */
    private String getPlaInputStructIdentifier( String sEnterpriseCode,
            String sItemId, String sUOM, String sProductClass )
    {
        StringBuffer sKey = new StringBuffer();
        sKey.append(sEnterpriseCode);
        sKey.append(sItemId);
        sKey.append(sUOM);
        sKey.append(sProductClass);
        return sKey.toString();
    }
    /**
     * This method compares the requested serial of the line to the inventory struct
     */
    private static boolean doesSerialMatch( WMSInventoryStruct oInvStruct1, YFS_Shipment_Line oLine )
    {
        // Cases: a struct without a serial matches only a line without a requested serial; a
        // struct with a serial never matches a line without one; when both have one, they match
        // only if the SerialNo attribute is non-blank and equal.
        YFCElement eSerial1 = oInvStruct1.oSerialElement;
        String sLineSerial = oLine.getRequested_Serial_No();
        
        if(eSerial1 == null)
        {
            if(!YFCObject.isVoid(sLineSerial))
            {
                return false;
            }
            return true;
        }

        if(YFCObject.isVoid(sLineSerial))
        {
            if(eSerial1 != null)
            {
                return false;
            }
            return true;
        }
        
        if (!YFCCommon.isVoid(eSerial1.getAttribute("SerialNo")))
        {
            if (YFCCommon.equals(eSerial1.getAttribute("SerialNo"), sLineSerial))
                return true;
            else
                return false;
        }
        return false;
    }

    /**
     * Both segment and segment type must be equal, so a struct built from a line's values matches
     * that line.
     */
    private boolean doesSegmentMatch( WMSInventoryStruct oInvStruct, YFS_Shipment_Line obj )
    {

        if (YFCCommon.equals(obj.getSegment(), oInvStruct.sSegment)
            && YFCCommon.equals(obj.getSegment_Type(), oInvStruct.sSegmentType))
        {
            return true;
        }

        return false;
    }

    /**
     * With no tag node on the struct, the line matches only if it requests no tag number and, when
     * it has an inventory attribute request, every tag attribute there is blank. With a tag node
     * holding TagNumber, only the requested tag number decides. Otherwise a line without an
     * attribute request matches, and a line with one must equal the node on every tag attribute.
     */
    private boolean doesTagMatch( WMSInventoryStruct oInvStruct, 
                YFS_Shipment_Line obj, WMSWRItemUomDetail itemetail )
    {
        YFCElement eTag = oInvStruct.oTagNode;
        String tagAttr;
        
        List tagList = itemetail.getTagAttrList();
        if (eTag == null)
        {
            if (!YFCCommon.isVoid(obj.getRequested_Tag_No()))
                return false;
            if (obj.getShipmentLineInvAttRequest() == null)
                return true;

            for (Iterator itr = tagList.iterator(); itr.hasNext();)
            {
                tagAttr = (String) itr.next();

                if (!YFCCommon.isVoid((Object) obj.getShipmentLineInvAttRequest().getValue(tagAttr)))
                    return false;
            }
            return true;
        }

        if (!YFCCommon.isVoid(eTag.getAttribute("TagNumber")))
        {
            if (YFCCommon.equals(eTag.getAttribute("TagNumber"), obj.getRequested_Tag_No()))
                return true;
            else
                return false;
        }
        if (obj.getShipmentLineInvAttRequest() == null)
            return true;
        
        for (Iterator itr = tagList.iterator(); itr.hasNext();)
        {
            tagAttr = (String) itr.next();

            if (!YFCCommon.equals(eTag.getAttribute(tagAttr), obj.getShipmentLineInvAttRequest().getValue(
                tagAttr)))
                return false;
        }

        return true;
    }

    /**
     * Delegates task creation for the given lines and work order document to the shared task
     * manager and returns its result unchanged.
     */
    public boolean createTasks( YFSContext oEnv, YFS_Wave oWave, 
            List lineList, YFCDocument workOrderDoc, String sTaskType )
    {
        return oWRTaskManger.createTasks(oEnv, oWave, lineList, workOrderDoc, sTaskType);
    }

    /**
     * Exposes the same task manager instance that every getPickLocations call in this instance was
     * given.
     */
    public WMSWRTaskManager getWaveReleaseTaskManger()
    {
        return oWRTaskManger;
    }
}
