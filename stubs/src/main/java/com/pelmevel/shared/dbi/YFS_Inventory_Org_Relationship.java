/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Inventory_Org_RelationshipBase;

public class YFS_Inventory_Org_Relationship extends YFS_Inventory_Org_RelationshipBase {
    public com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(com.pelmevel.shared.ycp.YFSContext p0, java.lang.Object p1) { return null; } //gen
    public com.pelmevel.shared.ysc.YSCInventoryOrgRelationshipStruct getDirectInventoryOrganizationRelationShips(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
    public boolean isVendorOrg(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1, java.lang.String p2) { return false; } //gen
    public java.util.List getInventoryOrganizationRelationships(com.pelmevel.shared.ycp.YFSContext p0, java.lang.String p1) { return null; } //gen
}
