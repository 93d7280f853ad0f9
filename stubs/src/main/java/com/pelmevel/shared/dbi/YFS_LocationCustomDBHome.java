/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

public interface YFS_LocationCustomDBHome {
    default com.pelmevel.shared.dbi.YFS_Location getLocationFromLocationId(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
    default void populateAisleLocationMapFromTaskQuery(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, com.pelmevel.yfc.dblayer.PLTQueryBuilder p2, java.util.List p3, java.util.HashMap p4, java.util.HashMap p5) { } //gen?
    java.lang.Object instance = null; //gen
}
