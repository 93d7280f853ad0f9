/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_SKU_DedicationDBHome extends YFCEntityDBHome<YFS_SKU_Dedication> {
    private static final YFS_SKU_DedicationDBHome instance = new YFS_SKU_DedicationDBHome();

    protected YFS_SKU_DedicationDBHome() {
        super(YFS_SKU_Dedication.class, "YFS_SKU_DEDICATION");
    }

    public static YFS_SKU_DedicationDBHome getInstance() {
        return instance;
    }
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public void listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, java.util.List p2, int p3) { } //gen?
    public void resetLockTimeout(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public java.lang.Object getObjectFromRS(com.pelmevel.shared.ycp.YFSContext p0, java.sql.ResultSet p1) { return null; } //gen?
}
