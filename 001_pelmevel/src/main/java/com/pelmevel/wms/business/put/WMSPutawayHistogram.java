/*
 * Keeps an in-memory count of empty, move-in-ready locations per zone of one node, grouped by
 * location size and velocity, so putaway can rule out zones without querying each location.
 * loadHistogramData runs one grouped query and fills a map from zone to a list of rows.
 * isAnyEmptyLocationAvailable filters those rows by package volume, weight and velocity and
 * records the matches per zone in a map the caller passes in. updateSuggestionOnHistogram and
 * rollbackSuggestionOnHistogram lower and restore the counts as locations are suggested and
 * undone, using a set of location keys to track which ones are taken. Separately, open result sets
 * are cached by query text together with their statements and rejected-location lists, and
 * clearResultSetMap or finalize closes them.
 */
package com.pelmevel.wms.business.put;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Instances are stateful: the histogram map, the location-key set and the caches all live for the
 * lifetime of one object, and nothing here synchronizes access to them.
 */
public class WMSPutawayHistogram {

	private static YFCLogCategory _cat =
		YFCLogCategory.instance(WMSPutawayHistogram.class);
	/**
	 * Set only after a successful load, so a query that throws leaves this false and a later call
	 * retries.
	 */
	private boolean bIsHistogramLoaded = false;
	/**
	 * Maps a zone ID to the list of HistogramStruct rows for that zone, in the query's ORDER BY
	 * order; a zone with no qualifying locations has no key at all.
	 */
	private Map oSummaryByZoneMap = new HashMap();
	/**
	 * When false, loading is skipped and availability checks answer true, so the histogram never
	 * blocks the search.
	 */
	boolean bUseableHistogramData = true;

	/**
	 * Loads at most once per instance; later calls do nothing even if the node key differs.
	 */
	public void loadHistogramData(YFSContext oCtx, String sNodeKey) {

		if (!bIsHistogramLoaded && bUseableHistogramData) {
			PLTQueryBuilder sWhereClauseBuilder = getSQLForHistogram(sNodeKey);
			_cat.debug("SQL statement for preparing histogram is : " + sWhereClauseBuilder.getReadableWhereClause());
			executeQueryForHistogram(oCtx, sWhereClauseBuilder, YFS_LocationDBHome.getInstance());
			bIsHistogramLoaded = true;
		}

	}

	/**
	 * Reads with uncommitted isolation so the count does not wait on locks held by other
	 * transactions; the previous level is put back in the finally block.
	 */
	private void executeQueryForHistogram(YFSContext oCtx, PLTQueryBuilder sWhereClauseBuilder, YFCEntityDBHome entityDBHome) {
		Statement stmt = null;
		ResultSet oRs = null;
		int level = -1;
		try {
			// Captured before the level is changed, and -1 means nothing to restore, so a failure
			// before this assignment skips the reset.
			level = YFCEntityDBHome.getTransactionIsolationLevel(oCtx);
			YFCEntityDBHome.setIsolationLevelUncommited(oCtx);
			stmt =
				YSCExecuteSqlUtil
					.getConnectionForEntity(oCtx,entityDBHome)
					.createStatement();
			_cat.sqldebug(
				"Executing sql [" + sWhereClauseBuilder.getReadableWhereClause() + "]");
			_cat.beginTimer("executeQueryForHistogram() SQL");
			// Called before getWhereClause so the executed text carries its values inline, because
			// a plain Statement takes no bind parameters.
			sWhereClauseBuilder.disablePreparedStatement();
			oRs = stmt.executeQuery(sWhereClauseBuilder.getWhereClause());
			_cat.endTimer("executeQueryForHistogram() SQL");
			// Each row is one zone/size/velocity group and becomes one HistogramStruct.
			while (oRs.next()) {
				fillDataFromRS(oRs);
			}
			if (oRs != null)
				oRs.close();
		} catch (SQLException ex) {
			throw new YFCException(ex);
		} finally {
			if (level != -1) {
				YFCEntityDBHome.resetIsolationLevel(oCtx,level);
			}
			YFCEntityDBHome.closeStatement(stmt);
		}
	}

