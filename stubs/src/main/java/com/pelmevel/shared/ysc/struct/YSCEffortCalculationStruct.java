/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCEffortCalculationStruct {
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return null; } //gen
}
