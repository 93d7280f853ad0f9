/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

import java.util.List;

public class YFCEntityDBHome<T extends YFCEntity> {
    private final Class<T> entityClass;
    private final String tableName;

    protected YFCEntityDBHome(Class<T> entityClass, String tableName) {
        this.entityClass = entityClass;
        this.tableName = tableName;
    }

    public T selectWithPK(YFCDBContext ctx, String key) { return null; }
    public T selectWithPKForUpd(YFCDBContext ctx, String key) { return null; }
    public T selectWithPKForUpdWait(YFCDBContext ctx, String key) { return null; }
    public T selectWithWhere(YFCDBContext ctx, PLTQueryBuilder where) { return null; }
    public T selectWithWhere(YFCDBContext ctx, String where) { return null; }
    public List<T> listWithWhere(YFCDBContext ctx, PLTQueryBuilder where, int max) { return null; }
    public List<T> listWithWhere(YFCDBContext ctx, String where, int max) { return null; }
    public List<T> listWithWhereUnCommited(YFCDBContext ctx, PLTQueryBuilder where, int max) { return null; }
    public List<T> listWithWhereUnCommited(YFCDBContext ctx, String where, int max) { return null; }
    public int countWithWhere(YFCDBContext ctx, PLTQueryBuilder where) { return 0; }
    public int countWithWhere(YFCDBContext ctx, String where) { return 0; }
    public void insert(YFCDBContext ctx, T entity) { }
    public void update(YFCDBContext ctx, T entity) { }
    public void delete(YFCDBContext ctx, T entity) { }
    public int deleteWithWhere(YFCDBContext ctx, PLTQueryBuilder where) { return 0; }
    public int deleteWithWhere(YFCDBContext ctx, String where) { return 0; }
    public String getColumnName(String attribute) { return null; }
    public String getTableName() { return null; }
    public String getTableCode() { return null; }
    public String getXMLName() { return null; }
    public String getListXMLName() { return null; }
    public java.lang.Object selectEntityWithPK(java.lang.Object p0, java.lang.String p1) { return null; } //gen?
    public com.pelmevel.yfc.dblayer.YFCEntity selectEntityWithWhereClause(java.lang.Object p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3, java.lang.Object p4) { return null; } //gen
    public static int getTransactionIsolationLevel(com.pelmevel.shared.ycp.YFSContext p0) { return 0; } //gen
    public static void setIsolationLevelUncommited(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public static void resetIsolationLevel(com.pelmevel.shared.ycp.YFSContext p0, int p1) { } //gen?
    public static void closeStatement(java.sql.Statement p0) { } //gen?
    public static void closeStatement(java.sql.PreparedStatement p0) { } //gen?
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3, java.lang.Object p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.Object p9) { } //gen?
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.Object p9) { } //gen?
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.String p9) { } //gen?
    public static com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClauseForInPS(java.lang.String p0, java.util.ArrayList p1) { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3, java.lang.Object p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.String p9) { } //gen?
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.Object p9) { } //gen?
    public static int getTransactionIsolationLevel(java.lang.Object p0) { return 0; } //gen
    public static void setIsolationLevelUncommited(java.lang.Object p0) { } //gen?
    public static void resetIsolationLevel(java.lang.Object p0, int p1) { } //gen?
    public static boolean fixDBString(java.lang.String p0) { return false; } //gen
    public static int getTransactionIsolationLevel(com.pelmevel.yfc.dblayer.YFCDBContext p0) { return 0; } //gen
    public static void setIsolationLevelUncommited(com.pelmevel.yfc.dblayer.YFCDBContext p0) { } //gen?
    public static void resetIsolationLevel(com.pelmevel.yfc.dblayer.YFCDBContext p0, int p1) { } //gen?
    public static java.lang.Object formatTimestamp(com.pelmevel.yfc.util.YFCDate p0) { return null; } //gen?
    public static boolean formatTimestamp(com.pelmevel.yfc.date.YTimestamp p0) { return false; } //gen
    public static void addCondition(com.pelmevel.yfc.dblayer.PLTQueryBuilder p0, java.lang.Object p1, java.lang.Object p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, boolean p6, boolean p7, boolean p8, java.lang.String p9) { } //gen?
}
