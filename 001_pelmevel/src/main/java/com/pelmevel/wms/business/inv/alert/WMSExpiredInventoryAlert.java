/*
 * Finds inventory at a ship node whose ship-by date has already passed and turns it into alert
 * objects. getAlertableObjects lists the locations that match the monitor filters through
 * getLocationListWhereClause. It then queries node inventory in those locations for ship-by dates
 * up to yesterday and groups the records three ways: loose records, the first record per LPN, and
 * whole LPNs whose children were all seen. setValuesOnAlertObject copies each record into a
 * WMSAlertableObject, and isShipByDatesDifferent compares the resulting dates.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCommon;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCDoubleUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WMSExpiredInventoryAlert extends WMSInventoryAlert {

	private static YFCLogCategory cat = YFCLogCategory
	.instance(WMSExpiredInventoryAlert.class);

	public WMSExpiredInventoryAlert(YFSContext oEnv, String nodeKey,
			String monitorRuleId) {
		super(oEnv, nodeKey, monitorRuleId,
				WMSAlertConstants.ALERT_ID_EXPIRED_INVENTORY);
	}

	private WMSInventoryStructComparator _comparator = new WMSInventoryStructComparator();

	/**
	 * Returns false for fewer than two objects. Otherwise it compares each later ship-by date with
	 * the first and returns true at the first mismatch; for example, dates D1, D1, D2 return true
	 * at the third. The first date must be a YFCDate or the cast throws.
	 */
	@Override
	public boolean isShipByDatesDifferent(WMSAlertableObject[] alertableObjs) {
		int i, iSize;
		iSize = alertableObjs.length;
		if (iSize < 2) {
			return false;
		}
		YFCDate dateBase = (YFCDate) alertableObjs[0].getShipByDate();
		for (i = 1; i < iSize; i++) {
			WMSAlertableObject alertObj = alertableObjs[i];
			YFCDate date = alertObj.getShipByDate();
			if (!YFCCommon.equals(dateBase, date)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns null, not an empty array, when no location matches or no record qualifies.
	 */
	@Override
	protected WMSAlertableObject[] getAlertableObjects() {
		List filterList = this.getMonitorFilters();
		List locList = new ArrayList();
		List objectsRequiringAlert = new ArrayList();
		PLTQueryBuilder sBigWhere = getLocationListWhereClause(filterList);
		// No row limit is applied, so every matching location is listed.
		locList = YFS_LocationDBHome.getInstance()
				.listWithWhere(getContext(), sBigWhere, Integer.MAX_VALUE);
		if (cat.isDebugEnabled())
			cat.debug("No of Locns:-- " + locList.size());
		String[] sLocations = null;
		if (!YFCCommon.isVoid(locList) && locList.size() > 0) {
			sLocations = new String[locList.size()];
			for (int i = 0; i < locList.size(); i++) {
				YFS_Location oLocation = (YFS_Location) locList.get(i);
				sLocations[i] = oLocation.getLocation_Id();
			}
		}
		// With no matching locations, sLocations stays null and the inventory query is skipped.
		if (!YFCCommon.isVoid(sLocations) && sLocations.length > 0) {
			WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
			oInvStruct.sShipNode = this.getNodeKey();
			oInvStruct.sLocations = sLocations;
			if (!YFCObject.isVoid(this.getMonitorRule().getEnterprise_Code())) {
				oInvStruct.sEnterpriseCode = this.getMonitorRule()
						.getEnterprise_Code();
			}
			if (!YFCObject.isVoid(this.getMonitorRule().getProduct_Class())) {
				oInvStruct.sProductClass = this.getMonitorRule()
						.getProduct_Class();
			}
			// Range query on the ship by date
			oInvStruct.oQryTypeMap = new HashMap();
			oInvStruct.oAttrRangeMap = new HashMap();

			// Queries ship-by dates from LOW_DATE through one day before the database date, so
			// stock due to ship today does not count as expired. If the database date is day N,
			// the range ends at day N-1.
			oInvStruct.oQryTypeMap.put("ShipByDateQryType", "DATERANGE");
			List oValue = new ArrayList();

			// Set oShipby Date Range
			YFCDate value1 = YFCDate.LOW_DATE;
			YFCDate value2 = this.getContext().getDBDate().getNewDate(-1);
			oValue.add(value1);
			oValue.add(value2);
			oInvStruct.oAttrRangeMap.put("ShipByDateQryType", oValue);
			cat.debug(" ToDate is :" + value2);
			// End of Set Ship by Date
			cat.debug(" oQryTypeMap list :" + oInvStruct.oQryTypeMap);
			cat.debug(" oAttrRangeMap list :" + oInvStruct.oAttrRangeMap);
			cat.debug(" oValue list :" + oValue);

			/*
			 * The records are collected in 3 groups: records inside LPNs
			 * keyed by LPN, complete LPNs keyed by LPN, and all other
			 * records e.g. SKUs
			 */

			Set lpnsAlreadyAccounted = new HashSet();
			// Get NodeInventory Object
			WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(this
					.getContext(), oInvStruct);

			List invList = null;
			// oPureSkuMap keeps, for each LPN number, the first qualifying record inside that LPN.
			// oPureLpnMap keeps whole-LPN objects, and oOnlySkuAlertObjects keeps records with no
			// LPN.
			Map oPureLpnMap = new HashMap();
			Map oPureSkuMap = new HashMap();
			List oOnlySkuAlertObjects = new ArrayList();

			// PHASE I - Process inventory and add records to SKU, LPN and
			// Pallet lists
			WMSAlertableObject oAlertObject;
			invList = oInvtMgr.getInventory(); // this contains all items
			Collections.sort(invList, _comparator);

			Iterator invIterator = invList.iterator();
			while (invIterator.hasNext()) {
				WMSInventoryStruct oInv = (WMSInventoryStruct) invIterator
						.next();
				// Records that fail the inherited item-class check never reach any group.
				boolean isAppropItemClass = checkForItemClass(null, oInv);
				if (isAppropItemClass) {
					oAlertObject = new WMSAlertableObject();
					// A rejected record leaves its LPN out of lpnsAlreadyAccounted, so that LPN
					// cannot later count as fully covered.
					if (setValuesOnAlertObject(oAlertObject, oInv, false)) {
						if (!YFCCommon.isVoid(oInv.sLPN)) //kept bcus 1 item can be there in multiple lpns
						{
							lpnsAlreadyAccounted.add(oInv.sLPN);

							// Later records in the same LPN still mark it as accounted but are not
							// kept. For example, LPN L1 holding items A then B keeps only A's
							// object.
							if (!oPureSkuMap.containsKey(oInv.sLPN)) {
								oPureSkuMap.put(oInv.sLPN, oAlertObject);
							}
						} else // this is either an SKU or putaway LPN
						{
							oOnlySkuAlertObjects.add(oAlertObject);
						}
					}
				}
			}
			// *****END OF PHASE I****

			// PHASE II - Process LPNs and add records to LPN and Pallet summary
			// lists
			// this contains lpns+pallets at node(all lpns for given items at
			// nodelocs) which are excluded from inventory
			List alreadyAccountedLpns = new ArrayList(lpnsAlreadyAccounted);
			List oChildLpns = new ArrayList();

			List lpnList = oInvtMgr.getLPNs();
			if (lpnList.size() > 0) {
				Iterator lpnIterator = lpnList.iterator();
				while (lpnIterator.hasNext()) {
					WMSInventoryStruct oInv = (WMSInventoryStruct) lpnIterator
							.next();

					// After this step, oChildLpns holds the children not seen in phase I. Parent P
					// with children C1 and C2, both accounted, leaves it empty, so P replaces the
					// entries for C1 and C2. If only C1 is accounted, C2 remains, P is skipped and
					// C1's entry stays. An LPN with no children always qualifies.
					oChildLpns.addAll(getListOfChildLpns(oInv));
					oChildLpns.removeAll(alreadyAccountedLpns);
					if (oChildLpns.isEmpty()) {
						// Fetched again because the removeAll above emptied oChildLpns.
						List oOwnChildLpns = getListOfChildLpns(oInv);
						for (int i = 0; i < oOwnChildLpns.size(); i++) {
							String sChildLpn = (String)oOwnChildLpns.get(i);
							if(oPureSkuMap.containsKey(sChildLpn)){
								oPureSkuMap.remove(sChildLpn);
							}
							
						}

						// It means that all lpns are already part of Pure SKU
						// Map we have created using processing in Phase I
						// Remove the lpns from oPureSKUMap also
						if(oPureSkuMap.containsKey(oInv.sLPN))
						{
							// Drops the parent LPN's own record, if it held inventory directly, so
							// the LPN is not reported from both maps.
							oPureSkuMap.remove(oInv.sLPN);
						}
						
						oAlertObject = new WMSAlertableObject();
						// Passing true skips the quantity checks, so the LPN object is kept
						// whatever its quantity. The first object per LPN number wins.
						if (setValuesOnAlertObject(oAlertObject, oInv, true)) {
							if (!oPureLpnMap.containsKey(oInv.sLPN)) {
								oPureLpnMap.put(oInv.sLPN, oAlertObject);
							}
						}
					} else {
						// It happens when some child LPN are not present
						// directly
					}// if-else

					// Cleared so that one LPN's children don't carry into the next iteration.
					oChildLpns.clear();
				}// while lpns
			}
			cat.debug(" Size of oPureSkuMap :" + oPureSkuMap.size());
			cat.debug(" Size of oPureLpmMap :" + oPureLpnMap.size());
			// The result lists SKU-map values in HashMap order, then whole LPNs, then loose
			// records.
			objectsRequiringAlert.addAll(oPureSkuMap.values());
			objectsRequiringAlert.addAll(oPureLpnMap.values());
			objectsRequiringAlert.addAll(oOnlySkuAlertObjects);
			// *****END OF PHASE II****

		}
		if (cat.isDebugEnabled())
			cat.debug("objectsRequiringAlert:-"
					+ objectsRequiringAlert.size());

		if (objectsRequiringAlert.size() > 0) {
			return (WMSAlertableObject[]) ((WMSAlertableObject[]) objectsRequiringAlert
					.toArray(new WMSAlertableObject[0]));
		} else
			return null;
	}

	/**
	 * Each filter with a zone or size code adds a parenthesized AND of those values; these groups
	 * are ORed together and then ANDed with the node. Filters {Z1,S1} and {Z2,none} give
	 * ((((ZONE_ID=Z1 AND LOCATION_SIZE_CODE=S1) OR (ZONE_ID=Z2)) AND NODE_KEY=n)). No filters give
	 * (NODE_KEY=n), and only empty filters give ((NODE_KEY=n)).
	 */
	private PLTQueryBuilder getLocationListWhereClause(List filterList) {
		PLTQueryBuilder sBigBuilder = new PLTQueryBuilder();
		sBigBuilder.appendOpenParenthesis();
		if (filterList.size() > 0) {
			sBigBuilder.appendOpenParenthesis();
			boolean isValuesNotAvailable = true;
			boolean hasGroup = false;
			for (Iterator i = filterList.iterator(); i.hasNext();) {
				YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter) i
						.next();
				// Recomputed for each filter; a filter with neither value adds no condition and no
				// parentheses.
				isValuesNotAvailable = (YFCObject.isVoid(oLocnMontrFilter
						.getZone_Id()) && YFCObject.isVoid(oLocnMontrFilter
						.getLocation_Size_Code()));
				if (!isValuesNotAvailable) {
					// The first non-empty filter opens the surrounding group, and later ones join
					// with OR.
					if (hasGroup) {
						sBigBuilder.appendOR();
					} else {
						sBigBuilder.appendOpenParenthesis();
					}
					sBigBuilder.appendOpenParenthesis();
				}

				if (!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {
					sBigBuilder.appendString("ZONE_ID", "=", oLocnMontrFilter
							.getZone_Id());
				}
				if (!YFCObject.isVoid(oLocnMontrFilter
						.getLocation_Size_Code())) {
					if (!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {
						sBigBuilder.appendAND();
					}
					sBigBuilder.appendString("LOCATION_SIZE_CODE", "=",
							oLocnMontrFilter.getLocation_Size_Code());
				}

				if (!isValuesNotAvailable) {
					sBigBuilder.appendCloseParenthesis();
					hasGroup = true;
				}
			}
			if (hasGroup) {
				sBigBuilder.appendCloseParenthesis();
				sBigBuilder.appendAND();
				sBigBuilder.appendString("NODE_KEY", "=", this.getNodeKey());
			} else
				sBigBuilder.appendString("NODE_KEY", "=", this.getNodeKey());
			sBigBuilder.appendCloseParenthesis();
		} else {
			sBigBuilder.appendString("NODE_KEY", "=", this.getNodeKey());
		}

		sBigBuilder.appendCloseParenthesis();
		if (cat.isDebugEnabled())
			cat.debug("Where Clause for Listing the Location:-> sWhere is : "
					+ sBigBuilder.getReadableWhereClause());
		return sBigBuilder;
	}

	private List getListOfChildLpns(WMSInventoryStruct oInv) {
		// The set removes repeated LPN numbers. The returned list is new on each call and its
		// order is unspecified.
		Set retVal = new HashSet();
		List oChildLpnList = oInv.getLPN_Hdr().getChildLPNList();
		for (int i = 0; i < oChildLpnList.size(); i++) {
			YFS_LPN_Hdr oHdr = (YFS_LPN_Hdr) oChildLpnList.get(i);
			retVal.add(oHdr.getLPN_No());
		}
		return new ArrayList(retVal);
	}

	/**
	 * Returns false only for non-LPN records whose on-hand plus pending-in minus pending-out is
	 * not positive, or whose on-hand is zero. On-hand 3 with in 0 and out 4 nets -1 and is
	 * rejected. On-hand 0 with in 5 nets 5 but fails the zero check.
	 */
	private boolean setValuesOnAlertObject(WMSAlertableObject oNewAlertObject,
			WMSInventoryStruct oStruct, boolean isLPN) {
		if (cat.isDebugEnabled()) {
			cat.debug("Alertable Object Attributes :" + oStruct.sShipNode
					+ "***********" + oStruct.sLocationId + "***********"
					+ oStruct.sItemId + "***********" + oStruct.sProductClass
					+ "***********" + oStruct.sUOM + "***********"
					+ oStruct.sInventoryOrgCode + "************"
					+ oStruct.sInventoryStatus + "************"
					+ oStruct.oShipByDate + "************" + oStruct.dQuantity);
		}
		// For non-LPN records, do not process if the net quantity is not positive
		if (!isLPN) {
			double requestedQty = (oStruct.dQuantity + oStruct.dPendInQty - oStruct.dPendOutQty);
			if (requestedQty <= 0) {
				return false;
			}
			
			// OR If the quantity for the SKU is zero 
			if (YFCDoubleUtils.equals(oStruct.dQuantity, 0.0))
			{
				return false;
			}
			
		}
		oNewAlertObject.setNodeKey(oStruct.sShipNode);
		oNewAlertObject.setEnterpriseCode(oStruct.sEnterpriseCode);
		oNewAlertObject.setLocationId(oStruct.sLocationId);
		// LPN type Case fills caseId, any other type fills palletId, and no type fills neither.
		if (!YFCObject.isVoid(oStruct.sLPNType)) {
			if (YFCObject.equals(oStruct.sLPNType, "Case")) {
				oNewAlertObject.setCaseId(oStruct.sLPN);
			} else {
				oNewAlertObject.setPalletId(oStruct.sLPN);
			}
		}
		oNewAlertObject.setSegment(oStruct.sSegment);
		oNewAlertObject.setSegmentType(oStruct.sSegmentType);
		oNewAlertObject.setItemId(oStruct.sItemId);
		oNewAlertObject.setProductClass(oStruct.sProductClass);
		oNewAlertObject.setUnitOfMeasure(oStruct.sUOM);

		// Overwrites the enterprise code set above with the inventory organization code.
		oNewAlertObject.setEnterpriseCode(oStruct.sInventoryOrgCode);
		oNewAlertObject.setInventoryStatus(oStruct.sInventoryStatus);

		oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
		oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
		oNewAlertObject.setPendOutQuantity(oStruct.dPendOutQty);
		// The date reference is shared with the record, not copied.
		oNewAlertObject.setShipByDate(oStruct.oShipByDate);
		return true;
	}

}
