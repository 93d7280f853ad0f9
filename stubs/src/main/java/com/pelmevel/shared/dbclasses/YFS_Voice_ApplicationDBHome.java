/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Voice_Application;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Voice_ApplicationDBHome extends YFCEntityDBHome<YFS_Voice_Application> {
    private static final YFS_Voice_ApplicationDBHome instance = new YFS_Voice_ApplicationDBHome();

    protected YFS_Voice_ApplicationDBHome() {
        super(YFS_Voice_Application.class, "YFS_VOICE_APPLICATION");
    }

    public static YFS_Voice_ApplicationDBHome getInstance() {
        return instance;
    }
}
