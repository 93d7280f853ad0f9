/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_Location;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Batch_LocationDBHome extends YFCEntityDBHome<YFS_Batch_Location> {
    private static final YFS_Batch_LocationDBHome instance = new YFS_Batch_LocationDBHome();

    protected YFS_Batch_LocationDBHome() {
        super(YFS_Batch_Location.class, "YFS_BATCH_LOCATION");
    }

    public static YFS_Batch_LocationDBHome getInstance() {
        return instance;
    }
}