	/**
	 * Builds the query counting empty, movable-into locations of the node,
	 * grouped by zone, location size and velocity code.
	 * @param sNodeKey
	 * @return the query builder
	 */
	PLTQueryBuilder getSQLForHistogram(String sNodeKey) {

		// Only the location filter below is built with the default constructor; this outer builder
		// holds the SELECT and FROM text.
		PLTQueryBuilder sWhereClauseBuilder = new PLTQueryBuilder(false);
		sWhereClauseBuilder
			.append("SELECT ")
			.append(YFSEntityDBHome.YANTRA_IDENTIFIER);

		sWhereClauseBuilder.append(" YFS_LOCATION.LOCATION_SIZE_CODE");
		sWhereClauseBuilder.append(", YFS_LOCATION.VELOCITY_CODE");
		sWhereClauseBuilder.append(", YFS_ZONE.ZONE_ID");
		// Volume and weight come from the location size definition, not from current contents,
		// because only empty locations are counted.
		sWhereClauseBuilder
			.append(", YFS_LOCATION_SIZE.LENGTH * YFS_LOCATION_SIZE.WIDTH * YFS_LOCATION_SIZE.HEIGHT AS NET_AVAIL_VOLUME ");
		sWhereClauseBuilder.append(", YFS_LOCATION_SIZE.MAX_WEIGHT AS NET_AVAIL_WEIGHT");
		sWhereClauseBuilder.append(", YFS_LOCATION_SIZE.IS_INFINITE_CAPACITY");
		// The count is the number of locations in the group; updateSuggestionOnHistogram and
		// rollbackSuggestionOnHistogram move it down and up.
		sWhereClauseBuilder.append(", ").append("count(*) AS NUM_OF_LOCATIONS ");
		sWhereClauseBuilder.append(
			"FROM YFS_LOCATION_SIZE, YFS_ZONE, YFS_LOCATION, YFS_TRAN_LOCN_ATTRS ");

		PLTQueryBuilder oLocationFilterBuilder = new PLTQueryBuilder();

		// Only REGULAR, STAGING and DOCK locations count; the parentheses keep the ORs from
		// swallowing the AND conditions that follow.
		oLocationFilterBuilder.appendOpenParenthesis();
		oLocationFilterBuilder.appendString(
			"YFS_LOCATION.LOCATION_TYPE",
			"=",
			"REGULAR").appendOR();
		oLocationFilterBuilder.appendString(
			"YFS_LOCATION.LOCATION_TYPE",
			"=",
			"STAGING").appendOR();
		oLocationFilterBuilder.appendString("YFS_LOCATION.LOCATION_TYPE", "=", "DOCK").appendCloseParenthesis();
		// Locations frozen for move-in are left out.
		oLocationFilterBuilder.appendAND().appendString("YFS_LOCATION.FREEZE_MOVE_IN", "=", "N");
		oLocationFilterBuilder.appendAND().appendString("YFS_LOCATION.NODE_KEY", "=", sNodeKey);

		oLocationFilterBuilder.append("AND YFS_LOCATION_SIZE.NODE_KEY = YFS_LOCATION.NODE_KEY ");
		oLocationFilterBuilder.append(
			"AND YFS_LOCATION_SIZE.LOCATION_SIZE_CODE = YFS_LOCATION.LOCATION_SIZE_CODE ");
		oLocationFilterBuilder.append("AND YFS_LOCATION.NODE_KEY = YFS_ZONE.NODE_KEY ");
		oLocationFilterBuilder.append("AND YFS_LOCATION.ZONE_ID = YFS_ZONE.ZONE_ID ");
		// Only zones that do not allow mixed SKUs are counted.
		oLocationFilterBuilder.appendAND().appendString("YFS_ZONE.MIX_SKU", "=", "N");
		oLocationFilterBuilder.append(
			"AND YFS_TRAN_LOCN_ATTRS.LOCATION_KEY = YFS_LOCATION.LOCATION_KEY ");
		// Any location with pending inbound volume or weight is treated as not empty.
		oLocationFilterBuilder.append("AND YFS_TRAN_LOCN_ATTRS.PEND_IN_VOLUME = 0 ");
		oLocationFilterBuilder.append("AND YFS_TRAN_LOCN_ATTRS.PEND_IN_WEIGHT = 0 ");
		// Together with the next statements this reads: fill code '0', or fill code '1' when the
		// size has infinite capacity and the location has neither location inventory nor LPN rows.
		oLocationFilterBuilder.append(
			"AND ( YFS_TRAN_LOCN_ATTRS.FILL_CODE = '").append("0").append("' ");
		oLocationFilterBuilder.appendOR().appendOpenParenthesis().appendString(
			"YFS_TRAN_LOCN_ATTRS.FILL_CODE",
			"=",
			"1");
		oLocationFilterBuilder.append("AND YFS_LOCATION_SIZE.IS_INFINITE_CAPACITY = 'Y' ");
		oLocationFilterBuilder.append(
			"AND ( NOT EXISTS ( SELECT '1' FROM YFS_LOCATION_INVENTORY WHERE ");
		oLocationFilterBuilder.append(
			"YFS_LOCATION.LOCATION_ID = YFS_LOCATION_INVENTORY.LOCATION_ID ");
		oLocationFilterBuilder.append("AND YFS_LOCATION_INVENTORY.NODE_KEY = YFS_LOCATION.NODE_KEY ) ");
		oLocationFilterBuilder.append("AND NOT EXISTS (SELECT '1' FROM YFS_LPN_LOCATION WHERE ");
		oLocationFilterBuilder.append(
			"YFS_LOCATION.LOCATION_ID = YFS_LPN_LOCATION.LOCATION_ID ");
		oLocationFilterBuilder.append("AND YFS_LPN_LOCATION.NODE_KEY = YFS_LOCATION.NODE_KEY ) ) ) ) ");
		// Locations dedicated to a SKU are excluded whatever their fill code.
		oLocationFilterBuilder.append(
			"AND NOT EXISTS ( SELECT '1' FROM YFS_SKU_DEDICATION WHERE ");
		oLocationFilterBuilder.append(
			"YFS_SKU_DEDICATION.LOCATION_ID = YFS_LOCATION.LOCATION_ID ");
		oLocationFilterBuilder.append("AND YFS_SKU_DEDICATION.NODE_KEY = YFS_LOCATION.NODE_KEY ) ");

		// Every non-aggregated SELECT expression, including the volume product, is repeated here
		// because SQL requires it when count(*) is used.
		oLocationFilterBuilder.appendGroupBy(
			"YFS_LOCATION.LOCATION_SIZE_CODE, YFS_LOCATION.VELOCITY_CODE, YFS_ZONE.ZONE_ID, YFS_LOCATION_SIZE.LENGTH * YFS_LOCATION_SIZE.WIDTH * YFS_LOCATION_SIZE.HEIGHT, YFS_LOCATION_SIZE.MAX_WEIGHT, YFS_LOCATION_SIZE.IS_INFINITE_CAPACITY ");

		sWhereClauseBuilder.appendQueryBuilder(oLocationFilterBuilder);

		// Ascending volume, then weight, then velocity; fillDataFromRS appends rows in this order,
		// so each zone's list runs from smallest to largest size.
		sWhereClauseBuilder.appendOrderBy(
			"NET_AVAIL_VOLUME, NET_AVAIL_WEIGHT, YFS_LOCATION.VELOCITY_CODE ");
		return sWhereClauseBuilder;
	}

