/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Aisle_User_ConstraintBase extends YFCEntity {
    public long getMaximum_Users_Allowed() { return (long) getDoubleValue("MAXIMUM_USERS_ALLOWED"); } //gen
}
