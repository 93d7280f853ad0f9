/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Receiving_Preference;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Node_Receiving_PreferenceDBHome extends YFCEntityDBHome<YFS_Node_Receiving_Preference> {
    private static final YFS_Node_Receiving_PreferenceDBHome instance = new YFS_Node_Receiving_PreferenceDBHome();

    protected YFS_Node_Receiving_PreferenceDBHome() {
        super(YFS_Node_Receiving_Preference.class, "YFS_NODE_RECEIVING_PREFERENCE");
    }

    public static YFS_Node_Receiving_PreferenceDBHome getInstance() {
        return instance;
    }
}
