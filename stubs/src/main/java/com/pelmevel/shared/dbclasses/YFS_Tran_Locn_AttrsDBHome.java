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
}
