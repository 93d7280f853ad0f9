package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Pla_Item_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Uom_Condition;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.shared.dbi.YFS_Pla_Zone_Set;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;

public class YFS_Pla_Zone_AttrImpl extends YFS_Pla_Zone_Attr {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Pla_Zone_AttrImpl.class.getName());

    /**
   	 * The class constructor.
   	 */
	public YFS_Pla_Zone_AttrImpl() {
   		super();
   	}

	/**
	 * Looks up the zone by node and zone id (the attribute value).
	 */
	public YFS_Zone getZone(){
		// Node may come from the parent chain through the override below; the attribute value is
		// used as the zone id.
		String sNode = this.getNode_Key();

		// Without any node in the chain no query runs and null is returned.
		if(!isVoid(sNode))
		{
			PLTQueryBuilder builder = new PLTQueryBuilder();
			this.getWhereForZone(builder, sNode,getValue());
			YFS_Zone oZone=
			    YFS_ZoneDBHome.getInstance().selectWithWhere((YFSContext)getDBContext(),builder);

			return oZone;
		}
		else{
			return null;
		}
	}

	//@overrides
	public String getNode_Key(){
		String sNode = super.getNode_Key();

		// An empty node falls back to the zone set, then its UOM condition, then that item
		// condition, and the first non-empty key wins. Each parent reached is dereferenced, so it
		// must exist.
		if(isVoid(sNode)){
			//look for the node from hierarchy
			YFS_Pla_Zone_Set zoneSet = this.getPlaZoneSet();
			sNode = zoneSet.getNode_Key();

			if(isVoid(sNode)){
				YFS_Pla_Uom_Condition uomCondition = zoneSet.getPlaUomCondition();
				sNode = uomCondition.getNode_Key();

				if (isVoid(sNode)){
					YFS_Pla_Item_Condition itemCondition = uomCondition.getPlaItemCondition();
					sNode = itemCondition.getNode_Key();
				}
			}
		}
		return sNode;
	}

	/**
	 * This method overrides the super method
	 * So as to check whether the designated
	 * cross dock zones have their mix inventory status
	 * flag to be 'N' and throw an exception.
	 *  
	 * Business Rule is: Cross Dock Zone should always have Mix Inventory Status as N
	 * So, if the zone is found and its mix inventory status is not N, then throw an exception.
	 */
	public YFS_Pla_Zone_Attr readXML(YFCElement element) {
		if (cat.isDebugEnabled()) {
			cat.debug("<<<<<-----In YFS_Pla_Zone_AttrImpl.readXML----->>>>>");
			cat.debug("Input Element to YFS_Pla_Zone_Attr : " + element.toString());
		}
		// Only CrossDockZone attributes are validated; every other attribute name goes straight to
		// the superclass.
		if (YFCObject.equals("CrossDockZone",element.getAttribute("AttrName"))){
			YFS_Zone oZone = getZone(element);
			if(!YFCObject.isVoid(oZone)){
				if (cat.isDebugEnabled()) {
					cat.debug("ZoneID : " + oZone.getZone_Id());
					cat.debug("Mix_Inventory_Status : " + oZone.getMix_Inventory_Status());
				}
			}
			// An existing zone whose Mix_Inventory_Status is not N raises WMS00217. A missing
			// zone, or a missing Node or Value, passes through.
			if (!YFCObject.isVoid(oZone) && !YFCObject.equals("N", oZone.getMix_Inventory_Status())){
				//throw an exception
				YFCException ex = new YFCException("WMS00217");
				ex.setAttribute("ZoneId", element.getAttribute("Value"));
				throw ex;			
			}
		}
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

		//<yfs_Pla_Zone_Attr Value="STD" AttrName="CrossDockZone" Node="100"/>
		if(YFCObject.isVoid(element)){
			return null;
		}
		sNode = element.getAttribute("Node");
		// For zone attributes the zone id is held in Value, not ZoneId.
		sZoneId = element.getAttribute("Value");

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
	// append node key and the zone id to the query.
		builder.appendString("NODE_KEY","=", sNode);
		builder.appendAND();
		builder.appendString("ZONE_ID","=", zoneId);
		return builder;
	}
}
