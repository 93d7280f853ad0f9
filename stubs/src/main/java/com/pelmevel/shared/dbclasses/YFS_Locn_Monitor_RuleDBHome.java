/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Locn_Monitor_Rule;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Locn_Monitor_RuleDBHome extends YFCEntityDBHome<YFS_Locn_Monitor_Rule> {
    private static final YFS_Locn_Monitor_RuleDBHome instance = new YFS_Locn_Monitor_RuleDBHome();

    protected YFS_Locn_Monitor_RuleDBHome() {
        super(YFS_Locn_Monitor_Rule.class, "YFS_LOCN_MONITOR_RULE");
    }

    public static YFS_Locn_Monitor_RuleDBHome getInstance() {
        return instance;
    }
}
