/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.api;

/**
 * Base of the host's user exit proxies: the object a context hands out for a user exit, which
 * carries the error code to report when the user exit fails without one of its own.
 */
public class YSCUserExitProxy {
    private String defaultErrorCode = null;

    public void setDefaultErrorCode(String errorCode) {
        this.defaultErrorCode = errorCode;
    }

    public String getDefaultErrorCode() {
        return defaultErrorCode;
    }
}
