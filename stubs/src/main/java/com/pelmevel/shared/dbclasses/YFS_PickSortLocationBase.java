/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_PickSortLocationBase extends YFCEntity {
    public java.lang.String getShipment_Key() { return getValue("SHIPMENT_KEY", java.lang.String.class); }
    /** Where the shipment's picks are sorted: the node, the sort location and the serial/inventory picked there. */
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public java.lang.String getLocation_Id() { return getValue("LOCATION_ID", java.lang.String.class); }
    public java.lang.String getSerial_No() { return getValue("SERIAL_NO", java.lang.String.class); }
    public java.lang.String getInventory_Item_Key() { return getValue("INVENTORY_ITEM_KEY", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_PickSortLocation newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_PickSortLocation.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_PickSortLocation newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_PickSortLocation.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_PickSortLocationBase.class); }
    public com.pelmevel.shared.dbi.YFS_PickSortLocation readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_PickSortLocation) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_PickSortLocationBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_PickSortLocationBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_PickSortLocationBase.class); }
}
