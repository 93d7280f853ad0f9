/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Order_LineBase extends YFCEntity {
    public long getPrime_Line_No() { return (long) getDoubleValue("PRIME_LINE_NO"); }
    public static com.pelmevel.shared.dbi.YFS_Order_Line newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Line.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Order_Line newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Order_Line.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Order_LineBase.class); }
    public com.pelmevel.shared.dbi.YFS_Order_Line readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Order_Line) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Order_LineBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Order_LineBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Order_LineBase.class); }
    public java.lang.String getSegment() { return getValue("SEGMENT", java.lang.String.class); }
    public java.lang.String getSegment_Type() { return getValue("SEGMENT_TYPE", java.lang.String.class); }
    public java.lang.String getOrder_Header_Key() { return getValue("ORDER_HEADER_KEY", java.lang.String.class); }
    public java.lang.String getSub_Line_No() { return getValue("SUB_LINE_NO", java.lang.String.class); }
}
