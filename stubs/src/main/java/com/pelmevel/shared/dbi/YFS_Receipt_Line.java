/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Receipt_LineBase;

public class YFS_Receipt_Line extends YFS_Receipt_LineBase {
    public static com.pelmevel.shared.dbi.YFS_Receipt_Line newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public static java.util.List getXMLAttributeNames() { return null; } //gen
}
