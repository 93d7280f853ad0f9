/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.util;

public class YCPUtils {
    public static com.pelmevel.yfc.dom.YFCDocument getNewDocumentFor(com.pelmevel.yfc.dom.YFCElement p0) { return null; } //gen
    public static void validateCheckDigit(java.lang.Object p0) { } //gen?
}
