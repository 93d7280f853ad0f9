package com.pelmevel.wms.business.count;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.interop.util.YIFMessageBrowser;
import com.pelmevel.shared.dbclasses.YFS_Agent_CriteriaDBHome;
import com.pelmevel.shared.dbi.YFS_Agent_Criteria;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import org.w3c.dom.Document;

/**
 * This class implements the logic for the create count request override api. It builds
 * the agent message for the named agent criteria and executes the corresponding flow,
 * unless the flow's queue still has messages.
 */
public class WMSCreateCountRequest {
    /**
     * Every createCountRequestOverride call overwrites these fields, so an instance holds the
     * state of one call at a time.
     */
    private String _sFlowName = null;
    private Document _oAgentCriteria = null;
    private YFSContext _oEnv = null;
    private String _sNode = null;
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSCreateCountRequest.class);
    
    public WMSCreateCountRequest() {
    }
    
    /**
     * Builds the XML required for agent to be executed and then executes the agent 
     * 
     * @param env the environment object
     * @param doc the input for the api
     * @return the return xml from agent
     * @throws Exception the exception
     */
    public Document createCountRequestOverride(YFSEnvironment env, Document doc) throws Exception {
        YFCDocument outYFCDoc = YFCDocument.createDocument();
        Document outDoc = outYFCDoc.getDocument();
 
        YFCDocument inDoc = YFCDocument.getDocumentFor(doc);
        YFCElement rootElem = inDoc.getDocumentElement();
 
        // The "criteria" value serves as the agent criteria id, the flow name and the name of the
        // queue that is browsed.
        _sFlowName = rootElem.getAttribute("criteria");
        _sNode = rootElem.getAttribute("Node");
        _oEnv = (YFSContext)env;
        
        //Now build the criteria and set it 
        setAgentCriteria();
 
        
        // The criteria are looked up before this check, so an unknown criteria id throws YCP0069
        // even when the queue is busy. If messages are still queued, the flow is not run and the
        // newly created output document is returned.
        if (queueHasMessages())
        { 	
        	//Agent is busy
        	return outDoc;
        }
        
        YIFApi _oApi = (YIFApi)YIFClientFactory.getInstance().getLocalApi();           
        
        outDoc = _oApi.executeFlow(env, _sFlowName, _oAgentCriteria);
        
        return outDoc;
     }
    
 
    /**
     * Opens a browser on the flow's queue only to test for pending messages and closes it before
     * returning.
     */
    private boolean queueHasMessages()
    {
        YIFMessageBrowser browser = new YIFMessageBrowser(_sFlowName);
        boolean bHasMessages;
        try {
            bHasMessages = browser.hasMessages(); 
        } finally {
            browser.close();
        }
        browser = null;
 
        if (bHasMessages) 
            return true;
        else
            return false;
    }
    
    
    
    private void setAgentCriteria() throws Exception {
        YFCElement oWhereClauseElem = YFCDocument.createDocument(YFS_Agent_Criteria.getTableCode()).getDocumentElement();
        oWhereClauseElem.setAttribute("AgentCriteriaId",_sFlowName);
        YFS_Agent_Criteria oAgentCriteria = (YFS_Agent_Criteria)YFS_Agent_CriteriaDBHome.getInstance().selectWithKey(_oEnv,oWhereClauseElem);
        if(oAgentCriteria == null){
            throw new YFCException("YCP0069",_sFlowName);
        }
 
        YFCDocument oAgentCriteriaDoc = YFCDocument.createDocument("Message");
        YFCElement oMsgElem = oAgentCriteriaDoc.getDocumentElement();
 
        oMsgElem.setAttribute("FlowName", _sFlowName);
        oMsgElem.setAttribute("TransactionKey", oAgentCriteria.getTransaction_Key());
        YFCElement oAgentDetailsElem = oMsgElem.createChild("AgentDetails");
 
        // The criteria's own message XML is placed under AgentDetails, so the defaults and
        // overrides below change the message that is sent.
        YFCElement oMessageElem = oAgentCriteria.getMessageXMLForAgent(oAgentCriteriaDoc);
        oAgentDetailsElem.appendChild(oMessageElem);
 
        // Action defaults to Get when the criteria message has none.
        if (oMessageElem.hasAttribute("Action"))
            cat.debug("Action exists");
        else {
            cat.debug("Action did not exists, Adding action as get");
            oMessageElem.setAttribute("Action","Get");
        }
        
        // A missing or zero NumRecordsToBuffer becomes 5000; any other value, including a negative
        // one, is kept.
        if(!oMessageElem.hasAttribute("NumRecordsToBuffer")) {
            //maximum tasks a single run should trigger
            oMessageElem.setAttribute("NumRecordsToBuffer", 5000L);
        }
        else{
            int numTask = oMessageElem.getIntAttribute("NumRecordsToBuffer");
            if(numTask ==0){
                oMessageElem.setAttribute("NumRecordsToBuffer", 5000L);;
            }
        }
        
        /**Morph the messagexml to generate additional count request during the registration - START-**/
        oMessageElem.setAttribute("CreateAdditionalCountRequest", "Y");
        // These two attributes replace whatever the stored criteria held, so every run started
        // here carries the caller's node.
        oMessageElem.setAttribute("Node", _sNode);
        /**Morph the messagexml to generate additional count request during the registration - END-**/
        
        if (oMessageElem.hasAttribute("AllowedOverriddenCriteria"))
            if(YFCCommon.equals(oMessageElem.getAttribute("AllowedOverriddenCriteria"),"Y")) {}
 
        // Kept for the executeFlow call in createCountRequestOverride.
        _oAgentCriteria = oAgentCriteriaDoc.getDocument();
    }
    
    
 
}
