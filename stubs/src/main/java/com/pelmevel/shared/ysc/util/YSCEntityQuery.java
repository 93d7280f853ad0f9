/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.util;

import java.util.ArrayList;
import java.util.List;

import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.dblayer.YFCDBContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

/**
 * Small helpers the stand-in's managers use to read rows by column values: a condition is
 * added for every column whose value is given (a null or blank value means "not given").
 */
public final class YSCEntityQuery {
    private YSCEntityQuery() {
    }

    /** true when the value is null or blank. */
    public static boolean isVoid(Object v) {
        return v == null || (v instanceof String && ((String) v).trim().length() == 0);
    }

    /** WHERE col1 = v1 AND col2 = v2 ... over the given column/value pairs, skipping void values. */
    public static PLTQueryBuilder where(Object... columnValuePairs) {
        PLTQueryBuilder qb = new PLTQueryBuilder();
        boolean first = true;
        for (int i = 0; i + 1 < columnValuePairs.length; i += 2) {
            Object v = columnValuePairs[i + 1];
            if (isVoid(v)) {
                continue;
            }
            if (!first) {
                qb.appendAND();
            }
            qb.appendString((String) columnValuePairs[i], "=", String.valueOf(v));
            first = false;
        }
        return qb;
    }

    /** true when at least one of the values is given. */
    public static boolean anyGiven(Object... columnValuePairs) {
        for (int i = 0; i + 1 < columnValuePairs.length; i += 2) {
            if (!isVoid(columnValuePairs[i + 1])) {
                return true;
            }
        }
        return false;
    }

    /** The first row matching the given column values, or null (also when no value is given). */
    public static <T extends YFCEntity> T first(YFCEntityDBHome<T> home, YFCDBContext ctx, Object... columnValuePairs) {
        if (!anyGiven(columnValuePairs)) {
            return null;
        }
        List<T> l = home.listWithWhere(ctx, where(columnValuePairs), 1);
        return l == null || l.isEmpty() ? null : l.get(0);
    }

    /** All rows matching the given column values (no value given: no rows). */
    public static <T extends YFCEntity> List<T> list(YFCEntityDBHome<T> home, YFCDBContext ctx, Object... columnValuePairs) {
        if (!anyGiven(columnValuePairs)) {
            return new ArrayList<T>();
        }
        List<T> l = home.listWithWhere(ctx, where(columnValuePairs), Integer.MAX_VALUE);
        return l == null ? new ArrayList<T>() : l;
    }
}
