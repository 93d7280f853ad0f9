/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Select_Attr;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_Select_AttrDBHome extends YFCEntityDBHome<YFS_Shipment_Select_Attr> {
    private static final YFS_Shipment_Select_AttrDBHome instance = new YFS_Shipment_Select_AttrDBHome();

    protected YFS_Shipment_Select_AttrDBHome() {
        super(YFS_Shipment_Select_Attr.class, "YFS_SHIPMENT_SELECT_ATTR");
    }

    public static YFS_Shipment_Select_AttrDBHome getInstance() {
        return instance;
    }
}
