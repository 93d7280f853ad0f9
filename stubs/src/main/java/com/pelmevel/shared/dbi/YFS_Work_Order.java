/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_OrderBase;

public class YFS_Work_Order extends YFS_Work_OrderBase {
    /** The work order's component with that key, or null; reload reads the components again first. */
    public com.pelmevel.shared.dbi.YFS_Work_Order_Component getWorkOrderComponent(java.lang.String componentKey, boolean reload) {
        if (reload) {
            forgetRelated("WORKORDERCOMPONENTLIST");
        }
        java.util.List l = getWorkOrderComponentList();
        for (Object o : l == null ? java.util.List.of() : l) {
            YFS_Work_Order_Component c = (YFS_Work_Order_Component) o;
            if (componentKey != null && componentKey.equals(c.getWork_Order_Component_Key())) {
                return c;
            }
        }
        return null;
    }
}
