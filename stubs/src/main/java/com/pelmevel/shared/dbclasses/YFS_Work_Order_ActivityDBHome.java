/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Activity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_ActivityDBHome extends YFCEntityDBHome<YFS_Work_Order_Activity> {
    private static final YFS_Work_Order_ActivityDBHome instance = new YFS_Work_Order_ActivityDBHome();

    protected YFS_Work_Order_ActivityDBHome() {
        super(YFS_Work_Order_Activity.class, "YFS_WORK_ORDER_ACTIVITY");
    }

    public static YFS_Work_Order_ActivityDBHome getInstance() {
        return instance;
    }
}
