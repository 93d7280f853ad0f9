/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core.cache;

public class YCPTransactionCacheManager {
    public static void addTransactionCacheClass(java.lang.String p0, java.lang.String p1) { } //gen?
}
