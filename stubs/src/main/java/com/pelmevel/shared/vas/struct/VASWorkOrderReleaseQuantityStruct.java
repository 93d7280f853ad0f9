/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.vas.struct;

public class VASWorkOrderReleaseQuantityStruct {
    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getRootElement() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getWorkOrderElement() { return null; } //gen
    public double getQuantityToRelease() { return 0; } //gen
    public void setQuantityToRelease(double p0) { } //gen?
}
