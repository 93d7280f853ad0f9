/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * One row of a table: a map COLUMN_NAME -> value, the values as last read from / written to the
 * database (for getOldValue and change checks), the context it belongs to, and the related rows
 * its getters ask for (parent rows, child lists), read on first use.
 */
public class YFCEntity extends com.pelmevel.yfc.core.YFCObject implements Cloneable {
    private Map<String, Object> values = new LinkedHashMap<>();
    private Map<String, Object> dbValues = new LinkedHashMap<>();
    private Map<String, Object> related = new HashMap<>();
    private Map<String, Object> extraAttributes = new LinkedHashMap<>();
    private Map<String, Map<String, Object>> checkPoints = new HashMap<>();
    private YFCDBContext dbContext;
    private boolean newRecord = true;

    // ------------------------------------------------------------------ column values

    public Map<String, Object> getValues() {
        return values;
    }

    EntityMeta meta() {
        return EntityMeta.of(getClass());
    }

    /** Sets a column (or, for a name that is no column, a related object). */
    protected void setValue(String column, Object value) {
        EntityMeta m = meta();
        if (m != null && m.columns.containsKey(column)) {
            values.put(column, DBValues.convert(value, m.columns.get(column)));
        } else if (m != null && m.column(column) != null && !(value instanceof YFCEntity) && !(value instanceof Collection)
            && EntityMeta.loose(m.column(column)).equals(EntityMeta.loose(column))) {
            // only the column written another way; a related row (INVENTORY_ITEM) is no column
            // even though its key column (INVENTORY_ITEM_KEY) is found for its name, nor a row
            // set under a name written like a column (TASKTYPE: the task type row, TASK_TYPE its code)
            String c = m.column(column);
            values.put(c, DBValues.convert(value, m.columns.get(c)));
        } else {
            related.put(column, value);
        }
    }

    /** A column of the wanted type; for a related entity or list, reads it on first use. */
    protected <V> V getValue(String column, Class<V> type) {
        EntityMeta m = meta();
        Object v;
        if (m != null && m.columns.containsKey(column)) {
            v = values.get(column);
            if (v != null && !type.isInstance(v)) {
                v = DBValues.convert(v, type);
            }
        } else if (related.containsKey(column)) {
            v = related.get(column);
        } else if (callLoadHook(column)) {
            v = related.get(column);
        } else {
            v = Relations.resolve(this, column, type);
            if (v != null) {
                related.put(column, v);
            }
        }
        return type.isInstance(v) ? type.cast(v) : null;
    }

