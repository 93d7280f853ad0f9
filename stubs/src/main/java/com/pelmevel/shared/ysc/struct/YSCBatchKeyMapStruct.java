/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

/** Data handed between the host and an extension point: plain fields with getters and setters. */
public class YSCBatchKeyMapStruct {
    private com.pelmevel.shared.dbi.YFS_Batch batch;
    private java.util.Map keyMap;

    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return batch; }
    public void setBatch(com.pelmevel.shared.dbi.YFS_Batch batch) { this.batch = batch; }
    public java.util.Map getKeyMap() { return keyMap; }
    public void setKeyMap(java.util.Map keyMap) { this.keyMap = keyMap; }
}
