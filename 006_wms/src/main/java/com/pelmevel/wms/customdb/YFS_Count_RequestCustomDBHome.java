/*
 * Finds the latest count request for a count program condition at a ship node by building one
 * where-clause and selecting on it. The clause always filters on node key, program name and
 * program owner key. It then narrows by item, item classification or location, depending on which
 * generation mode the condition has. For item-level and location-level modes, a first query looks
 * up the most recently counted item or location at the node, and that value becomes the filter.
 * Results are ordered by creation time, newest first.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Item_Count_StateDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Item_Count_State;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.List;

public class YFS_Count_RequestCustomDBHome extends YFCObject {
	 /**
	  * Single shared instance, created on the first call to getInstance and reused after that.
	  */
	 private static YFS_Count_RequestCustomDBHome _instance=null;
	public static YFS_Count_RequestCustomDBHome getInstance(){
		if (_instance==null) _instance=new YFS_Count_RequestCustomDBHome();
		return _instance;
	}
	
	/**
	 * Private so that callers can only get the instance through getInstance.
	 */
	private YFS_Count_RequestCustomDBHome()
	{
	}	
	
	/**
	 * The branches are checked in order: an explicit item ID, then item-level,
	 * classification-level and location-level generation. Only the first one that applies adds a
	 * condition. If none applies, the request is matched on node and program alone.
	 */
	public YFS_Count_Request getLastCountRequestForCountProgramConditionAndNode(YFSContext ctx,YFS_Count_Program_Condition oCntPgmCnd,YFS_Ship_Node oNode)
	{
		PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
		// These three conditions are added in every case; each branch below only appends further
		// AND terms to them.
		sWhereBuilder.appendString("NODE_KEY","=",oNode.getShipnode_Key());
		sWhereBuilder.appendAND().appendString("COUNT_PROGRAM_NAME","=",oCntPgmCnd.getCount_Program().getCount_Program_Name());
		sWhereBuilder.appendAND().appendString("COUNT_PROGRAM_OWNER_KEY","=",oCntPgmCnd.getCount_Program().getOwner_Key());
		// A condition that names an item pins the search to that item, so the generation-mode
		// flags are not consulted.
		if(!isVoid(oCntPgmCnd.getItem_Id()))
		{
			sWhereBuilder.appendAND().appendString("ITEM_ID","=",oCntPgmCnd.getItem_Id());
		}
		else
		{
			if(oCntPgmCnd.isItemLevelGeneration())
			{
				PLTQueryBuilder sWhereForLastItemBuilder = getItemCountQuery(oNode.getShipnode_Key());
				// Only element 0 is used. Because getItemCountQuery sorts by LAST_COUNTED_TS
				// descending, that element is the item counted most recently at this node.
				List itemCountStateList = YFS_Item_Count_StateDBHome.getInstance().listWithWhere(ctx, sWhereForLastItemBuilder, Integer.MAX_VALUE);
				// With no item count state at the node, the else branch adds a not-equal test on
				// ITEM_ID instead of an equality test.
				if(itemCountStateList.size() > 0)
				{
				    YFS_Item_Count_State oItemCountState =(YFS_Item_Count_State)itemCountStateList.get(0);
				    String sLastItemCounted = oItemCountState.getItem_Id();
				    sWhereBuilder.appendAND().appendString("ITEM_ID","=",sLastItemCounted);
				}
				else{ sWhereBuilder.appendAND().appendString("ITEM_ID","<>",""); }
			}
			else
			{
				if(oCntPgmCnd.isItemClassificationLevelGeneration())
				{
					// An empty classification is replaced by a single space before the equality
					// test, so every one of the three columns is always compared.
					String sIC1 = ( YFCObject.isVoid(oCntPgmCnd.getItem_Classification1()) )?" ":oCntPgmCnd.getItem_Classification1();
					String sIC2 = ( YFCObject.isVoid(oCntPgmCnd.getItem_Classification2()) )?" ":oCntPgmCnd.getItem_Classification2();
					String sIC3 = ( YFCObject.isVoid(oCntPgmCnd.getItem_Classification3()) )?" ":oCntPgmCnd.getItem_Classification3();
					
					sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION1","=",sIC1);
					sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION2","=",sIC2);
					sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION3","=",sIC3);
				}//end of if(oCntPgmCnd.isItemClassificationLevelGeneration())
				else
				{
					// Looks up the most recently counted location, but only within the zones the
					// condition selects for this node.
					if(oCntPgmCnd.isLocationLevelGeneration())
					{
						PLTQueryBuilder sWhereForLastLocationCountedBuilder = new PLTQueryBuilder(false);
						// The added table name, together with the LOCATION_KEY equality below,
						// joins YFS_LOCATION to YFS_TRAN_LOCN_ATTRS. This lets the query filter on
						// the location's node and zone.
						sWhereForLastLocationCountedBuilder.append(",YFS_LOCATION ");
	
						PLTQueryBuilder sWhereForLastLocationCountedSubBuilder = new PLTQueryBuilder();
						sWhereForLastLocationCountedSubBuilder.appendString("YFS_LOCATION.NODE_KEY","=",oNode.getShipnode_Key());
						sWhereForLastLocationCountedSubBuilder.appendAND().append("YFS_LOCATION.LOCATION_KEY = YFS_TRAN_LOCN_ATTRS.LOCATION_KEY ");
						sWhereForLastLocationCountedSubBuilder.appendAND().append(oCntPgmCnd.getZoneInClauseForLocationLevelCounting(oNode,YFS_Location.getTableCode()));
						// Locations that were never counted are left out, so the descending sort
						// below puts the latest counted one first.
						sWhereForLastLocationCountedSubBuilder.appendAND().append("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE IS NOT NULL ");
						
						sWhereForLastLocationCountedBuilder.appendQueryBuilder(sWhereForLastLocationCountedSubBuilder);
						sWhereForLastLocationCountedBuilder.appendOrderBy("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE DESC ");
						
						List tranLocnAttrList = YFS_Tran_Locn_AttrsDBHome.getInstance().listWithWhere(ctx, sWhereForLastLocationCountedBuilder, Integer.MAX_VALUE);
						// If no location at the node has a count date, the else branch adds a
						// not-equal test on LOCATION_ID instead of an equality test.
						if(tranLocnAttrList.size() > 0)
						{
					     	YFS_Tran_Locn_Attrs oTranLocnAttr =(YFS_Tran_Locn_Attrs)tranLocnAttrList.get(0);
					     	YFS_Location oLocation = oTranLocnAttr.getLocation();
					     	String sLocationLastCounted =oLocation.getLocation_Id();
						    sWhereBuilder.appendAND().appendString("LOCATION_ID","=",sLocationLastCounted );
					    }
					    else{ sWhereBuilder.appendAND().appendString("LOCATION_ID","<>",""); }
					}//end of if(oCntPgmCnd.isLocationLevelGeneration())
				}//end of else
			}//end of else
		}
		// Newest-first ordering means selectWithWhere sees the most recently created matching
		// request first.
		sWhereBuilder.appendOrderBy("CREATETS DESC");
		return YFS_Count_RequestDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);
	}
	
	/**
	 * Builds the query for item count states at a node, newest LAST_COUNTED_TS first, so callers
	 * can take element 0 as the latest count.
	 */
	PLTQueryBuilder getItemCountQuery(String sNodeKey)
	{
	   PLTQueryBuilder builder = new PLTQueryBuilder();
	   builder.appendString("NODE_KEY","=",sNodeKey);
	   builder.appendOrderBy("LAST_COUNTED_TS DESC");
	   return builder;
	}
}
