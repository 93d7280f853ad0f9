/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCElement;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Reads and writes the rows of one table over JDBC. The rows are entities of the project's
 * {@code com.pelmevel.wms.customdb.<Name>Impl} class when there is one, else of the concrete
 * stand-in {@code shared.dbi.<Name>}. Values in WHERE clauses are bound as parameters.
 */
public class YFCEntityDBHome<T extends YFCEntity> {
    public static final String DBCLASSES_PACKAGE = "com.pelmevel.shared.dbclasses";
    public static final String CUSTOMDB_PACKAGE = "com.pelmevel.wms.customdb";

    private static final Map<Class<?>, YFCEntityDBHome<?>> BY_BASE = new ConcurrentHashMap<>();
    private static final Map<Class<?>, YFCEntityDBHome<?>> SUB_ENTITY_HOMES = new ConcurrentHashMap<>();
    private static final Map<String, YFCEntityDBHome<?>> BY_TABLE = new ConcurrentHashMap<>();
    private static final AtomicLong KEY_SEQ = new AtomicLong();

    private final Class<T> entityClass;
    private final String tableName;
    private String xmlName;
    private Class<?> implClass;

    /** One column of the table, as seen by callers that build SQL themselves. */
    public static class Attribute {
        private final String name;
        private final String columnName;
        private final Class<?> type;

        public Attribute(String name, String columnName, Class<?> type) {
            this.name = name;
            this.columnName = columnName;
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public String getColumnName() {
            return columnName;
        }

        public Class<?> getType() {
            return type;
        }

        /** A column of the table is never virtual here: every attribute is stored. */
        public boolean isVirtual() {
            return false;
        }
    }

    protected YFCEntityDBHome(Class<T> entityClass, String tableName) {
        this.entityClass = entityClass;
        this.tableName = tableName;
        Class<?> base = EntityMeta.baseOf(entityClass);
        if (base != null) {
            BY_BASE.putIfAbsent(base, this);
        }
        BY_TABLE.putIfAbsent(tableName.toUpperCase(Locale.ROOT), this);
    }

    // ------------------------------------------------------------------ registry

    /** The standard home of an entity class (its Base, stand-in or Impl class). */
    @SuppressWarnings("rawtypes")
    public static YFCEntityDBHome homeFor(Class<?> entityClass) {
        Class<?> base = EntityMeta.baseOf(entityClass);
        if (base == null) {
            return null;
        }
        // an entity that extends another (YFS_Item_Pick_Pla_Item_ConditionBase extends
        // YFS_Pla_Item_Condition) has the home of its own nearest Base class
        for (Class<?> c = entityClass; c != null && c != base; c = c.getSuperclass()) {
            if (c.getSimpleName().endsWith("Base")) {
                YFCEntityDBHome<?> own = SUB_ENTITY_HOMES.computeIfAbsent(c, YFCEntityDBHome::standardHome);
                if (own != null) {
                    return own;
                }
                break;
            }
        }
        YFCEntityDBHome<?> h = BY_BASE.get(base);
        if (h == null) {
            h = standardHome(base);
            if (h == null) {
                return null;
            }
            BY_BASE.putIfAbsent(base, h);
        }
        return BY_BASE.get(base);
    }

