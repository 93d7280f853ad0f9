/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_ITN_Preference;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ITN_PreferenceDBHome extends YFCEntityDBHome<YFS_ITN_Preference> {
    private static final YFS_ITN_PreferenceDBHome instance = new YFS_ITN_PreferenceDBHome();

    protected YFS_ITN_PreferenceDBHome() {
        super(YFS_ITN_Preference.class, "YFS_ITN_PREFERENCE");
    }

    public static YFS_ITN_PreferenceDBHome getInstance() {
        return instance;
    }
}
