/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public interface YCPExtension {
    default void contribute(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { } //gen?
    default void loadTagAttrs(java.util.Map p0, com.pelmevel.shared.dbi.YFS_Work_Order_Tag p1, java.lang.Object p2) { } //gen?
    default void loadTagAttrs(java.util.Map p0, com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag p1, java.lang.Object p2) { } //gen?
    default void loadTagAttrs(java.util.Map p0, com.pelmevel.shared.dbi.YFS_Work_Order_Tag p1, java.util.List p2) { } //gen?
    default void loadTagAttrs(java.util.Map p0, com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag p1, java.util.List p2) { } //gen?
}
