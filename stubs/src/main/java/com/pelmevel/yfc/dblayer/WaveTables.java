/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Host tables and views the wave code reads by SQL only (no entity of the host stands for them):
 * <ul>
 * <li>YFS_WAVE_ITEM_VOL_TRAN_VW: one row per shipment line in a wave, with the line's volume
 * (quantity x the item's unit length x width x height), the node of its shipment and the units
 * the item's length, width and height are given in (UNIT_LENGTH, UNIT_WIDTH, UNIT_HEIGHT). The
 * item is the line's item and unit of measure in the catalog organization of the shipment's
 * enterprise (the enterprise itself when it names none).</li>
 * <li>YFS_WAVE_ITEM_VOL_CONFIG_VW: per node, the factor that turns a length unit (FROM_UOM) into
 * the node's volume unit (VOLUME_UOM). The host keeps no unit conversions of its own, so this is
 * a configuration table, filled like any other data.</li>
 * <li>YFS_HOLD_TYPE_MOD_TYPE: which modifications (MODIFICATION_TYPE at MODIFICATION_LEVEL, e.g.
 * INCLUDE_IN_WAVE of a SHIPMENT) a hold type (HOLD_TYPE_KEY) prevents (PURPOSE 'PREVENT').</li>
 * <li>YFS_PLA_ZONE_SET: the zone sets of every kind. The host keeps each kind (item, order and batch
 * pick, retrieval) in a table of its own; this view shows all of them, with the kind in ENTITY_NAME
 * (Order_Pick_Pla_Zone_Set, ...). A plain table of that name is dropped first.</li>
 * </ul>
 */
final class WaveTables {
    private WaveTables() {
    }

    static void create(Connection c) throws SQLException {
        try (Statement s = c.createStatement()) {
            s.execute("CREATE OR REPLACE VIEW YFS_WAVE_ITEM_VOL_TRAN_VW AS SELECT SL.WAVE_NO AS WAVE_NO,"
                + " S.SHIPNODE_KEY AS SHIPNODE_KEY, SL.SHIPMENT_LINE_KEY AS SHIPMENT_LINE_KEY,"
                + " SL.QUANTITY * I.UNIT_LENGTH * I.UNIT_WIDTH * I.UNIT_HEIGHT AS TOTAL_VOLUME,"
                + " I.UNIT_LENGTH_UOM AS UNIT_LENGTH, I.UNIT_WIDTH_UOM AS UNIT_WIDTH, I.UNIT_HEIGHT_UOM AS UNIT_HEIGHT"
                + " FROM YFS_SHIPMENT_LINE SL JOIN YFS_SHIPMENT S ON S.SHIPMENT_KEY = SL.SHIPMENT_KEY"
                + " LEFT JOIN YFS_ORGANIZATION O ON O.ORGANIZATION_CODE = S.ENTERPRISE_CODE"
                + " JOIN YFS_ITEM I ON I.ITEM_ID = SL.ITEM_ID AND I.UOM = SL.UOM"
                + " AND I.ORGANIZATION_CODE = COALESCE(NULLIF(TRIM(O.CATALOG_ORGANIZATION_CODE), ''), S.ENTERPRISE_CODE)");
            s.execute("CREATE TABLE IF NOT EXISTS YFS_WAVE_ITEM_VOL_CONFIG_VW (SHIPNODE_KEY VARCHAR, FROM_UOM VARCHAR,"
                + " VOLUME_UOM VARCHAR, CONVERSION_FACTOR DECIMAL(19, 6))");
            s.execute("CREATE TABLE IF NOT EXISTS YFS_HOLD_TYPE_MOD_TYPE (HOLD_TYPE_MOD_TYPE_KEY VARCHAR PRIMARY KEY,"
                + " HOLD_TYPE_KEY VARCHAR, MODIFICATION_TYPE VARCHAR, MODIFICATION_LEVEL VARCHAR, PURPOSE VARCHAR)");
            zoneSets(c, s);
        }
    }

    private static final String[] ZONE_SET_KINDS = {"Order_Pick_Pla_Zone_Set", "Batch_Pick_Pla_Zone_Set", "Item_Pick_Pla_Zone_Set",
        "Retrieval_Pla_Zone_Set"};

    private static void zoneSets(Connection c, Statement s) throws SQLException {
        List<String> cols = columnsOf(c, "YFS_ORDER_PICK_PLA_ZONE_SET");
        if (cols.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("CREATE OR REPLACE VIEW YFS_PLA_ZONE_SET AS ");
        boolean first = true;
        for (String kind : ZONE_SET_KINDS) {
            String table = "YFS_" + kind.toUpperCase(java.util.Locale.ROOT);
            if (!columnsOf(c, table).containsAll(cols)) {
                continue;
            }
            sql.append(first ? "" : " UNION ALL ").append("SELECT ").append(String.join(", ", cols)).append(", '").append(kind)
                .append("' AS ENTITY_NAME FROM ").append(table);
            first = false;
        }
        if (InventoryViews.isTable(c, "YFS_PLA_ZONE_SET")) {
            s.execute("DROP TABLE YFS_PLA_ZONE_SET");
        }
        s.execute(sql.toString());
    }

    /** Columns of a table (upper-case name) in their order; empty when there is no such table. */
    static List<String> columnsOf(Connection c, String table) throws SQLException {
        List<String> out = new ArrayList<>();
        try (PreparedStatement ps = c.prepareStatement("SELECT COLUMN_NAME FROM INFORMATION_SCHEMA.COLUMNS"
            + " WHERE TABLE_SCHEMA = SCHEMA() AND TABLE_NAME = ? ORDER BY ORDINAL_POSITION")) {
            ps.setString(1, table);
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    out.add(rs.getString(1));
                }
            }
        }
        return out;
    }
}
