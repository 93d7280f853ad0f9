/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity_Type;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Productivity_TypeDBHome extends YFCEntityDBHome<YFS_Productivity_Type> {
    private static final YFS_Productivity_TypeDBHome instance = new YFS_Productivity_TypeDBHome();

    protected YFS_Productivity_TypeDBHome() {
        super(YFS_Productivity_Type.class, "YFS_PRODUCTIVITY_TYPE");
    }

    public static YFS_Productivity_TypeDBHome getInstance() {
        return instance;
    }
}
