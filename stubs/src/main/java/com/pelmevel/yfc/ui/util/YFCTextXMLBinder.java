/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class YFCTextXMLBinder {
    /** The label a bound component names as its YFCXMLBinding.associatedLabel; null when none. */
    public static JLabel getComponentLabel(JComponent c) {
        Object o = c == null ? null : c.getClientProperty("YFCXMLBinding.associatedLabel");
        return o instanceof JLabel ? (JLabel) o : null;
    }
}
