/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Global_Serial_Num;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Global_Serial_NumDBHome extends YFCEntityDBHome<YFS_Global_Serial_Num> {
    private static final YFS_Global_Serial_NumDBHome instance = new YFS_Global_Serial_NumDBHome();

    protected YFS_Global_Serial_NumDBHome() {
        super(YFS_Global_Serial_Num.class, "YFS_GLOBAL_SERIAL_NUM");
    }

    public static YFS_Global_Serial_NumDBHome getInstance() {
        return instance;
    }
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhereClausePS(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public void getObjectFromRS(com.pelmevel.shared.ycp.YFSContext p0, java.sql.ResultSet p1, com.pelmevel.shared.dbi.YFS_Global_Serial_Num p2) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Global_Serial_Num selectWithKey(java.lang.Object p0, java.lang.Object p1) { return null; } //gen
    public java.lang.Object getWhereClauseNodePS(java.lang.Object p0, java.lang.Object p1) { return null; } //gen?
}
