/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemBase;

public class YFS_Inventory_Item extends YFS_Inventory_ItemBase {
}
