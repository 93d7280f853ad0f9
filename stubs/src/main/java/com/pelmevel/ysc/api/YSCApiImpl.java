/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.api;

public class YSCApiImpl {
    public void changeTask(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { } //gen?
    public void changeTask(java.lang.Object p0, java.lang.Object p1) { } //gen?
    public void registerTaskInProgress(com.pelmevel.shared.ycp.YFSContext p0, org.w3c.dom.Document p1) { } //gen?
}
