/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.util.YFCException;

/**
 * Unit of measure conversion. Factors come from table YFS_UOM_CONVERSION (UOM, TO_UOM,
 * CONVERSION_FACTOR: a quantity in UOM times the factor is the quantity in TO_UOM); the reverse
 * row is used inverted when only that one exists. The same unit (or a missing one) converts 1:1;
 * a pair without factor fails with YFC0005.
 */
public class YFCUOMUtils {

    public YFCUOMUtils() {
    }

    /** A quantity converted from one unit to another (the organization code is not used). */
    public double convertUOM(YFSContext ctx, String fromUOM, String toUOM, double quantity, String organizationCode) {
        if (isVoid(fromUOM) || isVoid(toUOM) || fromUOM.trim().equals(toUOM.trim())) {
            return quantity;
        }
        Double f = factor(ctx, fromUOM.trim(), toUOM.trim());
        if (f != null) {
            return quantity * f;
        }
        Double r = factor(ctx, toUOM.trim(), fromUOM.trim());
        if (r != null && r != 0.0) {
            return quantity / r;
        }
        YFCException ex = new YFCException("YFC0005", "No unit of measure conversion defined");
        ex.setAttribute("FromUOM", fromUOM);
        ex.setAttribute("ToUOM", toUOM);
        throw ex;
    }

    private static boolean isVoid(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static Double factor(YFSContext ctx, String from, String to) {
        return conversionFactor(ctx, "YFS_UOM_CONVERSION", "UOM", "TO_UOM", from, to);
    }

    /** The CONVERSION_FACTOR of the row of a conversion table from one code to another; null when none. */
    static Double conversionFactor(YFSContext ctx, String table, String fromColumn, String toColumn, String from, String to) {
        if (ctx == null) {
            return null;
        }
        try {
            Connection con = ctx.getConnection();
            DatabaseMetaData md = con.getMetaData();
            try (ResultSet t = md.getTables(null, null, table, null)) {
                if (!t.next()) {
                    return null;
                }
            }
            try (PreparedStatement ps = con.prepareStatement(
                    "SELECT CONVERSION_FACTOR FROM " + table + " WHERE " + fromColumn + " = ? AND " + toColumn + " = ?")) {
                ps.setString(1, from);
                ps.setString(2, to);
                try (ResultSet rs = ps.executeQuery()) {
                    return rs.next() ? Double.valueOf(rs.getDouble(1)) : null;
                }
            }
        } catch (SQLException e) {
            throw new YFCException(e);
        }
    }
}
