/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Load_Shipment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Load_ShipmentDBHome extends YFCEntityDBHome<YFS_Load_Shipment> {
    private static final YFS_Load_ShipmentDBHome instance = new YFS_Load_ShipmentDBHome();

    protected YFS_Load_ShipmentDBHome() {
        super(YFS_Load_Shipment.class, "YFS_LOAD_SHIPMENT");
    }

    public static YFS_Load_ShipmentDBHome getInstance() {
        return instance;
    }
}
