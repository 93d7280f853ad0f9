/*
 * Helpers for pick-location planning: choosing a retrieval strategy for a node and activity group,
 * listing zone sets for a condition key, testing a location's freeze flags, and comparing two
 * inventory structures. The strategy lookup queries every row for the node and activity group. It
 * then picks a row whose retrieval attributes name the target location or zone, falls back to a
 * row with no targets, and throws when neither exists. The location check has overloads that first
 * resolve a location by id and node. The inventory comparison chains key-field, segment, tag and
 * serial checks and stops at the first mismatch. All members are static and share only the logger.
 */
package com.pelmevel.wms.business.pickplanning.pla;

import com.pelmevel.shared.dbclasses.YFS_Pla_Zone_SetDBHome;
import com.pelmevel.shared.dbclasses.YFS_Retrieval_StrategyDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Retrieval_Attr;
import com.pelmevel.shared.dbi.YFS_Retrieval_Strategy;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSLocationUtils;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WMSPLAUtils
{
	/**
	 * Shared by every method for debug output, XML trace details and the zone-set warning.
	 */
	private static YFCLogCategory cat=YFCLogCategory.instance(WMSPLAUtils.class);
	
	/*
	 * Needs to handle generic or specific RS records.
	 */
	public static YFS_Retrieval_Strategy getRetreivalStrategy(YFSContext oEnv,String sNode,String sTargetZoneId,String sTargetLocationId,
		String sActivityGroup,String sActivity)
	{
		// Only node and activity group filter the query; target zone and location are matched in
		// memory afterwards.
		PLTQueryBuilder sWhereBuilder=getRetrievalStrategyQuery(sNode,sActivityGroup);
		cat.debug("WHERE:"+sWhereBuilder.getReadableWhereClause());
		// Integer.MAX_VALUE as the row limit fetches every candidate, so the in-memory match sees
		// all of them.
		List colRetreivalStrategy= YFS_Retrieval_StrategyDBHome.getInstance().listWithWhere(oEnv, sWhereBuilder, Integer.MAX_VALUE);
		return getBestMatchReteivalStrategy(oEnv,colRetreivalStrategy, sTargetZoneId, sTargetLocationId,sNode,sActivityGroup);
	}
	static PLTQueryBuilder getRetrievalStrategyQuery(String sNode,String sActivityGroup)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=",sNode).appendAND().appendString("ACTIVITY_GROUP", "=",sActivityGroup);
		return builder;
	}
    private static YFS_Retrieval_Strategy getBestMatchReteivalStrategy(YFSContext oEnv,List col,String sTargetZoneId,String sTargetLocationId,String sNode,String sActivityGroup)
    {
    	// An empty result skips both the exact match and the fallback and goes straight to the
    	// exception.
    	if(col.size() > 0 )
    	{
    		cat.debug("Size of retrieval record:"+col.size());
    		// Rows with neither target zones nor target locations are kept here as the fallback
    		// pool, in query order.
    		List colWithoutAttrs=new ArrayList();
	    	Iterator i = col.iterator();
	    	while (i.hasNext())
			{
	    		YFS_Retrieval_Strategy o =(YFS_Retrieval_Strategy)i.next();
	    		if(o.getTargetZoneList().size() <= 0 && o.getTargetLocationList().size() <= 0)
	    			colWithoutAttrs.add(o);
	    		if(o.getTargetLocationList().size() < 0 && o.getTargetZoneList().size() < 0)
	    			continue;
	    		// Rows are still scanned for attribute matches even after being added to the
	    		// fallback pool.
	    		List colTargetAttrs = o.getRetrievalAttrList();
	    		Iterator j=colTargetAttrs.iterator();
	    		
				while (j.hasNext()) {
					YFS_Retrieval_Attr oAttr = (YFS_Retrieval_Attr) j.next();
					// The first attribute that matches ends the search, whether it names the
					// location or the zone. The scan follows row order and then attribute order,
					// so a zone match on an earlier row wins over a location match on a later one.
					if (YFCCommon.equals(oAttr.getAttr_Name(), "TargetLocation")&&YFCCommon.equals(oAttr.getValue(), sTargetLocationId))
						return o;
					else if (YFCCommon.equals(oAttr.getAttr_Name(), "TargetZone")&&YFCCommon.equals(oAttr.getValue(), sTargetZoneId))
						return o;
				}
			}
	    	cat.debug ("**************** DID NOT FIND exact match Retrieval STRATEGY ************ Looking for blank ones");
	    	// Only reached when no attribute matched; the first blank row found is returned.
	    	if(colWithoutAttrs.size()> 0)
	    	{
	    		cat.debug("Returning without Zone");
	    		return (YFS_Retrieval_Strategy)colWithoutAttrs.get(0);
	    	}
    	}
    	// Reached for an empty result or when no row matched and no blank row existed; every
    	// search input is traced and attached to the WMS00189 exception.
    	traceRetrievalStrategyInformation(sActivityGroup, sTargetZoneId, sTargetLocationId);
		YFCException ex=new YFCException("WMS00189");
		ex.setAttribute("TargetLocationId", sTargetLocationId);
		ex.setAttribute("TargetZoneId", sTargetZoneId);
		ex.setAttribute("Node", sNode);
		ex.setAttribute("ActivityGroup", sActivityGroup);
		throw ex;
    }
    private static void traceRetrievalStrategyInformation(String activityGroup,String targetZoneId,String targetLocationId)
    {
    	cat.xmltrace("Retrieval_strategy_not_found_for_the_criteria");
    	cat.xmlTraceDetail("ActivityGroupId", activityGroup);
    	cat.xmlTraceDetail("Target_Zone_ID",targetZoneId);
    	cat.xmlTraceDetail("Target_Location_Id", targetLocationId);
    }
    /*
     * Returns the list of zones sets which can be used.
     */
    public static List  getListOfZoneSets(YFSContext oEnv,String sConditionKey,String sNode,
    		String sActivityGroup,String sItemId,String sOrganizationCode,String sUom)
    {
		// Zone sets come back ordered by PRIORITY, so callers see them in priority order.
		PLTQueryBuilder builder=getPlaZoneQuery(sConditionKey);
		List colZoneSets = YFS_Pla_Zone_SetDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		// The remaining parameters are used only for tracing and the warning here.
		if(colZoneSets.size() <= 0)
		{
			cat.xmltrace("Zone_set_not_defined");
			cat.xmlTraceDetail("Node", sNode);
			cat.xmlTraceDetail("ActivityGroupId", sActivityGroup);
			cat.xmlTraceDetail("ITEM_ID",sItemId);
			cat.xmlTraceDetail("UOM",sUom);
			cat.xmlTraceDetail("OrganizationCode", sOrganizationCode);
			YFCException ex=new YFCException("WMS00213");
			ex.setAttribute("Node", sNode);
			ex.setAttribute("ActivityGroupId", sActivityGroup);
			ex.setAttribute("ItemID", sItemId);
			ex.setAttribute("OrganizationCode", sOrganizationCode);
			ex.setAttribute("UnitOfMeasure", sUom);
			// The exception is built only to be logged as a warning; it is not thrown, so callers
			// get an empty list and must handle it themselves.
			cat.warn(oEnv.getProgId(),ex);
		}
		return colZoneSets;
	}
	static PLTQueryBuilder getPlaZoneQuery(String sConditionKey)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("PLA_UOM_CONDITION_Key", "=", sConditionKey);
		builder.appendOrderBy("PRIORITY");
		return builder;
	}
	
	public static boolean canLocationBeUsed(YFSContext oEnv,String sNode,String sZoneId,String sLocationId)
	{
		// Passes false, so locations frozen for move-in still count as usable through this
		// overload.
		return canLocationBeUsed(oEnv,sNode,sZoneId,sLocationId,false);
	}
	public static boolean canLocationBeUsed(YFSContext oEnv,String sNode,String sZoneId,String sLocationId,boolean bIgnoreLocationIfFreezeForMoveIn)
	{
		// The location is looked up by id within the given node before the flag checks run.
		WMSLocationUtils oUtils=new WMSLocationUtils();
		YFS_Location oLoc = oUtils.getLocation(oEnv, sLocationId,sNode);
		return canLocationBeUsed(oEnv,oLoc,bIgnoreLocationIfFreezeForMoveIn);
	}
	public static boolean canLocationBeUsed(YFSContext oEnv, YFS_Location oLoc,boolean bIgnoreLocationIfFreezeForMoveIn)
	{
		// Checks run in order: freeze move-out always blocks; freeze move-in blocks only when the
		// flag is true; then freeze-on-variance blocks if transaction location attributes exist. A
		// location with none of these set to "Y" is usable.
		cat.debug("********** can location be used:"+oLoc.getLocation_Id() +":Zone:" + oLoc.getZone_Id());
		
		//check for freeze
		if(YFCCommon.equals(oLoc.getFreeze_Move_Out(),"Y"))
		{
			cat.debug("********* FREEZE MOVE OUT:"+ oLoc.getFreeze_Move_Out());
			return false;
		}
		if(bIgnoreLocationIfFreezeForMoveIn)
		{
			if(YFCCommon.equals(oLoc.getFreeze_Move_In(), "Y"))
			{
				cat.debug("********* FREEZE MOVE IN:"+ oLoc.getFreeze_Move_In());
				return false;	
			}
		}
		// A location without transaction location attributes skips the variance check.
		YFS_Tran_Locn_Attrs oTranLoc=oLoc.getTran_Locn_Attrs();
		if(oTranLoc!=null)
		{
			if(YFCCommon.equals(oTranLoc.getFreeze_On_Variance(), "Y"))
				return false;
		}
		return true;
	}
	/**
	 * Returns an array of inventory status that has been listed on the zone.
	 */
	public static String[] getInventoryStatusArrayList (List zoneAttrList)
	{
		// Values are copied in list order and duplicates are kept; an empty list gives an empty
		// array.
		List keys=new ArrayList();
		Iterator itr = zoneAttrList.iterator();
		while(itr.hasNext())
		{
			YFS_Pla_Zone_Attr oZoneAttr = (YFS_Pla_Zone_Attr)itr.next();
			keys.add(oZoneAttr.getValue());
		}
		return (String[])keys.toArray(new String[0]);
	}
	public static boolean sameInvStruct(WMSInventoryStruct oInvStruct1,WMSInventoryStruct oInvStruct2)
	{
		// Enterprise code, item, product class and UOM must all be equal before the segment, tag
		// and serial checks run.
		if(YFCCommon.equals(oInvStruct1.sEnterpriseCode,oInvStruct2.sEnterpriseCode)&&
				YFCCommon.equals(oInvStruct1.sItemId,oInvStruct2.sItemId)&&
				YFCCommon.equals(oInvStruct1.sProductClass,oInvStruct2.sProductClass)&&
				YFCCommon.equals(oInvStruct1.sUOM,oInvStruct2.sUOM))
		{
			if(!doesSegmentMatch(oInvStruct1,oInvStruct2))
				return false;
			if(!doesTagMatch(oInvStruct1,oInvStruct2))
			{
				cat.debug("Tag did not match");
				return false;
			}
			if(!doesSerialMatch(oInvStruct1, oInvStruct2))
			{
				cat.debug("Serial did not match");
				return false;
			}
			return true;
		}else
		{
			cat.debug("PLA:New:"+oInvStruct1.sEnterpriseCode+" : "+oInvStruct2.sEnterpriseCode+" : "+oInvStruct1.sItemId+" : "+oInvStruct2.sItemId);
			return false;
		}
	}
	
	private static boolean doesSerialMatch(WMSInventoryStruct oInvStruct1, WMSInventoryStruct oInvStruct2) {
		YFCElement eSerial1=oInvStruct1.oSerialElement;
		YFCElement eSerial2=oInvStruct2.oSerialElement;
		// When both serial elements are null the result is true; when exactly one is null it is
		// false.
		if(eSerial1==null)
		{
			if(eSerial2!=null)
				return false;
			else
				return true;
		}
		if(eSerial2==null)
		{
			if(eSerial1!=null)
				return false;
			else
				return true;
		}
		// Equality is decided only by the first structure's SerialNo. If that is blank the result
		// is false, even when both elements exist and neither has a serial number.
		if(!YFCCommon.isVoid(eSerial1.getAttribute("SerialNo")))
		{
			if(YFCCommon.equals(eSerial1.getAttribute("SerialNo"), eSerial2.getAttribute("SerialNo")))
				return true;
			else
				return false;
		}
		return false;
	}
	private static boolean doesSegmentMatch(WMSInventoryStruct oInvStruct1,WMSInventoryStruct oInvStruct2)
	{
		// Segment and segment type must both be equal; two null segments count as a match.
		if(YFCCommon.equals(oInvStruct1.sSegment,oInvStruct2.sSegment)
			&& YFCCommon.equals(oInvStruct1.sSegmentType, oInvStruct2.sSegmentType))
			return true;
		else
			cat.debug("Segment did not match:"+oInvStruct1.sSegment + ":"+oInvStruct2.sSegment);
		return false;
	}
	private static boolean doesTagMatch(WMSInventoryStruct oInvStruct1,WMSInventoryStruct oInvStruct2)
	{
		YFCElement eTag1=oInvStruct1.oTagNode;
		YFCElement eTag2=oInvStruct2.oTagNode;
		// Null handling mirrors the serial check: both null match, and only one null does not
		// match.
		if(eTag1==null)
		{
			if(eTag2!=null)
				return false;
			else
				return true;
		}
		if(eTag2==null)
		{
			if(eTag1!=null)
				return false;
			else
				return true;
		}
		// A non-blank TagNumber on the first tag decides the result alone, and no other attributes
		// are compared.
		if(!YFCCommon.isVoid(eTag1.getAttribute("TagNumber")))
		{
			if(YFCCommon.equals(eTag1.getAttribute("TagNumber"), eTag2.getAttribute("TagNumber")))
				return true;
			else
				return false;
		}else
		{
			// Without a TagNumber, every attribute of the first tag must equal the same attribute
			// on the second. The check is one-way: with tag1 {LotNumber=L1} and tag2
			// {LotNumber=L1, BatchNo=B2}, the result is true, because extra attributes on the
			// second tag are never read.
			Map tagList=eTag1.getAttributes();
			Iterator itr = tagList.entrySet().iterator();
			while(itr.hasNext())
			{
				Map.Entry entry = (Map.Entry) itr.next();
				String tagAttr=(String)entry.getKey();
				if(!YFCCommon.equals(eTag1.getAttribute(tagAttr), eTag2.getAttribute(tagAttr)))
					return false;
			}
			return true;
		}
	}
}
