/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_HeaderBase extends YFCEntity {
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getDocument_Type() { return getValue("DOCUMENT_TYPE", java.lang.String.class); }
    public java.lang.String getOrder_No() { return getValue("ORDER_NO", java.lang.String.class); }
    public java.lang.String getEnterprise_Key() { return getValue("ENTERPRISE_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Order_Header newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Header.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Order_Header newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Header.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Order_HeaderBase.class); }
    public com.pelmevel.shared.dbi.YFS_Order_Header readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Order_Header) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Order_HeaderBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Order_HeaderBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Order_HeaderBase.class); }
    public java.lang.String getBuyer_Organization_Code() { return getValue("BUYER_ORGANIZATION_CODE", java.lang.String.class); }
}
