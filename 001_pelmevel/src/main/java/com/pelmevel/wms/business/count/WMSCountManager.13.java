package com.pelmevel.wms.business.count;

import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_TaskDBHome;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSLocationInventoryAuditImpl;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

public class WMSCountManager {

	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountManager.class);
	private int _iteration = 1;
	private YFSContext _oEnv = null;
	YFCElement _inpElement = null;
	private HashSet<String> _LocSet = new HashSet();
	private HashSet<String> _ItemSet = new HashSet();
	private double _dTotalVarianceQuantity = 0;
	private double _dTotalVarianceValue = 0;

	WMSCountUtil _oCountUtil = null;

	/**
	 * Collects the distinct summary task ids of every result under this count request. The TreeSet
	 * drops duplicates and sorts by string order, so "10" comes before "9". Every result must
	 * carry a summary task id, because a naturally ordered TreeSet rejects null.
	 */
	private List<String> setRankForSummaryTasks(YFSContext env,String sCountRequestKey) {
		TreeSet<String> summaryTask = new TreeSet<String>();
  	 	//call Count Result DB Map to get all summary task for this request
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("COUNT_REQUEST_KEY","=",sCountRequestKey);
		List oResultList = YFS_Count_ResultDBHome.getInstance().listWithWhere(env, builder,
				Integer.MAX_VALUE);
		if(cat.isDebugEnabled()) cat.debug("Total Count Result Found :" + oResultList.size());
		
		//populating the task id into the set
		Iterator<YFS_Count_Result> itr = oResultList.iterator();
		while (itr.hasNext()) 
		{
			summaryTask.add(itr.next().getSummary_Task_Id());
		}
		if(cat.isDebugEnabled()) cat.debug("Task Added to the Set:" + summaryTask.size());
		
		List	oSummeryTaskList = new ArrayList();
		oSummeryTaskList.addAll(summaryTask);
		return oSummeryTaskList;
	}
	
	/**
	 * Copies the count request into the output when the template asks for a CountRequest child. It
	 * then adds the derived totals (iteration, distinct items and locations in variance, net
	 * variance), each only when the template names that attribute.
	 */
	private void setCountRequestForOutput(YFCDocument outDoc, YFCElement templateResultList) 
	{
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("setCountRequestForOutput");
		try
		{
			YFCElement templateRequestElem = templateResultList
				.getChildElement("CountRequest");
			YFCElement outElem = outDoc.getDocumentElement();
			YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
			if (oCountRequest != null) 
			{
				if ((templateRequestElem!=null)) 
				{
					if(cat.isDebugEnabled()) cat.debug("templateRequestElem:"+templateRequestElem);
					YFCElement requestElem = oCountRequest.getXML(outDoc, templateRequestElem);
					if(cat.isDebugEnabled()) cat.debug("requestElem:"+requestElem);
					if(cat.isDebugEnabled()) cat.debug("outElem:"+outElem);
					outElem.importNode(requestElem);
				}
			}
			//set the properties that are derived as per latest results...		
			if (!isSummaryResultsForLatestTask())
				return;
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("CountIteration"))
				outElem.setAttribute("CountIteration", _iteration);
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("NoOfItemsInVariance"))
				outElem.setAttribute("NoOfItemsInVariance", _ItemSet.size());
			if ((templateResultList != null)
					&& templateResultList.hasAttribute("NoOfLocationsInVariance"))
				outElem.setAttribute("NoOfLocationsInVariance", _LocSet.size());
			// Net variance quantity and value are written only when exactly one distinct item is
			// in variance. With two or more items, neither total appears in the output.
			if (_ItemSet.size() == 1) 
			{
				if ((templateResultList != null)
						&& templateResultList.hasAttribute("NetVarianceQuantity")) 
				{
					outElem.setAttribute("NetVarianceQuantity",
							_dTotalVarianceQuantity);
				}
				if ((templateResultList != null)
						&& templateResultList.hasAttribute("NetVarianceValue")) 
				{
					outElem.setAttribute("NetVarianceValue",
							_dTotalVarianceValue);
				}
			}
		}
		finally
		{
			if(YFCLogUtil.isTimerEnabled()) cat.endTimer("setCountRequestForOutput");
		}
	}

	/**
	 * Goes through the result's XML so that results and input elements share one where clause
	 * builder. The element created on the line above is replaced by the getXML result.
	 */
	private YFS_Task getCountRequestTask(YFS_Count_Result oCountResult) {
		YFCDocument countResDoc = YFCDocument.createDocument();
		YFCElement countResultElem = countResDoc.getDocumentElement();
		countResultElem = oCountResult.getXML(countResDoc, null);

		return getCountRequestTask(countResultElem);
	}

	private YFS_Task getCountRequestTask(YFCElement rootElement) {
		PLTQueryBuilder sWhereClause = getWhereClauseForCountReqTask(rootElement);
		
		YFS_Task oTask = YFS_TaskDBHome.getInstance().selectWithWhere(_oEnv,
				sWhereClause);
		return oTask;
	}//getCountRequestTask
	
	/**
	 * A TaskId attribute means a child task: it is matched under its summary task as parent.
	 * Without TaskId, the SummaryTaskId is itself the task, and it must have a single-space
	 * PARENT_TASK_ID, which is how a task with no parent is stored here.
	 */
	PLTQueryBuilder getWhereClauseForCountReqTask(YFCElement rootElement) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COUNT_REQUEST_KEY", "=", rootElement
				.getAttribute("CountRequestKey"));
		if (rootElement.hasAttribute("TaskId")) {
			bldr.appendAND();
			bldr.appendString("PARENT_TASK_ID", "=", rootElement
					.getAttribute("SummaryTaskId"));
			bldr.appendAND();
			bldr.appendString("TASK_ID", "=", rootElement
					.getAttribute("TaskId"));
		} else {
			bldr.appendAND();
			bldr.appendString("PARENT_TASK_ID", "=", " ");
			bldr.appendAND();
			bldr.appendString("TASK_ID", "=", rootElement
					.getAttribute("SummaryTaskId"));
		}
		return bldr;
	}

	private List getLatestSummaryTaskResultList(List aList,String sLatestSummaryTask)
	{
		if(YFCLogUtil.isTimerEnabled()) cat.beginTimer("getLatestSummaryTaskResultList");
		List latestSummaryTaskResultList=new Vector();
		 Iterator k = aList.iterator();
		while (k.hasNext()) {

			YFS_Count_Result oCountResult = (YFS_Count_Result) k.next();

			if (YFCObject.equals(oCountResult.getSummary_Task_Id(), sLatestSummaryTask)) 
			{
				latestSummaryTaskResultList.add(oCountResult);
			}
		}
		if(YFCLogUtil.isTimerEnabled()) cat.endTimer("getLatestSummaryTaskResultList");
		return latestSummaryTaskResultList;
	}

	private List getCountRequestSummaryTasksList(YFCElement element)
	{
		PLTQueryBuilder sWhereClause = getWhereClauseForSummaryTaskList(element);
		List aList=YFS_TaskDBHome.getInstance().listWithWhere(_oEnv,sWhereClause,
				Integer.MAX_VALUE);
		return aList;
	}
	PLTQueryBuilder getWhereClauseForSummaryTaskList(YFCElement element)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("COUNT_REQUEST_KEY","=",element.getAttribute("CountRequestKey"));
		bldr.appendAND();
		bldr.appendString("IS_SUMMARY_TASK","=","Y");
		// Newest first, so the first element of the list is the most recently created summary task
		// of the request.
		bldr.appendOrderBy("CREATETS"+" "+"DESC");
		return bldr;
	}

	private YFS_Location getLocation(YFCElement element) {
		PLTQueryBuilder sWhereClause = getWhereClauseForLocation(element);
		YFS_Location oLoc = YFS_LocationDBHome.getInstance().selectWithWhere(_oEnv, sWhereClause);
		return oLoc;
	}
	
	PLTQueryBuilder getWhereClauseForLocation(YFCElement element)
	{
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("NODE_KEY", "=", element
				.getAttribute("Node"));
		bldr.appendAND();
		bldr.appendString("LOCATION_ID", "=", element
				.getAttribute("LocationId"));
		return bldr;
	}

	private void updateCountRequest(YFS_Count_Request oCountRequest, String sStatus) {
		oCountRequest.setStatus(sStatus);
		oCountRequest.updateRecursive();
	}

	/**
	 * Builds the acceptVariance output: request identity attributes plus the location inventory
	 * audits for the input's Node and CountRequestKey.
	 */
	private YFCDocument returnOutputDocument(YFCDocument inpDoc) {
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("returnOutputDocument");
		YFCDocument outDoc = YFCDocument.createDocument("CountRequest");
		YFS_Count_Request oCountRequest = _oCountUtil.getCountRequest();
		YFCElement LocInvAuditElem = null;
		YCPTemplateManager.getInstance().appendTemplate(_oEnv,
				"acceptVariance", inpDoc);

		YFCElement templateRootElem = inpDoc.getDocumentElement().getChildElement("Template");
		// Even after appendTemplate, a missing Template child is rejected with WMS00026.
		if (templateRootElem == null)
			throw new YFCException("WMS00026", "acceptVariance");
		YFCElement countRequestElem = templateRootElem.getChildElement("CountRequest");
		if (countRequestElem != null)
			LocInvAuditElem = countRequestElem.getChildElement("LocationInventoryAudits");
		WMSLocationInventoryAuditImpl oInvAudit = new WMSLocationInventoryAuditImpl();
		YFCDocument inXML = YFCDocument.createDocument("LocationInventoryAudit");
		YFCElement inpElement = inXML.getDocumentElement();
		// The caller's LocationInventoryAudits template is passed on as the audit call's Template,
		// so that part of the output follows the caller's shape.
		if (LocInvAuditElem != null) {
			YFCElement templateElem = inpElement.createChild("Template");
			templateElem.importNode(LocInvAuditElem);
		}
		inpElement.setAttribute("Node", _inpElement
				.getAttribute("Node"));
		inpElement.setAttribute("CountRequestKey", _inpElement
				.getAttribute("CountRequestKey"));
		YFCElement outElem = outDoc.getDocumentElement();
		outElem.setAttribute("CountRequestKey", oCountRequest
				.getCount_Request_Key());
		outElem.setAttribute("CountRequestNo", oCountRequest
				.getCount_Request_No());
		outElem
				.setAttribute("Node", oCountRequest.getNode_Key());
		outElem.setAttribute("DocumentType", oCountRequest
				.getDocument_Type());
		YFCDocument AuditDoc = oInvAudit.getLocationInventoryAuditList(_oEnv, inXML);
		YFCElement AuditElem = AuditDoc.getDocumentElement();
		outElem.importNode(AuditElem);
		if(cat.isDebugEnabled()) cat.debug(" Output of acceptVariance ----> " + outElem);
		if (YFCLogUtil.isTimerEnabled()) cat.endTimer("returnOutputDocument");
		return outDoc;
	}

	
	/**
	 * A cancellation needs a non-empty reason code (otherwise WMS00063). The code must also exist
	 * as a COUNT_REQ_CANCEL_RSN common code (otherwise WMS00110).
	 */
	private void validateForReasonCode(YFS_Count_Request oCountRequest, YFCElement element) {
		String cancelationCode = element.getAttribute("CancellationReasonCode");
		if (YFCObject.isVoid(cancelationCode)) {
			YFCException e = new YFCException("WMS00063");
			e.setAttribute("CancellationReasonCode", cancelationCode);
			throw e;
		}

		PLTQueryBuilder sWhere = getWhereClauseForCommonCode(oCountRequest,
				cancelationCode);
		YFS_Common_Code oComCode = YFS_Common_CodeDBHome.getInstance()
				.selectWithWhere(_oEnv, sWhere);
		if (oComCode == null) {
			YFCException e = new YFCException("WMS00110");
			e.setAttribute("Table", YFS_Common_Code.getTableCode());
			e.setAttribute("CodeType", "COUNT_REQ_CANCEL_RSN");
			e.setAttribute("CancellationReasonCode", cancelationCode);
			throw e;
		}
	}

	PLTQueryBuilder getWhereClauseForCommonCode(YFS_Count_Request oCountRequest,
			String cancelationCode) {
		PLTQueryBuilder bldr = new PLTQueryBuilder();
		bldr.appendString("CODE_TYPE", "=", "COUNT_REQ_CANCEL_RSN");
		bldr.appendAND();
		// The code is accepted if it is defined for either the request's node or its enterprise.
		String[] sOrg = { oCountRequest.getNode_Key(), oCountRequest.getEnterprise_Code() };
		bldr.appendStringForIN("ORGANIZATION_CODE", sOrg);
		bldr.appendAND();
		bldr.appendString("CODE_VALUE", "=", cancelationCode);
		return bldr;
	}
	
	private boolean isSerialRequired(YFS_Item oItem) 
	{
		YFS_Ship_Node oNode = getShipNode();
		return oItem.isSerialCaptureRequired("SHIPPING", oNode,
				null);
	}

	private boolean isTagRequired(YFS_Item oItem, YFS_Count_Result cntResult) 
	{
		// Both conditions must hold. An item that is not always tag controlled never needs a tag
		// here, whatever the capture rule says.
		return ((oItem.isItemAlwaysTagControlled()) && (oItem
				.isTagCaptureRequired(7,
						cntResult.getNode_Key(), "")));
	}

	private boolean isTimeSensitive(YFS_Item oItem) 
	{
		return YFCObject.equals(oItem.getTime_Sensitive(), "Y");
	}
	/**
	 * Groups inventory by node, location, LPN type, LPN, inventory organization, item and UOM
	 * only. Product class, status, ship-by date and tag are ignored, so those variants merge.
	 */
	protected class FirstInventoryConsolidator implements WMSConsolidator {
		public FirstInventoryConsolidator() {
		}

		public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {
			boolean equal = true;
			if (equal)
				equal = YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
			if (equal)
				equal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
			if (equal)
				equal = YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
			if (equal)
				equal = YFCObject.equals(obj1.sLPN, obj2.sLPN);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode);
			if (equal)
				equal = YFCObject.equals(obj1.sItemId, obj2.sItemId);
			if (equal)
				equal = YFCObject.equals(obj1.sUOM, obj2.sUOM);
			return equal;
		}
	}

	/**
	 * Same key as FirstInventoryConsolidator plus product class, inventory status, ship-by date
	 * and tag key, so it groups more finely. Each comparison runs only while the earlier ones
	 * matched.
	 */
	protected class SecondInventoryConsolidator implements WMSConsolidator {
		public SecondInventoryConsolidator() {
		}

		public boolean equalsKey(WMSInventoryStruct obj1, WMSInventoryStruct obj2) {
			boolean equal = true;
			if (equal)
				equal = YFCObject.equals(obj1.sShipNode, obj2.sShipNode);
			if (equal)
				equal = YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
			if (equal)
				equal = YFCObject.equals(obj1.sLPNType, obj2.sLPNType);
			if (equal)
				equal = YFCObject.equals(obj1.sLPN, obj2.sLPN);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryOrgCode, obj2.sInventoryOrgCode);
			if (equal)
				equal = YFCObject.equals(obj1.sItemId, obj2.sItemId);
			if (equal)
				equal = YFCObject.equals(obj1.sUOM, obj2.sUOM);
			if (equal)
				equal = YFCObject.equals(obj1.sProductClass, obj2.sProductClass);
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryStatus, obj2.sInventoryStatus);
			// Ship-by dates are compared by their string form. Both structs must carry a non-null
			// oShipByDate once all earlier fields match.
			if (equal)
				equal = YFCObject.equals(obj1.oShipByDate.getString(),
						obj2.oShipByDate.getString());
			if (equal)
				equal = YFCObject.equals(obj1.sInventoryTagKey, obj2.sInventoryTagKey);
			return equal;
		}
	}
	
	//to check if serial exists at different location or not...
	private boolean serialAtDifferentLocation(YFCElement resultElement)
	{
		cat.debug("Inside serialAtDifferentLocation ");
		cat.debug(" resultElement == " + resultElement);
		boolean bSerialAtDifferentLocation=false;//true if serial found at different location
		YFS_Global_Serial_Num oGlabalSerial = INVFactory.getInstance()
		.getGlobalSerialManager().getSerialNum(_oEnv, resultElement);
		// A serial recorded as not at the node counts as elsewhere, with no location or LPN check.
		if (YFCObject.equals(oGlabalSerial.getAt_Node(), "N")) {
			cat.debug("serial is not at node");
			bSerialAtDifferentLocation = true;
			return bSerialAtDifferentLocation;
		}

		// When the serial has a location, it is elsewhere if the location differs or the LPN
		// differs. This includes a serial loose at the location while the input names an LPN, and
		// the reverse case.
		if (!YFCObject.isVoid(oGlabalSerial.getLocation_Id())) {

			if (!YFCObject.equals(oGlabalSerial.getLocation_Id(), resultElement
					.getAttribute("LocationId"))) {
				cat.debug("serial exists at different location");
				bSerialAtDifferentLocation = true;
			}
			
			//Need to check the case for serial exists at same location, but present inside an lpn that is lying at that location... 
			if (!YFCObject.equals(oGlabalSerial.getLPN_No(), resultElement
					.getAttribute("LPNNo"))) {
				cat.debug("serial exists at location but inside an LPn lying in the same location");
				bSerialAtDifferentLocation = true;
			}

		} 
		else if(!YFCObject.isVoid(oGlabalSerial.getLPN_No()) 
				&& !YFCObject.equals(oGlabalSerial.getLPN_No(), resultElement
				.getAttribute("LPNNo"))){
			cat.debug("serial exists in different LPN");
			bSerialAtDifferentLocation=true;
		}
		
		return bSerialAtDifferentLocation;
	}
	/**
	 * Groups results by count request key. The LinkedHashMap keeps keys in first-seen order, and
	 * each list keeps input order. Empty input gives an empty map.
	 */
	private HashMap getCountResultMapFromInput(YFSContext oEnv, List allList) 
	{
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("getCountResultMapFromInput");
		try
		{
			HashMap countMap = new LinkedHashMap();
			if (allList.size() <= 0)
				return countMap;
			Iterator itr1 = allList.iterator();
			while(itr1.hasNext()){
				YFS_Count_Result oCountResult = (YFS_Count_Result)itr1.next();
				if (countMap.containsKey(oCountResult.getCount_Request_Key())) 
				{
					List resultList = (List) countMap.get(oCountResult.getCount_Request_Key());
					resultList.add(oCountResult);
				} 
				else 
				{
					List resultList = new ArrayList();
					resultList.add(oCountResult);
					countMap.put(oCountResult.getCount_Request_Key(), resultList);
				}
			}
			return countMap;
		}
		finally
		{
			if (YFCLogUtil.isTimerEnabled()) cat.endTimer("getCountResultMapFromInput");
		}
	}
	/**
	 * Groups results by getSummaryResultKey. Keys stay in first-seen order and each list keeps
	 * input order.
	 */
	private HashMap getSummaryCountResult(YFSContext oEnv, List allList) 
	{
		if (YFCLogUtil.isTimerEnabled()) cat.beginTimer("getSummaryCountResult");
		HashMap summaryResultMap = new LinkedHashMap();
		Iterator itr = allList.iterator();
		while(itr.hasNext())
		{
			YFS_Count_Result oCountResult = (YFS_Count_Result)itr.next();

			String sSummaryResultKey = getSummaryResultKey(oCountResult);
            if (summaryResultMap.containsKey(sSummaryResultKey)) {
                    List resultList = (List) summaryResultMap.get(sSummaryResultKey);
                    resultList.add(oCountResult);
            } else {
                    List resultList = new ArrayList();
                    resultList.add(oCountResult);
                    summaryResultMap.put(sSummaryResultKey, resultList);
            }

		}
		if (YFCLogUtil.isTimerEnabled()) cat.endTimer("getSummaryCountResult");
		return summaryResultMap;
	}

}
