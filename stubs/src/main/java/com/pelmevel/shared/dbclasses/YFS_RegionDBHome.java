/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_RegionDBHome extends YFCEntityDBHome<YFS_Region> {
    private static final YFS_RegionDBHome instance = new YFS_RegionDBHome();

    protected YFS_RegionDBHome() {
        super(YFS_Region.class, "YFS_REGION");
    }

    public static YFS_RegionDBHome getInstance() {
        return instance;
    }
}
