/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipBase;

public class YFS_Inventory_Org_Relationship extends YFS_Inventory_Org_RelationshipBase {
    /**
     * The organizations whose inventory inventory organization inventoryOrg may consume (its rows as
     * INVENTORY_ORGANIZATION), with inventoryOrg as the consuming organization; null when it has none.
     */
    public com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String inventoryOrg) {
        if (ctx == null || isVoid(inventoryOrg)) {
            return null;
        }
        java.util.List rows = com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(ctx,
            new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("INVENTORY_ORGANIZATION", "=", inventoryOrg), Integer.MAX_VALUE);
        if (rows.isEmpty()) {
            return null;
        }
        com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct s = new com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct();
        s.sConsumingInventoryOrg = inventoryOrg;
        s.consumableOrgList = new java.util.ArrayList();
        for (Object o : rows) {
            String c = ((YFS_Inventory_Org_Relationship) o).getConsumable_Inventory_Org();
            if (!isVoid(c) && !s.consumableOrgList.contains(c)) {
                s.consumableOrgList.add(c);
            }
        }
        return s;
    }
    /**
     * True when vendorOrg is a vendor of the enterprise: a relationship row lets the enterprise's
     * inventory organization (the enterprise itself or its INVENTORY_ORGANIZATION_CODE) consume
     * inventory that vendorOrg owns (CONSUMABLE_INVENTORY_ORG).
     */
    public boolean isVendorOrg(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String vendorOrg, java.lang.String enterprise) {
        if (ctx == null || isVoid(vendorOrg) || isVoid(enterprise)) {
            return false;
        }
        java.util.List<String> owners = new java.util.ArrayList<>();
        owners.add(enterprise);
        com.pelmevel.shared.dbi.YFS_Organization org = com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome.getInstance()
            .selectWithWhere(ctx, new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("ORGANIZATION_CODE", "=", enterprise));
        if (org != null && !isVoid(org.getInventory_Organization_Code())) {
            owners.add(org.getInventory_Organization_Code());
        }
        com.pelmevel.yfc.dblayer.PLTQueryBuilder b = new com.pelmevel.yfc.dblayer.PLTQueryBuilder();
        b.appendString("CONSUMABLE_INVENTORY_ORG", "=", vendorOrg).appendAND().appendStringForIN("INVENTORY_ORGANIZATION", owners);
        return com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome.getInstance().countWithWhere(ctx, b) > 0;
    }
    /** The relationships (one per consuming inventory organization, see getDirectInventoryOrganizationRelationShips) of the organizations that may consume consumableOrg's inventory; empty when none. */
    public java.util.List getInventoryOrganizationRelationships(com.pelmevel.shared.ycp.YFSContext ctx, java.lang.String consumableOrg) {
        java.util.List out = new java.util.ArrayList();
        if (ctx == null || isVoid(consumableOrg)) {
            return out;
        }
        java.util.Set<String> consumers = new java.util.LinkedHashSet<>();
        for (Object o : com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipDBHome.getInstance().listWithWhere(ctx,
                new com.pelmevel.yfc.dblayer.PLTQueryBuilder().appendString("CONSUMABLE_INVENTORY_ORG", "=", consumableOrg), Integer.MAX_VALUE)) {
            consumers.add(((YFS_Inventory_Org_Relationship) o).getInventory_Organization());
        }
        for (String c : consumers) {
            com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct s = getDirectInventoryOrganizationRelationShips(ctx, c);
            if (s != null) {
                out.add(s);
            }
        }
        return out;
    }
}
