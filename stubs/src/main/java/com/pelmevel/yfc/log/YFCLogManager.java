/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.yfc.log;

public class YFCLogManager {
    public static final boolean verboseEnabled = false; //gen
}
