/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Receiving_Preference;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Receiving_PreferenceDBHome extends YFCEntityDBHome<YFS_Receiving_Preference> {
    private static final YFS_Receiving_PreferenceDBHome instance = new YFS_Receiving_PreferenceDBHome();

    protected YFS_Receiving_PreferenceDBHome() {
        super(YFS_Receiving_Preference.class, "YFS_RECEIVING_PREFERENCE");
    }

    public static YFS_Receiving_PreferenceDBHome getInstance() {
        return instance;
    }
}
