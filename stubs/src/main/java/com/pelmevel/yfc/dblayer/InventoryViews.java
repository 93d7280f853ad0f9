/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The host's node inventory views over the inventory tables: one row per loose inventory record
 * (YFS_LOCATION_INVENTORY) and one per LPN detail (YFS_LPN_DTL of an LPN at a location, found
 * through its outermost LPN's YFS_LPN_LOCATION), with the item of the row's YFS_INVENTORY_ITEM.
 * <ul>
 * <li>YFS_NODEINVENTORYDTL_VW: both, with the pending quantities: pend in / pend out of a loose
 * record are its PEND_IN_QTY / HARD_ALLOC_QTY; pend out of an LPN detail is what its pending
 * moves (YFS_LPN_PEND_MOVE) hold, the whole quantity when the LPN (or its outermost LPN) moves
 * as a whole.</li>
 * <li>YFS_NOPNDMV_NODEINVDTL_VW: the same rows without the LPN pending move figures.</li>
 * <li>YFS_ONLY_LPN_INVENTORYDTL_VW, YFS_ONLYLPN_NOPNDMV_INVDTL_VW: the LPN rows only.</li>
 * </ul>
 * The columns are those of the view's entity (YFS_NodeInventoryDtl_Vw); one whose source column
 * is not in the database is NULL.
 */
final class InventoryViews {
    private InventoryViews() {
    }

    /** Creates (or replaces) the views; a plain table of a view's name is dropped first. */
    static void create(Connection c) throws SQLException {
        Map<String, Set<String>> cols = new HashMap<>();
        for (String t : new String[] {"YFS_LOCATION_INVENTORY", "YFS_INVENTORY_ITEM", "YFS_LPN_DTL", "YFS_LPN_HDR",
            "YFS_LPN_LOCATION", "YFS_LPN_PEND_MOVE"}) {
            cols.put(t, new HashSet<>(WaveTables.columnsOf(c, t)));
        }
        if (cols.get("YFS_LOCATION_INVENTORY").isEmpty() || cols.get("YFS_INVENTORY_ITEM").isEmpty()) {
            return;
        }
        boolean lpn = !cols.get("YFS_LPN_DTL").isEmpty() && !cols.get("YFS_LPN_HDR").isEmpty()
            && !cols.get("YFS_LPN_LOCATION").isEmpty();
        create(c, "YFS_NODEINVENTORYDTL_VW", cols, true, lpn, true);
        create(c, "YFS_NOPNDMV_NODEINVDTL_VW", cols, true, lpn, false);
        create(c, "YFS_ONLY_LPN_INVENTORYDTL_VW", cols, false, lpn, true);
        create(c, "YFS_ONLYLPN_NOPNDMV_INVDTL_VW", cols, false, lpn, false);
    }

    private static void create(Connection c, String view, Map<String, Set<String>> cols, boolean loose, boolean lpn,
        boolean pendMoves) throws SQLException {
        YFCEntityDBHome<?> home = YFCEntityDBHome.homeForTable(view);
        if (home == null || home.meta() == null || (!loose && !lpn)) {
            return;
        }
        Map<String, Class<?>> viewCols = home.meta().columns;
        StringBuilder sql = new StringBuilder("CREATE OR REPLACE VIEW ").append(view).append(" AS ");
        if (loose) {
            sql.append(select(viewCols, looseSources(), cols)).append(" FROM YFS_LOCATION_INVENTORY LI")
                .append(" JOIN YFS_INVENTORY_ITEM II ON II.INVENTORY_ITEM_KEY = LI.INVENTORY_ITEM_KEY");
        }
        if (lpn) {
            if (loose) {
                sql.append(" UNION ALL ");
            }
            sql.append(select(viewCols, lpnSources(pendMoves && !cols.get("YFS_LPN_PEND_MOVE").isEmpty()), cols))
                .append(" FROM YFS_LPN_DTL D JOIN YFS_LPN_HDR H ON H.LPN_NO = D.LPN_NO")
                .append(" JOIN YFS_LPN_LOCATION L ON L.OUTER_MOST_LPN_NO = COALESCE(NULLIF(TRIM(H.OUTER_MOST_LPN_NO), ''), H.LPN_NO)")
                .append(" JOIN YFS_INVENTORY_ITEM II ON II.INVENTORY_ITEM_KEY = D.INVENTORY_ITEM_KEY");
        }
        try (Statement s = c.createStatement()) {
            if (isTable(c, view)) {
                s.execute("DROP TABLE " + view);
            }
            s.execute(sql.toString());
        }
    }

    private static String select(Map<String, Class<?>> viewCols, Map<String, String> sources, Map<String, Set<String>> cols) {
        StringBuilder b = new StringBuilder("SELECT ");
        boolean first = true;
        for (Map.Entry<String, Class<?>> e : viewCols.entrySet()) {
            String src = sources.get(e.getKey());
            if (src == null || !available(src, cols)) {
                // a text column that does not apply to the row holds the host's blank (' '), as in its tables
                src = e.getValue() == String.class ? "CAST(' ' AS VARCHAR)" : "CAST(NULL AS " + EntityMeta.sqlType(e.getValue()) + ")";
            }
            b.append(first ? "" : ", ").append(src).append(" AS ").append(e.getKey());
            first = false;
        }
        return b.toString();
    }

    /** True when every ALIAS.COLUMN the expression names exists. */
    private static boolean available(String expr, Map<String, Set<String>> cols) {
        Map<String, String> alias = Map.of("LI", "YFS_LOCATION_INVENTORY", "II", "YFS_INVENTORY_ITEM", "D", "YFS_LPN_DTL",
            "H", "YFS_LPN_HDR", "L", "YFS_LPN_LOCATION", "P", "YFS_LPN_PEND_MOVE");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\b(LI|II|D|H|L|P)\\.([A-Z_]+)").matcher(expr);
        while (m.find()) {
            if (!cols.get(alias.get(m.group(1))).contains(m.group(2))) {
                return false;
            }
        }
        return true;
    }

    private static Map<String, String> looseSources() {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("NODEINVENTORYDTL_VW_KEY", "LI.LOCATION_INVENTORY_KEY");
        for (String col : new String[] {"COUNTRY_OF_ORIGIN", "FIFO_NO", "INVENTORY_ITEM_KEY", "INVENTORY_STATUS",
            "INVENTORY_TAG_KEY", "LOCATION_ID", "QUANTITY", "PEND_IN_QTY", "RECEIPT_HEADER_KEY", "SEGMENT",
            "SEGMENT_TYPE", "SHIP_BY_DATE", "ZONE_ID"}) {
            m.put(col, "LI." + col);
        }
        m.put("PEND_OUT_QTY", "LI.HARD_ALLOC_QTY");
        m.put("SHIPNODE_KEY", "LI.NODE_KEY");
        itemSources(m);
        return m;
    }

    private static Map<String, String> lpnSources(boolean pendMoves) {
        Map<String, String> m = new LinkedHashMap<>();
        m.put("NODEINVENTORYDTL_VW_KEY", "D.LPN_DTL_KEY");
        for (String col : new String[] {"COUNTRY_OF_ORIGIN", "FIFO_NO", "INVENTORY_ITEM_KEY", "INVENTORY_STATUS",
            "INVENTORY_TAG_KEY", "LPN_DTL_KEY", "LPN_NO", "QUANTITY", "RECEIPT_HEADER_KEY", "SEGMENT", "SEGMENT_TYPE",
            "SHIP_BY_DATE"}) {
            m.put(col, "D." + col);
        }
        for (String col : new String[] {"LPN_HDR_KEY", "LPN_TYPE", "PARENT_LPN_NO"}) {
            m.put(col, "H." + col);
        }
        m.put("OUTER_MOST_LPN_NO", "L.OUTER_MOST_LPN_NO");
        for (String col : new String[] {"LPN_LOCATION_KEY", "LOCATION_ID", "ZONE_ID"}) {
            m.put(col, "L." + col);
        }
        m.put("SHIPNODE_KEY", "L.NODE_KEY");
        m.put("PEND_IN_QTY", "0");
        m.put("PEND_OUT_QTY", pendMoves
            ? "CASE WHEN EXISTS (SELECT 1 FROM YFS_LPN_PEND_MOVE P WHERE TRIM(P.LPN_DTL_KEY) = '' AND P.LPN_NO IN (D.LPN_NO,"
                + " H.PARENT_LPN_NO, L.OUTER_MOST_LPN_NO)) THEN D.QUANTITY ELSE COALESCE((SELECT SUM(P.ALLOC_QTY) FROM"
                + " YFS_LPN_PEND_MOVE P WHERE P.LPN_DTL_KEY = D.LPN_DTL_KEY), 0) END"
            : "0");
        itemSources(m);
        return m;
    }

    private static void itemSources(Map<String, String> m) {
        m.put("ITEM_ID", "II.ITEM_ID");
        m.put("ORGANIZATION_CODE", "II.ORGANIZATION_CODE");
        m.put("PRODUCT_CLASS", "II.PRODUCT_CLASS");
        m.put("UOM", "II.UOM");
    }

    /** True when the name is a plain table (not a view). */
    static boolean isTable(Connection c, String name) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES"
            + " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ?")) {
            ps.setString(1, name);
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next() && "BASE TABLE".equals(rs.getString(1));
            }
        }
    }
}
