package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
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

/**
 * This class is used to purge one time Count Programs, Count programs with Count Entity Name as ONE_TIME_COUNT_PROGRAM are taken as one time programs.
 */
public class WMSOneTimeCountProgramPurgeAgent extends YCPAbstractPurgeAgent {
	/**
	 * Purging a program deletes its conditions, their attribute lists and their state first, then
	 * the program itself.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSOneTimeCountProgramPurgeAgent.class);

	/**
	 * Over rides Document type purge @param : NA
	 * @return :true
	 */

	public boolean isPurgeForDocumentType() {
		return true;
	}

	/**
	 * The message holds only CountProgramKey, and the program is read again here. A void key, or a
	 * key whose row no longer exists, ends the call without deleting anything or adding to the
	 * statistics.
	 */
	public void purge(YFSEnvironment oEnv, Document oMessage) {
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oMessage));

		YFSContext oCtx = (YFSContext) oEnv;

		//Retrieve the count program key to be purged.
		YFCElement oExecMessageElem = YFCDocument.getDocumentFor(oMessage).getDocumentElement();
		String countProgramKey = oExecMessageElem.getAttribute("CountProgramKey");

		//Count Program object represents the count program DBI
		YFS_Count_Program countProgram = null;
		if(!YFCObject.isVoid(countProgramKey))
			countProgram = YFS_Count_ProgramDBHome.getInstance().selectWithPK(oCtx, countProgramKey);

		if (YFCObject.isVoid(countProgram)) {
			if(cat.isDebugEnabled())
				cat.debug("countProgramKey: "+countProgram);
			return;
		}

		// This runs before any row is deleted, so it always sees the program and its conditions
		// still present.
		PrgCallUE(oCtx, "YFS_Count_Program", countProgramKey);

		//purge the count program and its conditions.
		purgeCountProgram(oCtx, countProgram);

		//Statistics for one time count programs
		YFCStatisticsContextFactory.getContext().addToStatistic("NumOneTimeCountProgramsPurged", 1.0);
	}
	
	/**
	 * Deletes YFS_Count_Program and its YFS_Count_Program_Condition entities.
	 * @param ctx
	 * @param oCountProgram
	 */
	private void purgeCountProgram(YFSContext ctx, YFS_Count_Program oCountProgram){
				
		// Child rows go first: the attribute lists and state of each condition, then the
		// conditions, and the program last. No deleted parent is left with rows referring to it.
		List countProgramList = oCountProgram.getCount_Program_ConditionList();
		Iterator oIter = countProgramList.iterator();
		
		while(oIter.hasNext()){
			YFS_Count_Program_Condition condition = (YFS_Count_Program_Condition)oIter.next();
			purge(ctx, condition.getCount_Program_Condition_AttrList());
			purge(ctx, condition.getProductClassAttrList());
			purge(ctx, condition.getCountZoneAttrList());
			
			// A condition may have no state row, so the state is purged only when one exists.
			if(!YFCObject.isVoid(condition.getCount_Program_Condition_State())){
				purge(ctx, condition.getCount_Program_Condition_State());
			}
		}
		purge(ctx, oCountProgram.getCount_Program_ConditionList());
		purge(ctx, oCountProgram);
	}
	/**
	 * get the list of YFS_Count_Program to be deleted.
	 * @param oEnv
	 * @param oCriteria
	 * @param oLastMessageCreated
	 * @return List
	 */
	public List getPurgeJobs(YFSEnvironment oEnv, Document oCriteria,
			Document oLastMessageCreated) {
		
		cat.beginTimer("getPurgeJobs");
		if (YFCLogManager.verboseEnabled)
			cat.verbose("Parameters:" + YFCLogUtil.toString(oEnv)
					+ ":" + YFCLogUtil.toString(oCriteria)
					+ ":" + YFCLogUtil.toString(oLastMessageCreated));

		try{
			
			YFSContext oCtx = (YFSContext) oEnv;
			List purgeList = new ArrayList();
			YFCElement oCritElem = YFCDocument.getDocumentFor(oCriteria).getDocumentElement();
			
			// If the attribute is missing, 5000 is used. The limit applies to each node's query
			// separately, not to the whole batch.
			int iNumTasksToBuffer = oCritElem.getIntAttribute("NumRecordsToBuffer", 5000);
		
			YFCElement oLastMessageElem = null;	
			// An empty key adds no lower bound in getSpecificSQL, so the first batch starts from
			// the lowest key.
			String sLastTableKey = "";
		
			String sNodeKey = oCritElem.getAttribute("Node");
			String sEnterpriseCode = oCritElem.getAttribute("EnterpriseCode");
			if(cat.isDebugEnabled())
				cat.debug("sEnterpriseCode::1::"+sEnterpriseCode);
			String sAgentCriteriaGroupId = oCritElem.getAttribute("AgentCriteriaGroup");
		
			if (oLastMessageCreated != null) {
				oLastMessageElem = YFCDocument.getDocumentFor(oLastMessageCreated).getDocumentElement();
				// The key of the last message from the previous batch is the resume point. Only
				// programs with a greater key are fetched.
				sLastTableKey = oLastMessageElem.getAttribute("CountProgramKey");
			}
		
			List shipNodeList = new ArrayList();

			//If node is specified
			if(!YFCObject.isVoid(sNodeKey) )
			{
				//add the node to the list, to be process only this node.
				shipNodeList.add(sNodeKey);
			}
			//If agent criteria is specified and node is not specified
			else if(!YFCObject.isVoid(sAgentCriteriaGroupId))
			{
				//get list of nodes to be added for purge agent
				List list = getShipNodesForAgentCriteriaGroup(oCtx, sAgentCriteriaGroupId);
	
				Iterator oIter = list.iterator();
	
				while (oIter.hasNext()) {
					YFS_Ship_Node oNode = (YFS_Ship_Node) oIter.next();
					shipNodeList.add(oNode.getShip_Node());
				}
			}
			//If both are not specified
			else
			{
				cat.debug("Getting inside else..");
				if(shipNodeList.size() == 0)
				{
					purgeList.addAll(getPurgeJobsForNodeOrEnterprise(oCtx, "", sEnterpriseCode, sLastTableKey, iNumTasksToBuffer));
				}
			}
	
			//get list for the nodes
			Iterator oIter = shipNodeList.iterator();
			String sCutoffKey = null;
	
			while (oIter.hasNext()) {
				String sNode = (String) oIter.next();
				
				// Each node is queried with the full buffer size and the same resume key. Jobs above
				// the lowest of the nodes' last keys are left for the next batch, and the rest are
				// ordered by key across nodes, so the last key of this batch skips no node's jobs.
				List nodeJobs = getPurgeJobsForNodeOrEnterprise(oCtx, sNode, sEnterpriseCode, sLastTableKey, iNumTasksToBuffer);
				if (!nodeJobs.isEmpty()) {
					String sNodeLastKey = getCountProgramKey(nodeJobs.get(nodeJobs.size() - 1));
					if (sCutoffKey == null || sNodeLastKey.compareTo(sCutoffKey) < 0)
						sCutoffKey = sNodeLastKey;
				}
				purgeList.addAll(nodeJobs);
			}
			if (sCutoffKey != null) {
				for (Iterator it = purgeList.iterator(); it.hasNext();) {
					if (getCountProgramKey(it.next()).compareTo(sCutoffKey) > 0)
						it.remove();
				}
				Collections.sort(purgeList, new Comparator() {
					public int compare(Object o1, Object o2) {
						return getCountProgramKey(o1).compareTo(getCountProgramKey(o2));
					}
				});
			}
			return purgeList;
		}
		finally
		{
			cat.endTimer("getPurgeJobs");
		}
	}

	/**
	 * get count programs for a Node or enterprise.
	 * @param oCtx
	 * @param sNodeKey
	 * @param sEnterpriseCode
	 * @param sLastTableKey
	 * @param iNumTasksToBuffer
	 * @return List
	 */
	private List getPurgeJobsForNodeOrEnterprise(YFSContext oCtx, String sNodeKey, String sEnterpriseCode, String sLastTableKey, int iNumTasksToBuffer){

		List purgeList = new ArrayList();
		PLTQueryBuilder builder = getSpecificSQL(oCtx, new PLTQueryBuilder(),
				sNodeKey, sEnterpriseCode, sLastTableKey);
		
		cat.debug("sWhereClause: %s", builder.getReadableWhereClause(), null);
		
		// The row limit is applied before filtering, so a batch can hold fewer programs than the
		// limit even when more eligible ones exist further on.
		List<YFS_Count_Program> countProgramList = YFS_Count_ProgramDBHome.getInstance().listWithWhere(oCtx, builder, iNumTasksToBuffer);

		//Filter the count Program list in case if there are existing count requests for one time count programs

		if(cat.isDebugEnabled())
			cat.debug("No of Count programs Before Filtering: "+countProgramList.size());

		filterCountProgramList(oCtx, countProgramList);

		if(cat.isDebugEnabled())
			cat.debug("No of Count programs After Filtering: "+countProgramList.size());

	  Iterator i = countProgramList.iterator();
	  while(i.hasNext())
	  {
		YFS_Count_Program countProgram = (YFS_Count_Program) i.next();

		YFCDocument oDoc = YFCDocument.createDocument(YFS_Count_ProgramDBHome.getInstance()
				.getXMLName());
		YFCElement oDocElem = oDoc.getDocumentElement();
		// Only the key is carried, and purge reads the program again when the message is
		// processed.
		oDocElem.setAttribute("CountProgramKey", countProgram
				.getCount_Program_Key());
		
		purgeList.add(oDoc.getDocument());
	  }
	  
		return purgeList;
	}
	/**
	 * Sql to get the count programs, count programs in 'CREATED' status are not purged.
	 * @param oCtx
	 * @param builder
	 * @param sNodeKey
	 * @param sEnterpriseCode
	 * @param sTableKey
	 * @return PLTQueryBuilder object
	 */
	PLTQueryBuilder getSpecificSQL(YFSContext oCtx, PLTQueryBuilder builder,
			String sNodeKey, String sEnterpriseCode, String sTableKey) {
		cat.beginTimer("getSpecificSQL");
		try{
			// The constant true condition lets every optional condition below start with AND,
			// whichever of them are present.
			builder.append(" 1=1 ");
			
			if (YFCLogManager.verboseEnabled)
				cat.verbose("Parameters:" + YFCLogUtil.toString(oCtx)
						+ ":" + sTableKey);
	
			//building the query
			if(!YFCObject.isVoid(sNodeKey))
			{
				builder.appendAND().appendString("NODE_KEY","=",sNodeKey);
			}
	
			// The enterprise code is mapped to its inventory organization. When that yields
			// nothing, no enterprise condition is added and programs of every enterprise match.
			String sInvOrgForEnterprise = getInvOrgForEnterprise(oCtx,
					sEnterpriseCode);
	
			if (!YFCObject.isVoid(sInvOrgForEnterprise)) {
				builder.appendAND().appendString("ENTERPRISE_CODE","=",sInvOrgForEnterprise);
			}
	
			builder.appendAND().appendString("STATUS","<>","CREATED");
			builder.appendAND().appendString("COUNT_ENTITY_NAME","=","ONE_TIME_COUNT_PROGRAM");
	
			YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oCtx);
	
			if(cat.isDebugEnabled())
				cat.debug("purgeRecordsPriorToDate: " + purgeRecordsPriorToDate);
			
			// The cutoff is inclusive here: a program modified exactly at the purge date is
			// selected.
			builder.appendAND().appendYDate("MODIFYTS","<=",purgeRecordsPriorToDate);
	
			if (!YFCObject.isVoid(sTableKey)) {
				// A strictly greater key combined with ordering by key makes the last key a
				// cursor, so no program is returned twice across batches.
				builder.appendAND().appendString("COUNT_PROGRAM_KEY",">",sTableKey);
			}
	
			builder
					.appendOrderBy("COUNT_PROGRAM_KEY");
	
			cat.debug(" Count purge Where clause: %s", builder.getReadableWhereClause(), null);
	
			return builder;
		}
		finally
		{
			cat.endTimer("getSpecificSQL");
		}
	}

	/**
	 * @param oCtx
	 * @param sEnterprise
	 * @return String , inventory organization code of the enterprise, or null if the enterprise is not found
	 */
	private String getInvOrgForEnterprise(YFSContext oCtx, String sEnterprise) {

		YFS_Organization oEnterprise = YFS_OrganizationDBHome.getInstance()
				.selectWithPK(oCtx, sEnterprise);

		if (!YFCObject.isVoid(oEnterprise)) {
			String sInvOrg = oEnterprise.getInventory_Organization_Code();
			return sInvOrg;
		}

		return null;
	}

	/**
	 * get Ship node list
	 * @param oCtx
	 * @param sAgentCriteriaGroup
	 * @return List YFS_Ship_Node objects
	 */
	private List getShipNodesForAgentCriteriaGroup(YFSContext oCtx,
			String sAgentCriteriaGroup) {
		List shipNodeList = new ArrayList();
		PLTQueryBuilder builder = getShipNodesForAgentCriteriaGroup(new PLTQueryBuilder(), sAgentCriteriaGroup);
		// No row limit is applied; every node in the group is returned.
		YFS_Ship_NodeDBHome.getInstance().listWithWhere(oCtx, builder, shipNodeList, Integer.MAX_VALUE);
		return shipNodeList;
	}

	PLTQueryBuilder getShipNodesForAgentCriteriaGroup(PLTQueryBuilder builder, String sAgentCriteria) {
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		return builder;
	}
	
	/** returns the count of jobs that are due as per the criteria specified */
	public long getPendingJobCount(YFSContext ctx, YFCElement elemCriteria) {
		/*
		 * The count program query is fired directly and the result is
		 * filtered the same way as in getPurgeJobsForNodeOrEnterprise
		 */
		cat.beginTimer("getPendingJobCount");
		String sNodeKey = elemCriteria.getAttribute("Node");
		String sEnterpriseCode = elemCriteria.getAttribute("EnterpriseCode");
		String sAgentCriteriaGroupId = elemCriteria.getAttribute("AgentCriteriaGroup");
		List shipNodeList = new ArrayList();
		int totShipNodes = 0;
		
		List<YFS_Count_Program> oListCntPgm = null;
		// The enterprise code is applied on every path, as in getPurgeJobs.
		if(!YFCObject.isVoid(sNodeKey)) {
			//Node is passed in the criteria, fire the query to get the
			//count of one time count program
			 PLTQueryBuilder builder = getSpecificSQL(ctx, new PLTQueryBuilder(), sNodeKey, sEnterpriseCode, null);
			 // Each query is capped at 1000 rows, so the count is at most 1000 per node. For
			 // example, four nodes in a group report at most 4000.
			 oListCntPgm = YFS_Count_ProgramDBHome.getInstance().listWithWhere(ctx, builder, 1000);
		}
		else if(!YFCObject.isVoid(sAgentCriteriaGroupId)) {
			//Node is NOT passed in the criteria but the agent criteria is passed in input,
			//now based on the agent criteria, get the list of ship nodes
			shipNodeList = getShipNodesForAgentCriteriaGroup(ctx, sAgentCriteriaGroupId);
			totShipNodes = shipNodeList.size();
			//for each ship node get the count program
			oListCntPgm = new ArrayList<YFS_Count_Program>();
			for(int i=0; i < totShipNodes; ++i) {
				YFS_Ship_Node oShipNode = (YFS_Ship_Node) shipNodeList.get(i);
				sNodeKey = oShipNode.getShip_Node();
				PLTQueryBuilder builder = getSpecificSQL(ctx, new PLTQueryBuilder(), sNodeKey, sEnterpriseCode, null);
				oListCntPgm.addAll(YFS_Count_ProgramDBHome.getInstance().listWithWhere(ctx, builder, 1000));
			}
		}
		else {
			PLTQueryBuilder builder = getSpecificSQL(ctx, new PLTQueryBuilder(), "", sEnterpriseCode, null);
			oListCntPgm = YFS_Count_ProgramDBHome.getInstance().listWithWhere(ctx, builder, 1000);
		}
		
		filterCountProgramList(ctx, oListCntPgm);
		
		cat.endTimer("getPendingJobCount");
		return oListCntPgm.size();
	}

	/*
	 * The query supplied above gets the list of one time count programs based on the criteria supplied.
	 * After getting the list, we need to further refine the list by removing those count programs
	 * which are referenced in a count request (same count program name and owner key),
	 * since such count programs are not safe to purge.
	 * 
	 * @param oListCntPgm List of Count Programs
	 */
	private void filterCountProgramList(YFSContext ctx, List<YFS_Count_Program> oListCntPgm) {
		
		//get the iterator which allows to remove the element from the list.
		Iterator<YFS_Count_Program> itr = oListCntPgm.iterator();
		// A program is dropped when any count request matches both its name and its owner key. One
		// match is enough to keep it from being purged.
		while (itr.hasNext()) {
			YFS_Count_Program cntProgram = itr.next();
			PLTQueryBuilder cntReqQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilder();
			cntReqQryBuilder.appendString("COUNT_PROGRAM_NAME", "=", cntProgram.getCount_Program_Name());
			cntReqQryBuilder.appendAND().appendString("COUNT_PROGRAM_OWNER_KEY", "=", cntProgram.getOwner_Key());
			long noOfCntRequests = YFS_Count_RequestDBHome.getInstance().countWithWhere(ctx, cntReqQryBuilder);
			//if atleast a single count request is found for the count program, just remove it from the list as it
			//is not safe to purge such count programs
			if(0 < noOfCntRequests) {
				// Removing through the iterator avoids ConcurrentModificationException. It also
				// shrinks the caller's list in place.
				itr.remove();
			}				
		}
	}
	
	YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
		return getPurgeUntilDate(oCtx);
	}

	private static String getCountProgramKey(Object oJob) {
		return ((Document) oJob).getDocumentElement().getAttribute("CountProgramKey");
	}
}
