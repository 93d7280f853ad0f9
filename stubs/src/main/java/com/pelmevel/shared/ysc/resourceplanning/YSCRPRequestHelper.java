/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

public class YSCRPRequestHelper {
    public com.pelmevel.shared.ysc.resourceplanning.YSCRPRequest findRequest(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
}
