/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.inv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemDBHome;
import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyDBHome;
import com.pelmevel.shared.dbi.YFS_Inventory_Item;
import com.pelmevel.shared.dbi.YFS_Inventory_Supply;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * The stand-in's inventory bookkeeping: inventory items (item, UOM, product class, inventory
 * organization), supply quantities per item, node and supply type (YFS_INVENTORY_SUPPLY), and
 * demand quantities per item, node and demand type (table YFS_INVENTORY_DEMAND, kept by JDBC).
 */
public final class INVInventoryStore {
    private INVInventoryStore() {
    }

    /** The inventory item, or null. */
    public static YFS_Inventory_Item findItem(YFCDBContext ctx, String orgCode, String itemId, String uom,
            String productClass) {
        if (YSCEntityQuery.isVoid(itemId)) {
            return null;
        }
        return YSCEntityQuery.first(YFS_Inventory_ItemDBHome.getInstance(), ctx, "ORGANIZATION_CODE", orgCode,
                "ITEM_ID", itemId, "UOM", uom, "PRODUCT_CLASS", productClass);
    }

    /** The inventory item, created when it does not exist yet. */
    public static YFS_Inventory_Item findOrCreateItem(YFSContext ctx, String orgCode, String itemId, String uom,
            String productClass) {
        YFS_Inventory_Item item = findItem(ctx, orgCode, itemId, uom, productClass);
        if (item == null) {
            item = YFS_Inventory_ItemDBHome.getInstance().newEntity(ctx);
            item.setAttrForXMLName("ORGANIZATION_CODE", orgCode);
            item.setAttrForXMLName("ITEM_ID", itemId);
            item.setAttrForXMLName("UOM", uom);
            item.setAttrForXMLName("PRODUCT_CLASS", productClass == null ? " " : productClass);
            item.setDBContext(ctx);
            item.insert();
        }
        return item;
    }

    /** Adds qty (negative to take away) to the supply of that type of the item at the node. */
    public static YFS_Inventory_Supply adjustSupply(YFSContext ctx, String inventoryItemKey, String node,
            String supplyType, String segment, String segmentType, double qty) {
        YFS_Inventory_Supply s = YSCEntityQuery.first(YFS_Inventory_SupplyDBHome.getInstance(), ctx,
                "INVENTORY_ITEM_KEY", inventoryItemKey, "SHIPNODE_KEY", node, "SUPPLY_TYPE", supplyType,
                "SEGMENT", segment, "SEGMENT_TYPE", segmentType);
        if (s == null) {
            s = YFS_Inventory_SupplyDBHome.getInstance().newEntity(ctx);
            s.setAttrForXMLName("INVENTORY_ITEM_KEY", inventoryItemKey);
            s.setAttrForXMLName("SHIPNODE_KEY", node);
            s.setAttrForXMLName("SUPPLY_TYPE", supplyType);
            s.setAttrForXMLName("SEGMENT", segment);
            s.setAttrForXMLName("SEGMENT_TYPE", segmentType);
            s.setAttrForXMLName("QUANTITY", Double.valueOf(qty));
            s.setDBContext(ctx);
            s.insert();
        } else {
            s.setAttrForXMLName("QUANTITY", Double.valueOf(toDouble(s.getAttrForXMLName("QUANTITY")) + qty));
            s.update();
        }
        return s;
    }

    /**
     * Creates the demand table when it is missing, on a connection of its own: DDL ends the open
     * transaction of the connection it runs on.
     */
    private static void ensureDemandTable(Connection c) throws java.sql.SQLException {
        try (java.sql.ResultSet rs = c.getMetaData().getTables(null, null, "YFS_INVENTORY_DEMAND", null)) {
            if (rs.next()) {
                return;
            }
        }
        try (Connection own = YFCDBContext.openConnection(); Statement st = own.createStatement()) {
            st.execute("CREATE TABLE IF NOT EXISTS YFS_INVENTORY_DEMAND (INVENTORY_ITEM_KEY VARCHAR(40) NOT NULL, "
                    + "SHIPNODE_KEY VARCHAR(40) NOT NULL, DEMAND_TYPE VARCHAR(40) NOT NULL, QUANTITY DECIMAL(20,4) NOT NULL, "
                    + "PRIMARY KEY (INVENTORY_ITEM_KEY, SHIPNODE_KEY, DEMAND_TYPE))");
            own.commit();
        }
    }

    /** Adds qty (negative to take away) to the demand of that type of the item at the node. */
    public static void adjustDemand(YFCDBContext ctx, String inventoryItemKey, String node, String demandType, double qty) {
        Connection c = ctx.getConnection();
        try {
            ensureDemandTable(c);
            int n;
            try (PreparedStatement ps = c.prepareStatement("UPDATE YFS_INVENTORY_DEMAND SET QUANTITY = QUANTITY + ? "
                    + "WHERE INVENTORY_ITEM_KEY = ? AND SHIPNODE_KEY = ? AND DEMAND_TYPE = ?")) {
                ps.setDouble(1, qty);
                ps.setString(2, nz(inventoryItemKey));
                ps.setString(3, nz(node));
                ps.setString(4, nz(demandType));
                n = ps.executeUpdate();
            }
            if (n == 0) {
                try (PreparedStatement ps = c.prepareStatement("INSERT INTO YFS_INVENTORY_DEMAND "
                        + "(INVENTORY_ITEM_KEY, SHIPNODE_KEY, DEMAND_TYPE, QUANTITY) VALUES (?, ?, ?, ?)")) {
                    ps.setString(1, nz(inventoryItemKey));
                    ps.setString(2, nz(node));
                    ps.setString(3, nz(demandType));
                    ps.setDouble(4, qty);
                    ps.executeUpdate();
                }
            }
        } catch (SQLException e) {
            throw new YFCException(e);
        }
    }

