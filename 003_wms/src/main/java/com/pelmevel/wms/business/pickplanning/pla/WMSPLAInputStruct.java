/*
 * Holds the input and running state for one PLA demand. readXML fills it from an XML element: it
 * resolves the target item, inventory item key, node, exclusion location and eligible statuses.
 * readXML must run first, because later steps use the node, target struct and item it sets.
 * getZoneItemInventory reads node inventory for zones not yet cached and copies pend-outs from
 * other inputs of the same wave. It then consolidates the records per location, moves pend-outs
 * among detail records using suggested-LPN tasks loaded once, drops unusable records and caches
 * the rest by zone. The object also collects the chosen locations, over-allocations, cross dock
 * shipments and target-location quantities.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.WMSPLARule;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Tag;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Pick_Strategy;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.inv.YFS_INVENTORY_MAIN_STRUCT;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.wms.business.pickplanning.waverelease.WMSWRPLA;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

public class WMSPLAInputStruct implements Cloneable {

    /**
     * Keeps the context for later lookups such as getContext, getItem and the task query, and
     * builds the classification bridge the classification getters use. No input is read here, so
     * readXML must be called before the zone and item methods.
     */
    public WMSPLAInputStruct(YFSContext ctx){
    	oEnv = ctx;
    	oItemClassBridge = new WMSItemClassificationBridge(oEnv);
    }
	
	/**
	 * Set only by the constructor. readXML and several other methods take their own context
	 * parameter and use that parameter instead of this field.
	 */
	private YFSContext oEnv = null;
	
    // Logger used by this class.
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSPLAInputStruct.class);

    private WMSItemClassificationBridge oItemClassBridge = null;
    
    /**
     * Enterprise Code
     */
    public String sEnterpriseCode = "";
    
    /**
     * Filled from the InventoryOrgCode attribute. It is also the fallback for sEnterpriseCode when
     * no EnterpriseCode is passed.
     */
    public String sInvetoryOrgCode = "";
 
    /**
     * Node
     */
    public String sNode = "";

    /**
     * Target Zone Id
     */
    public String sTargetZoneId = "";
    
    /**
     * Target Zone Key
     */
    public String sTargetZoneKey = "";
    
    
    /**
     * Target Location Id
     */
    public String sTargetLocationId = "";

    /**
     * Alternate Uom
     */
    public String sAlternateUom = "";
    
    /**
     * Exclusion Location Id
     */
    public String sExcludeLocation = "";
    
    /**
     * Demand 
     */
    public WMSInventoryStruct oTargetInvStruct = new WMSInventoryStruct();

    /**
     * Number of PLA options
     */
    public int numberOfPLAOptions = 1;
    
    /**
     * Loaded by setItem at the end of readXML, or on demand by getItem. The consolidation
     * comparators read this field directly and skip their tag, time-sensitive and FIFO checks
     * while it is null.
     */
    private YFS_Item oItem = null;
    
    /**
     * Holds raw InventoryStatus strings read by readInventoryStatusList, in document order and
     * duplicates included. It stays empty when the input has no EligibleInventoryStatusList
     * element.
     */
    private List inventoryStatusList = new ArrayList();
    
    /**
     * Created by readXML only when ExcludeLocationId is non-void, and replaceable through
     * setExclusionRule. getZoneItemInventory drops every record whose location equals its
     * sLocationId.
     */
    private WMSPlaExclusionRules oExclusionRule = null;
    
    
    /**
     * Reads input from XML
     * @param oEnv
     * @param ele
     */
    public void readXML(YFSContext oEnv, YFCElement ele){
    	
    	// The steps below run in a fixed order. Enterprise and node are read first because
    	// loadTargetInventoryStruct copies sEnterpriseCode onto the Target element and sNode into
    	// the target struct. setItem runs after the load because it needs the item id that the
    	// load resolves.
    	if(cat.isDebugEnabled()){
    		cat.debug("Input XML:"+ele.getString());
    	}
    	
    	sEnterpriseCode = ele.getAttribute("EnterpriseCode");
    	
    	sInvetoryOrgCode = ele.getAttribute("InventoryOrgCode");
    	
    	// if enterprise code is not passed, then use inventory organization code
    	if(YFCCommon.isVoid(sEnterpriseCode)){
    		sEnterpriseCode = sInvetoryOrgCode;
    	}
    
    	/**
         * Node
         */
    	sNode = ele.getAttribute("Node");
    	
    	/**
         * Exclusion Location Id
         */
    	sExcludeLocation = ele.getAttribute("ExcludeLocationId");
    	
    	// A single excluded location becomes an exclusion rule, so later filtering only has to
    	// compare against oExclusionRule.
    	if(!YFCObject.isVoid(sExcludeLocation)){
    		oExclusionRule = new WMSPlaExclusionRules();
    		oExclusionRule.sLocationId = sExcludeLocation;
    	}
    	
    	// Without a Target element nothing else can be resolved, so the call fails before the
    	// target struct or the item are touched.
    	YFCElement eTarget = ele.getChildElement("Target");
    	if(eTarget==null){
    		throw new YFCException("Item not passed");
    	}
    	sTargetZoneId = eTarget.getAttribute("ZoneId");
    	sTargetZoneKey = eTarget.getAttribute("ZoneKey");
    	sTargetLocationId = eTarget.getAttribute("LocationId");
    	sAlternateUom = eTarget.getAttribute("AlternateUom");
    	// This also sets the demand quantity and the inventory item key, so getDemand and the task
    	// query depend on it.
    	loadTargetInventoryStruct(oEnv,eTarget);
    	
    	// Only the node is validated, and only after the target load, so a missing item id is
    	// reported before a missing node.
    	validateInput();
    	
    	setItem(oEnv);
    	
    	// The status list is read last and stays independent of the item lookups above.
    	readInventoryStatusList(ele);
    	
    }
    
    

	/**
	 * Fills oTargetInvStruct from the Target element. When the struct has only an
	 * InventoryItemKey, the item id, UOM and product class come from the inventory item record.
	 * The method then sets the ship node and demand quantity, makes sure an inventory item key
	 * exists, and marks void-segment queries.
	 */
	private void loadTargetInventoryStruct(YFSContext oEnv, YFCElement eTarget) {
		if(eTarget==null){
    		throw new YFCException("Item not passed");
    	}
		
		/**
		 * XREF depends on the EnterpriseCode.
		 * Adding EnterpriseCode if one did not exist.
		 */
		eTarget.setAttribute("EnterpriseCode",sEnterpriseCode);
		
		// The organization is taken from the parent element, which is the input root. If it is
		// still void after the XML fill, it is derived from the enterprise code.
		oTargetInvStruct.sInventoryOrgCode =
			eTarget.getParentElement().getAttribute("InventoryOrgCode");
		
		WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
		
		oInvUtil.fillStructFromXML(oEnv, eTarget, oTargetInvStruct);
		if(YFCCommon.isVoid(oTargetInvStruct.sInventoryOrgCode)){
			oTargetInvStruct.sInventoryOrgCode = WMSLocationUtils.getInventoryOrgCode(oEnv, sEnterpriseCode);
		}
		
		// This resolves an input that names only an InventoryItemKey. An unknown key throws
		// WMS00002 carrying the inventory item table code.
		if(YFCCommon.isVoid(oTargetInvStruct.sItemId) &&
				!YFCCommon.isVoid(oTargetInvStruct.sInventoryItemKey)){
			YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(oEnv, oTargetInvStruct.sInventoryItemKey);
			if(oInventoryItem == null) {
				YFCException ex = new YFCException("WMS00002");
				ex.setAttribute("TableName",YFS_Inventory_Item.getTableCode());
				throw ex;
			}
			oTargetInvStruct.sItemId = oInventoryItem.getItem_Id();
			oTargetInvStruct.sUOM = oInventoryItem.getUom();
			oTargetInvStruct.sProductClass = oInventoryItem.getProduct_Class();
		}
		
		// When neither an item id nor a resolvable key was given, the demand cannot be planned, so
		// WMS00031 is thrown.
		if(YFCCommon.isVoid(oTargetInvStruct.sItemId)){
    		throw new YFCException("WMS00031");
    	}
		
		
		// The node from the root element overrides any ship node read from the Target element.
		oTargetInvStruct.sShipNode = sNode;
		
		// The demand quantity is read from the Inventory child of Target, and setDemand can change
		// it later.
		YFCElement eInv = eTarget.getChildElement("Inventory");
		oTargetInvStruct.dQuantity =  eInv.getDoubleAttribute("Quantity") ;
		cat.debug("************Item Id:"+oTargetInvStruct.sItemId+":Demand:"+oTargetInvStruct.dQuantity);
		
		
		// This runs after the item id, UOM and product class are final, because the key lookup
		// uses exactly those three values.
		setInventoryItemKey(oEnv);
		String sSegment = eInv.getAttribute("Segment");
		// if no segment is passed, then we are asking for inventory with a void segment
		if(YFCCommon.isVoid(sSegment) ){
			if(oTargetInvStruct.oQryTypeMap == null) {
				oTargetInvStruct.oQryTypeMap = new HashMap();
			}
			// Without this entry the inventory read would not be limited by segment. With it, the
			// read is asked for records whose segment is void.
			oTargetInvStruct.oQryTypeMap.put("SegmentQryType", "VOID");
		}
	}
    
    
    /**
     * Only the node is required here. The item checks live in loadTargetInventoryStruct.
     */
    private void validateInput(){
    	if(YFCCommon.isVoid(sNode)){
    		throw new YFCException("Node is void");
    	}
    }
    
    
    //PLA Rule
    private WMSPLARule oPLARule = null;
    
    /**
     * Sets PLA Rule
     * @param o
     */
    public void setPLARule(WMSPLARule o){
    	oPLARule = o;
    }
    
    /**
     * Returns PLA Rule
     * @return
     */
    public WMSPLARule getPLARule(){
    	return oPLARule;
    }
    
    /**
     * Sets demand
     * @param qty
     */
    public void setDemand(double qty){
    	// The quantity is written into oTargetInvStruct itself, so anything holding that struct
    	// sees the new demand.
    	oTargetInvStruct.dQuantity = qty;
    }
    
    /**
     * Returns demand
     * @return
     */
    public double getDemand(){
    	return oTargetInvStruct.dQuantity;
    }
    
    //Retrieval strategy
    private YFS_Retrieval_Strategy oRetrievalStrategy = null;
    
    /**
     * Sets retrieval strategy
     * @param o
     */
    public void setRetrievalStrategy(YFS_Retrieval_Strategy o){
    	oRetrievalStrategy = o;
    }
    
    /**
     * Returns retrieval strategy
     * @return
     */
    public YFS_Retrieval_Strategy getRetrievalStrategy(){
    	return oRetrievalStrategy;
    }
    
    //Pick strategy
    private YFS_Pick_Strategy oPickStrategy = null;
    
    /**
     * Sets pick strategy
     * @param o
     */
    public void setPickStrategy(YFS_Pick_Strategy o){
    	oPickStrategy = o;
    }
    
    /**
     * Returns pick strategy
     * @return
     */
    public YFS_Pick_Strategy getPickStrategy(){
    	return oPickStrategy;
    }
    
    
    /**
     * Return enterpise code
     * @return
     */
    public String getEnterpriseCode(){
    	return sEnterpriseCode;
    }
    
    /**
     * Returns node
     * @return
     */
    public String getNode(){
    	return sNode;
    }
    
    
    /**
     * Returns number of PLA options to be read
     * @return
     */
    public int getNumberOfPLAOptions(){
    	return numberOfPLAOptions;
    }
    
    /**
     * Maps a source location id to the list of open tasks at that location that name a suggested
     * LPN. It is filled once by setSuggestedLPNInfo and read by getDistributedInventoryList.
     */
    private Map suggestedLPNSourceTaskMap = new HashMap();
    private boolean bSuggestedLPNMapLoaded = false;
    /**
     * Loads the task map once per instance. Later calls return at once, so tasks created after the
     * first load are not seen by this instance.
     */
    private void setSuggestedLPNInfo(){
    	if(bSuggestedLPNMapLoaded){
    		cat.debug("SuggestedLPN Info already loaded");
    		return;
    	}
    	// The filter is built from the target struct, so the node, item, product class and UOM
    	// must already be set by readXML.
    	PLTQueryBuilder sWhereBuilder =  getTaskWhereClause(oTargetInvStruct) ;
    	Set columnSet = new HashSet();
    	columnSet.add("TaskKey");
    	columnSet.add("SuggestedLPNNo");
    	columnSet.add("SourceLocationId");
    	columnSet.add("Quantity");
    	cat.debug("Where clause to query suggested LPNs: " + sWhereBuilder.getReadableWhereClause());
    	// Integer.MAX_VALUE effectively removes any row limit, so every matching task is loaded.
    	List taskList = YFS_TaskDBHome.getInstance().listWithWhere(getContext(), sWhereBuilder, Integer.MAX_VALUE);
    	Iterator ite = taskList.iterator();
    	while (ite.hasNext()) {
			YFS_Task oTask = (YFS_Task) ite.next();
			// Tasks whose suggested LPN is void are skipped, so each list in the map holds only
			// tasks that name an LPN.
			if(YFCObject.isVoid(oTask.getSuggested_LPN_No())){
				continue;
			}
			// Tasks are grouped by source location. For example, two tasks from location A and one
			// from B give A→[t1,t2] and B→[t3].
			if(suggestedLPNSourceTaskMap.containsKey(oTask.getSource_Location_Id())){
				List suggestedLPNtaskList = 
					(List)suggestedLPNSourceTaskMap.get(oTask.getSource_Location_Id());
				suggestedLPNtaskList.add(oTask);
			} else{
				List suggestedLPNtaskList = new ArrayList();
				suggestedLPNtaskList.add(oTask);
				suggestedLPNSourceTaskMap.put(oTask.getSource_Location_Id(), suggestedLPNtaskList);
			}
		}
    	bSuggestedLPNMapLoaded = true;
    	
    	// This block is a debug dump of the map and changes no state.
    	if(cat.isDebugEnabled()){
	    	cat.debug("Suggested LPN Map Size:"+suggestedLPNSourceTaskMap.size());
	    	Iterator ite1 = suggestedLPNSourceTaskMap.keySet().iterator();
	    	while (ite1.hasNext()) {
				String sLocId = (String) ite1.next();
				List suggestedLPNtaskList = 
					(List)suggestedLPNSourceTaskMap.get(sLocId);
				cat.debug("List of Suggested LPN at Location:"+sLocId);
				Iterator taskIte = suggestedLPNtaskList.iterator();
				while (taskIte.hasNext()) {
					YFS_Task oTask = (YFS_Task) taskIte.next();
					cat.debug("SuggestedLPNNo:"+oTask.getSuggested_LPN_No());
				}
			}
    	}
    }

	/**
	 * Selects tasks at the target node that are not summary tasks, match the target item, product
	 * class and UOM, are in the fixed set of status codes, and carry a suggested LPN. The status
	 * list and the not-null test are appended as literal SQL.
	 */
	PLTQueryBuilder getTaskWhereClause(WMSInventoryStruct targetInvStruct) {
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
    	sWhereBuilder.appendString("ORGANIZATION_CODE", "=", targetInvStruct.sShipNode);
		sWhereBuilder.appendAND().appendString(
				"IS_SUMMARY_TASK", "=", "N");
		sWhereBuilder.appendAND().appendString(
				"ITEM_ID", "=",
				targetInvStruct.sItemId);
		sWhereBuilder.appendAND().appendString(
				"PRODUCT_CLASS",
				"=", targetInvStruct.sProductClass);
		sWhereBuilder.appendAND().appendString(
				"UNIT_OF_MEASURE",
				"=", targetInvStruct.sUOM);		
    	sWhereBuilder.append(" AND TASK_STATUS IN (").append("'1100','1200','1300','1400','1050'").append(") ");
    	sWhereBuilder.append(" AND SUGGESTED_LPN_NO IS NOT NULL ");
		return sWhereBuilder;
	}
    
    
    
    /**
     * Maps a zone id to the filtered records that getZoneItemInventory returned earlier. Other
     * inputs of the same wave also read it through getZoneInventoryMap.
     */
    private Map _mapZoneInventory = new HashMap();
    private Map getZoneInventoryMap(){
    	return _mapZoneInventory;
    }
    /**
     * Gets zone wise item inventory. <br>
     * If the inventory for the zone list has already been read before, then
     * we return that list. The already read zone is removed from the zone list
     * and all the other zones are read from the node in one call of getNodeInventory
     * @param oEnv
     * @param oNewInventoryStruct
     * @param colZones
     * @return
     */
    public List getZoneItemInventory(YFSContext oEnv, WMSInventoryStruct oNewInventoryStruct,
    		List colZones){
    	
    	cat.debug("^^^^^^^^^^ Instance:"+System.identityHashCode(this));
    	// The suggested-LPN tasks must be loaded before any summary is distributed, since
    	// distribution looks them up by location.
    	setSuggestedLPNInfo();
    	
    	//check if the inventory struct has a minimum ship by date
    	YDate MinShipByDate = null;

		// The minimum ship-by date comes from the request struct and is applied as a filter
		// further down.
		MinShipByDate = oNewInventoryStruct.oMinShipByDate;
		if (cat.isDebugEnabled()) {
			if (!YFCObject.isVoid(MinShipByDate)) {
				cat.debug("The minShipByDate passed is "+MinShipByDate);
			}
			else {
				cat.debug("The minShipByDate is not passed for the shipment line ");
			}
		}

    	
    	// Zones are split into those still to read and those already cached. The cached records
    	// skip the read and the filters and are appended to the result at the end.
    	List zonesToBeRead = new ArrayList();
    	List returnList = new ArrayList();
    	List alreadyReadList = new ArrayList();
    	Iterator i = colZones.iterator();
    	while(i.hasNext()){
    		YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)i.next();
    		String sZoneId = oZoneAttr.getValue();
    		// Zone attributes with a void value are ignored and are neither read nor looked up in
    		// the cache.
    		if(YFCCommon.isVoid(sZoneId)){
    			continue;
    		}
    		
    		List zoneItemInventory = (List)_mapZoneInventory.get(sZoneId);
    		// A cached zone is not read again. Its stored records are reused as they are,
    		// including any pend-out changes made to them since.
    		if(zoneItemInventory != null){
    			cat.debug("************Already read: No need to read again:"+sZoneId);
    			alreadyReadList.addAll(zoneItemInventory);
    			continue;
    		}
    		
    		zonesToBeRead.add(sZoneId);
    		
    		cat.debug("$$$$$$$$$$$$$$$$$$$%%%%%%%%%%%%%%%$$$$$$$$$$Inventory needs to be read :"+sZoneId);
    		
    	}
    	
    	if(zonesToBeRead.size() > 0){
    		// All uncached zones are read in one inventory call by passing them together in
    		// sZones.
    		oNewInventoryStruct.sZones = (String[])zonesToBeRead.toArray(new String[0]);
    		
    		// The location and zone are set to a single space so that the read covers the listed
    		// zones as a whole. The caller's values are saved here and put back after
    		// consolidation.
    		String tmpLoc = oNewInventoryStruct.sLocationId;
    		String tmpZon = oNewInventoryStruct.sZoneId;
    		oNewInventoryStruct.sLocationId = " ";
    		oNewInventoryStruct.sZoneId = " ";
    		// The consumable-inventory flag is set on the caller's struct and stays set after this
    		// call.
    		oNewInventoryStruct.bConsiderConsumableInventory = true;
    		
    		YFCDocument oDoc =null;
    		cat.verbose("inside getZoneItemInventory looking for getNodeInventory template ...");
    		// If a getNodeInventory template already exists as a Document, any LPNList element is
    		// removed from it. Otherwise the waveReleaseGetNodeInventory template is set.
    		Object obj = oEnv.getApiTemplate("getNodeInventory");
    		if(obj != null){
    			if(obj instanceof Document) {
    				cat.verbose("getNodeInventory existing template found, resetting...");
    				oDoc = YFCDocument.getDocumentFor((Document)obj);
    				if( oDoc != null ){
    					YFCElement tempRoot = oDoc.getDocumentElement();
    					YFCElement lpnList = (YFCElement)tempRoot.getChildElement("LPNList");
    					if(lpnList != null) tempRoot.removeChild(lpnList);
    				}
    			} else {
    				cat.verbose("inside getZoneItemInventory setting template ...");
    				oEnv.setApiTemplate("getNodeInventory","waveReleaseGetNodeInventory");
    			}
    		} else {
    			cat.verbose("inside getZoneItemInventory setting template 2222...");
    			oEnv.setApiTemplate("getNodeInventory","waveReleaseGetNodeInventory");
    		}
    		
    		WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(oEnv, oNewInventoryStruct);
    		List inventoryList = oInvtMgr.getInventory();
    		// Each returned record gets the request's enterprise code, but only when the request
    		// carries one.
    		if(!YFCObject.isVoid(oNewInventoryStruct.sEnterpriseCode)) {
    			populateEnterprise(oNewInventoryStruct, inventoryList);
    		}
    		// Pend-outs recorded by other inputs of the same wave are copied in before
    		// consolidation, so each location summary includes them.
    		updatePendQuantitiesFromPreviousRun(oEnv, inventoryList);

    		// Records are grouped per location and inventory item. Each resulting summary keeps
    		// its detail records in oDetailsList, which getDistributedInventoryList later splits
    		// again.
    		List locItemInventory = new WMSInventoryUtil().consolidate(
    		        inventoryList, new WMSConsolidator(){
    		    public boolean equalsKey(WMSInventoryStruct obj1,
    		            WMSInventoryStruct obj2){
    		        boolean ret = true;
    		        ret = YFCObject.equals(obj1.sLocationId,
    		                obj2.sLocationId);
    		        ret = ret && YFCObject.equals(obj1.sInventoryItemKey,
    		                obj2.sInventoryItemKey);
    		        ret = ret &&  YFCObject.equals(obj1.sInventoryOrgCode,
    		                obj2.sInventoryOrgCode);
    		        ret = ret && YFCObject.equals(obj1.sItemId,
    		                obj2.sItemId);
    		        ret = ret && YFCObject.equals(obj1.sUOM,
    		                obj2.sUOM);
    		        ret = ret && YFCObject.equals(obj1.sProductClass,
                            obj2.sProductClass);
    		        
    		        // Tag keys split the groups only when the target has a tag node, the item is
    		        // tag controlled, and both records carry a tag key. Otherwise tagged and
    		        // untagged records merge.
    		        if(oTargetInvStruct.oTagNode != null && oItem != null && 
    		        		YFCCommon.equals(oItem.getTag_Control_Flag(), "Y")
    		        		&& !YFCObject.isVoid(obj1.sInventoryTagKey) 
    		        		&& !YFCObject.isVoid(obj2.sInventoryTagKey)){
    		        	ret = ret && YFCObject.equals(obj1.sInventoryTagKey, obj2.sInventoryTagKey);
    		        }
    		        return ret;
    		                
    		    }
    		},false);
    		
    		// The task creation helper then sets pend-in and pend-out on each consolidated
    		// summary.
    		updatePendQuantities(oEnv, locItemInventory);
    		
    		// The request's own location and zone are put back, since they were blanked only for
    		// the read.
    		oNewInventoryStruct.sLocationId = tmpLoc;
    		oNewInventoryStruct.sZoneId = tmpZon;
    		
  		
    		List distributedList = new ArrayList();

    		Iterator ite = locItemInventory.iterator();
    		while (ite.hasNext()) {
				WMSInventoryStruct oLocSummary = (WMSInventoryStruct) ite.next();
				// Each location summary is expanded back into its detail records, with pend-outs
				// moved between them.
				distributedList.addAll(getDistributedInventoryList(oLocSummary));   			
    		}
    		
    		Iterator itr = distributedList.iterator();
    		while (itr.hasNext()) {
    			WMSInventoryStruct oInv = (WMSInventoryStruct) itr.next();
    			if( oExclusionRule != null &&
    					YFCCommon.equals(oInv.sLocationId, oExclusionRule.sLocationId)){
    				continue;
    			}

    			//if the ship by date is already before the current DB date,
    			// then remove it from the consideration list
    			if(oInv.oShipByDate != null 
    					&& oInv.oShipByDate.before(oEnv.getDBDate().getYDate())){
    				continue;
    			}

    			// Records that expire before the requested minimum ship-by date are also skipped.
    			// Records without a ship-by date pass.
    			if ((!YFCObject.isVoid(MinShipByDate))
    					&& (!YFCObject.isVoid(oInv.oShipByDate))
    					&& (YFCDateUtils.LT(oInv.oShipByDate, MinShipByDate, false))) {
    				//we need to remove it from consideration list
    				continue;
    			}


    			//ignore locations which have <0 inventory
    			if(oInv.dPendOutQty <= 0 && oInv.dQuantity <=0 && oInv.dPendInQty <=0){
    				continue;
    			}

    			if((oInv.dQuantity + oInv.dPendInQty - oInv.dPendOutQty) <=0){
    				//reject all locations with no inventory.
    				continue;
    			}

    			// Locations blocked by lock ids or inventory validation rules are dropped.
    			if(!canLocationBeUsed(oEnv, oInv)){
    				continue;
    			}

    			// Each kept record carries the request's eligible statuses forward to later steps.
    			oInv.sInventoryStatuses = oNewInventoryStruct.sInventoryStatuses;

    			returnList.add(oInv);   			
    		}

    		
    	}
    	// Only newly read records are cached. Cached ones are appended afterwards so they are not
    	// stored twice. A zone whose read returned no surviving records gets no map entry and is
    	// read again on the next call.
    	updateZoneInventoryMap(returnList);
    	returnList.addAll(alreadyReadList);
    	return returnList;
    	
    }
    
	/**
	 * Overwrites the enterprise code on every record in the list with the request's code.
	 */
	private void populateEnterprise(WMSInventoryStruct oNewInventoryStruct, List invList) {
		cat.debug("Source Enterprise: "+oNewInventoryStruct.sEnterpriseCode);
		Iterator iter = invList.iterator();
		while( iter.hasNext()) {
		    WMSInventoryStruct oInv = (WMSInventoryStruct) iter.next();
		    oInv.sEnterpriseCode = oNewInventoryStruct.sEnterpriseCode;
		}
	}



	/**
	 * Holds the location breakups chosen so far for this demand, in the order they were added.
	 */
	private List locationList = new ArrayList();
    
    /**
     * Returns the list of locations which already contribute pick
     * @return
     */
    public List getLocationList(){
    	return locationList;
    }
    
    /**
     * Adding a location. We may get the oLoc which is same as one of the earlier passed in
     * param because we come up here after location breakup is done and
     * the oLoc retains the oDetailList, even if it has only one inventory.
     * @param oLoc
     */
    public void addLocation(YFSContext oEnv, WMSLocationBreakup oLoc, double dQtyAdded){
    	 // A new entry is appended only when no entry with the same inventory key exists, or when
    	 // the existing entry differs in its over-allocated, dynamic or cross-dock flag. The
    	 // target-location quantity is increased in every case.
    	 WMSLocationBreakup temp = locationAlreadyConsidered(oLoc.oInvStruct);
    	cat.debug("Adding location:"+oLoc.oInvStruct.sLocationId+":Zone:"+oLoc.oInvStruct.sZoneId);
    	if((temp != null) && ((oLoc.bOverAllocated != temp.bOverAllocated) 
    			|| (oLoc.bDynamic != temp.bDynamic) || 
    			(oLoc.bCrossDock != temp.bCrossDock))){
    		temp = null;
    	}
    	if(temp == null){
    		locationList.add(oLoc);
    	} else {
    		temp = oLoc;
    	}
    	updateTargetLocationQty(oLoc, dQtyAdded);
    	
    }
    
    /**
     * Returns the already added location matching the given inventory, or null if there is none
     * @param oInv
     * @return
     */
    public WMSLocationBreakup locationAlreadyConsidered(WMSInventoryStruct oInv){
    	// Two breakups match when their zone, status, segment, segment type, location and
    	// inventory item key are all equal. When the target has a tag node, the tag key must match
    	// as well, and a tag mismatch makes the search continue. The first match is returned.
    	cat.debug("Checking if location:"+oInv.sLocationId+":Zone:"+oInv.sZoneId+" exists");
    	WMSLocationBreakup oLoc = null;
    	Iterator i = locationList.iterator();
    	while(i.hasNext()){
    		oLoc = (WMSLocationBreakup)i.next();
    		
    		if(!YFCCommon.equals(oLoc.oInvStruct.sZoneId,oInv.sZoneId)
    				|| !YFCCommon.equals(oLoc.oInvStruct.sInventoryStatus,oInv.sInventoryStatus) 
                     || !YFCCommon.equals(oLoc.oInvStruct.sSegment,oInv.sSegment)
                     || !YFCCommon.equals(oLoc.oInvStruct.sSegmentType,oInv.sSegmentType)
    				|| !YFCCommon.equals(oLoc.oInvStruct.sLocationId,oInv.sLocationId) 
    				|| !YFCCommon.equals(oLoc.oInvStruct.sInventoryItemKey,oInv.sInventoryItemKey) ){
    			continue;
    		}
    		
    		if(oTargetInvStruct != null && oTargetInvStruct.oTagNode != null){
    			if(YFCCommon.equals(oLoc.oInvStruct.sInventoryTagKey,oInv.sInventoryTagKey)){
    				cat.debug("Returning true");
    				return oLoc;
    			}
    		}
    		else {
    			cat.debug("Returning true");
				return oLoc;
    		}
    		
    	}
		cat.debug("Returning false");
    	return null;
    }
    
    
    /**
     * Sets the InventoryItemKey. If its already set, then it is not
     * set again.
     *
     */
    public void setInventoryItemKey(YFSContext oEnv){
    	// The key is computed once. When it is already set, for example from the input XML, no
    	// lookup is made.
    	if(!YFCCommon.isVoid(oTargetInvStruct.sInventoryItemKey)){
    		return;
    	}
    	YFS_INVENTORY_MAIN_STRUCT oInv = new YFS_INVENTORY_MAIN_STRUCT();
    	oInv.sItemId = oTargetInvStruct.sItemId;
    	oInv.sUOM = oTargetInvStruct.sUOM;
    	oInv.sProductClass = oTargetInvStruct.sProductClass; 
    	oInv.sOrganizationCode = sEnterpriseCode;
    	// The lookup uses the item, UOM and product class under the enterprise code. When no
    	// record exists, the insert reads its organization and item values from
    	// oInv.oInventoryOrgItemXref rather than from the fields set above.
    	YFS_Inventory_Item oInventoryItem = INVFactory.getInstance().getAvailabilityManager().getInventoryItem(oEnv,oInv);
    	if(oInventoryItem == null){
    		// Inventory Item does not exist, so create it
    		oInventoryItem = INVFactory.getInstance().getInventoryUpdate().insertInventoryItem(oEnv,
					oInv.oInventoryOrgItemXref.sOrganizationCode,
					oInv.oInventoryOrgItemXref.sItemId,
					oInv.oInventoryOrgItemXref.sUOM,
					oInv.oInventoryOrgItemXref.sProductClass);
    	}
    	oTargetInvStruct.sInventoryItemKey = oInventoryItem.getInventory_Item_Key();
    }
    
    
    /**
     * Each classification is fetched lazily once. A null answer from the bridge is stored as a
     * single space, so the lookup is not repeated.
     */
    private String itemClassification1;
    private String itemClassification2;
    private String itemClassification3;
    
    /**
     * Returns item classification 1 from pla item classification policy
     * @return
     */
    public String getItemClassification1(){
    	// The RETRIEVAL1 policy code is used here. A setter call with null makes the next call
    	// fetch it again.
    	if(itemClassification1 == null){
    		itemClassification1 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL1");
    		if(itemClassification1 == null){
    			itemClassification1 = " ";
    		}
    	}
    	return itemClassification1;
    }
    
    /**
     * Returns item classification 2 from pla item classification policy
     * @return
     */
    public String getItemClassification2(){
    	// Same caching as above, using the RETRIEVAL2 policy code.
    	if(itemClassification2 == null){
    		itemClassification2 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL2");
    		if(itemClassification2 == null){
    			itemClassification2 = " ";
    		}
    	}
    	return itemClassification2;
    }
    
    /**
     * Returns item classification 3 from pla item classification policy
     * @return
     */
    public String getItemClassification3(){
    	// Same caching as above, using the RETRIEVAL3 policy code.
    	if(itemClassification3 == null){
    		itemClassification3 = oItemClassBridge.getItemClassificationCode(oItem, "RETRIEVAL3");
    		if(itemClassification3 == null){
    			itemClassification3 = " ";
    		}
    	}
    	return itemClassification3;
    }
    
    /**
     * Sets item classification
     * @param classification
     */
    public void setItemClassification1(String classification){
    	itemClassification1 = classification;
    }

    /**
     * Sets item classification
     * @param classification
     */
    public void setItemClassification2(String classification){
    	itemClassification2 = classification;
    }

    /**
     * Sets item classification
     * @param classification
     */
    public void setItemClassification3(String classification){
    	itemClassification3 = classification;
    }
    
    
    /**
     * Sets item
     */
    public void setItem(YFSContext oEnv){
    	// Always reloads the item from the target struct, whereas getItem loads it only while the
    	// field is null.
    	oItem = WMSLocationUtils.getItem(oEnv, oTargetInvStruct);
    }
    
    /**
     * Returns item
     * @return
     */
    public YFS_Item getItem(){
    	if(oItem == null){
    		oItem = WMSLocationUtils.getItem(oEnv, oTargetInvStruct);
    	}
    	return oItem;
    }

    /**
     * Return true if location can be used wrt lock id and inventory validation rules
     * @param oEnv
     * @param oInv
     * @return
     */
    private boolean canLocationBeUsed(YFSContext oEnv, WMSInventoryStruct oInv){
    	// Delegates the check to the utility, using the record's own ship node, zone and location.
    	return WMSPLAUtils.canLocationBeUsed(oEnv, oInv.sShipNode, oInv.sZoneId, oInv.sLocationId);
    }
    
    /**
     * The locations quantities for the target location
     */
    public Map targetLocationInventoryMap = new HashMap();
    
    /**
     * Updates quantity for target location. We dont store the lpn info at the target locations.
     * @param oLoc
     */
    private void updateTargetLocationQty(WMSLocationBreakup oLoc, double dQtyAdded){
    	// When the demand has no target location, nothing is tracked.
    	if(YFCCommon.isVoid(sTargetLocationId)){
    		return;
    	}
    	
    	// The amounts add up across calls. For example, adding 4 and then 6 stores 10.
    	Double oQty = (Double)targetLocationInventoryMap.get(sTargetLocationId);
    	if(oQty == null){
    		targetLocationInventoryMap.put(sTargetLocationId, new Double(dQtyAdded));
    	} else {
    		oQty = new Double(oQty.doubleValue()+dQtyAdded); 
    		targetLocationInventoryMap.put(sTargetLocationId, oQty);
    	}
    }
    
    
    /**
     * Returns PLA context
     * @return
     */
    public YFSContext getContext(){
    	return oEnv;
    }
    
    
    /**
     * Returns the exclusion rule for this input param struct
     * @return
     */
    public WMSPlaExclusionRules getExclusionRule(){
    	return oExclusionRule;
    }
    
    
    /**
     * Sets an exclusion rule to this input param struct
     * @param o
     */
    public void setExclusionRule(WMSPlaExclusionRules o){
    	oExclusionRule = o;
    }
    
    
    private List _crossDockShipments = new ArrayList();
    
    /**
     * Sets cross dock shipments which can contribute to this demand.
     * @param newObj
     */
    public void addCrossDockShipment( WMSCrossDockShipments newObj){
    	// A shipment already present under the same key is not added again, so each combination
    	// appears once.
    	WMSCrossDockShipments obj = getCrossDockShipmentIfAlreadyConsidered(newObj);
    	if(obj == null){
    		_crossDockShipments.add(newObj);
    		obj = newObj;
    	}
    }
    
    
    private WMSCrossDockShipments getCrossDockShipmentIfAlreadyConsidered( WMSCrossDockShipments newObj ){
    	Iterator itr = getCrossDockShipments().iterator();
    	while(itr.hasNext()){
    		WMSCrossDockShipments obj = (WMSCrossDockShipments)itr.next();
    		// The key is the shipment key, inventory item key, location, zone, from-activity group
    		// and for-activity.
    		if(YFCCommon.equals(obj.oShipment.getShipment_Key(), newObj.oShipment.getShipment_Key())
    				&& YFCCommon.equals(obj.oInvStruct.sInventoryItemKey, newObj.oInvStruct.sInventoryItemKey)
    				&& YFCCommon.equals(obj.sLocationId, newObj.sLocationId)
    				&& YFCCommon.equals(obj.sZoneId, newObj.sZoneId)
    				&& YFCCommon.equals(obj.fromActivityGroup, newObj.fromActivityGroup)
    				&& YFCCommon.equals(obj.forActivity, newObj.forActivity)){
    			return obj;
    		}
    	}
    	return null;
    }
    
    /**
     * Returns cross dock shipments
     * @return
     */
    public List getCrossDockShipments(){
    	return _crossDockShipments;
    }
    
    /**
     * Splits one location summary into its detail records and moves pend-out so each detail's net
     * availability is realistic. Pend-out is first moved onto LPNs that tasks already target, then
     * spread from over-allocated records onto records that still have stock. The returned details
     * are changed in place.
     */
    private List getDistributedInventoryList(WMSInventoryStruct oInvSummary){
    	try {
    		cat.beginTimer("getDistributedInventoryList");
    		cat.debug("Distribution for Location:"+oInvSummary.sLocationId+" and Item:"+oInvSummary.sItemId);
    		// With no pend-out at the location, there is nothing to move, and the detail list
    		// itself is returned.
    		if(oInvSummary.dPendOutQty  <=0){
    			cat.debug("No pendout...no need to distribute at Location:"+oInvSummary.sLocationId);
    			return oInvSummary.oDetailsList;
    		}
    		
    		/*
    		 * List of inventory structures where (dPendOutQty - dQty) > 0
    		 * i.e. this inventory is overly pendouted. This qty needs to
    		 * be distributed amongst the availableInvList
    		 */
    		List allocatedInvList = new ArrayList();
    		
    		/*
    		 * List of loose inventory structures where there is still inventory left.
    		 */
    		List availableInvList = new ArrayList();
    		
    		/**
    		 * List of inventory structures which are at LPN level
    		 */
    		List lpnInvList = new ArrayList();
    		
    		/**
    		 * Pendout to distribute
    		 */
    		double dPendOutQtyToDistribute = 0;
    		
    		Iterator i = oInvSummary.oDetailsList.iterator();
    		while(i.hasNext()){
    			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)i.next();
    			// Details with no positive quantity, pend-in or pend-out carry no information and
    			// are left out of the result.
    			if(!((oInvStruct.dQuantity > 0) || (oInvStruct.dPendInQty > 0) || (oInvStruct.dPendOutQty > 0))){
    				continue;
    			}
    			
    			double effectiveAvailable = oInvStruct.dQuantity + oInvStruct.dPendInQty
    									- oInvStruct.dPendOutQty;
    			
    			// A detail whose net is at or below zero is over-allocated, and its shortfall is
    			// added to the total. For example, quantity 3 with pend-out 5 nets -2 and adds 2.
    			if(effectiveAvailable <= 0){
    				allocatedInvList.add(oInvStruct);
    				dPendOutQtyToDistribute += Math.abs(effectiveAvailable);
    				continue;
    			}
    			
    			// Details with positive net are split into LPN records and loose records.
    			if(!YFCObject.isVoid(oInvStruct.sLPN)){
    				lpnInvList.add(oInvStruct);
					continue;
				} else {
					availableInvList.add(oInvStruct);
				}
    		}
    		
    		cat.debug("The allocated inventory list: "+allocatedInvList.size());
    		cat.debug("The loose inventory list: "+availableInvList.size());
    		cat.debug("The lpn inventory list: "+lpnInvList.size());
    		cat.debug("Pendout to distribute:"+dPendOutQtyToDistribute);
    		
    		
    		List looseList = new ArrayList();
    		looseList.addAll(availableInvList);
    		looseList.addAll(allocatedInvList);
    		// Loose and over-allocated records are ordered by ship-by date text, then FIFO number,
    		// then smaller net availability first. This is the order in which their pend-out is
    		// taken away.
    		Collections.sort(looseList, new Comparator (){
    			public int compare(Object first, Object second){
    				WMSInventoryStruct oInv1 = (WMSInventoryStruct)first;	
    				WMSInventoryStruct oInv2 = (WMSInventoryStruct)second;
    				cat.debug("Sorting By ShipByDate");
					String sShipByDate1 = oInv1.oShipByDate.getString();
					String sShipByDate2 = oInv2.oShipByDate.getString();
					int retVal =  sShipByDate1.compareTo(sShipByDate2);
					if(retVal != 0){
						return retVal;
					}
					
    				cat.debug("Sorting By FIFO");
    				int lFifo1 = (Integer.valueOf(oInv1.lFifoNo)).intValue();
    				int lFifo2 = (Integer.valueOf(oInv2.lFifoNo)).intValue();
    				retVal = lFifo1 -lFifo2;
    				if(retVal != 0){
    					return retVal;
    				}
    			       				
    				cat.debug("Sorting in ascending order of available quantity");
					double available1 = oInv1.dQuantity + oInv1.dPendInQty
										- oInv1.dPendOutQty;
					double available2 = oInv2.dQuantity + oInv2.dPendInQty
										- oInv2.dPendOutQty;
					if(available1 > available2){
						return 1;
					}
					else if (available1 < available2){
						return -1;
					} else {
						return 0;
					}
    			} 
    		});
    		
    		// this is to adjust pend outs at suggested LPNs
    		List tasksWithSuggestedLPN = 
    			(List)suggestedLPNSourceTaskMap.get(oInvSummary.sLocationId);
    		if(tasksWithSuggestedLPN != null){
    			// we first adjust against task's suggested LPNs from the lpn list
    			List unMatchedTaskList = new ArrayList();
    			Iterator ite = tasksWithSuggestedLPN.iterator();
				while (ite.hasNext()) {
					YFS_Task oTask = (YFS_Task) ite.next();
					cat.debug("Trying to look for LPN matching with SuggestedLPN:"+oTask.getSuggested_LPN_No()+"|"+
							oTask.getQuantity());
					// The first pass matches each task to an LPN record by LPN number. Unmatched
					// tasks are kept for a pass that matches on quantity.
					WMSInventoryStruct o = getMatchingLPNStruct(oTask,lpnInvList);
					if(o == null){
						unMatchedTaskList.add(oTask);
						continue;
					}
					
					//LPN has been found. Move pend out from the loose list onto it
					double available = o.dQuantity - o.dPendOutQty;
					
					
					double adjustQty = Math.min(
								Math.max(0, available),
								oTask.getQuantity());
					
					double decreasePendOutQty = decreasePendOutFromLooseList(o,
										looseList,
										adjustQty);
					o.dPendOutQty += decreasePendOutQty;
					cat.debug("PendOut decreased:"+decreasePendOutQty);
					dPendOutQtyToDistribute -= decreasePendOutQty;
					
				}
				
				// Now we will look at the remaining unmached task list.
				// Lets try to look for matching quantity
				ite = unMatchedTaskList.iterator();
				while (ite.hasNext()) {
					YFS_Task oTask = (YFS_Task) ite.next();
					cat.debug("Trying to look for LPN matching with Quantity:"+oTask.getSuggested_LPN_No()+"|"+
							oTask.getQuantity());
					// The second pass finds an LPN whose quantity equals the task quantity and
					// whose other attributes fit, then moves pend-out the same way as the first
					// pass.
					WMSInventoryStruct o = getMatchingQuantityLPNStruct(oTask,lpnInvList);
					if(o == null){
						continue;
					}
					
					//LPN has been found. Move pend out from the loose list onto it
					double available = o.dQuantity - o.dPendOutQty;
					
					
					double adjustQty = Math.min(
								Math.max(0, available),
								oTask.getQuantity());
					
					double decreasePendOutQty = decreasePendOutFromLooseList(o,
										looseList,
										adjustQty);
					o.dPendOutQty += decreasePendOutQty;
					cat.debug("PendOut decreased:"+decreasePendOutQty);
					dPendOutQtyToDistribute -= decreasePendOutQty;
					
				}
				
    		}

    		
    		
    		List invList = new ArrayList();
    		invList.addAll(availableInvList);
    		invList.addAll(lpnInvList);
    		// Loose and LPN records with stock are ordered by ship-by date and FIFO number, then
    		// by larger net availability first, so the records with the most stock absorb
    		// over-allocation first.
    		Collections.sort(invList, new Comparator (){
    			public int compare(Object first, Object second){
    				WMSInventoryStruct oInv1 = (WMSInventoryStruct)first;	
    				WMSInventoryStruct oInv2 = (WMSInventoryStruct)second;
    				double available1 = oInv1.dQuantity + oInv1.dPendInQty
							- oInv1.dPendOutQty;
    				double available2 = oInv2.dQuantity + oInv2.dPendInQty
							- oInv2.dPendOutQty;

                    cat.debug("Sorting By ShipByDate");
                    String sShipByDate1 = oInv1.oShipByDate.getString();
                    String sShipByDate2 = oInv2.oShipByDate.getString();
                    int retVal =  sShipByDate1.compareTo(sShipByDate2);
                    if(retVal != 0){
                        return retVal;
                    }
                    
                    cat.debug("Sorting By FIFO");
    				int lFifo1 = (Integer.valueOf(oInv1.lFifoNo)).intValue();
    				int lFifo2 = (Integer.valueOf(oInv2.lFifoNo)).intValue();
    				retVal = lFifo1 -lFifo2;
                    if(retVal != 0){
                        return retVal;
                    }

	    			              
    				cat.debug("Sorting in ascending order of available quantity");
    				
    				
					if(available1 > available2){
						return -1;
					}
					else if (available1 < available2){
						return 1;
					} else {
						return 0;
					}
    			} 
    		});
    		
    		
    		Iterator allocItr = allocatedInvList.iterator();
    		while(allocItr.hasNext()){
    			WMSInventoryStruct oAllocatedStruct = (WMSInventoryStruct)allocItr.next();
    			
    			Iterator availItr = invList.iterator();
    			// Each over-allocated record gives away pend-out until its excess, pend-out minus
    			// quantity minus pend-in, reaches zero or no records remain.
    			while(availItr.hasNext() && 
    				(oAllocatedStruct.dPendOutQty - oAllocatedStruct.dQuantity - oAllocatedStruct.dPendInQty) > 0){
    				
    				WMSInventoryStruct oAvailableStruct = (WMSInventoryStruct)availItr.next();
    				
    				if(!canBeUsedForAdjusting(oAllocatedStruct,oAvailableStruct)) {
                         continue;
                     }

    				cat.debug("Inventory against allocation found:");
    				
    				double dExistingQty = oAvailableStruct.dPendInQty + oAvailableStruct.dQuantity - oAvailableStruct.dPendOutQty;
    				// The amount moved is the smaller of the receiver's free stock and the giver's
    				// excess. For example, free 4 and excess 6 moves 4, leaving an excess of 2 for
    				// the next record.
    				double dPendOutAdjustable = Math.min(Math.max(0, dExistingQty),
				       					(oAllocatedStruct.dPendOutQty - oAllocatedStruct.dQuantity - oAllocatedStruct.dPendInQty));
    				cat.debug("dPendOutAdjustable: "+dPendOutAdjustable);
    				if(dPendOutAdjustable > 0){
    					oAvailableStruct.dPendOutQty += dPendOutAdjustable;
    					oAllocatedStruct.dPendOutQty -= dPendOutAdjustable;
    					dPendOutQtyToDistribute -= dPendOutAdjustable;
    				}
    			}
    		}
    		
    		// Over-allocated records are appended last, after the records that have stock.
    		invList.addAll(allocatedInvList);
    		return invList;
    	} finally{
    		// The timer is stopped on every path, including the early return.
    		cat.endTimer("getDistributedInventoryList");
    	}
    }

    /**
     * Returns the first LPN record whose quantity equals the task quantity and whose inventory
     * organization matches the task's. The status, ship-by date, segment, segment type and tag
     * number are compared only when the task has a value for them.
     */
    private WMSInventoryStruct getMatchingQuantityLPNStruct(YFS_Task task,
			List lpnInvList) {

		String sTaskInvOrg = getInventoryOrgCode(task);
		Iterator invIte = lpnInvList.iterator();
		while(invIte.hasNext()){
			WMSInventoryStruct o = (WMSInventoryStruct)invIte.next();
			
			if(!YFCObject.equals(task.getQuantity(), o.dQuantity) ){
				continue;
			}
			
			if(!YFCObject.equals(sTaskInvOrg, o.sInventoryOrgCode)){
				continue;
			}
			if(!YFCObject.isVoid(task.getInventory_Status()) &&
					!YFCObject.equals(task.getInventory_Status(), o.sInventoryStatus)){
				continue;
			}
			if(!YFCObject.isVoid(task.getShip_By_Date()) &&
					!YFCObject.equals(task.getShip_By_Date(), o.oShipByDate)){
				continue;
			}
			
			if(!YFCObject.isVoid(task.getSegment()) &&
					!YFCObject.equals(task.getSegment(), o.sSegment)){
				continue;
			}
			
			if(!YFCObject.isVoid(task.getSegment_Type()) &&
					!YFCObject.equals(task.getSegment_Type(), o.sSegmentType)){
				continue;
			}
			
			if(!YFCObject.isVoid(task.getTag_Number())){
				// The tag number is checked by loading each candidate's inventory tag. A missing
				// tag record counts as a mismatch.
				YFS_Inventory_Tag oInvTag = INVFactory.getInstance().getAvailabilityManager().getInventoryTag(
						getContext(), o.sInventoryTagKey);
				if(oInvTag == null || 
						!YFCObject.equals(task.getTag_Number(), oInvTag.getTag_Number())){
					continue;
				}
			}
			
			cat.debug("Found one matching LPN");
			return o;
		}
		cat.debug("Could not find matching LPN");
		return null;
	
	}

    
    private String getInventoryOrgCode(YFS_Task task){
    	// The organization is found through the task's enterprise key, and its inventory
    	// organization code is what gets compared with the records.
    	YFS_Organization oOrg = YCPFactory.getInstance().getOrganization(
    			this.getContext(), task.getEnterprise_Key());
    	if(oOrg != null){
    		return oOrg.getInventory_Organization_Code();
    	}
    	else {
    		//Return empty, so it does not match with inventory
    		return "";
    	}
    }

	/**
	 * Decreases pendout from the available list
	 * @param o
	 * @param allocInvList
	 * @param dQty
	 * @return
	 */
	private double decreasePendOutFromLooseList(WMSInventoryStruct o, List allocInvList,
			double dQty) {
		// Walks the loose records in their sorted order and takes pend-out from each record that
		// fits the LPN, up to dQty in total. For example, dQty 5 with pend-outs of 3 and 4 takes 3
		// and then 2, and returns 5.
		double remainingQty = dQty;
		Iterator ite = allocInvList.iterator();
		while(ite.hasNext() && remainingQty > 0){
			WMSInventoryStruct allocStruct = (WMSInventoryStruct)ite.next();
			// The loose record is passed first, so only its non-void attributes must match the
			// LPN's.
			if(!canBeUsedForAdjusting(allocStruct,o)) {
                 continue;
             }
			
			cat.debug("Found loose struct to adjust");
			double adjustQty = Math.min(allocStruct.dPendOutQty, remainingQty);
			allocStruct.dPendOutQty -= adjustQty;
			remainingQty -= adjustQty;
			
		}
		return (dQty - remainingQty);
	}

    private WMSInventoryStruct getMatchingLPNStruct(YFS_Task task,
			List lpnInvList) {
		// Matches on the LPN number alone and returns the first record found.
		Iterator invIte = lpnInvList.iterator();
		while(invIte.hasNext()){
			WMSInventoryStruct o = (WMSInventoryStruct)invIte.next();
			if(YFCObject.equals(o.sLPN,task.getSuggested_LPN_No())){
				
				cat.debug("Found one matching:"+o.sLPN);
				return o;
				
			}
		}
		cat.debug("Could not find matching LPN");
		return null;
	}

	/**
	 * Attributes of the first argument limit the match only when they are set, so an allocation
	 * without a status fits any status. Ship-by dates equal to the high or low timestamp are
	 * treated as unset.
	 */
	private boolean canBeUsedForAdjusting(WMSInventoryStruct allocStruct, WMSInventoryStruct availStruct){
		
    	
    	if( !YFCObject.isVoid(allocStruct.sInventoryTagKey))
    	{
    		if(!YFCObject.equals(allocStruct.sInventoryTagKey,availStruct.sInventoryTagKey)){
    			return false;
    		}
    	}
    	if(!YFCObject.isVoid(allocStruct.sInventoryStatus))
    	{
    		if(!YFCObject.equals(allocStruct.sInventoryStatus,availStruct.sInventoryStatus)){
    			return false;
    		}
    	}
    	if(!YFCObject.isVoid(allocStruct.sSegment))
    	{
    		if(!YFCObject.equals(allocStruct.sSegment,availStruct.sSegment)){
    			return false;
    		}
    	}
    	if(!YFCObject.isVoid(allocStruct.sSegmentType))
    	{
    		if(!YFCObject.equals(allocStruct.sSegmentType,availStruct.sSegmentType)){
    			return false;
    		}
    	}
    	if(!YFCObject.isVoid(allocStruct.oShipByDate) &&
    			    (!((YFCDate)allocStruct.oShipByDate).equals(YTimestamp.getHighTimestamp()))	&&
    			    (!((YFCDate)allocStruct.oShipByDate).equals(YTimestamp.getLowTimestamp()))
    	   ) {
    		if(!YFCObject.equals(allocStruct.oShipByDate,availStruct.oShipByDate)){
    			return false;
    		}
    	}
    	
		return true;
	}
	/**
	 * This method goes throughs the consolidated list
	 * and tries to adjust pend out by subtracting
	 * pends from some other location for same item
	 * @param listToBeSummarized
	 * @return
	 */
	private List distributeUnadjustedPendOuts(List listToBeSummarized) {
		// Spreads each summary's over-allocation onto its details, then regroups all the details.
		// The regrouping key is finer than in getZoneItemInventory: it adds status, LPN type and
		// LPN, plus tag, ship-by date and FIFO number depending on the item's flags.
		List summarizedList = new ArrayList();
		List temp = new ArrayList();
		Iterator itr = listToBeSummarized.iterator();
		while (itr.hasNext()) {
			WMSInventoryStruct oInvSummary = (WMSInventoryStruct) itr.next();
			//No pendout: No need to go though the list
			if(oInvSummary.dPendOutQty <= 0){
				temp.addAll(oInvSummary.oDetailsList);
				continue;	
			}

			
			double pendOutToAdjust = computePendOutToDistribute(oInvSummary);
			distributePendOuts(oInvSummary, pendOutToAdjust);
			
			temp.addAll(oInvSummary.oDetailsList);
		}
		
		// With no details at all, an empty list is returned and the consolidator is not called.
		if( temp.size() > 0 ) {
	
		    summarizedList = new WMSInventoryUtil().consolidate(
			        temp, new WMSConsolidator(){
			    public boolean equalsKey(WMSInventoryStruct obj1,
			            WMSInventoryStruct obj2){
			        boolean ret = true;
			        ret = YFCObject.equals(obj1.sLocationId,
			                obj2.sLocationId);
			        ret = ret && YFCObject.equals(obj1.sInventoryItemKey,
			                obj2.sInventoryItemKey);
			        ret = ret &&  YFCObject.equals(obj1.sInventoryOrgCode,
			                obj2.sInventoryOrgCode);
			        ret = ret && YFCObject.equals(obj1.sItemId,
			                obj2.sItemId);
			        ret = ret && YFCObject.equals(obj1.sUOM,
			                obj2.sUOM);
			        ret = ret && YFCObject.equals(obj1.sProductClass,
		                obj2.sProductClass);
			        ret = ret && YFCObject.equals(obj1.sInventoryStatus,
			                obj2.sInventoryStatus);
			        ret = ret && YFCObject.equals(obj1.sLPNType,
			                obj2.sLPNType);
			        ret = ret && YFCObject.equals(obj1.sLPN,
			                obj2.sLPN);
			        
			        if(oTargetInvStruct.oTagNode != null && oItem != null && 
			        		YFCCommon.equals(oItem.getTag_Control_Flag(), "Y")
			        		&& !YFCObject.isVoid(obj1.sInventoryTagKey) 
			        		&& !YFCObject.isVoid(obj2.sInventoryTagKey)){
			        	ret = ret && YFCObject.equals(obj1.sInventoryTagKey, obj2.sInventoryTagKey);
			        }
			        
			        if(oItem != null && YFCCommon.equals(oItem.getTime_Sensitive(),
		        		"Y") && !YFCObject.isVoid(obj1.oShipByDate) 
		        		&& !YFCObject.isVoid(obj2.oShipByDate)){
			        	ret = ret && YFCObject.equals(obj1.oShipByDate, obj2.oShipByDate);
			        }
			        
			        if(oItem != null && YFCCommon.equals(oItem.getIs_Fifo_Tracked(),
		        		"Y") && !YFCObject.isVoid(obj1.lFifoNo) 
		        		&& !YFCObject.isVoid(obj2.lFifoNo)){
			        	ret = ret && YFCObject.equals(obj1.lFifoNo, obj2.lFifoNo);
			        }
			        
			        return ret;
			                
			    }
			});
		}
		return summarizedList;
	}

	/**
	 * Computes the pendout that needs to be distributed
	 * @param oInvSummary
	 * @return
	 */
	private double computePendOutToDistribute( WMSInventoryStruct oInvSummary){
		// Sums only the positive excesses. For example, details with pend-out minus stock of 3, -2
		// and 1 give 4.
		double dPendOut = 0;
		Iterator itr = oInvSummary.oDetailsList.iterator();
		while(itr.hasNext()){
			WMSInventoryStruct oDetail = (WMSInventoryStruct)itr.next();
		    double dPendOutAvailable = oDetail.dPendOutQty - (oDetail.dQuantity + oDetail.dPendInQty);
			if(dPendOutAvailable > 0){
				dPendOut += dPendOutAvailable;
			}
		}
		return dPendOut;
	}
	/**
	 * Takes the un-adjusted pendouts from the over allocated records
	 * and allocates them to records with available quantity, pallets first.
	 * @param oInvSummary
	 * @param pendOutToAdjust
	 */
	private void distributePendOuts(WMSInventoryStruct oInvSummary, double pendOutToAdjust) {
		// Works in three passes. First, LPN details take pend-out only if their whole free stock
		// fits, and loose details take part of it. Then any detail with stock takes the rest.
		// Finally, the amount placed is taken back from the over-allocated details.
		double pendOutAdjusted = 0;
		Iterator itr = oInvSummary.oDetailsList.iterator();
		while(itr.hasNext() && pendOutToAdjust >0){
			WMSInventoryStruct oDetail = (WMSInventoryStruct)itr.next();
			//We first try to give pend out to whole LPNs only,
			//so that pallets do not get broken
			double dAvailable = oDetail.dQuantity + oDetail.dPendInQty - oDetail.dPendOutQty;
			if(dAvailable > 0){
				if(!YFCCommon.isVoid(oDetail.sLPN)){
					// For example, with 4 left to place, an LPN with 6 free is skipped so the
					// pallet stays whole, while a loose detail with 10 free takes 4.
					if(YFCDoubleUtils.lessThanEqualTo(dAvailable,pendOutToAdjust)){
						oDetail.dPendOutQty += dAvailable;
						pendOutToAdjust -= dAvailable;
						pendOutAdjusted += dAvailable;
					}
				}else {
					if(dAvailable > pendOutToAdjust){
						dAvailable = pendOutToAdjust;
					}
					oDetail.dPendOutQty += dAvailable;
					pendOutToAdjust -= dAvailable;
					pendOutAdjusted += dAvailable;
				}
			}
		}
		
		//Now give the remaining pend out to any record with available quantity
		Iterator itr1 = oInvSummary.oDetailsList.iterator();
		while(itr1.hasNext() && pendOutToAdjust > 0){
			WMSInventoryStruct oDetail = (WMSInventoryStruct)itr1.next();
			double dAvailable = oDetail.dQuantity + oDetail.dPendInQty - oDetail.dPendOutQty;
			if(dAvailable > 0){
				if(dAvailable > pendOutToAdjust){
					dAvailable = pendOutToAdjust;
				}
				oDetail.dPendOutQty += dAvailable;
				pendOutToAdjust -= dAvailable;
				pendOutAdjusted += dAvailable;
			}
		}
		
		//Take the adjusted pend out back from the over allocated records
		Iterator itr2 = oInvSummary.oDetailsList.iterator();
		// In this last pass, each over-allocated detail is lowered by at most its own excess and
		// at most the total amount placed.
		while(itr2.hasNext() && pendOutAdjusted >0){
			WMSInventoryStruct oDetail = (WMSInventoryStruct)itr2.next();
		    double dPendOutAvailable = oDetail.dPendOutQty - (oDetail.dQuantity + oDetail.dPendInQty);
			if(dPendOutAvailable > 0){
				if(dPendOutAvailable > pendOutAdjusted){
					dPendOutAvailable = pendOutAdjusted;
				}
				oDetail.dPendOutQty -= dPendOutAvailable;
			}
		}

		
	}

	/**
	 * Adds the given inventory records to the zone wise inventory map
	 * @param summarizedList
	 */
	private void updateZoneInventoryMap(List summarizedList) {
		// Appends each record to the list for its zone and creates the list on first use. Calling
		// it twice with the same records stores them twice.
		Iterator itr = summarizedList.iterator();
		while (itr.hasNext()) {
			WMSInventoryStruct oInv = (WMSInventoryStruct) itr.next();
			List temp = (List)_mapZoneInventory.get(oInv.sZoneId);
			if(temp == null){
				temp = new ArrayList();
				cat.debug("Putting in map:"+oInv.sZoneId+":Map Instance:"+System.identityHashCode(_mapZoneInventory));
				_mapZoneInventory.put(oInv.sZoneId, temp);
			}
			temp.add(oInv);
		}
	}
	
	// Holds list of over allocated inventory contributed by all lines of this demand (same target item)
	private List overAllocateList = new ArrayList();
	/**
	 * Returns the over allocated inventory list
	 * @return
	 */
	public List getOverAllocatedInventoryList(){
		return overAllocateList;
	}
	
	/**
	 * Adds an over allocation record. We must
	 * consider that a particular WMSInventoryStruct may
	 * be over allocated by multiple lines of same target item.
	 * @param oEnv
	 * @param oInvStruct
	 */
	public void addOverAllocatedInventoryRecord(YFSContext oEnv, WMSInventoryStruct oInvStruct){
		// A record with a status is only merged into an existing record; only records without status are added
		
		if(!YFCCommon.isVoid(oInvStruct.sInventoryStatus)){
			
			Iterator itr = overAllocateList.iterator();
			while(itr.hasNext()){
				WMSInventoryStruct obj = (WMSInventoryStruct)itr.next();
				boolean ret = true;
		        ret = YFCCommon.equals(obj.sLocationId,
		                oInvStruct.sLocationId);
		        ret = ret && YFCCommon.equals(obj.sInventoryItemKey,
		                oInvStruct.sInventoryItemKey);
		        ret = ret &&  YFCCommon.equals(obj.sInventoryOrgCode,
		                oInvStruct.sInventoryOrgCode);
		        ret = ret && YFCCommon.equals(obj.sItemId,
		                oInvStruct.sItemId);
		        ret = ret && YFCCommon.equals(obj.sUOM,
		                oInvStruct.sUOM);
		        ret = ret && YFCCommon.equals(obj.sProductClass,
	                oInvStruct.sProductClass);
		        
		        if(ret){
		        	
		        	obj.sInventoryStatus = oInvStruct.sInventoryStatus;
		        	obj.dQuantity += oInvStruct.dQuantity;
		        	return;
		        }
			}
			return;
		}
		// A record without a status is appended, and the whole list is regrouped, so several lines
		// over-allocating the same stock end up in one entry.
		overAllocateList.add(oInvStruct);
		overAllocateList = consolidate(overAllocateList);
	}


	/**
	 * Removes the over allocation record matching the given location
	 * @param oLoc
	 */
	public void reduceOverAllocated(WMSLocationBreakup oLoc) {
		// Removes at most one entry, the first whose location, inventory item key, organization,
		// item, UOM and product class match. Status and tag are ignored.
		Iterator itr = overAllocateList.iterator();
		while(itr.hasNext()){
			WMSInventoryStruct obj = (WMSInventoryStruct)itr.next();
			boolean ret = true;
	        ret = YFCCommon.equals(obj.sLocationId,
	                oLoc.oInvStruct.sLocationId);
	        ret = ret && YFCCommon.equals(obj.sInventoryItemKey,
	                oLoc.oInvStruct.sInventoryItemKey);
	        ret = ret &&  YFCCommon.equals(obj.sInventoryOrgCode,
	                oLoc.oInvStruct.sInventoryOrgCode);
	        ret = ret && YFCCommon.equals(obj.sItemId,
	                oLoc.oInvStruct.sItemId);
	        ret = ret && YFCCommon.equals(obj.sUOM,
	                oLoc.oInvStruct.sUOM);
	        ret = ret && YFCCommon.equals(obj.sProductClass,
                oLoc.oInvStruct.sProductClass);
	        
	        if(ret){
	        	itr.remove();
	        	break;
	        }
		}
		
	}
	
	/**
	 * Status splits groups only when both records carry one, so a record without a status merges
	 * into one with a status. Tag, ship-by date and FIFO number split groups only under the item
	 * flags checked below.
	 */
	private List consolidate(List invList){
		invList = new WMSInventoryUtil().consolidate(
				invList, new WMSConsolidator(){
		    public boolean equalsKey(WMSInventoryStruct obj1,
		            WMSInventoryStruct obj2){
		        boolean ret = true;
		        ret = YFCObject.equals(obj1.sLocationId,
		                obj2.sLocationId);
		        ret = ret && YFCObject.equals(obj1.sInventoryItemKey,
		                obj2.sInventoryItemKey);
		        ret = ret &&  YFCObject.equals(obj1.sInventoryOrgCode,
		                obj2.sInventoryOrgCode);
		        ret = ret && YFCObject.equals(obj1.sItemId,
		                obj2.sItemId);
		        ret = ret && YFCObject.equals(obj1.sUOM,
		                obj2.sUOM);
		        ret = ret && YFCObject.equals(obj1.sProductClass,
	                obj2.sProductClass);
		        if((!YFCCommon.isVoid(obj2.sInventoryStatus)) && 
		        		(!YFCCommon.isVoid(obj1.sInventoryStatus))){
		        	ret = ret && YFCObject.equals(obj1.sInventoryStatus,
		        			obj2.sInventoryStatus);
		        }
		        
		        if(oTargetInvStruct.oTagNode != null && oItem != null && 
		        		YFCCommon.equals(oItem.getTag_Control_Flag(), "Y")
		        		&& !YFCObject.isVoid(obj1.sInventoryTagKey) 
		        		&& !YFCObject.isVoid(obj2.sInventoryTagKey)){
		        	ret = ret && YFCObject.equals(obj1.sInventoryTagKey, obj2.sInventoryTagKey);
		        }
		        
		        if(oItem != null 
		        		&& YFCCommon.equals(oItem.getTime_Sensitive(),
		        		"Y")
		        		&& !YFCObject.isVoid(obj1.oShipByDate)
		        		&& !YFCObject.isVoid(obj2.oShipByDate)){
		        	ret = ret && YFCObject.equals(obj1.oShipByDate,
		        			obj2.oShipByDate);
		        }
		        
		        if(oItem != null 
		        		&& YFCCommon.equals(oItem.getIs_Fifo_Tracked(),
		        		"Y")
		        		&& !YFCObject.isVoid(obj1.lFifoNo)
		        		&& !YFCObject.isVoid(obj2.lFifoNo)){
		        	ret = ret && YFCObject.equals(obj1.lFifoNo,
		        			obj2.lFifoNo);
		        }
		        
		        return ret;
		                
		    }
		});
		return invList;
	}
	
	/**
	 * This method updates each record of oInventoryList with the highest PendOut Quantity
	 * of a matching record read in previous runs for the wave.
	 * @param oEnv
	 * @param oInventoryList
	 */
	private void updatePendQuantitiesFromPreviousRun(YFSContext oEnv, List oInventoryList) {
		WMSInventoryStruct oCurInvStruct = null;
		
		// Nothing is copied when there are no other inputs for the wave or no records to update.
		if( colPLAInputStructForWave == null )
			return;
				
		if( colPLAInputStructForWave.size() <= 0 )
			return;
			
		if( oInventoryList == null )
			return;
		
		if( oInventoryList.size() <= 0 )
			return;
		
		Iterator i = oInventoryList.iterator();
		while(i.hasNext()){
			oCurInvStruct = (WMSInventoryStruct)i.next();
			
			double dMaxPendOut = 0.0;
			Iterator j = colPLAInputStructForWave.iterator();
			while(j.hasNext()){
				WMSPLAInputStruct oPLAInput = (WMSPLAInputStruct)j.next();
				
				// Only the other input's cache for the record's own zone is searched. Inputs that
				// have not read that zone contribute nothing.
				List zoneInvList = (List)oPLAInput.getZoneInventoryMap().get(oCurInvStruct.sZoneId);
				if((zoneInvList == null) || (zoneInvList.size() <= 0)) {
					continue;
				}
				
				// The maximum is kept across all linked inputs, so only a higher match from a later
				// input replaces one found in an earlier input.
				Iterator k = zoneInvList.iterator();
				while(k.hasNext()) {
					WMSInventoryStruct oOldInvStruct = (WMSInventoryStruct)k.next();
					if( equals(oCurInvStruct,oOldInvStruct) 
							&& YFCDoubleUtils.greaterThan(oOldInvStruct.dPendOutQty, dMaxPendOut)) {
						oCurInvStruct.dPendOutQty = oOldInvStruct.dPendOutQty;
						dMaxPendOut = oOldInvStruct.dPendOutQty;
					}
				}
			}
		}
	}
	
	/**
	 * Two records match only when every identifying field is equal, from node and zone down to
	 * FIFO number and country of origin. Quantities are not compared. Because it takes two
	 * parameters, this method does not override Object.equals.
	 */
	private boolean equals(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
		
		if(!YFCObject.equals(oInv1.sShipNode, oInv2.sShipNode)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sZoneId, oInv2.sZoneId)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sLocationId, oInv2.sLocationId)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sLPN, oInv2.sLPN)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sLPNType, oInv2.sLPNType)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sInventoryItemKey, oInv2.sInventoryItemKey)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sInventoryOrgCode, oInv2.sInventoryOrgCode)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sItemId, oInv2.sItemId)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sUOM, oInv2.sUOM)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sProductClass, oInv2.sProductClass)) {
			return false;
		}
		if(!YFCObject.equals(oInv1.sInventoryStatus, oInv2.sInventoryStatus)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sInventoryTagKey, oInv2.sInventoryTagKey)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sSegment, oInv2.sSegment)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sSegmentType, oInv2.sSegmentType)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.oShipByDate, oInv2.oShipByDate)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.lFifoNo, oInv2.lFifoNo)) {
			return false;
		}
		
		if(!YFCObject.equals(oInv1.sCountryOfOrigin, oInv2.sCountryOfOrigin)) {
			return false;
		}
		
		
		return true;
	}
	
	/**
	 * Update MaterialPendIn and MaterialPendOut values in ZoneWise inventory List
	 * @param oEnv
	 * @param oInventoryList
	 */
	private void updatePendQuantities(YFSContext oEnv,
			List oInventoryList) {
		
		Iterator i = oInventoryList.iterator();
		while(i.hasNext()){
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)i.next();
			// The helper instance is looked up by context and this input's node for each call.
			// Pend-in is set before pend-out.
			WMSTaskCreationHelper.getInstance(oEnv,sNode).setPendInQty(oInvStruct);
			WMSTaskCreationHelper.getInstance(oEnv,sNode).setPendOutQty(oInvStruct);
		}
		
		
	}
	
	private void readInventoryStatusList(YFCElement ele){
    	// The element is optional. When it is absent or has no entries, the status list stays
    	// empty.
    	YFCElement eInventoryStatusList = ele.getChildElement("EligibleInventoryStatusList");
    	if(eInventoryStatusList == null){
    		return;
    	}
    	
    	YFCNodeList eList = eInventoryStatusList.getElementsByTagName("EligibleInventoryStatus");
    	if((eList == null) || (eList.getLength() <=0 )){
    		return;
    	}
    	for(int i=0;i<eList.getLength();i++){
    	    
    	    YFCElement eInventoryStatus = (YFCElement)eList.item(i);
    	    // Each value is added as read, so a void or repeated status is kept as it is.
    	    String status = eInventoryStatus.getAttribute("InventoryStatus");
    	    inventoryStatusList.add(status);
    	}
    }
    
    public String[] getInventoryStatuses(){
    	// A new array is built on each call, and it is empty when no statuses were read.
    	return (String[])inventoryStatusList.toArray(new String[0]);
    }
	
	/**
	 * Other inputs of the same wave whose zone caches are searched for earlier pend-outs.
	 */
	private List colPLAInputStructForWave = new ArrayList();
	public List getPLAInputStructListForWave() {
		return colPLAInputStructForWave;
	}
	
	public void addPLAInputStructForWave(WMSPLAInputStruct obj) {
		colPLAInputStructForWave.add(obj);
	}
	
	public void setPLAInputStructForWave(List WMSPLAInputStructList) {
		// The list is taken by reference, so inputs given the same list see each other's
		// additions.
		colPLAInputStructForWave = WMSPLAInputStructList;
	}
	
	public Object clone(){
		try{
			// The copy is shallow. The clone shares every list and map with the original,
			// including the zone cache, chosen locations, over-allocations and suggested-LPN
			// tasks, while primitive fields such as the loaded flag are copied.
			return (WMSPLAInputStruct) super.clone();
		} catch (CloneNotSupportedException e){
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * Only stored and returned in this class, and not read by any of its other methods.
	 */
	private WMSWRPLA oWRPLA = null;
	
	public WMSWRPLA getWRPLA() {
		return oWRPLA;
	}
	
	public void setWRPLA(WMSWRPLA owrpla) {
		oWRPLA = owrpla;
	}
}
