/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_EquipmentCustomDBHome;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_EquipmentCustomDBHomeDBHome extends YFCEntityDBHome<YFS_EquipmentCustomDBHome> {
    private static final YFS_EquipmentCustomDBHomeDBHome instance = new YFS_EquipmentCustomDBHomeDBHome();

    protected YFS_EquipmentCustomDBHomeDBHome() {
        super(YFS_EquipmentCustomDBHome.class, "YFS_EQUIPMENTCUSTOMDBHOME");
    }

    public static YFS_EquipmentCustomDBHomeDBHome getInstance() {
        return instance;
    }
}
