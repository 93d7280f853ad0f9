/*
 * Models a stock-count program record and drives its three jobs: reading request XML, rendering
 * output XML, and generating count requests. readXML checks and fills the incoming element in a
 * fixed order: create checks, defaults, then one-time or recurring handling, before the base class
 * copies the attributes. getXML adds the linked count requests and code, user and region
 * descriptions that the template asks for. generateCountRequests picks the managed ship nodes,
 * drops nodes already handled, and passes the rest to each condition. raiseEvent then publishes a
 * success or no-requests event document built by getXML.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Count_RequestDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Calendar_Shift_Eff_Perd;
import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.shared.dbi.YFS_Count_Program;
import com.pelmevel.shared.dbi.YFS_Count_Program_Condition;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_User;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.YSCFactory;
import com.pelmevel.ycp.common.YCPRuleManager;
import com.pelmevel.ycp.core.YCPTemplateManager;
import com.pelmevel.ycp.customdb.YFS_CustomPerson_InfoDBHome;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDateUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.common.YFSRuleManager;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every lookup and query in this class runs through the record's own database context, reached
 * through getContext.
 */
public class YFS_Count_ProgramImpl extends YFS_Count_Program {

	/**
	 * The logger is registered under the base YFS_Count_Program class, not this subclass, so its
	 * output appears under that category.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Count_Program.class);
    /**
     * Held only in memory and starts as an empty string; only the overridden accessor pair at the
     * end reads or writes it, and neither readXML nor getXML touches it.
     */
    private String requestAdditional="";
	
	/**
	 * The cast throws ClassCastException if the record was loaded with a context that is not a
	 * YFSContext.
	 */
	private YFSContext getContext() {
		return (YFSContext) getDBContext();
	}
	
	@Override
	public YFCElement getXML(YFCDocument outDoc, YFCElement oTemplate, String elementName) {
        // The base class renders the record's own columns first; this method only adds the
        // CountRequests list and, through massageReturnElement, the description children.
        YFCElement countProgElem = super.getXML(outDoc, oTemplate, elementName);
        if (oTemplate != null) {
            YFCElement tempCountReqsElem = oTemplate.getChildElement("CountRequests");
            if (tempCountReqsElem != null) {
                // The wrapper is created whenever the template contains CountRequests, so a
                // program with no requests still returns an empty CountRequests element.
                YFCElement countReqsElem = countProgElem.createChild("CountRequests");
                // The query runs as soon as the wrapper is requested, even when the template has
                // no CountRequest child and the list is used only for the count.
                List countRequestList = getCountRequestList();
                
                // The count is the size of the whole list. For example, three linked requests give
                // TotalNumberOfRecords="3", whether or not the individual requests are rendered.
                if(tempCountReqsElem.hasAttribute("TotalNumberOfRecords")) {
                	countReqsElem.setAttribute("TotalNumberOfRecords", countRequestList.size());
                }
                YFCElement tempCountReqElem = tempCountReqsElem.getChildElement("CountRequest");
                if (tempCountReqElem != null) {
                    for (Iterator itr = countRequestList.iterator(); itr.hasNext();) {
						YFS_Count_Request oCountRequest = (YFS_Count_Request) itr.next();
						// Each request renders itself against the CountRequest sub-template; only
						// that element's attributes are copied into the new child, so any nested
						// elements it produced do not reach the output.
						YFCElement countRequestElem = oCountRequest.getXML(outDoc, tempCountReqElem);
						YFCElement countReqElem = countReqsElem.createChild("CountRequest");
						countReqElem.setAttributes(countRequestElem.getAttributes());
                    }
                }
               
            }
        }
        // Runs on every call, including event documents, and only when a template is given, after
        // the CountRequests list has been added.
        massageReturnElement(countProgElem, oTemplate);
        return countProgElem;
    }

