/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_Org_RelationshipBase extends YFCEntity {
    public java.lang.String getConsumable_Inventory_Org() { return getValue("CONSUMABLE_INVENTORY_ORG", java.lang.String.class); }
    public java.lang.String getInventory_Organization() { return getValue("INVENTORY_ORGANIZATION", java.lang.String.class); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship newInstance(java.lang.Object ctx) { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship.class, ctx); }
    public static com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship newInstance() { return newEntityOf(com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship.class, null); }
    public static java.lang.String getTableCode() { return tableOf(YFS_Inventory_Org_RelationshipBase.class); }
    public com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship readXML(com.pelmevel.yfc.dom.YFCElement element) { return (com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship) super.readXML(element); }
    public static java.util.Set getXMLAttributeNames() { return xmlAttributeNamesOf(YFS_Inventory_Org_RelationshipBase.class); }
    public static java.util.Set getXMLAttributeNames(java.lang.String group) { return xmlAttributeNamesOf(YFS_Inventory_Org_RelationshipBase.class, group); }
    public static java.util.Set getXMLExtendedAttributeNames() { return extendedAttributeNamesOf(YFS_Inventory_Org_RelationshipBase.class); }
}
