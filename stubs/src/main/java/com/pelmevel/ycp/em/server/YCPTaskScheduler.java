/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPTaskScheduler {
    public java.util.List getNextTaskList(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCDocument p1) { return null; } //gen
}
