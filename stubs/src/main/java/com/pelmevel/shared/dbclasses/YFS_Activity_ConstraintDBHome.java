/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Activity_Constraint;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Activity_ConstraintDBHome extends YFCEntityDBHome<YFS_Activity_Constraint> {
    private static final YFS_Activity_ConstraintDBHome instance = new YFS_Activity_ConstraintDBHome();

    protected YFS_Activity_ConstraintDBHome() {
        super(YFS_Activity_Constraint.class, "YFS_ACTIVITY_CONSTRAINT");
    }

    public static YFS_Activity_ConstraintDBHome getInstance() {
        return instance;
    }
}
