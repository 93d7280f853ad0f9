/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.interop.japi;

public class YIFApi {
    public org.w3c.dom.Document executeFlow(com.pelmevel.yfs.japi.YFSEnvironment p0, java.lang.String p1, org.w3c.dom.Document p2) { return null; } //gen
    public com.pelmevel.yfs.japi.YFSEnvironment createEnvironment(org.w3c.dom.Document p0) { return null; } //gen
    public org.w3c.dom.Document invoke(com.pelmevel.yfs.japi.YFSEnvironment p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public org.w3c.dom.Document invoke(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
}