    /**
     * The entity class's own loader of a related row, when it has one (loadlocation() for
     * LOCATION): it is run at first use and sets the row through its setter. True when it ran.
     */
    private boolean callLoadHook(String name) {
        String loaderName = "load" + name.replace("_", "").toLowerCase(Locale.ROOT);
        for (Class<?> c = getClass(); c != null && c != YFCEntity.class; c = c.getSuperclass()) {
            for (java.lang.reflect.Method md : c.getDeclaredMethods()) {
                if (md.getName().equalsIgnoreCase(loaderName) && md.getParameterCount() == 0) {
                    try {
                        md.setAccessible(true);
                        md.invoke(this);
                    } catch (java.lang.reflect.InvocationTargetException e) {
                        Throwable t = e.getCause();
                        throw t instanceof RuntimeException ? (RuntimeException) t : new IllegalStateException(t);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return related.containsKey(name);
                }
            }
        }
        return false;
    }

    protected double getDoubleValue(String column) {
        Object v = values.get(column);
        if (v == null && !values.containsKey(column)) {
            v = getValue(column, Object.class);
        }
        if (v instanceof Number) {
            return ((Number) v).doubleValue();
        }
        Object n = DBValues.convert(v, Double.class);
        return n instanceof Number ? ((Number) n).doubleValue() : 0;
    }

    protected boolean getBooleanValue(String column) {
        Object v = values.get(column);
        return v instanceof Boolean ? (Boolean) v : "Y".equals(v);
    }

    /** Value of a column or XML attribute name. */
    public Object getValue(String attrOrColumn) {
        EntityMeta m = meta();
        String c = m == null ? null : m.column(attrOrColumn);
        if (c != null) {
            return values.get(c);
        }
        return extraAttributes.get(attrOrColumn);
    }

    /** Value of an XML attribute (TaskKey) or column (TASK_KEY). */
    public Object getAttrForXMLName(String attr) {
        return getValue(attr);
    }

    /** Sets an XML attribute (TaskKey) or column (TASK_KEY); other names are kept as extra attributes. */
    public void setAttrForXMLName(String attr, Object value) {
        EntityMeta m = meta();
        String c = m == null ? null : m.column(attr);
        if (c != null) {
            values.put(c, DBValues.convert(value, m.columns.get(c)));
        } else {
            extraAttributes.put(attr, value);
        }
    }

    public Object getAttribute(String attr) {
        return getAttrForXMLName(attr);
    }

    public void setAttribute(String attr, Object value) {
        setAttrForXMLName(attr, value);
    }

    /** Value of the primary key column. */
    public String getPrimaryKey() {
        EntityMeta m = meta();
        Object k = m == null || m.pkColumn == null ? null : values.get(m.pkColumn);
        return k == null ? null : String.valueOf(k);
    }

    // ------------------------------------------------------------------ state

    public YFCDBContext getDBContext() {
        return dbContext;
    }

    public void setDBContext(YFCDBContext ctx) {
        this.dbContext = ctx;
    }

    public boolean isNewRecord() {
        return newRecord;
    }

    public void setNewRecord(boolean newRecord) {
        this.newRecord = newRecord;
    }

    /** For a row built by hand from a query: true makes the current values the ones read from the database. */
    public void setLoadedFlags(boolean loaded) {
        if (loaded) {
            dbValues = new LinkedHashMap<>(values);
        }
    }

    /** Called by the home after a row was read or written: the current values become the stored ones. */
    void markStored() {
        newRecord = false;
        dbValues = new LinkedHashMap<>(values);
    }

    /**
     * Column value as last read from or written to the database, by XML attribute or column name,
     * when the column has been changed since then; null for a column not changed (callers take a
     * non-null old value as "this attribute was modified").
     */
    public Object getOldValue(String attrOrColumn) {
        EntityMeta m = meta();
        String c = m == null ? null : m.column(attrOrColumn);
        return c == null || sameValue(dbValues.get(c), values.get(c)) ? null : dbValues.get(c);
    }

    /** True when some column differs from what was read (always for a new record with values). */
    public boolean hasChanged() {
        return getChangedAttributes().length > 0;
    }

    /** XML names of the columns changed since the row was read. */
    public String[] getChangedAttributes() {
        Set<String> s = changedSince(dbValues);
        return s.toArray(new String[0]);
    }

    /** XML names of the columns changed since the named check point (since the read when none). */
    public Set getChangedAttributes(String checkPointId) {
        Map<String, Object> base = checkPointId == null ? null : checkPoints.get(checkPointId);
        return changedSince(base == null ? dbValues : base);
    }

    /** True when the attribute changed since the check point ("" or unknown: since the read). */
    public boolean hasAttributeChanged(String checkPointId, String attr) {
        EntityMeta m = meta();
        String c = m == null ? null : m.column(attr);
        if (c == null) {
            return false;
        }
        Map<String, Object> base = checkPointId == null ? null : checkPoints.get(checkPointId);
        if (base == null) {
            base = dbValues;
        }
        return !sameValue(base.get(c), values.get(c));
    }

    public boolean hasAttributeChanged(String attr) {
        return hasAttributeChanged(null, attr);
    }

    private Set<String> changedSince(Map<String, Object> base) {
        EntityMeta m = meta();
        Set<String> s = new LinkedHashSet<>();
        if (m == null) {
            return s;
        }
        for (String c : m.columns.keySet()) {
            if (!sameValue(base.get(c), values.get(c))) {
                s.add(m.columnToAttr.get(c));
            }
        }
        return s;
    }

    private static boolean sameValue(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a != null && b != null && !a.getClass().equals(b.getClass())) {
            Long ma = DBValues.millis(a);
            Long mb = DBValues.millis(b);
            if (ma != null && mb != null) {
                return ma.equals(mb);
            }
        }
        if (a != null && b != null && (a instanceof com.pelmevel.yfc.util.YFCDate)) {
            return Objects.equals(DBValues.millis(a), DBValues.millis(b));
        }
        return Objects.equals(a, b);
    }

