/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Chute_Dedication;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Chute_DedicationDBHome extends YFCEntityDBHome<YFS_Chute_Dedication> {
    private static final YFS_Chute_DedicationDBHome instance = new YFS_Chute_DedicationDBHome();

    protected YFS_Chute_DedicationDBHome() {
        super(YFS_Chute_Dedication.class, "YFS_CHUTE_DEDICATION");
    }

    public static YFS_Chute_DedicationDBHome getInstance() {
        return instance;
    }
}
