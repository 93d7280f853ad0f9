/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Condition_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Condition_AttrDBHome extends YFCEntityDBHome<YFS_Pla_Condition_Attr> {
    private static final YFS_Pla_Condition_AttrDBHome instance = new YFS_Pla_Condition_AttrDBHome();

    protected YFS_Pla_Condition_AttrDBHome() {
        super(YFS_Pla_Condition_Attr.class, "YFS_PLA_CONDITION_ATTR");
    }

    public static YFS_Pla_Condition_AttrDBHome getInstance() {
        return instance;
    }
}
