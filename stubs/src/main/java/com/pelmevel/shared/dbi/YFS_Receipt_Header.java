/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receipt_HeaderBase;

public class YFS_Receipt_Header extends YFS_Receipt_HeaderBase {
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public boolean isPreventedField(java.lang.String p0) { return false; } //gen
    public java.lang.Object getAttribute(java.lang.Object p0) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Receipt_Header newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
}