    /** The demand of that type of the item at the node (0 when none is recorded). */
    public static double getDemand(YFCDBContext ctx, String inventoryItemKey, String node, String demandType) {
        try (PreparedStatement ps = ctx.getConnection().prepareStatement("SELECT QUANTITY FROM YFS_INVENTORY_DEMAND "
                + "WHERE INVENTORY_ITEM_KEY = ? AND SHIPNODE_KEY = ? AND DEMAND_TYPE = ?")) {
            ps.setString(1, nz(inventoryItemKey));
            ps.setString(2, nz(node));
            ps.setString(3, nz(demandType));
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() ? rs.getDouble(1) : 0;
            }
        } catch (SQLException e) {
            // no demand was ever recorded (table not created yet)
            return 0;
        }
    }

    /** Tag (lot) attributes: XML name and column of YFS_INVENTORY_TAG. */
    public static final String[][] TAG_ATTRIBUTES = {
        { "LotNumber", "LOT_NUMBER" }, { "BatchNo", "BATCH_NO" }, { "RevisionNo", "REVISION_NO" },
        { "LotAttribute1", "LOT_ATTRIBUTE1" }, { "LotAttribute2", "LOT_ATTRIBUTE2" },
        { "LotAttribute3", "LOT_ATTRIBUTE3" }, { "LotKeyReference", "LOT_KEY_REFERENCE" },
        { "ManufacturingDate", "LOT_MANUFACTURE_DATE" } };

    /** The tag attribute values of a row or element-filled entity, by XML name (blank values left out). */
    public static java.util.Map<String, String> tagValues(com.pelmevel.yfc.dblayer.YFCEntity source) {
        java.util.Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        if (source == null) {
            return m;
        }
        for (String[] a : TAG_ATTRIBUTES) {
            Object v = source.getAttrForXMLName(a[0]);
            if (YSCEntityQuery.isVoid(v)) {
                v = source.getAttrForXMLName(a[1]);
            }
            if (!YSCEntityQuery.isVoid(v)) {
                m.put(a[0], String.valueOf(v).trim());
            }
        }
        return m;
    }

    /** The tag attribute values of an element, by XML name (blank values left out). */
    public static java.util.Map<String, String> tagValues(com.pelmevel.yfc.dom.YFCElement elem) {
        java.util.Map<String, String> m = new java.util.LinkedHashMap<String, String>();
        if (elem == null) {
            return m;
        }
        for (String[] a : TAG_ATTRIBUTES) {
            String v = elem.getAttribute(a[0]);
            if (!YSCEntityQuery.isVoid(v)) {
                m.put(a[0], v.trim());
            }
        }
        return m;
    }

    /** The inventory tag with exactly these attribute values, or null. */
    public static com.pelmevel.shared.dbi.YFS_Inventory_Tag findTag(YFCDBContext ctx, java.util.Map<String, String> values) {
        if (values.isEmpty()) {
            return null;
        }
        java.util.List<Object> pairs = new java.util.ArrayList<Object>();
        for (String[] a : TAG_ATTRIBUTES) {
            pairs.add(a[1]);
            pairs.add(values.get(a[0]));
        }
        for (com.pelmevel.shared.dbi.YFS_Inventory_Tag t : YSCEntityQuery.list(
                com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome.getInstance(), ctx, pairs.toArray())) {
            boolean same = true;
            for (String[] a : TAG_ATTRIBUTES) {
                Object v = t.getAttrForXMLName(a[1]);
                String have = YSCEntityQuery.isVoid(v) ? null : String.valueOf(v).trim();
                String want = values.get(a[0]);
                if (have == null ? want != null : !have.equals(want)) {
                    same = false;
                    break;
                }
            }
            if (same) {
                return t;
            }
        }
        return null;
    }

    /**
     * The tag number of the inventory tag with these attribute values; a tag is created (its tag
     * number is its key) when none exists yet. null when no tag attribute is given.
     */
    public static String tagNumberFor(YFSContext ctx, java.util.Map<String, String> values) {
        if (values.isEmpty()) {
            return null;
        }
        com.pelmevel.shared.dbi.YFS_Inventory_Tag t = findTag(ctx, values);
        if (t == null) {
            t = com.pelmevel.shared.dbclasses.YFS_Inventory_TagDBHome.getInstance().newEntity(ctx);
            for (String[] a : TAG_ATTRIBUTES) {
                t.setAttrForXMLName(a[1], values.get(a[0]));
            }
            t.setDBContext(ctx);
            t.insert();
            t.setAttrForXMLName("TAG_NUMBER", String.valueOf(t.getPrimaryKey()));
            t.update();
        }
        Object no = t.getAttrForXMLName("TAG_NUMBER");
        return no == null ? null : String.valueOf(no);
    }

    static String nz(String s) {
        return s == null ? " " : s;
    }

    static double toDouble(Object v) {
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        if (YSCEntityQuery.isVoid(v)) {
            return 0;
        }
        return Double.parseDouble(String.valueOf(v).trim());
    }
}
