/*
 * Finds the most recent count request for a count program condition at a ship node. The query
 * always matches the node, the program name and the program owner, then narrows by how the
 * condition generates requests: a fixed item, the item counted last, the item classifications, or
 * the location counted last. Item-level narrowing reads item count states through
 * getItemCountQuery, and location-level narrowing reads transaction location attributes joined to
 * locations. Results are ordered by creation time, newest first, before the single select.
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
import java.util.Set;

/**
 * Db Home class for YFS_Count_Request
 */
public class YFS_Count_RequestCustomDBHome extends YFCObject 
{
  /**
   * Instance returned by getInstance; stays null until the first call creates it.
   */
  private static YFS_Count_RequestCustomDBHome _instance = null;

  public static YFS_Count_RequestCustomDBHome getInstance() 
  {
    if (_instance == null) 
    {
      _instance = new YFS_Count_RequestCustomDBHome();
    }
    return _instance;
  }

  private YFS_Count_RequestCustomDBHome() 
  {
  }

  /**
   * Branches are tried in order: an explicit item id on the condition, then item-level,
   * item-classification-level and location-level generation; if none applies only the node and
   * program filters are used.
   */
  public YFS_Count_Request getLastCountRequestForCountProgramConditionAndNode(YFSContext ctx,
		  YFS_Count_Program_Condition oCntPgmCnd, YFS_Ship_Node oNode) 
		  {
	  PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
	  sWhereBuilder.appendString("NODE_KEY", "=", oNode.getShipnode_Key());
	  sWhereBuilder.appendAND().appendString("COUNT_PROGRAM_NAME",
			  "=", oCntPgmCnd.getCount_Program().getCount_Program_Name());
	  sWhereBuilder.appendAND().appendString("COUNT_PROGRAM_OWNER_KEY", "=", oCntPgmCnd.getCount_Program().getOwner_Key());
	  if(!isVoid(oCntPgmCnd.getItem_Id())) 
	  {
		  //Get the last request given for the item
		  sWhereBuilder.appendAND().appendString("ITEM_ID","=",oCntPgmCnd.getItem_Id());
	  } 
	  else if(oCntPgmCnd.isItemLevelGeneration()) 
	  {
		  //Get the last item counted for this item level generation
		  Set invItemSet = (Set)oCntPgmCnd.getAttribute("InventoryItemList");
		  // InventoryItemList, when non-empty, limits the count states to those items; a null or
		  // empty set means every item count state at the node.
		  PLTQueryBuilder sWhereForLastItemBuilder = getItemCountQuery(oCntPgmCnd,oNode.getShipnode_Key(),invItemSet); 

		  // The count-state query is ordered by LAST_COUNTED_TS descending, so element 0 is the
		  // item counted most recently.
		  List itemCountStateList = YFS_Item_Count_StateDBHome.getInstance().listWithWhere(ctx, sWhereForLastItemBuilder, Integer.MAX_VALUE);

		  if(itemCountStateList.size() > 0) 
		  {
			  YFS_Item_Count_State oItemCountState = (YFS_Item_Count_State)itemCountStateList.get(0);
			  String sLastItemCounted = oItemCountState.getItem_Id();
			  sWhereBuilder.appendAND().appendString("ITEM_ID","=",sLastItemCounted);
		  } 
		  else if(invItemSet != null && invItemSet.size() > 0)
		  {
			  // No count state yet, so any request for one of the listed items is accepted.
			  sWhereBuilder.appendAND().appendStringForIN("ITEM_ID", (String[])invItemSet.toArray(new String[invItemSet.size()]));
		  }
		  else
		  {
			  // Neither a count state nor an item list, so the filter only requires ITEM_ID to
			  // differ from the empty string.
			  sWhereBuilder.appendAND().appendString("ITEM_ID", "<>", "");
		  }
	  } 
	  else if(oCntPgmCnd.isItemClassificationLevelGeneration()) 
	  {
		  // Void classifications become a single space, so a condition with classification1 "A"
		  // and the others void matches ITEM_CLASSIFICATION1 = 'A', ITEM_CLASSIFICATION2 = ' ' and
		  // ITEM_CLASSIFICATION3 = ' '.
		  String sIC1 = (isVoid(oCntPgmCnd.getItem_Classification1()) ? " " : oCntPgmCnd.getItem_Classification1());
		  String sIC2 = (isVoid(oCntPgmCnd.getItem_Classification2()) ? " " : oCntPgmCnd.getItem_Classification2());
		  String sIC3 = (isVoid(oCntPgmCnd.getItem_Classification3()) ? " " : oCntPgmCnd.getItem_Classification3());

		  sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION1", "=", sIC1);
		  sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION2", "=", sIC2);
		  sWhereBuilder.appendAND().appendString("ITEM_CLASSIFICATION3", "=", sIC3);

	  } 
	  else if(oCntPgmCnd.isLocationLevelGeneration()) 
	  {
		  //Get the last location given for the given program condition and node
		  PLTQueryBuilder sWhereForLastLocationCountedBuilder = new PLTQueryBuilder(false);
		  // YFS_LOCATION is appended to the table list so the sub-clause below can join it to
		  // YFS_TRAN_LOCN_ATTRS on LOCATION_KEY.
		  sWhereForLastLocationCountedBuilder.append(",YFS_LOCATION ");
		  PLTQueryBuilder  sWhereForLastLocationCountedSubBuilder = new PLTQueryBuilder();
		  sWhereForLastLocationCountedSubBuilder.appendString("YFS_LOCATION.NODE_KEY","=",oNode.getShipnode_Key());
		  sWhereForLastLocationCountedSubBuilder.appendAND().append("YFS_LOCATION.LOCATION_KEY = YFS_TRAN_LOCN_ATTRS.LOCATION_KEY ");
		  // Restricts the locations to the zones the condition covers at this node.
		  sWhereForLastLocationCountedSubBuilder.appendAND().append(oCntPgmCnd.getZoneInClauseForLocationLevelCounting(oNode,YFS_Location.getTableCode()));
		  // Locations never counted are excluded so the descending order below yields the latest
		  // real count.
		  sWhereForLastLocationCountedSubBuilder.appendAND().append("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE IS NOT NULL ");
		  sWhereForLastLocationCountedBuilder.appendQueryBuilder(sWhereForLastLocationCountedSubBuilder);
		  sWhereForLastLocationCountedBuilder.appendOrderBy("YFS_TRAN_LOCN_ATTRS.LAST_COUNTED_DATE DESC ");

		  List tranLocnAttrList = YFS_Tran_Locn_AttrsDBHome.getInstance().listWithWhere(ctx, sWhereForLastLocationCountedBuilder, Integer.MAX_VALUE);

		  // Element 0 is the most recently counted location in scope, and its location id narrows
		  // the request search.
		  if(tranLocnAttrList.size() > 0) 
		  {
			  YFS_Tran_Locn_Attrs oTranLocnAttr = (YFS_Tran_Locn_Attrs)tranLocnAttrList.get(0);
			  YFS_Location oLocation = oTranLocnAttr.getLocation();
			  String sLocationLastCounted = oLocation.getLocation_Id();
			  sWhereBuilder.appendAND().appendString("LOCATION_ID","=",sLocationLastCounted);
		  } 
		  else 
		  {
			  // No counted location yet, so the filter only requires LOCATION_ID to differ from
			  // the empty string.
			  sWhereBuilder.appendAND().appendString("LOCATION_ID", "<>", "");
		  }	  
	  }

	  // Newest request first, so the row selected is the latest one matching the filters.
	  sWhereBuilder.appendOrderBy("CREATETS DESC");
	  return YFS_Count_RequestDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);

	  }

  /**
   * Builds the item count state query for one node, optionally limited to the given item ids,
   * ordered with the most recently counted item first.
   */
  PLTQueryBuilder getItemCountQuery(YFS_Count_Program_Condition oCondition, String sNodeKey, Set invItemSet) 
  {
    PLTQueryBuilder builder = new PLTQueryBuilder();
    builder.appendString("NODE_KEY","=",sNodeKey);

    if (invItemSet != null && invItemSet.size() > 0) 
    {
      builder.appendAND().appendStringForIN("ITEM_ID",
                                             (String [])invItemSet.toArray(new String[invItemSet.size()]));
    }
    builder.appendOrderBy("LAST_COUNTED_TS DESC");
    return builder;
  }


}
