/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_CountDBHome extends YFCEntityDBHome<YFS_Count> {
    private static final YFS_CountDBHome instance = new YFS_CountDBHome();

    protected YFS_CountDBHome() {
        super(YFS_Count.class, "YFS_COUNT");
    }

    public static YFS_CountDBHome getInstance() {
        return instance;
    }
}
