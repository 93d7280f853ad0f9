/*
 * Recomputes a warehouse location's current and pending weight and volume, its available capacity
 * and its fill code, after either a location size change or an item size change. getJobs runs once
 * per agent run and builds a candidate list of locations. For a size change the locations come
 * from nodes, optionally narrowed by size, id or zone; for an item change they come from the
 * item's inventory and LPN placement. It then emits one Execute message per distinct location key,
 * carrying the criteria attributes. executeJob re-reads the named location, loads its node
 * inventory through a pruned output template, and dispatches on RecalcReason to one of two
 * recalculations that write the location's Tran_Locn_Attrs. The item-change path also rewrites
 * stored LPN header weights, recursing through child LPNs.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * getJobs and executeJob are the two agent entry points; the only field is the static logger, so
 * no state is carried between jobs apart from what travels in the execute message.
 */
public class WMSRecalculateLocationDimensionsAgent extends YCPAbstractAgent {

	/**
	 * Shared logger used for the getJobs and executeJob timers, for the generated where clauses
	 * and for each UOM conversion step.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSRecalculateLocationDimensionsAgent.class);
	
	/**
	 * 
	 * This API executes the job created for one location.
	 * 
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage) throws Exception {
		
		// The finally block closes the timer on every exit, including the early returns for a
		// missing location and for infinite-capacity locations.
		try {
			cat.beginTimer("executeJob");
			
			// The message is one of the documents built by populateExecuteMessages: the criteria
			// attributes plus LocationId, LocationKey, LocationSizeCode, Node and Action.
			YFCDocument docLocation = YFCDocument.getDocumentFor(executionMessage);
			YFCElement locationElem = docLocation.getDocumentElement();
			// The lookup uses the keys present on the message element; if no row matches, the job
			// ends without doing anything.
			YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithKey((YFSContext)env,locationElem);
			if (YFCObject.isVoid(oLocation))
				return;
			
			// Reselects the same row by primary key through selectWithPKForUpdWait, and all later
			// reads and the final update of Tran_Locn_Attrs go through this instance.
			oLocation = YFS_LocationDBHome.getInstance().selectWithPKForUpdWait((YFSContext)env,oLocation.getLocation_Key());
			
			
			//get node inventory
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			// The inventory query is scoped to this one location id within the location's node, so
			// the inventory and LPN lists below hold only this location's contents.
			oInvStruct.sLocationId = oLocation.getLocation_Id();
			oInvStruct.sShipNode = oLocation.getNode_Key();
			//create a pruned template and set on to env, pointed to getNodeInventory, so this only fetches tags and stuff which is required
			YFCDocument getNodeInvTemplateDoc = getOutputTemplateForGetNodeInventory();
			cat.debug("--Called getNodeInventory with pruned output template---:\n" + getNodeInvTemplateDoc.getDocumentElement());
			cat.debug("--Set pruned template for getNodeInventory in the env---:\n");
			// The pruned template is set only around the WMSGetNodeInventory constructor and
			// cleared right after, so later getNodeInventory calls on the same environment get
			// their normal output.
			env.setApiTemplate("getNodeInventory", getNodeInvTemplateDoc.getDocument());
			WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory((YFSContext)env, oInvStruct);
			env.clearApiTemplate("getNodeInventory");
			cat.debug("--UnSet the pruned template for getNodeInventory in the env---:\n");

			// RecalcReason reaches the job because populateExecuteMessages copies every criteria
			// attribute onto the message; any value other than the two known reasons falls through
			// and nothing is updated.
			String sRecalcReason = locationElem.getAttribute("RecalcReason");
			if (YFCObject.equals("LocationSizeChange",sRecalcReason))
			{
				// Infinite-capacity locations skip the inventory sums entirely: fill code becomes
				// "1", the available and pend-in figures are zeroed, and the row is written before
				// returning.
				if (YFCObject.equals("Y", oLocation.getLocation_Size().getIs_Infinite_Capacity())) {
					//infinite capacity location: reset the fill code and the capacity attributes
					YFS_Tran_Locn_Attrs oTran = oLocation.getTran_Locn_Attrs();
					oTran.setFill_Code("1");
					oTran.setAvailable_Volume(0.0);
					oTran.setAvailable_Weight(0.0);
					oTran.setPend_In_Weight(0.0);
					oTran.setPend_In_Volume(0.0);
					oTran.update();
					return;
				}
				// All capacity figures for a finite location are rebuilt from the freshly loaded
				// node inventory rather than adjusted incrementally.
				updateLocationInventoryForLocationSizeChanges((YFSContext)env, oLocation, locationElem, oNodeInv);
			}
			else if (YFCObject.equals("ItemSizeChange",sRecalcReason))//item size changes
				updateLPNAndLocationInventoryForItemSizeChanges((YFSContext)env, oLocation, locationElem, oNodeInv);
		}
		finally {
			cat.endTimer("executeJob");
		}
	}
	
	/**
	 * 
	 * This API returns individual jobs created which are logically independent units of work.
	 * 
	 * The jobs are created based on the agent criteria, one job per location.
	 *  
	 */
	public List getJobs(YFSEnvironment env, Document criteria, Document lastMessageCreated) throws Exception {
		
		try {
			cat.beginTimer("getJobs");
			
			//all jobs are returned in the first call
			if (!YFCObject.isVoid(lastMessageCreated))
				return null;
			
			YFSContext oEnv = (YFSContext)env;
			
			List retVal = new ArrayList();
			
			YFCElement eCriteria = YFCDocument.getDocumentFor(criteria).getDocumentElement();
			
			// RecalcReason is mandatory: when it is void, and again when it matches neither known
			// reason, error WMS00293 is thrown with all criteria attributes attached.
			String sRecalcReason = eCriteria.getAttribute("RecalcReason");
			if (YFCObject.isVoid(sRecalcReason)){
				YFCException e = new YFCException("WMS00293");
				e.setAttributes(eCriteria.getAttributes());
				throw e;
			}
			if (YFCObject.equals("LocationSizeChange",sRecalcReason)) 
				populateListForLocationSizeChanges(oEnv, eCriteria, retVal);
			else if (YFCObject.equals("ItemSizeChange",sRecalcReason)) 
				populateListForItemSizeChanges(oEnv, eCriteria, retVal);
			else{
				YFCException e = new YFCException("WMS00293");
				e.setAttributes(eCriteria.getAttributes());
				throw e;
			}
			// Holds one execute document per distinct location; it can be empty when no location
			// matches the criteria.
			return retVal;
		}
		finally {
			cat.endTimer("getJobs");
		}
	}

	/**
	 * Node sources are tried in priority order: an explicit Node wins even if AgentCriteriaGroup
	 * is also set, then the group, then every DCM real-time node.
	 */
	private void populateListForLocationSizeChanges(YFSContext oEnv, YFCElement eCriteria, List retVal) {
		//1. input with one node...in that case use that node
		//2. input with agent criteria group, use the nodes from that group 
		//3. neither, then fetch all dcm real time nodes and create jobs
		
		String sAgentCriteriaGroupId = eCriteria.getAttribute("AgentCriteriaGroup");
		// The agent criteria Node attribute supplies a ship node code, which is later matched
		// against the location's node column.
		String sShipNode = eCriteria.getAttribute("Node");
		cat.debug("--ShipNode mapped to Node attribute of Agent Criteria---[" + sShipNode + "]");
		
		if (!YFCObject.isVoid(sShipNode))
		{
			List shipNodeList = new ArrayList(1);
			shipNodeList.add(sShipNode);
			populateListFromShipNodes(oEnv, eCriteria, shipNodeList, retVal);
		}
		else if (!YFCObject.isVoid(sAgentCriteriaGroupId))
			populateListFromAgentCriteria(oEnv, eCriteria, sAgentCriteriaGroupId, retVal);
		else
			populateListFromAllShipNodes(oEnv, eCriteria, retVal);
	}

