/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.copyentity;

public class CopyEntity {
    public java.lang.Object copyEntityTree(com.pelmevel.yfc.dblayer.YFCEntity p0, java.util.HashMap p1, java.util.HashMap p2, java.util.HashMap p3) { return null; } //gen?
    public void setToNode(java.lang.String p0) { } //gen?
}