	/**
	 * Adds description lookups for request type, requesting user, priority, status and region.
	 * Each lookup happens only when the template asks for it and the record holds a value. A code
	 * missing from the DEFAULT code lists makes the helper throw, which stops the whole render.
	 */
	private void massageReturnElement(YFCElement element, YFCElement template) {
        //Multiple Lookup i.e., to get attribute 'Description' of the linked key
		
        if (template == null) {
            return;
        }
        String sStatus = this.getStatus();
        long priorityValue = this.getPriority();
        String sRequestingUserId = this.getRequesting_User_Id();
        String sRegionKey = this.getRegion_Key();
        String sRequestType = this.getRequest_Type();
        // Unlike the child elements below, RequestTypeDescription is written even when the record
        // has no request type, as an empty string.
        if (template.hasAttribute("RequestTypeDescription")){
            String sRequestTypeDesc = "";
            if (!isVoid(sRequestType)){

                sRequestTypeDesc = getRequestTypeDesc(sRequestType).getCode_Short_Description();
            }
            element.setAttribute("RequestTypeDescription", sRequestTypeDesc);
        }
        YFCElement templateRequestingUser = template.getChildElement("RequestingUser");
        if (templateRequestingUser != null && (templateRequestingUser.hasAttribute("UserName"))) {
            if (!YFCObject.isVoid(sRequestingUserId)) {
                // getUser throws YCP0084 when no user is found for the id, so an unknown
                // requesting user fails the render.
                YFS_User user = getUser(sRequestingUserId);
                String sUserName = user.getUsername();
                YFCElement userElement = element.createChild("RequestingUser");
                userElement.setAttribute("RequestingUserId", sRequestingUserId);
                userElement.setAttribute("UserName", sUserName);
            }
        }
        YFCElement templatePriority = template.getChildElement("Priority");
        if (templatePriority != null && templatePriority.hasAttribute("Description")) {
            // A priority of 0 is treated as unset and gets no Priority child. For example,
            // priority 3 is looked up as the code value "3" in the PRIORITY list.
            if (priorityValue!=0L) {
                String sPriorityDescription = getPriority(priorityValue+"").getCode_Short_Description();
                YFCElement priorityElement = element.createChild("Priority");
                priorityElement.setAttribute("Priority", priorityValue);
                priorityElement.setAttribute("Description", sPriorityDescription);
            }
        }
        YFCElement templateStatus = template.getChildElement("Status");
        if(templateStatus != null && templateStatus.hasAttribute("Description")) {
            if (!YFCObject.isVoid(sStatus)) {
                String sStatusDescription = getStatus(sStatus).getCode_Short_Description();
                YFCElement statusElement = element.createChild("Status");
                statusElement.setAttribute("Status", sStatus);
                statusElement.setAttribute("Description", sStatusDescription);
            }
        }
        YFCElement templateRegion = template.getChildElement("Region");
        if(templateRegion != null && templateRegion.hasAttribute("RegionName")) {
            if (!YFCObject.isVoid(sRegionKey)) {
                // The region is resolved by key alone, with an empty name and parent, inside the
                // record's enterprise region schema.
                String sRegionName = validateRegion(sRegionKey, this.getEnterprise_Code(), "", "").getRegion_Name();
                YFCElement regionElement = element.createChild("Region");
                regionElement.setAttribute("RegionKey", sRegionKey);
                regionElement.setAttribute("RegionName", sRegionName);
            }
        }
    }

    @Override
    public boolean isInCanceledStatus() {
        // An exact string comparison against the stored status; a record with no status is neither
        // cancelled nor created.
        return YFCObject.equals(getStatus(),
                                        "CANCELLED");
    }

    public boolean isInCreatedStatus() {
        return YFCObject.equals(getStatus(),
                                        "CREATED");
    }

    @Override
    public List getAllCountRequest() {
        return getCountRequestList();
    }

    /**
     * Integer.MAX_VALUE is passed as the row limit, so every matching request is loaded into
     * memory at once.
     */
    private List getCountRequestList() {
        // Get count Requests linked to this count program.
        PLTQueryBuilder sWhereBuilder = getCountRequestQuery(this.getCount_Program_Name(),
                                                               this.getOwner_Key());
        return YFS_Count_RequestDBHome.getInstance().listWithWhere(getContext(), 
                                                                       sWhereBuilder,
                                                                       Integer.MAX_VALUE);
    }
    
    

    /**
     * Matches requests by program name and owner key only, so requests for every node are
     * returned. getCountRequestWhereQuery adds the node and an ordering.
     */
    PLTQueryBuilder getCountRequestQuery(String sCountProgramName, 
                                           String sOwnerKey) {
        PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
        
        sWhereBuilder.appendString("COUNT_PROGRAM_NAME",
                                       "=", 
                                       sCountProgramName);
        sWhereBuilder.appendAND().appendString("COUNT_PROGRAM_OWNER_KEY",
                                                   "=",
                                                   sOwnerKey);
        return sWhereBuilder;
    }

    @Override
    public YFS_Count_Program readXML(YFCElement element) {
        // Each step edits the element in place, and super.readXML sees the edited attributes. For
        // example, a new record without CountEntityName skips the entity-name check, is defaulted
        // to ONE_TIME_COUNT_PROGRAM, and then gets priority 3, status CREATED and default dates
        // from the one-time step.
        cat.debug("Reading XML: %s", element, null);
        doCommonValidations(element);
        setDefaultValues(element);
        doProcessingForOneTimeCountProgram(element);
        doProcessingForRecurringCountProgram(element);
        return super.readXML(element);
    }

    /**
     * Existing records only have their enterprise code resolved. The CountEntityName default
     * applies to new records alone.
     */
    private void setDefaultValues(YFCElement element){
    	String sEnterpriseCode = element.getAttribute("EnterpriseCode");
 	    if (!YFCObject.isVoid(sEnterpriseCode)) {
         YFS_Organization org = YCPFactory.getCache(getContext()).getOrganization(getContext(), sEnterpriseCode);
         // Replaces the supplied enterprise with its inventory organization code, so later steps
         // and the stored row use the resolved code.
         element.setAttribute("EnterpriseCode", org.getInventory_Organization_Code());
 	    }
        if (!isNewRecord()) return;
        if (YFCObject.isVoid(element.getAttribute("CountEntityName"))) {
            element.setAttribute("CountEntityName", "ONE_TIME_COUNT_PROGRAM");
        }
	}
    
    private void doProcessingForOneTimeCountProgram(YFCElement element) {
        // The type is read from the incoming element, not the stored record, so a change request
        // without CountEntityName skips both the one-time and the recurring handling.
        if (!YFCObject.equals(getCountEntityName(element),
                                      "ONE_TIME_COUNT_PROGRAM")) return;
        validatePriority(element);
        validateUser(element);
        validateStartAndFinishDates(element);
        // Sets Status to CREATED on every one-time element that passes the checks above, whatever
        // status the caller sent.
        setStatus(element);
    }

