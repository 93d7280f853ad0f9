/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMLoadStopStruct {
    private com.pelmevel.shared.dbi.YFS_Load_Stop loadStop;

    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop() { return loadStop; }
    public void setLoadStop(com.pelmevel.shared.dbi.YFS_Load_Stop loadStop) { this.loadStop = loadStop; }
}
