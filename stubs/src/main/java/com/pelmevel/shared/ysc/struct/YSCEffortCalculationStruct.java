/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCEffortCalculationStruct {
    private com.pelmevel.shared.dbi.YFS_Batch batch;

    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return batch; }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch batch) { this.batch = batch; }
}
