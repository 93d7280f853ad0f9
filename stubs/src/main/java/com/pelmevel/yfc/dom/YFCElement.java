/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

public class YFCElement extends com.pelmevel.yfc.dom.YFCNode {
    public java.lang.String getAttribute(java.lang.String p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public boolean hasAttribute(java.lang.String p0) { return false; } //gen
    public void setAttribute(java.lang.String p0, java.lang.String p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getChildElement(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCNodeList getElementsByTagName(java.lang.String p0) { return null; } //gen
    public java.lang.String getString() { return null; } //gen
    public java.util.Map getAttributes() { return null; } //gen
    public java.util.Iterator getChildren() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement createChild(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCNode importNode(java.lang.Object p0) { return null; } //gen
    public java.lang.Object cloneNode(boolean p0) { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCNode importNode(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, boolean p1) { } //gen?
    public void setAttribute(java.lang.String p0, double p1) { } //gen?
    public boolean getBooleanAttribute(java.lang.String p0) { return false; } //gen
    public double getDoubleAttribute(java.lang.String p0) { return 0; } //gen
    public com.pelmevel.yfc.dom.YFCNode removeChild(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void setIntAttribute(java.lang.String p0, int p1) { } //gen?
    public java.lang.String getTagName() { return null; } //gen
    public void appendChild(java.lang.Object p0) { } //gen?
    public void setAttributes(java.lang.Object p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument getOwnerDocument() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getFirstChildElement() { return null; } //gen
    public double getIntAttribute(java.lang.String p0) { return 0; } //gen
    public java.lang.String getNodeName() { return null; } //gen
    public java.lang.String removeAttribute(java.lang.String p0) { return null; } //gen
    public boolean hasChildNodes() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement getChildElement(java.lang.String p0, boolean p1) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCNode appendChild(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, com.pelmevel.yfc.date.YDate p1) { } //gen?
    public void setAttribute(java.lang.String p0, long p1) { } //gen?
    public double getDoubleAttribute(java.lang.String p0, double p1) { return 0; } //gen
    public void setAttribute(java.lang.Object p0, java.lang.Object p1) { } //gen?
    public void setDateAttribute(java.lang.String p0, com.pelmevel.yfc.date.YDate p1) { } //gen?
    public void setDateTimeAttribute(java.lang.String p0, com.pelmevel.yfc.date.YTimestamp p1) { } //gen?
    public void setDoubleAttribute(java.lang.String p0, java.lang.Double p1) { } //gen?
    public void setDoubleAttribute(java.lang.String p0, long p1) { } //gen?
    public void setDoubleAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void setDoubleAttribute(java.lang.String p0, double p1) { } //gen?
    public boolean getAttribute(java.lang.String p0, java.lang.String p1) { return false; } //gen
    public java.util.Map getAttributes(boolean p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, com.pelmevel.yfc.date.YTimestamp p1) { } //gen?
    public void setAttribute(java.lang.Object p0, java.lang.String p1) { } //gen?
    public void setAttribute(java.lang.String p0, int p1) { } //gen?
    public long getLongAttribute(java.lang.String p0, int p1) { return 0; } //gen
    public boolean getBooleanAttribute(java.lang.String p0, boolean p1) { return false; } //gen
    public void setAttributes(java.util.Map p0) { } //gen?
    public com.pelmevel.yfc.date.YTimestamp getYTimestampAttribute(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.util.YFCDate getDateAttribute(java.lang.String p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.yfc.util.YFCDate getDateTimeAttribute(java.lang.String p0) { return null; } //gen
    public void setAttribute(java.lang.String p0, com.pelmevel.yfc.util.YFCDate p1) { } //gen?
    public com.pelmevel.yfc.date.YDate getYDateAttribute(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.util.YFCDate getDateAttribute(java.lang.String p0) { return null; } //gen
    public void removeAttribute(java.lang.Object p0) { } //gen?
    public int getIntAttribute(java.lang.String p0, int p1) { return 0; } //gen
    public void setDateTimeAttribute(java.lang.String p0, com.pelmevel.yfc.util.YFCDate p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getParentElement() { return null; } //gen
    public long getLongAttribute(java.lang.String p0) { return 0; } //gen
    public static boolean isVoid(com.pelmevel.yfc.dom.YFCElement p0) { return false; } //gen
    public static boolean isVoid(java.lang.String p0) { return false; } //gen
    public double getDoubleAttribute(java.lang.String p0, int p1) { return 0; } //gen
    public com.pelmevel.yfc.dom.YFCNodeList getChildNodes() { return null; } //gen
    public void importNode(com.pelmevel.yfc.dom.YFCNode p0) { } //gen?
    public void setDateAttribute(java.lang.String p0, com.pelmevel.yfc.util.YFCDate p1) { } //gen?
    public java.lang.Object getFirstChild() { return null; } //gen?
    public void setNodeValue(java.lang.Object p0) { } //gen?
    public void setDoubleAttribute(java.lang.String p0, int p1) { } //gen?
    public void appendChild(com.pelmevel.yfc.dom.YFCNode p0) { } //gen?
    public void getAttributes(java.util.Map p0, boolean p1) { } //gen?
    public java.lang.String getAttribute(java.lang.Object p0) { return null; } //gen
    public void removeChild(java.lang.Object p0) { } //gen?
    public java.lang.Object getDOMNode() { return null; } //gen?
    public void sortChildren(java.lang.String[] p0, boolean p1, boolean p2) { } //gen?
    public java.util.List<com.pelmevel.yfc.dom.YFCElement> getChildren(java.lang.String p0) { return null; } //gen
    public void setIntAttribute(java.lang.String p0, double p1) { } //gen?
    public void sortChildren(java.lang.String[] p0, boolean p1) { } //gen?
    public void setDateTimeAttribute(java.lang.String p0, java.lang.Object p1) { } //gen?
    public void insertBefore(com.pelmevel.yfc.dom.YFCNode p0, java.lang.Object p1) { } //gen?
}
