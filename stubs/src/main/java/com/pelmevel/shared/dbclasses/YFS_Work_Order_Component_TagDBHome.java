/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_Component_TagDBHome extends YFCEntityDBHome<YFS_Work_Order_Component_Tag> {
    private static final YFS_Work_Order_Component_TagDBHome instance = new YFS_Work_Order_Component_TagDBHome();

    protected YFS_Work_Order_Component_TagDBHome() {
        super(YFS_Work_Order_Component_Tag.class, "YFS_WORK_ORDER_COMPONENT_TAG");
    }

    public static YFS_Work_Order_Component_TagDBHome getInstance() {
        return instance;
    }
}
