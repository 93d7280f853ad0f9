/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import com.pelmevel.yfc.util.YFCException;

/**
 * A node of an XML document: a thin wrapper around an org.w3c.dom node. One wrapper exists per DOM
 * node (kept in the node's user data), so wrappers of the same node are the same object.
 */
public class YFCNode extends com.pelmevel.yfc.core.YFCObject {

    static final String WRAPPER_KEY = "com.pelmevel.yfc.dom.wrapper";

    protected final Node node;

    protected YFCNode(Node node) {
        if (node == null) {
            throw new IllegalArgumentException("DOM node must not be null");
        }
        this.node = node;
        node.setUserData(WRAPPER_KEY, this, null);
    }

    /** The wrapper of a DOM node (created on first use); null for null. */
    public static YFCNode wrap(Node n) {
        if (n == null) {
            return null;
        }
        Object w = n.getUserData(WRAPPER_KEY);
        if (w instanceof YFCNode) {
            return (YFCNode) w;
        }
        switch (n.getNodeType()) {
            case Node.ELEMENT_NODE:
                return new YFCElement((Element) n);
            case Node.DOCUMENT_NODE:
                return new YFCDocument((Document) n);
            default:
                return new YFCNode(n);
        }
    }

    static YFCElement wrapElement(Node n) {
        return (YFCElement) wrap(n);
    }

    /** The wrapped org.w3c.dom node. */
    public Node getDOMNode() {
        return node;
    }

    public String getNodeName() {
        return node.getNodeName();
    }

    /** The value of the node; for an element its text content. */
    public String getNodeValue() {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            return node.getTextContent();
        }
        return node.getNodeValue();
    }

    /** Sets the value of the node; for an element its text content. */
    public void setNodeValue(String value) {
        if (node.getNodeType() == Node.ELEMENT_NODE) {
            node.setTextContent(value);
        } else {
            node.setNodeValue(value);
        }
    }

    public YFCNode getParentNode() {
        return wrap(node.getParentNode());
    }

    public YFCDocument getOwnerDocument() {
        Document d = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
        return (YFCDocument) wrap(d);
    }

    public boolean hasChildNodes() {
        return node.hasChildNodes();
    }

    /** All child nodes (elements and text), a snapshot. */
    public YFCNodeList<YFCNode> getChildNodes() {
        List<YFCNode> l = new ArrayList<YFCNode>();
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            l.add(wrap(c));
        }
        return new YFCNodeList<YFCNode>(l);
    }

    public YFCNode getFirstChild() {
        return wrap(node.getFirstChild());
    }

    public YFCNode getLastChild() {
        return wrap(node.getLastChild());
    }

    public YFCNode getNextSibling() {
        return wrap(node.getNextSibling());
    }

    public YFCNode getPreviousSibling() {
        return wrap(node.getPreviousSibling());
    }

    /** Brings a node of this or another document into this node's document (moves it). */
    Node own(YFCNode child) {
        Node c = child.node;
        Document myDoc = node.getNodeType() == Node.DOCUMENT_NODE ? (Document) node : node.getOwnerDocument();
        if (c.getNodeType() == Node.DOCUMENT_NODE) {
            c = ((Document) c).getDocumentElement();
            if (c == null) {
                throw new YFCException("Cannot append an empty document");
            }
        }
        if (c.getOwnerDocument() != myDoc) {
            Node adopted = myDoc.adoptNode(c);
            if (adopted == null) {
                adopted = myDoc.importNode(c, true);
            }
            c = adopted;
        }
        return c;
    }

    /**
     * Appends a node as the last child. A node of another document is moved into this document.
     * Returns the appended node.
     */
    public YFCNode appendChild(YFCNode child) {
        if (child == null) {
            return null;
        }
        Node c = own(child);
        node.appendChild(c);
        return wrap(c);
    }

    /** Inserts a node before a child of this node (at the end when the reference is null). */
    public YFCNode insertBefore(YFCNode child, YFCNode refChild) {
        if (child == null) {
            return null;
        }
        Node c = own(child);
        Node ref = refChild == null ? null : refChild.node;
        if (ref != null && ref.getParentNode() != node) {
            ref = null;
        }
        node.insertBefore(c, ref);
        return wrap(c);
    }

    /** Removes a child node. Returns the removed node, or null when it is not a child of this node. */
    public YFCNode removeChild(YFCNode child) {
        if (child == null || child.node.getParentNode() != node) {
            return null;
        }
        node.removeChild(child.node);
        return child;
    }

    /** Replaces a child node by another. Returns the replaced node. */
    public YFCNode replaceChild(YFCNode newChild, YFCNode oldChild) {
        if (oldChild == null || oldChild.node.getParentNode() != node) {
            return null;
        }
        Node c = own(newChild);
        node.replaceChild(c, oldChild.node);
        return oldChild;
    }

    /** A copy of this node in the same document, not attached to any parent. */
    public YFCNode cloneNode(boolean deep) {
        return wrap(node.cloneNode(deep));
    }

    /** The attributes of this node (an element's attributes; empty for other nodes). */
    public Map<String, String> getAttributes() {
        return getAttributes(false);
    }

    /**
     * The attributes of this node as a map name -> value, in document order. With skipVoid,
     * attributes whose value is empty are left out.
     */
    public Map<String, String> getAttributes(boolean skipVoid) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        getAttributes(m, skipVoid);
        return m;
    }

    /** Puts the attributes of this node into the given map (empty values left out with skipVoid). */
    public void getAttributes(Map<String, String> map, boolean skipVoid) {
        NamedNodeMap attrs = node.getAttributes();
        if (attrs == null || map == null) {
            return;
        }
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            String v = a.getNodeValue();
            if (skipVoid && (v == null || v.trim().length() == 0)) {
                continue;
            }
            map.put(a.getNodeName(), v);
        }
    }

    /** The XML text of this node (no declaration, no indentation). */
    public String getString() {
        return serialize(node, false);
    }

    /** The XML text of this node, indented when asked. */
    public String getString(boolean indent) {
        return serialize(node, indent);
    }

    @Override
    public String toString() {
        return getString();
    }

    static String serialize(Node n, boolean indent) {
        if (n == null) {
            return "";
        }
        if (n.getNodeType() == Node.DOCUMENT_NODE && ((Document) n).getDocumentElement() == null) {
            return "";
        }
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            if (indent) {
                t.setOutputProperty(OutputKeys.INDENT, "yes");
                t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            }
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(n), new StreamResult(w));
            return w.toString();
        } catch (Exception e) {
            throw new YFCException(e);
        }
    }
}
