/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.host;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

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
 */
public final class ContextFactory {
    private ContextFactory() {
    }

    public static Object build(YFSContext ctx, Document xml) throws Exception {
        Element root = xml.getDocumentElement();
        if (!"Context".equals(root.getTagName())) {
            return YFCDocument.getDocumentFor(xml);
        }
        Object o = Class.forName(root.getAttribute("Class")).getDeclaredConstructor().newInstance();
        for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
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
            return entity(ctx, type, set.getAttribute("Key"));
        }
        Element child = firstElement(set);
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
            return type.isAssignableFrom(YFCDocument.class) ? yd : yd.getDocumentElement();
        }
        if (Collection.class.isAssignableFrom(type)) {
            List<Object> l = new ArrayList<>();
            for (Node n = set.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element && ((Element) n).hasAttribute("Entity")) {
                    Element e = (Element) n;
                    l.add(entity(ctx, Class.forName("com.pelmevel.shared.dbi." + e.getAttribute("Entity")), e.getAttribute("Key")));
                }
            }
            return l;
        }
        throw new IllegalArgumentException("cannot build a " + type.getName() + " for " + set.getAttribute("Name"));
    }

    static Object entity(YFSContext ctx, Class<?> type, String key) throws Exception {
        String simple = type.getSimpleName().replaceAll("Impl$", "");
        Class<?> home = Class.forName("com.pelmevel.shared.dbclasses." + simple + "DBHome");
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

    /** What the extension point left in the context, as XML: simple values, elements and entity keys. */
    public static Document describe(Object o) throws Exception {
        Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        if (o instanceof YFCDocument) {
            d.appendChild(d.importNode(((YFCDocument) o).getDocument().getDocumentElement(), true));
            return d;
        }
        Element root = d.createElement("Context");
        root.setAttribute("Class", o.getClass().getName());
        d.appendChild(root);
        for (Method m : o.getClass().getMethods()) {
            if (m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class || Modifier.isStatic(m.getModifiers())
                || !(m.getName().startsWith("get") || m.getName().startsWith("is"))) {
                continue;
            }
            Object v;
            try {
                v = m.invoke(o);
            } catch (Exception e) {
                continue;
            }
            if (v == null) {
                continue;
            }
            Element e = d.createElement("Value");
            e.setAttribute("Name", m.getName().replaceFirst("^(get|is)", ""));
            if (v instanceof YFCElement) {
                e.appendChild(d.importNode(YFCDocument.getDocumentFor(((YFCElement) v).getString()).getDocument().getDocumentElement(), true));
            } else if (v instanceof YFCDocument) {
                e.appendChild(d.importNode(((YFCDocument) v).getDocument().getDocumentElement(), true));
            } else if (v instanceof YFCEntity) {
                e.setAttribute("Entity", v.getClass().getSimpleName());
                e.setAttribute("Values", String.valueOf(((YFCEntity) v).getValues()));
            } else {
                e.setAttribute("Value", String.valueOf(v));
            }
            root.appendChild(e);
        }
        return d;
    }
}
