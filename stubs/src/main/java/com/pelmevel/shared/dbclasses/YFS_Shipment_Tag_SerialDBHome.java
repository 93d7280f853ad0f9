/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Shipment_Tag_Serial;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Shipment_Tag_SerialDBHome extends YFCEntityDBHome<YFS_Shipment_Tag_Serial> {
    private static final YFS_Shipment_Tag_SerialDBHome instance = new YFS_Shipment_Tag_SerialDBHome();

    protected YFS_Shipment_Tag_SerialDBHome() {
        super(YFS_Shipment_Tag_Serial.class, "YFS_SHIPMENT_TAG_SERIAL");
    }

    public static YFS_Shipment_Tag_SerialDBHome getInstance() {
        return instance;
    }
}
