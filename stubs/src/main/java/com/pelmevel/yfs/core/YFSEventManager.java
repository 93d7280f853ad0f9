/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

public class YFSEventManager {
    public boolean isRaiseEventReqd(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public void raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.util.Hashtable p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { } //gen?
    public boolean raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.util.Map p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { return false; } //gen
    public void raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) { } //gen?
    public static org.w3c.dom.Document executeFlowWithKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2) { return null; } //gen
    public void raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.util.HashMap p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.String p5) { } //gen?
    public boolean raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.util.Map p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) { return false; } //gen
    public void raiseEvent(com.pelmevel.shared.ycp.YFSContext p0, java.util.HashMap p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.String p3, java.lang.String p4, java.lang.Object p5) { } //gen?
}
