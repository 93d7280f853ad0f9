/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.common;

import com.pelmevel.shared.ycp.YFSContext;

/**
 * Rules of an enterprise. The stand-in host keeps no region schema rules: no enterprise names a
 * region schema for any purpose.
 */
public class YCPRuleManager {
    /** The region schema the enterprise uses for the purpose; null when none is set up. */
    public static String getRegionSchemaKey(YFSContext ctx, String enterpriseCode, String purpose, String usage,
            boolean bUseDefault) {
        return null;
    }
}
