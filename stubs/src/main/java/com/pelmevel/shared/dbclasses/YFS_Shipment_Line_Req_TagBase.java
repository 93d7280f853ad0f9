/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Line_Req_TagBase extends YFCEntity {
    public java.lang.String getShipment_Line_Key() { return getValue("SHIPMENT_LINE_KEY", java.lang.String.class); }
    public void setShipmentLine(com.pelmevel.shared.dbi.YFS_Shipment_Line value) { setValue("SHIPMENTLINE", value); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_Line_Req_TagBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Line_Req_Tag) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_Line_Req_TagBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_Line_Req_TagBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_Line_Req_TagBase.class); }
}
