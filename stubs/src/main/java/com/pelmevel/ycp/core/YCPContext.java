/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ycp.core;

import com.pelmevel.shared.ycp.YFSContext;

/** The context the host opens for a user and program: {@code new YCPContext(userId, progId)}. */
public class YCPContext extends YFSContext {
    public YCPContext() {
    }

    public YCPContext(String userId, String progId) {
        super(userId, progId);
    }

    public YCPContext(Object userId, Object progId) {
        super(userId == null ? null : String.valueOf(userId), progId == null ? null : String.valueOf(progId));
    }

    public String getLocaleCode() {
        return getYFCLocale().getLocaleCode();
    }
}