	/**
	 * Passing an empty group id makes the query builder skip the group filter, leaving only the
	 * DcmIntegrationRealTime = 'Y' condition.
	 */
	private void populateListFromAllShipNodes(YFSContext oEnv, YFCElement eCriteria, List retVal) {
		//no agent criteria group: all dcm real time nodes
		populateListFromAgentCriteria(oEnv, eCriteria, "", retVal);
	}

	private void populateListFromAgentCriteria(YFSContext oEnv, YFCElement eCriteria, String sAgentCriteriaGroupId, List retVal) {
		// The overload with the same name but builder parameters composes the where clause, so
		// this method only runs the query and converts the rows.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = populateListFromAgentCriteria(builder, sAgentCriteriaGroupId);
		
		// Integer.MAX_VALUE as the row limit means every matching ship node is returned.
		List shipNodeObjectList = YFS_Ship_NodeDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		// Only the ship node codes are kept, since populateListFromShipNodes builds an IN clause
		// from plain strings.
		List shipNodeList = new ArrayList(shipNodeObjectList.size());
		Iterator i = shipNodeObjectList.iterator();
		while(i.hasNext())
		{
			YFS_Ship_Node oNode = (YFS_Ship_Node)i.next();
			shipNodeList.add(oNode.getShip_Node());
		}
				
		populateListFromShipNodes(oEnv, eCriteria, shipNodeList, retVal);
	}

	/**
	 * Builds DcmIntegrationRealTime = 'Y', adding AND AgentCriteriaGroup = group only for a
	 * non-void group id; for example group "G1" selects real-time nodes of G1 only.
	 */
	PLTQueryBuilder populateListFromAgentCriteria(PLTQueryBuilder builder, String sAgentCriteriaGroupId) {
		builder.appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("DcmIntegrationRealTime"), "=", "Y");
		
		if (!YFCObject.isVoid(sAgentCriteriaGroupId))
			builder.appendAND().appendString(YFS_Ship_NodeDBHome.getInstance().getColumnName("AgentCriteriaGroup"), "=", sAgentCriteriaGroupId);
		
