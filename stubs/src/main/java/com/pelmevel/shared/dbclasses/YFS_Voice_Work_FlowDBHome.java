/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Voice_Work_Flow;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Voice_Work_FlowDBHome extends YFCEntityDBHome<YFS_Voice_Work_Flow> {
    private static final YFS_Voice_Work_FlowDBHome instance = new YFS_Voice_Work_FlowDBHome();

    protected YFS_Voice_Work_FlowDBHome() {
        super(YFS_Voice_Work_Flow.class, "YFS_VOICE_WORK_FLOW");
    }

    public static YFS_Voice_Work_FlowDBHome getInstance() {
        return instance;
    }
}
