/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

public class RegionImpl {
    public com.pelmevel.shared.dbi.YFS_Region getRegionDetails(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4) { return null; } //gen
}
