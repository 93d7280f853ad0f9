/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfs.common;

import com.pelmevel.shared.ycp.YFSContext;

/** Finds the implementation set for a user exit. */
public class YFSUserExitHelper {

    /**
     * The implementation of a user exit (null when none is set). Exits are set per installation,
     * not per enterprise, so the enterprise code only names the caller's scope.
     */
    public static Object getUserExit(YFSContext ctx, String enterpriseCode, String userExitName) {
        if (ctx == null) {
            return null;
        }
        return ctx.getUserExit(userExitName);
    }
}
