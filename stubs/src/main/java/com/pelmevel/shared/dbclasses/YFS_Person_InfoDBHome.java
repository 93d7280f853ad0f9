/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Person_InfoDBHome extends YFCEntityDBHome<YFS_Person_Info> {
    private static final YFS_Person_InfoDBHome instance = new YFS_Person_InfoDBHome();

    protected YFS_Person_InfoDBHome() {
        super(YFS_Person_Info.class, "YFS_PERSON_INFO");
    }

    public static YFS_Person_InfoDBHome getInstance() {
        return instance;
    }
}
