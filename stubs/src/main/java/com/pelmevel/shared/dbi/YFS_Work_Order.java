/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderBase;

public class YFS_Work_Order extends YFS_Work_OrderBase {
    public com.pelmevel.shared.dbi.YFS_Work_Order_Component getWorkOrderComponent(java.lang.String p0, boolean p1) { return null; } //gen
}
