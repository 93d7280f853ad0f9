package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Pla_Item_Pick_Staging_ZoneImpl extends YFS_Pla_Item_Pick_Staging_Zone {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Pla_Item_Pick_Staging_ZoneImpl.class.getName());

	/**
   	 * The class constructor.
   	 */
	public YFS_Pla_Item_Pick_Staging_ZoneImpl() {
   		super();
   	}

	/* (non-Javadoc)
	 * 
	 * Business Rule is: Staging Zone should always have Mix Inventory Status as N
	 * So, if the zone is found and its mix inventory status is not N, then throw an exception.
	 *
	 */
	public YFS_Pla_Item_Pick_Staging_Zone readXML(YFCElement element) {
		cat.debug("<<<<<-----In YFS_Pla_Item_Pick_Staging_ZoneImpl.readXML----->>>>>");
		cat.debug("Input Element to YFS_Pla_Item_Pick_Staging_ZoneImpl : %s", element.toString(), null);

		// Zone is null when Node or ZoneId is missing or no row matches; the check below is then
		// skipped and the element is read unchanged.
		YFS_Zone oZone = getZone(element);
		if(!YFCObject.isVoid(oZone)){
			cat.debug("ZoneID : %s", oZone.getZone_Id(), null);
			cat.debug("Mix_Inventory_Status : %s", oZone.getMix_Inventory_Status(), null);
		}
		// Only a zone that exists and has a Mix_Inventory_Status other than N is rejected;
		// WMS00283 carries the ZoneId taken from the element.
		if (!YFCObject.isVoid(oZone) && !YFCObject.equals("N", oZone.getMix_Inventory_Status())){
			//throw an exception
			YFCException ex = new YFCException("WMS00283");
			ex.setAttribute("ZoneId", element.getAttribute("ZoneId"));
			throw ex;			
		}

		// Validation runs before the superclass reads the element, so a rejected staging zone is
		// never loaded.
		return super.readXML(element);
	}

	
	/**
	 * A utility to get a reference to the YFS_Zone
	 * 
	 * @param element
	 * @return
	 */
	private YFS_Zone getZone(YFCElement element) {
		String sNode = null;
		String sZoneId = null;

		//<PLAItemPickStagingZoneList>
		//	<yfs_Pla_Item_Pick_Staging_Zone PlaUomConditionKey="D1D80616516211E88A48080080C0B394" ActivityProfileKey="D1D80616516211E88A48080080C0B394"/>
	 	//	<yfs_Zone Node="100" ZoneId="STD"/>
		//</PLAItemPickStagingZoneList>
		if(YFCObject.isVoid(element)){
			return null;
		}
		sNode = element.getAttribute("Node");
		sZoneId = element.getAttribute("ZoneId");

		if (YFCObject.isVoid(sNode) || YFCObject.isVoid(sZoneId)){
		   return null;
		}

		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForZone(builder, sNode,sZoneId);
		YFS_Zone oZone=
			YFS_ZoneDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(),builder);
        
		return oZone;
	}
 	
	/**
	 * A utility to construct the query to get the zone
	 * 
	 * @param builder
	 * @param sNode
	 * @param zoneId
	 * @return
	 */
	PLTQueryBuilder getWhereForZone(PLTQueryBuilder builder, String sNode, String zoneId) {
		// Zone rows are matched on NODE_KEY and ZONE_ID, and the Node attribute is used directly
		// as the node key.
		builder.appendString("NODE_KEY","=", sNode);
		builder.appendAND();
		builder.appendString("ZONE_ID","=", zoneId);
		return builder;
	}
}
