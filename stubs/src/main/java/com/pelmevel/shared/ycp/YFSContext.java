/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

import com.pelmevel.host.Registration;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.util.YFCLocale;
import com.pelmevel.yfs.japi.YFSEnvironment;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The platform context: a database context that is also the API environment. Objects can be
 * kept for the transaction (setTxnObject), user exits are looked up in the host's registration
 * file (line "userexit NAME CLASS").
 */
public class YFSContext extends YFCDBContext implements YFSEnvironment {
    private final Map<String, Object> txnObjects = new HashMap<>();
    private final Map<String, Object> userExits = new HashMap<>();
    private final Map<String, String> ueParams = new HashMap<>();
    private boolean tranAuditRequired;
    private boolean rollbackSafe;
    private int queryTimeout;
    private PoolResolver poolResolver;
    private YFCLocale locale;

    public YFSContext() {
    }

    public YFSContext(String userId, String progId) {
        super(userId, progId);
    }

    public YFSContext(Connection connection) {
        super(connection);
    }

    @Override
    public String getProgId() {
        return getProgID();
    }

    /** The context is its own environment. */
    public YFSEnvironment getEnvironment() {
        return this;
    }

    public YFCLocale getYFCLocale() {
        if (locale == null) {
            locale = YFCLocale.getDefaultLocale();
        }
        return locale;
    }

    public void setYFCLocale(YFCLocale locale) {
        this.locale = locale;
    }

    // ------------------------------------------------------------------ transaction objects

    public void setTxnObject(String name, Object value) {
        if (value == null) {
            txnObjects.remove(name);
        } else {
            txnObjects.put(name, value);
        }
    }

    public Object getTxnObject(String name) {
        return txnObjects.get(name);
    }

    @Override
    public void commit() throws SQLException {
        super.commit();
        txnObjects.clear();
    }

    @Override
    public void rollback() throws SQLException {
        super.rollback();
        txnObjects.clear();
    }

    @Override
    public void close() {
        txnObjects.clear();
        super.close();
    }

    // ------------------------------------------------------------------ user exits

    /** The implementation registered for a user exit (e.g. wms.ue.beforeCreateZone.class), or null. */
    public Object getUserExit(String name) {
        if (!userExits.containsKey(name)) {
            List<String> classes = Registration.classesFor("userexit", name);
            userExits.put(name, classes.isEmpty() ? null : wrapUserExit(name, Registration.newHandler(classes.get(0))));
        }
        return userExits.get(name);
    }

    /** The implementation wrapped in the module's user exit proxy registered for the name's prefix. */
    private Object wrapUserExit(String name, Object impl) {
        for (Map.Entry<String, List<String>> e : Registration.entriesOf("ueproxy").entrySet()) {
            if (name.startsWith(e.getKey())) {
                Object proxy = Registration.newHandler(e.getValue().get(0));
                if (proxy instanceof com.pelmevel.ycp.core.ue.YCPUEDefaultImpl) {
                    ((com.pelmevel.ycp.core.ue.YCPUEDefaultImpl) proxy).actualInstance = impl;
                    ((com.pelmevel.ycp.core.ue.YCPUEDefaultImpl) proxy).env = this;
                }
                return proxy;
            }
        }
        return impl;
    }

    public void setUEParam(String name, String value) {
        ueParams.put(name, value);
    }

    public String getUEParam(String name) {
        return ueParams.get(name);
    }

    // ------------------------------------------------------------------ database helpers

    /** Next value of a database sequence (created on first use, stepping by the given increment). */
    public long getNextDBSeqNo(String sequence, int increment) {
        String seq = sequence.replaceAll("[^A-Za-z0-9_]", "");
        String ddl = "CREATE SEQUENCE IF NOT EXISTS " + seq + " START WITH 1 INCREMENT BY " + Math.max(1, increment);
        // DDL commits the transaction it runs in: create the sequence on a connection of its own
        try (java.sql.Connection own = com.pelmevel.yfc.dblayer.YFCDBContext.openConnection(); Statement s = own.createStatement()) {
            s.execute(ddl);
            own.commit();
        } catch (SQLException e) {
            // the database is not reachable on a second connection: created below in this one
        }
        try (Statement s = getConnection().createStatement()) {
            s.execute(ddl);
            try (ResultSet rs = s.executeQuery("SELECT NEXT VALUE FOR " + seq)) {
                rs.next();
                return rs.getLong(1);
            }
        } catch (SQLException e) {
            throw new com.pelmevel.yfc.dblayer.YFCDBException(e);
        }
    }

    /** SQL for the database's current time. */
    public String getSysdateLiteral() {
        return "CURRENT_TIMESTAMP";
    }

    /** The database's current time. */
    public java.sql.Timestamp getDBTime() throws SQLException {
        try (Statement s = getConnection().createStatement(); ResultSet rs = s.executeQuery("SELECT CURRENT_TIMESTAMP")) {
            rs.next();
            return rs.getTimestamp(1);
        }
    }

    public int getQueryTimeout() {
        return queryTimeout;
    }

    public void setQueryTimeout(int seconds) {
        this.queryTimeout = seconds;
    }

    public boolean isTranAuditRequired() {
        return tranAuditRequired;
    }

    public void setTranAuditRequired(boolean required) {
        this.tranAuditRequired = required;
    }

    public void setRollbackSafe(boolean rollbackSafe) {
        this.rollbackSafe = rollbackSafe;
    }

    public boolean isRollbackSafe() {
        return rollbackSafe;
    }

    public int getTransactionIsolation() {
        try {
            return getConnection().getTransactionIsolation();
        } catch (SQLException e) {
            throw new com.pelmevel.yfc.dblayer.YFCDBException(e);
        }
    }

    public void setTransactionIsolation(int level) {
        try {
            getConnection().setTransactionIsolation(level);
        } catch (SQLException e) {
            throw new com.pelmevel.yfc.dblayer.YFCDBException(e);
        }
    }

    /** Every kind of table lives in the one database here. */
    public Connection getConnectionForTableType(String tableType) {
        return getConnection();
    }

    public PoolResolver getPoolResolver() {
        if (poolResolver == null) {
            poolResolver = new PoolResolver();
        }
        return poolResolver;
    }
}
