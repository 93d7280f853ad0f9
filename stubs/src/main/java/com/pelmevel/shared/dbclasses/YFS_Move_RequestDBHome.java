/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Move_Request;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Move_RequestDBHome extends YFCEntityDBHome<YFS_Move_Request> {
    private static final YFS_Move_RequestDBHome instance = new YFS_Move_RequestDBHome();

    protected YFS_Move_RequestDBHome() {
        super(YFS_Move_Request.class, "YFS_MOVE_REQUEST");
    }

    public static YFS_Move_RequestDBHome getInstance() {
        return instance;
    }
}
