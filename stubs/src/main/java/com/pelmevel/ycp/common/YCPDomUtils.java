/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

public class YCPDomUtils {
    public static com.pelmevel.yfc.dom.YFCElement getElementForPath(java.lang.String p0, java.lang.Object p1, boolean p2) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCElement getElementForPath(java.lang.String p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
}
