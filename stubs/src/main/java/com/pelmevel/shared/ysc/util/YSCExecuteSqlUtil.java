/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.util.YFCException;

/** Running the module's own SQL on the connection that holds an entity's table. */
public class YSCExecuteSqlUtil {

    /** The connection holding the entity's table (one database: the context's connection). */
    public static Connection getConnectionForEntity(YFCDBContext ctx, YFCEntityDBHome home) {
        return ctx.getConnection();
    }

    /** Runs an UPDATE/DELETE statement on the entity's connection; returns the number of rows changed. */
    public static int executeUpdate(YFCDBContext ctx, String sql, YFCEntityDBHome home) {
        try (Statement st = getConnectionForEntity(ctx, home).createStatement()) {
            return st.executeUpdate(sql);
        } catch (SQLException e) {
            YFCException ex = new YFCException(e);
            ex.setAttribute("SQL", sql);
            throw ex;
        }
    }

    /** (column = ' ' OR column IS NULL): the column holds no value. */
    public static PLTQueryBuilder makeEqSpaceOrIsNullQB(String column) {
        PLTQueryBuilder qb = new PLTQueryBuilder();
        qb.appendOpenParenthesis();
        qb.appendString(column, "=", " ");
        qb.appendOR();
        qb.append(column + " IS NULL");
        qb.appendCloseParenthesis();
        return qb;
    }

    /**
     * (column = value OR column = ' ' OR column IS NULL) when orNoValue is true, else
     * (column = value). A blank value matches only rows without a value.
     */
    public static PLTQueryBuilder makeEqSpaceOrIsNullQB(String column, String value, YFCEntityDBHome home,
            boolean orNoValue) {
        if (YSCEntityQuery.isVoid(value)) {
            return makeEqSpaceOrIsNullQB(column);
        }
        PLTQueryBuilder qb = new PLTQueryBuilder();
        qb.appendOpenParenthesis();
        qb.appendString(column, "=", value);
        if (orNoValue) {
            qb.appendOR();
            qb.appendString(column, "=", " ");
            qb.appendOR();
            qb.append(column + " IS NULL");
        }
        qb.appendCloseParenthesis();
        return qb;
    }
}
