/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMOrderReleaseStruct {
    public com.pelmevel.shared.dbi.YFS_Order_Release getOrderRelease() { return null; } //gen
}
