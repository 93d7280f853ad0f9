/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipBase;

public class YFS_Inventory_Org_Relationship extends YFS_Inventory_Org_RelationshipBase {
    public com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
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
    public java.util.List getInventoryOrganizationRelationships(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
