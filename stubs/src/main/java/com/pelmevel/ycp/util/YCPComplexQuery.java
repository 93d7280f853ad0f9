/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.util;

public class YCPComplexQuery {
    public static com.pelmevel.yfc.dom.YFCElement createComplexQuery(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public static com.pelmevel.yfc.dom.YFCElement createORElement(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public static void createExpElement(com.pelmevel.yfc.dom.YFCElement p0, java.lang.String p1, java.lang.String p2) { } //gen?
}
