/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

public class YFSCondition {
    public boolean checkMatch(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, int p2, com.pelmevel.yfc.dom.YFCDocument p3, java.lang.String p4) { return false; } //gen
}