	/**
	 * Reads one histogram row and adds it to the summary of its zone.
	 * @param oRs
	 */
	private void fillDataFromRS(ResultSet oRs) {
		try {
			// A new struct per row, so the counter starts at zero and is then set from
			// NUM_OF_LOCATIONS.
			HistogramStruct oStruct = new HistogramStruct();
			ResultSetMetaData rsmd = oRs.getMetaData();
			for (int i = 1; i <= rsmd.getColumnCount(); i++) {
				String colName = rsmd.getColumnName(i);
				// Names are upper-cased and interned so the == comparisons below match the
				// interned string literals whatever case the driver reports.
				colName = (colName == null ? null : colName.toUpperCase().intern());
				if ("LOCATION_SIZE_CODE" == colName) {
					oStruct.sLocationSizeCode = oRs.getString(i);
				} else if ("VELOCITY_CODE" == colName) {
					oStruct.sVelocityCode = oRs.getString(i);
					if (YFCObject.isVoid(oStruct.sVelocityCode)) {
						oStruct.sVelocityCode = "";
					}
				} else if ("NET_AVAIL_VOLUME" == colName) {
					oStruct.dNetAvailVolume = oRs.getDouble(i);
				} else if ("NET_AVAIL_WEIGHT" == colName || "MAX_WEIGHT" == colName) {
					oStruct.dNetAvailWeight = oRs.getDouble(i);
				} else if ("NUM_OF_LOCATIONS" == colName) {
					// Adding to a zero counter sets it to the group's count; for example 7
					// locations give a counter of 7.
					oStruct.oNumberOfLocations.increment(oRs.getDouble(i));
				} else if ("ZONE_ID" == colName) {
					oStruct.sZoneId = oRs.getString(i);
				} else if ("IS_INFINITE_CAPACITY" == colName) {
					String sIsInfiniteCapacity = oRs.getString(i);
					// Any value other than "Y", including null, means finite capacity.
					oStruct.bIsInfiniteCapacity = false;
					if (YFCObject.equals(sIsInfiniteCapacity, "Y")) {
						oStruct.bIsInfiniteCapacity = true;
					}
				}
			}
			// Rows for a zone are grouped under one list; a new zone gets a fresh list that is
			// stored by the put below.
			List oTempList = null;
			if (oSummaryByZoneMap.containsKey(oStruct.sZoneId)) {
				oTempList = (List) oSummaryByZoneMap.get(oStruct.sZoneId);
			} else {
				oTempList = new ArrayList();
			}
			oTempList.add(oStruct);
			if (_cat.isDebugEnabled()) {
				
			_cat.debug("HistStruct: "+oStruct.sZoneId+"|"+oStruct.oNumberOfLocations.doubleValue());
			}
			oSummaryByZoneMap.put(oStruct.sZoneId, oTempList);
		} catch (SQLException sqe) {
			throw new YFCException(sqe);
		}
	}

