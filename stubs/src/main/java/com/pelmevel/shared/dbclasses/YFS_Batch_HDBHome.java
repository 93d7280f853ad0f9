/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_H;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Batch_HDBHome extends YFCEntityDBHome<YFS_Batch_H> {
    private static final YFS_Batch_HDBHome instance = new YFS_Batch_HDBHome();

    protected YFS_Batch_HDBHome() {
        super(YFS_Batch_H.class, "YFS_BATCH_H");
    }

    public static YFS_Batch_HDBHome getInstance() {
        return instance;
    }
}
