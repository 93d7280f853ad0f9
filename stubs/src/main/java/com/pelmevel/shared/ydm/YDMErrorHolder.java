/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm;

public class YDMErrorHolder {
    public static com.pelmevel.shared.ydm.YDMErrorHolder getInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static void resetMapOnContext(com.pelmevel.shared.ycp.YFSContext p0) { } //gen?
    public java.util.List getErrorList() { return null; } //gen
    public void addException(java.lang.String p0, java.lang.String p1) { } //gen?
}
