/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

public class YCPRuleManager {
    public static java.lang.String getRegionSchemaKey(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, boolean p4) { return null; } //gen
}
