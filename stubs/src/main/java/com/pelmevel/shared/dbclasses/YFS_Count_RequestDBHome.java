/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Request;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_RequestDBHome extends YFCEntityDBHome<YFS_Count_Request> {
    private static final YFS_Count_RequestDBHome instance = new YFS_Count_RequestDBHome();

    protected YFS_Count_RequestDBHome() {
        super(YFS_Count_Request.class, "YFS_COUNT_REQUEST");
    }

    public static YFS_Count_RequestDBHome getInstance() {
        return instance;
    }
}
