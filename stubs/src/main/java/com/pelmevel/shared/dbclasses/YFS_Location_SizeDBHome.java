/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Size;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_SizeDBHome extends YFCEntityDBHome<YFS_Location_Size> {
    private static final YFS_Location_SizeDBHome instance = new YFS_Location_SizeDBHome();

    protected YFS_Location_SizeDBHome() {
        super(YFS_Location_Size.class, "YFS_LOCATION_SIZE");
    }

    public static YFS_Location_SizeDBHome getInstance() {
        return instance;
    }
}
