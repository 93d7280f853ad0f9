/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Status_AuditBase extends YFCEntity {
    public com.pelmevel.yfc.date.YTimestamp getCreatets() { return getValue("CREATETS", com.pelmevel.yfc.date.YTimestamp.class); } //gen
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
}
