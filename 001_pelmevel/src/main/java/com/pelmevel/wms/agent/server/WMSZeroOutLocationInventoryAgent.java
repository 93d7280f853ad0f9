/*
 * Zeroes out inventory at warehouse locations as a two-step agent: getJobs turns a criteria
 * document into job messages and executeJob applies each one. When the criteria name a node but
 * lack a location or enterprise, getJobs returns one copy of the criteria per enterprise and
 * location pair. When both are present, it reads the LPNs, the serials outside LPNs and the
 * non-serialized location inventory at that location, and builds one DeleteLPN or
 * AdjustLocationInventory document per record. executeJob chooses the inventory update call from
 * the document's root tag. Each enterprise code is replaced by its inventory organization code
 * before it is used in a query, a job document or a lock key, and one record budget caps how many
 * rows the three reads load in a run.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Global_Serial_NumDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_Org_EnterpriseDBHome;
import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Org_Enterprise;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSInventoryUpdate;
import com.pelmevel.shared.wms.WMSLPNTypeHelper;
import com.pelmevel.shared.ycp.YCPFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.inv.WMSInventoryUpdateImpl;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Agent run in two steps. getJobs expands criteria into messages, executeJob handles one message
 * at a time, and getLockParameters adds the inventory organization and location to the lock key.
 */
public class WMSZeroOutLocationInventoryAgent extends YCPAbstractAgent {

	/**
	 * Shared logger. Each public entry point starts a named timer on it and ends the same timer in
	 * a finally block, so the timer closes even when the call throws.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSZeroOutLocationInventoryAgent.class);

	/**
	 * Applies one job document built by getJobs. The environment must be a YFSContext, since it is
	 * cast before any work. The root tag decides the call: DeleteLPN goes to deleteLPN and
	 * AdjustLocationInventory goes to adjustLocationInventory. A document with any other root tag
	 * leads to no update call, and the method returns normally.
	 */
	public void executeJob(YFSEnvironment env, Document executionMessage)
			throws Exception {

		try {
			cat.beginTimer("executeJob");

			YFSContext oEnv = (YFSContext) env;
			YFCDocument oDoc = YFCDocument.getDocumentFor(executionMessage);
			cat.debug("Inside executeJob oDoc is " + oDoc);
			String sNodename = oDoc.getDocumentElement().getNodeName();

			// A new update object is created for each message. The flag is set to false before
			// either call, so the Audit ReasonCode copied from the criteria may be left empty.
			WMSInventoryUpdate obj = new WMSInventoryUpdateImpl();

			// If set to true, reason code will be made mandatory while
			// performing adjustment
			obj.setReasonCodeMandatory(false);
			// Tag names are compared ignoring case, so a root named deletelpn also matches.
			if (sNodename.equalsIgnoreCase("DeleteLPN")) {
				cat.debug("calling deletelpn  api");

				obj.deleteLPN(oEnv, oDoc);
			} else if (sNodename.equalsIgnoreCase("AdjustLocationInventory")) {
				cat.debug("calling adjustlocationinventory api");
				obj.adjustLocationInventory(oEnv, oDoc);
			}

		} finally {

			cat.endTimer("executeJob");
		}

	}

	

	/**
	 * Builds the job messages for one run from the criteria. It returns an empty list when Node is
	 * blank or when a previous message exists, so each criteria gets a single pass. With both
	 * EnterpriseCode and LocationId present it returns DeleteLPN and AdjustLocationInventory
	 * documents. With either one missing it returns expanded criteria documents instead.
	 */
	public List getJobs(YFSEnvironment env, Document criteria,
			Document lastMessageCreated) throws Exception {

		try {

			cat.beginTimer("getJobs");
			YFSContext oEnv = (YFSContext) env;

			YFCElement eCriteria = YFCDocument.getDocumentFor(criteria)
					.getDocumentElement();

			if (cat.isDebugEnabled()) {
				cat.debug("Criteria XML: " + eCriteria.toString());
			}

			String sNode = eCriteria.getAttribute("Node");

			/*
			 * if node is void return to avoid the unnecessary DB calls
			 */
			if (YFCObject.isVoid(sNode)) {
				return new ArrayList();
			}

			String sEnterpriseCode = eCriteria.getAttribute("EnterpriseCode");
			String sLocId = eCriteria.getAttribute("LocationId");

			cat.debug("lastMessageCreated is " + lastMessageCreated);
			// No assignment follows: the check below returns as soon as a previous message exists.
			// So lastMessageElement reaches the three readers as null, and each query starts from
			// its lowest key.
			YFCElement lastMessageElement = null;
			if (!YFCObject.isNull(lastMessageCreated)) {

				/*
				 * This implies that one run of the agent has been completed
				 */
				cat.debug("One Run of the Agent is Completed");
				return new ArrayList();
			}

			// If either value is missing, the run takes the fan-out path. Only when both are
			// present does the code resolve the organization and read records.
			if (YFCObject.isVoid(sLocId) || YFCObject.isVoid(sEnterpriseCode)) {
				/*
				 * case when enterprise code or location is not passed. Get the
				 * participating enterprises and/or bin locations for this node
				 * and create one criteria document per combination
				 */
				cat.debug("when enterprise code is NOT passed");

				return getLocationEnterpriseJobDocuments(oEnv, eCriteria,
						sNode, sEnterpriseCode, sLocId);

			}

			cat.debug("when enterprise code is passed");

			// The inventory organization code is written back onto eCriteria because
			// getExecuteJobDocuments reads EnterpriseCode from there. The queries and the job
			// documents therefore use the same resolved code.
			sEnterpriseCode = getInvOrgCodeForEnterprise(oEnv,
					sEnterpriseCode);
			eCriteria.setAttribute("EnterpriseCode", sEnterpriseCode);

			/*
			 * numRecsToBuffer is the total number of records buffered per run,
			 * shared across LPNs, serials and loose inventory
			 */
			int numRecsToBuffer = eCriteria.getIntAttribute(
					"NumRecordsToBuffer", 5000);

			// The budget is spent in a fixed order: LPNs, then serials, then loose inventory, and
			// each read gets what the earlier ones left. With the default 5000, 3000 LPN rows
			// leave 2000 for serials. If the serials then take 2000, the remainder is 0 and the
			// loose-inventory reader returns an empty list without querying.
			List lpnsOnLocation = this.getLPNsOnLocation(oEnv, sNode,
					sEnterpriseCode, sLocId, lastMessageElement,
					numRecsToBuffer);
			numRecsToBuffer -= lpnsOnLocation.size();

			List serialsOnLocation = this.getSerialsOnLocation(oEnv, sNode,
					sEnterpriseCode, sLocId, lastMessageElement,
					numRecsToBuffer);
			numRecsToBuffer -= serialsOnLocation.size();

			List looseInventoryOnLocation = this.getLooseInventoryOnLocation(
					oEnv, sNode, sEnterpriseCode, sLocId, lastMessageElement,
					numRecsToBuffer);

			return getExecuteJobDocuments(oEnv, eCriteria, lpnsOnLocation,
					serialsOnLocation, looseInventoryOnLocation);

		} finally {
			cat.endTimer("getJobs");
		}

	}