    /** Remembers the current values under a name, for getChangedAttributes(name). */
    public void createCheckPoint(String checkPointId) {
        checkPoints.put(checkPointId, new LinkedHashMap<>(values));
    }

    public void removeCheckPoint(String checkPointId) {
        checkPoints.remove(checkPointId);
    }

    @Override
    public Object clone() {
        try {
            YFCEntity c = (YFCEntity) super.clone();
            c.values = new LinkedHashMap<>(values);
            c.dbValues = new LinkedHashMap<>(dbValues);
            c.related = new HashMap<>(related);
            c.extraAttributes = new LinkedHashMap<>(extraAttributes);
            c.checkPoints = new HashMap<>(checkPoints);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Copies every column value of another entity of the same table. */
    public void copyFrom(YFCEntity other) {
        if (other != null) {
            values.putAll(other.values);
        }
    }

    // ------------------------------------------------------------------ persistence

    @SuppressWarnings({"unchecked", "rawtypes"})
    YFCEntityDBHome home() {
        return YFCEntityDBHome.homeFor(getClass());
    }

    /** Inserts through the entity's own insertNoKeyGen() (as update() is its own); a row without a key gets one on writing. */
    public void insert() {
        insertNoKeyGen();
    }

    @SuppressWarnings("unchecked")
    public void insertNoKeyGen() {
        home().insertNoKeyGen(dbContext, this);
    }

    @SuppressWarnings("unchecked")
    public void update() {
        home().update(dbContext, this);
    }

    @SuppressWarnings("unchecked")
    public void delete() {
        home().delete(dbContext, this);
    }

    private boolean saving;

    /**
     * Writes this row (insert when new, else update), the child rows loaded through its lists and
     * the one-to-one rows it holds that carry its key (e.g. a location's transactional attributes).
     */
    public void updateRecursive() {
        if (saving) {
            return;
        }
        saving = true;
        try {
            saveRecursive();
        } finally {
            saving = false;
        }
    }

    private void saveRecursive() {
        if (isNewRecord()) {
            insert();
        } else if (hasChanged()) {
            update();
        }
        for (Object v : new ArrayList<>(related.values())) {
            if (v instanceof YFCEntity && v != this && Relations.isOwnedChild(this, (YFCEntity) v)) {
                saveChild((YFCEntity) v);
            } else if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) {
                    if (o instanceof YFCEntity && o != this) {
                        saveChild((YFCEntity) o);
                    }
                }
            }
        }
    }

    /** Writes a child row in this row's context, with this row's key. */
    private void saveChild(YFCEntity child) {
        if (child.getDBContext() == null) {
            child.setDBContext(dbContext);
        }
        Relations.linkChild(this, child);
        child.updateRecursive();
    }

    /**
     * Deletes the child rows loaded through its lists (rows of other tables that carry this row's
     * key; related rows such as other zones or locations of the node stay), then this row.
     */
    public void deleteRecursive() {
        for (Object v : new ArrayList<>(related.values())) {
            if (v instanceof Collection) {
                for (Object o : (Collection<?>) v) {
                    if (o instanceof YFCEntity && o != this && !((YFCEntity) o).isNewRecord()
                        && Relations.isOwnedChild(this, (YFCEntity) o)) {
                        ((YFCEntity) o).deleteRecursive();
                    }
                }
            }
        }
        if (!isNewRecord()) {
            delete();
        }
    }

    /** True when the related object or list of that name has been read (or set). */
    protected boolean isRelatedLoaded(String name) {
        return related.containsKey(name);
    }

    /** Forgets one related object or list, so its getter reads it again. */
    protected void forgetRelated(String name) {
        related.remove(name);
    }

    /** Puts back the values last read from or written to the database and forgets related rows and check points. */
    public void reset() {
        values = new LinkedHashMap<>(dbValues);
        related.clear();
        extraAttributes.clear();
        checkPoints.clear();
    }

