/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp;

public class PoolResolver {
    public java.lang.String pushPartition(java.lang.String p0) { return null; } //gen
    public void addFact(java.lang.String p0, java.lang.String p1) { } //gen?
    public void popPartition(java.lang.String p0) { } //gen?
}
