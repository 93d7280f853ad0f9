/*
 * Creates pick waves for the shipment groups of a node. createWaveForNode checks the input and
 * queries the node's currently effective shipment groups. The private
 * createWaveForListOfShipmentGroups can first assign a group id to shipments that have none,
 * reading them page by page. For each distinct group id, executeWaveCreation checks whether the
 * group is busy, then executeWaveCreationForShipmentGroup reads shipments and lines in rounds,
 * resuming after the last shipment key it saw. Each round's batch goes to WMSWCEngine, which
 * splits it into waves; each wave is inserted through WMSManageWave.handleChanges, unused open
 * waves are deleted, and overdue ship dates are moved forward.
 */
package com.pelmevel.wms.business.pickplanning.wavecreation;

import com.pelmevel.shared.dbclasses.YFS_Dock_AppointmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Shipment_GroupDBHome;
import com.pelmevel.shared.dbi.YFS_Calendar;
import com.pelmevel.shared.dbi.YFS_Dock_Appointment;
import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.shared.omp.OMPFactory;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.wms.WMSMemoryUtil;
import com.pelmevel.shared.ycp.YCPAddressData;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ydm.YDMFactory;
import com.pelmevel.shared.ydm.YDMTransactionCache;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.util.YFCUtils;
import com.pelmevel.wms.agent.server.WMSCreateWaveAgent;
import com.pelmevel.wms.business.obpcommon.WMSWaveUtils;
import com.pelmevel.wms.business.pickplanning.WMSManageWave;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.statistics.YFCStatisticsContext;
import com.pelmevel.yfc.statistics.YFCStatisticsContextFactory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class to create waves for a shipment group. 
 *
 */
@SuppressWarnings({ "unchecked", "rawtypes"})
public class WMSWCCreateWave extends YDate {

	// Shared log category for debug output and for the named timers that each method opens and
	// closes.
	private static YFCLogCategory cat = YFCLogCategory.instance(WMSWCCreateWave.class);

	// The class keeps no instance state, so all work happens inside the method calls.
	public WMSWCCreateWave() {
		super();
	}

