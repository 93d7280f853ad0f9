/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Move_Request_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Move_Request_LineDBHome extends YFCEntityDBHome<YFS_Move_Request_Line> {
    private static final YFS_Move_Request_LineDBHome instance = new YFS_Move_Request_LineDBHome();

    protected YFS_Move_Request_LineDBHome() {
        super(YFS_Move_Request_Line.class, "YFS_MOVE_REQUEST_LINE");
    }

    public static YFS_Move_Request_LineDBHome getInstance() {
        return instance;
    }
}