    /** Forgets the related rows read so far, so the next getter reads them again. */
    public void clearRelated() {
        related.clear();
    }

    Map<String, Object> relatedObjects() {
        return related;
    }

    // ------------------------------------------------------------------ XML

    /** The XML name of this entity (the element getXML builds). */
    public String getXMLName() {
        YFCEntityDBHome<?> h = home();
        return h != null ? h.getXMLName() : meta().defaultXMLName();
    }

    public YFCElement getXML(YFCDocument doc, YFCElement template) {
        return getXML(doc, template, null);
    }

    /**
     * Builds an element (not yet appended) named elementName, else the template's name, else the
     * entity's XML name, with one attribute per column: those the template lists, or all columns
     * holding a value when the template has no attributes. Child elements of the template that
     * name a related entity or list of this entity are filled the same way.
     */
    public YFCElement getXML(YFCDocument doc, YFCElement template, String elementName) {
        if (doc == null) {
            doc = YFCDocument.createDocument(elementName != null ? elementName : getXMLName());
        }
        String name = elementName;
        if (name == null || name.isEmpty()) {
            name = template != null && template.getTagName() != null ? template.getTagName() : getXMLName();
        }
        YFCElement out = doc.createElement(name);
        EntityMeta m = meta();
        Map<?, ?> tplAttrs = template == null ? null : template.getAttributes();
        if (tplAttrs == null || tplAttrs.isEmpty()) {
            for (Map.Entry<String, Class<?>> e : m.columns.entrySet()) {
                Object v = values.get(e.getKey());
                if (v != null) {
                    out.setAttribute(m.columnToAttr.get(e.getKey()), xmlText(v, e.getValue()));
                }
            }
            for (Map.Entry<String, Object> e : extraAttributes.entrySet()) {
                if (e.getValue() != null) {
                    out.setAttribute(e.getKey(), xmlText(e.getValue(), null));
                }
            }
        } else {
            for (Object k : tplAttrs.keySet()) {
                String attr = String.valueOf(k);
                Object v = getAttrForXMLName(attr);
                if (v != null) {
                    String c = m.column(attr);
                    out.setAttribute(attr, xmlText(v, c == null ? null : m.columns.get(c)));
                }
            }
        }
        if (template != null) {
            Relations.appendChildren(this, doc, template, out);
        }
        return out;
    }

    /** The output of this entity where no template is given: its columns and its child lists. */
    public YFCElement getDefaultXML(YFCDocument doc, String elementName) {
        return Relations.defaultXML(this, doc, elementName, Set.of());
    }

    static String xmlText(Object v, Class<?> type) {
        if (v instanceof com.pelmevel.yfc.util.YFCDate || v instanceof java.util.Date) {
            boolean withTime = !(v instanceof com.pelmevel.yfc.date.YDate) || v instanceof com.pelmevel.yfc.date.YTimestamp;
            return DBValues.format(DBValues.millis(v), withTime);
        }
        if (v instanceof Double || v instanceof Float || v instanceof java.math.BigDecimal) {
            double d = ((Number) v).doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.format(Locale.ROOT, "%.2f", d) : String.valueOf(v);
        }
        if (v instanceof Boolean) {
            return (Boolean) v ? "Y" : "N";
        }
        return String.valueOf(v);
    }

    /**
     * Reads the element's attributes into the columns they name (TaskKey -> TASK_KEY); other
     * attributes are kept as extra attributes; child list elements into the rows of the list
     * (Relations.readChildren). Returns a copy of the entity as it was before.
     */
    public YFCEntity readXML(YFCElement elem) {
        YFCEntity old = (YFCEntity) clone();
        if (elem == null) {
            return old;
        }
        setAttributes(elem);
        Relations.readChildren(this, elem);
        return old;
    }

    /** Reads the element's attributes into the columns they name (the attribute step of readXML). */
    public void setAttributes(YFCElement elem) {
        if (elem != null) {
            setAttributes((Object) elem.getAttributes());
        }
    }

