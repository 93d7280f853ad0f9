/*
 * Builds the WHERE clause and ORDER BY for a task-list query on YFS_TASK and hands it back on the
 * struct. contribute reads the task criteria, activity groups and task statuses from the struct,
 * passes them to getQueryBuilderForWhereClause, and stores the returned builder with
 * setWhereClause. The builder always filters on enterprise (or that enterprise's inventory
 * organization), node, source location and status. It then adds either an LPN-based match or an
 * item-based match, and finally limits rows to the task types of the given activity groups.
 * Conditions are joined by explicit appendAND/appendOR calls, so the order of appends decides the
 * shape of the SQL.
 */
package com.pelmevel.wms.business.extensions.impl.ysc;

import com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.struct.YSCWhereClauseForTaskListInputStruct;
import com.pelmevel.ycp.business.common.QueryBuilderUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/* **************************************************************
 *  This EP is to set the where clause for YFS_Task table
 *  So that it has bind variables in it
 * ****************************************************************
 */

public class WMSSCPlatformBeforeGetTaskListGetWhereClauseEP implements YCPExtension
{
  /**
   * The struct argument is cast without a check, so any other type fails with a
   * ClassCastException. Any where clause the struct already held is replaced by the one built
   * here.
   */
  public void contribute(YFSContext oCtx, String extensionPoint, Object whereClauseForTaskListInputStruct)
  {
    YSCWhereClauseForTaskListInputStruct oStruct = (YSCWhereClauseForTaskListInputStruct) whereClauseForTaskListInputStruct;
    YFS_Task oCriteria = oStruct.getCriteria();
    List activityGroupList = oStruct.getActivityGroupList();
    List taskStatusList = oStruct.getTaskStatusList();

    PLTQueryBuilder sWhere = getQueryBuilderForWhereClause(oCtx, oCriteria, activityGroupList, taskStatusList);

    oStruct.setWhereClause(sWhere);
	}