	/**
	 * Turns the three record lists into job documents. Node, EnterpriseCode, ReasonCode and
	 * ReasonText are read from the criteria, so EnterpriseCode must already hold the inventory
	 * organization code. The output lists every LPN deletion first, then the serial adjustments,
	 * then the loose adjustments, each group in query order.
	 */
	private List getExecuteJobDocuments(YFSContext ctx, YFCElement eCriteria,
			List lpnsOnLocation, List serialsOnLocation,
			List looseInventoryOnLocation) {

		String sNode = eCriteria.getAttribute("Node");
		String sEnterpriseCode = eCriteria.getAttribute("EnterpriseCode");
		String sReasonCode = eCriteria.getAttribute("ReasonCode");
		String sReasonText = eCriteria.getAttribute("ReasonText");

		List retVal = new ArrayList();

		List deleteLPNJobs = this.getLPNJobDocuments(ctx, sNode,
				sEnterpriseCode, sReasonCode, sReasonText, lpnsOnLocation);
		cat.debug("deleteLPN job size " + deleteLPNJobs.size());
		retVal.addAll(deleteLPNJobs);

		List serialJobs = this.getSerialJobDocuments(ctx, sNode,
				sEnterpriseCode, sReasonCode, sReasonText, serialsOnLocation);
		cat.debug("serial job size " + serialJobs.size());
		retVal.addAll(serialJobs);

		List looseJobs = this.getLooseJobDocuments(ctx, sNode, sEnterpriseCode,
				sReasonCode, sReasonText, looseInventoryOnLocation);
		cat.debug("loose job size " + looseJobs.size());
		retVal.addAll(looseJobs);

		cat.debug("final retval list is " + retVal.size());

		return retVal;

	}

	/**
	 * Expands criteria that lack an enterprise or a location into one criteria document per
	 * enterprise and location pair. A missing enterprise means every participating enterprise of
	 * the node, and a missing location means every VIRTUAL location of the node. A given value is
	 * used alone, and a given enterprise is first resolved to its inventory organization. Two
	 * enterprises and three locations yield six documents.
	 */
	private List getLocationEnterpriseJobDocuments(YFSContext ctx,
			YFCElement eCriteria, String sNode, String sEnterpriseCode,
			String sLocId) {

		Set enterpriseCodes = null;

		if (YFCObject.isVoid(sEnterpriseCode)) {
			/*
			 * Store all the node's participating enterprise codes
			 */
			enterpriseCodes = getParticipatingEnterprises(ctx, sNode);
		} else {
			// A one-element set lets both branches feed the same nested loop below.
			enterpriseCodes = new HashSet();

			/*
			 * get inventory org code
			 */
			sEnterpriseCode = getInvOrgCodeForEnterprise(ctx,
					sEnterpriseCode);
			enterpriseCodes.add(sEnterpriseCode);
		}

		Set binLocations = null;
		if (YFCObject.isVoid(sLocId)) {
			/*
			 * Store all bin locations for this node
			 */
			binLocations = getBinLocations(ctx, sNode);
		} else {
			binLocations = new HashSet();
			binLocations.add(sLocId);
		}

		String rootTagName = eCriteria.getTagName();
		YFCElement detailedCriteria = null;
		List retVal = new ArrayList();
		// Sets are iterated, so the output order is not fixed. Duplicate codes were already
		// collapsed, so enterprises that share an inventory organization produce a single document
		// per location.
		Iterator iter = enterpriseCodes.iterator();
		while (iter.hasNext()) {

			sEnterpriseCode = (String) iter.next();

			cat.debug("enterprise code is " + sEnterpriseCode);

			Iterator jter = binLocations.iterator();

			while (jter.hasNext()) {
				sLocId = (String) jter.next();

				cat.debug("sLocId is" + sLocId);

				// Each document copies every criteria attribute, such as Node, NumRecordsToBuffer
				// and the reason fields. It then overrides EnterpriseCode and LocationId, the two
				// values that getJobs and getLockParameters need to be non-blank.
				detailedCriteria = YFCDocument.createDocument(rootTagName)
						.getDocumentElement();
				detailedCriteria.setAttributes(eCriteria.getAttributes());
				detailedCriteria.setAttribute("EnterpriseCode", sEnterpriseCode);
				detailedCriteria.setAttribute("LocationId", sLocId);

				retVal.add(detailedCriteria.getOwnerDocument().getDocument());

			}

		}
		cat.debug("retval size for participating enterprises " + retVal.size());
		return retVal;
	}