    private void setStatus(YFCElement element) {
        element.setAttribute("Status", "CREATED");
    }

    private void doProcessingForRecurringCountProgram(YFCElement element) {
        if (!YFCObject.equals(getCountEntityName(element),
                                      "RECURRING_COUNT_PROGRAM")) return;
        // A recurring program with no calendar key and no Calendar child gets null here, and its
        // effective dates are left as sent.
        YFS_Calendar oCalendar = validateCalendar(element);
        if (oCalendar != null) setEffectivePeriod(oCalendar, element);
    }

    private String getCountEntityName(YFCElement element) {
        return element.getAttribute("CountEntityName");
    }
    private void doCommonValidations(YFCElement element) {
        // Change validation returns straight away for new records and create validation for
        // existing ones, so at most one of the two does work.
        doValidationForCreate(element);
        doValidationForChange(element);
       
    }

    /**
     * The checks fail in a fixed order: CountProgramName (WMS00249), then EnterpriseCode
     * (WMS00030), then OwnerKey (WMS00250). A request missing all three reports only the first.
     */
    private void doValidationForCreate(YFCElement element) {
        if (!isNewRecord()) return;
        YFCException ex = null;
        String sCountProgramName = element.getAttribute("CountProgramName");
        String sOwnerOrg = element.getAttribute("OwnerKey");
        String sEnterpriseCode = element.getAttribute("EnterpriseCode");
        if (YFCObject.isVoid(sCountProgramName)) {
            ex = new YFCException("WMS00249");
            throw ex;
        }
        if (YFCObject.isVoid(sEnterpriseCode)) {
            ex = new YFCException("WMS00030");
            throw ex;
        }
        // The enterprise is resolved before the owner check, while sEnterpriseCode keeps the value
        // as sent, so the owner comparison below uses the code the caller supplied.
        YFS_Organization org = YCPFactory.getCache(getContext()).getOrganization(getContext(), sEnterpriseCode);
        element.setAttribute("EnterpriseCode", org.getInventory_Organization_Code());
        if (YFCObject.isVoid(sOwnerOrg)) {
            ex = new YFCException("WMS00250");
            throw ex;
        }
        /*
         * If the owner is the enterprise, use the resolved inventory
         * organization code as the Owner Key.
         */
        if (YFCObject.equals(sOwnerOrg, sEnterpriseCode)) {
            // For example, with EnterpriseCode "E1" resolving to inventory organization "INV1" and
            // OwnerKey "E1", the stored OwnerKey becomes "INV1". An OwnerKey of "INV1" would have
            // been kept as sent.
            element.setAttribute("OwnerKey", element.getAttribute("EnterpriseCode"));
        }
        validateCountEntityName(element);
        
        // Node and region are checked before the enterprise-node link, so a request giving both
        // fails with WMS00252 before any link lookup.
        validateTheAreaWhereCountIsToBePerformed(element);
        //fields that could only be specified during Create
        validateEnterpriseNode(element);
        // Only runs on create, so a request type sent on a change is not checked against
        // REQUEST_TYPE here.
        validateRequestType(element);
    }
    
    private void doValidationForChange(YFCElement element) {
        if (isNewRecord()) return;
    }

    /**
     * The count area is either a single node or a region, given as RegionKey or a Region child.
     * Giving neither is allowed and leaves the program at enterprise level.
     */
    private void validateTheAreaWhereCountIsToBePerformed(YFCElement element) {
        String sNode = element.getAttribute("Node");
        String sRegionKey = element.getAttribute("RegionKey");
        YFCElement regionElement = element.getChildElement("Region");
        if (YFCObject.isVoid(sNode) && YFCObject.isVoid(sRegionKey) && (YFCObject.isNull(regionElement)))
            return;
        // For example, Node "N1" with RegionKey "R1" throws WMS00252, and so does Node "N1" with
        // only a Region child element.
        if (!YFCObject.isVoid(sNode) && (!YFCObject.isVoid(sRegionKey) || !YFCObject.isNull(regionElement))) {
            YFCException ex = new YFCException("WMS00252");
            throw ex;
        }
        // Both calls are safe to make together, because each returns early when its own input is
        // absent.
        validateNode(element);
        validateRegion(element);
    }

    private void validateNode(YFCElement element) {
        String sNode = element.getAttribute("Node");
        if (YFCObject.isVoid(sNode)) return;
        // The returned ship node is discarded; only the cache lookup is performed.
        YCPFactory.getCache(this.getContext()).getShipNode(getContext(), sNode);
    }
    
    private void validateEnterpriseNode(YFCElement element){
        String sNode = element.getAttribute("Node");
        if (YFCObject.isVoid(sNode)) return;
        String sEnterpriseCode = element.getAttribute("EnterpriseCode");
        PLTQueryBuilder sWhereBuilder = getOrgEnterpriseQuery(sNode, sEnterpriseCode);
        // The node must be linked to the resolved enterprise code; otherwise WMS00040 is thrown
        // with both codes attached.
        YFS_Org_Enterprise oOrgEnterprise = YFS_Org_EnterpriseDBHome.getInstance().selectWithWhere(getContext(), sWhereBuilder);
        if (YFCObject.isNull(oOrgEnterprise)) {
            YFCException ex=new YFCException("WMS00040");
            ex.setAttribute("OrganizationCode", sNode);
            ex.setAttribute("EnterpriseOrganizationKey", sEnterpriseCode);
            throw ex;
        }
    }

