/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

public class TransitTimeAndDateCalculator {
    public com.pelmevel.yfc.date.YTimestamp getEarliestShipTSForOnOrAfterDeliveryTS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.ycp.YCPAddressData p1, com.pelmevel.shared.dbi.YFS_Calendar p2, java.lang.Object p3, com.pelmevel.yfc.date.YTimestamp p4, boolean p5) { return null; } //gen
    public com.pelmevel.yfc.date.YTimestamp getEarliestPossibleDeliveryTSFromShipTS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.ycp.YCPAddressData p1, com.pelmevel.shared.dbi.YFS_Calendar p2, java.lang.Object p3, com.pelmevel.yfc.date.YTimestamp p4) { return null; } //gen
}
