/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_Line_Req_TagDBHome extends YFCEntityDBHome<YFS_Shipment_Line_Req_Tag> {
    private static final YFS_Shipment_Line_Req_TagDBHome instance = new YFS_Shipment_Line_Req_TagDBHome();

    protected YFS_Shipment_Line_Req_TagDBHome() {
        super(YFS_Shipment_Line_Req_Tag.class, "YFS_SHIPMENT_LINE_REQ_TAG");
    }

    public static YFS_Shipment_Line_Req_TagDBHome getInstance() {
        return instance;
    }
}
