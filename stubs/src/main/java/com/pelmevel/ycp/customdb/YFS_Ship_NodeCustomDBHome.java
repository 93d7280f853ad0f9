/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;

/** Ship node look-ups of the host. */
public class YFS_Ship_NodeCustomDBHome {
    /** The organization that owns the node (its NODE_ORG_CODE), or null when the node is unknown. */
    public static String getOrganizationFromNode(YFSContext ctx, String node) {
        YFS_Ship_Node n = YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, node);
        return n == null ? null : n.getNode_Org_Code();
    }
}
