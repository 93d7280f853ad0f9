/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_ItemBase;

public class YFS_Inventory_Item extends YFS_Inventory_ItemBase {
    public static com.pelmevel.shared.dbi.YFS_Inventory_Item newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public static java.lang.String getTableCode() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Inventory_Item newInstance(java.lang.Object p0) { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Inventory_Item newInstance() { return null; } //gen
}
