/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server.purge;

public class YCPAbstractPurgeAgent {
    public com.pelmevel.yfc.util.YFCDate getPurgeUntilDate(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void PrgCallUE(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Execution_Exception_Audit p1) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Activity_Demand p1) { } //gen?
    public void PrgCallUE(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count_Program p1) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Count_Request p1) { } //gen?
    public void setLeadDays(int p0) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getMasterClausePS(java.lang.String p0, java.lang.String p1) { return null; } //gen
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1) { } //gen?
    public boolean isLiveMode() { return false; } //gen
    public void logPurgeData(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public java.lang.String getEnterpriseCode() { return null; } //gen
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Move_Request p1) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getMasterClausePS(java.lang.String p0, java.lang.Object p1) { return null; } //gen
    public static final java.lang.Object oEnv = null; //gen
    public java.lang.Object oCritElem; //gen
    public java.lang.Object oLastMessageElem; //gen
    public java.lang.Object oCtx; //gen
    public java.lang.Object oDocElem; //gen
    public java.lang.Object purgeElem; //gen
    public java.lang.Object env; //gen
    public java.lang.Object oExecMessageElem; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object oMessageElem; //gen
    public java.lang.Object oQueryElem; //gen
    public java.lang.Object elemCriteria; //gen
    public java.lang.Object countElem; //gen
    public java.lang.Object oCritElement; //gen
    public java.lang.Object oMsgToLog; //gen
    public java.lang.Object oXML; //gen
    public java.lang.Object eRoot; //gen
    public java.lang.Object root; //gen
    public java.lang.Object oCriteriaNode; //gen
    public java.lang.Object elemPlannedTask; //gen
    public java.lang.Object elemLastMessage; //gen
    public java.lang.Object element; //gen
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Dock_Appointment p1) { } //gen?
    public void purge(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Planned_Task p1) { } //gen?
}
