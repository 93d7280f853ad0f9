/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public class YFCTextXMLBinder {
    public static javax.swing.JLabel getComponentLabel(javax.swing.JComponent p0) { return null; } //gen
}