    /**
     * The node code is matched against ORGANIZATION_KEY, and the enterprise code against
     * ENTERPRISE_ORGANIZATION_KEY.
     */
    PLTQueryBuilder getOrgEnterpriseQuery(String sNode, String sEnterpriseCode){
       PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();
       sWhereBuilder.appendString("ORGANIZATION_KEY", "=", sNode);
       sWhereBuilder.appendAND().appendString("ENTERPRISE_ORGANIZATION_KEY", "=", sEnterpriseCode);
       return sWhereBuilder;
    }

    /**
     * Name and parent are taken from the Region child only when it exists; otherwise empty strings
     * are passed, so a bare RegionKey is resolved by key alone.
     */
    private YFS_Region validateRegion(YFCElement element) {
        String sRegionKey = element.getAttribute("RegionKey");
        YFCElement regionElement = element.getChildElement("Region");
        if (YFCObject.isVoid(sRegionKey) && (YFCObject.isNull(regionElement)))
            return null;
        String sEnterpriseCode = element.getAttribute("EnterpriseCode");
        String sRegionName = "";
        String sParentRegionKey = "";
        if (!YFCObject.isNull(regionElement)){
        	sRegionName = regionElement.getAttribute("RegionName");
        	sParentRegionKey = regionElement.getAttribute("ParentRegionKey");
        }
        return validateRegion(sRegionKey, sEnterpriseCode, sRegionName,sParentRegionKey);
    }
    private YFS_Region validateRegion(String sRegionKey,String sEnterpriseCode, String sRegionName, String sParentRegionKey) {
        // Returns null when there is no key and the name or the enterprise is void. A region name
        // can only be used together with an enterprise.
        if (YFCObject.isVoid(sRegionKey) && (YFCObject.isVoid(sRegionName) || YFCObject.isVoid(sEnterpriseCode))) return null;
        // The region schema comes from the enterprise's rule for the "COUNT" and "PROD" arguments,
        // so the same region name can resolve differently for different enterprises.
        String sRegionSchemaKey = YCPRuleManager.getRegionSchemaKey(getContext(), sEnterpriseCode, "COUNT", "PROD",true );
        return YSCFactory.getInstance().getRegionImpl().getRegionDetails(getContext(), sRegionKey, sRegionName, sRegionSchemaKey, sParentRegionKey);
    }
    
    /**
     * Writes the resolved EnterpriseCode into the caller's Calendar child as OrganizationCode,
     * overwriting any organization the caller gave.
     */
    private YFS_Calendar validateCalendar(YFCElement element) {
    	YFCElement calendarElement = element.getChildElement("Calendar");
    	if(!YFCObject.isNull(calendarElement)){
    		calendarElement.setAttribute("OrganizationCode", element.getAttribute("EnterpriseCode"));
    	}
        return validateCalendar(element.getAttribute("CountCalendarKey"), calendarElement);
    }
    private YFS_Calendar validateCalendar(String sCalendarKey, YFCElement calendarElement) {
        // Returns null only when there is neither a key nor a Calendar child; either one alone
        // starts a lookup.
        if (YFCObject.isVoid(sCalendarKey) && YFCObject.isNull(calendarElement)) return null;
        
        YFCDocument inDoc = YFCDocument.createDocument("Calendar");
        YFCElement root = inDoc.getDocumentElement();
        // CalendarKey is set even when void, alongside CalendarId and OrganizationCode from the
        // child, and the calendar API resolves from whichever values it receives.
        root.setAttribute("CalendarKey", sCalendarKey);
        if (!YFCObject.isNull(calendarElement))
        {
        	root.setAttribute("CalendarId", calendarElement.getAttribute("CalendarId"));
        	root.setAttribute("OrganizationCode", calendarElement.getAttribute("OrganizationCode"));
        }
        return YCPFactory.getInstance().getCalendarDetailsImpl().getCalendar(getContext(), inDoc);
    }
    
    private void setEffectivePeriod(YFS_Calendar oCalendar, YFCElement element) {
        // A calendar with its own effective periods never falls back, even when it names a
        // calendar to inherit from.
        List effectivePeriods = oCalendar.getEffectivePeriodList();
        if (effectivePeriods.size() == 0
            && !YFCObject.isVoid(oCalendar.getInherit_From_Calendar_Key())) {
            YFS_Calendar oInheritedCalendar = oCalendar.getInheritFromCalendar();
            if (oInheritedCalendar != null) {
                effectivePeriods = oInheritedCalendar.getEffectivePeriodList();
            }
        }
        // Only the first period in list order is copied. With no periods at all, EffectiveFromDate
        // and EffectiveToDate are left as sent.
        if (effectivePeriods.size() > 0) {
            YFS_Calendar_Shift_Eff_Perd oEffectivePeriod = (YFS_Calendar_Shift_Eff_Perd)effectivePeriods.get(0);
            element.setAttribute("EffectiveFromDate",
                                 oEffectivePeriod.getEffective_From_Date());
            element.setAttribute("EffectiveToDate",
                                 oEffectivePeriod.getEffective_To_Date());
        }
    }

