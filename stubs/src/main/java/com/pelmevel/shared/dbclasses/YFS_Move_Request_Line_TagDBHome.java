/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Move_Request_Line_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Move_Request_Line_TagDBHome extends YFCEntityDBHome<YFS_Move_Request_Line_Tag> {
    private static final YFS_Move_Request_Line_TagDBHome instance = new YFS_Move_Request_Line_TagDBHome();

    protected YFS_Move_Request_Line_TagDBHome() {
        super(YFS_Move_Request_Line_Tag.class, "YFS_MOVE_REQUEST_LINE_TAG");
    }

    public static YFS_Move_Request_Line_TagDBHome getInstance() {
        return instance;
    }
}
