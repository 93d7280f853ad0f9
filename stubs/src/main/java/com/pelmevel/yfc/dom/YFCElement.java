/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.pelmevel.yfc.core.YFCIterable;
import com.pelmevel.yfc.date.YDate;
import com.pelmevel.yfc.date.YTimestamp;
import com.pelmevel.yfc.util.YFCDate;
import com.pelmevel.yfc.util.YFCException;

/** An XML element: wraps an org.w3c.dom Element. */
public class YFCElement extends YFCNode {

    protected YFCElement(Element e) {
        super(e);
    }

    /** The wrapper of a DOM element. */
    public static YFCElement getElementFor(Element e) {
        return (YFCElement) wrap(e);
    }

    public Element getDOMElement() {
        return (Element) node;
    }

    private Element el() {
        return (Element) node;
    }

    public String getTagName() {
        return el().getTagName();
    }

    // ------------------------------------------------------------------ attributes (read)

    public boolean hasAttribute(String name) {
        return name != null && el().hasAttribute(name);
    }

    /** The value of an attribute, null when the element has no such attribute. */
    public String getAttribute(String name) {
        if (name == null || !el().hasAttribute(name)) {
            return null;
        }
        return el().getAttribute(name);
    }

    /** The value of an attribute, or the default when it is missing or empty. */
    public String getAttribute(String name, String defaultValue) {
        String v = getAttribute(name);
        return (v == null || v.length() == 0) ? defaultValue : v;
    }

