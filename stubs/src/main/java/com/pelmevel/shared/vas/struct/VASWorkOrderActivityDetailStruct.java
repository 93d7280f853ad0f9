/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASWorkOrderActivityDetailStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return null; } //gen
}