	/**
	 * One grouped row: how many empty locations in one zone share a size code and velocity code,
	 * with that size's capacity.
	 */
	class HistogramStruct {

		String sLocationSizeCode;
		String sZoneId;
		String sVelocityCode;
		boolean bIsInfiniteCapacity = false;
		/**
		 * Capacity of one location of this size (length times width times height), not a remaining
		 * or summed figure.
		 */
		double dNetAvailVolume = 0;
		double dNetAvailWeight = 0;
		/**
		 * Stored as a counter so suggestions and rollbacks can change it in place.
		 */
		YFCCounter oNumberOfLocations = new YFCCounter(0.0);

	}

	/**
	 * Checks the histogram for an empty location that can take the given packages.
	 * Returns true when no usable histogram is loaded.
	 * @param oCtx
	 * @return boolean
	 */
	public boolean isAnyEmptyLocationAvailable(
		YFSContext oCtx,
		List oZoneIdList,
		WMSPutawayManager oPutMgr,
		YFCLocale oNodeLocale,
		Map.Entry uomEntry,
		boolean force,
		WMSInventoryStruct oInventoryStruct,
		String sOperator,
		Map oMatchingZoneMap) {

		// Both flags must hold; otherwise the answer is true, meaning the histogram cannot rule
		// anything out.
		if (bIsHistogramLoaded && bUseableHistogramData) {
			String sItemVelocityCode =
				oPutMgr.getItemBridge().getItem(oInventoryStruct).getVelocity_Code();
			// The entry pairs a unit of measure with the number of packages of it to place.
			YFS_Item_UOM oItemUOM = (YFS_Item_UOM) uomEntry.getKey();
			Number numPackages = (Number) uomEntry.getValue();

			// Item dimensions are converted to the node's locale so they compare in the same units
			// as the location sizes.
			YCPDimension oDim =
				WMSCapacityUtil.getInstance().convertDimensionToLocale(oCtx, oNodeLocale, oItemUOM);
			return isAnyLocationAvailableFromStatistics(
				oCtx,
				oZoneIdList,
				oDim,
				numPackages,
				sItemVelocityCode,
				force,
				sOperator,
				oMatchingZoneMap);
		} else {
			return true;
		}
	}

