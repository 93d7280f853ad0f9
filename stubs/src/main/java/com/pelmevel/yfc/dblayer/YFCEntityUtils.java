/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.dblayer;

public class YFCEntityUtils {
    public static com.pelmevel.yfc.dblayer.YFCEntityUtils getInstance() { return null; } //gen
    public java.lang.Object getSystemUniquePrimaryKey(com.pelmevel.shared.dbi.YFS_Ship_Node p0) { return null; } //gen?
    public java.lang.Object getSystemUniquePrimaryKey(com.pelmevel.shared.dbi.YFS_Organization p0) { return null; } //gen?
    public java.lang.Object getSystemUniquePrimaryKey(com.pelmevel.shared.dbi.YFS_Enterprise p0) { return null; } //gen?
}
