/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Error_Code;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Error_CodeDBHome extends YFCEntityDBHome<YFS_Error_Code> {
    private static final YFS_Error_CodeDBHome instance = new YFS_Error_CodeDBHome();

    protected YFS_Error_CodeDBHome() {
        super(YFS_Error_Code.class, "YFS_ERROR_CODE");
    }

    public static YFS_Error_CodeDBHome getInstance() {
        return instance;
    }
}