	/**
	 * @param oZoneIdList
	 * @param oDim
	 * @param numPackages
	 * @return true if a matching zone entry was found
	 */
	private boolean isAnyLocationAvailableFromStatistics(
		YFSContext oCtx,
		List oZoneIdList,
		YCPDimension oDim,
		Number numPackages,
		String sItemVelocityCode,
		boolean force,
		String sOperator,
		Map oMatchingZoneMap) {

		// Normal mode needs a row that fits all packages with no upper bound; force mode takes
		// rows that fit at least one package but not all of them.
		double dMinVolume = 0, dMinWeight = 0;
		double dMaxVolume = 0, dMaxWeight = 0;

		// Example: volume 2, weight 3, 5 packages gives minimum 10 and 15; a row of volume 12 and
		// weight 20 passes. intValue truncates, so 2.7 packages count as 2.
		if (!force) {
			dMinVolume = (oDim.getVolume()) * numPackages.intValue();
			dMinWeight = (oDim.getWeight()) * numPackages.intValue();
			dMaxVolume = Double.MAX_VALUE;
			dMaxWeight = Double.MAX_VALUE;
		} else {
			dMinVolume = (oDim.getVolume());
			dMinWeight = (oDim.getWeight());
			dMaxVolume = (oDim.getVolume()) * numPackages.intValue();
			dMaxWeight = (oDim.getWeight()) * numPackages.intValue();
		}

		// Void velocity becomes "", matching how loaded rows store it, so compareTo never sees
		// null.
		if (YFCObject.isVoid(sItemVelocityCode)) {
			sItemVelocityCode = "";
		}

		if (_cat.isDebugEnabled()) {
			_cat.debug("Histogram Information Mode, Operator :" + force + ", " + sOperator);
			StringBuilder s = new StringBuilder();
			for (Iterator iter = oZoneIdList.iterator(); iter.hasNext();) {
				s.append((String) iter.next());
				if (iter.hasNext()) {
					s.append(",");
				}
			}
			_cat.debug("\tApplicable Zones " + s);
			_cat.debug(
				"\tItem Dimensions " + oDim.getVolume() + "," + oDim.getWeight());
			_cat.debug("\tItem Velocity Code " + sItemVelocityCode);
			_cat.debug("\t Number of Packages " + numPackages);
			_cat.debug("oSummaryByZoneMap size is "+oSummaryByZoneMap.size());
		}

		// Every zone is checked rather than stopping at the first match, so the caller's map
		// collects all matching rows.
		boolean bMatchingZoneFound = false;
		for (Iterator oZoneIter = oZoneIdList.iterator(); oZoneIter.hasNext();) {
			String sZoneId = (String) oZoneIter.next();
			// A zone with no qualifying locations at load time, or whose counts have all been used
			// up, has no key.
			if(!oSummaryByZoneMap.containsKey(sZoneId)){
				// no histogram data for this zone
				_cat.debug("oSummaryByZoneMap does not contain "+sZoneId); 
				continue;
			}
			List oCapacitySummaryList = (List) oSummaryByZoneMap.get(sZoneId);
			_cat.debug("oSummaryByZoneMap size for zone "+sZoneId+" is "+oCapacitySummaryList.size());
			for (Iterator iter = oCapacitySummaryList.iterator(); iter.hasNext();) {
				HistogramStruct oStruct = (HistogramStruct) iter.next();
				if(_cat.isDebugEnabled()){
				_cat.debug("oStruct.dNetAvailVolume|oStruct.dNetAvailWeight is "+oStruct.dNetAvailVolume+"|"+oStruct.dNetAvailWeight);
				_cat.debug("dMinVolume|dMinWeight is "+dMinVolume+"|"+dMinWeight);
				_cat.debug("dMaxVolume|dMaxWeight is "+dMaxVolume+"|"+dMaxWeight);
				}
				// Size test (or a zero-volume row in force mode), then the upper bound, then
				// velocity: with operator "GE" the row's code must sort at or after the item's
				// code, otherwise strictly before; for example, row "C" against item "B" passes
				// only with "GE".
				if (((oStruct.dNetAvailVolume >= dMinVolume && oStruct.dNetAvailWeight >= dMinWeight)
					|| (force && oStruct.dNetAvailVolume == 0))
					&& (oStruct.dNetAvailVolume < dMaxVolume || oStruct.dNetAvailWeight < dMaxWeight)
					&& ((YFCObject.equals(sOperator, "GE")
						&& oStruct.sVelocityCode.compareTo(sItemVelocityCode) >= 0)
						|| (!(YFCObject.equals(sOperator, "GE"))
							&& oStruct.sVelocityCode.compareTo(sItemVelocityCode) < 0))) {
					List oVeloctiyAndSizeCodeList = null;
					// Only size code, velocity and the infinite-capacity flag go back to the
					// caller; counts and capacities stay here.
					WMSPutawayHistogramStruct oHistStruct =
						new WMSPutawayHistogramStruct(
							oStruct.sLocationSizeCode,
							oStruct.sVelocityCode,
							oStruct.bIsInfiniteCapacity);
					// The caller's map may already hold entries for the zone from earlier calls;
					// new matches are appended, not replaced.
					if (oMatchingZoneMap.containsKey(sZoneId)) {
						oVeloctiyAndSizeCodeList = (List) oMatchingZoneMap.get(sZoneId);
					} else {
						oVeloctiyAndSizeCodeList = new ArrayList();
					}
					oVeloctiyAndSizeCodeList.add(oHistStruct);
					oMatchingZoneMap.put(sZoneId, oVeloctiyAndSizeCodeList);
					bMatchingZoneFound = true;
				}
			}
		}
		return bMatchingZoneFound;
	}

