/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterBase;

public class YFS_Item_UOM_Master extends YFS_Item_UOM_MasterBase implements YFS_Uom {
}
