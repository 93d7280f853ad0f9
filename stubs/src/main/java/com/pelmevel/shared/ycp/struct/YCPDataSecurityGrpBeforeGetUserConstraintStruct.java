/* Stand-in for the host platform: not part of the module. */
package com.pelmevel.shared.ycp.struct;

public class YCPDataSecurityGrpBeforeGetUserConstraintStruct {
    public com.pelmevel.yfc.dom.YFCElement getRoot() { return null; } //gen
    public com.pelmevel.yfc.dblayer.PLTQueryBuilder getWhere() { return null; } //gen
    public void setUserList(java.util.List p0) { } //gen?
    public void setUserNoConstrainsts(java.util.List p0) { } //gen?
}
