/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Hold_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Hold_TypeDBHome extends YFCEntityDBHome<YFS_Hold_Type> {
    private static final YFS_Hold_TypeDBHome instance = new YFS_Hold_TypeDBHome();

    protected YFS_Hold_TypeDBHome() {
        super(YFS_Hold_Type.class, "YFS_HOLD_TYPE");
    }

    public static YFS_Hold_TypeDBHome getInstance() {
        return instance;
    }
}
