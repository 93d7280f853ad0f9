/*
 * Recalculates the stored weight, volume and fill state of warehouse locations after a location
 * size or an item's unit weight has changed. getJobs turns the agent criteria into one execute
 * message per matching location. Each message copies every criteria attribute and adds the
 * location's id, key, size code and node. executeJob takes one message, locks the location row and
 * reads the location's loose inventory and LPNs through WMSGetNodeInventory with a reduced output
 * template. It then rewrites the location's transactional attributes: available, net available and
 * pend-in weight and volume, and the fill code. On the item-size path it also rewrites and saves
 * LPN header weights, nested LPNs first.
 */
package com.pelmevel.wms.agent.server;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_HdrDBHome;
import com.pelmevel.shared.dbclasses.YFS_LPN_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Item_UOM;
import com.pelmevel.shared.dbi.YFS_LPN_Dtl;
import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.shared.dbi.YFS_Location;
import com.pelmevel.shared.dbi.YFS_Location_Inventory;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.shared.wms.WMSFactory;
import com.pelmevel.shared.ycm.YCMFactory;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.wms.business.common.WMSInventoryStruct;
import com.pelmevel.wms.business.inv.WMSGetNodeInventory;
import com.pelmevel.ycp.agent.server.YCPAbstractAgent;
import com.pelmevel.ycp.uom.UOMHelper;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCDoubleUtils;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;

/**
 * Agent class to recalculate volume and weight of a location, in case of
 * the location size being modified or item size being modified.
 *
 * The getJobs() criteria are received in the form:
 * 
 * <Agent CriteriaId='XYZ'>
 *    <AgentCriteria  AgentCriteriaGroup=""
 *                    EnterpriseCode=""
 *                    Node=""
 *                    LocationSizeCode=""
 *                    LocationId=""
 *                    RecalcReason='LocationSizeChange / ItemSizeChange'
 *                    [ItemID=""]   (only in case of item size change)
 *                    [UnitOfMeasure=""]    (only in case of item size change)
 *    />
 * </Agent>
 */
