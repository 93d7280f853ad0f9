/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Selector;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_SelectorDBHome extends YFCEntityDBHome<YFS_Shipment_Selector> {
    private static final YFS_Shipment_SelectorDBHome instance = new YFS_Shipment_SelectorDBHome();

    protected YFS_Shipment_SelectorDBHome() {
        super(YFS_Shipment_Selector.class, "YFS_SHIPMENT_SELECTOR");
    }

    public static YFS_Shipment_SelectorDBHome getInstance() {
        return instance;
    }
}
