package com.pelmevel.wms.tools;

import com.pelmevel.interop.japi.YIFApi;
import com.pelmevel.interop.japi.YIFClientFactory;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.tools.migrator.MultiThreadedMigrator;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/******************************************************************************************
 * Class to clear all the pending-in allocations for a particular pick zone.
 *****************************************************************************************/

public class ClearPendIn extends MultiThreadedMigrator{

	// Define the logger
	private static YFCLogCategory cat = YFCLogCategory.instance(ClearPendIn.class);
	
	// Initializes the Api and environment variables
	private static YIFApi api;
	private static DocumentBuilder docBuilder;
	private static YFSEnvironment env;
	private String node, enterpriseCode, ZoneId, onError;
	/**
	 * Starts empty so that the first getLocationList call sees a changed zone once getTasks has
	 * required a ZoneId.
	 */
	private String OldZoneId = "";
	private String action;
	
	/*********************************************************************************** 
	 * executeTask() method
	 * Input: Payload (part of input XML) (Location Id)
	 * Output: Void
	 * Used to call WMSPendPickReseter's resetAllocations method
	 **********************************************************************************/
	public void executeTask(YFSContext oEnv, Object task) {
	
		// Getting the Location id
		YFS_Location location = (YFS_Location) task;
		// Each task is a YFS_Location row returned by getLocationList.
		String Location = location.getLocation_Id();
		
		if(!YFCObject.isVoid(Location)) {
			try {
				WMSPendPickReseter reseter = new WMSPendPickReseter();
				
				reseter.setLocationId(Location);
				reseter.setNodeKey(node);
				reseter.setContext(oEnv);
				
				// Only an Action of "Update", in any case, calls setDoUpdate(true). Any other
				// value, or none, runs the reseter with only the INFO log line.
				if (action != null && action.equalsIgnoreCase("Update")) {
					reseter.setDoUpdate(true);
					cat.info("Action is UPDATE");
				}
				else {
					cat.info("Action is INFO");
				}
				
				reseter.resetAllocations();
			}catch(Exception e) {
			    e.printStackTrace();
			    
			    // A failure is printed and that location is skipped. Only an onError of "abort",
			    // in any case, rethrows and stops the task.
			    if ("abort".equalsIgnoreCase(onError)) {
			    	throw new YFCException(e);
			    }
			}
		}	
	}
	
	/*********************************************************************************** 
     * getTasks() method
     * Input: Criteria (part of input XML)(EnterpriseCode, Node and ZoneId cannot be null)
     * Output: List of locations in the zone
     * Used to call getLocationList() method to give the list of tasks  
     **********************************************************************************/
	public List getTasks(YFSContext oEnv, YFCElement eRestartInfo) {
		// Getting user preferences from the input XML
		node	 	   	    = eRestartInfo.getAttribute("Node");
		ZoneId 		   	    = eRestartInfo.getAttribute("ZoneId");
		enterpriseCode 	    = eRestartInfo.getAttribute("EnterpriseCode");
		onError				= eRestartInfo.getAttribute("onError");
		action = eRestartInfo.getAttribute("Action");
		
		// Node, EnterpriseCode and ZoneId are mandatory. The error carries all three values for
		// the message.
		if(YFCObject.isVoid(enterpriseCode) || YFCObject.isVoid(node)||YFCObject.isVoid(ZoneId)) {
			// If either of enterpriseCode,node or ZoneId is missing the following error is thrown
			YFCException ex = new YFCException("WMS00063");
			ex.setAttribute("EnterpriseCode", enterpriseCode);
			ex.setAttribute("Node", node);
			ex.setAttribute("ZoneId",ZoneId);
			
			throw ex;
		}
		
		try { 
		// Obtain the locations of the zone and return a list of them
			return getLocationList(oEnv);
		}catch(Exception e) {
			e.printStackTrace();
			throw new YFCException(e);
		}
	
	}
	
	/*********************************************************************************** 
	 * static setUp() method
	 * Input: none
	 * Output: Void
	 * 
	 **********************************************************************************/
	protected static void setUp(){
		
		try {
			// creating the api
			api = YIFClientFactory.getInstance().getApi("LOCAL");
			
			// creating document builder
			DocumentBuilderFactory fac = DocumentBuilderFactory.newInstance();
			docBuilder = fac.newDocumentBuilder();
			
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/*************
	 * getLocationList() method
	 * Input: none
	 * Output: List 
	 * 
	 *************/
	public List getLocationList(YFSContext oEnv) throws Exception {
		
		// Locations are returned only when ZoneId differs from the previous call. A repeat call
		// for the same zone returns null.
		if(! OldZoneId.equals(ZoneId)) {
			OldZoneId = ZoneId;
		}else {
			return null;
		}
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		getWhereForLocation(builder,ZoneId,node);
		// Integer.MAX_VALUE as the limit means every location in the zone becomes a task.
		List LocationsList = YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

		cat.verbose("sQueryBuf :: " + builder);
				
		return LocationsList;
	}
	
	 /**
	  * Filters on ZONE_ID and NODE_KEY. The input's Node value is used as the NODE_KEY.
	  */
	 PLTQueryBuilder getWhereForLocation(PLTQueryBuilder builder, String sZoneId, String sNodeId) {
				
		builder.appendString("ZONE_ID", "=", sZoneId);
		builder.appendAND();
	
		builder.appendString("NODE_KEY", "=", sNodeId);
		
			return builder;
	}
	
}
