/*
 * Finds, caches and ranks warehouse locations at one node as candidates for putaway. Locations are
 * kept in a map shared by every instance in the same transaction, indexed by both location id and
 * location key. Zones are loaded once per instance and filtered by the building of the source.
 * getTranLocationAttributes builds SQL over transactional location attributes, locations and
 * location sizes, reads rows in order, asks the putaway manager whether each location is
 * acceptable, and returns the attributes of the accepted ones. Instances must come from the full
 * constructor, because only it runs init, which creates the maps.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbclasses.YFS_Tran_Locn_AttrsDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSInventoryTarget;
import com.pelmevel.wms.business.inv.WMSTaskCreationHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCConfigurator;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSPutawayWareHouseManager {
	/**
	 * Shared logger; most messages are built only when debug is enabled, so their strings cost
	 * nothing otherwise.
	 */
	private static YFCLogCategory cat = YFCLogCategory.instance(
			WMSPutawayWareHouseManager.class);
	/**
	 * Transaction-wide cache of YFS_Location records, shared through the transaction singleton
	 * registered in init. Each location is stored twice, under its id and under its key, so
	 * callers may look up by either.
	 */
	private Map _maplocation;
	/**
	 * Filled only by getZones, with each zone stored under both its zone key and its zone id.
	 */
	private Map _zoneMap; // hash of YFS_Zone
	/**
	 * Null until the first getZones call; after that it is never reloaded for the life of this
	 * instance.
	 */
	private List _zoneList;
	private String sShipNode;
	/**
	 * Location id of the source; getSourceLocation resolves it, and in simulate mode its zone
	 * gives the building number used to filter zones.
	 */
	private String sSrcLocId;
	/**
	 * Chooses where getZones reads the building number from: the source location id when true, the
	 * source inventory target when false.
	 */
	private boolean simulatePutaway;
	private WMSInventoryTarget source;
	/**
	 * Supplies the location holders, the isLocationOK check, the expected package count and the
	 * item and inventory helpers used during the search.
	 */
	private WMSPutawayManager oPutMgr;
	private YFSContext ctx;

	/*
	 * Constructor
	 */
	public WMSPutawayWareHouseManager(YFSContext context, String sShipNodeKey,
			WMSInventoryTarget src, boolean bSimulatePutaway, String sSrcLocnId,
			WMSPutawayManager oPutawayManager) {
		// Fields are assigned before init runs, because init reads the context through getContext.
		ctx = context;
		sShipNode = sShipNodeKey;
		this.sSrcLocId = sSrcLocnId;
		source = src;
		simulatePutaway = bSimulatePutaway;
		oPutMgr = oPutawayManager;
		init();
	}

	/*
	 * Constructor
	 */
	public WMSPutawayWareHouseManager() {

	}

	/*
	 * instantiates the location map
	 */
	private void init() {
		// Constant debug marker, logged on every call to init.
		cat.debug("Init Modified");

		// Fetches the map already registered for this class in the transaction cache, so every
		// manager created within one transaction sees the same loaded locations.
		_maplocation = (Map) WMSFactory.getInstance().getCache((getContext()))
				.getTransactionSingleton(WMSPutawayWareHouseManager.class);

		// The first instance in a transaction creates the map and registers it; later instances
		// reuse it instead of building a new one.
		if (_maplocation == null) {
			_maplocation = new HashMap();

			WMSFactory.getInstance().getCache((getContext())).registerTransactionSingleton(
					WMSPutawayWareHouseManager.class, _maplocation);
		}

		// Unlike the location map, the zone map belongs to this instance alone and is not shared
		// across the transaction.
		_zoneMap = new HashMap();
	}

	/**
	 * This method adds the locations for the Dedicate/Affinity classes to the location
	 * map if they are not already loaded into the system.
	 * 
	 * @param skuDedicationList
	 * @param sShipNode
	 */
	public void loadLocationMapForDedications(List skuDedicationList,
			String sShipNode) {

		// A null or empty list only logs a debug line; nothing is loaded or linked.
		if ((skuDedicationList != null) && (skuDedicationList.size() > 0)) {
			// Collects the distinct ids that could not be resolved, so they can be fetched in one
			// batch query.
			Set locSet = new HashSet();

			for (Iterator i = skuDedicationList.iterator(); i.hasNext();) {
				YFS_SKU_Dedication oSKUDedication = (YFS_SKU_Dedication) i.next();

				String locId = oSKUDedication.getLocation_Id();
				if (cat.isDebugEnabled()) {
					cat.debug("Sku Dedication location : " + locId);
				}
				// The same location can be dedicated to several SKUs; each id is queued at most
				// once.
				if (locSet.contains(locId)) {					
					continue;
				}
				// getLocation checks the shared map and then the WMS cache by key and by id; only
				// ids that resolve to nothing there are queued.
				YFS_Location oLocn = getLocation(locId);
				if (oLocn != null) {
					continue;
				} else {
					if (cat.isDebugEnabled()) {
						cat.debug("Adding location to set: " + locId);
					}
					locSet.add(locId);
				}
			}

			// One query for all queued ids; an empty set returns at once without touching the
			// database.
			loadLocationMapForSet(locSet, sShipNode);

			// Second pass links each dedication to its location and appends it to that location's
			// dedication list. It relies on every dedication's location being resolvable by now.
			for (Iterator dedicationIter = skuDedicationList.iterator(); dedicationIter
					.hasNext();) {
				YFS_SKU_Dedication oSKUDedication = (YFS_SKU_Dedication) dedicationIter
						.next();
				YFS_Location oLocn = getLocation(oSKUDedication.getLocation_Id());
				// Keeps a location object that is already attached to the dedication rather than
				// replacing it.
				if (!oSKUDedication.isLocationLoaded()) {
					oSKUDedication.setLocation(oLocn);
				}

				// A location without a loaded list receives this new list; otherwise the
				// dedication is appended to the list it already has.
				List skuDedList = new ArrayList();
				if (!oLocn.isSKU_DedicationListLoaded()) {
					oLocn.setSKU_DedicationList(skuDedList);
				} else {
					skuDedList = oLocn.getSKU_DedicationList();
				}
				skuDedList.add(oSKUDedication);
			}
		} else {
			if (cat.isDebugEnabled()) {
				cat.debug("No SKU Dedications");
			}
		}
	}

	/**
	 * This method loads the location records into a map (full record load). These
	 * records are not available as yet.
	 * 
	 * @param locSet
	 *            - Set of location records
	 * @param sShipNode
	 */
	public void loadLocationMapForSet(Set locSet, String sShipNode) {
		// Logs each requested id only when debug is on, so the loop costs nothing otherwise.
		if (cat.isDebugEnabled()) {
			cat.debug("<==loading Location records==>");

			cat.debug("locSet consists of locations ");
			for (Iterator i = locSet.iterator(); i.hasNext();) {
				String sLocId = (String) i.next();
				cat.debug(sLocId + ", ");
			}
		}

		// Fetches all requested ids in one query restricted to this node.
		List locationList = getLocationRecords(locSet, sShipNode);

		for (Iterator i = locationList.iterator(); i.hasNext();) {
			YFS_Location oLocn = (YFS_Location) i.next();
			// Indexes each location under both id and key, unless either is already present.
			loadLocationMap(oLocn);

			// Attaches the zone from the node's zone cache; the first getZone call triggers
			// loading all zones.
			if (!oLocn.isZoneLoaded()) {
				YFS_Zone oZone = getZone(oLocn.getZone_Id());
				oLocn.setZone(oZone);
			}
		}
		// Runs after the map is filled, because the attributes are matched back to their locations
		// through getLocation by location key.
		loadTranAttributesForLocationList(locationList);
	}

	/**
	 * This method queries the database for all the location records in the set passed in
	 * and returns the resulting list of location records.
	 * 
	 * @param locSet
	 * @return list of YFS_Location entries
	 */
	private List getLocationRecords(Set locSet, String sShipNode) {

		// Guards getLocationRecordsQuery, which reads a first element unconditionally and so needs
		// at least one id.
		if ((locSet == null) || (locSet.size() == 0)) {
			return new ArrayList();
		}

		//Attribute Filtering
		String locColumnArray[] = { "LocationKey", "LocationId", "Node",
				"LocationType", "ZoneId", "AisleNumber", "LevelNumber", "BayNumber",
				"FreezeMoveIn", "MoveInSeqNo", "MoveOutSeqNo", "VelocityCode",
				"LocationSizeCode", "StorageCode" };
		// Limits the columns fetched for each location to this set.
		Set locColumnSet = new HashSet(Arrays.asList(locColumnArray));

		PLTQueryBuilder builder = getLocationRecordsQuery(locSet, sShipNode);
		// Integer.MAX_VALUE effectively removes the row limit, so every matching location is
		// returned.
		List oLocnList = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder, 
				Integer.MAX_VALUE, locColumnSet);

		return oLocnList;
	}

	/**
	 * Builds NODE_KEY = node AND (LOCATION_ID = a OR LOCATION_ID = b ...); for {A1, B2} that is
	 * NODE_KEY = N AND (LOCATION_ID = A1 OR LOCATION_ID = B2). The set must not be empty.
	 */
	PLTQueryBuilder getLocationRecordsQuery(Set locSet, String sShipNode) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendString("NODE_KEY", "=", sShipNode).appendAND()
				.appendOpenParenthesis();
		Iterator i = locSet.iterator();
		// Appends OR only when another id follows, so the group ends without a dangling operator.
		while (true) {
			String locId = (String) i.next();
			builder.appendString("LOCATION_ID", "=", locId);
			if (i.hasNext()) {
				builder.appendOR();
			} else {
				break;
			}
		}
		builder.appendCloseParenthesis();
		return builder;
	}

	/**
	 * This method loads the Tran attributes for the locations in the list and populates
	 * the "free" space in each location.
	 * 
	 * @param locationList
	 *            - list of YFS_Location entries
	 */
	private void loadTranAttributesForLocationList(List locationList) {
		// A null or empty list means there is nothing to query.
		if ((locationList == null) || (locationList.size() <= 0)) {
			return;
		}

		//Attribute Filtering
		String tranLocColumnArray[] = { "TransactionalLocationAttributesKey",
				"LocationKey", "FillCode", "AvailableVolume", "AvailableWeight",
				"PendInVolume", "PendInWeight", "FreezeOnVariance" };
		// Only these attribute columns are loaded into each YFS_Tran_Locn_Attrs.
		Set tranLocColumnSet = new HashSet(Arrays.asList(tranLocColumnArray));

		// The query ORs together the key of every location in the list.
		PLTQueryBuilder builder = getTranLocationQuery(locationList);

		// read with uncommitted isolation, restored afterwards
		List tranLocnAttrs = new ArrayList();
		// -1 marks a level that was never captured, so the finally block leaves the isolation
		// level alone if reading it failed.
		int level = -1;
		try {		
			// The current level is saved before it is changed, so it can be restored afterwards.
			level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());
			// Reads uncommitted data, so the capacity figures include changes from transactions
			// that have not committed yet.
			YFCEntityDBHome.setIsolationLevelUncommited(getContext());
			tranLocnAttrs = YFS_Tran_Locn_AttrsDBHome.getInstance().listWithWhere(
				getContext(), builder, Integer.MAX_VALUE, tranLocColumnSet);
		} 
		finally {
			// Restores the isolation level even when the query throws.
			resetTransactionIsolationLevel(getContext(), level);  				
		}

		for (Iterator i = tranLocnAttrs.iterator(); i.hasNext();) {
			YFS_Tran_Locn_Attrs oTranLocnAttrs = (YFS_Tran_Locn_Attrs) i.next();

			// get the location with the tran locn attrs set
			YFS_Location oLocn = getLocation(oTranLocnAttrs.getLocation_Key());

			// Update the tran attributes
			updateLocationCapacityFromMemory(oLocn, oTranLocnAttrs);
		}
	}

	/**
	 * Produces (LOCATION_KEY = k1 OR LOCATION_KEY = k2 ...); the list must not be empty, which the
	 * only caller checks first.
	 */
	PLTQueryBuilder getTranLocationQuery(List locationList) {
		PLTQueryBuilder builder = new PLTQueryBuilder();
		builder.appendOpenParenthesis();
		Iterator i = locationList.iterator();
		while (true) {
			YFS_Location oLocn = (YFS_Location) i.next();

			builder.appendString("LOCATION_KEY", "=", oLocn.getLocation_Key());
			if (i.hasNext()) {
				builder.appendOR();
			} else {
				break;
			}
		}
		builder.appendCloseParenthesis();
		return builder;
	}

	//re-set the isolation level back if changed	
	private void resetTransactionIsolationLevel(YFSContext ctx, int level){     
		// Skips the reset when the original level was never read.
		if(level!=-1){
			YFCEntityDBHome.resetIsolationLevel(ctx, level);
		}
	}

	/**
	 * Load up the space for this location and the space duplicate these attrs from the
	 * DB.
	 * 
	 * @param oLocation
	 * @param oTranLocnAttrs
	 */
	public void updateLocationCapacityFromMemory(YFS_Location oLocation,
			YFS_Tran_Locn_Attrs oTranLocnAttrs) {
		// Helper for this context and node that reports the volume and weight already pending into
		// a location.
		WMSTaskCreationHelper tch = WMSTaskCreationHelper.getInstance(getContext(),
				sShipNode);

		// see if the tran-locations are loaded
		if (!oLocation.isTran_Locn_AttrsLoaded()) {
			// With no attributes passed in, the location's own attributes are used.
			if (oTranLocnAttrs == null) {
				oTranLocnAttrs = oLocation.getTran_Locn_Attrs();
			}

			// add the pending-in volume and weight
			double pendInVol = tch.getPendInVolume(oLocation);
			double pendInWt = tch.getPendInWeight(oLocation);

			oTranLocnAttrs.setPend_In_Volume(oTranLocnAttrs.getPend_In_Volume()
					+ pendInVol);
			oTranLocnAttrs.setPend_In_Weight(oTranLocnAttrs.getPend_In_Weight()
					+ pendInWt);

			// Links the attributes and the location in both directions, so either can be reached
			// from the other.
			oLocation.setTran_Locn_Attrs(oTranLocnAttrs);
			oTranLocnAttrs.setLocation(oLocation);
		}
	}

	/**
	 * This method queries and returns the source location record available in the map.
	 * 
	 * @return null, if no source location
	 */
	public YFS_Location getSourceLocation() {
		// Get the source location ID
		if (!YFCObject.isVoid(sSrcLocId)) {
			// Falls back to the cache and database when the id is not in the map yet.
			return getLocation(sSrcLocId);
		}

		// A void source id yields null, not a lookup.
		return null;
	}

	/**
	 * Checks if the mix constraints are defined in the zone for a location.
	 * 
	 * @param oInventoryStruct
	 *            - inventory structure
	 * @param oZone
	 *            - Zone record
	 * 
	 * @return true if mixing is defined in atleast one dimension
	 */
	public boolean isMixConstraintsDefined(YFS_Zone oZone,
			WMSInventoryStruct oInventoryStruct) {
		// An inventory structure with a non-void LPN counts as an LPN or package; any other counts
		// as loose.
		boolean isLPN = !YFCObject.isVoid(oInventoryStruct.sLPN);
		//oInventoryStruct is loose inventory when it is not an LPN
		boolean isLoose = !isLPN;

		//assume there are no mix constraints
		boolean hasConstraint = false;
		// Loose inventory counts any mix flag other than "A" as a constraint, while LPNs count
		// only "N". For example, Mix_SKU "L" is a constraint for loose stock but not for an LPN.
		// Because each step uses ||, once a constraint is found the remaining getters are not
		// called.
		if (isLoose) {

			//case of a loose item
			//any attribute that is not "A" (allowed) is a mix constraint
			hasConstraint = !oZone.getMix_Country_Of_Origin().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Enterprise().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Fifo().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Inventory_Status().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Inventory_Tag().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Receipt_No().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Segment().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Ship_By_Date().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_SKU().equals("A");

			hasConstraint = hasConstraint
					|| !oZone.getMix_Product_Class().equals("A");
		} else {

			//case of an LPN or Package
			//only attributes set to "N" (not allowed) are mix constraints
			hasConstraint = oZone.getMix_Country_Of_Origin().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Enterprise().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Fifo().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Inventory_Status().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Inventory_Tag().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Receipt_No().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Segment().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Ship_By_Date().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_SKU().equals("N");

			hasConstraint = hasConstraint
					|| oZone.getMix_Product_Class().equals("N");
		}

		// Logs the loose/LPN flags next to the result.
		if (cat.isDebugEnabled()) {
			cat.debug("isSKU|isLPN: " + isLoose + "|" + isLPN
					+ " isMixConstraintsDefined: " + hasConstraint);
		}

		// True if at least one of the ten mix flags counts as a constraint under the rule for this
		// kind of inventory.
		return hasConstraint;
	}

	/**
	 * Returns the tran locn attributes for the zone and the package. returns if a
	 * possible solution for the package type is found
	 * 
	 * @param colLocationGroup
	 *            - collection of location groups
	 * @param uomEntry
	 *            - package for which we are trying to find attributes
	 * @return List of YFS_Tran_Locn_Attrs
	 */
	public List getTranLocationAttributes(List colLocationGroup,
			Map.Entry uomEntry, boolean force, WMSInventoryStruct oInventoryStruct,
			YFS_Activity_Demand oActivityDemand,
			YFS_Activity_Constraint oActivityConstraint,
			WMSPutawayHistogram oHistogram, 
			List oZoneIdList) {
		// Logs the force flag for each search.
		cat.debug("Called getTranLocationAttributes with force ? " + force);
		List tranLocnAttrsList = new ArrayList();

		// With no location groups there is nothing to search, and the histogram is never
		// consulted.
		if (colLocationGroup.size() == 0) {
			return tranLocnAttrsList;
		}

		boolean foundLocation = false;

		PLTQueryBuilder sQueryBuilder = null;

		// Passed to both histogram checks and later read by zone id, as lists of histogram
		// structs, when the histogram where clause is built; one map is used for both passes.
		Map oMatchingZoneMap = new HashMap();

		// Check if any empty locations exist with "GE" operation
		if (oHistogram.isAnyEmptyLocationAvailable(getContext(), oZoneIdList, oPutMgr,
				getNodeLocale(), uomEntry, force, oInventoryStruct,
				"GE", oMatchingZoneMap)) {
			sQueryBuilder = getTranLocnAttrsSql(colLocationGroup, uomEntry, force,
					oInventoryStruct, "GE", oHistogram,
					oMatchingZoneMap);

			if (cat.isDebugEnabled()) {
				cat.debug("Tran SQL: " + sQueryBuilder.getReadableWhereClause());
			}
			// The result tells whether the GE pass alone produced enough locations, as defined by
			// the return rule of executeQuery.
			foundLocation = executeQuery(tranLocnAttrsList, sQueryBuilder, YFS_Tran_Locn_AttrsDBHome
					.getInstance(), uomEntry, oInventoryStruct, oActivityDemand,
					oActivityConstraint, force, oHistogram);
			// Logs whether the GE pass was enough.
			cat.debug("foundLocation from executeQuery ? " + foundLocation);
		}

		// If no location was found, search for locations with "LE" operation
		if ((!foundLocation)) {
			if (oHistogram.isAnyEmptyLocationAvailable(getContext(), oZoneIdList, oPutMgr,
					getNodeLocale(), uomEntry, force, oInventoryStruct,
					"LE", oMatchingZoneMap)) {
				sQueryBuilder = getTranLocnAttrsSql(colLocationGroup, uomEntry,
						force, oInventoryStruct, "LE",
						oHistogram, oMatchingZoneMap);
				executeQuery(tranLocnAttrsList, sQueryBuilder, YFS_Tran_Locn_AttrsDBHome
						.getInstance(), uomEntry, oInventoryStruct, oActivityDemand,
						oActivityConstraint, force, oHistogram);
			}
		}

		// Transactional attributes of every location accepted in either pass, in the order they
		// were accepted.
		return tranLocnAttrsList;
	}

	/**
	 * This method runs a filter through the list of Tran Locn Attrs and builds a list
	 * consists of 2 entries if "NOT FORCED" or "Atleast 1 entry" inverse in case of a
	 * "forced run".
	 * 
	 * @return boolean
	 */
	private boolean executeQuery(List tranLocnAttrsList, PLTQueryBuilder sQueryBuilder,
			YFCEntityDBHome entityDBHome, Map.Entry uomEntry,
			WMSInventoryStruct oInventoryStruct, YFS_Activity_Demand oActivityDemand,
			YFS_Activity_Constraint oActivityConstraint, boolean force,
			WMSPutawayHistogram oHistogram) {
		// Collects the accepted locations up to the number of packages the putaway manager expects
		// for this demand and package type.
		WMSLocationHolderCollection oLocHolderCollection = new WMSLocationHolderCollection(
				oPutMgr.getExpectedPackagesToPutaway(oInventoryStruct, oActivityDemand,
						uomEntry));

		Statement stmt = null;
		ResultSet oRs = null;
		// the isolation level is set before opening the connection and reset at the end
		int level = -1;
		try {
			boolean bResultFromCachedQuery = false;
			// Saved before switching to uncommitted reads; the finally block restores it.
			level = YFCEntityDBHome.getTransactionIsolationLevel(getContext());
			YFCEntityDBHome.setIsolationLevelUncommited(getContext());
			// A connection is obtained through the entity home, so the query runs on the database
			// that holds the transactional location attributes.
			Connection con = YSCExecuteSqlUtil
					.getConnectionForEntity(getContext(), entityDBHome);
			// The resulting SQL text is run through a plain Statement or passed to the query
			// caches, neither of which takes separate bind values.
			sQueryBuilder.disablePreparedStatement();

			// If Histogram data is used, then the logic for getting the
			// results from cache changes.
			if (oHistogram.isHistogramDataUseable()) {
				bResultFromCachedQuery = true;
				cat
						.debug("Trying to get the resultset from the cache if found, else running the query");
				oRs = oHistogram.getResultSetFromQueryCache(getContext(), sQueryBuilder, con);
				// A cached result set may have been read before; moving it before the first row
				// makes this pass start again from the top.
				if (!oRs.isBeforeFirst()) {
					oRs.beforeFirst();
				}
			} else {
				// If Histograms are not enabled, then get the ResultSet in the
				// usual manner.
				WMSPutawayLocationCacheManager oCacheMgr = WMSPutawayLocationCacheManager
						.getInstance(getContext(), sShipNode, false);
				// Without a cache the query runs directly; the statement is closed in finally.
				if (oCacheMgr == null) {
					// Execute the query based on the query string
					stmt = con.createStatement();

					cat.sqldebug("Executing sql ["
							+ sQueryBuilder.getReadableWhereClause() + "]");
					cat.beginTimer("getTranLocnAttrsSql() SQL");
					oRs = stmt.executeQuery(sQueryBuilder.getWhereClause());
					cat.endTimer("getTranLocnAttrsSql() SQL");
				} else {
					// Marks the result set as shared, so it is not closed after the scan.
					bResultFromCachedQuery = true;
					cat
							.debug("Trying to get the resultset from the cache if found, else running the query");
					oRs = oCacheMgr.getResultSetFromQueryCache(getContext(), sQueryBuilder
							.getWhereClause(), con);
					// Rewinds a cached result set that an earlier reader left part-way through.
					if (!oRs.isBeforeFirst()) {
						oRs.beforeFirst();
					}
				}
			}

			// If Histograms are being used, then firstly, we will try to check
			// if there are
			// any valid rejected locations that are remaining. So, we go ahead
			// and
			// process all those first.
			if (oHistogram.isHistogramDataUseable()) {
				List oLocnListFromHistogram = oHistogram.getRejectedLocationList(
						getContext(), sQueryBuilder.getWhereClause());

				if ((oLocnListFromHistogram != null)
						&& (oLocnListFromHistogram.size() > 0)) {
					cat
							.debug("No Of Rejected Locations from previous run "
									+ oLocnListFromHistogram.size());
					cat.debug("Processing rejected locations first");

					for (Iterator iter = oLocnListFromHistogram.iterator(); iter
							.hasNext();) {
						YFS_Location oRejLoc = (YFS_Location) iter.next();
						// Each holder pairs a location with the current inventory, which is the
						// form isLocationOK checks.
						WMSPutawayManager.LocationHolder oRejLocnHolder = oPutMgr.new LocationHolder(
								oRejLoc, oInventoryStruct);

						cat.debug("Checking whether Location "
								+ oRejLoc.getLocation_Id() + " is OK for Putaway");

						// The fifth argument is true here and in each other isLocationOK call in
						// this method.
						if (oPutMgr.isLocationOK(oRejLocnHolder, oActivityDemand,
								oInventoryStruct, uomEntry, true, oActivityConstraint)) {
							if (cat.isDebugEnabled()) {
								cat.debug("Package Type while processing rejected Location :"
										+ ((YFS_Item_UOM) uomEntry.getKey())
												.getUom());
							}

							oLocHolderCollection.add(oRejLocnHolder, force);
							iter.remove();

							if (!oLocHolderCollection.isAnyThingLeftToPutaway()) {
								break;
							}
						}
					}
				}
			}

			// Optional per-item limits on how many packages fit in a location of a given zone and
			// size.
			WMSPutawayConfigOptimizer configOptimizer = WMSPutawayConfigOptimizer
					.getInstance(getContext());

			// The optimizer applies only to non-forced runs for a specific item.
			boolean useOptimizerInNonForceMode = !force
					&& (!YFCObject.isVoid(oInventoryStruct.sItemId));

			// The map entry pairs the package UOM with the number of packages of that type to put
			// away.
			YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
			int numPackagesToPutaway = ((Number) uomEntry.getValue()).intValue();
			String packageType = oItemUOM.getUom();
			List retryList = new ArrayList();
			// The fill check runs first, so no further row is consumed once the collection is
			// full.
			while (oLocHolderCollection.isAnyThingLeftToPutaway() && oRs.next()) {
				// New objects are created for each row, because a row may describe a location that
				// is not cached yet.
				YFS_Tran_Locn_Attrs oTranLocnAttrs = YFS_Tran_Locn_Attrs
						.newInstance(getContext());
				YFS_Location oLocn = YFS_Location.newInstance(getContext());

				fillTranLocnAttrsFromRS(oTranLocnAttrs, oRs);

				fillLocnFromRS(oLocn, oRs);

				// A location already in the shared map is used as is, so capacity changes made
				// earlier in the transaction are kept; passing false avoids another lookup per
				// row. Otherwise the row's attributes are used, with pending-in added.
				YFS_Location oCachedLocn = getLocation(oLocn.getLocation_Id(), false);
				if (oCachedLocn != null) {
					oLocn = oCachedLocn;
				} else {
					updateLocationCapacityFromMemory(oLocn, oTranLocnAttrs);
				}

				if (cat.isDebugEnabled()) {
					cat.debug("TranLocn for Locn " + oLocn.getLocation_Id()
							+ " is loaded:" + oLocn.isTran_Locn_AttrsLoaded());
				}

				WMSPutawayManager.LocationHolder oLocnHolder = oPutMgr.new LocationHolder(oLocn,
						oInventoryStruct);

				// Without a registered limit, the capacity is treated as unlimited.
				int maxQty = Integer.MAX_VALUE;
				boolean proceedWithOKCheck = true;
				// A registered limit below the package count skips the full check. For example,
				// with a limit of 4 and 6 packages the location is not checked at all.
				if (useOptimizerInNonForceMode) {
					if (configOptimizer
							.isMaxLocationCapacityRegistered(
									oInventoryStruct.sEnterpriseCode,
									oInventoryStruct.sItemId, oInventoryStruct.sUOM,
									packageType, oLocn.getZone_Id(), oLocn
											.getLocation_Size_Code())) {
						maxQty = configOptimizer.getLocationMaxQty(
								oInventoryStruct.sEnterpriseCode,
								oInventoryStruct.sItemId, oInventoryStruct.sUOM,
								packageType, oLocn.getZone_Id(), oLocn
										.getLocation_Size_Code());
						proceedWithOKCheck = maxQty >= numPackagesToPutaway;
					}
				}

				// Only locations within the registered limit reach the full putaway check.
				if (proceedWithOKCheck) {
					if (oPutMgr.isLocationOK(oLocnHolder, oActivityDemand,
							oInventoryStruct, uomEntry, true, oActivityConstraint)) {
						if (cat.isDebugEnabled()) {
							cat.debug("Package Type: "
									+ ((YFS_Item_UOM) uomEntry.getKey()).getUom());
						}

						oLocHolderCollection.add(oLocnHolder, force);
					} else {
						// A rejected location is remembered under this where clause so that the
						// next call checks it first.
						if (oHistogram.isHistogramDataUseable()) {
							oHistogram.addRejLocListInMap(getContext(), sQueryBuilder
									.getWhereClause(), oLocn);
						}
					}
				} else {	
					// A location that failed the capacity limit is stored for the histogram, or
					// queued for a retry after the scan when no histogram is used.
					if (oHistogram.isHistogramDataUseable()) {
						oHistogram.addRejLocListInMap(getContext(), sQueryBuilder
								.getWhereClause(), oLocn);
					} else {
						retryList.add(oLocnHolder);	
					}	
				}
			}

			// Only result sets opened here are closed; cached ones stay open so they can be read
			// again.
			if (oRs != null) {
				if (!bResultFromCachedQuery) {
					oRs.close();
				}
			}

			// Locations held back by the limit are tried last, and only while packages remain to
			// be placed.
			for (Iterator iter = retryList.iterator(); (oLocHolderCollection
					.isAnyThingLeftToPutaway()) && iter.hasNext();) {
				WMSPutawayManager.LocationHolder oLocnHolder = (WMSPutawayManager.LocationHolder) iter.next();

				if (oPutMgr.isLocationOK(oLocnHolder, oActivityDemand,
							oInventoryStruct, uomEntry, true, oActivityConstraint)) {
					if (cat.isDebugEnabled()) {
						cat.debug("Package Type: "
								+ ((YFS_Item_UOM) uomEntry.getKey()).getUom());
					}
					// Retried holders are added through the three-argument add, with true as the
					// third argument.
					oLocHolderCollection.add(oLocnHolder, force, true);
				}
			}

			// Publishes the accepted locations. The return value follows: a forced run succeeds
			// only if nothing is left to put away; a non-forced run succeeds with exactly one
			// holder, or with two holders and nothing left, because && binds tighter than ||. For
			// example, two holders with packages still left return false, so the caller tries the
			// LE pass.
			loadConsideredLocations(oLocHolderCollection.getLocationHolderList(),
					tranLocnAttrsList);

			// if the first location also checks, just use it. Forced or not
			return force ? !oLocHolderCollection.isAnyThingLeftToPutaway()
					: (oLocHolderCollection.getLocationHolderList().size() == 1) 
					|| (oLocHolderCollection.getLocationHolderList().size() == 2)
					&& !oLocHolderCollection.isAnyThingLeftToPutaway();
		} catch (SQLException ex) {
			// The SQLException is rethrown wrapped in a YFCException.
			YFCException e = new YFCException(ex);
			throw e;
		} finally {
			//re-set the isolation level back
			resetTransactionIsolationLevel(getContext(), level);
			// A statement exists only on the direct-query path; cached result sets have none to
			// close.
			if (stmt != null) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}
	}

	/**
	 * This method loops through the locations in the holder list, adds their tran locn
	 * attributes to the list and adds the location to the loaded map.
	 * 
	 * @param oLocationHolderList
	 * @param tranLocnAttrsList
	 */
	private void loadConsideredLocations(List oLocationHolderList, List tranLocnAttrsList) {
		// An empty holder list leaves both the list and the map unchanged.
		if (oLocationHolderList.size() == 0) {
			return;
		}

		for (Iterator i = oLocationHolderList.iterator(); i.hasNext();) {
			WMSPutawayManager.LocationHolder oLocationHolder = (WMSPutawayManager.LocationHolder) i.next();
			YFS_Location oLocn = oLocationHolder.oLocation;

			// add the tran locns to the list
			YFS_Tran_Locn_Attrs oTranLocnAttrs = oLocn.getTran_Locn_Attrs();
			// The caller's list receives these attributes in holder order.
			tranLocnAttrsList.add(oTranLocnAttrs);

			// If another object is already mapped under this id or key, that object stays in the
			// map and this one is not added.
			loadLocationMap(oLocn);
		}

	}

	/**
	 * Builds the query that selects the tran locn attributes joined with the location and
	 * location size records for the given operator ("GE" or "LE").
	 */
	private PLTQueryBuilder getTranLocnAttrsSql(List colLocationGroup,
			Map.Entry uomEntry, boolean force, WMSInventoryStruct oInventoryStruct,
			String sOperator, WMSPutawayHistogram oHistogram, Map oMatchingZoneMap) {
		cat.debug("called getTranLocnAttrsSql for sOperator: " + sOperator);

		// Table codes are used as column qualifiers throughout the SELECT, WHERE and ORDER BY
		// parts.
		String sTranLocnAttrsTable = YFS_Tran_Locn_Attrs.getTableCode();
		String sLocnTable = YFS_Location.getTableCode();
		String sLocnSizeTable = YFS_Location_Size.getTableCode();

		//determine a close dedicated location
		YFS_Location oCloseSKUDedicatedLocn = getACloseDedicationLocation(sLocnTable,
				colLocationGroup, oInventoryStruct);

		PLTQueryBuilder sqlBuilder = new PLTQueryBuilder(false);

		//prepare select statement
		StringBuffer sSelect = new StringBuffer(" SELECT ");
		// The column names chosen here must match those the fill methods look for when they read
		// each row.
		prepareSelectStmt(sSelect, sTranLocnAttrsTable, sLocnTable, sLocnSizeTable,
				colLocationGroup, oInventoryStruct, oCloseSKUDedicatedLocn);

		//prepare from statement
		StringBuffer sFrom = new StringBuffer(" FROM ");
		// The three tables are listed without a JOIN; the WHERE clause supplies the join
		// conditions.
		prepareFromStmt(sFrom, sTranLocnAttrsTable, sLocnTable, sLocnSizeTable);

		PLTQueryBuilder builder = new PLTQueryBuilder();

		// If Histogram Data is useable, then prepare where statement from
		// Histogram data.
		if (oHistogram.isHistogramDataUseable()) {
			prepareWhereStmtFromHistogram(builder, sTranLocnAttrsTable, sLocnTable,
					sLocnSizeTable, colLocationGroup, force, sOperator, oMatchingZoneMap);
		} else {
			//prepare where statement
			prepareWhereStmt(builder, sTranLocnAttrsTable, sLocnTable,
					sLocnSizeTable, colLocationGroup, uomEntry, force,
					oInventoryStruct, sOperator);
		}

		//prepare order by statement
		StringBuffer sOrderBy = new StringBuffer(" ");
		// When true, DIST becomes the first sort key; when false it comes just before LOCATION_ID.
		// The property defaults to false.
		boolean bgetOrderByDist = YFCConfigurator.getInstance().getBooleanProperty(
				"yfs.suggest.putaway.nearDedicatedLocation", false);
		cat.debug("suggest.putaway.nearDedicatedLocation Property is set to :"
				+ bgetOrderByDist);
		prepareOrderByStmt(sOrderBy, sTranLocnAttrsTable, force, sLocnTable, sOperator,
				oCloseSKUDedicatedLocn, bgetOrderByDist);

		// Puts together SELECT, FROM, the WHERE builder and ORDER BY into one statement builder.
		sqlBuilder.append(sSelect).append(sFrom).appendQueryBuilder(builder);
		sqlBuilder.appendOrderBy(sOrderBy.toString());

		if (cat.isDebugEnabled()) {
			cat.debug("SQL statement for Tran Locn Attrs: "
					+ sqlBuilder.getReadableWhereClause());
		}

		return sqlBuilder;
	}

	private void prepareSelectStmt(StringBuffer sSelect, String sTranLocnAttrsTable,
			String sLocnTable, String sLocnSizeTable, List colLocationGroup,
			WMSInventoryStruct oInventoryStruct, YFS_Location oCloseSKUDedicatedLocn) {

		// The identifier prefix goes straight after SELECT, ahead of any hint.
		sSelect.append(YFSEntityDBHome.YANTRA_IDENTIFIER);
		// When the context reports database type 1, a FIRST_ROWS optimizer hint is added.
		if (ctx.getDBType() == 1) {
			sSelect.append(" /*+ FIRST_ROWS */ ");
		}

		// Transactional attribute columns, read back by fillTranLocnAttrsFromRS.
		sSelect.append(sTranLocnAttrsTable).append(".TRAN_LOCN_ATTRS_KEY");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".FILL_CODE");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".AVAILABLE_VOLUME");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".AVAILABLE_WEIGHT");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".PEND_IN_VOLUME");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".PEND_IN_WEIGHT");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".FREEZE_ON_VARIANCE");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".NET_AVAIL_VOLUME");
		sSelect.append(", ").append(sTranLocnAttrsTable).append(".NET_AVAIL_WEIGHT");

		// Location columns, read back by fillLocnFromRS; the shared names LOCATION_KEY and
		// NODE_KEY also match columns of the other tables.
		sSelect.append(", ").append(sLocnTable).append(".LOCATION_KEY");
		sSelect.append(", ").append(sLocnTable).append(".LOCATION_ID");
		sSelect.append(", ").append(sLocnTable).append(".NODE_KEY");
		sSelect.append(", ").append(sLocnTable).append(".LOCATION_TYPE");
		sSelect.append(", ").append(sLocnTable).append(".ZONE_ID");
		sSelect.append(", ").append(sLocnTable).append(".AISLE_NUMBER");
		sSelect.append(", ").append(sLocnTable).append(".LEVEL_NUMBER");
		sSelect.append(", ").append(sLocnTable).append(".BAY_NUMBER");
		sSelect.append(", ").append(sLocnTable).append(".FREEZE_MOVE_IN");
		sSelect.append(", ").append(sLocnTable).append(".MOVE_IN_SEQ_NO");
		sSelect.append(", ").append(sLocnTable).append(".MOVE_OUT_SEQ_NO");
		sSelect.append(", ").append(sLocnTable).append(".VELOCITY_CODE");
		sSelect.append(", ").append(sLocnTable).append(".STORAGE_CODE");
		sSelect.append(", ").append(sLocnTable).append(".LOCATION_SIZE_CODE");

		// DIST is added under the same condition that makes prepareOrderByStmt refer to it.
		if (oCloseSKUDedicatedLocn != null) {
			sSelect.append(", ").append(
					getDistanceToDedLocn(sLocnTable, oCloseSKUDedicatedLocn))
					.append(" AS DIST");
		}

		// Location size columns; fillLocationSizeFromRS reads them from the same row when a
		// LOCATION_SIZE_CODE column is met.
		sSelect.append(", ").append(sLocnSizeTable).append(".LOCATION_SIZE_KEY");
		sSelect.append(", ").append(sLocnSizeTable).append(".LOCATION_SIZE_CODE");
		sSelect.append(", ").append(sLocnSizeTable).append(".LENGTH");
		sSelect.append(", ").append(sLocnSizeTable).append(".WIDTH");
		sSelect.append(", ").append(sLocnSizeTable).append(".HEIGHT");
		sSelect.append(", ").append(sLocnSizeTable).append(".MAX_WEIGHT");
		sSelect.append(", ").append(sLocnSizeTable).append(".IS_INFINITE_CAPACITY");
	}

	private YFS_Location getACloseDedicationLocation(String sLocnTable,
			List colLocationGroup, WMSInventoryStruct oInventoryStruct) {
		WMSPutawayManager.LocationGroup oGroup = null;
		YFS_Location oCloseSKUDedicatedLocn = null;
		// The inventory manager does the actual search for a nearby dedicated location.
		WMSPutawayInventoryManager oPutInvMgr = oPutMgr.getPutawayInventoryManager();
		// A placeholder location whose id is the column reference text, such as T.LOCATION_ID
		// where T is the table code; only its zone changes between groups.
		YFS_Location oDummyLocn = YFS_Location.newInstance(getContext());
		oDummyLocn.setLocation_Id(sLocnTable + ".LOCATION_ID");

		// Groups are tried in order, and the first zone that yields a dedicated location wins.
		for (Iterator i = colLocationGroup.iterator(); i.hasNext();) {
			oGroup = (WMSPutawayManager.LocationGroup) i.next();
			YFS_Zone oZone = getZone(oGroup.sKey);

			// Groups whose key matches no zone of this node are skipped.
			if (oZone != null) {
				oDummyLocn.setZone_Id(oZone.getZone_Id());
				oDummyLocn.setZone(oZone);
				oCloseSKUDedicatedLocn = oPutInvMgr.getACloseDedicatedLocation(
						oDummyLocn, oInventoryStruct, false);

				if (oCloseSKUDedicatedLocn != null) {
					break;
				}
			}
		}
		return oCloseSKUDedicatedLocn;
	}

	/**
	 * Builds a Manhattan distance over aisle, bay and level. With a dedicated location at aisle 3,
	 * bay 5, level 1 and a row at aisle 4, bay 2, level 1, DIST is 1 + 3 + 0 = 4.
	 */
	private String getDistanceToDedLocn(String sLocnTable,
			YFS_Location oCloseSKUDedicatedLocn) {
		PLTQueryBuilder distStmtBuilder = new PLTQueryBuilder(false);

		// With no dedicated location, the distance is the constant Long.MAX_VALUE.
		if (oCloseSKUDedicatedLocn == null) {
			distStmtBuilder.append(String.valueOf(Long.MAX_VALUE));
		} else {
			distStmtBuilder.append(" abs (" + sLocnTable + ".AISLE_NUMBER - "
					+ oCloseSKUDedicatedLocn.getAisle_Number() + ") +");
			distStmtBuilder.append(" abs (" + sLocnTable + ".BAY_NUMBER - "
					+ oCloseSKUDedicatedLocn.getBay_Number() + ") +");
			distStmtBuilder.append(" abs (" + sLocnTable + ".LEVEL_NUMBER - "
					+ oCloseSKUDedicatedLocn.getLevel_Number() + ") ");
		}

		// Returns the expression as SQL text for the SELECT list.
		return distStmtBuilder.getReadableWhereClause(true);
	}

	private void prepareFromStmt(StringBuffer sFrom, String sTranLocnAttrsTable,
			String sLocnTable, String sLocnSizeTable) {

		// Comma-separated tables; the join conditions are appended to the WHERE clause elsewhere.
		sFrom.append(sLocnSizeTable);
		sFrom.append(", ").append(sTranLocnAttrsTable);
		sFrom.append(", ").append(sLocnTable);
	}

	private void prepareWhereStmt(PLTQueryBuilder builder, String sTranLocnAttrsTable,
			String sLocnTable, String sLocnSizeTable, List colLocationGroup,
			Map.Entry uomEntry, boolean force, WMSInventoryStruct oInventoryStruct,
			String sOperator) {

		// The item's velocity code is the value the location velocity is compared with.
		String sItemVelocityCode = oPutMgr.getItemBridge().getItem(oInventoryStruct)
				.getVelocity_Code();

		// "GE" becomes >= and any other operator becomes a strict <, so the two passes never
		// return the same velocity. For example, with item velocity B the first pass takes codes
		// >= 'B' and the second takes codes < 'B'.
		sOperator = "GE".equals(sOperator) ? " >= " : "<";
		YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
		Number numPackages = (Number) uomEntry.getValue();
		// Item dimensions are converted to the node's locale before being compared with the stored
		// location capacity.
		YCPDimension oDim = WMSCapacityUtil.getInstance().convertDimensionToLocale(
				getContext(), getNodeLocale(), oItemUOM);

		// Node, location type, freeze and velocity filters come first.
		getWhereStmntQuery(builder, sTranLocnAttrsTable, sOperator, sItemVelocityCode,
				getNodeKey());

		WMSPutawayManager.LocationGroup oGroup = null;
		// Groups are ORed inside an " AND (" opened on the first iteration, while oGroup is still
		// null, and closed after the last; an empty list adds nothing.
		for (Iterator i = colLocationGroup.iterator(); i.hasNext();) {
			if (oGroup == null) {
				builder.append(" AND (");
			}

			oGroup = (WMSPutawayManager.LocationGroup) i.next();
			YFS_Zone oZone = getZone(oGroup.sKey);

			// Only empty locations are allowed when the zone's Mix_SKU is "N", or when it is "L"
			// and the inventory is loose (no LPN).
			boolean considerOnlyEmptyLocations = YFCObject.equals(oZone.getMix_SKU(),
					"N")
					|| (YFCObject.isVoid(oInventoryStruct.sLPN) && YFCObject.equals(
							oZone.getMix_SKU(),
							"L"));

			// Each group contributes its zone, an optional storage code and the fill code
			// conditions.
			getWhereClause(builder, sTranLocnAttrsTable, sLocnTable, oGroup.storageCode,
					oZone.getZone_Id(), considerOnlyEmptyLocations, getNodeKey());
			if (i.hasNext()) {
				builder.appendOR();
			} else {
				builder.appendCloseParenthesis();
			}
		}

		// When a cache manager exists, the cached per-UOM minimum and maximum figures replace the
		// item dimensions in the capacity filter.
		WMSPutawayLocationCacheManager oCacheMgr = WMSPutawayLocationCacheManager
				.getInstance(getContext(), sShipNode, false);

		getWhereClause3(builder, oCacheMgr, sTranLocnAttrsTable, sLocnTable,
				sLocnSizeTable, force, oInventoryStruct.sInventoryOrgCode, oItemUOM
						.getUom(), numPackages, oDim);
	}

	void getWhereClause3(PLTQueryBuilder builder,
			WMSPutawayLocationCacheManager oCacheMgr, String sTranLocnAttrsTable,
			String sLocnTable, String sLocnSizeTable, boolean force, String sInvOrgCode,
			String sUOM, Number numPackages, YCPDimension oDim) {

		// locations with enough net available volume and weight,
		// or empty locations of infinite capacity
		builder.appendAND().appendOpenParenthesis();
		{
			// Forms AND ((NET_AVAIL_VOLUME >= v AND NET_AVAIL_WEIGHT >= w [forced: AND (volume < V
			// OR weight < W)]) OR (AVAILABLE_VOLUME = 0 AND IS_INFINITE_CAPACITY = 'Y')).
			builder.appendOpenParenthesis().append(sTranLocnAttrsTable).append(
					".NET_AVAIL_VOLUME >= ");
			// A forced run needs room for just one package. For example, a package volume of 2.5
			// gives >= 2.5.
			if (force) {
				if (oCacheMgr == null) {
					builder.append(String.valueOf(oDim.getVolume()));
				} else {
					builder.append(String.valueOf(oCacheMgr
							.getMinimumUnitVolumeRequired(sInvOrgCode, sUOM)));
				}
			} else {
				// A normal run needs room for all packages. For example, 2.5 per package times 4
				// packages gives >= 10.0; with a cache the figure is the minimum unit volume times
				// the minimum units.
				if (oCacheMgr == null) {
					builder.append(String.valueOf(oDim.getVolume()
							* numPackages.intValue()));
				} else {
					builder.append(String.valueOf(oCacheMgr
							.getMinimumUnitVolumeRequired(sInvOrgCode, sUOM)
							* oCacheMgr.getMinimumUnits(sInvOrgCode, sUOM)));
				}
			}

			// Weight follows the same rule as volume: one package when forced, all packages
			// otherwise.
			builder.appendAND().append(sTranLocnAttrsTable + ".NET_AVAIL_WEIGHT >= ");

			if (force) {
				if (oCacheMgr == null) {
					builder.append(String.valueOf(oDim.getWeight()));
				} else {
					builder.append(String.valueOf(oCacheMgr
							.getMinimumUnitWeightRequired(sInvOrgCode, sUOM)));
				}
			} else {
				if (oCacheMgr == null) {
					builder.append(String.valueOf(oDim.getWeight()
							* numPackages.intValue()));
				} else {
					builder.append(String.valueOf(oCacheMgr
							.getMinimumUnitWeightRequired(sInvOrgCode, sUOM)
							* oCacheMgr.getMinimumUnits(sInvOrgCode, sUOM)));
				}
			}

			// A forced run also requires that the location cannot hold the whole quantity. With
			// 2.5 per package and 4 packages, volume < 10.0 or weight below the full weight.
			if (force) {
				//only do this in case of force
				if (oCacheMgr == null) {
					builder.appendAND().appendOpenParenthesis().appendDouble(
							sTranLocnAttrsTable + ".NET_AVAIL_VOLUME", "<",
							oDim.getVolume() * numPackages.intValue());
					builder.appendOR().appendDouble(
							sTranLocnAttrsTable + ".NET_AVAIL_WEIGHT", "<",
							oDim.getWeight() * numPackages.intValue());
					builder.appendCloseParenthesis();
				} else {
					builder.appendAND().appendOpenParenthesis().appendDouble(
							sTranLocnAttrsTable + ".NET_AVAIL_VOLUME", "<",
							oCacheMgr.getMaximumUnitVolumeRequired(sInvOrgCode, sUOM)
									* oCacheMgr.getMaximumUnits(sInvOrgCode, sUOM));
					builder.appendOR().appendDouble(
							sTranLocnAttrsTable + ".NET_AVAIL_WEIGHT", "<",
							oCacheMgr.getMaximumUnitWeightRequired(sInvOrgCode, sUOM)
									* oCacheMgr.getMaximumUnits(sInvOrgCode, sUOM));
					builder.appendCloseParenthesis();
				}
			}
		}
		// Closes the capacity branch.
		builder.appendCloseParenthesis();

		// The alternative branch is an empty location whose size has infinite capacity, which
		// qualifies whatever the figures say.
		builder.appendOR();

		builder.appendOpenParenthesis().appendInteger(
				sTranLocnAttrsTable + ".AVAILABLE_VOLUME", "=", 0).appendAND()
				.appendString(sLocnSizeTable + ".IS_INFINITE_CAPACITY", "=",
						"Y").appendCloseParenthesis();

		// Closes the whole capacity condition opened by the first appendAND.
		builder.appendCloseParenthesis();

		//location size clause
		builder.appendAND().append(sLocnSizeTable).append(".LOCATION_SIZE_CODE = ")
				.append(sTranLocnAttrsTable).append(".LOCATION_SIZE_CODE");

		//location size clause
		builder.appendAND().append(sLocnSizeTable).append(".NODE_KEY = ").append(
				sTranLocnAttrsTable).append(".NODE_KEY ");

		//exclude SKU dedicated locations
		builder
				.appendAND()
				.append(
						"NOT EXISTS ( SELECT '1' FROM YFS_SKU_DEDICATION WHERE YFS_SKU_DEDICATION.LOCATION_ID = ")
				.append(sTranLocnAttrsTable).append(".LOCATION_ID ");

		{
			// compare the node
			builder.appendAND().append("YFS_SKU_DEDICATION.NODE_KEY = ").append(
					sTranLocnAttrsTable).append(".NODE_KEY )");
		}

		// Joins the attributes to their location rows.
		builder.appendAND().append(sTranLocnAttrsTable).append(".LOCATION_KEY = ")
				.append(sLocnTable).append(".LOCATION_KEY");
	}

	void getWhereClause(PLTQueryBuilder builder, String sTranLocnAttrsTable,
			String sLocnTable, String sStorageCode, String sZoneId,
			boolean considerOnlyEmptyLocations, String sNodeKey) {

		//fill code should be below '2'
		PLTQueryBuilder fillCodeCriteria = new PLTQueryBuilder(false);
		// Keeps rows whose fill code sorts below '2' as a string. The clause reads (T.ZONE_ID =
		// 'Z1' [AND T.STORAGE_CODE = 'S'] AND (T.FILL_CODE < '2' ...)).
		fillCodeCriteria.append(" < '").append("2").append("' ");

		// For empty-only zones, the location must also have no location inventory row and no LPN
		// location row at this node.
		if (considerOnlyEmptyLocations) {
			fillCodeCriteria.append(" AND ( ");
			fillCodeCriteria.append(" NOT EXISTS ");
			fillCodeCriteria
					.append(
							"( SELECT '1' FROM YFS_LOCATION_INVENTORY WHERE LOCATION_ID = ")
					.append(sLocnTable).append(".LOCATION_ID");
			fillCodeCriteria.appendAND().appendString("NODE_KEY", "=", sNodeKey)
					.appendCloseParenthesis();
			fillCodeCriteria.appendAND();
			fillCodeCriteria.append(" NOT EXISTS ");
			fillCodeCriteria.append("( SELECT '1' FROM YFS_LPN_LOCATION WHERE LOCATION_ID = ")
					.append(sLocnTable).append(".LOCATION_ID");
			fillCodeCriteria.appendAND().appendString("NODE_KEY", "=", sNodeKey)
					.appendCloseParenthesis();
			fillCodeCriteria.append(" ) ");
		}

		//start query builder
		builder.appendOpenParenthesis().appendString(sTranLocnAttrsTable + ".ZONE_ID",
				"=", sZoneId);

		// A void storage code adds no storage filter, so any storage code in the zone qualifies.
		if (!YFCObject.isVoid(sStorageCode)) {
			builder.appendAND().appendString(sTranLocnAttrsTable + ".STORAGE_CODE",
					"=", sStorageCode);
		}

		//fill code criteria
		builder.appendAND().appendOpenParenthesis().append(
				sTranLocnAttrsTable + ".FILL_CODE").appendQueryBuilder(
				fillCodeCriteria).appendCloseParenthesis();

		// Empty-only zones also exclude locations with any volume or weight pending in.
		if (considerOnlyEmptyLocations) {
			//only locations without pending-in volume and weight
			builder.appendAND().appendInteger(sTranLocnAttrsTable + ".PEND_IN_VOLUME",
					"=", 0);
			builder.appendAND().appendInteger(sTranLocnAttrsTable + ".PEND_IN_WEIGHT",
					"=", 0);
		}

		// Closes the group opened with the zone condition, so the caller can OR groups together.
		builder.appendCloseParenthesis();
	}

	void getWhereStmntQuery(PLTQueryBuilder builder, String sTranLocnAttrsTable,
			String sOperator, String sItemVelocityCode, String sNode) {

		// The node, location type and freeze filters here all use columns of the attributes table.
		builder.appendString(sTranLocnAttrsTable + ".NODE_KEY", "=", sNode);

		// Only REGULAR, STAGING and DOCK locations qualify.
		builder.appendAND().appendStringForIN(sTranLocnAttrsTable + ".LOCATION_TYPE",
				new String[] { "REGULAR", "STAGING", "DOCK" });

		//exclude frozen locations
		builder.appendAND().appendString(sTranLocnAttrsTable + ".FREEZE_MOVE_IN", "=",
				"N");

		//exclude frozen locations, dynamic update
		builder.appendAND().appendString(sTranLocnAttrsTable + ".FREEZE_ON_VARIANCE",
				"=", "N");

		// The operator text is inserted as is and the velocity code is quoted inline, for example
		// VELOCITY_CODE >= 'B'.
		builder.appendAND().append(sTranLocnAttrsTable + ".VELOCITY_CODE ").append(
				sOperator).append("'").append(sItemVelocityCode).append("' ");
	}

	/**
	 * This method prepares the where clause using Histogram data.
	 */
	private void prepareWhereStmtFromHistogram(PLTQueryBuilder builder,
			String sTranLocnAttrsTable, String sLocnTable, 
			String sLocnSizeTable,
			List colLocationGroup, boolean force, String sOperator,
			Map oMatchingZoneMap) {
		// The base clause ends with an open parenthesis that the zone groups fill and
		// getWhereStmtFromHistogramQuery3 closes.
		getWhereStmtFromHistogramQuery(builder, sTranLocnAttrsTable, sLocnTable,
				sLocnSizeTable, getNodeKey());

		WMSPutawayManager.LocationGroup oGroup = null;
		// Tracks the first zone that is written, so no OR comes before it.
		boolean bFirstInLoop = true;
		for (Iterator i = colLocationGroup.iterator(); i.hasNext();) {
			oGroup = (WMSPutawayManager.LocationGroup) i.next();
			YFS_Zone oZone = getZone(oGroup.sKey);

			// Zones the histogram did not match are left out of the query.
			if (!oMatchingZoneMap.containsKey(oZone.getZone_Id())) {
				continue;
			}
			getWhereStmtFromHistogramQuery2(builder, bFirstInLoop,
					sTranLocnAttrsTable, sLocnTable, oMatchingZoneMap,
					oGroup.storageCode, oZone.getZone_Id(), getNodeKey());
			bFirstInLoop = false;
		}
		// Closes the zone parenthesis, then adds the pending-in and dedication filters.
		getWhereStmtFromHistogramQuery3(builder, sTranLocnAttrsTable, sLocnTable);
	}

	void getWhereStmtFromHistogramQuery3(PLTQueryBuilder builder,
			String sTranLocnAttrsTable, String sLocnTable) {
		// Now, add the criteria that we need to compare only locations with 0 PendIn Wt or
		// Vol

		builder.appendCloseParenthesis().appendAND().appendInteger(
				sTranLocnAttrsTable + ".PEND_IN_VOLUME", "=", 0);

		// The parenthesis closed just before ends the zone group; only locations with no volume
		// and no weight pending in are considered.
		builder.appendAND().appendInteger(sTranLocnAttrsTable + ".PEND_IN_WEIGHT", "=",
				0);

		// Excludes locations that have a SKU dedication at the same node, matched against the
		// location table.
		builder
				.append(" AND NOT EXISTS ( SELECT '1' FROM YFS_SKU_DEDICATION WHERE YFS_SKU_DEDICATION.LOCATION_ID = "
						+ sLocnTable + ".LOCATION_ID ");

		// compare the node
		builder.appendAND().append(
				"YFS_SKU_DEDICATION.NODE_KEY = " + sLocnTable + ".NODE_KEY )");
	}

	void getWhereStmtFromHistogramQuery2(PLTQueryBuilder builder,
			boolean bFirstInLoop, String sTranLocnAttrsTable, String sLocnTable,
			Map oMatchingZoneMap, String sStorageCode, String sZoneId, 
			String sNodeKey) {
		// Every zone after the first is joined with OR.
		if (!bFirstInLoop) {
			builder.appendOR();
		}

		// Each zone group reads (ZONE_ID = z AND (alternative OR alternative ...) [AND
		// STORAGE_CODE = s]).
		builder.appendOpenParenthesis()
		.appendString(sLocnTable + ".ZONE_ID", "=", sZoneId).appendAND()
				.appendOpenParenthesis();

		// Each histogram struct for the zone becomes one alternative combining a location size
		// code and a velocity code.
		List oHistStructList = (List) oMatchingZoneMap.get(sZoneId);
		for (Iterator histStructIter = oHistStructList.iterator(); histStructIter
				.hasNext();) {
			WMSPutawayHistogramStruct oHistStruct = (WMSPutawayHistogramStruct) histStructIter
					.next();

			builder.appendOpenParenthesis().appendString(
							sLocnTable + ".LOCATION_SIZE_CODE", "=",
							oHistStruct.getLocactionSizeCode());

			String sVelCode = oHistStruct.getVelocityCode();

			// A void velocity code is compared as an empty string instead of being skipped.
			if (YFCObject.isVoid(sVelCode)) {
				sVelCode = "";
			}

			builder.appendAND().appendString(sLocnTable + ".VELOCITY_CODE", "=",
					sVelCode);

			// Fill Code Criteria
			if (oHistStruct.isInfiniteCapacity()) {				
				builder.appendAND().appendString(sTranLocnAttrsTable + ".FILL_CODE",
						"=", "1");

				builder.appendAND().appendOpenParenthesis().append(
						" NOT EXISTS ( SELECT '1' FROM YFS_LOCATION_INVENTORY");
				builder.append(" WHERE LOCATION_ID ="
						+ sLocnTable + ".LOCATION_ID");
				builder.appendAND().appendString("NODE_KEY", "=", sNodeKey)
						.appendCloseParenthesis();
				builder
						.appendAND()
						.append(" NOT EXISTS ")
						.append(
								"( SELECT '1' FROM YFS_LPN_LOCATION WHERE LOCATION_ID =")
						.append(sLocnTable + ".LOCATION_ID");
				builder.appendAND().appendString("NODE_KEY", "=", sNodeKey)
						.appendCloseParenthesis().appendCloseParenthesis();
				
			} else {
				builder.appendAND().appendString(sTranLocnAttrsTable + ".FILL_CODE",
						"=", "0");
			}
			builder.appendCloseParenthesis();
			
			// Alternatives are joined with OR, with none after the last.
			if (histStructIter.hasNext()) {
				builder.appendOR();
			}
		}

		// Closes the list of size and velocity alternatives.
		builder.appendCloseParenthesis();

		// The storage code filter applies to the whole zone group and is skipped when void.
		if (!YFCObject.isVoid(sStorageCode)) {
			builder.appendAND().appendString(sLocnTable + ".STORAGE_CODE", "=",
					sStorageCode);
		}

		// Closes the zone group.
		builder.appendCloseParenthesis();
	}

	void getWhereStmtFromHistogramQuery(PLTQueryBuilder builder,
			String sTranLocnAttrsTable, String sLocnTable, String sLocnSizeTable,
			String sNodeKey) {
		// Unlike the non-histogram path, node, type and freeze-move-in are taken from the location
		// table.
		builder.appendString(sLocnTable + ".NODE_KEY", "=", sNodeKey);

		builder.appendAND().appendStringForIN(sLocnTable + ".LOCATION_TYPE",
				new String[] { "REGULAR", "STAGING", "DOCK" });

		//exclude frozen locations
		builder
				.appendAND()
				.appendString(sLocnTable + ".FREEZE_MOVE_IN", "=", "N");

		// start condition
		builder.appendAND().append(sLocnSizeTable + ".NODE_KEY = " + sLocnTable + ".NODE_KEY");

		//location size clause	
		builder.appendAND().append(
				sLocnSizeTable + ".LOCATION_SIZE_CODE = " + sLocnTable
						+ ".LOCATION_SIZE_CODE");

		// Joins the attributes to their location rows.
		builder.appendAND().append(
				sTranLocnAttrsTable + ".LOCATION_KEY = " + sLocnTable
						+ ".LOCATION_KEY");

		//exclude frozen locations, dynamic update
		builder.appendAND().appendString(sTranLocnAttrsTable + ".FREEZE_ON_VARIANCE",
				"=", "N");

		// the zone conditions are appended inside this parenthesis
		builder.appendAND().appendOpenParenthesis();
	}

	private void prepareOrderByStmt(StringBuffer sOrderBy,
			String sTranLocnAttrsTable, boolean force, String sLocnTable,
			String sOperator, YFS_Location oCloseSKUDedicatedLocn,
			boolean bgetOrderByDist) {

		// Database type decides which row-limiting clause, if any, is added at the end.
		int dbtype = ctx.getDBType();

		String sDesc = " DESC ";

		// GE sorts velocity ascending and LE descending, so each pass starts with the velocity
		// closest to the item's. With item velocity C, GE tries C, D, ... and LE tries B, A, ....
		String velOrderBy = "GE".equals(sOperator) ? ""
				: " DESC";
		// Forced runs take the largest free volume and weight first; normal runs take the
		// smallest, which is the tightest fit.
		String volOrderBy = force ? sDesc : "";
		String wtOrderBy = force ? sDesc : "";

		// With the property set, nearness to the dedicated location outranks every other sort key.
		if (bgetOrderByDist && (oCloseSKUDedicatedLocn != null)) {
			sOrderBy.append("DIST");
			sOrderBy.append(", ");
		}
		// Non-forced runs sort by velocity before capacity.
		if (!force) {
			//velocity is not important for force putaway
			sOrderBy.append(sTranLocnAttrsTable).append(".VELOCITY_CODE ").append(
					velOrderBy);
			sOrderBy.append(", ");
		}

		sOrderBy.append(" (");
		sOrderBy.append(sTranLocnAttrsTable).append(".NET_AVAIL_VOLUME");
		sOrderBy.append(" )").append(volOrderBy);
		sOrderBy.append(", ");

		sOrderBy.append(" (");
		sOrderBy.append(sTranLocnAttrsTable).append(".NET_AVAIL_WEIGHT");
		sOrderBy.append(" ) ").append(wtOrderBy);
		sOrderBy.append(", ");

		// Forced runs sort by velocity after capacity.
		if (force) {
			//velocity is important for force putaway
			sOrderBy.append(sTranLocnAttrsTable).append(".VELOCITY_CODE ").append(
					velOrderBy);
			sOrderBy.append(", ");
		}

		// Move-in sequence, then optional DIST, then LOCATION_ID give a fixed order when the other
		// keys tie.
		sOrderBy.append(sTranLocnAttrsTable).append(".MOVE_IN_SEQ_NO");
		sOrderBy.append(", ");
		if (!bgetOrderByDist && (oCloseSKUDedicatedLocn != null)) {
			sOrderBy.append("DIST");
			sOrderBy.append(", ");
		}
		sOrderBy.append(sTranLocnAttrsTable).append(".LOCATION_ID");

		// database specific row-limiting hints
		if (dbtype == 3) {
			// Database type 3 gets an OPTIMIZE FOR clause: 10 rows for normal runs, 20 for forced
			// runs.
			if (!force) {
				sOrderBy.append(" OPTIMIZE FOR 10 ROWS ");
			} else {
				sOrderBy.append(" OPTIMIZE FOR 20 ROWS ");
			}
		} else if (dbtype == 2) {
			// Database type 2 gets OPTION(FAST n) with the same 10/20 split.
			if (!force) {
				sOrderBy.append(" OPTION(FAST 10) ");
			} else {
				sOrderBy.append(" OPTION(FAST 20) ");
			}
		}
	}

	private void fillTranLocnAttrsFromRS(YFS_Tran_Locn_Attrs oTranLocnAttrs,
			ResultSet oRs) {
		try {
			// The object is marked as an existing record with its fields loaded.
			oTranLocnAttrs.setNewRecord(false);
			oTranLocnAttrs.setLoadedFlags(true);

			// Columns are matched by name. Names are upper-cased and interned, so == against the
			// literals works; a null name matches nothing.
			ResultSetMetaData rsmd = oRs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String colName = rsmd.getColumnName(i);
				colName = (colName == null ? null : colName.toUpperCase().intern());
				if ("TRAN_LOCN_ATTRS_KEY" == colName) {
					oTranLocnAttrs.setTran_Locn_Attrs_Key(oRs.getString(i).trim());
				} else if ("LOCATION_KEY" == colName) {
					oTranLocnAttrs.setLocation_Key(oRs.getString(i).trim());
				} else if ("FILL_CODE" == colName) {
					oTranLocnAttrs.setFill_Code(oRs.getString(i).trim());
				} else if ("AVAILABLE_VOLUME" == colName) {
					oTranLocnAttrs.setAvailable_Volume(oRs.getDouble(i));
				} else if ("AVAILABLE_WEIGHT" == colName) {
					oTranLocnAttrs.setAvailable_Weight(oRs.getDouble(i));
				} else if ("PEND_IN_VOLUME" == colName) {
					oTranLocnAttrs.setPend_In_Volume(oRs.getDouble(i));
				} else if ("PEND_IN_WEIGHT" == colName) {
					oTranLocnAttrs.setPend_In_Weight(oRs.getDouble(i));
				} else if ("FREEZE_ON_VARIANCE" == colName) {
					oTranLocnAttrs.setFreeze_On_Variance(oRs.getString(i).trim());
				}
			}
		} catch (java.sql.SQLException sqe) {
			YFCException e = new YFCException(sqe);
			throw e;
		}
	}

	private void fillLocnFromRS(YFS_Location oLocn, ResultSet oRs) {
		try {
			oLocn.setNewRecord(false);
			oLocn.setLoadedFlags(true);

			ResultSetMetaData rsmd = oRs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String colName = rsmd.getColumnName(i);
				colName = (colName == null ? null : colName.toUpperCase().intern());
				if ("LOCATION_KEY" == colName) {
					oLocn.setLocation_Key(oRs.getString(i).trim());
				} else if ("LOCATION_ID" == colName) {
					oLocn.setLocation_Id(oRs.getString(i).trim());
				} else if ("NODE_KEY" == colName) {
					oLocn.setNode_Key(oRs.getString(i).trim());
				} else if ("LOCATION_TYPE" == colName) {
					oLocn.setLocation_Type(oRs.getString(i).trim());
				} else if ("ZONE_ID" == colName) {
					// The zone is attached from this node's zone cache as soon as the zone id is
					// read.
					oLocn.setZone_Id(oRs.getString(i).trim());
					oLocn.setZone(getZone(oLocn.getZone_Id()));
				} else if ("AISLE_NUMBER" == colName) {
					oLocn.setAisle_Number(oRs.getLong(i));
				} else if ("LEVEL_NUMBER" == colName) {
					oLocn.setLevel_Number(oRs.getLong(i));
				} else if ("BAY_NUMBER" == colName) {
					oLocn.setBay_Number(oRs.getLong(i));
				} else if ("FREEZE_MOVE_IN" == colName) {
					oLocn.setFreeze_Move_In(oRs.getString(i).trim());
				} else if ("MOVE_IN_SEQ_NO" == colName) {
					oLocn.setMove_In_Seq_No(oRs.getLong(i));
				} else if ("MOVE_OUT_SEQ_NO" == colName) {
					oLocn.setMove_Out_Seq_No(oRs.getLong(i));
				} else if ("VELOCITY_CODE" == colName) {
					oLocn.setVelocity_Code(oRs.getString(i).trim());
				} else if ("STORAGE_CODE" == colName) {
					oLocn.setStorage_Code(oRs.getString(i).trim());
				} else if ("LOCATION_SIZE_CODE" == colName) {
					// The location size is built from the same row as soon as the size code column
					// is met.
					oLocn.setLocation_Size_Code(oRs.getString(i).trim());

					YFS_Location_Size oLocnSize = YFS_Location_Size
							.newInstance(getContext());
					fillLocationSizeFromRS(oLocnSize, oRs);
					oLocn.setLocation_Size(oLocnSize);
				}
			}

			// Both query paths exclude locations with a SKU dedication at the node, so these rows
			// get an empty dedication list.
			oLocn.setSKU_DedicationList(new ArrayList());
		} catch (java.sql.SQLException sqe) {
			YFCException e = new YFCException(sqe);
			throw e;
		}
	}

	private void fillLocationSizeFromRS(YFS_Location_Size oLocnSize, ResultSet oRs) {
		try {
			oLocnSize.setNewRecord(false);
			oLocnSize.setLoadedFlags(true);

			ResultSetMetaData rsmd = oRs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String colName = rsmd.getColumnName(i);
				colName = (colName == null ? null : colName.toUpperCase().intern());
				// Column names shared with other tables, such as NODE_KEY and LOCATION_SIZE_CODE,
				// are matched again for each occurrence, and the last value read wins.
				if ("LOCATION_SIZE_KEY" == colName) {
					oLocnSize.setLocation_Size_Key(oRs.getString(i).trim());
				} else if ("LOCATION_SIZE_CODE" == colName) {
					oLocnSize.setLocation_Size_Code(oRs.getString(i).trim());
				} else if ("NODE_KEY" == colName) {
					oLocnSize.setNode_Key(oRs.getString(i).trim());
				} else if ("LENGTH" == colName) {
					oLocnSize.setLength(oRs.getDouble(i));
				} else if ("WIDTH" == colName) {
					oLocnSize.setWidth(oRs.getDouble(i));
				} else if ("HEIGHT" == colName) {
					oLocnSize.setHeight(oRs.getDouble(i));
				} else if ("MAX_WEIGHT" == colName) {
					oLocnSize.setMax_Weight(oRs.getDouble(i));
				} else if ("IS_INFINITE_CAPACITY" == colName) {
					oLocnSize.setIs_Infinite_Capacity(oRs.getString(i).trim());
				}
			}
		} catch (java.sql.SQLException sqe) {
			YFCException e = new YFCException(sqe);
			throw e;
		}
	}

	public YFS_Location getLocation(String sLocationId) {
		// Falls back to the cache and database when the location is not in the map.
		return getLocation(sLocationId, true);
	}

	/**
	 * This method fetches the location record for the locationId passed in. If not found,
	 * null is returned.
	 * 
	 * @param sLocationId
	 *            location id or location key of the YFS_Location record
	 * @return YFS_Location record
	 */
	public YFS_Location getLocation(String sLocationId, boolean queryDBIfNotCached) {
		cat.beginTimer("getLocation");
		try {
			// The map holds both ids and keys, so either form may be passed in.
			YFS_Location oLocation = (YFS_Location) this._maplocation
					.get(sLocationId);

			// Looks further only for a non-void id that is not mapped and when the caller allows
			// it.
			if ((oLocation == null) && (!YFCObject.isVoid(sLocationId))
					&& (queryDBIfNotCached)) {
				//It may be a location key
				oLocation = WMSFactory.getInstance().getCache(getContext()).getLocation(
						getContext(), "", sLocationId,
						getNodeKey(), false, false, false);

				if (oLocation == null) {
					oLocation = WMSFactory.getInstance().getCache(getContext())
							.getLocation(getContext(), sLocationId, "",
									getNodeKey(), false, false, false);
				}

				if (oLocation != null) {
					// A found location is indexed under both id and key, and its zone is attached.
					addToMap(oLocation);
				} else {
					this._maplocation.put(sLocationId, null);
				}
			}

			return oLocation;
		} finally {
			// The timer stops on every path, including exceptions.
			cat.endTimer("getLocation");
		}
	}

	/**
	 * This method loads the location record into a map. These records are not available as
	 * yet.
	 * 
	 * @param oLocn
	 */
	public void loadLocationMap(YFS_Location oLocn) {
		cat.beginTimer("loadLocationMap");

		try {

			// Adds only when neither id nor key is mapped, so the first object loaded for a
			// location stays in the map.
			if (!this._maplocation.containsKey(oLocn.getLocation_Id())
					&& !this._maplocation.containsKey(oLocn.getLocation_Key())) {
				this._maplocation.put(oLocn.getLocation_Id(), oLocn);
				this._maplocation.put(oLocn.getLocation_Key(), oLocn);
			}

		} finally {
			cat.endTimer("loadLocationMap");
		}
	}

	/**
	 * This method removes location from a map.
	 * 
	 * @param oLocn
	 */
	public void removeFromLocationMap(YFS_Location oLocn) {
		// Removes both index entries, so lookups by id and by key both miss afterwards.
		if (this._maplocation.containsKey(oLocn.getLocation_Id())) {
			this._maplocation.remove(oLocn.getLocation_Id());
		}
		if (this._maplocation.containsKey(oLocn.getLocation_Key())) {
			this._maplocation.remove(oLocn.getLocation_Key());
		}
	}

	public void addToMap(YFS_Location oLocation) {
		// Unlike loadLocationMap, this overwrites any object already mapped under the id or key.
		this._maplocation.put(oLocation.getLocation_Id(), oLocation);
		this._maplocation.put(oLocation.getLocation_Key(), oLocation);

		// Attaches the zone when the location has none loaded.
		if (!oLocation.isZoneLoaded()) {
			oLocation.setZone(getZone(oLocation.getZone_Id()));
		}
	}	

	/**
	 * This method returns the zone of this node for the given zone id or zone key. The
	 * zones are loaded once and cached.
	 * 
	 * @param zone
	 *            - zone id or zone key
	 * @return YFS_Zone record
	 */
	public YFS_Zone getZone(String zone) {
		// Makes sure the zones are loaded before looking one up by key or id.
		getZones();

		return (YFS_Zone) _zoneMap.get(zone);
	}

	/**
	 * This method queries and returns the zones of this node. If already queried
	 * once, then the cached list is returned.
	 * 
	 * @return list of YFS_Zone records
	 */
	public List getZones() {
		// Runs the query once per instance; later calls return the cached list.
		if (_zoneList == null) {

			// Stays 0 only when no building filter is added.
			long lBuildingNumber = 0;

			// SQL Builder
			PLTQueryBuilder builder = new PLTQueryBuilder();

			builder.appendString("NODE_KEY", "=", getNodeKey());

			// Call the overriddable query method
			PLTQueryBuilder zoneListWhereBuilder = null;
			// In simulate mode the building comes from the source location's zone; with no source
			// location there is no building filter, so every zone of the node is loaded.
			if (simulatePutaway()) {

				YFS_Location oSrcLocn = getSourceLocation();
				if (!YFCObject.isVoid(oSrcLocn)) {
					lBuildingNumber = oSrcLocn.getZone().getBuilding_Number();
					zoneListWhereBuilder = getZoneListQuery(lBuildingNumber);
				}
			} else {
				// Outside simulate mode the building comes from the source target's zone, so a
				// source target must be set.
				lBuildingNumber = getSource().getZone().getBuilding_Number();
				zoneListWhereBuilder = getZoneListQuery(lBuildingNumber);
			}

			// A null builder leaves the query filtered by node only.
			if (!YFCObject.isVoid(zoneListWhereBuilder)) {
				builder.appendQueryBuilder(zoneListWhereBuilder);
			}

			// Run the query
			_zoneList = YFS_ZoneDBHome.getInstance().listWithWhere(getContext(), 
					builder, Integer.MAX_VALUE);
			// Each zone is indexed under both key and id, matching how getZone is called.
			for (Iterator i = _zoneList.iterator(); i.hasNext();) {
				YFS_Zone oZone = (YFS_Zone) i.next();

				_zoneMap.put(oZone.getZone_Key(), oZone);
				_zoneMap.put(oZone.getZone_Id(), oZone);
			}

		}

		return _zoneList;
	}

	PLTQueryBuilder getZoneListQuery(long lBuildingNumber) {
		PLTQueryBuilder builder = new PLTQueryBuilder(false);
		// The leading AND lets this be appended after the node clause, giving NODE_KEY = N AND
		// BUILDING_NUMBER = 7 for building 7.
		builder.appendAND().appendLong("BUILDING_NUMBER", "=", lBuildingNumber);
		return builder;
	}

	private String getNodeKey() {
		return sShipNode;
	}

	private YFSContext getContext() {
		return ctx;
	}

	private WMSInventoryTarget getSource() {
		return source;
	}
	
	private boolean simulatePutaway() {
		return simulatePutaway;
	}

	private YFCLocale getNodeLocale() {
		// Prefers the source target's locale and avoids a database read.
		if (getSource() != null) {
			return getSource().getNodeLocale();
		}

		// Without a source, the ship node is read by primary key and its locale code is used.
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
				.selectWithPK(getContext(), getNodeKey());

		return YFCLocale.getYFCLocale(oShipNode.getLocalecode());
	}
}
