/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server.purge;

public class YCPTaskQueuePurgeAgent {
    public void PrgCallUE(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Wave p1) { } //gen?
    public int getLeadDays() { return 0; } //gen
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Wave_Audit p1) { } //gen?
    public boolean canBePurgedBasedOnLeadDays(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return false; } //gen
    public java.lang.Object tqAgent; //gen
    public java.lang.Object inpCritElem; //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object env; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object messageElement; //gen
}
