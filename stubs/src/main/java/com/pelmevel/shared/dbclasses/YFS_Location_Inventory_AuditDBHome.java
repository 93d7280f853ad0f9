/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Location_Inventory_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Location_Inventory_AuditDBHome extends YFCEntityDBHome<YFS_Location_Inventory_Audit> {
    private static final YFS_Location_Inventory_AuditDBHome instance = new YFS_Location_Inventory_AuditDBHome();

    protected YFS_Location_Inventory_AuditDBHome() {
        super(YFS_Location_Inventory_Audit.class, "YFS_LOCN_INVENTORY_AUDIT");
    }

    public static YFS_Location_Inventory_AuditDBHome getInstance() {
        return instance;
    }
}
