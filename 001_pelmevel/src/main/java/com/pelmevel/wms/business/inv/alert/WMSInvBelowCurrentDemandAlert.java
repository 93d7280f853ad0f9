/*
 * Finds inventory rows at a node whose projected quantity (on hand plus pending in minus pending
 * out) is negative, and turns each one into an alertable object. getAlertableObjects picks the
 * zones to scan: from the rule's location monitor filters, each with an optional location size
 * code, or, when there are no filters, every zone whose NODE_KEY matches the monitor rule's node.
 * For each zone, getAlertableObjectsList fetches the inventory, sorts it with the comparator and
 * consolidates rows that share a key. It then keeps the rows that pass the item-class check, go
 * below zero and sit in a matching location, and builds the alert objects from them. The results
 * from all zones are joined into one array, or null when nothing qualifies.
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
import java.util.Iterator;
import java.util.List;

/**
 * This class determines those objects that require an alert to be raised for the inventory below current demand criterion
 */

public class WMSInvBelowCurrentDemandAlert extends WMSInventoryAlert {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSInvBelowCurrentDemandAlert.class);

    /**
	 * Constructor
	 * @param oEnv
	 * @param nodeKey
	 * @param monitorRuleId
	 */
    public WMSInvBelowCurrentDemandAlert(YFSContext oEnv, String nodeKey, String monitorRuleId) {

        // The fixed criterion code goes to WMSInventoryAlert along with the node key and the
        // monitor rule id.
        super(oEnv, nodeKey, monitorRuleId, "INVENTORY_BELOW_CURRENT_DEMAND");

    }

    /**
	 * This is a comparator for the Inventory structs. It is used to ensure
	 * that the data is in order. The sort is on Node + Location + Inv. Org +
	 * Item + UOM + ProductClass + InventoryStatus + Segment Type + Segment
	 *
	 */
    private class InvStructComparator implements Comparator {

        public int compare(Object arg0, Object arg1) {
            return compare((WMSInventoryStruct) arg0, (WMSInventoryStruct) arg1);
        }

        /**
         * Fields are compared in order, and the first non-zero result decides. For example, two
         * structs that match on node and location, with items "A" and "B", return a negative value
         * and the later fields are never read. All nine fields of oInv1 must be non-null, and each
         * field read from oInv2 must be too, since String.compareTo throws a NullPointerException
         * otherwise.
         */
        public int compare(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
            int value = 0;
            if (value == 0)
                value = oInv1.sShipNode.compareTo(oInv2.sShipNode);
            if (value == 0)
                value = oInv1.sLocationId.compareTo(oInv2.sLocationId);
            if (value == 0)
                value = oInv1.sInventoryOrgCode.compareTo(oInv2.sInventoryOrgCode);
            if (value == 0)
                value = oInv1.sItemId.compareTo(oInv2.sItemId);
            if (value == 0)
                value = oInv1.sUOM.compareTo(oInv2.sUOM);
            if (value == 0)
                value = oInv1.sProductClass.compareTo(oInv2.sProductClass);
            if (value == 0)
                value = oInv1.sInventoryStatus.compareTo(oInv2.sInventoryStatus);
            if (value == 0)
                value = oInv1.sSegmentType.compareTo(oInv2.sSegmentType);
            if (value == 0)
                value = oInv1.sSegment.compareTo(oInv2.sSegment);
            return value;
        }
    }

    /**
	 * This method is responsible for the computing the objects that meet the
	 * threshold criteria to raise an alert. Basic algorithm is that all the
	 * inventory (supply) is retrieved and all the demand is retrieved and the
	 * difference computed.
	 * @return a set of alertable objects
	 */
    protected WMSAlertableObject[] getAlertableObjects() {

        // The filter list must not be null, because its size is read right away.
        List filterList = getMonitorFilters();
        List objectsRequiringAlert = new ArrayList();

        if (cat.isDebugEnabled())
            cat.debug("filterList:-" + filterList.size());

        if (filterList.size() > 0) {
            Iterator i = filterList.iterator();
            while (i.hasNext()) {
                YFS_Locn_Monitor_Filter oLocnMntrFltr = (YFS_Locn_Monitor_Filter) i.next();
                // Each filter adds its own zone and size code pair, so a zone listed in two
                // filters is scanned twice.
                objectsRequiringAlert.addAll(getAlertableObjectsList(oLocnMntrFltr.getZone_Id(), oLocnMntrFltr
                        .getLocation_Size_Code()));
            }

        } else {
            PLTQueryBuilder sZoneBuilder = getPLTQBForZone();
            // Integer.MAX_VALUE is passed as the row limit, so the listing is not capped in
            // practice.
            List zoneList = (List) YFS_ZoneDBHome.getInstance().listWithWhere(getContext(), sZoneBuilder,
                    Integer.MAX_VALUE);
            Iterator i = zoneList.iterator();
            while (i.hasNext()) {
                YFS_Zone oZone = (YFS_Zone) i.next();
                // A null size code makes getPLTQBForFilteringLocations skip the LOCATION_SIZE_CODE
                // condition, so any location in the zone can match.
                objectsRequiringAlert.addAll(getAlertableObjectsList(oZone.getZone_Id(), null));
            }
        }

        // Callers get null rather than an empty array when no zone produced an alert.
        if (objectsRequiringAlert.size() > 0)
            return (WMSAlertableObject[]) (WMSAlertableObject[]) objectsRequiringAlert.toArray(new WMSAlertableObject[0]);

        return null;
    }

    /**
	 * @return PLTQueryBuilder for zone
	 */
    PLTQueryBuilder getPLTQBForZone() {
        PLTQueryBuilder sZoneBuilder = new PLTQueryBuilder();
        sZoneBuilder.appendString("NODE_KEY", "=", getMonitorRule().getNode_Key());
        return sZoneBuilder;
    }

    private InvStructComparator _comparator = new InvStructComparator();

    /**
	 * Computes the alertable objects for the given zone, optionally
	 * restricted to locations of the given size code
	 * @param sZoneId
	 * @param sLocSizeCode
	 * @return the list
	 */
    private List getAlertableObjectsList(String sZoneId, String sLocSizeCode) {
        List objectsRequiringAlert = new ArrayList();
        // The struct acts as the search template for WMSGetNodeInventory: the node comes from this
        // alert and the zone comes from the caller.
        WMSInventoryStruct oInvStruct = new WMSInventoryStruct();

        oInvStruct.sShipNode = getNodeKey();
        oInvStruct.sZoneId = sZoneId;

        // Enterprise code and product class are set on the template only when the monitor rule has
        // non-void values. Otherwise these fields keep the struct's defaults.
        if (!YFCObject.isVoid(getMonitorRule().getEnterprise_Code()))
            oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();

        if (!YFCObject.isVoid(getMonitorRule().getProduct_Class()))
            oInvStruct.sProductClass = getMonitorRule().getProduct_Class();

        WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(), oInvStruct);
        List invStructList = (List) oInvtMgr.getInventory();
        // The comparator sorts on the same nine fields that equalsKey below compares, so rows with
        // equal keys end up next to each other.
        Collections.sort(invStructList, _comparator);

        if (cat.isDebugEnabled())
            cat.debug("invStructList:-" + invStructList.size());

        WMSInventoryUtil oInvUtil = new WMSInventoryUtil();

        // The consolidator treats two rows as one key when all nine fields match under
        // YFCObject.equals. The consolidated list is what gets checked against the threshold.
        List conList = (List) oInvUtil.consolidate(invStructList, new WMSConsolidator() {
            public boolean equalsKey(WMSInventoryStruct oInv1, WMSInventoryStruct oInv2) {
                // Structs are equal when node, location, inventory org, item,
                // UOM, product class, status and segment all match
                boolean equal = true;
                equal = equal && YFCObject.equals(oInv1.sShipNode, oInv2.sShipNode);
                equal = equal && YFCObject.equals(oInv1.sLocationId, oInv2.sLocationId);
                equal = equal && YFCObject.equals(oInv1.sInventoryOrgCode, oInv2.sInventoryOrgCode);
                equal = equal && YFCObject.equals(oInv1.sItemId, oInv2.sItemId);
                equal = equal && YFCObject.equals(oInv1.sUOM, oInv2.sUOM);
                equal = equal && YFCObject.equals(oInv1.sProductClass, oInv2.sProductClass);
                equal = equal && YFCObject.equals(oInv1.sInventoryStatus, oInv2.sInventoryStatus);
                equal = equal && YFCObject.equals(oInv1.sSegment, oInv2.sSegment);
                equal = equal && YFCObject.equals(oInv1.sSegmentType, oInv2.sSegmentType);
                return equal;
            }
        });

        if (cat.isDebugEnabled())
            cat.debug("conList:-" + conList.size());

        WMSAlertableObject oAlertObject = new WMSAlertableObject();

        Iterator j = conList.iterator();
        while (j.hasNext()) {
            WMSInventoryStruct oStruct = (WMSInventoryStruct) j.next();
            // Rows that fail the item-class check inherited from WMSInventoryAlert are skipped
            // without a location lookup.
            boolean isAppropItemClass = checkForItemClass(null, oStruct);

            if (isAppropItemClass) {

                if (cat.isDebugEnabled()) {
                    cat.debug("dQuantity:-" + oStruct.dQuantity);
                    cat.debug("dPendInQty:-" + oStruct.dPendInQty);
                    cat.debug("dPendOutQty:-" + oStruct.dPendOutQty);
                }

                // Alerts fire only when the projected quantity is strictly negative. For example,
                // on hand 5, pending in 2 and pending out 10 gives -3, which alerts. On hand 5,
                // pending in 5 and pending out 10 gives exactly 0, which does not.
                if ((oStruct.dQuantity + oStruct.dPendInQty - oStruct.dPendOutQty) < 0) {
                    PLTQueryBuilder sFilterBuilder = getPLTQBForFilteringLocations(sLocSizeCode, oStruct);

                    // One database lookup is made for each qualifying row. If no location matches
                    // the node, the location id and, when given, the size code, the row gets no
                    // alert.
                    YFS_Location oLocation = (YFS_Location) YFS_LocationDBHome.getInstance().selectWithWhere(
                            getContext(), sFilterBuilder);

                    if (oLocation != null) {
                        // Each alert is a new object built from the consolidated row, so the
                        // object created before the loop is replaced, never filled.
                        oAlertObject = setValuesOnAlertObject(oStruct);
                        objectsRequiringAlert.add(oAlertObject);

                    }
                }
            }
        }

        if (cat.isDebugEnabled())
            cat.debug("objectsRequiringAlert:-" + objectsRequiringAlert.size());

        return objectsRequiringAlert;
    }

    /**
	 * @param sLocSizeCode
	 * @param oStruct
	 * @return PLTQueryBuilder for filtering locations
	 */
    PLTQueryBuilder getPLTQBForFilteringLocations(String sLocSizeCode, WMSInventoryStruct oStruct) {
        PLTQueryBuilder sFilterBuilder = new PLTQueryBuilder();
        // The location is always matched by node key and location id, both taken from the
        // consolidated row.
        sFilterBuilder.appendString("NODE_KEY", "=", oStruct.sShipNode);
        sFilterBuilder.appendAND();
        sFilterBuilder.appendString("LOCATION_ID", "=", oStruct.sLocationId);

        // A void size code adds no condition, so the location only has to exist at the node.
        if (!YFCObject.isVoid(sLocSizeCode)) {
            sFilterBuilder.appendAND();
            sFilterBuilder.appendString("LOCATION_SIZE_CODE", "=",
                    sLocSizeCode);

        }
        return sFilterBuilder;
    }

    /**
	 * Sets values on WMSAlertableObject and returns it
	 * @param oStruct
	 * @return WMSAlertableObject
	 */
    private WMSAlertableObject setValuesOnAlertObject(WMSInventoryStruct oStruct) {
        // The pending quantities are copied as they are, so whoever receives the alert can see how
        // the negative total was reached.
        WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
        oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
        oNewAlertObject.setPendInQuantity(oStruct.dPendInQty);
        oNewAlertObject.setPendOutQuantity(oStruct.dPendOutQty);
        oNewAlertObject.setInventoryStatus(oStruct.sInventoryStatus);

        oNewAlertObject.setItemId(oStruct.sItemId);
        oNewAlertObject.setLocationId(oStruct.sLocationId);
        oNewAlertObject.setNodeKey(oStruct.sShipNode);
        // The enterprise code on the alert comes from the row's inventory organization code, not
        // from the monitor rule's enterprise code.
        oNewAlertObject.setEnterpriseCode(oStruct.sInventoryOrgCode);
        oNewAlertObject.setProductClass(oStruct.sProductClass);
        oNewAlertObject.setUnitOfMeasure(oStruct.sUOM);
        oNewAlertObject.setSegment(oStruct.sSegment);
        oNewAlertObject.setSegmentType(oStruct.sSegmentType);

        return oNewAlertObject;
    }
}
