/*
 * Builds a move request that brings a shipment's pickable lines to one target location and hands
 * it to WMSMoveRequestManager. retrieveShipment passes the input root to
 * createMoveRequestFromShipment, which finds the shipment and rejects it when its status is "1400"
 * or later or when open picking or retrieval tasks exist. Otherwise it adds one MoveRequestLine
 * for each pickable line with a positive quantity. getTargetLocation picks the target once, from
 * putaway locations when container contents are required, or else from the shipment's sort,
 * carrier sort or load-stop dock location, assigning a lane if none is set. makeTagElem copies
 * requested tag values, and XML tracing started here is ended in a finally block.
 */
package com.pelmevel.wms.business.move;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagDBHome;
import com.pelmevel.shared.dbi.YFS_Load;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.shared.wms.WMSPackUtil;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.wms.business.laneassignment.WMSLaneAssignment;
import com.pelmevel.wms.business.put.WMSGetPutawayLocations;
import com.pelmevel.wms.util.WMSEventBridge;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.dom.YFCNodeList;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.log.YFCLogUtil;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEventManager;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

public class WMSRetrieveShipment {
    
    /**
     * Shared logger whose xmltrace and xmlTraceDetail calls also record entries into the XML trace
     * when one is active.
     */
    private static YFCLogCategory _cat = YFCLogCategory.instance(WMSRetrieveShipment.class);
    