    private void validateCountEntityName(YFCElement element) {
        String sCountEntityName = element.getAttribute("CountEntityName");
        // An empty name is allowed at this point because setDefaultValues, which runs later in
        // readXML, fills in ONE_TIME_COUNT_PROGRAM for new records.
        if (YFCObject.isVoid(sCountEntityName)) return;
        YFS_Common_Code oCountEntityNameCode = getCommonCode("COUNT_ENTITY_NAME",
                                                                       sCountEntityName,
                                                                       "DEFAULT");
        // The value must be listed under COUNT_ENTITY_NAME for the DEFAULT organization; otherwise
        // WMS00254 carries the code type, value and organization.
        if (YFCObject.isNull(oCountEntityNameCode)) {
            YFCException ex = new YFCException("WMS00254");
            ex.setAttribute("CodeType", "COUNT_ENTITY_NAME");
            ex.setAttribute("CountEntityName", sCountEntityName);
            ex.setAttribute("OrganizationCode", "DEFAULT");
            throw ex;
        }
    }

    private void validateRequestType(YFCElement element) {
        String sRequestTypeValue = element.getAttribute("RequestType");
        // An empty request type is allowed and left empty.
        if (YFCObject.isVoid(sRequestTypeValue)) {
            return;
        }
        YFS_Common_Code oRequestTypeCode = getCommonCode("REQUEST_TYPE",
                                                                       sRequestTypeValue,
                                                                       "DEFAULT");
        if (YFCObject.isNull(oRequestTypeCode)) {
            YFCException ex = new YFCException("WMS00226");
            ex.setAttribute("CodeType", "REQUEST_TYPE");
            ex.setAttribute("RequestType", sRequestTypeValue);
            ex.setAttribute("OrganizationCode", "DEFAULT");
            throw ex;
        }
    }

    /**
     * A void priority defaults to 3 and skips the lookup. A given value such as "5" must match a
     * PRIORITY code, or WMS00253 is thrown.
     */
    private void validatePriority(YFCElement element) {
        String sPriority = element.getAttribute("Priority");
        if (YFCObject.isVoid(sPriority)) {
            element.setAttribute("Priority", 3L);
            return;
        }
        getPriority(sPriority);
    }

    /**
     * Shared by input validation and output rendering, so an unknown priority fails both readXML
     * and getXML.
     */
    private YFS_Common_Code getPriority(String sPriority) {
        YFS_Common_Code oPriorityCode = getCommonCode("PRIORITY",
                                                         sPriority,
                                                         "DEFAULT");
        if (YFCObject.isNull(oPriorityCode)) {
            YFCException ex = new YFCException("WMS00253");
            ex.setAttribute("CodeType", "PRIORITY");
            ex.setAttribute("Priority", sPriority);
            ex.setAttribute("OrganizationCode", "DEFAULT");
            throw ex;
        }
        return oPriorityCode;
    }
    
    /**
     * Throws the same WMS00226 as validateRequestType, but is used while rendering the
     * RequestTypeDescription.
     */
    private YFS_Common_Code getRequestTypeDesc(String sRequestType){
        YFS_Common_Code oRequestType = getCommonCode("REQUEST_TYPE",
        											 sRequestType,
                                                     "DEFAULT");
        if (YFCObject.isNull(oRequestType)) {
            YFCException ex = new YFCException("WMS00226");
            ex.setAttribute("CodeType", "REQUEST_TYPE");
            ex.setAttribute("RequestType", sRequestType);
            ex.setAttribute("OrganizationCode", "DEFAULT");
            throw ex;
        }
        return oRequestType;
    }
    
    /**
     * Status codes are looked up in the CNT_PGM_STATUS list for the DEFAULT organization. An
     * unknown status throws WMS00267 while rendering.
     */
    private YFS_Common_Code getStatus(String sStatus) {
        YFS_Common_Code oStatusCode = getCommonCode("CNT_PGM_STATUS",
                                                      sStatus, "DEFAULT");
        if (YFCObject.isNull(oStatusCode)) {
            YFCException ex=new YFCException("WMS00267");
        	ex.setAttribute("CodeType", "CNT_PGM_STATUS");
            ex.setAttribute("Status", sStatus);
           	ex.setAttribute("OrganizationCode", "DEFAULT");
            throw ex;
        }
        return oStatusCode;
    }
    
    private void validateUser(YFCElement element) {
        String sUserId = element.getAttribute("RequestingUserId");
        // A void RequestingUserId is allowed; only a given id has to resolve to a user.
        if (YFCObject.isVoid(sUserId)) {
            return;
        }
        getUser(sUserId);
    }

    private YFS_User getUser(String sUserId) {
        // A single space is passed as the third argument, and the result is null-checked here
        // rather than trusting the call to throw.
        YFS_User oUser = YCPFactory.getInstance().getUser(this.getContext(), sUserId, " ");
        if (YFCObject.isNull(oUser)) {
            YFCException ex = new YFCException("YCP0084");
            ex.setAttribute("RequestingUserId", sUserId);
            throw ex;
        }
        return oUser;
    }

