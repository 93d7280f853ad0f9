/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

/** Factory of query builders. */
public class PLTQueryBuilderHelper {
    /** A builder whose conditions make a WHERE clause. */
    public static PLTQueryBuilder createPLTQueryBuilder() {
        return new PLTQueryBuilder(true);
    }

    /** A builder whose text is used as written (empty: every row). */
    public static PLTQueryBuilder createPLTQueryBuilderWithoutWhere() {
        return new PLTQueryBuilder(false);
    }
}
