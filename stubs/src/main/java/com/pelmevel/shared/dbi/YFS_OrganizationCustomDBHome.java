/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_OrganizationDBHome;
import com.pelmevel.shared.ycp.YFSContext;

/** Organization look-ups of the host. */
public class YFS_OrganizationCustomDBHome {
    public static final YFS_OrganizationCustomDBHome instance = new YFS_OrganizationCustomDBHome();
    /** Key of the hub organization, the root of the installation's organizations. */
    public static final String HUB_ORGANIZATION_KEY = "DEFAULT";

    /** The hub organization (organization key DEFAULT), or null when it is not set up. */
    public YFS_Organization getHubOrg(YFSContext ctx) {
        return YFS_OrganizationDBHome.getInstance().selectWithPK(ctx, HUB_ORGANIZATION_KEY);
    }
}
