/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_LPN_Pend_Move;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LPN_Pend_MoveDBHome extends YFCEntityDBHome<YFS_LPN_Pend_Move> {
    private static final YFS_LPN_Pend_MoveDBHome instance = new YFS_LPN_Pend_MoveDBHome();

    protected YFS_LPN_Pend_MoveDBHome() {
        super(YFS_LPN_Pend_Move.class, "YFS_LPN_PEND_MOVE");
    }

    public static YFS_LPN_Pend_MoveDBHome getInstance() {
        return instance;
    }
}