    /**
     * Only the document element of the input is used; a rejected shipment yields an empty
     * MoveRequest document rather than an exception.
     */
    public YFCDocument retrieveShipment (YFSContext oEnv, YFCDocument inDoc){
    	YFCElement rootElem = inDoc.getDocumentElement();
        YFCDocument outDoc = createMoveRequestFromShipment(oEnv,rootElem);
        return outDoc;
    }
    private YFCDocument createMoveRequestFromShipment(YFSContext oEnv, YFCElement inElem){
    	try{
    		YFS_Shipment oShipment = null;
    		
    		YFSEventManager oEventManager = new YFSEventManager();
    		// Tracing starts only when a RETREIVE_SHIPMENT ON_FAILURE event is configured, so the
    		// xmltrace calls below have a trace for loadTraceXML to read.
    		if (oEventManager.isRaiseEventReqd(oEnv, "RETREIVE_SHIPMENT", "ON_FAILURE")){
	    		YFCLogCategory.startXMLTrace();
    		}
    		
    		YFCDocument traceDoc = YFCDocument.createDocument("Trace");
            YFCElement traceElem = traceDoc.getDocumentElement();
            
    		YFCDocument moveReqDoc = YFCDocument.createDocument("MoveRequest");

			// A non-void ShipmentKey wins; the lookup by shipment number, ship node and seller
			// organization is used only when the key is void.
			if(!YFCObject.isVoid(inElem.getAttribute("ShipmentKey")))
			{
				oShipment = YDMFactory.getInstance().getCache(oEnv).getShipment( oEnv,
						inElem.getAttribute("ShipmentKey") );
			}
			else
			{
				String sShipNode = inElem.getAttribute("ShipNode");
				String sShipmentNo = inElem.getAttribute("ShipmentNo");
				String sSellerOrg = inElem.getAttribute("SellerOrganizationCode");

				oShipment = YDMFactory.getInstance().getCache(oEnv).getShipmentWithUniqueKeys( oEnv,
							sShipmentNo,
							sShipNode,
							sSellerOrg );
			}
			// Either lookup can come back null; WMS00002 carries all four input identifiers so the
			// caller can see what was searched for.
			if (oShipment == null) {
				YFCException e = new YFCException("WMS00002");
				e.setAttribute("ShipmentKey", inElem.getAttribute("ShipmentKey"));
				e.setAttribute("ShipmentNo", inElem.getAttribute("ShipmentNo"));
				e.setAttribute("ShipNode", inElem.getAttribute("ShipNode"));
				e.setAttribute("SellerOrganizationCode", inElem.getAttribute("SellerOrganizationCode"));
				throw e;
			}

			
			boolean isShipmentInException = false;
			_cat.xmltrace("Retreive_Shipment");
			_cat.xmlTraceDetail("ShipmentKey", oShipment.getShipment_Key());
			_cat.xmlTraceDetail("ShipmentNo", oShipment.getShipment_No());
			_cat.xmlTraceDetail("ShipNode_Key", oShipment.getShipnode_Key());
			_cat.xmlTraceDetail("SellerOrganizationCode", oShipment.getSeller_Organization_Code());
			
            String status = oShipment.getStatus(); 
            Hashtable hTable = new Hashtable();

            // Statuses are compared as strings, so a code with "1400" as a prefix also counts:
            // "1400.100".compareTo("1400") is positive and the shipment is rejected, while "1300"
            // is not.
            if(status.compareTo("1400") >=0 ){
                isShipmentInException = true;
				_cat.xmltrace("Shipment_cannot_be_retreived_in_the_current_status");
				_cat.xmlTraceDetail("ShipmentKey", oShipment.getShipment_Key());
				_cat.xmlTraceDetail("Shipment_Status", status);
            }else if (oShipment.doesOpenPickingOrRetreivalTasksExistForShipment()){
                isShipmentInException = true;
				_cat.xmltrace("Shipment_cannot_be_retreived_as_open_pick_tasks_exist");
				_cat.xmlTraceDetail("ShipmentKey", oShipment.getShipment_Key());
            }
			
            // On rejection the failure event is raised with an empty hashtable, the trace entries
            // are copied, and an empty MoveRequest is returned without calling the move request
            // manager.
            if (isShipmentInException){
				WMSEventBridge.raiseEntityEvent(oEnv, oShipment, "RETREIVE_SHIPMENT", "ON_FAILURE", oShipment.getShipnode_Key(),  hTable, true);
                loadTraceXML(traceElem);
                return moveReqDoc;
            }
            
            // copy the template passed in
            YFCElement inMoveElem = moveReqDoc.getDocumentElement();
            // A Template child of the input, when present, is imported into the MoveRequest before
            // the fixed attributes and lines are added.
            if(!YFCObject.isVoid(inElem.getChildElement("Template")))
            	inMoveElem.importNode(inElem.getChildElement("Template"));
			
			//decide target location.
			String sTargetLocation = "";
            
            inMoveElem.setAttribute("Release", "Y");           
            inMoveElem.setAttribute("FromActivityGroup", "PACK");
            inMoveElem.setAttribute("Node",oShipment.getShipnode_Key());                      
            inMoveElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
            oEnv.getDBDate();
            List oShipmentLineList = oShipment.getShipmentLineList();
            if(oShipmentLineList != null && oShipmentLineList.size() > 0)
            {
            	Iterator oItr = oShipmentLineList.iterator();
            	while(oItr.hasNext())
            	{
            		YFS_Shipment_Line oShipmentLine = (YFS_Shipment_Line) oItr.next();
            		double shipmentLineQty = oShipmentLine.getShipmentLineActualQuantity();

            		// A line is skipped when its pickable flag is anything other than "Y" or its
            		// actual quantity is zero or negative, so a line with quantity 0 adds nothing.
            		if(!YFCObject.equals("Y", oShipmentLine.getIs_Pickable()) || shipmentLineQty <= 0) {
            			_cat.debug("Ignoring shipmentline : " + (String) oShipmentLine.getShipment_Line_Key() + " since it is either not pickable or line quantity is zero.");
            			continue;
            		}
            		
            		// Passing true creates MoveRequestLines on first use, so the element exists
            		// only when at least one line qualified, which the check after the loop relies
            		// on.
            		YFCElement inMoveLinesElem = inMoveElem.getChildElement("MoveRequestLines",true);
            		YFCElement inMoveLineElem = inMoveLinesElem.createChild("MoveRequestLine");               
            		inMoveLineElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
            		inMoveLineElem.setAttribute( "ItemId",oShipmentLine.getItem_Id());
            		inMoveLineElem.setAttribute("Segment", oShipmentLine.getSegment());
            		inMoveLineElem.setAttribute("SegmentType", oShipmentLine.getSegment_Type());
            		inMoveLineElem.setAttribute("RequestQuantity", shipmentLineQty);
            		inMoveLineElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
            		inMoveLineElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
            		inMoveLineElem.setAttribute("SerialNo", oShipmentLine.getRequested_Serial_No());
            		inMoveLineElem.setAttribute("ShipmentLineKey",oShipmentLine.getShipment_Line_Key());
            		inMoveLineElem.setAttribute("MinShipByDate",oShipmentLine.getMin_Ship_By_Date());
        			// The target is computed once, from the first qualifying line, and reused for
        			// every later line of the shipment.
        			if(YFCObject.isVoid(sTargetLocation))
        				sTargetLocation = getTargetLocation(oEnv, oShipmentLine.getShipment(), oShipmentLine,inMoveLineElem);
        			// A target that is still void means neither putaway nor lane or dock gave a
        			// location; WMS00235 reports the input identifiers plus this line's item
        			// details.
        			if(YFCObject.isVoid(sTargetLocation))
        			{
       					YFCException e = new YFCException("WMS00235");
           				e.setAttribute("ShipmentKey", inElem.getAttribute("ShipmentKey"));
           				e.setAttribute("ShipmentNo", inElem.getAttribute("ShipmentNo"));
           				e.setAttribute("ShipNode", inElem.getAttribute("ShipNode"));
           				e.setAttribute("SellerOrganizationCode", inElem.getAttribute("SellerOrganizationCode"));
           				e.setAttribute("ShipmentLineKey", oShipmentLine.getShipment_Line_Key());
           				e.setAttribute("ItemID", oShipmentLine.getItem_Id());
           				e.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
           				e.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
           				throw e;
        			}
        			inMoveLineElem.setAttribute("TargetLocationId",sTargetLocation);
        			//add the requested tag details of the shipment line, if any
            		makeTagElem(oEnv, oShipmentLine, null, inMoveLineElem);
            		inMoveLinesElem.appendChild(inMoveLineElem);
            	}
            }
            // Reached without MoveRequestLines when the line list is null or empty or when every
            // line was skipped, which raises WMS00185.
            if(inMoveElem.getChildElement("MoveRequestLines") == null)
            {
          		YFCException yex = new YFCException("WMS00185");
           		yex.setAttribute("ShipmentKey", oShipment.getShipment_Key());
           		yex.setAttribute("ShipmentNo", oShipment.getShipment_No());
           		throw yex;
            }  

			// Only reached with at least one line, each carrying the same TargetLocationId.
			WMSMoveRequestManager moveMgr = new WMSMoveRequestManager(oEnv);
			YFCDocument outDoc = moveMgr.createMoveRequest(moveReqDoc);
			return outDoc;
    	}
    	finally{
    		// Ends the XML trace on every exit path, including the early return and thrown
    		// exceptions.
    		YFCLogCategory.endXMLTrace();
    	}
    }
    /**
     * Returns "" when putaway finds no document or no Destination with a LocationId; the lane or
     * dock branch instead throws when it finds nothing.
     */
    private String getTargetLocation(YFSContext oEnv, YFS_Shipment oShipment, YFS_Shipment_Line oShipmentLine, YFCElement inMoveLineElem)
    {
    	String sTargetLoc = "";
    	// check if container contents are required for this shipment.
    	WMSPackUtil util = new WMSPackUtil(oEnv, oShipment);
    	// When container contents are required, the putaway engine is asked for a PACK location
    	// for this shipment, ignoring current inventory.
    	if(util.isContainerContentsRequired())
    	{
	    	YFCElement putAwayElem = YFCDocument.createDocument("getPutawayLocations").getDocumentElement();
	    	putAwayElem.setAttribute("EnterpriseCode", oShipment.getEnterprise_Code());
	    	putAwayElem.setAttribute("Node", oShipment.getShipnode_Key());
	    	
	    	YFCElement ptwyRefsElem = putAwayElem.createChild("PutawayReferences");
	    	ptwyRefsElem.setAttribute("ShipmentKey", oShipment.getShipment_Key());
	    	
	    	putAwayElem.setAttribute("ConsiderCurrentInventory", "N");
	    	putAwayElem.setAttribute("FromActivityGroup", "PACK");
	    	putAwayElem.setAttribute("ForActivityCode", "PACK");
	    	
	    	YFCElement sourceElem = putAwayElem.createChild("Source");
	    	
	    	// Inventory details are added only when the line has an item id; otherwise putaway
	    	// gets an empty Source.
	    	if(!YFCObject.isVoid(oShipmentLine.getItem_Id()))
	    	{
	    		YFCElement invElem = sourceElem.createChild("Inventory");
	    		invElem.setAttribute("Quantity", oShipmentLine.getShipmentLineActualQuantity());
	    		invElem.setAttribute("Segment",oShipmentLine.getSegment());
	    		invElem.setAttribute("SegmentType",oShipmentLine.getSegment_Type());
	    		invElem.setAttribute("MinShipByDate",oShipmentLine.getMin_Ship_By_Date());
	    		
	    		YFCElement invItemElem = invElem.createChild("InventoryItem");
	    		invItemElem.setAttribute("ItemID", oShipmentLine.getItem_Id());
	    		invItemElem.setAttribute("UnitOfMeasure", oShipmentLine.getUom());
	    		invItemElem.setAttribute("ProductClass", oShipmentLine.getProduct_Class());
	    		
	    		//add the requested tag details of the shipment line, if any
	    		makeTagElem(oEnv, oShipmentLine, invElem, null);
	    	}
	    	
	    	if(YFCLogUtil.isVerboseEnabled()) 
	    		_cat.verbose("getPutawayLocns input : " + putAwayElem.getString());
	    	WMSGetPutawayLocations oGetPtwyLocns = new WMSGetPutawayLocations(oEnv,putAwayElem.getOwnerDocument());
	    	YFCDocument outDoc = oGetPtwyLocns.getPutawayLocations();  
	    	if(YFCObject.isVoid(outDoc) || YFCObject.isVoid(outDoc.getDocumentElement())) {
	    		return sTargetLoc;
	    	}
	    	
	    	if(YFCLogUtil.isVerboseEnabled()) 
	    		_cat.verbose("getPutawayLocns output : " + outDoc.getDocumentElement());
	    		
	    	// The first Destination with a non-void LocationId is returned; later destinations are
	    	// ignored.
	    	YFCNodeList oNodeList = outDoc.getElementsByTagName("Destination");
	    	for(int i=0;i<oNodeList.getLength();i++)
	    	{
	    		YFCElement destElem = (YFCElement)oNodeList.item(i);
	    		if(!YFCObject.isVoid(destElem.getAttribute("LocationId")))
	    		{
	    			sTargetLoc = destElem.getAttribute("LocationId");
	    			return sTargetLoc;
	    		}
	    	}
    	}
    	else 
    	{
    		// Reads an existing sort or dock location first; only when none is set is a lane
    		// assigned and the same shipment object read again.
    		sTargetLoc = getLaneOrDockLoc(oShipment);
        	if(YFCObject.isVoid(sTargetLoc))
        	{
                //assign lane
                assignLaneForShipment(oEnv, oShipment);
                
            	sTargetLoc = getLaneOrDockLoc(oShipment);
            	// After lane assignment a void location raises WMS00218, so this branch never
            	// returns an empty target.
            	if(YFCObject.isVoid(sTargetLoc))
        		{
        			YFCException ex = new YFCException("WMS00218");
        			ex.setAttribute("ShipmentNo", oShipment.getShipment_No());
        			throw ex;
        		}
        	}
    		
    	}
    	return sTargetLoc;
    }
    /**
     * Delegates to WMSLaneAssignment; getTargetLocation re-reads locations from the same shipment
     * object right after this call.
     */
    private void assignLaneForShipment(YFSContext oEnv, YFS_Shipment oShipment)
    {  
        WMSLaneAssignment oLaneAssigner = new WMSLaneAssignment();
        oLaneAssigner.assignLaneForShipment(oEnv, oShipment);
    } 
	/**
	 * Fallback order is shipment sort location, then carrier sort location, then the dock of the
	 * load stop at the shipment's ship node on its load; a void shipment gives "".
	 */
	private String getLaneOrDockLoc(YFS_Shipment oShipment)
	{
    	_cat.verbose("In getLaneOrDockLoc");
    	String targetLoc = "";
    	if(!YFCObject.isVoid(oShipment))
    	{
	    	targetLoc = oShipment.getShipment_Sort_Location_Id();
	    	if(YFCObject.isVoid(targetLoc)) //check carrier sort locn
	    	{
				targetLoc = oShipment.getCarrier_Sort_Location_Id(); 
	    	}
	    	if(YFCObject.isVoid(targetLoc)) //check load stop's location
	    	{
	    		YFS_Load oLoad = oShipment.getLoadFromLoadShipment();
	    		if(!YFCObject.isVoid(oLoad))
	    		{
	    			YFS_Load_Stop oLoadStop = oLoad.getLoadStop(oShipment.getShipnode_Key());
	    			if(!YFCObject.isVoid(oLoadStop))
	    			{
	    				targetLoc = oLoadStop.getDock_Location_Id();
	    			}
	    		}
			}
    	}
    	return targetLoc;
	}
    
