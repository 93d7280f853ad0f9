package com.pelmevel.wms.tools;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.migrator.MultiThreadedMigrator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/******************************************************************************************
 * Class to implement the functionalities of delete Inventory utility.
 *****************************************************************************************/

public class DeleteInventory extends MultiThreadedMigrator{

	// Define the logger
	private static YFCLogCategory cat = YFCLogCategory.instance(DeleteInventory.class);
	
	// Initializes the Api and environment variables
	private static YIFApi api;
	private static DocumentBuilder docBuilder;
	private static YFSEnvironment env;
	/**
	 * Set from the restart info in getTasks and read by every executeTask call.
	 */
	private String node, enterpriseCode, onError, locationId, reasonCode, reasonText;
	
	/*********************************************************************************** 
	 * executeTask() method
	 * Input: Payload (part of input XML)
	 * Output: Void
	 * Used to call callAdjustInventoryLocn() method to call the AdjustLocationInventory API for each inventory object found
	 **********************************************************************************/
	public void executeTask(YFSContext oEnv, Object task) {
	
		// Getting the inventory object
		YFS_Location_Inventory locnInventory = (YFS_Location_Inventory) task;
		
		// Getting the attributes from the inventory object
		
		YDate yShipByDate =	locnInventory.getShip_By_Date();
		String sShipByDate =yShipByDate.getString();
		
		String segm =locnInventory.getSegment();
		String segmType =locnInventory.getSegment_Type();
		double dQty =locnInventory.getQuantity() ;
		// Negating the quantity makes the adjustment remove the full amount held. For example,
		// 12.0 becomes "-12.0". Concatenating a double always yields a decimal point.
		String sQty= ""+(dQty*-1);
		String invItemKey =locnInventory.getInventory_Item_Key(); 
		String invStatus =locnInventory.getInventory_Status(); 
		
		
		// Calling AdjustLocationInventory for a particular inventory object
		
		if(!YFCObject.isVoid(invItemKey)) {
			try {
				callAdjustInventoryLocn(sShipByDate,segm,segmType,invItemKey,invStatus,sQty);
			}catch(Exception e) {
			    e.printStackTrace();
			    // A failure is printed and that row is skipped. Only an onError of "abort", in any
			    // case, rethrows and stops the task.
			    if ("abort".equalsIgnoreCase(onError)) {
			    	throw new YFCException(e);
			    }
			}
		}
	}
	
	/*********************************************************************************** 
     * getTasks() method
     * Input: Criteria (part of input XML)
     * Output: List of Inventory Found at the 'Virtual' Location 
     * Used to call getLocationInventory() method to give the list of inventory Objects in the location  
     **********************************************************************************/
	public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
		
		// Getting user preferences from the input XML
		node	 	   	    = eRestartInfo.getAttribute("Node");
		locationId 		   	    = eRestartInfo.getAttribute("LocationId");
		reasonCode 	    = eRestartInfo.getAttribute("ReasonCode");
		reasonText 	    = eRestartInfo.getAttribute("ReasonText");
		enterpriseCode 	    = eRestartInfo.getAttribute("EnterpriseCode");
		onError				= eRestartInfo.getAttribute("onError");
		
		// Node, EnterpriseCode, LocationId and ReasonCode are mandatory. ReasonText may be empty.
		if(YFCObject.isVoid(enterpriseCode) || YFCObject.isVoid(node)||YFCObject.isVoid(locationId) || YFCObject.isVoid(reasonCode)) {
			// If either of enterpriseCode,node,location or reasonCode is missing the following error is thrown
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("EnterpriseCode", enterpriseCode);
			ex.setAttribute("Node", node);
			ex.setAttribute("LocationId",locationId);
			ex.setAttribute("ReasonCode",reasonCode);
			
			throw ex;
		}
		
		// The reason code is checked for the node and location before any inventory is listed, so
		// a bad code adjusts nothing.
		if (!DeleteLPN.checkIfValidReasonCodePassed(oEnv, reasonCode, node, locationId))
		{
			YFCException e = new YFCException("WMS00211");
			e.setAttribute("ReasonCode", reasonCode);
			e.setAttribute("Node", node);
			throw e;
		
		}
		
		try { 
		// Obtain the inventory appropriately and return a list of it
			return getLocationInventory(oEnv);
		}catch(Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}
	
