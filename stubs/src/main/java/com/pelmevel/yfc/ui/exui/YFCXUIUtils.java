/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.exui;

public class YFCXUIUtils {
    public static com.pelmevel.yfc.ui.exui.YFCXUIUtils getInstance() { return null; } //gen
    public java.lang.String getString(java.lang.String p0) { return null; } //gen
}
