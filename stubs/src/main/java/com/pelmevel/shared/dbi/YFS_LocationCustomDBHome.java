/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_LocationDBHome;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

import java.util.HashMap;
import java.util.List;

/**
 * Location look-ups; {@link #instance} is the project's com.pelmevel.wms.customdb
 * YFS_LocationCustomDBHomeImpl when present, else the plain look-ups below.
 */
public interface YFS_LocationCustomDBHome {
    /** The location of the node with that id. */
    default YFS_Location getLocationFromLocationId(YFSContext ctx, String locationId, String node) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("LOCATION_ID", "=", locationId).appendAND().appendString("NODE_KEY", "=", node);
        return YFS_LocationDBHome.getInstance().selectWithWhere(ctx, b);
    }

    /** Fills the maps of locations (by id) and of aisles; nothing to fill without an implementation. */
    default void populateAisleLocationMapFromTaskQuery(YFSContext ctx, String node, PLTQueryBuilder taskBuilder, List taskList,
                                                       HashMap locMap, HashMap aisleSuffixMap) {
    }

    YFS_LocationCustomDBHome instance = Holder.create();

    /** Creates the implementation. */
    final class Holder {
        private Holder() {
        }

        static YFS_LocationCustomDBHome create() {
            try {
                return (YFS_LocationCustomDBHome) Class.forName("com.pelmevel.wms.customdb.YFS_LocationCustomDBHomeImpl")
                    .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                return new YFS_LocationCustomDBHome() {
                };
            }
        }
    }
}
