/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class PLTQueryBuilderHelper {
    public static com.pelmevel.yfc.dblayer.PLTQueryBuilder createPLTQueryBuilder() { return null; } //gen
    public static com.pelmevel.yfc.dblayer.PLTQueryBuilder createPLTQueryBuilderWithoutWhere() { return null; } //gen
}
