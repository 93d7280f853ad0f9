/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.omp;

public class OMPFactory {
    public static com.pelmevel.shared.omp.OMPFactory getInstance() { return null; } //gen
    public static com.pelmevel.shared.omp.OMPFactory getCache(java.lang.Object p0) { return null; } //gen
    public static com.pelmevel.shared.omp.OMPFactory getCache(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2, java.lang.String p3, java.lang.String p4, boolean p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, boolean p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, boolean p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Order_Header getOrderHeader(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.String p2, java.lang.String p3, java.lang.Object p4, java.lang.String p5) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Order_Release getOrderRelease(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.lang.Object p2, long p3, java.lang.String p4) { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Order_Line findLineInReadOrders(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, long p2, long p3, java.lang.Object p4) { return null; } //gen
    public com.pelmevel.shared.omp.TransferScheduleDateCalculator getTransferScheduleDateCalculator() { return null; } //gen
    public com.pelmevel.shared.omp.TransitTimeAndDateCalculator getTransitTimeAndDateCalculator() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Receipt_Header getReceiptHeader(com.pelmevel.yfc.dblayer.YFCDBContext p0, java.lang.String p1, java.lang.Object p2, java.lang.Object p3, java.lang.Object p4, boolean p5) { return null; } //gen
}