    /**
     * Either element may be void; a non-void one gets its tag child even when the line has no tag
     * request, leaving that child without attributes.
     */
    private void makeTagElem(YFSContext oEnv, YFS_Shipment_Line oShipmentLine, YFCElement putAwayElem, YFCElement moveReqElem){    
    	//copy the shipment line's requested tag attributes into the given elements.
    	YFCElement putAwayTagElem = YFCObject.isVoid(putAwayElem)?null:putAwayElem.createChild("TagDetail");
    	YFCElement moveReqTagElem = YFCObject.isVoid(moveReqElem)?null:moveReqElem.createChild("MoveRequestLineTag");
    	YFS_Shipment_Line_Req_Tag oShipmentLineTag = oShipmentLine.getShipmentLineInvAttRequest();
    	if(oShipmentLineTag != null)
    	{
        	// The template lists every XML attribute of the tag record with an empty value, then
        	// drops the lock and audit columns so getXML outputs only tag values.
        	YFCElement templateElem = YFCDocument.createDocument(YFS_Shipment_Line_Req_TagDBHome.getInstance().getXMLName()).getDocumentElement();
        	Iterator i = YFS_Shipment_Line_Req_Tag.getXMLAttributeNames().iterator();
        	while(i.hasNext())
        	{
        		String sName = (String) i.next();
        		templateElem.setAttribute(sName, "");
        	}
        	templateElem.removeAttribute("Lockid");
        	templateElem.removeAttribute("Createts");
        	templateElem.removeAttribute("Modifyts");
        	templateElem.removeAttribute("Createuserid");
        	templateElem.removeAttribute("Modifyuserid");
        	templateElem.removeAttribute("Createprogid");
        	templateElem.removeAttribute("Modifyprogid");
        	// The same attribute set is copied to whichever of the two tag elements was created.
        	YFCElement tagElem = oShipmentLineTag.getXML(YFCDocument.createDocument(YFS_Shipment_Line_Req_TagDBHome.getInstance().getXMLName()), templateElem);
			if (!YFCObject.isVoid(putAwayTagElem))
				putAwayTagElem.setAttributes(tagElem.getAttributes());

			if (!YFCObject.isVoid(moveReqTagElem))
				moveReqTagElem.setAttributes(tagElem.getAttributes());
    		
    	}
    }
    
    /**
     * Copies each child of the current trace XML into the given element; does nothing when no
     * trace is active.
     */
    private void loadTraceXML(YFCElement trace)
    {
    	YFCElement traceElem = YFCLogCategory.getTraceXML();
    	if (traceElem != null)
	    	{   
	    		Iterator i = traceElem.getChildren(); 
	    		while (i.hasNext()){
		    		YFCElement logMsgElem = (YFCElement)i.next();
		    		trace.importNode(logMsgElem);
	    		}
	    	}
    }
}
