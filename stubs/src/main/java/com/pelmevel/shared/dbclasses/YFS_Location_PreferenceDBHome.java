/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Preference;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_PreferenceDBHome extends YFCEntityDBHome<YFS_Location_Preference> {
    private static final YFS_Location_PreferenceDBHome instance = new YFS_Location_PreferenceDBHome();

    protected YFS_Location_PreferenceDBHome() {
        super(YFS_Location_Preference.class, "YFS_LOCATION_PREFERENCE");
    }

    public static YFS_Location_PreferenceDBHome getInstance() {
        return instance;
    }
}
