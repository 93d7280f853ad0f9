/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pack_Strategy_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pack_Strategy_AttrDBHome extends YFCEntityDBHome<YFS_Pack_Strategy_Attr> {
    private static final YFS_Pack_Strategy_AttrDBHome instance = new YFS_Pack_Strategy_AttrDBHome();

    protected YFS_Pack_Strategy_AttrDBHome() {
        super(YFS_Pack_Strategy_Attr.class, "YFS_PACK_STRATEGY_ATTR");
    }

    public static YFS_Pack_Strategy_AttrDBHome getInstance() {
        return instance;
    }
}
