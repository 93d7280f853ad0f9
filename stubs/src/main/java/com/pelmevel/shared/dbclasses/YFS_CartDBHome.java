/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cart;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_CartDBHome extends YFCEntityDBHome<YFS_Cart> {
    private static final YFS_CartDBHome instance = new YFS_CartDBHome();

    protected YFS_CartDBHome() {
        super(YFS_Cart.class, "YFS_CART");
    }

    public static YFS_CartDBHome getInstance() {
        return instance;
    }
}
