/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Wave;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_WaveDBHome extends YFCEntityDBHome<YFS_Wave> {
    private static final YFS_WaveDBHome instance = new YFS_WaveDBHome();

    protected YFS_WaveDBHome() {
        super(YFS_Wave.class, "YFS_WAVE");
    }

    public static YFS_WaveDBHome getInstance() {
        return instance;
    }
}