public class WMSRecalculateLocationDimensionsAgent
        extends YCPAbstractAgent {
    //Logger instance
    private static YFCLogCategory cat = YFCLogCategory
            .instance(WMSRecalculateLocationDimensionsAgent.class);


    /**
     * @see com.pelmevel.ycp.japi.agent.YCPBaseAgent#executeJob(YFSEnvironment, org.w3c.dom.Document)
     */
    public void executeJob(YFSEnvironment env, Document executionMessage)
            throws Exception {
        // The try/finally pairs beginTimer with endTimer, so the timer is closed on every path,
        // including the early returns and any exception.
        try {
            cat.beginTimer("executeJob");
            YFCDocument docLocation = YFCDocument.getDocumentFor(executionMessage);
            YFCElement locationElem = docLocation.getDocumentElement();
            // The message element is the document built by populateExecuteMessages, so its
            // attributes are the criteria plus LocationId, LocationKey, LocationSizeCode and Node.
            // If no location matches, the job ends without changing anything.
            YFS_Location oLocation = YFS_LocationDBHome.getInstance().selectWithKey((YFSContext) env, locationElem);
            if (YFCObject.isVoid(oLocation))
                return;

            // The location is read a second time by its primary key with the for-update-wait
            // select, so a concurrent job on the same location waits instead of interleaving its
            // writes to the location attributes.
            oLocation = YFS_LocationDBHome.getInstance()
                    .selectWithPKForUpdWait((YFSContext) env, oLocation
                            .getLocation_Key());

            // Location id and node key are the only filters set on the struct, so the inventory
            // read below covers just this one location.
            WMSInventoryStruct oInvStruct = new WMSInventoryStruct();
            oInvStruct.sLocationId = oLocation.getLocation_Id();
            oInvStruct.sShipNode = oLocation.getNode_Key();

            //create stub template for WMSGetNodeInventory using outputTemplate
            YFCDocument getNodeInvTemplateDoc = getOutputTemplateForGetNodeInventory();

            // This debug line only logs the reduced template; it has no effect on the query.
            cat.debug("--Called getNodeInventory with pruned output template---:\n"
                            + getNodeInvTemplateDoc.getDocumentElement());

            //set output template in the context
            cat.debug("--Set pruned template for getNodeInventory in the env---:\n");
            // The reduced template is registered under the getNodeInventory API name only around
            // the construction of WMSGetNodeInventory. It is cleared right after, so later calls
            // in this environment do not inherit it.
            env.setApiTemplate("getNodeInventory", getNodeInvTemplateDoc.getDocument());

            // The oNodeInv object is the source of both lists used below: getInventory returns the
            // loose location inventory and getLPNs returns the LPNs in the location.
            WMSGetNodeInventory oNodeInv = new WMSGetNodeInventory((YFSContext) env, oInvStruct);

            //clear the api template set for getNodeInventory
            env.clearApiTemplate("getNodeInventory");
            cat.debug("--UnSet the pruned template for getNodeInventory in the env---:\n");

            // RecalcReason arrives unchanged from the agent criteria, because
            // populateExecuteMessages copies all criteria attributes into each message.
            String sRecalcReason = locationElem.getAttribute("RecalcReason");

            // Any reason other than the two handled here leaves the location unchanged, even
            // though the inventory has already been read. getJobs only emits messages for these
            // two reasons.
            if (YFCObject.equals("LocationSizeChange",
                    sRecalcReason)) {
                // A location size with infinite capacity is never measured. It gets fill code "1",
                // its available and pend-in values are zeroed, and the recalculation is skipped.
                if (YFCObject.equals("Y", oLocation.getLocation_Size()
                        .getIs_Infinite_Capacity())) {
                    YFS_Tran_Locn_Attrs oTran = oLocation.getTran_Locn_Attrs();

                    oTran.setFill_Code("1");
                    oTran.setAvailable_Volume(0.0d);
                    oTran.setAvailable_Weight(0.0d);
                    oTran.setPend_In_Weight(0.0d);
                    oTran.setPend_In_Volume(0.0d);
                    // The update persists the zeroed attributes. The return that follows skips
                    // updateLocationInventoryForLocationSizeChanges entirely.
                    oTran.update();
                    return;
                }
                // This path recomputes the location totals from current inventory against the new
                // size limits. LPN weights are left unchanged.
                updateLocationInventoryForLocationSizeChanges((YFSContext) env,
                        oLocation, locationElem, oNodeInv);
            }
            else if (YFCObject.equals("ItemSizeChange",
                    sRecalcReason)) {
                // This path first rewrites the LPN weights from the changed unit weight, then
                // recomputes the location totals.
                updateLPNAndLocationInventoryForItemSizeChanges((YFSContext) env,
                        oLocation, locationElem, oNodeInv);
            }
        }
        finally {
            // The timer ends here on every path, matching the beginTimer call at the top of the
            // try block.
            cat.endTimer("executeJob");
        }
    }

    /**
     * Gets a list of locations for which the total weight / volume needs to be
     * recalculated, if either the location dimensions have changed or the item
     * dimensions have changed.
     *
     * @see com.pelmevel.ycp.japi.agent.YCPBaseAgent#getJobs(YFSEnvironment, org.w3c.dom.Document, org.w3c.dom.Document)
     */
    public List getJobs(YFSEnvironment env, Document criteria,
                        Document lastMessageCreated) throws Exception {
        try {
            cat.beginTimer("getJobs");
            //interrupt the monitor to break out of the infinite loop in the monitor.
            if (!YFCObject.isVoid(lastMessageCreated))
                return null;

            // The cast to YFSContext is needed because every DB home call below takes the context
            // type rather than the environment interface.
            YFSContext oEnv = (YFSContext) env;

            // The list holds org.w3c.dom.Document objects, one per location, each passed later to
            // executeJob as its execution message.
            List retVal = new java.util.ArrayList();

            YFCElement eCriteria = YFCDocument.getDocumentFor(criteria)
                    .getDocumentElement();
            // RecalcReason decides how locations are found: by location attributes for a size
            // change, or by where an item's inventory sits for an item size change.
            String sRecalcReason = eCriteria.getAttribute("RecalcReason");

            // A missing reason fails the whole run with WMS00293. The criteria attributes are
            // attached to the exception so the error shows which criteria were used.
            if (YFCObject.isVoid(sRecalcReason)) {
                YFCException e = new YFCException("WMS00293");
                e.setAttributes(eCriteria.getAttributes());
                throw e;
            }

            if (YFCObject.equals("LocationSizeChange",
                    sRecalcReason)) {
                // This builds the location list for a location size change.
                populateListForLocationSizeChanges(oEnv, eCriteria, retVal);
            }
            else if (YFCObject.equals("ItemSizeChange",
                    sRecalcReason)) {
                // This builds the location list for an item size change.
                populateListForItemSizeChanges(oEnv, eCriteria, retVal);
            }
            else {
                // An unrecognised reason raises the same WMS00293 error as a missing one.
                YFCException e = new YFCException("WMS00293");
                e.setAttributes(eCriteria.getAttributes());
                throw e;
            }
            // When no location matches, the returned list is empty but not null. Only the early
            // return for a non-void lastMessageCreated yields null.
            return retVal;
        }
        finally {
            cat.endTimer("getJobs");
        }
    }

    /**
     * The node scope is chosen in this order: the Node attribute if set, else the
     * AgentCriteriaGroup, else every node flagged for real-time DCM integration. The location
     * filters in populateListFromShipNodes apply in all three cases.
     */
    private void populateListForLocationSizeChanges(YFSContext oEnv,
                                                    YFCElement eCriteria, List retVal) {
        String sAgentCriteriaGroupId = eCriteria.getAttribute("AgentCriteriaGroup");
        String sShipNode = eCriteria.getAttribute("Node");
        cat.debug("--ShipNode mapped to Node attribute of Agent Criteria---["
                        + sShipNode + "]");
        // If Ship Node is defined, then List the locations associated with the ship node.
        if (!YFCObject.isVoid(sShipNode)) {
            // A single Node is wrapped in a one-element list so it can use the same IN-clause path
            // as a list of nodes.
            List shipNodeList = new ArrayList(1);
            shipNodeList.add(sShipNode);
            populateListFromShipNodes(oEnv, eCriteria, shipNodeList, retVal);
        }
        else {
            if (!YFCObject.isVoid(sAgentCriteriaGroupId))
                // If the node criteria is not defined, define list based on
                // the agent criteria group id
                populateListFromAgentCriteria(oEnv, eCriteria,
                        sAgentCriteriaGroupId, retVal);
            else
                // If agent criteria group is also void, then the list is all
                // the ship nodes in the entire warehouse.
                populateListFromAllShipNodes(oEnv, eCriteria, retVal);
        }
    }


    /**
     * Passing an empty group id makes populateListFromAgentCriteria drop the group condition. That
     * leaves only DcmIntegrationRealTime = 'Y' as the ship node filter.
     */
    private void populateListFromAllShipNodes(YFSContext oEnv,
                                              YFCElement eCriteria, List retVal) {
        populateListFromAgentCriteria(oEnv, eCriteria, "", retVal);
    }

    /**
     * Ship nodes matching the group are read in full, with Integer.MAX_VALUE as the row limit.
     * Their codes are collected and passed on as the node list for the location query.
     */
    private void populateListFromAgentCriteria(YFSContext oEnv,
                                               YFCElement eCriteria, String sAgentCriteriaGroupId, List retVal) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        // The overload that takes a builder only builds the WHERE clause, so the clause can be
        // built without a database call.
        builder = populateListFromAgentCriteria(builder, sAgentCriteriaGroupId);

        // Rows come back as YFS_Ship_Node objects. Only the ship node code of each is used below.
        List shipNodeObjectList = YFS_Ship_NodeDBHome.getInstance()
                .listWithWhere(oEnv, builder, Integer.MAX_VALUE);
        List shipNodeList = new ArrayList(shipNodeObjectList.size());
        for (Iterator i = shipNodeObjectList.iterator(); i.hasNext(); ) {
            YFS_Ship_Node oNode = (YFS_Ship_Node) i.next();
            shipNodeList.add(oNode.getShip_Node());
        }
        populateListFromShipNodes(oEnv, eCriteria, shipNodeList, retVal);
    }

    /**
     * The clause always requires DcmIntegrationRealTime = 'Y'. The AgentCriteriaGroup equality is
     * ANDed on only when a group id is given; for example, group "G1" gives DcmIntegrationRealTime
     * = 'Y' AND AgentCriteriaGroup = 'G1'.
     */
    PLTQueryBuilder populateListFromAgentCriteria(PLTQueryBuilder builder,
                                                  String sAgentCriteriaGroupId) {
        builder
                .appendString(YFS_Ship_NodeDBHome.getInstance()
                        .getColumnName("DcmIntegrationRealTime"), "=", "Y");
        if (!YFCObject.isVoid(sAgentCriteriaGroupId))
            builder.appendAND().appendString(
                    YFS_Ship_NodeDBHome.getInstance().getColumnName(
                            "AgentCriteriaGroup"), "=", sAgentCriteriaGroupId);
        return builder;
    }

    /**
     * LocationSizeCode, LocationId and ZoneId are read from the criteria. Each may be empty, and
     * the overload below decides which of them is used.
     */
    private void populateListFromShipNodes(YFSContext oEnv,
                                           YFCElement eCriteria, List shipNodeList, List retVal) {
        String sLocationSize = eCriteria.getAttribute("LocationSizeCode");
        String sLocationId = eCriteria.getAttribute("LocationId");
        String sZoneId = eCriteria.getAttribute("ZoneId");

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = populateListFromShipNodes(builder, shipNodeList,
                sLocationSize, sLocationId, sZoneId);

        // The readable form of the WHERE clause is logged before the query, so the clause actually
        // run can be seen in debug output.
        cat.debug("where to find location list: "
                + builder.getReadableWhereClause());
        // The matching locations are read as full YFS_Location rows. This is why LocationKey and
        // LocationSizeCode are filled in the messages on this path.
        List locationList = YFS_LocationDBHome.getInstance().listWithWhere(
                oEnv, builder, Integer.MAX_VALUE);
        populateExecuteMessages(eCriteria, locationList, retVal);
    }

    /**
     * The node IN list always comes first. At most one location filter follows: the size-code
     * subquery only when LocationId is empty, else LocationId, else ZoneId. For example,
     * LocationSizeCode "S" with LocationId "A1" filters on LOCATION_ID = 'A1' and ignores the size
     * code.
     */
    PLTQueryBuilder populateListFromShipNodes(PLTQueryBuilder builder,
                                              List shipNodeList, String sLocationSize, String sLocationId,
                                              String sZoneId) {
        builder = getWhereClauseForShipNodeList(builder, shipNodeList);
        if (!YFCObject.isVoid(sLocationSize) && (YFCObject.isVoid(sLocationId))) {
            // The size filter is written as LOCATION_ID IN (subquery). The parentheses around the
            // subquery text come from appendOpenParenthesis and appendCloseParenthesis.
            builder.appendAND().append("LOCATION_ID IN").appendOpenParenthesis();
            builder = getWhereClauseForLocationSize(builder, sLocationSize);
            builder.appendCloseParenthesis();
        }
        else if (!YFCObject.isVoid(sLocationId))
            builder.appendAND().appendString("LOCATION_ID", "=", sLocationId);
        else if (!YFCObject.isVoid(sZoneId))
            builder.appendAND().appendString("ZONE_ID", "=", sZoneId);
        return builder;
    }


    /**
     * The node codes are copied into a String array for appendStringForIN. An empty list appends
     * nothing to the builder.
     */
    PLTQueryBuilder getWhereClauseForShipNodeList(PLTQueryBuilder builder,
                                                  List shipNodeList) {
        ArrayList list = new ArrayList();
        if (shipNodeList.size() > 0) {
            for (Iterator i = shipNodeList.iterator(); i.hasNext(); ) {
                String sNode = (String) i.next();
                list.add(sNode);
            }
            builder.appendStringForIN(YFS_Location_InventoryDBHome.getInstance()
                    .getColumnName("Node"), (String[]) list
                    .toArray(new String[list.size()]));
        }
        return builder;
    }


    /**
     * Gets the sql query for finding the list of locations associated with the
     * location size.
     * The sql is in the form:
     * select yantra_identifier LOCATION_ID FROM YFS_LOCATION WHERE
     * LOCATION_SIZE_CODE = {:Criteria.LocationSizeCode:}
     *
     * @param builder
     * @param sLocationSize
     * @return
     */
    PLTQueryBuilder getWhereClauseForLocationSize(PLTQueryBuilder builder,
                                                  String sLocationSize) {
        // This appends the raw subquery text that goes inside the parentheses opened by the
        // caller. The size code itself is added as a bound string comparison by appendString.
        builder.append(" SELECT ");
        builder.append(YFSEntityDBHome.YANTRA_IDENTIFIER).append(
                " LOCATION_ID FROM YFS_LOCATION WHERE ");
        builder.appendString(YFS_LocationDBHome.getInstance().getColumnName(
                "LocationSizeCode"), "=", sLocationSize);
        return builder;
    }


    /**
     * For an item size change, EnterpriseCode is treated as the catalog organization. Locations
     * are found in every inventory organization that uses that catalog, then turned into execute
     * messages.
     */
    private void populateListForItemSizeChanges(YFSContext oEnv,
                                                YFCElement eCriteria, List retVal) {
        String sEnterpriseCode = eCriteria.getAttribute("EnterpriseCode");
        List invOrgList = getInvOrgListForCatOrg(oEnv, sEnterpriseCode);

        List locationList = getLocationsFromItemAttributes(oEnv, invOrgList,
                eCriteria);

        populateExecuteMessages(eCriteria, locationList, retVal);

    }

    /**
     * This runs the organization query with no row limit and returns YFS_Organization rows.
     */
    private List getInvOrgListForCatOrg(YFSContext oEnv, String sCatOrg) {
        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = getInvOrgListForCatOrg(builder, sCatOrg);

        return YFS_OrganizationDBHome.getInstance().listWithWhere(oEnv,
                builder, Integer.MAX_VALUE);
    }

    /**
     * The clause keeps organizations whose catalog organization is sCatOrg and whose inventory
     * organization code equals their own organization code. The second condition compares two
     * columns, so it is appended as raw text rather than with appendString.
     */
    PLTQueryBuilder getInvOrgListForCatOrg(PLTQueryBuilder builder,
                                           String sCatOrg) {
        builder.appendString(YFS_OrganizationDBHome.getInstance()
                .getColumnName("CatalogOrganizationCode"), "=", sCatOrg);
        builder.appendAND().append(
                YFS_OrganizationDBHome.getInstance().getColumnName(
                        "InventoryOrganizationCode")
                        + "="
                        + YFS_OrganizationDBHome.getInstance().getColumnName(
                        "OrganizationCode"));
        return builder;
    }

    /**
     * The result holds transient YFS_Location objects with only location id and node key set. They
     * are gathered first from loose location inventory, then from LPN locations. No de-duplication
     * is done, so a location found in several rows yields one message per row.
     */
    private List getLocationsFromItemAttributes(YFSContext oEnv,
                                                List invOrgList, YFCElement eCriteria) {
        List retVal = new ArrayList();
        String sItemId = eCriteria.getAttribute("ItemID");
        String sUom = eCriteria.getAttribute("UnitOfMeasure");

        List invItemKeyList = this.getInventoryItemKeyList(oEnv, invOrgList,
                sItemId, sUom);

        // With no matching inventory item keys, nothing is queried, which also avoids building an
        // empty IN list.
        if (0 == invItemKeyList.size())
            return retVal;
        // formulate sql.
        Set columnSetLocnInv = new HashSet();
        // Only LocationId and Node are selected from location inventory, and the same column set
        // is reused for the LPN location query.
        columnSetLocnInv.add("LocationId");
        columnSetLocnInv.add("Node");

        PLTQueryBuilder builder = getLocationsFromItemAttributes1(oEnv, invItemKeyList);

        // Each location inventory row holding one of the item's inventory item keys yields one
        // location entry.
        List locnInvList = YFS_Location_InventoryDBHome.getInstance()
                .listWithWhere(oEnv, builder, Integer.MAX_VALUE, columnSetLocnInv);
        for (Iterator i = locnInvList.iterator(); i.hasNext(); ) {
            YFS_Location_Inventory oLocnInv = (YFS_Location_Inventory) i.next();
            // These location objects are built in memory and never saved. They only carry id and
            // node key into populateExecuteMessages.
            YFS_Location oLoc = YFS_Location.newInstance(oEnv);
            oLoc.setLocation_Id(oLocnInv.getLocation_Id());
            oLoc.setNode_Key(oLocnInv.getNode_Key());
            retVal.add(oLoc);
        }

        // The second builder targets LPN locations through the outermost LPN numbers whose details
        // hold the item.
        PLTQueryBuilder builder2 = getLocationsFromItemAttributes2(oEnv, invItemKeyList);

        // If no LPN detail holds the item, the builder stays empty and the LPN location query is
        // skipped.
        if (builder2.hasQueryAdded()) {
            cat.debug("where to find locations from lpn inv: "
                            + builder2.getReadableWhereClause());

            // LPN location rows are read with the same two-column projection, then mapped to
            // location entries the same way as the loose inventory rows.
            List lpnLocnList = YFS_LPN_LocationDBHome.getInstance()
                    .listWithWhere(oEnv, builder2, Integer.MAX_VALUE,
                            columnSetLocnInv);
            for (Iterator i = lpnLocnList.iterator(); i.hasNext(); ) {
                YFS_LPN_Location oLpnLocn = (YFS_LPN_Location) i.next();
                YFS_Location oLoc = YFS_Location.newInstance(oEnv);
                oLoc.setLocation_Id(oLpnLocn.getLocation_Id());
                oLoc.setNode_Key(oLpnLocn.getNode_Key());
                retVal.add(oLoc);
            }
        }
        return retVal;
    }

    /**
     * When the list of outermost LPN numbers is non-empty, the builder holds WHERE OuterMostLPNNo
     * IN (...). When it is empty, the builder holds nothing, and the caller checks for that with
     * hasQueryAdded.
     */
    PLTQueryBuilder getLocationsFromItemAttributes2(YFSContext oEnv,
                                                    List invItemKeyList) {
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        List outerLPNNoList = getOutermostLPNNoList(oEnv, invItemKeyList);
        if (outerLPNNoList.size() != 0) {
            builder
                    .appendWHERE()
                    .appendStringForIN(
                            YFS_LPN_DtlDBHome.getInstance().getColumnName(
                                    "OuterMostLPNNo"),
                            (String[]) outerLPNNoList
                                    .toArray(new String[outerLPNNoList.size()]));
        }

        cat.debug("where to find locations from locn inv: "
                + builder.getReadableWhereClause());
        return builder;
    }

    /**
     * The builder starts with an explicit WHERE and then an IN over the inventory item keys.
     * Callers ensure the key list is non-empty before this is built.
     */
    PLTQueryBuilder getLocationsFromItemAttributes1(YFSContext oEnv,
                                                    List invItemKeyList) {
        PLTQueryBuilder builder = new PLTQueryBuilder(false);
        // formulate sql.
        builder
                .appendWHERE()
                .appendStringForIN(
                        YFS_Inventory_ItemDBHome.getInstance().getColumnName(
                                "InventoryItemKey"),
                        (String[]) invItemKeyList
                                .toArray(new String[invItemKeyList.size()]));
        cat.debug("where to find locations from locn inv: "
                + builder.getReadableWhereClause());
        return builder;
    }

    /**
     * Every LPN detail row holding one of the inventory item keys contributes its outermost LPN
     * number. An outermost LPN with several matching details appears more than once in the list.
     */
    private List getOutermostLPNNoList(YFSContext oEnv, List invItemKeyList) {
        PLTQueryBuilder outerLPNQryBldr = new PLTQueryBuilder(false);

        outerLPNQryBldr
                .appendWHERE()
                .appendStringForIN(
                        YFS_LPN_DtlDBHome.getInstance().getColumnName(
                                "InventoryItemKey"),
                        (String[]) invItemKeyList
                                .toArray(new String[invItemKeyList.size()]));

        Set columnSetOuterLPN = new HashSet();
        columnSetOuterLPN.add("OuterMostLPNNo");
        // Only the OuterMostLPNNo column is selected, since that is the only value read from each
        // detail row.
        List tempInvOuterLPNList = YFS_LPN_DtlDBHome.getInstance().listWithWhere(
                oEnv, outerLPNQryBldr, Integer.MAX_VALUE, columnSetOuterLPN);
        ArrayList outerLPNNoList = new ArrayList();
        for (Iterator i = tempInvOuterLPNList.iterator(); i.hasNext(); ) {
            YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) i.next();
            outerLPNNoList.add(oLPNDtl.getOuter_Most_LPN_No());
        }
        return outerLPNNoList;
    }

    /**
     * The query built is ItemID = sItemId AND UnitOfMeasure = sUom AND InventoryOrganizationCode
     * IN (codes of invOrgList). Only InventoryItemKey is selected and returned as a list of
     * strings.
     */
    List getInventoryItemKeyList(YFSContext oEnv, List invOrgList,
                                 String sItemId, String sUom) {
        PLTQueryBuilder subQryBldr = new PLTQueryBuilder();
        subQryBldr
                .appendString(
                        YFS_Inventory_ItemDBHome.getInstance().getColumnName(
                                "ItemID"), "=", sItemId).appendAND();
        // The trailing appendAND joins this condition to the IN clause added after the
        // organization codes are collected.
        subQryBldr.appendString(
                YFS_Inventory_ItemDBHome.getInstance().getColumnName(
                        "UnitOfMeasure"), "=", sUom).appendAND();
        ArrayList list = new ArrayList();
        for (Iterator i = invOrgList.iterator(); i.hasNext(); ) {
            YFS_Organization invOrg = (YFS_Organization) i.next();
            // The organization code is used here because getInvOrgListForCatOrg only returns
            // organizations that are their own inventory organization.
            list.add(invOrg.getOrganization_Code());
        }

        subQryBldr
                .appendStringForIN(
                        YFS_Inventory_ItemDBHome
                                .getInstance()
                                .getColumnName(
                                        "InventoryOrganizationCode"),
                        (String[]) list.toArray(new String[list.size()]));

        Set columnSetInvItem = new HashSet();
        columnSetInvItem.add("InventoryItemKey");
        List tempInvItemKeyList = YFS_Inventory_ItemDBHome.getInstance()
                .listWithWhere(oEnv, subQryBldr, Integer.MAX_VALUE, columnSetInvItem);
        ArrayList invItemKeyList = new ArrayList();
        for (Iterator i = tempInvItemKeyList.iterator(); i.hasNext(); ) {
            YFS_Inventory_Item oInvItem = (YFS_Inventory_Item) i.next();
            invItemKeyList.add(oInvItem.getInventory_Item_Key());
        }
        return invItemKeyList;
    }

    /**
     * Each message root is named after the location entity's XML name. All criteria attributes,
     * including RecalcReason, ItemID, UnitOfMeasure and any OldUnitWeight fields, are copied
     * first. The location fields then overwrite LocationId, LocationSizeCode and Node, and Action
     * is set to Execute.
     */
    private void populateExecuteMessages(YFCElement eCriteria,
                                         List locationList, List retVal) {
        for (Iterator i = locationList.iterator(); i.hasNext(); ) {
            YFS_Location oLoc = (YFS_Location) i.next();
            YFCDocument oDoc = YFCDocument.createDocument(YFS_LocationDBHome
                    .getInstance().getXMLName());
            YFCElement eElement = oDoc.getDocumentElement();
            eElement.setAttributes(eCriteria.getAttributes());

            eElement.setAttribute("LocationId", oLoc.getLocation_Id());
            // On the item-size path the location object was built with only id and node key, so
            // LocationKey and LocationSizeCode come from unset fields.
            eElement.setAttribute("LocationKey", oLoc.getLocation_Key());
            eElement.setAttribute("LocationSizeCode", oLoc
                    .getLocation_Size_Code());
            // Node receives the location's node key, which executeJob later uses through the
            // location it reads.
            eElement.setAttribute("Node", oLoc.getNode_Key());
            eElement.setAttribute("Action", "Execute");
            retVal.add(oDoc.getDocument());
        }
    }

    /**
     * In case of the location size change, find the node inventory. Check if
     * max weight / volume is reached and update fill code / available weight
     * and volume for the location.
     * In case of dimensions of item size definition not known for a particular item,
     * weight may not be calculated correctly.
     *
     * @param oEnv
     * @param oLocation
     * @param locationElem
     * @param oNodeInv
     */
    private void updateLocationInventoryForLocationSizeChanges(YFSContext oEnv,
                                                               YFS_Location oLocation, YFCElement locationElem, WMSGetNodeInventory oNodeInv) {
        // Limits and units come from the location's size definition. Weights are summed in its
        // weight UOM, and volumes in its dimension UOM.
        double dMaxWeightForLocn = oLocation.getLocation_Size().getMax_Weight();
        double dMaxVolumeForLocn = oLocation.getLocation_Size().getVolume();
        String sWeightUOMForLocnSize = oLocation.getLocation_Size()
                .getWeight_Uom();
        String sVolumeUOMForLocnSize = oLocation.getLocation_Size()
                .getDimension_Uom();

        List oInvList = oNodeInv.getInventory();
        List oLPNList = oNodeInv.getLPNs();

        // This helper performs every unit conversion below, always into the location size UOMs.
        UOMHelper oUomHelper = new UOMHelper();

        // calculate from inventory details, the current weight / volume in the
        // location
        // dLocnAttrs[0] = Inv Weight, dLocnAttrs[1] = Inv Pend In weight,
        // dLocnAttrs[2] = Inv Volume,
        // dLocnAttrs[3] = Inv Pend In Volume.
        double dLocnAttrs[] = calculateLocnAttributesFromInvList(oEnv, oInvList,
                sWeightUOMForLocnSize, sVolumeUOMForLocnSize);

        // for all lpns, find out the weight / volume of the lpn and add it to the
        // weight / volume of the location.
        for (Iterator iter2 = oLPNList.iterator(); iter2.hasNext(); ) {
            WMSInventoryStruct oInvStruct = (WMSInventoryStruct) iter2.next();
            YFS_LPN_Hdr oLPNHdr = oInvStruct.getLPN_Hdr();
            // Weight is converted only when the weight UOMs differ; volume is always converted
            // into the location size dimension UOM.
            if (!YFCObject.equals(oLPNHdr.getWeight_Uom(),
                    sWeightUOMForLocnSize)) {
                // Weight and volume of each LPN come from its header, not its contents. Loose and
                // LPN inventory rows whose LPN already has a non-zero header weight or volume are
                // therefore not counted twice by calculateLocnAttributesFromInvList.
                dLocnAttrs[0] += oUomHelper.convertUOM(oLPNHdr.getWeight_Uom(),
                        sWeightUOMForLocnSize, oLPNHdr.getWeight(), oEnv);
                dLocnAttrs[2] += oUomHelper
                        .convertUOM(oLPNHdr.getDimension_Uom(),
                                sVolumeUOMForLocnSize,
                                oLPNHdr.getVolume(), oEnv);
            }
            else {
                dLocnAttrs[0] += oLPNHdr.getWeight();
                dLocnAttrs[2] += oUomHelper
                        .convertUOM(oLPNHdr.getDimension_Uom(),
                                sVolumeUOMForLocnSize,
                                oLPNHdr.getVolume(), oEnv);
            }
        }

        // Pend-in values come only from the inventory list. LPN headers add nothing to pend-in.
        YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
        oTranLocn.setPend_In_Weight(dLocnAttrs[1]);
        oTranLocn.setPend_In_Volume(dLocnAttrs[3]);

        // When current weight reaches or exceeds the maximum, the location is full by weight: fill
        // code "2" and zero availability. For example, max 100 with current 100 gives 0, which
        // counts as full.
        if ((dMaxWeightForLocn - dLocnAttrs[0]) <= 0.0d) {
            oTranLocn.setAvailable_Weight(0.0d);
            oTranLocn.setNet_Available_Weight(0.0d);
            oTranLocn.setFill_Code("2");
        }
        else {
            // Available weight is max minus current, and net available is that minus pend-in. For
            // example, max 100, current 40 and pend-in 10 give available 60 and net 50.
            oTranLocn.setAvailable_Weight(dMaxWeightForLocn
                    - dLocnAttrs[0]);
            oTranLocn.setNet_Available_Weight(oTranLocn
                    .getAvailable_Weight()
                    - oTranLocn.getPend_In_Weight());

            // The fill code is "0" (empty) only when the current weight is zero within the
            // tolerance of YFCDoubleUtils, and "1" otherwise.
            if (YFCDoubleUtils.equals(dLocnAttrs[0], 0.0d)) {
                oTranLocn.setFill_Code("0");
            }
            else {
                oTranLocn.setFill_Code("1");
            }
        }

        // The volume check can only raise the fill code to "2". When volume has room, the code set
        // by the weight check stays, so a location with zero weight but some volume keeps "0".
        if ((dMaxVolumeForLocn - dLocnAttrs[2]) <= 0.0d) {
            oTranLocn.setAvailable_Volume(0.0d);
            oTranLocn.setNet_Available_Volume(0.0d);
            oTranLocn.setFill_Code("2");
        }
        else {
            oTranLocn.setAvailable_Volume(dMaxVolumeForLocn
                    - dLocnAttrs[2]);
            oTranLocn.setNet_Available_Volume(oTranLocn
                    .getAvailable_Volume()
                    - oTranLocn.getPend_In_Volume());
        }
        // The capacity rules run after both limits are applied, so a location under weight and
        // volume can still be marked full.
        markLocationFullBasedOnCapacityConstraints(oEnv, oLocation, oLPNList,
                oInvList);
        // One update saves all the attributes set above, including any fill code set by
        // markLocationFullBasedOnCapacityConstraints.
        oTranLocn.update();
    }

    /**
     * If any of the capacity limits of the location (max lpns / max SKUs) is
     * reached, then mark the location as full, even if the max weight / max
     * volume of the location is not reached.
     * Only the first inventory record and the first LPN of the location are
     * evaluated.
     *
     * @param env
     * @param oLocation
     * @param oLPNList
     * @param oInvList
     */
    private void markLocationFullBasedOnCapacityConstraints(YFSContext env,
                                                            YFS_Location oLocation, List oLPNList, List oInvList) {
        // The check is skipped when weight or volume already gave fill code "2".
        YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
        if (!YFCObject.equals(oTranLocn.getFill_Code(),
                "2")) {
            WMSInventoryStruct oInvStruct = (oInvList != null && oInvList
                    .size() > 0) ? (WMSInventoryStruct) oInvList.get(0) : null;
            WMSInventoryStruct oLPNStruct = (oLPNList != null && oLPNList
                    .size() > 0) ? (WMSInventoryStruct) oLPNList.get(0) : null;
            // Both an inventory record and an LPN are needed for the check. A location with only
            // loose inventory, or only LPNs, keeps its fill code.
            if (oInvStruct == null || oLPNStruct == null)
                return;
            // A transient inventory item is built from the first inventory record's item id,
            // product class, UOM and inventory organization as the probe passed to
            // hasReachedCapacityConstraints.
            YFS_Inventory_Item oItem = YFS_Inventory_Item.newInstance();
            oItem.setItem_Id(oInvStruct.sItemId);
            oItem.setProduct_Class(oInvStruct.sProductClass);
            oItem.setUom(oInvStruct.sUOM);
            oItem.setOrganization_Code(oInvStruct.sInventoryOrgCode);
            // The first LPN's type is passed together with the probe item. Only the fill code is
            // changed here; the caller saves it.
            if (oLocation.hasReachedCapacityConstraints(oItem, oLPNStruct.
                    getLPN_Hdr().getLPN_Type()))
                oTranLocn.setFill_Code("2");
        }
    }

    /**
     * In case of the item size change, the LPN weights are recalculated from
     * their items (recursively for embedded LPNs).
     * <p/>
     * The location weight is calculated from inventory and LPNs, and fill code /
     * available weight and volume are updated for the location.
     *
     * @param oEnv
     * @param oLocation
     * @param locationElem
     * @param oNodeInv
     */
    private void updateLPNAndLocationInventoryForItemSizeChanges(YFSContext oEnv,
                                                                 YFS_Location oLocation, YFCElement locationElem, WMSGetNodeInventory oNodeInv) {
        // Limits and units come from the location size, as in the location size path.
        double dMaxWeightForLocn = oLocation.getLocation_Size().getMax_Weight();
        double dMaxVolumeForLocn = oLocation.getLocation_Size().getVolume();
        String sWeightUOMForLocnSize = oLocation.getLocation_Size()
                .getWeight_Uom();
        String sDimenUOMForLocnSize = oLocation.getLocation_Size()
                .getDimension_Uom();

        List oInvList = oNodeInv.getInventory();
        List oLPNList = oNodeInv.getLPNs();

        // An infinite-capacity location with no LPNs is left completely unchanged. With LPNs
        // present, their weights are still rewritten, and the infinite flag is applied later when
        // the fill code is chosen.
        if (YFCObject.equals("Y", oLocation.getLocation_Size()
                .getIs_Infinite_Capacity())
                && YFCObject.isVoid(oLPNList))
            return;

        // This helper converts LPN volumes into the location's dimension UOM below.
        UOMHelper oUomHelper = new UOMHelper();

        // calculate from inventory details, the current weight / volume in the
        // location
        // dLocnAttrs[0] = Inv Weight, dLocnAttrs[1] = Inv Pend In weight,
        // dLocnAttrs[2] = Inv Volume,
        // dLocnAttrs[3] = Inv Pend In Volume.
        double[] dLocnAttrs = calculateLocnAttributesFromInvList(oEnv, oInvList,
                sWeightUOMForLocnSize, sDimenUOMForLocnSize);

        // for all lpns, recalculate the weight of the lpn and add its weight / volume to the
        // weight / volume of the location.
        for (Iterator iter = oLPNList.iterator(); iter.hasNext(); ) {
            WMSInventoryStruct oInvStruct = (WMSInventoryStruct) iter.next();
            YFS_LPN_Hdr oLPNHdr = oInvStruct.getLPN_Hdr();
            // Rewrites and persists this LPN's weight, and its nested LPNs' weights, before the
            // LPN weight and volume are added. An LPN whose header weight was zero already had
            // its contents counted from inventory, so its weight is not added again.
            double dOldLPNWeight = oLPNHdr.getWeight();
            // The current location weight is passed by value, so anything calculateNewLPNWeight
            // adds to its parameter does not change dLocnAttrs[0].
            calculateNewLPNWeight(oEnv, oLPNHdr, locationElem,
                    dLocnAttrs[0], sWeightUOMForLocnSize);
            if (dOldLPNWeight != 0.0d)
                dLocnAttrs[0] += oLPNHdr.getWeight();
            // Volume is converted into the location size dimension UOM when the UOMs differ.
            if (!YFCObject.equals(oLPNHdr.getDimension_Uom(), sDimenUOMForLocnSize)) {
                dLocnAttrs[2] += oUomHelper
                        .convertUOM(oLPNHdr.getDimension_Uom(),
                                sDimenUOMForLocnSize,
                                oLPNHdr.getVolume(), oEnv);
            }
            else {
                dLocnAttrs[2] += oLPNHdr.getVolume();
            }
        }

        // Pend-in weight and volume come only from the inventory list, as in the location size
        // path.
        YFS_Tran_Locn_Attrs oTranLocn = oLocation.getTran_Locn_Attrs();
        oTranLocn.setPend_In_Weight(dLocnAttrs[1]);
        oTranLocn.setPend_In_Volume(dLocnAttrs[3]);

        // Reaching the weight limit zeroes the available weight. An infinite-capacity size keeps
        // fill code "1" instead of "2", so such a location is never marked full here.
        if ((dMaxWeightForLocn - dLocnAttrs[0]) <= 0.0d) {
            oTranLocn.setAvailable_Weight(0.0d);
            oTranLocn.setNet_Available_Weight(0.0d);
            if (YFCObject.equals("Y", oLocation.getLocation_Size()
                    .getIs_Infinite_Capacity()))
                oTranLocn.setFill_Code("1");
            else
                oTranLocn.setFill_Code("2");
        }
        else {
            // Available and net available weight are computed as in the size-change path: for
            // example, max 50, current 20 and pend-in 5 give 30 and 25.
            oTranLocn.setAvailable_Weight(dMaxWeightForLocn
                    - dLocnAttrs[0]);
            oTranLocn.setNet_Available_Weight(oTranLocn
                    .getAvailable_Weight()
                    - oTranLocn.getPend_In_Weight());

            if (YFCDoubleUtils.equals(dLocnAttrs[0], 0.0d)) {
                oTranLocn.setFill_Code("0");
            }
            else {
                oTranLocn.setFill_Code("1");
            }
        }

        if ((dMaxVolumeForLocn - dLocnAttrs[2]) <= 0.0d) {
            oTranLocn.setAvailable_Volume(0.0d);
            oTranLocn.setNet_Available_Volume(0.0d);
            // Running out of volume sets fill code "2" only for a finite size. An infinite size
            // keeps whatever code the weight check gave.
            if (!YFCObject.equals("Y", oLocation.getLocation_Size()
                    .getIs_Infinite_Capacity()))
                oTranLocn.setFill_Code("2");
        }
        else {
            oTranLocn.setAvailable_Volume(dMaxVolumeForLocn
                    - dLocnAttrs[2]);
            oTranLocn.setNet_Available_Volume(oTranLocn
                    .getAvailable_Volume()
                    - oTranLocn.getPend_In_Volume());
        }

        // Unlike the size-change path, no capacity-constraint check runs before the update.
        oTranLocn.update();
    }

    /**
     * Calculate weight and volume, and pend in weight and volume, from inventory details.
     *
     * @param oEnv
     * @param oInvList
     * @param sWeightUOMForLocnSize
     * @param sDimenUOMForLocnSize
     * @return double[]{ Inventory Weight, Pend In Weight, Inventory Volume,
     *         Pend In Volume}
     */
    private double[] calculateLocnAttributesFromInvList(YFSContext oEnv,
                                                        List oInvList, String sWeightUOMForLocnSize,
                                                        String sDimenUOMForLocnSize) {
        // The four slots start at zero and hold weight, pend-in weight, volume and pend-in volume,
        // all in the location size UOMs.
        double[] dLocnAttrs = new double[4];
        Iterator iter = oInvList.iterator();
        while (iter.hasNext()) {
            WMSInventoryStruct oInvStruct = (WMSInventoryStruct) iter.next();
            // Item details are looked up by inventory organization, item id and UOM from the
            // inventory record. The returned item drives the package break-up below.
            YFS_Item oItem = YCMFactory.getInstance().getItemFactory()
                    .getItemDetails(oEnv, oInvStruct.sInventoryOrgCode,
                            oInvStruct.sItemId, "", oInvStruct.sUOM);
            boolean calculateVolumeForLPN = false;
            boolean calculateWeightForLPN = false;


            if (!YFCObject.isVoid(oInvStruct.sLPN)) {
                String sLpn = oInvStruct.sLPN;
                // The LPN header is read through the WMS cache. A header weight or volume of zero
                // means the LPN has no measured value, so that dimension is taken from its
                // contents instead.
                YFS_LPN_Hdr oLPNHdr = WMSFactory.getInstance()
                        .getCache(oEnv).getLPN(oEnv, sLpn, false, false, true);
                if (oLPNHdr.getVolume() == 0.0d)
                    calculateVolumeForLPN = true;
                if (oLPNHdr.getWeight() == 0.0d)
                    calculateWeightForLPN = true;
            }
            // Taking into consideration the item quantity and the dimensions of the item when
            // - Item is not part of an LPN
            // - Dimensions of the LPN Are Not defined.
            if (YFCObject.isVoid(oInvStruct.sLPN) || calculateWeightForLPN
                    || calculateVolumeForLPN) {
                // calculate from the item uom and unit weight, the details.
                Map oMap = YCMFactory.getInstance().getUomFactory()
                        .getPackageBreakUp(oEnv, oItem.getItem_Id(),
                                oItem.getUom(), "",
                                oItem.getOrganization_Code(),
                                oInvStruct.sShipNode, oInvStruct.dQuantity);
                // The on-hand quantity is split into UOM packages and converted into weight and
                // volume in the location UOMs.
                double[] dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv,
                        oItem, oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
                // For an LPN row, only the dimension the header lacks is added. For example, an
                // LPN with weight 12 and volume 0 adds only the contents' volume; the caller adds
                // its header weight of 12.
                if (YFCObject.isVoid(oInvStruct.sLPN) || calculateWeightForLPN)
                    dLocnAttrs[0] += dItemAttrbs[0];
                if (YFCObject.isVoid(oInvStruct.sLPN) || calculateVolumeForLPN)
                    dLocnAttrs[2] += dItemAttrbs[1];

                // Pend-in quantity is always measured from item data in this branch, whether or
                // not the row belongs to an LPN.
                oMap = YCMFactory.getInstance().getUomFactory()
                        .getPackageBreakUp(oEnv, oItem.getItem_Id(),
                                oItem.getUom(), "",
                                oItem.getOrganization_Code(),
                                oInvStruct.sShipNode, oInvStruct.dPendInQty);
                dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv, oItem,
                        oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
                // Pend-in weight and volume are added in full, because LPN headers carry no
                // pend-in values.
                dLocnAttrs[1] += dItemAttrbs[0];
                dLocnAttrs[3] += dItemAttrbs[1];
            }

            else if (oInvStruct.dPendInQty != 0.0d) {
                // This covers an LPN row whose header has both weight and volume. On-hand is left
                // to the LPN header, and only a non-zero pend-in quantity is measured; for
                // example, 5 on hand with 2 pend-in adds only the 2 units.
                Map oMap = YCMFactory.getInstance().getUomFactory()
                        .getPackageBreakUp(oEnv, oItem.getItem_Id(),
                                oItem.getUom(), "",
                                oItem.getOrganization_Code(),
                                oInvStruct.sShipNode, oInvStruct.dPendInQty);
                double[] dItemAttrbs = getWeightAndVolumeFromPackageBreakUp(oEnv,
                        oItem, oMap, sWeightUOMForLocnSize, sDimenUOMForLocnSize);
                dLocnAttrs[1] += dItemAttrbs[0];
                dLocnAttrs[3] += dItemAttrbs[1];
            }
        }
        return dLocnAttrs;
    }

    /**
     * This method is used when the item size changes. The lpn weight is
     * recalculated from the old and new unit weights of its items.
     * This is calculated on a recursive basis - so that embedded lpn weights
     * also get appropriately calculated.
     * The empty LPN weight is not changed.
     */
    private void calculateNewLPNWeight(YFSContext oEnv, YFS_LPN_Hdr oLPNHdr,
                                       YFCElement locationElem, double dLocnInvWeight,
                                       String sWeightUOMForLocnSize) {
        // Only the detail rows directly in this LPN are read here. Nested LPNs are handled through
        // the child query below.
        List oInvListForLPN = oLPNHdr.getInventoryList();
        double dEmptyLPNWeight = 0.0d;
        double dOldInvWeightInLPN = 0.0d;
        double dNewInvWeightInLPN = 0.0d;
        double dChildLPNOldWeights = 0.0d;
        double dChildLPNNewWeights = 0.0d;

        UOMHelper oUomHelper = new UOMHelper();

        for (Iterator iter = oInvListForLPN.iterator(); iter.hasNext(); ) {
            YFS_LPN_Dtl oLPNDtl = (YFS_LPN_Dtl) iter.next();
            YFS_Inventory_Item oInvItemForLPN = oLPNDtl.getInventory_Item();
            double dLPNDtlQty = oLPNDtl.getQuantity();
            // Each detail's item is looked up under the LPN header's organization code, not the
            // inventory item's.
            YFS_Item oItem = YCMFactory
                    .getInstance()
                    .getItemFactory()
                    .getItemDetails(oEnv,
                            oLPNHdr.getOrganization_Code(),
                            oInvItemForLPN.getItem_Id(), "",
                            oInvItemForLPN.getUom());
            // A detail matches the changed item when item id, UOM and organization equal the
            // message's ItemID, UnitOfMeasure and EnterpriseCode. Its old weight uses
            // OldUnitWeight and OldUnitWeightUOM from the message, and its new weight uses the
            // item master's unit weight. For example, 10 units going from 2 to 3 give old 20 and
            // new 30.
            if (YFCObject.equals(oItem.getItem_Id(), locationElem.getAttribute("ItemID"))
                    && YFCObject.equals(oItem.getUom(), locationElem.getAttribute("UnitOfMeasure"))
                    && YFCObject.equals(oItem.getOrganization_Code(), locationElem.getAttribute("EnterpriseCode"))) {
                dOldInvWeightInLPN += (dLPNDtlQty * oUomHelper.convertUOM(locationElem.getAttribute("OldUnitWeightUOM"), sWeightUOMForLocnSize, locationElem.getDoubleAttribute("OldUnitWeight"), oEnv));
                dNewInvWeightInLPN += (dLPNDtlQty * oUomHelper.convertUOM(oItem.getUnit_Weight_Uom(), sWeightUOMForLocnSize, oItem.getUnit_Weight(), oEnv));
            }
            else {
                // Items that did not change count the same value for old and new weight, so they
                // cancel out of the recalculation.
                dOldInvWeightInLPN += (dLPNDtlQty * oUomHelper.convertUOM(oItem.getUnit_Weight_Uom(), sWeightUOMForLocnSize, oItem.getUnit_Weight(), oEnv));
                dNewInvWeightInLPN += (dLPNDtlQty * oUomHelper.convertUOM(oItem.getUnit_Weight_Uom(), sWeightUOMForLocnSize, oItem.getUnit_Weight(), oEnv));
            }
        }

        PLTQueryBuilder builder = new PLTQueryBuilder();
        builder = calculateNewLPNWeight(builder, oLPNHdr.getLPN_No());
        // Child LPNs are those whose ParentLPNNo is this LPN's number, with no row limit.
        List oChildLPNList = YFS_LPN_HdrDBHome.getInstance().listWithWhere(oEnv, builder, Integer.MAX_VALUE);

        if (oChildLPNList.size() == 0) {
            // With no children, the empty container weight is the header weight minus the old
            // contents, floored at zero. For example, header 25 with old contents 20 gives 5, and
            // the new weight is 5 + 30 = 35.
            dEmptyLPNWeight = oLPNHdr.getWeight() - dOldInvWeightInLPN;
            dEmptyLPNWeight = (dEmptyLPNWeight < 0.0d) ? 0.0d : dEmptyLPNWeight;
        }
        else {
            for (Iterator i = oChildLPNList.iterator(); i.hasNext(); ) {
                YFS_LPN_Hdr oChildLPNHdr = (YFS_LPN_Hdr) i.next();
                // Children's stored weights are summed before any recursion, because the recursive
                // call overwrites each child's weight.
                dChildLPNOldWeights += oChildLPNHdr.getWeight();
            }

            // With children, their old weights are also subtracted, so the remainder is this LPN's
            // own empty weight, floored at zero.
            dEmptyLPNWeight = oLPNHdr.getWeight() - dOldInvWeightInLPN - dChildLPNOldWeights;
            dEmptyLPNWeight = (dEmptyLPNWeight < 0.0d) ? 0.0d : dEmptyLPNWeight;

            for (Iterator i = oChildLPNList.iterator(); i.hasNext(); ) {
                YFS_LPN_Hdr oChildLPNHdr = (YFS_LPN_Hdr) i.next();
                // Each child is recalculated and saved before its new weight is read, so nesting
                // of any depth is rolled up from the innermost LPN outwards.
                calculateNewLPNWeight(oEnv, oChildLPNHdr, locationElem,
                        dLocnInvWeight, sWeightUOMForLocnSize);
                dChildLPNNewWeights += oChildLPNHdr.getWeight();
            }
        }


        // This changes only the local copy of the parameter.
        dLocnInvWeight += dEmptyLPNWeight + dNewInvWeightInLPN;
        // The new header weight is empty weight plus new contents plus the children's new weights.
        // For example, 5 + 30 + 12 = 47.
        oLPNHdr.setWeight(dEmptyLPNWeight + dNewInvWeightInLPN + dChildLPNNewWeights);
        // Every LPN visited is saved here, including those whose contents did not include the
        // changed item.
        oLPNHdr.update();
    }


    /**
     * The clause is ParentLPNNo = the given LPN number, which selects the direct children only.
     */
    PLTQueryBuilder calculateNewLPNWeight(PLTQueryBuilder builder,
                                          String sLPNHdr) {
        builder.appendString(YFS_LPN_HdrDBHome.getInstance().getColumnName(
                "ParentLPNNo"), "=", sLPNHdr);
        return builder;
    }


    /**
     * Calculate weight and volume in the units of the location size.
     *
     * @param oEnv
     * @param oItem
     * @param oMap                  - output of getPackageBreakUp
     * @param sWeightUOMForLocnSize
     * @param sDimenUOMForLocnSize
     * @return double[]{ Weight, Volume}
     */
    private double[] getWeightAndVolumeFromPackageBreakUp(YFSContext oEnv,
                                                          YFS_Item oItem, Map oMap, String sWeightUOMForLocnSize,
                                                          String sDimenUOMForLocnSize) {
        // Slot 0 accumulates weight and slot 1 volume, both in the location size UOMs. An empty
        // break-up map returns zeros.
        double[] dItemAttrbs = new double[2];
        UOMHelper oUomHelper = new UOMHelper();
        YFS_Item_UOM oUOM = null;
        YFS_Item_UOM oInvUom = null;
        for (Iterator i = oMap.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry oEntry = (Map.Entry) i.next();
            oUOM = (YFS_Item_UOM) oEntry.getKey();
            // The first pass finds the map entry for the item's own inventory UOM. That entry is
            // used as the fallback when another UOM has no dimensions or weight; with a null item,
            // no fallback exists.
            if ((oItem != null) && YFCObject.equals(oItem.getUom(), oUOM.getUom())) {
                oInvUom = oUOM;
                cat.debug("Package break up for inventory uom found: ");
                break;
            }
        }
        for (Iterator i = oMap.entrySet().iterator(); i.hasNext(); ) {
            Map.Entry oEntry = (Map.Entry) i.next();
            // Each map value is the package count for its UOM. Only UOMs with a positive count add
            // to the totals.
            int num = (Integer) oEntry.getValue();
            if (num > 0) {
                oUOM = (YFS_Item_UOM) oEntry.getKey();
                // Alternate UOM with length, height and width all zero falls back to the
                // inventory UOM's dimensions, scaled by the alternate UOM's quantity. Example: 2
                // packs of 6 units, with inventory UOM 1 x 2 x 3, gives 2 * 6 * 6 = 72.
                if ((oInvUom != null) && (oUOM.getLength() == 0.0d && oUOM.getHeight() == 0.0d && oUOM.getWidth() == 0.0d)) {
                    cat.debug("Alternate volume UOM dimensions are not set.. calculate volume against inventory UOM dimension: ");
                    dItemAttrbs[1] += ((double) num * oUOM.getQuantity())
                            * oUomHelper.convertUOM(oInvUom.getLength_Uom(),
                            sDimenUOMForLocnSize, oInvUom.getLength(),
                            oEnv)
                            * oUomHelper
                            .convertUOM(oInvUom.getHeight_Uom(),
                                    sDimenUOMForLocnSize, oInvUom
                                    .getHeight(), oEnv)
                            * oUomHelper.convertUOM(oInvUom.getWidth_Uom(),
                            sDimenUOMForLocnSize, oInvUom.getWidth(), oEnv);
                }
                else {
                    // Volume is count times length, height and width, each converted into the
                    // location dimension UOM. For example, 3 boxes of 1 x 2 x 2 give 12.
                    dItemAttrbs[1] += ((double) num)
                            * oUomHelper.convertUOM(oUOM.getLength_Uom(),
                            sDimenUOMForLocnSize, oUOM
                            .getLength(), oEnv)
                            * oUomHelper.convertUOM(oUOM.getHeight_Uom(),
                            sDimenUOMForLocnSize, oUOM.getHeight(), oEnv)
                            * oUomHelper.convertUOM(oUOM.getWidth_Uom(),
                            sDimenUOMForLocnSize, oUOM.getWidth(), oEnv);
                }
                // Weight is converted only when the UOM's weight unit differs from the location's.
                // Otherwise the stored weight is multiplied in directly.
                if (!YFCObject.equals(oUOM.getWeight_Uom(),
                        sWeightUOMForLocnSize)) {
                    if ((oInvUom != null) && (oUOM.getWeight() == 0.0d)) {
                        cat.debug("1. Alternate weight UOM dimensions are not set.. calculate weight against inventory UOM dimension: ");
                        // A UOM with zero weight falls back to the inventory UOM's weight times
                        // its own quantity. For example, 2 packs of 6 with an inventory unit
                        // weight of 0.5 give 2 * 6 * 0.5 = 6.
                        dItemAttrbs[0] += (((double) num) * oUOM.getQuantity())
                                * oUomHelper.convertUOM(oInvUom.getWeight_Uom(),
                                sWeightUOMForLocnSize, oInvUom
                                .getWeight(), oEnv);
                    }
                    else {
                        dItemAttrbs[0] += (((double) num) * oUomHelper
                                .convertUOM(oUOM.getWeight_Uom(),
                                        sWeightUOMForLocnSize, oUOM.getWeight(), oEnv));
                    }
                }
                else {
                    if ((oInvUom != null) && (oUOM.getWeight() == 0.0d)) {
                        cat.debug("2. Alternate weight UOM dimensions are not set.. calculate weight against inventory UOM dimension: ");
                        // Same fallback as above, but the inventory UOM's weight is used without
                        // conversion in this branch.
                        dItemAttrbs[0] += ((double) num) * oUOM.getQuantity()
                                * oInvUom.getWeight();
                    }
                    else
                        dItemAttrbs[0] += ((double) num) * oUOM.getWeight();
                }
            }
        }
        // The result is {weight, volume} for the quantity that was broken up.
        return dItemAttrbs;
    }


    /**
     * Get an output template for the getNodeInventory api, of the structure:
     * <p/>
     * <NodeInventory>
     * <LocationInventoryList>
     * <LocationInventory>
     * <InventoryItem/>
     * </LocationInventory>
     * </LocationInventoryList>
     * <LPNList>
     * <LPN>
     * <LPNLocation></LPNLocation>
     * <ParentLPN></ParentLPN>
     * <OuterMostLPN></OuterMostLPN>
     * </LPN>
     * </LPNList>
     * </NodeInventory>
     *
     * @return YFCDocument
     */
    private YFCDocument getOutputTemplateForGetNodeInventory() {
        // The template is parsed from a fixed literal. It lists the location inventory quantities,
        // inventory item fields and LPN header measures that this agent reads from
        // getNodeInventory.
        YFCElement tempElem = null;

        try {
            // the template needs to be set in the context so that it can be used in the getNodeInventory call.
            tempElem = YFCDocument
                    .parse(
                            "<NodeInventory EnterpriseCode=\"\" InventoryOrganizationCode=\"\" Node=\"\"><LocationInventoryList><LocationInventory InventoryItemKey=\"\" LocationId=\"\" PendInQty=\"\" Quantity=\"\"><InventoryItem ItemID=\"\" OrganizationCode=\"\" ProductClass=\"\" UnitOfMeasure=\"\"/></LocationInventory></LocationInventoryList><LPNList><LPN CaseId=\"\" CaseQuantity=\"\" DimensionUOM=\"\" Height=\"\" Length=\"\" OrganizationCode=\"\" PalletId=\"\" Weight=\"\" WeightUOM=\"\" Width=\"\"><LPNLocation LocationId=\"\" ZoneId=\"\"/><ParentLPN CaseId=\"\" PalletId=\"\"/><OuterMostLPN CaseId=\"\" PalletId=\"\"/></LPN></LPNList></NodeInventory>")
                    .getDocumentElement();
        }
        catch (Exception e) {
        }
        // The owner document of the parsed root is returned, which is what setApiTemplate receives
        // in executeJob.
        return tempElem.getOwnerDocument();
    }
}
