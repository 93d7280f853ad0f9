/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

public class YFSRuleManager {
    public static java.util.List getCommonCodeList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
}
