/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class Cache extends com.pelmevel.shared.ycm.YCMTransactionCache {
    public com.pelmevel.shared.dbi.YFS_Work_Order getWorkOrder(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.yfc.dom.YFCElement p1, boolean p2) { return null; } //gen
    public void getWorkOrder(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, boolean p2) { } //gen?
    public com.pelmevel.shared.dbi.YFS_Item_UOM_Master getItemUomMasterList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, boolean p2, boolean p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_LPN_Hdr getLPN(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, java.lang.String p2, boolean p3, boolean p4, boolean p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item_UOM_Master getItemUomMasterList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.String p3) { return null; } //gen
}
