/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Batch_Rule;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Batch_RuleDBHome extends YFCEntityDBHome<YFS_Batch_Rule> {
    private static final YFS_Batch_RuleDBHome instance = new YFS_Batch_RuleDBHome();

    protected YFS_Batch_RuleDBHome() {
        super(YFS_Batch_Rule.class, "YFS_BATCH_RULE");
    }

    public static YFS_Batch_RuleDBHome getInstance() {
        return instance;
    }
}
