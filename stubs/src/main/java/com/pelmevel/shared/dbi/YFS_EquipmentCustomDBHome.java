/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_EquipmentCustomDBHomeBase;

public class YFS_EquipmentCustomDBHome extends YFS_EquipmentCustomDBHomeBase {
    public static final java.lang.Object instance = null; //gen
}
