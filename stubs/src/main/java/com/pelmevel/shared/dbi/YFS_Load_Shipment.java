/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Load_ShipmentBase;

public class YFS_Load_Shipment extends YFS_Load_ShipmentBase {
}
