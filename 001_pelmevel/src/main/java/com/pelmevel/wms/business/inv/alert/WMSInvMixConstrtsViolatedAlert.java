/*
 * Raises inventory-mix alerts for a ship node. For each location monitor filter, or for every zone
 * of the node when the rule has no filters, it loads the zone's inventory and groups it, per
 * location or per LPN and location, according to each of the zone's ten mix flags. It then flags
 * groups whose records disagree on the attribute that flag covers. getAlertableObjects drives the
 * run, and getAlertableObjectsList walks the flags in a fixed order whose position number selects
 * the attribute in getAlertableObjects and isMixConstraintViolated. Flagged locations are
 * confirmed against the location table, deduplicated through locationsSet and collected in
 * objectsRequiringAlert, and sLocSizeCode carries each filter's size code into that lookup.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_ZoneDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.dbi.YFS_Zone;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Inventory alert rule whose violations are locations holding inventory mixed in a way their
 * zone's mix settings disallow. Results build up in instance fields that nothing in this class
 * clears between calls.
 */
public class WMSInvMixConstrtsViolatedAlert extends WMSInventoryAlert {

	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInvMixConstrtsViolatedAlert.class);

	/**
	 * Alert objects collected across all filters or zones of a run. A location appears here at
	 * most once because addAlertableObject checks locationsSet first.
	 */
	List objectsRequiringAlert = new ArrayList();

	YFS_Locn_Monitor_Filter oLocnMntrFltr = YFS_Locn_Monitor_Filter
			.newInstance(getContext());

	/**
	 * Location size code of the filter now being processed. It stays null when zones are processed
	 * without filters, so the location lookup then ignores size.
	 */
	private String sLocSizeCode = null;

  /**
   * Constructor.
   *
   * @param   oEnv            Evaluation context for this rule.
   * @param   nodeKey         Key for ship node.
   * @param   monitorRuleId   Monitor Rule Id.
   */
	public WMSInvMixConstrtsViolatedAlert(YFSContext oEnv, String nodeKey,
			String monitorRuleId) {
		// Passes the alert type name for this rule to the base class.
		super(oEnv, nodeKey, monitorRuleId, "INVENTORY_MIX_CONSTRAINTS_VIOLATED");
	}

	/**
	 * Processes each monitor filter, or every zone of the rule's node when there are none, and
	 * returns the collected alert objects. When nothing was flagged it returns null rather than an
	 * empty array.
	 */
	@Override
	protected WMSAlertableObject[] getAlertableObjects() {

		List filterList = getMonitorFilters();

		if (cat.isDebugEnabled()) {
			cat.debug("filterList:-" + filterList.size());
		}

		if (filterList.size() > 0) {
			Iterator i = filterList.iterator();
			while (i.hasNext()) {
				YFS_Locn_Monitor_Filter oLocnMntrFltr = (YFS_Locn_Monitor_Filter) i.next();
				// Must be set before the filter is processed, because
				// getPLTQBForFilteringLocations reads it when addAlertableObject looks up a
				// flagged location.
				sLocSizeCode = oLocnMntrFltr.getLocation_Size_Code();
				getAlertableObjectsList(oLocnMntrFltr, null);
			}

		} else {
			// Apply Mix Constraints for all zones of the node

			PLTQueryBuilder sZoneBuilder = getPLTQBForZones();
			// Integer.MAX_VALUE as the limit fetches every zone that matches the node condition.
			List zoneList = YFS_ZoneDBHome.getInstance().listWithWhere(
					getContext(), sZoneBuilder, Integer.MAX_VALUE);
			Iterator i = zoneList.iterator();
			while (i.hasNext()) {
				YFS_Zone oZone = (YFS_Zone) i.next();
				getAlertableObjectsList(null, oZone);
			}

		}

		if (objectsRequiringAlert.size() > 0) {
			return (WMSAlertableObject[]) (WMSAlertableObject[]) objectsRequiringAlert
					.toArray(new WMSAlertableObject[] {});
		} else {
			return null;
		}
	}

	/**
	 * Matches zones by the monitor rule's node key, whereas the filter path matches on
	 * getNodeKey().
	 */
	PLTQueryBuilder getPLTQBForZones() {
		PLTQueryBuilder sZoneWhere = new PLTQueryBuilder();
		sZoneWhere.appendString("NODE_KEY", "=",
				getMonitorRule().getNode_Key());
		return sZoneWhere;
	}

	/**
	 * Checks one zone. The filter path looks the zone up by node and the filter's zone ID, while
	 * the zone path uses the zone it is given; either way the zone supplies the ten mix flags.
	 */
	private void getAlertableObjectsList(YFS_Locn_Monitor_Filter oLocnMntrFltr,
			YFS_Zone oInZone) {

		YFS_Zone oZone = YFS_Zone.newInstance(getContext());
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();

		if (oLocnMntrFltr != null) {
			PLTQueryBuilder sZoneBuilder = getPLTQBForZone(oLocnMntrFltr);
			oZone = YFS_ZoneDBHome.getInstance().selectWithWhere(getContext(),
					sZoneBuilder);
			oInvStruct.sZoneId = oLocnMntrFltr.getZone_Id();
		} else {
			oZone = oInZone;
			oInvStruct.sZoneId = oZone.getZone_Id();
		}

		oInvStruct.sShipNode = getNodeKey();
		// A blank enterprise code or product class on the rule leaves that field unset, so the
		// inventory query is not narrowed by it.
		if (!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())) {
			oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();
		}

		if (!YFCObject.isVoid(getMonitorRule().getProduct_Class())) {
			oInvStruct.sProductClass = getMonitorRule().getProduct_Class();
		}

		WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(),
				oInvStruct);

		// One inventory fetch serves all ten constraint checks below, and each getConsolidatedList
		// call re-sorts this same list in place.
		List invStructList = oInvtMgr.getInventory();
		if (cat.isDebugEnabled()) {
			cat.debug("invStructList:-" + invStructList.size());
		}

		// The numbers 1 to 10 must follow this order, because the later methods map 1 to country
		// of origin, 2 enterprise, 3 FIFO number, 4 inventory status, 5 inventory tag, 6 receipt
		// number, 7 segment, 8 ship-by date, 9 item key and 10 product class.
		int index = 1;
		List conList = getConsolidatedList(invStructList, oZone
				.getMix_Country_Of_Origin());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone.getMix_Enterprise());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone.getMix_Fifo());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone
				.getMix_Inventory_Status());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone
				.getMix_Inventory_Tag());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone.getMix_Receipt_No());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone.getMix_Segment());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone
				.getMix_Ship_By_Date());
		getAlertableObjects(conList, index);
		index = index + 1;

		conList = getConsolidatedList(invStructList, oZone.getMix_SKU());
		getAlertableObjects(conList, index);
		index = index + 1;

		if(cat.isDebugEnabled()){
			cat.debug("getting consolidated list for product class");
		}
		conList = getConsolidatedList(invStructList, oZone.getMix_Product_Class());
		getAlertableObjects(conList, index);
		index = index + 1;
		
		if(cat.isDebugEnabled()){
			cat.debug("objectsRequiringAlert:-" + objectsRequiringAlert.size());
		}
	}

	/**
	 * Selects the single zone of this node that has the filter's zone ID.
	 */
	PLTQueryBuilder getPLTQBForZone(YFS_Locn_Monitor_Filter oLocnMntrFltr) {

		PLTQueryBuilder sZoneBuilder = new PLTQueryBuilder();
		sZoneBuilder.appendString("NODE_KEY", "=", getNodeKey());
		sZoneBuilder.appendAND();
		sZoneBuilder.appendString("ZONE_ID", "=", oLocnMntrFltr.getZone_Id());
		return sZoneBuilder;

	}

	/**
	 * Only the flag values N and L lead to a check. N groups records per location, and L groups
	 * them per LPN, LPN type and location. Any other value, including null, gives an empty list,
	 * so the following getAlertableObjects call does nothing.
	 */
	private List getConsolidatedList(List invStructList,
			String mixConstraintValue) {
		List conList = new ArrayList();
		if (YFCObject.equals(mixConstraintValue, "N")) {
			conList = consolidateInvStructList(invStructList, true);
		} else if (YFCObject.equals(mixConstraintValue, "L")) {
			conList = consolidateInvStructList(invStructList, false);
		}
		
		if(cat.isDebugEnabled()){
			cat.debug("mixConstraintValue:-" + mixConstraintValue);
			cat.debug("conLists size:-" + conList.size());
		}
		
		return conList;
	}

	/**
	 * For each consolidated group that passes checkForItemClass and has sMultiple set to Y,
	 * compares the group's detail records on the attribute chosen by index. The first detail
	 * serves as the reference, and the group's location is queued when any detail differs from it.
	 */
	private void getAlertableObjects(List conList, int index) {

		Iterator iter = conList.iterator();

		while (iter.hasNext()) {
			WMSInventoryStruct oStruct = (WMSInventoryStruct) iter.next();
			boolean isAppropItemClass = checkForItemClass(null, oStruct);

			if (isAppropItemClass) {
				boolean isViolated = false; 
				
				if(cat.isDebugEnabled()){
					cat.debug("oStruct.sMultiple:-" + oStruct.sMultiple);
					cat.debug("index:-" + index);
				}
				
				if (YFCObject.equals(oStruct.sMultiple, "Y")) {

					List detailList = new ArrayList();
					Object oFirstObj = null;

					// All ten branches do the same work; index only changes which attribute
					// isMixConstraintViolated compares.
					if (index == 1) { // Country of Origin
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 2) { // Enterprise
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 3) { // FIFO
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 4) { // Inventory Status
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 5) { // Inventory Tag
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 6) { // Receipt No
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 7) { // Segment
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 8) { // Ship By Date
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}

					if (index == 9) { // SKU
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}
					
					if (index == 10) { // Product Class
						detailList = oStruct.oDetailsList;
						oFirstObj = detailList.get(0);
						isViolated = isMixConstraintViolated(detailList, index,
								oFirstObj);
						if(cat.isDebugEnabled()){
							cat.debug("Violated product class constraint? " + isViolated);
						}
						if (isViolated) {
							addAlertableObject(oStruct);
						}
					}
				}
			}
		}
	}

	/**
	 * Scans the details and returns true at the first one whose attribute for index differs from
	 * oFirstObj's. For example, with index 1 and countries US, US, CN it returns true on the third
	 * detail, while US, US gives false. The reference element matches itself, and an index outside
	 * 1 to 10 always gives false.
	 */
	private boolean isMixConstraintViolated(List detailList, int index,
			Object oFirstObj) {

		if (cat.isDebugEnabled()) {
			cat.debug("Detail List Size:-" + detailList.size());
			cat.debug("index:-" + index);
		}

		WMSInventoryStruct oFirstElem = (WMSInventoryStruct) oFirstObj;
		Iterator iter = detailList.iterator();

		while (iter.hasNext()) {
			WMSInventoryStruct oDetail = (WMSInventoryStruct) iter.next();
			if (index == 1) { // Country of Origin
				if (!YFCObject.equals(oFirstElem.sCountryOfOrigin,
						oDetail.sCountryOfOrigin)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sCountryOfOrigin:-"
								+ oFirstElem.sCountryOfOrigin);
						cat.debug("oDetail.sCountryOfOrigin:-"
								+ oDetail.sCountryOfOrigin);
					}
					return true;
				}
			}

			if (index == 2) { // Enterprise
				if (!YFCObject.equals(oFirstElem.sInventoryOrgCode,
						oDetail.sInventoryOrgCode)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sInventoryOrgCode:-"
								+ oFirstElem.sInventoryOrgCode);
						cat.debug("oDetail.sInventoryOrgCode:-"
								+ oDetail.sInventoryOrgCode);
					}
					return true;
				}
			}

			if (index == 3) { // FIFO
				if (!YFCObject.equals(oFirstElem.lFifoNo, oDetail.lFifoNo)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.lFifoNo:-" + oFirstElem.lFifoNo);
						cat.debug("oDetail.lFifoNo:-" + oDetail.lFifoNo);
					}
					return true;
				}
			}

			if (index == 4) { // Inventory Status
				if (!YFCObject.equals(oFirstElem.sInventoryStatus,
						oDetail.sInventoryStatus)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sInventoryStatus:-"
								+ oFirstElem.sInventoryStatus);
						cat.debug("oDetail.sInventoryStatus:-"
								+ oDetail.sInventoryStatus);
					}
					return true;
				}
			}

			if (index == 5) { // Inventory Tag
				if (!YFCObject.equals(oFirstElem.sInventoryTagKey,
						oDetail.sInventoryTagKey)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sInventoryTagKey:-"
								+ oFirstElem.sInventoryTagKey);
						cat.debug("oDetail.sInventoryTagKey:-"
								+ oDetail.sInventoryTagKey);
					}
					return true;
				}
			}

			if (index == 6) { // Receipt No
				if (!YFCObject.equals(oFirstElem.sReceiptNo, oDetail.sReceiptNo)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sReceiptNo:-"
								+ oFirstElem.sReceiptNo);
						cat.debug("oDetail.sReceiptNo:-" + oDetail.sReceiptNo);
					}
					return true;
				}
			}

			if (index == 7) { // Segment
				if (!YFCObject.equals(oFirstElem.sSegment, oDetail.sSegment)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sInventoryItemKey:-"
								+ oFirstElem.sInventoryItemKey);
						cat.debug("oDetail.sInventoryItemKey:-"
								+ oDetail.sSegment);
					}
					return true;
				}
			}

			if (index == 8) { // Ship by Date
				if (!YFCObject.equals(oFirstElem.oShipByDate, oDetail.oShipByDate)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.oShipByDate:-"
								+ oFirstElem.oShipByDate);
						cat.debug("oDetail.oShipByDate:-"
								+ oDetail.oShipByDate);
					}
					return true;
				}
			}

			if (index == 9) { // SKU
				if (!YFCObject.equals(oFirstElem.sInventoryItemKey,
						oDetail.sInventoryItemKey)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sInventoryItemKey:-"
								+ oFirstElem.sInventoryItemKey);
						cat.debug("oDetail.sInventoryItemKey:-"
								+ oDetail.sInventoryItemKey);
					}
					return true;
				}
			}
			if (index == 10) { // Product Class
				if (!YFCObject.equals(oFirstElem.sProductClass,
						oDetail.sProductClass)) {
					if (cat.isDebugEnabled()) {
						cat.debug("oFirstElem.sProductClass:-"
								+ oFirstElem.sProductClass);
						cat.debug("oFirstElem.sProductClass:-"
								+ oDetail.sProductClass);
					}
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * Location IDs already queued during this instance's life. The set is shared across all
	 * filters, zones and constraints, so a location flagged by several constraints yields one
	 * alert.
	 */
	HashSet locationsSet = new HashSet();

	/**
	 * Queues a location only once. A location not seen before is looked up in the location table,
	 * and it is queued and recorded in locationsSet only when a row matches. An unmatched location
	 * is not recorded, so a later constraint or filter, possibly with a different size code, looks
	 * it up again.
	 */
	private void addAlertableObject(WMSInventoryStruct oStruct) {

		WMSAlertableObject oAlertObject = new WMSAlertableObject();

		if (!locationsSet.contains(oStruct.sLocationId)) {

			if (cat.isDebugEnabled()) {
				cat.debug("AlertObjectLocationId:" + oStruct.sLocationId);
			}

			PLTQueryBuilder sFilterBuilder = getPLTQBForFilteringLocations(oStruct);

			YFS_Location oLocation = YFS_LocationDBHome.getInstance()
					.selectWithWhere(getContext(), sFilterBuilder);

			if (oLocation != null) {
				locationsSet.add(oStruct.sLocationId);
				oAlertObject = setValuesOnAlertObject(oStruct);
				objectsRequiringAlert.add(oAlertObject);
			}
		}
	}

	/**
	 * Matches on the ship node and location ID of the flagged inventory record rather than those
	 * of the monitor rule.
	 */
	PLTQueryBuilder getPLTQBForFilteringLocations(WMSInventoryStruct oStruct) {
		PLTQueryBuilder sFilterBuilder = new PLTQueryBuilder();
		sFilterBuilder.appendString("NODE_KEY", "=", oStruct.sShipNode);
		sFilterBuilder.appendAND();
		sFilterBuilder.appendString("LOCATION_ID", "=", oStruct.sLocationId);

		// The size condition is added only when the current filter's size code, held in
		// sLocSizeCode, is non-blank; otherwise any location with this node and ID matches.
		if (!YFCObject.isVoid(sLocSizeCode)) {
			sFilterBuilder.appendAND();
			sFilterBuilder.appendString("LOCATION_SIZE_CODE", "=",
					sLocSizeCode);
		}
		return sFilterBuilder;
	}

	/**
	 * Sorts invStructList in place and then hands it to WMSInventoryUtil.consolidate, with an
	 * equalsKey that decides which records share a group. With isMixConstrntNever the key is the
	 * location ID alone; otherwise it is LPN, LPN type and location ID.
	 */
	private List consolidateInvStructList(List invStructList,
			boolean isMixConstrntNever) {
		List conList = new ArrayList();

		WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
		if (isMixConstrntNever) {
			// Ordering by location ID places the records of one location next to each other, in
			// line with the equalsKey below.
			Collections.sort(invStructList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					WMSInventoryStruct struct1 = (WMSInventoryStruct) o1;
					WMSInventoryStruct struct2 = (WMSInventoryStruct) o2;
					int result = 0;

					if (result == 0) {
						result = struct1.sLocationId
								.compareTo(struct2.sLocationId);
					}

					return result;
				}
			});

			WMSConsolidator oInvConsolidator = new WMSConsolidator() {

				@Override
				public boolean equalsKey(WMSInventoryStruct obj1,
						WMSInventoryStruct obj2) {

					if(cat.isDebugEnabled()){
						cat.debug("sLocationId:" + obj1.sLocationId
								+ "|" + obj2.sLocationId);
					}
					
					return YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
				}
			};

			conList = oInvUtil.consolidate(invStructList, oInvConsolidator);

		} else {
			// Orders by LPN and then by location ID, so records sharing both sit together;
			// equalsKey additionally requires the same LPN type.
			Collections.sort(invStructList, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					WMSInventoryStruct struct1 = (WMSInventoryStruct) o1;
					WMSInventoryStruct struct2 = (WMSInventoryStruct) o2;
					int result = 0;

					if (result == 0) {
						result = struct1.sLPN.compareTo(struct2.sLPN);
					}

					if (result == 0) {
						result = struct1.sLocationId
								.compareTo(struct2.sLocationId);
					}

					return result;
				}

			});

			WMSConsolidator oInvConsolidator = new WMSConsolidator() {

				@Override
				public boolean equalsKey(WMSInventoryStruct obj1,
						WMSInventoryStruct obj2) {

					if(cat.isDebugEnabled()){
						cat.debug("sLPN:" + obj1.sLPN + "|" + obj2.sLPN);
						cat.debug("sLPNType:" + obj1.sLPNType + "|"
								+ obj2.sLPNType);
						cat.debug("sLocationId:" + obj1.sLocationId
								+ "|" + obj2.sLocationId);
					}
					
					return (YFCObject.equals(obj1.sLPN, obj2.sLPN)
							&& YFCObject.equals(obj1.sLPNType, obj2.sLPNType) && YFCObject
							.equals(obj1.sLocationId, obj2.sLocationId));
				}
			};

			conList = oInvUtil.consolidate(invStructList, oInvConsolidator);
		}

		return conList;
	}

	/**
	 * Only the location ID and node key are copied onto the alert object.
	 */
	private WMSAlertableObject setValuesOnAlertObject(WMSInventoryStruct oStruct) {
		WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
		oNewAlertObject.setLocationId(oStruct.sLocationId);
		oNewAlertObject.setNodeKey(oStruct.sShipNode);
		return oNewAlertObject;
	}
}