	/**
	 * This method creates Waves for all Shipment Groups of that Node.
	 * 
	 * @param oEnv
	 * @param oInDoc
	 *            Input Document - <CreateWave Node="CLE1" />
	 * @return oInDoc
	 * @throws YFCException
	 */
	public YFCDocument createWaveForNode(YFSContext oEnv, YFCDocument oInDoc) {
		cat.beginTimer("createWaveForNode");
		YFCElement root = null;
		String sNode = null;
		// An empty transaction id is passed down and ends up as the TransactionId attribute of
		// every wave created from this entry point.
		String sTransactionId = "";
		// With a null input document nothing is validated or created, and null is returned.
		if (oInDoc != null) {
			root = oInDoc.getDocumentElement();
			sNode = root.getAttribute("Node");
			String sShipmentGroupId = root.getAttribute("ShipmentGroupId");
			WMSWaveUtils.validateNode(oEnv, sNode);

			// A group id is checked only when one is given; an unknown id raises WMS00128,
			// carrying both the group id and the node.
			if (!YFCCommon.isVoid(sShipmentGroupId)) {
				YFS_Shipment_Group oShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sNode,
						sShipmentGroupId);
				if (oShipmentGroup == null) {
					YFCException ex = new YFCException("WMS00128");
					ex.setAttribute("ShipmentGroupId", sShipmentGroupId);
					ex.setAttribute("Node", sNode);
					throw ex;
				}
			}

			// Without a group id, the query matches every shipment group of the node that is
			// effective now; with one, it matches just that group.
			PLTQueryBuilder builder = new PLTQueryBuilder();
			getWaveForShipmentGroupIDQuery(oEnv, sNode, sShipmentGroupId, builder);
			List listOfShipmentGroups = YFS_Shipment_GroupDBHome.getInstance().listWithWhere(oEnv,
					builder, Integer.MAX_VALUE);

			// A node with no effective groups raises WMS00237 rather than returning with nothing
			// done.
			if (listOfShipmentGroups.size() <= 0) {
				YFCException ex = new YFCException("WMS00237");
				ex.setAttribute("Node", sNode);
				throw ex;
			}
			// When RecomputeShipmentGroup is true, shipments without a group are assigned one
			// before any wave is created.
			boolean recomputeShipmentGroup = root.getBooleanAttribute("RecomputeShipmentGroup");
			createWaveForListOfShipmentGroups(oEnv, sNode, listOfShipmentGroups, sTransactionId, recomputeShipmentGroup);
		}
		cat.endTimer("createWaveForNode");
		return oInDoc;
	}

	// Appends conditions to the caller's builder and returns that same builder: the node, an
	// optional group id, and an effective window that contains the current database time at both
	// inclusive ends. Results are ordered by SEQ_NO, then by group id.
	PLTQueryBuilder getWaveForShipmentGroupIDQuery(YFSContext oEnv, String sNode,
			String sShipmentGroupId, PLTQueryBuilder builder) {
		builder.appendString("NODE_KEY", "=", sNode);
		if (!YFCCommon.isVoid(sShipmentGroupId)) {
			builder.appendAND().appendString("SHIPMENT_GROUP_ID", "=",
					sShipmentGroupId);
		}
		// The database clock is used rather than the JVM clock, and it is formatted as a literal
		// and concatenated into the SQL text.
		String currentDBDate = YFSEntityDBHome.formatTimestamp(oEnv.getDBDate());
		builder.appendAND().append("EFFECTIVE_DATE_FROM <= " + currentDBDate);
		builder.appendAND().append("EFFECTIVE_DATE_TO >= " + currentDBDate);
		builder.appendOrderBy(" SEQ_NO, SHIPMENT_GROUP_ID");
		return builder;
	}

	/**
	 * Create waves for a shipment group.
	 * 
	 * @param oEnv
	 * @param oShipmentGroup
	 * @param sTransactionId
	 * @return List of wave object created.
	 * @throws YFCException
	 */
	public List createWaveForShipmentGroup(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup, String sTransactionId) {
		// Validation happens before wrapping, so an invalid group never reaches wave creation.
		WMSWaveUtils.validateShipmentGroup(oEnv, oShipmentGroup);
		List shipmentGroupList = new ArrayList();
		// The single group becomes a one-element list, and group reassignment is not recomputed.
		shipmentGroupList.add(oShipmentGroup);
		return createWaveForListOfShipmentGroups(oEnv, oShipmentGroup.getNode_Key(),
				shipmentGroupList, sTransactionId);
	}

	// This public overload never recomputes group assignment; only createWaveForNode can ask for
	// that.
	public List createWaveForListOfShipmentGroups(YFSContext oEnv, String sNode,
			List shipmentGroupList, String sTransactionId) {
		return createWaveForListOfShipmentGroups(oEnv, sNode, shipmentGroupList, sTransactionId,
				false);
	}

	private List createWaveForListOfShipmentGroups(YFSContext oEnv, String sNode,
			List shipmentGroupList, String sTransactionId, boolean bRecomputeShipmentGroup) {
		cat.beginTimer("createWaveForListOfShipmentGroups");
		try {
			if (bRecomputeShipmentGroup){
				// assignShipmentGroup would have flushed the cache.
				assignShipmentGroup(oEnv, sNode, shipmentGroupList);
			}

			// Collapsing the groups to a set of ids means that two group rows with the same id
			// lead to a single wave-creation pass.
			Set shipmentGroupIdSet = new HashSet();
			for (Iterator iter = shipmentGroupList.iterator(); iter.hasNext();) {
				YFS_Shipment_Group shipment_group = (YFS_Shipment_Group) iter.next();
				shipmentGroupIdSet.add(shipment_group.getShipment_Group_Id());
			}

			if (null != shipmentGroupIdSet && shipmentGroupIdSet.size() > 0) {
				List wavesCreated = executeWaveCreation(oEnv, sNode, shipmentGroupIdSet,
						sTransactionId);
				return wavesCreated;
			} else {
				cat.debug("%%%% There is nothing for createWave to do. Returning ...........");
				// Returns null rather than an empty list, so callers must handle both.
				return null;
			}
		} finally {
			cat.endTimer("createWaveForListOfShipmentGroups");
		}
	}

	
	private void validate(YFSContext oEnv, String sNode, List shipmentGroupList) {
		WMSWaveUtils.validateShipmentGroupList(oEnv, shipmentGroupList);
		WMSWaveUtils.validateNode(oEnv, sNode);
	}

	/**
	 * This method looks through the ever growing list of eligible shipments to
	 * assign shipment groups and keeps looking from a shipmentKey till it can.
	 * If it can not find new shipments, it promotes the fetch size and tries
	 * again.
	 * 
	 * The shipment group id will be assigned to any shipment which is
	 * 
	 * 1. For the Node 2. Pickable 3. Has No WaveNo 4. Has NO ShipmentGroupId
	 * assigned to it. 5. Orderline is released. 6. Doctype should be included
	 * for this node.
	 * 
	 * This method executes the following steps
	 * 
	 * 1. Read the header of the shipment assigned with shipment group id. 2.
	 * For each shipment populate the attributes like - DocumentType, ToAddr..etc
	 * by executing separate query. 3. Call accept of each qualifying shipment
	 * group in the list. 3. Apply the shipment group id to all the matching
	 * shipment header. 4. Flush the cache.
	 * 
	 * @param oEnv
	 * @param sNode
	 * @param shipmentGroupList
	 */
	private Set assignShipmentGroup(YFSContext oEnv, String sNode,
			List shipmentGroupList) {

		cat
				.beginTimer("assignShipmentGroup");
		// The same property is read with a default of 20000 in executeWaveCreation; here, when the
		// property is unset, the limit is 50000.
		int defaultValue = 50000;
		int maxShipmentLinesToRead = YFCConfigurator.getInstance().getIntProperty(
				"yfs.createwave.dbRead.numShipmentLines", defaultValue);
		Map shipmentGroupBasedMap = null;
		Set shipmentGroupIdSet = new HashSet();
		List colEligibleShipments = null;
		List colEligibleShipmentLines = null;
		WMSShipmentGroup oWMSShipmentGroup = null;
		WMSCreateWaveReader oWaveReader = null;
		boolean secondTry = false; // Only in case of # lines per shipment exceeds
									// max. limit
		String lastShipmentKey = null; // read from this key condition onwards
		int numShipments = 0;
		WMSMemoryUtil.printMemoryUsage("Assigning shipment groups..", true);
		// Each pass reads the lines of shipments that follow lastShipmentKey, up to the limit. The
		// loop exits only after a read at double the limit also finds no shipments. Example: with
		// a limit of 50000, an empty read retries from the same key at 100000; if that is also
		// empty, the collected ids are returned.
		while (true) {
			// Cached shipment rows are dropped before every read, so each pass starts with an
			// empty shipment cache.
			clear(oEnv);
			oWaveReader = new WMSCreateWaveReaderEx();
			oWaveReader.setOpenWaveList(new ArrayList()); //passing empty list since cannot predict list of waves being created when assigning Shipment Group
			// No group filter and an empty item set are passed. The shipment-key ordering makes
			// the last shipment key a valid point to resume from on the next pass.
			oWaveReader.readShipmentAndShipmentLines(oEnv, sNode, null, false,
					prepareOrderByClauseForShipments(), lastShipmentKey,
					secondTry ? 2*maxShipmentLinesToRead: maxShipmentLinesToRead, true,
					new HashSet());
			colEligibleShipments = oWaveReader.getEligibleShipments();
			colEligibleShipmentLines = oWaveReader.getEligibleShipmentLines();
			int size = colEligibleShipments.size();
			cat.debug("$$$$$$$$$$$ SHIPMENTS DO NOT HAVE SHIPMEN GROUP ASSIGNED:" + size);

			// No shipments found in this read; try once more with a larger
			// fetch size before giving up.
			if (0 >= size) {
				if (!secondTry) {
					secondTry = true;
					continue;
				}
				cat.endTimer("assignShipmentGroup");
				return shipmentGroupIdSet;
			} else {
				// OK, so we remember the shipment key to load next time
				secondTry = false;
				lastShipmentKey = ((YFS_Shipment) colEligibleShipments.get(size - 1))
						.getShipment_Key();
			}

			// Dock appointment and load lists are attached before WMSShipmentGroup sees the
			// shipments.
			loadOtherInfoForShipments(oEnv, colEligibleShipments);

			oWMSShipmentGroup = new WMSShipmentGroup(oEnv);
			// Returns a map from each shipment group key to the shipments that group accepted.
			shipmentGroupBasedMap = oWMSShipmentGroup.assignShipmentGroup(oEnv, sNode,
					shipmentGroupList, colEligibleShipments); // shipment group key -> shipment list

			// The group ids are written to the shipments, and the ids actually used are added to
			// the set returned at the end.
			shipmentGroupIdSet.addAll(updateShipmentGroup(oEnv, shipmentGroupBasedMap));
			// numShipments is only used in the memory log message.
			numShipments = numShipments + size;
			WMSMemoryUtil.printMemoryUsage("Done shipment group assignment for "+numShipments+" shipments..", true);
		} 
	}

	// Splits the shipment keys into IN clauses of at most 999 keys each, runs the dock appointment
	// and load queries once per clause, and gives every shipment a list for each, using an empty
	// list when nothing matched. Example: 2500 shipments produce clauses of 999, 999 and 502 keys.
	private void loadOtherInfoForShipments(YFSContext oEnv, List colEligibleShipments) {

		// The guard is needed because the loop below calls next() before it checks hasNext().
		if (null != colEligibleShipments && colEligibleShipments.size() > 0) {
			
			List whereClauses = new ArrayList();
			int maxRecords = 999;
			int counter = maxRecords;
			YFS_Shipment shipment = null;
			PLTQueryBuilder builder = null;
			List shipmentKeyList = new ArrayList();

			// Construct the where clauses for querying other shipment info
			Iterator iter = colEligibleShipments.iterator();
			while (true) {
				shipment = (YFS_Shipment) iter.next();
				// The counter is back at 999 only at the start of a chunk, so a new builder begins
				// each group of keys.
				if (counter == maxRecords) {
					builder = new PLTQueryBuilder();
				}
				shipmentKeyList.add(shipment.getShipment_Key());
				counter--;
				// Keeps collecting while the current chunk still has room and more shipments
				// remain.
				if (counter > 0 && iter.hasNext()) {
					continue;
				}
				else {
					// The last shipment always closes the current builder, even a partial one.
					// Because this is checked first, a final chunk of exactly 999 keys is added
					// only once before the loop breaks.
					if (!iter.hasNext()) {
						builder.appendStringForIN("SHIPMENT_KEY",
								(String[]) shipmentKeyList.toArray(new String[shipmentKeyList
										.size()]));
						shipmentKeyList.clear();
						whereClauses.add(builder);
						break;
					}
					// A full chunk with more shipments to come is closed, and the counter is reset
					// so the next shipment starts a new builder.
					if (counter == 0) {
						counter = maxRecords;
						builder.appendStringForIN("SHIPMENT_KEY",
								(String[]) shipmentKeyList.toArray(new String[shipmentKeyList
										.size()]));
						shipmentKeyList.clear();
						whereClauses.add(builder);
					}
				}
			}

			// Get dock appointment info
			Map dockApptMap = getDockApptInfo(oEnv, whereClauses);

			// Get pick up load info
			Map pickUpLoadMap = getPickUpLoadInfo(oEnv, whereClauses);

			// set the retrieved info into the shipment objects
			List shipmentDocAppts = null;
			List shipmentPickUpLoads = null;
			// After this loop, every shipment has non-null dock appointment and load lists.
			for (Iterator iterator = colEligibleShipments.iterator(); iterator.hasNext();) {
				shipment = (YFS_Shipment) iterator.next();
				shipmentDocAppts = (List) dockApptMap.get(shipment
						.getShipment_Key());
				if (shipmentDocAppts == null) {
					shipmentDocAppts = new ArrayList();
				}
				shipment.setDockAppointmentList(shipmentDocAppts);
				shipmentPickUpLoads = (List)pickUpLoadMap.get(shipment.getShipment_Key());
				if (shipmentPickUpLoads == null) {
					shipmentPickUpLoads = new ArrayList();
				}
				shipment.setLoadShipmentList(shipmentPickUpLoads);
			}
		}
	}

	/**
	 * @param oEnv
	 * @param whereClauses
	 * @return dock appointments grouped by shipment key
	 */
	private Map getDockApptInfo(YFSContext oEnv, List whereClauses) {

		//Query for other shipment group related information
		Map dockApptMap = new HashMap();
		List allDocAppts = new ArrayList();
		PLTQueryBuilder builder = null;
		// Runs one query per IN clause and merges all the rows before grouping them.
		for (Iterator iter = whereClauses.iterator(); iter.hasNext();) {
			builder = (PLTQueryBuilder) iter.next();
			allDocAppts.addAll(YFS_Dock_AppointmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE));
		}
		
		YFS_Dock_Appointment docAppt = null;
		List shipmentDocAppts = null;
		// Groups the appointments by shipment key, keeping the order in which the queries returned
		// them.
		for (Iterator docApptIter = allDocAppts.iterator(); docApptIter.hasNext();) {
			docAppt = (YFS_Dock_Appointment) docApptIter.next();
			shipmentDocAppts = (List) dockApptMap.get(docAppt.getShipment_Key());
			if (shipmentDocAppts == null) {
				shipmentDocAppts = new ArrayList();
				dockApptMap.put(docAppt.getShipment_Key(), shipmentDocAppts);
			}
			shipmentDocAppts.add(docAppt);
		}
		return dockApptMap;
	}

	/**
	 * @param oEnv
	 * @param whereClauses
	 * @return pick up loads grouped by shipment key
	 */
	private Map getPickUpLoadInfo(YFSContext oEnv, List whereClauses) {

		//Query for other shipment group related information
		Map pickUpLoadMap = new HashMap();
		List allPickUpLoads = new ArrayList();
		PLTQueryBuilder builder = null;
		// Runs one load-shipment query per IN clause and merges all the rows.
		for (Iterator iter = whereClauses.iterator(); iter.hasNext();) {
			builder = (PLTQueryBuilder) iter.next();
			allPickUpLoads.addAll(YFS_Load_ShipmentDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE));
		}
		
		YFS_Load_Shipment pickUpLoad = null;
		List shipmentPickUpLoads = null;
		// Groups the load rows by shipment key; shipments with no load get no map entry.
		for (Iterator pickUpLoadIter = allPickUpLoads.iterator(); pickUpLoadIter.hasNext();) {
			pickUpLoad = (YFS_Load_Shipment) pickUpLoadIter.next();
			shipmentPickUpLoads = (List) pickUpLoadMap.get(pickUpLoad.getShipment_Key());	
			if (shipmentPickUpLoads == null) {
				shipmentPickUpLoads = new ArrayList();
				pickUpLoadMap.put(pickUpLoad.getShipment_Key(), shipmentPickUpLoads);
			}
			shipmentPickUpLoads.add(pickUpLoad);
		}
		return pickUpLoadMap;
	}

	// Clears only the shipment table entries in the transaction cache. It is called before each
	// assignment read and before each group's wave creation.
	private void clear(YFSContext oEnv) {
		YDMTransactionCache oCache = YDMFactory.getCache(oEnv);
		oCache.clear(YFS_Shipment.getTableCode());
	}

	private Set updateShipmentGroup(YFSContext oEnv, Map shipmentGroupBasedMap) {
		cat.beginTimer("updateShipmentGroup");
		// Transaction auditing is switched off for these bulk group-id updates, and the previous
		// setting is put back afterwards.
		boolean auditReqd = oEnv.isTranAuditRequired();
		oEnv.setTranAuditRequired(false);
		
		Set shipmentGroupIdSet = new HashSet();
		Set shipmentGroupSet = shipmentGroupBasedMap.keySet();
		Iterator i = shipmentGroupSet.iterator();
		while (i.hasNext()) {
			String sShipmentGroupKey = (String) i.next();
			cat.debug("Processing shipment group Key:" + sShipmentGroupKey);
			// The map is keyed by group key, so each group is loaded to get the id that is written
			// onto its shipments.
			YFS_Shipment_Group oShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv,
					sShipmentGroupKey);

			List colShipment = (List) shipmentGroupBasedMap.get(sShipmentGroupKey);
			for (Iterator shp = colShipment.iterator(); shp.hasNext();) {
				YFS_Shipment oShipment = (YFS_Shipment) shp.next();
				// Each shipment is updated on its own with the new group id.
				oShipment.setShipment_Group_Id(oShipmentGroup.getShipment_Group_Id());
				oShipment.update();
			}
			shipmentGroupIdSet.add(oShipmentGroup.getShipment_Group_Id());
		}
		
		oEnv.setTranAuditRequired(auditReqd);
		cat.endTimer("updateShipmentGroup");
		return shipmentGroupIdSet;
	}


	// Reads the read and process limits, loads the open waves for all groups in one call, splits
	// them by group id, and then creates waves group by group. It returns every wave created
	// across all groups.
	private List executeWaveCreation(YFSContext oEnv, String sNode, Set shipmentGroupIdSet,
			String sTransactionId) {

		cat.beginTimer("executeWaveCreation");
		List totalWavesCreated = new ArrayList();
		List wavesCreated = null;
		String shipmentGrpId = null;

		cat.debug("Waves need to be created for shipment groups:" + shipmentGroupIdSet.size());
		WMSMemoryUtil.printMemoryUsage("Starting Wave Creation for "+shipmentGroupIdSet.size()+" shipment groups..", true);

		// With defaults, a read fetches at most 20000 lines and a round processes up to about
		// 50000. The ratio of the two sets the look-ahead count.
		int defaultDBRead = 20000;
		int maxShipmentLinesToRead = YFCConfigurator.getInstance().getIntProperty(
				"yfs.createwave.dbRead.numShipmentLines", defaultDBRead);
		int defaultProcess = 50000;
		int maxShipmentLinesToProcess = YFCConfigurator.getInstance().getIntProperty(
				"yfs.createwave.process.numShipmentLines", defaultProcess);

		WMSCreateWaveReader oWaveReader = new WMSCreateWaveReader();
		// Open waves are fetched once for the whole id set rather than once per group.
		List openWaveList = oWaveReader.getOpenWaveList(oEnv, sNode, shipmentGroupIdSet);
		Map shipGroupWaveMap = distributeOpenWaves(openWaveList);

		for (Iterator iter = shipmentGroupIdSet.iterator(); iter.hasNext();) {
			// The shipment cache is cleared per group, so a group does not start with shipment
			// rows cached while the previous group was processed.
			clear(oEnv);
			
			shipmentGrpId = (String) iter.next();
			// A group reported busy is skipped with only a debug message and adds nothing to the
			// result.
			boolean waveBusy = WMSWaveUtils.isCreateWaveBusy(oEnv, sNode, shipmentGrpId);
			if (waveBusy) {
				cat.debug("Trancation lock could not be obtained for: " + shipmentGrpId);
				continue;
			}
			
			if (cat.isDebugEnabled()) {
				cat.debug("Transaction lock obtained successfully for " + shipmentGrpId + " by thread " + Thread.currentThread().getName());
			}
				
			// Groups with no open waves get an empty list, so the reader and the ORDER BY logic
			// always receive a list.
			List openWaveListForThisSG = (List)shipGroupWaveMap.get(shipmentGrpId);
			if (openWaveListForThisSG == null) {
				openWaveListForThisSG = new ArrayList();
			}
			wavesCreated = executeWaveCreationForShipmentGroup(oEnv, sNode, shipmentGrpId, sTransactionId,
					maxShipmentLinesToRead, maxShipmentLinesToProcess, openWaveListForThisSG);
			totalWavesCreated.addAll(wavesCreated);
			
			cat.debug("Created " + wavesCreated.size() + " waves for shipment group " + shipmentGrpId);
			String printMsg = "Created " + wavesCreated.size() + " waves for shipment group " + shipmentGrpId;
			printMsg += " ~ Total waves created till now - " + totalWavesCreated.size()+"..";
			WMSMemoryUtil.printMemoryUsage(printMsg, true);
		}
		cat.endTimer("executeWaveCreation");
		return totalWavesCreated;
	}
	
	
	// Reads the group's eligible shipments in rounds. A round builds up several reads until a read
	// comes back empty, the reader cut nothing off, or the look-ahead count is used up. It then
	// creates waves from everything gathered, deletes the open waves that are no longer used, and
	// starts the next round from the lowest shipment key.
	private List executeWaveCreationForShipmentGroup(YFSContext oEnv, String sNode, String sShipmentGrpId,
			String sTransactionId, int maxShipmentLinesToRead, int maxShipmentLinesToProcess, List openWaveListForThisSG) {

		if (openWaveListForThisSG == null) {
			openWaveListForThisSG = new ArrayList();
		}
		
		int numberOfWavesCreated = 0;
		int numberOfLinesAssignedWaves = 0;
		int numberOfLinesReAssignedWaves = 0;
		List totalWavesCreated = new ArrayList();

		YFS_Shipment_Group oShipmentGroup = WMSWaveUtils.getShipmentGroup(oEnv, sNode,
				sShipmentGrpId);

		// Limit the number of waves processed per shipment group
		int iWavesToProcess = Integer.MAX_VALUE;				
		int iWavesBeingProcessed = 0;
		// The cap applies only when a target wave status is set and the maximum is positive. The
		// remaining allowance is the maximum minus the waves already counted, floored at 0.
		// Example: a maximum of 10 with 7 counted leaves 3; with 12 counted it leaves 0 and the
		// method returns an empty list.
		int iMaxWavesToProcess = (int)oShipmentGroup.getMax_Waves_To_Process();
        
        String sToWaveStatus = oShipmentGroup.getTo_Wave_Status();
                
        if (!YFCObject.isVoid(sToWaveStatus) && iMaxWavesToProcess>0) {
                    
        	iWavesBeingProcessed = WMSWaveUtils.getWaveCountForShipmentGroup(oEnv,oShipmentGroup);

        	iWavesToProcess = Math.max(0,(iMaxWavesToProcess - iWavesBeingProcessed));
        }

		cat.debug("Waves being created for shipment group :" + oShipmentGroup.getShipment_Group_Id());				
		cat.debug("Wave status configured for shipment group :" + sToWaveStatus);
		cat.debug("Waves being processed for shipment group :" + iWavesBeingProcessed);
		cat.debug("Max waves to process configured for shipment group :" + iMaxWavesToProcess);
		cat.debug("Waves to process in this run for shipment group :" + iWavesToProcess);
        		
		if (iWavesToProcess <= 0){
			cat.debug("No waves created for shipment group as configured limit is crossed");					
			return totalWavesCreated;
		}
		
		// The allowance is stored on the group object that is later handed to createWave and the
		// engine.
		oShipmentGroup.setAttribute("WavesToProcess",iWavesToProcess);

		Set oneShipmentGroupIdSet = new HashSet();
		oneShipmentGroupIdSet.add(sShipmentGrpId);
		// Shipments are ordered by shipment key, then item id, and also by wave number when the
		// group has more than one open wave.
		String sOrderBy = prepareOrderByClauseForWaves(openWaveListForThisSG);

		WMSCreateWaveReader oWaveReader = new WMSCreateWaveReader();
		String lastShipmentKey = null; // read from this key condition onwards
		boolean secondTry = false; // Only in case of # lines per shipment exceeds
									// max. limit
		// Try to get a fetch of shipments from StartingShipmentKey that contain
		// more than maxLines.. else add all those shipments..
		boolean doneWithThisGroup = false;
		boolean createWaves = false;
		List colEligibleShipments = new ArrayList();
		List colEligibleShipmentLines = new ArrayList();
		Set itemIdSet = new HashSet();
		
		// Uses integer division: with defaults, 50000/20000 + 1 = 3. Reads 1 to 3 may keep
		// gathering, and the fourth read of a round forces wave creation.
		int numLookAheads = maxShipmentLinesToProcess/maxShipmentLinesToRead + 1; 
		int numQueriesFired=0;
		
		// A call counts as coming from the agent when a WMSCreateWaveAgent transaction singleton
		// is registered in the cache.
		boolean isCreateWaveAgentCall = WMSFactory.getInstance().getCache(
				oEnv).getTransactionSingleton(WMSCreateWaveAgent.class) != null;
		cat.debug("isCreateWaveAgentCall: " + isCreateWaveAgentCall);
		
		boolean lockShipment = true;
		if(isCreateWaveAgentCall && oEnv.getDBType() == 3) {
			// Shipments are read without locking for the create wave agent on this database type.
			lockShipment = false;
		}
		
		int count = 0;
		
		do {

			// Each read uses a new reader that is given this group's open waves, so the reader and
			// later steps see the same list.
			oWaveReader = new WMSCreateWaveReaderEx();
			oWaveReader.setOpenWaveList(openWaveListForThisSG);
			oWaveReader.readShipmentAndShipmentLines(oEnv, sNode, oneShipmentGroupIdSet,
					false, sOrderBy, lastShipmentKey,
					secondTry ? maxShipmentLinesToProcess : maxShipmentLinesToRead, lockShipment, itemIdSet);
			
			numQueriesFired++;
			// Shipments and lines build up across the reads of a round and are cleared only after
			// waves are created.
			colEligibleShipments.addAll(oWaveReader.getEligibleShipments());
			colEligibleShipmentLines.addAll(oWaveReader.getEligibleShipmentLines());

			int numShipmentsFetched = oWaveReader.getEligibleShipments().size();
			
			// An empty read ends the round, so whatever was gathered becomes waves.
			if (0 >= numShipmentsFetched) {
				createWaves = true;
				
				// The group is finished when the first read of a round finds nothing and the
				// reader cut off no shipment. If a shipment was cut off, the next round retries
				// with the larger limit, and a second empty read in a row also ends the group.
				if (1 == numQueriesFired && YFCObject.isVoid(oWaveReader.getTruncatedShipmentKey())) {
					doneWithThisGroup = true;
				}
				
				if (!doneWithThisGroup) {
					if (!secondTry) {
						secondTry = true;
					} else {
						doneWithThisGroup = true;
					}
				}
			} else {
				// Finding shipments resets the retry flag, so a later empty read gets another
				// attempt at the larger limit.
				secondTry = false; // reset it for first iteration flow.
				if (numQueriesFired<=numLookAheads) {
					
					// A non-empty truncated key means the read hit its limit. The next read
					// resumes after the last shipment returned, and the item ids just read are
					// added to itemIdSet, which is passed to that read unless
					// yfs.createwave.lookforsimilarshipments is false.
					if (!YFCObject.isVoid(oWaveReader.getTruncatedShipmentKey())) {
						
						lastShipmentKey = ((YFS_Shipment)oWaveReader.getEligibleShipments().get(numShipmentsFetched-1)).getShipment_Key();
						
						boolean lookForSimilarShipments = YFCConfigurator.getInstance().getBooleanProperty(
								"yfs.createwave.lookforsimilarshipments", true);
						
						if (lookForSimilarShipments){
							for (Iterator iter=oWaveReader.getEligibleShipmentLines().iterator();iter.hasNext();){
								itemIdSet.add(((YFS_Shipment_Line)iter.next()).getItem_Id());
							}
						}
					} else {
						// Nothing was cut off, so everything available has been read and this
						// round can create waves.
						createWaves = true;
					}
				} else {
					// The look-ahead count is used up, so waves are created from the reads
					// gathered so far.
					createWaves=true;
				}
			}

			if (createWaves) {
				if (colEligibleShipments.size() > 0) {
					// Steps run in order: set the origin load keys, attach the dock and load info,
					// create the waves, and then delete the open waves that none of this round's
					// lines reference.
					setOriginLoadKeyOnShipments(oEnv, sNode, oneShipmentGroupIdSet, colEligibleShipments, oWaveReader);
					
					loadOtherInfoForShipments(oEnv, colEligibleShipments);		
					List wavesCreated = createWave(oEnv, oShipmentGroup, colEligibleShipments,
							sTransactionId);

					deleteWaves(oEnv, oWaveReader.getOpenWaveList(), colEligibleShipmentLines);
					
					numberOfWavesCreated += wavesCreated.size();
					totalWavesCreated.addAll(wavesCreated);

			        //Check if we are crossing the MAx configured count .... 
					if (totalWavesCreated.size() >= iWavesToProcess){
						cat.debug("No waves created for shipment group as configured limit is crossed");					
						doneWithThisGroup=true;
					}

					numberOfLinesAssignedWaves += getNumberOfLinesAssignedWaves(wavesCreated);
					numberOfLinesReAssignedWaves += getNumberOfLinesReAssignedWaves(colEligibleShipmentLines);
				}
				// Resets the round state. The next round reads again from the lowest shipment key
				// with an empty item set.
				numQueriesFired = 0;
				createWaves = false;
				lastShipmentKey=null;
				itemIdSet.clear();
				colEligibleShipments.clear();
				colEligibleShipmentLines.clear();
				
				//Print memory logs for debugging 
				count++;
				String msg = "Round "+count+": Complete";				
				if(!doneWithThisGroup) {
					msg+=", proceeding with next set for this shipment group "+sShipmentGrpId;
				} else {
					msg+=", have no more shipments for this shipment group "+sShipmentGrpId;		
				}
				WMSMemoryUtil.printMemoryUsage(msg, false);
			}
		} while (!doneWithThisGroup);
				
		int numberOfWavesDeleted = openWaveListForThisSG.size();
		YFCStatisticsContext oCtx = YFCStatisticsContextFactory.getContext();
		// Statistics are recorded only when a statistics context is available on this thread.
		if (null != oCtx){
			oCtx.addToStatistic("NumberOfWavesCreated", numberOfWavesCreated);
			oCtx.addToStatistic("NumberOfWavesDeleted", numberOfWavesDeleted);
			oCtx.addToStatistic("NumberOfShipmentLinesAssignedWaves", numberOfLinesAssignedWaves);		
			oCtx.addToStatistic("NumberOfShipmentLinesReassignedWaves", numberOfLinesReAssignedWaves);	 	
		}
		return totalWavesCreated;
	}

	// Groups the open waves into lists keyed by shipment group id, keeping their input order.
	// Waves without a group id share the null key.
	private Map distributeOpenWaves(List openWaveList) {
		Map shipGroupWaveMap = new HashMap();
		YFS_Wave oWave = null;
		
		for (Iterator waveIter=openWaveList.iterator();waveIter.hasNext();){
			oWave = (YFS_Wave)waveIter.next();
			if (shipGroupWaveMap.containsKey(oWave.getShipment_Group_Id())) {
				List waveList = (List)shipGroupWaveMap.get(oWave.getShipment_Group_Id());
				waveList.add(oWave);
				shipGroupWaveMap.put(oWave.getShipment_Group_Id(), waveList);							
			} else {
				List waveList = new ArrayList();
				waveList.add(oWave);
				shipGroupWaveMap.put(oWave.getShipment_Group_Id(), waveList);				
			}
		}
		return shipGroupWaveMap;
	}
	
	// The engine returns a map whose values are lists of shipment keys, one entry per wave. Each
	// entry is inserted, and overdue ship dates are recalculated only when at least one wave
	// exists.
	private List createWave(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup,
			List colEligibleShipments, String sTransactionId) {

		cat.beginTimer("createWave");

		List waveList = new ArrayList();

		WMSWCEngine engine = new WMSWCEngine();
		cat.beginTimer("createWavesForAShipmentGroup");
		Map waveMap = engine.createWaves(oEnv, oShipmentGroup, colEligibleShipments);
		cat.endTimer("createWavesForAShipmentGroup");
		waveList.addAll(insertWavesForShipmentGroup(oEnv, oShipmentGroup, waveMap, sTransactionId,
				colEligibleShipments));
		
		if (waveList.size() > 0) {
			// No need to change the shipment date in case no waves have been created.
			changeShipmentDateIfRequired(oEnv, colEligibleShipments);
		}

		cat.endTimer("createWave");
		return waveList;
	}

	private List insertWavesForShipmentGroup(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup,
			Map waveMap, String sTransactionId, List colShipmentForShipmentGroup) {

		List wavesCreated = new ArrayList();
		cat.beginTimer("insertWavesForAShipmentGroup");
		// Waves are inserted in the map's iteration order, one insertWave call per entry.
		for (Iterator itr = waveMap.entrySet().iterator(); itr.hasNext();) {
			Map.Entry oEntry = (Map.Entry) itr.next();
			List shipmentKeyList = (List) oEntry.getValue();
			wavesCreated.add(insertWave(oEnv, oShipmentGroup, shipmentKeyList, sTransactionId,
					colShipmentForShipmentGroup));
		}
		cat.debug("Number of waves created:" + wavesCreated.size());
		cat.endTimer("insertWavesForAShipmentGroup");
		return wavesCreated;
	}

	// Builds a wave marked with Action CREATE, adds the matching shipments sorted by key and their
	// lines sorted per shipment, and returns the wave that WMSManageWave.handleChanges gives back.
	private YFS_Wave insertWave(YFSContext oEnv, YFS_Shipment_Group oShipmentGroup,
			List shipmentKeyList, String sTransactionId, List colShipmentForShipmentGroup) {

		cat.debug("Calling createWave");
		YFS_Wave oWave = YFS_Wave.newInstance(oEnv);
		oWave.setAttribute("Action", "CREATE");
		oWave.setShipmentGroup(oShipmentGroup);
		oWave.setShipment_Group_Id(oShipmentGroup.getShipment_Group_Id());
		oWave.setNode_Key(oShipmentGroup.getNode_Key());
		List shipmentList = getShipments(shipmentKeyList, colShipmentForShipmentGroup);
		oWave.setShipmentList(shipmentList);
		List shipmentLineList = getLinesForShipments(shipmentList);
		oWave.setShipmentLineList(shipmentLineList);
		oWave.setAttribute("TransactionId", sTransactionId);
		return WMSManageWave.handleChanges(oEnv, oWave, null);
	}

	// Lines are grouped by shipment in shipment-key order, and within each shipment by line key.
	private List getLinesForShipments(List shipmentList) {

		List shipmentLineListForWave = new ArrayList();
		YFS_Shipment oShipment = null;
		for (Iterator i = shipmentList.iterator(); i.hasNext();) {
			oShipment = (YFS_Shipment) i.next();
			// Sort shipment lines for each shipment with shipment line key
			List shipmentLineList = sortShipmentLines(oShipment.getShipmentLineListForCreateWave());
			shipmentLineListForWave.addAll(shipmentLineList);
		}
		return shipmentLineListForWave;
	}

	// Keys that are not in the batch are ignored, and duplicate keys collapse through the set. The
	// batch order is then replaced by a key sort.
	private List getShipments(List shipmentKeyList, List colShipmentForShipmentGroup) {
		Set shipmentKeySet = new HashSet(shipmentKeyList);
		List shipmentListForWave = new ArrayList();
		YFS_Shipment oShipment = null;
		for (Iterator itr = colShipmentForShipmentGroup.iterator(); itr.hasNext();) {
			oShipment = (YFS_Shipment) itr.next();
			if (shipmentKeySet.contains(oShipment.getShipment_Key())) {
				shipmentListForWave.add(oShipment);
			}
		}
		return sortShipments(shipmentListForWave);
	}

	// Sorts in place by a plain string comparison of shipment keys; a null key would throw
	// NullPointerException.
	private List sortShipments(List shipmentListForWave) {
		Collections.sort(shipmentListForWave, new Comparator() {
			public int compare(Object o1, Object o2) {
				String key1 = ((YFS_Shipment) o1).getShipment_Key();
				String key2 = ((YFS_Shipment) o2).getShipment_Key();
				return key1.compareTo(key2);
			}
		});
		return shipmentListForWave;
	}

	// Sorts the given list in place by shipment line key and returns that same list.
	private List sortShipmentLines(List shipmentLineList) {
		Collections.sort(shipmentLineList, new Comparator() {
			public int compare(Object o1, Object o2) {
				String key1 = ((YFS_Shipment_Line) o1).getShipment_Line_Key();
				String key2 = ((YFS_Shipment_Line) o2).getShipment_Line_Key();
				return key1.compareTo(key2);
			}
		});
		return shipmentLineList;
	}

	private YFS_Shipment getShipmentFromEligibleList(String shipmentKey,
			List colShipmentForShipmentGroup) {

		YFS_Shipment oShipment = null;
		for (Iterator itr = colShipmentForShipmentGroup.iterator(); itr.hasNext();) {
			oShipment = (YFS_Shipment) itr.next();
			if (YFCCommon.equals(oShipment.getShipment_Key(), shipmentKey)) {
				break;
			}
		}
		return oShipment;
	}

	// Deletes each open wave whose number is not found on any eligible line of this round.
	private void deleteWaves(YFSContext oEnv, List openWaveList, List colEligibleShipmentLines) {

		for (Iterator i = openWaveList.iterator(); i.hasNext();) {
			YFS_Wave oWave = (YFS_Wave) i.next();
			cat.debug("**********Deleting wave:" + oWave.getWave_No());
			if ((null != oWave) && (!checkIfWaveAssigned(oWave, colEligibleShipmentLines))) {				
				oWave.delete();
			}
		}
	}

	// Scans every line for each wave, so the cost grows with waves times lines.
	private boolean checkIfWaveAssigned(YFS_Wave oWave, List colEligibleShipmentLines) {
		for (Iterator itr = colEligibleShipmentLines.iterator(); itr.hasNext();) {
			YFS_Shipment_Line oLine = (YFS_Shipment_Line) itr.next();
			if (YFCCommon.equals(oLine.getWave_No(), oWave.getWave_No())) {
				cat
						.debug("%%%%%%%%%%%%%%%%%%%% WAVE:" + oWave.getWave_No()
								+ " CAN NOT BE DELETED USED BY:" + oLine.getShipment_Line_Key());
				return true;
			}
		}
		return false;
	}

	// Fetches each shipment again through the cache with the lock flag set. Only shipments that
	// come back and whose expected ship date is before the database time are recalculated.
	private void changeShipmentDateIfRequired(YFSContext oEnv, List colEligibleShipments) {
		for (Iterator itr = colEligibleShipments.iterator(); itr.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) itr.next();
			oShipment = YDMFactory.getCache(oEnv).getShipment(oEnv, oShipment.getShipment_Key(),
					true);
			cat.debug("Locked shipment obtained : " + (oShipment != null));
			if (!YFCObject.isVoid(oShipment)
					&& (oShipment.getExpected_Shipment_Date().before(oEnv.getDBDate()))) {
				calculateShipdateForDelinquentShipment(oEnv, oShipment);
			}
		}

	}

	// The new ship time starts from the current database time. It moves to the next
	// transfer-schedule ship time if a schedule exists, or otherwise to the next working time on
	// the node's shipping calendar. It is then raised to at least the earliest ship time that
	// meets the expected delivery date, and the delivery date is recomputed from it before both
	// are saved.
	private void calculateShipdateForDelinquentShipment(YFSContext oEnv, YFS_Shipment oShipment) {

		cat.debug("Inside calculateShipdateForDelinquentShipment");
		YFS_Calendar calendar = oShipment.getShipNode().getShippingCalendar();
		YTimestamp shipTSFromDeliveryDate = null;
		YTimestamp shipTS = oEnv.getDBDate();

		boolean endOfShiftBased = YFCUtils.equals("Y", oShipment.getShipNode()
				.getUse_End_Of_Shift_Time());

		YCPAddressData oAddressData = getAddressData(oEnv, oShipment);
		if (OMPFactory.getInstance().getTransferScheduleDateCalculator().hasTransferSchedule(oEnv,
				oAddressData)) {
			shipTS = OMPFactory.getInstance().getTransferScheduleDateCalculator().getNextShipTS(
					oEnv, oAddressData, shipTS, calendar, endOfShiftBased);
		} else {
			// Without a transfer schedule or a shipping calendar, the shipment is left unchanged
			// and not updated.
			if (calendar == null)
				return;

			shipTS = calendar.getNextWorkingTS(shipTS, endOfShiftBased);
		}

		shipTSFromDeliveryDate = OMPFactory.getInstance().getTransitTimeAndDateCalculator()
				.getEarliestShipTSForOnOrAfterDeliveryTS(oEnv, oAddressData, calendar, null,
						oShipment.getExpected_Delivery_Date(), endOfShiftBased);

		// Shipping later than needed is allowed, but shipping too early for the requested delivery
		// date is not, so the later of the two times is kept.
		if (shipTS.before(shipTSFromDeliveryDate))
			shipTS = shipTSFromDeliveryDate;

		YTimestamp deliveryTS;
		deliveryTS = OMPFactory.getInstance().getTransitTimeAndDateCalculator()
				.getEarliestPossibleDeliveryTSFromShipTS(oEnv, oAddressData, calendar, null, shipTS);

		oShipment.setExpected_Shipment_Date(shipTS);
		oShipment.setExpected_Delivery_Date(deliveryTS);
		oShipment.update();
	}

	// Collects the carrier, service, addresses and nodes from the shipment for the schedule and
	// transit-time calculators.
	private YCPAddressData getAddressData(YFSContext oEnv, YFS_Shipment oShipment) {
		YCPAddressData oAddressData = new YCPAddressData();
		oAddressData.setCarrier_Service_Code(oShipment.getCarrier_Service_Code());
		oAddressData.setCarrier(oShipment.getScac());

		oAddressData.setShipToPersonInfo(oShipment.getToAddress());
		oAddressData.setRecvNode(oShipment.getReceiving_Node());
		oAddressData.setShipNode(oShipment.getShipnode_Key());
		oAddressData.setEnterpriseKey(oShipment.getEnterprise_Code());
		oAddressData.setShipFromPersonInfo(oShipment.getShipNode().getShipNodePersonInfo());
		return oAddressData;
	}

	private void getShipmentGroupFromShipments(YFSContext oEnv, List colEligibleShipments,
			Set shipmentGroupIdSet) {
		for (Iterator itr = colEligibleShipments.iterator(); itr.hasNext();) {
			YFS_Shipment oShipment = (YFS_Shipment) itr.next();
			shipmentGroupIdSet.add(oShipment.getShipment_Group_Id());
		}
	}

	// Adds up the line counts on each created wave's shipment line list.
	private int getNumberOfLinesAssignedWaves(List wavesCreated) {
		int num = 0;
		for (Iterator itr = wavesCreated.iterator(); itr.hasNext();) {
			YFS_Wave oWave = (YFS_Wave) itr.next();
			num += oWave.getShipmentLineList().size();
		}

		return num;
	}

	// Counts lines whose WaveNo had a non-empty old value, meaning lines that already carried a
	// wave number before this change.
	private int getNumberOfLinesReAssignedWaves(List shipmentLines) {
		int num = 0;
		YFS_Shipment_Line oLine = null;
		for (Iterator itr = shipmentLines.iterator(); itr.hasNext();) {
			oLine = (YFS_Shipment_Line) itr.next();
			if (!YFCCommon.isVoid((Object) oLine.getOldValue("WaveNo"))) {
				num++;
			}
		}
		return num;
	}

	/**
	 * OnPremise Query : SELECT YFS_SHIPMENT_LINE2.* FROM YFS_SHIPMENT_LINE
	 * YFS_SHIPMENT_LINE2, YFS_SHIPMENT YFS_SHIPMENT1
	 * WHERE(YFS_SHIPMENT_LINE2.QUANTITY > YFS_SHIPMENT_LINE2.QUANTITY_ALLOCATED
	 * AND (YFS_SHIPMENT_LINE2.WAVE_NO IS NULL OR
	 * YFS_SHIPMENT_LINE2.WAVE_NO='')AND YFS_SHIPMENT_LINE2.IS_PICKABLE = 'Y'
	 * AND (YFS_SHIPMENT1.SHIPMENT_GROUP_ID='SHPGRP' AND
	 * YFS_SHIPMENT1.SHIPMENT_KEY>'VT69352F26EE-1355041889591465c1SH' AND
	 * (YFS_SHIPMENT1.STATUS >= '1100.70.05.00' AND YFS_SHIPMENT1.STATUS <
	 * '1100.70.05.50') AND YFS_SHIPMENT1.ENTERPRISE_CODE='DEFAULT_WMS') AND
	 * YFS_SHIPMENT1.SHIPMENT_KEY = YFS_SHIPMENT_LINE2.SHIPMENT_KEY) ORDER BY
	 * YFS_SHIPMENT1.SHIPMENT_KEY,YFS_SHIPMENT_LINE2.ITEM_ID
	 */

	private String prepareOrderByClauseForShipments() {
		// Sorting by shipment key, then line key, keeps each shipment's lines together, so
		// resuming after the last shipment key does not split a shipment.
		return " ORDER BY YFS_SHIPMENT.SHIPMENT_KEY, YFS_SHIPMENT_LINE.SHIPMENT_LINE_KEY ";
	}

	// Lines are ordered by item within each shipment; WAVE_NO is added only when more than one
	// open wave exists.
	private String prepareOrderByClauseForWaves(List openWaveList) {
		String sOrderByClause = " ORDER BY YFS_SHIPMENT.SHIPMENT_KEY, YFS_SHIPMENT_LINE.ITEM_ID ";
		
		// With more than one open wave, keep the wave sequence (order by wave_no).
		if (null != openWaveList && openWaveList.size() > 1){
			sOrderByClause += ", WAVE_NO ";
		}
		return sOrderByClause;
	}

	/**
	 * Sets OriginLoadKey on each of the Shipment in eligibleShipments
	 * @param oEnv
	 * @param sNode
	 * @param shipmentGroupIdSet
	 * @param shipmentList
	 * @param oWaveReader
	 */
	
	private void setOriginLoadKeyOnShipments(YFSContext oEnv, String sNode, Set shipmentGroupIdSet,
			List shipmentList, WMSCreateWaveReader oWaveReader) {
		
		cat.debug("%%%%%%%%%%%%%%%%%%%%%%%%%%% INSIDE READER EX%%%%%%%%%%%%%%%%%%%%");
		// Builds the conditions from the same reader state, including its open wave list, so the
		// load lookup matches the shipments that were read.
		PLTQueryBuilder builder = getShipmentsFromLoadShipmentQuery(oEnv, 
				sNode, shipmentGroupIdSet, oWaveReader);
        
		// Only the shipment key and load key are selected, which is all that
		// executeQueryAndSetOriginLoadKey reads.
		String sWhereClause =
		" SELECT "  + YFSEntityDBHome.YANTRA_IDENTIFIER + " YFS_LOAD_SHIPMENT.SHIPMENT_KEY,YFS_LOAD_SHIPMENT.LOAD_KEY ";
		sWhereClause +=
		    " FROM YFS_LOAD_SHIPMENT YFS_LOAD_SHIPMENT,YFS_SHIPMENT YFS_SHIPMENT ";
        
        //Disable PreparedStatements before calling getWhereClause()
		builder.disablePreparedStatement();
        
		sWhereClause += builder.getWhereClause();
        
		cat.debug("Inside populateShipmentLoadMap:sWhereClause:"+sWhereClause);
		executeQueryAndSetOriginLoadKey(oEnv, sWhereClause, shipmentList);
		
	}

	/**
	 *  Returns Query that can give us the list of shipment keys and its respective load key in map
	 * SELECT --YFS_LOAD_SHIPMENT.SHIPMENT_KEY,YFS_LOAD_SHIPMENT.LOAD_KEY FROM
	 * YFS_LOAD_SHIPMENT YFS_LOAD_SHIPMENT,YFS_SHIPMENT YFS_SHIPMENT WHERE
	 * (YFS_SHIPMENT.SHIPNODE_KEY = '__OIL_CLE1_' AND YFS_SHIPMENT.STATUS >=
	 * '1100.70.05.00' AND YFS_SHIPMENT.STATUS < '1100.70.05.50' AND
	 * YFS_SHIPMENT.ENTERPRISE_CODE = 'DEFAULT_WMS') AND
	 * YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY AND
	 * (YFS_SHIPMENT.DOCUMENT_TYPE = '0001' AND YFS_SHIPMENT.DOCUMENT_TYPE IS
	 * NOT NULL AND YFS_SHIPMENT.DOCUMENT_TYPE != '')
	 * 
	 * @param oEnv
	 * @param sNode
	 * @param shipmentGroupIdSet
	 * @param oWaveReader
	 * @return PLTQueryBuilder
	 */
	
	PLTQueryBuilder getShipmentsFromLoadShipmentQuery(YFSContext oEnv, 
			String sNode, Set shipmentGroupIdSet, WMSCreateWaveReader oWaveReader) {

		// Matches shipments at the node whose status starts with the given prefix, in the given
		// groups and allowed document types. Each must be joined to a load row and have at least
		// one pickable line with a positive quantity.
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("YFS_SHIPMENT.SHIPNODE_KEY", "=",sNode); 
		builder.appendAND().appendString("STATUS", "LIKE","1100.70%");
        
		if(null == shipmentGroupIdSet) {
			return null;
		}
		
		oWaveReader.appendShipmentGroupClause(builder, shipmentGroupIdSet,
				"YFS_SHIPMENT");
		builder.appendAND().append(
				"YFS_LOAD_SHIPMENT.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY ");
		
		oWaveReader.appendDocumentTypeClause(builder, oWaveReader.getDocumentTypesToBeProcessed(oEnv));
        
		// The EXISTS opens a subquery on lines aliased C that is closed by the parenthesis below.
		// appendOpenWaveClause must stay between the two so that its condition lands inside the
		// subquery.
		builder
				.appendAND()
				.append(
						"EXISTS (SELECT '1' FROM YFS_SHIPMENT_LINE C WHERE C.SHIPMENT_KEY = YFS_SHIPMENT.SHIPMENT_KEY");
		   oWaveReader.appendOpenWaveClause(builder, oWaveReader.getOpenWaveList());
        
		builder.appendAND().append("C.QUANTITY > 0 AND C.IS_PICKABLE='Y')");
        
		return builder;
	}
    
	
	// Runs the query, maps each shipment key to the first load key seen for it, and then sets the
	// OriginLoadKey attribute on every shipment in the list.
	private void executeQueryAndSetOriginLoadKey(YFSContext oEnv, String sWhereClause,
			List shipmentList) {
		String sOriginLoadKey = "";
		YFS_Load_Shipment oLoadShipment = null;
		Map shipmentLoadMap = new HashMap();
		Statement stmt = null;
		ResultSet rs = null;
		try {
			stmt = YSCExecuteSqlUtil.getConnectionForEntity(oEnv,
					YFS_Load_ShipmentDBHome.getInstance()).createStatement();
			// Removes any row limit so that every load row is read.
			stmt.setMaxRows(Integer.MAX_VALUE);
			rs = stmt.executeQuery(sWhereClause);
			while (rs.next()) {
				oLoadShipment = (YFS_Load_Shipment) (Object) YFS_Load_ShipmentDBHome.getInstance().getObjectFromRS(
    					oEnv, rs);
           
				// When the same Shipment_key and Load_key combination exists more than once in
				// YFS_LOAD_SHIPMENT, only the first one is kept.
				if ( !(shipmentLoadMap.containsKey(oLoadShipment.getShipment_Key()))) {          	
					shipmentLoadMap.put(oLoadShipment.getShipment_Key(), oLoadShipment
							.getLoad_Key());
				}
			}
			rs.close();
            
		} catch (SQLException sqlex) {
			// A SQL failure is rethrown as a YFCException, so the loop over the shipments below is
			// not reached.
			YFCException.throwException(new YFCException(sqlex));
		} finally {
			// The statement is closed in finally whether the query succeeds or fails.
			closeStatement(stmt);
		}
        
		// Shipments with no load row get an empty string, so each shipment ends up with a defined
		// OriginLoadKey.
		for (int j = 0; j < shipmentList.size(); j++) {
			YFS_Shipment oShipment = (YFS_Shipment) shipmentList.get(j);
			if (shipmentLoadMap.containsKey(oShipment.getShipment_Key())) {
				sOriginLoadKey = (String) shipmentLoadMap.get(oShipment.getShipment_Key());
				cat.debug("Inside executeQueryAndSetOriginLoadKey:OriginLoadKey is -"
						+ sOriginLoadKey + " for Shipment - " + oShipment.getShipment_Key());
				oShipment.setAttribute("OriginLoadKey", sOriginLoadKey);
			} else {
				oShipment.setAttribute("OriginLoadKey", "");
			}
		}
	}

	// A null statement is ignored; an error while closing is rethrown as YFCDBException.
	public static void closeStatement(Statement stmt) throws YFCDBException {
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException ex) {
				throw new YFCDBException(ex);
			}
		}
	}
	
}
