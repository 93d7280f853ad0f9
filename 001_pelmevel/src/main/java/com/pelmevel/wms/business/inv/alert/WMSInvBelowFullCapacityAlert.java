/*
 * Finds warehouse locations at the monitored node that can still take more inventory and returns
 * them as alertable objects. getAlertableObjects loads the node's locations that match the monitor
 * filters and have fill code 0 or 1 (getPLTQBForLocations), then gets each location's consolidated
 * inventory (callgetNodeInventory). Locations with SKU dedications compare stock plus pending-in
 * quantity against the dedication's maximum. Other locations work out the remaining room per item
 * classification, from location capacity records where one matches and otherwise from the
 * location's weight and volume (getNoOfPackagesCanBePut). The result is null when no location
 * qualifies.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_CapacityDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YCPCapacity;
import com.pelmevel.shared.ycp.YCPDimension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.util.YFCUOMUtils;
import com.pelmevel.wms.business.common.WMSCapacityUtil;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.common.WMSItemClassificationBridge;
import com.pelmevel.wms.business.inv.WMSConsolidator;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCCounter;
import com.pelmevel.yfc.util.YFCLocale;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Alert which identifies locations that are below their full capacity and
 * can take more inventory.
 * 
 * @see WMSInventoryAlert
 * @see WMSAlertableObject
 */
public class WMSInvBelowFullCapacityAlert extends WMSInventoryAlert {
	/**
	 * Shared logger; every debug message is built only inside an isDebugEnabled guard, so string
	 * concatenation costs nothing when debug is off.
	 */
	private static YFCLogCategory cat = YFCLogCategory
			.instance(WMSInvBelowFullCapacityAlert.class);

	/**
	 * Working variable that getPLTQBForLocations overwrites with each monitor filter in turn, so
	 * after a query is built it holds the last filter in the list.
	 */
	YFS_Locn_Monitor_Filter oLocnMntrFltr = YFS_Locn_Monitor_Filter
			.newInstance(getContext());

	/**
	 * @param oEnv
	 * @param strNodeKey
	 * @param sMonitorId
	 */
	public WMSInvBelowFullCapacityAlert(YFSContext oEnv, String strNodeKey,
			String sMonitorId) {
		// The fixed alert type string passed to the base class identifies this monitor as the
		// below-full-capacity alert.
		super(oEnv, strNodeKey, sMonitorId, "INVENTORY_BELOW_FULL_CAPACITY");
	}

