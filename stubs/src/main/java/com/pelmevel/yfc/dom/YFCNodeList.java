/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dom;

public class YFCNodeList {
    public int getLength() { return 0; } //gen
    public com.pelmevel.yfc.dom.YFCNode item(int p0) { return null; } //gen
    public java.util.Iterator iterator() { return null; } //gen
}
