/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_Status_TranBase extends YFCEntity {
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getNew_Inventory_Status() { return getValue("NEW_INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getZone_Key() { return getValue("ZONE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Status getInventoryStatus() { return getValue("INVENTORYSTATUS", com.pelmevel.shared.dbi.YFS_Inventory_Status.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Status getNewInventoryStatus() { return getValue("NEWINVENTORYSTATUS", com.pelmevel.shared.dbi.YFS_Inventory_Status.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran) super.readXML(element); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status_Tran.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_Status_TranBase.class); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_Status_TranBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_Status_TranBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_Status_TranBase.class); }
}
