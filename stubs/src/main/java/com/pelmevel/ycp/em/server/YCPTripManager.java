/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPTripManager {
    public void computeEffort(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Productivity_Type p1, java.util.List p2, boolean p3) { } //gen?
    public java.util.List getTrips(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1, com.pelmevel.shared.dbi.YFS_Productivity_Type p2, java.util.List p3) { return null; } //gen
    public java.util.List getTrips(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1, com.pelmevel.shared.dbi.YFS_Productivity_Type p2, java.lang.Object p3) { return null; } //gen
    public java.lang.Object getLastTrip(java.util.List p0) { return null; } //gen?
    public YCPTripManager() { } //gen
    public YCPTripManager(com.pelmevel.shared.ycp.YFSContext p0) { } //gen
    public com.pelmevel.yfc.dblayer.YFCDBContext getContext() { return null; } //gen
    public java.lang.Object oEnv; //gen
    public java.lang.Object ctx; //gen
    public java.lang.Object getLastTrip(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen?
}
