/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.ysc.api;

public class YSCUserExitProxy {
    public void setDefaultErrorCode(java.lang.String p0) { } //gen?
}
