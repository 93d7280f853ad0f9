/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCLPNMapFromTaskStruct {
    public com.pelmevel.shared.dbi.YFS_Task getTask() { return null; } //gen
    public java.util.Map getLpnMap() { return null; } //gen
}
