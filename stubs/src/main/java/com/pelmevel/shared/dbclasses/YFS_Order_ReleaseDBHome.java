/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Release;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Order_ReleaseDBHome extends YFCEntityDBHome<YFS_Order_Release> {
    private static final YFS_Order_ReleaseDBHome instance = new YFS_Order_ReleaseDBHome();

    protected YFS_Order_ReleaseDBHome() {
        super(YFS_Order_Release.class, "YFS_ORDER_RELEASE");
    }

    public static YFS_Order_ReleaseDBHome getInstance() {
        return instance;
    }
}
