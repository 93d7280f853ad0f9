/*
 * Builds PLTQueryBuilder where clauses over activity demand rows and hands each one to
 * YFS_Activity_DemandDBHome, which runs the select or list. selectWithKey looks up a single demand
 * either by its key or by an exact match on the demand attributes, and that attribute match comes
 * from getActivityDemandWhereClauseQuery. The two listWithWhere overloads wrap either the DB
 * home's own generic where clause or a single column equality. getDemandListForShipmentLine uses
 * getActivityDemandQuery for a table-qualified shipment line and node filter. The only shared
 * state is the singleton instance.
 */
package com.pelmevel.wms.customdb;

import com.pelmevel.shared.dbclasses.YFS_Activity_DemandDBHome;
import com.pelmevel.shared.dbi.YFS_Activity_Demand;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;

import java.util.ArrayList;
import java.util.List;

public class YFS_Activity_DemandCustomDBHome extends YFCObject {

    private static YFCLogCategory cat = YFCLogCategory.instance(YFS_Activity_DemandCustomDBHome.class);

    /**
     * Holds the singleton; it is created lazily by getInstance on the first call and reused
     * afterwards.
     */
    private static YFS_Activity_DemandCustomDBHome _instance = null;

    public static YFS_Activity_DemandCustomDBHome getInstance() {
        if (_instance == null) _instance = new YFS_Activity_DemandCustomDBHome();
        return _instance;
    }

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private YFS_Activity_DemandCustomDBHome() {}

