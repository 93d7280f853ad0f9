/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Header;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Order_HeaderDBHome extends YFCEntityDBHome<YFS_Order_Header> {
    private static final YFS_Order_HeaderDBHome instance = new YFS_Order_HeaderDBHome();

    protected YFS_Order_HeaderDBHome() {
        super(YFS_Order_Header.class, "YFS_ORDER_HEADER");
    }

    public static YFS_Order_HeaderDBHome getInstance() {
        return instance;
    }
}
