/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_TagDBHome extends YFCEntityDBHome<YFS_Count_Tag> {
    private static final YFS_Count_TagDBHome instance = new YFS_Count_TagDBHome();

    protected YFS_Count_TagDBHome() {
        super(YFS_Count_Tag.class, "YFS_COUNT_TAG");
    }

    public static YFS_Count_TagDBHome getInstance() {
        return instance;
    }
}