	/**
	 * Finds the enterprises at the node through YFS_Org_Enterprise rows whose ORGANIZATION_KEY
	 * equals the node, with no row limit. Each row's enterprise organization key is resolved to an
	 * inventory organization code. The set drops duplicates, so the result can be smaller than the
	 * row count.
	 */
	private Set getParticipatingEnterprises(YFSContext ctx, String sNode) {

		PLTQueryBuilder builder = getParticipatingEnterprises(
				new PLTQueryBuilder(), sNode);
		List list = YFS_Org_EnterpriseDBHome.getInstance().listWithWhere(ctx,
				builder, Integer.MAX_VALUE);

		String sEnterpriseCode = null;
		Set enterpriseCodes = new HashSet();

		/*
		 * Store all the node's participating enterprise codes
		 */
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			/*
			 * get enterprise code From participating enterprises
			 */
			sEnterpriseCode = ((YFS_Org_Enterprise) iter.next())
					.getEnterprise_Organization_Key();
			sEnterpriseCode = getInvOrgCodeForEnterprise(
					ctx, sEnterpriseCode);
			enterpriseCodes.add(sEnterpriseCode);
		}
		return enterpriseCodes;
	}

	/**
	 * Adds only the node filter to the supplied builder and returns that same builder for the
	 * listing call to run.
	 */
	PLTQueryBuilder getParticipatingEnterprises(PLTQueryBuilder builder,
			String sNode) {

		builder.appendString("ORGANIZATION_KEY", "=", sNode);
		return builder;
	}

	/**
	 * Collects location ids from the YFS_Location rows matched by the builder below, without a row
	 * limit. The set ignores repeated ids.
	 */
	private Set getBinLocations(YFSContext ctx, String sNode) {
		PLTQueryBuilder builder = getBinLocations(new PLTQueryBuilder(), sNode);
		List list = YFS_LocationDBHome.getInstance().listWithWhere(ctx,
				builder, Integer.MAX_VALUE);

		String sLocId = null;
		Set binLocations = new HashSet();

		for (Iterator iter = list.iterator(); iter.hasNext();) {
			sLocId = ((YFS_Location) iter.next()).getLocation_Id();
			binLocations.add(sLocId);
		}
		return binLocations;
	}

	/**
	 * Restricts locations to the node and to LOCATION_TYPE VIRTUAL. Only these locations take part
	 * in the fan-out when no LocationId is given.
	 */
	PLTQueryBuilder getBinLocations(PLTQueryBuilder builder, String sNode) {

		/*
		 * select location_id from yfs_location where node_key = ? and
		 * location_type = 'VIRTUAL'
		 */
		builder.appendString("NODE_KEY", "=", sNode);
		builder.appendAND().appendString("LOCATION_TYPE", "=", "VIRTUAL");
		return builder;
	}

	/**
	 * Loads LPN location rows for the location and inventory organization, passing maxRecords as
	 * the limit. A budget of zero or less returns an empty list without a database call. The
	 * resume key is read from LPNLocationKey, the attribute getDeleteLPNJobDocument writes, and a
	 * blank key starts from the first row.
	 */
	private List getLPNsOnLocation(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sLocationId,
			YFCElement lastMessageElement, int maxRecords) {

		if (maxRecords <= 0) {
			return new ArrayList();
		}
		String sLastLPNLocationKey = !YFCObject.isNull(lastMessageElement) ? lastMessageElement
				.getAttribute("LPNLocationKey")
				: "";

		PLTQueryBuilder builder = getLPNsOnLocation(new PLTQueryBuilder(false),
				sNode, sEnterpriseCode, sLocationId, sLastLPNLocationKey);
		return YFS_LPN_LocationDBHome.getInstance().listWithWhere(ctx, builder,
				maxRecords);
	}

	/**
	 * The fragment starts with a comma and its own WHERE, so it adds YFS_LPN_HDR as a second table
	 * beside the one the LPN location listing selects from. The join on OUTER_MOST_LPN_NO lets the
	 * header's ORGANIZATION_CODE filter the rows. Ordering by LPN_LOCATION_KEY turns the optional
	 * key-greater-than condition into a resume point: only rows after the last key handled are
	 * returned.
	 */
	PLTQueryBuilder getLPNsOnLocation(PLTQueryBuilder builder, String sNode,
			String sEnterpriseCode, String sLocationId,
			String sLastLPNLocationKey) {
		/*
		 * select * from YFS_LPN_LOCATION , YFS_LPN_HDR where
		 * YFS_LPN_LOCATION.node_key = ? and YFS_LPN_LOCATION.location_id = ?
		 * and YFS_LPN_LOCATION.lpn_location_key > ? and
		 * YFS_LPN_LOCATION.OUTER_MOST_LPN_NO=YFS_LPN_HDR.OUTER_MOST_LPN_NO and
		 * YFS_LPN_HDR.ORGANIZATION_CODE =? ORDER BY YFS_LPN_LOCATION.
		 * LPN_LOCATION_KEY
		 */
		builder.append(" ,YFS_LPN_HDR YFS_LPN_HDR WHERE ");

		builder.appendString("YFS_LPN_LOCATION.NODE_KEY", "=", sNode);
		builder
				.appendAND()
				.appendString("YFS_LPN_LOCATION.LOCATION_ID", "=", sLocationId);

		if (!YFCObject.isVoid(sLastLPNLocationKey)) {
			builder
					.appendAND()
					.appendString("YFS_LPN_LOCATION.LPN_LOCATION_KEY", ">",
							sLastLPNLocationKey);
		}

		builder
				.appendAND()
				.append(
						"YFS_LPN_LOCATION.OUTER_MOST_LPN_NO = YFS_LPN_HDR.OUTER_MOST_LPN_NO");
		builder.appendAND().appendString("YFS_LPN_HDR.ORGANIZATION_CODE", "=",
				sEnterpriseCode);
		builder.appendOrderBy("YFS_LPN_LOCATION.LPN_LOCATION_KEY");

		return builder;

	}

	/**
	 * Works the same way as getLPNsOnLocation, using GlobalSerialKey as the resume attribute,
	 * which is the one getSerialJobDocument writes.
	 */
	private List getSerialsOnLocation(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sLocationId,
			YFCElement lastMessageElement, int maxRecords) {

		if (maxRecords <= 0) {
			return new ArrayList();
		}
		String sLastGlobalSerialNumKey = !YFCObject.isNull(lastMessageElement) ? lastMessageElement
				.getAttribute("GlobalSerialKey")
				: "";

		PLTQueryBuilder builder = getSerialsOnLocation(new PLTQueryBuilder(
				false), sNode, sEnterpriseCode, sLocationId,
				sLastGlobalSerialNumKey);
		return YFS_Global_Serial_NumDBHome.getInstance().listWithWhere(ctx,
				builder, maxRecords);

	}

	/**
	 * Selects serials at the node and location that have AT_NODE Y and an LPN_NO of a single
	 * space, so serials carrying an LPN number are not returned. The join to YFS_INVENTORY_ITEM
	 * lets the item's ORGANIZATION_CODE filter by inventory organization. Ordering by
	 * GLOBAL_SERIAL_KEY matches the resume condition.
	 */
	PLTQueryBuilder getSerialsOnLocation(PLTQueryBuilder builder, String sNode,
			String sEnterpriseCode, String sLocationId,
			String sLastGlobalSerialNumKey) {
		/*
		 * select * from YFS_GLOBAL_SERIAL_NUM , YFS_INVENTORY_ITEM where
		 * YFS_GLOBAL_SERIAL_NUM.shipnode_key = ? and
		 * YFS_GLOBAL_SERIAL_NUM.location_id = ? and
		 * YFS_GLOBAL_SERIAL_NUM.GLOBAL_SERIAL_KEY > ? and
		 * YFS_GLOBAL_SERIAL_NUM.AT_NODE = 'Y' and
		 * YFS_GLOBAL_SERIAL_NUM.LPN_NO = ' ' and
		 * YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY =
		 * YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY and
		 * YFS_INVENTORY_ITEM.ORGANIZATION_CODE = ? order by
		 * YFS_GLOBAL_SERIAL_NUM.GLOBAL_SERIAL_KEY
		 */
		builder.append(" ,YFS_INVENTORY_ITEM YFS_INVENTORY_ITEM WHERE ");

		builder.appendString("YFS_GLOBAL_SERIAL_NUM.SHIPNODE_KEY", "=", sNode);
		builder.appendAND().appendString("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID",
				"=", sLocationId);

		if (!YFCObject.isVoid(sLastGlobalSerialNumKey)) {

			builder.appendAND().appendString(
					"YFS_GLOBAL_SERIAL_NUM.GLOBAL_SERIAL_KEY", ">",
					sLastGlobalSerialNumKey);
		}

		builder.appendAND().appendString("YFS_GLOBAL_SERIAL_NUM.AT_NODE", "=",
				"Y");

		builder.appendAND().appendString("YFS_GLOBAL_SERIAL_NUM.LPN_NO", "=",
				" ");

		builder
				.appendAND()
				.append(
						"YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");

		builder.appendAND().appendString(
				"YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sEnterpriseCode);

		builder.appendOrderBy("YFS_GLOBAL_SERIAL_NUM.GLOBAL_SERIAL_KEY");
		return builder;
	}

	/**
	 * Works the same way as the other two readers, using LocationInventoryKey as the resume
	 * attribute, which is the one getLooseJobDocument writes.
	 */
	private List getLooseInventoryOnLocation(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sLocationId,
			YFCElement lastMessageElement, int maxRecords) {

		if (maxRecords <= 0) {
			return new ArrayList();
		}
		String sLastLocationInventoryKey = !YFCObject.isNull(lastMessageElement) ? lastMessageElement
				.getAttribute("LocationInventoryKey")
				: "";

		PLTQueryBuilder builder = getLooseInventoryOnLocation(
				new PLTQueryBuilder(false), sNode, sEnterpriseCode, sLocationId,
				sLastLocationInventoryKey);
		return YFS_Location_InventoryDBHome.getInstance().listWithWhere(ctx,
				builder, maxRecords);

	}

	/**
	 * Selects location inventory rows at the node and location whose item belongs to the inventory
	 * organization, joined through YFS_INVENTORY_ITEM. The NOT EXISTS subquery drops a row when
	 * the same item has any serial with AT_NODE Y at this location and node. It does so whatever
	 * that serial's LPN number, so serialized items are never adjusted by quantity here.
	 */
	PLTQueryBuilder getLooseInventoryOnLocation(PLTQueryBuilder builder,
			String sNode, String sEnterpriseCode, String sLocationId,
			String sLastLocationInventoryKey) {

		/*
		 * select * from yfs_location_inventory YFS_LOCATION_INVENTORY ,
		 * YFS_INVENTORY_ITEM YFS_INVENTORY_ITEM WHERE
		 * YFS_LOCATION_INVENTORY.node_key = ? and
		 * YFS_LOCATION_INVENTORY.location_id = ? and
		 * YFS_LOCATION_INVENTORY.LOCATION_INVENTORY_KEY > ? and
		 * YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY =
		 * YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY and
		 * YFS_INVENTORY_ITEM.ORGANIZATION_CODE = ? AND NOT EXISTS (SELECT *
		 * FROM YFS_GLOBAL_SERIAL_NUM YFS_GLOBAL_SERIAL_NUM WHERE
		 * YFS_GLOBAL_SERIAL_NUM.LOCATION_ID = ? and
		 * YFS_GLOBAL_SERIAL_NUM.SHIPNODE_KEY = ? and
		 * YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY =
		 * YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY and
		 * YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY=
		 * YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY and
		 * YFS_GLOBAL_SERIAL_NUM.AT_NODE = 'Y' and
		 * YFS_INVENTORY_ITEM.ORGANIZATION_CODE = ? ) ORDER BY
		 * YFS_LOCATION_INVENTORY.LOCATION_INVENTORY_KEY
		 */

		builder.append(" , YFS_INVENTORY_ITEM YFS_INVENTORY_ITEM WHERE ");

		builder.appendString("YFS_LOCATION_INVENTORY.NODE_KEY", "=", sNode);
		builder
				.appendAND()
				.appendString("YFS_LOCATION_INVENTORY.LOCATION_ID", "=",
						sLocationId);

		if (!YFCObject.isVoid(sLastLocationInventoryKey)) {
			builder
					.appendAND()
					.appendString("YFS_LOCATION_INVENTORY.LOCATION_INVENTORY_KEY",
							">", sLastLocationInventoryKey);
		}

		builder
				.appendAND()
				.append(
						"YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY = YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
		builder.appendAND().appendString(
				"YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sEnterpriseCode);

		// The subquery text brings its own AND and opening parenthesis. appendCloseParenthesis on
		// the last condition closes it before ORDER BY is added; dropping either side would leave
		// unbalanced SQL.
		builder
				.append(" AND NOT EXISTS (SELECT * FROM YFS_GLOBAL_SERIAL_NUM YFS_GLOBAL_SERIAL_NUM WHERE ");
		builder.appendString("YFS_GLOBAL_SERIAL_NUM.LOCATION_ID", "=",
				sLocationId);
		builder.appendAND().appendString("YFS_GLOBAL_SERIAL_NUM.SHIPNODE_KEY",
				"=", sNode);
		builder
				.appendAND()
				.append(
						"YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY = YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY");

		builder
				.appendAND()
				.append(
						"YFS_GLOBAL_SERIAL_NUM.INVENTORY_ITEM_KEY= YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
		builder.appendAND().appendString("YFS_GLOBAL_SERIAL_NUM.AT_NODE", "=",
				"Y");
		builder.appendAND().appendString(
				"YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=", sEnterpriseCode)
				.appendCloseParenthesis();

		builder.appendOrderBy("YFS_LOCATION_INVENTORY.LOCATION_INVENTORY_KEY");
		return builder;
	}

	/**
	 * For each LPN location row, fetches the LPN header from the WMS cache by outer-most LPN
	 * number and builds one DeleteLPN document. Because the lookup uses the outer-most number, the
	 * document names the outer-most LPN that holds that location row.
	 */
	private List getLPNJobDocuments(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			List lpnsOnLocation) {
		cat.debug("Inside getLPNJobDocuments");
		List retVal = new ArrayList();
		Document deleteLPNJob = null;
		YFS_LPN_Location oLpnLocation = null;

		YFS_LPN_Hdr lpnHdr = null;
		int size = lpnsOnLocation.size();
		for (int i = 0; i < size; i++) {
			oLpnLocation = (YFS_LPN_Location) lpnsOnLocation.get(i);

			lpnHdr = WMSFactory.getInstance().getCache(ctx).getLPN(ctx,
					oLpnLocation.getOuter_Most_LPN_No());

			// The location row is attached before the document is built because
			// getDeleteLPNJobDocument reads LPNLocationKey and LocationId from the header. The
			// document is built right after, while this link still points at the current row.
			lpnHdr.setLPN_Location(oLpnLocation);

			deleteLPNJob = getDeleteLPNJobDocument(ctx, sNode, sEnterpriseCode,
					sReasonCode, sReasonText, lpnHdr);

			retVal.add(deleteLPNJob);

		}
		return retVal;
	}

	/**
	 * Builds a DeleteLPN document. The root attributes carry the resume key, the node and the
	 * inventory organization. An LPN child carries the number, the type and an LPNLocation with
	 * its location id, and an Audit child carries the reasons.
	 */
	private Document getDeleteLPNJobDocument(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			YFS_LPN_Hdr lpnHdr) {

		YFCElement deleteLPNElement = YFCDocument.createDocument("DeleteLPN")
				.getDocumentElement();
		deleteLPNElement.setAttribute("Action", "Execute");

		deleteLPNElement.setAttribute("LPNLocationKey", lpnHdr.getLPN_Location()
				.getLPN_Location_Key());

		deleteLPNElement.setAttribute("Node", sNode);
		// This is the inventory organization code resolved in getJobs, not the enterprise code
		// from the original criteria.
		deleteLPNElement.setAttribute("EnterpriseCode", sEnterpriseCode);

		YFCElement lpnElement = deleteLPNElement.getChildElement("LPN", true);

		lpnElement.setAttribute("LPNNo", lpnHdr.getLPN_No());
		lpnElement.setAttribute("LPNType", lpnHdr.getLPN_Type());
		YFCElement lpnLocationElement = lpnElement.getChildElement(
				"LPNLocation", true);
		lpnLocationElement.setAttribute("LocationId", lpnHdr.getLPN_Location()
				.getLocation_Id());

		loadAuditElement(deleteLPNElement, sReasonCode, sReasonText);
		
		// Runs after every attribute and the Audit child are in place, so the helper sees the
		// finished element. The document returned next is that same element's owner, so whatever
		// the helper does becomes part of the job.
		WMSLPNTypeHelper.getInstance().massageOutputElement(ctx, deleteLPNElement);
		
		return deleteLPNElement.getOwnerDocument().getDocument();

	}

	/**
	 * Adds an Audit child that holds the criteria's reason code and text. It is called once per
	 * job document, so each document gets one Audit element.
	 */
	private void loadAuditElement(YFCElement parentElement, String sReasonCode,
			String sReasonText) {

		YFCElement auditElement = parentElement.createChild("Audit");
		auditElement.setAttribute("ReasonCode", sReasonCode);
		auditElement.setAttribute("ReasonText", sReasonText);

	}

	/**
	 * Produces one AdjustLocationInventory document per serial, in query order.
	 */
	private List getSerialJobDocuments(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			List serialsOnLocation) {

		cat.debug("Inside getSerialJobDocuments");
		List retVal = new ArrayList();

		Document serialjob = null;
		YFS_Global_Serial_Num oSerialNum = null;

		int size = serialsOnLocation.size();
		for (int i = 0; i < size; i++) {

			oSerialNum = (YFS_Global_Serial_Num) serialsOnLocation.get(i);
			serialjob = getSerialJobDocument(ctx, sNode, sEnterpriseCode,
					sReasonCode, sReasonText, oSerialNum);
			retVal.add(serialjob);

		}
		return retVal;
	}

	/**
	 * Builds an adjustment that removes a single serial. GlobalSerialKey is the resume attribute,
	 * and the Source and Inventory details come from the serial record.
	 */
	private Document getSerialJobDocument(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			YFS_Global_Serial_Num oSerialNum) {

		YFCElement adjustLocationInventoryElement = YFCDocument.createDocument(
				"AdjustLocationInventory").getDocumentElement();
		adjustLocationInventoryElement.setAttribute("Action", "Execute");

		adjustLocationInventoryElement.setAttribute("GlobalSerialKey",
				oSerialNum.getGlobal_Serial_Key());

		adjustLocationInventoryElement.setAttribute("Node", sNode);
		adjustLocationInventoryElement.setAttribute("EnterpriseCode",
				sEnterpriseCode);

		loadInventoryDetails(adjustLocationInventoryElement, oSerialNum);

		loadAuditElement(adjustLocationInventoryElement, sReasonCode,
				sReasonText);
		
		return adjustLocationInventoryElement.getOwnerDocument().getDocument();
	}

	/**
	 * Fills Source and Inventory from the serial record, with a fixed quantity of -1 for the one
	 * serial. CountryOfOrigin, ReceiptHeaderKey, Segment and SegmentType are added only when
	 * non-blank, and FifoNo only when it is greater than zero. InventoryTagKey is added only when
	 * the serial has an inventory tag object, so absent values are left off rather than sent
	 * empty.
	 */
	private void loadInventoryDetails(
			YFCElement adjustLocationInventoryElement,
			YFS_Global_Serial_Num oSerialNum) {
		YFCElement sourceElement = adjustLocationInventoryElement
				.getChildElement("Source", true);
		sourceElement.setAttribute("LocationId", oSerialNum.getLocation_Id());

		YFCElement inventoryElement = sourceElement.getChildElement(
				"Inventory", true);

		inventoryElement.setAttribute("Quantity", -1L); /*
															 * one serial per
															 * adjustment call
															 */
		inventoryElement.setAttribute("InventoryItemKey", oSerialNum
				.getInventory_Item_Key());
		inventoryElement.setAttribute("InventoryStatus", oSerialNum
				.getInventory_Status());
		inventoryElement.setAttribute("ShipByDate", oSerialNum
				.getShip_By_Date());

		if (!YFCObject.isVoid(oSerialNum.getCountry_Of_Origin())) {
			inventoryElement.setAttribute("CountryOfOrigin", oSerialNum
					.getCountry_Of_Origin());
		}

		if (oSerialNum.getFifo_No() > 0) {
			inventoryElement.setAttribute("FifoNo", oSerialNum.getFifo_No());
		}

		if (!YFCObject.isNull(oSerialNum.getInventory_Tag())) {
			inventoryElement.setAttribute("InventoryTagKey", oSerialNum
					.getInventory_Tag().getInventory_Tag_Key());
		}

		if (!YFCObject.isVoid(oSerialNum.getReceipt_Header_Key())) {
			inventoryElement.setAttribute("ReceiptHeaderKey", oSerialNum
					.getReceipt_Header_Key());
		}

		if (!YFCObject.isVoid(oSerialNum.getSegment())) {
			inventoryElement.setAttribute("Segment", oSerialNum.getSegment());
		}

		if (!YFCObject.isVoid(oSerialNum.getSegment_Type())) {
			inventoryElement.setAttribute("SegmentType", oSerialNum
					.getSegment_Type());
		}

		loadSerialDetails(inventoryElement, oSerialNum);

	}

	/**
	 * Adds a SerialList with one SerialDetail whose quantity of -1 matches the Inventory quantity.
	 * SerialNo is always written, and each of the nine secondary serial numbers is written only
	 * when non-blank.
	 */
	private void loadSerialDetails(YFCElement inventoryElement,
			YFS_Global_Serial_Num oSerialNum) {

		YFCElement serialListElement = inventoryElement.createChild("SerialList");

		YFCElement serialDetailElement = serialListElement.createChild("SerialDetail");

		serialDetailElement.setAttribute("Quantity", -1L);

		serialDetailElement.setAttribute("SerialNo", oSerialNum.getSerial_No());

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_1())) {
			serialDetailElement.setAttribute("SecondarySerial1", oSerialNum
					.getSecondary_Serial_1());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_2())) {
			serialDetailElement.setAttribute("SecondarySerial2", oSerialNum
					.getSecondary_Serial_2());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_3())) {
			serialDetailElement.setAttribute("SecondarySerial3", oSerialNum
					.getSecondary_Serial_3());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_4())) {
			serialDetailElement.setAttribute("SecondarySerial4", oSerialNum
					.getSecondary_Serial_4());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_5())) {
			serialDetailElement.setAttribute("SecondarySerial5", oSerialNum
					.getSecondary_Serial_5());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_6())) {
			serialDetailElement.setAttribute("SecondarySerial6", oSerialNum
					.getSecondary_Serial_6());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_7())) {
			serialDetailElement.setAttribute("SecondarySerial7", oSerialNum
					.getSecondary_Serial_7());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_8())) {
			serialDetailElement.setAttribute("SecondarySerial8", oSerialNum
					.getSecondary_Serial_8());
		}

		if (!YFCObject.isVoid(oSerialNum.getSecondary_Serial_9())) {
			serialDetailElement.setAttribute("SecondarySerial9", oSerialNum
					.getSecondary_Serial_9());
		}

	}

	/**
	 * Produces one AdjustLocationInventory document per location inventory row, in query order.
	 */
	private List getLooseJobDocuments(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			List looseInventoryOnLocation) {

		List retVal = new ArrayList();

		Document looseJob = null;
		YFS_Location_Inventory oLocationInventory = null;
		int size = looseInventoryOnLocation.size();
		for (int i = 0; i < size; i++) {

			oLocationInventory = (YFS_Location_Inventory) looseInventoryOnLocation
					.get(i);
			looseJob = getLooseJobDocument(ctx, sNode, sEnterpriseCode,
					sReasonCode, sReasonText, oLocationInventory);
			retVal.add(looseJob);
		}

		return retVal;

	}

	/**
	 * Builds an adjustment for a loose inventory row. LocationInventoryKey is the resume attribute
	 * read back by getLooseInventoryOnLocation.
	 */
	private Document getLooseJobDocument(YFSContext ctx, String sNode,
			String sEnterpriseCode, String sReasonCode, String sReasonText,
			YFS_Location_Inventory oLocationInventory) {

		YFCElement adjustLocationInventoryElement = YFCDocument.createDocument(
				"AdjustLocationInventory").getDocumentElement();
		adjustLocationInventoryElement.setAttribute("Action", "Execute");

		adjustLocationInventoryElement.setAttribute("LocationInventoryKey",
				oLocationInventory.getLocation_Inventory_Key());

		adjustLocationInventoryElement.setAttribute("Node", sNode);
		adjustLocationInventoryElement.setAttribute("EnterpriseCode",
				sEnterpriseCode);

		loadInventoryDetails(adjustLocationInventoryElement, oLocationInventory);

		loadAuditElement(adjustLocationInventoryElement, sReasonCode,
				sReasonText);
		
		return adjustLocationInventoryElement.getOwnerDocument().getDocument();
	}

	/**
	 * Differs from the serial version in three ways. The quantity is the row's quantity negated,
	 * the tag key is read straight from the row, and no SerialList is added. For a row holding 12,
	 * Quantity becomes -12.0, and 12 plus -12.0 leaves the row at zero.
	 */
	private void loadInventoryDetails(
			YFCElement adjustLocationInventoryElement,
			YFS_Location_Inventory oLocationInventory) {
		YFCElement sourceElement = adjustLocationInventoryElement
				.getChildElement("Source", true);
		sourceElement.setAttribute("LocationId", oLocationInventory
				.getLocation_Id());

		YFCElement inventoryElement = sourceElement.getChildElement(
				"Inventory", true);

		inventoryElement.setAttribute("Quantity", -1d
				* oLocationInventory.getQuantity());

		inventoryElement.setAttribute("InventoryItemKey", oLocationInventory
				.getInventory_Item_Key());
		inventoryElement.setAttribute("InventoryStatus", oLocationInventory
				.getInventory_Status());
		inventoryElement.setAttribute("ShipByDate", oLocationInventory
				.getShip_By_Date());

		if (!YFCObject.isVoid(oLocationInventory.getCountry_Of_Origin())) {
			inventoryElement.setAttribute("CountryOfOrigin",
					oLocationInventory.getCountry_Of_Origin());
		}

		if (oLocationInventory.getFifo_No() > 0) {
			inventoryElement.setAttribute("FifoNo", oLocationInventory
					.getFifo_No());
		}

		if (!YFCObject.isVoid(oLocationInventory.getInventory_Tag_Key())) {
			inventoryElement.setAttribute("InventoryTagKey",
					oLocationInventory.getInventory_Tag_Key());
		}

		if (!YFCObject.isVoid(oLocationInventory.getReceipt_Header_Key())) {
			inventoryElement.setAttribute("ReceiptHeaderKey", oLocationInventory
					.getReceipt_Header_Key());
		}

		if (!YFCObject.isVoid(oLocationInventory.getSegment())) {
			inventoryElement.setAttribute("Segment", oLocationInventory
					.getSegment());
		}

		if (!YFCObject.isVoid(oLocationInventory.getSegment_Type())) {
			inventoryElement.setAttribute("SegmentType", oLocationInventory
					.getSegment_Type());
		}

	}

	/**
	 * Resolves an enterprise code to its organization's inventory organization code through the
	 * YCP cache. Queries, job documents and lock keys all use the result, so two enterprises that
	 * share an inventory organization read and lock the same records.
	 */
	private String getInvOrgCodeForEnterprise(YFSContext oEnv,
			String sEnterpriseCode) {
		YFS_Organization oOrg = YCPFactory.getCache(oEnv).getOrganization(
				oEnv, sEnterpriseCode);
		sEnterpriseCode = oOrg.getInventory_Organization_Code();
		cat.debug("enterprisecode after dereference is " + sEnterpriseCode);
		return sEnterpriseCode;

	}

	/**
	 * Extends the base lock string with the inventory organization code and the location id,
	 * joined with no separator, but only when the message carries both. With base text B,
	 * organization INV and location L1, the result is BINVL1. A message missing either value gets
	 * the base string unchanged. Resolving the organization first means enterprises sharing an
	 * inventory organization lock a location together.
	 */
	@Override
	protected String getLockParameters(YFSEnvironment env, Document inMessage) {

		cat.debug("calling getLockParameters");
		cat.debug("inMessage is " + inMessage);
		StringBuffer sLockParams = new StringBuffer();
		sLockParams.append(super.getLockParameters(env, inMessage));

		if (inMessage != null) {

			YFCElement inMessageElem = YFCDocument.getDocumentFor(inMessage)
					.getDocumentElement();
			if (inMessageElem != null) {

				String sEnterpriseCode = inMessageElem
						.getAttribute("EnterpriseCode");
				String sLocationId = inMessageElem.getAttribute("LocationId");

				if (!YFCObject.isVoid(sEnterpriseCode)
						&& !YFCObject.isVoid(sLocationId)) {

					sEnterpriseCode = getInvOrgCodeForEnterprise(
							(YFSContext) env, sEnterpriseCode);
					sLockParams.append(sEnterpriseCode);
					sLockParams.append(sLocationId);
				}

			}
		}

		return sLockParams.toString();

	}

}
