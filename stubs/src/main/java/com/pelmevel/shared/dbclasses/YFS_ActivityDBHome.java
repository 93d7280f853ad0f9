/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ActivityDBHome extends YFCEntityDBHome<YFS_Activity> {
    private static final YFS_ActivityDBHome instance = new YFS_ActivityDBHome();

    protected YFS_ActivityDBHome() {
        super(YFS_Activity.class, "YFS_ACTIVITY");
    }

    public static YFS_ActivityDBHome getInstance() {
        return instance;
    }
}
