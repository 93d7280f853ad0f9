/*
 * Turns count-program criteria into separate job messages and then runs each message as one
 * count-program execution. getJobs reads the criteria once per run. With no program name, node or
 * enterprise given, it emits one CountProgramList message per selected ship node and one per
 * enterprise whose organization key equals one of those node codes. Otherwise it emits one message
 * per matching active count program, with Action set to "Execute". executeJob resolves one program
 * from a message, generates its count requests, raises the event and records statistics, and
 * getPendingJobCount repeats getJobs' selection to size the backlog.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogManager;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfs.core.YFSEventManager;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Holds no instance state beyond the shared logger, so each framework call works only from its
 * arguments and the database.
 */
public class WMSExecuteCountProgramAgent extends YCPAbstractAgent {
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSExecuteCountProgramAgent.class);
	
	public WMSExecuteCountProgramAgent() {
	}
	
	/**
	 * Every returned entry is a DOM Document rooted at CountProgramList that carries a copy of all
	 * criteria attributes, plus the per-job Node, EnterpriseCode or CountProgramName.
	 */
	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) {
		cat.beginTimer("getJobs");
		try {
			cat.debug("Inside getJobs ");
			YFSContext oEnv = (YFSContext) env;
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(criteria) + ":"
						+ YFCLogUtil.toString(lastMessageCreated));
			}
			List oDocList = new ArrayList();
			if (lastMessageCreated != null) {
				// i have already processed the full requests. dont make
				// any more requests.
				return oDocList;
			}
			YFCDocument criteriaDoc = YFCDocument.getDocumentFor(criteria);
			YFCElement eCriteria = criteriaDoc.getDocumentElement();
			
			System.out.println("eCriteria @@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@@ " + eCriteria);
			
			cat.debug("Is Criteria Element null:" + (eCriteria == null));
			
			String sAgentCriteriaGroup = eCriteria
					.getAttribute("AgentCriteriaGroup");
			String sNode = eCriteria.getAttribute("Node");
			String sCountProgramName = eCriteria
					.getAttribute("CountProgramName");
			String sEnterpriseCode = eCriteria
			.getAttribute("EnterpriseCode");
			cat.debug("Agent Criteria Group:" + sAgentCriteriaGroup);
			cat.debug("Node:" + sNode);
			cat.debug("Count Program Name:" + sCountProgramName);
			
			
			// For example, criteria with only AgentCriteriaGroup="G1" take this branch and fan out
			// per node, while criteria with Node="N1" take the else branch and list the active
			// programs at N1.
			if (YFCObject.isVoid(sCountProgramName) && YFCObject.isVoid(sNode) && YFCObject.isVoid(sEnterpriseCode))  {
				List shipNodeList=new ArrayList();
				if (!YFCObject.isVoid(sAgentCriteriaGroup))
				{
					shipNodeList=getNodesForAgentCriteriaGroup(oEnv,sAgentCriteriaGroup);
				}
				else
				{
					shipNodeList=getAllWMSIntegratedNodes(oEnv);
				}
				
				// Enterprises are matched by ORGANIZATION_KEY against the node codes, so only
				// nodes whose code is also an enterprise organization key add an enterprise job.
				List entepriseList=getAllParticipatingEnterprises(oEnv,shipNodeList);
				//Create the Execute Count Program Taskq for each ship node
				Iterator itr=shipNodeList.iterator();
				while (itr.hasNext())
				{
					YFS_Ship_Node oShipNode=(YFS_Ship_Node) itr.next();
					// A fresh document per node keeps the Node attribute set below from leaking
					// into other list entries.
					YFCDocument oDoc=getCountProgramListDocument(eCriteria);
					YFCElement eElement=oDoc.getDocumentElement();
					
					eElement.setAttribute("Node",oShipNode.getShip_Node());
					oDocList.add(oDoc.getDocument());
				}
				Iterator itr1=entepriseList.iterator();
				while (itr1.hasNext())
				{
					YFS_Org_Enterprise oOrgEnterprise=(YFS_Org_Enterprise) itr1.next();
					YFCDocument oDoc=getCountProgramListDocument(eCriteria);
					YFCElement eElement=oDoc.getDocumentElement();
					
					// The enterprise key becomes EnterpriseCode, which the program queries later
					// map to an inventory organization code through the organization cache.
					eElement.setAttribute("EnterpriseCode",oOrgEnterprise.getEnterprise_Organization_Key());
					oDocList.add(oDoc.getDocument());
				}	
			}
			else {
				//create the execute count program taskq for each count progrma and node and enterprise code specified
				List countProgramList=getCountProgramsForNodeAndEnterprise(oEnv,sNode,sEnterpriseCode,sCountProgramName);
				Iterator itr=countProgramList.iterator();
				while (itr.hasNext())
				{
				    YFS_Count_Program oCountProgram=(YFS_Count_Program)itr.next();
				    YFCDocument oDoc=getCountProgramListDocument(eCriteria);
				    YFCElement eElement=oDoc.getDocumentElement();
				    
				    eElement.setAttribute("CountProgramName",oCountProgram.getCount_Program_Name());
				    eElement.setAttribute("CreateAdditionalCountRequest",eCriteria.getAttribute("CreateAdditionalCountRequest"));
				    
				    // Only this branch marks messages with Action="Execute"; node and enterprise
				    // messages keep just the copied criteria attributes.
				    eElement.setAttribute("Action","Execute");
				    oDocList.add(oDoc.getDocument());
				}		
			}
			return oDocList;
		} finally {
			cat.endTimer("getJobs");
		}
		
	}
	
	/**
	 * A null or empty node list returns an empty list before any IN clause with no values is
	 * built.
	 */
	private List getAllParticipatingEnterprises(YFSContext oEnv,List shipNodeList) {
		if (shipNodeList==null || shipNodeList.size()==0)
		{
			return new ArrayList();
		}
		PLTQueryBuilder builder=getAllParticipatingEnterprises(new PLTQueryBuilder(),shipNodeList);
		return YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
	}
	/**
	 * Package-visible builder overloads like this one only append clauses and touch no database,
	 * while the private wrappers run the query.
	 */
	PLTQueryBuilder getAllParticipatingEnterprises(PLTQueryBuilder builder,
		List shipNodeList) {
		ArrayList list=new ArrayList();
		Iterator oIter=shipNodeList.iterator();
		while (oIter.hasNext())
		{
			YFS_Ship_Node oShipNode=(YFS_Ship_Node)oIter.next();
			list.add(oShipNode.getShip_Node());
		}
		builder.appendStringForIN("ORGANIZATION_KEY",(String[])list.toArray(new String[list.size()]));
		
		return builder;
	}
    /**
     * Copies every criteria attribute, including AgentCriteriaGroup, onto a new root named
     * CountProgramList.
     */
    private YFCDocument getCountProgramListDocument(YFCElement eCriteria) {
    	YFCDocument oDoc=YFCDocument.createDocument("CountProgramList");
    	YFCElement eElement=oDoc.getDocumentElement();
    	eElement.setAttributes(eCriteria.getAttributes());
    	
    	return oDoc;
    }
    /**
     * selectWithWhere yields a single program or null, and executeJob treats null as an invalid
     * program.
     */
    private YFS_Count_Program getCountProgram(YFSContext oEnv,String sNode,String sEnterpriseCode,String sPrgName){
    	PLTQueryBuilder builder =getCountProgram(oEnv,new PLTQueryBuilder(),sNode,sEnterpriseCode,sPrgName);
        YFS_Count_Program oCountPgm=YFS_Count_ProgramDBHome.getInstance().selectWithWhere(oEnv,builder);
        return oCountPgm;
    }
	PLTQueryBuilder getCountProgram(YFSContext oEnv,PLTQueryBuilder builder, 
		String sNode, String sEnterpriseCode, String sPrgName) {
			// The constant " 1 = 1 " lets every following clause start with AND, whichever
			// optional filters are present.
			builder.append(" 1 = 1 ");
			if (!YFCObject.isVoid(sNode)) {
				builder.appendAND().appendString(
					"NODE_KEY", "=", sNode);
			}
	
			if (!YFCObject.isVoid(sEnterpriseCode)) {
				// The given enterprise code is replaced by its inventory organization code, and
				// that is the value compared with ENTERPRISE_CODE.
				YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(
					oEnv, sEnterpriseCode);
				sEnterpriseCode = org.getInventory_Organization_Code();
	
				builder.appendAND().appendString(
					"ENTERPRISE_CODE", "=", sEnterpriseCode);
			}
				
			builder.appendAND().appendString(
				"COUNT_PROGRAM_NAME", "=", sPrgName);
	
			return builder;
	}
	private List getCountProgramsForNodeAndEnterprise(YFSContext oEnv,String sNode,String sEnterpriseCode,String sCountProgram)
	{
		PLTQueryBuilder builder=getCountProgramsForNodeAndEnterprise(oEnv,new PLTQueryBuilder(),sNode,sEnterpriseCode,sCountProgram);
		List countProgramList=YFS_Count_ProgramDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		return countProgramList;
	}
	/**
	 * Builds: 1=1 [AND name] [AND node] [AND enterprise] AND ((recurring AND effective from <=
	 * today AND effective to >= today) OR (one-time AND STATUS='CREATED')).
	 */
	PLTQueryBuilder getCountProgramsForNodeAndEnterprise(YFSContext oEnv,PLTQueryBuilder builder, String sNode, String sEnterpriseCode, String sCountProgram) {
		builder.append(" 1 = 1 ");
		if (!YFCObject.isVoid(sCountProgram)) {
			builder.appendAND().appendString(
				"COUNT_PROGRAM_NAME", "=", sCountProgram);
		}

		if (!YFCObject.isVoid(sNode)) {
			builder.appendAND().appendString(
				"NODE_KEY", "=", sNode);
		}

		if (!YFCObject.isVoid(sEnterpriseCode)) {
			YFS_Organization org = YCPFactory.getCache(oEnv).getOrganization(
				oEnv, sEnterpriseCode);
			sEnterpriseCode = org.getInventory_Organization_Code();
			builder.appendAND().appendString(
				"ENTERPRISE_CODE", "=", sEnterpriseCode);
		}
			
		builder.appendAND().appendOpenParenthesis().appendOpenParenthesis();

		builder.appendString(
			"COUNT_ENTITY_NAME", "=",
			"RECURRING_COUNT_PROGRAM");
		// The database date has its time stripped, so a program whose effective range starts or
		// ends today still qualifies at any hour.
		builder.appendAND().appendYDate(
			"EFFECTIVE_FROM_DATE", "<=",
			(YFCDate) YFCDateUtils.stripTime(oEnv.getDBDate()));
		builder.appendAND().appendYDate(
			"EFFECTIVE_TO_DATE", ">=",
			(YFCDate) YFCDateUtils.stripTime(oEnv.getDBDate()))
			.appendCloseParenthesis();
		// One-time programs qualify only while in CREATED status, and executeJob moves them to
		// CNT_REQ_GNTD once requests exist, so they drop out of later listings.
		builder.appendOR().appendOpenParenthesis();
		builder.appendString(
			"COUNT_ENTITY_NAME", "=",
			"ONE_TIME_COUNT_PROGRAM");
		builder.appendAND().appendString("STATUS",
			"=", "CREATED").appendCloseParenthesis().appendCloseParenthesis();
		
		return builder;
	}
	private List getNodesForAgentCriteriaGroup(YFSContext oEnv,String sAgentCriteria)
	{
		PLTQueryBuilder builder=getNodesForAgentCriteriaGroup(new PLTQueryBuilder(),sAgentCriteria);
		List nodeList=YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		return nodeList;
	}
	PLTQueryBuilder getNodesForAgentCriteriaGroup(PLTQueryBuilder builder, String sAgentCriteria) {
		builder.appendString(
			"AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		return builder;
	}
	private List getAllWMSIntegratedNodes(YFSContext oEnv)
	{
		PLTQueryBuilder builder=getAllWMSIntegratedNodes(new PLTQueryBuilder());
		List nodeList=YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv,builder,Integer.MAX_VALUE);
		return nodeList;
	}
	/**
	 * Selects the nodes whose DCM_INTEGRATION_REAL_TIME flag is "Y"; this is used when no criteria
	 * group narrows the set.
	 */
	PLTQueryBuilder getAllWMSIntegratedNodes(PLTQueryBuilder builder) {
		builder.appendString(
			"DCM_INTEGRATION_REAL_TIME", "=", "Y");
		return builder;
	}
	public void executeJob(YFSEnvironment env, Document executionMessage) {
		try {
			cat.beginTimer("executeJob");
			YFSContext oEnv = (YFSContext) env;
			if (YFCLogManager.verboseEnabled) {
				cat.verbose("Parameters:" + YFCLogUtil.toString(env) + ":"
						+ YFCLogUtil.toString(executionMessage));
			}
			// Capture the trace xmls only when the event manager reports
			// that the event needs to be raised.
			YFSEventManager oEventManager = new YFSEventManager();
			if (oEventManager.isRaiseEventReqd(oEnv, "EXECUTE_COUNT_PROGRAM",
					"NO_REQUESTS_CREATED")) {
				YFCLogCategory.startXMLTrace();
			}
		    		    
		    // Collects copies of the trace entries gathered during request generation, through
		    // loadTraceXML.
		    YFCDocument traceDoc = YFCDocument.createDocument("Trace");
		    YFCElement traceElem = traceDoc.getDocumentElement();
		    
			YFCElement oExecMessageElem = YFCDocument.getDocumentFor(
					executionMessage).getDocumentElement();
			
			System.out.println("oExecMessageElem @@@@@@@@@@@@@@@ " + oExecMessageElem);
			
			
			
			String sCountProgram = oExecMessageElem
					.getAttribute("CountProgramName");
			
			String sNode = oExecMessageElem.getAttribute("Node");
			
			String requestAdditional = oExecMessageElem.getAttribute("CreateAdditionalCountRequest");
			
			
			String sEnterpriseCode = oExecMessageElem
			.getAttribute("EnterpriseCode");
			// Needs a program name and at least a node or an enterprise; for example, Node="N1"
			// with no CountProgramName is traced and skipped.
			if ((YFCObject.isVoid(sNode)&& YFCObject.isVoid(sEnterpriseCode)) ||  YFCObject.isVoid(sCountProgram))
			{
				cat.debug("Either Count program name or Node is not specified. Returning.........");
				cat.xmltrace("Either_Count_program_name_or_Node_is_not_specified_Returning");
				cat.xmltrace("Count_Program");
				cat.xmlTraceDetail("Count_Program",sCountProgram);
				cat.xmlTraceDetail("Node",sNode);
				cat.xmlTraceDetail("Enterprise_Code",sEnterpriseCode);
				return;
			}
			//Retrieve the given count program with the given node and enterprise code
			YFS_Count_Program oCountProgram=getCountProgram(oEnv,sNode,sEnterpriseCode,sCountProgram);
			// A null result covers both an unknown name and a mismatch with the given node or
			// enterprise.
			if (oCountProgram==null)
			{
				cat.debug("The given count program is not valid. Returning.........");
				cat.xmltrace("Invalid_Count_Program_Returning");
				cat.xmlTraceDetail("Count_Program",sCountProgram);
				return;
			}
			cat.debug("Processing count program %s",oCountProgram.getCount_Program_Name(),null);
			
			// The flag from the message is set on the program before requests are generated.
			oCountProgram.setRequestAdditional(requestAdditional);			
			
		    List countRequestList=oCountProgram.generateCountRequests();
		    // The event call receives true when at least one count request was created.
		    oCountProgram.raiseEvent(countRequestList.size()>0);		    
		    loadTraceXML(traceElem);
		    // Returning here skips the status change and statistics, so a one-time program that
		    // produced nothing stays CREATED and is listed again on the next run.
		    if (countRequestList.size()==0)
		    {
		    	return;
		    }
			if (oCountProgram.isOneTimeCountProgram())
			{
				oCountProgram.updateStatus("CNT_REQ_GNTD");
			}
			YFCStatisticsContextFactory.getContext().addToStatistic("NumCountRequestsCreated",countRequestList.size());
			YFCStatisticsContextFactory.getContext().addToStatistic("NumCountProgramsExecuted",1.0);
		} finally {
			// Ending the trace in finally runs on every path, including early returns and runs
			// where tracing was never started.
			YFCLogCategory.endXMLTrace();
			cat.endTimer("executeJob");
		}
	}
    /**
     * Imports each child of the current trace root into traceElem; a null root adds nothing.
     */
    private void loadTraceXML(YFCElement traceElem) {
        YFCElement lineTraceElem = YFCLogCategory.getTraceXML();
        if (lineTraceElem != null) {
            Iterator i = lineTraceElem.getChildren();
            while (i.hasNext()) {
                YFCElement logMsgElem = (YFCElement) i.next();                
                traceElem.importNode(logMsgElem);
            }
        }
    }
	/**
	 * Uses the same branch test as getJobs but returns only sizes; in the first branch the count
	 * is the number of ship nodes.
	 */
	public long getPendingJobCount(YFSContext oCtx, YFCElement criteriaElem) {
		long lRetVal = 0;

		cat.beginTimer("getPendingJobCount");
		cat.debug("Inside getJobs");
		cat.debug("Is Criteria Element null:" + (criteriaElem == null));
		String sAgentCriteriaGroup = criteriaElem
				.getAttribute("AgentCriteriaGroup");
		String sNode = criteriaElem.getAttribute("Node");
		String sCountProgramName = criteriaElem
				.getAttribute("CountProgramName");
		String sEnterpriseCode = criteriaElem.getAttribute("EnterpriseCode");

		cat.debug("Agent Criteria Group:" + sAgentCriteriaGroup);
		cat.debug("Node:" + sNode);
		cat.debug("Count Program Name:" + sCountProgramName);

		if ( YFCObject.isVoid(sCountProgramName) && YFCObject.isVoid(sNode) && YFCObject.isVoid(sEnterpriseCode) ) {
			if (!YFCObject.isVoid(sAgentCriteriaGroup)) {
				List shipNodeList = getNodesForAgentCriteriaGroup(oCtx,
						sAgentCriteriaGroup);
				lRetVal = shipNodeList.size();
			} else {
				List shipNodeList = getAllWMSIntegratedNodes(oCtx);
				lRetVal = shipNodeList.size();
			}
		} else {
			// count the count programs matching the count program,
			// node and enterprise code specified
			List countProgramList = getCountProgramsForNodeAndEnterprise(oCtx,
					sNode, sEnterpriseCode, sCountProgramName);
			lRetVal = countProgramList.size();
		}

		cat.endTimer("getPendingJobCount");
		return lRetVal;
	}
}
