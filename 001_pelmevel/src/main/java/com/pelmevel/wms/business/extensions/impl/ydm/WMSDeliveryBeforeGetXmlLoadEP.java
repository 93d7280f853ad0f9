/*
 * Confirms, before a load's XML is produced, that a load stop's dock location exists. When the
 * stop has both a dock location ID and a stop node, it looks up a location of type "DOCK" with
 * that node key and ID. When no such location is found, it throws a WMS00005 error carrying the
 * node, location ID and type.
 */
package com.pelmevel.wms.business.extensions.impl.ydm;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Load_Stop;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.struct.YDMLoadStopStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

public class WMSDeliveryBeforeGetXmlLoadEP implements YCPExtension {

	public void contribute(YFSContext oEnv, String extensionPoint, Object context) {
		beforeGetXmlLoad(oEnv,(YDMLoadStopStruct)context);
	}
	
	/**
	 * Validates that the dock location of the load stop exists at the stop node.
	 * @param oEnv
	 * @param struct
	 */
	private void beforeGetXmlLoad(YFSContext oEnv, YDMLoadStopStruct struct) {
		
		YFS_Load_Stop oLoadStop = struct.getLoadStop( );
		// A stop missing either value is not checked at all, so an empty dock location passes.
		if ( YFCObject.isVoid( oLoadStop.getDock_Location_Id() ) || YFCObject.isVoid( oLoadStop.getStop_Node() ) )
			return;
		
		PLTQueryBuilder sLocationWhereClause = getQueryBuilderForLocation(oLoadStop);
		YFS_Location oDockLoc = YFS_LocationDBHome.getInstance().selectWithWhere( oEnv, sLocationWhereClause );
		if( oDockLoc == null) {
		   YFCException e = new YFCException( "WMS00005" );
           e.setAttribute( "Node", oLoadStop.getStop_Node() );
           e.setAttribute( "LocationId", oLoadStop.getDock_Location_Id() );
           e.setAttribute( "LocationType", "DOCK" );
           throw e;
		}
	}
	
	/**
	 * All three columns are joined by AND, so a location with the same ID but another type does
	 * not count.
	 */
	PLTQueryBuilder getQueryBuilderForLocation(YFS_Load_Stop oLoadStop)
	{
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString(  "NODE_KEY","=", oLoadStop.getStop_Node());
		builder.appendAND();
		builder.appendString( "LOCATION_ID","=", oLoadStop.getDock_Location_Id());
		builder.appendAND();
		builder.appendString( "LOCATION_TYPE","=", "DOCK");
		return builder;
	}
	
}
