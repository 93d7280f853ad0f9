/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Common_Code;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Common_CodeDBHome extends YFCEntityDBHome<YFS_Common_Code> {
    private static final YFS_Common_CodeDBHome instance = new YFS_Common_CodeDBHome();

    protected YFS_Common_CodeDBHome() {
        super(YFS_Common_Code.class, "YFS_COMMON_CODE");
    }

    public static YFS_Common_CodeDBHome getInstance() {
        return instance;
    }
}
