/*
 * Refuses to delete a catalog item while any location inventory or LPN detail row for it holds a
 * nonzero quantity. contribute casts the context to YCMItemStruct and hands its item to
 * checkItemDeletable. That method builds one raw SQL query for location inventory and one for LPN
 * details, and runs each through validateDeletableQuantity. validateDeletableQuantity executes the
 * query text on a plain JDBC Statement, reads quantities until it meets a nonzero one, and then
 * throws INV80_041. The location query is narrowed by unit of measure and organization pairs; the
 * LPN query is narrowed only by item id.
 */
package com.pelmevel.wms.business.extensions.impl.ycm;

import com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome;
import com.pelmevel.shared.dbclasses.YFS_Location_InventoryDBHome;
import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.dbi.YFS_Item;
import com.pelmevel.shared.dbi.YFS_Organization;
import com.pelmevel.shared.ycm.struct.YCMItemStruct;
import com.pelmevel.shared.ycp.YCPExtension;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCExecuteSqlUtil;
import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.PLTQueryBuilderHelper;
import com.pelmevel.yfc.dblayer.YFCDBException;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.log.YFCLogCategory;
import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfs.core.YFSEntityDBHome;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;

public class WMSCatalogBeforeDeleteItemEP implements YCPExtension {

    private static YFCLogCategory cat = YFCLogCategory.
            instance(WMSCatalogBeforeDeleteItemEP.class);

    /**
     * Overridden method to contribute to the extension point
     */
    public void contribute(
            YFSContext oEnv,
            String extensionPoint,
            Object context) {
        beforeDeleteItem(oEnv, (YCMItemStruct) context);
    }

    private void beforeDeleteItem(YFSContext oEnv, YCMItemStruct struct) {
        YFS_Item item = struct.getItem();

        item.getItem_Id();
        checkItemDeletable(oEnv, item);
    }

    /**
     * Returns normally when every returned quantity is zero or no rows come back. An SQL error is
     * rethrown as YFCDBException carrying the failing SQL text.
     */
    private void validateDeletableQuantity(YFSContext oCtx,
            PLTQueryBuilder sQuery, YFCEntityDBHome entityDBHome) {
        ResultSet oRs = null;
        Statement stmt = null;
        double quantity = 0.0;
        // The query runs through createStatement with no parameter binding, so the builder has to
        // write the values into the SQL text itself.
        sQuery.disablePreparedStatement();

        try {
            // The connection comes from the entity home passed in, so each query runs on the
            // connection for the table it reads.
            stmt = YSCExecuteSqlUtil.getConnectionForEntity(oCtx,
                    entityDBHome).createStatement();
            cat.sqldebug("Executing sql [" + sQuery.getReadableWhereClause() + "]");
            oRs = stmt.executeQuery(sQuery.getWhereClause());

            // Rows are read until a nonzero quantity is found.
            while (quantity == 0.0 && oRs.next()) {
                quantity = oRs.getDouble(1);
            }
            // With rows 0.0, 0.0, 5.0, the loop stops after reading 5.0 and this throws. With no
            // rows, quantity stays 0.0 and nothing is thrown.
            if (quantity != 0.0) {
                throw new YFCException("INV80_041");
            }

        } catch (SQLException ex) {
            YFCDBException dbex = YFSEntityDBHome.getYFCException(oCtx, ex, oCtx.getDBType(), null);
            dbex.setSqlStatement(sQuery.getWhereClause());
            throw dbex;

        } finally {
            // Runs on success, on the quantity error and on SQL failure alike.
            YFSEntityDBHome.closeStatement(stmt);
        }
    }

    private void checkItemDeletable(YFSContext oCtx,
            YFS_Item item) {
        double dQuantity = 0.0;
        PLTQueryBuilder sQuery = null;

        String itemId = item.getItem_Id();
        String uom = item.getUom();

        // Checking YFS_Location_Inventory table
        sQuery = getQueryStringForLocInventory(oCtx, itemId, uom);
        // Location inventory is checked first; if it throws, the LPN query is never built or run.
        validateDeletableQuantity(oCtx, sQuery,
                YFS_Location_InventoryDBHome.getInstance());

        // Checking YFS_LPN_Dtl table
        sQuery = getQueryStringForLpnInventory(itemId);
        validateDeletableQuantity(oCtx, sQuery,
                YFS_LPN_DtlDBHome.getInstance());
    }

