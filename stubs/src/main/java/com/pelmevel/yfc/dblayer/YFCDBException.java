/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.util.YFCException;

import java.sql.SQLException;

/** A database error, with the SQL statement that failed when known. */
public class YFCDBException extends YFCException {
    private static final long serialVersionUID = 1L;
    private String sqlStatement;

    public YFCDBException() {
        super();
    }

    public YFCDBException(String message) {
        super(message, message);
    }

    public YFCDBException(SQLException cause) {
        super(cause, cause == null ? null : "YFC0003");
    }

    public void setSqlStatement(String sql) {
        this.sqlStatement = sql;
    }

    public void setSqlStatement(Object sql) {
        this.sqlStatement = sql == null ? null : String.valueOf(sql);
    }

    public String getSqlStatement() {
        return sqlStatement;
    }

    @Override
    public String getMessage() {
        String m = getCause() != null ? getCause().getMessage() : super.getMessage();
        return sqlStatement == null ? m : m + " [SQL: " + sqlStatement + "]";
    }
}
