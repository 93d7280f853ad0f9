/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

/**
 * Builds the WHERE (and ORDER BY / GROUP BY) part of a query. Text is kept in pieces, values apart
 * from the text: when the home runs the query the values are bound as JDBC parameters; with
 * prepared statements disabled (or through getReadableWhereClause) they are written inline.
 *
 * A builder made with {@code new PLTQueryBuilder()} (or {@code true}) is a plain filter: its
 * getWhereClause() starts with " WHERE " when it holds a condition. A builder made with
 * {@code false} keeps its text as written (the caller adds WHERE itself, e.g. after a table
 * list), until appendWhereByDefault() turns the WHERE prefix on.
 */
public class PLTQueryBuilder {
    /** One piece of the clause: plain text, or a value (bound or inlined). */
    private static final class Part {
        final String text;
        final Object value;
        final boolean isValue;

        Part(String text) {
            this.text = text;
            this.value = null;
            this.isValue = false;
        }

        Part(Object value, boolean isValue) {
            this.text = null;
            this.value = value;
            this.isValue = isValue;
        }
    }

    private final List<Part> parts = new ArrayList<>();
    private boolean whereByDefault;
    private boolean prepared = true;
    private String orderBy;
    private String groupBy;
    private YFCEntityDBHome<?> home;

    public PLTQueryBuilder() {
        this(true);
    }

    public PLTQueryBuilder(boolean whereByDefault) {
        this.whereByDefault = whereByDefault;
    }

    public PLTQueryBuilder(YFCEntityDBHome<?> home) {
        this(home, true);
    }

    public PLTQueryBuilder(YFCEntityDBHome<?> home, boolean whereByDefault) {
        this(whereByDefault);
        this.home = home;
    }

    /** The home this builder was made for, if any. */
    public YFCEntityDBHome<?> getDBHome() {
        return home;
    }

    // ------------------------------------------------------------------ plain text

    public PLTQueryBuilder append(String sql) {
        if (sql != null && !sql.isEmpty()) {
            parts.add(new Part(sql));
        }
        return this;
    }

    public PLTQueryBuilder append(StringBuffer sql) {
        return append(sql == null ? null : sql.toString());
    }

    public PLTQueryBuilder append(Object sql) {
        return append(sql == null ? null : String.valueOf(sql));
    }

    /** Appends SQL text whose "?" markers take the given values, in order. */
    public PLTQueryBuilder appendWithParameters(String sql, Object... values) {
        String[] pieces = sql.split("\\?", -1);
        for (int i = 0; i < pieces.length; i++) {
            append(pieces[i]);
            if (i < pieces.length - 1) {
                parts.add(new Part(values != null && i < values.length ? values[i] : null, true));
            }
        }
        return this;
    }

    public PLTQueryBuilder appendSpace() {
        return append(" ");
    }

    public PLTQueryBuilder appendAND() {
        return append(" AND ");
    }

    public PLTQueryBuilder appendOR() {
        return append(" OR ");
    }

    public PLTQueryBuilder appendOpenParenthesis() {
        return append(" ( ");
    }

    public PLTQueryBuilder appendCloseParenthesis() {
        return append(" ) ");
    }

    public PLTQueryBuilder appendWHERE() {
        return append(" WHERE ");
    }

    // ------------------------------------------------------------------ conditions

    /** {@code column op value}; no text (null, as blank) with = / &lt;&gt; tests for a column holding no value. */
    public PLTQueryBuilder appendString(Object column, String op, Object value) {
        return appendCondition(column, op, value == null ? "" : String.valueOf(value));
    }

    public PLTQueryBuilder appendLong(Object column, String op, long value) {
        return appendCondition(column, op, value);
    }

    public PLTQueryBuilder appendLong(Object column, String op, Object value) {
        return appendCondition(column, op, value instanceof Number ? ((Number) value).longValue() : toNumber(value));
    }

    public PLTQueryBuilder appendInteger(Object column, String op, int value) {
        return appendCondition(column, op, value);
    }

    public PLTQueryBuilder appendDouble(Object column, String op, double value) {
        return appendCondition(column, op, value);
    }

    public PLTQueryBuilder appendDouble(Object column, String op, Object value) {
        return appendCondition(column, op, value instanceof Number ? ((Number) value).doubleValue() : toNumber(value));
    }

    public PLTQueryBuilder appendYDate(Object column, String op, Object date) {
        return appendCondition(column, op, DBValues.toTimestamp(date));
    }

