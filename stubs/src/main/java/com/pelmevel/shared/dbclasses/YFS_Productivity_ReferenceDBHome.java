/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Productivity_Reference;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Productivity_ReferenceDBHome extends YFCEntityDBHome<YFS_Productivity_Reference> {
    private static final YFS_Productivity_ReferenceDBHome instance = new YFS_Productivity_ReferenceDBHome();

    protected YFS_Productivity_ReferenceDBHome() {
        super(YFS_Productivity_Reference.class, "YFS_PRODUCTIVITY_REFERENCE");
    }

    public static YFS_Productivity_ReferenceDBHome getInstance() {
        return instance;
    }
}
