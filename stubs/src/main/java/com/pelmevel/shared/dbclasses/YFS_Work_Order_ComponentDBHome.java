/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Component;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_ComponentDBHome extends YFCEntityDBHome<YFS_Work_Order_Component> {
    private static final YFS_Work_Order_ComponentDBHome instance = new YFS_Work_Order_ComponentDBHome();

    protected YFS_Work_Order_ComponentDBHome() {
        super(YFS_Work_Order_Component.class, "YFS_WORK_ORDER_COMPONENT");
    }

    public static YFS_Work_Order_ComponentDBHome getInstance() {
        return instance;
    }
}
