/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_PickSortLocation;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_PickSortLocationDBHome extends YFCEntityDBHome<YFS_PickSortLocation> {
    private static final YFS_PickSortLocationDBHome instance = new YFS_PickSortLocationDBHome();

    protected YFS_PickSortLocationDBHome() {
        super(YFS_PickSortLocation.class, "YFS_PICKSORTLOCATION");
    }

    public static YFS_PickSortLocationDBHome getInstance() {
        return instance;
    }
}