	/**
	 * Setting this false before loading stops the query from running at all.
	 */
	public void setHistogramDataUseable(boolean bUseableHistogramData) {
		this.bUseableHistogramData = bUseableHistogramData;
	}

	public boolean isHistogramDataUseable() {
		return bUseableHistogramData;
	}

	/**
	 * Marks the location as used and removes it from the histogram counts.
	 */
	public void updateSuggestionOnHistogram(YFS_Location oLocation) {
		
		// A location already marked as used returns at once, so repeated suggestions of the same
		// location take the count down only once.
		if (oLocation != null) {
			if (partiallyUsedLocationIdSet.contains(oLocation.getLocation_Key())) {
				return;
		} else {
				partiallyUsedLocationIdSet.add(oLocation.getLocation_Key());
				}
			// The key is recorded even when no histogram is loaded, so a later rollback still
			// finds and removes it.
			if (bIsHistogramLoaded) {
				if(oSummaryByZoneMap.containsKey(oLocation.getZone_Id())){
				List oCapacitySummaryList =
					(List) oSummaryByZoneMap.get(oLocation.getZone_Id());
					for (Iterator iter = oCapacitySummaryList.iterator(); iter.hasNext();) {
					HistogramStruct oStruct = (HistogramStruct) iter.next();
					// Rows are matched by size code and velocity code within the location's zone.
					if (YFCObject.equals(oStruct.sLocationSizeCode,oLocation.getLocation_Size_Code())
				    && (YFCObject.equals(oStruct.sVelocityCode,oLocation.getVelocity_Code()))) {
				    // When the count reaches zero the row is removed, and an emptied zone list
				    // removes the zone key, so later checks skip that zone.
				    oStruct.oNumberOfLocations.decrement();
					if (oStruct.oNumberOfLocations.intValue() <= 0) {
					iter.remove();
					if(oCapacitySummaryList.size() <= 0)
					oSummaryByZoneMap.remove(oLocation.getZone_Id());
					return;
				}
			}
		}
				}
			}
		}
	}

