/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Aisle_User_Constraint;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Aisle_User_ConstraintDBHome extends YFCEntityDBHome<YFS_Aisle_User_Constraint> {
    private static final YFS_Aisle_User_ConstraintDBHome instance = new YFS_Aisle_User_ConstraintDBHome();

    protected YFS_Aisle_User_ConstraintDBHome() {
        super(YFS_Aisle_User_Constraint.class, "YFS_AISLE_USER_CONSTRAINT");
    }

    public static YFS_Aisle_User_ConstraintDBHome getInstance() {
        return instance;
    }
}
