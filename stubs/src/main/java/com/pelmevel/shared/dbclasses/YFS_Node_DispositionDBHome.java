/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Disposition;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Node_DispositionDBHome extends YFCEntityDBHome<YFS_Node_Disposition> {
    private static final YFS_Node_DispositionDBHome instance = new YFS_Node_DispositionDBHome();

    protected YFS_Node_DispositionDBHome() {
        super(YFS_Node_Disposition.class, "YFS_NODE_DISPOSITION");
    }

    public static YFS_Node_DispositionDBHome getInstance() {
        return instance;
    }
}
