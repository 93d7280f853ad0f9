/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Result_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_Result_TagDBHome extends YFCEntityDBHome<YFS_Count_Result_Tag> {
    private static final YFS_Count_Result_TagDBHome instance = new YFS_Count_Result_TagDBHome();

    protected YFS_Count_Result_TagDBHome() {
        super(YFS_Count_Result_Tag.class, "YFS_COUNT_RESULT_TAG");
    }

    public static YFS_Count_Result_TagDBHome getInstance() {
        return instance;
    }
}
