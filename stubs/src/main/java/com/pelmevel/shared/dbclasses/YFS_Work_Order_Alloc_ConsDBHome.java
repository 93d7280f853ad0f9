/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Alloc_Cons;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_Alloc_ConsDBHome extends YFCEntityDBHome<YFS_Work_Order_Alloc_Cons> {
    private static final YFS_Work_Order_Alloc_ConsDBHome instance = new YFS_Work_Order_Alloc_ConsDBHome();

    protected YFS_Work_Order_Alloc_ConsDBHome() {
        super(YFS_Work_Order_Alloc_Cons.class, "YFS_WORK_ORDER_ALLOC_CONS");
    }

    public static YFS_Work_Order_Alloc_ConsDBHome getInstance() {
        return instance;
    }
}
