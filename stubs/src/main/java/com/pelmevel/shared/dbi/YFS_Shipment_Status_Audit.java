/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Status_AuditBase;

public class YFS_Shipment_Status_Audit extends YFS_Shipment_Status_AuditBase {
}
