/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.uom;

public class UOMHelper {
    public double convertUOM(java.lang.String p0, java.lang.String p1, double p2, com.pelmevel.shared.ycp.YFSContext p3) { return 0; } //gen
    public double convertUOM(java.lang.Object p0, java.lang.String p1, java.lang.Object p2, com.pelmevel.shared.ycp.YFSContext p3) { return 0; } //gen
    public double convertUOM(java.lang.Object p0, java.lang.String p1, double p2, com.pelmevel.shared.ycp.YFSContext p3) { return 0; } //gen
    public java.lang.Object convertUOM(java.lang.Object p0, java.lang.String p1, long p2, com.pelmevel.shared.ycp.YFSContext p3) { return null; } //gen?
}
