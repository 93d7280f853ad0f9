package com.pelmevel.wms.agent.server.purge;

import com.pelmevel.shared.dbclasses.YFS_Planned_TaskDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Planned_Task;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPHelperFactory;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest;
import com.pelmevel.shared.ysc.resourceplanning.YSCRPRequestHelper;
import com.pelmevel.ycp.agent.server.purge.YCPAbstractPurgeAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**
 * Purge Planned Task agent. Planned Tasks must be purged for processed finished Requests only.
 * It does not purge any Planned Tasks entity which are active
 */
public class WMSPlannedTaskPurgeAgent extends YCPAbstractPurgeAgent {

	/** Purge a message */
	public void purge(YFSEnvironment env, Document doc) {
		YFSContext oEnv = (YFSContext) env;
		YFCDocument docPlannedTask = YFCDocument.getDocumentFor(doc);
		YFCElement elemPlannedTask = docPlannedTask.getDocumentElement();

		// The message element serves as the where clause, so every completed task of one entity is
		// deleted. No row limit is applied.
		PLTQueryBuilder builder = new PLTQueryBuilder().appendQueryBuilder(YFS_Planned_TaskDBHome.getInstance().getWhereClausePS(elemPlannedTask));
		List colPlannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		for (Iterator i = colPlannedTasks.iterator(); i.hasNext();) {
			YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) i.next();
			// The purge user exit is invoked once per task, before that task is deleted.
			PrgCallUE((YFSContext) env, YFS_Planned_Task.getTableCode(), oPlannedTask.getPlanned_Task_Key());
			
			purge(oEnv, oPlannedTask);
		}
	}

	/**
	 * Get purge job keys
	 * 
	 * Four parameters during purge - Node, last Entity Name, Entity
	 * Key and Planned task key to start with The node and last primary key is
	 * an optimization so that we dont always have to start from the beginning of
	 * data
	 */
	public List getPurgeJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) {
		YFSContext oEnv = (YFSContext) env;

		List colList = new ArrayList();

		YFCDocument docCriteria = YFCDocument.getDocumentFor(criteria);
		YFCElement elemCriteria = docCriteria.getDocumentElement();

		String sNodeKey = elemCriteria.getAttribute("Node");
		String sAgentCriteria = elemCriteria.getAttribute("AgentCriteriaGroup");

		// Number of records to fetch in one execution.
		// The default is 5000
		int iNumTasksToBuffer = elemCriteria.getIntAttribute("NumRecordsToBuffer", 5000);

		// Without a node, trigger messages are produced, one per node in the group. With a node,
		// execution messages are produced for that node only.
		if (YFCObject.isVoid(sNodeKey)) {
			// if node is not specified, use agent criteria
			loadTriggerMessagesForNode(oEnv, elemCriteria, sAgentCriteria, colList);
		} else {
			YFCDocument docLastMessage = lastMessageCreated == null ? null : YFCDocument.getDocumentFor(lastMessageCreated);
			YFCElement elemLastMessage = docLastMessage == null ? null : docLastMessage.getDocumentElement();

			loadExecutionMessages(oEnv, sNodeKey, iNumTasksToBuffer, elemLastMessage, colList);
		}

		return colList;
	}
	
	/**
	 * return planned task records for a given node and with modify ts earlier than the purge threshold date
	 * @param oEnv
	 * @param builder
	 * @param nodeKey
	 * @return the builder with the where clause and order by appended
	 */
	PLTQueryBuilder getWhereClause(YFSContext oEnv, PLTQueryBuilder builder, String nodeKey, String lastEntityName, String lastEntityKey, String lastPKey) {
		// Rows are returned in (EntityName, EntityKey, PlannedTaskKey) order, strictly after the
		// last tuple. For example, with a last tuple of (A, 10, 5), the rows matched are name > A,
		// or name A with key > 10, or name A, key 10 and task key > 5.
		builder.appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("Node"), "=", nodeKey);

		YFCDate purgeRecordsPriorToDate = getPurgeUntilDate(oEnv);
		// The cutoff is strict here, and only completed tasks are selected.
		builder.appendAND().appendYDate(YFS_Planned_TaskDBHome.getInstance().getColumnName("Modifyts"), "<", purgeRecordsPriorToDate);
		builder.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("Completed"), "=", "Y");
		
		builder.appendAND().appendOpenParenthesis();
		
		builder.appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), ">", lastEntityName);
		
		builder.appendOR().appendOpenParenthesis(); 
		builder.appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", lastEntityName);
		
		builder.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey"), ">", lastEntityKey);
		builder.appendCloseParenthesis();
		
		builder.appendOR().appendOpenParenthesis();
		builder.appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName"), "=", lastEntityName);
		
		builder.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey"), "=", lastEntityKey);
		builder.appendAND().appendString(YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedTaskKey"), ">", lastPKey);
		builder.appendCloseParenthesis();
		builder.appendCloseParenthesis();		
		
		builder.appendOrderBy(YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityName") +"," + 
				YFS_Planned_TaskDBHome.getInstance().getColumnName("EntityKey") + "," + 
				YFS_Planned_TaskDBHome.getInstance().getColumnName("PlannedTaskKey"));
		

		return builder;
	}

	private void loadExecutionMessages(YFSContext oEnv, String nodeKey, int iNumTasksToBuffer, YFCElement elemLastMessage, List colList) {
		// Without a previous message, a single space is the starting lower bound for all three
		// columns.
		String lastEntityName = elemLastMessage == null ? " " : elemLastMessage.getAttribute("EntityName");
		String lastEntityKey = elemLastMessage == null ? " " : elemLastMessage.getAttribute("EntityKey");
		String lastPKey = elemLastMessage == null ? " " : elemLastMessage.getAttribute("PlannedTaskKey");
		
		List colPlannedTasks = null;
		
		YFS_Planned_Task oPrevPlannedTask = null;
		
		// Fetching repeats until the buffer is full or a query returns no rows. oPrevPlannedTask
		// carries the cursor from one fetch to the next.
		do{
			if (oPrevPlannedTask != null) {
				lastEntityName = oPrevPlannedTask.getEntity_Name();
				lastEntityKey = oPrevPlannedTask.getEntity_Key();
				lastPKey = oPrevPlannedTask.getPlanned_Task_Key();
			}
			
			PLTQueryBuilder builder = getWhereClause(oEnv, new PLTQueryBuilder(),nodeKey, lastEntityName, lastEntityKey, lastPKey);
			colPlannedTasks = YFS_Planned_TaskDBHome.getInstance().listWithWhere(oEnv, builder,
					iNumTasksToBuffer);
	
	
			// Filling stops mid-page once the buffer is full. Rows not yet reached are picked up
			// by the next run.
			for (Iterator iterColPlannedTask = colPlannedTasks.iterator(); iterColPlannedTask.hasNext() && colList.size() < iNumTasksToBuffer;) {
				YFS_Planned_Task oPlannedTask = (YFS_Planned_Task) iterColPlannedTask.next();
	
				// check if the corresponding associated entity is already purged. Do not purge the planned task if entity is currently being processed
				if (oPrevPlannedTask == null || (!YFCObject.equals(oPrevPlannedTask.getEntity_Name(), oPlannedTask.getEntity_Name())
						|| !YFCObject.equals(oPrevPlannedTask.getEntity_Key(), oPlannedTask.getEntity_Key()))) {
					if (isRelatedEntityPurged(oEnv, oPlannedTask)) {
						YFCDocument oDoc = YFCDocument.createDocument("PlannedTask");
						oDoc.getDocumentElement().setAttribute("EntityName", oPlannedTask.getEntity_Name());
						oDoc.getDocumentElement().setAttribute("EntityKey", oPlannedTask.getEntity_Key());
						oDoc.getDocumentElement().setAttribute("Completed", "Y");
						colList.add(oDoc.getDocument());
					}
				}
				// The cursor advances even past entities that were skipped, so an entity whose
				// request still exists is not examined again in this run.
				oPrevPlannedTask = oPlannedTask;
			}
		} while (colList.size() < iNumTasksToBuffer && colPlannedTasks.size() > 0);
	}

	private boolean isRelatedEntityPurged(YFSContext oEnv, YFS_Planned_Task oPlannedTask) {
		YSCRPRequestHelper helper = YSCRPHelperFactory.getInstance().getRequestHelper(oPlannedTask.getEntity_Name());
		// The helper is chosen by entity name, and the lookup is by planned task key. The task is
		// purged only when no request is found.
		YSCRPRequest request = helper.findRequest(oEnv, oPlannedTask.getPlanned_Task_Key());

		return(request == null); // purge if corresonding request record is not found
	}
	
	private void loadTriggerMessagesForNode(YFSContext oEnv, YFCElement elemCriteria, String agentCriteriaGroup, List colList) {
		// if agent criteria group is not specified, purge does not know which
		// node/s to pick records from
		if (YFCObject.isVoid(agentCriteriaGroup))
			return;

		// get all nodes who have same agent criteria group as what is specified
		// in this criteria
		PLTQueryBuilder builder = loadTriggerMessagesForNode(new PLTQueryBuilder(), agentCriteriaGroup);
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		for (Iterator i = nodeList.iterator(); i.hasNext();) {
			YFS_Ship_Node oShipNode = (YFS_Ship_Node) i.next();

			// for each node add a trigger message
			YFCDocument newMessage = YFCDocument.createDocument();
			// Each trigger message copies the whole criteria and then sets Node, so its run takes
			// the node branch of getPurgeJobs.
			newMessage.importNode(elemCriteria, true);
			newMessage.getDocumentElement().setAttribute("Node", oShipNode.getShipnode_Key());
			colList.add(newMessage.getDocument());
		}
	}
	
	/**
	 * Appends the agent criteria group condition for ship nodes to the builder.
	 * @param builder
	 * @param agentCriteriaGroup
	 * @return the given builder
	 */
	PLTQueryBuilder loadTriggerMessagesForNode(PLTQueryBuilder builder, String agentCriteriaGroup){
		builder.appendString("AGENT_CRITERIA_GROUP", "=", agentCriteriaGroup);
		return builder;
	}
	
	YFCDate getPurgeUntilDateUtil(YFSContext oCtx) {
		return getPurgeUntilDate(oCtx);
	}

}
