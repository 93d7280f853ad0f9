/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMOrderReleaseStruct {
    private com.pelmevel.shared.dbi.YFS_Order_Release orderRelease;

    public com.pelmevel.shared.dbi.YFS_Order_Release getOrderRelease() { return orderRelease; }
    public void setOrderRelease(com.pelmevel.shared.dbi.YFS_Order_Release orderRelease) { this.orderRelease = orderRelease; }
}
