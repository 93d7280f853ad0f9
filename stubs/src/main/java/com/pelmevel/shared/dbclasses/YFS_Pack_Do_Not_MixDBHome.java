/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Pack_Do_Not_Mix;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Pack_Do_Not_MixDBHome extends YFCEntityDBHome<YFS_Pack_Do_Not_Mix> {
    private static final YFS_Pack_Do_Not_MixDBHome instance = new YFS_Pack_Do_Not_MixDBHome();

    protected YFS_Pack_Do_Not_MixDBHome() {
        super(YFS_Pack_Do_Not_Mix.class, "YFS_PACK_DO_NOT_MIX");
    }

    public static YFS_Pack_Do_Not_MixDBHome getInstance() {
        return instance;
    }
}
