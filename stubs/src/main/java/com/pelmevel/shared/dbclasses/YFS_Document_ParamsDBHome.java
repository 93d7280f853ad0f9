/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Document_Params;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Document_ParamsDBHome extends YFCEntityDBHome<YFS_Document_Params> {
    private static final YFS_Document_ParamsDBHome instance = new YFS_Document_ParamsDBHome();

    protected YFS_Document_ParamsDBHome() {
        super(YFS_Document_Params.class, "YFS_DOCUMENT_PARAMS");
    }

    public static YFS_Document_ParamsDBHome getInstance() {
        return instance;
    }
}
