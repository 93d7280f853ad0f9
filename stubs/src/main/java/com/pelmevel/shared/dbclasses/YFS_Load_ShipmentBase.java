/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Load_ShipmentBase extends YFCEntity {
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return getValue("LOAD", com.pelmevel.shared.dbi.YFS_Load.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getLoad_Key() { return getValue("LOAD_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Load_Shipment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load_Shipment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Load_Shipment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Load_Shipment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Load_ShipmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Load_Shipment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Load_Shipment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Load_ShipmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Load_ShipmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Load_ShipmentBase.class); }
}
