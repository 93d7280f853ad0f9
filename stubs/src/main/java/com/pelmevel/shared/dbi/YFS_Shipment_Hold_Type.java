/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Hold_TypeBase;

public class YFS_Shipment_Hold_Type extends YFS_Shipment_Hold_TypeBase {
}
