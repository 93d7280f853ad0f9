/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Work_Order_Component_TagBase;

public class YFS_Work_Order_Component_Tag extends YFS_Work_Order_Component_TagBase {
    public static com.pelmevel.shared.dbi.YFS_Work_Order_Component_Tag newInstance() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.util.List getXMLAttributeNames() { return null; } //gen
    public static java.util.Set getXMLExtendedAttributeNames() { return null; } //gen
}
