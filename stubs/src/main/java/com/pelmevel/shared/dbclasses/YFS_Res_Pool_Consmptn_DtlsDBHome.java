/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Res_Pool_Consmptn_Dtls;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Res_Pool_Consmptn_DtlsDBHome extends YFCEntityDBHome<YFS_Res_Pool_Consmptn_Dtls> {
    private static final YFS_Res_Pool_Consmptn_DtlsDBHome instance = new YFS_Res_Pool_Consmptn_DtlsDBHome();

    protected YFS_Res_Pool_Consmptn_DtlsDBHome() {
        super(YFS_Res_Pool_Consmptn_Dtls.class, "YFS_RES_POOL_CONSMPTN_DTLS");
    }

    public static YFS_Res_Pool_Consmptn_DtlsDBHome getInstance() {
        return instance;
    }
}
