/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Storage_Constraint;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Storage_ConstraintDBHome extends YFCEntityDBHome<YFS_Storage_Constraint> {
    private static final YFS_Storage_ConstraintDBHome instance = new YFS_Storage_ConstraintDBHome();

    protected YFS_Storage_ConstraintDBHome() {
        super(YFS_Storage_Constraint.class, "YFS_STORAGE_CONSTRAINT");
    }

    public static YFS_Storage_ConstraintDBHome getInstance() {
        return instance;
    }
}
