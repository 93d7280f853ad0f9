/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

public class YFS_Task_QueueImpl {
    public static void registerSelector(java.lang.Object p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    /** Loads an entity of one table from the primary key string kept in a task queue record. */
    public interface DBObjectSelector { com.pelmevel.yfc.dblayer.YFCEntity select(com.pelmevel.shared.ycp.YFSContext context, java.lang.String primaryKey); }
}
