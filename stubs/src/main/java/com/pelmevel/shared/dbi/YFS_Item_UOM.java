/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Item_UOMBase;

public class YFS_Item_UOM extends YFS_Item_UOMBase {
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public boolean isNewRecord() { return false; } //gen
    public java.lang.Object getXML(com.pelmevel.yfc.dom.YFCDocument p0, java.lang.Object p1) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Item_UOM newInstance() { return null; } //gen
}
