/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCQueryBuilder {
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(java.lang.Object p0) { return null; } //gen
    public java.lang.String getWhereClause(java.lang.Object p0) { return null; } //gen
}
