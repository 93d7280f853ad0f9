/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_EquipmentDBHome extends YFCEntityDBHome<YFS_Equipment> {
    private static final YFS_EquipmentDBHome instance = new YFS_EquipmentDBHome();

    protected YFS_EquipmentDBHome() {
        super(YFS_Equipment.class, "YFS_EQUIPMENT");
    }

    public static YFS_EquipmentDBHome getInstance() {
        return instance;
    }
}
