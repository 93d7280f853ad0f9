/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The host's wave volume views, read by the wave summary:
 * <ul>
 * <li>YFS_WAVE_ITEM_VOL_TRAN_VW: one row per shipment line in a wave, with the line's volume
 * (quantity x the item's unit length x width x height), the node of its shipment and the units
 * the item's length, width and height are given in (UNIT_LENGTH, UNIT_WIDTH, UNIT_HEIGHT). The
 * item is the line's item and unit of measure in the catalog organization of the shipment's
 * enterprise (the enterprise itself when it names none).</li>
 * <li>YFS_WAVE_ITEM_VOL_CONFIG_VW: per node, the factor that turns a length unit (FROM_UOM) into
 * the node's volume unit (VOLUME_UOM). The host keeps no unit conversions of its own, so this is
 * a configuration table, filled like any other data.</li>
 * </ul>
 */
final class WaveViews {
    private WaveViews() {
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
        }
    }
}