    /** Reads attributes (an element, or a map XML attribute name -> value) into the columns they name. */
    public void setAttributes(Object attributes) {
        if (attributes instanceof YFCElement) {
            setAttributes((YFCElement) attributes);
            return;
        }
        Map<?, ?> attrs = attributes instanceof Map ? (Map<?, ?>) attributes : null;
        if (attrs != null) {
            EntityMeta m = meta();
            for (Map.Entry<?, ?> e : attrs.entrySet()) {
                String attr = String.valueOf(e.getKey());
                Object raw = e.getValue();
                String c = m.column(attr);
                if (c != null) {
                    Class<?> t = m.columns.get(c);
                    if (raw == null || (String.valueOf(raw).isEmpty() && t != String.class)) {
                        values.put(c, null);
                    } else {
                        values.put(c, DBValues.convert(raw, t));
                    }
                } else {
                    extraAttributes.put(attr, raw);
                }
            }
        }
    }

    /** XML attribute names of this entity's columns. */
    public Set<String> getXMLAttributeNameSet() {
        return new LinkedHashSet<>(meta().columnToAttr.values());
    }

    // ------------------------------------------------------------------ helpers for the Base classes

    /** A new entity of the class (the project's Impl when there is one) in the given context. */
    protected static <E> E newEntityOf(Class<E> entityClass, Object ctx) {
        YFCEntityDBHome<?> h = YFCEntityDBHome.homeFor(entityClass);
        YFCEntity e = h.newEntity();
        e.setDBContext(YFCDBContext.of(ctx));
        return entityClass.cast(e);
    }

    /** Table name of an entity class. */
    protected static String tableOf(Class<?> entityClass) {
        YFCEntityDBHome<?> h = YFCEntityDBHome.homeFor(entityClass);
        return h != null ? h.getTableName() : EntityMeta.of(entityClass).tableName;
    }

    /** XML attribute names of the extension columns (EXTN_...) of an entity class. */
    protected static Set<String> extendedAttributeNamesOf(Class<?> entityClass) {
        Set<String> s = new LinkedHashSet<>();
        EntityMeta m = EntityMeta.of(entityClass);
        for (Map.Entry<String, String> e : m.columnToAttr.entrySet()) {
            if (e.getKey().startsWith("EXTN_")) {
                s.add(e.getValue());
            }
        }
        return s;
    }

    /**
     * XML attribute names of a group of an entity class's attributes: the columns of the child
     * entity the group names, else (e.g. "TaskReferences") the references to other rows and
     * documents: the columns named ...Key or ...No other than the entity's own key.
     */
    protected static Set<String> xmlAttributeNamesOf(Class<?> entityClass, String group) {
        EntityMeta m = EntityMeta.of(entityClass);
        if (group == null || group.isEmpty()) {
            return xmlAttributeNamesOf(entityClass);
        }
        EntityMeta child = Relations.childEntity(group, m);
        if (child != null && child != m) {
            return new LinkedHashSet<>(child.columnToAttr.values());
        }
        Set<String> s = new LinkedHashSet<>();
        for (Map.Entry<String, String> e : m.columnToAttr.entrySet()) {
            if (!e.getKey().equals(m.pkColumn) && (e.getKey().endsWith("_KEY") || e.getKey().endsWith("_NO"))) {
                s.add(e.getValue());
            }
        }
        return s;
    }

    /** XML attribute names of the columns of an entity class. */
    protected static Set<String> xmlAttributeNamesOf(Class<?> entityClass) {
        return new LinkedHashSet<>(EntityMeta.of(entityClass).columnToAttr.values());
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + values;
    }

    /** Equal rows: same table and same primary key (same object when there is no key yet). */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof YFCEntity) || EntityMeta.baseOf(o.getClass()) != EntityMeta.baseOf(getClass())) {
            return false;
        }
        Object k = getPrimaryKey();
        return k != null && !String.valueOf(k).trim().isEmpty() && k.equals(((YFCEntity) o).getPrimaryKey());
    }

    /** The key is set late (on insert), so the hash stays with the table to keep hashed sets valid. */
    @Override
    public int hashCode() {
        Class<?> b = EntityMeta.baseOf(getClass());
        return (b == null ? getClass() : b).getName().hashCode();
    }
}
