/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pack_Stgy_Ship_Mode;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pack_Stgy_Ship_ModeDBHome extends YFCEntityDBHome<YFS_Pack_Stgy_Ship_Mode> {
    private static final YFS_Pack_Stgy_Ship_ModeDBHome instance = new YFS_Pack_Stgy_Ship_ModeDBHome();

    protected YFS_Pack_Stgy_Ship_ModeDBHome() {
        super(YFS_Pack_Stgy_Ship_Mode.class, "YFS_PACK_STGY_SHIP_MODE");
    }

    public static YFS_Pack_Stgy_Ship_ModeDBHome getInstance() {
        return instance;
    }
}
