/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_HeaderCustomDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Order_HeaderCustomDBHomeDBHome extends YFCEntityDBHome<YFS_Order_HeaderCustomDBHome> {
    private static final YFS_Order_HeaderCustomDBHomeDBHome instance = new YFS_Order_HeaderCustomDBHomeDBHome();

    protected YFS_Order_HeaderCustomDBHomeDBHome() {
        super(YFS_Order_HeaderCustomDBHome.class, "YFS_ORDER_HEADERCUSTOMDBHOME");
    }

    public static YFS_Order_HeaderCustomDBHomeDBHome getInstance() {
        return instance;
    }
}
