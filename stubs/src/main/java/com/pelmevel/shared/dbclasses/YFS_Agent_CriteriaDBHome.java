/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Agent_Criteria;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Agent_CriteriaDBHome extends YFCEntityDBHome<YFS_Agent_Criteria> {
    private static final YFS_Agent_CriteriaDBHome instance = new YFS_Agent_CriteriaDBHome();

    protected YFS_Agent_CriteriaDBHome() {
        super(YFS_Agent_Criteria.class, "YFS_AGENT_CRITERIA");
    }

    public static YFS_Agent_CriteriaDBHome getInstance() {
        return instance;
    }
}
