/*
 * Reads, creates, deletes and summarizes inventory count records kept against warehouse tasks,
 * plus the count results derived from them. Most lookups pick the task column first: counts of a
 * multi-user task are matched on PARENT_TASK_ID, other tasks on TASK_ID. Small package-level
 * helpers append where clauses to a query builder, which is then passed to the Count or Count
 * Result DB homes or to raw SQL. The summary path branches on task type: item-level single-user
 * tasks get counted, system and variance quantities from inventory lookups, while the others get
 * case, pallet, item and unit tallies from aggregate SQL.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_CountDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbi.YFS_Count;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.shared.dbi.YFS_Count_Tag;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class YFS_CustomCountDBHome extends YFCObject {
	// Custom DB home for Count

	private static YFS_CustomCountDBHome _instance = null;
	/**
	 * Logger shared by all methods; most of the debug output goes through it.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_CustomCountDBHome.class);

	/**
	 * Lazily creates the single instance on first call and returns the same one afterwards; the
	 * private constructor leaves this as the only way to get an instance.
	 */
	public static YFS_CustomCountDBHome getInstance() {
		if ( _instance == null ) {
			_instance = new YFS_CustomCountDBHome();
		}
		return _instance;
	}

	private YFS_CustomCountDBHome() {
	}
	
	// Pure LPN count record (no item, no parent LPN) of the task, or of its parent task for a multi-user sub task
	public YFS_Count getCountRecordForTaskAndLPN(YFSContext ctx, String sLPN, YFS_Task oTask) {
		// Both checks fail through assertThat with the given message codes before any query is
		// built.
		assertThat(!isVoid(sLPN), "WMS00011");
		assertThat(!isNull(oTask), "YCP0147");

		// A multi-user sub task records its counts under its parent, so the lookup switches both
		// the column and the id to the parent task.
		String sTaskColumn = (oTask.isMultiUserSubTask()) ? " PARENT_TASK_ID " : " TASK_ID ";  
		String sTaskId = (oTask.isMultiUserSubTask()) ? oTask.getParent_Task_Id() : oTask.getTask_Id();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		// Passing null as the parent LPN makes the helper require a blank PARENT_LPN_NO, so only
		// top-level pure LPN counts match.
		builder = getWhereClauseForCount(builder, sLPN, sTaskColumn, sTaskId, null);
		
		return YFS_CountDBHome.getInstance().selectWithWhere(ctx, builder);
	}
	
	/**
	 * Builds the conditions TASK = id AND LPN_NO = lpn AND ITEM_ID = ' ' AND PARENT_LPN_NO =
	 * parent-or-blank; the single-space literal is how an absent item or parent LPN is matched in
	 * the table.
	 */
	PLTQueryBuilder getWhereClauseForCount(PLTQueryBuilder builder, String sLPN, String sTaskColumn, String sTaskId, String sParentLPNNo){
		builder.appendString(sTaskColumn, "=", sTaskId);
		builder.appendAND();
		builder.appendString("LPN_NO", "=", sLPN);
		builder.appendAND();
		builder.appendString("ITEM_ID", "=", " ");
		builder.appendAND();
		if (YFCObject.isVoid(sParentLPNNo)){
			builder.appendString("PARENT_LPN_NO", "=", " ");
		} else {
			builder.appendString("PARENT_LPN_NO", "=", sParentLPNNo);
		}
		return builder;
	}

	/**
	 * Same lookup as getCountRecordForTaskAndLPN, but restricted to the LPN counted inside the
	 * given parent LPN.
	 */
	public YFS_Count getCountRecordForTaskAndLPNinsideLPN(YFSContext ctx, String sLPN, String sParentLPN, YFS_Task oTask) {
		assertThat(!isVoid(sLPN), "WMS00011");
		// Only null is rejected here, unlike sLPN; an empty parent LPN falls through to the
		// helper, which then matches a blank PARENT_LPN_NO.
		assertThat(!isNull(sParentLPN), "WMS00291");
		assertThat(!isNull(oTask), "YCP0147");

		String sTaskColumn = (oTask.isMultiUserSubTask()) ? " PARENT_TASK_ID " : " TASK_ID ";  
		String sTaskId = (oTask.isMultiUserSubTask()) ? oTask.getParent_Task_Id() : oTask.getTask_Id();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = getWhereClauseForCount(builder, sLPN, sTaskColumn, sTaskId, sParentLPN);
		
		return YFS_CountDBHome.getInstance().selectWithWhere(ctx, builder);

	}
	
	/**
	 * Persists a new pure LPN count for an LPN nested in sParentLPN, with location and node taken
	 * from the task's source location and node.
	 */
	public YFS_Count createCountRecordForTaskAndLPNInsideLPN(YFSContext ctx, String sLPN, String sLPNType,String sParentLPN, String sOrgCode, YFS_Task oTask) 
	{
		cat.debug("LPN|LPNType|ParentLPN|OrgCode:" + sLPN +"|"+sLPNType+ "|" + sParentLPN + "|" + sOrgCode);
		
		YFCDocument inDoc = YFCDocument.createDocument("RecordCount");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("LPNNo", sLPN);
		inElem.setAttribute("LPNType", sLPNType);
		inElem.setAttribute("ParentLPNNo", sParentLPN);
		// Uses the task's own id even for a multi-user sub task, while the lookups above search by
		// the parent task id in that case.
		inElem.setAttribute("TaskId", oTask.getTask_Id());
		inElem.setAttribute("LocationId", oTask.getSource_Location_Id());
		inElem.setAttribute("Node", oTask.getNode_Key());
		inElem.setAttribute("OrganizationCode", sOrgCode);
		cat.debug("I/P xml for LPN as child of LPN count:" + inElem.toString());
		YFS_Count newCount = YFS_Count.newInstance(ctx);
		// AlreadyConsidered is set before readXML, so it is part of the record that
		// updateRecursive writes.
		newCount.setAttribute("AlreadyConsidered", "Y");
		newCount.readXML(inElem);
		newCount.updateRecursive();
		
		return newCount;
	}

	/**
	 * Same as createCountRecordForTaskAndLPNInsideLPN without a parent LPN, giving a top-level
	 * pure LPN count.
	 */
	public YFS_Count createLPNCountRecordForTask(YFSContext ctx, String sLPN,String sLPNType,String sOrgCode, YFS_Task oTask) 
	{
		cat.debug("LPN|LPNType|OrgCode:" + sLPN + "||"+sLPNType+"|"+ sOrgCode);
		
		YFCDocument inDoc = YFCDocument.createDocument("RecordCount");
		YFCElement inElem = inDoc.getDocumentElement();
		inElem.setAttribute("LPNNo", sLPN);
		inElem.setAttribute("LPNType", sLPNType);
		inElem.setAttribute("TaskId", oTask.getTask_Id());
		inElem.setAttribute("LocationId", oTask.getSource_Location_Id());
		inElem.setAttribute("Node", oTask.getNode_Key());
		inElem.setAttribute("OrganizationCode", sOrgCode);

		if (cat.isDebugEnabled()) cat.debug("I/P xml for pure LPN count:" + inElem);
		YFS_Count newCount = YFS_Count.newInstance(ctx);
		newCount.setAttribute("AlreadyConsidered", "Y");
		newCount.readXML(inElem);
		newCount.updateRecursive();
		
		return newCount;
	}


	/**
	 * This method loads the count records for a task, consolidates them on the fly and returns the consolidated list. The
	 * returned list will be in the order of ItemId, Uom, ProductClass, InventoryStatus, ShipByDate, Segment, SegmentType, TagNumber and
	 * LPNNo.
	 * 
	 * @param oEnv
	 * @param oTask
	 * @return List
	 */
	public List getConsolidatedCountRecordsForTask(YFSContext oEnv, YFS_Task oTask) {

		// A multi-user parent task's own id is matched against PARENT_TASK_ID by the helper,
		// collecting its sub tasks' counts.
		String sTaskId = oTask.getTask_Id();
		
		boolean sIsMultiUserParentTask = oTask.isMultiUserParentTask();
		PLTQueryBuilder builder = new PLTQueryBuilder();

		getWhereClauseForCountWithOrder(builder, sIsMultiUserParentTask, sTaskId);
		// Integer.MAX_VALUE as the limit loads every matching row, and the ordered rows are what
		// consolidateCounts needs to group neighbours.
		List countListForTask = YFS_CountDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		countListForTask = consolidateCounts(countListForTask);

		return countListForTask;
	}
	
	/**
	 * Orders on the same attributes that make up a group, so records sharing inventory attributes
	 * come out next to each other.
	 */
	PLTQueryBuilder getWhereClauseForCountWithOrder(PLTQueryBuilder builder,  boolean sIsMultiUserParentTask, String sTaskId){
		// Counts of a multi-user parent task are recorded against PARENT_TASK_ID
		if (sIsMultiUserParentTask)
			builder.appendString("PARENT_TASK_ID", "=", sTaskId);
		else
			builder.appendString("TASK_ID", "=", sTaskId);
		builder.appendOrderBy("ITEM_ID, UOM, PRODUCT_CLASS, INVENTORY_STATUS, SHIP_BY_DATE, SEGMENT, SEGMENT_TYPE, TAG_NUMBER, LPN_NO");
		return builder;
		
	}

	/**
	 * Returns true as soon as at least one count row exists for the task, or for its sub tasks
	 * when it is a multi-user parent.
	 */
	public boolean isFirstCountDoneForTask(YFSContext oEnv, YFS_Task oTask) {
		String sColumn = "";
		String sTaskId = oTask.getTask_Id();
		if (oTask.isMultiUserParentTask())
			sColumn = "PARENT_TASK_ID";
		else
			sColumn = "TASK_ID";
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = getWhereClauseForCount(builder, sColumn, sTaskId);
		
		// A single record is enough to tell whether any count exists
		return ((YFS_CountDBHome.getInstance().listWithWhere(oEnv, builder, 1)).size()==1);
	}
	
	/**
	 * Overload with a single equality condition on the given task column.
	 */
	PLTQueryBuilder getWhereClauseForCount(PLTQueryBuilder builder, String sColumn, String sTaskId){
		builder.appendString(sColumn, "=", sTaskId);
		return builder;
	}
	
		
	/**
	 * Merges neighbouring records with the same inventory attributes into one record per run,
	 * summing Count_Quantity; it only merges correctly when the input is sorted on those
	 * attributes. For A(5), A(3), B(2) the result is A(8), B(2); A, B, A would stay three records.
	 * A null or empty list gives a new empty list.
	 */
	public List consolidateCounts(List countListForTask) {
		if (isNull(countListForTask) || (countListForTask.size() == 0)) {
			return new ArrayList();
		} else {
			List consolidatedList = new ArrayList();
			int sz = countListForTask.size();
			// The first record of each run is cloned and quantities are added to that clone, not
			// to the record taken from the input list.
			YFS_Count baseCount = (YFS_Count) ((YFS_Count) countListForTask.get(0)).clone();
			consolidatedList.add(baseCount);

			for (int i = 1; i < sz; i++) {
				YFS_Count nextCount = (YFS_Count) countListForTask.get(i);

				if (baseCount.hasSameInventoryAttributes(nextCount)) {
					baseCount.setCount_Quantity(baseCount.getCount_Quantity() + nextCount.getCount_Quantity());
				} else {
					baseCount = (YFS_Count) nextCount.clone();
					consolidatedList.add(baseCount);
				}
			}

			return consolidatedList;
		}
	}

	/**
	 * This method deletes all the count records for a task, together with their count tags. All the counts for the task are loaded
	 * and deleted one by one.
	 * 
	 * @param oEnv
	 * @param inpDoc
	 */
	public void deleteCountRecordsForTask(YFSContext oEnv, YFCDocument inpDoc) {
		// Needs a document whose root carries TaskId; a missing document, root or TaskId fails
		// with the given codes.
		assertThat(inpDoc != null, "YCP0073");

		YFCElement inElem = inpDoc.getDocumentElement();
		assertThat(inElem != null, "YCP0073");
		String sTaskId = inElem.getAttribute("TaskId");
		assertThat(!isVoid(sTaskId), "WMS00117");
		
		// The task is loaded only to choose the column, so a multi-user parent deletes every sub
		// task count.
		YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(oEnv, sTaskId, true);
		String sColumn = "";
		if (oTask.isMultiUserParentTask())
			sColumn = "PARENT_TASK_ID";
		else
			sColumn = "TASK_ID";
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = getWhereClauseForCount(builder, sColumn, sTaskId);
		List countList = YFS_CountDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		Iterator oIter = countList.iterator();
		while (oIter.hasNext()) {
			YFS_Count oCount = (YFS_Count) oIter.next();
			// The count tag is deleted before its count, and only when one is attached.
			YFS_Count_Tag oTag = oCount.getCount_Tag();
			cat.debug("Deleting Count :" + oCount.getCount_Key());
			if (oTag != null) {
				cat.debug("Deleting Count Tag:" + oTag.getCount_Tag_Key());
				oTag.delete();
			}
			oCount.delete();
		}
	}

	public YFCDocument deleteCountResultRecordsForTask(YFSContext oEnv, YFCDocument inpDoc) {
		assertThat(inpDoc != null, "YCP0073");

		YFCElement inElem = inpDoc.getDocumentElement();
		assertThat(inElem != null, "YCP0073");
		String sTaskId = inElem.getAttribute("TaskId");
		assertThat(!isVoid(sTaskId), "WMS00117");
		
		cat.debug("The input to deleteCountResultRecordsForTask : " + inElem);
		// VarianceAccepted is taken off the element before the where clause is built from it, so
		// it never acts as a filter and is only used as the value to set.
		String sVarianceAccepted = inElem.removeAttribute("VarianceAccepted");
		
		// Only the count results matching the input attributes are deleted, or updated when the Action is Modify
		YFCQueryBuilder.EntityNode node = YFS_Count_ResultDBHome.getInstance().getWhereClauseNode(inElem);
		YFCQueryBuilder qb = new YFCQueryBuilder();
		String sWhere = qb.getWhereClause(node);
		cat.debug("The where clause to derive count results for delete/update : " + sWhere); 
		List countResultList = YFS_Count_ResultDBHome.getInstance().listWithWhere(oEnv, sWhere, Integer.MAX_VALUE);
		Iterator oIter = countResultList.iterator();
		while (oIter.hasNext()) {
			YFS_Count_Result oCountResult = (YFS_Count_Result) oIter.next();
			// With Action Modify, results are only updated when VarianceAccepted is "I"; any other
			// value leaves them untouched. Any other Action deletes each result and its tag.
			if(equals("Modify",inElem.getAttribute("Action"))){
				if (equals(sVarianceAccepted, "I")) {
					cat.debug("Setting VarianceAccepted to " + sVarianceAccepted + " for count result " + oCountResult.getCount_Result_Key());
					oCountResult.setVariance_Accepted(sVarianceAccepted);
					oCountResult.update();
				}
			}else{
				YFS_Count_Result_Tag oTag = oCountResult.getCount_Result_Tag();
				cat.debug("Deleting Count Result :" + oCountResult.getCount_Result_Key());
				if (oTag != null) {
					cat.debug("Deleting Count Result Tag:" + oTag.getCount_Result_Tag_Key());
					oTag.delete();
				}
				oCountResult.delete();
			}
		}
		// The caller always gets null back; all the work is done on the database records.
		return null;
	}

	/**
	 * Entry point that takes TaskId from the input element and rejects a void one before building
	 * the summary.
	 */
	public YFCDocument getCountRecordSummary(YFSContext oEnv, YFCElement inElem, YFCElement oTemplate) {
		String sTaskId = inElem.getAttribute("TaskId");
		assertThat(!isVoid(sTaskId), "WMS00117");

		return getCountRecordSummaryForTask(oEnv, sTaskId, oTemplate);
	}

	private YFCDocument getCountRecordSummaryForTask(YFSContext oEnv, String sTaskId, YFCElement oTemplate) {

		YFS_Task oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(oEnv, sTaskId, true);

		// Only a single-user, item-level task reaches the quantity and variance summary;
		// multi-user tasks and LPN-level tasks get the case, pallet, item and unit tallies
		// instead.
		if (oTask.isMultiUserSubTask() || oTask.isMultiUserParentTask() || !oTask.isItemLevel()) {
			return getCountRecordSummaryForMultiUserTask(oEnv, oTask, oTemplate);
		}

		return getCountRecordSummaryForNonMultiUserItemLevelTasks(oEnv, oTask, oTemplate);
	}

	private List getCountsForTask(YFSContext oEnv, YFS_Task oTask) {

		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		// Always queried by TASK_ID
		builder = getWhereClauseForCount(builder, "TASK_ID", oTask.getTask_Id());

		return YFS_CountDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	/**
	 * Adds up counted quantity, adds the system quantity of pure LPN counts, and compares it with
	 * the system quantity for the task's criteria. Example: loose counts of 10 plus one pure LPN
	 * whose system quantity is 20 give CountQuantity 30; with a task system quantity of 32,
	 * VarianceQuantity is -2.
	 */
	private YFCDocument getCountRecordSummaryForNonMultiUserItemLevelTasks(YFSContext oEnv, YFS_Task oTask, YFCElement oTemplate) {

		YFCDocument outDoc = YFCDocument.createDocument("CountRecordSummary");
		YFCElement outElem = outDoc.getDocumentElement();

		List oCountList = getCountsForTask(oEnv, oTask);

		// With no count rows the summary root is returned without any attributes.
		if (oCountList.size() == 0) {
			return outDoc;
		}

		// Item level records with zero quantity are left out
		List zeroQuantityRecords = new ArrayList();
		Iterator i = oCountList.iterator();
		while(i.hasNext()){
			YFS_Count oCount = (YFS_Count) i.next();
			// Records without an item, that is pure LPN counts, stay in the list even when their
			// quantity is zero.
			if (!YFCObject.isVoid(oCount.getItem_Id()) && YFCObject.equals(oCount.getCount_Quantity(),0.0)){
				zeroQuantityRecords.add(oCount);
			}
		}
		
		if (zeroQuantityRecords.size()>0)
			oCountList.removeAll(zeroQuantityRecords);
		
		double countQty = 0;
		
		// First item level count record, if any
		YFS_Count oItemCountRecord = null;
		
		// Pure LPN counts not counted in detail
		List lpnCounts = new ArrayList();
		
		// pureLPNCounts maps an LPN number to its pure count and ends up holding only the
		// innermost counted LPNs; dtlLPNCounts holds LPNs whose contents were counted item by
		// item, along with their parents.
		Map pureLPNCounts = new HashMap();
		Set dtlLPNCounts = new HashSet();
		
		cat.debug("num of counts: " + oCountList.size());
		Iterator oIter = oCountList.iterator();
		while (oIter.hasNext()) {

			YFS_Count oCount = (YFS_Count) oIter.next();

			// Every remaining record adds its own quantity, pure LPN records included.
			countQty += oCount.getCount_Quantity();

			if (isNull(oItemCountRecord) && !isVoid(oCount.getItem_Id())) {
				oItemCountRecord = oCount;
			}
			
			// Pure LPN count: an LPN counted without an item
			if (isVoid(oCount.getItem_Id()) && !isVoid(oCount.getLPN_No())){
				// A counted child LPN replaces its parent and outer most LPN
				YFS_LPN_Hdr lpn = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, oCount.getLPN_No(), false);
				if (!YFCObject.isVoid(lpn)){
					pureLPNCounts.remove(lpn.getParent_LPN_No());
					pureLPNCounts.remove(lpn.getOuter_Most_LPN_No());
					if (!isChildLPNCountDone(lpn, pureLPNCounts))
						pureLPNCounts.put(oCount.getLPN_No(), oCount);
				}
			}
			
			// LPNs counted in detail (with an item), along with their parent LPN
			if (!isVoid(oCount.getItem_Id()) && !isVoid(oCount.getLPN_No())){
				// Including the parent LPN means a pure count of a pallet is not used when a case
				// on it was counted by item.
				dtlLPNCounts.add(oCount.getLPN_No());
				if (!isVoid(oCount.getParent_LPN_No()))
					dtlLPNCounts.add(oCount.getParent_LPN_No());
			}

		}

		// Keep only the pure LPN counts whose LPN was not counted in detail
		Iterator oIter1 = pureLPNCounts.keySet().iterator();
		while(oIter1.hasNext()){
			String sLPN = (String)oIter1.next();
			if (!dtlLPNCounts.contains(sLPN))
				lpnCounts.add(pureLPNCounts.get(sLPN));
			
		}

		cat.debug("count qty for loose items: " + countQty);

		double systemQty = getSystemQuantityAtTaskLevel(oEnv, oTask);

		cat.debug("system qty: " + systemQty);

		// noCounts is true when no pure LPN count survived the filtering above.
		boolean noCounts = (lpnCounts.size()==0);
		// Nothing counted: neither loose items nor pure LPNs
		if (oItemCountRecord==null && noCounts){
			cat.debug("No loose count done..No lpn count done");
			// Resets to zero when there is neither an item-level record nor a surviving pure LPN
			// count, even if pure LPN records added quantity above.
			countQty = 0.0;
		} else {
			cat.debug("pure LPNs counted along with loose items...");
			// The system quantity of the pure LPNs counted is added to the count
			countQty += (getSystemLPNQuantityAtCountLevel(oEnv, oTask, lpnCounts));
		}
		
		cat.debug("total count qty: " + countQty);

		outElem.setAttribute("ItemID", oTask.getItem_Id());
		outElem.setAttribute("UnitOfMeasure", oTask.getUnit_Of_Measure());
		outElem.setAttribute("OrganizationCode", oTask.getEnterprise_Key());
		outElem.setAttribute("CountQuantity", countQty);
		outElem.setAttribute("SystemQuantity", systemQty);
		outElem.setAttribute("VarianceQuantity", countQty - systemQty);

		return outDoc;
	}

	/**
	 * Checks only the direct children returned by getChildLPNList; deeper descendants are not
	 * looked at.
	 */
	private boolean isChildLPNCountDone(YFS_LPN_Hdr lpn, Map pureLPNCounts) {
		// true if any child LPN of the given LPN already has a pure LPN count
		List childLpns = lpn.getChildLPNList();
		Iterator oIter = childLpns.iterator();
		while(oIter.hasNext()){
			YFS_LPN_Hdr childLpn = (YFS_LPN_Hdr)oIter.next();
			if (pureLPNCounts.containsKey(childLpn.getLPN_No()))
				return true;
		}
		return false;
	}

	private double getSystemLPNQuantityAtCountLevel(YFSContext oEnv, YFS_Task oTask, List lpnCounts) {
		WMSInventoryStruct oInpStruct = getInputStructAtTaskLevel(oTask);
		return getSystemLPNQuantityAtCountLevel(oEnv, oInpStruct, lpnCounts);
	}

	/**
	 * Runs one inventory query per count, using the task-level criteria narrowed to that count's
	 * LPN and the LPN's current location, and sums the results.
	 */
	private double getSystemLPNQuantityAtCountLevel(YFSContext oEnv, WMSInventoryStruct oInpStruct, List lpnCounts) {
	
		double systemQty = 0.0;
		
		// The same struct is reused across iterations, so an sLPN or sLocationId set for one count
		// stays in place for the next unless overwritten.
		Iterator oIter = lpnCounts.iterator();
		while(oIter.hasNext()){
			YFS_Count count = (YFS_Count) oIter.next();
			
			// Query by the counted LPN at its current location
			if (!YFCObject.isVoid(count.getLPN_No())){
				oInpStruct.sLPN = count.getLPN_No();
				YFS_LPN_Hdr lpn = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, count.getLPN_No());
				if (lpn != null) {
					YFS_LPN_Location oLoc = lpn.getLPN_Location();
					if (oLoc != null) {
						if (!equals(oInpStruct.sLocationId, oLoc.getLocation_Id())) {
							oInpStruct.sLocationId = oLoc.getLocation_Id();
						}
					}
				}
			}
			systemQty += getSystemQuantityForInputCriteria(oEnv, oInpStruct);
			
		}
		
		return systemQty;
		
	}

	private double getSystemQuantityAtTaskLevel(YFSContext oEnv, YFS_Task oTask) {
		WMSInventoryStruct oInpStruct = getInputStructAtTaskLevel(oTask);
	
		return getSystemQuantityForInputCriteria(oEnv, oInpStruct);
		
	}

	/**
	 * Sums dQuantity over every inventory row that WMSGetNodeInventory returns for the criteria;
	 * an empty list gives 0.0.
	 */
	private double getSystemQuantityForInputCriteria(YFSContext oEnv,
			WMSInventoryStruct oInpStruct) {
		WMSGetNodeInventory oInvMgr = new WMSGetNodeInventory(oEnv, oInpStruct);
		List oInvList = oInvMgr.getInventory();
		cat.debug("system invenory list:" + oInvList.size());
		printInventory(oInpStruct);
		double systemQty = 0.0;
		Iterator oIter = oInvList.iterator();
		while (oIter.hasNext()) {
			WMSInventoryStruct oStruct = (WMSInventoryStruct) oIter.next();

			systemQty += oStruct.dQuantity;

		}
		
		cat.debug("System qty: " + systemQty);
		return systemQty;
	}

	/**
	 * @param oInpStruct
	 */
	private void printInventory(WMSInventoryStruct oInpStruct) {
		cat.debug("input to getnode inventory:" + oInpStruct.sShipNode + "|" + oInpStruct.sLocationId + "|" + oInpStruct.sItemId + "|"
				+ oInpStruct.sUOM + "|" + oInpStruct.sEnterpriseCode + "|" + oInpStruct.sProductClass + "|" + oInpStruct.sInventoryStatus + "|"
				+ oInpStruct.sSegment + "|" + oInpStruct.sSegmentType);
	}

	/**
	 * Builds inventory criteria from a single count record's attributes, including its inventory
	 * tag key but no LPN.
	 */
	private WMSInventoryStruct getInputStructAtCountLevel(YFS_Count oItemCountRecord) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sShipNode = oItemCountRecord.getNode_Key();
		oInpStruct.sLocationId = oItemCountRecord.getLocation_Id();
		oInpStruct.sItemId = oItemCountRecord.getItem_Id();
		oInpStruct.sUOM = oItemCountRecord.getUom();
		oInpStruct.sEnterpriseCode = oItemCountRecord.getOrganization_Code();
		oInpStruct.sProductClass = oItemCountRecord.getProduct_Class();
		oInpStruct.sInventoryStatus = oItemCountRecord.getInventory_Status();
		oInpStruct.sSegment = oItemCountRecord.getSegment();
		oInpStruct.sSegmentType = oItemCountRecord.getSegment_Type();
		// A ship-by date equal to HIGH_DATE or the null date is left unset, so those sentinel
		// values never narrow the inventory query.
		if (!YFCDate.HIGH_DATE.equals(oItemCountRecord.getShip_By_Date())
				&& (!YDate.getNullDate().equals(oItemCountRecord.getShip_By_Date())))
			oInpStruct.oShipByDate = oItemCountRecord.getShip_By_Date();

		oInpStruct.sInventoryTagKey = oItemCountRecord.getInventory_Tag_Key();

		return oInpStruct;
	}

	/**
	 * Builds inventory criteria from the task's node, source location, source LPN and item
	 * attributes, with the same ship-by date filtering as the count-level version.
	 */
	private WMSInventoryStruct getInputStructAtTaskLevel(YFS_Task oTask) {
		WMSInventoryStruct oInpStruct = new WMSInventoryStruct();
		oInpStruct.sShipNode = oTask.getNode_Key();
		oInpStruct.sLocationId = oTask.getSource_Location_Id();
		oInpStruct.sLPN = oTask.getSource_LPN_No();
		oInpStruct.sItemId = oTask.getItem_Id();
		oInpStruct.sUOM = oTask.getUnit_Of_Measure();
		oInpStruct.sEnterpriseCode = oTask.getEnterprise_Key();
		oInpStruct.sProductClass = oTask.getProduct_Class();
		oInpStruct.sInventoryStatus = oTask.getInventory_Status();
		oInpStruct.sSegment = oTask.getSegment();
		oInpStruct.sSegmentType = oTask.getSegment_Type();
		if (!YFCDate.HIGH_DATE.equals(oTask.getShip_By_Date())
				&& (!YDate.getNullDate().equals(oTask.getShip_By_Date())))
			oInpStruct.oShipByDate = oTask.getShip_By_Date();

		return oInpStruct;
	}

	/**
	 * Starts from zeroed totals, then lets the two loaders add their query results on top of them.
	 */
	private YFCDocument getCountRecordSummaryForMultiUserTask(YFSContext oEnv, YFS_Task oTask, YFCElement oTemplate) {

		YFCDocument outDoc = YFCDocument.createDocument("CountRecordSummary");
		YFCElement outElem = outDoc.getDocumentElement();

		// Zeros in case nothing is counted
		populateOutputWithDefaultValues(outElem);
		
		// Both loaders read the current attribute values and add to them, so the defaults must be
		// set first.
		loadNumberOfLPNsCounted(oEnv, oTask, oTemplate, outElem);
		loadNumberOfItemsCounted(oEnv, oTask, oTemplate, outElem);

		return outDoc;
	}

	/**
	 * Counts distinct trimmed LPN numbers per LPN type for the task and adds them to NumberOfCases
	 * or NumberOfPallets.
	 */
	private void loadNumberOfLPNsCounted(YFSContext oEnv, YFS_Task oTask, YFCElement oTemplate, YFCElement outElem) {
		String sColumn = (oTask.isMultiUserParentTask())?"PARENT_TASK_ID":"TASK_ID";
		
		StringBuffer sQuery = new StringBuffer("");
		sQuery.append("select  /* YANTRA */  lpn_type, count(distinct rtrim(ltrim(lpn_no))) from yfs_count ");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Prepared statements are disabled so the where clause carries its values inline and can
		// be appended to the plain SQL string run through a Statement.
		builder.disablePreparedStatement();

		getStringQueryForCount(builder, sColumn, oTask.getTask_Id());
		
		sQuery.append(builder.getWhereClause());

		YFCDBContext ctx = oEnv;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_CountDBHome.getInstance()).createStatement();
			oRs = stmt.executeQuery(sQuery.toString());
			while (oRs.next()) {
				String sLpnType = oRs.getString(1);
				long numOfLPNs = oRs.getLong(2);
				// Rows with a void type, or a type other than "Case" or "Pallet", add nothing.
				if (!isVoid(sLpnType)) {
					if (YFCObject.equals(sLpnType, "Case")) {
						long numOfCases = outElem.getLongAttribute("NumberOfCases");
						outElem.setAttribute("NumberOfCases", numOfCases + numOfLPNs);
					} else if (YFCObject.equals(sLpnType, "Pallet")) {
						long numOfPallets = outElem.getLongAttribute("NumberOfPallets");
						outElem.setAttribute("NumberOfPallets", numOfPallets + numOfLPNs);
					}

				}
			}
			if (oRs != null)
				oRs.close();
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			YFCEntityDBHome.closeStatement(stmt);
		}
	}

	// Where clause on the task column, grouped by LPN type
	PLTQueryBuilder getStringQueryForCount(PLTQueryBuilder builder,  String sColumn, String sTask) {
		builder.appendString(sColumn, "=", sTask);
		builder.appendGroupBy("lpn_type");
		return builder;
		
	}

	/**
	 * Runs one aggregate query giving the number of distinct item and organization pairs and the
	 * total counted quantity, and adds both to the summary.
	 */
	private void loadNumberOfItemsCounted(YFSContext oEnv, YFS_Task oTask, YFCElement oTemplate, YFCElement outElem) 
	{
		String sColumn = (oTask.isMultiUserParentTask())?"PARENT_TASK_ID":"TASK_ID";
		
		int iDBType = oEnv.getDBType();
		
		// DB type 2 concatenates strings with '+', the others with '||'
		StringBuffer sQuery = new StringBuffer("");
		// The select text differs only in how ITEM_ID, '@' and ORGANIZATION_CODE are joined into
		// one value for counting distinct pairs.
		if (iDBType == 2)
			sQuery.append("select  /* YANTRA */  count(distinct rtrim(ltrim(ITEM_ID+'@'+ORGANIZATION_CODE))), sum(count_quantity) from yfs_count ");
		else
			sQuery.append("select  /* YANTRA */  count(distinct rtrim(ltrim(ITEM_ID||'@'||ORGANIZATION_CODE))), sum(count_quantity) from yfs_count ");
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.disablePreparedStatement();
		
		getQueryForCountIfItemGiven(builder, oTask.getTask_Id(), sColumn);
		
		sQuery.append(builder.getWhereClause());

		YFCDBContext ctx = oEnv;
		Statement stmt = null;
		ResultSet oRs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv, YFS_CountDBHome.getInstance()).createStatement();
			
			oRs = stmt.executeQuery(sQuery.toString());
			while (oRs.next()) {
				long numOfDifferentItems = oRs.getLong(1);
				// The aggregate yields a single row; when nothing matches, SUM is SQL NULL and
				// JDBC getDouble returns 0, leaving NumberOfUnits unchanged.
				double quantity = oRs.getDouble(2);
				outElem.setAttribute("NumberOfDifferentItems", outElem.getLongAttribute("NumberOfDifferentItems") + numOfDifferentItems);
				outElem.setAttribute("NumberOfUnits", outElem.getDoubleAttribute("NumberOfUnits") + quantity);
				
			}
			if (oRs != null)
				oRs.close();
		} catch (SQLException ex) {
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			YFCEntityDBHome.closeStatement(stmt);
		}
	}
	
	// Item level counts with a positive quantity for the task
	PLTQueryBuilder getQueryForCountIfItemGiven(PLTQueryBuilder builder, String sTaskId, String sColumn){
		builder.appendString(sColumn, "=", sTaskId);
		builder.appendAND();
		builder.appendString("item_id", "<>", " ");
		builder.appendAND();
		builder.appendLong("count_quantity", ">", 0L);
		return builder;
		
	}
	
	// Set default values
	private void populateOutputWithDefaultValues(YFCElement outElem){
		outElem.setAttribute("NumberOfCases", 0L);
		outElem.setAttribute("NumberOfPallets", 0L);
		outElem.setAttribute("NumberOfDifferentItems", 0L);
		outElem.setAttribute("NumberOfUnits", 0L);
		
	}
}
