/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPTaskWorkOrderActivityDetailStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity_Dtl getWorkOrderActivityDetail() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
}
