/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class PLTQueryBuilder {
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendString(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendAND() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendOpenParenthesis() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendOR() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendString(java.lang.String p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendCloseParenthesis() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendOrderBy(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendStringForIN(java.lang.String p0, java.lang.String[] p1) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder append(java.lang.String p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendWHERE() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendQueryBuilder(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0) { return null; } //gen
    public java.lang.String getReadableWhereClause(boolean p0) { return null; } //gen
    public java.lang.String getReadableWhereClause() { return null; } //gen
    public void disablePreparedStatement() { } //gen?
    public java.lang.String getWhereClause() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder append(java.lang.StringBuffer p0) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder append(java.lang.Object p0) { return null; } //gen
    public void appendWhereByDefault() { } //gen?
    public void appendString(java.lang.Object p0, java.lang.String p1, java.lang.String p2) { } //gen?
    public void appendOrderBy(java.lang.Object p0) { } //gen?
    public void appendGroupBy(java.lang.String p0) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendQueryBuilder(java.lang.Object p0) { return null; } //gen
    public void appendLong(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public void appendLong(java.lang.String p0, java.lang.String p1, int p2) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendYDate(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { return null; } //gen
    public void appendString(java.lang.Object p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public boolean hasQueryAdded() { return false; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendInteger(java.lang.String p0, java.lang.String p1, int p2) { return null; } //gen
    public void appendLong(java.lang.String p0, java.lang.String p1, long p2) { } //gen?
    public void appendDouble(java.lang.String p0, java.lang.String p1, double p2) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendYTimestamp(java.lang.String p0, java.lang.String p1, com.pelmevel.yfc.date.YTimestamp p2) { return null; } //gen
    public void appendDouble(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder clear() { return null; } //gen
    public void removeWhere() { } //gen?
    public void appendStringForIN(java.lang.Object p0, java.lang.String[] p1) { } //gen?
    public void appendYDate(java.lang.String p0, java.lang.String p1, com.pelmevel.yfc.date.YDate p2) { } //gen?
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder appendSpace() { return null; } //gen
    public void appendStringForNotIN(java.lang.String p0, java.lang.String[] p1) { } //gen?
    public void appendQueryBuilder(java.lang.Object p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1) { } //gen?
    public void appendGroupBy(java.lang.Object p0) { } //gen?
    public void appendInteger(java.lang.Object p0, java.lang.String p1, int p2) { } //gen?
    public PLTQueryBuilder() { } //gen
    public PLTQueryBuilder(boolean p0) { } //gen
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_Batch_HDBHome p0) { } //gen
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_Count_ProgramDBHome p0) { } //gen
    public void appendStringForIN(com.pelmevel.shared.dbclasses.YFS_TaskDBHome p0, java.lang.String p1, java.lang.String[] p2) { } //gen?
    public void appendStringForIN(com.pelmevel.shared.dbclasses.YFS_Task_TypeDBHome p0, java.lang.String p1, java.lang.String[] p2) { } //gen?
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_LPN_DtlDBHome p0, boolean p1) { } //gen
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_Transaction_LockDBHome p0) { } //gen
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome p0) { } //gen
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_WaveDBHome p0) { } //gen
    public void appendYTimestamp(java.lang.String p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    public PLTQueryBuilder(com.pelmevel.shared.dbclasses.YFS_ShipmentDBHome p0, boolean p1) { } //gen
}
