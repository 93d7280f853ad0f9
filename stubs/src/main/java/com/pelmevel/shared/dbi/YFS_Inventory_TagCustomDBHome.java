/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagCustomDBHomeBase;

public class YFS_Inventory_TagCustomDBHome extends YFS_Inventory_TagCustomDBHomeBase {
    public static final java.lang.Object instance = null; //gen
}
