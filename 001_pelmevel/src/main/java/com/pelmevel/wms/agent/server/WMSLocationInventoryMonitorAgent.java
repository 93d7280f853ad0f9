/*
 * Turns location monitor rules into job messages and then runs one alert per message. getJobs
 * reads Node, RuleId and AgentCriteriaGroup from the criteria document. It resolves either the
 * single given node or every ship node in the criteria group, then queries the monitor rules that
 * match that node or carry a blank node key. Each matched rule becomes a deep copy of the criteria
 * with Node, AlertId and Action=Execute set. executeJob reads Node, RuleId and AlertId back from
 * one such message and calls monitor() on the alert implementation the factory returns for them.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Locn_Monitor_RuleDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.alert.WMSInventoryAlert;
import com.pelmevel.wms.business.inv.alert.WMSInventoryAlertFactory;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;

/**This agent does following:<br>
 *1.&nbsp; Creates one job message per location monitor rule for the node, or for all
 *nodes of the agent criteria group.<br>
 *2.&nbsp; Invokes specific implementations of WMSInventoryAlert to take the necessary action.<br>
 */

public class WMSLocationInventoryMonitorAgent extends YCPAbstractAgent
{
    /**
     * Shared by every method here for the paired begin/end timers and for debug output.
     */
    private static YFCLogCategory cat =
        YFCLogCategory.instance(WMSLocationInventoryMonitorAgent.class);
    
	
	/**This method creates the messages from monitor rules to be fed to executeJob() agent.
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) 
    {
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("LocationInventoryMonitorAgent-getJobs");
        }
        try 
	   {
			List messages = new ArrayList();
			YFCElement elemCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();

            // Any call that passes a previously created message gets an empty list, so the full
            // set of messages comes only from the call made without one.
            if  (lastMessageCreated != null)
                return messages;

            if(cat.isDebugEnabled())
                cat.debug("elemCriteria passed is ------" + elemCriteria.toString());
			
			String sNode = elemCriteria.getAttribute("Node");
			String sRuleId = elemCriteria.getAttribute("RuleId");
			String sAgentCriteria = elemCriteria.getAttribute("AgentCriteriaGroup");


			// Node takes precedence: when both Node and AgentCriteriaGroup are filled, the group
			// is ignored.
			if (YFCCommon.isVoid(sNode))
			{
				if(YFCCommon.isVoid(sAgentCriteria))
				{
					cat.debug("Neither AgentCriteriaGroup not Node is specified. Returning.........");
					return messages;
				}
				else
				{
					List nodeList = getNodeList( (YFSContext) env, sAgentCriteria);
					messages = createMessagesForNodes( (YFSContext) env, nodeList, elemCriteria, sRuleId);
					return messages;
				}
			}
		else 
		{ // Node is already filled
			messages = getMessages( (YFSContext) env, sNode, sRuleId, elemCriteria);
			return messages;
		}

      } finally {
            // The timer is ended on every exit, including the early returns inside the try and any
            // exception, so it always pairs with beginTimer.
            if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("LocationInventoryMonitorAgent-getJobs");
        }
      }
	}
	
    /**
     * This method invokes the specific implementation of WMSInventoryAlert for the
     * node, rule and alert of the message to take the necessary action.
	 */
	
	public void executeJob(YFSEnvironment env, Document executionMessage)
    {
        if (YFCLogUtil.isTimerEnabled()) {
            cat.beginTimer("LocationInventoryMonitorAgent-executeJobs");
        }
        try {
		YFCElement oExecMessageElem = YFCDocument.getDocumentFor(executionMessage).getDocumentElement();

		if(cat.isDebugEnabled())
			cat.debug("executionMessage passed is ------" + oExecMessageElem.toString());
		
		String nodeKey = oExecMessageElem.getAttribute("Node");
		String monitorRuleId = oExecMessageElem.getAttribute("RuleId");
		String alertId = oExecMessageElem.getAttribute("AlertId");

  		// The factory chooses the implementation from the node, rule and alert read from the
  		// message, so a message missing any of these attributes passes empty values through.
  		WMSInventoryAlert oInvAlert = WMSInventoryAlertFactory.getInstance().getAlertImpl(
                                  (YFSContext)env, nodeKey,	monitorRuleId, alertId);
		
		oInvAlert.monitor();
        } finally {
            if (YFCLogUtil.isTimerEnabled()) {
            cat.endTimer("LocationInventoryMonitorAgent-executeJobs");
        }
        }
	}
	
	/**Get all the nodes of the agent criteria group
	 */
	private List getNodeList(YFSContext oEnv, String sAgentCriteria)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getNodeList(builder, sAgentCriteria);
		// Integer.MAX_VALUE acts as the row limit, so every node of the group is read in one
		// query.
		List nodeList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(
			oEnv, builder, Integer.MAX_VALUE);

