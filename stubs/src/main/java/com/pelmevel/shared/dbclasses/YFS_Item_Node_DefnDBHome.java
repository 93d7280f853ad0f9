/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Item_Node_Defn;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Item_Node_DefnDBHome extends YFCEntityDBHome<YFS_Item_Node_Defn> {
    private static final YFS_Item_Node_DefnDBHome instance = new YFS_Item_Node_DefnDBHome();

    protected YFS_Item_Node_DefnDBHome() {
        super(YFS_Item_Node_Defn.class, "YFS_ITEM_NODE_DEFN");
    }

    public static YFS_Item_Node_DefnDBHome getInstance() {
        return instance;
    }
}
