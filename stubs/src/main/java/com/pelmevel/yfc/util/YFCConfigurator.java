/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.util;

public class YFCConfigurator {
    public static com.pelmevel.yfc.util.YFCConfigurator getInstance() { return null; } //gen
    public boolean getBooleanProperty(java.lang.String p0, boolean p1) { return false; } //gen
    public java.lang.String getProperty(java.lang.String p0) { return null; } //gen
    public long getIntProperty(java.lang.String p0, int p1) { return 0; } //gen
    public java.lang.String getProperty(java.lang.String p0, java.lang.String p1) { return null; } //gen
}
