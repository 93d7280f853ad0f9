/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

import java.sql.SQLException;
import java.sql.Statement;

import com.pelmevel.yfc.dblayer.YFCDBException;

/** Helpers for code that runs its own SQL. */
public class YFSEntityDBHome {

    /**
     * Written right after SELECT in the platform's own queries to mark them; a SQL comment, so
     * the statement means the same.
     */
    public static final String YANTRA_IDENTIFIER = " /*YANTRA*/ ";

    /** The platform's error for a failed statement (dbType and the last argument are not used). */
    public static YFCDBException getYFCException(Object ctx, SQLException e, Object dbType, Object extra) {
        return new YFCDBException(e);
    }

    /** Closes a statement, ignoring a failure to close. */
    public static void closeStatement(Statement stmt) {
        if (stmt != null) {
            try {
                stmt.close();
            } catch (SQLException e) {
                // already closed or connection gone
            }
        }
    }

    /** A date as SQL timestamp literal (as the entity homes write it); "NULL" for null. */
    public static String formatTimestamp(Object date) {
        return com.pelmevel.yfc.dblayer.YFCEntityDBHome.formatTimestamp(date);
    }
}
