/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.tools.migrator;

public class MultiThreadedMigrator {
    public void executeTask(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { } //gen?
    public java.util.List getTasks(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static final java.lang.Object oEnv = null; //gen
    public java.lang.Object eRestartInfo; //gen
    public static final java.lang.Object env = null; //gen
    public java.lang.Object root; //gen
    public java.lang.Object source; //gen
    public java.lang.Object inv; //gen
    public java.lang.Object audit; //gen
    public java.lang.Object lpn; //gen
    public java.lang.Object loc; //gen
    public java.lang.Object serList; //gen
    public java.lang.Object serDetail; //gen
}