		return builder;
	}
	
	private void populateListFromShipNodes(YFSContext oEnv, YFCElement eCriteria, List shipNodeList, List retVal) {

		//process all locations of these nodes...
		//the agent criteria can restrict them by location size, location id or zone
		
		String sLocationSize = eCriteria.getAttribute("LocationSizeCode");
		String sLocationId = eCriteria.getAttribute("LocationId");
		String sZoneId = eCriteria.getAttribute("ZoneId");
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = populateListFromShipNodes(builder, shipNodeList, sLocationSize, sLocationId, sZoneId);

		// Logs the readable where clause so the selected location set can be checked when jobs
		// look wrong.
		cat.debug("where to find location list: " + builder.getReadableWhereClause());
		
		List locationList = YFS_LocationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
		
		// Location rows are turned straight into execute messages; duplicates are removed there by
		// location key.
		populateExecuteMessages(eCriteria, locationList, retVal);

	}

	/**
	 * Only one narrowing filter applies: a location id beats everything, size code is used only
	 * without a location id, and zone only when neither is set. For example, size "S" plus zone
	 * "Z1" filters by size and ignores the zone.
	 */
	PLTQueryBuilder populateListFromShipNodes(PLTQueryBuilder builder, List shipNodeList, String sLocationSize, 
			String sLocationId, String sZoneId) {
		//add node in query
		builder = getWhereClauseForShipNodeList(builder, shipNodeList);
		
		if (!YFCObject.isVoid(sLocationSize)
				&& YFCObject.isVoid(sLocationId))
		{
			// Size narrowing is done as LOCATION_ID IN (subquery over YFS_LOCATION by size code),
			// appended after the node filter.
			builder.appendAND().append("LOCATION_ID IN").appendOpenParenthesis();
			
			//inner query
			builder = getWhereClauseForLocationSize(builder, sLocationSize);

			builder.appendCloseParenthesis();
		}
		else if (!YFCObject.isVoid(sLocationId))
			builder.appendAND().appendString("LOCATION_ID", "=", sLocationId);
		else if (!YFCObject.isVoid(sZoneId))
			builder.appendAND().appendString("ZONE_ID", "=", sZoneId);

		return builder;
	}

	/**
	 * Adds an IN on the node column, named via the YFS_Location_Inventory home, holding each node
	 * code; with an empty node list nothing is appended.
	 */
	PLTQueryBuilder getWhereClauseForShipNodeList(PLTQueryBuilder builder, List shipNodeList) {
		// The list is copied into a new ArrayList so it can be turned into the String array that
		// appendStringForIN takes.
		ArrayList list = new ArrayList();
		if (shipNodeList.size() > 0) {
			Iterator i = shipNodeList.iterator();
			while (i.hasNext()) {
				String sNode = (String) i.next();
				list.add(sNode);
			}
			builder.appendStringForIN(YFS_Location_InventoryDBHome.getInstance().getColumnName(
						"Node"), (String[]) list.toArray(new String[list.size()]));
		}

		return builder;
	}

	/**
	 * Appends only the body of the inner select; the caller owns the surrounding parentheses. The
	 * subquery filters on size alone, and the node restriction comes from the outer query.
	 */
	PLTQueryBuilder getWhereClauseForLocationSize(PLTQueryBuilder builder, String sLocationSize) {
		builder.append(" SELECT ");
		builder.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(" LOCATION_ID FROM YFS_LOCATION WHERE ");
		builder.appendString(YFS_LocationDBHome.getInstance().getColumnName("LocationSizeCode"), "=", sLocationSize);			
		return builder;
	}

	/**
	 * Item path: the enterprise is treated as a catalog organization, its self-inventory
	 * organizations give inventory item keys for the item and UOM, and those keys lead to
	 * locations.
	 */
	private void populateListForItemSizeChanges(YFSContext oEnv, YFCElement eCriteria, List retVal) {
		//inventory orgs of the enterprise as catalog org
		String sEnterpriseCode = eCriteria.getAttribute("EnterpriseCode");
		List invOrgList = getInvOrgListForCatOrg(oEnv, sEnterpriseCode);
		
		List locationList = getLocationsFromItemAttributes(oEnv, invOrgList, eCriteria);
		
		populateExecuteMessages(eCriteria, locationList, retVal);
	}

	private List getInvOrgListForCatOrg(YFSContext oEnv, String sCatOrg) {
		
		PLTQueryBuilder builder = new PLTQueryBuilder();
		
		builder = getInvOrgListForCatOrg(builder, sCatOrg);
		
		// Returns the organization rows themselves; getInventoryItemKeyList reads their
		// organization codes.
		return YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
	}

	PLTQueryBuilder getInvOrgListForCatOrg(PLTQueryBuilder builder, String sCatOrg) {
		// Selects organizations whose catalog org is the given code and whose inventory
		// organization code equals their own code; the second condition compares two columns, so
		// it is appended as raw text rather than a bound string.
		builder.appendString(YFS_OrganizationDBHome.getInstance().getColumnName("CatalogOrganizationCode"), "=", sCatOrg);
		//only orgs which are their own inventory org
		builder.appendAND().append(YFS_OrganizationDBHome.getInstance().getColumnName("InventoryOrganizationCode")+"="+YFS_OrganizationDBHome.getInstance().getColumnName("OrganizationCode"));
		
		return builder;
	}

	private List getLocationsFromItemAttributes(YFSContext oEnv, List invOrgList, YFCElement eCriteria) {
		
		// The result may hold the same location more than once, from both stock and LPN sources,
		// and may hold nulls; populateExecuteMessages filters both.
		List retVal = new ArrayList();
		
		// ItemID and UnitOfMeasure come straight from the agent criteria; the same attributes are
		// later matched in isSameItem for each job.
		String sItemId = eCriteria.getAttribute("ItemID");
		String sUom = eCriteria.getAttribute("UnitOfMeasure");

		List invItemKeyList =  getInventoryItemKeyList(oEnv, invOrgList, sItemId, sUom);
		// Returning early when no inventory item matches also avoids building IN clauses over an
		// empty key array in both follow-up queries.
		if (invItemKeyList.size() == 0) return retVal; //empty list nothing to process
		
		// Only the LocationId and Node columns are fetched from the inventory rows, and each row's
		// getLocation() supplies the location object collected below.
		Set<String> columnSetLocnInv = new HashSet<String>();
		columnSetLocnInv.add("LocationId");
		columnSetLocnInv.add("Node");
		
		//get location id from location inventory where inv item key in list above;
		PLTQueryBuilder builder = getLocationsFromItemAttributes1(oEnv, invItemKeyList);
		
		// The IN filter is on the InventoryItemKey column name resolved from the
		// YFS_Inventory_Item home.
		List locnInvList = YFS_Location_InventoryDBHome.getInstance().listWithWhere(oEnv, 
				builder, Integer.MAX_VALUE, columnSetLocnInv);
		
		Iterator i = locnInvList.iterator();
		while(i.hasNext())
		{
			YFS_Location_Inventory oLocnInv = (YFS_Location_Inventory)i.next();
			YFS_Location oLoc = oLocnInv.getLocation();
			retVal.add(oLoc);
		}
		
		// getting location from lpn_dtl (outer most lpn no) ->location_lpn
		PLTQueryBuilder builder2 = getLocationsFromItemAttributes2(oEnv, invItemKeyList);
		// When no outermost LPN number was found, the builder has no query added and the LPN
		// location lookup is skipped.
		if(builder2.hasQueryAdded()){
			cat.debug("where to find locations from lpn inv: " + builder2.getReadableWhereClause());
			List lpnLocnList = YFS_LPN_LocationDBHome.getInstance().listWithWhere(oEnv, 
					builder2, Integer.MAX_VALUE, columnSetLocnInv);
	
	
			Iterator i1 = lpnLocnList.iterator();
			while(i1.hasNext())
			{
				YFS_LPN_Location oLpnLocn = (YFS_LPN_Location)i1.next();
				YFS_Location oLoc = oLpnLocn.getLocation();
				retVal.add(oLoc);
			}
		}
		return retVal;
	}

	/**
	 * Leaves the builder without a where clause when the outermost LPN list is empty, which the
	 * caller detects through hasQueryAdded.
	 */
	PLTQueryBuilder getLocationsFromItemAttributes2(YFSContext oEnv, List invItemKeyList) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		List outerLPNNoList = getOutermostLPNNoList(oEnv, invItemKeyList);		
		if(outerLPNNoList.size() != 0){
			// The IN list may repeat an LPN number, because several details can share one
			// outermost LPN.
			builder.appendWHERE().appendStringForIN(YFS_LPN_DtlDBHome.getInstance()
					.getColumnName("OuterMostLPNNo"), 
					(String[]) outerLPNNoList.toArray(new String[outerLPNNoList.size()]));
		}
		cat.debug("where to find locations from locn inv: " + builder.getReadableWhereClause());
		return builder;
	}

	/**
	 * Builds WHERE InventoryItemKey IN (keys); the caller has already ensured the key list is not
	 * empty.
	 */
	PLTQueryBuilder getLocationsFromItemAttributes1(YFSContext oEnv, List invItemKeyList) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		
		builder.appendWHERE().appendStringForIN(YFS_Inventory_ItemDBHome.getInstance()
			.getColumnName("InventoryItemKey"), 
				(String[]) invItemKeyList.toArray(new String[invItemKeyList.size()]));
		
		cat.debug("where to find locations from locn inv: " + builder.getReadableWhereClause());
		
		return builder;
	}

	/**
	 * Returns the outermost LPN number of every LPN detail row holding any of the given inventory
	 * item keys, one entry per detail row, without removing duplicates.
	 */
	private List getOutermostLPNNoList(YFSContext oEnv, List invItemKeyList) {
		PLTQueryBuilder  outerLPNQryBldr=new  PLTQueryBuilder(false);
		
		outerLPNQryBldr.appendWHERE().appendStringForIN(YFS_LPN_DtlDBHome.getInstance()
				.getColumnName("InventoryItemKey"), 
				(String[]) invItemKeyList.toArray(new String[invItemKeyList.size()]));
		
		Set<String> columnSetOuterLPN = new HashSet<String>();
		// Only the OuterMostLPNNo column is selected, which is the only value read from each
		// detail row.
		columnSetOuterLPN.add("OuterMostLPNNo");
		
		List tempInvOuterLPNList =  YFS_LPN_DtlDBHome.getInstance().listWithWhere(oEnv, 
						outerLPNQryBldr, Integer.MAX_VALUE,columnSetOuterLPN);
		ArrayList outerLPNNoList = new ArrayList();
		Iterator i = tempInvOuterLPNList.iterator();
		
		while(i.hasNext()){
			YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl)i.next();
			outerLPNNoList.add(oLPNDtl.getOuter_Most_LPN_No());
		}
		return outerLPNNoList;
	}

	/**
	 * Builds ItemID = item AND UnitOfMeasure = uom AND InventoryOrganizationCode IN (org codes)
	 * and returns the matching InventoryItemKey values. For example, item "A" in UOM "EACH" with
	 * two inventory orgs can yield one key per org.
	 */
	List getInventoryItemKeyList(YFSContext oEnv, List invOrgList, String sItemId, String sUom) {
		PLTQueryBuilder subQryBldr = new PLTQueryBuilder();
		
		//get inventory_item_key from inv_item where itemid=sItemId and uom=sUom and org code
		
		subQryBldr.appendString(YFS_Inventory_ItemDBHome.getInstance()
				.getColumnName("ItemID"), "=", sItemId).appendAND();
		
		// The trailing appendAND is needed because the IN condition on organization codes is
		// appended next.
		subQryBldr.appendString(YFS_Inventory_ItemDBHome.getInstance()
				.getColumnName("UnitOfMeasure"), "=", sUom).appendAND();
		
		ArrayList list = new ArrayList();
		
		Iterator i = invOrgList.iterator();
		
		while(i.hasNext())
		{
			YFS_Organization invOrg = (YFS_Organization)i.next();
			list.add(invOrg.getOrganization_Code());
		}
				
		subQryBldr.appendStringForIN(YFS_Inventory_ItemDBHome.getInstance()
				.getColumnName("InventoryOrganizationCode"), 
				(String[]) list.toArray(new String[list.size()]));
		
		// Only the key column is selected, since only the inventory item keys are used downstream.
		Set<String> columnSetInvItem = new HashSet<String>();
		columnSetInvItem.add("InventoryItemKey");
		
		List tempInvItemKeyList =  YFS_Inventory_ItemDBHome.getInstance().listWithWhere(oEnv, 
				subQryBldr, Integer.MAX_VALUE, columnSetInvItem);
		ArrayList invItemKeyList = new ArrayList();
		
		Iterator i1 = tempInvItemKeyList.iterator();
		
		while(i1.hasNext()){
			YFS_Inventory_Item oInvItem = (YFS_Inventory_Item)i1.next();
			invItemKeyList.add(oInvItem.getInventory_Item_Key());
		}
		
		return invItemKeyList;
	}

	/**
	 * Emits one document per distinct location key, skipping null locations. Criteria attributes
	 * are copied first and then overwritten by the location's own values, so criteria LocationId
	 * "A" on location "B" yields LocationId "B" with Action "Execute".
	 */
	private void populateExecuteMessages(YFCElement eCriteria, List locationList, List retVal) {
		Set distLocnSet = new HashSet();
		Iterator i = locationList.iterator();
		while(i.hasNext())
		{
			YFS_Location oLoc = (YFS_Location)i.next();
			
			if(oLoc != null){
				// A location reached both through location inventory and through an LPN produces a
				// single job.
				if (distLocnSet.contains(oLoc.getLocation_Key()))
					continue;
				
				YFCDocument oDoc = YFCDocument.createDocument(YFS_LocationDBHome.getInstance().getXMLName());
				YFCElement eElement = oDoc.getDocumentElement();
				// Copying the criteria carries RecalcReason, ItemID, UnitOfMeasure, EnterpriseCode
				// and any OldUnitWeight attributes into each job, where executeJob and the item
				// recalculation read them.
				eElement.setAttributes(eCriteria.getAttributes());
				eElement.setAttribute("LocationId", oLoc.getLocation_Id());
				eElement.setAttribute("LocationKey", oLoc.getLocation_Key());
				// The key is recorded only after the location passed the null and duplicate
				// checks.
				distLocnSet.add(oLoc.getLocation_Key());
				eElement.setAttribute("LocationSizeCode", oLoc.getLocation_Size_Code());
				eElement.setAttribute("Node", oLoc.getNode_Key());
				eElement.setAttribute("Action", "Execute");
				retVal.add(oDoc.getDocument());
			} 
		}
	}

	/**
	 * Recomputes the available and pending weight and volume and the fill code of the location after a location size change.
	 */
	private void updateLocationInventoryForLocationSizeChanges(YFSContext oEnv, YFS_Location oLocation, YFCElement locationElem, WMSGetNodeInventory oNodeInv) {
		// The location size supplies the limits and the target units: each weight is converted to
		// its weight UOM and each dimension to its dimension UOM before summing.
		double dMaxWeightForLocn = oLocation.getLocation_Size().getMax_Weight();
		double dMaxVolumeForLocn =  oLocation.getLocation_Size().getVolume();
		String sWeightUOMForLocnSize = oLocation.getLocation_Size().getWeight_Uom();
		String sVolumeUOMForLocnSize = oLocation.getLocation_Size().getDimension_Uom();
		// Both lists come from the single node inventory call made in executeJob for this
		// location.
		List oInvList = oNodeInv.getInventory();
		List oLPNList = oNodeInv.getLPNs();

		UOMHelper oUomHelper = new UOMHelper();
		// dLocnAttrs holds weight, pend-in weight, volume and pend-in volume at indexes 0 to 3.
		// Stock inside an LPN whose header has nonzero weight and volume adds only pend-in here,
		// because the header totals are added in the loop below.
		double[] dLocnAttrs = calculateLocnAttributesFromInvList(oEnv, oInvList, sWeightUOMForLocnSize, sVolumeUOMForLocnSize);
		
		//We need weights of the LPN which are already available in the YFS_LPN_Hdr
		for(Iterator iter2 = oLPNList.iterator();iter2.hasNext();){
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)iter2.next();
			YFS_LPN_Hdr oLPNHdr = oInvStruct.getLPN_Hdr();
			// The header values are taken as stored, so the LPN's weight and volume already
			// include its contents.
			double dLPNWeight = oLPNHdr.getWeight();
			double dLPNVolume = oLPNHdr.getVolume();
			
			cat.debug("LPN weight before conversion : " + dLPNWeight);
			cat.debug("LPN volume before conversion : " + dLPNVolume);
			
			//We need to do the similar UOM Conversion
			if(!YFCObject.isVoid(oLPNHdr.getWeight_Uom()) && !YFCObject.isVoid(sWeightUOMForLocnSize))
            {
                if(!YFCObject.equals(oLPNHdr.getWeight_Uom(), sWeightUOMForLocnSize))
                {
                	dLPNWeight = oUomHelper.convertUOM(oLPNHdr.getWeight_Uom(), sWeightUOMForLocnSize, dLPNWeight, oEnv);
                }
            }
		
			// The LPN's dimension UOM is used as the unit of its volume when converting into the
			// location size's dimension UOM.
			if(!YFCObject.isVoid(oLPNHdr.getDimension_Uom()) && !YFCObject.isVoid(sVolumeUOMForLocnSize))
            {
                if(!YFCObject.equals(oLPNHdr.getDimension_Uom(), sVolumeUOMForLocnSize))
                {
                	dLPNVolume = oUomHelper.convertUOM(oLPNHdr.getDimension_Uom(), sVolumeUOMForLocnSize, dLPNVolume, oEnv);
                }
            }
			
			cat.debug("LPN weight after conversion : " + dLPNWeight);
			cat.debug("LPN volume after conversion : " + dLPNVolume);
			// LPN totals add to on-hand weight and volume only; pend-in sums come solely from the
			// inventory list.
			dLocnAttrs[0] = dLocnAttrs[0] + dLPNWeight;
			dLocnAttrs[2] = dLocnAttrs[2] + dLPNVolume;
		}
		
		YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
		// Pend-in values are set before the branches below because net availability subtracts
		// them.
		oTranLocn.setPend_In_Weight(dLocnAttrs[1]);
		oTranLocn.setPend_In_Volume(dLocnAttrs[3]);

		//resetting available weight
		if ((dMaxWeightForLocn - dLocnAttrs[0]) <= 0) {
			oTranLocn.setAvailable_Weight(0);
			oTranLocn.setNet_Available_Weight(0);
			oTranLocn.setFill_Code("2");//mark full if weight if 0 available
		} else {//positive
			oTranLocn.setAvailable_Weight(dMaxWeightForLocn - dLocnAttrs[0]);
			oTranLocn.setNet_Available_Weight(oTranLocn.getAvailable_Weight() - oTranLocn.getPend_In_Weight());
			if (YFCDoubleUtils.equals(dLocnAttrs[0], 0))
				oTranLocn.setFill_Code("0");
			else
				oTranLocn.setFill_Code("1");
		}
		
		//resetting available volume
		if ((dMaxVolumeForLocn - dLocnAttrs[2]) <= 0) {
			oTranLocn.setAvailable_Volume(0);
			oTranLocn.setNet_Available_Volume(0);
			oTranLocn.setFill_Code("2");//mark full if volume if 0 available
		} else {
			oTranLocn.setAvailable_Volume(dMaxVolumeForLocn - dLocnAttrs[2]);
			oTranLocn.setNet_Available_Volume(oTranLocn.getAvailable_Volume() - oTranLocn.getPend_In_Volume());
		}
    
		//the capacity constraints of the location may also mark it full
		markLocationFullBasedOnCapacityConstraints(oEnv, oLocation, oLPNList, oInvList);
		oTranLocn.update();
	}

	/**
	 * Applies only when not already full, and only when both lists have an entry. The first
	 * inventory entry's item and the first LPN's type are passed to hasReachedCapacityConstraints;
	 * a true result marks the location full.
	 */
	private void markLocationFullBasedOnCapacityConstraints(YFSContext env, YFS_Location oLocation, List oLPNList, List oInvList) {
		YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
		if (!YFCObject.equals(oTranLocn.getFill_Code(), "2")) {
			WMSInventoryStruct oInvStruct = oInvList != null && oInvList.size()>0 ? (WMSInventoryStruct)oInvList.get(0) : null;
			WMSInventoryStruct oLPNStruct = oLPNList != null && oLPNList.size()>0 ? (WMSInventoryStruct)oLPNList.get(0) : null;
			if (oInvStruct == null ||  oLPNStruct == null)
				return;
			// A fresh inventory item object is filled from the struct only to describe the item to
			// the capacity check; it is not written here.
			YFS_Inventory_Item oItem = YFS_Inventory_Item.newInstance();
			oItem.setItem_Id(oInvStruct.sItemId);
			oItem.setProduct_Class(oInvStruct.sProductClass);
			oItem.setUom(oInvStruct.sUOM);
			oItem.setOrganization_Code(oInvStruct.sInventoryOrgCode);
			if(oLocation.hasReachedCapacityConstraints(oItem,oLPNStruct.getLPN_Hdr().getLPN_Type()))
				oTranLocn.setFill_Code("2");
		}
	}

	/**
	 * Differs from the size-change path in three ways: LPN weight is recalculated when the job
	 * carries old unit weight attributes, LPN weight is added without UOM conversion, and
	 * infinite-capacity locations keep fill "1" instead of becoming full.
	 */
	private void updateLPNAndLocationInventoryForItemSizeChanges(YFSContext oEnv, YFS_Location oLocation, YFCElement locationElem, WMSGetNodeInventory oNodeInv) {
		double dMaxWeightForLocn = oLocation.getLocation_Size().getMax_Weight();
		double dMaxVolumeForLocn =  oLocation.getLocation_Size().getVolume();
		String sWeightUOMForLocnSize = oLocation.getLocation_Size().getWeight_Uom();
		String sDimenUOMForLocnSize = oLocation.getLocation_Size().getDimension_Uom();
		List oInvList = oNodeInv.getInventory();
		List oLPNList = oNodeInv.getLPNs();

		//infinite location without lpns: nothing to process
		if (YFCObject.equals("Y", oLocation.getLocation_Size().getIs_Infinite_Capacity())
				&& YFCObject.isVoid(oLPNList))
			return;
		
		UOMHelper oUomHelper = new UOMHelper();
		double[] dLocnAttrs = calculateLocnAttributesFromInvList(oEnv, oInvList, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
		
		for(Iterator iter = oLPNList.iterator();iter.hasNext();){
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)iter.next();
			YFS_LPN_Hdr oLPNHdr = oInvStruct.getLPN_Hdr();
			// The old volume is only logged; the volume added below is read from the header again.
			double dOldLPNVolume = oLPNHdr.getVolume();
			cat.debug("Before UOM Conversion dLPNVolume:: "+dOldLPNVolume);     
                      
			//We need to do the item related calculation here
			if(locationElem.hasAttribute("OldUnitWeight") && 
					locationElem.hasAttribute("OldUnitWeightUOM") && 
					!YFCObject.isVoid(locationElem.getAttribute("OldUnitWeight")) && !YFCObject.isVoid(locationElem.getAttribute("OldUnitWeightUOM"))){
				dLocnAttrs[0] = dLocnAttrs[0] + calculateNewLPNWeight(oEnv, oLPNHdr, locationElem, sWeightUOMForLocnSize);
			} else
				dLocnAttrs[0] = dLocnAttrs[0] + oLPNHdr.getWeight();	
			
			// Unlike the size-change path there is no void check, so the volume is converted
			// whenever the two UOM strings differ.
			if(!YFCObject.equals(oLPNHdr.getDimension_Uom(), sDimenUOMForLocnSize)){
				dLocnAttrs[2] = dLocnAttrs[2] + oUomHelper.convertUOM(oLPNHdr.getDimension_Uom(), sDimenUOMForLocnSize, oLPNHdr.getVolume(), oEnv);
			} else
				dLocnAttrs[2] = dLocnAttrs[2] + oLPNHdr.getVolume();
		}
		
		YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
		oTranLocn.setPend_In_Weight(dLocnAttrs[1]);
		oTranLocn.setPend_In_Volume(dLocnAttrs[3]);

		//resetting available weight
		if ((dMaxWeightForLocn - dLocnAttrs[0]) <= 0) {
			oTranLocn.setAvailable_Weight(0);
			oTranLocn.setNet_Available_Weight(0);
			if(YFCObject.equals("Y", oLocation.getLocation_Size().getIs_Infinite_Capacity()))
				oTranLocn.setFill_Code("1");
			else
				oTranLocn.setFill_Code("2");//mark full if weight if 0 available
		} else {//positive
			oTranLocn.setAvailable_Weight(dMaxWeightForLocn - dLocnAttrs[0]);
			oTranLocn.setNet_Available_Weight(oTranLocn.getAvailable_Weight() - oTranLocn.getPend_In_Weight());
			if (YFCDoubleUtils.equals(dLocnAttrs[0], 0))
				oTranLocn.setFill_Code("0");
			else
				oTranLocn.setFill_Code("1");
		}
		
		//resetting available volume
		if ((dMaxVolumeForLocn - dLocnAttrs[2]) <= 0) {
			oTranLocn.setAvailable_Volume(0);
			oTranLocn.setNet_Available_Volume(0);
			// For infinite capacity the volume branch leaves the fill code from the weight branch
			// untouched.
			if(!YFCObject.equals("Y", oLocation.getLocation_Size().getIs_Infinite_Capacity()))
				oTranLocn.setFill_Code("2");//mark full if volume if 0 available
		} else {
			oTranLocn.setAvailable_Volume(dMaxVolumeForLocn - dLocnAttrs[2]);
			oTranLocn.setNet_Available_Volume(oTranLocn.getAvailable_Volume() - oTranLocn.getPend_In_Volume());
		}
    

		// A single update writes the pend-in, available, net and fill-code values set above.
		oTranLocn.update();
	}

	/**
	 * For each inventory row the item's quantity is broken into package levels and converted to
	 * weight and volume. On-hand weight and volume count only for loose stock or when the cached
	 * LPN header has zero for that measure, and pend-in quantity is always converted.
	 */
	private double[] calculateLocnAttributesFromInvList(YFSContext oEnv, List oInvList, String sWeightUOMForLocnSize, String sDimenUOMForLocnSize) {
		// Indexes are 0 weight, 1 pend-in weight, 2 volume and 3 pend-in volume, all in the
		// location size UOMs.
		double[] dLocnAttrs = new double[4]; //weight, pend in weight, volume, pend in volume
		for(Iterator iter = oInvList.iterator();iter.hasNext();){
			WMSInventoryStruct oInvStruct = (WMSInventoryStruct)iter.next();
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, oInvStruct.sInventoryOrgCode, oInvStruct.sItemId, "", oInvStruct.sUOM);
			boolean calculateVolumeForLPN = false;
			boolean calculateWeightForLPN = false;								
			if(!YFCObject.isVoid(oInvStruct.sLPN)){
				String sLpn = oInvStruct.sLPN;
				// The header comes from the WMS cache; a zero weight or volume there is taken to
				// mean the LPN total is unknown, so the item-based figure is used for that
				// measure.
				YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance().getCache(oEnv).getLPN(oEnv, sLpn, false, false, true);
				if(oLPNHdr.getVolume() == 0)
					calculateVolumeForLPN = true;
				if(oLPNHdr.getWeight() == 0)
					calculateWeightForLPN = true;
			}
			if (YFCObject.isVoid(oInvStruct.sLPN) || calculateWeightForLPN || calculateVolumeForLPN) {
				//for each inventory item calculate down to smallest component to determine weight/volume
				Map oMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv, oItem.getItem_Id(), oItem
						.getUom(), "", oItem.getOrganization_Code(), oInvStruct.sShipNode, oInvStruct.dQuantity);
				
				// The package break-up for on-hand quantity is converted once and then added
				// selectively below, depending on which LPN measure was missing.
				double[] dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv, oItem, oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
				// For example, an LPN with weight 40 and volume 0 contributes its volume here and
				// its weight through the header loop of the caller.
				if (YFCObject.isVoid(oInvStruct.sLPN) || calculateWeightForLPN) {
					dLocnAttrs[0] = dLocnAttrs[0] + dItemAttrbs[0];
				}
				if (YFCObject.isVoid(oInvStruct.sLPN) || calculateVolumeForLPN) {
					dLocnAttrs[2] = dLocnAttrs[2] + dItemAttrbs[1];
				}
				//pend in weight and volume
				oMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv, oItem.getItem_Id(), oItem.getUom(), "",
						oItem.getOrganization_Code(), oInvStruct.sShipNode, oInvStruct.dPendInQty);
				// Pend-in quantity gets its own break-up, since it may split into package levels
				// differently from on-hand quantity.
				dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv, oItem, oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
				dLocnAttrs[1] = dLocnAttrs[1] + dItemAttrbs[0];
				dLocnAttrs[3] = dLocnAttrs[3] + dItemAttrbs[1];
			}
			else if(oInvStruct.dPendInQty != 0){//lpn weight and volume are already known, only the pend in quantity is added
				// LPN totals are already known here, so only the nonzero pend-in quantity is
				// broken up and added.
				Map oMap = YCMFactory.getInstance().getUomFactory().getPackageBreakUp(oEnv, oItem.getItem_Id(), oItem.getUom(), "",
						oItem.getOrganization_Code(), oInvStruct.sShipNode, oInvStruct.dPendInQty);
				double[] dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv, oItem, oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
				dLocnAttrs[1] = dLocnAttrs[1] + dItemAttrbs[0];
				dLocnAttrs[3] = dLocnAttrs[3] + dItemAttrbs[1];
			}
		}
		return dLocnAttrs;
	}
	
	/**
	 * Recomputes a stored LPN weight after a unit-weight change. The empty-container weight is the
	 * header weight minus the detail weight at old unit weights minus the children's stored
	 * weights, floored at 0. The new total adds current unit weights and each child's recomputed
	 * weight. For example, header 50 with 10 units at old weight 2 and current weight 3 gives
	 * empty 30 and total 60.
	 */
	private double calculateNewLPNWeight(YFSContext oEnv, YFS_LPN_Hdr oLPNHdr,
			YFCElement locationElem, String sWeightUOMForLocnSize) {
		// Each detail row gives an inventory item and a quantity held directly in this LPN.
		List oInvListForLPN = oLPNHdr.getInventoryList();
		
		// Old and new inventory weights are kept apart so the container's own weight can be
		// isolated from the old figure and then added to the new one.
		double dEmptyLPNWeight = 0.0;
		double dOldInvWeightInLPN = 0.0;
		double dNewInvWeightInLPN = 0.0;
		double dChildLPNOldWeights = 0.0; 
		double dChildLPNNewWeights = 0.0; 
		
		UOMHelper oUomHelper = new UOMHelper();
		
		for(Iterator iter = oInvListForLPN.iterator();iter.hasNext();){
			YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl)iter.next();
			YFS_Inventory_Item oInvItemForLPN = oLPNDtl.getInventory_Item();
			
			double dLPNDtlQty = oLPNDtl.getQuantity();
			
			// Item details are read under the LPN header's organization code, which isSameItem
			// compares against EnterpriseCode from the job.
			YFS_Item oItem = YCMFactory.getInstance().getItemFactory().getItemDetails(oEnv, 
					oLPNHdr.getOrganization_Code(), oInvItemForLPN.getItem_Id(), "", oInvItemForLPN.getUom());
					
			// Only the item, UOM and enterprise named in the job use OldUnitWeight as the old
			// figure; every other item counts the same on both sides.
			if(isSameItem (oItem, locationElem)){
				
				// OldUnitWeight is the per-unit weight before the change and is converted into the
				// location size weight UOM below.
				double dOldLPNWeight = locationElem.getDoubleAttribute("OldUnitWeight");
				String sOldLPNWeightUom = locationElem.getAttribute("OldUnitWeightUOM");
				
				cat.debug("Before UOM Conversion dOldLPNWeight::"+dOldLPNWeight);
				if(!YFCObject.isVoid(sOldLPNWeightUom) && !YFCObject.isVoid(sWeightUOMForLocnSize))
	            {
	                if(!YFCObject.equals(sOldLPNWeightUom, sWeightUOMForLocnSize))
	                {
	                	dOldLPNWeight = oUomHelper.convertUOM(sOldLPNWeightUom, sWeightUOMForLocnSize, dOldLPNWeight, oEnv);
	                	cat.debug("After UOM Conversion dOldLPNWeight::"+dOldLPNWeight);
	                }
	            }
				
				// The item's current unit weight from the item details is the new per-unit figure
				// for the changed item.
				double dOldItemWeight = oItem.getUnit_Weight();
				String sOldItemWeightUom = oItem.getUnit_Weight_Uom();
				
				cat.debug("Before UOM Conversion dOldItemWeight::"+dOldItemWeight);
				if(!YFCObject.isVoid(sOldItemWeightUom) && !YFCObject.isVoid(sWeightUOMForLocnSize))
	            {
	                if(!YFCObject.equals(sOldItemWeightUom, sWeightUOMForLocnSize))
	                {
	                	dOldItemWeight = oUomHelper.convertUOM(sOldItemWeightUom, sWeightUOMForLocnSize, dOldItemWeight, oEnv);
	                	cat.debug("After UOM Conversion dOldItemWeight::"+dOldItemWeight);
	                }
	            }
				
				// For example, 10 units with old weight 2 and current weight 3 add 20 to the old
				// total and 30 to the new total.
				dOldInvWeightInLPN += (dLPNDtlQty * dOldLPNWeight);
				dNewInvWeightInLPN += (dLPNDtlQty * dOldItemWeight);
			} else {
				// For items other than the changed one the current unit weight is added to both
				// totals, so they cancel in the final weight.
				double dOldItemWeight = oItem.getUnit_Weight();
				String sOldItemWeightUom = oItem.getUnit_Weight_Uom();
				
				cat.debug("Before UOM Conversion dOldItemWeight in Else::"+dOldItemWeight);
				if(!YFCObject.isVoid(sOldItemWeightUom) && !YFCObject.isVoid(sWeightUOMForLocnSize))
	            {
	                if(!YFCObject.equals(sOldItemWeightUom, sWeightUOMForLocnSize))
	                {
	                	dOldItemWeight = oUomHelper.convertUOM(sOldItemWeightUom, sWeightUOMForLocnSize, dOldItemWeight, oEnv);
	                	cat.debug("Before UOM Conversion dOldItemWeight in Else::"+dOldItemWeight);
	                }
	            }
				
				dOldInvWeightInLPN += (dLPNDtlQty * dOldItemWeight);
				dNewInvWeightInLPN += (dLPNDtlQty * dOldItemWeight);
			}
		}
		
        /*
         * To find out the Empty LPNs weight we need to check Child LPNs Weights too.
         * Here we are finding them incase we have child LPNs attached
         */
        PLTQueryBuilder builder = new PLTQueryBuilder();
        
        // Child LPNs are the headers whose ParentLPNNo equals this LPN number.
        builder = calculateNewLPNWeight(builder, oLPNHdr.getLPN_No());

        List oChildLPNList = YFS_LPN_HdrDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);
       
        /*
         * if Child LPNs are not present we will subtract all the Weight of the Items from the LPN. This leaves us with the leftover weight of the Empty LPN.
         * Then we will go ahead and add leftover weight with the changed item weight
         */
        if(oChildLPNList.size() == 0){
            // With no children, the container weight is the header weight minus the old contents,
            // floored at 0 when the stored weight is below the computed contents.
            dEmptyLPNWeight = oLPNHdr.getWeight() - dOldInvWeightInLPN;
            dEmptyLPNWeight = (dEmptyLPNWeight < 0.0) ? 0.0 : dEmptyLPNWeight;
        } else {
            /*
             * if Child LPNs are present we will subtract all the Weight of the Items and the child LPNs from the LPN. 
             * This leaves us with the leftover weight of the Empty LPN.
             * In case we have more child LPNs, we will recursively call same function and get the weights for each child LPNs
             * and add it to existing weight
             */
            for(Iterator i = oChildLPNList.iterator();i.hasNext();){
                // Children's weights are summed before the recursion below changes them, so the
                // subtraction uses their pre-change values.
                YFS_LPN_Hdr oChildLPNHdr = (YFS_LPN_Hdr)i.next();
            	dChildLPNOldWeights += oChildLPNHdr.getWeight();
            }

            //Reduce Empty Weight from all child weight and existing inventory weight
            dEmptyLPNWeight = oLPNHdr.getWeight() - dOldInvWeightInLPN - dChildLPNOldWeights;
            // Same floor at zero as the childless case.
            dEmptyLPNWeight = (dEmptyLPNWeight < 0.0) ? 0.0 : dEmptyLPNWeight;

            //The below code is to recursively call the same function for calculating the Child LPNs weight
            for(Iterator i = oChildLPNList.iterator();i.hasNext();){
                YFS_LPN_Hdr oChildLPNHdr = (YFS_LPN_Hdr)i.next();
                // The recursive call sets and stores the new weight on this same child object, so
                // the getWeight that follows reads the recomputed value.
                calculateNewLPNWeight(oEnv, oChildLPNHdr, locationElem, sWeightUOMForLocnSize);
            	dChildLPNNewWeights += oChildLPNHdr.getWeight();
            }
        }
       	// Container weight, current contents and recomputed children form the new total stored on
       	// this LPN.
       	double dTotalNewLPNWeight = dEmptyLPNWeight + dNewInvWeightInLPN + dChildLPNNewWeights;
		
       	cat.debug("The Weight of LPN "+oLPNHdr.getLPN_No()+" will be updated to "+dTotalNewLPNWeight);
       	// Setting and updating here makes the caller's later getWeight on this header return the
       	// new figure, which the parent's recursion relies on.
       	oLPNHdr.setWeight(dTotalNewLPNWeight);
       	oLPNHdr.update();

       	// The returned total is what updateLPNAndLocationInventoryForItemSizeChanges adds to the
       	// location weight.
       	return dTotalNewLPNWeight;
	}
	
	/**
	 * Builds ParentLPNNo = lpn number, selecting only the direct children of that LPN.
	 */
	PLTQueryBuilder calculateNewLPNWeight(PLTQueryBuilder builder, String sLPNHdr) {
		builder.appendString(YFS_LPN_HdrDBHome.getInstance().getColumnName("ParentLPNNo"), "=", sLPNHdr);
		return builder;
	}

	/**
	 * All three must match: item id with ItemID, UOM with UnitOfMeasure, and the item's
	 * organization code with EnterpriseCode.
	 */
	private boolean isSameItem(YFS_Item oItem, YFCElement locationElem) {
		boolean bIsSameItem = true;
		
		bIsSameItem = bIsSameItem && (YFCObject.equals(oItem.getItem_Id(), locationElem.getAttribute("ItemID")));
		bIsSameItem = bIsSameItem && (YFCObject.equals(oItem.getUom(), locationElem.getAttribute("UnitOfMeasure")));
		bIsSameItem = bIsSameItem && (YFCObject.equals(oItem.getOrganization_Code(), locationElem.getAttribute("EnterpriseCode")));
		
		cat.debug("Item being computed is same as passed :" + bIsSameItem );
		return bIsSameItem;
	}

	/**
	 * Returns the weight (index 0) and the volume (index 1) of the package break up.
	 */
	private double[] getWeightAndVolumeFromPackageBreakUp(YFSContext oEnv, YFS_Item oItem, Map oMap, String sWeightUOMForLocnSize, String sDimenUOMForLocnSize) {
		// Index 0 accumulates weight in the location weight UOM, and index 1 volume in the
		// location dimension UOM cubed from converted length, width and height.
		double[] dItemAttrbs = new double[2];
		UOMHelper oUomHelper = new UOMHelper();
		Iterator i = null;
		YFS_Item_UOM oUOM = null;
		
		YFS_Item_UOM oInvUom = null;
		//find the break up entry for the inventory uom
		for(i = oMap.entrySet().iterator(); i.hasNext();) {
			Map.Entry oEntry = (Map.Entry) i.next();
			oUOM = (YFS_Item_UOM) oEntry.getKey();
			if (oItem != null && YFCObject.equals(oItem.getUom(), oUOM.getUom())) {
				oInvUom = oUOM;
				cat.debug("Package break up for inventory uom found: ");
				break;
			}
		}
		
		// The second pass adds each level's count times its per-unit weight and volume; levels
		// with a count of zero or less are skipped.
		for(i = oMap.entrySet().iterator();i.hasNext();) {
			Map.Entry oEntry = (Map.Entry)i.next();
			int num = (Integer)oEntry.getValue();
			if(num <= 0) continue;
			oUOM = (YFS_Item_UOM)oEntry.getKey();

			//missing dimensions and uoms are taken from the inventory uom
			String sFromLengthUom = oInvUom != null && YFCObject.isVoid(oUOM.getLength_Uom()) ? oInvUom.getLength_Uom() : oUOM.getLength_Uom();
			String sFromWidthUom = oInvUom != null && YFCObject.isVoid(oUOM.getWidth_Uom()) ? oInvUom.getWidth_Uom() : oUOM.getWidth_Uom();
			String sFromHeightUom = oInvUom != null && YFCObject.isVoid(oUOM.getHeight_Uom()) ? oInvUom.getHeight_Uom() : oUOM.getHeight_Uom();
			
			// Zero dimensions are replaced by the inventory UOM's dimensions, each checked on its
			// own.
			double dLength = oInvUom != null && oUOM.getLength() == 0 ? oInvUom.getLength() : oUOM.getLength();
			double dWidth = oInvUom != null && oUOM.getWidth() == 0 ? oInvUom.getWidth() : oUOM.getWidth();
			double dHeight = oInvUom != null && oUOM.getHeight() == 0 ? oInvUom.getHeight() : oUOM.getHeight();
			
			cat.debug("Before UOM Conversiond Length ::" + dLength);
			cat.debug("Before UOM Conversiond dWidth ::" + dWidth);
			cat.debug("Before UOM Conversiond dHeight ::" + dHeight);
			
			// When this level has no height, its volume is the inventory UOM's box times this
			// level's quantity. For example, a case of 12 with no dimensions over units of 2x3x4
			// gives 288 per case, and 5 cases give 1440.
			double dVolumeCF = oInvUom != null && oUOM.getHeight() == 0 ? oUOM.getQuantity() : 1;
			
			// Each dimension is converted separately, and only when both UOMs are present and
			// differ.
			if(!YFCObject.isVoid(sFromLengthUom) && !YFCObject.isVoid(sDimenUOMForLocnSize))
            {
                if(!YFCObject.equals(sFromLengthUom, sDimenUOMForLocnSize))
                {
                	dLength = oUomHelper.convertUOM(sFromLengthUom, sDimenUOMForLocnSize, dLength, oEnv);
                	cat.debug("After UOM Conversiond Length ::" + dLength);
                }
            }
			
			if(!YFCObject.isVoid(sFromWidthUom) && !YFCObject.isVoid(sDimenUOMForLocnSize))
            {
                if(!YFCObject.equals(sFromWidthUom, sDimenUOMForLocnSize))
                {
                	dWidth = oUomHelper.convertUOM(sFromWidthUom, sDimenUOMForLocnSize, dWidth, oEnv);
                	cat.debug("After UOM Conversiond dWidth ::" + dWidth);
                }
            }
			
			if(!YFCObject.isVoid(sFromHeightUom) && !YFCObject.isVoid(sDimenUOMForLocnSize))
            {
                if(!YFCObject.equals(sFromHeightUom, sDimenUOMForLocnSize))
                {
                	dHeight = oUomHelper.convertUOM(sFromHeightUom, sDimenUOMForLocnSize, dHeight, oEnv);
                	cat.debug("After UOM Conversiond dHeight ::" + dHeight);
                }
            }
			
			// Volume is accumulated after all three dimensions are in the location's dimension
			// UOM.
			dItemAttrbs[1] = dItemAttrbs[1] + num * dVolumeCF * dLength * dWidth * dHeight;
			
            // Weight uses the same fallback as dimensions: a missing UOM or a zero weight is taken
            // from the inventory UOM.
            String sFromWeightUom = oInvUom != null && YFCObject.isVoid(oUOM.getWeight_Uom()) ? oInvUom.getWeight_Uom() : oUOM.getWeight_Uom();
			double dWeight = oInvUom != null && oUOM.getWeight() == 0 ? oInvUom.getWeight()  : oUOM.getWeight();
			
			cat.debug("Before UOM Conversiond dWeight ::" + dWeight);
			
			// For a level with no weight, the inventory unit weight is multiplied by this level's
			// quantity. For example, unit weight 0.5 with 3 cases of 12 gives 3 x 12 x 0.5 = 18.
			double dWeightCF = oInvUom != null && oUOM.getWeight() == 0 ? oUOM.getQuantity() : 1; 
			if(!YFCObject.isVoid(sFromWeightUom) && !YFCObject.isVoid(sWeightUOMForLocnSize))
            {
                if(!YFCObject.equals(sFromWeightUom, sWeightUOMForLocnSize))
                {
                	dWeight = oUomHelper.convertUOM(sFromWeightUom, sWeightUOMForLocnSize, dWeight, oEnv);
                	cat.debug("After UOM Conversiond dWeight ::" + dWeight);
                }
            }
			
			// Weight is added after conversion to the location size weight UOM.
			dItemAttrbs[0] = dItemAttrbs[0] + num * dWeightCF * dWeight;
		}
		return dItemAttrbs;
	}
	/**
	 * returns 
       <NodeInventory EnterpriseCode="" InventoryOrganizationCode="" Node="">
           <LocationInventoryList>
                   <LocationInventory InventoryItemKey="" LocationId="" PendInQty="" Quantity="">
                           <InventoryItem ItemID="" OrganizationCode="" ProductClass="" UnitOfMeasure="" />
                   </LocationInventory>
			</LocationInventoryList>
		<LPNList>
			<LPN CaseId="" CaseQuantity="" DimensionUOM="" Height="" Length="" OrganizationCode="" PalletId="" Weight="" WeightUOM="" Width="">
				<LPNLocation LocationId="" ZoneId="" />
				<ParentLPN CaseId="" PalletId="" />
				<OuterMostLPN CaseId="" PalletId="" />
			</LPN>
		</LPNList>
	   </NodeInventory>

	 */
	private YFCDocument getOutputTemplateForGetNodeInventory() {
		// Builds the output template that restricts getNodeInventory to the inventory and LPN
		// fields read by the recalculations.
		YFCElement tempElem = null;
		try {
			tempElem = YFCDocument.parse("<NodeInventory EnterpriseCode=\"\" " +
					  "InventoryOrganizationCode=\"\" Node=\"\">" +
					    "<LocationInventoryList>" +
					      "<LocationInventory InventoryItemKey=\"\" " +
					        "LocationId=\"\" PendInQty=\"\" Quantity=\"\">" +
					        "<InventoryItem ItemID=\"\" OrganizationCode=\"\" ProductClass=\"\" " +
					        "UnitOfMeasure=\"\" />" +
					      "</LocationInventory>" +
					    "</LocationInventoryList>" +
					    "<LPNList>" +
					      "<LPN CaseId=\"\" CaseQuantity=\"\" DimensionUOM=\"\" " +
					        "Height=\"\" Length=\"\" OrganizationCode=\"\" PalletId=\"\" Weight=\"\" " +
					        "WeightUOM=\"\" Width=\"\">" +
					        "<LPNLocation LocationId=\"\" ZoneId=\"\" />" +
					        "<ParentLPN CaseId=\"\" PalletId=\"\"/>" +
					        "<OuterMostLPN CaseId=\"\" PalletId=\"\"/>" +
					      "</LPN>" +
					    "</LPNList>" +
					  "</NodeInventory>").getDocumentElement();
		}
		catch (Exception e) {
		}
		// Returns the document that owns the parsed root, which executeJob sets as the
		// getNodeInventory API template.
		return tempElem.getOwnerDocument();
	}
}
