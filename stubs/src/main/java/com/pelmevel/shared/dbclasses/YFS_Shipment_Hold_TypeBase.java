/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Shipment_Hold_TypeBase extends YFCEntity {
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Shipment_Hold_TypeBase.class); }
    public com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Shipment_Hold_Type) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Shipment_Hold_TypeBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Shipment_Hold_TypeBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Shipment_Hold_TypeBase.class); }
    public java.lang.String getStatus() { return getValue("STATUS", java.lang.String.class); }
    public java.lang.String getHold_Type() { return getValue("HOLD_TYPE", java.lang.String.class); }
    /** The audit header of the last change of the hold. */
    public java.lang.String getAudit_Header_Key() { return getValue("AUDIT_HEADER_KEY", java.lang.String.class); }
}
