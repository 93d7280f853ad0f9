/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Status_AuditBase extends YFCEntity {
    public com.pelmevel.yfc.date.YTimestamp getCreatets() { return getValue("CREATETS", com.pelmevel.yfc.date.YTimestamp.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment getShipment() { return getValue("SHIPMENT", com.pelmevel.shared.dbi.YFS_Shipment.class); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_Status_AuditBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Status_Audit) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_Status_AuditBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_Status_AuditBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_Status_AuditBase.class); }
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public java.lang.String getNew_Status() { return getValue("NEW_STATUS", java.lang.String.class); }
}
