/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ydm.struct;

public class YDMLoadStopStruct {
    public com.pelmevel.shared.dbi.YFS_Load_Stop getLoadStop() { return null; } //gen
}
