/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Item_Pick_Staging_Zone;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Item_Pick_Staging_ZoneDBHome extends YFCEntityDBHome<YFS_Pla_Item_Pick_Staging_Zone> {
    private static final YFS_Pla_Item_Pick_Staging_ZoneDBHome instance = new YFS_Pla_Item_Pick_Staging_ZoneDBHome();

    protected YFS_Pla_Item_Pick_Staging_ZoneDBHome() {
        super(YFS_Pla_Item_Pick_Staging_Zone.class, "YFS_PLA_ITEM_PICK_STAGING_ZONE");
    }

    public static YFS_Pla_Item_Pick_Staging_ZoneDBHome getInstance() {
        return instance;
    }
}
