/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.em.server;

public class YCPReleaseTaskUtil {
    public static void propogateInvShortageToTasksWithSameReference(com.pelmevel.shared.ycp.YFSContext p0, java.util.List p1) { } //gen?
    public static final java.lang.String DUMMY_PRIMARY_REFERCENCE = "DUMMY_PRIMARY_REFERCENCE"; //gen
    public static final java.lang.String EXECUTION_MODE_ATTR = "EXECUTION_MODE_ATTR"; //gen
    public static final int LOCATION_DRIVEN = 58322; //gen
    public static final java.lang.String EXECUTION_MODE_VAL = "EXECUTION_MODE_VAL"; //gen
    public static final int REFERENCE_DRIVEN = 36920; //gen
}
