/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Shipment_Tag_SerialBase;

public class YFS_Shipment_Tag_Serial extends YFS_Shipment_Tag_SerialBase {
    public com.pelmevel.yfc.dom.YFCElement getXML(com.pelmevel.yfc.dom.YFCDocument p0, com.pelmevel.yfc.dom.YFCElement p1) { return null; } //gen
    public static java.util.List getXMLAttributeNames() { return null; } //gen
    public static java.util.Set getXMLExtendedAttributeNames() { return null; } //gen
    public java.lang.Object getAttrForXMLName(java.lang.String p0) { return null; } //gen?
}
