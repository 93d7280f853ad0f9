/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Status;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_StatusDBHome extends YFCEntityDBHome<YFS_Status> {
    private static final YFS_StatusDBHome instance = new YFS_StatusDBHome();

    protected YFS_StatusDBHome() {
        super(YFS_Status.class, "YFS_STATUS");
    }

    public static YFS_StatusDBHome getInstance() {
        return instance;
    }
}
