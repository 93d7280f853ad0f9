/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Resource;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ResourceDBHome extends YFCEntityDBHome<YFS_Resource> {
    private static final YFS_ResourceDBHome instance = new YFS_ResourceDBHome();

    protected YFS_ResourceDBHome() {
        super(YFS_Resource.class, "YFS_RESOURCE");
    }

    public static YFS_ResourceDBHome getInstance() {
        return instance;
    }
}
