/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.util;

public class YFCUOMUtils {
    public java.lang.Object convertUOM(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.Object p3, java.lang.String p4) { return null; } //gen?
    public double convertUOM(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.String p4) { return 0; } //gen
    public java.lang.Object convertUOM(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.Object p3, java.lang.String p4) { return null; } //gen?
    public double convertUOM(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, double p3, java.lang.String p4) { return 0; } //gen
}
