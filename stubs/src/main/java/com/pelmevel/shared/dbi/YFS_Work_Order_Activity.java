/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_ActivityBase;

public class YFS_Work_Order_Activity extends YFS_Work_Order_ActivityBase {
    /** Whether the detail list has been read (or handed over) already. */
    public boolean isWork_Order_Activity_DtlListLoaded() { return isRelatedLoaded("WORK_ORDER_ACTIVITY_DTLLIST"); }

    /** Adds a detail to the activity's detail list. */
    @SuppressWarnings("unchecked")
    public void addWork_Order_Activity_Dtl(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl detail) { getWork_Order_Activity_DtlList().add(detail); }
}