    public PLTQueryBuilder appendYTimestamp(Object column, String op, Object timestamp) {
        return appendCondition(column, op, DBValues.toTimestamp(timestamp));
    }

    public PLTQueryBuilder appendStringForIN(Object column, String[] values) {
        return appendIn(column, values, false);
    }

    public PLTQueryBuilder appendStringForIN(Object column, Collection<?> values) {
        return appendIn(column, values == null ? null : values.toArray(), false);
    }

    public PLTQueryBuilder appendStringForIN(YFCEntityDBHome<?> home, String column, String[] values) {
        return appendIn(column, values, false);
    }

    public PLTQueryBuilder appendStringForNotIN(Object column, String[] values) {
        return appendIn(column, values, true);
    }

    private PLTQueryBuilder appendIn(Object column, Object[] values, boolean not) {
        if (values == null || values.length == 0) {
            // nothing is IN an empty list; everything is NOT IN it
            return append(not ? " 1=1 " : " 1=0 ");
        }
        // a null or blank in the list (the host's ' ' for "no value") also matches a column holding no value
        boolean blank = false;
        for (Object v : values) {
            blank |= !not && (v == null || String.valueOf(v).trim().isEmpty());
        }
        append(blank ? " ( " + column + " IN (" : " " + column + (not ? " NOT IN (" : " IN ("));
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                append(",");
            }
            parts.add(new Part(values[i] == null ? null : String.valueOf(values[i]), true));
        }
        return append(blank ? ") OR COALESCE(TRIM(" + column + "), '') = '' ) " : ") ");
    }

    private PLTQueryBuilder appendCondition(Object column, String op, Object value) {
        String o = op == null ? "=" : op.trim();
        if (value == null && ("=".equals(o) || "<>".equals(o) || "!=".equals(o))) {
            return append(" " + column + ("=".equals(o) ? " IS NULL " : " IS NOT NULL "));
        }
        // a blank string (the host's ' ' for "no value") matches a column holding no value
        if (value instanceof String && ((String) value).trim().isEmpty() && ("=".equals(o) || "<>".equals(o) || "!=".equals(o))) {
            return append(" COALESCE(TRIM(" + column + "), '') " + ("=".equals(o) ? "=" : "<>") + " '' ");
        }
        append(" " + column + " " + o + " ");
        parts.add(new Part(value, true));
        return append(" ");
    }

    private static Object toNumber(Object value) {
        if (value == null) {
            return null;
        }
        String s = String.valueOf(value).trim();
        try {
            return s.contains(".") ? (Object) Double.valueOf(s) : (Object) Long.valueOf(s);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ other builders

    /** Appends the conditions (and binds) of another builder; its ORDER BY is taken when this has none. */
    public PLTQueryBuilder appendQueryBuilder(PLTQueryBuilder other) {
        if (other != null && other != this) {
            // a plain filter placed right after a table list ("... FROM T") brings its WHERE along
            if (other.whereByDefault && other.hasQueryAdded() && !startsWithClauseWord(other.text().trim()) && endsInTableList()) {
                parts.add(new Part(" WHERE "));
            }
            parts.addAll(other.parts);
            if (orderBy == null) {
                orderBy = other.orderBy;
            }
            if (groupBy == null) {
                groupBy = other.groupBy;
            }
        }
        return this;
    }

    /** True when the text so far ends in a table list: FROM, then no WHERE and no parenthesis. */
    private boolean endsInTableList() {
        String u = text().toUpperCase(Locale.ROOT);
        return u.matches("(?s).*\\bFROM\\s[^()]*") && !u.matches("(?s).*\\bFROM\\s[^()]*\\bWHERE\\b[^()]*");
    }

    /** The text so far, a "?" for each value. */
    private String text() {
        StringBuilder sb = new StringBuilder();
        for (Part p : parts) {
            sb.append(p.isValue ? "?" : p.text);
        }
        return sb.toString();
    }

    public PLTQueryBuilder appendQueryBuilder(Object other) {
        return other instanceof PLTQueryBuilder ? appendQueryBuilder((PLTQueryBuilder) other) : append(other);
    }

    /** Appends another builder's conditions, which are written for the given table. */
    public PLTQueryBuilder appendQueryBuilder(Object tableCode, PLTQueryBuilder other) {
        return appendQueryBuilder(other);
    }

    public PLTQueryBuilder appendOrderBy(Object columns) {
        orderBy = columns == null || String.valueOf(columns).trim().isEmpty() ? null : String.valueOf(columns).trim();
        return this;
    }

    public PLTQueryBuilder appendGroupBy(Object columns) {
        groupBy = columns == null || String.valueOf(columns).trim().isEmpty() ? null : String.valueOf(columns).trim();
        return this;
    }

    // ------------------------------------------------------------------ state

    public void disablePreparedStatement() {
        prepared = false;
    }

    public boolean isPreparedStatementEnabled() {
        return prepared;
    }

    public boolean isWhereByDefault() {
        return whereByDefault;
    }

    /** Turns the WHERE prefix on for a builder made without it. */
    public PLTQueryBuilder appendWhereByDefault() {
        whereByDefault = true;
        return this;
    }

    /** Turns the WHERE prefix off, so the conditions can be appended into another clause. */
    public PLTQueryBuilder removeWhere() {
        whereByDefault = false;
        return this;
    }

    /** True when some condition or text has been added. */
    public boolean hasQueryAdded() {
        for (Part p : parts) {
            if (p.isValue || !p.text.trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public PLTQueryBuilder clear() {
        parts.clear();
        orderBy = null;
        groupBy = null;
        return this;
    }

    // ------------------------------------------------------------------ output

    /** The clause as the home runs it: "?" for each value unless prepared statements are disabled. */
    public String getWhereClause() {
        return render(prepared ? Mode.MARKERS : Mode.INLINE);
    }

    /** The clause with every value written inline (for logs, or to run as plain SQL). */
    public String getReadableWhereClause() {
        return render(Mode.INLINE);
    }

    /** As getReadableWhereClause(); the flag (inline values wanted) is always honoured here. */
    public String getReadableWhereClause(boolean inlineValues) {
        return render(Mode.INLINE);
    }

    @Override
    public String toString() {
        return getReadableWhereClause();
    }

    /** The clause with "?" markers, for a statement that binds {@link #getBindValues()}. */
    String getSqlWithMarkers() {
        return render(Mode.MARKERS);
    }

    /** The values in marker order. */
    List<Object> getBindValues() {
        List<Object> l = new ArrayList<>();
        for (Part p : parts) {
            if (p.isValue) {
                l.add(p.value);
            }
        }
        return l;
    }

    private enum Mode { MARKERS, INLINE }

    private String render(Mode mode) {
        StringBuilder sb = new StringBuilder();
        for (Part p : parts) {
            if (!p.isValue) {
                sb.append(p.text);
            } else if (mode == Mode.MARKERS) {
                sb.append('?');
            } else {
                sb.append(literal(p.value));
            }
        }
        String body = sb.toString();
        StringBuilder out = new StringBuilder();
        String trimmed = body.trim();
        if (whereByDefault && !trimmed.isEmpty() && !startsWithClauseWord(trimmed)) {
            out.append(" WHERE ").append(stripLeadingConnector(trimmed));
        } else {
            out.append(body);
        }
        if (groupBy != null) {
            out.append(" GROUP BY ").append(groupBy);
        }
        if (orderBy != null) {
            out.append(" ORDER BY ").append(orderBy);
        }
        return out.toString();
    }

    /** Text that already is (or extends) a FROM/WHERE part and must not get a WHERE in front. */
    static boolean startsWithClauseWord(String s) {
        String u = s.toUpperCase(Locale.ROOT);
        return u.startsWith("WHERE ") || u.startsWith("WHERE(") || u.startsWith(",") || u.startsWith("ORDER BY")
            || u.startsWith("GROUP BY") || u.startsWith("JOIN ") || u.startsWith("INNER ") || u.startsWith("LEFT ")
            || u.startsWith("RIGHT ") || u.startsWith("CROSS ") || u.startsWith("FULL ") || u.startsWith("SELECT ")
            || u.startsWith("UNION ");
    }

    /** "AND x" / "OR x" at the very start of a WHERE clause has nothing to join: drop the word. */
    static String stripLeadingConnector(String s) {
        String u = s.toUpperCase(Locale.ROOT);
        if (u.startsWith("AND ")) {
            return s.substring(4);
        }
        if (u.startsWith("OR ")) {
            return s.substring(3);
        }
        return s;
    }

    static String literal(Object v) {
        if (v == null) {
            return "NULL";
        }
        if (v instanceof Number) {
            return String.valueOf(v);
        }
        if (v instanceof Timestamp) {
            return "TIMESTAMP '" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Timestamp) v) + "'";
        }
        return "'" + String.valueOf(v).replace("'", "''") + "'";
    }
}
