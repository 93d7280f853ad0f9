/*
 * Turns an incoming count element into a count record after checking and filling it in, and shapes
 * XML output and attribute comparison around the inherited record. readXML runs a fixed sequence:
 * checks on mandatory attributes and references, defaulting from the task, an LPN check for
 * updates, serial, tag and original-location handling, moving the task to in progress, the
 * inherited load, and finally an extra count record per LPN. Three lazily filled fields hold the
 * task, the count request and the organization; the validation helpers fill them and later steps
 * read them. Because of that sharing, doValidations must run before defaultOrOverrideAttributes.
 * The LPN record step must follow super.readXML because it reads this record's own getters.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_CountDBHome;
import com.pelmevel.shared.dbclasses.YFS_Node_Tran_AttrDBHome;
import com.pelmevel.shared.dbclasses.YFS_Phy_Cnt_PlanDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Count;
import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.shared.dbi.YFS_Count_Tag;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Task;
import com.pelmevel.shared.inv.INVFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.wms.WMSTransactionCache;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.count.WMSCountManager;
import com.pelmevel.wms.business.count.WMSCountsManager;
import com.pelmevel.wms.business.inv.WMSGlobalSerialManager;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.ysc.customdb.YFS_TaskCustomDBHome;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class YFS_CountImpl
extends YFS_Count
{
	/**
	 * Logger for debug traces of validation decisions and of the element handled in readXML.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(YFS_CountImpl.class);
	

    /**
     * Casts the generic DB context to YFSContext, the type that every cache and DB home call in
     * this class is given.
     */
    private YFSContext getContext()
    {
        return (YFSContext)getDBContext();
    }
    
    /**
     * Two counts hold the same inventory only when every name in the consolidation set gives equal
     * values on both, and a null other is never the same. The loop stops at the first differing
     * field, so two counts that differ only in SerialNo return false.
     */
    public boolean hasSameInventoryAttributes(YFS_Count other)
    {
    	if ( other == null )
    		return false;
        Set xmlAttributes = getCountConsolidationFieldSet();
        Iterator oIter = xmlAttributes.iterator();
        while( oIter.hasNext() )
        {
        	String xmlAttribute = (String)oIter.next();
        	if( !equals(getAttrForXMLName(xmlAttribute), other.getAttrForXMLName(xmlAttribute)) )
        		return false;
        }
        return true;
    }

    /**
     * The template is adjusted by the LPN type helper before the inherited getXML reads it, and
     * the element it produces is adjusted afterwards, so the two helper calls must stay on either
     * side of super.getXML.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template)
    {
        YFSContext oEnv = getContext();
        WMSLPNTypeHelper.getInstance().massageTemplateElement(oEnv, template);
        YFCElement retval = super.getXML(doc, template);
        WMSLPNTypeHelper.getInstance().massageOutputElement(oEnv, retval);
        return retval;
    }
    
    /**
     * Builds a new set on each call, holding the XML attribute names that
     * hasSameInventoryAttributes compares; adding a name here makes counts that differ in it stop
     * matching.
     */
    private Set getCountConsolidationFieldSet()
    {
    	Set considerFields = new HashSet();
    	considerFields.add("ItemID");
    	considerFields.add("UnitOfMeasure");
    	considerFields.add("ProductClass");
    	considerFields.add("InventoryStatus");
    	considerFields.add("ShipByDate");
    	considerFields.add("SegmentType");
    	considerFields.add("Segment");
    	considerFields.add("TagNumber");
    	considerFields.add("InventoryTagKey");
    	considerFields.add("LPNNo");
    	considerFields.add("SerialNo");
        
    	return considerFields;
    }

    /**
     * Order matters here. doValidations fills the cached task, count request and organization.
     * defaultOrOverrideAttributes reads them and replaces OrganizationCode with the inventory
     * organization, which the later steps then use. Every step up to makeTaskInProgressStatus
     * works on the element; super.readXML then copies it into this record, and only after that can
     * establishLPNCountRecordForTask read the LPN, item and task through the record's getters. A
     * failing check throws before anything is loaded.
     */
    public YFS_Count readXML(YFCElement element)
    {                     	    
    	doValidations(element);
    	
        defaultOrOverrideAttributes(element);
        
        WMSCountManager oCountManager;
	    oCountManager = new WMSCountManager();
	    
	    // The count manager adjusts the element after defaulting, so the update check and the LPN
	    // type mapping below see its output.
	    oCountManager.massageInputElemForParent(getContext(), element);
	    
	    // Runs before the LPN type helper adjusts the element, so LPNNo, CaseId and PalletId are
	    // compared as they stand at this point.
	    validateUpdate(element);

	    
        WMSLPNTypeHelper.getInstance().massageInputElement(getContext(), element, false);
        
        doSerialHandling(element);
        
        doTagHandling(element);
        
        setOrigLocation(element);
        
        makeTaskInProgressStatus(element);
               
        super.readXML(element);
        
        establishLPNCountRecordForTask();
        
        cat.debug("element in readXML:: "+element);
        
        return this;
    }
    
    /**
     * Add orig_loc_id to the element 
     *
     */
    
    private void setOrigLocation(YFCElement elem)
    {
    	
    	// OriginalLocation comes from the serial record when both ItemID and SerialNo are given,
    	// or from the LPN when only LPNNo is given. The two branches never both run because they
    	// test SerialNo in opposite ways. If SerialNo is set without ItemID, or if neither
    	// SerialNo nor LPNNo is set, the attribute is left as passed.
    	if(!YFCObject.isVoid(elem.getAttribute("ItemID")) && !YFCObject.isVoid(elem.getAttribute("SerialNo"))){
	    	/*
	    	 * Set Original Location from the serial record
	    	 */
	    	String itemId = elem.getAttribute("ItemID");
	    	String itemUOM = elem.getAttribute("UnitOfMeasure");
	    	String itemProdClass = elem.getAttribute("ProductClass");
	    	
	    	
	    	String itemEnterprise = elem.getAttribute("OrganizationCode");
	    	String serialNum = elem.getAttribute("SerialNo");
	    	
	    	// The serial is looked up by item, unit of measure, product class, organization and
	    	// serial number; by now OrganizationCode already holds the inventory organization set
	    	// in defaultOrOverrideAttributes.
	    	YFS_Global_Serial_Num oSerialObject = WMSGlobalSerialManager.getSerialObject(getContext(), itemId,itemUOM, itemProdClass, itemEnterprise, serialNum);
	    	
	    	// An unknown serial clears OriginalLocation to an empty string instead of keeping any
	    	// value that was passed in.
	    	if(YFCObject.isVoid(oSerialObject)) {
	    		elem.setAttribute("OriginalLocation", "");
	    	}else {
		    	String sLocation = oSerialObject.getLocation_Id();
		    	elem.setAttribute("OriginalLocation", sLocation);
	    	}
    	}	
    	/*
    	 * Set Original Location For LPN Confirmation
    	 */
    	
    	if(YFCObject.isVoid(elem.getAttribute("SerialNo")) && (!YFCObject.isVoid(elem.getAttribute("LPNNo")))){
	    	String sLPNNo = elem.getAttribute("LPNNo");
	    	
	    	WMSTransactionCache oTranCache = WMSFactory.getInstance().getCache(getContext());
	    	YFS_LPN_Hdr lpnHdr = oTranCache.getLPN(getContext(), sLPNNo, false, false, false);
	    	
	    	// An LPN found without a location leaves OriginalLocation unchanged, while an LPN that
	    	// is not found clears it to empty.
	    	if(!YFCObject.isVoid(lpnHdr)){
	    		YFS_LPN_Location lpnLocation = lpnHdr.getLPN_Location();
	    		if (lpnLocation != null)
	    			elem.setAttribute("OriginalLocation", lpnLocation.getLocation_Id());
	    	}else{
	    		elem.setAttribute("OriginalLocation", "");
	    	}  		
    	}	
    }
    
    /**
     * A count without ItemID skips tag handling. The item's node details are fetched for every
     * counted item, but a tag number is derived only when a CountTag child exists.
     */
    private void doTagHandling(YFCElement element) {
    	String sTagNo = "";
    	
    	if(YFCObject.isVoid(element.getAttribute("ItemID")))
    		return;
    	
	    String sItemId = element.getAttribute("ItemID");
	    String sOrganisationCode = element.getAttribute("OrganizationCode");
	    String sItemUOM = element.getAttribute("UnitOfMeasure");
	    String sNode = element.getAttribute("Node");
	    
	    YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(),
																		sNode,
																		sOrganisationCode,
																		sItemId,
																		sItemUOM,
																		"",
																		"");
	    
        YFCElement tagElement = element.getChildElement("CountTag");
        
        if(tagElement!=null)
        {
	        YFS_Count_Tag oCountTag = YFS_Count_Tag.newInstance(getContext());
			oCountTag.readXML(tagElement);
			
			// The tag number comes from the tag criteria and the item, through the inventory
			// update handler of the item's own organization rather than the element's
			// OrganizationCode.
			sTagNo = INVFactory.getInstance().getInventoryUpdate(getContext(), oItem.getOrganization_Code())
			.getTagNoFromCriteria(getContext(), oCountTag, oItem);
			
			
			// Written to both the count and its CountTag child so that both carry the same value;
			// TagNumber is also one of the consolidation fields compared in
			// hasSameInventoryAttributes.
			element.setAttribute("TagNumber", sTagNo);
			tagElement.setAttribute("TagNumber", sTagNo);
        }
        
    }
    
    /**
     * Adds at most one extra count record per LPN and task, reading values from this already
     * loaded record. Nothing is added when the record is marked AlreadyConsidered "Y", or when it
     * has no LPN or no item, so an LPN-only count without an item creates none.
     */
    private void establishLPNCountRecordForTask() {
    	/*
		*	If already considered, or LPN or Item not passed, just return
		*/
		if ( YFCObject.equals(getAttribute("AlreadyConsidered"), "Y") )
			return;
		
		if ( YFCObject.isVoid(getLPN_No()) )
			return;
		
		if ( YFCObject.isVoid(getItem_Id()) )
			return;
		
		/*
		*	LPN is passed, on the Count, so let's create a new count record for that LPN for that Task.
		*/
		
		YFS_Task oTask = getTask(); 
		
		// A top-level LPN is keyed by the LPN and the task alone. The two branches test the parent
		// LPN in opposite ways, so exactly one of them runs.
		if ( YFCObject.isVoid(getParent_LPN_No()) ) {
			YFS_Count countForPureLPN = YFS_CustomCountDBHome.getInstance().getCountRecordForTaskAndLPN(getContext(), getLPN_No(), oTask);
			if ( countForPureLPN != null )
				return;
			YFS_CustomCountDBHome.getInstance().createLPNCountRecordForTask(getContext(),
																		getLPN_No(),
																		getLPN_Type(),
																		getOrganization_Code(),
																		oTask);
		}
		
		// A nested LPN is keyed by its own number, its parent LPN and the task, so the same LPN
		// under a different parent gets its own record.
		if ( !YFCObject.isVoid(getParent_LPN_No())) {
			YFS_Count countForLPNInsideLPN = YFS_CustomCountDBHome.getInstance().getCountRecordForTaskAndLPNinsideLPN(getContext(),
																							getLPN_No(),
																							getParent_LPN_No(),
																							oTask);
			if ( countForLPNInsideLPN != null )
				return;
			
			YFS_CustomCountDBHome.getInstance().createCountRecordForTaskAndLPNInsideLPN(getContext(),
																		getLPN_No(),
																		getLPN_Type(),
																		getParent_LPN_No(),
																		getOrganization_Code(),
																		oTask);
		}
    }
    
    /**
     * Only updates are checked, meaning a CountKey is passed and a stored record exists for it.
     * Each of LPNNo, CaseId and PalletId that is passed is compared with the stored LPN number,
     * and blank ones are skipped. For example, a stored LPN "L1" with CaseId "L1" and PalletId
     * "P9" fails on the pallet and throws WMS77_0002.
     */
    private void validateUpdate(YFCElement element){
    	/*
    	 * count key passed?
    	 */
    	if (countKeyPassed(element)) {
    		cat.debug("Count key passed");
    		/*
    		 * records available for this count key?
    		 */
    		YFS_Count oCount = recordForCountKeyExists(element.getAttribute("CountKey"));
    		if (!YFCObject.isVoid(oCount)) {
    			cat.debug("record exists for Count key passed");
	    		String sLPNNo = element.getAttribute("LPNNo");
	    		String sCaseId = element.getAttribute("CaseId");
	    		String sPalletId = element.getAttribute("PalletId");
	    		/*
	    		 * this is an update. An update may not use an LPN that is different from the LPN 
	    		 * that was used to create the record.
	    		 */
	    		if (!YFCObject.isVoid(sLPNNo) || !YFCObject.isVoid(sCaseId) || !YFCObject.isVoid(sPalletId)) {
	    			// All three inputs are compared with the same stored LPN number; every
	    			// mismatch is logged and then a single error is thrown.
	    			boolean match = true;
	    			String sLPNNoFromCount = oCount.getLPN_No();
		    		if( !YFCObject.isVoid(sLPNNo) && !YFCObject.equals(sLPNNoFromCount, sLPNNo) ) {
		    			cat.debug("Not matching..1");
		    			match = false;
		    		}
		    		
		    		if( !YFCObject.isVoid(sCaseId) && !YFCObject.equals(sLPNNoFromCount, sCaseId) ) {
		    			cat.debug("Not matching..2");
		    			match = false;
		    		}
		    		
		    		if( !YFCObject.isVoid(sPalletId) && !YFCObject.equals(sLPNNoFromCount, sPalletId) ) {
		    			cat.debug("Not matching..3");
		    			match = false;
		    		}
		    		
  					if (!match) {
  						cat.debug("Different LPN data passed for update, hence, throwing error");
  						YFCException ex = new YFCException("WMS77_0002");
  						throw ex;
  					} 			
	    		}
    		}
    	}	
    }
    

    
    /**
     * Node, OrganizationCode, TaskId and LocationId are checked first, each with its own error
     * code, so the lookups below always get a non-blank key. The lookups then fill the cached
     * count request, task and organization in that order, and the later checks read those fields.
     */
    private void doValidations(YFCElement element)
    {
	    if(YFCObject.isVoid(element.getAttribute("Node")))
	    {
	        throw new YFCException("WMS00054");
	    }
	    if(YFCObject.isVoid(element.getAttribute("OrganizationCode")))
	    {
	        throw new YFCException("WMS00077");
	    }
	    if( YFCObject.isVoid(element.getAttribute("TaskId")) )
	    {
	        throw new YFCException("WMS00117");
	    }
	    if( YFCObject.isVoid(element.getAttribute("LocationId")) )
	    {
	        throw new YFCException("WMS00012");
	    }
	    
	    validateCountRequest(element);	// Expects the CountRequestKey in incoming XML payload
	    validateNode(element.getAttribute("Node"));
	    validateTask(element.getAttribute("TaskId"));	// Expects the Task Id in incoming XML payload
	    validateOrganization(element.getAttribute("OrganizationCode"));
	    validateLocation(element.getAttribute("Node"), element.getAttribute("LocationId"));
	    
	    //check and ensure that this is incoming Location has to match with the Task's Location
	    String locationId = element.getAttribute("LocationId");
	    // getTask returns the task cached by validateTask above, so the counted location must
	    // exactly equal that task's source location.
	    String taskLocationId = getTask().getSource_Location_Id();
	    YFCObject.assertThat(YFCObject.equals(locationId, taskLocationId), "The input's Location does not match the Task's Location...");
	    
	    // Must follow validateCountRequest and validateTask, because it reads both cached fields.
	    validateForPhysicalCount();
	    
	    // Runs last because item matching needs the cached task.
	    validateInventoryRelatedAttributes(element);	    
    }
    
    private void validateForPhysicalCount() {
    
    	/*
    	 * This method checks to see if the Node's IsPhysicalCountOn attribute is set to Y
    	 * or a physical count plan is in progress for the enterprise.
    	 * If yes, and inventory operations are not allowed while physical count, then the
    	 * count request's request type has to be "PHYSICAL-COUNT", otherwise an error is thrown.
    	 */
    	
    	
    	if(isVoid(oCountRequest)) {
    		// The count request is found in this order: the one cached from the element, the
    		// task's linked request, a lookup by the task's count request key, and finally a
    		// lookup by the task's count request number, organization and document type. The check
    		// below reads the node key and the enterprise code of whichever request is found.
    		oCountRequest = oTask.getCount_Request();
    		/*
    		 * If Count Request is empty, then read from current Task.
    		 */
    		if(YFCObject.isVoid(oCountRequest)) {
    			String sCountRequestKey = oTask.getCount_Request_Key();
    			if (!YFCObject.isVoid(sCountRequestKey))
        			validateCountRequest(sCountRequestKey);
    		}
    		//And yet empty? Then fetch
    		if(YFCObject.isVoid(oCountRequest)) {
    			String sCountRequestNo = oTask.getCount_Request_No();
                String sNode = oTask.getOrganization_Code();
                String docType = oTask.getDocument_Type();
    			if(!YFCObject.isVoid(sCountRequestNo) && 
    					!YFCObject.isVoid(sNode) &&
    					!YFCObject.isVoid(docType))
    				oCountRequest = WMSFactory.getInstance().getCache(getContext()).getCountRequest(getContext(), null, sCountRequestNo,
                            sNode, docType, true);
    		}
    	}
    	//let's check if physical count is on for this node.
    	
    	if( (isPhysicalCountOn((YFSContext) getDBContext(), oCountRequest.getNode_Key()) || 
    			isPhysicalCountPlanInProgress((YFSContext) getDBContext(), oCountRequest.getEnterprise_Code())) && 
    			!isInvOpsAllowedWhilePhysicalCount((YFSContext) getDBContext(), oCountRequest.getNode_Key()) &&
    			!YFCObject.equals(oCountRequest.getRequest_Type(), "PHYSICAL-COUNT") ) {
			// Thrown only when all three hold: physical count is on for the node or a plan is in
			// progress for the enterprise, the node does not allow inventory operations during it,
			// and the request type is not PHYSICAL-COUNT. For example, a node flag "Y", a blank
			// allow flag and any other request type give this error.
			YFCException e = new YFCException("WMS77_0001");
			e.setAttribute("CountRequestNo", oCountRequest.getCount_Request_No());
			e.setAttribute("RequestType", oCountRequest.getRequest_Type());
			throw e;
    	}
    	
    }
    
    /**
     * 
     * @param oEnv
     * @param sNodeKey
     * @return true if inventory operations are allowed while physical count or else false
     */
    private boolean isInvOpsAllowedWhilePhysicalCount(YFSContext oEnv, String sNodeKey){
    	
    	// The ship node is read by primary key using the count request's node key. Only an
    	// explicit "Y" allows operations; a blank or any other value means they are not allowed.
    	YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance().selectWithPK(oEnv, sNodeKey);
    	
    	if(!YFCObject.isVoid(oShipNode.getAllow_Inv_Ops_While_Phy_Cnt()) && oShipNode.getAllow_Inv_Ops_While_Phy_Cnt().equals("Y")){
    		cat.debug("Rturning true");
    		return true;
    	}
    	cat.debug("Returning false");
    	return false;
    }
    
    /**
     * @param oEnv
     * @param sEnterpriseCode
     * @return true if there is a physical count plan in 'In Progress' status
     */
    
    private boolean isPhysicalCountPlanInProgress(YFSContext oEnv, String sEnterpriseCode){
   
    	// Any plan for the enterprise whose status is "In Progress" counts, whatever its node; one
    	// or more such plans returns true.
    	PLTQueryBuilder builder = new PLTQueryBuilder();
    	getWhereForPhyCntPln(builder, sEnterpriseCode);
    	int numberOfPlansInProgress = YFS_Phy_Cnt_PlanDBHome.getInstance().countWithWhere(oEnv, builder);
    	
    	if( numberOfPlansInProgress > 0 ){
    		cat.debug(" physical count plan is in progress...");
	    	return true;
	    }
	    else{
		    return false;
	    }
    }
    /**
     * Adds the status and enterprise conditions, joined by AND, to the given builder and returns
     * that same builder.
     */
    PLTQueryBuilder getWhereForPhyCntPln( PLTQueryBuilder builder, String sEnterpriseCode){
    	builder.appendString("STATUS", "=", "In Progress");
    	builder.appendAND();
    	builder.appendString("ENTERPRISE_CODE", "=", sEnterpriseCode);
		return builder;
    }
    /**
     * @param oEnv
     * @param sNodeKey
     * @return true of Physical count is on or else false
     */

    private boolean isPhysicalCountOn(YFSContext oEnv, String sNodeKey){
    	
    	// Reads the node's IsPhysicalCountOn transaction attribute; a missing row or any value
    	// other than "Y" means physical count is off.
    	PLTQueryBuilder builder = new PLTQueryBuilder();
    	getWhereForNodeAttr(builder, sNodeKey);
    	YFS_Node_Tran_Attr oNodeTranAttr = YFS_Node_Tran_AttrDBHome.getInstance().selectWithWhere(oEnv, builder);
    	
    	if(!YFCObject.isVoid(oNodeTranAttr)){
    		String sAttrFlag = oNodeTranAttr.getAttribute_Value();
    		if(!YFCObject.isVoid(sAttrFlag) && YFCObject.equals(sAttrFlag, "Y")){
    			return true;
    		}
    		else
    			return false;
    	}else{
    		return false;
    	}
    }
    
    /**
     * Adds the node key and the fixed attribute name, joined by AND, to the given builder and
     * returns it.
     */
    PLTQueryBuilder getWhereForNodeAttr( PLTQueryBuilder builder, String sNodeKey){
    	
    	builder.appendString("NODE_KEY", "=", sNodeKey);
    	builder.appendAND();
    	builder.appendString("ATTRIBUTE_NAME", "=", "IsPhysicalCountOn");
    	return builder;
    }
    
    private boolean countKeyPassed(YFCElement elem){
		String sCountKey = elem.getAttribute("CountKey");
		if (!YFCObject.isVoid(sCountKey))
			return true;
		else 
			return false;
    }
    
    /**
     * Returns the stored count for the key, whose LPN number validateUpdate compares with the
     * input.
     */
    private YFS_Count recordForCountKeyExists(String sCountKey){
    	YFS_Count oCount =  YFS_CountDBHome.getInstance().selectWithPK(getDBContext(), sCountKey);
    	return oCount;
    }
    
    /**
     * Fills the element from the task and the cached organization, overriding input.
     * CountRequestKey and TaskType always come from the task, and OrganizationCode becomes the
     * inventory organization resolved in validateOrganization. Multi-user parent tasks are
     * rejected, so counts are recorded only against sub-tasks or ordinary tasks.
     */
    private void defaultOrOverrideAttributes(YFCElement element)
    {
        YFS_Task oTask = getTask();
        // first things first, lets throw exception if this task is a parent task of a Multi-User Task
		YFCObject.assertThat(!oTask.isMultiUserParentTask(), "WMS00263");
        element.setAttribute("CountRequestKey", oTask.getCount_Request_Key());
        // For a multi-user sub-task the summary is two levels up: ParentTaskId is the sub-task's
        // parent and SummaryTaskId is that parent's own parent. For an ordinary task SummaryTaskId
        // is its direct parent and ParentTaskId is left as passed.
        if(oTask.isMultiUserSubTask()){
        	YFS_Task oMultiUserParentTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(getContext(), oTask.getParent_Task_Id(), true);
        	element.setAttribute("SummaryTaskId", oMultiUserParentTask.getParent_Task_Id());
        	element.setAttribute("ParentTaskId", oTask.getParent_Task_Id());
        } else
        	element.setAttribute("SummaryTaskId", oTask.getParent_Task_Id());
        
        element.setAttribute("TaskType", oTask.getTask_Type());
        element.setAttribute("OrganizationCode", oOrganization.getOrganization_Code());

        // A blank ShipByDate gets the fixed high date, so counts without one still compare equal
        // on this consolidation field.
        if(YFCObject.isVoid(element.getAttribute("ShipByDate")))
        {
            element.setAttribute("ShipByDate", YDate.HIGH_DATE);
        }
        
        YFCElement countTagElem = element.getChildElement("CountTag");
        if(countTagElem!=null)
        {
        	// A blank ManufacturingDate on the tag is filled with the null date before
        	// doTagHandling reads the tag.
        	if(YFCObject.isVoid(countTagElem.getAttribute("ManufacturingDate")))
        		countTagElem.setAttribute("ManufacturingDate", YDate.getNullDate());
        }
    }
    
    /**
     * A blank key leaves the cached request unchanged and returns it, even if it is null.
     * Otherwise the request is loaded through the transaction cache and replaces the cached one.
     */
    private YFS_Count_Request validateCountRequest(String sCountRequestKey)
	{
		if ( YFCObject.isVoid(sCountRequestKey) )
			return oCountRequest;
		
		oCountRequest = WMSFactory.getInstance().getCache(getContext()).getCountRequest(getContext(), sCountRequestKey, null, null, null, true);
		
		return oCountRequest;
	}
    
    /**
     * The key is used when present; otherwise CountRequestNo together with Node under a fixed
     * document type. If neither is given, the previously cached request is returned, possibly
     * null, and validateForPhysicalCount then falls back to the task.
     */
    private YFS_Count_Request validateCountRequest(YFCElement element)
	{
		String sCountRequestKey = element.getAttribute("CountRequestKey");
		String sCountRequestNo = element.getAttribute("CountRequestNo");
		String sNode = element.getAttribute("Node");
		// A fixed document type, so only the request number and the node decide whether the lookup
		// by number runs.
		String docType = "3001";
		
		if(!YFCObject.isVoid(sCountRequestKey)) {
			oCountRequest = WMSFactory.getInstance().getCache(getContext()).getCountRequest(getContext(), sCountRequestKey, null, null, null, true);
			return oCountRequest;
		}
		if(!YFCObject.isVoid(sCountRequestNo) && 
				!YFCObject.isVoid(sNode) &&
				!YFCObject.isVoid(docType)) {
			oCountRequest = WMSFactory.getInstance().getCache(getContext()).getCountRequest(getContext(), null, sCountRequestNo, sNode, docType, true);
			return oCountRequest;
		}
		return oCountRequest;
	}
    
    /**
     * The passed code is resolved only once, and then its inventory organization is resolved and
     * cached. Later calls return that cached organization whatever code is passed, so
     * getOrganization may differ from this record's Organization_Code.
     */
    private YFS_Organization validateOrganization(String sOrgCode)
    {
    	if ( YFCObject.isNull(oOrganization) ) {
	    	//passed Organization Code could be either the Inventory Organization, or the Demand Organization
	        YFS_Organization oOrg = YCPFactory.getCache(getContext()).getOrganization(getContext(), sOrgCode);
	        oOrganization = YCPFactory.getCache(getContext()).getOrganization(getContext(), oOrg.getInventory_Organization_Code());
    	}
    	
    	return oOrganization;
    }
    
    private void validateNode(String sNode)
    {
        // The ship node returned by the cache lookup is not kept.
        YCPFactory.getCache(getContext()).getShipNode(getContext(), sNode);
    }
    
    private YFS_Location validateLocation(String sNode, String sLocationId)
    {
	    // The location is looked up by its ID within the node; readXML ignores the returned
	    // location.
	    YFS_Location oLocation =  WMSFactory.getInstance().getCache(getContext()).getLocation(getContext(), "", sLocationId, sNode, true);	    
	    return oLocation;
    }
    
    /**
     * Loads the task by ID only while none is cached, and ignores the argument after that. Either
     * way the record's Task_Id is set to the cached task's ID, which keeps getTask and Task_Id
     * consistent.
     */
    private YFS_Task validateTask(String sTaskId)
    {
    	if ( YFCObject.isNull(oTask) )
    		oTask = YFS_TaskCustomDBHome.getInstance().getTaskForTaskId(getContext(), sTaskId, true);
    	
    	setTask_Id(oTask.getTask_Id());
    	
	    return oTask;
    }
    
    /**
     * At least one of ItemID or LPNNo is required. An LPN-only count passes through, because
     * validateItem returns when the item is blank.
     */
    private void validateInventoryRelatedAttributes(YFCElement element){
    	
        String sItemId = element.getAttribute("ItemID");
        String sLPN = element.getAttribute("LPNNo");
		if (YFCObject.isVoid(sItemId) && YFCObject.isVoid(sLPN))
		{
			throw new YFCException("WMS00178");
		}            
		else
		{
			validateItem(element.getAttribute("Node"), sItemId, element.getAttribute("UnitOfMeasure"), element.getAttribute("OrganizationCode"));
		}
    }
    
    private void validateItem(String sNode, String sItemId, String sUom, String sEnterpriseCode)
    {
		if ( YFCObject.isVoid(sItemId) )	// Skip in case of LPN
			return;
		
		YFS_Task oTask = getTask();
		
		YFS_Item oItem = WMSFactory.getInstance().getNodeItemDetails(getContext(),
													sNode,
													sEnterpriseCode,
													sItemId,
													sUom,
													"",
													"");
    	
		// The counts manager decides whether the counted item matches the task. On a mismatch the
		// error lists the counted item, the task's item and ID, the organization and the task's
		// three item classifications.
		boolean isItemMatchingTask = WMSCountsManager.doesItemMatchTask(getContext(), oItem, oTask);
		if ( !isItemMatchingTask ) {			
			YFCException ex = new YFCException("WMS00258");
			ex.setAttribute("ItemIDcounted ", sItemId);
			ex.setAttribute("Task ItemID: ", oTask.getItem_Id());
			ex.setAttribute("TaskId", oTask.getTask_Id());
			ex.setAttribute("OrganizationCode", sEnterpriseCode);
	        ex.setAttribute("ItemClassification1", oTask.getItem_Classification1());
	        ex.setAttribute("ItemClassification2", oTask.getItem_Classification2());
	        ex.setAttribute("ItemClassification3", oTask.getItem_Classification3());
	        throw ex;
		}
    }
    
    /**
     * Only a passed SerialNo is handled. A serial that does not yet exist is created with At_Node
     * "N" and saved through updateRecursive; an existing serial is left unchanged.
     */
    private void doSerialHandling(YFCElement element)
    {
	    // if serial is passed, create the entry for the serial if not already created.
	    String sSerialNo = element.getAttribute("SerialNo");
	    
	    if(YFCObject.isVoid(sSerialNo))
	    	return;
	    
	    YFS_Global_Serial_Num oGlobalSerial = INVFactory.getInstance().getGlobalSerialManager().getSerialNum(getContext(), element);
	    if(oGlobalSerial.isNewRecord())
	    {
	    	oGlobalSerial.setAt_Node("N");
	    	oGlobalSerial.updateRecursive();
	    }
    }
    
    /**
     * A task not yet in progress is moved to in progress only while no first count is recorded for
     * it; when a first count is already done, its status is left alone. readXML calls this before
     * super.readXML loads the element.
     */
    private void makeTaskInProgressStatus(YFCElement element)
    {
		//lets try to make it in progress
		YFS_Task oTask = getTask();
		
		if ( oTask.isTaskInProgressStatus() )
			return;
		
		boolean isThisFirstCount = !YFS_CustomCountDBHome.getInstance().isFirstCountDoneForTask(getContext(), oTask);
		if ( isThisFirstCount )
			oTask.registerTaskInProgress();
    }
    
    /**
     * Resolves through validateCountRequest, so a blank Count_Request_Key returns whatever request
     * is already cached.
     */
    public YFS_Count_Request getCountRequest()
    {
    	return validateCountRequest(getCount_Request_Key());
    }
    
    /**
     * Returns the cached task, loading it by this record's Task_Id on first use.
     */
    public YFS_Task getTask()
    {
    	return validateTask(getTask_Id());
    }
    
    public YFS_Organization getOrganization()
    {
    	return validateOrganization(getOrganization_Code());
    }
    
	/**
	 * Caches shared by the helpers above, null until first filled. Once set they are not reloaded,
	 * so an instance keeps the task, count request and organization found by its first validation.
	 */
	private YFS_Task oTask = null;
	private YFS_Count_Request oCountRequest = null;
    private YFS_Organization oOrganization = null;
}
