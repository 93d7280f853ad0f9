/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_BatchDBHome extends YFCEntityDBHome<YFS_Batch> {
    private static final YFS_BatchDBHome instance = new YFS_BatchDBHome();

    protected YFS_BatchDBHome() {
        super(YFS_Batch.class, "YFS_BATCH");
    }

    public static YFS_BatchDBHome getInstance() {
        return instance;
    }
}