    /**
     * Fills in missing dates before checking them. The current database time is cut back to the
     * start of its hour, so 10:37 gives 10:00; a missing finish becomes YDate.HIGH_DATE.
     */
    private void validateStartAndFinishDates(YFCElement element) {
        YFCDate oStartDate = element.getDateAttribute("StartNoEarlierThan");
        YFCDate oFinishDate = element.getDateAttribute("FinishNoLaterThan");
        // When both dates are missing, the defaults are written and the method returns before any
        // ordering check runs.
        if (YFCObject.isNull(oStartDate) && YFCObject.isNull(oFinishDate)) {
            // both are void, set StartNoEarlierThan to the current date
            // time and finish no later than as high date.
            element.setAttribute("StartNoEarlierThan", YFCDateUtils.getDateUptoBeginOfHour(getContext().getDBDate()));
            element.setAttribute("FinishNoLaterThan", YDate.HIGH_DATE);
            return;
        }
        // Only one of the two branches can run, since the case with both dates missing has already
        // returned.
        if (YFCObject.isNull(oStartDate)) {
            // finish date is present but not the start date
            oStartDate = YFCDateUtils.getDateUptoBeginOfHour(getContext().getDBDate());
            element.setAttribute("StartNoEarlierThan", oStartDate);
        } else if (YFCObject.isNull(oFinishDate)) {
            // start date is present but not finish date
            oFinishDate = YDate.HIGH_DATE;
            element.setAttribute("FinishNoLaterThan", oFinishDate);
        }
        // Validate if Start is before current date
        if (YFCDateUtils.GT(getContext().getDBDate(), oStartDate, false)) {
            throw new YFCException("WMS00112");
        }
        // Validate if Finish is before current date
        if (YFCDateUtils.GT(getContext().getDBDate(), oFinishDate, false)) {
            throw new YFCException("WMS00112");
        }
        // Validate if Start is after Finish
        if (YFCDateUtils.GT(oStartDate, oFinishDate, true)) {
            throw new YFCException("WMS00113");
        }
    }

    /**
     * Scans the code list for the type and organization and returns the first entry whose value
     * matches, or null. Every caller here passes "DEFAULT".
     */
    private YFS_Common_Code getCommonCode(String sCodeType,
                                              String sCodeValue,
                                              String sOrgCode) {
        YFS_Common_Code oCommonCode = null;
        // Only a null organization code is replaced by DEFAULT.
        if (YFCObject.isNull(sOrgCode)) {
            sOrgCode = "DEFAULT";
        }
        List colCommonCodes = YFSRuleManager.getCommonCodeList(getContext(),
                                                                   sCodeType, sOrgCode);
        // Returns null when no code in the list has the given value
        for (Iterator oIter = colCommonCodes.iterator(); oIter.hasNext(); ) {
            YFS_Common_Code oCode = (YFS_Common_Code)oIter.next();
            if (YFCObject.equals(oCode.getCode_Value(),
                                         sCodeValue)) {
                oCommonCode = oCode;
                break;
            }
        }
        return oCommonCode;
    }

    public boolean isNodeLevel() {
        // True when the program holds a node key, matching the branch getShipNodes takes to count
        // a single node instead of enterprise nodes.
        return !YFCObject.isVoid(getNode_Key());
    }

    @Override
    public List generateCountRequests() {
        // Starts as an empty list, so a one-time program that is not in CREATED status returns an
        // empty list rather than null.
        List countRequestList = new ArrayList();
        cat.xmltrace("Message_Count_Program_Dtls");
        cat.xmlTraceDetail("Count_Program_Name", getCount_Program_Name());
        cat.xmlTraceDetail("Node", getNode_Key());
        cat.xmlTraceDetail("EnterpriseCode", getEnterprise_Code());
        // Recurring is tested first. Any other entity name reaches the assertion with "Invalid
        // Count Program Type".
        if (isRecurringCountProgram()) {
            countRequestList = generateCycleCountRequests();
        } else if (isOneTimeCountProgram()) {
            // A one-time program generates only while its status is CREATED, which keeps it from
            // generating again after updateStatus has moved it on.
            if (!YFCObject.equals(this.getStatus(),
                                          "CREATED"))
                return countRequestList;
            countRequestList = generateCorporateCountRequests();
        } else {
            assertThat(false, "Invalid Count Program Type");
        }
        return countRequestList;
    }

    private List generateCycleCountRequests() {
        YFS_Calendar oCal = getCalendar();
        // Recurring programs create nothing on non-working days of their calendar and return a new
        // empty list.
        if (!oCal.isTodayWorking()) {
            cat.debug("Today is not a working day. Returning.........");
            cat.xmltrace("Message_Today_No_Working_Day");
            return new ArrayList();
        }
        return generateCountRequestsForConditionList();
    }

    private List generateCorporateCountRequests() {
        // One-time programs skip the calendar check and go straight to the shared node and
        // condition logic.
        return generateCountRequestsForConditionList();
    }
    