	/**
	 * @return WMSAlertableObject[]
	 * @see com.pelmevel.wms.business.inv.alert.WMSInventoryAlert#getAlertableObjects()
	 */
	protected WMSAlertableObject[] getAlertableObjects() {
		// An empty filter list is allowed; the location query then restricts only by node key,
		// join and fill code.
		List filterList = getMonitorFilters();
		List colAlertableObjects = new ArrayList();
		// Reassigned from setValuesOnAlertObject before every add, so each collected entry is a
		// separate object.
		WMSAlertableObject oAlertObject = new WMSAlertableObject();

		if (cat.isDebugEnabled()) {
			cat.debug("filterList:-" + filterList.size());
		}
		PLTQueryBuilder sBigWhere = getPLTQBForLocations(filterList);
		if (cat.isDebugEnabled()) {
			cat.debug("sBigWhere formed is:--"
					+ sBigWhere.getReadableWhereClause());
		}

		// Integer.MAX_VALUE as the row limit means every matching location is loaded in one call.
		List locationsList = YFS_LocationDBHome.getInstance().listWithWhere(
				getContext(), sBigWhere, Integer.MAX_VALUE);
		if (cat.isDebugEnabled()) {
			cat.debug("locationsList size is:--" + locationsList.size());
		}
		Iterator locationIter = locationsList.iterator();
		YFS_Location oTempLocation = null;
		while (locationIter.hasNext()) {

			oTempLocation = (YFS_Location) locationIter.next();

			// One consolidated entry per item, inventory organization and location, sorted by
			// organization, location and item.
			List conList = callgetNodeInventory(oTempLocation);
			List SkuDedList = oTempLocation.getSKU_DedicationList();
			if (cat.isDebugEnabled()) {
				cat.debug("Location is:--" + oTempLocation.getLocation_Id());
				cat.debug("SkuDedication List size is:--" + SkuDedList.size());
			}
			/*
			 * here we handle any locations that have SKU Dedications defined
			 * for them
			 */
			if (SkuDedList.size() > 0) {
				Iterator iter = SkuDedList.iterator();
				while (iter.hasNext()) {
					YFS_SKU_Dedication oSKUDedLocation = (YFS_SKU_Dedication) iter
							.next();
					double dSkuDedMaxQuant = oSKUDedLocation.getMax_Quantity();
					// A dedication with infinite max quantity has no meaningful shortfall, so it
					// is logged as an error and produces no alert.
					if (Double.isInfinite(dSkuDedMaxQuant)) {
						cat
								.error("Cannot add location "
										+ oSKUDedLocation.getLocation_Id()
										+ " to alert object as it is infinite capacity location");
					} else {
						// Every dedication of the location is compared against the same first
						// inventory entry. Example: quantity 40 plus pending-in 10 is 50, below a
						// max of 100, so an alert is raised if the item class check passes.
						if (conList.size() > 0) {
							WMSInventoryStruct oStruct = (WMSInventoryStruct) conList
									.get(0);
							if (cat.isDebugEnabled()) {
								cat.debug("presentQuan:-" + oStruct.dQuantity);
								cat.debug("present PendInQuan:-"
										+ oStruct.dPendInQty);
								cat
										.debug("oSKUDed.getMax_Quantity():-"
												+ dSkuDedMaxQuant);
							}
							if (oStruct.dQuantity + oStruct.dPendInQty < dSkuDedMaxQuant
									&& checkForItemClass(oSKUDedLocation,
											null)) {
								oAlertObject = setValuesOnAlertObject(oStruct,
										0, oSKUDedLocation);
								colAlertableObjects.add(oAlertObject);
							}
						} else {
							// With no inventory at all, the location is treated as empty and the
							// alert is filled with zero current and pending-in quantities.
							if (checkForItemClass(oSKUDedLocation, null)) {
								oAlertObject = setValuesOnAlertObject(null, 0,
										oSKUDedLocation);
								colAlertableObjects.add(oAlertObject);
							}
						}
					}
				}
			} else {
				// Capacity records are selected by node key, so every record of the node is loaded
				// and later matched to inventory by item classification code.
				PLTQueryBuilder builder = getPLTQBForLocCapacity(oTempLocation);
				if (cat.isDebugEnabled()) {
					cat.debug("Location Capacity Where clause:"
							+ builder.getReadableWhereClause());
				}

				List locCapList = YFS_Location_CapacityDBHome.getInstance()
						.listWithWhere(getContext(), builder, Integer.MAX_VALUE);
				YFS_Location_Capacity oLocCap = null;

				// locCapacityMap maps a classification code to packages that still fit;
				// invStructMap maps a classification code to units already present. Both are
				// created once per location, so they accumulate across all inventory entries of
				// that location.
				HashMap locCapacityMap = new HashMap();
				HashMap invStructMap = new HashMap();
				if (cat.isDebugEnabled()) {
					cat.debug("iterating over inv list returned by getNodeInventory of size "
							+ conList.size());
				}
				Iterator conIter = conList.iterator();
				while (conIter.hasNext()) {
					WMSInventoryStruct oStruct = (WMSInventoryStruct) conIter
							.next();
					// Entries whose item class does not pass the monitor's check are skipped
					// entirely and add nothing to either map.
					boolean isAppropItemClass = checkForItemClass(null, oStruct);
					if (cat.isDebugEnabled()) {
						cat.debug("Is Appropriate Item Class ? "
								+ isAppropItemClass);
					}
					if (isAppropItemClass) {

						if (cat.isDebugEnabled()) {
							cat.debug("oStruct.sItemId:-" + oStruct.sItemId);
							cat.debug("oStruct.sUOM:-" + oStruct.sUOM);
							cat.debug("oStruct.sProductClass:-"
									+ oStruct.sProductClass);
							cat.debug("oStruct.sInventoryOrgCode:-"
									+ oStruct.sInventoryOrgCode);
							cat.debug("oStruct.sShipNode:-"
									+ oStruct.sShipNode);
							cat.debug("oStruct.dQuantity:-" + oStruct.dQuantity);
						}

						// The package breakup maps each YFS_Item_UOM to an Integer count of
						// packages for the entry's quantity; both later loops read it this way.
						Map oItemUomMap = YCMFactory.getInstance()
								.getUomFactory().getPackageBreakUp(getContext(),
										oStruct.sItemId, oStruct.sUOM,
										oStruct.sProductClass,
										oStruct.sInventoryOrgCode,
										oStruct.sShipNode, oStruct.dQuantity);
						computeDimension(oItemUomMap);

						WMSItemClassificationBridge oItemClaBridge = new WMSItemClassificationBridge(
								getContext());
						// The "CAPACITY" classification code is the key that links this inventory
						// entry to location capacity records and to invStructMap totals.
						String sLocCapMapItemClasCode = oItemClaBridge
								.getItemClassificationCode(oStruct, "CAPACITY");
						if (cat.isDebugEnabled()) {
							cat
									.debug("sLocCapMapItemClasCode:-"
											+ sLocCapMapItemClasCode);
						}
						Iterator locCapIter = locCapList.iterator();
						while (locCapIter.hasNext()) {
							oLocCap = (YFS_Location_Capacity) locCapIter.next();
							if (cat
									.isDebugEnabled()) {
								cat
										.debug("oLocCap.getItem_Classification_Code():"
												+ oLocCap
														.getItem_Classification_Code());
							}
							// YFCObject.equals is used for the match, so a record with no
							// classification code lines up with an entry whose code is also empty.
							if (YFCObject
									.equals(
											sLocCapMapItemClasCode,
											oLocCap
													.getItem_Classification_Code())) {
								// The capacity record's packaging type selects the UOM from the
								// breakup; when none matches, getItemUOM hands back the last UOM
								// it iterated.
								YFS_Item_UOM oLocnCapacityUom = getItemUOM(
										oItemUomMap, oLocCap
												.getPackaging_Type());
								if (cat.isDebugEnabled()) {
									cat.debug("oStruct.sUOM:-" + oStruct.sUOM);
									cat.debug("oLocnCapacityUom.getUom():-"
											+ oLocnCapacityUom.getUom());
								}
								long stillCanPutQuantity = 0;
								long stillCanPutPackages = 0;

								// Capacity is shared evenly among the location's inventory
								// entries. Same UOM example: 100 packages over 4 entries is 25,
								// minus 10 present gives 15. Other UOM example: 12 units per
								// package times 10 packages is 120, over 2 entries is 60, minus 20
								// present gives 40.
								if (YFCObject.equals(oStruct.sUOM,
										oLocnCapacityUom.getUom())) {
									stillCanPutQuantity = (long) (oLocCap
											.getNo_Of_Packages()
											/ conList.size() - oStruct.dQuantity);
								} else {
									long packagesAfterUOMConversion = (long) (oLocnCapacityUom
											.getQuantity() * oLocCap
											.getNo_Of_Packages());
									stillCanPutQuantity = (long) (packagesAfterUOMConversion
											/ conList.size() - oStruct.dQuantity);
									if (cat.isDebugEnabled()) {
										cat.debug("packagesAfterUOMConversion:-"
												+ packagesAfterUOMConversion);
									}
								}
								// Units are turned back into whole packages by truncating
								// division; example 40 units at 12 per package gives 3. A zero or
								// negative remainder leaves the package count at 0.
								if (stillCanPutQuantity > 0) {
									stillCanPutPackages = (long) (stillCanPutQuantity / oLocnCapacityUom
											.getQuantity());
								}

								// Keyed by classification, so when several capacity records match
								// the same code the last one processed wins.
								locCapacityMap.put(sLocCapMapItemClasCode,
										new Long(stillCanPutPackages));
								if (cat.isDebugEnabled()) {
									cat.debug("stillCanPutQuantity:-"
											+ stillCanPutQuantity);
									cat.debug("stillCanPutPackages:-"
											+ stillCanPutPackages);
									cat.debug("packagesAlreadyPresent:-"
											+ oStruct.dQuantity
											/ oLocnCapacityUom.getQuantity());

								}
							}
						}

						// Adds up the units present per classification across all UOMs of the
						// breakup, as package count times units per package. Example: 3 cases of
						// 12 plus 5 eaches of 1 adds 41 units.
						Iterator uomIter = oItemUomMap.keySet().iterator();
						while (uomIter.hasNext()) {

							YFS_Item_UOM oItemUom = (YFS_Item_UOM) uomIter
									.next();
							double oItemUomQty = oItemUom.getQuantity();
							YFS_Item oItem = oItemUom.getItem();
							String sInvStructMapItemClasCode = oItemClaBridge
									.getItemClassificationCode(oItem,
											"CAPACITY");

							if (cat.isDebugEnabled()) {
								cat
										.debug("sInvStructMapItemClasCode:-"
												+ sInvStructMapItemClasCode);
							}

							// An existing total is increased rather than replaced, so entries of
							// the same classification at this location add together.
							if (invStructMap
									.containsKey(sInvStructMapItemClasCode)) {
								long oldValue = ((Long) invStructMap
										.get(sInvStructMapItemClasCode))
										.longValue();
								long newValue = new YFCCounter(
										(((Integer) oItemUomMap.get(oItemUom))
												.intValue() * oItemUomQty))
										.longValue();
								invStructMap.put(sInvStructMapItemClasCode,
										new Long(oldValue + newValue));
								if (cat.isDebugEnabled()) {
									cat.debug("oldValue:-" + oldValue);
									cat.debug("newValue:-" + newValue);
								}
							} else {
								invStructMap
										.put(
												sInvStructMapItemClasCode,
												new Long(new YFCCounter(
														(((Integer) oItemUomMap
																.get(oItemUom))
																.intValue() * oItemUomQty))
																.longValue()));

							}
						}
						if (cat.isDebugEnabled()) {
							cat.debug("invStructMap Size:-"
									+ invStructMap.size());
							cat.debug("locCapacityMap Size:-"
									+ locCapacityMap.size());
						}

						// Item details supply the unit weight and volume that
						// getNoOfPackagesCanBePut divides the location's capacity by.
						YFS_Item oItem = YCMFactory
								.getInstance()
								.getItemFactory()
								.getItemDetails(getContext(),
										oStruct.sInventoryOrgCode,
										oStruct.sItemId, oStruct.sProductClass,
										oStruct.sUOM);

						String itemClsCode;
						long noOfPackagesCanBePutFromLocCap;
						long noOfUnitsCanBePut;
						long noOfUnitsAvailable;
						// All classification totals collected so far for the location are checked
						// again for each inventory entry, and any alert raised carries the current
						// entry's item, status and quantities.
						Iterator iter = invStructMap.keySet().iterator();
						while (iter.hasNext()) {
							itemClsCode = (String) iter.next();
							noOfUnitsAvailable = ((Long) invStructMap
									.get(itemClsCode)).longValue();
							noOfUnitsCanBePut = 0;
							// -1 marks that no capacity record applies, which makes
							// getNoOfPackagesCanBePut rely on location size alone.
							noOfPackagesCanBePutFromLocCap = -1;

							/*
							 * if locCapacityMap contains a key corresponding to
							 * item classification code, then get the packages
							 * that can be put, else use the default logic based
							 * on size
							 */

							if (locCapacityMap.size() > 0
									&& locCapacityMap.containsKey(itemClsCode)) {
								noOfPackagesCanBePutFromLocCap = ((Long) locCapacityMap
										.get(itemClsCode)).longValue();
								// Both branches call the same method; only the package limit
								// passed in differs, the record's value here and -1 in the
								// fallback.
								noOfUnitsCanBePut = getNoOfPackagesCanBePut(
										oItem, noOfPackagesCanBePutFromLocCap,
										oTempLocation);
							} else {
								if (cat.isDebugEnabled()) {
									cat
											.debug("No locaCapacityMap found. Calculating based on Location Size");
								}
								noOfUnitsCanBePut = getNoOfPackagesCanBePut(
										oItem, noOfPackagesCanBePutFromLocCap,
										oTempLocation);
							}

							if (cat.isDebugEnabled()) {
								cat.debug("itemClsCode:-" + itemClsCode);
								cat.debug("noOfUnitsAvailable(sum of all UOMs):-"
										+ noOfUnitsAvailable);
								cat.debug("noOfUnitsCanBePut:-"
										+ noOfUnitsCanBePut);
							}
							// An alert needs room for at least one more unit. Example: 50 can be
							// put and 41 are present, a difference of 9, so an alert is added.
							if ((noOfUnitsCanBePut - noOfUnitsAvailable) >= 1) {
								oAlertObject = setValuesOnAlertObject(oStruct,
										noOfUnitsCanBePut, null);
								colAlertableObjects.add(oAlertObject);
							}
						}

					}
				}
			}
		}
		if (cat.isDebugEnabled()) {
			cat.debug("objectsRequiringAlert:-"
					+ colAlertableObjects.size());
		}
		// Callers receive null rather than an empty array when no location qualifies.
		if (colAlertableObjects.size() > 0) {
			return (WMSAlertableObject[]) colAlertableObjects
					.toArray(new WMSAlertableObject[0]);
		} else {
			return null;
		}
	}

