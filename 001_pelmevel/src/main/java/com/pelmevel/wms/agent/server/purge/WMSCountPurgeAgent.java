package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_CountDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_ResultDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_Result_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_TagDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

public class WMSCountPurgeAgent extends YCPAbstractPurgeAgent
{
	/**
	 * One logger shared by all instances of this agent.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSCountPurgeAgent.class);


	public boolean isPurgeForDocumentType()
	{
		return true;
	}

	/*
	 * Purges a Count Request and its Count related objects like Count, Count_Tag, Count_Result and Count_Result_Tag object
	 *
	 * @param env : YFSEnvironment
	 * @param executionMessage : Execution Message  Document Object
	 */
	public void purge(YFSEnvironment env, Document executionMessage) 
	{
        if(YFCLogManager.verboseEnabled) {
			cat.verbose("Parameters:"+YFCLogUtil.toString(env)+":"+YFCLogUtil.toString(executionMessage));
		}
        // The environment must be a YFSContext; any other implementation fails the cast.
        YFSContext oCtx = (YFSContext) env;
        
        YFCElement oExecMessageElem =
            YFCDocument.getDocumentFor(executionMessage).getDocumentElement();
        
        String countRequestKey = oExecMessageElem.getAttribute("CountRequestKey");
        YFS_Count_Request countRequest = null;
        if(!YFCObject.isVoid(countRequestKey))
        	countRequest = YFS_Count_RequestDBHome.getInstance().selectWithPK(oCtx, countRequestKey);
        
        // A blank key or a key with no row ends the purge quietly: nothing is deleted and no
        // statistic is added.
        if(YFCObject.isVoid(countRequest))
        {
            if(cat.isDebugEnabled()) {
				cat.debug("CountRequestKey: " + countRequestKey);
			}
            return;
        }
        
        // This runs before any row of the request is removed.
        PrgCallUE(oCtx, "YFS_COUNT_REQUEST", countRequestKey);
        // Tags go before their parents because both tag queries select through an EXISTS on
        // YFS_COUNT_RESULT and YFS_COUNT, so the parent rows must still be present when the tags
        // are listed. Result tags go before results, and count tags before counts. The column
        // names passed to the tag purges only appear in the debug output; the filter is always the
        // count request key.
        purgeCountResultTag(oCtx,"Count_Result_Key",countRequestKey);
        purgeCountResult(oCtx,"Count_Request_Key",countRequestKey);
        purgeCountTag(oCtx,"Count_Key",countRequestKey);
        purgeCount(oCtx,"Count_Request_Key",countRequestKey);
        
                     
        //Delete the Count Request Object
        purge(oCtx, countRequest);

        //Increament Count Request Purged to 1 
        YFCStatisticsContextFactory.getContext().addToStatistic("NumCountRequestsPurged", 1.0);
	}
	
