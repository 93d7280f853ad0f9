/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Tote;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ToteDBHome extends YFCEntityDBHome<YFS_Tote> {
    private static final YFS_ToteDBHome instance = new YFS_ToteDBHome();

    protected YFS_ToteDBHome() {
        super(YFS_Tote.class, "YFS_TOTE");
    }

    public static YFS_ToteDBHome getInstance() {
        return instance;
    }
}
