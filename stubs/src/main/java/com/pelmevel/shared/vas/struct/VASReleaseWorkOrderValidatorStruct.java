/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASReleaseWorkOrderValidatorStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return null; } //gen
    public void setCanReleaseWorkOrder(boolean p0) { } //gen?
}