	/**
	 * @param oLoc
	 */
	public void rollbackSuggestionOnHistogram(YFS_Location oLoc) {
		// Nothing happens unless the histogram was loaded, so the key set is left unchanged in
		// that case.
		if (bIsHistogramLoaded) {
			if (partiallyUsedLocationIdSet.contains(oLoc.getLocation_Key())) {
				partiallyUsedLocationIdSet.remove(oLoc.getLocation_Key());
		}
			// A zone that was removed when its counts reached zero gets a new empty list here.
			if(!oSummaryByZoneMap.containsKey(oLoc.getZone_Id())){
				oSummaryByZoneMap.put(oLoc.getZone_Id(), new ArrayList());
			}
			// If a row for this size and velocity still exists, its count is raised by one;
			// otherwise a new row is built from the location's size definition.
			boolean bStructFound = false;
			List oCapSumList = (List) oSummaryByZoneMap.get(oLoc.getZone_Id());
				for (Iterator iter = oCapSumList.iterator(); iter.hasNext();) {
					HistogramStruct oStruct = (HistogramStruct) iter.next();
			if (YFCObject.equals(oStruct.sLocationSizeCode, oLoc.getLocation_Size_Code())
				&& YFCObject.equals(oStruct.sVelocityCode, oLoc.getVelocity_Code())) {
				bStructFound = true;
				oStruct.oNumberOfLocations.increment();
						break;
					}
				}
			if (!bStructFound) {
				HistogramStruct oStruct = new HistogramStruct();
				oStruct.sLocationSizeCode = oLoc.getLocation_Size_Code();
				oStruct.sZoneId = oLoc.getZone_Id();
				oStruct.sVelocityCode = oLoc.getVelocity_Code();
				if (YFCObject.isVoid(oStruct.sVelocityCode)) {
					oStruct.sVelocityCode = "";
				}
				YFS_Location_Size oLocSize = oLoc.getLocation_Size();
				// Capacity is worked out the same way as in the histogram query, so a rebuilt row
				// compares like a loaded one.
				oStruct.bIsInfiniteCapacity = oLocSize.getIs_Infinite_Capacity().equals("Y");
				oStruct.dNetAvailVolume =
						oLocSize.getHeight() * oLocSize.getLength() * oLocSize.getWidth();
				oStruct.dNetAvailWeight = oLocSize.getMax_Weight();
				// The new row stands for exactly this one location.
				oStruct.oNumberOfLocations = new YFCCounter(1.0);
				oCapSumList.add(oStruct);
			}
		}
	}

	/**
	 * Closes every cached statement and result set, then forgets them so a later request runs its
	 * query again.
	 */
	public void clearResultSetMap() {
		try {
			closeConnection();
			oResultSetMap.clear();
			oStmtList.clear();
		} catch (SQLException ex) {
			throw new YFCException(ex);
		}
	}

	/**
	 * Statements are closed first and then each cached result set.
	 */
	private void closeConnection() throws SQLException {
		for (Iterator stmtIter = oStmtList.iterator(); stmtIter.hasNext();) {
			Statement stmt = (Statement) stmtIter.next();
			if (stmt != null) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}
		for (Iterator rsetIter = oResultSetMap.entrySet().iterator(); rsetIter.hasNext();) {
			Map.Entry oEntry = (Map.Entry) rsetIter.next();
			ResultSet oRs = (ResultSet) oEntry.getValue();
			oRs.close();
		}
	}

	/**
	 * Location keys currently counted as used by updateSuggestionOnHistogram.
	 */
	private Set partiallyUsedLocationIdSet = new HashSet();
	/**
	 * Open result sets keyed by the full query text.
	 */
	private Map oResultSetMap = new HashMap();
	/**
	 * Per query text, the locations a caller has rejected while reading the cached result set.
	 */
	private Map oRejLocMap = new HashMap();
	/**
	 * Statements behind the cached result sets; they stay open because closing a JDBC statement
	 * also closes its result set.
	 */
	private List oStmtList = new ArrayList();

