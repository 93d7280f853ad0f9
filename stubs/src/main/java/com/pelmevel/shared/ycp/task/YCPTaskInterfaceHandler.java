/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.task;

public class YCPTaskInterfaceHandler {
    public com.pelmevel.shared.ycp.task.YCPTaskSystemExitInterface getSystemExitClass(java.lang.Object p0) { return null; } //gen
    public com.pelmevel.shared.ycp.task.YCPApplicationProxyInterface getApplicationProxyClass(java.lang.String p0) { return null; } //gen
    public com.pelmevel.shared.ycp.task.YCPActivityGroupProxyInterface getActivityGroupProxyClass(java.lang.String p0) { return null; } //gen
}
