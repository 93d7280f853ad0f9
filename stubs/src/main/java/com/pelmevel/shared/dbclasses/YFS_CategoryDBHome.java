/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Category;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_CategoryDBHome extends YFCEntityDBHome<YFS_Category> {
    private static final YFS_CategoryDBHome instance = new YFS_CategoryDBHome();

    protected YFS_CategoryDBHome() {
        super(YFS_Category.class, "YFS_CATEGORY");
    }

    public static YFS_CategoryDBHome getInstance() {
        return instance;
    }
}
