/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Sort_Shipment;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Sort_ShipmentDBHome extends YFCEntityDBHome<YFS_Sort_Shipment> {
    private static final YFS_Sort_ShipmentDBHome instance = new YFS_Sort_ShipmentDBHome();

    protected YFS_Sort_ShipmentDBHome() {
        super(YFS_Sort_Shipment.class, "YFS_SORT_SHIPMENT");
    }

    public static YFS_Sort_ShipmentDBHome getInstance() {
        return instance;
    }
}