	/**
	 * Returns the same ResultSet object for the same query text, so its cursor position carries
	 * over between callers.
	 */
	public ResultSet getResultSetFromQueryCache(YFSContext oCtx, PLTQueryBuilder sQueryBuilder,Connection con) {
		// Must come before getWhereClause, because the text is used both as the cache key and as
		// the SQL executed.
		sQueryBuilder.disablePreparedStatement();
		if (oResultSetMap.containsKey(sQueryBuilder.getWhereClause())) {
			return (ResultSet) oResultSetMap.get(sQueryBuilder.getWhereClause());
		} else {
			Statement stmt = null;
			ResultSet oRs = null;
			int level = -1;
			try {
				level = YFCEntityDBHome.getTransactionIsolationLevel(oCtx);
				// Isolation is changed on the context and also directly on the given connection,
				// and only when it is not already read-uncommitted.
				if ((level != -1) && (level != Connection.TRANSACTION_READ_UNCOMMITTED)) {
					YFCEntityDBHome.setIsolationLevelUncommited(oCtx);
					con.setTransactionIsolation(
						Connection.TRANSACTION_READ_UNCOMMITTED);
				}
				// Scroll-insensitive, so callers can move back and forth through the cached rows.
				stmt =
					con.createStatement(
						ResultSet.TYPE_SCROLL_INSENSITIVE,
						ResultSet.CONCUR_READ_ONLY);
				_cat.sqldebug(
					"Executing sql for caching from histogram ["
						+ sQueryBuilder.getWhereClause()
						+ "]");
				_cat.beginTimer("getTranLocnAttrsSql() SQL from histogram");
				oRs = stmt.executeQuery(sQueryBuilder.getWhereClause());
				_cat.endTimer("getTranLocnAttrsSql() SQL from histogram");
				// Stored only after the query succeeds; a failure leaves no entry, so the next
				// call tries again.
				oResultSetMap.put(sQueryBuilder.getWhereClause(), oRs);
				// Each newly cached query starts with an empty rejected list, replacing any
				// earlier list for the same text.
				oRejLocMap.put(sQueryBuilder.getWhereClause(), new ArrayList());
				oStmtList.add(stmt);
				return oRs;
			} catch (SQLException ex) {
				// The statement is closed only on failure; on success it is kept in oStmtList with
				// its result set.
				if (stmt != null) {
					YFCEntityDBHome.closeStatement(stmt);
				}
				throw new YFCException(ex);
			} finally {
				// The context level is restored right away, but the connection's setting made
				// above is not changed back here.
				if (level != -1) {
					YFCEntityDBHome.resetIsolationLevel(oCtx,level);
				}
			}
		}
	}

	/**
	 * An unknown query gets a new empty list that is not stored, so adding to it has no lasting
	 * effect.
	 */
	public List getRejectedLocationList(YFSContext oCtx, String sQuery) {
		List oRejLocList = new ArrayList();
		if (oRejLocMap.containsKey(sQuery)) {
			oRejLocList = (List) oRejLocMap.get(sQuery);
		}
		return oRejLocList;
	}

	public void addRejLocListInMap(YFSContext oCtx, String sQuery, YFS_Location oLoc) {
		// Creates the list on first use, so this works whether or not the query was cached first.
		List oRejLocList = (List) oRejLocMap.get(sQuery);
		if (oRejLocList == null) {
			oRejLocList = new ArrayList();
		}
		oRejLocList.add(oLoc);
		oRejLocMap.put(sQuery, oRejLocList);
	}

	/**
	 * @see java.lang.Object#finalize()
	 */
	@Override
	protected void finalize() throws Throwable {
		// Closes statements and result sets in the same way as closeConnection.
		_cat.verbose("In finalize method to close result set.");
		for (Iterator stmtIter = oStmtList.iterator(); stmtIter.hasNext();) {
			Statement stmt = (Statement) stmtIter.next();
			if (stmt != null) {
				YFSEntityDBHome.closeStatement(stmt);
			}
		}
		for (Iterator rsetIter = oResultSetMap.entrySet().iterator(); rsetIter.hasNext();) {
			Map.Entry oEntry = (Map.Entry) rsetIter.next();
			ResultSet oRs = (ResultSet) oEntry.getValue();
			oRs.close();
		}
		super.finalize();
	}
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private boolean bTemporaryObject = false;

	public void setTemporaryObject(boolean bTemp) {
		bTemporaryObject = bTemp;

	}

	public boolean isTemporaryObject() {
		return bTemporaryObject;
	}

}
