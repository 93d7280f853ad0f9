/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_OrderDBHome extends YFCEntityDBHome<YFS_Work_Order> {
    private static final YFS_Work_OrderDBHome instance = new YFS_Work_OrderDBHome();

    protected YFS_Work_OrderDBHome() {
        super(YFS_Work_Order.class, "YFS_WORK_ORDER");
    }

    public static YFS_Work_OrderDBHome getInstance() {
        return instance;
    }
}
