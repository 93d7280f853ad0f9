/*
 * Raises alerts for inventory in dedicated locations that matches none of the dedications recorded
 * for that location. getAlertableObjects runs the EXISTS clause from getPLTQBForDedicatedLocations
 * to load dedication records for the monitored node, then groups them by location id. For each
 * dedication that passes checkForItemClass, it fetches the location's inventory, sorts it with
 * InvStructComparator and consolidates it on the same key. Each consolidated record that matches
 * none of the location's dedications becomes an alert, unless isLocationAlreadyAlerted has already
 * seen it; the set behind that check is an instance field that persists across calls on the same
 * object.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class WMSNonDedItmInDedLocnAlert extends WMSInventoryAlert {

    private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocnBelowMinAlert.class);
    public WMSNonDedItmInDedLocnAlert(YFSContext oEnv, String nodeKey, String monitorRuleId) {
        super(oEnv, nodeKey, monitorRuleId, "NON_DED_ITEMS_IN_DED_LOCATIONS");
    }
	/**
	 * Orders inventory structs by ship node, location, inventory org, item, UOM, product class,
	 * status, segment type and segment, comparing a field only when all earlier ones tie. This
	 * matches the nine fields the consolidator's equalsKey tests below.
	 */
	private class InvStructComparator implements Comparator {
		public int compare(Object arg0, Object arg1) {
			// Raw Comparator entry point used by Collections.sort: it casts both arguments and
			// delegates to the typed overload, so a non-struct element throws ClassCastException.
			return this.compare((WMSInventoryStruct) arg0,(WMSInventoryStruct) arg1);
		}
		public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
			int value = 0;
			if (value == 0)
				value = oInv1.sShipNode.compareTo(oInv2.sShipNode);
			if (value == 0)
				value = oInv1.sLocationId.compareTo(oInv2.sLocationId);
			if (value == 0)
				value = oInv1.sInventoryOrgCode.compareTo(oInv2.sInventoryOrgCode);
			if (value == 0)
				value = oInv1.sItemId.compareTo(oInv2.sItemId);
			if (value == 0)
				value = oInv1.sUOM.compareTo(oInv2.sUOM);
			if (value == 0)
				value = oInv1.sProductClass.compareTo(oInv2.sProductClass);
			if (value == 0)
				value = oInv1.sInventoryStatus.compareTo(oInv2.sInventoryStatus);
			if (value == 0)
				value = oInv1.sSegmentType.compareTo(oInv2.sSegmentType);
			if (value == 0)
				value = oInv1.sSegment.compareTo(oInv2.sSegment);
			return value;
		}

	}
    
    private InvStructComparator _comparator = new InvStructComparator();
    
    protected WMSAlertableObject[] getAlertableObjects() {
        // The rule's zone and size filters; they decide which locations' dedications are loaded.
        List filterList = getMonitorFilters();
        
        PLTQueryBuilder sBigWhere = getPLTQBForDedicatedLocations(filterList);
        
        if(cat.isDebugEnabled()) {
        	cat.debug("sBigWhere formed is:--"+sBigWhere.getReadableWhereClause());
        }
        // Loads every matching dedication with no row cap; each row ties one SKU key to one
        // location of the node.
        List dedicatedLocns = YFS_SKU_DedicationDBHome.getInstance().listWithWhere(getContext(),sBigWhere, Integer.MAX_VALUE);
        if(cat.isDebugEnabled()) {
        	cat.debug("No of dedicatedLocns:-- "+dedicatedLocns.size());
        }
        // Maps a location id to the set of its dedication records. A location dedicated to ITEM1
        // and ITEM2 maps to a two-entry set, so stock of either counts as dedicated.
        HashMap dedLocn2ItemId = new HashMap();
        Iterator i = dedicatedLocns.iterator();
        while(i.hasNext()) {
        	YFS_SKU_Dedication oSKUDedication = (YFS_SKU_Dedication)i.next();
        	if(dedLocn2ItemId.containsKey(oSKUDedication.getLocation_Id())) {
        		((HashSet)dedLocn2ItemId.get(oSKUDedication.getLocation_Id())).add(oSKUDedication);
        	}else {
        		HashSet itemsSet = new HashSet();
        		itemsSet.add(oSKUDedication);
        		dedLocn2ItemId.put(oSKUDedication.getLocation_Id(), itemsSet);
        	}
        }
        List objectsRequiringAlert = new ArrayList();
        // Second pass over the same list. Inventory is fetched once per dedication, so a location
        // with several dedications is checked several times, and repeated structs are dropped by
        // isLocationAlreadyAlerted.
        i = dedicatedLocns.iterator();
        while(i.hasNext()) {
        	YFS_SKU_Dedication oSKUDed	= (YFS_SKU_Dedication)i.next();
        	// Dedications for which the inherited item class check returns false are skipped and
        	// fetch no inventory.
        	boolean isAppropItemClass = checkForItemClass(oSKUDed,null);
        	if(isAppropItemClass) {
        		//Check whether the dedicated location has any other items
                WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
                
                // Lookup key: location and node come from the dedication, and the rule's
                // enterprise and product class are added only when the rule sets them.
                oInvStruct.sLocationId = oSKUDed.getLocation_Id();
                oInvStruct.sShipNode = oSKUDed.getNode_Key();
                if(!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())) {
                	oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();
                }
                
                if(!YFCObject.isVoid(getMonitorRule().getProduct_Class())) {
                	oInvStruct.sProductClass = getMonitorRule().getProduct_Class(); 
                }
                
                WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(), oInvStruct);
                List invStructList = oInvtMgr.getInventory();
                // Sorting on the same fields that equalsKey compares places records with equal
                // keys next to each other before consolidation.
                Collections.sort(invStructList, _comparator);
                if(cat.isDebugEnabled()) {
                	cat.debug("invStructList:-"+invStructList.size());
                }
                WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
                
                // Records are treated as one only when all nine key fields match per
                // YFCObject.equals; the order of the tests does not matter because every one must
                // hold.
                List conList = oInvUtil.consolidate(invStructList,new WMSConsolidator() {
    				public boolean equalsKey(WMSInventoryStruct oInv1,
    						WMSInventoryStruct oInv2) {
    					boolean equal = true;
    					equal = equal && YFCObject.equals(oInv1.sShipNode,oInv2.sShipNode);
    					equal = equal && YFCObject.equals(oInv1.sLocationId,oInv2.sLocationId);
    					equal = equal && YFCObject.equals(oInv1.sInventoryOrgCode,oInv2.sInventoryOrgCode);
    					equal = equal && YFCObject.equals(oInv1.sItemId,oInv2.sItemId);
    					equal = equal && YFCObject.equals(oInv1.sUOM,oInv2.sUOM);
    					equal = equal && YFCObject.equals(oInv1.sProductClass,oInv2.sProductClass);
    					equal = equal && YFCObject.equals(oInv1.sInventoryStatus,oInv2.sInventoryStatus);
    					equal = equal && YFCObject.equals(oInv1.sSegment,oInv2.sSegment);
    					equal = equal && YFCObject.equals(oInv1.sSegmentType,oInv2.sSegmentType);
    					return equal;
    				}
                });
                if(cat.isDebugEnabled()) {
                	cat.debug("conList:-"+conList.size());
                }
                WMSAlertableObject oAlertObject  = new WMSAlertableObject();
                if(conList.size() > 0) {
                	Iterator k = conList.iterator();
                	while(k.hasNext()) {
						WMSInventoryStruct oStruct = (WMSInventoryStruct)k.next();
						HashSet tempItemsSet = (HashSet)dedLocn2ItemId.get(oStruct.sLocationId);
						if(cat.isDebugEnabled()) {
								cat.debug("tempItemsSet:-"+tempItemsSet.size());
								cat.debug("oStruct.sLocationId:-"+oStruct.sLocationId);
								cat.debug("oStruct.sItemId:-"+oStruct.sItemId);
								cat.debug("oStruct.sUOM:-"+oStruct.sUOM);
								cat.debug("oStruct.sProductClass:-"+oStruct.sProductClass);
								cat.debug("oStruct.sEnterpriseCode:-"+oStruct.sInventoryOrgCode);
								cat.debug("oStruct.sSegment:-"+oStruct.sSegment);
								cat.debug("oStruct.sSegmentType:-"+oStruct.sSegmentType);
								
								
						}
						boolean found = false;
						// found becomes true if any dedication of the location matches on
						// location, item, UOM, product class, enterprise (taken from the record's
						// inventory org code), segment and segment type. Status is not compared,
						// so a dedicated SKU in any status counts as dedicated. The loop does not
						// stop at a match.
						for(Iterator iter=tempItemsSet.iterator(); iter.hasNext();){
								YFS_SKU_Dedication oTempSKUDed = (YFS_SKU_Dedication)iter.next();	
								if(YFCObject.equals(oTempSKUDed.getLocation_Id(),oStruct.sLocationId) && YFCObject.equals(oTempSKUDed.getItem_Id(),oStruct.sItemId) 
									&& YFCObject.equals(oTempSKUDed.getUom(),oStruct.sUOM) && YFCObject.equals(oTempSKUDed.getProduct_Class(),oStruct.sProductClass)
									&& YFCObject.equals(oTempSKUDed.getEnterprise_Code(),oStruct.sInventoryOrgCode) && YFCObject.equals(oTempSKUDed.getSegment(),oStruct.sSegment)
									&& YFCObject.equals(oTempSKUDed.getSegment_Type(),oStruct.sSegmentType)){
									found= true;
								} 
																	
								if(cat.isDebugEnabled()) {
									cat.debug("oTempSKUDed.getLocation_Id:-"+oTempSKUDed.getLocation_Id());
									cat.debug("oTempSKUDed.getItem_Id:-"+oTempSKUDed.getItem_Id());
									cat.debug("oTempSKUDed.getUom:-"+oTempSKUDed.getUom());
									cat.debug("oTempSKUDed.getProduct_Class:-"+oTempSKUDed.getProduct_Class());
									cat.debug("oTempSKUDed.getEnterprise_Code:-"+oTempSKUDed.getEnterprise_Code());
									cat.debug("oTempSKUDed.getSegment:-"+oTempSKUDed.getSegment());
									cat.debug("oTempSKUDed.getSegment_Type:-"+oTempSKUDed.getSegment_Type());
								} 
						
						}
						// Only records that match no dedication raise an alert, e.g. ITEM3 found
						// in a location dedicated to ITEM1 and ITEM2.
						if(found == false) {
							if(!isLocationAlreadyAlerted(oStruct)) {
								oAlertObject = setValuesOnAlertObject(oStruct);
								objectsRequiringAlert.add(oAlertObject);
							}							
						}
					}
                }
        	}
        }
        if(cat.isDebugEnabled()) {
        	cat.debug("objectsRequiringAlert:-"+objectsRequiringAlert.size());
        }
        // Returns null, not an empty array, when nothing needs an alert.
        if(objectsRequiringAlert.size() > 0) {
			return (WMSAlertableObject[])(WMSAlertableObject[])objectsRequiringAlert.toArray(new WMSAlertableObject[0]);
        }else {
        	return null;
        }
    }   
    
    /**
     * Builds an EXISTS subquery that keeps a dedication row only when its location, joined on node
     * key and location id, is in the monitored node and passes the zone/size filters. Each filter
     * with a zone or size becomes one parenthesised AND group, and the groups are ORed. Filters
     * {zone A} and {zone B, size S} give ((ZONE_ID = A) OR (ZONE_ID = B AND LOCATION_SIZE_CODE =
     * S)) AND NODE_KEY = node. If no filter has a value, only the node key test remains.
     */
    PLTQueryBuilder getPLTQBForDedicatedLocations(List filterList) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.append("EXISTS (SELECT '1' FROM YFS_LOCATION ");
		PLTQueryBuilder secondBuilder = new PLTQueryBuilder();
		secondBuilder.appendOpenParenthesis();
		if(filterList.size() > 0) {
			boolean isValuesNotAvailable = true;
			boolean isGroupAdded = false;
			for(Iterator i = filterList.iterator(); i.hasNext();) {
				YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter)i.next();
				isValuesNotAvailable = (YFCObject.isVoid(oLocnMontrFilter.getZone_Id()) && YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()));
				if(!isValuesNotAvailable) {
					// The first group opens the outer parenthesis that is closed after the loop;
					// each later group is preceded by OR.
					if(isGroupAdded) {secondBuilder.appendOR();} else {secondBuilder.appendOpenParenthesis();}
					isGroupAdded = true;
					secondBuilder.appendOpenParenthesis();
				}
				if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {
					secondBuilder.appendString("YFS_LOCATION.ZONE_ID", "=", oLocnMontrFilter.getZone_Id());
					
				}
				if(!YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code())) {
					if(!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {secondBuilder.appendAND();}
					secondBuilder.appendString("YFS_LOCATION.LOCATION_SIZE_CODE", "=", oLocnMontrFilter.getLocation_Size_Code());
				}
				if(!isValuesNotAvailable) {secondBuilder.appendCloseParenthesis();}
			} // End of for
			if(isGroupAdded) {
				secondBuilder.appendCloseParenthesis();
				secondBuilder.appendAND();
				secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			}else {
				secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
			}	
		}else {
			secondBuilder.appendString("YFS_LOCATION.NODE_KEY", "=",getNodeKey());
		} // End of if
		secondBuilder.appendAND();
		secondBuilder.append("YFS_SKU_DEDICATION.NODE_KEY = YFS_LOCATION.NODE_KEY ");
		secondBuilder.appendAND();
		secondBuilder.append("YFS_SKU_DEDICATION.LOCATION_ID = YFS_LOCATION.LOCATION_ID ");
		// When the rule sets a product class or enterprise, these restrict the dedication rows
		// themselves.
		if(!YFCObject.isVoid(getMonitorRule().getProduct_Class())) {
			secondBuilder.appendAND();
			secondBuilder.appendString("YFS_SKU_DEDICATION.PRODUCT_CLASS", "=", getMonitorRule().getProduct_Class());
		}
		if(!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())) {
			secondBuilder.appendAND();
			secondBuilder.appendString("YFS_SKU_DEDICATION.ENTERPRISE_CODE", "=", getMonitorRule().getEnterprise_Code());
		}
		// The first close ends the parenthesis opened at the start of secondBuilder; the second
		// closes the one opened inside "EXISTS (".
		secondBuilder.appendCloseParenthesis();
		secondBuilder.appendCloseParenthesis();
		builder.appendQueryBuilder(secondBuilder);
		return builder;
	}
        
    // Inventory structs already alerted, so the same one is not alerted twice
    HashSet locationsSet = new HashSet();
    /**
     * Returns false and records the struct the first time it is seen, and true after that.
     * Membership uses WMSInventoryStruct's equals and hashCode, and because the set belongs to the
     * instance it also covers structs seen in earlier calls on this object.
     */
    private boolean isLocationAlreadyAlerted(WMSInventoryStruct oStruct) {
    	boolean locnAlerted = false;
    	if (!(locationsSet.contains(oStruct))) {
    		if(cat.isDebugEnabled())
    		{
    			cat.debug("AlertObjectLocationId:" + oStruct.sLocationId);
    		}
    		locationsSet.add(oStruct);
    	}
    	else
    	{
    		locnAlerted =true;
    	}
    	return(locnAlerted);
    }
	/**
	 * Copies quantity, pending in and out quantities, status and the full SKU key; the enterprise
	 * code comes from the record's inventory org code.
	 */
	private WMSAlertableObject setValuesOnAlertObject(
			WMSInventoryStruct oStruct) {
		WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
		oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
		oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
		oNewAlertObject.setPendOutQuantity(oStruct.dPendOutQty);
		oNewAlertObject.setInventoryStatus(oStruct.sInventoryStatus);
		oNewAlertObject.setItemId(oStruct.sItemId);
		oNewAlertObject.setLocationId(oStruct.sLocationId);
		oNewAlertObject.setNodeKey(oStruct.sShipNode);
		oNewAlertObject.setEnterpriseCode(oStruct.sInventoryOrgCode);
		oNewAlertObject.setProductClass(oStruct.sProductClass);
		oNewAlertObject.setUnitOfMeasure(oStruct.sUOM);
		oNewAlertObject.setSegment(oStruct.sSegment);
		oNewAlertObject.setSegmentType(oStruct.sSegmentType);
		return oNewAlertObject;
	}
}
