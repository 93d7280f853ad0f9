/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Upgrade_Uom;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Upgrade_UomDBHome extends YFCEntityDBHome<YFS_Pla_Upgrade_Uom> {
    private static final YFS_Pla_Upgrade_UomDBHome instance = new YFS_Pla_Upgrade_UomDBHome();

    protected YFS_Pla_Upgrade_UomDBHome() {
        super(YFS_Pla_Upgrade_Uom.class, "YFS_PLA_UPGRADE_UOM");
    }

    public static YFS_Pla_Upgrade_UomDBHome getInstance() {
        return instance;
    }
}
