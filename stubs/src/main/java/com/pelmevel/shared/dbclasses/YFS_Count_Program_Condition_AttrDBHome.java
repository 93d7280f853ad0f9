/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Count_Program_Condition_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Count_Program_Condition_AttrDBHome extends YFCEntityDBHome<YFS_Count_Program_Condition_Attr> {
    private static final YFS_Count_Program_Condition_AttrDBHome instance = new YFS_Count_Program_Condition_AttrDBHome();

    protected YFS_Count_Program_Condition_AttrDBHome() {
        super(YFS_Count_Program_Condition_Attr.class, "YFS_COUNT_PROGRAM_CONDITION_ATTR");
    }

    public static YFS_Count_Program_Condition_AttrDBHome getInstance() {
        return instance;
    }
}
