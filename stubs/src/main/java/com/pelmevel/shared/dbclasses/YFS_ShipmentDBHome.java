/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_ShipmentDBHome extends YFCEntityDBHome<YFS_Shipment> {
    private static final YFS_ShipmentDBHome instance = new YFS_ShipmentDBHome();

    protected YFS_ShipmentDBHome() {
        super(YFS_Shipment.class, "YFS_SHIPMENT");
    }

    public static YFS_ShipmentDBHome getInstance() {
        return instance;
    }
}
