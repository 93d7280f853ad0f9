/*
 * Purges satisfied activity demands whose last modification is before the purge cutoff date.
 * getPurgeJobs collects a batch of such demands in key order and returns one small XML document
 * per demand that carries only its ActivityDemandKey. purge receives one of those documents, loads
 * the demand by that key, logs it through PrgCallUE, hands it to the inherited purge(oCtx,
 * oDemand), and counts it in the statistics. Across calls, the key in the last message created
 * becomes a greater-than bound, so the agent works through the table batch by batch. The query can
 * be narrowed by the enterprise's inventory organization, and by one node or the ship nodes of an
 * agent criteria group.
 */
package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.customdb.YFS_Activity_DemandCustomDBHome;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;
import com.pelmevel.ysc.business.YSCOrganizationUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * This is a subclass of YCPAbstractPurgeAgent
 *
 */
public class WMSActivityDemandPurgeAgent extends YCPAbstractPurgeAgent {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSActivityDemandPurgeAgent.class.getName());
	
	/**
	 * Returns null, not an empty list, when no demand matches.
	 */
	public List getPurgeJobs(YFSEnvironment oEnv, Document criteria, Document lastMessageCreated) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("getPurgeJobs");
		}

		try
		{
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"
						+ YFCLogUtil.toString(criteria) + ":" + YFCLogUtil.toString(lastMessageCreated));

			YFSContext oCtx = (YFSContext) oEnv;

			//Buffer
			List oPurgeList = new ArrayList();
			List oDocList = null;

			//Get Criteria
			YFCElement oCritElem =  (YFCDocument.getDocumentFor(criteria)).getDocumentElement();

			// Defaults to 5000 when the criteria do not set NumRecordsToBuffer.
			int iNumTasksToBuffer = oCritElem.getIntAttribute( "NumRecordsToBuffer", 5000);

			YFCElement oLastMessageElem = null;

			// With no previous message the key stays empty and the query has no lower bound.
			String sLastTableKey = "";
			if (!YFCObject.isNull(lastMessageCreated))
			{
				oLastMessageElem = (YFCDocument.getDocumentFor(lastMessageCreated)).getDocumentElement();
				sLastTableKey = oLastMessageElem.getAttribute("ActivityDemandKey");
			}
			
			//Process requests
			oPurgeList = getActivityDemandRecords(oCtx, sLastTableKey, oCritElem,iNumTasksToBuffer);


			if (oPurgeList.size() > 0)
			{
				if (cat.isDebugEnabled())
					cat.debug("Number of Demands found: " + oPurgeList.size());
				//Return Output
				oDocList = new ArrayList(oPurgeList.size());
				Iterator i = oPurgeList.iterator();
				while (i.hasNext() )
				{
					YFS_Activity_Demand oDemand = (YFS_Activity_Demand)i.next();

					// The root element is named with the table's XML name, and only
					// ActivityDemandKey is set. purge later passes this element to selectWithKey,
					// and the next getPurgeJobs call reads the key back as its paging bound.
					YFCDocument oDoc = YFCDocument.createDocument(
							(YFS_Activity_DemandDBHome.getInstance()).getXMLName());

					YFCElement oDocElem = oDoc.getDocumentElement();
					oDocElem.setAttribute("ActivityDemandKey" , oDemand.getActivity_Demand_Key() );

					oDocList.add(oDoc.getDocument());
				}
			}

			return oDocList;
		}finally
		{
			if (YFCLogUtil.isTimerEnabled())
				cat.endTimer("getPurgeJobs");
		}
	}

	private List getActivityDemandRecords(YFSContext oEnv, String oDemandKey, YFCElement oCritElem, int iNumTasksToBuffer ) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("getActivityDemandRecords-1");
		}

		// List of all purge events that will be buffered
		List purgeList = null;

		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
		if (cat.isDebugEnabled())
			cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
		YFCDocument purgeDoc = YFCDocument.createDocument(
				(YFS_Activity_DemandDBHome.getInstance()).getXMLName());
		YFCElement purgeElem = purgeDoc.getDocumentElement();
		// Only rows modified strictly before the cutoff and with DemandSatisfied = Y qualify.
		purgeElem.setAttribute("ModifytsQryType", "LT");
		purgeElem.setAttribute("Modifyts", purgeRecordsPriorToDate);
		purgeElem.setAttribute("DemandSatisfied", "Y");
		// Add the organization code to filter the purge records organization wise
		String sEnterpriseCode = oCritElem.getAttribute("EnterpriseCode");
		if (!YFCObject.isVoid(sEnterpriseCode)) 
		{
			YSCOrganizationUtils orgUtils = new YSCOrganizationUtils();
			// The query filters on the inventory organization that the enterprise maps to, not on
			// the enterprise code itself.
			sEnterpriseCode = orgUtils.getInventoryOrganizationCode(oEnv, sEnterpriseCode);
			purgeElem.setAttribute("OrganizationCode", sEnterpriseCode);
		}
		if (!YFCUtils.isVoid(oDemandKey))
		{
			// GT makes the batch start just after the last key already handed out.
			purgeElem.setAttribute("ActivityDemandKeyQryType", "GT");
			purgeElem.setAttribute("ActivityDemandKey", oDemandKey);
		}
		
		String sAgentCriteria = oCritElem.getAttribute("AgentCriteriaGroup");
		String sNodeKey = oCritElem.getAttribute("Node");
		purgeList = new ArrayList(); 
		// Node takes precedence over AgentCriteriaGroup. When neither is set, one query covers all
		// nodes.
		if (!YFCCommon.isVoid(sNodeKey))
		{
			purgeElem.setAttribute("Node", sNodeKey);
			purgeList =  getActivityDemandRecords(oEnv , purgeDoc, iNumTasksToBuffer );
		}
		else if (!YFCCommon.isVoid(sAgentCriteria))
		{
			// Runs one query per ship node in the group. The same purgeElem is reused, with only
			// Node overwritten on each pass. Each query may return up to iNumTasksToBuffer rows;
			// the combined list is sorted by key and cut back to iNumTasksToBuffer.
			List nodeList = getNodeList(oEnv, sAgentCriteria);
			Iterator itr = nodeList.iterator();
			while(itr.hasNext())
			{
				YFS_Ship_Node oShipNode = (YFS_Ship_Node)itr.next();
				cat.debug("Calling API for shipnode:"+ oShipNode.getShipnode_Key());
				purgeElem.setAttribute("Node",oShipNode.getShipnode_Key() );
				purgeList.addAll(getActivityDemandRecords(oEnv , purgeDoc, iNumTasksToBuffer ));
			}
			// Each node's rows arrive in key order, but the joined list does not. For example,
			// node A returns keys 5 and 9 and node B returns 3 and 7, giving 5, 9, 3, 7; sorting
			// yields 3, 5, 7, 9. With a buffer of 3 the list is cut to 3, 5, 7, so the next run
			// starts after 7 and picks up 9 then. Without the sort, the bound taken from the last
			// message could skip lower keys.
			Collections.sort(purgeList, new Comparator() {
				public int compare(Object o1, Object o2) {
					return ((YFS_Activity_Demand)o1).getActivity_Demand_Key().compareTo(((YFS_Activity_Demand)o2).getActivity_Demand_Key());
				}
			});
			if (purgeList.size() > iNumTasksToBuffer)
				purgeList = new ArrayList(purgeList.subList(0, iNumTasksToBuffer));
		}
		else
		{
			purgeList =  getActivityDemandRecords(oEnv , purgeDoc, iNumTasksToBuffer );			
		}
		// Return the list that contains the buffered purge events
		if (YFCLogUtil.isTimerEnabled()) {
			cat.endTimer("getActivityDemandRecords-1");
		}
		
		return purgeList;
	}

	private List getActivityDemandRecords(YFSContext env, YFCDocument purgeDoc, int iNumTasksToBuffer ) {

		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("getActivityDemandRecords-2");
		}

		List purgeList = new ArrayList();

		// Each attribute set on the purge document becomes a where condition. Ordering by key lets
		// the row cap keep the lowest keys above the bound.
		PLTQueryBuilder builder = getActivityDemandRecords(new PLTQueryBuilder() , purgeDoc);
		builder.appendOrderBy("ACTIVITY_DEMAND_KEY");

		if(cat.isDebugEnabled())
		{
			cat.debug("Where:"+ builder.getReadableWhereClause());
		}

		// Fills purgeList with the matching records
		YFS_Activity_DemandDBHome.getInstance().listWithWhere(env, builder, purgeList, iNumTasksToBuffer);

		if (YFCLogUtil.isTimerEnabled()) {
			cat.endTimer("getActivityDemandRecords-2");
		}

		return purgeList;
	}

	PLTQueryBuilder getActivityDemandRecords(PLTQueryBuilder builder, YFCDocument purgeDoc)
	{
		builder.appendQueryBuilder(YFS_Activity_DemandDBHome.getInstance().getWhereClausePS(purgeDoc.getDocumentElement()));
		return builder;
	}

	private  List getNodeList(YFSContext oEnv, String sAgentCriteria)
	{
		PLTQueryBuilder builder = getNodeList(new PLTQueryBuilder(), sAgentCriteria);
		// No cap is put on the number of ship nodes read for the group.
		List nodeList =  YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		return nodeList;
	}
	
	 PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria)
	 {
		 builder.appendString("AGENT_CRITERIA_GROUP", "=",  sAgentCriteria);
		 return builder;
	 }
	
	public void purge(YFSEnvironment oEnv, Document executionMessage) 
	{				
		if (YFCLogUtil.isTimerEnabled()) {
			cat.beginTimer("purge");
		}
		
		try 
		{
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv) + ":"	+ YFCLogUtil.toString(executionMessage));

			YFSContext oCtx = (YFSContext) oEnv;	
			
			YFCElement oExecMessageElem = (YFCDocument.getDocumentFor( executionMessage )).getDocumentElement();
			
			// The demand is looked up with the execution message element, which carries only
			// ActivityDemandKey.
			YFS_Activity_Demand oDemand = YFS_Activity_DemandCustomDBHome.getInstance().selectWithKey((YFSContext)oEnv, oExecMessageElem);
			
			// A demand that is no longer found is only logged at debug level. Nothing is purged or
			// counted for it.
			if(!(YFCObject.isVoid(oDemand)))
			{
				//***************************************************************************//
				//The purge event has data key information of Activity Demand.
				//***************************************************************************//	
				
				//Logging the event
				PrgCallUE(oCtx, YFS_Activity_Demand.getTableCode(), oDemand.getActivity_Demand_Key());

				//Perform the purge operation on the purge object handler
				purge(oCtx, oDemand);			
				
				//Updating statistic to collect purge details
				YFCStatisticsContextFactory.getContext().addToStatistic("NumActivityDemandsPurged", 1.0);
				
			}
			else
			{
				//Invalid Data key. Nothing to do
				if ( cat.isDebugEnabled() )
					cat.debug( "Activity Demand Object is Null " );
			}			
		}finally
		{
			if (YFCLogUtil.isTimerEnabled()) {
				cat.endTimer("purge");
			}
		}		
		
	}
	
	/**
	 * Gives package-level access to the inherited purge cutoff date for this context.
	 */
	YFCDate getPurgeUntilDateUtil(YFSContext oCtx){
		return getPurgeUntilDate(oCtx);
	}


}
