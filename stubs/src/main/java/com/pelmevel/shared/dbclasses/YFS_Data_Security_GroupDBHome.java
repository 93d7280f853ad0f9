/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Data_Security_Group;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Data_Security_GroupDBHome extends YFCEntityDBHome<YFS_Data_Security_Group> {
    private static final YFS_Data_Security_GroupDBHome instance = new YFS_Data_Security_GroupDBHome();

    protected YFS_Data_Security_GroupDBHome() {
        super(YFS_Data_Security_Group.class, "YFS_DATA_SECURITY_GROUP");
    }

    public static YFS_Data_Security_GroupDBHome getInstance() {
        return instance;
    }
}
