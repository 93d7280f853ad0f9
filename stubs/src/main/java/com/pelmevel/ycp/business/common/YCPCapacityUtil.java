/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.business.common;

public class YCPCapacityUtil {
    public static com.pelmevel.ycp.business.common.YCPCapacityUtil getInstance() { return null; } //gen
    public static final com.pelmevel.shared.ycp.YCPCapacity INFINITE_CAPACITY = null; //gen
    public boolean canFit(com.pelmevel.shared.ycp.YCPCapacity p0, com.pelmevel.shared.ycp.YCPDimension p1, int p2) { return false; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl() { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl() { return null; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl(com.pelmevel.shared.ycp.YCPDimension p0) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl(com.pelmevel.shared.ycp.YCPDimension p0) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3, boolean p4) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, boolean p3) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3, double p4, double p5, double p6) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPCapacity getCapacityImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3, double p4, double p5) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3, double p4) { return null; } //gen
    public com.pelmevel.shared.ycp.YCPDimension getDimensionImpl(com.pelmevel.yfc.util.YFCLocale p0, double p1, double p2, double p3, double p4, double p5) { return null; } //gen
}
