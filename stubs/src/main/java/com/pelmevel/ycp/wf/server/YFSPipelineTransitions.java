/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.wf.server;

import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCDBException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in host's pipeline configuration, in table YFS_PIPELINE_TRANSITION (created on first
 * use): one row per step of a pipeline, saying that transaction TRANSACTION_KEY picks records up
 * in PICKUP_STATUS and drops them in DROP_STATUS. A row with a blank PIPELINE_KEY applies to every
 * pipeline. Transactions are named by key or by id (both are accepted in TRANSACTION_KEY).
 *
 * Data is loaded like any other data of a run, e.g.
 * INSERT INTO YFS_PIPELINE_TRANSITION VALUES ('WAVE_PL', 'RELEASE_WAVE', '1100', '1200');
 */
final class YFSPipelineTransitions {
    static final String TABLE = "YFS_PIPELINE_TRANSITION";

    /** One step: pipeline, transaction, pickup status, drop status. */
    static final class Step {
        final String pipelineKey;
        final String transactionKey;
        final String pickupStatus;
        final String dropStatus;

        Step(String pipelineKey, String transactionKey, String pickupStatus, String dropStatus) {
            this.pipelineKey = pipelineKey;
            this.transactionKey = transactionKey;
            this.pickupStatus = pickupStatus;
            this.dropStatus = dropStatus;
        }
    }

    private YFSPipelineTransitions() {
    }

    private static boolean exists(Connection c) throws SQLException {
        try (ResultSet rs = c.getMetaData().getTables(null, null, TABLE, null)) {
            return rs.next();
        }
    }

    /**
     * Creates the table when it is missing. The DDL runs on a connection of its own where it can,
     * so that it does not end the caller's transaction.
     */
    private static void ensureTable(Connection c) throws SQLException {
        if (exists(c))
            return;
        String ddl = "CREATE TABLE IF NOT EXISTS " + TABLE + " (PIPELINE_KEY VARCHAR(40), "
                + "TRANSACTION_KEY VARCHAR(40), PICKUP_STATUS VARCHAR(15), DROP_STATUS VARCHAR(15))";
        try (Connection own = YFCDBContext.openConnection(); Statement s = own.createStatement()) {
            s.execute(ddl);
            own.commit();
        } catch (SQLException e) {
            // the configured database is not reachable on its own: use the caller's connection
        }
        if (!exists(c)) {
            try (Statement s = c.createStatement()) {
                s.execute(ddl);
            }
        }
    }

    /**
     * The steps of the transactions (any of the names given) in the pipeline (rows of that
     * pipeline and rows for every pipeline); a null pipeline gives the rows of every pipeline.
     */
    static List steps(YFCDBContext ctx, String pipelineKey, String[] transactionNames) {
        List result = new ArrayList();
        StringBuilder sql = new StringBuilder("SELECT PIPELINE_KEY, TRANSACTION_KEY, PICKUP_STATUS, DROP_STATUS FROM ")
                .append(TABLE).append(" WHERE TRANSACTION_KEY IN (");
        for (int i = 0; i < transactionNames.length; i++)
            sql.append(i == 0 ? "?" : ", ?");
        sql.append(")");
        if (pipelineKey != null)
            sql.append(" AND (PIPELINE_KEY = ? OR PIPELINE_KEY IS NULL OR TRIM(PIPELINE_KEY) = '')");
        sql.append(" ORDER BY PIPELINE_KEY DESC, PICKUP_STATUS, DROP_STATUS");
        try {
            Connection c = ctx.getConnection();
            ensureTable(c);
            try (PreparedStatement ps = c.prepareStatement(sql.toString())) {
                int n = 1;
                for (int i = 0; i < transactionNames.length; i++)
                    ps.setString(n++, transactionNames[i]);
                if (pipelineKey != null)
                    ps.setString(n, pipelineKey);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next())
                        result.add(new Step(trim(rs.getString(1)), trim(rs.getString(2)), trim(rs.getString(3)),
                                trim(rs.getString(4))));
                }
            }
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
        return result;
    }

    /** The steps of the pipeline that pick records up in the status. */
    static List stepsPickingUp(YFCDBContext ctx, String pipelineKey, String status) {
        List result = new ArrayList();
        String sql = "SELECT PIPELINE_KEY, TRANSACTION_KEY, PICKUP_STATUS, DROP_STATUS FROM " + TABLE
                + " WHERE PICKUP_STATUS = ? AND (PIPELINE_KEY = ? OR PIPELINE_KEY IS NULL OR TRIM(PIPELINE_KEY) = '')"
                + " ORDER BY TRANSACTION_KEY";
        try {
            Connection c = ctx.getConnection();
            ensureTable(c);
            try (PreparedStatement ps = c.prepareStatement(sql)) {
                ps.setString(1, status);
                ps.setString(2, pipelineKey);
                try (ResultSet rs = ps.executeQuery()) {
                    while (rs.next())
                        result.add(new Step(trim(rs.getString(1)), trim(rs.getString(2)), trim(rs.getString(3)),
                                trim(rs.getString(4))));
                }
            }
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
        return result;
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }
}
