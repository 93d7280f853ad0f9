/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ProductivityDBHome extends YFCEntityDBHome<YFS_Productivity> {
    private static final YFS_ProductivityDBHome instance = new YFS_ProductivityDBHome();

    protected YFS_ProductivityDBHome() {
        super(YFS_Productivity.class, "YFS_PRODUCTIVITY");
    }

    public static YFS_ProductivityDBHome getInstance() {
        return instance;
    }
}
