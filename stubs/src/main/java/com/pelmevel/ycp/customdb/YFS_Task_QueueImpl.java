/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

public class YFS_Task_QueueImpl {
    public static void registerSelector(java.lang.Object p0, java.lang.String p1, java.lang.Object p2) { } //gen?
}
