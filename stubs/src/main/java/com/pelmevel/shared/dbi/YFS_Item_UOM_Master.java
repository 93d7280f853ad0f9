/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_UOM_MasterBase;

public class YFS_Item_UOM_Master extends YFS_Item_UOM_MasterBase {
    public static com.pelmevel.shared.dbi.YFS_Item_UOM_Master newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void insert() { } //gen?
}
