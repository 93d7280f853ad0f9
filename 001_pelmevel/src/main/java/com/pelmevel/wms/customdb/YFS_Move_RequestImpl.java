package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ActivityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Base_Activity_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Common_CodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineBase;
import com.pelmevel.shared.dbclasses.YFS_Move_Request_LineDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_UserDBHome;
import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.shared.dbi.YFS_Base_Activity_Group;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.shared.dbi.YFS_Move_Request_Status_Audit;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ycp.task.YCPTaskManagerInterface;
import com.pelmevel.wms.business.movecommon.WMSMoveTaskManager;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.ycp.agent.server.YCPAgentTrigger;
import com.pelmevel.ycp.em.server.YCPTaskManagerImpl;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSSystem;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class YFS_Move_RequestImpl extends YFS_Move_Request{

    @Override
    public YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument doc, YFCElement template, String elementName)
    {
		
        // massage the template in case of LPN Support
        WMSLPNTypeHelper.getInstance().massageTemplateElement(getDBContext(), template);

        /**
         * If the user requested for MoveRequestLines with Exception
         * as part of the input template, we will have to build that
         * in a separate template and store it back after retrieving
         * the MoveRequest object.
         */
    	YFCElement oMoveRequestLinesTemplate = null;
    	YFCElement oInputTemplate = template;
        boolean bListLinesWithException = false;
        // The MoveRequestLines child is removed from the caller's template while super.getXML
        // runs, so it does not output every line, and is put back afterwards. The removed child
        // is then used to format only the lines that have exceptions.
        if ((template != null) && YFCObject.equals(template.getAttribute("ListLinesWithException"), "Y")) {
            bListLinesWithException = true; 
            oMoveRequestLinesTemplate = template.getChildElement("MoveRequestLines");
            if (oMoveRequestLinesTemplate != null) {
                template.removeChild(oMoveRequestLinesTemplate);
            }
        }
        

        // NoTemplate="Y" means the output is built without a template
        if ((template != null) && YFCObject.equals(template.getAttribute("NoTemplate"), "Y")) {
        	// Checked after ListLinesWithException, so both flags can apply together. A null
        	// template also makes loadDescriptions include every description.
        	template = null;   
        }
        
        YFCElement outElement = super.getXML(doc, template, elementName);
        if (oMoveRequestLinesTemplate != null) {
            oInputTemplate.appendChild(oMoveRequestLinesTemplate);
        }
        
        // without a template, the MoveRequestLines are not part of the output XML
        if (template == null && outElement != null && outElement.getChildElement("MoveRequestLines") != null) {
            // Removing the generic lines list here does not affect the exception lines, which are
            // appended afterwards.
            outElement.removeChild(outElement.getChildElement("MoveRequestLines"));
        }
        
        /**
         * Building the MoveRequestLines tag with those
         * MoveRequestLines which has an Exceptions associated with it.
         */
        if (bListLinesWithException) {
    		// Build the XML and return with MoveRequestLines appended to it.
    		getMoveRequestLinesXML(outElement, oMoveRequestLinesTemplate, getMoveRequestLineListWithException());
    	}
        
        // Load the descriptions required from YFS_COMMON_CODE, YFS_BASE_ACTIVITY_GROUP, YFS_ACTIVITY if the template supports.
    	loadDescriptions(outElement, template);
    	
    	// remove the high date from the output
    	checkHighDate(outElement);
        
    	// Runs last so it sees the descriptions and exception lines added above.
    	WMSLPNTypeHelper.getInstance().massageOutputElement(getDBContext(), outElement);
        
    	return outElement;
    }
    
    /**
     * If Finish_No_Later_Than is set to HIGH_DATE, then we remove it from output.
     * @param element
     */
    private void checkHighDate(YFCElement element) {
    	
    	YFCDate oHighDate = getFinish_No_Later_Than();
    	
    	// Only an exact HIGH_DATE, the default set for new records without a finish date, is
    	// dropped. Any other date is kept.
    	int result = oHighDate.compareTo(YFCDate.HIGH_DATE);
    	if (result == 0) {
    		element.removeAttribute("FinishNoLaterThan");
    	}
    }
    
    /**
     * Populates the list of MoveRequestLines which have exceptions.
     * @return List of MoveRequestLine objects with exception.
     */
    protected List getMoveRequestLineListWithException() {
 
    	List moveRequestLineList = null;
        // A new record has no stored lines to query, so null is returned.
        if (!isNewRecord()){
	    	PLTQueryBuilder builder = new PLTQueryBuilder();
	    	builder = getMove_Request_LineListWithExceptionWhereClause(builder, getMove_Request_Key());
	    	// Integer.MAX_VALUE, so no limit is placed on the number of lines returned.
	    	moveRequestLineList = YFS_Move_Request_LineDBHome.getInstance().listWithWhere(getDBContext(), builder, 2147483647);
	        for(Iterator i=moveRequestLineList.iterator(); i.hasNext();) {
	            YFS_Move_Request_Line o =(YFS_Move_Request_Line) i.next();
	            // Links each line to this instance rather than to a separately loaded header.
	            o.setMove_Request(this);
	        }
        }
        return moveRequestLineList;
    }
    
    /**
     * Builds the where clause for the MoveRequestLines of a move request that have exceptions.
     * @param builder
     * @param sMoveRequestKey
     * @return
     */
    PLTQueryBuilder getMove_Request_LineListWithExceptionWhereClause(final PLTQueryBuilder builder, final String sMoveRequestKey) {
    	builder.appendString("YFS_MOVE_REQUEST_LINE.MOVE_REQUEST_KEY", "=", YFCEntityDBHome.fixDBString(sMoveRequestKey));
    	builder.appendAND();
    	builder.appendString("YFS_MOVE_REQUEST_LINE.HAS_EXCEPTIONS", "=", "Y");
    	return builder;
    }
  
    /**
     * Populate the list of MoveRequestLines with exception.
     * @param retVal
     * @param template
     * @param moveRequestLineList
     */
    protected void getMoveRequestLinesXML(YFCElement retVal,
            YFCElement template, List moveRequestLineList) {
    	
        String listTagName = "MoveRequestLines";
        String aTagName = "MoveRequestLine";

        Collection col = (moveRequestLineList != null) ? moveRequestLineList : Collections.EMPTY_LIST;
        YFCElement listChild = retVal.getOwnerDocument()
        .createElement(listTagName);
        retVal.appendChild(listChild);
        YFCElement MoveRequestLine = template != null ? template
            .getChildElement(aTagName, true) : null;

        // The count is written when there is no template or the template asks for it. It is the
        // number of lines passed in, that is, lines with exceptions.
        if (template == null || template.hasAttribute("TotalNumberOfRecords"))
            listChild.setAttribute("TotalNumberOfRecords", col.size());
        for (Iterator i = col.iterator(); i.hasNext();) {
            YFS_Move_Request_LineBase anObj = (YFS_Move_Request_LineBase) i.next();
            YFCElement child = anObj.getXML(listChild.getOwnerDocument(),
                    MoveRequestLine, aTagName);
            listChild.appendChild(child);
        }    	
    }
    
    /*
     * Loads description for Priority, Status, FromActivityGroup, ForActivityCode ...
     * into the output element being generated.
     */
    private void loadDescriptions(YFCElement element, YFCElement template) {
    	
    	/*
    	 * if the template doesnt exist, load all the descriptions,
    	 * Else load the description only if the particular tag
    	 * exists in the template.
    	 */
    	boolean includeAll = false;
    	
    	/*
    	 * A template without attributes is treated like a missing
    	 * template, so all descriptions are loaded.
    	 */
    	Map amap= (template== null) ? null : template.getAttributes();
    	// A template with no attributes counts as no template, so every description is loaded.
    	if (amap== null || amap.size() == 0) {
    		includeAll = true;
    	}
    	
    	// Priority
    	if (includeAll || !YFCObject.isNull(template)) {
	        YFCElement priority = !YFCObject.isNull(template) ? template.getChildElement("Priority") : null;
	        if (includeAll || !YFCObject.isNull(priority)) {
	            // The child element is created before loading. If the load method returns early,
	            // an empty element stays in the output.
	            loadPriorityDescription(element.createChild("Priority"), priority);
	        }
    	}
        
    	// Status
    	if (includeAll || !YFCObject.isNull(template)) {
	        YFCElement status = !YFCObject.isNull(template) ? template.getChildElement("Status") : null;
	        if (includeAll || !YFCObject.isNull(status)) {
	            loadStatusDescription(element.createChild("Status"), status);
	        }
    	}

    	// FromActivityGroup
    	if (includeAll || !YFCObject.isNull(template)) {
	        YFCElement fromActivityGroup = !YFCObject.isNull(template) ? template.getChildElement("FromActivityGroup") : null;
	        if (includeAll || !YFCObject.isNull(fromActivityGroup)) {
	            loadFromActivityGroupDescription(element.createChild("FromActivityGroup"), fromActivityGroup);
	        }
    	}
        
    	// ForActivityCode
    	if (includeAll || !YFCObject.isNull(template)) {
        YFCElement forActivityCode = !YFCObject.isNull(template) ? template.getChildElement("ForActivityCode") : null;
        if (includeAll || !YFCObject.isNull(forActivityCode)) {
            loadForActivityCodeDescription(element.createChild("ForActivityCode"), forActivityCode);
        }
    	}
    }
    
    
    /**
     * Loads Priority description from YFS_COMMON_CODE.
     * @param element
     * @param template
     */
    private void loadPriorityDescription(YFCElement element, YFCElement template) {
        
    	// Priority is matched as its decimal string. For example, priority 3 is looked up as code
    	// value "3".
    	YFS_Common_Code oCommonCode = getCommonCode("PRIORITY", Long.toString(getPriority()), null);
        // If the CommonCode exists, load the description
        if (!YFCObject.isNull(oCommonCode)) {
            // if Template presents priority and description ...
            if (!YFCObject.isNull(template)) {
                // if Template indicates to display Priority
                if (template.hasAttribute("Priority")) {
                    element.setAttribute("Priority", getPriority());
                }
                // if Template indicates to display Description
                if (template.hasAttribute("Description")) {
                    element.setAttribute("Description", oCommonCode.getCode_Short_Description());
                }
            } else {
            	// Template does not exist.
                element.setAttribute("Priority", getPriority());
                element.setAttribute("Description", oCommonCode.getCode_Short_Description());
            }
        }
    }
    
    /**
     * Loads Status description from YFS_COMMON_CODE.
     * @param element
     * @param template
     */
    private void loadStatusDescription(YFCElement element, YFCElement template) {
    	
        YFS_Common_Code oCommonCode = getCommonCode("MOVE_REQUEST_STATUS", getStatus(), null);

        // If the CommonCode exists, load the description
        if (!YFCObject.isNull(oCommonCode)) {
            // if Template presents status and description ...
            if (!YFCObject.isNull(template)) {
                // if Template indicates to display Status
                if (template.hasAttribute("Status")) {
                    element.setAttribute("Status", getStatus());
                }
                // if Template indicates to display Description
                if (template.hasAttribute("Description")) {
                    element.setAttribute("Description", oCommonCode.getCode_Short_Description());
                }
            } else {
                // Template does not exist.
                element.setAttribute("Status", getStatus());
                element.setAttribute("Description", oCommonCode.getCode_Short_Description());
            }
        }
    }

    /*
     * Loads the ActivityGroupID Description from YFS_BASE_ACTIVITY_GROUP 
     */
    private void loadFromActivityGroupDescription(YFCElement element, YFCElement template) {
    	
    	// nothing to describe if the from activity group is not set
    	if (YFCObject.isVoid(getFrom_Activity_Group())) {
    		// An empty FromActivityGroup leaves an empty FromActivityGroup element in the output.
    		return;
    	}
    	
        YFS_Base_Activity_Group oActivityGroup = getBaseActivityGroup(getFrom_Activity_Group());
        if (!YFCObject.isNull(template)) {
            // if Template indicates to display FromActivityGroup
            if (template.hasAttribute("FromActivityGroup")) {
                element.setAttribute("FromActivityGroup", getFrom_Activity_Group());
            }
            // if Template indicates to display the description
            if (template.hasAttribute("Description")) {
                element.setAttribute("Description", oActivityGroup.getActivity_Group_Name());
            }
        } else {
            // Template does not exist...
            element.setAttribute("FromActivityGroup", getFrom_Activity_Group());
            element.setAttribute("Description", oActivityGroup.getActivity_Group_Name());
        }
    }
    
    private void loadForActivityCodeDescription(YFCElement element, YFCElement template) {
    	
    	// nothing to describe if the for activity code is not set
    	if (YFCObject.isVoid(getFor_Activity_Code())) {
    		return;
    	}
    	
        String sActivityCode= getFor_Activity_Code();
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereClauseForActivityCode(builder, sActivityCode);
        YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(), builder);
        // A ForActivityCode with no YFS_ACTIVITY row makes the whole getXML call fail instead of
        // omitting the description.
        if (oActivity == null) {
            YFCException e = new YFCException("YCP0045");
            e.setAttribute("TableName",  YFS_Activity.getTableCode());
            e.setAttribute("ActivityCode", sActivityCode);
            throw e;
        }           
        if (!YFCObject.isNull(template)) {
            // if Template indicates to display ActivityCode
            if (template.hasAttribute("ForActivityCode")) {
                element.setAttribute("ForActivityCode", getFor_Activity_Code());
            }
            // if Template indicates to display the description
            if (template.hasAttribute("Description")) {
                element.setAttribute("Description", oActivity.getDescription());
            }
        } else {
            element.setAttribute("ForActivityCode", getFor_Activity_Code());
            element.setAttribute("Description", oActivity.getDescription());
        }
    	
    }
    
    /*
     * Fetch the YFS_Base_Activity_Group object using baseActivityGroup.
     */
    private YFS_Base_Activity_Group getBaseActivityGroup(String sBaseActivityGroup) {
    	
        PLTQueryBuilder builder = new PLTQueryBuilder();
        getWhereClauseActivityGroup (builder, sBaseActivityGroup);

        YFS_Base_Activity_Group oActivityGroup = YFS_Base_Activity_GroupDBHome.getInstance().selectWithWhere((YFSContext) getDBContext(), builder);

        // Throw error if the activity group id is not found ...
        if (YFCObject.isNull(oActivityGroup)) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("ActivityGroupId", sBaseActivityGroup);
            throw ex;
        }
        return oActivityGroup;
    }
    
    /*
     * Generate the where clause for getBaseActivityGroup
     */
    PLTQueryBuilder getWhereClauseActivityGroup(
            final PLTQueryBuilder builder, final String baseActivityGroup) {
        builder.appendString("ACTIVITY_GROUP_ID", "=", baseActivityGroup);
        return builder;
    }
	
    private YFS_Common_Code getCommonCode(String sCodeType, String sCodeValue, String sOrgCode) {
    	
        boolean notFound = true;
        YFS_Common_Code oCommonCode= null;
        // A null organization falls back to the DEFAULT common codes.
        if (YFCObject.isNull(sOrgCode)) {
            sOrgCode = "DEFAULT";
        }
        List colCommonCodes = YFSRuleManager.getCommonCodeList((YFSContext) getDBContext(), sCodeType, sOrgCode);
        for (Iterator oIter = colCommonCodes.iterator(); oIter.hasNext();) {
            oCommonCode = (YFS_Common_Code) oIter.next();
            // The first code with an equal value wins. Values are compared as strings.
            if (YFCObject.equals(oCommonCode.getCode_Value(), sCodeValue)) {
                notFound = false;
                break;
            }
        }				
		// Throw error if the common code is not found
        if (notFound) {
            YFCException ex = new YFCException("WMS00002");
            ex.setAttribute("Tables", YFS_Common_CodeDBHome.getInstance().getTableCode());
            ex.setAttribute("CodeType", sCodeType);
            ex.setAttribute("CodeValue", sCodeValue);
            ex.setAttribute("OrganizationCode", sOrgCode);
            throw ex;
        }			
        return oCommonCode;
    }
    
    @Override
    public YFS_Move_Request readXML(YFCElement element) {    	
        try {
        	
        	/*
        	 * Checkpoint used to detect modified attributes in disallowModification.
        	 */
        	createCheckPoint(getDBContext().getTxnID()+ "YFS_Move_RequestImpl");
        	
        	// The DB date is read once, so defaulting and validation all use the same current
        	// time.
        	YFCDate oCurrentDate= ((YFSContext)getDBContext()).getDBDate();
        	if (cat.isDebugEnabled()) {
        		cat.debug("Current DB Date: " + oCurrentDate.toLocaleString());
        	}        	
        	// Check for NULL dates and default them
        	// Do this here before the super.readXML happens 
        	// otherwise we will set the value to null.
            checkAndDefaultDates(element, oCurrentDate);

        	// Invoke the parent implementation
            // get the old values to check before we can disallow updates.
            YFS_Move_Request oOld = super.readXML(element);
            
            // Validate and load all the header attributes
            validateAndLoadHeaderValues(element, oCurrentDate, oOld);
            // Load the MoveRequest Status Audit Record
            loadMoveRequestStatusAuditRecord();
            
            // The result of super.readXML is returned unchanged; by this point status and audit
            // changes have been applied to this object.
            return oOld;
        }//try        
        finally {
        	// Removed in finally so a validation exception thrown after super.readXML does not
        	// leave this transaction's checkpoint behind.
        	removeCheckPoint(getDBContext().getTxnID()+ "YFS_Move_RequestImpl");
        }
    }

    /*
     * If StartNoEarlierThan and/or FinishNoLaterThan are not specified in input XML
     *  acquire the current date and set StartNoEarlierThan to a time truncated upto
     *  the begin of the current hour, default the finish_no_later_than argument to 
     *  YFCDate.HIGH_DATE.
     */
    private void checkAndDefaultDates(YFCElement element, YFCDate oCurrentDate) {
    	
    	// setting default date of infinity in case the date attributes are null
        if (isNewRecord()) {
            if (YFCObject.isVoid(element.getAttribute("StartNoEarlierThan"))) {
                setStart_No_Earlier_Than(YFCDateUtils.getDateUptoBeginOfHour(oCurrentDate.getYTimestamp()));
            }
            if (YFCObject.isVoid(element.getAttribute("FinishNoLaterThan"))) {
                setFinish_No_Later_Than(YFCDate.HIGH_DATE);
            }
        }

    }
    
    /*
     * Validates and loads values to all the header level attributes.
     */
    private void validateAndLoadHeaderValues(YFCElement element, YFCDate oCurrentDate, YFS_Move_Request oOld) {
    	
    	validateNode_Key();
    	
    	// set the MoveRequestNo
    	setMove_Request_No();
    	
    	// Runs before validateFor_Activity_Code. When FromActivityGroup is empty it is derived
    	// from the activity group of ForActivityCode.
    	validateFrom_Activity_Group();
    	
    	validateFor_Activity_Code();
    	
    	validatePriority();
    	
    	validateRequest_User_Id();
       
        // Start is set before finish, because setFinish_No_Later_Than compares against the start
        // date already applied here.
        setStart_No_Earlier_Than(element, oCurrentDate, oOld);
        
        setFinish_No_Later_Than(element);
        
        setShipment_Key();
        
        setWork_Order_Key();
        
        setWave_Key();
        
        // New records always start as CREATED with no exceptions, whatever status or reason the
        // input carried.
        if(isNewRecord()){
        	setStatus("CREATED");
        	setHas_Exceptions("N");
        	setReason_Code(" ");
        	setReason_Text(" ");
        } else {

            /*
             * If the status is updated to CANCELLED make sure we
             * validate the reason code.
             */
        	if(YFCObject.equals(getStatus(), "CANCELLED")){
        		// The reason code is checked before updateRecord, which may change the status away
        		// from CANCELLED.
        		validateReasonCode();
        	}

            /*
             * If the status is updated to cancelled, cancel the move request
             * and its lines, either right away or through the agent. Otherwise
             * derive the header status from the state of the lines and tasks.
             */
        	updateRecord();
        }
    }
    
    private void updateRecord() {
        // Task manager used to cancel the move request ...
        WMSMoveTaskManager oMoveTaskMgr = new WMSMoveTaskManager((YFSContext) getDBContext());
        if (YFCObject.equals(getStatus(), "CANCELLED")) {
            // Based on mode of operation defer or process request.
            int mode = getModeOfOperation();
            cat.debug("Move Request Cancellation Mode: " + mode);
            // Mode 0 only marks the request and hands cancellation to the CANCEL_MOVE_REQUEST
            // agent. Lines and tasks are not touched in this transaction.
            if (mode == 0) {
                cat.info("Offline Mode Move Request Cancel...");
                setStatus("CANCELLATION_REQUESTED");
                // Raise the event CANCEL_MOVE_REQUEST
                WMSEventBridge.raiseEntityEvent((YFSContext) getDBContext(), 
                        this, 
                        "CANCEL_MOVE_REQUEST", 
                        "MOVE_CANCELLATION_REQUESTED", 
                        getNode_Key(), 
                        getMoveRequestKeyDataTable());
                // Launch an agent on the queue in case no other agent is running or it fails to kick in 
                YCPAgentTrigger.triggerAgents((YFSContext) getDBContext(), "CANCEL_MOVE_REQUEST", "Node", getNode_Key(), true);
            } else {
                // Synchronous cancel: the tasks are cancelled first, so the open-summary-task
                // check below sees their new state.
                setStatus("CLOSED");
            	/*
                 * Cancels all / only open lines of the move request based on 
                 * the value of status & also cancels all ONLY OPEN tasks that
                 * are associated with the MoveRequest. 
                 */
                oMoveTaskMgr.cancelMoveRequest(this);
                // Raise an exception if the summary task is still open.
                YFS_Task oOpenSummaryTask = getOneOpenSummaryTask();
                // A summary task still in "1100" after cancelMoveRequest aborts the whole update
                // with WMS00241, including the CLOSED status set above.
                if (oOpenSummaryTask != null) {
                    YFCException ex = new YFCException("WMS00241");
                    ex.setAttribute("MoveRequestNo", getMove_Request_No());
                    ex.setAttribute("Node", getNode_Key());
                    throw ex;
                } 
                // Loop through all the move request lines and cancel all the
                // activity demands...
                List oMoveRequestLines = getMove_Request_LineList();
                YFS_Move_Request_Line oMoveRequestLine;
                for (Iterator oIter = oMoveRequestLines.iterator(); oIter.hasNext();) {
                    // set the cancel flag on the move request line...
                    oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
                    // Each line is flagged cancelled before its activity demands are cancelled.
                    // This runs for every line returned, whatever its current flags.
                    oMoveRequestLine.setCancelled_Flag("Y");
                    // cancel the activity demands...
                    oMoveRequestLine.cancelActivityDemands();
                }                            
            }
        } else {
        	// now lets count all the move request lines based on the status of the header.
        	int linesReleased = 0;
        	int linesCancelled = 0;
        	int otherLines = 0;
        	// Each line falls into exactly one bucket. Released takes precedence over cancelled,
        	// so a line flagged both ways counts as released.
        	for (Iterator oIter = getMove_Request_LineList().iterator(); oIter.hasNext();) {
        		YFS_Move_Request_Line oMoveRequestLine = (YFS_Move_Request_Line) oIter.next();
        		if (YFCObject.equals(oMoveRequestLine.getReleased_Flag(),"Y")) {
        			linesReleased++;
        		} else if (YFCObject.equals(oMoveRequestLine.getCancelled_Flag(), "Y")) {
        			linesCancelled++;
        		} else {
        			otherLines++;
        		}
        	}
        	// If we have other lines that we havent yet worked with, bail from here...
        	if (otherLines > 0) {
        		// Any line that is neither released nor cancelled leaves the header status as read
        		// from input, and Has_Exceptions is not cleared.
        		return;
        	}
        	// If we have no lines that are released, then the move request needs to be closed.
        	else if (linesReleased == 0) {
        		setStatus("CLOSED");
        	} // if we have lines that got released.
        	else {
        		// if all the summary tasks are in closed status, the header can be closed as well.
        		// If we find any task that is not in closed status, then we will have to leave
        		// the header in released status as there is still work in progress.
        		boolean closeMoveRequest = true;
        		// All summary tasks, with no record limit. An empty list leaves closeMoveRequest
        		// true, so the header closes. One summary task not in "2000" keeps it RELEASED.
        		// For example, tasks in "2000" and "1100" give RELEASED.
        		List oTaskList = getTaskList(0, true);
        		for (Iterator oIter = oTaskList.iterator(); oIter.hasNext();) {
        			YFS_Task oTask = (YFS_Task) oIter.next();
                    closeMoveRequest = closeMoveRequest && YFCObject.equals(oTask.getTask_Status(), "2000");
        			
        		}
        		// clear the exceptions because we now have no exceptions
      		    setHas_Exceptions("N");
        		if(closeMoveRequest) {
        			setStatus("CLOSED");
        		}
        		else {
        		 setStatus("RELEASED");	
        		}
        	}
        }
    }
    /*
     * Returns 1 to cancel the move request right away, or 0 to leave it to the agent.
     */
    private int getModeOfOperation() {
        int mode = 1;
        // If the property is not set then use the synchronous mode of operation
        String sProperty = YFSSystem.getProperty("yfs.cancelmove.offline.taskcount.greaterthan");
        // A value that is not a whole number makes the conversion below throw
        // NumberFormatException instead of falling back to synchronous mode.
        if (YFCObject.isVoid(sProperty)) {
            return mode;
        }
        // Convert the property to int...
        int minTaskCount = new Integer(sProperty).intValue();
        // If the property is less than zero, then use synchronous mode of operation
        if (minTaskCount < 0) {
            return mode;
        }
        List taskList = getTaskList(0, false);        
        int numNumberOfTasksToCancel = 0;
        for (Iterator iter = taskList.iterator(); iter.hasNext();) {
            YFS_Task o = (YFS_Task) iter.next();
            // Only tasks still waiting to be worked are counted; cancelled, in-progress and
            // completed tasks need no cancelling.
            if (o.isTaskInCanceledStatus() ||  o.isTaskInProgressStatus() || o.isTaskInCompletedStatus()){
                // ignore any tasks that are cancelled, in progress or completed.
                continue;
            }
            else {
                numNumberOfTasksToCancel++;
            }
        }
        // The comparison is strictly greater. With the property at 10, 11 pending tasks go offline
        // (0) and 10 stay synchronous (1). A value of 0 sends any request with at least one
        // pending task offline.
        if (numNumberOfTasksToCancel > minTaskCount) {
            mode = 0;
        } 
        return mode;
    }

    private void validateNode_Key() {
    	
    	// A new request must refer to an existing ship node. After creation the node can never
    	// change.
    	if (isNewRecord()) {
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getWhereClauseForShipNode(builder, getNode_Key());
            YFS_Ship_Node oShipNode= YFS_Ship_NodeDBHome.getInstance().selectWithWhere(getDBContext(), builder);
            if (YFCObject.isNull(oShipNode)) {
                YFCException ex= new YFCException("WMS00002");
                ex.setAttribute("TableName",YFS_Ship_NodeDBHome.getInstance().getTableCode());
                ex.setAttribute("ShipnodeKey",getNode_Key());
                throw ex;
            }    		
    	} else {
    		disallowModification("Node");
    	}
    }
    /**
     * Returns PLTQueryBuilder with where clause for shipNode table
     * @param builder
     * @param sNode
     */
    PLTQueryBuilder getWhereClauseForShipNode(
            final PLTQueryBuilder builder, String sNode) {
    	builder.appendString("SHIPNODE_KEY", "=", sNode);
    	return builder;
    }

    /*
     * If not specified, generates the Move Request No using SEQ_YFS_MOVE_REQUEST.
     * The Move Request No cannot be modified afterwards.
     */
    private void setMove_Request_No() {
    	
    	// A number supplied in the input is kept for new records. Once created, the number cannot
    	// be modified.
    	if (isNewRecord()) {
            if (YFCObject.isVoid(getMove_Request_No())) {
            	setMove_Request_No(getOneUpNumber());
            }
    	} else {
    		disallowModification("MoveRequestNo");
    	}
    }
    
    /**
     * Validates the From_Activity_Group against YFS_BASE_ACTIVITY_GROUP. If it is
     * not set, it is taken from the activity group of the For_Activity_Code.
     */
	private void validateFrom_Activity_Group() {
		String value = getFrom_Activity_Group();
        if (!YFCObject.isVoid(value)) {
        	getBaseActivityGroup(value);
        	// The group may change freely until the request is tasked. It is still validated
        	// against YFS_BASE_ACTIVITY_GROUP each time.
        	if(isTasked()) 	{
        		disallowModification("FromActivityGroup");
        	}
        }else {
            YFSContext ctx = (YFSContext) getDBContext();
            String sActivityCode= getFor_Activity_Code();
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getWhereClauseForActivityCode(builder, sActivityCode);

            YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(ctx, builder);
            if (oActivity == null) {
                YFCException e = new YFCException("YCP0045");
                e.setAttribute("TableName",  YFS_Activity.getTableCode());
                e.setAttribute("ActivityCode", sActivityCode);
                throw e;
            }            
            setFrom_Activity_Group(oActivity.getActivity_Group_Id());
        }
    }

	/**
	 * Generate the where clause for the activity code.
	 * @param builder
	 * @param activityCode
	 * @return
	 */
    PLTQueryBuilder getWhereClauseForActivityCode(
            final PLTQueryBuilder builder, String activityCode) {
    	builder.appendString("ACTIVITY_CODE", "=", activityCode);
    	return builder;
    }	
  
	/**
	 * Validates the For_Activity_Code against YFS_ACTIVITY and disallows
	 * its modification once the move request is tasked.
	 */
	private void validateFor_Activity_Code() {

    	String sActivityCode= getFor_Activity_Code();
        if (!YFCObject.isVoid(sActivityCode)) {
            YFSContext ctx = (YFSContext) getDBContext();
        
            PLTQueryBuilder builder = new PLTQueryBuilder();
            getWhereClauseForActivityCode(builder, sActivityCode);
                
            YFS_Activity oActivity = YFS_ActivityDBHome.getInstance().selectWithWhere(ctx, builder);

            if (oActivity == null) {
                YFCException e = new YFCException("YCP0045");
                e.setAttribute("TableName",  YFS_Activity.getTableCode());
                e.setAttribute("ActivityCode", getFor_Activity_Code());
                throw e;
            } 
            
            // The code is always checked against YFS_ACTIVITY. Changes are refused only once the
            // request is tasked.
            if (isTasked()) {
            	disallowModification("ForActivityCode");
            }
        }
    }
	

    /**
     * Validates the priority against the PRIORITY common codes.
     * A new move request without priority gets priority 3.
     */
    private void validatePriority() {

    	long lValue = getPriority();
    	String sValue = Long.toString(lValue);
        // Long.toString never returns an empty string, so the test reduces to lValue != 0. Zero
        // means the priority was not given.
        if (!YFCObject.isVoid(sValue) && (lValue != 0)) { 
            // make sure the value is not negative.
            if (lValue < 0) {
                YFCException ex = new YFCException("WMS00143");
                ex.setAttribute("Priority", sValue);
                throw ex;
            }
            // validate priority code
            getCommonCode("PRIORITY", sValue, null);
        } else if (isNewRecord()) {
        	// Only new records get the default of 3. An existing record with priority 0 keeps it
        	// without validation.
        	setPriority(3L);
        }
    }
    
    /**
     * This function is to validate the Request User Id.
     */
    private void validateRequest_User_Id() {
    	String value = getRequest_User_Id();
        if (!YFCObject.isVoid(value)) {
            
            // Validate user id
			YFS_User oUser= YCPFactory.getInstance().getUser((YFSContext) getDBContext(), value, null);
			
            if (YFCObject.isNull(oUser)) {
                YFCException ex= new YFCException("WMS00002");
                ex.setAttribute("TableName",YFS_UserDBHome.getInstance().getTableCode());
                ex.setAttribute("Loginid",value);
                throw ex;
            }        	
        }
    }
    /**
     * This function Validates Reason code...
     * 
     */
    private void validateReasonCode() {

        // Validate common code if the attribute is not null
    	String sReasonCode = getReason_Code();
    	String sNode = getNode_Key();

        if (!YFCObject.isVoid(sReasonCode)) {
            
            YFS_Common_Code oCommonCode = getCommonCode("MOVE_REQ_CANCEL_RSN", sReasonCode, sNode);
            if (YFCObject.isNull(oCommonCode)) {
                YFCException ex = new YFCException("WMS00002");
                ex.setAttribute("TableName", YFS_Common_CodeDBHome.getInstance().getTableCode());
                ex.setAttribute("CodeType", "MOVE_REQ_CANCEL_RSN");
                ex.setAttribute("CodeValue", sReasonCode);
                ex.setAttribute("ReasonCode", sReasonCode);
                throw ex;
            }
        } 		
    }
    

    /*
     * Sets the StartNoEarlierThan date if its valid.
     */
    private void setStart_No_Earlier_Than(YFCElement element, YFCDate oCurrentDate, YFS_Move_Request oOld) {
    	String value = element.getAttribute("StartNoEarlierThan");
        if (!YFCObject.isVoid(value)) {
            // validate the input date i.e Start_No_Earlier_Than is not lt
            // current date
        	YFCDate oDate = element.getDateTimeAttribute("StartNoEarlierThan");

        	if (cat.isDebugEnabled()) {
        		cat.debug("Input Start Date Passed : " + oDate.toLocaleString());
        		cat.debug("Current DB Date: " + oCurrentDate.toLocaleString());
        	}
        	
        	/*
        	 * On update, an input start date earlier than the current db date is an error,
        	 * unless it is the same as the old start date.
        	 */
			if ((oDate.lt(oCurrentDate, true)) && (!isNewRecord() && (!oDate.equals(oOld.getStart_No_Earlier_Than())))) {
                YFCException ex = new YFCException("WMS00138");
                ex.setAttribute("StartNoEarlierThan", oDate.toLocaleString());
                ex.setAttribute("Current Date", oCurrentDate.toLocaleString());
                throw ex;
            }  
            
            // New records accept a start date in the past; only updates reject one.
            if (isNewRecord()) {
            	setStart_No_Earlier_Than(oDate);
            } else {
                // On update, a start date outside CREATED, or outside a RELEASED request that has
                // not started yet, is ignored without an error.
                if (canModifyAll() || canModifyHeader()) {
                    // validate the input date i.e Start_No_Earlier_Than is not gt
                    // finish_no_later_than
                    if (oDate.gt(getFinish_No_Later_Than(), false)) {
                        YFCException ex = new YFCException("WMS00139");
                        ex.setAttribute("Input Start Date Passed", oDate.toLocaleString());
                        ex.setAttribute("FinishNoLaterThan", getFinish_No_Later_Than().toLocaleString());
                        throw ex;
                    }
                    setStart_No_Earlier_Than(oDate);
                }
            }

        } else if (isNewRecord()) {
        	setStart_No_Earlier_Than(YFCDateUtils.getDateUptoBeginOfHour(oCurrentDate.getYTimestamp()));
            }
    }
    
    /*
     * Sets the FinishNoLaterThan date if its valid.
     */
    private void setFinish_No_Later_Than(YFCElement element) {
    	String value = element.getAttribute("FinishNoLaterThan");
        // Compared against the start date just applied by setStart_No_Earlier_Than. This check
        // applies to new records as well.
        if (!YFCObject.isVoid(value)) {
        	YFCDate oDate = element.getDateTimeAttribute("FinishNoLaterThan");
            
            // validate the input date i.e Finish_No_Later_Than is not lt
            // start_no_earlier_than
            if (oDate.lt(getStart_No_Earlier_Than(), false)) {
                YFCException ex = new YFCException("WMS00139");
                ex.setAttribute("StartNoEarlierThan", getStart_No_Earlier_Than().toLocaleString());
                ex.setAttribute("FinishNoLaterThan", oDate.toLocaleString());
                throw ex;
            }
            
            if (isNewRecord()) {
            	setFinish_No_Later_Than(oDate);
            } else {
                if (canModifyAll() || canModifyHeader()) {
                	setFinish_No_Later_Than(oDate);
            	}
            }

    	} else if (isNewRecord()) {
            setFinish_No_Later_Than(YFCDate.HIGH_DATE);
    	}
    }
    
    private void setShipment_Key() {
    	String value = getShipment_Key();
    	if (!YFCObject.isVoid(value)) {
            // Only a non-empty key on a tasked request is protected. An empty key is never
            // checked.
            if(isTasked()) 	{
        		disallowModification("ShipmentKey");
        	}   		
    	}
    }
    
    private void setWork_Order_Key() {
    	String value = getWork_Order_Key();
    	if (!YFCObject.isVoid(value)) {
            if(isTasked()) 	{
        		disallowModification("WorkOrderKey");
        	}   		
    	}
    }
    
    private void setWave_Key() {
    	String value = getWave_Key();
    	if (!YFCObject.isVoid(value)) {
            if(isTasked()) 	{
        		disallowModification("WaveKey");
        	}   		
    	}
    }

    private String getOneUpNumber() {
        YFSContext ctx = (YFSContext) getDBContext();
        return Long.toString(ctx.getNextDBSeqNo("SEQ_YFS_MOVE_REQUEST", 40));
    }
    /**
     * Returns true if the move request is tasked, else false
     * @return
     */
    @Override
    public boolean isTasked() {
    	// A new record is never tasked, so its tasking-related fields may be set freely.
    	if (isNewRecord()) {
    		return false;
    	}

    	// Any move request that is released implies it has been tasked....
    	if(YFCObject.equals(getStatus(), "RELEASED")) {
    		return true;
    	} 

    	// Otherwise it is tasked if at least one task (irrespective of the status) exists.
    	YFS_Task oTask = getOneTask();
    	return !YFCObject.isNull(oTask);
    }
    private YFS_Task getOneOpenSummaryTask() {
        List oSummaryTasks = getTaskList(1, true);
        YFS_Task oOpenSummaryTask = null;
        if ((oSummaryTasks != null) && (oSummaryTasks.size() > 0)) {
            // there can only be just one summary task
            YFS_Task oTask = (YFS_Task) oSummaryTasks.get(0);
            // Only the first summary task is looked at. It is returned only when its status is
            // "1100".
            oOpenSummaryTask = YFCObject.equals(oTask.getTask_Status(), "1100") ? oTask : null;
        }
        return oOpenSummaryTask;
    }

    /**
     * Caches the first task lookup per instance, including a null result. Later calls never query
     * again, even if tasks are created afterwards in the same instance's life.
     */
    private boolean bConsidered = false;
    private YFS_Task oTask = null;
    private YFS_Task getOneTask() {
        if (bConsidered) {
            return oTask;
        }
        List taskList = getTaskList(1, false);
        if( taskList.size() > 0) {
            oTask = (YFS_Task)taskList.get(0);
        }
        bConsidered = true;
        return oTask;
    }

    private List getTaskList(int maxRecords, boolean considerSummaryTasksOnly) {
        // Query the tasks of this move request using the task interface...
        YFCDocument inDoc = YFCDocument.createDocument("Task");
        YFCElement root = inDoc.getDocumentElement();
        // A value of 0 or less sets no MaximumRecords, so every matching task is returned.
        if (maxRecords > 0) {
            root.setAttribute("MaximumRecords", maxRecords);    
        }
        if (considerSummaryTasksOnly) {
            root.setAttribute("IsSummaryTask", "Y");
        } else {
            // always set to N as we need this to be set explicitly. Task 
            // manager does not respect TaskReference attributes unless this
            // is set and if set incorrectly can give spurious results.
            root.setAttribute("IsSummaryTask", "N");
        }
        YFCElement taskRefElem = root.createChild("TaskReferences");
        // Tasks are found by MoveRequestNo, so the number must be set first. setMove_Request_No
        // runs before updateRecord for this reason.
        taskRefElem.setAttribute("MoveRequestNo", getMove_Request_No());
        // now query the task by calling the interface.
        YCPTaskManagerInterface oTaskMgr = new YCPTaskManagerImpl();
        List oTaskList = oTaskMgr.getTaskList((YFSContext)getDBContext(), inDoc);        
        return oTaskList;
    }
    /**
     * This method tells us if we are allowed to change any field of the move request.
     * @return
     */
    private boolean canModifyAll(){
    	// CREATED is the only status in which header dates can be changed unconditionally.
    	return YFCObject.equals(getStatus(), "CREATED");
    }
    private boolean canModifyHeader() {
    	// A RELEASED request can still change its dates only while its start date is at or after
    	// the current DB date.
    	if(YFCObject.equals(getStatus(), "RELEASED") && getStart_No_Earlier_Than().gte(((YFSContext)getDBContext()).getDBDate(), false)) {
    		return true;
    	} else {
    		return false;
    	}
    }
    /**
     * Throws error if modification is not allowed for attribute
     * @param sAttributeName
     */
    private void disallowModification(String sAttributeName) {
    	// Modification is detected against the checkpoint taken at the start of readXML, so this
    	// works only while readXML is running.
    	if (isModified(sAttributeName)) {
            YFCException ex = new YFCException("WMS00076");
            ex.setAttribute("TableName", getTableCode());
            ex.setAttribute(sAttributeName + "(old)", getOldValue(sAttributeName).toString());
            ex.setAttribute(sAttributeName + "(new)", getValue(sAttributeName).toString());
            throw ex;  
    	}
    }
    
    /**
     * Checks to see if the passed attribute has changed
     * @param sAttributeName
     * @return
     */
    private boolean isModified(String sAttributeName) {
		// The checkpoint key must match the one built in readXML; otherwise hasAttributeChanged
		// compares against no checkpoint and modification checks stop working.
		return hasAttributeChanged(getDBContext().getTxnID()+ "YFS_Move_RequestImpl", sAttributeName);
	}
    
    /**
     * Loads the move request status audit table up to date w.r.t current status.
     */
    @Override
    public void loadMoveRequestStatusAuditRecord() {
        YFS_Move_Request_Status_Audit oMoveRequestStatusAudit = YFS_Move_Request_Status_Audit.newInstance(getDBContext());
        // The first audit row for a new record goes from " " to CREATED, with LOW_DATE as the old
        // status date.
        if (isNewRecord()) {            
            oMoveRequestStatusAudit.setOld_Status(" ");
            oMoveRequestStatusAudit.setNew_Status("CREATED");
            oMoveRequestStatusAudit.setOld_Status_Date(YFCDate.LOW_DATE);
            oMoveRequestStatusAudit.setNew_Status_Date(getDBContext().getDBDate());
        } else {
            YFS_Move_Request_Status_Audit oRecentStatusAudit = getMostRecentStatusAudit();
            // A row is added only when the status differs from the newest audit entry, so repeated
            // saves without a status change add nothing.
            if (!YFCObject.equals(oRecentStatusAudit.getNew_Status(), getStatus())) {                
                oMoveRequestStatusAudit.setOld_Status(oRecentStatusAudit.getNew_Status());
                oMoveRequestStatusAudit.setNew_Status(getStatus());
                oMoveRequestStatusAudit.setOld_Status_Date(oRecentStatusAudit.getNew_Status_Date());
                oMoveRequestStatusAudit.setNew_Status_Date(getDBContext().getDBDate());
            } else {
                oMoveRequestStatusAudit = null;
            }
        }
        List aList = getMove_Request_Status_AuditList();
        if (!YFCObject.isNull(oMoveRequestStatusAudit)) {
            aList.add(oMoveRequestStatusAudit);
        }
    }


    /**
     * This method fetches the most recent audit object given the status audit
     * object list.
     * @return
     */
    private YFS_Move_Request_Status_Audit getMostRecentStatusAudit() {
        // Collections.max throws NoSuchElementException on an empty list, so an existing record
        // must already have at least one status audit row.
        List oStatusAuditList = getMove_Request_Status_AuditList();
        // max - Return the aggregate maximum item in the specified Collection.
        YFS_Move_Request_Status_Audit oMaxRecord = 
            (YFS_Move_Request_Status_Audit) java.util.Collections.max(oStatusAuditList, 
                new Comparator() {
                	@Override
                	public int compare(final Object reflectionObject1, final Object reflectionObject2) {
                    	return compare((YFS_Move_Request_Status_Audit) reflectionObject1,
                    			(YFS_Move_Request_Status_Audit) reflectionObject2);
                    }
                    private int compare(final YFS_Move_Request_Status_Audit reflectionObject1,
                    		final YFS_Move_Request_Status_Audit reflectionObject2) {
                        return compare(reflectionObject1.getNew_Status_Date(), 
                                       reflectionObject2.getNew_Status_Date());
                    }
                    private int compare(final YFCDate oDate1, final YFCDate oDate2) {
                        return oDate1.compareTo(oDate2);
                    }
                });
        return oMaxRecord;
    }
    
    /**
     * Returns the key data passed when raising the move request event.
     * @return
     */
    @Override
    public Hashtable getMoveRequestKeyDataTable(){
        // Hashtable rejects null values. A null Node_Key or From_Activity_Group makes this throw
        // NullPointerException.
        Hashtable oTable = new Hashtable();
        oTable.put("OrganizationCode",getNode_Key());
        oTable.put("ShipNode",getNode_Key());
        oTable.put("ShipnodeKey",getNode_Key());
        oTable.put("ActivityGroupId",getFrom_Activity_Group());
        return oTable;
    }    
    private YFCLogCategory cat = YFCLogCategory.instance(YFS_Move_RequestImpl.class);
}
