/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.agent.server;

public class YCPTaskQueueAgent {
    public void executeJob(com.pelmevel.yfs.japi.YFSEnvironment p0, org.w3c.dom.Document p1) { } //gen?
    public java.util.List getJobs(com.pelmevel.yfs.japi.YFSEnvironment p0, org.w3c.dom.Document p1, org.w3c.dom.Document p2) { return null; } //gen
    public java.lang.Object env; //gen
    public static final java.lang.Object oEnv = null; //gen
    public java.lang.Object inYFCDocElem; //gen
    public java.lang.Object root; //gen
    public java.lang.Object inpCritElem; //gen
    public java.lang.Object ref; //gen
    public java.lang.Object ele; //gen
    public java.lang.Object newCtx; //gen
    public java.lang.Object lastTaskQElem; //gen
    public java.lang.Object elemTaskMessage; //gen
    public java.lang.Object elemTransactionFilters; //gen
    public java.lang.Object elemMessage; //gen
    public java.lang.Object inDocElem; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object inElemForBatch; //gen
    public java.lang.Object elemAccept; //gen
    public java.lang.Object elemResListIn; //gen
    public java.lang.Object elemResListOut; //gen
    public java.lang.Object elemSum; //gen
    public java.lang.Object countResultList; //gen
    public java.lang.Object elemResult; //gen
}
