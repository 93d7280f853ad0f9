/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

public class YCPExtensionPointRegistry {
    public static com.pelmevel.ycp.core.YCPExtensionPointRegistry getInstance() { return null; } //gen
    public void invokeExtensions(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.Object p2) { } //gen?
}
