/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

public class TransferScheduleDateCalculator {
    public boolean hasTransferSchedule(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.ycp.YCPAddressData p1) { return false; } //gen
    public com.pelmevel.yfc.date.YTimestamp getNextShipTS(com.pelmevel.shared.ycp.YFSContext p0, com.pelmevel.shared.ycp.YCPAddressData p1, com.pelmevel.yfc.date.YTimestamp p2, com.pelmevel.shared.dbi.YFS_Calendar p3, boolean p4) { return null; } //gen
}