		return nodeList;
	}

	/**
	 * Builder helper that restricts ship nodes to those whose AGENT_CRITERIA_GROUP equals the
	 * given value.
	 */
	PLTQueryBuilder getNodeList(PLTQueryBuilder builder, String sAgentCriteria) {
		builder.appendString("AGENT_CRITERIA_GROUP", "=", sAgentCriteria);
		return builder;
	}

	/**Create messages for all the nodes in nodeList
	 */
	private List createMessagesForNodes(YFSContext oEnv, List nodeList, YFCElement elemCriteria, String sRuleId)
	{
		List messages = new ArrayList();
		
		Iterator itr = nodeList.iterator();
		while(itr.hasNext())
		{
			YFS_Ship_Node oShipNode = (YFS_Ship_Node)itr.next();
			
			if(cat.isDebugEnabled())
				cat.debug("Creating Message with shipnode:-" + oShipNode.getShipnode_Key());
			
			// Messages are keyed by the node's Ship_Node value rather than the Shipnode_Key logged
			// above, and each node's messages are appended in list order.
			messages.addAll(getMessages( oEnv, oShipNode.getShip_Node(), sRuleId, elemCriteria));
		}		
		
		return messages;
	}

	/**If a monitor rule is void, then create messages for all the 
	 * rules in monitorRuleList
	 */
	private List createMessagesForRules(List monitorRuleList, YFCElement elemCriteria, String sNode)
	{
		List messages = new ArrayList();
		
		Iterator itr = monitorRuleList.iterator();
		while(itr.hasNext())
		{
			YFS_Locn_Monitor_Rule oLocMonRule = (YFS_Locn_Monitor_Rule)itr.next();

			YFCDocument newCriteria = YFCDocument.createDocument();
			// A deep import into a new document per rule keeps every message separate while still
			// carrying all the original criteria attributes.
			YFCElement elemNewCriteria = newCriteria.importNode(elemCriteria, true);
			elemNewCriteria.setAttribute("Node", sNode);
			elemNewCriteria.setAttribute("AlertId", oLocMonRule.getAlert_Id());
			// RuleId is set here because in this branch the incoming criteria had no rule, whereas
			// the single-rule branch already carries it.
			elemNewCriteria.setAttribute("RuleId", oLocMonRule.getRule_Id());
			elemNewCriteria.setAttribute("Action", "Execute");
			newCriteria.appendChild(elemNewCriteria);

			if(cat.isDebugEnabled())
        	    cat.debug("New elemCriteria is ------" + elemNewCriteria.toString());
        	
			messages.add(newCriteria.getDocument());
		}		
		
		return messages;
	}

	/**will return the Documents that are passed to executeJob
	 */
	private List getMessages(YFSContext oEnv, String sNode, String sRuleId,
				YFCElement elemCriteria)
	{
		List messages = new ArrayList();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder = getMessages( builder, sNode);

		// A filled RuleId yields at most one message; a void one yields one message per matching
		// rule.
		if(!YFCCommon.isVoid(sRuleId))
		{
			PLTQueryBuilder builder2 = getMessages1( builder, sRuleId);
			YFS_Locn_Monitor_Rule oLocMonRule = null;
			// If no rule matches the node and rule id, no message is added and an empty list is
			// returned.
			oLocMonRule = YFS_Locn_Monitor_RuleDBHome.getInstance().selectWithWhere(oEnv, builder2);
			if(!YFCObject.isVoid(oLocMonRule))
			{
				YFCDocument newCriteria = YFCDocument.createDocument();
				YFCElement elemNewCriteria = newCriteria.importNode(elemCriteria, true);
				elemNewCriteria.setAttribute("Node", sNode);
				elemNewCriteria.setAttribute("AlertId", oLocMonRule.getAlert_Id());
				elemNewCriteria.setAttribute("Action", "Execute");
				newCriteria.appendChild(elemNewCriteria);

				if(cat.isDebugEnabled())
    	    		cat.debug("elemCriteria is ------" + elemNewCriteria.toString());
        			
				messages.add(newCriteria.getDocument());
			}
			return messages;
		}
		else
		{
			// This path adds no rule filter, so all rules for the node and all blank-node rules
			// are listed.
			PLTQueryBuilder builder2 = getMessages2( builder);
			List monitorRuleList = YFS_Locn_Monitor_RuleDBHome.getInstance().listWithWhere(oEnv, builder2, Integer.MAX_VALUE);
			if(cat.isDebugEnabled())
				cat.debug("Monitor List size is ------" + monitorRuleList.size());

			messages = createMessagesForRules( monitorRuleList, elemCriteria, sNode);
			return messages;
		}
	}

	PLTQueryBuilder getMessages2(PLTQueryBuilder builder) {
		
		// Descending node key order fixes the order in which messages are created for the rules.
		builder.appendOrderBy("NODE_KEY DESC");
		return builder;
	}

	PLTQueryBuilder getMessages1(PLTQueryBuilder builder, String sRuleId) {
		// The AND follows the parenthesized node group, giving (NODE_KEY = node OR NODE_KEY = ' ')
		// AND RULE_ID = id.
		builder.appendAND();
		builder.appendString("RULE_ID", "=", sRuleId);
		builder.appendOrderBy("NODE_KEY DESC");
		return builder;
	}

	/**Matches rules of the given node and rules with a blank node key
	 */
	PLTQueryBuilder getMessages(PLTQueryBuilder builder, String sNode) {
		// The parentheses keep the OR grouped so that a later AND applies to both alternatives;
		// for node N1, rules keyed N1 and rules keyed with a single space both match.
		builder.appendOpenParenthesis();
		builder.appendString("NODE_KEY",	"=", sNode);
		builder.appendOR();
		builder.appendString("NODE_KEY",	"=",	" ");
		builder.appendCloseParenthesis();
		return builder;
	}
}
