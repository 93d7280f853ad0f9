/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pipeline;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_PipelineDBHome extends YFCEntityDBHome<YFS_Pipeline> {
    private static final YFS_PipelineDBHome instance = new YFS_PipelineDBHome();

    protected YFS_PipelineDBHome() {
        super(YFS_Pipeline.class, "YFS_PIPELINE");
    }

    public static YFS_PipelineDBHome getInstance() {
        return instance;
    }
}
