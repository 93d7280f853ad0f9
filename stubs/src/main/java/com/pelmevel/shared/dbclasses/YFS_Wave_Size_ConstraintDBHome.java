/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wave_Size_Constraint;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Wave_Size_ConstraintDBHome extends YFCEntityDBHome<YFS_Wave_Size_Constraint> {
    private static final YFS_Wave_Size_ConstraintDBHome instance = new YFS_Wave_Size_ConstraintDBHome();

    protected YFS_Wave_Size_ConstraintDBHome() {
        super(YFS_Wave_Size_Constraint.class, "YFS_WAVE_SIZE_CONSTRAINT");
    }

    public static YFS_Wave_Size_ConstraintDBHome getInstance() {
        return instance;
    }
}
