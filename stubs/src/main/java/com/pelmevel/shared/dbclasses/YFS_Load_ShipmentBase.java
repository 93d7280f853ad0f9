/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load_ShipmentBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return getValue("LOAD", com.pelmevel.shared.dbi.YFS_Load.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); } //gen?
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); } //gen?
}