	/**
	 * Each condition after the first is preceded by its own connector. Moving or dropping a block
	 * therefore needs its appendAND or appendOR moved with it, or the clause becomes malformed.
	 */
	PLTQueryBuilder getQueryBuilderForWhereClause(YFSContext oEnv, YFS_Task oCriteria, List activityGroupList, List taskStatusList)
	{
		PLTQueryBuilder builder = PLTQueryBuilderHelper.createPLTQueryBuilder();

    	// The organization is loaded by enterprise key so that tasks stored under its inventory
    	// organization code match as well as tasks stored under the enterprise itself.
    	YFS_Organization org = YCPFactory.getInstance().getOrganization(oEnv,oCriteria.getEnterprise_Key());


		// These parentheses keep the OR local. Without them, A OR B AND C would be read as A OR (B
		// AND C), and the node and status filters would apply to only one of the two enterprise
		// keys.
		builder.appendOpenParenthesis();
    	builder.appendString("YFS_TASK.ENTERPRISE_KEY", "=", oCriteria.getEnterprise_Key());

   		builder.appendOR();

   		builder.appendString("YFS_TASK.ENTERPRISE_KEY", "=", org.getInventory_Organization_Code());

   		builder.appendCloseParenthesis();

   		builder.appendAND();

		builder.appendString("YFS_TASK.ORGANIZATION_CODE", "=", oCriteria.getOrganization_Code());

   		builder.appendAND();
        builder.appendString("YFS_TASK.SOURCE_LOCATION_ID", "=", oCriteria.getSource_Location_Id());

   		builder.appendAND();
   		// appendStringForIN takes an array, so the list is copied into one. Every element must be
   		// a String, or the cast throws ClassCastException.
   		String[] taskStatus = new String[taskStatusList.size()];
   		for (int j = 0; j < taskStatusList.size(); j++)
   		{
   			taskStatus[j] = (String)taskStatusList.get(j);
   		}
   		builder.appendStringForIN("YFS_TASK.TASK_STATUS", taskStatus);
		//lpn_no / item
   		//We will assume a scenario where either lpn_no is passed in (Scan a case or scan a pallet or scan the LPNs for multiple items)
   		//OR the item, zone, and what not is passed in
   		//If both are passed in then the lpn_no takes precedence
    	boolean isLPNScanned = !YFCObject.isVoid(oCriteria.getSource_LPN_No());
        boolean isItemScanned = !YFCObject.isVoid(oCriteria.getItem_Id());
    	if(isLPNScanned)
    	{
    		String sLPN = oCriteria.getSource_LPN_No();
    		// The full LPN header is fetched from the cache so that its parent, outermost and
    		// child LPN numbers can be matched, not only the scanned number.
    		YFS_LPN_Hdr oLPN = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv,sLPN);

	        //check against source_lpn_no

	         	builder.appendAND();
	         	// This group ORs together every LPN number that counts as the scanned one. For
	         	// example, scanning case C inside pallet P gives SOURCE_LPN_NO = C OR = P, plus
	         	// the outermost LPN if it is set.
	         	builder.appendOpenParenthesis();
         		builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", oLPN.getLPN_No());



    		//Organization Code check not added here since Organization Code and enterprise key checks are
    		//explicitly added to the query
	         //check against parent lpn no
	         if (!YFCObject.isVoid(oLPN.getParent_LPN_No()))
	         {
	         	builder.appendOR();
         		builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", oLPN.getParent_LPN_No());
	         }

	         //check against outer most lpn no
	         if(!YFCObject.isVoid(oLPN.getOuter_Most_LPN_No()))
	         {
	        	builder.appendOR();
         		builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", oLPN.getOuter_Most_LPN_No());
	         }

	         //find all existing child lpns
	         if (!isItemScanned)
	         {
		         List childLPNList = oLPN.getChildLPNList();

		         // For pallet P holding cases C1 and C2, the group becomes P OR C1 OR C2. An empty
		         // child list adds nothing.
		         if (childLPNList.size() > 0)
		         {
		         	YFS_LPN_Hdr childLPN = null;

    				for (Iterator itr = childLPNList.iterator(); itr.hasNext();)
    				{
		         		childLPN = (YFS_LPN_Hdr) itr.next();

		         		builder.appendOR();

		         		builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", childLPN.getLPN_No());
		         	}
		         }
		     }

	         	 // This parenthesis closes the group opened before the scanned LPN. Every OR added
	         	 // in this branch must come before it.
	         	 builder.appendCloseParenthesis();
    	}
    	else if(isItemScanned) {



        builder.appendAND();
        // In the item branch, only tasks whose source LPN is a single blank are matched, which
        // leaves out tasks tied to a case or pallet.
        builder.appendString("YFS_TASK.SOURCE_LPN_NO", "=", " ");

         	builder.appendAND();

         	builder.appendString("YFS_TASK.ITEM_ID", "=", oCriteria.getItem_Id());

         	builder.appendAND();
         	builder.appendString("YFS_TASK.UNIT_OF_MEASURE", "=", oCriteria.getUnit_Of_Measure());

         	builder.appendAND();
         	builder.appendString("YFS_TASK.PRODUCT_CLASS", "=", oCriteria.getProduct_Class());

         	// above are all mandatory fields, so not checking for void

     		if(!YFCObject.isVoid(oCriteria.getInventory_Status())){
		         	// Each optional attribute follows the same pattern: the input value OR a
		         	// single blank. Tasks that do not specify the attribute still match. For
		         	// example, inventory status GOOD matches rows with GOOD or " ".
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.INVENTORY_STATUS", "=", oCriteria.getInventory_Status());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.INVENTORY_STATUS", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	if(!YFCObject.isVoid(oCriteria.getSegment())){
         			//send the input value or " "
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.SEGMENT", "=", oCriteria.getSegment());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.SEGMENT", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	if (!YFCObject.isVoid(oCriteria.getSegment_Type())){
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.SEGMENT_TYPE", "=", oCriteria.getSegment_Type());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.SEGMENT_TYPE", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	if (!YFCObject.isVoid(oCriteria.getReceipt_Header_Key())){
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.RECEIPT_HEADER_KEY", "=", oCriteria.getReceipt_Header_Key());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.RECEIPT_HEADER_KEY", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	if (!YFCObject.isVoid(oCriteria.getCountry_Of_Origin())){
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.COUNTRY_OF_ORIGIN", "=", oCriteria.getCountry_Of_Origin());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.COUNTRY_OF_ORIGIN", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	// The FIFO filter applies only to a positive input. Rows with FIFO number 0 match any
         	// requested FIFO number.
         	if( oCriteria.getFifo_No() > 0) {
         			builder.appendAND();
        		 	builder.appendOpenParenthesis();
         			builder.appendLong("YFS_TASK.FIFO_NO", "=", oCriteria.getFifo_No());
         			builder.appendOR();
         			builder.appendLong("YFS_TASK.FIFO_NO", "=", 0);
         			builder.appendCloseParenthesis();
         	}

         	builder.appendAND();
         	builder.appendOpenParenthesis();
         	// Ship-by date is always filtered in the item branch. A row matches if it equals the
         	// input date, the high date or the null date, so rows without a real ship-by date are
         	// not excluded.
         	builder.appendYDate("YFS_TASK.SHIP_BY_DATE", "=", oCriteria.getShip_By_Date());
         	builder.appendOR();
         	builder.appendYDate("YFS_TASK.SHIP_BY_DATE", "=", YDate.getHighDate());
         	builder.appendOR();
         	builder.appendYDate("YFS_TASK.SHIP_BY_DATE", "=", YDate.getNullDate());
         	builder.appendCloseParenthesis();

         	if (!YFCObject.isVoid(oCriteria.getTag_Number())){
         		//send the input value or " "
		         	builder.appendAND();
		         	builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.TAG_NUMBER", "=", oCriteria.getTag_Number());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.TAG_NUMBER", "=", " ");
         			builder.appendCloseParenthesis();
         	}
         	if (!YFCObject.isVoid(oCriteria.getSerial_No())){
         			builder.appendAND();
         			builder.appendOpenParenthesis();
         			builder.appendString("YFS_TASK.SERIAL_NO", "=", oCriteria.getSerial_No());
         			builder.appendOR();
         			builder.appendString("YFS_TASK.SERIAL_NO", "=", " ");
         			builder.appendCloseParenthesis();
         	}



    }

    	// This AND applies in both branches, and also when neither an LPN nor an item was given.
    	builder.appendAND();

         	String[] activityGrp = new String[activityGroupList.size()];
   		for (int j = 0; j < activityGroupList.size(); j++)
   		{
   			activityGrp[j] = (String)activityGroupList.get(j);
   		}
        //restrict to the task types of the given activity groups
        Map criteria = new HashMap();
         criteria.put("YFS_TASK_TYPE.ORGANIZATION_CODE", oCriteria.getOrganization_Code());
         criteria.put("YFS_TASK_TYPE.ACTIVITY_GROUP_ID", activityGrp);
         // Task types are looked up for the node and the activity-group array. The result is
         // converted with toArray(new String[...]), so its elements must be Strings.
         List oTaskTypes = QueryBuilderUtil.getConfigDataForMixedTypeCriteria(oEnv, "TaskType", criteria, YFS_Task_TypeDBHome.getInstance());

         // When no task type is found, the always-false " 1=2 " completes the trailing AND, so the
         // query returns no tasks instead of ending with a dangling connector.
         if(oTaskTypes.size() > 0)
         	builder.appendStringForIN("YFS_TASK.TASK_TYPE", (String[])oTaskTypes.toArray(new String[oTaskTypes.size()]));

         else
         	builder.append(" 1=2 ");



 		// Append the order by clause
 		builder.appendOrderBy("YFS_TASK.ITEM_ID, YFS_TASK.TAG_NUMBER DESC, YFS_TASK.SERIAL_NO, YFS_TASK.SHIP_BY_DATE, YFS_TASK.COUNTRY_OF_ORIGIN DESC , YFS_TASK.FIFO_NO DESC, YFS_TASK.SEGMENT DESC, YFS_TASK.SEGMENT_TYPE DESC, YFS_TASK.TASK_PRIORITY DESC, YFS_TASK.QUANTITY");
    	// The returned builder carries the ORDER BY appended just before it. Rows are grouped by
    	// item, then sorted by tag, serial, ship-by date and the other attributes, with priority
    	// and quantity last.
    	return builder;
	}
}