	/**
	 * @param oTempLocation
	 * @return query builder selecting the location capacities of the
	 *         location's node
	 */
	PLTQueryBuilder getPLTQBForLocCapacity(YFS_Location oTempLocation) {

		// Only the node key is used, so the result covers the capacity records of every location
		// at that node.
		PLTQueryBuilder sLocCapWhere = new PLTQueryBuilder();

		// Node Key
		sLocCapWhere.appendString("NODE_KEY", "=", oTempLocation.getNode_Key());

		return sLocCapWhere;
	}

	/**
	 * @param filterList
	 * @return query builder selecting the locations matching the monitor
	 *         filters
	 */
	PLTQueryBuilder getPLTQBForLocations(List filterList) {
		// The outer builder holds the table list and the inner builder's conditions are appended
		// to it at the end.
		PLTQueryBuilder bigWhereBuilder = new PLTQueryBuilder(false);
		// Adds YFS_TRAN_LOCN_ATTRS ahead of the conditions so the LOCATION_KEY join further down
		// can refer to it.
		bigWhereBuilder.append(" ,YFS_TRAN_LOCN_ATTRS ");

		PLTQueryBuilder builder = new PLTQueryBuilder();
		if (filterList.size() > 0) {
			// Each filter with a zone or size code becomes one parenthesised group, groups are
			// joined by OR, and one outer parenthesis wraps them all. Example: filters (Z1, S) and
			// (Z2, none) give ((ZONE_ID=Z1 AND LOCATION_SIZE_CODE=S) OR (ZONE_ID=Z2)) AND
			// NODE_KEY=node.
			boolean isValuesNotAvailable = true;
			boolean hasGroup = false;
			// prepare condition for all filters conditions
			for (Iterator iter = filterList.iterator(); iter.hasNext();) {
				oLocnMntrFltr = (YFS_Locn_Monitor_Filter) iter.next();
				isValuesNotAvailable = YFCObject.isVoid(oLocnMntrFltr
						.getZone_Id())
						&& YFCObject.isVoid(oLocnMntrFltr
								.getLocation_Size_Code());
				// A filter with neither zone nor size code opens no group and adds no condition,
				// so it does not widen the OR.
				if (!isValuesNotAvailable) {
					if (hasGroup) {
						builder.appendOR();
					} else {
						builder.appendOpenParenthesis();
					}
					builder.appendOpenParenthesis();
				}
				if (!YFCObject.isVoid(oLocnMntrFltr.getZone_Id())) {
					builder.appendString("YFS_LOCATION.ZONE_ID", "=",
							oLocnMntrFltr.getZone_Id());
				}
				if (!YFCObject.isVoid(oLocnMntrFltr.getLocation_Size_Code())) {
					// AND is needed only when a zone condition already sits inside the same group.
					if (!YFCObject.isVoid(oLocnMntrFltr.getZone_Id())) {
						builder.appendAND();
					}
					builder.appendString(
							"YFS_LOCATION.LOCATION_SIZE_CODE", "=",
							oLocnMntrFltr.getLocation_Size_Code());
				}
				if (!isValuesNotAvailable) {
					builder.appendCloseParenthesis();
					hasGroup = true;
				}
			}
			// close parenthesis for all filter conditions
			if (hasGroup) {
				builder.appendCloseParenthesis();
				builder.appendAND();
				builder.appendString("YFS_LOCATION.NODE_KEY", "=",
						getNodeKey());
			} else {
				builder.appendString("YFS_LOCATION.NODE_KEY", "=",
						getNodeKey());
			}
		} else {
			builder.appendString("YFS_LOCATION.NODE_KEY", "=", getNodeKey());
		}

		// Joins each location to its transaction attributes row, which holds the fill code.
		builder.appendAND();
		builder
				.append("YFS_TRAN_LOCN_ATTRS.LOCATION_KEY = YFS_LOCATION.LOCATION_KEY ");

		// only locations with fill code 1 or 0
		builder.appendAND();
		builder.appendOpenParenthesis();
		builder.appendString("YFS_TRAN_LOCN_ATTRS.FILL_CODE", "=", "1");
		builder.appendOR();
		builder.appendString("YFS_TRAN_LOCN_ATTRS.FILL_CODE", "=", "0");
		builder.appendCloseParenthesis();

		bigWhereBuilder.appendQueryBuilder(builder);
		return bigWhereBuilder;
	}

