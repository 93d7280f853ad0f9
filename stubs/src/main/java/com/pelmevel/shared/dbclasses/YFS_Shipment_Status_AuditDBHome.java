/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_Status_AuditDBHome extends YFCEntityDBHome<YFS_Shipment_Status_Audit> {
    private static final YFS_Shipment_Status_AuditDBHome instance = new YFS_Shipment_Status_AuditDBHome();

    protected YFS_Shipment_Status_AuditDBHome() {
        super(YFS_Shipment_Status_Audit.class, "YFS_SHIPMENT_STATUS_AUDIT");
    }

    public static YFS_Shipment_Status_AuditDBHome getInstance() {
        return instance;
    }
}
