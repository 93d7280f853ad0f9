/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Activity_DtlBase;

public class YFS_Work_Order_Activity_Dtl extends YFS_Work_Order_Activity_DtlBase {
    public boolean hasChanged() { return false; } //gen
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object getOldValue(java.lang.String p0) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void update() { } //gen?
    public void insert() { } //gen?
}
