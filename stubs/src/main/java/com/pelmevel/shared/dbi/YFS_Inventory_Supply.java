/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_SupplyBase;

public class YFS_Inventory_Supply extends YFS_Inventory_SupplyBase {
}
