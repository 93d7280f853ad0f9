/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.pelmevel.yfc.core.YFCObject;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.dom.YFCDocument;
import com.pelmevel.yfc.dom.YFCElement;

/**
 * A plain data holder with public fields that maps itself to and from XML. registerTag ties a
 * public field name to an XML attribute name (a collection field to a child element name), and a
 * class name to the element name used for objects of that class.
 */
public class YFCStruct extends YFCObject {

    /** field name (or class name) -> XML name */
    private final Map<String, String> tags = new LinkedHashMap<String, String>();

    /** XML name -> field name (or class name): the reverse of the registered tags. */
    public java.util.Hashtable names = new java.util.Hashtable();

    public YFCStruct() {
    }

    public void registerTag(String fieldOrClassName, String xmlName) {
        if (fieldOrClassName != null && xmlName != null) {
            tags.put(fieldOrClassName, xmlName);
            names.put(xmlName, fieldOrClassName);
        }
    }

    public Map<String, String> getRegisteredTags() {
        return tags;
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != Object.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        return null;
    }

    /**
     * The XML of an object: an element (of the given document, not attached) named by the tag
     * registered for the object's class (else its simple class name). Every registered field with
     * a value becomes an attribute, a collection field one child element per entry. A template with
     * attributes limits the attributes to those; with a template, collections are written only
     * when the template has a child element of that name. Collection entries that are structs
     * write their own XML; other entries become an element with their value in attribute
     * primitiveElementName (else "Value").
     */
    public YFCElement getXML(Object o, YFCDocument doc, YFCElement template, String primitiveElementName) {
        if (o == null) {
            return null;
        }
        if (doc == null) {
            doc = YFCDocument.createDocument();
        }
        String elemName = tags.get(o.getClass().getName());
        if (elemName == null || elemName.length() == 0) {
            elemName = template != null ? template.getNodeName() : o.getClass().getSimpleName();
        }
        YFCElement e = doc.createElement(elemName);
        boolean limitAttrs = template != null && !template.getAttributes().isEmpty();
        for (Map.Entry<String, String> t : tags.entrySet()) {
            Field f = field(o.getClass(), t.getKey());
            if (f == null) {
                continue;
            }
            Object v;
            try {
                v = f.get(o);
            } catch (IllegalAccessException ex) {
                continue;
            }
            String xmlName = t.getValue();
            if (v instanceof Collection) {
                YFCElement childTemplate = template == null ? null : template.getChildElement(xmlName);
                if (template != null && childTemplate == null) {
                    continue;
                }
                for (Object item : (Collection<?>) v) {
                    if (item instanceof YFCStruct) {
                        YFCStruct s = (YFCStruct) item;
                        YFCElement c = s.getXML(s, doc, childTemplate, primitiveElementName);
                        if (c != null) {
                            e.appendChild(c);
                        }
                    } else if (item instanceof YFCElement) {
                        e.importNode((YFCElement) item);
                    } else if (item != null) {
                        YFCElement c = e.createChild(xmlName);
                        String attr = primitiveElementName == null || primitiveElementName.length() == 0 ? "Value"
                                : primitiveElementName;
                        c.setAttribute(attr, item);
                    }
                }
                continue;
            }
            if (v instanceof YFCElement || v instanceof Map || v == null || isVoid(v)) {
                continue;
            }
            if (limitAttrs && !template.hasAttribute(xmlName)) {
                continue;
            }
            e.setAttribute(xmlName, v);
        }
        return e;
    }

    /**
     * A new object of the class (made with its no-argument constructor) with the registered fields
     * read from the element's attributes.
     */
    public Object getInstance(Class<?> c, YFCElement elem) {
        Object o;
        try {
            o = c.getDeclaredConstructor().newInstance();
        } catch (Exception ex) {
            throw new YFCException(ex);
        }
        if (elem == null) {
            return o;
        }
        for (Map.Entry<String, String> t : tags.entrySet()) {
            Field f = field(c, t.getKey());
            if (f == null || !elem.hasAttribute(t.getValue())) {
                continue;
            }
            String v = elem.getAttribute(t.getValue());
            try {
                Object val = convert(f.getType(), v);
                if (val != null || !f.getType().isPrimitive()) {
                    f.set(o, val);
                }
            } catch (IllegalAccessException ex) {
                throw new YFCException(ex);
            }
        }
        return o;
    }

    private static Object convert(Class<?> type, String v) {
        boolean empty = v == null || v.trim().length() == 0;
        if (type == String.class) {
            return v;
        }
        if (type == double.class || type == Double.class) {
            return empty ? (type.isPrimitive() ? 0.0 : null) : Double.valueOf(v.trim());
        }
        if (type == int.class || type == Integer.class) {
            return empty ? (type.isPrimitive() ? 0 : null) : Integer.valueOf((int) Double.parseDouble(v.trim()));
        }
        if (type == long.class || type == Long.class) {
            return empty ? (type.isPrimitive() ? 0L : null) : Long.valueOf((long) Double.parseDouble(v.trim()));
        }
        if (type == boolean.class || type == Boolean.class) {
            if (empty) {
                return type.isPrimitive() ? Boolean.FALSE : null;
            }
            String s = v.trim();
            return Boolean.valueOf(s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("TRUE"));
        }
        if (type == YTimestamp.class) {
            return empty ? null : YTimestamp.newTimestamp(v);
        }
        if (type == YDate.class || type == YFCDate.class || type == java.util.Date.class) {
            return empty ? null : YDate.newDate(v);
        }
        if (List.class.isAssignableFrom(type) || Collection.class.isAssignableFrom(type)) {
            return empty ? null : new ArrayList<Object>();
        }
        return null;
    }
}
