/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * A unit of work on the database: owns one JDBC connection (auto-commit off), opened on first use
 * from the URL in system property {@code wms.db.url}, else environment {@code WMS_DB_URL}, else
 * {@code jdbc:h2:./target/wmsdb}.
 */
public class YFCDBContext {
    public static final String DEFAULT_URL = "jdbc:h2:./target/wmsdb";
    private static final AtomicLong TXN_SEQ = new AtomicLong();

    private Connection connection;
    private String userId;
    private String progId;
    private String txnId;
    private final Map<String, Object> apiTemplates = new HashMap<>();

    public YFCDBContext() {
    }

    public YFCDBContext(Connection connection) {
        this.connection = connection;
    }

    protected YFCDBContext(String userId, String progId) {
        this.userId = userId;
        this.progId = progId;
    }

    /** The JDBC URL from the settings described above. */
    public static String getDBUrl() {
        String url = System.getProperty("wms.db.url");
        if (url == null || url.isEmpty()) {
            url = System.getenv("WMS_DB_URL");
        }
        return url == null || url.isEmpty() ? DEFAULT_URL : url;
    }

    /** Opens a new connection to the configured database, auto-commit off. */
    public static Connection openConnection() throws SQLException {
        String url = getDBUrl();
        if (url.startsWith("jdbc:h2:mem:") && !url.contains("DB_CLOSE_DELAY")) {
            // keep an in-memory database alive between the contexts of one run
            url = url + ";DB_CLOSE_DELAY=-1";
        }
        Connection c = DriverManager.getConnection(url, System.getProperty("wms.db.user", "sa"),
            System.getProperty("wms.db.password", ""));
        c.setAutoCommit(false);
        return c;
    }

    /** The context behind an object callers pass as context (a context or an environment), or null. */
    public static YFCDBContext of(Object ctx) {
        return ctx instanceof YFCDBContext ? (YFCDBContext) ctx : null;
    }

    /** The connection of this context, opened on first use. */
    public Connection getConnection() {
        if (connection == null) {
            try {
                connection = openConnection();
            } catch (SQLException e) {
                throw new YFCDBException(e);
            }
        }
        return connection;
    }

    public boolean hasConnection() {
        return connection != null;
    }

    public void commit() throws SQLException {
        if (connection != null) {
            connection.commit();
        }
        txnId = null;
    }

    public void rollback() throws SQLException {
        if (connection != null) {
            connection.rollback();
        }
        txnId = null;
    }

    /** Rolls back what was not committed and closes the connection. */
    public void close() {
        if (connection != null) {
            try {
                if (!connection.isClosed()) {
                    connection.rollback();
                    connection.close();
                }
            } catch (SQLException e) {
                throw new YFCDBException(e);
            } finally {
                connection = null;
            }
        }
    }

    /** Database kind as the callers test it: 1 Oracle, 2 SQL Server, 3 DB2; H2 is none of them. */
    public int getDBType() {
        return 0;
    }

    /**
     * The database's time now. The rows' time stamps (CREATETS, MODIFYTS) are written from the same
     * clock; H2's CURRENT_TIMESTAMP would stay at the start of the transaction.
     */
    public YTimestamp getDBDate() {
        return YTimestamp.newTimestamp(System.currentTimeMillis());
    }

    public String getUserId() {
        return userId;
    }

    public String getUserID() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getProgID() {
        return progId;
    }

    public void setProgId(String progId) {
        this.progId = progId;
    }

    /** Identifies the current transaction (until the next commit or rollback). */
    public String getTxnID() {
        if (txnId == null) {
            txnId = Long.toString(System.currentTimeMillis()) + "-" + TXN_SEQ.incrementAndGet();
        }
        return txnId;
    }

    public void setApiTemplate(String apiName, Object template) {
        if (template == null) {
            apiTemplates.remove(apiName);
        } else {
            apiTemplates.put(apiName, template);
        }
    }

    public Object getApiTemplate(String apiName) {
        return apiTemplates.get(apiName);
    }

    public void clearApiTemplate(String apiName) {
        apiTemplates.remove(apiName);
    }
}
