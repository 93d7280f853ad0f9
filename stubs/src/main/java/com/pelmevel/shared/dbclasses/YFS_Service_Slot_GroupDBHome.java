/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Service_Slot_Group;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Service_Slot_GroupDBHome extends YFCEntityDBHome<YFS_Service_Slot_Group> {
    private static final YFS_Service_Slot_GroupDBHome instance = new YFS_Service_Slot_GroupDBHome();

    protected YFS_Service_Slot_GroupDBHome() {
        super(YFS_Service_Slot_Group.class, "YFS_SERVICE_SLOT_GROUP");
    }

    public static YFS_Service_Slot_GroupDBHome getInstance() {
        return instance;
    }
}
