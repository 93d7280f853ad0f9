/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pla_Zone_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pla_Zone_AttrDBHome extends YFCEntityDBHome<YFS_Pla_Zone_Attr> {
    private static final YFS_Pla_Zone_AttrDBHome instance = new YFS_Pla_Zone_AttrDBHome();

    protected YFS_Pla_Zone_AttrDBHome() {
        super(YFS_Pla_Zone_Attr.class, "YFS_PLA_ZONE_ATTR");
    }

    public static YFS_Pla_Zone_AttrDBHome getInstance() {
        return instance;
    }
}
