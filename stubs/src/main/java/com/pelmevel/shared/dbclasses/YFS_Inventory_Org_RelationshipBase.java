/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.yfc.dblayer.YFCEntity;

public class YFS_Inventory_Org_RelationshipBase extends YFCEntity {
    public java.lang.String getConsumable_Inventory_Org() { return getValue("CONSUMABLE_INVENTORY_ORG", java.lang.String.class); } //gen?
    public java.lang.String getInventory_Organization() { return getValue("INVENTORY_ORGANIZATION", java.lang.String.class); } //gen
}
