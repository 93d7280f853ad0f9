/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_EquipmentBase;

public class YFS_Equipment extends YFS_EquipmentBase {
}
