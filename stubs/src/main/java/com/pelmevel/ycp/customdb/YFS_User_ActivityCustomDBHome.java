/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.customdb;

import com.pelmevel.shared.dbclasses.YFS_User_ActivityDBHome;
import com.pelmevel.shared.dbi.YFS_User_Activity;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

/** User activity updates of the host. */
public class YFS_User_ActivityCustomDBHome {
    private static final YFS_User_ActivityCustomDBHome INSTANCE = new YFS_User_ActivityCustomDBHome();

    public static YFS_User_ActivityCustomDBHome getInstance() {
        return INSTANCE;
    }

    /** Marks, for every user active at the node, whether tasks are available there (TASKS_AVAILABLE Y/N). */
    public void setTaskAvailabilityForOrganization(YFSContext ctx, String node, boolean available) {
        PLTQueryBuilder b = new PLTQueryBuilder();
        b.appendString("NODE_KEY", "=", node);
        for (YFS_User_Activity a : YFS_User_ActivityDBHome.getInstance().listWithWhere(ctx, b, Integer.MAX_VALUE)) {
            a.setTasks_Available(available ? "Y" : "N");
            YFS_User_ActivityDBHome.getInstance().update(ctx, a);
        }
    }
}
