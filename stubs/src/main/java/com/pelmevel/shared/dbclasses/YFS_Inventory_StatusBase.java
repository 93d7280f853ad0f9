/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_StatusBase extends YFCEntity {
    public java.lang.String getSupply_Type() { return getValue("SUPPLY_TYPE", java.lang.String.class); } //gen
    public com.pelmevel.shared.dbclasses.SupplyType getSupplyType() { return null; } //gen
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); } //gen
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); } //gen?
    public com.pelmevel.shared.dbi.YFS_Inventory_Status readXML(com.pelmevel.yfc.dom.YFCElement p0) { return (com.pelmevel.shared.dbi.YFS_Inventory_Status) super.readXML(p0); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_StatusBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_StatusBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_StatusBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_StatusBase.class); }
}
