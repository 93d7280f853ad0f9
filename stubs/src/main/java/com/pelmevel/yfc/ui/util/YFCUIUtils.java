/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public class YFCUIUtils {
    public static java.lang.String getFormattedString(java.lang.String p0, java.lang.String p1) { return null; } //gen
}
