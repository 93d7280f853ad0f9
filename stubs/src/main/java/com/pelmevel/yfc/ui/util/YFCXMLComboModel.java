/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public class YFCXMLComboModel {
    public java.lang.String getSelectedCode() { return null; } //gen
}
