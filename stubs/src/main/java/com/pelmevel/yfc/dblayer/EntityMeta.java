/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.util.YFCDate;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the host knows of one entity, read from its generated Base class: the table, its columns
 * (one per column getter: getTask_Key() is column TASK_KEY, XML attribute TaskKey, of the getter's
 * type), the primary key column and the XML names.
 */
final class EntityMeta {
    private static final Map<Class<?>, EntityMeta> CACHE = new ConcurrentHashMap<>();
    /** Names of no-argument getters that are no columns (VALUE and ATTRIBUTE of a Base class are). */
    private static final Set<String> NOT_COLUMNS = new HashSet<>(Arrays.asList("DBContext", "Context", "Values",
        "PrimaryKey", "TableName", "TableCode", "XMLName", "Class", "ChangedAttributes",
        "OldValue", "Home", "Environment", "XML", "Env"));

    final Class<?> baseClass;
    /** e.g. YFS_Zone */
    final String entityName;
    /** e.g. YFS_ZONE */
    final String tableName;
    /** COLUMN -> Java type */
    final Map<String, Class<?>> columns;
    /** COLUMN -> XML attribute */
    final Map<String, String> columnToAttr;
    /** XML attribute -> COLUMN */
    final Map<String, String> attrToColumn;
    /** lower-case name without underscores -> COLUMN (for attribute names written another way) */
    final Map<String, String> looseToColumn;
    final String pkColumn;
    /** The entity's XML name where the host spells it otherwise than its table, else null. */
    private final String entityXmlName;

