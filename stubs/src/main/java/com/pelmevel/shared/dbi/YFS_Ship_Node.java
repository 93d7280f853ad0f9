/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.dbi;

import com.pelmevel.shared.dbclasses.YFS_Ship_NodeBase;

public class YFS_Ship_Node extends YFS_Ship_NodeBase {
    public boolean isDraftStatusSupported() { return false; } //gen
    public java.lang.String internalGetPack_Adj_Rsn_Code() { return null; } //gen
    public java.lang.String internalGetShip_Adj_Rsn_Code() { return null; } //gen
    public java.lang.String internalGetReceive_Adj_Rsn_Code() { return null; } //gen
    public boolean isTagCaptureRequired(int p0) { return false; } //gen
    public boolean isSerialCaptureRequired(java.lang.String p0) { return false; } //gen
}
