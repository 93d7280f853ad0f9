/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.core;

public interface YFSDatabaseTypes {
    default java.util.Map executeSerialQueryList(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1, java.util.List p2) { return null; } //gen
    static java.util.List create2000Shipments(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    static java.util.List create2000Shipments(java.lang.Object p0) { return null; } //gen
}
