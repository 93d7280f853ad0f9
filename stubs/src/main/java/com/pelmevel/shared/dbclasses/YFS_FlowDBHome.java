/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Flow;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_FlowDBHome extends YFCEntityDBHome<YFS_Flow> {
    private static final YFS_FlowDBHome instance = new YFS_FlowDBHome();

    protected YFS_FlowDBHome() {
        super(YFS_Flow.class, "YFS_FLOW");
    }

    public static YFS_FlowDBHome getInstance() {
        return instance;
    }
}
