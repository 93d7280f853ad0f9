/*
 * Raises an alert for each consolidated inventory record with positive quantity in the monitored
 * node's locations that pass the rule's zone and size filters. getAlertableObjects loads locations
 * with the where clause from getPLTQBForLocations and skips those whose hasInventory is false. For
 * each remaining location it fetches inventory, sorts it with the shared comparator, consolidates
 * it, and turns every record with dQuantity above zero into an alert through
 * setValuesOnAlertObject. No record is suppressed as already alerted, and null is returned when
 * none qualifies.
 */
package com.pelmevel.wms.business.inv.alert;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Filter;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.wms.business.inv.WMSInventoryUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class WMSNonZeroInventoryAlert extends WMSInventoryAlert {
    private static YFCLogCategory cat = YFCLogCategory.instance(WMSNonZeroInventoryAlert.class);

    public WMSNonZeroInventoryAlert(YFSContext oEnv, String nodeKey, String monitorRuleId) {
        super(oEnv, nodeKey, monitorRuleId, "NON_ZERO_INVENTORY");
    }

    /**
     * A single instance used for every sort of fetched inventory.
     */
    private WMSInventoryStructComparator _comparator = new WMSInventoryStructComparator();

    protected WMSAlertableObject[] getAlertableObjects() {
        List filterList = getMonitorFilters();
        PLTQueryBuilder builder = getPLTQBForLocations(filterList);
        if (cat.isDebugEnabled()) {
            cat.debug("sWhere :" + builder.getReadableWhereClause());
        }
        // Loads every matching location with no row cap.
        List locList = YFS_LocationDBHome.getInstance().listWithWhere(getContext(), builder, Integer.MAX_VALUE);
        if (cat.isDebugEnabled()) {
            cat.debug("No of Locns:-- " + locList.size());
        }
        List objectsRequiringAlert = new ArrayList();
        for (Iterator i = locList.iterator(); i.hasNext(); ) {
            YFS_Location oLocation = (YFS_Location)i.next();
            // Locations whose hasInventory flag is false are skipped without an inventory query.
            if (oLocation.hasInventory()) {
                // Lookup key: location and node come from the row, and the rule's enterprise and
                // product class are added only when the rule sets them.
                WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
                oInvStruct.sLocationId = oLocation.getLocation_Id();
                oInvStruct.sShipNode = oLocation.getNode_Key();
                if (!YFCObject.isVoid(getMonitorRule().getEnterprise_Code())) {
                    oInvStruct.sEnterpriseCode = getMonitorRule().getEnterprise_Code();
                }
                if (!YFCObject.isVoid(getMonitorRule().getProduct_Class())) {
                    oInvStruct.sProductClass = getMonitorRule().getProduct_Class();
                }
                WMSGetNodeInventory oInvtMgr = new WMSGetNodeInventory(getContext(), oInvStruct);
                List invList = oInvtMgr.getInventory();
                cat.debug(" inv list :" + invList.size());
                Collections.sort(invList, _comparator);
                WMSInventoryUtil oInvUtil = new WMSInventoryUtil();
                // Quantity is then judged on each record of the consolidated list rather than on
                // the raw inventory rows.
                List conList = oInvUtil.consolidate(invList, new WMSInventoryAlertConsolidator());
                cat.debug(" conList :" + conList.size());
                for (Iterator j = conList.iterator(); j.hasNext(); ) {
                    WMSInventoryStruct oInv = (WMSInventoryStruct)j.next();
                    cat.debug(" INV Struct :" + oInv);
                    // Zero or negative quantities raise no alert; e.g. a record of 5 alerts and a
                    // record of 0 does not.
                    if (oInv.dQuantity > 0) {
                        WMSAlertableObject oAlertObject = new WMSAlertableObject();
                        oAlertObject = setValuesOnAlertObject(oInv);
                        objectsRequiringAlert.add(oAlertObject);
                    }
                }
            }
        }
        if (cat.isDebugEnabled()) {
            cat.debug("objectsRequiringAlert:-" + objectsRequiringAlert.size());
        }
        // Returns null, not an empty array, when nothing qualifies.
        if (objectsRequiringAlert.size() > 0) {
            return (WMSAlertableObject[])(WMSAlertableObject[])objectsRequiringAlert.toArray(new WMSAlertableObject[0]);
        } else {
            return null;
        }
    }
    /**
     * Builds the where clause on location columns. Each filter with a zone or size becomes a
     * parenthesised AND group, the groups are ORed, and the node key is always ANDed in. Filters
     * {zone A} and {zone B, size S} give ( ( ( (ZONE_ID = A) OR (ZONE_ID = B AND
     * LOCATION_SIZE_CODE = S) ) AND NODE_KEY = node ) ). An empty list gives ( NODE_KEY = node ).
     */
    PLTQueryBuilder getPLTQBForLocations(List filterList) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder.appendOpenParenthesis();
        if (filterList.size() > 0) {
            builder.appendOpenParenthesis();
            boolean isValuesNotAvailable = true;
            boolean hasGroup = false;
            for (Iterator i = filterList.iterator(); i.hasNext(); ) {
                YFS_Locn_Monitor_Filter oLocnMontrFilter = (YFS_Locn_Monitor_Filter)i.next();
                isValuesNotAvailable =
                    (
                        YFCObject.isVoid(oLocnMontrFilter.getZone_Id())
                            && YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code()));
                // The first group opens the parenthesis that is closed after the loop; each later
                // group is preceded by OR.
                if (!isValuesNotAvailable) {
                    if (hasGroup) {
                        builder.appendOR();
                    } else {
                        builder.appendOpenParenthesis();
                    }
                    builder.appendOpenParenthesis();
                }
                if (!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {
                    builder.appendString("ZONE_ID", "=", oLocnMontrFilter.getZone_Id());
                }
                if (!YFCObject.isVoid(oLocnMontrFilter.getLocation_Size_Code())) {
                    if (!YFCObject.isVoid(oLocnMontrFilter.getZone_Id())) {
                        builder.appendAND();
                    }
                    builder.appendString("LOCATION_SIZE_CODE", "=", oLocnMontrFilter.getLocation_Size_Code());
                }
                if (!isValuesNotAvailable) {
                    builder.appendCloseParenthesis();
                }
                // hasGroup is set only after a non-empty group is closed, so filters with neither
                // zone nor size add no OR and no parentheses.
                if (!isValuesNotAvailable) {
                    hasGroup = true;
                }
            } // End of for
            if (hasGroup) {
                builder.appendCloseParenthesis();
                builder.appendAND();
                builder.appendString("NODE_KEY", "=", getNodeKey());
            } else {
                builder.appendString("NODE_KEY", "=", getNodeKey());
            }
            builder.appendCloseParenthesis();
        } else {
            builder.appendString("NODE_KEY", "=", getNodeKey());
        } // End of if
        builder.appendCloseParenthesis();
        return builder;
    }
    /**
     * Copies node, location, the SKU key, status and current quantity; pending quantities and
     * segment fields stay unset, and the enterprise code comes from the record's inventory org
     * code.
     */
    private WMSAlertableObject setValuesOnAlertObject(WMSInventoryStruct oStruct) {
        WMSAlertableObject oNewAlertObject = new WMSAlertableObject();
        if (cat.isDebugEnabled()) {
            cat.debug(
                oStruct.sShipNode
                    + "***********"
                    + oStruct.sLocationId
                    + "***********"
                    + oStruct.sItemId
                    + "***********"
                    + oStruct.sProductClass
                    + "***********"
                    + oStruct.sUOM
                    + "***********"
                    + oStruct.sInventoryOrgCode
                    + "************"
                    + oStruct.dQuantity);
        }
        oNewAlertObject.setNodeKey(oStruct.sShipNode);
        oNewAlertObject.setLocationId(oStruct.sLocationId);
        oNewAlertObject.setItemId(oStruct.sItemId);
        oNewAlertObject.setProductClass(oStruct.sProductClass);
        oNewAlertObject.setUnitOfMeasure(oStruct.sUOM);
        oNewAlertObject.setEnterpriseCode(oStruct.sInventoryOrgCode);
        oNewAlertObject.setInventoryStatus(oStruct.sInventoryStatus);
        oNewAlertObject.setCurrentQuantity(oStruct.dQuantity);
        return oNewAlertObject;
    }
}
