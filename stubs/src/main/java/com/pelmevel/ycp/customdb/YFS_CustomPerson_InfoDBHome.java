/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_Person_InfoDBHome;
import com.pelmevel.shared.dbclasses.YFS_Ship_NodeDBHome;
import com.pelmevel.shared.dbi.YFS_Person_Info;
import com.pelmevel.shared.dbi.YFS_Ship_Node;
import com.pelmevel.shared.ycp.YFSContext;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Address look-ups of the host. */
public class YFS_CustomPerson_InfoDBHome {
    private static final YFS_CustomPerson_InfoDBHome INSTANCE = new YFS_CustomPerson_InfoDBHome();

    public static YFS_CustomPerson_InfoDBHome getInstance() {
        return INSTANCE;
    }

    /** Node -> the node's address (the person info of its SHIP_NODE_ADDRESS_KEY), for the nodes that have one. */
    public Map getPersonInfoForNodes(YFSContext ctx, List nodes) {
        Map<Object, YFS_Person_Info> m = new LinkedHashMap<>();
        if (nodes == null) {
            return m;
        }
        for (Object node : nodes) {
            YFS_Ship_Node n = YFS_Ship_NodeDBHome.getInstance().selectWithPK(ctx, node);
            if (n != null && n.getShip_Node_Address_Key() != null) {
                YFS_Person_Info p = YFS_Person_InfoDBHome.getInstance().selectWithPK(ctx, n.getShip_Node_Address_Key());
                if (p != null) {
                    m.put(node, p);
                }
            }
        }
        return m;
    }
}
