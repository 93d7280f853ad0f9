/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Allocation_Rule;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Allocation_RuleDBHome extends YFCEntityDBHome<YFS_Allocation_Rule> {
    private static final YFS_Allocation_RuleDBHome instance = new YFS_Allocation_RuleDBHome();

    protected YFS_Allocation_RuleDBHome() {
        super(YFS_Allocation_Rule.class, "YFS_ALLOCATION_RULE");
    }

    public static YFS_Allocation_RuleDBHome getInstance() {
        return instance;
    }
}
