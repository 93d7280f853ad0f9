/*
 * Before a ship node is deleted, removes the service slot groups whose id is derived from that
 * node. contribute casts the object to YFS_Ship_Node, and the helper builds a raw WHERE clause,
 * lists every matching group and deletes each one. Only the exact id WMS-RP-<node> is matched, so
 * groups with any other id stay.
 */
package com.pelmevel.wms.business.extensions.impl.ycp;

import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.Iterator;
import java.util.List;

/**
 * When a node is deleted, delete the resource planning service slot
 * groups that belong to that node.
 *  
 */
public class WMSPlatformBeforeShipNodeDeleteEP implements YCPExtension {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSPlatformBeforeShipNodeDeleteEP.class);

   /** (non-Javadoc)
    * @see com.pelmevel.shared.ycp.YCPExtension#contribute(com.pelmevel.shared.ycp.YFSContext, java.lang.String, java.lang.Object)
    */
public void contribute(YFSContext oEnv, String extensionPoint, Object shipNode) {
	deleteResoursePlanningServiceSlotGroups(oEnv, (YFS_Ship_Node)shipNode);
}

private void deleteResoursePlanningServiceSlotGroups(YFSContext oEnv, YFS_Ship_Node shipNode) {
	
	// For node N1 the identifier becomes WMS-RP-N1; a node value such as O'K ends up as
	// WMS-RP-O''K inside the literal.
	StringBuilder nodeResourcePlanningIdentifier = new StringBuilder("WMS-RP");
	nodeResourcePlanningIdentifier.append("-").append(shipNode.getShip_Node());
	
	StringBuilder query = new StringBuilder(" WHERE ");
	// Single quotes are doubled so the identifier stays inside the SQL literal
	query.append(" SERVICE_SLOT_GROUP_ID = '").append(nodeResourcePlanningIdentifier.toString().replace("'", "''")).append("' ");

	// The guard skips building the log string when debug output is off.
	if (cat.isDebugEnabled()) {
		cat.debug(" Where clause for service slot groups fetch :"
				+ query.toString());
	}

	List<YFS_Service_Slot_Group> serviceSlotGrps = YFS_Service_Slot_GroupDBHome
			.getInstance().listWithWhere(oEnv, query.toString(),
					Integer.MAX_VALUE);

	YFS_Service_Slot_Group temp = null;

	Iterator<YFS_Service_Slot_Group> iter = serviceSlotGrps.iterator();
	while (iter.hasNext()) {
		temp = iter.next();
		temp.delete();
	}
}
}
