/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.region;

public class YCPRegionManager {
    public boolean doesZipCodeFallWithinRange(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, long p4) { return false; } //gen
}
