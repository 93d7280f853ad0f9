/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Voice_Work_Flow_Activity_Association;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Voice_Work_Flow_Activity_AssociationDBHome extends YFCEntityDBHome<YFS_Voice_Work_Flow_Activity_Association> {
    private static final YFS_Voice_Work_Flow_Activity_AssociationDBHome instance = new YFS_Voice_Work_Flow_Activity_AssociationDBHome();

    protected YFS_Voice_Work_Flow_Activity_AssociationDBHome() {
        super(YFS_Voice_Work_Flow_Activity_Association.class, "YFS_VOICE_WORK_FLOW_ACTIVITY_ASSOCIATION");
    }

    public static YFS_Voice_Work_Flow_Activity_AssociationDBHome getInstance() {
        return instance;
    }
}
