/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_TagDBHome extends YFCEntityDBHome<YFS_Work_Order_Tag> {
    private static final YFS_Work_Order_TagDBHome instance = new YFS_Work_Order_TagDBHome();

    protected YFS_Work_Order_TagDBHome() {
        super(YFS_Work_Order_Tag.class, "YFS_WORK_ORDER_TAG");
    }

    public static YFS_Work_Order_TagDBHome getInstance() {
        return instance;
    }
}
