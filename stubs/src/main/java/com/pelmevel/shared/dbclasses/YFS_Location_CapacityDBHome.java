/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Capacity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_CapacityDBHome extends YFCEntityDBHome<YFS_Location_Capacity> {
    private static final YFS_Location_CapacityDBHome instance = new YFS_Location_CapacityDBHome();

    protected YFS_Location_CapacityDBHome() {
        super(YFS_Location_Capacity.class, "YFS_LOCATION_CAPACITY");
    }

    public static YFS_Location_CapacityDBHome getInstance() {
        return instance;
    }
}
