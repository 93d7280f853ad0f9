/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Work_Order_Activity_DtlDBHome extends YFCEntityDBHome<YFS_Work_Order_Activity_Dtl> {
    private static final YFS_Work_Order_Activity_DtlDBHome instance = new YFS_Work_Order_Activity_DtlDBHome();

    protected YFS_Work_Order_Activity_DtlDBHome() {
        super(YFS_Work_Order_Activity_Dtl.class, "YFS_WORK_ORDER_ACTIVITY_DTL");
    }

    public static YFS_Work_Order_Activity_DtlDBHome getInstance() {
        return instance;
    }
}
