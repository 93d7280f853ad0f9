/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

public class YFCNode {
    public com.pelmevel.yfc.dom.ParentNode getParentNode() { return null; } //gen
    public java.util.Map getAttributes(boolean p0) { return null; } //gen
}
