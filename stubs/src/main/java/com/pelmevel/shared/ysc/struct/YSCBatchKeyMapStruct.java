/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ysc.struct;

public class YSCBatchKeyMapStruct {
    public com.pelmevel.shared.dbi.YFS_Batch getBatch() { return null; } //gen
    public java.util.Map getKeyMap() { return null; } //gen
    public void setKeyMap(java.util.Map p0) { } //gen?
}
