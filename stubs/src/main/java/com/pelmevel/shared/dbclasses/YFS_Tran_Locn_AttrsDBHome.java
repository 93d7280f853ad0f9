/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Tran_Locn_AttrsDBHome extends YFCEntityDBHome<YFS_Tran_Locn_Attrs> {
    private static final YFS_Tran_Locn_AttrsDBHome instance = new YFS_Tran_Locn_AttrsDBHome();

    protected YFS_Tran_Locn_AttrsDBHome() {
        super(YFS_Tran_Locn_Attrs.class, "YFS_TRAN_LOCN_ATTRS");
    }

    public static YFS_Tran_Locn_AttrsDBHome getInstance() {
        return instance;
    }
    public java.util.List listWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, int p2, java.util.Set p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Tran_Locn_Attrs selectWithWhere(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dblayer.PLTQueryBuilder p1, boolean p2, boolean p3, java.lang.Object p4) { return null; } //gen
}
