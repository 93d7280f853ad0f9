/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Equipment_TypeBase;

public class YFS_Equipment_Type extends YFS_Equipment_TypeBase {
    /** The largest location capacity the equipment fits, as the module's custom DB utility computes it (null without one). */
    public com.pelmevel.shared.ycp.YCPCapacity getLargestLocationCapacity() {
        com.pelmevel.shared.dbext.WMSEquipmentTypeCustomDBUtil u =
            com.pelmevel.host.Registration.dbUtil(com.pelmevel.shared.dbext.WMSEquipmentTypeCustomDBUtil.class);
        return u == null ? null : u.getLargestLocationCapacity(this);
    }
}
