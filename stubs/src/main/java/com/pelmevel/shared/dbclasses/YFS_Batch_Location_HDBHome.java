/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_Location_H;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Batch_Location_HDBHome extends YFCEntityDBHome<YFS_Batch_Location_H> {
    private static final YFS_Batch_Location_HDBHome instance = new YFS_Batch_Location_HDBHome();

    protected YFS_Batch_Location_HDBHome() {
        super(YFS_Batch_Location_H.class, "YFS_BATCH_LOCATION_H");
    }

    public static YFS_Batch_Location_HDBHome getInstance() {
        return instance;
    }
}