    /** The value of an attribute as a flag (Y/Yes/true/1), false when missing. */
    public boolean getBooleanAttribute(String name) {
        return getBooleanAttribute(name, false);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return defaultValue;
        }
        return toBoolean(v);
    }

    static boolean toBoolean(String v) {
        String s = v.trim();
        return s.equalsIgnoreCase("Y") || s.equalsIgnoreCase("YES") || s.equalsIgnoreCase("TRUE")
                || s.equals("1");
    }

    public int getIntAttribute(String name) {
        return getIntAttribute(name, 0);
    }

    public int getIntAttribute(String name, int defaultValue) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return defaultValue;
        }
        return (int) parseNumber(name, v);
    }

    public long getLongAttribute(String name) {
        return getLongAttribute(name, 0L);
    }

    public long getLongAttribute(String name, long defaultValue) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return defaultValue;
        }
        String s = v.trim();
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return (long) parseNumber(name, s);
        }
    }

    public double getDoubleAttribute(String name) {
        return getDoubleAttribute(name, 0.0);
    }

    public double getDoubleAttribute(String name, double defaultValue) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return defaultValue;
        }
        return parseNumber(name, v);
    }

    private static double parseNumber(String name, String v) {
        String s = v.trim();
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            // numbers written with grouping separators
            try {
                return Double.parseDouble(s.replace(",", ""));
            } catch (NumberFormatException e2) {
                YFCException ex = new YFCException("YFC0008", "Attribute value is not a number");
                ex.setAttribute("AttributeName", name);
                ex.setAttribute("AttributeValue", v);
                throw ex;
            }
        }
    }

    /** The value of a date attribute as a YDate, null when missing or empty. */
    public YDate getDateAttribute(String name) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return null;
        }
        return YDate.newDate(v);
    }

    public YDate getDateAttribute(String name, YFCDate defaultValue) {
        YDate d = getDateAttribute(name);
        if (d == null) {
            return defaultValue == null ? null : YDate.newDate(defaultValue);
        }
        return d;
    }

    public YDate getYDateAttribute(String name) {
        return getDateAttribute(name);
    }

    public YDate getYDateAttribute(String name, YFCDate defaultValue) {
        return getDateAttribute(name, defaultValue);
    }

    /** The value of a date-time attribute, null when missing or empty. */
    public YTimestamp getDateTimeAttribute(String name) {
        String v = getAttribute(name);
        if (v == null || v.trim().length() == 0) {
            return null;
        }
        return YTimestamp.newTimestamp(v);
    }

    public YTimestamp getDateTimeAttribute(String name, YFCDate defaultValue) {
        YTimestamp t = getDateTimeAttribute(name);
        if (t == null) {
            return defaultValue == null ? null : YTimestamp.newTimestamp(defaultValue);
        }
        return t;
    }

    public YTimestamp getYTimestampAttribute(String name) {
        return getDateTimeAttribute(name);
    }

    public YTimestamp getYTimestampAttribute(String name, YFCDate defaultValue) {
        return getDateTimeAttribute(name, defaultValue);
    }

    // ------------------------------------------------------------------ attributes (write)

    /** Sets an attribute; a null value removes it. */
    public void setAttribute(String name, String value) {
        if (name == null) {
            return;
        }
        if (value == null) {
            el().removeAttribute(name);
        } else {
            el().setAttribute(name, value);
        }
    }

    /**
     * Sets an attribute from any value: dates as date or date-time text, numbers in plain
     * notation, flags as Y/N, anything else by its text; a null value removes it.
     */
    public void setAttribute(String name, Object value) {
        setAttribute(name, toAttributeValue(value));
    }

    public void setAttribute(String name, int value) {
        setAttribute(name, Integer.toString(value));
    }

    public void setAttribute(String name, long value) {
        setAttribute(name, Long.toString(value));
    }

    public void setAttribute(String name, double value) {
        setAttribute(name, formatDouble(value));
    }

    public void setAttribute(String name, boolean value) {
        setAttribute(name, value ? "Y" : "N");
    }

    public void setIntAttribute(String name, int value) {
        setAttribute(name, value);
    }

    public void setLongAttribute(String name, long value) {
        setAttribute(name, value);
    }

    public void setDoubleAttribute(String name, double value) {
        setAttribute(name, value);
    }

    public void setDoubleAttribute(String name, Object value) {
        if (value == null) {
            setAttribute(name, (String) null);
        } else if (value instanceof Number) {
            setAttribute(name, ((Number) value).doubleValue());
        } else {
            setAttribute(name, value.toString());
        }
    }

    public void setBooleanAttribute(String name, boolean value) {
        setAttribute(name, value);
    }

    /** Sets a date attribute (date part only). */
    public void setDateAttribute(String name, YFCDate value) {
        setAttribute(name, value == null ? null : value.getDateString());
    }

    /** Sets a date-time attribute. */
    public void setDateTimeAttribute(String name, YFCDate value) {
        setAttribute(name, value == null ? null : value.getDateTimeString());
    }

    static String toAttributeValue(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String) value;
        }
        if (value instanceof YFCDate) {
            return ((YFCDate) value).getString();
        }
        if (value instanceof java.util.Date) {
            return YTimestamp.newTimestamp(((java.util.Date) value).getTime()).getString();
        }
        if (value instanceof Double || value instanceof Float) {
            return formatDouble(((Number) value).doubleValue());
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? "Y" : "N";
        }
        return value.toString();
    }

    /** A decimal in plain notation (no exponent); whole numbers keep one decimal place. */
    static String formatDouble(double d) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.toString(d);
        }
        BigDecimal bd = BigDecimal.valueOf(d).stripTrailingZeros();
        if (bd.scale() <= 0) {
            bd = bd.setScale(1);
        }
        return bd.toPlainString();
    }

    /** Removes an attribute. Returns its former value (null when it was missing). */
    public String removeAttribute(String name) {
        String old = getAttribute(name);
        if (old != null) {
            el().removeAttribute(name);
        }
        return old;
    }

    /** Copies all entries of a map into attributes (values converted as in setAttribute). */
    public void setAttributes(Map<?, ?> attributes) {
        if (attributes == null) {
            return;
        }
        for (Map.Entry<?, ?> e : attributes.entrySet()) {
            if (e.getKey() == null) {
                continue;
            }
            setAttribute(e.getKey().toString(), toAttributeValue(e.getValue()));
        }
    }

    /** Copies all attributes of another element into this one. */
    public void setAttributes(YFCElement other) {
        if (other != null) {
            setAttributes(other.getAttributes());
        }
    }

    // ------------------------------------------------------------------ children

    public YFCElement getParentElement() {
        Node p = node.getParentNode();
        if (p != null && p.getNodeType() == Node.ELEMENT_NODE) {
            return wrapElement(p);
        }
        return null;
    }

    /** The first child element with that tag name, null when there is none. */
    public YFCElement getChildElement(String name) {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && c.getNodeName().equals(name)) {
                return wrapElement(c);
            }
        }
        return null;
    }

    /** The first child element with that tag name; created (and appended) when missing if asked. */
    public YFCElement getChildElement(String name, boolean createIfMissing) {
        YFCElement c = getChildElement(name);
        if (c == null && createIfMissing) {
            c = createChild(name);
        }
        return c;
    }

    public YFCElement getFirstChildElement() {
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return wrapElement(c);
            }
        }
        return null;
    }

    public YFCElement getLastChildElement() {
        for (Node c = node.getLastChild(); c != null; c = c.getPreviousSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return wrapElement(c);
            }
        }
        return null;
    }

    public YFCElement getNextSiblingElement() {
        for (Node c = node.getNextSibling(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE) {
                return wrapElement(c);
            }
        }
        return null;
    }

    private List<YFCElement> childElements(String name) {
        List<YFCElement> l = new ArrayList<YFCElement>();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c.getNodeType() == Node.ELEMENT_NODE && (name == null || c.getNodeName().equals(name))) {
                l.add(wrapElement(c));
            }
        }
        return l;
    }

    /**
     * The child elements, usable as Iterator and in for-each loops. remove() on it takes the
     * element out of this element.
     */
    public YFCIterable<YFCElement> getChildren() {
        return new YFCIterable<YFCElement>(childElements(null), this::removeChild);
    }

    /** The child elements with that tag name. */
    public YFCIterable<YFCElement> getChildren(String name) {
        return new YFCIterable<YFCElement>(childElements(name), this::removeChild);
    }

    /** All descendant elements with that tag name ("*" for all), in document order. */
    public YFCNodeList<YFCElement> getElementsByTagName(String name) {
        NodeList nl = el().getElementsByTagName(name);
        List<YFCElement> l = new ArrayList<YFCElement>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            l.add(wrapElement(nl.item(i)));
        }
        return new YFCNodeList<YFCElement>(l);
    }

    /** Creates a child element with that tag name, appended as last child. */
    public YFCElement createChild(String name) {
        Element c = node.getOwnerDocument().createElement(name);
        node.appendChild(c);
        return wrapElement(c);
    }

    /** Appends an element as last child (moved here if it belongs elsewhere). */
    public YFCElement appendChild(YFCElement child) {
        return (YFCElement) super.appendChild(child);
    }

    /**
     * Appends a deep copy of a node (of any document) as last child and returns the copy. For a
     * document its root element is copied.
     */
    @SuppressWarnings("unchecked")
    public <T extends YFCNode> T importNode(T other) {
        if (other == null) {
            return null;
        }
        Node src = other.node;
        if (src.getNodeType() == Node.DOCUMENT_NODE) {
            src = ((org.w3c.dom.Document) src).getDocumentElement();
            if (src == null) {
                return null;
            }
            Node copy = node.getOwnerDocument().importNode(src, true);
            node.appendChild(copy);
            return (T) wrap(copy).getOwnerDocument();
        }
        Node copy = node.getOwnerDocument().importNode(src, true);
        node.appendChild(copy);
        return (T) wrap(copy);
    }

    /** Removes a child element; returns it (null when it is not a child of this element). */
    public YFCElement removeChild(YFCElement child) {
        return (YFCElement) super.removeChild(child);
    }

    /** A copy of this element (deep: with its children), not attached to any parent. */
    @Override
    public YFCElement cloneNode(boolean deep) {
        return wrapElement(node.cloneNode(deep));
    }

    /** Removes all child nodes. */
    public void removeChildren() {
        while (node.getFirstChild() != null) {
            node.removeChild(node.getFirstChild());
        }
    }

    /** Sorts the child elements by the given attributes (text order). */
    public void sortChildren(String[] attributes, boolean ascending) {
        sortChildren(attributes, ascending, false);
    }

    /**
     * Sorts the child elements by the given attributes, ascending or descending; with numeric the
     * values compare as numbers. The sort is stable; other child nodes stay in front.
     */
    public void sortChildren(final String[] attributes, final boolean ascending, final boolean numeric) {
        if (attributes == null || attributes.length == 0) {
            return;
        }
        List<YFCElement> children = childElements(null);
        Comparator<YFCElement> cmp = new Comparator<YFCElement>() {
            public int compare(YFCElement a, YFCElement b) {
                for (String attr : attributes) {
                    int c = compareValues(a.getAttribute(attr), b.getAttribute(attr), numeric);
                    if (c != 0) {
                        return ascending ? c : -c;
                    }
                }
                return 0;
            }
        };
        Collections.sort(children, cmp);
        for (YFCElement c : children) {
            node.removeChild(c.node);
        }
        for (YFCElement c : children) {
            node.appendChild(c.node);
        }
    }

    private static int compareValues(String a, String b, boolean numeric) {
        if (a == null || a.length() == 0) {
            return (b == null || b.length() == 0) ? 0 : -1;
        }
        if (b == null || b.length() == 0) {
            return 1;
        }
        if (numeric) {
            try {
                return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
            } catch (NumberFormatException e) {
                // fall back to text order
            }
        }
        return a.compareTo(b);
    }

    /** Iterates the child elements. */
    public Iterator<YFCElement> iterator() {
        return childElements(null).iterator();
    }
}
