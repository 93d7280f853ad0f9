/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Container;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_ContainerDBHome extends YFCEntityDBHome<YFS_Shipment_Container> {
    private static final YFS_Shipment_ContainerDBHome instance = new YFS_Shipment_ContainerDBHome();

    protected YFS_Shipment_ContainerDBHome() {
        super(YFS_Shipment_Container.class, "YFS_SHIPMENT_CONTAINER");
    }

    public static YFS_Shipment_ContainerDBHome getInstance() {
        return instance;
    }
}
