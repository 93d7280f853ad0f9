/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCBeforeCreateBatchStruct {
    public com.pelmevel.yfc.dom.YFCElement getRootElement() { return null; } //gen
    public com.pelmevel.shared.dbi.YFS_Batch getUEBatch() { return null; } //gen
}