    // Selects by ActivityDemandKey if passed, otherwise by the full set of demand attributes
    public YFS_Activity_Demand selectWithKey(YFSContext _oEnv,
            YFCElement _oXMLElement) {
        // Outer builder that receives either the key condition or the full attribute clause; it is
        // discarded when the element carries neither.
        PLTQueryBuilder oQB = new PLTQueryBuilder();
        // A non-void ActivityDemandKey takes priority, and every other attribute is then ignored.
        if (!YFCObject.isVoid(_oXMLElement
                .getAttribute("ActivityDemandKey"))) {
            oQB
                    .appendOpenParenthesis()
                    .appendString(
                            "ACTIVITY_DEMAND_KEY",
                            "=",
                            fixKeyAttribute(_oXMLElement
                                    .getAttribute("ActivityDemandKey")))
                    .appendCloseParenthesis();
        } else if (!YFCObject.isVoid(_oXMLElement.getAttribute("Node"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("FromActivityGroup"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ForActivityCode"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ShipmentKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("WorkOrderKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ForShipmentLineKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ForWorkOrderKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ForMoveRequestLineKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("LPNNo"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("LPNType"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("OrganizationCode"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ItemId"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("UnitOfMeasure"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("ProductClass"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("InventoryStatus"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("SegmentType"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("Segment"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("DemandLocationId"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("OrderHeaderKey"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("OrderNo"))
                || !YFCObject.isVoid(_oXMLElement.getAttribute("DocumentType"))) {
            // Any one non-void attribute in the list above is enough to reach this branch, but the
            // nested clause still constrains every column, so the absent attributes are compared
            // against whatever fixKeyAttribute returns for them. LPNType counts toward entering
            // the branch but does not appear as a column in the clause.
            oQB.appendQueryBuilder(getActivityDemandWhereClauseQuery(_oXMLElement));
        } else {
            oQB = null;
        }
        // With no key and none of the listed attributes, the method returns null without touching
        // the database.
        if (oQB == null) {
            return null;
        }
        // selectWithWhere on the DB home returns the single demand record that matches the built
        // condition.
        return YFS_Activity_DemandDBHome.getInstance()
                .selectWithWhere(_oEnv, oQB);
    }

    /**
     * Wraps a parenthesised AND chain of equality tests, one per demand attribute, with every
     * value passed through fixKeyAttribute. The three optional keys WorkOrderKey, OrderHeaderKey
     * and OrderNo switch to a condition built by YSCExecuteSqlUtil.makeEqSpaceOrIsNullQB when
     * their attribute is void, instead of comparing against the empty value. The parenthesis
     * opened here is closed only after DOCUMENT_TYPE, so the whole clause nests as one group when
     * appended to the outer builder.
     */
    PLTQueryBuilder getActivityDemandWhereClauseQuery(YFCElement _oXMLEmement) {
        PLTQueryBuilder oQB = new PLTQueryBuilder(false);
        oQB.appendOpenParenthesis().appendString(
                "NODE_KEY",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("Node")));
        oQB.appendAND()
                .appendString(
                        "FROM_ACTIVITY_GROUP",
                        "=",
                        fixKeyAttribute(_oXMLEmement
                                .getAttribute("FromActivityGroup")));
        oQB.appendAND().appendString(
                "FOR_ACTIVITY_CODE",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ForActivityCode")));
        oQB.appendAND().appendString(
                "SHIPMENT_KEY",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ShipmentKey")));

        // When WorkOrderKey is void, the column condition is whatever makeEqSpaceOrIsNullQB
        // produces for WORK_ORDER_KEY; otherwise it is a plain equality on the passed key.
        if (YFCObject.isVoid(_oXMLEmement
                .getAttribute("WorkOrderKey"))) {
            oQB.appendAND().appendQueryBuilder(
                    YSCExecuteSqlUtil
                            .makeEqSpaceOrIsNullQB("WORK_ORDER_KEY"));
        } else {
            oQB.appendAND().appendString(
                    "WORK_ORDER_KEY",
                    "=",
                    fixKeyAttribute(_oXMLEmement
                            .getAttribute("WorkOrderKey")));
        }
        oQB.appendAND().appendString(
                "FOR_SHIPMENT_LINE_KEY",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ForShipmentLineKey")));
        oQB.appendAND().appendString(
                "FOR_WORK_ORDER_KEY",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ForWorkOrderKey")));
        oQB.appendAND().appendString(
                "FOR_MOVE_REQUEST_LINE_KEY",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ForMoveRequestLineKey")));
        oQB.appendAND().appendString(
                "LPN_NO",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("LPNNo")));
        oQB.appendAND()
                .appendString(
                        "ORGANIZATION_CODE",
                        "=",
                        fixKeyAttribute(_oXMLEmement
                                .getAttribute("OrganizationCode")));
        oQB.appendAND().appendString(
                "ITEM_ID",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ItemId")));
        oQB.appendAND().appendString(
                "UOM",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("UnitOfMeasure")));
        oQB.appendAND().appendString(
                "PRODUCT_CLASS",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("ProductClass")));
        oQB.appendAND().appendString(
                "INVENTORY_STATUS",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("InventoryStatus")));
        oQB.appendAND().appendString(
                "SEGMENT_TYPE",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("SegmentType")));
        oQB.appendAND().appendString(
                "SEGMENT",
                "=",
                fixKeyAttribute(_oXMLEmement
                        .getAttribute("Segment")));
        oQB.appendAND()
                .appendString(
                        "DEMAND_LOCATION_ID",
                        "=",
                        fixKeyAttribute(_oXMLEmement
                                .getAttribute("DemandLocationId")));

        // OrderHeaderKey follows the same void-or-equality choice as WorkOrderKey above.
        if (YFCObject.isVoid(_oXMLEmement
                .getAttribute("OrderHeaderKey"))) {
            oQB.appendAND().appendQueryBuilder(
                    YSCExecuteSqlUtil
                            .makeEqSpaceOrIsNullQB("ORDER_HEADER_KEY"));
        } else {
            oQB.appendAND().appendString(
                    "ORDER_HEADER_KEY",
                    "=",
                    fixKeyAttribute(_oXMLEmement
                            .getAttribute("OrderHeaderKey")));
        }
        // OrderNo follows the same void-or-equality choice, applied to ORDER_NO.
        if (YFCObject.isVoid(_oXMLEmement
                .getAttribute("OrderNo"))) {
            oQB.appendAND().appendQueryBuilder(
                    YSCExecuteSqlUtil
                            .makeEqSpaceOrIsNullQB("ORDER_NO"));
        } else {
            oQB.appendAND().appendString(
                    "ORDER_NO",
                    "=",
                    fixKeyAttribute(_oXMLEmement
                            .getAttribute("OrderNo")));
        }

        // DOCUMENT_TYPE is matched with IN against two values, the passed type and a single space,
        // so rows that hold a blank type also qualify. For example, DocumentType="0001" yields
        // DOCUMENT_TYPE IN (fixed "0001", " "). This step also closes the parenthesis opened at
        // the start of the clause.
        oQB.appendAND()
                .appendStringForIN(
                        "DOCUMENT_TYPE",
                        new String[] {
                                fixKeyAttribute(_oXMLEmement
                                        .getAttribute("DocumentType")),
                                " " }).appendCloseParenthesis();
        return oQB;
    }

    /**
     * Every attribute value in the key lookup and in the attribute clause goes through here, and
     * the formatting itself is delegated to the DB home's fixDBString.
     */
    private String fixKeyAttribute(String inp) {
        return (YFS_Activity_DemandDBHome.fixDBString(inp));
    }

    /**
     * Lets the DB home derive a where clause from the element's attributes; the result is capped
     * at Integer.MAX_VALUE rows, so in practice it is unbounded.
     */
    public List listWithWhere(YFSContext oEnv, YFCElement _oXMLElement) {

        List retVal = new ArrayList();
        PLTQueryBuilder sWhereBuilder = YFS_Activity_DemandDBHome.getInstance()
                .getWhereClausePS(_oXMLElement);
        // A void builder means no usable condition was derived, and the method then returns the
        // empty list instead of querying.
        if (!YFCObject.isVoid(sWhereBuilder)) {
            // appendWhereByDefault is applied to the derived builder only after the void check,
            // just before it is passed to the list call.
            sWhereBuilder.appendWhereByDefault();
            retVal.addAll(YFS_Activity_DemandDBHome.getInstance().listWithWhere(
                    oEnv, sWhereBuilder, Integer.MAX_VALUE));
        }
        return retVal;
    }

    /**
     * Single column equality filter; the column name and value are placed into the builder as
     * given, and at most iMaxNumRecords rows are returned.
     */
    public List listWithWhere(YFSContext oEnv, String sColumnName,
            String sValue, int iMaxNumRecords) {
        PLTQueryBuilder sWhereBuilder = new PLTQueryBuilder();

        sWhereBuilder.appendString(sColumnName, "=", sValue);

        return YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv,
                sWhereBuilder, iMaxNumRecords);

    }

    /**
     * Lists every demand for one shipment line at one node, with no row cap; the filter comes from
     * getActivityDemandQuery.
     */
    public List getDemandListForShipmentLine(YFSContext oEnv,
            String sShipmentLineKey, String sNodeKey) {
        PLTQueryBuilder sWhereBuilder = getActivityDemandQuery(
                sShipmentLineKey, sNodeKey);
        return YFS_Activity_DemandDBHome.getInstance().listWithWhere(oEnv,
                sWhereBuilder, Integer.MAX_VALUE);
    }

    /**
     * Qualifies each column with the demand table code and resolves the column names from the
     * attribute names "ForShipmentLineKey" and "Node" through the DB home, giving table.column =
     * value joined by AND. The two values are used as passed and do not go through
     * fixKeyAttribute.
     */
    PLTQueryBuilder getActivityDemandQuery(String sShipmentLineKey,
            String sNodeKey) {
        PLTQueryBuilder oQB = new PLTQueryBuilder();
        oQB
                .appendString(
                        YFS_Activity_Demand.getTableCode()
                                + "."
                                + YFS_Activity_DemandDBHome.getInstance()
                                        .getColumnName(
                                                "ForShipmentLineKey"),
                        "=", sShipmentLineKey);
        oQB
                .appendAND()
                .appendString(
                        YFS_Activity_Demand.getTableCode()
                                + "."
                                + YFS_Activity_DemandDBHome.getInstance()
                                        .getColumnName(
                                                "Node"),
                        "=", sNodeKey);
        return oQB;
    }

}
