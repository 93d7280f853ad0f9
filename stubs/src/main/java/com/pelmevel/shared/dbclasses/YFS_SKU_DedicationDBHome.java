/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_SKU_Dedication;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_SKU_DedicationDBHome extends YFCEntityDBHome<YFS_SKU_Dedication> {
    private static final YFS_SKU_DedicationDBHome instance = new YFS_SKU_DedicationDBHome();

    protected YFS_SKU_DedicationDBHome() {
        super(YFS_SKU_Dedication.class, "YFS_SKU_DEDICATION");
    }

    public static YFS_SKU_DedicationDBHome getInstance() {
        return instance;
    }
}
