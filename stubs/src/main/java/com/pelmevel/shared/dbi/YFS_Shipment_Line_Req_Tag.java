/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Line_Req_TagBase;

public class YFS_Shipment_Line_Req_Tag extends YFS_Shipment_Line_Req_TagBase {
    public static java.util.List getXMLAttributeNames() { return null; } //gen
    public com.pelmevel.yfc.dom.YFCElement getXML(java.lang.Object p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public java.lang.Object getValue(java.lang.String p0) { return null; } //gen?
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag newInstance() { return null; } //gen
    public void setAttrForXMLName(java.lang.String p0, java.lang.Object p1) { } //gen?
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
}
