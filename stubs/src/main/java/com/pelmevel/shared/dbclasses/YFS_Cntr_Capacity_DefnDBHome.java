/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Cntr_Capacity_Defn;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Cntr_Capacity_DefnDBHome extends YFCEntityDBHome<YFS_Cntr_Capacity_Defn> {
    private static final YFS_Cntr_Capacity_DefnDBHome instance = new YFS_Cntr_Capacity_DefnDBHome();

    protected YFS_Cntr_Capacity_DefnDBHome() {
        super(YFS_Cntr_Capacity_Defn.class, "YFS_CNTR_CAPACITY_DEFN");
    }

    public static YFS_Cntr_Capacity_DefnDBHome getInstance() {
        return instance;
    }
}