    /**
     *  Updates the status of the Count Program and saves it.
     * 
     *  Only one time count programs are updated; for any other count program
     *  this does nothing.
     */
    @Override
    public void updateStatus(String sStatus) {
        if (!this.isOneTimeCountProgram()) return;
        this.setStatus(sStatus);
        // Saves the record right away, so the status change is persisted within the caller's
        // context.
        this.update();
    }
    
    
    /**
     * Filters the managed ship nodes down to those not yet handled, then asks every program
     * condition to generate requests for that same filtered list. The results are concatenated in
     * condition order.
     */
    private List generateCountRequestsForConditionList() {
        List countRequestList = new ArrayList();

        List oShipNodeList = getShipNodes();
        List oUncountedNodeList = new ArrayList();
        // The database time is read once, so every node is compared against the same instant.
        YFCDate today = getContext().getDBDate();
        for (Iterator oIter = oShipNodeList.iterator(); oIter.hasNext(); ) {
            YFS_Ship_Node oNode = (YFS_Ship_Node)oIter.next();
            // Check if count requests have already been created for the Node
            YFCDate lastCRGenDate =
                getLastCountRequestForCountProgramAndNode(getContext(), oNode);
            // A node is kept only when it has no request for this program and owner, or when today
            // compares later than its latest request's create stamp under gt(..., false). Otherwise
            // it was already handled and is skipped, so a rerun does not create duplicate requests
            // for that node.
            if (lastCRGenDate == null ||
                today.gt(lastCRGenDate,
                                      false)) {
                cat.debug("No Count Requests created for the node today.......");
                oUncountedNodeList.add(oNode);
            } else {
                cat.debug("Count Requests created for the node " +
                          oNode.getShipnode_Key() +
                          " today.......No need to generate again");
            }
        }
        // Get count program conditions to generate count requests for uncounted nodes.
        List oCntPgmCndList = getCount_Program_ConditionList();
        // The uncounted list is built once and the same instance is passed to each condition.
        for (Iterator itr = oCntPgmCndList.iterator(); itr.hasNext(); ) {
            YFS_Count_Program_Condition oCntPgmCnd =
                (YFS_Count_Program_Condition)itr.next();
            countRequestList.addAll(oCntPgmCnd.generateCountRequests(oUncountedNodeList));
        }
        return countRequestList;
    }

    private List getShipNodes() {
        List shipNodeList = new ArrayList();
        // A program with a node key counts only that node; otherwise every participating node of
        // the enterprise is considered, narrowed by region when a region key is set.
        if (!YFCObject.isVoid(getNode_Key())) {
            // Node Level Count Program
            YFS_Ship_Node oNode =  YFS_Ship_NodeDBHome.getInstance().selectWithPK(getContext(), 
                                                                                      getNode_Key());
            shipNodeList.add(oNode);
        } else {
            shipNodeList = getNodesForEnterprise();
        }
        // remove non-managed nodes
        for (Iterator itr = shipNodeList.iterator(); itr.hasNext(); ) {
            YFS_Ship_Node oNode = (YFS_Ship_Node)itr.next();
            // Only nodes whose Dcm_Integration_Real_Time is "Y" are kept. Removing through the
            // iterator avoids a ConcurrentModificationException while filtering in place.
            if (!YFCObject.equals(oNode.getDcm_Integration_Real_Time(),
                                          "Y")) {
                cat.debug("Eliminating Non-WMS node " + oNode.getShip_Node() +
                          " from the list.");
                itr.remove();
            }
        }
        return shipNodeList;
    }

    private List getNodesForEnterprise() {
        YFS_Enterprise oEnterprise =
            YFS_EnterpriseDBHome.getInstance().selectWithPK(getContext(), getEnterprise_Code());
        // Participating nodes come from the enterprise row looked up by the program's enterprise
        // code.
        List enterpriseNodes =
            oEnterprise.getParticipatingNodes();
        // now filter the nodes for the Region if the Count Program is region based
        enterpriseNodes = filterNodesForRegion(enterpriseNodes);
        return enterpriseNodes;
    }

    private List filterNodesForRegion(List oNodeList) {
        // Without a region key the list is returned as it came in; otherwise a new list holds the
        // nodes inside the region.
        if (YFCObject.isVoid(getRegion_Key())) return oNodeList;
        
        YFS_Region oRegion = getRegion();
        List oRegionNodeList = new ArrayList();
        // map with shipnode address key and address
        Map oAddressMap =
            YFS_CustomPerson_InfoDBHome.getInstance().getPersonInfoForNodes(getContext(), oNodeList);
        // Node addresses are loaded in one call for the whole list and keyed by ship node address
        // key.
        for (Iterator oIter = oNodeList.iterator(); oIter.hasNext(); ) {
            YFS_Ship_Node oNode = (YFS_Ship_Node)oIter.next();
            // A node whose address key has no entry in the map is dropped, since its location
            // cannot be checked against the region.
            if (!oAddressMap.containsKey(oNode.getShip_Node_Address_Key()))
                continue;
            YFS_Person_Info oAddress =
                (YFS_Person_Info)oAddressMap.get(oNode.getShip_Node_Address_Key());
            if (oRegion.doesRegionContainAddress(oAddress)) {
                oRegionNodeList.add(oNode);
            }
        }
        return oRegionNodeList;
    }

    /**
     * Returns the create stamp of the newest request for this node, program and owner, or null
     * when there is none. The caller compares it with the database date.
     */
    private YFCDate getLastCountRequestForCountProgramAndNode(YFSContext ctx,
                                                                  YFS_Ship_Node oNode) {
        PLTQueryBuilder sWhereBuilder =
            getCountRequestWhereQuery(oNode.getShipnode_Key(),
                                      getCount_Program_Name(), getOwner_Key());
        /* Always select the latest count request based on the create stamp */
        YFS_Count_Request request =
            YFS_Count_RequestDBHome.getInstance().selectWithWhere(ctx, sWhereBuilder);
        // The create stamp is the only field used, so the node check depends solely on when the
        // latest request was created.
        return request != null ? request.getCreatets() : null;
    }

