/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.resourceplanning;

import java.util.List;

import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.yfc.dblayer.YFCEntity;
import com.pelmevel.yfc.dblayer.YFCEntityDBHome;
import com.pelmevel.yfc.dblayer.PLTQueryBuilder;

/** Finds the requests of one entity (table) that resource planning planned tasks for. */
public class YSCRPRequestHelper {
    private final String entityName;

    public YSCRPRequestHelper(String entityName) {
        this.entityName = entityName;
    }

    /** The request row of this entity that refers to the planned task, or null when there is none. */
    public YSCRPRequest findRequest(YFSContext ctx, String plannedTaskKey) {
        YFCEntityDBHome home = entityName == null ? null : YFCEntityDBHome.homeForTable(entityName);
        if (home == null || plannedTaskKey == null || home.getColumnName("PlannedTaskKey") == null) {
            return null;
        }
        PLTQueryBuilder qb = new PLTQueryBuilder();
        qb.appendString(home.getColumnName("PlannedTaskKey"), "=", plannedTaskKey);
        List l = home.listWithWhere(ctx, qb, 1);
        return l == null || l.isEmpty() ? null : new YSCRPRequest((YFCEntity) l.get(0));
    }
}
