/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_LPN_Location;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LPN_LocationDBHome extends YFCEntityDBHome<YFS_LPN_Location> {
    private static final YFS_LPN_LocationDBHome instance = new YFS_LPN_LocationDBHome();

    protected YFS_LPN_LocationDBHome() {
        super(YFS_LPN_Location.class, "YFS_LPN_LOCATION");
    }

    public static YFS_LPN_LocationDBHome getInstance() {
        return instance;
    }
}
