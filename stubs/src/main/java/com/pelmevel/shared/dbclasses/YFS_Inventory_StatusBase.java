/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_StatusBase extends YFCEntity {
    public java.lang.String getSupply_Type() { return getValue("SUPPLY_TYPE", java.lang.String.class); }
    /** The supply type definition of the status's supply type, or null when there is none. */
    public com.pelmevel.shared.dbi.YFS_Inv_Supply_Type getSupplyType() {
        if (getDBContext() == null || getSupply_Type() == null) {
            return null;
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        b.appendString("SUPPLY_TYPE", "=", getSupply_Type());
        return YFS_Inv_Supply_TypeDBHome.getInstance().selectWithWhere(getDBContext(), b);
    }
    public java.lang.String getInventory_Status() { return getValue("INVENTORY_STATUS", java.lang.String.class); }
    public java.lang.String getNode_Key() { return getValue("NODE_KEY", java.lang.String.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Status readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Status) super.readXML(element); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_StatusBase.class); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Status newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Status.class, null); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_StatusBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_StatusBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_StatusBase.class); }
}
