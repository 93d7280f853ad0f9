/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbclasses;

import com.pelmevel.shared.dbi.YFS_Inventory_Org_Relationship;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;

public class YFS_Inventory_Org_RelationshipDBHome extends YFCEntityDBHome<YFS_Inventory_Org_Relationship> {
    private static final YFS_Inventory_Org_RelationshipDBHome instance = new YFS_Inventory_Org_RelationshipDBHome();

    protected YFS_Inventory_Org_RelationshipDBHome() {
        super(YFS_Inventory_Org_Relationship.class, "YFS_INVENTORY_ORG_RELATIONSHIP");
    }

    public static YFS_Inventory_Org_RelationshipDBHome getInstance() {
        return instance;
    }
}
