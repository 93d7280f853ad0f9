/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycm;

public class YCMUomFactory {
    public java.util.Map getPackageBreakUp(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, double p6) { return null; } //gen
    public java.util.Map getPackageBreakUp(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, double p6, java.util.List p7, java.util.List p8) { return null; } //gen
    public java.util.SortedMap getPackageBreakUp(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, java.lang.String p5, double p6) { return null; } //gen
    public java.util.Map getPackageBreakUp(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, double p6, java.lang.Object p7, java.util.List p8) { return null; } //gen
    public java.util.Map getPackageBreakUp(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, double p6, java.util.ArrayList p7, java.util.ArrayList p8, boolean p9) { return null; } //gen
    public java.util.List getItemUOMList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Item_UOM getDummyItemUom(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.dbi.YFS_Item p1, java.lang.String p2, java.lang.String p3) { return null; } //gen
    public java.util.SortedMap getPackageBreakUp(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, java.lang.String p5, double p6) { return null; } //gen
}
