/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Asyncronous_Request;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Asyncronous_RequestDBHome extends YFCEntityDBHome<YFS_Asyncronous_Request> {
    private static final YFS_Asyncronous_RequestDBHome instance = new YFS_Asyncronous_RequestDBHome();

    protected YFS_Asyncronous_RequestDBHome() {
        super(YFS_Asyncronous_Request.class, "YFS_ASYNCRONOUS_REQUEST");
    }

    public static YFS_Asyncronous_RequestDBHome getInstance() {
        return instance;
    }
}
