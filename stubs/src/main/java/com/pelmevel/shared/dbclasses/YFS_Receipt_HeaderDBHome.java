/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Receipt_Header;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Receipt_HeaderDBHome extends YFCEntityDBHome<YFS_Receipt_Header> {
    private static final YFS_Receipt_HeaderDBHome instance = new YFS_Receipt_HeaderDBHome();

    protected YFS_Receipt_HeaderDBHome() {
        super(YFS_Receipt_Header.class, "YFS_RECEIPT_HEADER");
    }

    public static YFS_Receipt_HeaderDBHome getInstance() {
        return instance;
    }
}
