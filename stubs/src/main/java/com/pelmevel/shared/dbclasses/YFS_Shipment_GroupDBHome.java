/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Group;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_GroupDBHome extends YFCEntityDBHome<YFS_Shipment_Group> {
    private static final YFS_Shipment_GroupDBHome instance = new YFS_Shipment_GroupDBHome();

    protected YFS_Shipment_GroupDBHome() {
        super(YFS_Shipment_Group.class, "YFS_SHIPMENT_GROUP");
    }

    public static YFS_Shipment_GroupDBHome getInstance() {
        return instance;
    }
}
