/*
 * Static helpers that look up warehouse locations and what they may hold: SKU dedications,
 * unit-of-measure package breakups, location capacity, equipment locations, batch locations for
 * picking tasks, and aisle/level data for productivity. Inventory adjustments take two steps:
 * getLocationsInSequenceForAdjustment turns an adjustment reason into an ordered list of locations
 * and fills a caller-owned id-to-location map, and getAvailableInventory then locks the inventory
 * rows of those locations and spreads a quantity over them in sequence order. Several
 * package-level overloads only append where-clause terms to a PLTQueryBuilder and return it, and
 * the public methods run the query. Lookups go through the per-context WMSTransactionCache when
 * the code uses it.
 */
package com.pelmevel.wms.business.common;

import com.pelmevel.shared.dbclasses.YFS_Adjustment_Location_SequenceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Adjustment_ReasonDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Batch_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_SKU_DedicationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Adjustment_Location_Sequence;
import com.pelmevel.shared.dbi.YFS_Adjustment_Reason;
import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_LocationCustomDBHome;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_Task_Type;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class WMSLocationUtils {
	//	Logger object for the current class.
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSLocationUtils.class);

	/**
	 * Finds the dedication row for one item at one location. The enterprise may be either the
	 * inventory organization or the item's catalog organization, and every other inventory
	 * attribute must match exactly. oItem is dereferenced without a null check, so the item must
	 * exist at the node.
	 */
	public static YFS_SKU_Dedication getDedicatedLocation(YFSContext oEnv,
			WMSInventoryStruct oInventoryStruct, String sLocationId) {
		String sNode = oInventoryStruct.sShipNode;
		String sInvOrgCode = oInventoryStruct.sInventoryOrgCode;
		String sItem = oInventoryStruct.sItemId;
		String sUom = oInventoryStruct.sUOM;
		String sProductClass = oInventoryStruct.sProductClass;
		String sSegmentType = oInventoryStruct.sSegmentType;
		String sSegment = oInventoryStruct.sSegment;

		YFS_Item oItem = getItem(oEnv, oInventoryStruct);
		String sCatOrgCode= oItem.getOrganization_Code();

		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", sNode);
		// The parentheses keep the enterprise OR as one term, so the ANDed item, UOM and segment
		// conditions apply to both enterprise choices.
		builder.appendAND().appendOpenParenthesis().appendString(
		"ENTERPRISE_CODE", "=", sInvOrgCode);
		builder.appendOR().appendString("ENTERPRISE_CODE",
				"=", sCatOrgCode).appendCloseParenthesis();
		builder.appendAND().appendString("ITEM_ID", "=", sItem);
		builder.appendAND().appendString("UOM", "=", sUom);
		// A void product class, segment type or segment is compared as a single space instead of
		// being left out, so these columns always narrow the query.
		if (YFCCommon.isVoid(sProductClass)) {
			sProductClass = " ";
		}
		builder.appendAND().appendString("PRODUCT_CLASS", "=", sProductClass);
		if (YFCObject.isVoid(sSegmentType)) {
			sSegmentType = " ";
		}
		builder.appendAND().appendString("SEGMENT_TYPE", "=",
				sSegmentType);
		if (YFCObject.isVoid(sSegment)) {
			sSegment = " ";
		}
		builder.appendAND().appendString("SEGMENT", "=", sSegment);
		builder.appendAND()
				.appendString("LOCATION_ID", "=", sLocationId);
		if (cat.isDebugEnabled())
			cat.debug("Where Clause formed to get Dedicated Location:"
					+ builder.getReadableWhereClause());
		YFS_SKU_Dedication oDedLoc = YFS_SKU_DedicationDBHome
				.getInstance().selectWithWhere(oEnv, builder);
		return oDedLoc;
	}

	/**
	 * Reads the dedications for the given zones from the transaction cache, keyed by every
	 * inventory attribute plus the item's catalog organization. The item must be found, or
	 * oItem.getOrganization_Code() fails.
	 */
	public static List getDedicatedLocations(YFSContext oEnv,
			WMSInventoryStruct oInventoryStruct, String[] zoneList) {
		YFS_Item oItem = getItem(oEnv, oInventoryStruct);
				
		WMSTransactionCache oCache = (WMSTransactionCache) WMSFactory.getInstance().getCache(oEnv);
		List skuDedications = oCache.getListOfSkuDedicatedLocations(oEnv, zoneList,
				oInventoryStruct.sShipNode, oInventoryStruct.sInventoryOrgCode, oItem.getOrganization_Code(), oInventoryStruct.sItemId, oInventoryStruct.sUOM, oInventoryStruct.sProductClass, 
				oInventoryStruct.sInventoryStatus, oInventoryStruct.sSegmentType, oInventoryStruct.sSegment);
		return skuDedications;
	}
	 
	/**
	 * Node-level item lookup with empty strings for the last two arguments; the result is not
	 * checked for null here.
	 */
	public static YFS_Item getItem(YFSContext oEnv, WMSInventoryStruct oInventoryStruct) {
		/*  Assuming that the item is present For this ShipNOde */

		return WMSFactory.getInstance().getNodeItemDetails(oEnv,
				oInventoryStruct.sShipNode, oInventoryStruct.sInventoryOrgCode,
				oInventoryStruct.sItemId, oInventoryStruct.sUOM, "", "");
	}

	/**
	 * Returns an empty string, not null, when no organization exists for the code.
	 */
	public static String getInventoryOrgCode(YFSContext oEnv, String sEnterpriseCode) {
		YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv, sEnterpriseCode);
		if(org!=null)
			return org.getInventory_Organization_Code();
		else return "";
	}


	public static Map getUomBreakup(YFSContext oEnv,
			WMSInventoryStruct oTargetInvStruct, boolean ignoreQty) {
		cat.debug("Item Details:ItemId:" + oTargetInvStruct.sItemId
				+ ":PC:" + oTargetInvStruct.sProductClass);
		cat
				.debug("Item Details:sUOM:" + oTargetInvStruct.sUOM
						+ ":sInventoryOrgCode:"
						+ oTargetInvStruct.sInventoryOrgCode);
		// When ignoreQty is true the breakup is asked for quantity 0 instead of the struct's
		// dQuantity.
		double dQty=0.0;
		if(!ignoreQty)
			dQty=oTargetInvStruct.dQuantity;
		Map packageBreakupMap = YCMFactory.getInstance().getUomFactory()
				.getPackageBreakUp(oEnv, oTargetInvStruct.sItemId,
						oTargetInvStruct.sUOM, oTargetInvStruct.sProductClass,
						oTargetInvStruct.sInventoryOrgCode,
						oTargetInvStruct.sShipNode, 
						dQty);
		return packageBreakupMap;
	}
	
	public static Map getUomBreakup(YFSContext oEnv,
			WMSInventoryStruct oTargetInvStruct, double dQty) {
		// Same as the four-argument form with positive tolerance switched on.
		return getUomBreakup(oEnv, oTargetInvStruct, dQty, true);
	}

	public static Map getUomBreakup(YFSContext oEnv,
			WMSInventoryStruct oTargetInvStruct, double dQty, boolean bConsiderPositiveTolerance) {
		cat.debug("Item Details:ItemId:" + oTargetInvStruct.sItemId
				+ ":PC:" + oTargetInvStruct.sProductClass);
		cat
				.debug("Item Details:sUOM:" + oTargetInvStruct.sUOM
						+ ":sInventoryOrgCode:"
						+ oTargetInvStruct.sInventoryOrgCode);
		cat.debug("Consider Positive Tolerance:" + bConsiderPositiveTolerance);
		// Passes two new empty lists to the UOM factory, so nothing the factory adds to them
		// reaches the caller.
		Map packageBreakupMap = YCMFactory.getInstance().getUomFactory()
				.getPackageBreakUp(oEnv,
						oTargetInvStruct.sItemId,
						oTargetInvStruct.sUOM, 
						oTargetInvStruct.sProductClass,
						oTargetInvStruct.sInventoryOrgCode, 
						oTargetInvStruct.sShipNode,
						dQty,
						new ArrayList(),
						new ArrayList(),
						bConsiderPositiveTolerance);
		return packageBreakupMap;
	}
	
	/**
	 * Selects the location by node and id; the location must exist, because its size is read
	 * without a null check. A location with no capacity rows, or with size code "Y", counts as
	 * unlimited: it returns Integer.MAX_VALUE widened to 2147483647.0. Any other location gets its
	 * package count from WMSCapacityUtil for the given inventory.
	 */
	public static double getLocationCapacity(YFSContext oEnv, String sLocationId, String sShipNode,
			WMSInventoryStruct oInvStruct)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = WMSLocationUtils.getLocationCapacity(builder, sLocationId, sShipNode);
		YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithWhere(oEnv, builder);
		List locationCapacities = oLocation.getLocation_Size().getLocation_CapacityList();
		if (locationCapacities.size() == 0 || YFCCommon.equals( oLocation.getLocation_Size_Code(),"Y" ) ) {
			cat.debug("Returning infinite...");
			return Integer.MAX_VALUE;  //arguably, we could use Integer.MAX_VALUE * 1.0;
		}
		//--	this will tell us about the maximum packages the location can hold from capacity standpoint
		//--	we call this as many times as we want. 
		double dTotalCapacity = WMSCapacityUtil.getInstance().computeHowManyPackagesLocationCanHold(oEnv, oLocation, oInvStruct);
		
		return dTotalCapacity;
	}
	
	/**
	 * Matches one location by node key and location id; callers expect at most one row.
	 */
	static PLTQueryBuilder getLocationCapacity(PLTQueryBuilder builder, String sLocationId, String sShipNode)
	{
		builder.appendString("NODE_KEY", "=", sShipNode);
		builder.appendAND().appendString("LOCATION_ID", "=", sLocationId);
		return builder;
	}

	/**
	 * Instance method, unlike most here: asks the transaction cache by location id and node with
	 * no location key, the first flag true and the other three false; it may return null.
	 */
	public YFS_Location getLocation(YFSContext oEnv, String sLocationId, String sNode)
	{
		WMSTransactionCache cache =
			(WMSTransactionCache) WMSFactory.getInstance().getCache(oEnv);
		YFS_Location oLoc =
			cache.getLocation(oEnv,null,sLocationId,sNode,true,false,false,false);
		
		
		return oLoc;
		
	}	
	
	//---determines the equipment location without failing if the equipment is not modelled as a location
	public static String getEquipmentLocation(YFSContext ctx, String nodeKey, String sEquipmentId)
	{
		
		return getEquipmentLocation(ctx, nodeKey, sEquipmentId, false);

	}	
	//--validates the equipment at the node
	public static YFS_Equipment validateEquipment(YFSContext ctx, String sEquipmentId, String nodeKey, boolean throwErrorIfInvalid) {
	
			// throwErrorIfInvalid is passed straight through, so whether an unknown equipment
			// raises an error or returns a result is decided by the custom DB home.
			YFS_Equipment equipment = YFS_EquipmentCustomDBHome.instance.validateEquipment(ctx, sEquipmentId, nodeKey, throwErrorIfInvalid);
		
		return equipment;
	}
	
	public static String getEquipmentLocation(YFSContext ctx, String nodeKey, String sEquipmentId, boolean throwErrorIfEquipIsNotModelledAsLoc)
	{
		
		// The flag decides whether equipment not modelled as a location is an error; the
		// two-argument overload always passes false.
		String equipmentLocation = YFS_EquipmentCustomDBHome.instance.getEquipmentLocation(ctx, nodeKey, sEquipmentId, throwErrorIfEquipIsNotModelledAsLoc);
		
		return equipmentLocation;
	}	
	
	/**
	 * returns the locations in the order set in YFS_Adjustment_Location_Sequence
	 * @return map of sequence number to inventory struct holding the location id
	 */
	public static TreeMap getLocationsInSequenceForAdjustment(YFSContext oEnv, String sReasonCode, 
		String sNode, TreeMap oLocIdMap) {
		// Keys start at 1 and go up by one per location added, so iterating the TreeMap gives the
		// adjustment sequence order.
		TreeMap oLocationsMap = new TreeMap();

        long iSeqNo = 1;
        WMSTransactionCache oCache =
            (WMSTransactionCache) WMSFactory
                .getInstance().getCache(oEnv);
        // Location keys already added. The first occurrence wins, across both explicit and zone
        // entries. Example: entries L1, then zone Z holding L1 and L2, give {1:L1, 2:L2}.
        HashSet locSet = new HashSet();
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getLocationsInSequenceForAdjustment(builder, sReasonCode, sNode);
		YFS_Adjustment_Reason oAdjReason = YFS_Adjustment_ReasonDBHome.getInstance().selectWithWhere(oEnv, builder);
		
		cat.debug("Adjustment reason null?"+(oAdjReason==null));
		// An unknown reason code at the node raises WMS00071 carrying ReasonCode and Node.
		if(!YFCObject.isNull(oAdjReason)) {
			//--get the sequenced locations of the reason
			builder.clear();
			builder = getLocationsInSequenceForAdjustment2(new PLTQueryBuilder(), oAdjReason.getAdjustment_Reason_Key());
			
			cat.debug("where :"+builder.getReadableWhereClause());
			// Sequence rows come back ordered by SEQUENCE, so the output follows the configured
			// order.
			List adjSeqList = YFS_Adjustment_Location_SequenceDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	        cat.debug("adjSeqList size?"+adjSeqList.size());
			// A reason with no sequence rows raises WMS00247.
			if(adjSeqList.size()>0) {
				Iterator iter = adjSeqList.iterator();
					while(iter.hasNext()) {
						YFS_Adjustment_Location_Sequence oAdjSeq = (YFS_Adjustment_Location_Sequence) iter.next();
						// A row with a location key is used as a single location even if it also
						// has a zone key. A row with neither key is skipped without a log.
						if (!YFCObject.isVoid(oAdjSeq.getLocation_Key())) {
							cat.debug("oAdjSeq.getLocation_Key()?"+oAdjSeq.getLocation_Key());   //--if LocId
							YFS_Location oLocation =   oCache.getLocation(oEnv, oAdjSeq.getLocation_Key(), null, null, false, false, false);
							if ((oLocation != null) && !locSet.contains(oLocation.getLocation_Key())) {
								WMSInventoryStruct oStruct = new WMSInventoryStruct();
								oStruct.sLocationId = oLocation.getLocation_Id();
								oLocationsMap.put(new Long(iSeqNo), oStruct);
								iSeqNo++;
								locSet.add(oLocation.getLocation_Key());
								// oLocIdMap belongs to the caller and collects location id to
								// YFS_Location for every location kept; getAvailableInventory
								// later locks inventory through it.
								oLocIdMap.put(oLocation.getLocation_Id(), oLocation);
								cat.debug("Adding to map LocationKey :" + oAdjSeq.getLocation_Key());
							}
							else {
								cat.debug("Eliminating Invalid or Duplicate LocationKey :" + oAdjSeq.getLocation_Key());
							}
							continue;
						}
						else if(!YFCObject.isVoid(oAdjSeq.getZone_Key())) {	
							cat.debug("oAdjSeq.getZone_Key()?"+oAdjSeq.getZone_Key());  //-if zoneId
							// A zone entry expands to all its locations, ordered by move-out
							// sequence and then location id. Each gets its own sequence number.
							YFS_Zone oZone = YFS_ZoneDBHome.getInstance().selectWithPK(oEnv, oAdjSeq.getZone_Key());
							if (oZone != null) {
								builder.clear();
								builder = getLocationsInSequenceForAdjustment3(new PLTQueryBuilder(), oZone.getNode_Key(),oZone.getZone_Id());
								List zoneLocations = YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
							
								Iterator locIter = zoneLocations.iterator();
								while(locIter.hasNext()) {
									YFS_Location oLoc = (YFS_Location) locIter.next();
									if (!locSet.contains(oLoc.getLocation_Key())) {
										WMSInventoryStruct oStruct = new WMSInventoryStruct();
										oStruct.sLocationId = oLoc.getLocation_Id();
										oLocationsMap.put(new Long(iSeqNo), oStruct);
										iSeqNo++;
										locSet.add(oLoc.getLocation_Key());
										oLocIdMap.put(oLoc.getLocation_Id(), oLoc);
										cat.debug("Adding to map" + oLoc.getLocation_Key());
									}
									else {
										cat.debug("Eliminating Duplicate LocationKey :" + oLoc.getLocation_Key());
									}
								} 
								continue;
							}
							// A zone key with no zone row is only logged; processing continues
							// with the next entry.
							cat.debug("Invalid ZoneKey :" + oAdjSeq.getZone_Key());
						}
					}
				}
				else {
		            YFCException e = new YFCException("WMS00247");
		            e.setAttribute("ReasonCode", sReasonCode);
		            throw e;
		        }
			}
			else {
	            YFCException e = new YFCException("WMS00071");
	            e.setAttribute("ReasonCode", sReasonCode);
	            e.setAttribute("Node", sNode);
	            throw e;
	        }
		return oLocationsMap;
	}
	
	
            /**
             * Where clause for all locations of one zone at a node, in MOVE_OUT_SEQ_NO then
             * LOCATION_ID order.
             */
            static PLTQueryBuilder getLocationsInSequenceForAdjustment3(PLTQueryBuilder builder, String sNodeKey, String sZoneId) {
		       builder.appendString("NODE_KEY", "=", sNodeKey);
				  builder.appendAND().appendString("ZONE_ID", "=",sZoneId);
				  builder.appendOrderBy("MOVE_OUT_SEQ_NO, LOCATION_ID"); 
		       return builder;
            }

            /**
             * Where clause for the location sequence rows of one adjustment reason, ordered by
             * SEQUENCE.
             */
            static PLTQueryBuilder getLocationsInSequenceForAdjustment2(PLTQueryBuilder builder, String sAdjReasonKey) {
		    	  builder.appendString("ADJUSTMENT_REASON_KEY", "=", sAdjReasonKey);
					 builder.appendOrderBy("SEQUENCE");
									  
		       return builder;
            }
        
        /*YFS_Adjustment_Reason.* from YFS_Adjustment_Reason 
			where YFS_Adjustment_Reason.NODE_KEY  = :NODE_KEY 
			AND YFS_Adjustment_Reason.REASON_CODE  = :REASON_CODE */
            static PLTQueryBuilder getLocationsInSequenceForAdjustment(PLTQueryBuilder builder, String sReasonCode, String sNode) {
		       builder.appendString("NODE_KEY", "=", sNode);
				  builder.appendAND().appendString("REASON_CODE", "=",sReasonCode);
				  		       return builder;
            }
            
    /**
     * Spreads a quantity over locations in key order of oLocMap, whose values must be
     * YFS_Location, and returns count-keyed structs. A negative qty is made positive. Example: qty
     * 10, L1 with rows 4 and 3, L2 with row 5 gives {1:L1 4, 2:L1 3, 3:L2 3}. With qty 0 and an
     * empty oLocMap no exception is raised and an empty map is returned.
     */
    public static TreeMap getAvailableInventory(YFSContext oEnv, TreeMap oLocMap, String node, String sItemKey, 
				YFCElement itemInv, double qty, TreeMap oLocIdMap) 
  		{
  			TreeMap oLocQtyMap = new TreeMap();
			if(qty<0)
				qty =(-1)*qty;
			cat.debug("QTY to adjust  :" + qty);
	  		double totalQtyToAdjust = qty;
			double remainingQtyToAdjust = qty;
			double availableQty = 0;
            boolean bQtyFound = false;
            WMSInventoryStruct oStruct = null;

            long cnt = 1;
            
            //--first lock the inventory of all locations involved.
            Map oLocInvMap = lockLocationInventory(oEnv,oLocIdMap, node, sItemKey, itemInv);
            Iterator oSeqItr = oLocMap.keySet().iterator();
            while(oSeqItr.hasNext()) {
                Long iSeq = (Long) oSeqItr.next();
                YFS_Location oSeqLoc = (YFS_Location) oLocMap.get(iSeq);
                if (!YFCObject.equals(oSeqLoc.getLocation_Type(),"VIRTUAL")) {  //a VIRTUAL location takes the whole remaining quantity
					List invList = (List)oLocInvMap.get(oSeqLoc.getLocation_Id());
		    		cat.debug("YFS_Location_Inventory List size  :" + invList.size());
                    Iterator iter = invList.iterator();
                    while(iter.hasNext()) {
                        oStruct = new WMSInventoryStruct();
			            YFS_Location_Inventory oInv = (YFS_Location_Inventory) iter.next(); 
				        // Rows come sorted by inventory status; the first null or non-positive row
				        // ends the walk of this location, and no later rows are considered.
				        if(oInv == null || oInv.getQuantity()<=0)
					        break;
				        cat.debug("YFS_Location_Inventory oInv  :" +  oInv.getLocation_Id()
						        +"|"+ oInv.getQuantity()+"|"+ oInv.getInventory_Status());
				        availableQty =  oInv.getQuantity();
				        cat.debug("remainingQty||availableQty  :" + remainingQtyToAdjust+ "|" + availableQty);
				        // A row smaller than what remains is taken whole. Otherwise the else
				        // branch takes only the remainder and finishes the allocation.
				        if(availableQty< remainingQtyToAdjust) {
						        oStruct.sLocationId=oSeqLoc.getLocation_Id();
						        oStruct.sInventoryStatus=oInv.getInventory_Status();
				            oStruct.dQuantity=availableQty;
				            remainingQtyToAdjust = remainingQtyToAdjust - availableQty;
                            oLocQtyMap.put(new Long(cnt), oStruct);
                            // After allocation, oLocIdMap maps a consumed location id to the key
                            // of the last inventory row taken there, no longer to the location.
                            // Only ids already present are updated.
                            if(oLocIdMap.containsKey(oSeqLoc.getLocation_Id()))
                                oLocIdMap.put(oSeqLoc.getLocation_Id(), oInv.getLocation_Inventory_Key());
				            cnt++;
				            cat.debug("Rem Qty 1 :" + remainingQtyToAdjust);
				        } 
				        else {
						        oStruct.sLocationId=oSeqLoc.getLocation_Id();
						        oStruct.sInventoryStatus=oInv.getInventory_Status();
				            oStruct.dQuantity = remainingQtyToAdjust;
				            bQtyFound = true;
				            remainingQtyToAdjust =0;
				            oLocQtyMap.put(new Long(cnt), oStruct);   //--last loc and invStatus
                            if(oLocIdMap.containsKey(oSeqLoc.getLocation_Id()))
                                oLocIdMap.put(oSeqLoc.getLocation_Id(), oInv.getLocation_Inventory_Key());
				            cnt++;
				            cat.debug("Rem Qty 2 :" + remainingQtyToAdjust);
				            break;
				        }
			        }
		        }
		        else {
                    // A VIRTUAL location takes all of the remaining quantity without checking
                    // inventory, and its struct has no inventory status.
                    oStruct = new WMSInventoryStruct();
			        oStruct.sLocationId=oSeqLoc.getLocation_Id();
                    oStruct.dQuantity = remainingQtyToAdjust; 
                    remainingQtyToAdjust =0;
			        oLocQtyMap.put(new Long(cnt), oStruct);   //--last loc only
                    bQtyFound = true;
		        }
                if(bQtyFound)
                    break;
            }
	  		// If the sequence runs out first, WMS00248 reports the quantity still unallocated.
	  		if(!bQtyFound && remainingQtyToAdjust>0) {
        	    YFCException e = new YFCException("WMS00248");
        	    e.setAttribute("Quantity", new Double(remainingQtyToAdjust).toString());
        	    throw e;
                
            }
            return oLocQtyMap;
  		}		
  		
        /**
         * Builds location id to locked inventory rows. Since oLocIdMap is a TreeMap, locations are
         * locked in ascending id order. Entries with a null location are skipped.
         */
        private static Map lockLocationInventory(YFSContext oEnv, TreeMap oLocIdMap, String node,
        		String sItemKey, YFCElement itemInv) {
        	Map oLocInvMap = new HashMap();
            Iterator oItr = oLocIdMap.keySet().iterator();
            while(oItr.hasNext()) {
                String sLocId = (String) oItr.next();
        		cat.debug("lockInventory :" + sLocId);
                YFS_Location oLoc = (YFS_Location) oLocIdMap.get(sLocId);
                if(!YFCObject.isNull(oLoc)) {
                    List invList = getInventoryForLocation(oEnv, sLocId, node, sItemKey, itemInv);
                    oLocInvMap.put(sLocId, invList);
                }
            }
            return oLocInvMap;
        }
        
        /**
         * Queries matching rows, sorts them with WMSLocationInventoryComparator, then re-reads
         * each by primary key with selectWithPKForUpdWait to lock it. The final sort by inventory
         * status is stable, so rows with equal status keep the comparator's order.
         */
        private static List getInventoryForLocation(YFSContext oEnv, String location_Id, String node,
        		String sItemKey, YFCElement itemInv) {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            builder = getInventoryForLocation(builder, location_Id, node, sItemKey, itemInv, itemInv.getDateAttribute("ShipByDate"));
            List aList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
            List newList = new ArrayList();
            if (aList.size() > 0) {
                if(aList.size()>1) {
                    Collections.sort(aList, new WMSLocationInventoryComparator());
                }
                Iterator iter = aList.iterator();
                while(iter.hasNext()) {
                    YFS_Location_Inventory oInv = (YFS_Location_Inventory) iter.next();
                    YFS_Location_Inventory oLocInv = (YFS_Location_Inventory) YFS_Location_InventoryDBHome.getInstance().selectWithPKForUpdWait(oEnv, oInv.getLocation_Inventory_Key());
                    newList.add(oLocInv);
                }

                Collections.sort(newList, new Comparator() {
                    // The Object overload casts and delegates to the typed overload; a null
                    // inventory status would fail in compareTo.
                    public int compare(Object o1, Object o2) {   //--lets sort: by inv_status, note object o1 & o2 need to be of type YFS_Location_Inventory
                        final YFS_Location_Inventory oInv1 = (YFS_Location_Inventory) o1;
                        final YFS_Location_Inventory oInv2 = (YFS_Location_Inventory) o2;
                        return this.compare(oInv1, oInv2);
                    }
					public int compare(YFS_Location_Inventory oInv1, YFS_Location_Inventory oInv2) {
						return oInv1.getInventory_Status().compareTo(oInv2.getInventory_Status());  
					}
            	});
            }
            return newList;
        }
        
        /**
         * Segment type and segment filter on their value, or on a single space when the attribute
         * is present but void; when absent they add no filter. The inventory tag key always
         * filters, with a space when void. The ship-by date is added only when the caller supplies
         * one, and itemInv must not be null.
         */
        static PLTQueryBuilder getInventoryForLocation(PLTQueryBuilder builder, String location_Id, String node, String sItemKey, YFCElement itemInv, YFCDate oDate) {
            builder.appendString("NODE_KEY","=",node);
            builder.appendAND().appendString("LOCATION_ID","=",location_Id);
            builder.appendAND().appendString("INVENTORY_ITEM_KEY","=",sItemKey);
            if(!YFCUtils.isVoid(itemInv.getAttribute("SegmentType")))
				  builder.appendAND().appendString("SEGMENT_TYPE","=",itemInv.getAttribute("SegmentType"));
				else if(itemInv.hasAttribute("SegmentType"))
                 builder.appendAND().appendString("SEGMENT_TYPE","="," ");
            if(!YFCUtils.isVoid(itemInv.getAttribute("Segment")))  
				  builder.appendAND().appendString("SEGMENT","=",itemInv.getAttribute("Segment"));
            else if (itemInv.hasAttribute("Segment"))
					 builder.appendAND().appendString("SEGMENT","="," ");
			if(!YFCUtils.isVoid(itemInv.getAttribute("InventoryTagKey")))
				  builder.appendAND().appendString("INVENTORY_TAG_KEY","=",itemInv.getAttribute("InventoryTagKey"));
			else
                 builder.appendAND().appendString("INVENTORY_TAG_KEY","="," ");
			if(!YFCObject.isVoid(oDate))
				  builder.appendAND().appendYDate( "SHIP_BY_DATE", "=" , oDate);

            if(cat.isDebugEnabled())
                cat.debug(builder.getReadableWhereClause());
            return builder;
        }
        /**     
         * Appends the batch location of an outbound picking task to the given element
         */
      public void fillBatchLocation(YFSContext oEnv, YFS_Task oTask,  YFCElement rootElem, YFCElement templateElem) {
			  YFS_Task_Type oTaskType = oTask.getTaskType();
			  String sBatchRuleKey	= "";
			  if(oTaskType != null) {
			  	sBatchRuleKey = oTaskType.getBatch_Rule_Key();
			  } 
			  String sPrimaryBatchReference="";
			  // oTaskType is used inside this branch without its own null check; a non-void
			  // sBatchRuleKey only arises when oTaskType was not null.
			  if(YFCObject.equals(oTask.getActivity_Group_Id(),"OUTBOUND_PICKING") && !YFCObject.isVoid(sBatchRuleKey)){
				  // Check if the batch rule has an equipment type:
				  YFS_Batch_Rule oBatchRule = YFS_Batch_RuleDBHome.getInstance().selectWithPK(oEnv, sBatchRuleKey);
				  if(oBatchRule!=null && !YFCObject.isVoid(oBatchRule.getEquipment_Type())){
					  sPrimaryBatchReference = oTaskType.getBatchLocationReferenceKey(oBatchRule.getPrimary_Batch_Reference());
					  String sKey = (String)oTask.getAttrForXMLName(sPrimaryBatchReference);
					   
					   
					  if(YFCLogUtil.isVerboseEnabled()) cat.verbose(" Inside fillBatchLocation "+ oBatchRule.getPrimary_Batch_Reference());
					  YFS_Batch_Location oBatchLocation = getBatchLocation(oEnv, oTask.getBatch_Key(), sPrimaryBatchReference, sKey);
					  
					  if(oBatchLocation != null) {
		            	    rootElem.appendChild(oBatchLocation.getXML(rootElem.getOwnerDocument(), templateElem));
					  }
				  }
			  }
		  }
		  
		  private YFS_Batch_Location getBatchLocation(YFSContext oEnv, String sBatchKey,
			  		String sPrimaryBatchRefAttrName, String sPrimaryBatchRefAttrValue) 
		  {
			  if(YFCLogUtil.isVerboseEnabled()) cat.verbose(" Inside getBatchLocation "+sPrimaryBatchRefAttrName + " "+sPrimaryBatchRefAttrValue);
			  // The filter is built as a BatchLocation element holding the batch key and one
			  // attribute named by the reference, then turned into a where clause.
			  YFCDocument oBatchLocDoc = YFCDocument.createDocument("BatchLocation");
			  YFCElement oBatchLocElem = oBatchLocDoc.getDocumentElement();
			  oBatchLocElem.setAttribute("BatchKey",sBatchKey);
			  oBatchLocElem.setAttribute(sPrimaryBatchRefAttrName, sPrimaryBatchRefAttrValue);
			  PLTQueryBuilder builder = new PLTQueryBuilder();
			  builder = getBatchLocation(builder,oBatchLocElem);
			  return(YFS_Batch_LocationDBHome.getInstance().selectWithWhere(oEnv, builder));
		  }
		  
		  PLTQueryBuilder getBatchLocation(PLTQueryBuilder builder, YFCElement oBatchLocElem){
		  // getWhereClausePS derives the conditions from the element's attributes, so the
		  // attribute name passed in must be a column the batch location DB home knows.
		  builder.appendQueryBuilder(YFS_Batch_LocationDBHome.getInstance().getWhereClausePS(oBatchLocElem));
		  return builder;
			  
		  }
		  
		  /**
		   * Fills the aisle and location maps for the tasks when the productivity type
		   * depends on levels or distances.
		   */
	    public static void cacheLocation(YFSContext oEnv, YFS_Productivity_Type oProdType, 
	    		HashMap locMap,  HashMap aisleSuffLocMap, List taskList, PLTQueryBuilder builder) {
	
			// Each flag is true only for the exact value "Y" on the productivity type.
			boolean findSrcLevels = (YFCObject.equals("Y",oProdType.getIs_Allowed_Mins_Per_Source_Level_Appl()));
			boolean findTarLevels = (YFCObject.equals("Y",oProdType.getIs_Allowed_Mins_Per_Target_Level_Appl()));
			boolean findHoriDist = (YFCObject.equals("Y",oProdType.getIs_Allowed_Mins_Per_Unit_Horizontal_Distance_Appl()));
			boolean findVertDist = (YFCObject.equals("Y",oProdType.getIs_Allowed_Mins_Per_Unit_Vertical_Distance_Appl()));
			
			// With none of the four level or distance criteria enabled, the maps are left
			// unchanged.
			if (!findSrcLevels && !findTarLevels && !findHoriDist && !findVertDist)      
	        	return;		//--none of the productivity criteria's are available hence we can safely return
	        
	        //--find the aisle, suffix, level from 'WMSQueue' to 'locMap'
	       YFS_LocationCustomDBHome.instance.populateAisleLocationMapFromTaskQuery(oEnv, oProdType.getOrganization_Code(), builder, taskList, locMap, aisleSuffLocMap);
	    }
	
}
