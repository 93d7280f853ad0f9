/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

public class YFCDocument {
    public com.pelmevel.yfc.dom.YFCElement getDocumentElement() { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument getDocumentFor(java.lang.Object p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument createDocument(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement createElement(java.lang.String p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument createDocument() { return null; } //gen
    public void appendChild(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public java.lang.Object getString() { return null; } //gen?
    public void appendChild(java.lang.Object p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement importNode(com.pelmevel.yfc.dom.YFCElement p0, boolean p1) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument createDocument(java.lang.Object p0) { return null; } //gen
    public org.w3c.dom.Document getDocument() { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument getDocumentFor(org.w3c.dom.Document p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCNodeList getElementsByTagName(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCNode importNode(com.pelmevel.yfc.dom.YFCNode p0, boolean p1) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument createDocument(java.lang.String p0, java.lang.Object p1) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument parse(java.io.FileReader p0) { return null; } //gen
    public void setLocale(java.lang.Object p0) { } //gen?
    public static com.pelmevel.yfc.dom.YFCDocument createDocument(com.pelmevel.yfc.util.YFCLocale p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument parse(java.lang.String p0) { return null; } //gen
    public boolean hasChildNodes() { return false; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument parse(java.io.FileInputStream p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCDocument getDocumentFor(java.lang.String p0) { return null; } //gen
    public void appendChild(com.pelmevel.yfc.dom.YFCNode p0) { } //gen?
}
