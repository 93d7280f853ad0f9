/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class PackingManager {
    public void addToContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { } //gen?
    public com.pelmevel.yfc.dom.YFCDocument addToContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1, boolean p2, boolean p3) { return null; } //gen
    public void addToContainer(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1, boolean p2, boolean p3, boolean p4) { } //gen?
}
