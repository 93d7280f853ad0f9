/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_TagBase;

public class YFS_Inventory_Tag extends YFS_Inventory_TagBase {
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.Object p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1, java.lang.String p2) { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, java.lang.Object p1) { return null; } //gen
    public static java.lang.String getTableCode() { return null; } //gen
    public static com.pelmevel.shared.dbi.YFS_Inventory_Tag newInstance(com.pelmevel.shared.ycp.YFSContext p0) { return null; } //gen
    public void readXML(com.pelmevel.yfc.dom.YFCElement p0) { } //gen?
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.util.List getXMLAttributeNames() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public boolean areAllAttributesEmpty() { return false; } //gen
    public com.pelmevel.yfc.dom.YFCElement basicGetXML(com.pelmevel.yfc.dom.YFCDocument p0) { return null; } //gen
}
