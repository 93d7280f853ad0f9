/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Voice_Application_Instance;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Voice_Application_InstanceDBHome extends YFCEntityDBHome<YFS_Voice_Application_Instance> {
    private static final YFS_Voice_Application_InstanceDBHome instance = new YFS_Voice_Application_InstanceDBHome();

    protected YFS_Voice_Application_InstanceDBHome() {
        super(YFS_Voice_Application_Instance.class, "YFS_VOICE_APPLICATION_INSTANCE");
    }

    public static YFS_Voice_Application_InstanceDBHome getInstance() {
        return instance;
    }
}
