/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Container_DetailsBase;

public class YFS_Container_Details extends YFS_Container_DetailsBase {
    public void delete() { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.util.List getXMLAttributeNames() { return null; } //gen
    public static java.lang.Object getTableCode() { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Container_Details newInstance(java.lang.Object p0) { return null; } //gen
}
