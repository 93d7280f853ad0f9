/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import com.pelmevel.yfc.util.YFCException;
import com.pelmevel.yfc.util.YFCLocale;

/** An XML document: wraps an org.w3c.dom Document. */
public class YFCDocument extends YFCNode {

    private YFCLocale locale;

    protected YFCDocument(Document d) {
        super(d);
    }

    private Document doc() {
        return (Document) node;
    }

    private static DocumentBuilder builder() {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(false);
            f.setExpandEntityReferences(false);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                // parser without that feature: leave as it is
            }
            return f.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            throw new YFCException(e);
        }
    }

    // ------------------------------------------------------------------ creation

    /** A new empty document (no root element yet). */
    public static YFCDocument createDocument() {
        return new YFCDocument(builder().newDocument());
    }

    /** A new document with a root element of that name. */
    public static YFCDocument createDocument(String rootName) {
        YFCDocument d = createDocument();
        if (rootName != null) {
            d.doc().appendChild(d.doc().createElement(rootName));
        }
        return d;
    }

    public static YFCDocument createDocument(YFCLocale locale) {
        YFCDocument d = createDocument();
        d.setLocale(locale);
        return d;
    }

    public static YFCDocument createDocument(String rootName, YFCLocale locale) {
        YFCDocument d = createDocument(rootName);
        d.setLocale(locale);
        return d;
    }

    /** The document wrapping that DOM document (the same document, not a copy); null for null. */
    public static YFCDocument getDocumentFor(Document d) {
        return d == null ? null : (YFCDocument) wrap(d);
    }

    /** A document parsed from XML text; null for null or blank text. */
    public static YFCDocument getDocumentFor(String xml) {
        if (xml == null || xml.trim().length() == 0) {
            return null;
        }
        return parse(new InputSource(new StringReader(xml)));
    }

    public static YFCDocument getDocumentFor(InputStream in) {
        return in == null ? null : parse(in);
    }

    public static YFCDocument getDocumentFor(File f) {
        return f == null ? null : parse(f);
    }

    /** Parses XML text. */
    public static YFCDocument parse(String xml) throws SAXException, IOException {
        return parse(new InputSource(new StringReader(xml)));
    }

    public static YFCDocument parse(Reader r) {
        return parse(new InputSource(r));
    }

    public static YFCDocument parse(InputStream in) {
        return parse(new InputSource(in));
    }

    public static YFCDocument parse(File f) {
        return parse(new InputSource(f.toURI().toString()));
    }

    private static YFCDocument parse(InputSource src) {
        try {
            Document d = builder().parse(src);
            stripWhitespace(d);
            return new YFCDocument(d);
        } catch (SAXException e) {
            throw new YFCException(e);
        } catch (IOException e) {
            throw new YFCException(e);
        }
    }

    /** Drops text nodes made of whitespace only (indentation between elements). */
    private static void stripWhitespace(Node n) {
        Node c = n.getFirstChild();
        while (c != null) {
            Node next = c.getNextSibling();
            if (c.getNodeType() == Node.TEXT_NODE && c.getNodeValue().trim().length() == 0) {
                n.removeChild(c);
            } else if (c.getNodeType() == Node.ELEMENT_NODE) {
                stripWhitespace(c);
            }
            c = next;
        }
    }

    // ------------------------------------------------------------------ access

    /** The wrapped DOM document. */
    public Document getDocument() {
        return doc();
    }

    public YFCElement getDocumentElement() {
        return wrapElement(doc().getDocumentElement());
    }

    public YFCElement createElement(String name) {
        return wrapElement(doc().createElement(name));
    }

    /**
     * Appends a node; for a document that is its root element. A root already there is replaced.
     */
    @Override
    public YFCNode appendChild(YFCNode child) {
        if (child == null) {
            return null;
        }
        Node c = own(child);
        if (c.getNodeType() == Node.ELEMENT_NODE) {
            Element root = doc().getDocumentElement();
            if (root != null && root != c) {
                doc().removeChild(root);
            }
        }
        if (c.getParentNode() != null) {
            c.getParentNode().removeChild(c);
        }
        doc().appendChild(c);
        return wrap(c);
    }

    public YFCElement appendChild(YFCElement child) {
        return (YFCElement) appendChild((YFCNode) child);
    }

    /** A copy of a node (of any document) in this document: its document element when it has none, else under that. */
    @SuppressWarnings("unchecked")
    public <T extends YFCNode> T importNode(T other, boolean deep) {
        if (other == null) {
            return null;
        }
        Node src = other.node;
        if (src.getNodeType() == Node.DOCUMENT_NODE) {
            src = ((Document) src).getDocumentElement();
        }
        Node copy = doc().importNode(src, deep);
        (doc().getDocumentElement() == null ? doc() : doc().getDocumentElement()).appendChild(copy);
        return (T) wrap(copy);
    }

    /** All elements of the document with that tag name ("*" for all), in document order. */
    public YFCNodeList<YFCElement> getElementsByTagName(String name) {
        NodeList nl = doc().getElementsByTagName(name);
        List<YFCElement> l = new ArrayList<YFCElement>(nl.getLength());
        for (int i = 0; i < nl.getLength(); i++) {
            l.add(wrapElement(nl.item(i)));
        }
        return new YFCNodeList<YFCElement>(l);
    }

    /** A deep copy of the whole document. */
    public YFCDocument getCopy() {
        YFCDocument d = createDocument();
        Element root = doc().getDocumentElement();
        if (root != null) {
            d.doc().appendChild(d.doc().importNode(root, true));
        }
        d.locale = locale;
        return d;
    }

    @Override
    public YFCDocument cloneNode(boolean deep) {
        if (!deep) {
            YFCDocument d = createDocument();
            d.locale = locale;
            return d;
        }
        return getCopy();
    }

    public void setLocale(YFCLocale locale) {
        this.locale = locale;
    }

    public YFCLocale getLocale() {
        return locale;
    }
}
