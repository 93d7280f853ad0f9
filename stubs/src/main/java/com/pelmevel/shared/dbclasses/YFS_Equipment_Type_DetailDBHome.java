/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Equipment_Type_Detail;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Equipment_Type_DetailDBHome extends YFCEntityDBHome<YFS_Equipment_Type_Detail> {
    private static final YFS_Equipment_Type_DetailDBHome instance = new YFS_Equipment_Type_DetailDBHome();

    protected YFS_Equipment_Type_DetailDBHome() {
        super(YFS_Equipment_Type_Detail.class, "YFS_EQUIPMENT_TYPE_DETAIL");
    }

    public static YFS_Equipment_Type_DetailDBHome getInstance() {
        return instance;
    }
}
