/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Node_Tran_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Node_Tran_AttrDBHome extends YFCEntityDBHome<YFS_Node_Tran_Attr> {
    private static final YFS_Node_Tran_AttrDBHome instance = new YFS_Node_Tran_AttrDBHome();

    protected YFS_Node_Tran_AttrDBHome() {
        super(YFS_Node_Tran_Attr.class, "YFS_NODE_TRAN_ATTR");
    }

    public static YFS_Node_Tran_AttrDBHome getInstance() {
        return instance;
    }
}
