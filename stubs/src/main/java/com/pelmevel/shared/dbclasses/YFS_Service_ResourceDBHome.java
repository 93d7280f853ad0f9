/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Resource;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Service_ResourceDBHome extends YFCEntityDBHome<YFS_Service_Resource> {
    private static final YFS_Service_ResourceDBHome instance = new YFS_Service_ResourceDBHome();

    protected YFS_Service_ResourceDBHome() {
        super(YFS_Service_Resource.class, "YFS_SERVICE_RESOURCE");
    }

    public static YFS_Service_ResourceDBHome getInstance() {
        return instance;
    }
}
