/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Builds the object that the host hands to an extension point, from an XML file:
 *
 * <pre>
 * &lt;Context Class="com.pelmevel.shared.ydm.struct.SomeStruct"&gt;
 *   &lt;Set Name="Location" Value="DOCK-1"/&gt;              setLocation("DOCK-1") (or field location)
 *   &lt;Set Name="Shipment" Key="SHP-KEY-1"/&gt;            setShipment(YFS_ShipmentDBHome...selectWithPK(key))
 *   &lt;Set Name="ShipmentContainerElement"&gt;&lt;Container .../&gt;&lt;/Set&gt;   an element or document
 * &lt;/Context&gt;
 * </pre>
 *
 * Any other root element is handed over as the document itself (YFCDocument).
 * <p>
 * A Set (or the Context itself) may also carry: Class="..." with nested Sets (a struct inside the
 * struct; with Value="..." a value of that class, e.g. java.lang.Long); Entity="YFS_X" Key="..."
 * (a row; a child element changes its columns as a caller would before saving); Entity="YFS_X"
 * with a child element and no Key (a new row not yet saved, its columns from the element's attributes). A list holds one child element per item, a map one
 * &lt;Entry Key="..."&gt; per entry (a row or struct as its child element; KeyEntity="YFS_X" for a row as key); items and entries are built by the same rules, plain text
 * from Value (Type="long|double|int|boolean" for a number), any other element as YFCElement.
 * &lt;Template Name="apiName" or "TRANSACTION.EVENT"&gt; children of the Context set output and event
 * templates on the context for the run; &lt;TxnObject Name="..." (built as a list item)&gt; children
 * put objects on the transaction (setTxnObject) as an earlier step of the host would.
 */
public final class ContextFactory {
    private ContextFactory() {
    }

    public static Object build(YFSContext ctx, Document xml) throws Exception {
        Element root = xml.getDocumentElement();
        if (!"Context".equals(root.getTagName())) {
            return YFCDocument.getDocumentFor(xml);
        }
        // <Template Name="API or TRANSACTION.EVENT"><Root .../></Template>: templates set on the context for the run
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Template".equals(((Element) n).getTagName()) && firstElement((Element) n) != null) {
                Document t = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                t.appendChild(t.importNode(firstElement((Element) n), true));
                ctx.setApiTemplate(((Element) n).getAttribute("Name"), YFCDocument.getDocumentFor(t));
            }
        }
        // <TxnObject Name="..." .../>: objects an earlier step of the transaction left on the context
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "TxnObject".equals(((Element) n).getTagName())) {
                ctx.setTxnObject(((Element) n).getAttribute("Name"), item(ctx, (Element) n));
            }
        }
        if (!root.hasAttribute("Class") && !root.hasAttribute("Entity")) {
            return null;
        }
        return value(ctx, Object.class, root);
    }

    /** A struct of the given class with its Sets applied. */
    private static Object struct(YFSContext ctx, Class<?> type, Element e) throws Exception {
        Object o;
        try {
            o = type.getDeclaredConstructor().newInstance();
        } catch (NoSuchMethodException noDefault) {
            // a struct made with its values: made empty (null, 0, false), the Sets give the values
            java.lang.reflect.Constructor<?> c = type.getDeclaredConstructors()[0];
            Object[] args = new Object[c.getParameterCount()];
            for (int i = 0; i < args.length; i++) {
                Class<?> p = c.getParameterTypes()[i];
                args[i] = p == boolean.class ? Boolean.FALSE : p.isPrimitive() ? (Object) (p == double.class ? 0d : p == long.class ? 0L : 0) : null;
            }
            c.setAccessible(true);
            o = c.newInstance(args);
        }
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && "Set".equals(((Element) n).getTagName())) {
                set(ctx, o, (Element) n);
            }
        }
        return o;
    }

    private static void set(YFSContext ctx, Object o, Element set) throws Exception {
        String name = set.getAttribute("Name");
        for (Method m : o.getClass().getMethods()) {
            if (m.getName().equals("set" + name) && m.getParameterCount() == 1) {
                m.invoke(o, value(ctx, m.getParameterTypes()[0], set));
                return;
            }
        }
        String fieldName = Character.toLowerCase(name.charAt(0)) + name.substring(1);
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equalsIgnoreCase(fieldName) || f.getName().equalsIgnoreCase(name)) {
                    f.setAccessible(true);
                    f.set(o, value(ctx, f.getType(), set));
                    return;
                }
            }
        }
        throw new IllegalArgumentException(o.getClass().getName() + " has no setter or field for " + name);
    }

    private static Object value(YFSContext ctx, Class<?> type, Element set) throws Exception {
        String v = set.getAttribute("Value");
        if (set.hasAttribute("Entity")) {
            Class<?> et = Class.forName("com.pelmevel.shared.dbi." + set.getAttribute("Entity"));
            if (!set.hasAttribute("Key")) {
                return newEntity(ctx, et, firstElement(set));
            }
            YFCEntity row = (YFCEntity) entity(ctx, et, set.getAttribute("Key"));
            setColumns(row, firstElement(set));
            setRelated(ctx, row, set);
            return row;
        }
        if (set.hasAttribute("Class")) {
            Class<?> c = Class.forName(set.getAttribute("Class"));
            if (!set.hasAttribute("Value") && !Map.class.isAssignableFrom(c) && !Collection.class.isAssignableFrom(c)) {
                return struct(ctx, c, set);
            }
            type = c;
        }
        if (type == Object.class && set.hasAttribute("Type")) {
            type = Map.of("long", Long.class, "double", Double.class, "int", Integer.class, "boolean", Boolean.class)
                .get(set.getAttribute("Type"));
        }
        if (type == String.class || type == Object.class && set.hasAttribute("Value")) {
            return v;
        }
        if (type == double.class || type == Double.class) {
            return Double.valueOf(v);
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(v);
        }
        if (type == long.class || type == Long.class) {
            return Long.valueOf(v);
        }
        if (type == boolean.class || type == Boolean.class) {
            return "Y".equals(v) || "true".equalsIgnoreCase(v);
        }
        if (YFCEntity.class.isAssignableFrom(type)) {
            if (!set.hasAttribute("Key")) {
                return newEntity(ctx, type, firstElement(set));
            }
            YFCEntity row = (YFCEntity) entity(ctx, type, set.getAttribute("Key"));
            setColumns(row, firstElement(set));
            setRelated(ctx, row, set);
            return row;
        }
        Element child = firstElement(set);
        if (child != null && "Set".equals(child.getTagName())) {
            child = null;
        }
        if (child != null && (type.isAssignableFrom(YFCElement.class) || type.isAssignableFrom(YFCDocument.class)
            || type == Document.class || type == Element.class)) {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            d.appendChild(d.importNode(child, true));
            if (type == Document.class) {
                return d;
            }
            if (type == Element.class) {
                return d.getDocumentElement();
            }
            YFCDocument yd = YFCDocument.getDocumentFor(d);
            return type != Object.class && type.isAssignableFrom(YFCDocument.class) ? yd : yd.getDocumentElement();
        }
        if (type == com.pelmevel.yfc.dblayer.PLTQueryBuilder.class) {
            // <Where Column="WORK_ORDER_KEY" Value="..."/>...: the conditions joined by AND, values as parameters
            com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
            for (Node n = set.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Where".equals(((Element) n).getTagName())) {
                    if (b.hasQueryAdded()) {
                        b.appendAND();
                    }
                    b.appendString(((Element) n).getAttribute("Column"), "=", ((Element) n).getAttribute("Value"));
                }
            }
            return b;
        }
        if (Collection.class.isAssignableFrom(type)) {
            @SuppressWarnings("unchecked")
            Collection<Object> l = (Collection<Object>) (type.isInterface() || Modifier.isAbstract(type.getModifiers())
                ? (java.util.Set.class.isAssignableFrom(type) ? new java.util.LinkedHashSet<>() : new ArrayList<>())
                : type.getDeclaredConstructor().newInstance());
            for (Node n = set.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) {
                    l.add(item(ctx, (Element) n));
                }
            }
            return l;
        }
        if (Map.class.isAssignableFrom(type)) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> m = (Map<Object, Object>) (type.isInterface() ? new LinkedHashMap<>()
                : type.getDeclaredConstructor().newInstance());
            for (Node n = set.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && "Entry".equals(((Element) n).getTagName())) {
                    Element en = (Element) n;
                    // KeyEntity="YFS_X": the key is the row of that entity with the Key
                    Object key = en.hasAttribute("KeyEntity")
                        ? entity(ctx, Class.forName("com.pelmevel.shared.dbi." + en.getAttribute("KeyEntity")), en.getAttribute("Key"))
                        : en.getAttribute("Key");
                    m.put(key, item(ctx, en));
                }
            }
            return m;
        }
        if (!type.isPrimitive() && !type.isInterface() && firstElement(set) != null && "Set".equals(firstElement(set).getTagName())) {
            return struct(ctx, type, set);
        }
        throw new IllegalArgumentException("cannot build a " + type.getName() + " for " + set.getAttribute("Name"));
    }

    /** One item of a list or entry of a map: a value, a row, a struct, or the element itself. */
    private static Object item(YFSContext ctx, Element e) throws Exception {
        if (e.hasAttribute("Value") || e.hasAttribute("Entity") || e.hasAttribute("Class")) {
            return value(ctx, Object.class, e);
        }
        if ("Entry".equals(e.getTagName())) {
            Element c = firstElement(e);
            if (c != null && (c.hasAttribute("Value") || c.hasAttribute("Entity") || c.hasAttribute("Class"))) {
                return item(ctx, c);
            }
            return c == null ? null : value(ctx, Object.class, e);
        }
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        d.appendChild(d.importNode(e, true));
        return YFCDocument.getDocumentFor(d).getDocumentElement();
    }

    /** A new row, not saved, with the columns given as the element's attributes (XML names). */
    static Object newEntity(YFSContext ctx, Class<?> type, Element values) throws Exception {
        String simple = type.getSimpleName().replaceAll("Impl$", "");
        Class<?> base = Class.forName(YFCEntityDBHome.DBCLASSES_PACKAGE + "." + simple + "Base");
        YFCEntity e = (YFCEntity) base.getMethod("newInstance", Object.class).invoke(null, ctx);
        setColumns(e, values);
        return e;
    }

    /**
     * Nested Sets of a row: related rows or lists the caller has loaded (and changed) already, e.g.
     * an activity with its detail list; set through the row's setter, else kept as the row's related value.
     */
    private static void setRelated(YFSContext ctx, YFCEntity row, Element set) throws Exception {
        for (Node n = set.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof Element) || !"Set".equals(((Element) n).getTagName())) {
                continue;
            }
            Element s = (Element) n;
            String name = s.getAttribute("Name");
            boolean done = false;
            for (Method m : row.getClass().getMethods()) {
                if (m.getName().equals("set" + name) && m.getParameterCount() == 1) {
                    m.invoke(row, value(ctx, m.getParameterTypes()[0], s));
                    done = true;
                    break;
                }
            }
            if (!done) {
                Class<?> type = Object.class;
                for (Method m : row.getClass().getMethods()) {
                    if (m.getName().equals("get" + name) && m.getParameterCount() == 0) {
                        type = m.getReturnType();
                    }
                }
                Method sv = YFCEntity.class.getDeclaredMethod("setValue", String.class, Object.class);
                sv.setAccessible(true);
                sv.invoke(row, name.toUpperCase(java.util.Locale.ROOT), value(ctx, type, s));
            }
        }
    }

    /** Changes the row's columns to the element's attributes (XML names), as a caller would before saving. */
    private static void setColumns(YFCEntity e, Element values) {
        if (values != null && !"Set".equals(values.getTagName())) {
            org.w3c.dom.NamedNodeMap a = values.getAttributes();
            for (int i = 0; i < a.getLength(); i++) {
                e.setAttrForXMLName(a.item(i).getNodeName(), a.item(i).getNodeValue());
            }
        }
    }

    static Object entity(YFSContext ctx, Class<?> type, String key) throws Exception {
        String simple = type.getSimpleName().replaceAll("Impl$", "");
        Class<?> home = Class.forName(YFCEntityDBHome.DBCLASSES_PACKAGE + "." + simple + "DBHome");
        Object h = home.getMethod("getInstance").invoke(null);
        for (Method m : home.getMethods()) {
            if (m.getName().equals("selectWithPK") && m.getParameterCount() == 2 && m.getParameterTypes()[1].isAssignableFrom(String.class)) {
                Object r = m.invoke(h, ctx, key);
                if (r == null) {
                    throw new IllegalArgumentException("no " + simple + " with key " + key);
                }
                return r;
            }
        }
        throw new IllegalStateException(home.getName() + " has no selectWithPK");
    }

    private static Element firstElement(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    /** What the extension point left in the context, as XML: simple values, elements, entity rows, lists, maps and structs. */
    public static Document describe(Object o) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        if (o instanceof YFCDocument) {
            d.appendChild(d.importNode(((YFCDocument) o).getDocument().getDocumentElement(), true));
            return d;
        }
        Element root = d.createElement("Context");
        d.appendChild(root);
        describeInto(d, root, o, 0);
        return d;
    }

    private static void describeInto(Document d, Element e, Object v, int depth) throws Exception {
        if (v instanceof YFCElement) {
            e.appendChild(d.importNode(YFCDocument.getDocumentFor(((YFCElement) v).getString()).getDocument().getDocumentElement(), true));
        } else if (v instanceof YFCDocument) {
            e.appendChild(d.importNode(((YFCDocument) v).getDocument().getDocumentElement(), true));
        } else if (v instanceof YFCEntity) {
            e.setAttribute("Entity", v.getClass().getSimpleName());
            Map<String, Object> values = new LinkedHashMap<>();
            for (Map.Entry<String, Object> en : ((YFCEntity) v).getValues().entrySet()) {
                if (en.getValue() != null) {
                    values.put(en.getKey(), en.getValue());
                }
            }
            e.setAttribute("Values", String.valueOf(values));
        } else if ((v instanceof Collection || v instanceof Object[]) && depth < 4) {
            for (Object i : v instanceof Object[] ? java.util.Arrays.asList((Object[]) v) : (Collection<?>) v) {
                Element c = d.createElement("Item");
                e.appendChild(c);
                if (i != null) {
                    describeInto(d, c, i, depth + 1);
                }
            }
        } else if (v instanceof Map && depth < 4) {
            for (Map.Entry<?, ?> en : ((Map<?, ?>) v).entrySet()) {
                Element c = d.createElement("Entry");
                c.setAttribute("Key", String.valueOf(en.getKey()));
                e.appendChild(c);
                if (en.getValue() != null) {
                    describeInto(d, c, en.getValue(), depth + 1);
                }
            }
        } else if (v != null && v.getClass().getName().startsWith("com.pelmevel.") && !v.getClass().getName().startsWith("com.pelmevel.yfc.date.")
            && !(v instanceof com.pelmevel.yfc.util.YFCDate) && depth < 4) {
            e.setAttribute("Class", v.getClass().getName());
            for (Field f : v.getClass().getFields()) {
                Object r = Modifier.isStatic(f.getModifiers()) ? null : f.get(v);
                if (r != null) {
                    Element c = d.createElement("Value");
                    c.setAttribute("Name", f.getName());
                    e.appendChild(c);
                    describeInto(d, c, r, depth + 1);
                }
            }
            for (Method m : v.getClass().getMethods()) {
                if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                    || !(m.getName().startsWith("get") || m.getName().startsWith("is"))) {
                    continue;
                }
                Object r;
                try {
                    r = m.invoke(v);
                } catch (Exception ex) {
                    continue;
                }
                if (r == null) {
                    continue;
                }
                Element c = d.createElement("Value");
                c.setAttribute("Name", m.getName().replaceFirst("^(get|is)", ""));
                e.appendChild(c);
                describeInto(d, c, r, depth + 1);
            }
        } else if (v != null) {
            e.setAttribute("Value", String.valueOf(v));
        }
    }
}
