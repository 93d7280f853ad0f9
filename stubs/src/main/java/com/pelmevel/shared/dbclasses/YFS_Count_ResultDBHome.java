/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Result;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_ResultDBHome extends YFCEntityDBHome<YFS_Count_Result> {
    private static final YFS_Count_ResultDBHome instance = new YFS_Count_ResultDBHome();

    protected YFS_Count_ResultDBHome() {
        super(YFS_Count_Result.class, "YFS_COUNT_RESULT");
    }

    public static YFS_Count_ResultDBHome getInstance() {
        return instance;
    }
}
