/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_NodeInventoryDtl_Vw;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_NodeInventoryDtl_VwDBHome extends YFCEntityDBHome<YFS_NodeInventoryDtl_Vw> {
    private static final YFS_NodeInventoryDtl_VwDBHome instance = new YFS_NodeInventoryDtl_VwDBHome();

    protected YFS_NodeInventoryDtl_VwDBHome() {
        super(YFS_NodeInventoryDtl_Vw.class, "YFS_NODEINVENTORYDTL_VW");
    }

    public static YFS_NodeInventoryDtl_VwDBHome getInstance() {
        return instance;
    }
}
