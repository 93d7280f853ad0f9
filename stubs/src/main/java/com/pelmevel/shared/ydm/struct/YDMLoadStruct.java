/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YDMLoadStruct {
    private com.pelmevel.shared.dbi.YFS_Load load;

    public com.pelmevel.shared.dbi.YFS_Load getLoad() { return load; }
    public void setLoad(com.pelmevel.shared.dbi.YFS_Load load) { this.load = load; }
}
