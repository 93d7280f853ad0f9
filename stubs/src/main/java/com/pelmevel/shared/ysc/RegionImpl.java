/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc;

import com.pelmevel.shared.dbclasses.YFS_RegionDBHome;
import com.pelmevel.shared.dbi.YFS_Region;
import com.pelmevel.shared.ycp.YFSContext;
import com.pelmevel.shared.ysc.util.YSCEntityQuery;

/** Regions (of a region schema). */
public class RegionImpl {

    /**
     * The region with that key; without a key, the region with that name in the region schema
     * (under that parent region when given). null when none.
     */
    public YFS_Region getRegionDetails(YFSContext ctx, String regionKey, String regionName, String regionSchemaKey,
            String parentRegionKey) {
        if (!YSCEntityQuery.isVoid(regionKey)) {
            return YFS_RegionDBHome.getInstance().selectWithPK(ctx, regionKey);
        }
        if (YSCEntityQuery.isVoid(regionName)) {
            return null;
        }
        return YSCEntityQuery.first(YFS_RegionDBHome.getInstance(), ctx, "REGION_NAME", regionName,
                "REGION_SCHEMA_KEY", regionSchemaKey, "PARENT_REGION_KEY", parentRegionKey);
    }
}