	/**
	 * Creates a LOCAL api and an environment with fixed user and program ids. Exceptions are
	 * printed and rethrown as a YFCException.
	 */
	protected static synchronized void setUp(){
		
		try {
			// creating the api
			api = YIFClientFactory.getInstance().getApi("LOCAL");
			
			// creating document builder
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			docBuilder = fac.newDocumentBuilder();

			Document environmentDoc = docBuilder.newDocument();
            Element envElement = environmentDoc.createElement("YFSEnvironment");
            envElement.setAttribute("userId", "adjustInvForHostSystem");
            envElement.setAttribute("progId","adjustInvForHostSystem");
            environmentDoc.appendChild(envElement);
            env = api.createEnvironment(environmentDoc);
            
		}catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}
	/*************
	 * callAdjustInventoryLocn
	 * Input: ShipbyDt, Segment, SegmentType, InventoryItemKey, InventoryStatus,Qty
	 * Output: None
	 * Calls the adjustLocationInventory Api with the input parameters
	 * 
	 *************/
	
	public void callAdjustInventoryLocn(String shipByDt,String segm,String segmType, String invItemKey,String invStatus,String sQty ) throws Exception
	{
		try {
			// setUp runs on every call, so api and env are rebuilt before each adjustment. The class
			// lock keeps other threads from rebuilding them until this adjustment is done.
			synchronized (DeleteInventory.class) {
			setUp();
			
			//----------create inDoc for Adjust Location Inventory
			
			YFCDocument inDoc = YFCDocument.createDocument("AdjustLocationInventory");
			YFCElement root = inDoc.getDocumentElement();
			root.setAttribute("Node",node);
			root.setAttribute("EnterpriseCode",enterpriseCode);
			// The inventory goes under Source with the location, and the reason goes in Audit
			// alongside it.
			YFCElement source = root.createChild("Source");
			source.setAttribute("LocationId",locationId);
			YFCElement inv = source.createChild("Inventory");
			inv.setAttribute("InventoryItemKey", invItemKey);
			inv.setAttribute("InventoryStatus", invStatus);
			inv.setAttribute("Quantity", sQty);
			inv.setAttribute("Segment", segm);
			inv.setAttribute("SegmentType", segmType);
			inv.setAttribute("ShipByDate", shipByDt);
			
			YFCElement audit = root.createChild("Audit");
			audit.setAttribute("ReasonCode", reasonCode);
			audit.setAttribute("ReasonText", reasonText);
			
			cat.verbose("inDoc :: " + inDoc);
			
	     //-------------------call AdjustLocationInventory with the inDoc----------
			api.invoke(env, "adjustLocationInventory", inDoc.getDocument());
			}
			
			}catch (Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	}
	
	/*************
	 * getLocationInventory() method
	 * Input: none
	 * Output: List of inventory Found at the 'Virtual' Location 
	 * 
	 *************/
	public List getLocationInventory(YFSContext oEnv) throws Exception {
		PLTQueryBuilder builderLoc = new PLTQueryBuilder();
		getWhereForLocation(builderLoc,locationId);
		builderLoc.appendAND();
		builderLoc.appendString("NODE_KEY", "=", node);
		YFS_Location yfsLocn = YFS_LocationDBHome.getInstance().selectWithWhere(oEnv, builderLoc);
		// A missing location gives an empty type and so fails the VIRTUAL check the same way a
		// non-virtual location does.
		String locnType = !YFCObject.isVoid(yfsLocn) ? yfsLocn.getLocation_Type() : "";
		// Only VIRTUAL locations can be emptied by this utility.
		if (!"VIRTUAL".equals(locnType))
			throw new YFCException("Location passed is not a VIRTUAL location", locationId);
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocInv(builder,locationId, node);
		if (cat.isDebugEnabled())
		{
			cat.verbose("Query String is:: " + builder.getReadableWhereClause());
		}
		// No row cap applies, so every inventory row at the location and node becomes a task.
		List locnInventoryList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		return locnInventoryList;
	}
	
	 PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, String sLoc) {
				
			builder.appendString("LOCATION_ID", "=", sLoc);
		
		
			return builder;
	}
	 
	 /**
	  * Filters on LOCATION_ID and NODE_KEY. The input's Node value is used as the NODE_KEY.
	  */
	 PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder, String sLocId, String sNodeId) {
			
		builder.appendString("LOCATION_ID", "=", sLocId);
		builder.appendAND();
	
		builder.appendString("NODE_KEY", "=", sNodeId);
		
		
			return builder;
	}	
	
}
