/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_ReleaseBase extends YFCEntity {
    public java.lang.String getShipnode_Key() { return getValue("SHIPNODE_KEY", java.lang.String.class); }
    public java.lang.String getReceiving_Node() { return getValue("RECEIVING_NODE", java.lang.String.class); }
    public java.lang.String getScac() { return getValue("SCAC", java.lang.String.class); }
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public int getRelease_No() { return (int) getDoubleValue("RELEASE_NO"); }
    public static com.pelmevel.shared.dbi.YFS_Order_Release newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Release.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Order_Release newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Release.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Order_ReleaseBase.class); }
    public com.pelmevel.shared.dbi.YFS_Order_Release readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Order_Release) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Order_ReleaseBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Order_ReleaseBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Order_ReleaseBase.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
}
