/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

public class YFSEntityDBHome {
    public static com.pelmevel.yfc.dblayer.YFCDBException getYFCException(java.lang.Object p0, java.sql.SQLException p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
    public static void closeStatement(java.sql.Statement p0) { } //gen?
    public static com.pelmevel.yfc.dblayer.YFCDBException getYFCException(com.pelmevel.shared.ycp.YFSContext p0, java.sql.SQLException p1, java.lang.Object p2, java.lang.Object p3) { return null; } //gen
    public static java.lang.String formatTimestamp(java.lang.Object p0) { return null; } //gen
    public static final java.lang.String YANTRA_IDENTIFIER = "YANTRA_IDENTIFIER"; //gen
}
