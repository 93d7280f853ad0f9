/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.core.accesspolicy;

import com.pelmevel.shared.ycp.YFSContext;

import java.util.List;

/**
 * Data access policies of the user of a context. The stand-in host defines no data access
 * policy: every node and enterprise is accessible, the current (not the old) data access
 * handling applies and no API is overridden for data access.
 */
public class YSCDataAccessPolicyUtil {
    private static final YSCDataAccessPolicyUtil instance = new YSCDataAccessPolicyUtil();

    public static YSCDataAccessPolicyUtil getInstance(YFSContext ctx) {
        return instance;
    }

    /** Whether the user may see the data of the enterprise at the node; no policy restricts it. */
    public boolean validateNodeAndEnterpriseAccess(YFSContext ctx, String enterpriseCode, String node) {
        return true;
    }

    public boolean useOldDataAccessFunctionality(YFSContext ctx) {
        return false;
    }

    public boolean isApiOverridenForDataAccess(YFSContext ctx) {
        return false;
    }

    /** The enterprises the user is limited to; null means no limit. */
    public List getUserAccessibleEnterprises(YFSContext ctx) {
        return null;
    }
}
