/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Line;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_LineDBHome extends YFCEntityDBHome<YFS_Shipment_Line> {
    private static final YFS_Shipment_LineDBHome instance = new YFS_Shipment_LineDBHome();

    protected YFS_Shipment_LineDBHome() {
        super(YFS_Shipment_Line.class, "YFS_SHIPMENT_LINE");
    }

    public static YFS_Shipment_LineDBHome getInstance() {
        return instance;
    }
}
