/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASModifyWorkOrderStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Work_Order_Activity getWorkOrderActivity() { return null; } //gen
}