    /**
     * Unlike getCountRequestQuery, this also matches the node and orders the rows newest first, so
     * the first row selected is the latest request.
     */
    PLTQueryBuilder getCountRequestWhereQuery(String sNodeKey,
                                                String sCount_Program_Name,
                                                String sOwnerKey) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendString("NODE_KEY", "=", sNodeKey);
        builder.appendAND().appendString("COUNT_PROGRAM_NAME",
                                             "=", sCount_Program_Name);
        builder.appendAND().appendString("COUNT_PROGRAM_OWNER_KEY",
                                         "=", sOwnerKey);
        builder.appendOrderBy("CREATETS DESC");
        return builder;
    }

    /**
     * ON_SUCCESS is raised only when isSuccessful is true and that event is configured. When
     * isSuccessful is false, NO_REQUESTS_CREATED is raised if it is configured. The method
     * returns the document that was sent, or null when no event is raised.
     */
    @Override
    public YFCDocument raiseEvent(boolean isSuccessful) {
        // Stays null when neither event is configured, which is what the caller receives in that
        // case.
        YFCDocument outDoc = null;
        YFSEventManager oEventManager = new YFSEventManager();
        // An empty key map is passed with both events.
        Map KeyMap = new HashMap();
        if (isSuccessful &&
            oEventManager.isRaiseEventReqd(getContext(),
                    "EXECUTE_COUNT_PROGRAM",
                    "ON_SUCCESS")) {
            // No data key map is passed, so the event template is looked up by transaction id and
            // event name alone.
            outDoc = getCountProgramRaiseEventOnSuccessDoc("EXECUTE_COUNT_PROGRAM", null);
            oEventManager.raiseEvent(getContext(), KeyMap,
                                         outDoc,
                                         "EXECUTE_COUNT_PROGRAM",
                                         "ON_SUCCESS",
                                         "");
        } else if (!isSuccessful && oEventManager.isRaiseEventReqd(getContext(),
                                                      "EXECUTE_COUNT_PROGRAM",
                                                      "NO_REQUESTS_CREATED")) {
            // The no-requests document also carries the log trace entries; see
            // getCountProgramRaiseEventNoRequestCreatedDoc.
            outDoc = getCountProgramRaiseEventNoRequestCreatedDoc("EXECUTE_COUNT_PROGRAM", null);
            oEventManager.raiseEvent(getContext(), KeyMap,
                                         outDoc,
                                         "EXECUTE_COUNT_PROGRAM",
                                         "NO_REQUESTS_CREATED",
                                         "");
        }
        return outDoc;
    }

    private YFCDocument getCountProgramRaiseEventOnSuccessDoc(String sTranId, Map DataKeyMap) {
        YFCDocument outDoc = YFCDocument.createDocument("CountProgram");
        YFCDocument oTemplate=null;
        oTemplate = YCPTemplateManager.getInstance().getEventTemplate(getContext(), sTranId, 
                                        "ON_SUCCESS", 
                                        DataKeyMap);
        // The two-argument getXML renders into outDoc, whose root is CountProgram; its return
        // value is not used here.
        getXML(outDoc, oTemplate.getDocumentElement());
        return outDoc;
    }

    private YFCDocument getCountProgramRaiseEventNoRequestCreatedDoc(String sTranId, Map DataKeyMap) {
        // Starts with no root. The element returned by getXML is appended below, so it becomes the
        // document root.
        YFCDocument outDoc = YFCDocument.createDocument();
        YFCDocument oTemplate = YCPTemplateManager.getInstance().getEventTemplate(getContext(), sTranId, 
                                        "NO_REQUESTS_CREATED", 
                                        DataKeyMap);
        YFCElement retElem = getXML(outDoc, oTemplate.getDocumentElement());
        outDoc.appendChild(retElem);
        // Trace entries collected by the logging category are appended under the root after the
        // program's own XML.
        loadTraceXML(outDoc.getDocumentElement());
        return outDoc;
    }    

    private void loadTraceXML(YFCElement traceElem){
        // Reads the trace XML held by YFCLogCategory; when there is none, nothing is added.
        YFCElement lineTraceElem = YFCLogCategory.getTraceXML();
        if (lineTraceElem != null) {
            for (Iterator i = lineTraceElem.getChildren(); i.hasNext();) {
                YFCElement logMsgElem = (YFCElement)i.next();
                // Each child of the trace element is imported, so the entries are copied into the
                // event document rather than moved.
                traceElem.importNode(logMsgElem);
            } 
        }
    }     

    @Override
    public boolean isOneTimeCountProgram() {
        // Checks the stored CountEntityName, whereas readXML checks the incoming element, so this
        // reflects the persisted type.
        return YFCObject.equals(getCount_Entity_Name(),
                                        "ONE_TIME_COUNT_PROGRAM");
    }

    @Override
    public boolean isRecurringCountProgram() {
        return YFCObject.equals(getCount_Entity_Name(), 
                                        "RECURRING_COUNT_PROGRAM");
    }
	@Override
	public String getRequestAdditional() {
		return requestAdditional;
	}
	@Override
	public void setRequestAdditional(String requestAdditional) {
		this.requestAdditional = requestAdditional;
	}

	
}
