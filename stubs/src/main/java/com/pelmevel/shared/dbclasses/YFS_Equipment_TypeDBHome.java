/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Equipment_TypeDBHome extends YFCEntityDBHome<YFS_Equipment_Type> {
    private static final YFS_Equipment_TypeDBHome instance = new YFS_Equipment_TypeDBHome();

    protected YFS_Equipment_TypeDBHome() {
        super(YFS_Equipment_Type.class, "YFS_EQUIPMENT_TYPE");
    }

    public static YFS_Equipment_TypeDBHome getInstance() {
        return instance;
    }
}
