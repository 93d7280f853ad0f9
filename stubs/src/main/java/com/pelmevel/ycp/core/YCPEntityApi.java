/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

public class YCPEntityApi {
    public static com.pelmevel.ycp.core.YCPEntityApi getInstance() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invoke(java.lang.Object p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invoke(java.lang.Object p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2, com.pelmevel.yfc.dom.YFCElement p3) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCDocument invoke(java.lang.Object p0, java.lang.String p1, com.pelmevel.yfc.dom.YFCDocument p2, java.lang.Object p3) { return null; } //gen
    public static void addEntityApis(java.util.Map p0) { } //gen?
}
