package com.pelmevel.wms.business.count;

import com.ibm.icu.util.StringTokenizer;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSExecutionLockManger;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSCountManager  {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);
	private YFSContext _oEnv = null;
	WMSCountUtil _oCountUtil = null;

	/**
	 * Accepts the variances of the count results of a summary task.
	 * Requires the CountRequestKey, SummaryTaskId and ReasonCode attributes.
	 */
	private void processVariance(YFCElement rootElement)
	{

		YFCException e = null;

		// CountRequestKey, SummaryTaskId and ReasonCode must all be non-void. The error carries
		// all input attributes.
		if(	YFCObject.isVoid(rootElement.getAttribute("CountRequestKey"))
				|| YFCObject.isVoid(rootElement.getAttribute("SummaryTaskId"))
				|| YFCObject.isVoid(rootElement.getAttribute("ReasonCode"))) {
			e = new YFCException("WMS00063");
			e.setAttributes(rootElement.getAttributes());
			throw e;
		}

		List oCountTaskList = getCountRequestSummaryTasksList(rootElement);
		List oChildTaskList = new ArrayList();

		if(oCountTaskList.size()>0)
		{
			// Only the first summary task is checked, and its id must equal the requested
			// SummaryTaskId.
			YFS_Task oTask = (YFS_Task)oCountTaskList.get(0);
			if(!YFCObject.equals(oTask.getTask_Id(),rootElement.getAttribute("SummaryTaskId")))
			{
				e = new YFCException("WMS00144");
				e.setAttribute("Table", YFS_Task.getTableCode());
				e.setAttributes(rootElement.getAttributes());
				throw e;
			}
			oChildTaskList = oTask.getChildTaskList();
		}

		YFCElement countResultList = rootElement.getChildElement("CountResultList");
		List oCountResultList = new ArrayList();

		// With AcceptAllVariances "Y", every variance result of the node, request and summary task
		// is loaded and any CountResultList is ignored. Otherwise CountResultList is required.
		if(YFCObject.equals(rootElement.getAttribute("AcceptAllVariances"), "Y"))
		{

			oCountResultList = getVarianceResultsForRequest(rootElement);
			// Results accepted here are removed from the list, so the sort and accept loop below
			// never touch them again.
			handleMissingLPNInvResults(oCountResultList);

		}else
		{
			if(countResultList == null) {
				e = new YFCException("WMS00024");
				e.setAttribute("CountResultList", "REQUIRED");
				throw e;
			}

			oCountResultList = getCountResultListFromElement(countResultList);
			handleMissingLPNInvResults(oCountResultList);
		}


		// Locks are taken for every child task before any variance is accepted or any result is
		// updated. With no summary task found, the child list is empty and nothing is locked.
		lockResources(oChildTaskList, oCountResultList);

		Map<String, YFS_Count_Result> oCountResultSortMap = new HashMap<String, YFS_Count_Result>();
		List<String> countResultKeySortlist = new ArrayList<String>();

		if(cat.isDebugEnabled()) cat.debug("rootElement::::;;;;"+rootElement);
		Iterator i = oCountResultList.iterator();
		while(i.hasNext()) {
			YFS_Count_Result oCountResult = (YFS_Count_Result)i.next();
			YFCElement resultElement = oCountResult.getXML(rootElement.getOwnerDocument(), null);
			String keyBeforeAccepting = getKeyForAccepting(resultElement);
			// The map is keyed by the accepting key. Two results with the same key leave only the
			// later one in the map, while the key appears twice in the list.
			oCountResultSortMap.put(keyBeforeAccepting, oCountResult);
			countResultKeySortlist.add(keyBeforeAccepting);
		}

		cat.debug("list to be sorted....");
		Iterator k = countResultKeySortlist.iterator();
		while(k.hasNext()){
			String key = (String) k.next();
			if(cat.isDebugEnabled()) cat.debug("Key before sort::" + key);
		}

		// Sorting fixes the order in which variances are accepted. Collections.sort is stable, so
		// keys that compare equal keep the order of oCountResultList. For example, "X$Y$Z$Missing"
		// sorts after "null$Y$Z$Found" because the Missing rule is checked first.
		java.util.Collections.sort(countResultKeySortlist, new Comparator<String>(){
			public int compare(String s1, String s2) {
				StringTokenizer token1 = new StringTokenizer(s1, "$");
				StringTokenizer token2 = new StringTokenizer(s2, "$");
				cat.debug("Token1::" + s1);
				cat.debug("Token2::" + s2);
				// Each key is split into at most 15 slots, so a key with more than 15
				// "$"-separated tokens throws ArrayIndexOutOfBoundsException. The tokenizer skips
				// empty tokens, so "a$$b" yields two tokens and shifts the later fields left.
				String[] tokensS1 = new String[15];
				String[] tokensS2 = new String[15];
				int i = 0;
				String temp1 = null;
				String temp2 = null;
				while (token1.hasMoreTokens())
				{

					temp1 = token1.nextToken();
					tokensS1[i] = temp1;
					i++;

				}
				i = 0;
				while (token2.hasMoreTokens())
				{

					temp2 = token2.nextToken();
					tokensS2[i] = temp2;
					i++;

				}

				// Keys whose fourth token is Missing go last; otherwise keys with
				// a "null" first, second or third token go first
				if(YFCObject.equals(tokensS1[3], "Missing") && !YFCObject.equals(tokensS2[3], "Missing")){
					return 1 ;
				}else if(!YFCObject.equals(tokensS1[3], "Missing")  && YFCObject.equals(tokensS2[3], "Missing")){
					return -1;
				}else if(YFCObject.equals(tokensS1[0], "null")  && !YFCObject.equals(tokensS2[0], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[0], "null")  && YFCObject.equals(tokensS2[0], "null")){
					return 1;
				}else if(YFCObject.equals(tokensS1[1], "null")  && !YFCObject.equals(tokensS2[1], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[1], "null")  && YFCObject.equals(tokensS2[1], "null")){
					return 1;
				}else if(YFCObject.equals(tokensS1[2], "null")  && !YFCObject.equals(tokensS2[2], "null")){
					return -1;
				}else if(!YFCObject.equals(tokensS1[2], "null")  && YFCObject.equals(tokensS2[2], "null")){
					return 1;
				}

				return 0;

			}
		});

		cat.debug("List after being sorted...");
		Iterator k1 = countResultKeySortlist.iterator();
		while(k1.hasNext()){
			String key = (String) k1.next();
			if(cat.isDebugEnabled()) cat.debug("Key after sort::" + key);
		}
		Iterator j = countResultKeySortlist.iterator();
		while(j.hasNext())
		{
			String sCountResultKey = (String)j.next();
			YFS_Count_Result oCountResult = oCountResultSortMap.get(sCountResultKey);

			YFCElement resultElem = oCountResult.getXML(rootElement.getOwnerDocument(), null);

			_oCountUtil.removeUnwantedAttributes(resultElem);
			postKeys(resultElem);
			cat.debug("j="+j);
			if(cat.isDebugEnabled()) cat.debug("resultElement:: " + resultElem);
			// Only results that still carry an unaccepted, non-ignored variance are processed. The
			// others are left without any update.
			if(!oCountResult.isNoVarianceCount() && !oCountResult.isVarianceAccepted() && !oCountResult.ignoreVariance())
			{
				if(cat.isDebugEnabled()) cat.debug("The Count Result Having the variance:" +resultElem);
				//Use the acceptVariance logic

				WMSLPNTypeHelper.getInstance().massageInputElement(_oEnv, resultElem, false);
				_oCountUtil.validateInputs(resultElem);
				acceptVarianceForCountResult(resultElem);
				setLevelUtilitiesForCountResult();
				//Update the Count Result
				oCountResult.setVariance_Accepted("Y");
				oCountResult.updateRecursive();
			}

		}
	}

	private void lockResources(List oCountTaskList, List oCountResultList)
	{
		Iterator taskItr = oCountTaskList.iterator();
		while(taskItr.hasNext())
		{
			YFS_Task oCountTask = (YFS_Task)taskItr.next();
			// Only item-level tasks are locked, and ThrowError is set to "N" on each before
			// locking.
			if(oCountTask.isItemLevel())
			{
				oCountTask.setAttribute("ThrowError", "N");
				updateTaskFromCountResults(oCountTask, oCountResultList);
			}
		}
	}

	private void updateTaskFromCountResults(YFS_Task oCountTask, List oCountResultList){
		String sUom = oCountTask.getUnit_Of_Measure();
		String sProductClass = oCountTask.getProduct_Class();
		// A task that already has a product class is locked once, unchanged.
		if(!YFCObject.isVoid(sProductClass)){
			cat.debug("Count task " + oCountTask.getTask_Id() + " is generated for UOM : " + sUom + " and ProductClass : " + sProductClass);
			cat.debug("Locking resources for task :" + oCountTask.getTask_Id());
			WMSExecutionLockManger.getInstance(_oEnv).lockResources(oCountTask);
			return;
		}

		// Otherwise the task is locked once per distinct product class among its matching results.
		// Its product class is overwritten each time and ends as whichever class the HashSet
		// yields last. If no result matches, nothing is locked.
		Set productClassSet = new HashSet();
		Iterator i = oCountResultList.iterator();
		while(i.hasNext()){
			YFS_Count_Result oCountResult = (YFS_Count_Result)i.next();
			if(isSameItemCountedForTask(oCountTask, oCountResult)
					&& !YFCObject.isVoid(oCountResult.getProduct_Class())){
				productClassSet.add(oCountResult.getProduct_Class());
			}
		}

		Iterator proClassItr = productClassSet.iterator();
		while(proClassItr.hasNext()){
			sProductClass = (String) proClassItr.next();
			cat.debug("Setting ProductClass " + sProductClass + " derived from count results on task "
					+ oCountTask.getTask_Id());
			oCountTask.setProduct_Class(sProductClass);
			cat.debug("Locking resources for task :" + oCountTask.getTask_Id());
			WMSExecutionLockManger.getInstance(_oEnv).lockResources(oCountTask);
		}
	}

	private boolean isSameItemCountedForTask(YFS_Task oCountTask, YFS_Count_Result oCountResult){
		if(!YFCObject.equals(oCountTask.getTask_Id(), oCountResult.getTask_Id())){
			return false;
		}
		// The task's enterprise key is compared with the result's organization code. Task id, item
		// and unit of measure must match too.
		if(!YFCObject.equals(oCountTask.getEnterprise_Key(), oCountResult.getOrganization_Code())){
			return false;
		}
		if(!YFCObject.equals(oCountTask.getItem_Id(), oCountResult.getItem_Id())){
			return false;
		}
		if(!YFCObject.equals(oCountTask.getUnit_Of_Measure(), oCountResult.getUom())){
			return false;
		}
		return true;
	}
	/**
	 *
	 * This method auto accepts the missing LPN variances that other results cover: duplicate
	 * missing full LPN records, missing full LPN records whose LPN is also counted as new LPN
	 * inventory, and missing LPN inventory records of a missing LPN. Accepted results are
	 * removed from the list.
	 *
	 * @param oCountResultList
	 */
	private void handleMissingLPNInvResults(List oCountResultList)
	{
		if(YFCLogUtil.isTimerEnabled())
			cat.beginTimer("handleMissingLPNInvResults");

		try
		{
			HashMap<String, YFS_Count_Result> oMissingLPNsMap = new HashMap<String, YFS_Count_Result>();
			HashMap<String, List<YFS_Count_Result>> oFinalCleanUpMaps = new HashMap<String, List<YFS_Count_Result>>();
			HashMap oNewLPNMap = new LinkedHashMap();

			if(cat.isDebugEnabled()) cat.debug("Count Result size before: " + oCountResultList.size());
			Iterator oIter = oCountResultList.iterator();
			while(oIter.hasNext())
			{
				YFS_Count_Result oCountResult = (YFS_Count_Result)oIter.next();
				if(oCountResult.isMissingFullLPNCount())
				{
					// The first missing full LPN record per LPN is kept for the second pass. Later
					// ones for the same LPN are accepted at once and removed through the iterator,
					// which avoids a ConcurrentModificationException.
					if(oMissingLPNsMap.containsKey(oCountResult.getLPN_No()))
					{
						// if there are more than one missing full LPN records for the same LPN, then
						// accept all of them except for one record
						cat.debug("########### Auto accepting full LPN record ############");
						cat.debug(" LPN_NO : " + oCountResult.getLPN_No());
						cat.debug(" VARIANCE_TYPE : " + oCountResult.getVariance_Type());

						oCountResult.setVariance_Accepted("Y");
						oCountResult.updateRecursive();
						oIter.remove();
					}
					else
						oMissingLPNsMap.put(oCountResult.getLPN_No(), oCountResult);
				}
				else if(oCountResult.isLPNInventoryCount())
				{
					if(oCountResult.isMissingCount())
					{
						// Post the records for final clean up
						cat.debug("Updating count result to final clean up map... ");
						updateLPNMap(oFinalCleanUpMaps, oCountResult);
					}
					else if(oCountResult.isNewCount())
					{
						// Make a map of newly added LPNs
						cat.debug("Updating count result to new lpn map... ");
						updateLPNMap(oNewLPNMap, oCountResult);
					}
				}
			}

			cat.debug("########### Map size after computation ######### ");
			cat.debug(" oMissingLPNsMap.size() : " + oMissingLPNsMap.size());
			cat.debug(" oFinalCleanUpMaps.size() : " + oFinalCleanUpMaps.size());
			cat.debug(" oNewLPNMap.size() : " + oNewLPNMap.size());

			// Second pass. A missing full LPN that also shows up as new LPN inventory is accepted.
			// Otherwise, the missing LPN inventory records filed under that LPN are accepted. The
			// new-LPN check takes precedence.
			Iterator oIter1 = oMissingLPNsMap.keySet().iterator();

			while(oIter1.hasNext())
			{
				String sMissingLPN = (String)oIter1.next();

				if(oNewLPNMap.containsKey(sMissingLPN))
				{
					YFS_Count_Result oMissingLPNResult = (YFS_Count_Result)oMissingLPNsMap.get(sMissingLPN);

					cat.debug("########### Auto accepting full LPN record and removing it from list ######### ");
					cat.debug(" LPN_NO : " + oMissingLPNResult.getLPN_No());
					cat.debug(" VARIANCE_TYPE : " + oMissingLPNResult.getVariance_Type());

					oMissingLPNResult.setVariance_Accepted("Y");
					oMissingLPNResult.updateRecursive();
					// List.remove(Object) drops only the first element equal to this result.
					oCountResultList.remove(oMissingLPNResult);
				}
				else if(oFinalCleanUpMaps.containsKey(sMissingLPN))
				{
					ArrayList oMissingLPNInvList = (ArrayList)oFinalCleanUpMaps.get(sMissingLPN);
					int length = oMissingLPNInvList.size();
					for(int iIter=0;iIter<length;iIter++)
					{
						YFS_Count_Result oCountResult = (YFS_Count_Result)oMissingLPNInvList.get(iIter);
						cat.debug("########### Auto accepting LPN-ITEM record and removing it from list ######### ");
						cat.debug(" LPN_NO : " + oCountResult.getLPN_No());
						cat.debug(" ITEM_ID : " + oCountResult.getItem_Id());
						cat.debug(" VARIANCE_TYPE : " + oCountResult.getVariance_Type());

						oCountResult.setVariance_Accepted("Y");
						oCountResult.updateRecursive();
						if(cat.isDebugEnabled()) cat.debug("Count Result getting removed from list");
						oCountResultList.remove(oCountResult);
					}
				}

			}
			if(cat.isDebugEnabled()) cat.debug("Count Result size after: " + oCountResultList.size());
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled())
				cat.endTimer("handleMissingLPNInvResults");
		}

	}

	/**
	 * This method will update the LPN map with the count result
	 * @param lpnMap
	 * @param oCountResult
	 */
	private void updateLPNMap(HashMap lpnMap, YFS_Count_Result oCountResult)
	{
		// A result whose LPN is already a key is appended to the list stored under its LPN, or
		// under its parent LPN when its LPN is void.
		if(lpnMap.containsKey(oCountResult.getLPN_No()) ||
				(lpnMap.containsKey(oCountResult.getParent_LPN_No()) && lpnMap.containsKey(oCountResult.getLPN_No())))
		{
			String sLPNNo = (!YFCObject.isVoid(oCountResult.getLPN_No()))?oCountResult.getLPN_No():oCountResult.getParent_LPN_No();
			List oLpnInvList = (ArrayList)lpnMap.get(sLPNNo);
			if(YFCObject.isVoid(oLpnInvList))
				oLpnInvList = new ArrayList();
			oLpnInvList.add(oCountResult);
		}
		else
		{
			// A new list is stored under both the LPN and the parent LPN as one shared object. A
			// later result found under either key is seen through both.
			List oLpnInvList = new ArrayList();
			oLpnInvList.add(oCountResult);
			lpnMap.put(oCountResult.getLPN_No(), oLpnInvList);
			if(!YFCObject.isVoid(oCountResult.getParent_LPN_No()))
					lpnMap.put(oCountResult.getParent_LPN_No(), oLpnInvList);
		}

	}

	/**
	 * Lists the count results with a variance for the node, count request and summary task
	 * of the given element.
	 */
	private List getVarianceResultsForRequest(YFCElement rootElement)
	{
		List countResultList;

		PLTQueryBuilder sWhereClause = getWhereClauseForCountResultList(rootElement);
		// Integer.MAX_VALUE lifts the row limit so every matching result is returned.
		countResultList = YFS_Count_ResultDBHome.getInstance().listWithWhere(_oEnv, sWhereClause, Integer.MAX_VALUE);

		return countResultList;
	}

	PLTQueryBuilder getWhereClauseForCountResultList(YFCElement rootElement) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", rootElement
				.getAttribute("Node"));
		builder.appendAND();

		builder.appendString("COUNT_REQUEST_KEY", "=", rootElement
				.getAttribute("CountRequestKey"));
		builder.appendAND();

		builder.appendString("SUMMARY_TASK_ID", "=", rootElement
				.getAttribute("SummaryTaskId"));
		builder.appendAND();
		//when list is called, we want to include only variances
		builder.appendString("VARIANCE_TYPE", "<>", "No Variance");
		return builder;
	}
	/**
	 * This method constructs a list of count results when passed with a ResultList element
	 * @param resultListElem
	 * @return
	 */
	private List<YFS_Count_Result> getCountResultListFromElement(YFCElement resultListElem)
	{
		List<YFS_Count_Result> resultList = new ArrayList<YFS_Count_Result>();
		Iterator<YFCElement> i = resultListElem.getChildren();

		while(i.hasNext())
		{
			YFCElement resultElement = i.next();
			YFS_Count_Result oCountResult = getUniqueCountResult(resultElement);
			resultList.add(oCountResult);
		}
		return resultList;
	}

	private YFS_Count_Result getUniqueCountResult(YFCElement resultElement) {
		YFS_Count_Result oCountResult = null;
		// With a CountResultKey the record is read by primary key, and an unknown key throws
		// WMS00146.
		if(!YFCObject.isVoid(resultElement.getAttribute("CountResultKey"))) {
			oCountResult = YFS_Count_ResultDBHome
			.getInstance().selectWithPK(_oEnv,
					resultElement.getAttribute("CountResultKey"));
			if(oCountResult == null) {
				YFCException e = new YFCException("WMS00146");
				e.setAttribute("Table", YFS_Count_Result.getTableCode());
				e.setAttribute("CountResultKey",
						resultElement.getAttribute("CountResultKey"));
				throw e;
			}
		}else {
			PLTQueryBuilder sWhere = getWhereClauseForCountResult(resultElement);
			// Without a key, the element's attributes form the where clause. If they add no
			// criteria, no query runs and WMS00002 is thrown.
			if (sWhere.hasQueryAdded()) {

				PLTQueryBuilder sWhereClause = appendWhereByDefault(sWhere);
				oCountResult = YFS_Count_ResultDBHome.getInstance()
				.selectWithWhere(_oEnv, sWhereClause);
			}
			if(oCountResult == null) {
				YFCException e = new YFCException("WMS00002");
				e.setAttribute("Table", YFS_Count_Result.getTableCode());
				e.setAttributes(resultElement.getAttributes());
				throw e;
			}
		}
		return oCountResult;
	}

	PLTQueryBuilder appendWhereByDefault(PLTQueryBuilder sWhere) {
		sWhere.appendWhereByDefault();
		return sWhere;
	}

	PLTQueryBuilder getWhereClauseForCountResult(YFCElement resultElement) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		builder = YFS_Count_ResultDBHome.getInstance().getWhereClausePS(
				resultElement);
		return builder;
	}

	private void massageResultElement(YFCElement element)
	{
		String[] oLPNTypes = WMSLPNTypeHelper.getInstance().getLPNTypes(_oEnv);
		// When both the first and the second LPN type id are present, the second is dropped. This
		// is applied recursively to every child. getLPNTypes must return at least two types.
		if(!YFCObject.isVoid(element.getAttribute(oLPNTypes[0] + "Id")) && !YFCObject.isVoid(element.getAttribute(oLPNTypes[1] + "Id")))
			element.removeAttribute(oLPNTypes[1] + "Id");

		Iterator<YFCElement> i = element.getChildren();
		while(i.hasNext())
		{
			massageResultElement(i.next());
		}

	}

}
