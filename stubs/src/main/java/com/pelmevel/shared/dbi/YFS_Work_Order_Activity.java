/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_ActivityBase;

public class YFS_Work_Order_Activity extends YFS_Work_Order_ActivityBase {
    public boolean isWork_Order_Activity_DtlListLoaded() { return false; } //gen
    public void addWork_Order_Activity_Dtl(com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl p0) { } //gen?
}
