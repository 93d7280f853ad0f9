/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_LPN_Hdr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_LPN_HdrDBHome extends YFCEntityDBHome<YFS_LPN_Hdr> {
    private static final YFS_LPN_HdrDBHome instance = new YFS_LPN_HdrDBHome();

    protected YFS_LPN_HdrDBHome() {
        super(YFS_LPN_Hdr.class, "YFS_LPN_HDR");
    }

    public static YFS_LPN_HdrDBHome getInstance() {
        return instance;
    }
}
