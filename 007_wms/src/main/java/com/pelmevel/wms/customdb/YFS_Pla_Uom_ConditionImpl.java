/*
 * Assigns pick locations for an item's demand under one unit-of-measure condition. It runs the
 * condition's pick location rules in sequence until the demand is met or the rules run out. Each
 * rule gets a fresh zone struct carrying the still-unmet demand and the inventory statuses common
 * to the request and the rule. The process* methods run the matching location processor for
 * on-hand, dedicated, pick-fence, dynamic-slot and cross-dock zones against a rule's processor;
 * for on-hand and dynamic zones, pending task quantities are first netted per location and ranked
 * by descending quantity. The collected processors finally pass through an optional user exit that
 * can replace them.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Inventory_StatusDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.WMSPLARule;
import com.pelmevel.shared.dbi.YFS_Inventory_Status;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pla_Activity_Deter;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Transaction_Lock;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.api.WMSUserExitProxy;
import com.pelmevel.wms.business.common.WMSTaskInventoryStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSCrossDockLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSDedicatedLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSDynamicLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSOnhandLocationProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAInputStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAProcessor;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAUtils;
import com.pelmevel.wms.business.pickplanning.pla.WMSPLAZoneStruct;
import com.pelmevel.wms.business.pickplanning.pla.WMSPickLocationAssignmentOutput;
import com.pelmevel.wms.business.pickplanning.pla.WMSPickfenceLocationProcessor;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSShipmentLineInventoryTracker;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRTaskManager;
import com.pelmevel.wms.business.put.WMSPutawayHistogram;
import com.pelmevel.wms.japi.ue.WMSOverridePickLocationAssignmentUE;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSUserExitHelper;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSUserExitException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class YFS_Pla_Uom_ConditionImpl extends YFS_Pla_Uom_Condition
{
	/**
	 * Shared logger for debug output, XML traces of missing rules and shortages, and the timer
	 * around lock acquisition.
	 */
	private static YFCLogCategory cat = 
		YFCLogCategory.instance(YFS_Pla_Uom_ConditionImpl.class);	
	
	public YFS_Pla_Uom_ConditionImpl()
    {  
    	super();
    }

	/**
	 * List variant: casts the untyped arguments to their PLA types and delegates to the line-list
	 * core routine, which measures progress through the shipment line tracker when a task manager
	 * is supplied. A histogram or task manager of another type fails the cast; null passes
	 * through.
	 */
	@Override
    public List getPickLocations(Object oPLAStruct, 
			                     String[] sInventoryStatuses, String sActivity, 
			                     Object oHistogram,	List sCurrentInvList, 
	                             boolean bCreateTasks, Object oWRTaskManger, 
	                             YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, 
	                             List colPLAInputStruct, YFS_Pla_Activity_Deter oPlaActivity)
    {
		// An input of any other type fails here, before any rule is read.
		assertThat(oPLAStruct instanceof WMSPLAInputStruct , "Expected instance of WMSPLAInputStruct");
		WMSPLAInputStruct oPLAInputStruct = (WMSPLAInputStruct)oPLAStruct;
		List colPLAProcessor = corePLAForUomCondition(oPLAInputStruct, 
                sInventoryStatuses, 
                sActivity, 
                (WMSPutawayHistogram)oHistogram,
                sCurrentInvList, 
				bCreateTasks, 
				(WMSWRTaskManager)oWRTaskManger,
				oWave, 
				oItemUom, 
				lineList, 
				colPLAInputStruct,
				oPlaActivity);
        return colPLAProcessor;
    }
    
	/**
	 * Map variant: same casts, but delegates to the core routine that first locks the item, may
	 * wait for pending task allocation, and takes progress from each processor's own remaining
	 * demand.
	 */
	@Override
    public List getPickLocations(Object oPLAStruct, 
			                     String[] sInventoryStatuses, String sActivity, 
			                     Object oHistogram,	List sCurrentInvList, 
	                             boolean bCreateTasks, Object oWRTaskManger, 
	                             YFS_Wave oWave, YFS_Item_UOM oItemUom, Map lineQtyMap, 
	                             List colPLAInputStruct, YFS_Pla_Activity_Deter oPlaActivity)
    {

		assertThat(oPLAStruct instanceof WMSPLAInputStruct ,"Expected instance of WMSPLAInputStruct");
		WMSPLAInputStruct oPLAInputStruct = (WMSPLAInputStruct)oPLAStruct;
		List colPLAProcessor = corePLAForUomCondition(oPLAInputStruct, 
				                                      sInventoryStatuses, 
				                                      sActivity, 
				                                      (WMSPutawayHistogram)oHistogram,
				                                      sCurrentInvList, 
									                  bCreateTasks, 
									                  (WMSWRTaskManager)oWRTaskManger,
													  oWave, 
													  oItemUom, 
													  lineQtyMap, 
													  colPLAInputStruct,
													  oPlaActivity);
        return colPLAProcessor;
    }
	
	/**
	 * Runs on-hand location assignment for the zones of the processor's current rule, giving it
	 * locations ranked by net pending quantity.
	 */
	@Override
    public void processInventoryZones(Object oCurrentPLAProcessor, List inventoryZones, List plaUpgradeUomList, List oTaskInventoryList, boolean considerPendIn)
    {
		
	        WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
	        WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	        cat.debug("Inside processInventoryZones:"+(inventoryZones == null ? 0 : inventoryZones.size()));
			// With no zones nothing runs, so the on-hand processor is never built for an empty or
			// null list.
			if(inventoryZones == null ||  inventoryZones.size() <= 0) {
				return;
			}
	
			//demand remaining
			WMSOnhandLocationProcessor oOnhandLocationProcessor;
			cat.debug("Remaining demand:"+currentPLAProcessor.getRemainingDemand());
			// Pend-out is left out here, so each location's figure counts only quantities due to
			// arrive; the list is empty when no task inventory is given. Example: tasks moving 8
			// into L1 and 3 out of L1 give L1 = 8 here.
			List sortedList    = getAvailableDemandList(inventoryZones, oTaskInventoryList, false);	

			// A new on-hand processor is built for each call around the current processor and
			// receives considerPendIn along with the ranked list.
			oOnhandLocationProcessor = new WMSOnhandLocationProcessor(currentPLAProcessor);	        
			oOnhandLocationProcessor.process(getContext(), oPLAZoneStruct, inventoryZones,plaUpgradeUomList, sortedList,considerPendIn);
    }

	/**
	 * Returns locations of the given zones ranked by net pending quantity, highest first, or an
	 * empty list when no task inventory is supplied or none of it touches those zones. It never
	 * returns null.
	 */
	private List getAvailableDemandList(List inventoryZones, List oTaskInventoryList,
			boolean includePendOut) {
		List sortedList = new ArrayList();
		
		if(oTaskInventoryList != null && oTaskInventoryList.size() > 0)
		{

			//Get List of Uncommitted Qty in zones

			SortedMap netAvailQtyMap 	= getNetAvailableDemandMap(inventoryZones, oTaskInventoryList, includePendOut);

			if(netAvailQtyMap.size() > 0)
			{
				//Sort the list in descending order on quantity
				
				sortedList    = getListOfLocationsStructWithAvailQty(netAvailQtyMap);
				cat.debug("The SortedSet size is: " + sortedList.size()); 

			}
		}
		return sortedList;
	}
    
    @Override
    public void processDedicatedLocations(Object oCurrentPLAProcessor, List inventoryZones)
    {

		WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
		WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
		//Dedicated locations are processed only when zones exist and the rule allows them
		if(inventoryZones != null &&  inventoryZones.size() > 0) {	       	
	       	cat.debug("Inside processDedicatedLocations");
	       	
	   		// The flag must be exactly "Y"; null or any other value skips dedicated locations even
	   		// when zones exist.
	   		if (!YFCCommon.equals(oPLAZoneStruct.getPLARule().getUse_Dedicated_Locations(), "Y"))
	   			return;
	   		
	   		WMSDedicatedLocationProcessor oDedicatedLocationProcessor = new WMSDedicatedLocationProcessor(currentPLAProcessor);
	   		oDedicatedLocationProcessor.process(getContext(), oPLAZoneStruct, inventoryZones);
		} 
	}
	
	/**
	 * Pick-fence assignment without a factor; unlike the factor overload, an empty or null zone
	 * list is recorded in the XML trace.
	 */
	@Override
    public void processPickFenceZones(Object oCurrentPLAProcessor, List pickfenceZones)
    {

		WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
		WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
		if(pickfenceZones != null &&  pickfenceZones.size() > 0) {
	   		
	   		WMSPickfenceLocationProcessor oPickfenceLocationProcessor = new WMSPickfenceLocationProcessor(currentPLAProcessor);
	   		oPickfenceLocationProcessor.process(getContext(), oPLAZoneStruct, pickfenceZones);
		} else { 
			cat.xmltrace("Unable to find Pickfence Zones");
		}
    }
    
    /**
     * Same as the plain overload but passes the pick-fence factor to the processor, and does
     * nothing, without tracing, when there are no zones.
     */
    @Override
    public void processPickFenceZones(Object oCurrentPLAProcessor, List pickfenceZones, double dPickFenceFactor)
    {
    	    WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
    		WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
    		if(pickfenceZones != null &&  pickfenceZones.size() > 0) {
    	   		
    	   		WMSPickfenceLocationProcessor oPickfenceLocationProcessor = new WMSPickfenceLocationProcessor(currentPLAProcessor);
    	   		oPickfenceLocationProcessor.process(getContext(), oPLAZoneStruct, pickfenceZones, dPickFenceFactor);	
    		}

    }
    
	/**
	 * Marks the processor as configured for dynamic slotting and stores its ranked dynamic
	 * locations before running the dynamic processor; these two values later decide whether a
	 * shortage is reported as a dynamic slotting failure.
	 */
	@Override
    public void processDynamicSlotZones(Object oCurrentPLAProcessor, List dynamicZones, Object oHistogram, List oTaskInventoryList)
    {

		WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
		WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
		if(dynamicZones != null &&  dynamicZones.size() > 0) {
			currentPLAProcessor.setDynamicSlottingConfigured(true);
	   		//Find out if the dynamic locations available for this demand item
			
			//Get List of Uncommitted Qty in dynamic location
			List sortedList    = getAvailableDemandList(dynamicZones, oTaskInventoryList, true);	 
			// Pend-out is counted for dynamic zones, so a location with more leaving than arriving
			// carries a negative figure and sorts last. The stored list is never null, even when
			// empty, which the shortage check relies on when it reads its size.
			currentPLAProcessor.setDynamicLocationList(sortedList);
	   		WMSDynamicLocationProcessor oDynamicLocationProcessor = new WMSDynamicLocationProcessor(currentPLAProcessor);
	   		oDynamicLocationProcessor.process(getContext(), oPLAZoneStruct, dynamicZones, (WMSPutawayHistogram) oHistogram);
		} 
		
	}
	
	
	
	
	/**
	 * Runs the cross-dock processor without checking the zones; the size is read for logging, so
	 * the zone list must not be null.
	 */
	@Override
    public void processCrossDockZones(Object oCurrentPLAProcessor, List crossDockZones)
    {
	        WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oCurrentPLAProcessor;
	      	WMSPLAZoneStruct oPLAZoneStruct = currentPLAProcessor.getPLAZoneStruct();
	        cat.debug("Size of cross dock zones:" + crossDockZones.size());
	        WMSCrossDockLocationProcessor oCrossDockLocationProcessor = new WMSCrossDockLocationProcessor(currentPLAProcessor);	        
	        oCrossDockLocationProcessor.process(getContext(), oPLAZoneStruct, crossDockZones);       
		
	}
	
	/**
	 * Takes the transaction lock on the target inventory item at the node, keyed with "PLA",
	 * through the transaction cache. Nothing is locked when the target struct is missing or its
	 * item key is void. The timer is closed in finally, so early returns and failures still end
	 * it.
	 */
	private void acquireLock(WMSPLAInputStruct oPLAStruct)
	{
		try
		{
			//performance timer
			cat.beginTimer("acquireLock");
			
	        if(oPLAStruct.oTargetInvStruct == null) return ;
			
	        if(!YFCCommon.isVoid(oPLAStruct.oTargetInvStruct.sInventoryItemKey))
	        {
	            WMSTransactionCache cache = WMSFactory.getInstance().getCache(getContext());
	            // The lock result is only logged; a null lock does not stop the run.
	            YFS_Transaction_Lock lock = cache.getTransactionLock(getContext(), oPLAStruct.sNode, oPLAStruct.oTargetInvStruct.sInventoryItemKey, "PLA");
	            if(cat.isDebugEnabled())
	            	cat.debug("Lock Obtained = " + (lock != null));
	        }
		}
		finally
		{
			//performance timer
			cat.endTimer("acquireLock");
		}
	}
	
	/**
	 * Time to sleep between checks for tasks still awaiting allocation.
	 */  
	private int getTaskSleepTime()
	{
		// Read on each pass of the wait loop and passed to Thread.sleep, so it is in milliseconds;
		// the default is 5000.
		return YFCConfigurator.getInstance().getIntProperty("com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.sleeptime", 5000);
	}
	
	// Doubles single quotes so values can be embedded in SQL string literals
	private static String escapeQuotes(String value)
	{
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Builds a subquery selecting the keys of every organization that shares the inventory
	 * organization code of the organization whose primary key is passed. If no such organization
	 * exists, the result is an empty string.
	 */
	private String prepareInClause(String sEnterpriseCode) 
	{
		StringBuffer buff = new StringBuffer();
		YFS_Organization org = (YFS_Organization)YFS_OrganizationDBHome.getInstance().selectWithPK(getContext(), sEnterpriseCode);
		if(org != null)
		{
			buff.append("SELECT ").append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" YFS_ORGANIZATION.ORGANIZATION_KEY FROM YFS_ORGANIZATION WHERE ");
			buff.append("INVENTORY_ORGANIZATION_CODE = '").append(escapeQuotes(org.getInventory_Organization_Code())).append("' ");
		}
		return buff.toString();
	}	
	
	/**
	 * Map-based core routine. The lock and the allocation wait come before any rule, so rules are
	 * evaluated only once pending tasks for this item have been allocated or the wait has ended.
	 * Demand comes from the target inventory quantity, and each rule's remaining demand is taken
	 * straight from its processor.
	 */
	private List corePLAForUomCondition(WMSPLAInputStruct oPLAStruct, 
                                        String[] sInventoryStatuses,
                                        String sActivity, WMSPutawayHistogram oHistogram,
                                        List oCurrentInvList, boolean bCreateTasks,
                                        WMSWRTaskManager oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, Map lineQtyMap, List colPLAInputStruct, YFS_Pla_Activity_Deter oPlaActivity)
	{
		acquireLock(oPLAStruct);
		// The node is read by this condition's node key, not the input's node; only nodes that
		// support draft status wait for pending tasks.
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), this.getNode_Key());
		if(oShipNode.isDraftStatusSupported())
		{
			// The clause picks tasks for the same item, unit of measure, product class and node,
			// in the fixed task status, whose enterprise is among the organizations sharing the
			// target's inventory organization. Values are quote-escaped before being embedded.
			StringBuffer aWhere = new StringBuffer();
			aWhere.append(" WHERE ");
			aWhere.append(" ITEM_ID='").append(escapeQuotes(oPLAStruct.oTargetInvStruct.sItemId)).append("' ");
			aWhere.append(" AND UNIT_OF_MEASURE='").append(escapeQuotes(oPLAStruct.oTargetInvStruct.sUOM)).append("' ");
			aWhere.append(" AND ENTERPRISE_KEY IN ( ").append(prepareInClause(oPLAStruct.oTargetInvStruct.sInventoryOrgCode)).append(" )");
			aWhere.append(" AND PRODUCT_CLASS='").append(escapeQuotes(oPLAStruct.oTargetInvStruct.sProductClass)).append("' ");
			aWhere.append(" AND TASK_STATUS='").append("1050").append("' ");
			aWhere.append(" AND ").append(YFS_TaskDBHome.getInstance().getColumnName("OrganizationCode")).append(" = '").append(escapeQuotes(oPLAStruct.getNode())).append("'");			
		
			//Wait while the number of tasks awaiting allocation keeps dropping; give up
			//after too many consecutive attempts with no progress.
			int numTasksAwaitingAllocation = Integer.MAX_VALUE;
			// Starting the previous count at Integer.MAX_VALUE makes the first count register as
			// progress. Example with the default limit of 50: counts 6, 4, 4, 4 reset attempts to
			// 0 on 6 and 4, then raise them to 1 and 2; fifty counts in a row without a drop end
			// the wait.
			int numAttempts = 0; 
			do {
	            if(cat.isDebugEnabled()) 
	            	cat.debug("aWhere.toString(): " + aWhere.toString());
	            int numTasksAwaitingAllocationNow = YFS_TaskDBHome.getInstance().countWithWhere(getContext(), aWhere.toString());
	            if(numTasksAwaitingAllocationNow < numTasksAwaitingAllocation ) {
	            	numAttempts = 0;
	            } else {
	            	numAttempts += 1;
	            }
	            numTasksAwaitingAllocation = numTasksAwaitingAllocationNow;     
	            
	            // A count of zero ends the loop at once, without sleeping.
	            if ( numTasksAwaitingAllocation != 0 ) {
	            	int sleepForTime = getTaskSleepTime();
	            	try {
	            		cat.info("Sleeping for " + sleepForTime);
	                    Thread.sleep(sleepForTime);
	                } catch (InterruptedException ex) { 
				// Restoring the interrupt flag keeps the interrupt visible to callers; the count
				// from the last query still decides whether the exception below is thrown.
				Thread.currentThread().interrupt();
				break;
	                }
	                
	                // The check runs after the sleep, so a wait that gives up has still slept once
	                // more. An interrupted sleep ends the wait.
	                if ( numAttempts >= getMaxIterationsWithNoProgress()) {
	                	break;
	                }
			}
			} while (numTasksAwaitingAllocation != 0);
			
			//If at least one task is still not allocated, throw an exception that says there are tasks pending.
			if(numTasksAwaitingAllocation > 0) {
				// YCP0139 aborts the whole assignment, so no rule runs while tasks remain pending.
				throw new YFCException("YCP0139");
			}
		}
		// Captured before any rule runs; this original figure is what the user exit later
		// receives.
		double dDemand = oPLAStruct.oTargetInvStruct.dQuantity;   

		List oPLAProcessorList =  new ArrayList();

		//Get all plarules ordered by sequence
		List plaRules = getPlaItemCondition().getPLARules(this);    
		
        //Sanity check. Inventory Shortage if this fails
        if(plaRules == null || plaRules.size() == 0) {
        	// Missing rules are only traced; the loop below then runs zero times and the full
        	// demand is left unmet.
        	cat.xmltrace("PLA rules not defined for " + this.getDescription());
        }
		
        //local variable to track the remaining demand across the rules
        double dRemainingDemand = dDemand;
        // The loop stops at the first rule that leaves no remaining demand, so later rules are
        // never evaluated. Example: demand 10, rule one leaves 3, rule two leaves 0, rule three is
        // skipped.
        for(Iterator i = plaRules == null ? Collections.emptyList().iterator() : plaRules.iterator(); i.hasNext() && dRemainingDemand> 0;)
		{
			//process Each rule
			WMSPLARule oPLARule 				= 	(WMSPLARule)i.next();
			
			// A fresh zone struct per rule carries the remaining demand, not the original, so each
			// rule sees only what earlier rules left unmet.
			WMSPLAZoneStruct oPLAZoneStruct 	= 	new WMSPLAZoneStruct(oPLAStruct);
			oPLAZoneStruct.setPLARule(oPLARule);
			oPLAZoneStruct.setPlaActivityDeter(oPlaActivity);
			oPLAZoneStruct.setDemand(dRemainingDemand);
			oPLAZoneStruct.setActivity(sActivity);
			// The statuses used are those common to the request and the rule; when either side is
			// empty, the other side is used as it stands.
			oPLAZoneStruct.setInventoryStatuses(getIntersectionInventoryStatus(sInventoryStatuses, getConfiguredInventoryStatus(oPLARule)));
			// Marks that statuses were explicitly requested, even if the intersection with the
			// rule left none in common.
			if(sInventoryStatuses != null && sInventoryStatuses.length > 0)
				oPLAZoneStruct.setInventoryStatusRequested(true);

			WMSPLAProcessor currentPLAProcessor = null;

			cat.debug("#############Calling CORE PLA for Zone Set:" + oPLARule.getPla_Zone_Set_Key() + ":Demand:" + dDemand);
			currentPLAProcessor = (WMSPLAProcessor)oPLARule.process(oPLAZoneStruct,oHistogram,oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, oItemUom, lineQtyMap,colPLAInputStruct);

			oPLAProcessorList.add(currentPLAProcessor);              

            // Remaining demand is replaced by the processor's own figure rather than reduced by
            // what it made available.
            dRemainingDemand = currentPLAProcessor.getRemainingDemand();

            cat.debug("^^^^^^^^^^^^^^Demand processed:" + currentPLAProcessor.getAvailable());   
		}

        //Note it may not be shortage in the case of on demand PLA since some items could have been picked purely from the available inventory
		if(dRemainingDemand > 0){
			// The shortage is traced only when both the item UOM and its item are present.
			if(!YFCObject.isVoid(oItemUom) && !YFCObject.isVoid(oItemUom.getItem())){
				cat.xmltrace("Inventory shortage detected for " + sActivity +"|"+oItemUom.getItem().getItem_Id()+"|"+oItemUom.getUom());
			}
		}
		// The user exit gets the original demand, and the list it yields replaces the collected
		// processors.
		oPLAProcessorList = callUserExit(oPLAStruct, dDemand, oPLAProcessorList, sActivity);
        
        return oPLAProcessorList;
	}

	/**
	 * Maximum number of consecutive counts without a drop before the allocation wait ends;
	 * configurable, with a default of 50.
	 */
	private int getMaxIterationsWithNoProgress()
	{
		return YFCConfigurator.getInstance().getIntProperty("com.pelmevel.wms.agent.server.WMSAllocateTaskAgent.maxIterationWithNoProgress", 50);
	}

	/**
	 * Pick location assignment for a list of shipment lines. On a shortage, a dynamic
	 * slotting failure is reported separately from a plain inventory shortage.
	 */
	private List corePLAForUomCondition(WMSPLAInputStruct oPLAStruct, 
										String[] sInventoryStatuses,
                                        String sActivity, WMSPutawayHistogram oHistogram,
                                        List oCurrentInvList, boolean bCreateTasks,
                                        WMSWRTaskManager oWRTaskManger, YFS_Wave oWave, YFS_Item_UOM oItemUom, List lineList, List colPLAInputStruct, YFS_Pla_Activity_Deter oPlaActivity)
	{
		
		// Demand here comes from the input struct's getDemand rather than the target inventory
		// quantity; this variant neither locks nor waits for pending tasks.
		double dDemand = oPLAStruct.getDemand();   

		List oPLAProcessorList =  new ArrayList();

		//Get all plarules ordered by sequence
		List plaRules = getPlaItemCondition().getPLARules(this);    
		
        //Sanity check. Inventory Shortage if this fails
        if(plaRules == null || plaRules.size() == 0) {
        	// Reported as a message key with the description attached as a detail; with no rules
        	// the loop below never runs and all demand is left unmet.
        	cat.xmltrace("Message_Pla_Rules_Not_Defined");
	        cat.xmlTraceDetail("ITEM_Description", this.getDescription());

        }
		
        //local variable to track the remaining demand across the rules
        double dRemainingDemand = dDemand;
        
        // Same stopping rule as the map variant: rules run in order until one leaves no remaining
        // demand.
        for(Iterator i = plaRules == null ? Collections.emptyList().iterator() : plaRules.iterator(); i.hasNext() && dRemainingDemand> 0;)
		{
			//process Each rule
			WMSPLARule oPLARule 				= 	(WMSPLARule)i.next();
			
			WMSPLAZoneStruct oPLAZoneStruct 	= 	new WMSPLAZoneStruct(oPLAStruct);
			oPLAZoneStruct.setPLARule(oPLARule);
			oPLAZoneStruct.setPlaActivityDeter(oPlaActivity);
			oPLAZoneStruct.setDemand(dRemainingDemand);
			oPLAZoneStruct.setActivity(sActivity);
			oPLAZoneStruct.setInventoryStatuses(getIntersectionInventoryStatus(sInventoryStatuses, getConfiguredInventoryStatus(oPLARule)));
			if(sInventoryStatuses != null && sInventoryStatuses.length > 0)
				oPLAZoneStruct.setInventoryStatusRequested(true);

			cat.debug("#############Calling CORE PLA for Zone Set:" + oPLARule.getPla_Zone_Set_Key() + ":Demand:" + dRemainingDemand);
			WMSPLAProcessor currentPLAProcessor = (WMSPLAProcessor)oPLARule.process(oPLAZoneStruct,oHistogram,oCurrentInvList, bCreateTasks, oWRTaskManger, oWave, oItemUom, lineList,colPLAInputStruct);

			oPLAProcessorList.add(currentPLAProcessor);              

			// Progress is computed per rule and subtracted, because with a task manager the
			// shipment line tracker, not the processor, holds what is still open.
			double demandProcessed = getDemandProcessed(dRemainingDemand, lineList,
					oWRTaskManger, currentPLAProcessor);

			// Remaining demand may drop to zero or below; the loop condition stops further rules
			// either way.
			dRemainingDemand -= demandProcessed;

            cat.debug("^^^^^^^^^^^^^^Demand processed:" + demandProcessed);   
		}

        //Note it may not be shortage in the case of on demand PLA since some items could have been picked purely from the available inventory
		if(dRemainingDemand > 0){
			if(!YFCObject.isVoid(oItemUom) && !YFCObject.isVoid(oItemUom.getItem()))
			{

				//Report a dynamic slotting failure separately from a plain inventory shortage
		        if(isShortageDueToDynamicSlottingFalure(oPLAProcessorList)) {
		        	
		        	
		        	// Chosen when every processor had dynamic slotting configured yet found no
		        	// dynamic location. With no rules the processor list is empty, the check
		        	// returns true, and this message is used then as well.
		        	cat.xmltrace("Message_Dynamic_Slotting_Failure");
		            cat.xmlTraceDetail("Activity", sActivity);
		            cat.xmlTraceDetail("Item_Id", oItemUom.getItem().getItem_Id());
		            cat.xmlTraceDetail("UOM", oItemUom.getUom());

		            
	            
				} else {
					// Any other unmet demand is reported as a plain inventory shortage with the
					// same details.
					cat.xmltrace("Message_Inventory_Shortage");
	                cat.xmlTraceDetail("Activity", sActivity);
	                cat.xmlTraceDetail("Item_Id", oItemUom.getItem().getItem_Id());
	                cat.xmlTraceDetail("UOM", oItemUom.getUom());
				}
				
				
			}
		} 
		
		oPLAProcessorList = callUserExit(oPLAStruct, dDemand, oPLAProcessorList, sActivity);
        
		return oPLAProcessorList;
	}
	
	
	/**
      *  Identifies whether dynamic slotting has failed, when inventory shortage occurs.
      */
     private boolean isShortageDueToDynamicSlottingFalure(List oPLAProcessorList) {
                 
                 // Returns false as soon as any processor lacks dynamic slotting or found at least
                 // one dynamic location; it returns true only when all of them had it configured
                 // with empty lists, and also for an empty list.
                 Iterator iter = oPLAProcessorList.iterator();
                 
                 while( iter.hasNext()) {
                       WMSPLAProcessor plaProc = (WMSPLAProcessor)iter.next();

                       if ( !plaProc.isDynamicSlottingConfigured() ) {
                             return false;
                       } else {
                             if ( plaProc.getDynamicLocationList().size() > 0) {
                                   return false;
                             }
                       }
                 }
           return true;
     }
	
	/**
          * Demand processed will be different for release wave and manually adding order to wave.      
          */

