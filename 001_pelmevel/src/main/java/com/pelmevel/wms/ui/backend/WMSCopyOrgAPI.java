package com.pelmevel.wms.ui.backend;

import com.pelmevel.shared.dbclasses.YFS_CalendarDBHome;
import com.pelmevel.shared.dbclasses.YFS_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_SizeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Res_PoolDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_ResourceDBHome;
import com.pelmevel.shared.dbclasses.YFS_Service_Slot_GroupDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Enterprise;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Res_Pool;
import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.tools.copyentity.CopyEntity;
import com.pelmevel.ycp.ui.backend.YCPGenericMasterData;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityUtils;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Backend API that clones a node organization, copies or creates its enterprise relationships, and
 * deletes relationships or whole nodes. toNode is instance state: copyNode sets it and
 * cloneRelationship reads it through getToNode, so it only holds the right value for the copyNode
 * call in progress on this instance.
 */
public class WMSCopyOrgAPI extends YCPGenericMasterData {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSCopyOrgAPI.class);
	private YFCEntityUtils entityUtils = YFCEntityUtils.getInstance();
	private String toNode = null;

	public String getToNode() {
		return toNode;
	}

	/**
	 * Clones the node organization given by ClonedOrganizationCode into a new
	 * organization with the given OrganizationCode and returns the new
	 * organization.
	 * 
	 */
	public YFCDocument copyNode(YFCDocument inDoc)
			throws YFCException {

		YFCDocument outDoc = null;
		YFCElement inElem = null;
		String nodeToClone = "";
		String newNode = "";
		inElem = inDoc.getDocumentElement();
		// toNode is set before any copying so that cloneRelationship, reached later through
		// copyParticipatingEnterprises, can hand it to CopyEntity.setToNode.
		toNode = inElem.getAttribute("OrganizationCode");
		nodeToClone = inElem.getAttribute("ClonedOrganizationCode");
		newNode = inElem.getAttribute("OrganizationCode");
		try {
			YFCEntity fromEntity = null;

			HashMap copyContext = new HashMap();
			HashMap copyKeyMap = new HashMap();
			HashMap ids = new HashMap();
			// getting the IDs to be copied to
			ids = getNewNodeIds(newNode);
			// getting the entity which is to be copied
			fromEntity = getFromEntityForNode(nodeToClone);
			// instantiating the copy API
			CopyEntity copyEntity = new CopyEntity();
			// copying the entity tree
			YFS_Organization clonedOrganization = (YFS_Organization) copyEntity
					.copyEntityTree(fromEntity, ids, copyContext, copyKeyMap);

			// The colony is taken from the source organization after the tree copy and saved with
			// update, so the clone ends up in the same colony as the source whatever the copy
			// produced.
			clonedOrganization
					.setAssigned_Colony_Id(((YFS_Organization) fromEntity)
							.getAssigned_Colony_Id());
			clonedOrganization.update();

			// Runs after the organization tree exists, because setCopyMaps looks up the new node's
			// ship node and organization by primary key and skips the mapping when either is
			// missing. copyContext and copyKeyMap are shared with the first copy, so its mappings
			// carry into the relationship copies.
			copyParticipatingEnterprises(inElem, copyContext, copyKeyMap);

			// Get the location list and change the fill code for each location
			resetLocationFillCodes(newNode);

			// Handle the Service, Resource and Calendar
			handleServiceResourceCalendar(nodeToClone, clonedOrganization);

			// Handle SR and Service group
			handleServiceGrpResPoolAndSupervisor(nodeToClone, clonedOrganization);

			// An empty Organization template limits the returned XML to what getXML emits for a
			// bare template.
			YFCDocument templateDoc = YFCDocument.createDocument("Organization");

			YFCDocument newOrganizationDoc = YFCDocument
					.createDocument("Organization");
			YFCElement newOrganizationElem = newOrganizationDoc
					.getDocumentElement();
			newOrganizationElem.setAttribute("OrganizationKey", newNode);
			YFCElement returnElem = clonedOrganization.getXML(
					newOrganizationDoc, templateDoc.getDocumentElement());
			outDoc = returnElem.getOwnerDocument();
			return outDoc;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new YFCException(ex);
		}
	}

	/**
	 * Method to handle the Service Slot Group, Resource Pool and Service
	 * Supervisor of the cloned node
	 * 
	 * @param nodeToClone
	 * @param clonedOrganization
	 */
	private void handleServiceGrpResPoolAndSupervisor(String nodeToClone,
			YFS_Organization clonedOrganization) {

		YFS_Ship_Node origShipNode = YFS_Ship_NodeDBHome.getInstance()
				.selectWithPK(getContext(), nodeToClone);
		// Only a source node with resource planning flag "Y" gets its pools adjusted. Any other
		// value, null included, leaves the copied pools untouched.
		if (!YFCObject.equals(origShipNode.getResource_Planning_Enabled(), "Y")) {
			cat.debug("Resource planning not configured for node :"
					+ nodeToClone);
			return;
		}
		// get the list of resource pools of the new node
		String sResPoolTableName = YFS_Res_PoolDBHome.getInstance()
				.getTableName();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForResPool(builder, nodeToClone, clonedOrganization,
				sResPoolTableName);
		// At most 1000 pools are read, so only that many are updated per clone.
		List resPoolList = YFS_Res_PoolDBHome.getInstance().listWithWhere(
				getContext(), builder, 1000);
		// The slot group is inserted only when at least one pool matched, so no group is created
		// for a node without WMS-RP pools.
		if (!YFCObject.isVoid(resPoolList)) {
			// 1. Insert Service Slot Group
			YFS_Service_Slot_Group oServiceSlotGroupOfNewNode = insertServiceSlotGroupForNewNode(clonedOrganization);
			Iterator oIter = resPoolList.iterator();
			while (oIter.hasNext()) {
				// 2.For each pool, update service supervisor with ""
				// 3. Set service slot group value for the corresponding
				// capacity org code pool
				YFS_Res_Pool oResPool = (YFS_Res_Pool) oIter.next();
				// Each copied pool starts with an empty supervisor and points at the new node's
				// slot group instead of the source node's.
				oResPool.setService_Supervisor_Id("");
				oResPool.setService_Slot_Group_Id(oServiceSlotGroupOfNewNode
						.getService_Slot_Group_Id());
				oResPool.update();
			}
		}
	}

	/**
	 * Method to get where filter for resource pool
	 * 
	 * @param builder
	 * @param nodeToClone
	 * @param clonedOrganization
	 * @param resPoolTableName
	 * @return {@link PLTQueryBuilder}
	 */
	PLTQueryBuilder getWhereForResPool(PLTQueryBuilder builder,
			String nodeToClone, YFS_Organization clonedOrganization,
			String resPoolTableName) {

		// Selects pools of the new node whose RESOURCE_POOL_ID is also the ID of a WMS-RP pool on
		// the source node.
		builder.appendString("NODE_KEY", "=",
				clonedOrganization.getOrganization_Code());
		builder.appendAND();
		builder.append("RESOURCE_POOL_ID IN");
		builder.appendOpenParenthesis();
		builder.append("SELECT RESOURCE_POOL_ID FROM ");
		builder.append(resPoolTableName);
		// This calls the private overload, which takes the table name before the node. The two
		// overloads differ only in argument order.
		builder.appendQueryBuilder(getWhereForResPool(new PLTQueryBuilder(),
				resPoolTableName, nodeToClone));
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * Method to get PLTQueryBuilder for inner query with filter for respool
	 * table alias and node
	 * 
	 * @param builder
	 * @param resPoolTableName
	 * @param node
	 * @return {@link PLTQueryBuilder}
	 */
	private PLTQueryBuilder getWhereForResPool(PLTQueryBuilder builder,
			String resPoolTableName, String node) {
		builder.append(resPoolTableName + ".RESOURCE_POOL_ID = "
				+ resPoolTableName + ".RESOURCE_POOL_ID ");
		builder.appendAND();
		builder.append(resPoolTableName + ".CAPACITY_ORGANIZATION_CODE = "
				+ resPoolTableName + ".CAPACITY_ORGANIZATION_CODE ");
		builder.appendAND();
		builder.appendString(resPoolTableName + ".NODE_KEY", "=", node);
		builder.appendAND();
		// The purpose literal "WMS-RP" must match the one in getValidCalendarKeys and the slot
		// group id prefix.
		builder.append(resPoolTableName + ".PURPOSE = '"
				+ "WMS-RP" + "'");
		return builder;
	}

	/**
	 * Method to insert service slot group for new node
	 * 
	 * @param clonedOrganization
	 * @return {@link YFS_Service_Slot_Group}
	 */
	private YFS_Service_Slot_Group insertServiceSlotGroupForNewNode(
			YFS_Organization clonedOrganization) {

		YFS_Service_Slot_Group oServiceSlotGrp = YFS_Service_Slot_Group
				.newInstance(getContext());
		// The id is "WMS-RP-" plus the organization code. For example, node "N2" gives
		// "WMS-RP-N2". deleteServiceSlotGroupForNode rebuilds the same id, with the capacity
		// organization code as owner, to find this row, so both formats must stay in step.
		oServiceSlotGrp
				.setService_Slot_Group_Id("WMS-RP-"
						+ clonedOrganization.getOrganization_Code());
		oServiceSlotGrp.setOrganization_Key(clonedOrganization
				.getCapacity_Organization_Code());
		oServiceSlotGrp
				.setService_Slot_Group_Desc(oServiceSlotGrp
						.getService_Slot_Group_Id());
		oServiceSlotGrp.insert();
		return oServiceSlotGrp;
	}

	/**
	 * Method to remove the internal service resource calendars copied to the
	 * new node
	 * 
	 * @param nodeToClone
	 * @param clonedOrganization
	 */
	private void handleServiceResourceCalendar(String nodeToClone,
			YFS_Organization clonedOrganization) {

		YFS_Ship_Node newShipNode = clonedOrganization.getNode();
		// Only a new node that exists and has real-time DCM integration set to "Y" has its copied
		// resource calendars removed.
		if (newShipNode == null
				|| !YFCObject
						.equals(newShipNode.getDcm_Integration_Real_Time(), "Y")) {
			return;
		}
		// These are calendar keys of service resources in WMS-RP pools of every node.
		// getValidCalendarIDs narrows them to the source node's calendars.
		String[] calenderKeys = getValidCalendarKeys();

		if (calenderKeys == null || calenderKeys.length == 0)
			return;

		// The copies are matched by calendar ID within the new organization code, because the
		// query below filters on CALENDAR_ID and the new node's ORGANIZATION_CODE.
		String[] calenderIDs = getValidCalendarIDs(calenderKeys, nodeToClone);

		if (calenderIDs == null || calenderIDs.length == 0) {
			return;
		}

		// internal calendars of the new node with the IDs of the cloned node's
		// resource calendars
		PLTQueryBuilder calendarQry = new PLTQueryBuilder();
		calendarQry.appendString("MEANT_FOR_INTERNAL", "=", "Y");
		calendarQry.appendAND();
		calendarQry.appendString("ORGANIZATION_CODE",
				"=", clonedOrganization
						.getOrganization_Code());
		calendarQry.appendAND();
		calendarQry.appendStringForIN("CALENDAR_ID", calenderIDs);

		List servResourceCalList = YFS_CalendarDBHome.getInstance()
				.listWithWhere(getContext(), calendarQry, 1000);
		if (!YFCObject.isVoid(servResourceCalList)) {
			Iterator oIter = servResourceCalList.iterator();
			// delete calendar data
			while (oIter.hasNext()) {
				YFS_Calendar oCal = (YFS_Calendar) oIter.next();
				// deleteRecursive removes each calendar together with its dependent data.
				oCal.deleteRecursive();
			}
		}
	}

	/**
	 * Method to get the valid calendar IDs
	 * 
	 * @param calenderKeys
	 * @param nodeToClone
	 * @return {@link String} array
	 */
	private String[] getValidCalendarIDs(String[] calenderKeys,
			String nodeToClone) {

		PLTQueryBuilder calendarQry = new PLTQueryBuilder();
		calendarQry.appendString("ORGANIZATION_CODE",
				"=", nodeToClone);
		calendarQry.appendAND();
		calendarQry.appendStringForIN("CALENDAR_KEY", calenderKeys);

		// Integer.MAX_VALUE puts no practical limit on the rows read.
		List<?> calendarList = YFS_CalendarDBHome.getInstance().listWithWhere(
				getContext(), calendarQry, Integer.MAX_VALUE);

		// Returns null rather than an empty array. The caller checks for both.
		if (calendarList == null || calendarList.size() == 0)
			return null;

		List<String> calendarIDs = new ArrayList<String>();
		Iterator iter = calendarList.iterator();

		while (iter.hasNext()) {

			YFS_Calendar oCalendar = (YFS_Calendar) iter.next();
			calendarIDs.add(oCalendar.getCalendar_Id());
		}

		return calendarIDs.toArray(new String[calendarIDs.size()]);
	}

	/**
	 * Method to get the calendar keys of the service resources in WMS
	 * resource pools
	 * 
	 * @return {@link String} array
	 */
	private String[] getValidCalendarKeys() {

		PLTQueryBuilder pltQryBuilder = new PLTQueryBuilder(false);
		// The builder holds a complete SELECT statement, which is run as raw SQL through
		// getReadableWhereClause(true). The same calendar key can appear more than once when
		// several resources share a calendar, and the IN list tolerates that.
		pltQryBuilder
				.append(" SELECT YFS_SERVICE_RESOURCE.CALENDAR_KEY FROM YFS_SERVICE_RESOURCE , YFS_RES_POOL WHERE ");
		pltQryBuilder
				.append(" YFS_SERVICE_RESOURCE.RESOURCE_POOL_KEY = YFS_RES_POOL.RESOURCE_POOL_KEY AND ");
		pltQryBuilder.append(" YFS_RES_POOL.PURPOSE ='").append(
				"WMS-RP").append("'");
		Statement stmt = null;
		List<String> calendarKeys = new ArrayList();
		try {
			// Closing the statement in finally also closes its ResultSet, per JDBC.
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(getContext(),
					YFS_Service_ResourceDBHome.getInstance()).createStatement();
			ResultSet oRs = stmt.executeQuery(pltQryBuilder
					.getReadableWhereClause(true));
			while (oRs.next()) {
				calendarKeys.add(oRs.getString(1));
			}
			return calendarKeys.toArray(new String[calendarKeys.size()]);
		} catch (SQLException ex) {
			// A SQLException is rethrown as a YFCDBException that carries the readable SQL text.
			YFCDBException dbex = YFSEntityDBHome.getYFCException(getContext(),
					ex, getContext().getDBType(), null);
			dbex.setSqlStatement(pltQryBuilder.getReadableWhereClause());
			throw dbex;
		} finally {
			YFSEntityDBHome.closeStatement(stmt);
		}
	}

	private HashMap getNewNodeIds(String newNode) {
		HashMap ids = new HashMap();
		ids.put("Organization_Key", newNode);
		ids.put("Organization_Code", newNode);
		return ids;
	}

	/**
	 * Gets the entity of the Node to be replicated
	 * 
	 * @param nodeToClone
	 */
	private YFCEntity getFromEntityForNode(String nodeToClone) {
		YFS_Organization fromEntity = null;
		fromEntity = YFS_OrganizationDBHome.getInstance().selectWithPK(
				getContext(), nodeToClone);
		return fromEntity;
	}

	/**
	 * Copies the particpating enterprises for the node being cloned
	 * 
	 * @param inElem
	 * @param copyContext
	 * @param copyKeyMap
	 */
	private void copyParticipatingEnterprises(YFCElement inElem,
			HashMap copyContext, HashMap copyKeyMap) {

		String nodeToClone = inElem.getAttribute("ClonedOrganizationCode");
		String newNode = inElem.getAttribute("OrganizationCode");
		YFCElement masterData = inElem.getChildElement("MasterData");
		// The input must carry MasterData/OrgEnterprises. Each child supplies an
		// EnterpriseOrganizationKey.
		YFCElement orgEnterprises = masterData.getChildElement("OrgEnterprises");
		Iterator orgEnterprise = orgEnterprises.getChildren();

		while (orgEnterprise.hasNext()) {
			YFCElement participatingEnterprise = (YFCElement) orgEnterprise
					.next();
			// isParticipatingEntFound always returns false, so every listed enterprise is cloned.
			// For a YFX node, an existing relationship is deleted first so the copy recreates it.
			if (!isParticipatingEntFound(newNode, participatingEnterprise
					.getAttribute("EnterpriseOrganizationKey")))
				cloneRelationship(nodeToClone, newNode, participatingEnterprise
						.getAttribute("EnterpriseOrganizationKey"),
						copyContext, copyKeyMap);
		}

	}

	/**
	 * Deletes an existing relationship of a YFX node with the enterprise so
	 * that it gets created again. Always returns false.
	 * 
	 * @param newNode
	 * @param participatingEnterprise
	 */
	private boolean isParticipatingEntFound(String newNode,
			String participatingEnterprise) {

		// If the new node has no ship node row, nothing is deleted.
		YFS_Ship_Node oNewNode = (YFS_Ship_Node) YFS_Ship_NodeDBHome
				.getInstance().selectEntityWithPK(getContext(), newNode);
		if (oNewNode == null)
			return false;
		if (oNewNode.getInterface_Type().equals("YFX")) {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForOrgEnt(builder, newNode, participatingEnterprise);
			YFS_Org_Enterprise orgEnt = YFS_Org_EnterpriseDBHome.getInstance()
					.selectWithWhere(getContext(), builder);
			if (orgEnt == null)
				return false;

			cat.debug("relationship exists, hence deleting and creating again....");
			orgEnt.delete();
		}
		return false;
	}

	/**
	 * Method to get PLTQueryBuilder with filter org ent for org and ent
	 * 
	 * @param builder
	 * @param sNode
	 * @param sEnterprise
	 * @return {@link PLTQueryBuilder}
	 */
	PLTQueryBuilder getWhereForOrgEnt(PLTQueryBuilder builder, String sNode,
			String sEnterprise) {
		builder.appendString("ORGANIZATION_KEY", "=",
				sNode);
		builder.appendAND();
		builder.appendString("ENTERPRISE_ORGANIZATION_KEY",
				"=", sEnterprise);
		return builder;
	}

	/**
	 * Copies the Relationships
	 * 
	 * @param nodeToClone
	 * @param newNode
	 * @param participatingEnterprise
	 * @param copyContext
	 * @param copyKeyMap
	 */
	private void cloneRelationship(String nodeToClone, String newNode,
			String participatingEnterprise, HashMap copyContext,
			HashMap copyKeyMap) {
		HashMap ids = new HashMap();
		YFCEntity fromEntity = null;
		CopyEntity copyEntity = null;

		try {
			// instantiating the copy API
			copyEntity = new CopyEntity();
			copyEntity.setToNode(getToNode());
			// getting the IDs to be copied to
			ids = getNewRelationshipIds(newNode, participatingEnterprise);
			// getting the entity which is to be copied
			fromEntity = getFromEntityForRelationship(nodeToClone,
					participatingEnterprise);
			// Registers the source-to-new key pairs in copyKeyMap, and the new entities in
			// copyContext, before copyEntityTree reads them.
			setCopyMaps(nodeToClone, newNode, copyContext, copyKeyMap);

			// copying the entity tree
			YFS_Org_Enterprise enterprise = (YFS_Org_Enterprise) copyEntity
					.copyEntityTree(fromEntity, ids, copyContext, copyKeyMap);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new YFCException(ex);
		}
	}

	/**
	 * Maps the ship node and organization of the cloned node to those of the
	 * new node
	 * 
	 * @param nodeToClone
	 * @param newNode
	 * @param copyContext
	 * @param copyKeyMap
	 */
	private void setCopyMaps(String nodeToClone, String newNode,
			HashMap copyContext, HashMap copyKeyMap) {
		YFCEntityDBHome home = YFS_Ship_NodeDBHome.getInstance();
		YFS_Ship_Node origShipNode = null;
		YFS_Ship_Node newShipNode = null;

		origShipNode = (YFS_Ship_Node) home.selectEntityWithPK(getContext(),
				nodeToClone);
		newShipNode = (YFS_Ship_Node) home.selectEntityWithPK(getContext(),
				newNode);

		// A pair is added only when both the source and new rows exist. Otherwise the maps are
		// left as they were.
		if (origShipNode != null && newShipNode != null) {
			copyKeyMap.put(entityUtils
					.getSystemUniquePrimaryKey(origShipNode), entityUtils
					.getSystemUniquePrimaryKey(newShipNode));

			copyContext.put(entityUtils
					.getSystemUniquePrimaryKey(newShipNode), newShipNode);
		}

		YFCEntityDBHome home2 = YFS_OrganizationDBHome.getInstance();
		YFS_Organization origNodeOrganization = null;
		YFS_Organization newNodeOrganization = null;

		origNodeOrganization = (YFS_Organization) home2.selectEntityWithPK(
				getContext(), nodeToClone);
		newNodeOrganization = (YFS_Organization) home2.selectEntityWithPK(
				getContext(), newNode);
		if (origNodeOrganization != null && newNodeOrganization != null) {
			copyKeyMap.put(entityUtils
					.getSystemUniquePrimaryKey(origNodeOrganization), entityUtils
					.getSystemUniquePrimaryKey(newNodeOrganization));

			copyContext.put(entityUtils
					.getSystemUniquePrimaryKey(newNodeOrganization),
					newNodeOrganization);
		}

	}

	/**
	 * Copies the relationship of the node with the model enterprise to the
	 * new enterprise, or creates a plain relationship when no model
	 * enterprise is given.
	 * 
	 */
	public YFCDocument copyRelationship(YFCDocument inDoc)
			throws YFCException {

		YFCDocument outDoc = null;
		YFCElement inElem = inDoc.getDocumentElement();
		YFCEntity fromEntity = null;
		CopyEntity copyEntity = null;
		HashMap copyKeyMap = new HashMap();
		HashMap copyContext = new HashMap();
		HashMap ids = new HashMap();
		String node = inElem.getAttribute("OrganizationKey");
		String modelEnterprise = inElem.getAttribute("ModelEnterprise");
		String newEnterprise = inElem.getAttribute("NewEnterprise");
		// With no OrganizationKey nothing is written, and the input document is returned
		// unchanged.
		if (!YFCObject.isVoid(node)) {
			// With a model enterprise, the model's relationship tree is copied onto the new
			// enterprise. Without one, a bare relationship row holding only the two keys is
			// inserted.
			if (!YFCObject.isVoid(modelEnterprise)) {
				// clone the whole tree

				try {
					// instantiating the copy API
					copyEntity = new CopyEntity();

					// getting the entity which is to be copied
					fromEntity = getFromEntityForRelationship(node,
							modelEnterprise);
					// getting the IDs to be copied to
					ids = getNewRelationshipIds(node, newEnterprise);

					// Same key and context registration as setCopyMaps, but for the enterprise and
					// organization rows of the model and new enterprises.
					setCopyMapsForRelationship(modelEnterprise, newEnterprise,
							copyContext, copyKeyMap);

					// copying the entity tree
					YFS_Org_Enterprise enterprise = (YFS_Org_Enterprise) copyEntity
							.copyEntityTree(fromEntity, ids, copyContext,
									copyKeyMap);
				} catch (Exception ex) {
					ex.printStackTrace();
					throw new YFCException(ex);
				}

			} else {
				YFS_Org_Enterprise orgToInsert = YFS_Org_Enterprise
						.newInstance(getContext());
				orgToInsert.setOrganization_Key(node);
				orgToInsert.setEnterprise_Organization_Key(newEnterprise);
				orgToInsert.insert();
			}

		}
		outDoc = inElem.getOwnerDocument();
		return outDoc;
	}

	/**
	 * Gets a list of IDs to be copied to
	 * 
	 * @param node
	 * @param newEnterprise
	 */
	private HashMap getNewRelationshipIds(String node, String newEnterprise) {
		HashMap ids = new HashMap();
		ids.put("Organization_Key", node);
		ids.put("Enterprise_Organization_Key", newEnterprise);
		return ids;
	}

	/**
	 * Gets the entity of the model enterprise to be replicated
	 * 
	 * @param node
	 * @param modelEnterprise
	 */
	private YFCEntity getFromEntityForRelationship(String node,
			String modelEnterprise) {
		YFCEntity fromEntity = null;
		YFCEntityDBHome fromEntityDBHome = null;

		fromEntityDBHome = YFS_Org_EnterpriseDBHome.getInstance();
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForOrgEnt(builder, node, modelEnterprise);
		fromEntity = fromEntityDBHome.selectEntityWithWhereClause(getContext(),
				builder, false, false, null);
		return fromEntity;
	}

	private void setCopyMapsForRelationship(String modelEnterprise,
			String newEnterprise, HashMap copyContext, HashMap copyKeyMap) {
		YFCEntityDBHome yfsEnterpriseDBHome = YFS_EnterpriseDBHome
				.getInstance();
		YFS_Enterprise origEnterprise = null;
		YFS_Enterprise newEnterpriseToAdd = null;

		origEnterprise = (YFS_Enterprise) yfsEnterpriseDBHome.selectEntityWithPK(getContext(),
				modelEnterprise);
		newEnterpriseToAdd = (YFS_Enterprise) yfsEnterpriseDBHome.selectEntityWithPK(
				getContext(), newEnterprise);

		if (origEnterprise != null && newEnterpriseToAdd != null) {
			copyKeyMap.put(entityUtils
					.getSystemUniquePrimaryKey(origEnterprise), entityUtils
					.getSystemUniquePrimaryKey(newEnterpriseToAdd));
			copyContext.put(entityUtils
					.getSystemUniquePrimaryKey(newEnterpriseToAdd),
					newEnterpriseToAdd);
		}

		YFCEntityDBHome yfsOrganizationDBHome = YFS_OrganizationDBHome
				.getInstance();
		YFS_Organization origEnterpriseOrganization = null;
		YFS_Organization newEnterpriseOrganization = null;

		origEnterpriseOrganization = (YFS_Organization) yfsOrganizationDBHome
				.selectEntityWithPK(getContext(), modelEnterprise);
		newEnterpriseOrganization = (YFS_Organization) yfsOrganizationDBHome.selectEntityWithPK(
				getContext(), newEnterprise);

		if (origEnterpriseOrganization != null
				&& newEnterpriseOrganization != null) {
			copyKeyMap.put(entityUtils
					.getSystemUniquePrimaryKey(origEnterpriseOrganization),
					entityUtils
							.getSystemUniquePrimaryKey(newEnterpriseOrganization));

			copyContext.put(entityUtils
					.getSystemUniquePrimaryKey(newEnterpriseOrganization),
					newEnterpriseOrganization);
		}

	}

	public YFCDocument deleteRelationship(YFCDocument inDoc)
			throws YFCException {
		boolean inventoryAvailable = false;
		YFCDocument outDoc = null;
		YFCElement inElem = inDoc.getDocumentElement();
		String nodeToDelete = inElem.getAttribute("OrganizationKey");
		String enterpriseToDelete = inElem.getAttribute("SelectedEnterprise");
		// Inventory is checked before anything is deleted. WMS00268 is thrown when any location
		// inventory on the node belongs to an item of that enterprise.
		inventoryAvailable = checkIfInventoryExists(nodeToDelete,
				enterpriseToDelete);

		if (inventoryAvailable) {
			throw new YFCException("WMS00268");
		}

		try {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWhereForOrgEnt(builder, nodeToDelete, enterpriseToDelete);
			YFS_Org_Enterprise relationToDelete = YFS_Org_EnterpriseDBHome
					.getInstance().selectWithWhere(getContext(), builder);
			relationToDelete.deepDelete();

			return outDoc;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	private boolean checkIfInventoryExists(String nodeToDelete,
			String enterpriseToDelete) {
		boolean returnValue = true;
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		getWhereClauseForLocInv(builder, nodeToDelete, enterpriseToDelete);

		int inventory = YFS_Location_InventoryDBHome.getInstance().countWithWhere(getContext(), builder);
		// A count of zero or less means no inventory.
		if (inventory <= 0)
			returnValue = false;
		return returnValue;
	}

	PLTQueryBuilder getWhereClauseForLocInv(PLTQueryBuilder builder, String nodeToDelete,
			String enterpriseToDelete) {

		// The clause opens with ", <inventory item table>" followed by its own WHERE, so it is
		// shaped to extend a FROM list with the inventory item table and join it, rather than act
		// as a plain filter.
		builder.append(" , ").append(
				YFS_Inventory_ItemDBHome.getInstance().getTableCode())
				.appendSpace();
		builder.appendWHERE();
		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY",
				"=", nodeToDelete);
		builder.appendAND();
		builder.append("YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
		builder.appendAND();
		builder.appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE",
				"=", enterpriseToDelete);
		return builder;
	}

	/**
	 * Deletes the node organization along with its enterprise relationships
	 * and service slot group, unless inventory exists on the node
	 * 
	 */
	public YFCDocument deleteNode(YFCDocument inDoc)
			throws YFCException {

		boolean inventoryAvailableOnNode = false;
		YFCDocument outDoc = null;
		YFCElement inElem = inDoc.getDocumentElement();
		String nodeToDelete = inElem.getAttribute("OrganizationKey");

		// Any location inventory on the node blocks deletion with WMS00269.
		inventoryAvailableOnNode = checkIfInventoryExistsForNode(nodeToDelete);

		if (inventoryAvailableOnNode) {
			throw new YFCException("WMS00269");
		}

		try {
			PLTQueryBuilder builder = new PLTQueryBuilder();
			// This is the one-argument overload, which filters only on ORGANIZATION_KEY, applied
			// here to the organization table.
			getWhereForOrgEnt(builder, nodeToDelete);
			YFS_Organization orgToDelete = YFS_OrganizationDBHome.getInstance()
					.selectWithWhere(getContext(), builder);

			// Order matters. Relationships go first, then the slot group, whose lookup reads
			// orgToDelete's codes, and the organization is deep-deleted last.
			deleteOrgEnterpriseRelationship(nodeToDelete);
			
			// delete service slot group
			deleteServiceSlotGroupForNode(orgToDelete);

			orgToDelete.deepDelete();

			return outDoc;
		} catch (Exception ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Method to delete service slot group for given node
	 * @param orgToDelete
	 */
	private void deleteServiceSlotGroupForNode(YFS_Organization orgToDelete) {

		YFS_Service_Slot_Group oServiceSlotGrp = YFS_Service_Slot_Group
				.newInstance(getContext());
		oServiceSlotGrp
				.setService_Slot_Group_Id("WMS-RP-"
						+ orgToDelete.getOrganization_Code());
		oServiceSlotGrp.setOrganization_Key("DEFAULT");
		oServiceSlotGrp.setService_Slot_Group_Desc(oServiceSlotGrp
				.getService_Slot_Group_Id());

		PLTQueryBuilder sServiceSlotGrpWhere = new PLTQueryBuilder();
		sServiceSlotGrpWhere.appendString("ORGANIZATION_KEY", "=",
				orgToDelete.getCapacity_Organization_Code());
		sServiceSlotGrpWhere.appendAND();
		sServiceSlotGrpWhere.appendString("SERVICE_SLOT_GROUP_ID", "=",
				"WMS-RP-" + orgToDelete.getOrganization_Code());
		oServiceSlotGrp = YFS_Service_Slot_GroupDBHome.getInstance()
				.selectWithWhere(getContext(), sServiceSlotGrpWhere);
		// Only a row found with a key is deleted. A node without a slot group passes silently.
		if (!YFCObject.isVoid(oServiceSlotGrp)
				&& !YFCObject.isVoid(oServiceSlotGrp
						.getService_Slot_Group_Key())) {
			YFS_Service_Slot_GroupDBHome.getInstance().delete(getContext(),
					oServiceSlotGrp);
		}
	}

	/**
	 * @param nodeToDelete
	 */
	private void deleteOrgEnterpriseRelationship(String nodeToDelete) {

		// delete org_enterprise relationship.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		// Every relationship of the node is read, with no practical row limit.
		getWhereForOrgEnt(builder, nodeToDelete);
		List orgEnterpriseList = YFS_Org_EnterpriseDBHome.getInstance()
				.listWithWhere(getContext(), builder, Integer.MAX_VALUE);
		Iterator i = orgEnterpriseList.iterator();
		while (i.hasNext()) {
			YFS_Org_Enterprise orgEnterpriseToDelete = (YFS_Org_Enterprise) i
					.next();
			orgEnterpriseToDelete.deepDelete();
		}
	}

	/**
	 * Method to get the where filter containing organization key check
	 * 
	 * @param builder
	 * @param nodeToDelete
	 * @return {@link PLTQueryBuilder}
	 */
	PLTQueryBuilder getWhereForOrgEnt(PLTQueryBuilder builder, String nodeToDelete) {
		builder.appendString("ORGANIZATION_KEY", "=",
				nodeToDelete);
		return builder;
	}

	private boolean checkIfInventoryExistsForNode(String nodeToDelete) {
		boolean returnValue = true;
		PLTQueryBuilder builder = new PLTQueryBuilder();
		getWhereForLocInv(builder, nodeToDelete);
		int inventory = YFS_Location_InventoryDBHome.getInstance().countWithWhere(getContext(), builder);
		if (inventory <= 0)
			returnValue = false;
		return returnValue;
	}

	/**
	 * Method to get where filter for location inventory of a node
	 * 
	 * @param builder
	 * @param nodeToDelete
	 * @return
	 */
	PLTQueryBuilder getWhereForLocInv(PLTQueryBuilder builder,
			String nodeToDelete) {
		builder.appendString("NODE_KEY", "=",
				nodeToDelete);
		return builder;
	}

	/**
	 * Method to update fillcodes
	 * 
	 * @param newNode
	 */
	private void resetLocationFillCodes(String newNode) {

		List locList = getLocationListForFCUpdate(newNode);
		Iterator i = locList.iterator();
		while (i.hasNext()) {
			YFS_Location oLocation = (YFS_Location) i.next();
			YFS_Location_Size oSize = oLocation.getLocation_Size();
			// A location without a size row keeps zero available volume and weight.
			double dAvailableVolume = 0;
			double dAvailableWeight = 0;
			boolean bIsInfiniteCapacity = false;
			if (oSize != null) {
				dAvailableVolume = oSize.getVolume();
				dAvailableWeight = oSize.getMax_Weight();
				if (YFCObject.equals(oSize.getIs_Infinite_Capacity(),
						"Y"))
					bIsInfiniteCapacity = true;
			}
			YFS_Tran_Locn_Attrs oTranLocAttr = oLocation.getTran_Locn_Attrs();
			// Copied locations are treated as empty. Available volume and weight equal the size's
			// volume and max weight, with fill code "0". For example, volume 100 and max weight 50
			// give available 100 and 50. Infinite capacity instead gets zero available values and
			// fill code "1".
			oTranLocAttr.setFill_Code("0");
			if (bIsInfiniteCapacity) {
				oTranLocAttr.setAvailable_Volume(0.0);
				oTranLocAttr.setAvailable_Weight(0.0);
				oTranLocAttr.setFill_Code("1");
			} else {
				oTranLocAttr.setAvailable_Volume(dAvailableVolume);
				oTranLocAttr.setAvailable_Weight(dAvailableWeight);
			}
			// The transaction attributes are tied to the new node before saving.
			oTranLocAttr.setNode_Key(newNode);
			oTranLocAttr.update();
		}

	}

	private List getLocationListForFCUpdate(String newNode) {

		// locations of the node joined with their location sizes
		PLTQueryBuilder builder = new PLTQueryBuilder(false);

		// The join keeps only locations with a matching location size row on the same node, so
		// locations without one are not reset.
		getWhereClauseForLocation(builder, newNode);
		List locList = YFS_LocationDBHome.getInstance().listWithWhere(
				getContext(), builder, Integer.MAX_VALUE);
		return locList;
	}

	/**
	 * Method to get where filter joining locations and location sizes of a
	 * node
	 * 
	 * @param builder
	 * @param newNode
	 * @return
	 */
	PLTQueryBuilder getWhereClauseForLocation(PLTQueryBuilder builder, String newNode) {

		// Same comma-then-WHERE shape as the inventory clause, adding the location size table to
		// the FROM list.
		builder.append(", ").append(
				YFS_Location_SizeDBHome.getInstance().getTableCode())
				.appendSpace();
		builder.appendWHERE();
		builder.appendString(YFS_LocationDBHome.getInstance().getTableCode()
				+ ".NODE_KEY", "=", newNode);
		builder.appendAND();
		builder.appendString(YFS_Location_SizeDBHome.getInstance()
				.getTableCode()
				+ ".NODE_KEY", "=", newNode);
		builder.appendAND();
		builder.append(YFS_LocationDBHome.getInstance().getTableCode()
				+ ".NODE_KEY = "
				+ YFS_Location_SizeDBHome.getInstance().getTableCode()
				+ ".NODE_KEY ");
		builder.appendAND();
		builder.append(YFS_LocationDBHome.getInstance().getTableCode()
				+ ".LOCATION_SIZE_CODE = "
				+ YFS_Location_SizeDBHome.getInstance().getTableCode()
				+ ".LOCATION_SIZE_CODE ");
		return builder;
	}

}
