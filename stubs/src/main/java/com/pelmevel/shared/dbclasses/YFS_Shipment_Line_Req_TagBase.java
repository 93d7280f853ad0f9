/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Line_Req_TagBase extends YFCEntity {
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); } //gen?
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line p0) { setValue("SHIPMENTLINE", p0); } //gen?
}
