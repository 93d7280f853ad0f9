/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class YDMInboundCompliance {
    public com.pelmevel.shared.dbi.YFS_Inbound_Compliance getPackConstraintsForBuyerOrg(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public java.util.List getDoNotMixConstraints(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return null; } //gen
}