	/*
	 * Gets list of Count Request Objects that are avaialable for Purging
	 *
	 * @param env YFSEnvironemnt
	 * @param criteria Criteria Document
	 * @param lastMessageCreated Document of the last Count Request message created
	 * @return List
	 */
    public List getPurgeJobs(YFSEnvironment env,
        Document criteria, Document lastMessageCreated)
    {
        cat.beginTimer("getPurgeJobs");
        if(YFCLogManager.verboseEnabled) {
        	cat.verbose("Parameters:"+
            		YFCLogUtil.toString(env)+
            		":"+YFCLogUtil.toString(criteria)+
            		":"+
            		YFCLogUtil.toString(lastMessageCreated)
            		);
        }
        
        try {
            YFSContext oCtx = (YFSContext) env;
       
   		YFS_Ship_Node oShipNode = null; 
    
    /**********************************************************************************/
        //Start Variable Declartion for the method  
        YFCElement oCritElem;
        YFCElement oLastMessageElem;
        List purgeList=new ArrayList();

        int iNumTasksToBuffer, oLeadDays;
        String sNodeKey = null;
        String sLastTableKey = "", sRequestType = null;
        String sAgentCriteriaGroupId = null;
        /*************************************************************************************/

        //XML object is created from the Criteria Document object
        oCritElem =
            YFCDocument.getDocumentFor(criteria).getDocumentElement();

        //Number of Records to be buffer at a time from the Criteria XML are fetched
        iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);

        //RequestType from the Criteria XML fetched
        sRequestType = oCritElem.getAttribute("RequestType");

        //Override Lead Days from the Criteria XML fetched
        oLeadDays = oCritElem.getIntAttribute("OverrideLeadDays");

        //If the last created message is null then we have the variable with blank 
        oLastMessageElem = null;
        // A blank last key adds no key condition, so the first batch starts from the lowest key.
        sLastTableKey = "";


        //Get the Node from the Criteria XML
        sNodeKey = oCritElem.getAttribute("Node");

        //Get the AgentCriteriaGroup from the Criteria XML
        sAgentCriteriaGroupId = oCritElem.getAttribute("AgentCriteriaGroup");

        //If the last created message is not null then we get the LastTableKey from it
        if(lastMessageCreated != null)
        {
            oLastMessageElem  =
                YFCDocument.getDocumentFor(lastMessageCreated).getDocumentElement();
            // The key of the last message created is the paging cursor for the next batch.
            sLastTableKey  = oLastMessageElem.getAttribute("CountRequestKey");

        }

        //Check the Node is Null or Blank or not. If Not null and not Blank we will get the List of CountRequests for that corresponding node
        if(!YFCObject.isVoid(sNodeKey))
        {
         // A blank Node leads to the group branch or, with no group either, to a query with no
         // Node condition, which spans every node.
         purgeList = getPurgeJobsForNode(oCtx,sNodeKey,sRequestType,oLeadDays,sLastTableKey,iNumTasksToBuffer);
        } 
        else
        {
   		//If Node is null and agent criteria group is not blank, we will get shipNodes corresponding that Agent Criteria Group and traverse 
        //through each node and get the List of Count Request
        if(!YFCObject.isVoid(sAgentCriteriaGroupId)) 
  		{
  			List shipNodeList = getShipNodesForAgentCriteriaGroup(oCtx,sAgentCriteriaGroupId);
  			// The same last key and buffer size apply to every node in the group. Jobs above the
  			// lowest of the nodes' last keys are left for the next batch, and the rest are
  			// ordered by key across nodes, so the last key of this batch skips no node's jobs.
  			String sCutoffKey = null;
  			for (int i=0,totShipNodes = shipNodeList.size(); i<totShipNodes; i++)
  			{
	   			oShipNode = (YFS_Ship_Node)shipNodeList.get(i);
    			List nodeJobs = getPurgeJobsForNode(oCtx,oShipNode.getShip_Node(),sRequestType,oLeadDays,sLastTableKey,iNumTasksToBuffer);
    			if(!nodeJobs.isEmpty())
    			{
    				String sNodeLastKey = getCountRequestKey(nodeJobs.get(nodeJobs.size()-1));
    				if(sCutoffKey == null || sNodeLastKey.compareTo(sCutoffKey) < 0)
    					sCutoffKey = sNodeLastKey;
    			}
    			purgeList.addAll(nodeJobs);
  			}
  			if(sCutoffKey != null)
  			{
  				for(Iterator it = purgeList.iterator(); it.hasNext();)
  				{
  					if(getCountRequestKey(it.next()).compareTo(sCutoffKey) > 0)
  						it.remove();
  				}
  				Collections.sort(purgeList, new Comparator() {
  					public int compare(Object o1, Object o2) {
  						return getCountRequestKey(o1).compareTo(getCountRequestKey(o2));
  					}
  				});
  			}
        }
        else
        {
        //If both node and agentCriteriaGroup are null, we need to pass node as null while calling getPurgeJobsForNode to get all
        //count_request with null node
        purgeList = getPurgeJobsForNode(oCtx,sNodeKey,sRequestType,oLeadDays,sLastTableKey,iNumTasksToBuffer);         	
        }	
        }     
        return purgeList;
        }
        finally {
            cat.endTimer("getPurgeJobs");
        }
    }

    
    /*
	 * Get the List of Count Request Objects for a node
     * @param oCtx YFSContext
     * @param sNodeKey Criteria of Node
     * @param sRequestType Criteria for Request Type
     * @param oLeadDays Criteria of lead days
     * @param sLastTableKey Key of the last Count Request already processed
     * @param iNumTasksToBuffer maximum number of records to fetch
     * @return list of documents for the Count Requests that can be purged
     */

    private List getPurgeJobsForNode(YFSContext oCtx, 
    		String sNodeKey, String sRequestType, int oLeadDays, 
    		String sLastTableKey,int iNumTasksToBuffer)
   {
    
        List countKeyList = new ArrayList();
        List purgeList=new ArrayList();

        
        /*
		  Getting the query builder from getSpecificSQL method.
    	*/
        PLTQueryBuilder builder = getSpecificSQL(oCtx,sRequestType,
        		oLeadDays,new PLTQueryBuilder(),sNodeKey,sLastTableKey);
        
        if(cat.isDebugEnabled()) {
			cat.debug("sWhereClause: "+builder.getReadableWhereClause());
		}
        
        // The ORDER BY key, together with the "GT last key" condition, pages through requests in
        // key order. Each call resumes after the key of the last message created, and each call
        // reads at most iNumTasksToBuffer rows.
        YFS_Count_RequestDBHome.getInstance().listWithWhere(oCtx,
       		builder, " ORDER BY COUNT_REQUEST_KEY ", countKeyList, iNumTasksToBuffer);
         
        if(countKeyList.size() > 0)
        {
            if(cat.isDebugEnabled()) {
				cat.debug("Count found: " + countKeyList.size());
			}
            // The capacity matches the rows read, which is the upper bound on the jobs returned.
            purgeList = new ArrayList(countKeyList.size());

            YFS_Count_Request listCount;
            for(Iterator i = countKeyList.iterator(); i.hasNext();)
            {
       			listCount = (YFS_Count_Request)i.next();
       			// Requests that fail this check are left out, so the returned list can be shorter
       			// than the batch that was read.
       			if(listCount.canCountBePurged())
       			{
                	YFCDocument oDoc = YFCDocument.createDocument(YFS_Count_RequestDBHome.getInstance().getXMLName());

                    YFCElement oDocElem = oDoc.getDocumentElement();
                    oDocElem.setAttribute("CountRequestKey", listCount.getCount_Request_Key());

                    purgeList.add(oDoc.getDocument());
                 }
            } 

        }
        
        return purgeList;
        
    }
    
    
    /*
     * Create and add dynamic portions of the where clause to the supplied where clause by using Document
     * 
     * @param oCtx YFSContext 
     * @param sRequestType Criteria for Request Type 
     * @param oLeadDays Criteria of lead days
     * @param builder query builder the where clause is appended to
     * @param sNodeKey Criteria of Node
     * @param sTableKey Criteria of TableKey
     * @return Sql where clause with all inforation about the purge criteria
     */
    PLTQueryBuilder getSpecificSQL(YFSContext oCtx, String sRequestType,
        int oLeadDays, PLTQueryBuilder builder,
        String sNodeKey, String sTableKey)
    {
        cat.beginTimer("getSpecificSQL");
    	try  {
   	        if(YFCLogManager.verboseEnabled) {
   	        	cat.verbose("Parameters:"+YFCLogUtil.toString(oCtx)+":"+sTableKey );
   	        }
            // Only a positive override replaces the lead days. Zero or a negative value keeps the
            // lead days already set on the agent.
            if(oLeadDays > 0) {
   				 super.setLeadDays(oLeadDays);
            }
            
            /* Based on the Lead days(+ any over ride) get the date which needs to be purged*/
            YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oCtx);
            if(cat.isDebugEnabled()) {
   				cat.debug("purgeRecordsPriorToDate: "+ purgeRecordsPriorToDate);
            }

            YFCDocument countDoc = YFCDocument.createDocument(YFS_Count_RequestDBHome.getInstance().getXMLName());
            YFCElement countElem = countDoc.getDocumentElement();
            
            /* set the values to the specified criteria to keep them to a minimum */
            if(!YFCObject.isVoid(sNodeKey)) {
            	countElem.setAttribute("Node", sNodeKey);
            }
            if(!YFCObject.isVoid(sRequestType)) {
            	countElem.setAttribute("RequestType", sRequestType);
            }
            // Only requests whose last modification is at or before the cutoff date qualify.
            countElem.setAttribute("ModifytsQryType", "LE");
            countElem.setAttribute("Modifyts", purgeRecordsPriorToDate);
            
            // Paging condition: only keys strictly greater than the last processed key.
            // getPendingJobCount passes null here, so its count covers all qualifying keys.
            if(!YFCObject.isVoid(sTableKey)) {
            	countElem.setAttribute("CountRequestKeyQryType", "GT");
            	countElem.setAttribute("CountRequestKey", sTableKey);
            }

            // The built conditions are appended to the caller's builder, which is returned to the
            // caller.
            builder.appendQueryBuilder(
                YFS_Count_RequestDBHome.getInstance().getWhereClausePS(
                    countDoc.getDocumentElement()));
         
            
            if(cat.isDebugEnabled()) {
				cat.debug(" Count purge Where clause: " + builder.getReadableWhereClause());
            }
            return builder;
        } finally {
            cat.endTimer("getSpecificSQL");
        }
    } 

    
   /**
    * getPurgeUntilDateUtil exposes getPurgeUntilDate within the package.
    * @param oCtx
    * @return the date up to which records are purged
    */
    YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
        return getPurgeUntilDate(oCtx);
   }

    private static String getCountRequestKey(Object oJob) {
        return ((Document) oJob).getDocumentElement().getAttribute("CountRequestKey");
    }

    
    /**
	 * Get the List of ShipNode objects for a AgentCriteriaGroup
	 * @param oCtx  context object
	 * @param sAgentCriteriaGroup Agent Criteria Group for which the ship nodes are to be fetched
	 * @return the list of ship nodes found, empty if none are found
	 */
	private List getShipNodesForAgentCriteriaGroup(YFSContext oCtx, String sAgentCriteriaGroup)
	{
		List shipNodeList = new ArrayList();  
		
	    PLTQueryBuilder builder = getShipNodesForAgentCriteriaGroup(
	        new PLTQueryBuilder(),
	        sAgentCriteriaGroup);
		// Integer.MAX_VALUE places no cap on the rows read; every ship node in the group is
		// loaded.
		YFS_Ship_NodeDBHome.getInstance().listWithWhere(oCtx, builder, 
	        shipNodeList, Integer.MAX_VALUE);
		
		return shipNodeList;
	}
	
	/**
	 * adds the condition on the Agent Criteria Group to the builder passed in, to construct the ship node query.
	 * @param builder where clause builder
	 * @param sAgentCriteriaGroup 
	 * @return builder passed in
	 */
	PLTQueryBuilder getShipNodesForAgentCriteriaGroup(PLTQueryBuilder builder, 
	    String sAgentCriteriaGroup) 
	{
		// Exact match on the group id; nodes with a blank group never match a non-blank id.
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteriaGroup);
		return builder;
	}
    
   /**
    * Purges Count records given a corresponding count request whose count is being Purged.
    * 
    * @param oCtx YFSContext 
    * @param sColumnName criteria for the columns for Count (Count_Request_Key)
    * @param sValue Key value for which Count need to be Purged.
    */
    private void purgeCount(YFSContext oCtx, String sColumnName,
        String sValue)
    {
        /* create a where clause and send the purge away to delete the records */
        List countList = YFS_CountDBHome.getInstance().listWithWhere(
        	oCtx, getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
        if(cat.isDebugEnabled()) {
			cat.debug("Where: "+getMasterClausePS(sColumnName, sValue));
        }
        purge(oCtx, countList);
        // The statistic adds the number of rows listed, which is 0 when the request had no counts.
        YFCStatisticsContextFactory.getContext().addToStatistic("NumCountRecordsPurged", countList.size());
    }
    
   /** 
    * Purges Count Tag objects of the Counts belonging to the given Count Request.
    * @param oCtx YFSContext
    * @param sColumnName column name used only in the debug output
    * @param sValue Count Request Key for which Count tags need to be Purged
    * 
    */
    private void purgeCountTag(YFSContext oCtx, String sColumnName,
        String sValue)
    {
        PLTQueryBuilder builder = purgeCountTag(new PLTQueryBuilder(), sValue);
        
        /* no need to check the return value because if there are no records then nothing will be purged */
        List countTagList = YFS_Count_TagDBHome.getInstance().listWithWhere(
        	oCtx, builder, Integer.MAX_VALUE);
        if(cat.isDebugEnabled()) {
			cat.debug("Where: "+getMasterClausePS(sColumnName, sValue));
        }

        // Unlike counts and results, tag purges add no statistic.
        purge(oCtx, countTagList);
    }
    
    PLTQueryBuilder purgeCountTag(PLTQueryBuilder builder, String sValue) {
        // This text starts the WHERE clause itself, so the builder passed in must be empty. The
        // clause reads: WHERE EXISTS (SELECT '1' FROM YFS_COUNT WHERE count keys match AND
        // YFS_COUNT.COUNT_REQUEST_KEY = value). The close parenthesis ends the subquery.
        builder.append("  WHERE EXISTS (SELECT '1' FROM YFS_COUNT WHERE " +
            "YFS_COUNT.COUNT_KEY=YFS_COUNT_TAG.COUNT_KEY ");
        builder.appendAND().appendString("YFS_COUNT.COUNT_REQUEST_KEY",
            "=", sValue).appendCloseParenthesis();
        return builder;
    }
 
   /**
    * Purge the Count Result objects for the corresponding Count Request objects whose counts are being Purged.
    * @param oCtx YFSContext
    * @param sColumnName criteria for the columns for CountResult (Count_Request_Key)
    * @param sValue Key value for which Count Result need to be Purged
    * 
    */
    private void purgeCountResult(YFSContext oCtx, String sColumnName,
        String sValue)
    {
        /* Create a where clause and delete the Count Result. */
        List countResult = YFS_Count_ResultDBHome.getInstance().listWithWhere(oCtx,
        	getMasterClausePS(sColumnName, sValue), Integer.MAX_VALUE);
        if(cat.isDebugEnabled()) {
			cat.debug("Where: "+getMasterClausePS(sColumnName, sValue));
        }

        purge(oCtx, countResult);
        // Adds the number of result rows listed for this request.
        YFCStatisticsContextFactory.getContext().addToStatistic("NumCountResultsPurged", countResult.size());
    }
    
    /**
    * Purge Count Result Tag corresponding Count Result objects whose Count Results are being Purged.
    * @param oCtx YFSContext
    * @param sColumnName column name used only in the debug output
    * @param sValue Count Request Key for which Count result tags need to be Purged
    * 
    */
    private void purgeCountResultTag(YFSContext oCtx, String sColumnName,
        String sValue)
    {
        PLTQueryBuilder builder = purgeCountResultTag(new PLTQueryBuilder(), sValue);

        /* Create a where clause and delete the Count Result Tags. */
        List countResult = YFS_Count_Result_TagDBHome.getInstance().listWithWhere(
        	oCtx, builder, Integer.MAX_VALUE);
        if(cat.isDebugEnabled()) {
            cat.debug("Where: "+getMasterClausePS(sColumnName, sValue));
        }

        purge(oCtx, countResult);        
    }
    
    PLTQueryBuilder purgeCountResultTag(PLTQueryBuilder builder, String sValue) {
        // Same shape as the count tag clause, joined through COUNT_RESULT_KEY. The builder passed
        // in must be empty because this text supplies the WHERE.
        builder.append(" WHERE EXISTS ( SELECT '1' FROM " +
            "YFS_COUNT_RESULT WHERE YFS_COUNT_RESULT.COUNT_RESULT_KEY=" +
            "YFS_COUNT_RESULT_TAG.COUNT_RESULT_KEY ");
        builder.appendAND().appendString("YFS_COUNT_RESULT.COUNT_REQUEST_KEY",
            "=", sValue).appendCloseParenthesis();
        return builder;
    }

    /**
     * This method gets the number of pending jobs count based on
     * the given criteria element
     * 
     * @param ctx YFSContext
     * @param elemCriteria criteria element
     * @return number of Count Requests pending purge
     */
    public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria)
    {
        cat.beginTimer("getPendingJobCount");
        long lRetVal = 0;
        String sNodeKey = elemCriteria.getAttribute("Node");
        String sAgentCriteriaGroupId = elemCriteria.getAttribute("AgentCriteriaGroup");
        String sRequestType = elemCriteria.getAttribute("RequestType");
        int oLeadDays = elemCriteria.getIntAttribute("OverrideLeadDays");

        YFS_Ship_Node oShipNode = null;
        List shipNodeList = new ArrayList();
        int totShipNodes = 0;

        // With neither Node nor AgentCriteriaGroup, the count spans all nodes, as getPurgeJobs
        // lists requests across all nodes in the same situation.
        if(!YFCObject.isVoid(sNodeKey)) {
            PLTQueryBuilder builder = getSpecificSQL(ctx,
                sRequestType,oLeadDays,new PLTQueryBuilder(),sNodeKey,null);
            // This counts qualifying rows without the canCountBePurged check, so it can exceed the
            // number of jobs getPurgeJobs returns.
            lRetVal = YFS_Count_RequestDBHome.getInstance().countWithWhere(ctx, builder);
        } else {
            if(!YFCObject.isVoid(sAgentCriteriaGroupId)) {
                shipNodeList = getShipNodesForAgentCriteriaGroup(ctx, sAgentCriteriaGroupId);
                totShipNodes = shipNodeList.size();
                for(int i = 0; i < totShipNodes; i++){
                    oShipNode = (YFS_Ship_Node) shipNodeList.get(i);
                    sNodeKey = oShipNode.getShip_Node();

                    PLTQueryBuilder builder = getSpecificSQL(ctx,
                        sRequestType,oLeadDays,new PLTQueryBuilder(),sNodeKey,null);
                    // Sums one count query per node in the group; an empty group gives 0.
                    lRetVal =  lRetVal + YFS_Count_RequestDBHome.getInstance().countWithWhere(ctx, builder);
                }
            } else {
                PLTQueryBuilder builder = getSpecificSQL(ctx,
                    sRequestType,oLeadDays,new PLTQueryBuilder(),null,null);
                lRetVal = YFS_Count_RequestDBHome.getInstance().countWithWhere(ctx, builder);
            }
        }
        cat.endTimer("getPendingJobCount");
        return lRetVal;
    }
}