	/**
	 * @param oTempLocation
	 * @return List of WMSInventoryStruct
	 */
	private List callgetNodeInventory(YFS_Location oTempLocation) {
		// The struct serves as search criteria: location and node always, enterprise and product
		// class only when the monitor rule sets them.
		WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
		oInvStruct.sLocationId = oTempLocation.getLocation_Id();
		oInvStruct.sShipNode = oTempLocation.getNode_Key();
		if (!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())) {
			oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();
		}
		if (!YFCObject.isVoid(getMonitorRule().getProduct_Class())) {
			oInvStruct.sProductClass = getMonitorRule().getProduct_Class();
		}
		// The trimmed template is registered on the context only around construction of
		// WMSGetNodeInventory and cleared before getInventory is called, so later getNodeInventory
		// calls on this context use their normal template.
		YFCDocument getTemplate = getOutputTemplateForGetNodeInventory();
		getContext().setApiTemplate("getNodeInventory",
				getTemplate.getDocument());
		WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(),
				oInvStruct);
		getContext().clearApiTemplate("getNodeInventory");

		List invStructList = oInvtMgr.getInventory();
		if (cat.isDebugEnabled()) {
			cat.debug("invStructList:-" + invStructList.size());
		}
		// Sorting by organization, location and item brings entries with the same key next to each
		// other; the consolidator's equalsKey compares the same three fields. compareTo on a null
		// field would throw here.
		Collections.sort(invStructList, new Comparator() {
			public int compare(Object arg1, Object arg2) {
				WMSInventoryStruct oStruct1 = (WMSInventoryStruct) arg1;
				WMSInventoryStruct oStruct2 = (WMSInventoryStruct) arg2;
				int result = 0;
				// The first check always passes since result starts at 0; it only keeps the chain
				// of tie-breakers uniform.
				if (result == 0) {
					result = oStruct1.sInventoryOrgCode
							.compareTo(oStruct2.sInventoryOrgCode);
				}
				if (result == 0) {
					result = oStruct1.sLocationId
							.compareTo(oStruct2.sLocationId);
				}
				if (result == 0) {
					result = oStruct1.sItemId.compareTo(oStruct2.sItemId);
				}
				return result;
			}
		});
		WMSConsolidator oInvConsolidator = new WMSConsolidator() {
			public boolean equalsKey(WMSInventoryStruct obj1,
					WMSInventoryStruct obj2) {
				if (cat.isDebugEnabled()) {
					cat
							.debug("sItemId:" + obj1.sItemId + "|"
									+ obj2.sItemId);
					cat.debug("sInventoryOrgCode:" + obj1.sInventoryOrgCode
							+ "|" + obj2.sInventoryOrgCode);
					cat.debug("sLocationId:" + obj1.sLocationId + "|"
							+ obj2.sLocationId);
				}
				return YFCObject.equals(obj1.sItemId, obj2.sItemId)
						&& YFCObject.equals(obj1.sInventoryOrgCode,
								obj2.sInventoryOrgCode)
						&& YFCObject.equals(obj1.sLocationId, obj2.sLocationId);
			}

			// Copies only the identifying fields of the first entry in a group; quantities are not
			// set here.
			public WMSInventoryStruct getSummaryValues(WMSInventoryStruct oInv) {
				// intialize the consolidated structure
				WMSInventoryStruct oRetStruct = new WMSInventoryStruct();
				oRetStruct.sShipNode = oInv.sShipNode;
				oRetStruct.sLocationId = oInv.sLocationId;
				oRetStruct.sInventoryOrgCode = oInv.sInventoryOrgCode;
				oRetStruct.sItemId = oInv.sItemId;
				oRetStruct.sUOM = oInv.sUOM;
				oRetStruct.sProductClass = oInv.sProductClass;
				oRetStruct.sInventoryStatus = oInv.sInventoryStatus;
				oRetStruct.sSegmentType = oInv.sSegmentType;
				oRetStruct.sSegment = oInv.sSegment;
				oRetStruct.sInventoryItemKey = oInv.sInventoryItemKey;
				oRetStruct.sInventoryTagKey = oInv.sInventoryTagKey;
				oRetStruct.lFifoNo = oInv.lFifoNo;
				oRetStruct.sReceiptNo = oInv.sReceiptNo;
				oRetStruct.oShipByDate = oInv.oShipByDate;
				oRetStruct.sCountryOfOrigin = oInv.sCountryOfOrigin;
				return oRetStruct;
			}
		};
		WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
		List conList = oInvUtil.consolidate(invStructList, oInvConsolidator);
		if (cat.isDebugEnabled()) {
			cat.debug("conLists size:-" + conList.size());
		}
		return conList;
	}

	/**
	 * @return output template for getNodeInventory without the PendOutQty
	 *         attributes
	 */
	private YFCDocument getOutputTemplateForGetNodeInventory() {

		// Removes PendOutQty from both the location and item detail levels of the standard
		// template. Each getChildElement result is used without a null check, so the template must
		// contain these elements.
		YFCDocument templateDoc = WMSInventoryUtil.getTemplateDocument(
				getContext(), null, "getNodeInventory");
		YFCElement templateElem = templateDoc.getDocumentElement();
		YFCElement LocationInventoryList = templateElem
				.getChildElement("LocationInventoryList");
		YFCElement LocationInventory = LocationInventoryList
				.getChildElement("LocationInventory");
		LocationInventory.removeAttribute("PendOutQty");
		YFCElement ItemInventoryDetailList = LocationInventory
				.getChildElement("ItemInventoryDetailList");
		YFCElement ItemInventoryDetail = ItemInventoryDetailList
				.getChildElement("ItemInventoryDetail");
		ItemInventoryDetail.removeAttribute("PendOutQty");
		if (cat.isDebugEnabled()) {
			cat.debug("Output Template To getNodeInventory:"
					+ templateElem.toString());
		}
		return templateDoc;
	}

	/**
	 * Returns the UOM whose code equals sUom. With no match it returns the last key iterated,
	 * whose order depends on the map, and with an empty map it returns null.
	 */
	private YFS_Item_UOM getItemUOM(Map oPackageMap, String sUom) {
		YFS_Item_UOM oItemUOM = null;
		Set oItemUomSet = oPackageMap.keySet();
		Iterator oIter = oItemUomSet.iterator();
		while (oIter.hasNext()) {
			oItemUOM = (YFS_Item_UOM) oIter.next();
			if (YFCObject.equals(oItemUOM.getUom(), sUom)) {
				break;
			}
		}
		return oItemUOM;
	}

	/**
	 * @param oItem
	 * @param noOfPackagesCanBePutFromLocCap
	 *            packages allowed by the location capacity, negative if none
	 * @param oLocation
	 * @return number of packages that can be put in the location
	 */
	private long getNoOfPackagesCanBePut(YFS_Item oItem,
			long noOfPackagesCanBePutFromLocCap, YFS_Location oLocation) {
		// A capacity is divided by the item's unit weight or volume only when that unit value is
		// positive; otherwise the raw capacity figure stays and still enters the minimum.
		YCPCapacity oCap = oLocation.getTotalCapacity();
		double dByWeight = oCap.getMax_Weight();
		double dByVolume = oCap.getVolume();

		if (!YFCObject.isVoid(oItem)) {
			if (oItem.getUnit_Weight() > 0) {
				dByWeight = dByWeight / oItem.getUnit_Weight();
			}
			if (oItem.getUnit_Volume() > 0) {
				dByVolume = dByVolume / oItem.getUnit_Volume();
			}
		}

		/*
		 * noOfPackagesCanBePutFromLocSize will contain whichever is minimum -
		 * dByWeight or dByVolume
		 */
		long noOfPackagesCanBePutFromLocSize = (long) java.lang.Math.min(
				dByWeight, dByVolume);

		if (cat.isDebugEnabled()) {
			cat.debug("oCap.getMax_Weight():-" + oCap.getMax_Weight());
			cat.debug("oItem.getUnit_Weight():-"
					+ (YFCObject.isVoid(oItem) ? 0 : oItem.getUnit_Weight()));
			cat.debug("oCap.getVolume():-" + oCap.getVolume());
			cat.debug("oItem.getUnit_Volume():-"
					+ (YFCObject.isVoid(oItem) ? 0 : oItem.getUnit_Volume()));
			cat.debug("noOfPackagesCanBePutFromLocSize:-"
					+ noOfPackagesCanBePutFromLocSize);
			cat.debug("noOfPackagesCanBePutFromLocCap:-"
					+ noOfPackagesCanBePutFromLocCap);

		}
		// A non-negative capacity-record limit caps the size-based figure: with 150 the result is
		// 150, with -1 it stays 200.
		if (noOfPackagesCanBePutFromLocCap >= 0) {
			return java.lang.Math.min(noOfPackagesCanBePutFromLocSize,
					noOfPackagesCanBePutFromLocCap);
		} else {
			return noOfPackagesCanBePutFromLocSize;
		}

	}

	/**
	 * @param aMap
	 *            package break up of item uoms to number of packages
	 * @return total dimension of the packages
	 */
	private YCPDimension computeDimension(Map aMap) {
		// Adds up the volume and weight of all packages in a breakup, converted into the node
		// locale's dimension and weight UOMs.
		double volume = 0.0;
		double weight = 0.0;
		// The ship node is looked up by the monitor's node key to get its locale.
		YFS_Ship_Node oShipNode = YFS_Ship_NodeDBHome.getInstance()
				.selectWithShipNode(getContext(), getNodeKey());

		YFCLocale nodeLocale = YFCLocale.getYFCLocale(oShipNode.getLocalecode());
		for (Iterator itr = aMap.keySet().iterator(); itr.hasNext();) {
			YFS_Item_UOM oItemUom = (YFS_Item_UOM) itr.next();
			YFCUOMUtils uomutil = new YFCUOMUtils();
			// Entries are skipped when the locale is missing, leaving both totals at zero.
			if (oItemUom != null && nodeLocale != null) {
				// Auto-unboxing of the Integer package count; a missing count would throw.
				int NoOfPacks = (Integer) aMap.get(oItemUom);
				double length = uomutil.convertUOM(getContext(), oItemUom
						.getLength_Uom(), nodeLocale.getDimensionUOM(),
						oItemUom.getLength(), "DEFAULT");
				double width = uomutil.convertUOM(getContext(), oItemUom
						.getWidth_Uom(), nodeLocale.getDimensionUOM(), oItemUom
						.getWidth(), "DEFAULT");
				double height = uomutil.convertUOM(getContext(), oItemUom
						.getHeight_Uom(), nodeLocale.getDimensionUOM(),
						oItemUom.getHeight(), "DEFAULT");
				double wt = uomutil.convertUOM(getContext(), oItemUom
						.getWeight_Uom(), nodeLocale.getWeightUOM(), oItemUom
						.getWeight(), "DEFAULT");
				// Volume per package is length times width times height, multiplied by the package
				// count. Example: 2 x 3 x 4 with 5 packages adds 120.
				volume = volume + (length * width * height * NoOfPacks);
				weight = weight + (wt * NoOfPacks);

				if (cat.isDebugEnabled()) {
					cat.debug("NoOfPacks:-" + NoOfPacks);
					cat.debug("volume:-" + volume);
					cat.debug("weight:-" + weight);
				}
			}
		}
		// The totals are wrapped into a dimension object for the node's locale.
		YCPDimension oDim = WMSCapacityUtil.getInstance().getDimensionImpl(
				nodeLocale, volume, weight);
		return oDim;
	}

	/**
	 * @param oStruct
	 * @param noOfUnitsCanBePut
	 * @param oSKUDed
	 * @return alertable object filled from the SKU dedication if given, else
	 *         from the inventory
	 */
	private WMSAlertableObject setValuesOnAlertObject(WMSInventoryStruct oStruct,
			long noOfUnitsCanBePut, YFS_SKU_Dedication oSKUDed) {
		// Filled from the SKU dedication when one is given, otherwise from the inventory entry.
		// When both are null the object is returned with no values set.
		if (cat.isDebugEnabled()) {
			if (oStruct != null) {
				cat.debug("Setting values on Alert Object for location:"
						+ oStruct.sLocationId);
			}
		}
		WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
		// On the dedication path max and min come from the dedication, and missing inventory
		// leaves current and pending-in at zero.
		if (oSKUDed != null) {
			if (oStruct != null) {
				oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
				oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
			} else {
				oNewAlertObject.setCurrentQuantity(0);
				oNewAlertObject.setPendInQuantity(0);
			}
			oNewAlertObject.setPendOutQuantity(0);
			oNewAlertObject.setItemId(oSKUDed.getItem_Id());
			oNewAlertObject.setLocationId(oSKUDed.getLocation_Id());
			oNewAlertObject.setMaxQuantity(oSKUDed.getMax_Quantity());
			oNewAlertObject.setMinQuantity(oSKUDed.getMin_Quantity());
			oNewAlertObject.setNodeKey(oSKUDed.getNode_Key());
			oNewAlertObject.setEnterpriseCode(oSKUDed.getEnterprise_Code());
			oNewAlertObject.setProductClass(oSKUDed.getProduct_Class());
			oNewAlertObject.setUnitOfMeasure(oSKUDed.getUom());
			oNewAlertObject.setSegment(oSKUDed.getSegment());
			oNewAlertObject.setSegmentType(oSKUDed.getSegment_Type());
		} else if (oStruct != null) {

			if (cat.isDebugEnabled()) {
				cat.debug("Num Units that can be put:" + noOfUnitsCanBePut);
			}
			// On the inventory path the maximum is the computed number of units that can be put
			// and no minimum is set; pending-out is always 0, since the template drops that
			// attribute.
			oNewAlertObject.setMaxQuantity(noOfUnitsCanBePut);
			oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
			oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
			oNewAlertObject.setPendOutQuantity(0);
			oNewAlertObject.setInventoryStatus(oStruct.sInventoryStatus);
			oNewAlertObject.setItemId(oStruct.sItemId);
			oNewAlertObject.setLocationId(oStruct.sLocationId);
			oNewAlertObject.setNodeKey(oStruct.sShipNode);
			oNewAlertObject.setEnterpriseCode(oStruct.sInventoryOrgCode);
			oNewAlertObject.setProductClass(oStruct.sProductClass);
			oNewAlertObject.setUnitOfMeasure(oStruct.sUOM);
			oNewAlertObject.setSegment(oStruct.sSegment);
			oNewAlertObject.setSegmentType(oStruct.sSegmentType);
		}
		return oNewAlertObject;
	}
}
