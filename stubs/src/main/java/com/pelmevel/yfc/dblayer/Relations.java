/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static com.pelmevel.yfc.dblayer.YFCEntityDBHome.isVoid;

/**
 * The related rows an entity's getters ask for, read by the simplest rule that fits the names:
 * a parent entity through the foreign key column (the parent's key column, or NAME_KEY), else a
 * one-to-one row that carries this row's key; a child list ("ZoneEnterpriseList") from the child
 * table whose rows carry this row's key.
 */
final class Relations {
    private Relations() {
    }

    private static Map<String, EntityMeta> entitiesByLooseName;

    static Object resolve(YFCEntity e, String name, Class<?> type) {
        if (YFCEntity.class.isAssignableFrom(type)) {
            return e.getDBContext() == null ? null : parent(e, name, type);
        }
        if (type.isAssignableFrom(ArrayList.class)) {
            return children(e, name);
        }
        if (type.isAssignableFrom(HashSet.class)) {
            return new HashSet<>(children(e, name));
        }
        if (type.isAssignableFrom(LinkedHashMap.class)) {
            return new LinkedHashMap<>();
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    private static Object parent(YFCEntity e, String name, Class<?> type) {
        YFCEntityDBHome home = YFCEntityDBHome.homeFor(type);
        EntityMeta me = e.meta();
        if (home == null || me == null) {
            return null;
        }
        EntityMeta mt = home.meta();
        boolean same = mt.baseClass == me.baseClass;
        String fk = null;
        String own = name.toUpperCase(Locale.ROOT) + "_KEY";
        if (me.columns.containsKey(own) && !own.equals(me.pkColumn)) {
            fk = own;
        } else if (mt.pkColumn != null && me.columns.containsKey(mt.pkColumn) && !(same && mt.pkColumn.equals(me.pkColumn))) {
            fk = mt.pkColumn;
        } else if ("YFS_SHIP_NODE".equals(mt.tableName) && me.columns.containsKey("NODE_KEY")) {
            // NODE_KEY of a warehouse row is the key of its ship node
            fk = "NODE_KEY";
        }
        if (fk != null) {
            Object key = e.getValues().get(fk);
            return isVoid(key) ? null : home.selectWithPK(e.getDBContext(), key);
        }
        // an LPN stands where its outermost LPN stands: the location row of the same outermost LPN
        if ("YFS_LPN_LOCATION".equals(mt.tableName) && !same && me.columns.containsKey("OUTER_MOST_LPN_NO")) {
            Object outer = e.getValues().get("OUTER_MOST_LPN_NO");
            if (isVoid(outer)) {
                outer = e.getValues().get("LPN_NO");
            }
            return isVoid(outer) ? null : home.selectWithWhere(e.getDBContext(),
                new PLTQueryBuilder(true).appendString(home.getTableName() + ".OUTER_MOST_LPN_NO", "=", outer));
        }
        // a parent named by its identifier column (ZONE_ID, LOCATION_SIZE_CODE) within the same node
        for (String suffix : new String[] {"_ID", "_CODE", "_NO"}) {
            String idCol = name.toUpperCase(Locale.ROOT) + suffix;
            // a getter named without underscores (ShipmentGroup for SHIPMENT_GROUP_ID)
            idCol = me.looseToColumn.getOrDefault(EntityMeta.loose(idCol), idCol);
            // a row of the same table by its identifier (IN_STAGING_LOCATION_ID names a LOCATION_ID), never the row itself
            String target = same ? me.tableName.substring(me.tableName.indexOf('_') + 1) + suffix : idCol;
            if (!(same && idCol.equals(target)) && me.columns.containsKey(idCol) && mt.columns.containsKey(target)) {
                Object id = e.getValues().get(idCol);
                if (isVoid(id)) {
                    return null;
                }
                PLTQueryBuilder b = new PLTQueryBuilder(true).appendString(home.getTableName() + "." + target, "=", id);
                Object node = e.getValues().get("NODE_KEY");
                if (mt.columns.containsKey("NODE_KEY") && !isVoid(node)) {
                    b.appendAND().appendString(home.getTableName() + ".NODE_KEY", "=", node);
                }
                return home.selectWithWhere(e.getDBContext(), b);
            }
        }
        // one-to-one row that carries this row's key (e.g. the transactional attributes of a location)
        if (!same && me.pkColumn != null && mt.columns.containsKey(me.pkColumn)) {
            Object key = e.getValues().get(me.pkColumn);
            if (isVoid(key)) {
                return null;
            }
            return home.selectWithWhere(e.getDBContext(),
                new PLTQueryBuilder(true).appendString(home.getTableName() + "." + me.pkColumn, "=", key));
        }
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<Object> children(YFCEntity e, String name) {
        List<Object> out = new ArrayList<>();
        EntityMeta me = e.meta();
        if (e.getDBContext() == null || e.isNewRecord() || me == null || me.pkColumn == null) {
            return out;
        }
        YFCEntityDBHome home = childHome(me, name);
        Object key = e.getValues().get(me.pkColumn);
        if (home == null || isVoid(key)) {
            return out;
        }
        out.addAll(home.listWithWhere(e.getDBContext(),
            new PLTQueryBuilder(true).appendString(home.getTableName() + "." + me.pkColumn, "=", key), Integer.MAX_VALUE));
        linkToParent(e, out);
        return out;
    }

    /** The home of the rows of the entity's child list of that name (rows that carry its key), or null. */
    @SuppressWarnings("rawtypes")
    private static YFCEntityDBHome childHome(EntityMeta me, String name) {
        // a list of a sub-entity (ItemPickPlaItemConditionList) is read from the sub-entity's own table
        YFCEntityDBHome home = subEntityHome(name);
        EntityMeta child = home != null ? home.meta() : childEntity(name, me);
        if (child == null || me.pkColumn == null || !child.columns.containsKey(me.pkColumn)) {
            return null;
        }
        return home != null ? home : YFCEntityDBHome.homeFor(child.baseClass);
    }

    /**
     * Rows read through their parent's list get that parent (the same object) as their related row,
     * where exactly one getter of theirs returns the parent's kind: so a parent kept in a table of
     * its own kind (an order pick PLA item condition, not found under its key in the table of all
     * item conditions) is known to its rows, and the rows share their parent's state.
     */
    private static void linkToParent(YFCEntity parent, List<Object> rows) {
        if (parent.meta() == null || rows.isEmpty()) {
            return;
        }
        for (Object r : rows) {
            YFCEntity row = (YFCEntity) r;
            String key = null;
            int found = 0;
            for (Method m : row.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && m.getName().startsWith("get") && YFCEntity.class.isAssignableFrom(m.getReturnType())
                    && m.getReturnType() != YFCEntity.class && m.getReturnType().isInstance(parent)
                    && !m.getName().substring(3).toUpperCase(Locale.ROOT).equals(key)) {
                    key = m.getName().substring(3).toUpperCase(Locale.ROOT);
                    found++;
                }
            }
            if (found == 1 && row.meta() != parent.meta()) {
                row.relatedObjects().putIfAbsent(key, parent);
            }
        }
    }

    /** The home of a sub-entity (its own table, the columns of the entity it extends) a list name is about, or null. */
    @SuppressWarnings("rawtypes")
    static YFCEntityDBHome subEntityHome(String listName) {
        String n = EntityMeta.loose(listName);
        if (n.endsWith("list")) {
            n = n.substring(0, n.length() - 4);
        }
        YFCEntityDBHome.loadHomes();
        for (YFCEntityDBHome<?> h : YFCEntityDBHome.getAllHomes()) {
            EntityMeta m = h.meta();
            String t = h.getTableName().toUpperCase(Locale.ROOT);
            if (m != null && !t.equals(m.tableName) && EntityMeta.loose(t.startsWith("YFS_") ? t.substring(4) : t).equals(n)) {
                return h;
            }
        }
        return null;
    }

    /** The entity a list name is about: ZONEENTERPRISELIST -> YFS_Zone_Enterprise (abbreviated names too). */
    static EntityMeta childEntity(String listName, EntityMeta parent) {
        String n = EntityMeta.loose(listName);
        if (n.endsWith("list")) {
            n = n.substring(0, n.length() - 4);
        }
        Map<String, EntityMeta> all = entities();
        // the entity may be named in the plural (ContainerDetailList: YFS_Container_Details)
        EntityMeta exact = all.containsKey(n) ? all.get(n) : all.get(n + "s");
        if (exact != null) {
            return exact;
        }
        EntityMeta best = null;
        int bestLen = 0;
        for (Map.Entry<String, EntityMeta> en : all.entrySet()) {
            String k = en.getKey();
            if (n.startsWith(k) && k.length() > bestLen && en.getValue() != parent) {
                best = en.getValue();
                bestLen = k.length();
            }
        }
        // a prefix shorter than the parent's own name is too loose to trust
        return best != null && bestLen > EntityMeta.loose(parent.entityName).length() - 4 ? best : null;
    }

    private static synchronized Map<String, EntityMeta> entities() {
        if (entitiesByLooseName == null) {
            YFCEntityDBHome.loadHomes();
            Map<String, EntityMeta> m = new LinkedHashMap<>();
            for (YFCEntityDBHome<?> h : YFCEntityDBHome.getAllHomes()) {
                EntityMeta em = h.meta();
                if (em != null) {
                    String k = EntityMeta.loose(em.entityName);
                    if (k.startsWith("yfs")) {
                        k = k.substring(3);
                    }
                    m.putIfAbsent(k, em);
                    // and by the XML name the host gives it (EffectivePeriodList)
                    m.putIfAbsent(EntityMeta.loose(em.defaultXMLName()), em);
                }
            }
            entitiesByLooseName = m;
        }
        return entitiesByLooseName;
    }

    /**
     * readXML of child lists: an element &lt;MoveRequestLines&gt;&lt;MoveRequestLine .../&gt;&lt;/MoveRequestLines&gt;
     * names the list getter getMove_Request_LineList(); each inner element is read (through the
     * child's own readXML) into the row of the list with the same key, else into a new row added
     * to the list. The child sees this entity as its parent; the rows are written by updateRecursive.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static void readChildren(YFCEntity e, YFCElement elem) {
        EntityMeta me = e.meta();
        if (me == null) {
            return;
        }
        for (YFCElement c : elem.getChildren()) {
            YFCElement first = c.getFirstChildElement();
            if (first == null) {
                continue;
            }
            String itemTag = first.getTagName();
            Method getter = null;
            for (Method m : e.getClass().getMethods()) {
                if (m.getParameterCount() == 0 && m.getName().startsWith("get") && m.getName().endsWith("List")
                    && List.class.isAssignableFrom(m.getReturnType())
                    && EntityMeta.loose(m.getName().substring(3)).equals(EntityMeta.loose(itemTag + "List"))) {
                    getter = m;
                    break;
                }
            }
            EntityMeta cm = getter == null ? null : childEntity(itemTag + "List", me);
            if (cm == null || cm == me) {
                continue;
            }
            List list;
            try {
                list = (List) getter.invoke(e);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            if (list == null) {
                continue;
            }
            String pkAttr = cm.pkColumn == null ? null : cm.columnToAttr.get(cm.pkColumn);
            String parentName = (me.entityName.startsWith("YFS_") ? me.entityName.substring(4) : me.entityName).toUpperCase(Locale.ROOT);
            for (YFCElement item : c.getChildren(itemTag)) {
                String key = pkAttr == null ? null : item.getAttribute(pkAttr);
                YFCEntity row = null;
                if (!isVoid(key)) {
                    for (Object o : list) {
                        if (o instanceof YFCEntity && key.equals(((YFCEntity) o).getPrimaryKey())) {
                            row = (YFCEntity) o;
                        }
                    }
                }
                if (row == null) {
                    row = YFCEntityDBHome.homeFor(cm.baseClass).newEntity(e.getDBContext());
                    list.add(row);
                }
                row.relatedObjects().put(parentName, e);
                linkChild(e, row);
                row.readXML(item);
            }
        }
    }

    /** A one-to-one row of another table that carries the parent's key (written with the parent). */
    static boolean isOwnedChild(YFCEntity parent, YFCEntity child) {
        EntityMeta mp = parent.meta();
        EntityMeta mc = child.meta();
        return mp != null && mc != null && mp.pkColumn != null && mp.baseClass != mc.baseClass
            && mc.columns.containsKey(mp.pkColumn) && !mp.pkColumn.equals(mc.pkColumn);
    }

    /** Before a child row is written through its parent: the child gets the parent's key. */
    static void linkChild(YFCEntity parent, YFCEntity child) {
        EntityMeta mp = parent.meta();
        EntityMeta mc = child.meta();
        if (mp == null || mc == null || mp.pkColumn == null || mp.baseClass == mc.baseClass) {
            return;
        }
        if (mc.columns.containsKey(mp.pkColumn) && isVoid(child.getValues().get(mp.pkColumn))) {
            child.getValues().put(mp.pkColumn, parent.getValues().get(mp.pkColumn));
        }
    }

    /**
     * Child elements of a template that name a related entity (&lt;Zone&gt;&lt;PrimaryBulkZone/&gt;) or
     * a list (&lt;ZoneEnterprises&gt;&lt;ZoneEnterprise/&gt;&lt;/ZoneEnterprises&gt; or &lt;ZoneEnterpriseList&gt;...) are
     * filled from the entity's getters.
     */
    static void appendChildren(YFCEntity e, YFCDocument doc, YFCElement template, YFCElement out) {
        Iterator<?> it = template.getChildren();
        if (it == null) {
            return;
        }
        while (it.hasNext()) {
            Object o = it.next();
            if (!(o instanceof YFCElement)) {
                continue;
            }
            YFCElement c = (YFCElement) o;
            String tag = c.getTagName();
            if (tag == null) {
                continue;
            }
            YFCElement inner = c.getFirstChildElement();
            Object v = null;
            if (inner != null) {
                v = call(e, "get" + inner.getTagName() + "List");
            }
            if (v == null && tag.endsWith("List")) {
                v = call(e, "get" + tag);
            }
            // a list named in the plural without its row element (<Shifts/>: getShiftList)
            if (v == null && inner == null && tag.endsWith("s")) {
                v = call(e, "get" + tag.substring(0, tag.length() - 1) + "List");
            }
            if (v instanceof Collection) {
                YFCElement listElem = doc.createElement(tag);
                for (Object ch : (Collection<?>) v) {
                    if (ch instanceof YFCEntity) {
                        YFCEntity ce = (YFCEntity) ch;
                        listElem.appendChild(ce.getXML(doc, inner, inner != null ? inner.getTagName() : ce.getXMLName()));
                    }
                }
                out.appendChild(listElem);
                continue;
            }
            Object r = call(e, "get" + tag);
            if (r instanceof YFCEntity) {
                out.appendChild(((YFCEntity) r).getXML(doc, c, tag));
            }
        }
    }

    /**
     * The output of an entity where no template is given: its columns holding a value and, as
     * XList elements, the child lists its Base classes declare (getXList of rows that carry its
     * key), each row output the same way; rows of a kind already above it are left out.
     */
    static YFCElement defaultXML(YFCEntity e, YFCDocument doc, String name, Set<EntityMeta> above) {
        YFCElement out = e.getXML(doc, null, name);
        Set<EntityMeta> path = new HashSet<>(above);
        path.add(e.meta());
        Set<String> lists = new TreeSet<>();
        for (Class<?> c = e.getClass(); c != null && c != YFCEntity.class; c = c.getSuperclass()) {
            if (!c.getSimpleName().endsWith("Base")) {
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getParameterCount() == 0 && m.getName().startsWith("get") && m.getName().endsWith("List")
                    && !Modifier.isStatic(m.getModifiers()) && Collection.class.isAssignableFrom(m.getReturnType())
                    && childHome(e.meta(), m.getName().substring(3)) != null) {
                    lists.add(m.getName());
                }
            }
        }
        for (String getter : lists) {
            String tag = getter.substring(3).replace("_", "");
            YFCElement listElem = doc.createElement(tag);
            Object v = call(e, getter);
            for (Object ch : v instanceof Collection ? (Collection<?>) v : List.of()) {
                if (ch instanceof YFCEntity && !path.contains(((YFCEntity) ch).meta())) {
                    listElem.appendChild(defaultXML((YFCEntity) ch, doc, tag.substring(0, tag.length() - 4), path));
                }
            }
            out.appendChild(listElem);
        }
        return out;
    }

    private static Object call(Object target, String getter) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getParameterCount() == 0 && m.getName().replace("_", "").equalsIgnoreCase(getter.replace("_", ""))
                && (Collection.class.isAssignableFrom(m.getReturnType()) || YFCEntity.class.isAssignableFrom(m.getReturnType()))) {
                try {
                    return m.invoke(target);
                } catch (ReflectiveOperationException | RuntimeException ex) {
                    return null;
                }
            }
        }
        return null;
    }
}