    /** The instance of shared.dbclasses.&lt;Name&gt;DBHome for a Base class &lt;Name&gt;Base, or null. */
    private static YFCEntityDBHome<?> standardHome(Class<?> baseClass) {
        try {
            Class<?> hc = Class.forName(DBCLASSES_PACKAGE + "." + baseClass.getSimpleName().replaceAll("Base$", "") + "DBHome");
            return (YFCEntityDBHome<?>) hc.getMethod("getInstance").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    /** The home of a table (or view) name, also one registered with setBaseDBHomeInstance. */
    @SuppressWarnings("rawtypes")
    public static YFCEntityDBHome homeForTable(String table) {
        if (table == null) {
            return null;
        }
        String t = table.trim().toUpperCase(Locale.ROOT);
        YFCEntityDBHome<?> h = BY_TABLE.get(t);
        if (h == null) {
            loadHomes();
            h = BY_TABLE.get(t);
        }
        return h;
    }

    /** Registers a home for a further table or view name (custom homes over the same entity). */
    public static void setBaseDBHomeInstance(String table, YFCEntityDBHome<?> home) {
        BY_TABLE.put(table.toUpperCase(Locale.ROOT), home);
    }

    /** Every home known so far (all of them after loadHomes()). */
    public static Collection<YFCEntityDBHome<?>> getAllHomes() {
        return new TreeSetMap(BY_TABLE).values();
    }

    /** Sorted copy of a map (stable table order). */
    private static final class TreeSetMap extends LinkedHashMap<String, YFCEntityDBHome<?>> {
        TreeSetMap(Map<String, YFCEntityDBHome<?>> m) {
            for (String k : new TreeSet<>(m.keySet())) {
                put(k, m.get(k));
            }
        }
    }

    private static volatile boolean homesLoaded;

    /** Loads every *DBHome class of shared.dbclasses and wms.customdb on the class path (each registers itself). */
    public static synchronized void loadHomes() {
        if (homesLoaded) {
            return;
        }
        for (String pkg : new String[] {DBCLASSES_PACKAGE, CUSTOMDB_PACKAGE}) {
            for (String cn : classesIn(pkg)) {
                if (!cn.endsWith("DBHome") || cn.contains("$")) {
                    continue;
                }
                try {
                    Class<?> c = Class.forName(cn);
                    if (!YFCEntityDBHome.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers())) {
                        continue;
                    }
                    try {
                        Method gi = c.getMethod("getInstance");
                        if (Modifier.isStatic(gi.getModifiers())) {
                            gi.invoke(null);
                        }
                    } catch (NoSuchMethodException e) {
                        // registered by its static initializer, if at all
                    }
                } catch (Throwable t) {
                    // a home that cannot be loaded has no table
                }
            }
        }
        homesLoaded = true;
    }

    /** Names of the classes of a package on the class path (directories and jars). */
    static List<String> classesIn(String pkg) {
        List<String> out = new ArrayList<>();
        String path = pkg.replace('.', '/');
        try {
            Enumeration<URL> urls = YFCEntityDBHome.class.getClassLoader().getResources(path);
            while (urls.hasMoreElements()) {
                URL u = urls.nextElement();
                if ("file".equals(u.getProtocol())) {
                    File dir = new File(URLDecoder.decode(u.getPath(), StandardCharsets.UTF_8.name()));
                    String[] files = dir.list();
                    if (files != null) {
                        for (String f : files) {
                            if (f.endsWith(".class")) {
                                out.add(pkg + "." + f.substring(0, f.length() - 6));
                            }
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    JarURLConnection c = (JarURLConnection) u.openConnection();
                    try (JarFile jf = c.getJarFile()) {
                        Enumeration<JarEntry> en = jf.entries();
                        while (en.hasMoreElements()) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                                out.add(n.substring(0, n.length() - 6).replace('/', '.'));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot list package " + pkg, e);
        }
        out.sort(null);
        return out;
    }

    /**
     * Creates every table (CREATE TABLE IF NOT EXISTS) of the homes found in shared.dbclasses and
     * wms.customdb: one column per column getter of the entity's Base class, the primary key
     * column as primary key. Views (*_VW) are plain tables here, except the node inventory views
     * (InventoryViews). Commits.
     */
    public static void createTables(Connection c) throws SQLException {
        loadHomes();
        try (Statement s = c.createStatement()) {
            for (Map.Entry<String, YFCEntityDBHome<?>> e : new TreeSetMap(BY_TABLE).entrySet()) {
                String ddl = e.getValue().getCreateTableSQL(e.getKey());
                if (ddl != null) {
                    s.execute(ddl);
                }
            }
        }
        InventoryViews.create(c);
        WaveTables.create(c);
        if (!c.getAutoCommit()) {
            c.commit();
        }
    }

    /** CREATE TABLE IF NOT EXISTS statement of this home's columns under the given table name. */
    public String getCreateTableSQL(String table) {
        EntityMeta m = meta();
        if (m == null || m.columns.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        boolean first = true;
        for (Map.Entry<String, Class<?>> col : m.columns.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            sb.append(quote(col.getKey())).append(' ').append(EntityMeta.sqlType(col.getValue()));
            if (col.getKey().equals(m.pkColumn)) {
                sb.append(" NOT NULL PRIMARY KEY");
            }
        }
        return sb.append(")").toString();
    }

    /** Column names that are SQL words are quoted. */
    private static String quote(String col) {
        switch (col) {
            case "VALUE": case "KEY": case "ORDER": case "GROUP": case "USER": case "FROM": case "TO": case "DAY":
            case "MONTH": case "YEAR": case "HOUR": case "MINUTE": case "SECOND": case "ROW": case "ROWNUM":
            case "LIMIT": case "OFFSET": case "SYSDATE": case "CURRENT_DATE": case "INTERVAL": case "TOP":
            case "DEFAULT": case "UNIQUE": case "PRIMARY": case "CHECK": case "CONSTRAINT": case "VALUES":
            case "SELECT": case "WHERE": case "TABLE": case "IS": case "ON": case "AND": case "OR": case "NOT":
            case "NULL": case "TRUE": case "FALSE": case "ALL": case "ANY": case "SOME": case "BETWEEN":
            case "LIKE": case "IN": case "EXISTS": case "CASE": case "WHEN": case "THEN": case "ELSE": case "END":
            case "JOIN": case "INNER": case "OUTER": case "LEFT": case "RIGHT": case "FULL": case "CROSS":
            case "NATURAL": case "UNION": case "EXCEPT": case "INTERSECT": case "MINUS": case "DISTINCT":
            case "HAVING": case "QUALIFY": case "WINDOW": case "FOR": case "FETCH": case "CURRENT_TIME":
            case "CURRENT_TIMESTAMP": case "CURRENT_USER": case "LOCALTIME": case "LOCALTIMESTAMP": case "ARRAY":
            case "AS": case "BOTH": case "IF": case "ILIKE": case "REGEXP": case "INTERSECTS": case "USING":
                return "\"" + col + "\"";
            default:
                return col;
        }
    }

    // ------------------------------------------------------------------ names

    EntityMeta meta() {
        return EntityMeta.of(entityClass);
    }

    public Class<T> getEntityClass() {
        return entityClass;
    }

    public String getTableName() {
        return tableName;
    }

    /** The table code (the table name; callers put it in FROM lists and qualified column names). */
    public String getTableCode() {
        return getTableName();
    }

    public String getXMLName() {
        return xmlName != null ? xmlName : meta().defaultXMLName();
    }

    public void setXMLName(String xmlName) {
        this.xmlName = xmlName;
    }

    /** Element of a list of these entities: Zone -> ZoneList. */
    public String getListXMLName() {
        return getXMLName() + "List";
    }

    /** Column of an XML attribute name: TaskKey -> TASK_KEY (null when no column has that name). */
    public String getColumnName(String attribute) {
        return meta().column(attribute);
    }

    /** The table's column of an XML attribute name (null when there is none). */
    public Attribute getAttribute(String attribute) {
        EntityMeta m = meta();
        String c = m.column(attribute);
        return c == null ? null : new Attribute(m.columnToAttr.get(c), c, m.columns.get(c));
    }

    public String getPrimaryKeyColumn() {
        return meta().pkColumn;
    }

    /** COLUMN -> Java type of every column. */
    public Map<String, Class<?>> getColumns() {
        return meta().columns;
    }

    // ------------------------------------------------------------------ entities

    /** A new, empty entity: the project's Impl class when it exists, else the stand-in class. */
    @SuppressWarnings("unchecked")
    public T newEntity() {
        try {
            return (T) implClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create an entity of " + getTableName(), e);
        }
    }

    public T newEntity(YFCDBContext ctx) {
        T e = newEntity();
        e.setDBContext(ctx);
        return e;
    }

    /** The class rows are created as. */
    public Class<?> implClass() {
        if (implClass == null) {
            EntityMeta m = meta();
            Class<?> c = null;
            // the Impl of the home's own entity (of a sub-entity too), else of the entity's table
            for (String name : new String[] {entityClass.getSimpleName(), m.entityName}) {
                try {
                    Class<?> impl = Class.forName(CUSTOMDB_PACKAGE + "." + name + "Impl");
                    if (c == null && entityClass.isAssignableFrom(impl) && !Modifier.isAbstract(impl.getModifiers())) {
                        c = impl;
                    }
                } catch (ClassNotFoundException e) {
                    // no Impl in the project
                }
            }
            if (c == null) {
                if (Modifier.isAbstract(entityClass.getModifiers())) {
                    throw new IllegalStateException("no concrete class for " + entityClass.getName());
                }
                c = entityClass;
            }
            implClass = c;
        }
        return implClass;
    }

    /** A new unique key (time stamp and counter), as stored in the _KEY columns. */
    public String getUniqueKey() {
        return newKey();
    }

    public String getUniqueKey(Object ctx) {
        return newKey();
    }

    public String getUniqueKey(Object ctx, String table) {
        return newKey();
    }

    static String newKey() {
        String ts = new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date());
        return ts + String.format("%07d", KEY_SEQ.incrementAndGet() % 10_000_000L);
    }

    // ------------------------------------------------------------------ reading

    public T selectWithPK(Object ctx, Object key) {
        return selectOne(ctx, pkBuilder(key), false);
    }

    public T selectWithPKForUpd(Object ctx, Object key) {
        return selectOne(ctx, pkBuilder(key), true);
    }

    public T selectWithPKForUpdWait(Object ctx, Object key) {
        return selectOne(ctx, pkBuilder(key), true);
    }

    public YFCEntity selectEntityWithPK(Object ctx, String key) {
        return selectWithPK(ctx, key);
    }

    public T selectWithWhere(Object ctx, PLTQueryBuilder where) {
        return selectOne(ctx, where, false);
    }

    public T selectWithWhere(Object ctx, String where) {
        return selectOne(ctx, new PLTQueryBuilder(true).append(where), false);
    }

    /** First row of the clause; locked for update when asked. */
    public T selectWithWhere(Object ctx, PLTQueryBuilder where, boolean forUpdate, boolean wait) {
        return selectOne(ctx, where, forUpdate);
    }

    /** As selectWithWhere; every column is read, so the column set only tells what the caller needs. */
    public T selectWithWhere(Object ctx, PLTQueryBuilder where, boolean forUpdate, boolean wait, Object columns) {
        return selectOne(ctx, where, forUpdate);
    }

    public T selectWithWhere(Object ctx, PLTQueryBuilder where, Set<?> columns) {
        return selectOne(ctx, where, false);
    }

    public YFCEntity selectEntityWithWhereClause(Object ctx, PLTQueryBuilder where, boolean forUpdate, boolean wait, Object columns) {
        return selectOne(ctx, where, forUpdate);
    }

    /**
     * The row whose key the element gives; without the key, the one row matching the element's
     * identifying attributes (columns ..._ID, ..._KEY, ..._CODE, ..._NO, NODE...), else the one
     * row matching all its attributes; null when there is no single match.
     */
    public T selectWithKey(Object ctx, YFCElement elem) {
        if (elem == null) {
            return null;
        }
        EntityMeta m = meta();
        if (m.pkColumn != null) {
            String key = attrValue(elem, m.columnToAttr.get(m.pkColumn), m.pkColumn);
            if (key != null && !key.trim().isEmpty()) {
                return selectWithPK(ctx, key);
            }
        }
        // the identifying attributes; when they match no single row, the ids, keys and numbers
        // among them alone (the others, codes and types, may be the values being changed); then
        // the node, the keys of other rows and the identifiers named like the table
        // (REASON_CODE of YFS_ADJUSTMENT_REASON), other ids (a bin location id) may be changed
        for (int stage = 0; stage < 3; stage++) {
            PLTQueryBuilder ids = new PLTQueryBuilder(true);
            Map<?, ?> attrs = elem.getAttributes();
            if (attrs != null) {
                for (Object k : attrs.keySet()) {
                    String col = m.column(String.valueOf(k));
                    Object v = attrs.get(k);
                    boolean use = col != null && (stage == 0 ? isIdentifier(col) : stage == 1 ? isStrongIdentifier(col)
                        : isOwnIdentifier(col, m));
                    if (use && !isVoid(v)) {
                        if (ids.hasQueryAdded()) {
                            ids.appendAND();
                        }
                        ids.appendString(getTableName() + "." + quote(col), "=", String.valueOf(v));
                    }
                }
            }
            if (ids.hasQueryAdded()) {
                List<T> l = listWithWhere(ctx, ids, 2);
                if (l.size() == 1) {
                    return l.get(0);
                }
            }
        }
        PLTQueryBuilder b = getWhereClausePS(elem);
        if (!b.hasQueryAdded()) {
            return null;
        }
        List<T> l = listWithWhere(ctx, b, 2);
        return l.size() == 1 ? l.get(0) : null;
    }

    private static boolean isOwnIdentifier(String col, EntityMeta m) {
        if (col.equals("NODE_KEY") || col.equals("NODE") || (col.endsWith("_KEY") && !col.equals(m.pkColumn))) {
            return true;
        }
        if (!isIdentifier(col)) {
            return false;
        }
        // the column's words before its last one are words of the table's name
        java.util.Set<String> words = new java.util.HashSet<>(java.util.Arrays.asList(m.tableName.split("_")));
        String[] cw = col.split("_");
        for (int i = 0; i < cw.length - 1; i++) {
            if (!words.contains(cw[i])) {
                return false;
            }
        }
        return cw.length > 1;
    }

    private static boolean isStrongIdentifier(String col) {
        return col.endsWith("_ID") || col.endsWith("_KEY") || col.endsWith("_NO");
    }

    /** Columns that identify a row when its key is not given: ids, keys, codes, numbers, types, names. */
    public static boolean isIdentifier(String col) {
        return col.endsWith("_ID") || col.endsWith("_KEY") || col.endsWith("_CODE") || col.endsWith("_NO")
            || col.equals("NODE") || col.equals("SHIP_NODE") || col.endsWith("_TYPE") || col.endsWith("_NAME");
    }

    public List<T> listWithWhere(Object ctx, PLTQueryBuilder where, int max) {
        return list(ctx, where, max);
    }

    public List<T> listWithWhere(Object ctx, String where, int max) {
        return list(ctx, new PLTQueryBuilder(true).append(where), max);
    }

    /** As listWithWhere; every column is read. */
    public List<T> listWithWhere(Object ctx, PLTQueryBuilder where, int max, Object columns) {
        return list(ctx, where, max);
    }

    /** Adds the rows to the given list. */
    public void listWithWhere(Object ctx, PLTQueryBuilder where, List out, int max) {
        out.addAll(list(ctx, where, max));
    }

    /** Adds the rows, sorted by the ORDER BY columns given (none when empty), to the list. */
    public void listWithWhere(Object ctx, Object where, String orderBy, List out, int max) {
        PLTQueryBuilder b = where instanceof PLTQueryBuilder ? (PLTQueryBuilder) where
            : new PLTQueryBuilder(true).append(where == null ? null : String.valueOf(where));
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            PLTQueryBuilder copy = new PLTQueryBuilder(b.isWhereByDefault());
            copy.appendQueryBuilder(b);
            if (!b.isPreparedStatementEnabled()) {
                copy.disablePreparedStatement();
            }
            String ob = orderBy.trim();
            copy.appendOrderBy(ob.toUpperCase(Locale.ROOT).startsWith("ORDER BY") ? ob.substring(8) : ob);
            b = copy;
        }
        out.addAll(list(ctx, b, max));
    }

    public List<T> listWithWhereUnCommited(Object ctx, PLTQueryBuilder where, int max) {
        return list(ctx, where, max);
    }

    public List<T> listWithWhereUnCommited(Object ctx, String where, int max) {
        return listWithWhere(ctx, where, max);
    }

    public int countWithWhere(Object ctx, PLTQueryBuilder where) {
        Clause c = clause(where, false);
        String sql = "SELECT COUNT(*) FROM " + getTableName() + " " + getTableName() + c.sql;
        try (PreparedStatement ps = connection(ctx).prepareStatement(sql)) {
            c.bind(ps);
            try (ResultSet rs = ps.executeQuery()) {
                rs.next();
                return rs.getInt(1);
            }
        } catch (SQLException e) {
            throw dbException(e, sql);
        }
    }

    public int countWithWhere(Object ctx, String where) {
        return countWithWhere(ctx, new PLTQueryBuilder(true).append(where));
    }

    private T selectOne(Object ctx, PLTQueryBuilder where, boolean forUpdate) {
        List<T> l = query(ctx, where, 1, forUpdate);
        return l.isEmpty() ? null : l.get(0);
    }

    private List<T> list(Object ctx, PLTQueryBuilder where, int max) {
        return query(ctx, where, max, false);
    }

    private List<T> query(Object ctx, PLTQueryBuilder where, int max, boolean forUpdate) {
        Clause c = clause(where, true);
        String t = getTableName();
        String sql = "SELECT " + t + ".* FROM " + t + " " + t + c.sql + (forUpdate ? " FOR UPDATE" : "");
        YFCDBContext dbc = YFCDBContext.of(ctx);
        List<T> out = new ArrayList<>();
        try (PreparedStatement ps = connection(ctx).prepareStatement(sql)) {
            if (max > 0 && max < Integer.MAX_VALUE) {
                ps.setMaxRows(max);
            }
            c.bind(ps);
            try (ResultSet rs = ps.executeQuery()) {
                EntityMeta m = meta();
                String[] cols = rowColumns(m, rs.getMetaData());
                while (rs.next()) {
                    out.add(fromRow(dbc, rs, m, cols));
                }
            }
        } catch (SQLException e) {
            throw dbException(e, sql);
        }
        return out;
    }

    /** Builds the entity of the current row of a result set of this table's columns. */
    public T getObjectFromRS(Object ctx, ResultSet rs) throws SQLException {
        EntityMeta m = meta();
        return fromRow(YFCDBContext.of(ctx), rs, m, rowColumns(m, rs.getMetaData()));
    }

    /** Reads the current row into the given entity. */
    public void getObjectFromRS(Object ctx, ResultSet rs, YFCEntity into) {
        try {
            EntityMeta m = meta();
            readRow(into, rs, m, rowColumns(m, rs.getMetaData()));
            into.setDBContext(YFCDBContext.of(ctx));
            into.markStored();
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
    }

    private T fromRow(YFCDBContext ctx, ResultSet rs, EntityMeta m, String[] cols) throws SQLException {
        T e = newEntity();
        readRow(e, rs, m, cols);
        e.setDBContext(ctx);
        e.markStored();
        return e;
    }

    /** The entity's column of each result column (null for one that is no column), worked out once per result set. */
    private static String[] rowColumns(EntityMeta m, ResultSetMetaData md) throws SQLException {
        String[] cols = new String[md.getColumnCount()];
        for (int i = 0; i < cols.length; i++) {
            String col = md.getColumnLabel(i + 1).toUpperCase(Locale.ROOT);
            cols[i] = m.columns.containsKey(col) ? col : null;
        }
        return cols;
    }

    private static void readRow(YFCEntity e, ResultSet rs, EntityMeta m, String[] cols) throws SQLException {
        for (int i = 0; i < cols.length; i++) {
            if (cols[i] != null) {
                e.getValues().put(cols[i], DBValues.read(rs, i + 1, m.columns.get(cols[i])));
            }
        }
    }

    // ------------------------------------------------------------------ writing

    public void insert(Object ctx, T entity) {
        write(ctx, entity, true, true);
    }

    /** Inserts with the key the entity already has. */
    public void insertNoKeyGen(Object ctx, T entity) {
        write(ctx, entity, true, false);
    }

    public void update(Object ctx, T entity) {
        write(ctx, entity, false, false);
    }

    public void delete(Object ctx, T entity) {
        deleteWithWhere(ctx == null ? entity.getDBContext() : ctx, keyBuilder(entity));
        entity.setNewRecord(true);
    }

    public int deleteWithWhere(Object ctx, PLTQueryBuilder where) {
        Clause c = clause(where, false);
        String sql = "DELETE FROM " + getTableName() + " " + getTableName() + c.sql;
        try (PreparedStatement ps = connection(ctx).prepareStatement(sql)) {
            c.bind(ps);
            return ps.executeUpdate();
        } catch (SQLException e) {
            throw dbException(e, sql);
        }
    }

    public int deleteWithWhere(Object ctx, String where) {
        return deleteWithWhere(ctx, new PLTQueryBuilder(true).append(where));
    }

    private void write(Object ctx, T entity, boolean insert, boolean genKey) {
        YFCDBContext dbc = YFCDBContext.of(ctx);
        if (dbc == null) {
            dbc = entity.getDBContext();
        }
        if (dbc == null) {
            throw new IllegalStateException("no context to write " + getTableName());
        }
        if (entity.getDBContext() == null) {
            entity.setDBContext(dbc);
        }
        EntityMeta m = meta();
        Map<String, Object> v = entity.getValues();
        Timestamp now = new Timestamp(System.currentTimeMillis());
        YTimestamp yNow = YTimestamp.newTimestamp(now.getTime());
        if (insert) {
            if (m.pkColumn != null && isVoid(v.get(m.pkColumn))) {
                v.put(m.pkColumn, newKey());
            }
            setIfColumn(m, v, "CREATETS", yNow != null ? yNow : now, true);
            setIfColumn(m, v, "CREATEUSERID", dbc.getUserId(), true);
            setIfColumn(m, v, "CREATEPROGID", dbc.getProgID(), true);
            setIfColumn(m, v, "LOCKID", 0, true);
        } else if (m.columns.containsKey("LOCKID")) {
            Object lock = v.get("LOCKID");
            v.put("LOCKID", DBValues.convert((lock instanceof Number ? ((Number) lock).intValue() : 0) + 1, m.columns.get("LOCKID")));
        }
        setIfColumn(m, v, "MODIFYTS", yNow != null ? yNow : now, false);
        setIfColumn(m, v, "MODIFYUSERID", dbc.getUserId(), false);
        setIfColumn(m, v, "MODIFYPROGID", dbc.getProgID(), false);
        // the host's tables keep a blank, not NULL, in a text column nothing set
        for (Map.Entry<String, Class<?>> col : m.columns.entrySet()) {
            if (col.getValue() == String.class && v.get(col.getKey()) == null) {
                v.put(col.getKey(), " ");
            }
        }
        List<String> cols = new ArrayList<>(m.columns.keySet());
        String sql;
        if (insert) {
            StringBuilder names = new StringBuilder();
            StringBuilder marks = new StringBuilder();
            for (String col : cols) {
                if (names.length() > 0) {
                    names.append(", ");
                    marks.append(", ");
                }
                names.append(quote(col));
                marks.append('?');
            }
            sql = "INSERT INTO " + getTableName() + " (" + names + ") VALUES (" + marks + ")";
        } else {
            if (m.pkColumn == null || isVoid(v.get(m.pkColumn))) {
                throw new IllegalStateException("cannot update a row of " + getTableName() + " without its key");
            }
            cols.remove(m.pkColumn);
            StringBuilder set = new StringBuilder();
            for (String col : cols) {
                if (set.length() > 0) {
                    set.append(", ");
                }
                set.append(quote(col)).append(" = ?");
            }
            sql = "UPDATE " + getTableName() + " SET " + set + " WHERE " + quote(m.pkColumn) + " = ?";
        }
        try (PreparedStatement ps = dbc.getConnection().prepareStatement(sql)) {
            int i = 1;
            for (String col : cols) {
                DBValues.bind(ps, i++, v.get(col));
            }
            if (!insert) {
                DBValues.bind(ps, i, v.get(m.pkColumn));
            }
            int n = ps.executeUpdate();
            if (!insert && n == 0) {
                throw new YFCDBException("no row of " + getTableName() + " with key " + v.get(m.pkColumn));
            }
        } catch (SQLException e) {
            throw dbException(e, sql);
        }
        entity.markStored();
    }

    private static void setIfColumn(EntityMeta m, Map<String, Object> v, String col, Object value, boolean onlyIfEmpty) {
        if (m.columns.containsKey(col) && value != null && (!onlyIfEmpty || isVoid(v.get(col)))) {
            v.put(col, DBValues.convert(value, m.columns.get(col)));
        }
    }

    static boolean isVoid(Object o) {
        return o == null || String.valueOf(o).trim().isEmpty();
    }

    // ------------------------------------------------------------------ clauses

    private PLTQueryBuilder pkBuilder(Object key) {
        EntityMeta m = meta();
        if (m.pkColumn == null) {
            throw new IllegalStateException(getTableName() + " has no primary key column");
        }
        return new PLTQueryBuilder(true).appendString(getTableName() + "." + quote(m.pkColumn), "=", key == null ? null : String.valueOf(key));
    }

    /** The row's key, or all its stored values when the table has no key column. */
    private PLTQueryBuilder keyBuilder(YFCEntity entity) {
        EntityMeta m = meta();
        if (m.pkColumn != null && !isVoid(entity.getValues().get(m.pkColumn))) {
            return pkBuilder(entity.getValues().get(m.pkColumn));
        }
        PLTQueryBuilder b = new PLTQueryBuilder(true);
        for (String col : m.columns.keySet()) {
            Object val = entity.getValues().get(col);
            if (val != null) {
                if (b.hasQueryAdded()) {
                    b.appendAND();
                }
                appendTyped(b, getTableName() + "." + quote(col), "=", val, m.columns.get(col));
            }
        }
        return b;
    }

    /**
     * col <= val; a time given to the second (as XML carries it) covers that whole second, so a row
     * stamped a few milliseconds into it is still up to that time.
     */
    private static void appendUpTo(PLTQueryBuilder b, String col, Object val, Class<?> type) {
        Object t = DBValues.isDateType(type) ? DBValues.convert(val, YTimestamp.class) : null;
        if (t instanceof java.util.Date && ((java.util.Date) t).getTime() % 1000 == 0) {
            b.appendYTimestamp(col, "<", YTimestamp.newTimestamp(((java.util.Date) t).getTime() + 1000));
        } else {
            appendTyped(b, col, "<=", val, type);
        }
    }

    private static void appendTyped(PLTQueryBuilder b, String col, String op, Object val, Class<?> type) {
        if (DBValues.isDateType(type)) {
            b.appendYTimestamp(col, op, val);
        } else if (DBValues.isNumberType(type)) {
            b.appendDouble(col, op, val);
        } else {
            b.appendString(col, op, val);
        }
    }

    /**
     * Conditions from the attributes of an element: each attribute naming a column gives
     * {@code COLUMN = value}; {@code <Attr>QryType} (EQ, NE, LIKE, FLIKE, GT, GE, LT, LE, VOID,
     * NOTVOID, BETWEEN with From<Attr>/To<Attr>) changes the operator. Conditions are joined with
     * AND; the builder has no WHERE prefix (appendWhereByDefault() adds it).
     */
    public PLTQueryBuilder getWhereClausePS(YFCElement elem) {
        PLTQueryBuilder out = new PLTQueryBuilder(false);
        if (elem == null) {
            return out;
        }
        EntityMeta m = meta();
        Map<?, ?> attrs = elem.getAttributes();
        if (attrs == null) {
            return out;
        }
        // column -> the attribute name the input gives it by (ShipNode for SHIPNODE_KEY)
        Map<String, String> cols = new java.util.LinkedHashMap<>();
        for (Object k : attrs.keySet()) {
            String attr = String.valueOf(k);
            if (attr.endsWith("QryType")) {
                // VOID / NOTVOID need no value: the condition stands without the attribute itself
                String base = m.column(attr.substring(0, attr.length() - 7));
                if (base != null && needsNoValue(attrValue(elem, attr, null))) {
                    cols.putIfAbsent(base, attr.substring(0, attr.length() - 7));
                }
                continue;
            }
            String name = attr.startsWith("From") && m.column(attr) == null ? attr.substring(4)
                : attr.startsWith("To") && m.column(attr) == null ? attr.substring(2) : attr;
            String col = m.column(name);
            if (col != null) {
                cols.putIfAbsent(col, name);
            }
        }
        for (Map.Entry<String, String> given : cols.entrySet()) {
            String col = given.getKey();
            String attr = given.getValue();
            String val = attrValue(elem, attr, col);
            String qt = attrValue(elem, attr + "QryType", null);
            String from = attrValue(elem, "From" + attr, null);
            String to = attrValue(elem, "To" + attr, null);
            String target = getTableName() + "." + quote(col);
            String type = typeName(m.columns.get(col));
            if (!isVoid(from) || !isVoid(to)) {
                if (out.hasQueryAdded()) {
                    out.appendAND();
                }
                addCondition(out, from, to, "BETWEEN", target, type, false, false, false, null);
                continue;
            }
            if (isVoid(val) && !needsNoValue(qt)) {
                continue;
            }
            if (out.hasQueryAdded()) {
                out.appendAND();
            }
            addCondition(out, val, null, qt, target, type, false, false, false, null);
        }
        return out;
    }

    /** Query types whose condition needs no value: VOID / ISNULL, NOTVOID / NOTNULL. */
    private static boolean needsNoValue(String qryType) {
        return qryType != null && qryType.toUpperCase(Locale.ROOT).matches("VOID|ISNULL|NOTVOID|NOTNULL");
    }

    /** The attribute as written, or written the other usual way (ItemID / ItemId), or by column name. */
    private static String attrValue(YFCElement elem, String attr, String column) {
        if (elem.hasAttribute(attr)) {
            return elem.getAttribute(attr);
        }
        Map<?, ?> attrs = elem.getAttributes();
        if (attrs != null) {
            String l = EntityMeta.loose(attr);
            for (Map.Entry<?, ?> e : attrs.entrySet()) {
                String k = String.valueOf(e.getKey());
                if (EntityMeta.loose(k).equals(l) || k.equals(column)) {
                    return e.getValue() == null ? null : String.valueOf(e.getValue());
                }
            }
        }
        return null;
    }

    public PLTQueryBuilder getWhereClausePS(Object elem) {
        return elem instanceof YFCElement ? getWhereClausePS((YFCElement) elem) : new PLTQueryBuilder(false);
    }

    /** The element's conditions with values written inline. */
    public String getWhereClause(YFCElement elem) {
        PLTQueryBuilder b = getWhereClausePS(elem);
        return b.getReadableWhereClause();
    }

    /** ORDER BY columns from an OrderBy/Attribute element (Name, Desc="Y"), or null. */
    public String getOrderByClause(YFCElement elem) {
        if (elem == null) {
            return null;
        }
        YFCElement ob = elem.getChildElement("OrderBy");
        if (ob == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : ob.getChildren("Attribute")) {
            YFCElement a = (YFCElement) o;
            String col = getColumnName(a.getAttribute("Name"));
            if (col != null) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(col).append("Y".equals(a.getAttribute("Desc")) ? " DESC" : "");
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    /** The element's conditions for this table, for YFCQueryBuilder. */
    public YFCQueryBuilder.EntityNode getWhereClauseNodePS(Object ctx, Object elem) {
        return new YFCQueryBuilder.EntityNode(this, elem instanceof YFCElement ? (YFCElement) elem : null);
    }

    public YFCQueryBuilder.EntityNode getWhereClauseNode(Object elem) {
        return getWhereClauseNodePS(null, elem);
    }

    private static String typeName(Class<?> t) {
        if (DBValues.isDateType(t)) {
            return "Timestamp";
        }
        return DBValues.isNumberType(t) ? "Number" : "String";
    }

    /**
     * Appends one condition on a column: qryType EQ (default), NE, LIKE (contains), FLIKE (starts
     * with), GT, GE, LT, LE, BETWEEN (value .. value2), VOID/ISNULL, NOTVOID/NOTNULL. dataType
     * "String", "Number"/"Double"/..., "Date"/"Timestamp" tells how the value is bound. A missing
     * value with an operator that needs one adds nothing.
     */
    public static void addCondition(PLTQueryBuilder b, Object value, Object value2, String qryType, Object column,
                                    String dataType, boolean ignoreCase, boolean b2, boolean joinWithConnector, Object connector) {
        String qt = qryType == null || qryType.trim().isEmpty() ? "EQ" : qryType.trim().toUpperCase(Locale.ROOT);
        String col = String.valueOf(column);
        // with a connector (AND / OR) the condition is joined to what the builder holds already
        if (joinWithConnector && connector instanceof String && !((String) connector).trim().isEmpty() && b.hasQueryAdded()) {
            b.append(" " + ((String) connector).trim() + " ");
        }
        Class<?> type = dataTypeClass(dataType);
        switch (qt) {
            case "VOID":
            case "ISNULL":
            case "NULL":
                b.append(" (" + col + " IS NULL OR " + col + " = '' OR " + col + " = ' ') ");
                return;
            case "NOTVOID":
            case "NOTNULL":
            case "NOT_NULL":
                b.append(" (" + col + " IS NOT NULL AND " + col + " <> '' AND " + col + " <> ' ') ");
                return;
            case "BETWEEN": {
                boolean hasFrom = !isVoid(value);
                boolean hasTo = !isVoid(value2);
                if (hasFrom && hasTo) {
                    b.appendOpenParenthesis();
                    appendTyped(b, col, ">=", value, type);
                    b.appendAND();
                    appendUpTo(b, col, value2, type);
                    b.appendCloseParenthesis();
                } else if (hasFrom) {
                    appendTyped(b, col, ">=", value, type);
                } else if (hasTo) {
                    appendUpTo(b, col, value2, type);
                } else {
                    b.append(" 1=1 ");
                }
                return;
            }
            default:
                break;
        }
        if (value == null) {
            b.append(" 1=1 ");
            return;
        }
        switch (qt) {
            case "LIKE":
                b.appendString(col, "LIKE", "%" + value + "%");
                break;
            case "FLIKE":
                b.appendString(col, "LIKE", value + "%");
                break;
            case "NE":
                appendTyped(b, col, "<>", value, type);
                break;
            case "GT":
                appendTyped(b, col, ">", value, type);
                break;
            case "GE":
                appendTyped(b, col, ">=", value, type);
                break;
            case "LT":
                appendTyped(b, col, "<", value, type);
                break;
            case "LE":
                appendTyped(b, col, "<=", value, type);
                break;
            default:
                appendTyped(b, col, "=", value, type);
                break;
        }
    }

    private static Class<?> dataTypeClass(String dataType) {
        String d = dataType == null ? "" : dataType.toLowerCase(Locale.ROOT);
        if (d.contains("date") || d.contains("time")) {
            return YTimestamp.class;
        }
        if (d.contains("num") || d.contains("double") || d.contains("int") || d.contains("long") || d.contains("decimal")
            || d.contains("qty") || d.contains("quantity")) {
            return double.class;
        }
        return String.class;
    }

    /** {@code column IN (values)} as a builder without WHERE prefix. */
    public static PLTQueryBuilder getWhereClauseForInPS(String column, java.util.ArrayList values) {
        PLTQueryBuilder b = new PLTQueryBuilder(false);
        b.appendStringForIN(column, (Collection<?>) values);
        return b;
    }

    /** A clause ready to run: SQL text (with WHERE when it holds conditions) and the values to bind. */
    private static final class Clause {
        final String sql;
        final List<Object> binds;

        Clause(String sql, List<Object> binds) {
            this.sql = sql;
            this.binds = binds;
        }

        void bind(PreparedStatement ps) throws SQLException {
            int i = 1;
            for (Object v : binds) {
                DBValues.bind(ps, i++, v);
            }
        }
    }

    private static Clause clause(PLTQueryBuilder where, boolean withOrderBy) {
        if (where == null) {
            return new Clause("", new ArrayList<>());
        }
        boolean prepared = where.isPreparedStatementEnabled();
        String text = prepared ? where.getSqlWithMarkers() : where.getReadableWhereClause();
        if (!withOrderBy) {
            text = stripOrderBy(text);
        }
        List<Object> binds = prepared ? where.getBindValues() : new ArrayList<>();
        String t = text.trim();
        if (t.isEmpty()) {
            return new Clause("", binds);
        }
        if (!PLTQueryBuilder.startsWithClauseWord(t)) {
            t = "WHERE " + PLTQueryBuilder.stripLeadingConnector(t);
        }
        return new Clause(" " + t, binds);
    }

    private static String stripOrderBy(String text) {
        int i = text.toUpperCase(Locale.ROOT).lastIndexOf(" ORDER BY ");
        return i >= 0 && text.indexOf(')', i) < 0 ? text.substring(0, i) : text;
    }

    private static Connection connection(Object ctx) {
        YFCDBContext c = YFCDBContext.of(ctx);
        if (c == null) {
            throw new IllegalStateException("no database context given");
        }
        return c.getConnection();
    }

    private YFCDBException dbException(SQLException e, String sql) {
        YFCDBException x = new YFCDBException(e);
        x.setSqlStatement(sql);
        return x;
    }

    // ------------------------------------------------------------------ statements and isolation

    public static int getTransactionIsolationLevel(Object ctx) {
        try {
            return connection(ctx).getTransactionIsolation();
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
    }

    /**
     * Dirty reads for a query. H2 commits the open transaction when the isolation level changes,
     * so inside a transaction the level is kept (the connection reads its own changes anyway).
     */
    public static void setIsolationLevelUncommited(Object ctx) {
        try {
            Connection c = connection(ctx);
            if (c.getAutoCommit()) {
                c.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
            }
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
    }

    public static void resetIsolationLevel(Object ctx, int level) {
        if (level < 0) {
            return;
        }
        try {
            Connection c = connection(ctx);
            if (c.getTransactionIsolation() == level) {
                return;
            }
            c.setTransactionIsolation(level);
        } catch (SQLException e) {
            throw new YFCDBException(e);
        }
    }

    public static void closeStatement(Statement s) {
        if (s != null) {
            try {
                s.close();
            } catch (SQLException e) {
                // already closed
            }
        }
    }

    /** The text with quotes doubled, to be written between quotes in SQL. */
    public static String fixDBString(String s) {
        return s == null ? null : s.replace("'", "''");
    }

    /** A time stamp literal for SQL text. */
    public static String formatTimestamp(Object date) {
        Timestamp ts = DBValues.toTimestamp(date);
        return ts == null ? "NULL" : PLTQueryBuilder.literal(ts);
    }

    /** Lock waits are not configured per context here; nothing to reset. */
    public void resetLockTimeout(Object ctx) {
    }

    /** Statement log of the host: printed when the system property wms.sql.log is true. */
    public void sqlLog(String sql) {
        if (Boolean.getBoolean("wms.sql.log")) {
            System.err.println("[sql] " + sql);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + getTableName() + "]";
    }
}
