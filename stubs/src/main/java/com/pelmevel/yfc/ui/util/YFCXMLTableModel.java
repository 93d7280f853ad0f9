/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.ui.util;

public class YFCXMLTableModel {
    public com.pelmevel.yfc.dom.YFCElement getRootElement() { return null; } //gen
    public void setColumnName(int p0, java.lang.String p1) { } //gen?
}
