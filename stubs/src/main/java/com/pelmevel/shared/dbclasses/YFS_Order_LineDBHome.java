/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Order_LineDBHome extends YFCEntityDBHome<YFS_Order_Line> {
    private static final YFS_Order_LineDBHome instance = new YFS_Order_LineDBHome();

    protected YFS_Order_LineDBHome() {
        super(YFS_Order_Line.class, "YFS_ORDER_LINE");
    }

    public static YFS_Order_LineDBHome getInstance() {
        return instance;
    }
}
