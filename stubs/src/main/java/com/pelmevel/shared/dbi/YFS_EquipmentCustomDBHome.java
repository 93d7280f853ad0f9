/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_EquipmentDBHome;
import com.pelmevel.shared.dbclasses.YFS_Equipment_Type_DetailDBHome;
import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;
import com.pelmevel.yfc.util.YFCException;

/** Equipment look-ups of the host. */
public class YFS_EquipmentCustomDBHome {
    public static final YFS_EquipmentCustomDBHome instance = new YFS_EquipmentCustomDBHome();

    /** The equipment of the node with that id; null (or an error when asked) if there is none. */
    public YFS_Equipment validateEquipment(YFSContext ctx, String equipmentId, String nodeKey, boolean throwIfInvalid) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("EQUIPMENT_ID", "=", equipmentId).appendAND().appendString("NODE_KEY", "=", nodeKey);
        YFS_Equipment e = YFS_EquipmentDBHome.getInstance().selectWithWhere(ctx, b);
        if (e == null && throwIfInvalid) {
            YFCException x = new YFCException("INVALID_EQUIPMENT", "No equipment " + equipmentId + " at node " + nodeKey);
            x.setAttribute("EquipmentId", equipmentId);
            x.setAttribute("Node", nodeKey);
            throw x;
        }
        return e;
    }

    /**
     * Equipment modelled as a location has a location of the node with the equipment id; its id,
     * else null. No equipment (a void id) has no location.
     */
    public String getEquipmentLocation(YFSContext ctx, String nodeKey, String equipmentId, boolean throwIfNotModelled) {
        if (equipmentId == null || equipmentId.trim().isEmpty()) {
            return null;
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("NODE_KEY", "=", nodeKey).appendAND().appendString("LOCATION_ID", "=", equipmentId);
        YFS_Location l = YFS_LocationDBHome.getInstance().selectWithWhere(ctx, b);
        if (l == null && throwIfNotModelled) {
            YFCException x = new YFCException("EQUIPMENT_NOT_A_LOCATION", "Equipment " + equipmentId + " is not modelled as a location");
            x.setAttribute("EquipmentId", equipmentId);
            x.setAttribute("Node", nodeKey);
            throw x;
        }
        return l == null ? null : l.getLocation_Id();
    }

    /** Equipment whose type has more than one detail (compartment) holds several locations. */
    public boolean isMultiLocationEquipment(YFS_Equipment equipment) {
        if (equipment == null || equipment.getDBContext() == null) {
            return false;
        }
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("EQUIPMENT_TYPE", "=", equipment.getEquipment_Type()).appendAND()
            .appendString("NODE_KEY", "=", equipment.getNode_Key());
        return YFS_Equipment_Type_DetailDBHome.getInstance().countWithWhere(equipment.getDBContext(), b) > 1;
    }
}