private double getDemandProcessed(double dRemainingDemand, List lineList,
		WMSWRTaskManager taskManger, WMSPLAProcessor currentPLAProcessor) {
	// With a task manager and at least one line, processed demand is the drop in tracked open
	// quantity: remaining 10 with lines still open for 4 gives 6, leaving 4. Otherwise the
	// processor's available quantity is used. The line list is read only when a task manager is
	// present, so it may be null without one.
	if( null != taskManger && lineList.size() > 0 ) {
		return dRemainingDemand - getRemainingDemand(lineList);           
	} 
	return currentPLAProcessor.getAvailable();
}

private double getRemainingDemand(List lineList) {
	// Sums the tracker's remaining demand quantity across the given shipment lines; an empty list
	// gives 0.
	double demand = 0.0d;
	WMSShipmentLineInventoryTracker oTracker = WMSShipmentLineInventoryTracker.getInstance((YFSContext)getDBContext());
	Iterator ite = lineList.iterator();
	while ( ite.hasNext()) {
		YFS_Shipment_Line oLine = (YFS_Shipment_Line)ite.next();
		demand += oTracker.getRemainingDemandQuantity(oLine.getShipment_Line_Key()); 
	}
	return demand;
}	
	private String[] getConfiguredInventoryStatus(WMSPLARule oPLARule)
	{
		// Statuses on the rule itself win; otherwise every inventory status defined for the rule's
		// node is used. A rule with neither yields an empty array, which the intersection treats
		// as no restriction.
		List plaRuleInventoryStatusList = oPLARule.getInventoryStatusAttrList();
	    if(plaRuleInventoryStatusList != null && plaRuleInventoryStatusList.size() > 0){
	      return WMSPLAUtils.getInventoryStatusArrayList(plaRuleInventoryStatusList);
	    }
	    else{
	      //fall back to the inventory statuses defined for the rule's node
	      String sNode = oPLARule.getNode_Key();
	      if(!isVoid(sNode)){
	          PLTQueryBuilder builder = new PLTQueryBuilder();

	          builder = getWhereForLocInv(builder,sNode);

	          // Integer.MAX_VALUE as the row limit reads every status of the node.
	          List nodeInvStatusList  = 
	          (List)YFS_Inventory_StatusDBHome.getInstance().listWithWhere(getContext(),builder, Integer.MAX_VALUE);

	          List keys  = new ArrayList();   
	          for(Iterator iter = nodeInvStatusList.iterator(); iter.hasNext();){
	            YFS_Inventory_Status inStatus = (YFS_Inventory_Status)iter.next();
	            String key = inStatus.getInventory_Status();
	            keys.add(key);
	          }

	          return (String[])keys.toArray(new String[] {});          
	      }
	    }
	    return new String[]{};
	}
	
	PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder, String sInvStatus)
	{
	    // Adds NODE_KEY equal to the passed value; the only caller here passes the rule's node
	    // key.
	    builder.appendString("NODE_KEY", "=", sInvStatus);
	    return builder;
}
	
	private String[] getIntersectionInventoryStatus(String[] passedInvStatus, String[] configuredInvStatus)
	{
	  // Example: passed [A, B, C] with configured [C, A] gives [A, C], in passed order. Each
	  // passed entry adds at most one copy because the inner loop breaks on the first match.
	  if(passedInvStatus == null || passedInvStatus.length == 0)
		  return configuredInvStatus;
	  
	  if(configuredInvStatus == null || configuredInvStatus.length == 0)
		  return passedInvStatus;	

	  // Sized to the passed input and trimmed to the matches; with no match it holds only nulls.
	  String[] commonSet = new String[passedInvStatus.length];
	  int k = 0;
	  for ( int i = 0; i < passedInvStatus.length; i++ )
	  {
	    for ( int j = 0; j < configuredInvStatus.length; j++ )
	    {
	      if ( equals(passedInvStatus[i], configuredInvStatus[j]) )
	      {
	    	  commonSet[k++] = passedInvStatus[i];
	        break;
	      }
	    }
	  }
	  if (k == 0)
		  return commonSet;
	  String[] matched = new String[k];
	  System.arraycopy(commonSet, 0, matched, 0, k);
	  return matched;
	}
	
	private String getActivityGroup()
	{
		// Activity group of the parent item condition, passed into the user exit input document.
		return getPlaItemCondition().getActivityGroup();
	}
	
	/**
	 * Nets pending task quantities per location of the given dynamic zones, matching zones by each
	 * attribute's value. Pend-in adds a task's quantity to its target location; with
	 * includePendOut, pend-out subtracts it from its source location. Example: a task moving 10
	 * into L1 and one moving 4 out of L1 give "6.0" with pend-out and "10.0" without. A task whose
	 * source and target zones are both listed counts on both locations.
	 */
	SortedMap getNetAvailableDemandMap(List dynamicZones, List oTaskInventoryList,boolean includePendOut)
	{
		// Keys stay in ascending location id order; values are stored as strings and parsed back
		// with Double.valueOf on each update.
		SortedMap netAvailQtyMap	= 	new TreeMap(new WMSLocationComparator());

		Map 		dynZoneMap 		= 	new HashMap();
		YFS_Pla_Zone_Attr oPlaAttr;		


		for(Iterator itr = dynamicZones.iterator(); itr.hasNext();)
		{
			oPlaAttr 			= (YFS_Pla_Zone_Attr)itr.next();
			// Duplicate values keep the last attribute, which changes only the mapped value, not
			// which zones match.
			dynZoneMap.put(oPlaAttr.getValue(), oPlaAttr);
		}

		WMSTaskInventoryStruct oStruct;
		double dPendInQty;
		double dPendOutQty;

		for(Iterator itr = oTaskInventoryList.iterator(); itr.hasNext();)
		{
			oStruct = (WMSTaskInventoryStruct)itr.next();

			//Counting PendIn for DynamicSlotting
			if(dynZoneMap.containsKey(oStruct.sTargetZoneId))
			{
				cat.debug("Pending in..Zone " + oStruct.sTargetZoneId + " Location " + oStruct.sTargetLocnId + " Quantity : " + oStruct.dQuantity);
				dPendInQty = oStruct.dQuantity;

				if(!netAvailQtyMap.containsKey(oStruct.sTargetLocnId))
				{
					double dNetAvalQty = 0;
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double.toString(dNetAvalQty));
				}				
				else
				{
					double dNetAvalQty = Double.valueOf((String)netAvailQtyMap.get(oStruct.sTargetLocnId));
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double.toString(dNetAvalQty));
				}
			}

			//Counting PendOut for DynamicSlotting
			if(dynZoneMap.containsKey(oStruct.sSourceZoneId) && includePendOut)
			{
				cat.debug("Pending Out..Zone "+ oStruct.sSourceZoneId + " Location " + oStruct.sSourceLocnId+ " Quantity :" + oStruct.dQuantity);
				dPendOutQty = oStruct.dQuantity;

				if(!netAvailQtyMap.containsKey(oStruct.sSourceLocnId))
				{
					double dNetAvalQty = 0;
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double.toString(dNetAvalQty));
				}				
				else
				{
					double dNetAvalQty = Double.valueOf((String)netAvailQtyMap.get(oStruct.sSourceLocnId));
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double.toString(dNetAvalQty));
				}
			}
		}


		cat.debug("Net Available Quantity in each Location for Item: ");

		// Only logs the netted figures; the map is not changed.
		for(Iterator itr2 = netAvailQtyMap.keySet().iterator(); itr2.hasNext();)
		{
			String sDynLocationId = (String)itr2.next();
			double dAvailQty = Double.valueOf((String)netAvailQtyMap.get(sDynLocationId));
			cat.debug(" LocationId : " + sDynLocationId + " dAllocateQty : " + dAvailQty);
		}

		dynZoneMap = null;
	
		return netAvailQtyMap;
	}


	/**
	 * Same netting as the overload above, but counts only tasks whose inventory status equals the
	 * given one, as decided by YFCObject.equals.
	 */
	SortedMap getNetAvailableDemandMap(List dynamicZones, List oTaskInventoryList,boolean includePendOut, String sInvStatus)
	{
		SortedMap netAvailQtyMap	= 	new TreeMap(new WMSLocationComparator());

		Map 		dynZoneMap 		= 	new HashMap();
		YFS_Pla_Zone_Attr oPlaAttr;		


		for(Iterator itr = dynamicZones.iterator(); itr.hasNext();)
		{
			oPlaAttr 			= (YFS_Pla_Zone_Attr)itr.next();
			dynZoneMap.put(oPlaAttr.getValue(), oPlaAttr);
		}

		WMSTaskInventoryStruct oStruct;
		double dPendInQty;
		double dPendOutQty;

		for(Iterator itr = oTaskInventoryList.iterator(); itr.hasNext();)
		{
			oStruct = (WMSTaskInventoryStruct)itr.next();

			if(!YFCObject.equals(oStruct.sInvStatus, sInvStatus))
				continue;
			
			//Counting PendIn for DynamicSlotting
			if(dynZoneMap.containsKey(oStruct.sTargetZoneId))
			{
				cat.debug("Pending in..Zone " + oStruct.sTargetZoneId + " Location " + oStruct.sTargetLocnId + " Quantity : " + oStruct.dQuantity);
				dPendInQty = oStruct.dQuantity;

				if(!netAvailQtyMap.containsKey(oStruct.sTargetLocnId))
				{
					double dNetAvalQty = 0;
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double.toString(dNetAvalQty));
				}				
				else
				{
					double dNetAvalQty = Double.valueOf((String)netAvailQtyMap.get(oStruct.sTargetLocnId));
					dNetAvalQty += dPendInQty;
					netAvailQtyMap.put(oStruct.sTargetLocnId, Double.toString(dNetAvalQty));
				}
			}

			//Counting PendOut for DynamicSlotting
			if(dynZoneMap.containsKey(oStruct.sSourceZoneId) && includePendOut)
			{
				cat.debug("Pending Out..Zone "+ oStruct.sSourceZoneId + " Location " + oStruct.sSourceLocnId+ " Quantity :" + oStruct.dQuantity);
				dPendOutQty = oStruct.dQuantity;

				if(!netAvailQtyMap.containsKey(oStruct.sSourceLocnId))
				{
					double dNetAvalQty = 0;
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double.toString(dNetAvalQty));
				}				
				else
				{
					double dNetAvalQty = Double.valueOf((String)netAvailQtyMap.get(oStruct.sSourceLocnId));
					dNetAvalQty -= dPendOutQty;
					netAvailQtyMap.put(oStruct.sSourceLocnId, Double.toString(dNetAvalQty));
				}
			}
		}


		cat.debug("Net Available Quantity in each Location for Item: ");

		for(Iterator itr2 = netAvailQtyMap.keySet().iterator(); itr2.hasNext();)
		{
			String sDynLocationId = (String)itr2.next();
			double dAvailQty = Double.valueOf((String)netAvailQtyMap.get(sDynLocationId));
			cat.debug(" LocationId : " + sDynLocationId + " dAllocateQty : " + dAvailQty);
		}

		dynZoneMap = null;
	
		return netAvailQtyMap;
	}	
	
	/**
	 * Orders location ids by plain String.compareTo, so ids must be non-null strings.
	 */
	protected class WMSLocationComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			String s1 = (String)o1;
			String s2 = (String)o2;
			return compare(s1, s2);
		}

		public int compare(String s1, String s2)
		{
			int result = 0;
			if (result == 0)
				result = s1.compareTo(s2);
			return result;
		}
	}

	
	//Qty comparator
	protected class WMSLocationQuantityComparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			WMSTaskInventoryStruct s1 = (WMSTaskInventoryStruct)o1;
			WMSTaskInventoryStruct s2 = (WMSTaskInventoryStruct)o2;
			return compare(s1, s2);
		}

		public int compare(WMSTaskInventoryStruct s1, WMSTaskInventoryStruct s2)
		{
			// Sorts by quantity, highest first, so negative net figures from pend-out come last;
			// equal quantities compare as 0.
			if(s1.dQuantity == s2.dQuantity) return 0;
			if(s1.dQuantity > s2.dQuantity) return -1;
			return 1;
		}
	}
	



	
	/**
	 * Turns each map entry into a struct with the location id in sSourceLocnId and its net
	 * quantity, then sorts by quantity, highest first. Collections.sort is stable, so locations
	 * with equal quantity keep the map's id order. Example: L1=6, L2=9, L3=6 give L2, L1, L3.
	 */
	List getListOfLocationsStructWithAvailQty(SortedMap netAvailQtyMap)
	{
		List sortedList 		  = new ArrayList();		
		WMSTaskInventoryStruct oStruct;
		WMSLocationQuantityComparator oCompare = new WMSLocationQuantityComparator();

		for(Iterator itr = netAvailQtyMap.keySet().iterator(); itr.hasNext();)
		{
			String sDynLocationId = (String)itr.next();
			double dAvailQty = Double.valueOf((String)netAvailQtyMap.get(sDynLocationId));						
			oStruct 			= new WMSTaskInventoryStruct();
			oStruct.sSourceLocnId = sDynLocationId;
			oStruct.dQuantity       = dAvailQty;
			if(cat.isDebugEnabled())
				cat.debug("sDynLocationId: %s dAvailQty: %s",sDynLocationId,Double.toString(dAvailQty));
			sortedList.add(oStruct);			
		}		

		//Sort list of structures based on Location quantity
		Collections.sort(sortedList, oCompare);
		
		return sortedList;
	}
	
    private List callUserExit(WMSPLAInputStruct oPLAStruct, double dDemand, List colPLAProcessor, String sActivity)
    {
        WMSOverridePickLocationAssignmentUE oUe = null;

        try
        {
        	// Looks up the override user exit by the input's enterprise code, or by a null code
        	// when there is no input. When an exit is configured, the current assignment is
        	// rendered into an input document shaped by the exit's template, passed to the exit,
        	// and the processor list read back from its output replaces the given one; otherwise
        	// the list is returned unchanged.
        	String eCode = null;
        	if(!YFCObject.isNull(oPLAStruct)) {
        		eCode = oPLAStruct.sEnterpriseCode;
        	}
        	cat.debug("WMSOverridePickLocationAssignmentUE: Enterprise Code->" + eCode);

    		oUe	= (WMSOverridePickLocationAssignmentUE)YFSUserExitHelper.getUserExit(getContext(), eCode, "wms.ue.overridePickLocationAssignment.class");
    	
            if(oUe != null)
            {
            	WMSUserExitProxy proxy = (WMSUserExitProxy) oUe;
            	// The proxy's default error code is set to the exit's property name before the
            	// exit is called.
            	proxy.setDefaultErrorCode("wms.ue.overridePickLocationAssignment.class");
                
                YFCDocument ueDoc = null;
                ueDoc = getUserExitTemplate();
    	
                YFCDocument inDoc =  WMSPickLocationAssignmentOutput.getOutputDocument(getContext(),dDemand, getActivityGroup(), sActivity, oPLAStruct, colPLAProcessor,ueDoc, false);
                if(cat.isDebugEnabled())
                	cat.debug(inDoc.getString());
                
                // The exit works with the environment and a raw DOM document; its result is
                // wrapped back into a YFCDocument before being read.
                YFCDocument oExtDoc = YFCDocument.getDocumentFor(oUe.overridePickLocationAssignment(getContext().getEnvironment(), inDoc.getDocument()));
    	        colPLAProcessor = WMSPickLocationAssignmentOutput.readFromOutput(getContext(), oExtDoc,oPLAStruct);	        	
            } else {
                cat.debug("************* USER EXIT NOT IMPLEMENTED******");
            }
        }
        catch (YFSUserExitException e) 
        {
            // An exit failure becomes a YFCException carrying the exit name, so callers see a
            // single exception type.
            YFCException ex = new YFCException(e,e.getMessage());
            ex.setAttribute("UserExit", "wms.ue.overridePickLocationAssignment.class");
            throw ex;
        }
        
        return colPLAProcessor;
    }

    private YFCDocument getUserExitTemplate() {
        // A configured exit without a template fails with YFS10430 naming the exit, before the
        // exit is ever called.
        YFCDocument sInTemplateXML = YCPTemplateManager.getInstance().getUserExitTemplate(getContext(), "wms.ue.overridePickLocationAssignment.class");
        
        if (sInTemplateXML == null)
        {
            YFCException ex = new YFCException("YFS10430");
            ex.setAttribute("UserExitName", "wms.ue.overridePickLocationAssignment.class");
            throw ex;
        }
        return sInTemplateXML;
    }    
}
