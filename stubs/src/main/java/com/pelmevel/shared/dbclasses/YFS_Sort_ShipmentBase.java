/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Sort_ShipmentBase extends YFCEntity {
    public static com.pelmevel.shared.dbi.YFS_Sort_Shipment newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Sort_Shipment.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Sort_Shipment newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Sort_Shipment.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Sort_ShipmentBase.class); }
    public com.pelmevel.shared.dbi.YFS_Sort_Shipment readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Sort_Shipment) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Sort_ShipmentBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Sort_ShipmentBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Sort_ShipmentBase.class); }
}
