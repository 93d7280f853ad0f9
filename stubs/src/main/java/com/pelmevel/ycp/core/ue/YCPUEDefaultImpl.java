/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core.ue;

public class YCPUEDefaultImpl {
    public void setDefaultErrorCode(java.lang.String p0) { } //gen?
    public java.lang.Object preserveStatePreUE(com.pelmevel.yfs.japi.YFSEnvironment p0, java.lang.String p1) { return null; } //gen?
    public void handleLimitedInvocation(com.pelmevel.yfs.japi.YFSEnvironment p0, java.lang.String p1) { } //gen?
    public java.lang.Object getString(java.lang.String p0, java.lang.String[] p1, java.lang.Object[] p2) { return null; } //gen?
    public org.w3c.dom.Document invokeFlow(com.pelmevel.yfs.japi.YFSEnvironment p0, org.w3c.dom.Document p1) { return null; } //gen
    public java.lang.Object getString(org.w3c.dom.Document p0) { return null; } //gen?
    public java.lang.RuntimeException getUserExitException(com.pelmevel.yfs.japi.YFSUserExitException p0) { return null; } //gen
    public java.lang.RuntimeException getUserExitException(java.lang.RuntimeException p0) { return null; } //gen
    public void releaseLock(com.pelmevel.yfs.japi.YFSEnvironment p0) { } //gen?
    public void restoreStatePostUE(com.pelmevel.yfs.japi.YFSEnvironment p0, java.lang.Object p1) { } //gen?
    public boolean useFlow; //gen
    public java.lang.Object actualInstance; //gen
    public boolean handleException; //gen
    public java.lang.Object env; //gen
}
