/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

public class YCPAgentTrigger {
    public static void triggerAgents(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { } //gen?
    public static void triggerAgents(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, boolean p4) { } //gen?
}