    PLTQueryBuilder getQueryStringForLocInventory(YFSContext oCtx,
            String sItemId, String uom) {


        PLTQueryBuilder builder = new PLTQueryBuilder(false);

        // The catalog org code is matched against the item table
        // and the inventory org code against the inventory item table.

        builder.append("SELECT DISTINCT YFS_LOCATION_INVENTORY.QUANTITY FROM  ");
        builder.append("YFS_LOCATION_INVENTORY ,YFS_ITEM,YFS_INVENTORY_ITEM WHERE ");
        builder.append("YFS_LOCATION_INVENTORY.INVENTORY_ITEM_KEY=YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY");
        builder.appendAND();
        builder.append("YFS_INVENTORY_ITEM.ITEM_ID=YFS_ITEM.ITEM_ID");
        builder.appendAND();

        // A void unit of measure leaves out the UOM filter, so rows for every unit of measure of
        // the item are checked.
        if (!YFCObject.isVoid(uom)) {
            builder.appendString("YFS_ITEM.UOM", "=", uom);
            builder.appendAND();
        }

        builder.append("YFS_INVENTORY_ITEM.UOM=YFS_ITEM.UOM");
        builder.appendAND();
        builder.appendString("YFS_ITEM.ITEM_ID", "=", sItemId);

        // Adding Catalog Organization and Inventory Organization logic

        builder.appendAND();
        // Opens the group holding the organization pairs so their ORs do not bind to the earlier
        // AND conditions.
        builder.appendOpenParenthesis();

        PLTQueryBuilder orgQryBuilder = PLTQueryBuilderHelper.createPLTQueryBuilderWithoutWhere();

        // Reads at most 1000 organizations.
        List<YFS_Organization> orgList = YFS_OrganizationDBHome.getInstance()
                .listWithWhere(oCtx, orgQryBuilder, 1000);

        // Stays false until the first pair is written, so OR goes only between pairs. For example,
        // two organizations give ((cat1 AND inv1) OR (cat2 AND inv2)).
        boolean appendOr = false;

        Iterator<YFS_Organization> orgIter = orgList.iterator();

        while (orgIter.hasNext()) {
            YFS_Organization org = orgIter.next();

            if (appendOr) {
                builder.appendOR();
            }

            builder.appendOpenParenthesis();

            // Each pair takes the catalog organization for the item and the inventory organization
            // for the inventory item from the same organization record.
            builder.appendString("YFS_ITEM.ORGANIZATION_CODE", "=",
                    org.getCatalog_Organization_Code());

            builder.appendAND()
                    .appendString("YFS_INVENTORY_ITEM.ORGANIZATION_CODE", "=",
                    org.getInventory_Organization_Code());

            builder.appendCloseParenthesis();

            appendOr = true;
        }


        // Closes the group opened before the organization loop.
        builder.appendCloseParenthesis();

        return builder;
    }

    /**
     * Joins the LPN header table twice, once on the detail's LPN number and once on its outermost
     * LPN number, so a detail row counts only when both headers exist. Unlike the location query,
     * it does not filter by unit of measure or organization.
     */
    PLTQueryBuilder getQueryStringForLpnInventory(String sItemId) {
        PLTQueryBuilder bldr = new PLTQueryBuilder(false);
        bldr.append("SELECT DISTINCT YFS_LPN_DTL.QUANTITY FROM    ");
        bldr.append("YFS_INVENTORY_ITEM , YFS_LPN_DTL , YFS_LPN_HDR LPN_HDR , "
                + "YFS_LPN_HDR OUTER_LPN_HDR,YFS_ITEM   WHERE  ");
        bldr.appendString("YFS_ITEM.ITEM_ID", "=", sItemId);
        bldr.appendAND();

        bldr.append("YFS_INVENTORY_ITEM.INVENTORY_ITEM_KEY = YFS_LPN_DTL.INVENTORY_ITEM_KEY");
        bldr.appendAND();
        bldr.append("YFS_INVENTORY_ITEM.ITEM_ID=YFS_ITEM.ITEM_ID");
        bldr.appendAND();
        bldr.append("YFS_INVENTORY_ITEM.UOM=YFS_ITEM.UOM");
        bldr.appendAND();
        bldr.append("LPN_HDR.LPN_NO = YFS_LPN_DTL.LPN_NO");
        bldr.appendAND();
        bldr.append("OUTER_LPN_HDR.LPN_NO = YFS_LPN_DTL.OUTER_MOST_LPN_NO ");
        return bldr;
    }
}
