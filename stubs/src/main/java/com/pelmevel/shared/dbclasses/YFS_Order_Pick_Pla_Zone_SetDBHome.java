/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Order_Pick_Pla_Zone_Set;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Order_Pick_Pla_Zone_SetDBHome extends YFCEntityDBHome<YFS_Order_Pick_Pla_Zone_Set> {
    private static final YFS_Order_Pick_Pla_Zone_SetDBHome instance = new YFS_Order_Pick_Pla_Zone_SetDBHome();

    protected YFS_Order_Pick_Pla_Zone_SetDBHome() {
        super(YFS_Order_Pick_Pla_Zone_Set.class, "YFS_ORDER_PICK_PLA_ZONE_SET");
    }

    public static YFS_Order_Pick_Pla_Zone_SetDBHome getInstance() {
        return instance;
    }
}
