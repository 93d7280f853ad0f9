/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Return_Disposition;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Return_DispositionDBHome extends YFCEntityDBHome<YFS_Return_Disposition> {
    private static final YFS_Return_DispositionDBHome instance = new YFS_Return_DispositionDBHome();

    protected YFS_Return_DispositionDBHome() {
        super(YFS_Return_Disposition.class, "YFS_RETURN_DISPOSITION");
    }

    public static YFS_Return_DispositionDBHome getInstance() {
        return instance;
    }
}
