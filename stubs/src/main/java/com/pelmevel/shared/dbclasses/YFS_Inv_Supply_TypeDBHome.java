/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inv_Supply_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inv_Supply_TypeDBHome extends YFCEntityDBHome<YFS_Inv_Supply_Type> {
    private static final YFS_Inv_Supply_TypeDBHome instance = new YFS_Inv_Supply_TypeDBHome();

    protected YFS_Inv_Supply_TypeDBHome() {
        super(YFS_Inv_Supply_Type.class, "YFS_INV_SUPPLY_TYPE");
    }

    public static YFS_Inv_Supply_TypeDBHome getInstance() {
        return instance;
    }
}