    private EntityMeta(Class<?> baseClass) {
        this.baseClass = baseClass;
        this.entityName = baseClass.getSimpleName().replaceAll("Base$", "");
        this.tableName = entityName.toUpperCase(Locale.ROOT);
        Map<String, Class<?>> cols = new LinkedHashMap<>();
        Map<String, String> c2a = new LinkedHashMap<>();
        Method[] methods = baseClass.getDeclaredMethods();
        Arrays.sort(methods, (a, b) -> a.getName().compareTo(b.getName()));
        for (Method m : methods) {
            String rest = columnPart(m);
            if (rest == null) {
                continue;
            }
            String col = rest.toUpperCase(Locale.ROOT);
            Class<?> t = m.getReturnType();
            if (t == Object.class) {
                t = typeFromSetter(baseClass, rest);
            }
            Class<?> prev = cols.get(col);
            if (prev == null || prev == Object.class) {
                cols.put(col, t);
                c2a.put(col, xmlName(tableName, col, rest));
            }
        }
        // columns that only have a setter
        for (Method m : methods) {
            if (Modifier.isPublic(m.getModifiers()) && !Modifier.isStatic(m.getModifiers()) && m.getName().startsWith("set")
                && m.getParameterCount() == 1 && m.getName().length() > 3) {
                String rest = m.getName().substring(3);
                String col = rest.toUpperCase(Locale.ROOT);
                Class<?> t = m.getParameterTypes()[0];
                if (!cols.containsKey(col) && isColumnName(rest) && isScalar(t) && t != Object.class) {
                    cols.put(col, typeFromSetter(baseClass, rest));
                    c2a.put(col, xmlName(tableName, col, rest));
                } else if (!cols.containsKey(col) && t == Object.class && rest.contains("_") && isColumnName(rest)
                    && !namesRelation(baseClass, rest)) {
                    // a column set with any value (setNode_Key(Object)): typed by its typed setter, else by its name
                    cols.put(col, typeFromSetter(baseClass, rest));
                    c2a.put(col, xmlName(tableName, col, rest));
                }
            }
        }
        for (Map.Entry<String, Class<?>> e : cols.entrySet()) {
            if (e.getValue() == Object.class) {
                e.setValue(guessType(e.getKey()));
            }
        }
        String pk = findPk(tableName, cols);
        if (pk == null) {
            // every table has its key column X_KEY, also when no caller reads it
            String x = entityName.startsWith("YFS_") ? entityName.substring(4) : entityName;
            pk = tableName.substring(tableName.startsWith("YFS_") ? 4 : 0) + "_KEY";
            Map<String, Class<?>> withKey = new LinkedHashMap<>();
            withKey.put(pk, String.class);
            withKey.putAll(cols);
            cols.clear();
            cols.putAll(withKey);
            Map<String, String> a = new LinkedHashMap<>();
            a.put(pk, (x + "_Key").replace("_", ""));
            a.putAll(c2a);
            c2a.clear();
            c2a.putAll(a);
        }
        // Columns whose XML name the host spells otherwise: Base class constant XML_NAMES, "COLUMN=XmlName"
        // ("TABLE=XmlName": the entity's own XML name).
        String entityXml = null;
        for (String pair : xmlNames(baseClass)) {
            int eq = pair.indexOf('=');
            if (eq > 0 && c2a.containsKey(pair.substring(0, eq))) {
                c2a.put(pair.substring(0, eq), pair.substring(eq + 1));
            } else if (eq > 0 && pair.substring(0, eq).equals(tableName)) {
                entityXml = pair.substring(eq + 1);
            }
        }
        this.entityXmlName = entityXml;
        // every table of the platform carries the audit columns (queries sort by CREATETS, ...)
        for (String audit : new String[] {"CREATETS", "MODIFYTS", "CREATEUSERID", "MODIFYUSERID", "CREATEPROGID",
            "MODIFYPROGID", "LOCKID"}) {
            if (!cols.containsKey(audit)) {
                cols.put(audit, audit.equals("LOCKID") ? int.class : guessType(audit));
                c2a.put(audit, audit.charAt(0) + audit.substring(1).toLowerCase(Locale.ROOT));
            }
        }
        // the node a row belongs to is written Node in XML (as callers and errors name it)
        if (c2a.containsKey("NODE_KEY") && !c2a.containsValue("Node")) {
            c2a.put("NODE_KEY", "Node");
        }
        this.pkColumn = pk;
        this.columns = Collections.unmodifiableMap(cols);
        this.columnToAttr = Collections.unmodifiableMap(c2a);
        Map<String, String> a2c = new LinkedHashMap<>();
        Map<String, String> loose = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : c2a.entrySet()) {
            a2c.put(e.getValue(), e.getKey());
            loose.put(loose(e.getKey()), e.getKey());
        }
        this.attrToColumn = Collections.unmodifiableMap(a2c);
        this.looseToColumn = Collections.unmodifiableMap(loose);
    }

    private static String[] xmlNames(Class<?> base) {
        try {
            java.lang.reflect.Field f = base.getDeclaredField("XML_NAMES");
            f.setAccessible(true);
            return (String[]) f.get(null);
        } catch (NoSuchFieldException e) {
            return new String[0];
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The part of a getter's name that names a column, or null when the getter is no column getter. */
    private static String columnPart(Method m) {
        if (!Modifier.isPublic(m.getModifiers()) || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0
            || !m.getName().startsWith("get") || m.getName().length() <= 3 || m.isSynthetic() || m.isBridge()) {
            return null;
        }
        String rest = m.getName().substring(3);
        if (!isColumnName(rest) || !isScalar(m.getReturnType())) {
            return null;
        }
        return rest;
    }

    /**
     * XML attribute of a column: the getter's name without underscores (Task_Key: TaskKey); the
     * unit of measure column UOM is UnitOfMeasure, except in the unit of measure tables themselves.
     */
    private static String xmlName(String tableName, String col, String rest) {
        if ("UOM".equals(col) && !tableName.contains("UOM")) {
            return "UnitOfMeasure";
        }
        return rest.replace("_", "");
    }

    /** True when a getter or setter of that name reads or takes a related object (not a column). */
    private static boolean namesRelation(Class<?> base, String rest) {
        for (Method m : base.getDeclaredMethods()) {
            if (m.getName().equals("get" + rest) && m.getParameterCount() == 0 && !isScalar(m.getReturnType())) {
                return true;
            }
            if (m.getName().equals("set" + rest) && m.getParameterCount() == 1 && !isScalar(m.getParameterTypes()[0])) {
                return true;
            }
        }
        return false;
    }

    /** Task_Key, Uom, UOM, Createts: column names; ZoneEnterpriseList, WaveNo: not. */
    static boolean isColumnName(String rest) {
        if (NOT_COLUMNS.contains(rest)) {
            return false;
        }
        return rest.contains("_") || rest.matches("[A-Z][a-z0-9]+") || rest.matches("[A-Z][A-Z0-9]+");
    }

    static boolean isScalar(Class<?> t) {
        return t == String.class || t == Object.class || (t.isPrimitive() && t != void.class) || Number.class.isAssignableFrom(t)
            || t == Boolean.class || YFCDate.class.isAssignableFrom(t) || java.util.Date.class.isAssignableFrom(t);
    }

    /** Type of the typed setter of a column (double where one takes int and one double), else Object. */
    private static Class<?> typeFromSetter(Class<?> base, String rest) {
        Class<?> found = Object.class;
        for (Method m : base.getDeclaredMethods()) {
            if (m.getName().equals("set" + rest) && m.getParameterCount() == 1 && m.getParameterTypes()[0] != Object.class
                && isScalar(m.getParameterTypes()[0]) && (found == Object.class || m.getParameterTypes()[0] == double.class)) {
                found = m.getParameterTypes()[0];
            }
        }
        return found;
    }

    /** Type of a column whose getter does not tell: from the usual column names. */
    static Class<?> guessType(String col) {
        if (col.equals("CREATETS") || col.equals("MODIFYTS") || col.endsWith("_DATE") || col.endsWith("_TS")
            || col.endsWith("_TIME") || col.endsWith("_TIMESTAMP") || col.endsWith("_DATETIME")) {
            return com.pelmevel.yfc.date.YTimestamp.class;
        }
        if (col.endsWith("_QTY") || col.endsWith("QUANTITY") || col.endsWith("_WEIGHT") || col.endsWith("_VOLUME")
            || col.endsWith("_LENGTH") || col.endsWith("_WIDTH") || col.endsWith("_HEIGHT") || col.endsWith("_PERCENT")
            || col.endsWith("_PERCENTAGE") || col.equals("LOCKID") || col.endsWith("_SEQ") || col.endsWith("_COST")) {
            return double.class;
        }
        return String.class;
    }

    /** The key column of the table: X_KEY for table YFS_X (also written without some underscores), or null. */
    private static String findPk(String tableName, Map<String, Class<?>> columns) {
        String x = tableName.startsWith("YFS_") ? tableName.substring(4) : tableName;
        // the task queue (entity YFS_Task_Queue, table YFS_TASK_Q) is keyed by TASK_Q_KEY
        if ("TASK_QUEUE".equals(x) && columns.containsKey("TASK_Q_KEY")) {
            return "TASK_Q_KEY";
        }
        if (columns.containsKey(x + "_KEY")) {
            return x + "_KEY";
        }
        String lx = loose(x) + "key";
        for (String c : columns.keySet()) {
            if (c.endsWith("_KEY") && loose(c).equals(lx)) {
                return c;
            }
        }
        return null;
    }

    static String loose(String name) {
        return name.replace("_", "").toLowerCase(Locale.ROOT);
    }

    /** The column of an XML attribute or column name, or null. */
    String column(String attrOrColumn) {
        if (attrOrColumn == null) {
            return null;
        }
        String c = attrToColumn.get(attrOrColumn);
        if (c != null) {
            return c;
        }
        if (columns.containsKey(attrOrColumn)) {
            return attrOrColumn;
        }
        String a = attrOrColumn;
        int dot = a.lastIndexOf('.');
        if (dot >= 0) {
            a = a.substring(dot + 1);
        }
        c = looseToColumn.get(loose(a));
        if (c != null) {
            return c;
        }
        // a reference to another entity is named without its _KEY (Node for NODE_KEY), or by
        // the other entity's code (EnterpriseCode for ENTERPRISE_KEY)
        String base = a.endsWith("Code") ? a.substring(0, a.length() - 4) : a;
        c = looseToColumn.get(loose(base) + "key");
        return c != null && !c.equals(pkColumn) ? c : null;
    }

    /** XML name of the entity: YFS_Location_Inventory -> LocationInventory, unless XML_NAMES names it. */
    String defaultXMLName() {
        if (entityXmlName != null) {
            return entityXmlName;
        }
        String n = entityName.startsWith("YFS_") ? entityName.substring(4) : entityName;
        return n.replace("_", "");
    }

    static String sqlType(Class<?> t) {
        if (t == String.class) {
            return "VARCHAR";
        }
        if (t == int.class || t == Integer.class || t == short.class || t == Short.class) {
            return "INTEGER";
        }
        if (t == long.class || t == Long.class) {
            return "BIGINT";
        }
        if (t == double.class || t == Double.class || t == float.class || t == Float.class || t == BigDecimal.class
            || Number.class.isAssignableFrom(t)) {
            return "DECIMAL(31,6)";
        }
        if (t == boolean.class || t == Boolean.class) {
            return "CHAR(1)";
        }
        if (YFCDate.class.isAssignableFrom(t) || java.util.Date.class.isAssignableFrom(t)) {
            return "TIMESTAMP";
        }
        return "VARCHAR";
    }

    /** The Base class (direct subclass of YFCEntity) of an entity class, or null. */
    static Class<?> baseOf(Class<?> cls) {
        Class<?> c = cls;
        while (c != null && c.getSuperclass() != null && c.getSuperclass() != YFCEntity.class) {
            c = c.getSuperclass();
        }
        return c != null && c.getSuperclass() == YFCEntity.class ? c : null;
    }

    static EntityMeta of(Class<?> entityClass) {
        Class<?> base = baseOf(entityClass);
        if (base == null) {
            return null;
        }
        return CACHE.computeIfAbsent(base, EntityMeta::new);
    }
}
